/*
 * Screen that calculates shipping for a product from a postal code and can switch to a
 * payment-methods view. ShippingPaymentPresenter does the requests, and results arrive as EventBus
 * events: 807 carries a payment form and 1903 the shipping results. The "activity.type" extra
 * picks the start. Types 0 and 2 show the shipping form for a serialized product, and type 2 also
 * reruns the calculation on resume with the stored postal code. Type 1 builds the presenter from
 * raw sku, seller and price and calls retryUpdate. The activity is registered on the bus only
 * between onResume and onPause.
 */
package br.com.miroro.ui.product;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import br.com.miroro.WalmartApp;
import br.com.miroro.app.R;
import br.com.miroro.data.checkout.ShippimentResult;
import br.com.miroro.data.navigation.product.Offer;
import br.com.miroro.data.navigation.product.Product;
import br.com.miroro.data.navigation.sku.PaymentForm;
import br.com.miroro.model.ApiResult;
import br.com.miroro.model.PendingResult;
import br.com.miroro.tracking.AnalyticsTracker;
import br.com.miroro.tracking.DefaultNavigationTracker;
import br.com.miroro.ui.WalmartActivity;
import br.com.miroro.util.AppStorage;
import br.com.miroro.util.AppUtils;
import br.com.miroro.util.UtmTracker;

import butterknife.ButterKnife;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ShippingPaymentActivity extends WalmartActivity {
    /**
     * Set only for types 0 and 2, and stays null for type 1.
     */
    Product product;
    UtmTracker shippingHelper;
    /**
     * eventBus5, shippingHelper and postalCodeStore are filled, when bound, by the component
     * injection at the start of onCreate.
     */
    EventBus eventBus5;
    AppStorage postalCodeStore;
    private ShippingPaymentPresenter calculator;
    private Fragment currentFragment;
    /**
     * Set only for type 2, where it makes onResume rerun the calculation.
     */
    private Boolean recalculate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so the injected fields are already set while the
        // base class's onCreate runs.
        WalmartApp.getInstance().getAppComponent()
                                               .inject(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_shipment_payment);
        ButterKnife.bind(this);

        setupToolbar();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing key counts as 0. Any value other than 0, 1 or 2, or having no extras at
            // all, finishes the activity.
            switch(extras.getInt("activity.type", 0)){
                case 0:
                    /**
                     * Sets Screen Tracking Event
                     */
                    product = (Product) extras.getSerializable("product");
                    hideLoading2();
                    DefaultNavigationTracker.getInstance().trackEvent(getString(R.string.screen_name_calculate_shipping));
                    // The product must have at least one offer, because the first offer's seller
                    // id and sell price are used.
                    calculator = new ShippingPaymentPresenter(this, getApplicationContext(), product.getSkuId(), ((Offer) product.getOffers().get(0)).getSeller().getId(), ((Offer) product.getOffers().get(0)).getPrice().getSellPrice());
                    break;
                case 1:
                    calculator = new ShippingPaymentPresenter(this, getApplicationContext(), extras.getLong("sku"), extras.getString("sellerId"), extras.getDouble("sellPrice"));
                    // No fragment is placed for this type, so currentFragment stays null and the
                    // shipping handlers skip their fragment work.
                    calculator.retryUpdate();
                    break;
                case 2:
                    /**
                     * Caso o CEP já tenha sido utilizado previamente
                     */
                    product = (Product) extras.getSerializable("product");
                    hideLoading2();
                    calculator = new ShippingPaymentPresenter(this, getApplicationContext(), product.getSkuId(), ((Offer) product.getOffers().get(0)).getSeller().getId(), ((Offer) product.getOffers().get(0)).getPrice().getSellPrice());
                    // The recalculation itself happens in onResume.
                    recalculate = true;
                    break;
                default:finish();
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A sticky subscriber also receives any matching sticky event already on the bus when it
        // registers.
        if (eventBus5 != null && !eventBus5.isRegistered(this)) {
            eventBus5.register(this);
        }

        // Shows the fragment's loader, fills the zip field with the stored code, and requests the
        // calculation with that code.
        if (recalculate && currentFragment instanceof ShippingCalculateFragment) {
            ((ShippingCalculateFragment) currentFragment).showLoading();
            ((ShippingCalculateFragment) currentFragment).zipInput.setText(postalCodeStore.getShipCode());
            // applyCoupon is the same presenter call that calculateShipping uses with a zip code
            // and sku.
            calculator.applyCoupon(postalCodeStore.getShipCode(), product.getSkuId());
            hideKeyboard();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (eventBus5 != null && eventBus5.isRegistered(this)) {
            eventBus5.unregister(this);
        }
    }

    /**
     * Puts a new ShippingCalculateFragment for the product into the container and keeps it in
     * currentFragment, which the result handlers check.
     */
    private void hideLoading2() {
        currentFragment = ShippingCalculateFragment.newInstance(product);
        getSupportFragmentManager().beginTransaction().replace(R.id.ship_payment_activity_container, currentFragment).commit();
    }

    /**
     * After this replacement currentFragment is no longer a ShippingCalculateFragment, so later
     * shipping results are not shown.
     */
    public void showPaymentForm(PaymentForm form) {
        currentFragment = PaymentMethodsFragment.newInstance(form);
        getSupportFragmentManager().beginTransaction().replace(R.id.ship_payment_activity_container, currentFragment).commit();
    }

    @Override
    protected String getScreenName() {
        return null;
    }

    /**
     * The code is saved after the request starts, so a later type 2 launch can reuse it.
     */
    public void calculateShipping(String zipCode, long sku) {
        DefaultNavigationTracker.getInstance()
                                .trackEvent(getString(R.string.button_name_cart_calcular_frete));
        hideKeyboard();
        calculator.applyCoupon(zipCode, sku);
        postalCodeStore.setShipCode(zipCode);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            showSubjectList();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Closes dialogs, then takes the same path as the toolbar home button: leave search mode, or
     * else finish.
     */
    @Override
    public void onBackPressed() {
        dismissDialogs();
        showSubjectList();
    }

    void showSubjectList() {
        // searchActive and resetSearch are members this class inherits; they are not declared
        // here.
        if (searchActive) {
            resetSearch();
        } else {
            finish();
        }
    }

    /**
     * Shows the results in the shipping fragment. An analytics event is sent only when the first
     * delivery type of the first item of the first result has an estimate. The guard returns at
     * the first missing link in that chain, so a null or empty list shows results but tracks
     * nothing.
     */
    public void handleShippingResults(List<ShippimentResult> cost) {
        if (currentFragment instanceof ShippingCalculateFragment) {
            // Hides both fragment loaders before the results are drawn.
            showLoading2();
            ((ShippingCalculateFragment) currentFragment).showResults(cost);
            if (cost == null
                    || cost.size() <= 0
                    || cost.get(0) == null
                    || cost.get(0).items == null
                    || cost.get(0).items.size() <= 0
                    || cost.get(0).items.get(0) == null
                    || cost.get(0).items.get(0).deliveryTypes == null
                    || cost.get(0).items.get(0).deliveryTypes.size() <= 0
                    || cost.get(0).items.get(0).deliveryTypes.get(0) == null
                    || cost.get(0).items.get(0).deliveryTypes.get(0).shippingEstimate == null) {
                return;
            } else {
                Map<String, Object> data = new HashMap<>();
                data.put(getString(R.string.key_shipping), 1);
                data.put(getString(R.string.key_estimate), cost.get(0).items.get(0).deliveryTypes.get(0).shippingEstimate);
                // The price goes through AppUtils.centsToReais and is sent as a dot-decimal
                // string.
                String value = Double.toString(AppUtils.centsToReais(cost.get(0).items.get(0).deliveryTypes.get(0).price)).replace(",", ".");
                data.put(getString(R.string.key_shipping_value), value);

                AnalyticsTracker.getInstance().trackEvent(
                        getString(R.string.tag_delivery_calculate),
                        data
                );
            }
        }
    }

    /**
     * Hides both of the shipping fragment's loaders, and does nothing when another fragment is
     * showing.
     */
    public void showLoading2() {
        if (currentFragment instanceof ShippingCalculateFragment) {
            ((ShippingCalculateFragment) currentFragment).hideLoading();
            ((ShippingCalculateFragment) currentFragment).hideLoading3();
        }
    }

    @Override
    @Subscribe(sticky = true)
    public void onSuccessEvent(PendingResult event) {
        // Only 807 and 1903 are handled; every other status is ignored.
        switch (event.getStatus()) {
            case 807:
                /**
                 * Mostra a tela de pagamento quando o formulario é retornado
                 */
                PaymentForm form = (PaymentForm) event.getBody();
                // The form goes to the presenter rather than straight to showPaymentForm.
                calculator.showPaymentForm(form);
                dismissDialogs();
                break;
            case 1903:
                // The body may already be a list. If the cast or the handling throws, the catch
                // parses the body's toString() with Gson into the same list type.
                try {
                    List<ShippimentResult> result = ((List<ShippimentResult>) event.body);
                    handleShippingResults(result);
                    showLoading2();
                } catch (Exception e) {
                    // The anonymous TypeToken subclass keeps the generic element type, so Gson
                    // builds ShippimentResult objects rather than maps.
                    Type token = new com.google.gson.reflect.TypeToken<List<ShippimentResult>>() {
                    }.getType();
                    List<ShippimentResult> result = new com.google.gson.Gson().fromJson(event.body.toString(),
                                                              token);
                    handleShippingResults(result);
                    showLoading2();
                }
                // Runs after either branch.
                dismissDialogs();
                hideKeyboard();
                break;
            default:
                break;
        }
    }

    @Subscribe(sticky = true)
    public void onErrorEvent(ApiResult event) {
        // Both error statuses close dialogs and show the communication error. 1903 also hides the
        // shipping loaders first, so the form can be used again.
        switch (event.getStatus()) {
            case 807:
                dismissDialogs();
                showCommunicationError(event);
                // Timber formats and logs this only when a tree is planted.
                timber.log.Timber.d("Error received.. Error code: %d", event.getErrorCode());
                break;
            case 1903:
                dismissDialogs();
                showLoading2();
                showCommunicationError(event);
                break;
            default:
                break;
        }
    }
}
