/*
 * Feeds a RecyclerView with one text row per address-type string, from a list fixed at
 * construction. The last row hides its separator and the first row's text gets a different color;
 * a null list yields zero rows.
 */
package br.com.miroro.ui.checkout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.miroro.app.R;

import java.util.List;

/** RecyclerView Adapter for a list of address types. */
public class AddressTypeAdapter extends RecyclerView.Adapter {

    /**
     * Static, so calling setListener on any adapter instance replaces the listener seen by all
     * instances.
     */
    protected static ItemClickListener listener;

    private List<String> addressTypes;
    private Context context;

    /** Creates a new adapter with the given list of address types. */
    public AddressTypeAdapter(List<String> addressTypes, Context context) {
        this.addressTypes = addressTypes;
        this.context= context;
    }

    @Override
    public AddressTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_address_type, parent, false);
        return new AddressTypeViewHolder(contentView);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        String item = addressTypes.get(i);
        final AddressTypeViewHolder holder = (AddressTypeViewHolder) viewHolder;

        holder.addressTypeText.setText(item);

        // The last row drops its separator so no line trails the list. Other rows set it visible
        // again, because holders are recycled between positions.
        if(i == addressTypes.size()-1){
            holder.separator.setVisibility(View.GONE);
        } else {
            holder.separator.setVisibility(View.VISIBLE);
        }

        // Position 0 is tinted with the orders_empty_text_color resource through ContextCompat,
        // using the context passed to the constructor.
        if(i == 0){
            holder.addressTypeText.setTextColor(android.support.v4.content.ContextCompat.getColor(context,
                    R.color.orders_empty_text_color));
        }

    }

    @Override
    public int getItemCount() {
        return addressTypes != null ? addressTypes.size() : 0;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }
}
