/*
 * Lists the deliveries passed in by the caller and returns the index of the one tapped. onCreate
 * reads the list from the "delivery_info" extra and hands it to DeliverySelectableAdapter with
 * this activity as listener. A tap calls onDeliverySelected, which sets RESULT_OK with a
 * "POSITION" extra and finishes.
 */
package br.com.miroro.ui.contactform.delivery_select;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import br.com.miroro.app.R;
import br.com.miroro.data.contact.SimpleDelivery;

import java.util.List;
import java.util.Objects;

public class DeliverySelectActivity extends AppCompatActivity implements DeliverySelectListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_delivery_select);

        Toolbar toolbar = (Toolbar) findViewById(R.id.order_selectable_toolbar);

        setSupportActionBar(toolbar);

        Objects.requireNonNull(getSupportActionBar()).setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getTitleText());

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_delivery_select);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);

        
        List<SimpleDelivery> deliveries = (List<SimpleDelivery>) getIntent().getExtras().getSerializable("delivery_info");

        // Without a list no adapter is attached, so the screen shows no rows.
        if(deliveries!=null) {

            DeliverySelectableAdapter adapter = new DeliverySelectableAdapter(deliveries, this);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true displays the options menu, though nothing is added to it.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = true;

        switch (item.getItemId()) {

            case android.R.id.home:
                // Leaving by the up arrow sets no result, so the caller gets the Activity default
                // RESULT_CANCELED.
                onBackPressed();
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;

        }

        return result;
    }

    /**
     * Protected so that a subclass can supply a different toolbar title.
     */
    protected String getTitleText() {
        return getString(R.string.contact_form_delivery_title);
    }

    @Override
    public void onDeliverySelected(int position) {

        Intent intent = new Intent();
        // The index is the adapter position, which matches the index in the list that was passed
        // in.
        intent.putExtra("POSITION", position);
        setResult(Activity.RESULT_OK, intent);

        finish();
    }

}
