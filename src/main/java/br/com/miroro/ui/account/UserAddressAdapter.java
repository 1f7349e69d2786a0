/*
 * Shows a user's saved addresses in a RecyclerView whose first row is a header with a new-address
 * button, followed by one card per address. Adapter position 0 is the header, and each later
 * position p maps to addresses index p - 1. Both view holders send taps to the single
 * AddressActionListener given at construction. Edit, remove and default taps pass the card's root
 * view rather than an address, so the listener must work out which entry was touched.
 */
package br.com.miroro.ui.account;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.miroro.app.R;
import br.com.miroro.data.tracking.UserAddress;

import java.util.List;

public class UserAddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final AddressActionListener listener;
    /**
     * Public and read directly at bind time, so after any change to the list the rows refresh only
     * through a RecyclerView notify call.
     */
    public List<UserAddress.UserAddressItem> addresses;

    /**
     * View type ids returned by getItemViewType and checked in onCreateViewHolder; the two must
     * stay distinct.
     */
    private int viewTypeHeader = 0;
    private int viewTypeItem = 1;

    public UserAddressAdapter(List<UserAddress.UserAddressItem> addresses, AddressActionListener listener) {
        this.addresses = addresses;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        View v;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == viewTypeHeader) {
            v = inflater.inflate(R.layout.header_user_addresss, parent, false);
            vh = new HeaderViewHolder(v, listener);
        } else if (viewType == viewTypeItem) {
            v = inflater.inflate(R.layout.item_user_address, parent, false);
            vh = new AddressViewHolder(v, listener);
        } else {

            // Reached only if getItemViewType returns something other than the two ids above.
            throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header rows have nothing to bind; their click handler is wired once in the holder's
        // constructor.
        if (holder instanceof AddressViewHolder) {
            // position 0 is taken by the header
            ((AddressViewHolder) holder).bind(addresses.get(position - 1));
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return viewTypeHeader;
        }
        return viewTypeItem;
    }

    @Override
    public int getItemCount() {
        // The extra row is the header, so an empty list still shows it, and 3 addresses give 4
        // rows.
        return addresses.size() + 1;
    }

    /**
     * Indexes the list directly with no header offset, so callers pass a list index, not an
     * adapter position.
     */
    public UserAddress.UserAddressItem getAddress(int position) {
        return addresses.get(position);
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        TextView newAddressButton;
        TextView descriptionText;

        public HeaderViewHolder(View rootView, final AddressActionListener listener) {
            super(rootView);
            newAddressButton = (TextView) rootView.findViewById(R.id.btnSelfHelpNewAddress);
            descriptionText = (TextView) rootView.findViewById(R.id.addressDescription);
            newAddressButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAddNewAddress();
                }
            });
        }
    }

    class AddressViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;
        TextView streetText;
        TextView cityText;
        TextView zipText;
        TextView defaultButton;
        TextView ownerNameText;

        /**
         * itemView is captured so each click handler hands the listener the whole card root, not
         * the clicked button.
         */
        public AddressViewHolder(final View itemView, final AddressActionListener listener) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.txtAddressTitle);
            streetText = (TextView) itemView.findViewById(R.id.txtAddressStreet);
            cityText = (TextView) itemView.findViewById(R.id.txtAddressDistrictCity);
            zipText = (TextView) itemView.findViewById(R.id.txtAddressZip);
            defaultButton = (TextView) itemView.findViewById(R.id.btnDefaultAddress);
            ownerNameText = (TextView) itemView.findViewById(R.id.txtOwnerNameAddress);
            itemView.findViewById(R.id.btnAddressCardEdit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onEditClick(itemView);
                }
            });
            itemView.findViewById(R.id.btnAddressCardRemove).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onRemoveClick(itemView);
                }
            });
            itemView.findViewById(R.id.btnDefaultAddress).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onDefaultClick(itemView);
                }
            });
        }

        public void bind(UserAddress.UserAddressItem address) {

            String addressName = address.addressName;
            // Cleared first because holders are recycled; otherwise a name from an earlier address
            // could stay when this one has none.
            titleText.setText("");

            // A non-empty name is shown. With no name, a non-default address hides the title. The
            // default address is left to the branch below, which makes the title visible to hold
            // the star icon.
            if (addressName != null && !addressName.isEmpty()) {
              titleText.setText(addressName);
              titleText.setVisibility(View.VISIBLE);
            } else if (!address.defaultAddress) {
              titleText.setVisibility(View.GONE);
            }

            ownerNameText.setText(address.receiverName);

            streetText.setText(address.getFullStreet());

            cityText.setText(address.getFullNeighborhood());

            String strZipcode = address.zipcode;
            // Normalises to five digits, a dash, then the rest, so "12345678" and "12345-678" both
            // become "12345-678". Null and values of five characters or fewer go to the format
            // string unchanged.
            if (strZipcode != null && strZipcode.length() > 5) {
                strZipcode = strZipcode.replace("-", "");
                strZipcode = String.format("%s-%s", strZipcode.substring(0, 5), strZipcode.substring(5, strZipcode.length()));
            }
            zipText.setText(titleText.getContext().getString(R.string.order_detail_payment_zip, strZipcode));

            // Both branches set the button text, colour and title drawable, so a recycled holder
            // never keeps the other state's styling.
            if (!address.defaultAddress) {
                defaultButton.setText(titleText.getContext().getString(R.string.define_as_favorite));
                defaultButton.setTextColor(titleText.getContext().getResources().getColor(R.color.azure));
                titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {

                defaultButton.setText(titleText.getContext().getString(R.string.address_main_address));
                defaultButton.setTextColor(titleText.getContext().getResources().getColor(R.color.bg_green));

                titleText.setVisibility(View.VISIBLE);

                // With no name the star sits at the start of an otherwise empty title; with a name
                // it follows the text on the end side.
                if (address.addressName == null || address.addressName.length() == 0) {
                    titleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_fav_star, 0, 0, 0);
                } else {
                    titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_fav_star, 0);
                }
            }
        }
    }

    public interface AddressActionListener {

        void onEditClick(View parent);

        void onRemoveClick(View parent);

        void onDefaultClick(View parent);

        void onAddNewAddress();

    }
}
