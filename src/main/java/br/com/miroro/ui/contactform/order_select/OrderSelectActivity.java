/*
 * Lets the user pick an order either by tapping it in a list or by typing an order number. The
 * list comes from the "ORDER_LIST" extra and is shown through OrderSelectableAdapter, which reads
 * the same orders list instance the activity holds. A tap returns RESULT_OK with "ORDER_INDEX",
 * and a search returns RESULT_OK with the typed text under "ORDER_NUMBER", so the caller tells the
 * two apart by which extra is present.
 */
package br.com.miroro.ui.contactform.order_select;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import br.com.miroro.app.R;
import br.com.miroro.data.contact.SimpleOrder;
import br.com.miroro.ui.views.FloatLabelLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class OrderSelectActivity extends AppCompatActivity implements OrderSelectListener {

    private OrderSelectableAdapter adapter;
    /**
     * This is the same instance the adapter reads; it is cleared and refilled in place, never
     * replaced, so the adapter keeps seeing it.
     */
    private List<SimpleOrder>      orders;
    private FloatLabelLayout       searchLayout;
    private TextView               searchButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_select);

        Toolbar toolbar = (Toolbar) findViewById(R.id.order_selectable_toolbar);

        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        setTitle(getTitleText());

        orders = new ArrayList<>();

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_order_select);

        adapter = new OrderSelectableAdapter(orders, this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        searchLayout = (FloatLabelLayout) findViewById(R.id.float_search_order_id);
        searchButton = (TextView) findViewById(R.id.tv_search_order_id);
        // Starts disabled because the search field starts empty; the text watcher enables it once
        // text appears.
        searchButton.setEnabled(false);

        // Runs after searchLayout and searchButton are looked up, since it attaches listeners to
        // both.
        setupSearch();

        // Loaded last so that the adapter exists when notifyDataSetChanged is called.
        loadOrders(getIntent());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = true;

        switch (item.getItemId()) {

            case android.R.id.home:
                // The up arrow sets no result, so the caller receives RESULT_CANCELED.
                onBackPressed();
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;

        }

        return result;
    }

    protected String getTitleText() {
        return getString(R.string.select_one_order);
    }

    private void loadOrders(Intent intent) {

        orders.clear();
        // The extra must be a Collection of SimpleOrder, and any earlier contents are dropped
        // first.
        orders.addAll((Collection<? extends SimpleOrder>) intent.getSerializableExtra("ORDER_LIST"));

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onOrderSelected(int position) {

        Intent intent = new Intent();
        // The index points into the list read from ORDER_LIST, in its original order.
        intent.putExtra("ORDER_INDEX", position);
        setResult(Activity.RESULT_OK, intent);

        finish();
    }

    private void setupSearch() {

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks for text again even though the button is only enabled while text is
                // present.
                if ((searchLayout != null) && (searchLayout.getEditText().getText().toString().length() > 0)) {

                    Intent intent = new Intent();
                    // Sent as typed, as a string of at most 15 characters, with no parsing.
                    intent.putExtra("ORDER_NUMBER", searchLayout.getEditText().getText().toString());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });

        searchLayout.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});

        searchLayout.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Enabled only while the field holds at least one character, so clearing the text
                // disables it again.
                if (s.toString().length() > 0){
                    searchButton.setEnabled(true);
                }else{
                    searchButton.setEnabled(false);
                }

            }
        });
    }
}
