/*
 * Shows the checkout's saved addresses as selectable cards on top of the project's empty-aware
 * list adapter, with a message when there is nothing to show. Selection lives on each Address
 * through its selected flag: tapping a card clears every flag, sets one, redraws the list and
 * tells the owning fragment to enable continuing. Binding has side effects too: a favorite card
 * selects itself when nothing is selected yet, and several branches re-enable continuing. The
 * fragment receives edit and deliver calls and holds the new-address mode that startNewAddressMode
 * turns on and syncSelection consumes.
 */
package br.com.miroro.ui.checkout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.miroro.app.R;
import br.com.miroro.data.checkout.Address;
import br.com.miroro.ui.EmptyAwareListAdapter;
import br.com.miroro.ui.TypedMarker;

import java.util.List;

public class AddressCardAdapter extends EmptyAwareListAdapter<Address, AddressCardAdapter.AddressViewHolder> {

    /**
     * Fragment that receives edit, deliver and continue-state calls; syncSelection also reads its
     * mode flag and its own adapter.
     */
    private final ListAddressFragment addressListener;

    public AddressCardAdapter(ListAddressFragment addressListener) {
        this.addressListener = addressListener;

        // Sets the inherited empty-state flag, which works with getEmptyMessage and hasNoItems
        // below.
        showEmpty = true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.address_card;
    }

    @Override
    public AddressViewHolder createViewHolder(View itemView, ViewGroup parent) {
        return new AddressViewHolder(itemView);
    }

    @Override
    public void bindViewHolder(AddressViewHolder holder, final int position, ViewGroup parent) {
        // Position is captured as final at bind time, so both click handlers act on the row index
        // this holder had when it was bound. After a selection, notifyDataSetChanged rebinds every
        // visible card with current positions.
        final Address address = items.get(position);

        holder.bind(address);

        holder.setEditListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addressListener.editAddress(position);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.selectAddress(position);
            }
        });
        // The card and its map icon both show the selected flag through the activated state, which
        // the layout's drawables can style.
        holder.itemView.setActivated(address.isSelected());
        holder.mapButton.setActivated(address.isSelected());
    }

    /**
     * Acts only in new-address mode. It compares the fragment's adapter against the given list and
     * delivers to the first adapter item the list does not contain, then leaves the mode. A null
     * list delivers to index 0. The parameter hides the items field, so contains checks the
     * argument using Address equality. Example: the list holds A and B, the adapter holds A, B and
     * C, so deliverToAddress(2) runs.
     */
    public void syncSelection(List<Address> items) {
        if(addressListener.isNewAddressMode()){
            if(items != null) {
                for (int i = 0; i < addressListener.getAdapter().getCount(); i++) {
                    if (!items.contains(addressListener.getAdapter().getItem(i))) {
                        addressListener.deliverToAddress(i);
                        break;
                    }
                }
            }else{
                addressListener.deliverToAddress(0);
            }
            addressListener.setNewAddressMode(false);
        }
    }

    public void startNewAddressMode() {
        addressListener.setNewAddressMode(true);
    }

    /**
     * Resets every flag and disables continuing, so callers must re-enable continuing after
     * setting a new selection, as selectAddress does.
     */
    private void clearSelection() {
        for (Address address : items) {
            address.setSelected(false);
        }
        addressListener.setContinueEnabled(false);
    }

    @Override
    public String getEmptyMessage(Context context) {
        return context.getString(R.string.checkout_no_address);
    }

    /**
     * Returns the index of the first selected address, or -1 when none is selected; bind relies on
     * this -1 to decide auto-selection. Example: flags false, true, true give 1.
     */
    public int getDataCount() {
        int index = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isSelected()) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Unlike getDataCount, this accepts a null items list and reports false for it.
     */
    private boolean hasSelection() {
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).isSelected()) {
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * Keeps the stored number unless it is null or the string "0"; in those cases, and for a null
     * address, the card shows "S/N".
     */
    private String formatNumber(Address address) {
        final String number;
        if (address != null && address.getNumber() != null && !address.getNumber().equals("0")) {
            number = address.getNumber();
        } else {
            number = "S/N";
        }

        return number;
    }



    @Override // also treats a single item without id as empty
    protected boolean hasNoItems() {
        // The local holds the opposite of its name: true means the base class found items. Trace:
        // one item with a null id gives base false, so empty is true, then cleared to false, and
        // the method returns true. With two items the result follows the base.
        boolean empty = !super.hasNoItems();
        if (empty && items.size() == 1) {
            Address address = items.get(0);
            if (address == null || address.getId() == null) {
                empty = false;
            }
        }
        return !empty;
    }

    /**
     * Looks up the card's views once per inflated card and fills them from an Address. As an inner
     * class it reaches the adapter's items, listener and selection helpers.
     */
    public class AddressViewHolder implements TypedMarker<Address> {
        final View itemView;

        final TextView receiverView;

        final TextView streetView; // street, number
        final TextView districtCityView; // district and city line
        final TextView zipView;
        final TextView titleView;

        final View editButton;
        final View mapButton;

        public AddressViewHolder(View itemView) {
            this.itemView = itemView;

            receiverView = (TextView) itemView.findViewById(R.id.txtAddressCardReceiver);
            streetView = (TextView) itemView.findViewById(R.id.txtAddressStreet);
            districtCityView = (TextView) itemView.findViewById(R.id.txtAddressDistrictCity);
            zipView = (TextView) itemView.findViewById(R.id.txtAddressZip);
            titleView = (TextView) itemView.findViewById(R.id.txtAddressTitle);
            editButton = itemView.findViewById(R.id.btnAddressCardEdit);
            mapButton = itemView.findViewById(R.id.img_map_address);
        }

        public void bind(Address address){
            receiverView.setText(address.getReceiverName());
            // The complement is appended after " - " only when it is non-empty. Example: street
            // "Rua X", number "10" and complement "ap 3" give "Rua X, 10  - ap 3", with two
            // spaces, because the format already puts a space before the third piece.
            String addressFormated = String.format("%s, %s %s", address.getStreet(), formatNumber(address),
                    address.getComplement().length() > 0 ? " - " + address.getComplement() : "");
            streetView.setText(addressFormated);
            districtCityView.setText(
                    String.format("%s - %s - %s", address.getNeighborhood(), address.getCity(), address.getState()));

            String postalCode = address.getPostalCode();
            // Eight-character codes get a hyphen after the fifth character, so "12345678" becomes
            // "12345-678"; any other length is shown as stored. Both branches fill the same zip
            // string resource.
            if(postalCode.length() == 8){
                postalCode = postalCode.substring(0,5) + "-" +
                        postalCode.substring(5,postalCode.length());

                zipView.setText(String.format(receiverView.getContext().getString(R.string.card_address_zip), postalCode));
            } else {
                zipView.setText(String.format(receiverView.getContext().getString(R.string.card_address_zip), postalCode));
            }
            zipView.setVisibility(View.VISIBLE);

            // The title is hidden only when the description is non-null and empty and the address
            // is not a favorite. A null description still shows the title view, with no text.
            if (address.getDescription() != null && address.getDescription().isEmpty() && !address.isFavorite()) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setText(address.getDescription());
                titleView.setVisibility(View.VISIBLE);
            }

            // Favorites put the star on the left when the description is empty and on the right of
            // a description.
            if (address.isFavorite()) {
                if (address.getDescription() != null && address.getDescription().isEmpty()){
                    titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_fav_star, 0, 0, 0);
                } else {
                    titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_fav_star, 0);
                }

                // Selects the first favorite that is bound while no address is selected, so a
                // favorite starts chosen. Because this runs in bind, it happens only when that
                // card gets bound.
                if (address.isFavorite() && getDataCount() < 0 && getDataCount() == -1) {
                    address.setSelected(true);
                    addressListener.setContinueEnabled(true);
                }
                if(hasSelection()) {
                    addressListener.setContinueEnabled(true);
                }
            } else {
                // A non-favorite card re-enables continuing only if some address is already
                // selected; it never selects itself.
                if (getDataCount() >= 0) {
                    addressListener.setContinueEnabled(true);
                }
                titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }

        private void setEditListener(View.OnClickListener listener) {
            editButton.setOnClickListener(listener);
        }

        /**
         * Order matters: clearSelection disables continuing, so continuing is re-enabled last.
         * notifyDataSetChanged redraws all cards so the previously selected card loses its
         * activated state.
         */
        private void selectAddress(int position) {
            clearSelection();
            items.get(position).setSelected(true);
            notifyDataSetChanged();
            addressListener.setContinueEnabled(true);
        }
    }
}
