/*
 * Shows the checkout payment step: totals, delivered products, services and address, a coupon and
 * gift-card area, and tabs that swap payment child fragments into one container. There is always a
 * credit-card child, and a boleto child only in single-card mode. Confirmation and payment arrive
 * as Gson JSON in the arguments, are parsed in onCreate, and feed every binding made in
 * onCreateView. Coupon and gift-card requests go through CheckoutService with a ResponseCallback
 * built with 402 or 403. EventBus events whose status matches those numbers are routed to the
 * coupon or gift-card handlers. Those handlers redraw discounts through updateDiscounts and push
 * the new Payment to the visible child through updatePayment. The paymentTwoCards flag decides
 * whether boleto is offered, whether the two-card warning is shown and whether the coupon
 * description is hidden.
 */
package br.com.miroro.ui.checkout;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import br.com.miroro.WalmartApp;
import br.com.miroro.app.R;
import br.com.miroro.communication.retrofit.ResponseCallback;
import br.com.miroro.communication.retrofit.services.CheckoutService;
import br.com.miroro.data.checkout.CheckoutDelivery;
import br.com.miroro.data.checkout.Confirmation;
import br.com.miroro.data.checkout.Coupon;
import br.com.miroro.data.checkout.Installment;
import br.com.miroro.data.checkout.Payment;
import br.com.miroro.data.checkout.PaymentConfirmation;
import br.com.miroro.data.checkout.ProductNewCart;
import br.com.miroro.data.checkout.RemoteCart;
import br.com.miroro.data.checkout.Wallet;
import br.com.miroro.model.ApiResult;
import br.com.miroro.model.PendingResult;
import br.com.miroro.tracking.AnalyticsTracker;
import br.com.miroro.tracking.DefaultNavigationTracker;
import br.com.miroro.ui.TitledFragment;
import br.com.miroro.ui.views.GenericPopupDialog;
import br.com.miroro.ui.views.MessageBox;
import br.com.miroro.util.AppStorage;
import br.com.miroro.util.AppUtils;
import br.com.miroro.util.FormValidator;
import br.com.miroro.util.JsonUtils;
import br.com.miroro.util.SessionManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as its own click listener for the address, product, coupon and back-to-single-card buttons,
 * and as the coupon dialog's submit target.
 */
public class CheckoutPaymentFragment extends TitledFragment implements View.OnClickListener, CouponDialogFragment.CouponSubmitListener {

    /**
     * Starts true, but onCreate replaces it with the argument (default false) and then with any
     * saved state.
     */
    public boolean paymentTwoCards = true;

    private Confirmation confirmation;
    private Payment payment;

    /**
     * Created anew on each showCouponDialog call and null until the dialog is first opened, which
     * showCouponMessage checks for.
     */
    private CouponDialogFragment couponDialog;

    /**
     * Last code submitted through the coupon dialog, reused when messages are shown back in that
     * dialog.
     */
    private String couponCode;

    private CreditCardPaymentFragment installmentsFragment;
    private BoletoPaymentFragment boletoFragment;

    private RelativeLayout discountLayout;
    private LinearLayout couponDescLayout;
    private LinearLayout twoCardsWarningLayout;
    private RelativeLayout couponErrorLayout;
    private ImageButton deleteDiscountsButton;
    private TextView cartDiscountsLabel;
    private TextView cartDiscountsText;
    private TextView directDiscountsText;
    private TabLayout paymentTabs;
    private TextView couponButton;
    private TextView couponErrorText;
    /**
     * Wallet taken from the first Payment; updatePayment puts it back when a later Payment arrives
     * without one.
     */
    private Wallet wallet;

    /**
     * This and the next three fields are filled by the members injector during onCreate, so they
     * are null before that call.
     */
    EventBus eventBus;

    CheckoutService checkoutService;

    SessionManager cartManager;

    AppStorage configManager;

    /**
     * Serialises both objects to JSON arguments, so onCreate rebuilds deserialised copies of them.
     * When confirmation is null no arguments are set and the fragment has no payment data. When it
     * is not null, payment must be non-null, because its cart supplies the item count and
     * installments first.
     */
    public static CheckoutPaymentFragment newInstance(Confirmation confirmation, Payment payment, boolean twoCards) {
        CheckoutPaymentFragment fragment = new CheckoutPaymentFragment();
        if (confirmation != null) {
            confirmation.productsQuantity = payment.cart.getItensCountNoServices();
            confirmation.installmentsInfo = payment.cart.installments;
            // A fresh fragment has no arguments yet, so a new Bundle is made here in that case.
            Bundle args = fragment.getArguments();
            if (args == null) {
                args = new Bundle();
            }

            args.putString("confirmation_object", JsonUtils.gson.toJson(confirmation));
            args.putString("payment_object", JsonUtils.gson.toJson(payment));
            args.putBoolean("payment_two_cards", twoCards);
            fragment.setArguments(args);
        }
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before registration, because eventBus is one of the injected fields.
        WalmartApp.getInstance().getAppComponent().inject(this);
        if (eventBus != null && !eventBus.isRegistered(this)) {
            eventBus.register(this);
        }

        Bundle arguments = getArguments();
        if (arguments != null) {
            String confirmation = arguments.getString("confirmation_object");
            // Only a non-empty confirmation string loads the data; payment_object is then expected
            // to be present as well, since payment.wallet is read right after.
            if (confirmation != null && confirmation.length() > 0) {
                this.confirmation = JsonUtils.fromJson(confirmation, Confirmation.class);
                this.payment = JsonUtils.fromJson(arguments.getString("payment_object"), Payment.class);
                this.paymentTwoCards = arguments.getBoolean("payment_two_cards", false);
                this.wallet = payment.wallet;

            }
        }

        // A saved flag overrides the argument, so a switch to single card made with the back
        // button survives recreation. The inner check assigns only when the two values differ,
        // which leaves the same end result.
        if (savedInstanceState != null) {
            boolean restoreTwoByCards = savedInstanceState.getBoolean("payment_two_cards", false);
            if (restoreTwoByCards != this.paymentTwoCards) {
                this.paymentTwoCards = savedInstanceState.getBoolean("payment_two_cards", false);
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.checkout_payment_fragment, container, false);


        cartDiscountsLabel = (TextView) rootView.findViewById(R.id.txtLabelCartDiscounts);
        couponButton = (TextView) rootView.findViewById(R.id.btnCartCoupon);
        deleteDiscountsButton = (ImageButton) rootView.findViewById(R.id.imbDeleteDiscounts);
        couponErrorLayout = (RelativeLayout) rootView.findViewById(R.id.lytCouponError);
        couponErrorText = (TextView) rootView.findViewById(R.id.txtLabelCouponError);
        discountLayout = (RelativeLayout) rootView.findViewById(R.id.lytDiscount);
        cartDiscountsText = (TextView) rootView.findViewById(R.id.txtCartDiscounts);
        directDiscountsText = (TextView) rootView.findViewById(R.id.txtDirectDiscounts);
        couponDescLayout = (LinearLayout) rootView.findViewById(R.id.lyCouponDesc);

        // Totals and the coupon area are bound only with an attached activity, and the cast
        // assumes a CheckoutActivity host.
        if (getActivity() != null) {
            CheckoutActivity activity = (CheckoutActivity) getActivity();
            activity.bindPaymentTotals(rootView, confirmation);
            if (paymentTwoCards) {
                couponDescLayout.setVisibility(View.GONE);
                // In two-card mode, a gift card already on the cart is sent again with the same
                // flagged Coupon the delete-discounts button sends, and its reply takes the 403
                // gift-card path. With no gift card, discounts are drawn straight from the cart.
                if (payment.cart.giftCards != null && payment.cart.giftCards.length > 0) {
                    applyCoupon(new Coupon(payment.cart.giftCards[0].redemptionCode, true));
                } else {
                    updateDiscounts(payment.cart);
                }

            } else {
                couponDescLayout.setVisibility(View.VISIBLE);
                updateDiscounts(payment.cart);
            }
            activity.showSubjectList();
        }

        ImageView titleImage = (ImageView) getActivity().findViewById(R.id.img_toolbar);
        titleImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.img_payment_navbar));

        LinearLayout lytDeliveryProducts = (LinearLayout) rootView.findViewById(R.id.lytDeliveryProducts);

        couponButton.setOnClickListener(this);
        rootView.findViewById(R.id.btnPaymentBackSingleCard).setOnClickListener(this);
        rootView.findViewById(R.id.btnEditProducts).setOnClickListener(this);
        rootView.findViewById(R.id.btnEditShipping).setOnClickListener(this);
        rootView.findViewById(R.id.bntChangeAddress).setOnClickListener(this);

        TextView txtItensCount = (TextView) rootView.findViewById(R.id.txtItensCount);

        // Configuration can hide the coupon entry point; updateDiscounts repeats the same check
        // whenever it brings the button back.
        if (!configManager.isShowCoupon()) {
            couponButton.setVisibility(View.GONE);
        }

        twoCardsWarningLayout = (LinearLayout) rootView.findViewById(R.id.lytPaymentTwoCardsWarning);

        // Html.fromHtml with a mode flag only exists from API 24, so older devices use the
        // one-argument form.
        Spanned htmlText;
        if ((Build.VERSION.SDK_INT >= 24)) {
            htmlText = Html.fromHtml(getString(R.string.checkout_payment_switch_single_card_warning), Html.FROM_HTML_MODE_LEGACY);
        } else {
            htmlText = Html.fromHtml(getString(R.string.checkout_payment_switch_single_card_warning));
        }

        TextView txtPaymentTwoCardsWarning = (TextView) twoCardsWarningLayout.findViewById(R.id.txtPaymentTwoCardsWarning);
        txtPaymentTwoCardsWarning.setText(htmlText);
        twoCardsWarningLayout.setVisibility(paymentTwoCards ? View.VISIBLE : View.GONE);
        CheckoutActivity activity = (CheckoutActivity) getActivity();
        lytDeliveryProducts.removeAllViews();
        // The container is cleared first; each selected delivery then adds its product rows, and
        // service products are appended after them.
        CheckoutDelivery.SelectedDeliveries[] selectedDeliveries = confirmation.getDeliveries();
        if (txtItensCount != null) {
            txtItensCount.setText(getItemsTitle());
        }
        if (activity != null) {
            for (CheckoutDelivery.SelectedDeliveries delivery : selectedDeliveries) {
                activity.bindDeliveryProducts(inflater, delivery, lytDeliveryProducts);
            }
            activity.bindServiceProducts(inflater, lytDeliveryProducts, payment);
            activity.bindAddressCard(((CheckoutActivity) getActivity()).getNewAddress(), rootView.findViewById(R.id.lytPaymentAddressCard));
        }
        // Both child fragments are built before the tab listener is set, because the listener
        // swaps these same instances into lyt_payments_content.
        createInstallmentsFragment();
        createBoletoFragment();

        paymentTabs = (TabLayout) rootView.findViewById(R.id.tab_payments);

        // Selecting a tab marks its custom view and title selected, then replaces the content
        // container with the child fragment matching the tab tag. Switching to boleto also clears
        // card data held by the card fragment.
        paymentTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                assert tab.getCustomView() != null;
                tab.getCustomView().setSelected(true);
                tab.getCustomView().findViewById(R.id.tabTitle).setSelected(true);
                if (tab.getTag() != null && tab.getTag().equals("credit-card")) {
                    getChildFragmentManager().beginTransaction()
                            .replace(R.id.lyt_payments_content, installmentsFragment, "credit-card")
                            .commit();
                } else if (tab.getTag().equals("boleto")) {
                    getChildFragmentManager().beginTransaction()
                            .replace(R.id.lyt_payments_content, boletoFragment, "boleto")
                            .commit();
                    if (installmentsFragment != null) {
                        installmentsFragment.clearCards();
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    tab.getCustomView().setSelected(false);
                }
                tab.getCustomView().findViewById(R.id.tabTitle).setSelected(false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Records that the payment screen was shown, with the payment key set to 1.
        Map<String, Object> data = new HashMap<>();
        if (activity != null) data.put(activity.getString(R.string.key_payment), 1);
        if (activity != null) {
            AnalyticsTracker.getInstance().trackEvent(activity.getString(R.string.tag_payment), data);
        }

        // Tab 0 is always the card tab because setupPaymentTabs adds it first; any other position
        // is boleto, the only other tab.
        rootView.findViewById(R.id.btnFinishOrder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (paymentTabs.getSelectedTabPosition() == 0) {
                    installmentsFragment.confirmPayment();

                } else {
                    boletoFragment.sendPaymentInfo();
                }
            }
        });
        // Runs after the listener is attached, so selecting the first tab (TabLayout selects the
        // first tab added to an empty layout) loads the card fragment into the container.
        setupPaymentTabs();
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Persists the mode so onCreate can restore it after recreation.
        outState.putBoolean("payment_two_cards", paymentTwoCards);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // Paired with the registration in onCreate, so events stop reaching the fragment once it
        // is destroyed.
        if (eventBus != null && eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Builds a comma-separated, lower-cased item list for analytics: services as garantia;sku when
     * isService is true, other items as sellerName;sku when it is false. Example: items [seller
     * Loja sku 12, service sku 34] with isService false give loja;12, after the loop, because item
     * 0 is not the array's last element, and loja;12 after trimming.
     */
    public String buildProductsParam(boolean isService) {
        StringBuilder productsBuilder = new StringBuilder();
        ProductNewCart[] products = payment.cart.receivedItems;
        for (int ii = 0; ii < products.length; ii++) {
            ProductNewCart product = products[ii];
            String productString;
            if (isService && product.service) {
                productString = String.format(Locale.getDefault(), "%s;%d", "garantia", product.sku).toLowerCase(Locale.US);
                productsBuilder.append(productString);
                if (ii != products.length - 1) {
                    productsBuilder.append(",");
                }
            }
            if (!isService && !product.service) {
                productString = String.format(Locale.getDefault(), "%s;%d", product.sellerName, product.sku).toLowerCase(Locale.US);
                productsBuilder.append(productString);
                if (ii != products.length - 1) {
                    productsBuilder.append(",");
                }
            }
        }

        String productsString = productsBuilder.toString();

        // A comma is added after every matched item except the array's final element, so only the
        // last matched item can leave a trailing comma, and at most one needs removing.
        if (productsString.endsWith(",")) {
            productsString = productsString.substring(0, productsString.length() - 1);
        }

        return productsString;
    }

    /**
     * Replaces the current Payment and restores the saved wallet if the new one lacks it. It then
     * refreshes the confirmation's quantity, installments and chosen installment. The Payment is
     * passed only to whichever child fragment is visible, before discounts and totals are redrawn.
     */
    public void updatePayment(Payment payment) {
        this.payment = payment;
        if (this.payment.wallet == null && this.wallet!=null) {
            this.payment.wallet = this.wallet;
        }
        confirmation.productsQuantity = this.payment.cart.getItensCountNoServices();
        confirmation.installmentsInfo = payment.cart.installments;
        confirmation.setPaymentInstallment(payment.installment);
        if (installmentsFragment.isVisible()) {
            installmentsFragment.setPayment(payment);
        } else if (boletoFragment.isVisible()) {
            View txtPaymentInstallments = rootView.findViewById(R.id.txtPaymentInstallments);
            if (txtPaymentInstallments != null) {
                txtPaymentInstallments.setVisibility(View.GONE);
            }
            boletoFragment.setPayment(payment);
        }
        updateDiscounts(this.payment.cart);
        if (getActivity() != null) {
            ((CheckoutActivity) getActivity()).bindPaymentTotals(rootView, confirmation);
        }
    }

    /**
     * Passes the integer total and services amounts from the confirmation plus the current mode.
     * The instance is kept and reused by tab switches and by updatePayment.
     */
    private void createInstallmentsFragment() {
        installmentsFragment = CreditCardPaymentFragment.newInstance(
            payment,
            confirmation.getIntTotalAmount(),
            confirmation.getIntServicesAmount(),
            paymentTwoCards);
    }

    private void createBoletoFragment() {
        boletoFragment = BoletoPaymentFragment.newInstance(
            payment,
            confirmation.getIntTotalAmount());
    }

    /**
     * Clears and rebuilds the tabs, so it can run again after the mode changes without duplicating
     * them. The card tab is always at position 0. The boleto tab is added at position 1 only in
     * single-card mode, and only when the payment lists at least one boleto type.
     */
    public void setupPaymentTabs() {
        paymentTabs.removeAllTabs();
        final TabLayout.Tab tabAt0 = paymentTabs.newTab();
        tabAt0.setCustomView(createTabView(0));
        tabAt0.setTag((Object) "credit-card");
        paymentTabs.addTab(tabAt0);

        // boleto is only offered when paying with a single card
        if (!paymentTwoCards
              && payment.paymentTypes.boleto != null
              && payment.paymentTypes.boleto.length > 0) {
            paymentTabs.addTab(paymentTabs.newTab().setCustomView(createTabView(1)).setTag((Object) "boleto"));
        }
    }

    @Override
    protected String getTitle() {
        return getActivity().getString(R.string.checkout_payment);
    }

    /**
     * Handles the buttons wired in onCreateView; the cast assumes a CheckoutActivity host.
     */
    @Override
    public void onClick(View v) {
        CheckoutActivity activity = (CheckoutActivity) getActivity();

        switch (v.getId()) {
            case R.id.bntChangeAddress:

                DefaultNavigationTracker.getInstance().trackEvent(getString(R.string.button_name_editar_dados_de_entrega));
                activity.showAddressList(true);
                break;
            case R.id.btnEditProducts:
                DefaultNavigationTracker.getInstance().trackEvent(getString(R.string.button_name_editar_produtos));
                activity.goToCart(true);
                break;
            // Leaves two-card mode. The card fragment gets the new flag and is marked pending, and
            // the warning is hidden. The tabs are then rebuilt so boleto can appear, and the
            // coupon description is shown again.
            case R.id.btnPaymentBackSingleCard:
                DefaultNavigationTracker.getInstance().trackEventWithFlag(getString(R.string.event_details_warranty_payment_changed), false);
                paymentTwoCards = false;
                installmentsFragment.setTwoCardsFlag(paymentTwoCards);
                installmentsFragment.markAsTwoCardsPending();
                if (twoCardsWarningLayout != null) {
                    twoCardsWarningLayout.setVisibility(View.GONE);
                }
                setupPaymentTabs();
                installmentsFragment.setTwoCards(paymentTwoCards);
                couponDescLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.btnCartCoupon:
                showCouponDialog();
                break;
            default:

        }
    }

    @Override
    protected String getScreenName() {
        return getString(R.string.screen_name_checkout_payment);
    }

    /**
     * Chooses which analytics events follow a ToggleState. In two-card mode, enabled fires the
     * product event and disabled the warranty event. In single-card mode the product event always
     * fires, and the warranty event fires too when the cart holds a service item. state.visible
     * selects the error variants, and any exception while tracking is caught and dropped.
     */
    @Subscribe
    public void onOpenCardIOEvent(ToggleState state) {
        try {
            if (paymentTwoCards) {
                if (state.enabled) {
                    trackProductEvent(state.visible);
                } else {
                    trackWarrantyEvent(state.visible);
                }
            } else {
                trackProductEvent(state.visible);
                if (hasServiceItems()) {
                    trackWarrantyEvent(state.visible);
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * Flags the host activity for a cart reload, then sends the warranty tag with the list of
     * service items; isRetry true swaps in the error tag and key.
     */
    private void trackWarrantyEvent(boolean isRetry) {

        if (this.getActivity() != null && this.getActivity() instanceof CheckoutActivity) {
            ((CheckoutActivity) this.getActivity()).setCartReloadPending(true);
        }

        int tagId = isRetry ? R.string.tag_payment_warranty_error : R.string.tag_payment_warranty;
        int keyId = isRetry ? R.string.key_payment_warranty_error : R.string.key_payment_warranty;

        String products = buildProductsParam(true);

        Map<String, Object> data = new HashMap<>(1);
        data.put(getString(R.string.key_product), products);
        data.put(getContext().getString(keyId), 1);
        AnalyticsTracker.getInstance().trackEvent(getContext().getString(tagId), data);
    }

    /**
     * Same shape as trackWarrantyEvent, but it flags a cart retry instead of a reload and lists
     * the non-service items.
     */
    private void trackProductEvent(boolean isRetry) {
        Map<String, Object> data = new HashMap<>(1);

        if (this.getActivity() != null && this.getActivity() instanceof CheckoutActivity) {
            ((CheckoutActivity) this.getActivity()).setCartRetryPending(true);
        }

        int tagId = isRetry ? R.string.tag_payment_product_error : R.string.tag_payment_product;
        int keyId = isRetry ? R.string.key_payment_product_error : R.string.key_payment_product;

        String products = buildProductsParam(false);

        data.put(getString(R.string.key_product), products);
        data.put(getContext().getString(keyId), 1);
        AnalyticsTracker.getInstance().trackEvent(getContext().getString(tagId), data);
    }

    /**
     * Returns true as soon as one received item is a service, and false for an empty list.
     */
    public boolean hasServiceItems() {
        boolean isRetryEvent = false;
        ProductNewCart[] products = payment.cart.receivedItems;
        for (ProductNewCart product : products) {
            if (product.service) {
                isRetryEvent = true;
                break;
            }

        }
        return isRetryEvent;
    }

    /**
     * Shows the default message, then sends the cart id, token and coupon. The 403 given to the
     * callback matches the gift-card case in onSuccessEvent and onErrorEvent.
     */
    public void applyCoupon(Coupon coupon) {
        showDefaultMessage();

        String cartId = cartManager.getCartId();
        String token = cartManager.getCartToken();

        checkoutService.selectDeliveryPaymentWithCompleteCart(cartManager.getCartId(), cartManager.getCartToken(), coupon)
            .enqueue(new ResponseCallback<Payment>(403));
    }

    /**
     * Every PendingResult on the bus hides the loading state. Only statuses 402 and 403 are
     * handled, as coupon and gift-card replies, and the body is cast to Payment for both.
     */
    @Subscribe
    public void onSuccessEvent(PendingResult pendingResult) {
        hideLoading();
        switch (pendingResult.getStatus()) {
            case 402:
                Payment payment = (Payment) pendingResult.getBody();
                handleCouponResponse(payment);
                break;
            case 403:
                Payment payment1 = (Payment) pendingResult.getBody();
                handleGiftCardResponse(payment1);
                break;
            default:
                break;
        }

    }

    /**
     * Unlike success events, loading is hidden only for the two handled statuses, and every other
     * status is ignored here.
     */
    @Subscribe
    public void onErrorEvent(ApiResult apiResult) {
        switch (apiResult.getStatus()) {
            case 402:
                hideLoading();
                onCouponApplyFailed();
                break;
            case 403:
                hideLoading();
                showRemoveCouponError();
                break;
            default:
                break;
        }

    }

    /**
     * Discounts are redrawn first in every case. When the reply reports a new coupon or gift card,
     * the visible payment child is refreshed, the Payment is adopted through updatePayment and the
     * dialog is closed. Otherwise voucher codes, or else a generic invalid message, are shown in
     * the dialog.
     */
    private void handleCouponResponse(Payment newPaymentInfo) {
        updateDiscounts(newPaymentInfo.cart);

        if (newPaymentInfo.cart.newCouponAdded || newPaymentInfo.cart.newGiftCardAdded) {
            if (installmentsFragment != null && installmentsFragment.isVisible()) {
                installmentsFragment.refreshCards();
                installmentsFragment.enableCards();
            } else if (boletoFragment != null && boletoFragment.isVisible()) {
                boletoFragment.sendBoletoPayment();
            }
            updatePayment(newPaymentInfo);
            couponDialog.dismiss();
        } else if (newPaymentInfo.cart.voucherStatus != null && newPaymentInfo.cart.voucherStatus.length > 0) {
            handleVoucherErrors(newPaymentInfo.cart.voucherStatus);
        } else {
            showCouponMessage(couponCode, null);
        }
    }

    /**
     * Only the listed code produces a message, using the valid_coupon text; other codes leave the
     * dialog unchanged, and the loop stops at the first match.
     */
    private void handleVoucherErrors(String[] voucherErrors) {
        for (String voucherErrorCode : voucherErrors) {
            if (voucherErrorCode.equalsIgnoreCase("COUPON_ALLOWED_ONLY_FOR_WALMART")) {
                showCouponMessage(couponCode, getString(R.string.valid_coupon));
                break;
            }
        }
    }


    /**
     * An empty gift-card list after the request shows the remove-coupon error. Otherwise the card
     * child is refreshed when visible and the new Payment is adopted; no boleto refresh is done on
     * this path.
     */
    private void handleGiftCardResponse(Payment newPaymentInfo) {
        updateDiscounts(newPaymentInfo.cart);
        if (newPaymentInfo.cart.giftCards == null || newPaymentInfo.cart.giftCards.length == 0) {
            showRemoveCouponError();
        } else {
            if (installmentsFragment != null && installmentsFragment.isVisible()) {
                installmentsFragment.refreshCards();
                installmentsFragment.enableCards();
            }
            updatePayment(newPaymentInfo);
        }
    }

    private void showRemoveCouponError() {
        new MessageBox(getActivity())
              .show(MessageBox.MessageType.ERROR, R.string.remove_coupon_error);
    }

    /**
     * Redraws the discount area from the cart; a null cart changes nothing. The delete button is
     * re-bound on each call so it acts on this cart's first gift card. A gift card with a discount
     * shows the masked code and amount, and a gift card alone shows the code with no amount. A
     * discount alone shows the direct discount with the coupon button, and with neither both are
     * hidden.
     */
    private void updateDiscounts(RemoteCart cart) {
        if (cart != null) {
            deleteDiscountsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cart.giftCards != null && cart.giftCards.length > 0) {
                        applyCoupon(new Coupon(cart.giftCards[0].redemptionCode, true));
                    }
                }
            });

            // Only the first removed gift card is reported, with its code masked.
            if (cart.removedGiftCards != null && cart.removedGiftCards.length > 0) {
                couponErrorText.setText(String.format(getString(R.string.checkout_coupon_error),
                      AppUtils.maskDocument(cart.removedGiftCards[0].redemptionCode)));
                couponErrorLayout.setVisibility(View.VISIBLE);
            } else {
                couponErrorLayout.setVisibility(View.GONE);
            }

            // Example: totalNominalDiscount 0 with one gift card skips this branch and lands in
            // the next one, which shows the code with an empty amount.
            if (cart.amounts.totalNominalDiscount > 0 &&
                  cart.giftCards != null && cart.giftCards.length > 0) {

                directDiscountsText.setVisibility(View.GONE);
                discountLayout.setVisibility(View.VISIBLE);
                cartDiscountsLabel.setText(getString(R.string.checkout_coupon) + " " +
                      AppUtils.maskDocument(cart.giftCards[0].redemptionCode));

                cartDiscountsText.setText(String.format("- R$ %s",
                      FormValidator.formatCurrency(
                            AppUtils.centsToReais(cart.amounts.totalNominalDiscount))));

                couponButton.setVisibility(View.GONE);
            } else if (cart.giftCards != null && cart.giftCards.length > 0) {

                directDiscountsText.setVisibility(View.GONE);
                discountLayout.setVisibility(View.VISIBLE);
                cartDiscountsLabel.setText(String.format(getString(R.string.checkout_coupon) + " %s",
                      AppUtils.maskDocument(cart.giftCards[0].redemptionCode)));
                cartDiscountsText.setText("");

                couponButton.setVisibility(View.GONE);
            } else if (cart.amounts.totalNominalDiscount > 0) {
                discountLayout.setVisibility(View.GONE);
                couponButton.setVisibility(configManager.isShowCoupon() ? View.VISIBLE : View.GONE);
                directDiscountsText.setVisibility(View.VISIBLE);
                directDiscountsText.setText(String.format("- R$ %s",
                      FormValidator.formatCurrency(
                            AppUtils.centsToReais(cart.amounts.totalNominalDiscount))));
            } else {
                directDiscountsText.setVisibility(View.GONE);
                discountLayout.setVisibility(View.GONE);
                couponButton.setVisibility(configManager.isShowCoupon() ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Coupon request failures reuse the generic invalid message in the dialog.
     */
    private void onCouponApplyFailed() {
        showCouponMessage(couponCode, null);
    }

    @Override
    public String getFragmentName() {
        return "PaymentFragment";
    }

    /**
     * Stores the code for later dialog messages. An empty code shows the generic error without a
     * request; any other code is sent unflagged with 402, the number the coupon cases in both
     * event handlers switch on.
     */
    @Override
    public void onCouponSubmit(String couponCode) {
        this.couponCode = couponCode;
        if (couponCode.length() > 0) {
            String cartId = cartManager.getCartId();
            String token = cartManager.getCartToken();

            checkoutService.selectDeliveryPaymentWithCompleteCart(cartManager.getCartId(), cartManager.getCartToken(), new Coupon(couponCode, false))
                .enqueue(new ResponseCallback<Payment>(402));
        } else {
            showCouponMessage(couponCode, null);
        }

    }

    /**
     * Position 0 builds the card tab; every other position builds the boleto tab.
     */
    public View createTabView(int position) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.payment_tab_layout, null);
        TextView textView = (TextView) v.findViewById(R.id.tabTitle);
        ImageView icon = (ImageView) v.findViewById(R.id.tabIcon);

        if (position == 0) {
            textView.setText(R.string.checkout_payment_tab_card_title);
            icon.setImageResource(R.drawable.ic_credit_card);
        } else {
            textView.setText(R.string.checkout_payment_tab_boleto_title);
            icon.setImageResource(R.drawable.ic_bank_slip_on_off);
        }
        return v;
    }

    /**
     * Counts items from the session's remote cart, not from payment.cart. A missing cart or item
     * list, or a count of 0, gives an empty string. A count of 1 uses the singular format and 2 or
     * more the plural, each filled with the count, so 3 formats cart_title_products_many with 3.
     */
    protected String getItemsTitle() {
        String text = "";
        if (getActivity() != null) {
            int itensCount = 0;
            RemoteCart cart = cartManager.getRemoteCart();

            int formatStringId = 0;
            String productLabel = "";

            if (cart != null && cart.cartItems != null) {
                itensCount = cart.getItensCount();
                if (itensCount == 1) {
                    formatStringId = R.string.cart_title_products_single;
                } else if (itensCount > 1) {
                    formatStringId = R.string.cart_title_products_many;
                }
            }

            if (formatStringId != 0) {
                productLabel = String.format(getActivity().getString(formatStringId), itensCount);
            }

            text += productLabel;
        }
        return text;
    }

    /**
     * A new dialog is made on every call and replaces the field, so later messages go to the most
     * recent one.
     */
    private void showCouponDialog() {
        FragmentManager manager = getActivity().getSupportFragmentManager();
        couponDialog = CouponDialogFragment.newInstance();
        couponDialog.setListener(this);
        couponDialog.show(manager, "SCouponCodeCalculate");
    }

    /**
     * Only a visible dialog is updated; a null message falls back to the invalid coupon or gift
     * card text.
     */
    public void showCouponMessage(String couponCode, String message) {
        if (couponDialog != null && couponDialog.isVisible()) {
            couponDialog.setCouponCode(couponCode);
            if (message != null) {
                couponDialog.showError(message);
            } else {
                couponDialog.showError(getString(R.string.invalid_coupon_or_giftcard));
            }
        }
    }

    /**
     * This screen provides no popup dialog and returns null.
     */
    @Override
    public GenericPopupDialog createDialog(String title, String message, String[] buttons) {
        return null;
    }

    /**
     * Contract for reporting a selected payment type and a confirmed payment with its PaymentInfo
     * entries.
     */
    public interface PaymentSelectionListener {
        void onPaymentTypeSelected(Installment.PaymentTypeDTO paymentTypeDTO);
        void onPaymentConfirmed(PaymentConfirmation.PaymentInfo[] paymentInfos, Payment payment);
    }

}
