/*
 * Shows the checkout cart screen. renderCart takes a RemoteCart and fills a ListView with a
 * header, the cart items and a footer holding shipping, discounts, totals, installments and a card
 * promotion. Clicks open postal code and coupon dialogs, whose submissions come back through the
 * listener interfaces. Coupon changes are sent with checkoutService, and their results arrive on
 * the EventBus subscribers, so the fragment registers on the bus in onCreateView and unregisters
 * in onDestroy. Cart changes, shipping and checkout go through CheckoutActivity. The views must be
 * found in onCreateView before renderCart runs, and the footer and adapter are attached in
 * onActivityCreated.
 */
package br.com.miroro.ui.checkout;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.miroro.WalmartApp;
import br.com.miroro.app.R;
import br.com.miroro.communication.retrofit.ResponseCallback;
import br.com.miroro.communication.retrofit.services.CheckoutService;
import br.com.miroro.data.checkout.Coupon;
import br.com.miroro.data.checkout.ProductNewCart;
import br.com.miroro.data.checkout.RemoteCart;
import br.com.miroro.data.pojo.UpdateCartError;
import br.com.miroro.model.ApiResult;
import br.com.miroro.model.PendingResult;
import br.com.miroro.tracking.AnalyticsTracker;
import br.com.miroro.tracking.DefaultNavigationTracker;
import br.com.miroro.ui.TitledFragment;
import br.com.miroro.ui.WalmartActivity;
import br.com.miroro.ui.views.GenericPopupDialog;
import br.com.miroro.ui.views.MessageBox;
import br.com.miroro.ui.views.Popup;
import br.com.miroro.util.AppStorage;
import br.com.miroro.util.AppUtils;
import br.com.miroro.util.FormValidator;
import br.com.miroro.util.SessionManager;

import butterknife.ButterKnife;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as the listener for its own dialogs: PostalCodeDialogFragment calls onPostalCodeSubmit and
 * CouponDialogFragment calls onCouponSubmit.
 */
public class CartFragment extends TitledFragment implements View.OnClickListener, PostalCodeDialogFragment.PostalCodeListener,
        CouponDialogFragment.CouponSubmitListener {

    /**
     * Created in onCreateView only when an activity is attached; updateItems, removeItem and
     * updateItemQuantity use it without a null check.
     */
    private CartAdapter adapter;
    private View cartFooter;
    private View completeOrderLayout;
    private ListView cartListView;
    private TextView totalItemsView;
    /**
     * Set when proceedToCheckout opens the login screen, so the next onResume skips checkRetryCart
     * once and clears the flag.
     */
    private boolean returnFromLogin = false;
    private TextView shippingValueView;
    private TextView totalView;
    private TextView shippingZipView;
    private ImageButton shippingZipButton;
    private TextView shippingCalcZipView;
    private View calculateShippingButton;
    private View couponButton;
    /**
     * Holds the most recently shown postal code dialog, so renderCart can dismiss it and
     * showPostalCodeError can write into it.
     */
    private PostalCodeDialogFragment postalCodeDialog;
    private CouponDialogFragment couponDialog;
    /**
     * Set on each postal code submit. renderCart reads it when shipping stays unresolved and
     * clears it only after showing the error.
     */
    private boolean retryPostalCode = false;
    /**
     * Once set by onPostalCodeSubmit it is never cleared here, so later renders take the
     * calculated-shipping branch whenever the cart has no errors.
     */
    private boolean postalCodeSubmitted = false;
    /**
     * renderCart resets this to false before building the title, so setHideItemCount only affects
     * buildTitle calls made before the next render.
     */
    private boolean hideItemCount = false;
    private View shippingCalculatedZipLayout;
    private View shippingCalcLayout;
    private View shippingValueLayout;
    private View completeOrderButton;
    private View emptyView;
    private View shadowView;
    private TextView emptyButton;
    private TextView discountsView;
    private TextView directDiscountsView;
    private TextView labelDiscounts;
    private View discountLayout;
    private ImageView toolbarImage;
    private View couponErrorLayout;
    private TextView couponErrorLabel;
    private ImageButton deleteDiscountsButton;
    /**
     * The last code passed to onCouponSubmit, written back into the dialog when the coupon is
     * rejected.
     */
    private String couponCode;
    private View bankSlipSeparator;
    private View paymentBankSlipTotal;
    private TextView bankSlipPriceView;
    private TextView subtotalView;
    private TextView productsTotalView;
    private TextView installmentsView;
    /**
     * Copied from the cart in renderCart. A true value makes the complete-order button show the
     * checkout error instead of proceeding.
     */
    private boolean serverError = false;
    /**
     * Dismissed and cleared in onStop so the popup does not outlive the visible screen.
     */
    private Popup errorPopup;
    /**
     * onCreateView calls inject(this) on the app component before first using these public fields;
     * eventBus is dereferenced right after without a null check.
     */
    public SessionManager sessionManager;
    public CheckoutService checkoutService;
    public EventBus eventBus;
    public AppStorage appStorage;
    private LinearLayout creditCardSeparator;
    private RelativeLayout creditCardPromotion;
    private TextView creditCardPromotionDescView;
    private TextView creditCardPromotionInstallmentsView;

    public CartFragment() {
    }

    @Override
    public String getFragmentName() {
        return "CartFragment";
    }

    /**
     * Sends a coupon change for the current cart. The delete-discount button uses it with a Coupon
     * flagged true to remove a gift card. The 401 given to ResponseCallback is the value that
     * onSuccessEvent and onErrorEvent route to gift card removal handling.
     */
    public void applyCoupon(Coupon coupon) {
        showDefaultMessage();

        String id = sessionManager.getCartId();
        String token = sessionManager.getCartToken();

        checkoutService.updateCart(sessionManager.getCartId(), sessionManager.getCartToken(), coupon)
                .enqueue(new ResponseCallback<RemoteCart>(401));
    }

    /**
     * Routes successful update results by status. 400 is the value used for coupon submissions and
     * 401 the value used for removals; any other status is ignored.
     */
    @Subscribe
    public void onSuccessEvent (PendingResult pendingResult) {
        switch (pendingResult.getStatus()) {
            case 400:
                hideLoading();
                handleCouponResponse((RemoteCart) pendingResult.getBody());
                break;
            case 401:
                hideLoading();
                handleGiftCardRemoval((RemoteCart) pendingResult.getBody());
                break;
            default:
                break;
        }
    }

    /**
     * Error counterpart of onSuccessEvent. For 400 only the coupon row is refreshed from the
     * parsed error cart. For 401 the removal result is handled only when the error body holds a
     * cart.
     */
    @Subscribe
    public void onErrorEvent (ApiResult apiResult) {
        switch (apiResult.getStatus()) {
            case 400:
                handleUpdateError(apiResult.parseBody(UpdateCartError.class));
                break;
            case 401:
                UpdateCartError updateCartError = apiResult.parseBody(UpdateCartError.class);
                if (updateCartError != null && updateCartError.getCart() != null)
                    handleGiftCardRemoval(updateCartError.getCart());
                break;
            default:
                break;
        }
    }

    /**
     * Returns false when no postal code dialog has been created yet.
     */
    public boolean isPostalDialogShowing() {
        return postalCodeDialog != null ? postalCodeDialog.isVisible() : false;
    }

    /**
     * Three outcomes. A newly added coupon or gift card hands the cart to the activity and closes
     * the dialog. A non-empty voucherStatus is checked for known statuses. Anything else shows the
     * generic invalid-coupon message.
     */
    private void handleCouponResponse(RemoteCart result) {
        updateCouponView(result);

        // couponDialog is set here because the 400 request only starts from onCouponSubmit, which
        // the coupon dialog calls.
        if(result.newCouponAdded || result.newGiftCardAdded) {
            ((CheckoutActivity) getActivity()).onCartReceived(result, false);
            couponDialog.dismiss();
        }
        else if (result.voucherStatus != null && result.voucherStatus.length > 0) {
            handleVoucherStatus(result.voucherStatus);
        }
        else {
            showCouponError(couponCode, null);
        }

    }

    /**
     * Compares case-insensitively and stops at the first match. For example, ["OTHER",
     * "COUPON_ALLOWED_ONLY_FOR_WALMART"] shows the valid_coupon message once; an array with no
     * match shows nothing and leaves the dialog as it is.
     */
    private void handleVoucherStatus(String[] voucherStatus) {
        for (String status: voucherStatus) {
            if (status.equalsIgnoreCase("COUPON_ALLOWED_ONLY_FOR_WALMART")) {
                String message = getString(R.string.valid_coupon);
                showCouponError(couponCode, message);
                break;
            }
        }

    }

    /**
     * Passes the cart to the activity only when giftCards is a non-null empty array, meaning the
     * removal took effect. A null array or one with one or more entries shows the removal error.
     */
    private void handleGiftCardRemoval(RemoteCart result) {
        updateCouponView(result);

        if (result.giftCards == null || result.giftCards.length > 0) {
            showRemoveCouponError();
        }
        else {
            ((CheckoutActivity) getActivity()).onCartReceived(result, false);
        }
    }

    private void showRemoveCouponError () {
        new MessageBox(getActivity()).show(MessageBox.MessageType.ERROR, R.string.remove_coupon_error);
    }

    /**
     * Ignores a null cart. Otherwise it rebinds the delete button to a listener capturing this
     * cart, so a click removes the cart's first gift card, read when the click happens.
     */
    private void updateCouponView(RemoteCart result) {

        if (result != null) {
            final RemoteCart cart = result;

            deleteDiscountsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    applyCoupon(new Coupon(cart.giftCards[0].redemptionCode, true));
                }
            });
            // Only the first removed gift card is reported, with its code masked by
            // AppUtils.maskDocument inside the checkout_coupon_error format.
            if (result.removedGiftCards != null && result.removedGiftCards.length > 0) {
                couponErrorLabel.setText(String.format(getString(R.string.checkout_coupon_error), AppUtils.maskDocument(result.removedGiftCards[0].redemptionCode)));
                couponErrorLayout.setVisibility(View.VISIBLE);
            } else {
                couponErrorLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A body that failed to parse (null) leaves the views unchanged.
     */
    private void handleUpdateError(UpdateCartError updateCartError) {
        if (updateCartError != null)
            updateCouponView(updateCartError.getCart());
    }

    private void dismissErrorPopup() {
        if(errorPopup != null) {
            errorPopup.dismiss();
            errorPopup = null;
        }
    }

    /**
     * Finds every view that the later methods use, so renderCart and the click handling need this
     * to have run first. The header is attached here; the footer is attached in onActivityCreated.
     */
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.cart_fragment, container, false);

        if (WalmartApp.getInstance() != null) {
            WalmartApp.getInstance().getAppComponent().inject(this);
        }

        // Registration is undone only in onDestroy, while the view can be recreated on the same
        // instance, so the check avoids registering twice.
        if(!eventBus.isRegistered(this))
            eventBus.register(this);

        cartListView = rootView.findViewById(R.id.lstCartItens);

        completeOrderButton = rootView.findViewById(R.id.btnCartCompleteOrder);
        completeOrderButton.setOnClickListener(this);
        completeOrderLayout = rootView.findViewById(R.id.lytCompleteOrder);
        shadowView = rootView.findViewById(R.id.shadow);

        // Inflated with no parent because a ListView footer is attached with addFooterView rather
        // than through a container, which is why InflateParams is suppressed.
        cartFooter = inflater.inflate(R.layout.cart_footer, null);
        cartFooter.setEnabled(false);
        View header = inflater.inflate(R.layout.cart_header, null);
        totalItemsView = header.findViewById(R.id.textTotalItens);
        // Added before any setAdapter call on the list, which older ListView versions require for
        // header views.
        cartListView.addHeaderView(header);

        ButterKnife.bind(this, cartFooter);

        // Content stays hidden until updateItems receives a non-empty list and makes it visible.
        setContentVisible(false);

        couponButton = cartFooter.findViewById(R.id.btnCartCoupon);
        couponButton.setOnClickListener(this);
        // The coupon button's visibility is recomputed in each renderCart from the same storage
        // flag.
        if (!appStorage.isShowCoupon()) {
            couponButton.setVisibility(View.GONE);
        }
        calculateShippingButton = cartFooter.findViewById(R.id.btnCartCalculateShipping);
        calculateShippingButton.setOnClickListener(this);

        shippingValueView = cartFooter.findViewById(R.id.txtCartShippingValue);
        discountLayout = cartFooter.findViewById(R.id.lytDiscount);
        discountsView = cartFooter.findViewById(R.id.txtCartDiscounts);
        labelDiscounts = cartFooter.findViewById(R.id.txtLabelCartDiscounts);
        directDiscountsView = cartFooter.findViewById(R.id.txtDirectDiscounts);
        shippingCalcLayout = cartFooter.findViewById(R.id.lytShippingCalc);
        shippingValueLayout = cartFooter.findViewById(R.id.lytShippingValue);

        shippingCalcZipView = cartFooter.findViewById(R.id.txtShippingCalcZip);
        bankSlipSeparator = cartFooter.findViewById(R.id.lytBankSlipSeparator);
        paymentBankSlipTotal = cartFooter.findViewById(R.id.lytPaymentTotalBanSlip);
        bankSlipPriceView = cartFooter.findViewById(R.id.txtPaymentBankSlipPrice);
        subtotalView = cartFooter.findViewById(R.id.txtPaymentSubtotal);
        productsTotalView = cartFooter.findViewById(R.id.txtPaymentProductsTotal);
        totalView = cartFooter.findViewById(R.id.txtPaymentTotal);
        installmentsView = cartFooter.findViewById(R.id.txtPaymentInstallments);
        shippingCalculatedZipLayout = cartFooter.findViewById(R.id.lilShippingCalculatedZip);
        shippingZipView = cartFooter.findViewById(R.id.txtShippingZip);
        shippingZipButton = cartFooter.findViewById(R.id.imbShippingZip);
        creditCardSeparator = cartFooter.findViewById(R.id.lyCreditCardSeparator);
        creditCardPromotion = cartFooter.findViewById(R.id.lytCreditCardPromotion);
        creditCardPromotionDescView = cartFooter.findViewById(R.id.tvCreditCardPromotionDesc);
        creditCardPromotionInstallmentsView = cartFooter.findViewById(R.id.tvCreditCardPromotionInstallments);
        shippingZipView.setOnClickListener(this);
        shippingZipButton.setOnClickListener(this);

        couponErrorLayout = cartFooter.findViewById(R.id.lytCouponError);
        couponErrorLabel = cartFooter.findViewById(R.id.txtLabelCouponError);
        deleteDiscountsButton = cartFooter.findViewById(R.id.imbDeleteDiscounts);

        // Turns 12 and 10 density-independent units into pixels. At density 2.0 this gives 24 px
        // at the sides and 20 px at the top.
        if (getActivity() != null) {
            int paddingSide = (int) (12 * WalmartActivity.getDensity(getActivity()));
            int paddingTop = (int) (10 * WalmartActivity.getDensity(getActivity()));

            cartListView.setPadding(paddingSide, paddingTop, paddingSide, 0);

            adapter = new CartAdapter(this);
        }

        emptyView = rootView.findViewById(R.id.lyt_cart_empty_view);
        emptyButton = emptyView.findViewById(R.id.empty_default_button);
        emptyButton.setOnClickListener(this);

        // The toolbar image belongs to the activity layout, and getActivity() is used here without
        // the null check above.
        toolbarImage = getActivity().findViewById(R.id.img_toolbar);
        toolbarImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.img_carrinho_navbar));

        return rootView;
    }

    /**
     * Adds the footer and sets the adapter only if the list has none yet, so a repeated call does
     * not reset an adapter already set by updateItems.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (cartFooter != null)
            cartListView.addFooterView(cartFooter);

        if (cartListView.getAdapter() == null && adapter != null)
            cartListView.setAdapter(adapter);
    }

    public void setHideItemCount(boolean hideItemCount) {
        this.hideItemCount = hideItemCount;
    }

    /**
     * Unregistering here pairs with the registration in onCreateView, so bus events stop once the
     * fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        if(eventBus != null && eventBus.isRegistered(this))
            eventBus.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        dismissErrorPopup();
    }

    /**
     * Rebuilds every cart view from the given cart. It toggles the empty state, shows either the
     * calculated shipping or the shipping calculator, fills the subtotal, installments, discounts,
     * totals, bank slip row, coupon error row and promotion, and finally dismisses the activity
     * dialogs.
     */
    public void renderCart(RemoteCart cart) {
        double noDiscountCheckout = cart.getTotalAmountWithBestEstimatedShippingAndDiscount();
        double bankSlipPrice = cart.getBankSlipDiscount();

        // A null cartItems array becomes an empty list, so the empty state is shown.
        List<ProductNewCart> productsList = cart.cartItems != null ? Arrays.asList(cart.cartItems) : new ArrayList<ProductNewCart>(0);

        setEmptyState(productsList.isEmpty());
        hideItemCount = false;

        if (totalItemsView != null) totalItemsView.setText(buildTitle());

        if (totalItemsView != null) totalItemsView.setText(buildTitle());

        double bestShippingPrice = cart.getEstimatedBestShippingPrice();

        // Shipping counts as calculated when a postal code was submitted, the best estimated price
        // is positive, or the cart carries a postal code, and the cart reports neither server nor
        // other errors.
        if ((postalCodeSubmitted || bestShippingPrice > 0 || cart.postalCode != null) && !cart.hasServerError && !cart.hasOtherErrors) {
            String postalCode = cart.postalCode;

            // Inserts a dash after the fifth character, so "12345678" becomes "12345-678". Codes
            // of five characters or fewer are shown unchanged, and a null code stays null.
            String postalCodeText = postalCode != null && postalCode.length() > 5
                    ? postalCode.substring(0, 5) + "-" + postalCode.substring(5) : postalCode;
            shippingZipView.setText(postalCodeText);
            shippingCalculatedZipLayout.setVisibility(View.VISIBLE);
            shippingCalcZipView.setText(getString(R.string.shipping_for));
            // A best shipping price of exactly zero shows the free-delivery string instead of "R$
            // 0".
            String shipping = bestShippingPrice == 0 ? getString(R.string.checkout_delivery_free_sample)
                    : "R$ " + FormValidator.formatCurrency(bestShippingPrice);
            shippingValueView.setText(shipping);
            setShippingCalcVisible(false);

            // dismissAllowingStateLoss avoids the IllegalStateException that a plain dismiss can
            // throw once the activity state is saved.
            if (postalCodeDialog != null && postalCodeDialog.isVisible()) {
                postalCodeDialog.dismissAllowingStateLoss();
            }
        } else {
            setShippingCalcVisible(true);
            shippingCalculatedZipLayout.setVisibility(View.GONE);
            shippingCalcZipView.setText(R.string.shipping);

            // Handle postal code errors
            if (retryPostalCode) {
                String postalCode = cart.postalCode;
                if (postalCode != null && postalCode.trim().replace("-", "").length() == 8) {
                    String formatedPostcal = postalCode.substring(0, 5) + "-" + postalCode.substring(5);
                    showPostalCodeError(formatedPostcal);
                    retryPostalCode = false;
                }
            }
        }

        int itensQty = cart.getItensCount();
        // itensQty both selects the plural form and fills the format, for example 1 gives the
        // singular text and 3 the plural text with 3.
        subtotalView.setText(getResources().getQuantityString(R.plurals.checkout_payment_products, itensQty, itensQty));
        // The sum of productsAmount and servicesAmount passes through AppUtils.centsToReais before
        // being formatted with the "R$" prefix.
        productsTotalView.setText(String.format("R$ %s", FormValidator.formatCurrency(AppUtils.centsToReais(cart.amounts.productsAmount + cart.amounts.servicesAmount))));

        // Both parts are wrapped in grey font tags and parsed as HTML. From Android N onward the
        // two-argument fromHtml with FROM_HTML_MODE_LEGACY is used.
        if (cart.installments != null) {
            String firstContent = "<font color='#666666'>" + cart.installments.installmentAmount + "</font>";
            String secondContent = "<font color='#666666'> R$ " + FormValidator.formatCurrency(cart.installments.valuePerInstallment) + "</font>";

            String labelInstallment = getString(R.string.checkout_payment_total_installments_cart, firstContent, secondContent);
            Spanned spanned = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(labelInstallment, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(labelInstallment);
            installmentsView.setText(spanned);
        }

        // Four cases. A nominal discount with a gift card shows the coupon row with the masked
        // code and amount. A nominal discount without a gift card shows the direct discount line.
        // A gift card with no nominal discount shows the coupon row with an empty amount. Neither
        // case shows only the coupon button, when storage allows it.
        if (cart.amounts.totalNominalDiscount > 0) {
            if (cart.giftCards != null && cart.giftCards.length > 0) {
                discountLayout.setVisibility(View.VISIBLE);
                directDiscountsView.setVisibility(View.GONE);

                labelDiscounts.setText(String.format(Locale.getDefault(), "%s %s", getString(R.string.checkout_coupon), AppUtils.maskDocument(cart.giftCards[0].redemptionCode)));
                discountsView.setText(String.format("- R$ %s", FormValidator.formatCurrency(AppUtils.centsToReais(cart.amounts.totalNominalDiscount))));
                couponButton.setVisibility(View.GONE);
            } else {
                discountLayout.setVisibility(View.GONE);
                couponButton.setVisibility(appStorage.isShowCoupon() ? View.VISIBLE : View.GONE);

                directDiscountsView.setVisibility(View.VISIBLE);
                directDiscountsView.setText(String.format("- R$ %s", FormValidator.formatCurrency(AppUtils.centsToReais(cart.amounts.totalNominalDiscount))));
            }

        } else if (cart.giftCards != null && cart.giftCards.length > 0) {
            directDiscountsView.setVisibility(View.GONE);

            discountLayout.setVisibility(View.VISIBLE);

            labelDiscounts.setText(String.format(getString(R.string.checkout_coupon) + " %s", AppUtils.maskDocument(cart.giftCards[0].redemptionCode)));
            discountsView.setText("");
            couponButton.setVisibility(View.GONE);
        } else {
            directDiscountsView.setVisibility(View.GONE);

            discountLayout.setVisibility(View.GONE);
            couponButton.setVisibility(appStorage.isShowCoupon() ? View.VISIBLE : View.GONE);
        }

        // With no errors the total includes the best estimated shipping; with server or other
        // errors only the discounted total is shown.
        double total;
        if (!cart.hasServerError && !cart.hasOtherErrors) {
            total = noDiscountCheckout;
        } else {
            total = cart.getTotalAmountWithDiscount();
        }

        serverError = cart.hasServerError;

        // Runs after setEmptyState, so a non-empty list makes the content visible again through
        // updateItems.
        updateItems(productsList);
        setTotal(total);
        setBankSlipDiscount(bankSlipPrice);
        updateCouponView(cart);
        updatePromotion(cart);
        ((WalmartActivity) getActivity()).dismissDialogs();
    }

    /**
     * The card promotion shows only when the cart has promotion installments, the master campaign
     * flag is on and the installment campaign flag is off. The texts are HTML with colored font
     * tags.
     */
    private void updatePromotion(RemoteCart cart) {
        if (cart.hasPromotionInstallments() && appStorage.isShowMasterCampaign() && !appStorage.isShowInstallmentCampaign()) {
            creditCardSeparator.setVisibility(View.VISIBLE);
            creditCardPromotion.setVisibility(View.VISIBLE);
            String promotionDesc = getString(R.string.mastercard_promotion_desc1, "<font color='#333333'>" +
                    getString(R.string.mastercard_promotion_desc2) + "</font>");
            creditCardPromotionDescView.setText(Html.fromHtml(promotionDesc));
            String promotionInstallments = getString(R.string.mastercard_promotion_installments1, "<font color='#4CAF50'>" +
                    cart.getPromotionInstallments() + "</font>", "<font color='#4CAF50'>" +
                    getString(R.string.mastercard_promotion_installments2) + "</font>");
            creditCardPromotionInstallmentsView.setText(Html.fromHtml(promotionInstallments));

        } else {
            creditCardSeparator.setVisibility(View.GONE);
            creditCardPromotion.setVisibility(View.GONE);
        }
    }

    /**
     * The calculator and the shipping value layouts are always shown one at a time.
     */
    private void setShippingCalcVisible(boolean visible) {
        shippingCalcLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        shippingValueLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /**
     * The empty view takes the opposite visibility of the list, footer, shadow, toolbar image and
     * order button. Each call with true logs the empty-cart navigation and analytics events.
     */
    public void setEmptyState(boolean value) {

        toolbarImage.setVisibility(value ? View.GONE : View.VISIBLE);
        completeOrderLayout.setVisibility(value ? View.GONE : View.VISIBLE);
        cartFooter.setVisibility(value ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(value ? View.VISIBLE : View.GONE);
        shadowView.setVisibility(value ? View.GONE : View.VISIBLE);
        cartListView.setVisibility(value ? View.GONE : View.VISIBLE);

        // Reads the visibility just set, so it equals value.
        boolean trackEmptyCart = emptyView.getVisibility() == View.VISIBLE;

        if (trackEmptyCart) {
            DefaultNavigationTracker.getInstance().trackEvent(getString(R.string.event_empty_cart));
            trackEmptyCart();
        }
    }

    /**
     * Sends one key with the value 1. Nothing is sent when AnalyticsTracker has no instance.
     */
    private void trackEmptyCart() {
        Map<String, Object> values = new HashMap(1);
        values.put(getContext().getString(R.string.key_empty_cart), 1);

        if (AnalyticsTracker.getInstance() != null)
            AnalyticsTracker.getInstance().trackEvent(getContext().getString(R.string.tag_empty_cart), values);
    }

    /**
     * Unlike setEmptyState, this leaves the empty view and the toolbar image untouched.
     */
    public void setContentVisible(boolean value) {
        completeOrderLayout.setVisibility(value ? View.VISIBLE : View.GONE);
        cartFooter.setVisibility(value ? View.VISIBLE : View.GONE);
        shadowView.setVisibility(value ? View.VISIBLE : View.GONE);
        cartListView.setVisibility(value ? View.VISIBLE : View.GONE);
    }

    /**
     * The adapter gets its own ArrayList copy rather than the list built over the cart array. A
     * non-empty list also makes the content visible, sets the adapter again and sends product
     * analytics.
     */
    public void updateItems(final List<ProductNewCart> items) {
        adapter.setItems(new ArrayList<>(items));

        if (!items.isEmpty()) {
            setContentVisible(true);
            cartListView.setAdapter(adapter);

            trackCartProducts(items);
        }
    }

    /**
     * Locale.US fixes the "%s %s" pattern; the number itself comes trimmed from
     * FormValidator.formatCurrency.
     */
    public void setTotal(double amount) {
        totalView.setText(String.format(Locale.US, "%s %s", "R$", FormValidator.formatCurrency(amount).trim()));
    }

    /**
     * The bank slip row shows only when the discount is positive and WalmartApp.isDebugBuild()
     * returns true.
     */
    private void setBankSlipDiscount(double discountValue) {
        if (discountValue > 0 && WalmartApp.isDebugBuild()) {
            bankSlipSeparator.setVisibility(View.VISIBLE);
            paymentBankSlipTotal.setVisibility(View.VISIBLE);
            bankSlipPriceView.setText(String.format(Locale.US, "%s %s", "R$", FormValidator.formatCurrency(discountValue).trim()));
        } else {
            bankSlipSeparator.setVisibility(View.GONE);
            paymentBankSlipTotal.setVisibility(View.GONE);
        }
    }


    /**
     * Reads the cart from sessionManager rather than from the last rendered cart. It returns ""
     * when detached, when hideItemCount is set, or when the count is 0. For example, a count of 1
     * uses the single-product string and a count of 3 formats the many-products string with 3.
     */
    protected String buildTitle() {
        String title = "";
        if (getActivity() != null) {
            int titleId = 0;
            RemoteCart remoteCart = sessionManager.getRemoteCart();
            int count = 0;

            if (!hideItemCount && remoteCart != null && remoteCart.cartItems != null) {
                count = remoteCart.getItensCount();
                if (count == 1) {
                    titleId = R.string.cart_title_products_single;
                } else if (count > 1) {
                    titleId = R.string.cart_title_products_many;
                }
            }

            String content = titleId != 0 ? String.format(getActivity().getString(titleId), count) : "";

            title = "" + content;
        }

        return title;
    }

    /**
     * Dispatches on the clicked view's identity and does nothing once the activity is gone.
     */
    @Override
    public void onClick(View view) {
        final CheckoutActivity ca = (CheckoutActivity) getActivity();

        if (ca == null) {
            return;
        }

        if (view == completeOrderButton) {
            // Continues only when ca.hideLoading2() returns false. With a server error it shows
            // the checkout error; otherwise it sets the static CheckoutActivity flags before
            // proceeding.
            if (!ca.hideLoading2()) {
                DefaultNavigationTracker.getInstance().trackEvent(getString(R.string.button_name_fechar_pedido));

                if (serverError) {
                    ca.showCheckoutError();
                } else {
                    CheckoutActivity.addressHandled = true;
                    CheckoutActivity.setSkipCartLoad(true);
                    proceedToCheckout();
                }

            }
        } else if (view == calculateShippingButton) {
            DefaultNavigationTracker.getInstance().trackEvent(getString(R.string.button_name_cart_calcular_frete));
            // The calculate button opens an empty dialog, while the zip text or icon opens it
            // prefilled with the shown code.
            showPostalCodeDialog((String) null);
        } else if (view == shippingZipView || view == shippingZipButton) {
            DefaultNavigationTracker.getInstance().trackEvent(getString(R.string.button_name_cart_calcular_frete));
            showPostalCodeDialog(shippingZipView.getText().toString());
        }else if (view == emptyButton) {
            getActivity().finish();
        }
        else if (view == couponButton) {
            showCouponDialog();
        }
    }

    /**
     * Creates a new dialog on every call and replaces the stored reference. The listener is set
     * before show so the submit reaches onPostalCodeSubmit.
     */
    private void showPostalCodeDialog(String postalCode) {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        if (postalCode == null) {
            postalCodeDialog = PostalCodeDialogFragment.newInstance();
        } else {
            postalCodeDialog = PostalCodeDialogFragment.newInstance(postalCode);
        }
        postalCodeDialog.setListener(this);
        postalCodeDialog.show(fm, "SPostalCodeCalculate");
    }

    /**
     * Like showPostalCodeDialog, replaces couponDialog, which handleCouponResponse and
     * showCouponError later use.
     */
    private void showCouponDialog() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        couponDialog = CouponDialogFragment.newInstance();
        couponDialog.setListener(this);
        couponDialog.show(fm, "SCouponCodeCalculate");
    }


    /**
     * A logged-in user triggers a cart refresh. Otherwise login opens and returnFromLogin makes
     * the next onResume skip the retry check.
     */
    private void proceedToCheckout() {
        CheckoutActivity ca = (CheckoutActivity) getActivity();
        if (ca != null) {
            if (ca.isLoggedIn()) {
                ca.requestCartRefresh();
            } else {
                returnFromLogin = true;
                ca.openLogin();
            }
        }
    }

    /**
     * Always returns null.
     */
    @Override
    public GenericPopupDialog createDialog(String message, String message2, String[] buttons) {
        return null;
    }

    /**
     * Looks the item up by adapter index. Service items go to removeCartService. Products are set
     * to quantity 0 and logged as a removal event.
     */
    public void removeItem(int index) {
        if (getActivity() != null) {
            ProductNewCart item = (ProductNewCart) adapter.getItem(index);

            if (item.service) {
                ((CheckoutActivity) getActivity()).removeCartService(item);
            } else {
                ((CheckoutActivity) getActivity()).updateCartQuantity(item, 0);

                DefaultNavigationTracker.getInstance().trackProductEvent(getString(R.string.button_name_cart_remove_product), item);
            }
        }
    }

    public void updateItemQuantity(int index, int qty) {
        if (getActivity() != null) {

            CheckoutActivity ca = (CheckoutActivity) getActivity();
            ProductNewCart item = (ProductNewCart) adapter.getItem(index);

            ca.updateCartQuantity(item, qty);
        }
    }

    /**
     * Also true when the adapter was never created.
     */
    public boolean isCartEmpty() {
        return adapter == null || adapter.getCount() <= 0;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.cart_title);
    }

    /**
     * Retries the cart load on each resume except the one right after returning from login, which
     * only clears the flag.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (getActivity() != null && !returnFromLogin)
            ((CheckoutActivity) getActivity()).checkRetryCart();
        else
            returnFromLogin = false;
    }

    @Override
    public String getScreenName() {
        return getString(R.string.screen_name_cart);
    }

    /**
     * Trims the code and removes dashes, so " 12345-678 " is sent as "12345678". Both flags are
     * set first so the next renderCart shows either the shipping or the error.
     */
    @Override
    public void onPostalCodeSubmit(String postalCode) {
        postalCode = postalCode.trim().replace("-", "");

        postalCodeSubmitted = true;
        retryPostalCode = true;

        ((CheckoutActivity) getActivity()).submitPostalCode(postalCode);
    }

    /**
     * Does nothing unless the stored postal code dialog is visible; it then refills the code and
     * shows the delivery-not-possible message.
     */
    public void showPostalCodeError(String postalCode) {
        if (postalCodeDialog != null && postalCodeDialog.isVisible()) {
            postalCodeDialog.setPostalCode(postalCode);
            postalCodeDialog.showError(getString(R.string.cart_error_delivery_not_possible));
        }
    }


    /**
     * An empty code shows the error without any request. Otherwise the update is sent with status
     * 400, whose result goes to handleCouponResponse or handleUpdateError.
     */
    @Override
    public void onCouponSubmit(String couponCode) {
        this.couponCode = couponCode;

        if (couponCode.length() > 0) {
            String id = sessionManager.getCartId();
            String token = sessionManager.getCartToken();

            checkoutService.updateCart(sessionManager.getCartId(), sessionManager.getCartToken(), new Coupon (couponCode, false))
                    .enqueue(new ResponseCallback<RemoteCart>(400));
        } else {
            showCouponError(couponCode, null);
        }
    }

    /**
     * Only a visible coupon dialog is updated; a null message falls back to the generic invalid
     * coupon or gift card text.
     */
    public void showCouponError(String couponCode, String message) {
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
     * Sends the product list under the product key and adds the error key with the value 1 when
     * any item has a listed error. The event name is the empty string.
     */
    private void trackCartProducts(List<ProductNewCart> items) {
        Map<String, Object> values = new HashMap(1);
        String cartProducts = buildProductsParam(items);
        values.put(getString(R.string.key_product), cartProducts);

        if (hasCartErrors(items))
            values.put(getString(R.string.key_checkout_payment_with_product_error), 1);

        if (AnalyticsTracker.getInstance() != null) {
            AnalyticsTracker.getInstance().trackEvent("", values);
        }
    }

    /**
     * Builds "seller;sku;;;;eVar26=message" for each item and lowercases the whole entry, so
     * "eVar26" becomes "evar26". Commas in the seller name become spaces because commas separate
     * entries. Items with a null seller are skipped. For example, "Shop, A" with SKU 10 and no
     * error, followed by a seller-less item, gives "shop  a;10;;;;evar26=sem erro".
     */
    private String buildProductsParam(List<ProductNewCart> items) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).sellerName != null) {
                builder.append(String.format("%s;%s;;;;eVar26=%s", items.get(i).sellerName.replace(',', ' '), items.get(i).sku, getCartErrorMessage((items.get(i)))).toLowerCase(Locale.US));

                if (i != items.size() - 1)
                    builder.append(",");
            }
        }

        String result = builder.toString();

        // Removes the separator left behind when the final item was skipped for a null seller.
        return result.endsWith(",") ? result.substring(0, result.length() - 1) : result;
    }

    /**
     * Items without an error keep "sem erro", as does any error constant not listed in the switch.
     * Each listed error maps to its cart error string, and the unavailable-quantity string is
     * filled with stockBalance.
     */
    private String getCartErrorMessage(ProductNewCart cartItem) {
        String message = "sem erro";

        ProductNewCart.CartErrors errors = cartItem.checkErrors();

        if (errors != null) {
            switch (errors) {
                case MARKED_TO_REMOVE:
                case PRODUCT_UNAVAILABLE:
                    message = getContext().getString(R.string.cart_error_out_of_stock);
                    break;
                case UNAVAILABLE_QUANTITY:
                    message = getContext().getString(R.string.cart_error_quantity_unavailable_new, cartItem.stockBalance);
                    break;
                case PRODUCT_CHEAPER:
                case PRODUCT_MORE_EXPENSIVE:
                    message = getContext().getString(R.string.cart_error_divergent_price);
                    break;
                case DELIVERY_NOT_POSSIBLE:
                    message = getContext().getString(R.string.cart_error_delivery_not_possible);
                    break;
                case GENERAL_SELLER_ERROR:
                case GENERAL_ERROR:
                case GENERAL_SIMULATE_ERROR:
                    message = getContext().getString(R.string.cart_error_general_seller);
                    break;
                case COUPON_NOT_ALLOWED:
                    message = getContext().getString(R.string.valid_coupon);
                    break;
            }
        }

        return message;
    }

    /**
     * Returns true at the first item whose error is one of the listed constants. A null list, null
     * errors or unlisted constants lead to false.
     */
    private boolean hasCartErrors(List<ProductNewCart> items) {
        boolean result = false;
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                ProductNewCart.CartErrors errors = items.get(i).checkErrors();

                if (errors != null) {
                    switch (errors) {
                        case MARKED_TO_REMOVE:
                        case PRODUCT_UNAVAILABLE:
                            return true;
                        case UNAVAILABLE_QUANTITY:
                            return true;
                        case PRODUCT_CHEAPER:
                        case PRODUCT_MORE_EXPENSIVE:
                            return true;
                        case DELIVERY_NOT_POSSIBLE:
                            return true;
                        case GENERAL_SELLER_ERROR:
                        case GENERAL_ERROR:
                        case GENERAL_SIMULATE_ERROR:
                            return true;
                        case COUPON_NOT_ALLOWED:
                            return true;
                    }
                }
            }
        }

        return result;
    }
}
