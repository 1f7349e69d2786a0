/*
 * Shows the thank-you screen after checkout. newInstance stores the confirmation and payment as
 * JSON strings in the argument bundle, onCreate parses them back, and onCreateView builds the
 * buyer, address, delivery and warranty views from them. While it builds the delivery rows,
 * onCreateView also collects product and SKU strings and sends them to the analytics and Facebook
 * trackers each time the view is created. The host must be a CheckoutActivity, which binds the
 * payment info, formats the address number and delivery windows, shows the feedback form and
 * handles the back-to-shopping action. The status bar color is swapped in onCreateView and
 * restored in onDestroyView.
 */
package br.com.miroro.ui.checkout;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.miroro.WalmartApp;
import br.com.miroro.app.R;
import br.com.miroro.data.checkout.Address;
import br.com.miroro.data.checkout.CheckoutDelivery;
import br.com.miroro.data.checkout.Confirmation;
import br.com.miroro.data.checkout.Payment;
import br.com.miroro.data.checkout.ProductNewCart;
import br.com.miroro.tracking.AnalyticsTracker;
import br.com.miroro.tracking.DefaultNavigationTracker;
import br.com.miroro.tracking.FacebookTracker;
import br.com.miroro.ui.TitledFragment;
import br.com.miroro.ui.sellerdetails.SellerDetailsActivity;
import br.com.miroro.ui.views.GenericPopupDialog;
import br.com.miroro.util.JsonUtils;
import br.com.miroro.util.TemplateFiller;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public class OrderCompletedFragment extends TitledFragment implements View.OnClickListener {

    private long orderId;
    /**
     * Raw confirmation JSON as read from the arguments; the parsed object is kept in confirmation.
     */
    private String confirmationObject;
    private Confirmation confirmation;
    private TextView orderNumberText;
    private Payment payment;
    /**
     * Holds the activity's status bar color, saved in onCreateView on Lollipop and newer and
     * written back in onDestroyView; it stays 0 on older releases, where neither step runs.
     */
    private int originalStatusBarColor = 0;

    /**
     * With a null confirmation no arguments are set at all, so onCreate leaves confirmation and
     * payment null and orderId at 0.
     */
    public static OrderCompletedFragment newInstance(Confirmation confirmation, Payment payment, long orderId) {
        OrderCompletedFragment thisFragment = new OrderCompletedFragment();

        if (confirmation != null) {
            Bundle args = thisFragment.getArguments();

            if (args == null) {
                args = new Bundle();
            }

            args.putLong("order_id", orderId);
            // Both objects travel as Gson JSON strings so they fit in the Bundle; onCreate reads
            // them back under the same three keys.
            args.putString("confirmation_object", JsonUtils.gson.toJson(confirmation));
            args.putString("payment_object", JsonUtils.gson.toJson(payment));
            thisFragment.setArguments(args);
        }

        return thisFragment;
    }

    @Override
    public String getFragmentName() {
        return "OrderCompletedFragment";
    }

    @Override
    protected String getTitle() {
        return getString(R.string.checkout_order_completed_title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();

        if (bundle != null) {
            orderId = bundle.getLong("order_id");
            confirmationObject = bundle.getString("confirmation_object");
            // JsonUtils.fromJson must rebuild the same types that newInstance wrote with
            // JsonUtils.gson, so the two sides have to change together.
            confirmation = JsonUtils.fromJson(confirmationObject, Confirmation.class);
            String paymentObject = bundle.getString("payment_object");
            payment = JsonUtils.fromJson(paymentObject, Payment.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Runs the app component's injection for this fragment before any view is built.
        WalmartApp.getInstance().getAppComponent().inject(this);

        rootView = inflater.inflate(R.layout.checkout_order_completed_fragment, container, false);
        orderNumberText = rootView.findViewById(R.id.checkoutOrderCompletedFragment_orderNumberText);
        // The order number appears twice: here with its label, and below as bare digits in the
        // summary.
        orderNumberText.setText(String.format(Locale.getDefault(),
                "%s %d",
                getString(R.string.order_number),
                orderId));
        ((TextView) rootView.findViewById(R.id.resumeOrderNumber)).setText(String.format(Locale.getDefault(), "%d", orderId));

        rootView.findViewById(R.id.btnBackToShopping).setOnClickListener(this);

        ((TextView) rootView.findViewById(R.id.txtName)).setText(confirmation.getUserAddress().getProfile().getFullName());
        TextView txtEmail = rootView.findViewById(R.id.txtEmail);

        if (confirmation.getUserAddress().getProfile().getEmail() != null) {
            txtEmail.setText(confirmation.getUserAddress().getProfile().getEmail());
        } else {
            txtEmail.setVisibility(View.GONE);
        }

        TextView txtPhone = rootView.findViewById(R.id.txtPhone);

        // Only the first phone is shown, with a dash four characters from the end of the number;
        // for example, area code 11 and number 987654321 give (11) 98765-4321. The number needs at
        // least four characters for the substring calls.
        if (confirmation.getUserAddress().getProfile().getPhones().size() > 0) {
            String phone = confirmation.getUserAddress().getProfile().getPhones().get(0).getNumber();
            txtPhone.setText(String.format("(%s) %s",
                    confirmation.getUserAddress().getProfile().getPhones().get(0).getAreaCode(),
                    phone.substring(0, phone.length() - 4) + "-" +
                            phone.substring(phone.length() - 4, phone.length())));
        } else {
            txtPhone.setVisibility(View.GONE);
        }

        TextView txtDocument = rootView.findViewById(R.id.txtDocument);

        // 11 digits is a CPF, anything else is formatted as a CNPJ
        if (confirmation.getUserAddress().getProfile().getDocument().length() == 11) {
            // The masked document is placed into the cpf_mask or cnpj_mask resource string, which
            // adds the label.
            txtDocument.setText(String.format(getString(R.string.cpf_mask), TemplateFiller.fillPlaceholders(confirmation.getUserAddress().getProfile().getDocument(),
                    "###.###.###-##")));
        } else {
            txtDocument.setText(String.format(getString(R.string.cnpj_mask), TemplateFiller.fillPlaceholders(confirmation.getUserAddress().getProfile().getDocument(),
                    "##.###.###/####-##")));
        }

        rootView.findViewById(R.id.btnGiveFeedback).setOnClickListener(this);

        LinearLayout deliveries = rootView.findViewById(R.id.lytDeliveries);

        // Payment binding, delivery rows, address and tracking are built only when the host
        // activity is present, but the status bar and toolbar steps below use requireNonNull, so
        // they expect an attached CheckoutActivity.
        final CheckoutActivity checkoutActivity = (CheckoutActivity) getActivity();
        final CheckoutDelivery.SelectedDeliveries[] selectedDeliveries = confirmation.getDeliveries();

        if (checkoutActivity != null) {
            checkoutActivity.bindPaymentInfo(rootView, confirmation);

            StringBuilder products = new StringBuilder();
            StringBuilder skus = new StringBuilder("[");

            // Counts item lines, not units: two lines with quantity 3 each give 2. This count is
            // sent to Facebook as the item count.
            int count = 0;
            for (int i = 0; i < selectedDeliveries.length; i++) {
                final CheckoutDelivery.SelectedDeliveries delivery = selectedDeliveries[i];

                for (int k = 0; k < delivery.itens.length; k++) {
                    final ProductNewCart item = delivery.itens[k];

                    // Each entry reads seller;sku;quantity;total, where the total is price times
                    // quantity. Commas are added only between items of the same delivery, because
                    // the check below compares k with that delivery's last index.
                    products.append(String.format(
                            Locale.getDefault(),
                            "%s;%s;%d;%s",
                            delivery.sellerName,
                            item.sku,
                            item.quantity,
                            item.getPrice() * item.quantity));

                    // A comma goes in once the builder holds more than the opening bracket, so
                    // SKUs 123 and 456 give [123,456].
                    if (skus.length() > 1) {
                        skus.append(",");
                    }
                    skus.append(item.sku);
                    count++;

                    if (k != delivery.itens.length - 1) {
                        products.append(",");
                    }
                }

                // Each delivery gets its own inflated row, which bindDeliveryItem fills by index
                // before it is added to the container.
                View deliveryItem = LayoutInflater.from(getActivity()).inflate(R.layout.completed_order_delivery_item, null);
                bindDeliveryItem(deliveryItem, selectedDeliveries, i);

                deliveries.addView(deliveryItem);
            }
            skus.append("]");

            // If any received cart item is a service, one warranty notice is added; break stops at
            // the first match, so at most one notice is shown.
            for (ProductNewCart product : payment.cart.receivedItems) {
                if (product.service) {
                    View warrantyView = LayoutInflater.from(getActivity()).inflate(R.layout.completed_order_warranty_item, deliveries, false);

                    ((TextView) warrantyView.findViewById(R.id.txtDescription)).setText(R.string.completed_order_description);
                    deliveries.addView(warrantyView);
                    break;
                }
            }

            Address selectedAddress = confirmation.getUserAddress();

            TextView txtAddressStreet = rootView.findViewById(R.id.txtAddressStreet);
            TextView txtAddressDistrictCity = rootView.findViewById(R.id.txtAddressDistrictCity);

            String formattedZip = selectedAddress.getPostalCode();

            // An 8-character postal code gets a dash after the fifth character, so 01310100
            // becomes 01310-100. Any other length is inserted into card_address_zip unchanged.
            if (formattedZip.length() == 8) {
                formattedZip = formattedZip.substring(0, 5) +
                        "-" +
                        formattedZip.substring(5, formattedZip.length());
                formattedZip = String.format(getContext().getString(R.string.card_address_zip), formattedZip);
            } else {
                formattedZip = String.format(getContext().getString(R.string.card_address_zip), formattedZip);
            }

            // The complement is appended after " - " only when it is non-empty, so getComplement
            // must not return null.
            txtAddressStreet.setText(String.format("%s, %s %s", selectedAddress.getStreet(), checkoutActivity.formatAddressNumber(selectedAddress), selectedAddress.getComplement().length() > 0 ? " - " + selectedAddress.getComplement() : ""));
            txtAddressDistrictCity.setText(String.format("%s - %s - %s - %s", formattedZip, selectedAddress.getNeighborhood(), selectedAddress.getCity(), selectedAddress.getState()));

            StringBuilder installments = new StringBuilder();
            StringBuilder paymentType = new StringBuilder();
            // Only the first payment entry is reported. If there is none, both builders stay empty
            // and the tracked values are empty strings.
            if (confirmation.getPaymentInfo() != null && confirmation.getPaymentInfo()[0] != null) {
                paymentType.append(confirmation.getPaymentInfo()[0].paymentTypeName);
                installments.append(confirmation.getPaymentInfo()[0].installmentsNumber);
            }

            Map<String, Object> parameters = new HashMap<>();

            // Products, payment form and installments are trimmed and lowercased with Locale.US,
            // so the tracked values do not depend on the device locale.
            parameters.put(checkoutActivity.getString(R.string.key_purchase), 1);
            parameters.put(checkoutActivity.getString(R.string.key_product), products.toString().trim().toLowerCase(Locale.US));
            parameters.put(checkoutActivity.getString(R.string.key_purchase_id), orderId);
            parameters.put(checkoutActivity.getString(R.string.key_payment_form), paymentType.toString().trim().toLowerCase(Locale.US));
            parameters.put(checkoutActivity.getString(R.string.key_installments), installments.toString().trim().toLowerCase(Locale.US));

            // The retry and reload flags are each sent as 1 or 0. The combined key_card_io value
            // is sent as the string "true" or "false", which is true when either flag is set.
            if (checkoutActivity.isCartRetryPending()) {
                parameters.put(checkoutActivity.getString(R.string.key_card_io_product), 1);
            } else {
                parameters.put(checkoutActivity.getString(R.string.key_card_io_product), 0);
            }

            if (checkoutActivity.isCartReloadPending()) {
                parameters.put(checkoutActivity.getString(R.string.key_card_io_warranty), 1);
            } else {
                parameters.put(checkoutActivity.getString(R.string.key_card_io_warranty), 0);
            }

            boolean hasCardIoItem = checkoutActivity.isCartRetryPending() || checkoutActivity.isCartReloadPending();
            parameters.put(checkoutActivity.getString(R.string.key_card_io), String.valueOf(hasCardIoItem));

            AnalyticsTracker.getInstance().trackEvent(checkoutActivity.getString(R.string.tag_purchase_completed), parameters);
            // Sends the purchase with the item-line count, the bracketed SKU list and the
            // confirmation's total amount.
            FacebookTracker.getInstance().logPurchase(orderId, count, skus.toString(), confirmation.getTotalAmount());
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The current color is saved before the screen's own color is applied, so
            // onDestroyView can restore it.
            originalStatusBarColor = Objects.requireNonNull(checkoutActivity)
                    .getWindow()
                    .getStatusBarColor();

            checkoutActivity
                    .getWindow()
                    .setStatusBarColor(ContextCompat.getColor(checkoutActivity, R.color.thank_you_page_statusbar_color));
        }

        // The activity toolbar is hidden for this screen; nothing in this class makes it visible
        // again.
        Objects.requireNonNull(checkoutActivity)
                .findViewById(R.id.toolbar)
                .setVisibility(View.GONE);

        return rootView;
    }

    /**
     * Routes both buttons. Back-to-shopping calls onBackToShopping before finish, and does nothing
     * if the fragment is detached.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnGiveFeedback) {
            openFeedback();
        } else if (view.getId() == R.id.btnBackToShopping) {
            if (getActivity() != null) {
                CheckoutActivity checkoutActivity = (CheckoutActivity) getActivity();
                checkoutActivity.onBackToShopping();
                checkoutActivity.finish();
            }
        }
    }

    /**
     * Fills one delivery row. With several deliveries the header shows position and total, for
     * example index 0 of 3 passes 1 and 3 to checkout_delivery_desc_num; a single delivery uses
     * checkout_delivery_result instead.
     */
    public void bindDeliveryItem(View deliveryItem, final CheckoutDelivery.SelectedDeliveries[] selectedDeliveries, int index) {
        TextView txtDeliveryNumberOf = deliveryItem.findViewById(R.id.txtDeliveryNumberOf);
        final CheckoutDelivery.SelectedDeliveries delivery = selectedDeliveries[index];
        String deliveryDesc = selectedDeliveries.length > 1 ? String.format(getString(R.string.checkout_delivery_desc_num), index + 1, selectedDeliveries.length) : getString(R.string.checkout_delivery_result);
        txtDeliveryNumberOf.setText(String.format(getString(R.string.checkout_delivery_desc), deliveryDesc));

        String sellerName = delivery.sellerName;
        TextView txtDeliverySellerName = deliveryItem.findViewById(R.id.txtDeliverySellerName);
        // The seller line is made visible and clickable only when a name exists. The label uses
        // the trimmed name, while the click passes the untrimmed sellerName and the sellerId to
        // SellerDetailsActivity.
        if (sellerName != null) {
            sellerName = sellerName.trim();
            txtDeliverySellerName.setText(Html.fromHtml(txtDeliverySellerName.getContext().getString(R.string.checkout_delivery_seller_name_gray, sellerName)));
            txtDeliverySellerName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SellerDetailsActivity.start(getContext(), delivery.sellerName, delivery.sellerId);
                }
            });
            txtDeliverySellerName.setVisibility(View.VISIBLE);
        }

        // A delivery window is formatted by the host activity; without one, the delivery's plain
        // description is shown.
        String deliveryWindowFormatted = delivery.deliveryWindow != null ? ((CheckoutActivity) getActivity()).formatDeliveryWindow(delivery.deliveryWindow) : delivery.deliveryDescription;

        TextView txtPaymentDeliverySchedule = deliveryItem.findViewById(R.id.txtPaymentDeliverySchedule);
        txtPaymentDeliverySchedule.setText(deliveryWindowFormatted);

        LinearLayout lytDeliveryProducts = deliveryItem.findViewById(R.id.lytDeliveryProducts);

        // Clearing first means that binding the same row again does not duplicate product lines.
        lytDeliveryProducts.removeAllViews();

        for (ProductNewCart item : delivery.itens) {
            View productLineView = LayoutInflater.from(getActivity()).inflate(R.layout.delivery_product_line_order_completed, lytDeliveryProducts, false);

            TextView txtDeliveryProductNumber = productLineView.findViewById(R.id.txtDeliveryProductNumber);
            // Quantity is shown with an x suffix, so 2 becomes 2x; long titles are cut with an
            // ellipsis at the end.
            txtDeliveryProductNumber.setText(String.format("%sx", String.valueOf(item.quantity)));
            TextView txtDeliveryProductTitle = productLineView.findViewById(R.id.txtDeliveryProductTitle);
            txtDeliveryProductTitle.setEllipsize(TextUtils.TruncateAt.END);
            txtDeliveryProductTitle.setText(item.getDescription());

            lytDeliveryProducts.addView(productLineView);
        }
    }

    @Override
    public void onDestroyView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Puts back the color saved in onCreateView before the view goes away; on pre-Lollipop
            // releases the color was never changed.
            getActivity().getWindow().setStatusBarColor(originalStatusBarColor);
        }

        super.onDestroyView();
    }

    private void openFeedback() {
        // Logs the feedback button tap before the host activity opens its feedback form.
        DefaultNavigationTracker.getInstance().trackEvent(getString(R.string.button_feedback_from_order_completed));
        ((CheckoutActivity) getActivity()).showFeedbackForm();
    }

    @Override
    protected String getScreenName() {
        return getString(R.string.screen_name_checkout_order_completed);
    }

    @Override
    public GenericPopupDialog createDialog(String title, String message, String[] buttonTitles) {

        // This screen supplies no popup dialog, so callers of createDialog receive null.
        return null;
    }
}
