/*
 * Shows one product's details screen by hosting a ProductDetailsFragment, which loadProduct
 * creates from the launch extras as a raw product JSON, a product id or a SKU. The fragment calls
 * back into public methods here to open description or specification pages, the gallery, shipping,
 * extended warranty and checkout, and it hands over the loaded product through setProduct. Results
 * from screens started here are only noted as pending flags in onActivityResult. onResume then
 * acts on them once, because it runs after the result is delivered. Loading popups opened by these
 * methods are closed through dismissDialogs, which onResume also calls.
 */
package br.com.miroro.ui.product.details;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.View;

import br.com.miroro.WalmartApp;
import br.com.miroro.app.R;
import br.com.miroro.data.navigation.product.Offer;
import br.com.miroro.data.navigation.product.Product;
import br.com.miroro.tracking.DefaultNavigationTracker;
import br.com.miroro.tracking.FacebookTracker;
import br.com.miroro.ui.WalmartActivity;
import br.com.miroro.ui.WebviewActivity;
import br.com.miroro.ui.WebviewContentActivity;
import br.com.miroro.ui.account.ExtendedWarrantyActivity;
import br.com.miroro.ui.account.ExtendedWarrantyFragment;
import br.com.miroro.ui.authentication.RegisterFragment;
import br.com.miroro.ui.product.ProductGalleryDialog;
import br.com.miroro.ui.product.ShippingPaymentActivity;
import br.com.miroro.ui.product.variation.VariationDialog;
import br.com.miroro.ui.views.GenericPopupDialog;
import br.com.miroro.ui.views.Popup;
import br.com.miroro.ui.wishlist.FavoriteRequest;
import br.com.miroro.util.AnalyticsEvent;
import br.com.miroro.util.JsonUtils;

import butterknife.ButterKnife;

import java.util.Locale;

public class ProductDetailsActivity extends WalmartActivity{

    /**
     * Public and not assigned in this class; searchForDepartment sets its screen before it
     * delegates.
     */
    public AnalyticsEvent screenTracker;

    /**
     * Holds the ProductDetailsFragment that loadProduct creates; it stays null if no product
     * source was given, which is why several methods check it first.
     */
    private ProductDetailsFragment variationDialog;

    private Product product;
    /**
     * Raw product JSON from the launch extras; when present it takes priority over the id and the
     * SKU.
     */
    private String productJson;

    /**
     * getLong gives 0 for a missing key, so 0 here means that no id or SKU was passed.
     */
    private long productId;
    private long productSku;
    /**
     * Stays -1 until showProductInfo or selectVariation stores an offer index.
     */
    private int selectedOfferIndex = -1;

    /**
     * Set while another screen is on top, by onActivityResult or by callers, and each is cleared
     * by onResume after it acts on it once.
     */
    private boolean loadCartPending = false;
    private boolean addProductPending = false;
    private boolean removeFragmentPending = false;
    /**
     * onResume resets this to true, so setShouldTrackView(false) only skips the tracking on the
     * next resume.
     */
    private boolean shouldTrackView = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so injected fields are already set while the base
        // class's onCreate runs.
        WalmartApp.getInstance().getAppComponent().inject(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_with_fragments);
        ButterKnife.bind(this);
        setupToolbar();
        setTitle(getString(R.string.product_title));
        loadProduct(getIntent().getExtras());
    }

    private void loadProduct(Bundle extras) {
        if(extras != null) {
            productId = extras.getLong("product_id");
            productSku = extras.getLong("product_sku");
            productJson = extras.getString("product");

            // product is parsed here as well as inside the fragment, so openHtmlContent and the
            // gallery can use it before setProduct replaces it.
            product = JsonUtils.gson.fromJson(productJson, Product.class);
        }

        // Source priority is JSON, then id, then SKU; for example, extras with product_id 0 and
        // product_sku 123 load by SKU "123", and with all three absent no fragment is added.
        if (productJson != null) {
            showProductFromJson(productJson);
        } else if(productId != 0){
            showProductByIdOrSku(String.valueOf(productId), false);
        } else if(productSku != 0){
            showProductByIdOrSku(String.valueOf(productSku), true);
        }
    }

    public void setRemoveFragmentPending(boolean shouldRemoveFragment) {
        removeFragmentPending = shouldRemoveFragment;
    }

    public void openHtmlContent(String html, int requestCode) {
        dismissDialogs();
        Intent intent;

        // Lower-cased with a fixed locale so the check accepts any case, e.g. "<HTML><body>"
        // passes; content without that prefix gets an error popup instead.
        String htmlAux = html.toLowerCase(Locale.US);
        if(!htmlAux.startsWith("<html>")) {
            // Request code 803 picks the description-missing message; any other code picks the
            // specification-missing one.
            int error_message = requestCode == 803 ? R.string.error_description_not_available : R.string.error_specification_not_available;
            showErrorPopup(error_message);
        } else if (product != null && product.getOffers() != null) {
            // Only a first-offer seller id of "0" marks the product as global; a non-numeric id
            // such as "abc" fails the regex, so the && stops before Integer.valueOf.
            boolean isGlobal = product.getOffers().get(0).getSeller().getId().matches("-?\\d+(\\.\\d+)?") && Integer.valueOf(product.getOffers().get(0).getSeller().getId()) == 0;
            intent = new Intent(this, WebviewContentActivity.class);
            intent.putExtra("product_id", product.getProductId());
            // Request code 804 sends html_type 4, and any other code sends 3.
            intent.putExtra("html_type", requestCode == 804 ? 4 : 3);
            // Sends the offer picked by the last showProductInfo or selectVariation call as JSON,
            // under the product_sku key.
            intent.putExtra("product_sku", JsonUtils.gson.toJson(product.getOffers().get(selectedOfferIndex)));
            intent.putExtra("product_id", product.getProductId());
            intent.putExtra("html_content", html);
            intent.putExtra("is_global", isGlobal);

            // The result for code 33 comes back through onActivityResult and may ask for an add to
            // cart or for the cart.
            startActivityForResult(intent, 33);
        }
    }

    private void showErrorPopup(int errorMessage) {
        // The popup's OK button only dismisses it; the activity stays open.
        final Popup popup = showPopup(getString(R.string.ops), getString(errorMessage));
        popup.setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        }, R.string.btnOk);
    }


    /**
     * The loading popup stays up until dismissDialogs runs, for example through refreshProduct
     * once the new SKU's product arrives.
     */
    public void selectVariation(long sku, boolean isVariation, int selectedOffer){
        showLoadingDialogById(R.string.wait, R.string.loading_data);
        selectedOfferIndex = selectedOffer;
        variationDialog.updateReviewVote(sku, isVariation);
    }

    /**
     * Asks for the specification or the description of the product; the answer comes back to the
     * fragment (804/803), which hands it to openHtmlContent. selectedOffer is the offer whose SKU
     * goes with the page.
     */
    public void showProductInfo(long productId, boolean isSpecification, int selectedOffer) {
        if (variationDialog != null) {
            selectedOfferIndex = selectedOffer;
            showLoadingDialogById(R.string.wait, R.string.loading_data);
            variationDialog.loadProductInfo(String.valueOf(productId), isSpecification);
        }
    }

    /**
     * Lets the fragment show or hide the shared loading popup; hiding it closes any dialog that
     * dismissDialogs closes.
     */
    public void setLoadingVisible(boolean visible) {
        if (visible) {
            showLoadingDialogById(R.string.wait, R.string.loading_data);
        } else {
            dismissDialogs();
        }
    }

    /**
     * The product set by setProduct is ready after a SKU change: the loading popup closes.
     */
    public void refreshProduct() {
        dismissDialogs();
    }

    public void openStampPage(String stampUrl) {
        Intent intent = new Intent(this, WebviewActivity.class);
        intent.putExtra("title", getString(R.string.stamp_title));
        intent.putExtra("url", stampUrl);
        intent.putExtra("error_message", getString(R.string.stamp_load_error));
        startActivity(intent);
    }

    /**
     * Returns 0 when there is no fragment, and ProductImageFragment treats 0 as no image.
     */
    public int getImageIdAt(int position) {
        return variationDialog != null ? variationDialog.getImageIdAt(position) : 0;
    }

    /**
     * Returns the product's base image URL, or null while no product is known, in which case
     * ProductImageFragment loads nothing.
     */
    public String showSubjectList() {
        return product != null ? product.getBaseImgUrl() : null;
    }


    private void showProductFromJson(String product) {
        // A transaction is not started on a finishing or destroyed activity;
        // commitAllowingStateLoss lets it commit even after the state was saved.
        if (!isFinishing() && isNotDestroyed()) {

            Bundle bundle = new Bundle();
            bundle.putString("product", product);
            variationDialog = new ProductDetailsFragment();
            variationDialog.setArguments(bundle);
            FragmentManager fragmentManager = getSupportFragmentManager();

            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.main_content, variationDialog, "ProductDetailsFragment").commitAllowingStateLoss();
        }
    }

    private void showProductByIdOrSku(String param, boolean isSku) {
        if (!isFinishing() && isNotDestroyed()) {
            Bundle bundle = new Bundle();

            // The fragment gets exactly one of product_sku or product_id, both as strings.
            if(isSku) {
                bundle.putString("product_sku", param);
            } else {
                bundle.putString("product_id", param);
            }

            variationDialog = new ProductDetailsFragment();
            variationDialog.setArguments(bundle);
            FragmentManager fragmentManager = getSupportFragmentManager();

            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.main_content, variationDialog, "ProductDetailsFragment").commitAllowingStateLoss();
        }
    }

    /**
     * The product given here replaces the one parsed from the extras and is used by the gallery,
     * warranty, HTML pages and view tracking.
     */
    public void setProduct(Product product) {
        this.product = product;
    }

    @Override
    protected void onResume() {
        // Closes any loading popup left open before another screen came up, such as the one
        // openShippingPayment shows.
        dismissDialogs();

        // run actions requested while another screen was on top
        if (removeFragmentPending) {
            removeFragmentPending = false;
            // POP_BACK_STACK_INCLUSIVE also pops the entry with that name, not only the ones above
            // it.
            getSupportFragmentManager().popBackStack("ProductDetailsFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

        if(addProductPending && variationDialog != null) {
            // Replays the buy tap on the fragment with its addToCart view.
            variationDialog.onClick(findViewById(R.id.addToCart));
            // Cleared only when the fragment exists, so the tap is replayed on a later resume if
            // the fragment is not there yet.
            addProductPending = false;
        }

        if (loadCartPending) {
            openCheckout((Bundle) null);
            loadCartPending = false;
            // The flag 1 is the value of POP_BACK_STACK_INCLUSIVE, so this pops the same way as
            // the removeFragmentPending branch, after checkout is opened with no bundle.
            getSupportFragmentManager().popBackStack("ProductDetailsFragment", 1);
        }

        if(shouldTrackView) {
            trackProductView();
        }
        // Reset each time, so one setShouldTrackView(false) suppresses a single product view
        // event.
        shouldTrackView = true;

        super.onResume();
    }

    @Override
    protected void handleDialogResult(DialogInterface dialog, int dialogId) {
        dismissDialogs();
        // Dialog id 72 and a positive button on a RegisterFragment only dismiss the dialog; any
        // other result goes to the base handling and then closes the activity.
        if (dialogId == 72) {
            dialog.dismiss();
        } else if (getCurrentFragment() instanceof RegisterFragment && dialogId == DialogInterface.BUTTON_POSITIVE) {
            dialog.dismiss();
        } else {
            super.handleDialogResult(dialog, dialogId);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Code 33 comes from openHtmlContent; the flags it sets are acted on in onResume,
            // which runs after this method.
            if (requestCode == 33) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    boolean shouldAddToCart = extras.getBoolean("add_product", false);
                    boolean shouldOpenCart = extras.getBoolean("load_cart", false);

                    // If both extras are true, only the add-to-cart request is kept.
                    if (shouldAddToCart) {
                        addProductPending = true;
                    } else if (shouldOpenCart) {
                        loadCartPending = true;
                    }
                }
            } else if (requestCode == 816 && variationDialog != null) {
                variationDialog.onActivityResult(requestCode, resultCode, data);
            } else if (requestCode == 275 && variationDialog != null) {
                variationDialog.onActivityResult(requestCode, resultCode, data);
            }
        }

        // The base class gets every result, whatever its code or status.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public Bundle buildAddToCartBundle(long sku, int[] servicesArray, String notificationId, int quantity) {
        Bundle b = new Bundle();
        // Marks the bundle for checkout to add the item; notificationId is stored as the item's
        // seller.
        b.putBoolean("should_add_to_cart", true);
        b.putString("item_seller", notificationId);
        b.putLong("item_sku", sku);
        b.putInt("item_quantity", quantity);

        // The services key is left out when no services were chosen, rather than stored as null.
        if (servicesArray != null) {
            b.putIntArray("item_service_array", servicesArray);
        }

        return b;
    }

    public void addToCart(long sku, int[] servicesArray, String notificationId, int quantity) {
        Bundle b = buildAddToCartBundle(sku, servicesArray, notificationId, quantity);
        openCheckout(b);
    }

    public void openExtendedWarranty(long offerSku, String offerSellerId, int offerQuantity) {
        String productImage = product.getBaseImgUrl();
        productImage = productImage.trim();
        // Ensures one trailing slash before the image id, e.g. " base " becomes "base/" and then
        // "base/42" for a first image id of 42; with no image ids, a fixed drawable URI is used
        // instead.
        productImage = !productImage.endsWith("/") ? productImage + "/" : productImage;

        productImage = product.getImagesIds() != null && product.getImagesIds().length > 0 ? productImage + product.getImagesIds()[0] : "drawable://2130838141";

        // The price passed on is the first offer's sell price, while the SKU, seller and quantity
        // come from the arguments.
        ExtendedWarrantyActivity.start(this, offerSku, offerQuantity, offerSellerId, product.getTitle(), productImage, false, product.getOffers().get(0).getPrice().getSellPrice());
    }

    @Override
    public String getScreenName() {
        String screenName = null;

        // No current fragment is counted as the product details screen; any other fragment type
        // gives a null name.
        if (getCurrentFragment() == null || getCurrentFragment() instanceof ProductDetailsFragment) {
            screenName = getString(R.string.screen_name_product_details);
        } else if (getCurrentFragment() instanceof ExtendedWarrantyFragment) {
            screenName = getString(R.string.screen_name_extended_warranty);
        }

        return screenName;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // After a push launch, going back also opens the home screen; the back event is tracked
        // with the screen name taken after the back action.
        if (fromPush) {
            openHome();
        }

        DefaultNavigationTracker.getInstance().trackScreen(getString(R.string.event_back_button), getScreenName());
    }

    public void openShippingPayment(Offer offer) {
        if (offer != null) {
            // The loading popup shown here is closed by onResume when the user comes back.
            showLoadingDialogById(R.string.wait, R.string.loading_data);
            Bundle b = new Bundle();
            b.putInt("activity.type", 1);
            b.putLong("sku", offer.getSku());
            b.putString("sellerId", offer.getSeller().getId());
            b.putDouble("sellPrice", offer.getPrice().getSellPrice());

            Intent intent = new Intent(this, ShippingPaymentActivity.class).putExtras(b);
            startActivity(intent);
        }
    }

    public void openGalery(View view) {
        if (searchActive) {
            resetSearch();
        }

        hideKeyboard();

        // Runs only when the fragment has image ids; any active search is reset and the keyboard
        // hidden first.
        if (variationDialog != null && variationDialog.getImageIds() != null) {
            ProductGalleryDialog galery = new ProductGalleryDialog();
            int selectedImage = 0;
            String[] images = variationDialog.getImageIds();

            // position of the tapped image in the gallery
            for (String image : images) {
                // Counts the images before the one whose numeric id equals the tapped view's tag,
                // e.g. ids {"11","22","33"} with tag 22 give 1; if no id matches, the index equals
                // the array length.
                if (Integer.valueOf(image).equals(view.getTag())) {
                    break;
                } else {
                    selectedImage++;
                }
            }

            Bundle arguments = new Bundle();
            // The gallery receives the product, the image id list and the start index through its
            // arguments.
            arguments.putString(ProductGalleryDialog.PRODUCT_KEY, product.toJSON());

            if (variationDialog != null) {
                arguments.putStringArray(ProductGalleryDialog.IMAGES_KEY, variationDialog.getImageIds());
            }

            arguments.putInt(ProductGalleryDialog.SELECTED_KEY, selectedImage);

            galery.setArguments(arguments);

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();

            // Added without a container view, so the gallery is shown as a dialog over the details
            // screen.
            ft.add(galery, "ProductDetailsActivity").commitAllowingStateLoss();
        }
    }

    @Override
    protected int getMainContentId() {
        return R.id.main_content;
    }

    @Override
    public void searchForDepartment(String term, String tag) {
        // Sets the tracker's screen to "produto" before the base search runs.
        screenTracker.setScreen("produto", false);
        super.searchForDepartment(term, tag);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button acts like back, and the item is still passed on to the base
        // class.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onProductClicked(final FavoriteRequest wishlistItem, final long sku, final VariationDialog.OnVariationSelectedListener listener) {
        // Only shows a popup asking for a variation to be chosen, and only while the activity is
        // alive; its OK button just closes it.
        if (!destroyed && !isFinishing()) {
            final GenericPopupDialog dialog = showOptionsDialog(getString(R.string.ops), getString(R.string.favorite_select_variation_message), new String[]{getString(R.string.btnOk)});
            dialog.setPositiveButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            }, R.string.btnOk);
            dialog.show();

        }
    }

    /**
     * Set to false before starting a screen whose return should not log another product view.
     */
    public void setShouldTrackView(boolean trackView) {
        shouldTrackView = trackView;
    }

    /**
     * Logs a view only once a product is known.
     */
    public void trackProductView() {
        if (product != null) {
            FacebookTracker.getInstance().logProductView(product);
        }
    }
}
