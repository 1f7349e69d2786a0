/*
 * Presenter for the shipping and payment screen. It keeps the sku, seller and price it was built
 * with, asks the injected SkuRequester for payment forms, and hands a received form to the
 * activity. Its services are injected from the app component in the constructor only when the app
 * instance exists.
 */
package br.com.miroro.ui.product;

import android.content.Context;

import javax.inject.Inject;

import br.com.miroro.WalmartApp;
import br.com.miroro.data.navigation.sku.PaymentForm;
import br.com.miroro.checkout.CheckoutGateway;
import br.com.miroro.sku.SkuRequester;

public class ShippingPaymentPresenter {

    private ShippingPaymentActivity activity;
    private long skuId;
    private String sellerId;
    private double price;

    @Inject SkuRequester paymentService;
    @Inject CheckoutGateway cartService;

    public ShippingPaymentPresenter(ShippingPaymentActivity shippingPaymentActivity, Context context, long skuId, String sellerId, double price) {
        this.skuId = skuId;
        this.sellerId = sellerId;
        this.price = price;
        this.activity = shippingPaymentActivity;
        // Without an app instance nothing is injected and both services stay null, so updateOrder
        // then does nothing.
        if (WalmartApp.getInstance() != null) {
            WalmartApp.getInstance().getAppComponent().inject(this);
        }
    }

    public void updateOrder(long skuId, String sellerId, double price) {
        if (paymentService != null) {
            // Nothing is returned here, and a form reaches the activity only through
            // showPaymentForm.
            paymentService.getSkuPaymentForms(skuId, sellerId, price);
        }
    }

    public void retryUpdate() {
        // The retry always resends the values given to the constructor, not those from any later
        // updateOrder call.
        updateOrder(skuId, sellerId, price);
    }

    public void showPaymentForm(PaymentForm form) {
        // A null form is ignored, and the activity keeps showing what it had.
        if (form != null) {
            activity.showPaymentForm(form);
        }
    }

    public void applyCoupon(String input, long orderId) {
        cartService.requestShippingPayment(input, orderId);
    }
}
