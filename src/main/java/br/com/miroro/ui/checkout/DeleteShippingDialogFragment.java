/*
 * Confirmation dialog that lists cart items, each with its quantity and description, and asks the
 * user to delete or cancel. newInstance stores the items as Gson JSON, and onCreate parses them
 * back into an array. The caller supplies a DeleteListener, which the delete button calls before
 * dismissing. The item list is capped at 350 px tall.
 */
package br.com.miroro.ui.checkout;

import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.widget.ListView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;

import br.com.miroro.app.R;
import br.com.miroro.data.checkout.ProductNewCart;
import br.com.miroro.util.JsonUtils;

public class DeleteShippingDialogFragment extends android.support.v4.app.DialogFragment {
    private DeleteListener listener;
    private String subtitle;
    private ProductNewCart[] cartItems;

    private AppCompatTextView titleView;
    private AppCompatTextView subtitleView;
    private ListView itemsList;
    private Button deleteButton;
    private Button cancelButton;

    /**
     * The subtitle and items travel in the arguments, so a restored dialog shows its own; items
     * must be non-null.
     */
    public static DeleteShippingDialogFragment newInstance(String subtitle, ProductNewCart[] items) {
        DeleteShippingDialogFragment dialogFragment = new DeleteShippingDialogFragment();

        Bundle args = new Bundle();
        args.putString("subtitle", subtitle);
        args.putString("items", JsonUtils.gson.toJson(items));
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(R.style.BorderlessDialogBackgroundBlue, R.style.BorderlessDialogBackgroundBlue);
        // Arguments are only set by newInstance, so the fragment must be created through it or
        // getArguments() returns null here.
        subtitle = getArguments().getString("subtitle");
        cartItems = JsonUtils.fromJson(getArguments().getString("items"), ProductNewCart[].class);
        // Restored with its screen (after a rotation, or after the process was ended), it has no
        // listener for the delete, so it closes.
        if (listener == null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_delete_shipping, container, false);
    }

    /**
     * Must be called before onCreate runs, normally right after newInstance and before showing, or
     * the dialog closes itself; the delete button calls the listener without a null check.
     */
    public void setListener(DeleteListener listener) {
        this.listener = listener;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Back presses and outside taps cannot close it; only the two buttons can.
        setCancelable(false);

        titleView = (AppCompatTextView) view.findViewById(R.id.dialogTitle);
        subtitleView = (AppCompatTextView) view.findViewById(R.id.dialogSubtitle);
        itemsList = (ListView) view.findViewById(R.id.lvShippingItens);
        deleteButton = (Button) view.findViewById(R.id.btnDelete);
        cancelButton = (Button) view.findViewById(R.id.btnCancel);

        setupViews();
    }

    private void setupViews() {
        titleView.setText(getString(R.string.delete_shipping_dialog_title));
        subtitleView.setText(subtitle);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDeleteConfirmed();
                dismissAllowingStateLoss();
            }
        });

        // Builds one entry per item in array order. For example, quantity 2 and description
        // "Chair" give "2x - Chair", with "2x" in grey.
        CharSequence[] itensFormatted = new CharSequence[cartItems.length];
        int i = 0;
        for (ProductNewCart item : cartItems) {
            String text = String.format("<font color='#666666'>%sx</font> - %s", item.quantity, item.getDescription());
            itensFormatted[i] = Html.fromHtml(text);

            i++;
        }

        // This ArrayAdapter constructor expects the row layout dialog_delete_shipping_item to be a
        // TextView, which it fills with each entry.
        ArrayAdapter<CharSequence> listAdapter = new ArrayAdapter<>(getContext(), R.layout.dialog_delete_shipping_item, itensFormatted);
        itemsList.setAdapter(listAdapter);

        limitListHeight(listAdapter, itemsList);
    }

    /**
     * Measures each row with measure(0, 0), which is an UNSPECIFIED width and height, so each row
     * reports its natural size. If the total exceeds 350 px (for example five rows of 96 px give
     * 480), the list is fixed at 350 px and scrolls; otherwise it keeps its layout height.
     */
    private void limitListHeight(ArrayAdapter<CharSequence> adapter, ListView view) {
        int totalHeight = 0;

        for (int i = 0; i < adapter.getCount(); i++) {
            // Inflates a new row for every item just to measure it, so the work grows with the
            // item count.
            View listItem = adapter.getView(i, null, view);
            listItem.measure(0, 0);

            totalHeight += listItem.getMeasuredHeight();
        }

        if (totalHeight > 350) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = 350;

            view.setLayoutParams(params);
            view.requestLayout();
        }
    }

    interface DeleteListener {
        void onDeleteConfirmed();
    }
}
