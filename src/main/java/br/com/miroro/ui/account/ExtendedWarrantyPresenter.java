/*
 * Drives a warranty selection screen. It asks SkuRequester for a product's warranties, adds a
 * bound ExtendedWarrantyProductView per result through ExtendedWarrantyView, and on proceed opens
 * checkout with the chosen service ids. setWarrantyData must run before loadWarranties, because
 * the request and every checkout launch read the fields it fills. Results arrive as sticky
 * EventBus events. A success with warranties adds a product view; a success without a body or
 * warranties, or an error with the same status, goes straight to checkout with whatever ids are
 * selected.
 */
package br.com.miroro.ui.account;

import android.content.Context;
import android.widget.TextView;

import br.com.miroro.WalmartApp;
import br.com.miroro.app.R;
import br.com.miroro.data.navigation.sku.SkuItem;
import br.com.miroro.model.ApiResult;
import br.com.miroro.model.CallFailure;
import br.com.miroro.model.PendingResult;
import br.com.miroro.sku.SkuRequester;
import br.com.miroro.ui.BasePresenter;
import br.com.miroro.ui.WebviewActivity;
import br.com.miroro.ui.checkout.CheckoutActivity;
import br.com.miroro.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ExtendedWarrantyPresenter extends BasePresenter {
    /**
     * Filled by the members injector; it stays null when no app instance exists, and
     * loadWarranties then only hides the loading state.
     */
    SkuRequester purchaseUseCase;

    /**
     * Holds one entry per warranty result added, in the order their ids are passed to checkout.
     */
    private List<ExtendedWarrantyProductView> productViews;
    private final ExtendedWarrantyView view;
    private String defaultTitle;
    private String productImage;
    private String sellerIdValue;
    private long productId;
    private int quantity;
    /**
     * Builds the views, reads the strings and starts every activity launched here.
     */
    private Context context2;
    private boolean showCheckout;
    private double price;


    public ExtendedWarrantyPresenter(ExtendedWarrantyView view, Context context) {
        super(context, view);
        // When no app instance exists, injection is skipped and the injected fields stay null.
        if (WalmartApp.getInstance() != null) {
            WalmartApp.getInstance().getAppComponent().inject(this);
        }
        this.view = view;
        this.context2 = context;
        this.productViews = new ArrayList<>();
    }

    /**
     * Shows the default message before the request; without a requester nothing is requested and
     * loading is hidden.
     */
    public void loadWarranties() {
        view.showDefaultMessage();
        if (purchaseUseCase != null) {
            purchaseUseCase.getSkuWarranties(productId, sellerIdValue, price);
        }
        else {
            view.hideLoading();
        }
    }

    public void addWarrantyProduct(SkuItem warranty) {
        ExtendedWarrantyProductView productView = createProductView(warranty);
        productViews.add(productView);
        view.addProductView(productView);
    }

    /**
     * Fills a missing title with defaultTitle before binding, which changes the SkuItem passed in.
     */
    public ExtendedWarrantyProductView createProductView(SkuItem warranty) {
        ExtendedWarrantyProductView productView = new ExtendedWarrantyProductView(context2);
        if (warranty.getTitle() == null) {
            warranty.setTitle(defaultTitle);
        }
        productView.bind(productImage, warranty);

        return productView;
    }

    /**
     * ANDs hasSelection over the views, so an empty list counts as valid.
     */
    public boolean allProductsValid() {
        boolean valid = true;
        for (ExtendedWarrantyProductView view : productViews) {
            if (view != null) {
                valid &= view.hasSelection();
            }
        }
        return valid;
    }

    public void openWarrantyInfo() {
        WebviewActivity.start(context2, R.string.extended_warranty_title,
                "https://www.shop.example/especial/seguro-garantia-estendida-original/app", R.string.webview_error);
    }

    public void proceedToCheckout() {
        if (allProductsValid()) {
            launchCheckout(productId, sellerIdValue, quantity, showCheckout, getSelectedIds());
        }
        else {
            view.showSelectionError();
        }
    }

    public void launchCheckout(long productId, String sellerIdValue, int quantity,
                               boolean showCheckout, int[] servicesId) {
        // The literal true argument is the same for every launch from this presenter.
        CheckoutActivity.startWithItemServices(context2, productId, sellerIdValue, quantity,
                true, showCheckout, servicesId);
    }

    /**
     * Takes getSelected() from every view without filtering, so a view with no selection still
     * adds whatever getSelected() returns. When checkout opens before any view exists, the array
     * is empty.
     */
    private int[] getSelectedIds() {
        List<Integer> ids = new ArrayList<>();
        for (ExtendedWarrantyProductView view : productViews) {
            ids.add(view.getSelected());
        }

        int[] array = new int[ids.size()];
        for (int i = 0; i < ids.size(); i++) {
            array[i] = ids.get(i);
        }

        return array;
    }

    public void setWarrantyData(String defaultTitle, String productImage, String sellerIdValue,
                                int quantity, long productId, boolean showCheckout, double price) {
        this.defaultTitle = defaultTitle;
        this.productImage = productImage;
        this.sellerIdValue = sellerIdValue;
        this.quantity = quantity;
        this.productId = productId;
        this.showCheckout = showCheckout;
        this.price = price;
    }

    /**
     * Uses the same range as the fragment footer, from the string length minus the trailing phrase
     * length to the end; the string comes from context2 and the color from the passed context.
     */
    void applyLinkStyle(TextView label, Context context) {
        String moreDetails = context2.getString(R.string.extended_warranty_footer_more_details);
        AppUtils.applyColor(label, context.getResources().getColor(R.color.blue_text_color),
                moreDetails.length() - "Saiba mais.".length(), moreDetails.length());
    }

    //EVENTBUS

    @Override
    @org.greenrobot.eventbus.Subscribe(sticky = true)
    public void onSuccessEvent(PendingResult pendingResult) {
        // Only status 806 is handled; any other status is ignored.
        switch (pendingResult.getStatus()) {
            //Got warranties
            case 806:
                if (pendingResult.getBody() != null) {
                    SkuItem skuItem = (SkuItem) pendingResult.getBody();
                    // A body whose warranty list is null leaves nothing to choose, so checkout
                    // opens directly.
                    if (skuItem.getWarranties() != null) {
                        view.hideLoading();
                        addWarrantyProduct(skuItem);
                    }
                    else {
                        launchCheckout(productId, sellerIdValue, quantity, showCheckout, getSelectedIds());
                    }
                }
                else {
                    launchCheckout(productId, sellerIdValue, quantity, showCheckout, getSelectedIds());
                }
                break;
        }
    }

    @Override
    @org.greenrobot.eventbus.Subscribe(sticky = true)
    public void onErrorEvent(ApiResult errorResult) {
        // An error with the warranty request's status also goes on to checkout, with no warranty
        // chosen.
        if (errorResult.getStatus() == 806) {
            launchCheckout(productId, sellerIdValue, quantity, showCheckout, getSelectedIds());
        }
    }

    @org.greenrobot.eventbus.Subscribe(sticky = true)
    public void onNoInternetEvent(CallFailure noInternetResult) {
        // Only hides loading; no retry is made.
        view.hideLoading();
    }
}
