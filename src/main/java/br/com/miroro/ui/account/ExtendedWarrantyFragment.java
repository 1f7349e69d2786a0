/*
 * Shows one warranty option picker for a product inside the product-details screen and, on
 * continue, adds the product with its chosen warranty to the cart. onCreate reads the SKU, seller,
 * images, quantity and a JSON-encoded SkuItem from the fragment arguments. onCreateView swaps the
 * layout's sample row for one ExtendedWarrantyProductView bound to that warranty and the first
 * image. The continue click checks that the view has a selection, collects the selected option
 * ids, asks the host ProductDetailsActivity to add to the cart and sends a tracking event;
 * otherwise it shows an error dialog. The host must be a ProductDetailsActivity, since several
 * paths cast to it.
 */
package br.com.miroro.ui.account;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.miroro.tracking.DefaultNavigationTracker;
import br.com.miroro.app.R;
import br.com.miroro.data.navigation.sku.SkuItem;
import br.com.miroro.ui.TitledFragment;
import br.com.miroro.ui.WalmartActivity;
import br.com.miroro.ui.product.details.ProductDetailsActivity;
import br.com.miroro.ui.views.GenericPopupDialog;
import br.com.miroro.util.AppUtils;
import br.com.miroro.util.JsonUtils;

import java.util.HashMap;
import java.util.Map;

public class ExtendedWarrantyFragment extends TitledFragment implements View.OnClickListener {

    /**
     * Sized to one in onCreateView, so index 0 is the only slot filled; the helper methods below
     * read it and skip null entries.
     */
    public ExtendedWarrantyProductView[] productViews;

    private int sku;
    private String sellerId;
    private String[] productImages;
    private int quantity;
    /**
     * Stays null when the arguments carry no warranty string or an empty one, and is then passed
     * to bind as null.
     */
    private SkuItem warranty;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments every field keeps its default: zero SKU and quantity, and null images,
        // seller and warranty.
        if (args != null) {
            productImages = args.getStringArray("product_image");
            sellerId = args.getString("product_seller_id");
            String warrantyJson = args.getString("warranty");
            if (warrantyJson != null && warrantyJson.length() > 0) {
                warranty = JsonUtils.fromJson(warrantyJson, SkuItem.class);
            }
            // getInt yields 0 when the key is absent.
            sku = args.getInt("product_sku");
            quantity = args.getInt("quantity");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.extended_warranty_fragment, container, false);

        ViewGroup layout = (ViewGroup) rootView.findViewById(R.id.lytExtendedWarranty);
        // The layout holds a sample product row; removing it leaves only the view built in code.
        layout.removeView(layout.findViewById(R.id.lytWarrantyProductSample));

        TextView btnContinue = (TextView) rootView.findViewById(R.id.txtWarrantyContinue);
        btnContinue.setOnClickListener(this);

        TextView labelMoreDetails = (TextView) rootView.findViewById(R.id.txtWarrantyMoreDetails);
        // The colored range runs from the footer length minus the trailing phrase length to the
        // end. For example, a 40-character footer ending in the 11-character phrase colors
        // characters 29 to 40, so the string resource must end with that phrase.
        String moreDetails = getString(R.string.extended_warranty_footer_more_details);
        // Colors the trailing "Saiba mais." part of the footer text
        AppUtils.applyColor(labelMoreDetails, getResources().getColor(R.color.blue_text_color),
                moreDetails.length() - "Saiba mais.".length(), moreDetails.length());

        // Tapping the footer reopens the warranty flow in the host with the same SKU, seller and
        // quantity.
        labelMoreDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ProductDetailsActivity) getActivity()).openExtendedWarranty(sku, sellerId, quantity);
            }
        });

        productViews = new ExtendedWarrantyProductView[1];
        // Inserting at child index 1 places the product view right after the layout's first child,
        // now that the sample row is gone.
        layout.addView(createProductView(0, warranty), 1);

        return rootView;
    }

    /**
     * Stores the view at the given slot so the validation and selection helpers can see it, then
     * binds it to the first product image; productImages needs at least one entry.
     */
    private ExtendedWarrantyProductView createProductView(int index, SkuItem warranty) {
        ExtendedWarrantyProductView view = new ExtendedWarrantyProductView(getActivity());
        productViews[index] = view;
        view.bind(productImages[0], warranty);

        return view;
    }

    @Override
    protected String getTitle() {
        // Returns null while the fragment is detached.
        return getActivity() != null ? getActivity().getString(R.string.extended_warranty_title) : null;
    }

    @Override
    public String getFragmentName() {
        return "ExtendedWarrantyFragment";
    }

    @Override
    protected String getScreenName() {
        return ((ProductDetailsActivity) getActivity()).getScreenName();
    }

    /**
     * ANDs hasSelection over the non-null views; skipped nulls mean an array of only nulls counts
     * as valid.
     */
    private boolean allProductsValid() {
        boolean valid = true;
        for (ExtendedWarrantyProductView view : productViews) {
            if (view != null) {
                valid &= view.hasSelection();
            }
        }
        return valid;
    }

    /**
     * Collects getSelected() from each view whose selected index is above zero, packed from index
     * 0 because the counter advances only on a hit. With the single view at index 0 the result is
     * null; at index 2 it is a one-element array holding that view's getSelected(). That null is
     * what addToCart receives when nothing qualifies.
     */
    private int[] getSelectedOptions() {
        SparseArray<Integer> selectedOptions = new SparseArray<>();
        int index = 0;
        for (ExtendedWarrantyProductView view : productViews) {
            if (view != null && view.getSelectedIndex() > 0) {
                selectedOptions.append(index++, view.getSelected());
            }
        }
        int[] selected = null;
        if (selectedOptions.size() > 0) {
            selected = new int[selectedOptions.size()];
            for (int i = 0; i < selectedOptions.size(); i++) {
                selected[i] = selectedOptions.get(i);
            }
        }

        return selected;
    }

    /**
     * Returns the selected index of the last view that has a selection, or 0 when none does; it is
     * sent only as the tracking attribute.
     */
    private int getSelectedWarrantyIndex() {
        int index = 0;

        for (ExtendedWarrantyProductView view : productViews) {
            if (view != null && view.hasSelection()) {
                index = view.getSelectedIndex();
            }
        }

        return index;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtWarrantyContinue:
                if (allProductsValid()) {
                    int[] selectedOptions = getSelectedOptions();
                    ((ProductDetailsActivity) getActivity()).setRemoveFragmentPending(true);
                    ((ProductDetailsActivity) getActivity()).addToCart(sku, selectedOptions, sellerId, quantity);
                    Map<String, String> attributes = new HashMap<>();
                    // The tracking event follows the cart call and carries the selected index as a
                    // string.
                    attributes.put("warranty", String.valueOf(getSelectedWarrantyIndex()));
                    DefaultNavigationTracker.getInstance().sendEvent(getString(R.string.event_details_warranty), attributes, false);
                }
                else {
                    // Skips the dialog when the fragment is no longer attached to an activity.
                    if (getActivity() != null) {
                        ((WalmartActivity) getActivity()).showOptionsDialog(getString(R.string.ops),
                                getString(R.string.extended_warranty_not_selected), new String[]{getString(R.string.btnOk)});
                    }
                }
                break;
        }
    }

    @Override
    public GenericPopupDialog createDialog(String message, String description, String[] buttons) {
        return null;
    }
}
