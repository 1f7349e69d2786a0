/*
 * Shows an order's payment methods and delivery address in one screen section. newInstance puts
 * the order in the arguments bundle. onCreate copies out the payment data and the first delivery's
 * address into fields. onCreateView inflates the layout and runs the two fill methods, passing the
 * address owner's name to both. fillPaymentMethods adds one inflated row per payment method, with
 * helpers building the installment and interest texts. fillDeliveryAddress builds the address
 * lines and hides the whole address block when no line has content.
 */
package br.com.miroro.ui.account.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.miroro.app.R;
import br.com.miroro.data.tracking.NewAddress;
import br.com.miroro.data.tracking.NewOrderDetail;
import br.com.miroro.util.AppUtils;
import br.com.miroro.util.LocaleFormatter;
import br.com.miroro.util.ResourceIcons;

import java.util.List;

public class OrderPaymentFragment extends Fragment {

    /**
     * Both fields are set only in onCreate and read by the fill methods; they stay null when the
     * order argument is missing, and each fill method then returns early.
     */
    private NewOrderDetail.NewPayment payment;
    private NewAddress address;

    /**
     * The order goes in as a Serializable under the key "order", which onCreate reads back.
     * Fragment arguments are kept by the framework when the fragment is recreated.
     */
    public static OrderPaymentFragment newInstance(NewOrderDetail order) {
        OrderPaymentFragment fragment = new OrderPaymentFragment();

        Bundle arguments = new Bundle();
        arguments.putSerializable("order", order);
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This assumes the fragment was made through newInstance, because getArguments() returns
        // null when no arguments were set.
        NewOrderDetail order = (NewOrderDetail) getArguments().getSerializable("order");
        if (order != null) {
            payment = order.payment;
            // Only the first delivery's address is used, so an order that is present must have at
            // least one delivery.
            address = order.deliveries.get(0).address;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The owner's full name, or an empty string when the address or owner is absent. It
        // becomes the fallback name on payment rows and the receiver name in the address section.
        String userName = (address != null && address.owner != null ? address.owner.completeName : "");

        View view = inflater.inflate(R.layout.tracking_fragment_order_detail_payment, container, false);

        fillPaymentMethods(view, userName);
        fillDeliveryAddress(view, userName);

        return view;
    }

    /**
     * Needs an attached activity for strings and inflation. With no payment or no methods it
     * returns before touching the view, so the status title and payments container keep the
     * visibility the layout gives them.
     */
    private void fillPaymentMethods(View view, String userName) {
        if (getActivity() == null || payment == null)
            return;

        List<NewOrderDetail.PaymentMethod> methods = payment.paymentMethods;

        if (methods == null || methods.isEmpty())
            return;

        TextView statusText = (TextView) view.findViewById(R.id.orderDetailPaymentFagment_statusTitleText);
        statusText.setVisibility(View.VISIBLE);

        // With two or more methods the title switches to the plural status string; a single method
        // keeps the layout's own text.
        if (methods.size() > 1)
            statusText.setText(getActivity().getString(R.string.order_detail_payments_title_status));

        LayoutInflater inflater = LayoutInflater.from(getActivity());

        LinearLayout paymentsContainer = (LinearLayout) view.findViewById(R.id.orderDetailPaymentFagment_paymentsLayout);
        paymentsContainer.setVisibility(View.VISIBLE);

        // True only while the first row is being built. It decides the row's layout params, and
        // which CET marker and message view are used.
        boolean firstTime = true;

        // These shared params add a top margin and are used only for rows after the first; the
        // first row keeps the params it was inflated with.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        layoutParams.topMargin = getResources().getDimensionPixelOffset(
                R.dimen.order_detail_title_margin_top);

        for (NewOrderDetail.PaymentMethod paymentMethod : methods) {
            View paymentView = inflater.inflate(R.layout.tracking_view_payment, paymentsContainer, false);

            ImageView image = (ImageView) paymentView.findViewById(R.id.paymentView_image);

            String paymentMethodName = paymentMethod.method;
            String brand = paymentMethod.brand;
            String paymentName = paymentMethod.completeName;

            final int icon;

            // The icon key falls back in order: brand, then completeName, then the method name.
            // For example, an empty brand with completeName "X" looks up "X".
            if (brand != null && brand.length() > 0) {
                icon = ResourceIcons.PaymentIcons.getPaymentIcon(brand);
            } else if (paymentName != null && paymentName.length() > 0) {
                icon = ResourceIcons.PaymentIcons.getPaymentIcon(paymentName);
            } else {
                icon = ResourceIcons.PaymentIcons.getPaymentIcon(paymentMethodName);
            }

            image.setImageResource(icon);

            // Checked in order, so an exact "DEBIT_CARD" gets the brand-specific string before the
            // broader "contains DEBIT" test. Any other method, such as CREDIT, leaves type null
            // and the label is hidden.
            String type = null;
            if (paymentMethod.method != null && paymentMethod.method.equals("BARCODE")) {
                type = getString(R.string.payment_type_barcode);
            } else if (paymentMethod.method != null && paymentMethod.method.equals("ONLINE_CREDIT")) {
                type = getString(R.string.payment_type_online_code);
            } else if (paymentMethod.method != null && paymentMethod.method.trim().equals("DEBIT_CARD")) {
                type = getString(R.string.payment_type_debit_cart, paymentMethod.brand);
            } else if (paymentMethod.method != null && paymentMethod.method.trim().contains("DEBIT")) {
                type = getString(R.string.payment_type_debit);
            }

            TextView typeText = (TextView) paymentView.findViewById(R.id.paymentView_typeText);
            if (TextUtils.isEmpty(type) == true) {
                typeText.setVisibility(View.GONE);
            } else {
                typeText.setText(type);
            }

            // The address owner's name is used only when completeName is null; an empty
            // completeName hides the name view instead.
            String ownerName = (paymentMethod.completeName != null ? paymentMethod.completeName : userName);


            TextView userNameText = (TextView) paymentView.findViewById(R.id.paymentView_userNameText);
            if (TextUtils.isEmpty(ownerName) == true) {
                userNameText.setVisibility(View.GONE);
            } else {
                userNameText.setText(ownerName);
            }

            TextView barcodeText = (TextView) paymentView.findViewById(R.id.paymentView_barcodeText);
            TextView valueText = (TextView) paymentView.findViewById(R.id.paymentView_valueText);
            TextView totalInterestText = (TextView) paymentView.findViewById(R.id.paymentView_totalInterestValue);

            if (paymentMethod.method != null) {

                // The last card digits are shown for CREDIT, CREDIT_CARD or any method containing
                // DEBIT, and only when the digits are present.
                if ((paymentMethod.method.equals("CREDIT") || paymentMethod.method.equals("CREDIT_CARD")
                        || paymentMethod.method.contains("DEBIT")) && paymentMethod.lastDigitsOfCard != null) {
                    barcodeText.setVisibility(View.VISIBLE);
                    barcodeText.setText(getString(R.string.payment_type_credit,
                            paymentMethod.lastDigitsOfCard));
                } else {
                    barcodeText.setVisibility(View.GONE);
                }

                // Installment display is for methods other than BARCODE, ONLINE_CREDIT and any
                // DEBIT variant. Those three kinds take the else branch and show a single total
                // value instead.
                if (!paymentMethod.method.equals("BARCODE") && !paymentMethod.method.equals("ONLINE_CREDIT") &&
                        !paymentMethod.method.contains("DEBIT")) {
                    valueText.setText(buildInstallmentText(paymentMethod));
                    valueText.setVisibility(View.VISIBLE);

                    // An empty or null rate counts as 0.0, which hides the interest view.
                    // Double.parseDouble throws NumberFormatException on non-numeric text.
                    Double interestRate = (AppUtils.isNullOrEmpty(paymentMethod.interestRate) == true ? 0.0 : Double.parseDouble(paymentMethod.interestRate));
                    totalInterestText.setVisibility(interestRate > 0 ? View.VISIBLE : View.GONE);

                    if (interestRate > 0) {
                        // An empty value with interest is shown as a formatted 0.0.
                        Double valueWithInterest = (AppUtils.isNullOrEmpty(paymentMethod.valueWithInterest) == true ? 0.0 : Double.parseDouble(paymentMethod.valueWithInterest));
                        String text = getString(R.string.payment_value_with_interest_total,
                                LocaleFormatter.getInstance().getCurrencyFormat().format(valueWithInterest));

                        // The CET note is added only when maxCET parses above zero. firstTime
                        // refers to the first row of any kind. For example, a BARCODE first row
                        // followed by a credit row with CET gives the credit row "**" and the
                        // second message view. The message views are looked up in the fragment
                        // layout, not in the row.
                        if (AppUtils.isNullOrEmpty(paymentMethod.maxCET) == false &&
                                Double.parseDouble(paymentMethod.maxCET) > 0) {

                            // The first payment uses one asterisk and its own message view, later ones two
                            String maxCetId = (firstTime == true ? "*" : "**");
                            String maxCETInterestMessage = buildInterestMessage(paymentMethod, maxCetId);
                            text = (text + maxCetId);

                            int maxCetResId = (firstTime == true ? R.id.txt_order_detail_payment_max_cet_message_1 :
                                    R.id.txt_order_detail_payment_max_cet_message_2);
                            TextView messageText = (TextView) view.findViewById(maxCetResId);
                            messageText.setVisibility(View.VISIBLE);
                            messageText.setText(maxCETInterestMessage);
                        }

                        totalInterestText.setText(text);
                    }
                } else {
                    valueText.setVisibility(View.GONE);
                    totalInterestText.setVisibility(View.VISIBLE);

                    // Only a plain decimal with a dot and an optional sign is parsed: "12.5" gives
                    // 12.5, while "12,50" falls back to 0.0. parcelValue must be non-null here.
                    Double value = (paymentMethod.parcelValue.matches("-?\\d+(\\.\\d+)?") == true ?
                            Double.parseDouble(paymentMethod.parcelValue) : 0.0);
                    String text = getString(R.string.payment_value_debit,
                            LocaleFormatter.getInstance().getCurrencyFormat().format(value));

                    totalInterestText.setText(text);
                }

            } else {
                // With no method name, all three value views are hidden, whatever the layout shows
                // by default.
                barcodeText.setVisibility(View.GONE);
                valueText.setVisibility(View.GONE);
                totalInterestText.setVisibility(View.GONE);
            }

            // The first row is added without the extra top margin so it sits directly under the
            // title.
            if (firstTime == true) {
                firstTime = false;
                paymentsContainer.addView(paymentView);
            } else {
                paymentsContainer.addView(paymentView, layoutParams);
            }
        }
    }

    /**
     * The rate and maxCET are formatted with the currency format and then have the currency symbol
     * removed, so both read as locale-formatted numbers. Missing values format as 0.0.
     */
    private String buildInterestMessage(NewOrderDetail.PaymentMethod paymentMethod, String maxCETId) {

        Double interestRate = (AppUtils.isNullOrEmpty(paymentMethod.interestRate) == true ? 0.0 : Double.parseDouble(paymentMethod.interestRate));
        Double maxCET = (AppUtils.isNullOrEmpty(paymentMethod.maxCET) == false ? Double.parseDouble(paymentMethod.maxCET) : 0.0);

        LocaleFormatter formatter = LocaleFormatter.getInstance();

        String interestTax = formatter.getCurrencyFormat().format(interestRate).
                replace(formatter.getCurrencySymbol(), "");

        String maxCetValue = formatter.getCurrencyFormat().format(maxCET).
                replace(formatter.getCurrencySymbol(), "");

        String cetMessage = getString(R.string.product_payment_card_interest_message, interestTax,
                maxCetValue);

        // The marker is placed before the message so it matches the marker appended to the total
        // text.
        if (maxCETId != null) {
            cetMessage = (maxCETId + cetMessage);
        }

        return cetMessage;
    }

    private String buildInstallmentText(NewOrderDetail.PaymentMethod paymentMethod) {
        // parcelAmount is used when numeric, otherwise "1". It is later cut to an int, so "3.0"
        // shows as 3. parcelAmount must be non-null for matches().
        String installments = (paymentMethod.parcelAmount.matches("-?\\d+(\\.\\d+)?") == true ? paymentMethod.parcelAmount : "1");
        String text = "";

        if (paymentMethod.method != null && (paymentMethod.method.equals("BARCODE") || paymentMethod.method.equals("DEBIT"))) {
            text = getString(R.string.payment_value, 1,
                    LocaleFormatter.getInstance().getCurrencyFormat().format(
                            Double.parseDouble(paymentMethod.parcelAmount)
                    )
            );
        } else if (paymentMethod.method != null && (paymentMethod.method.equals("CREDIT") ||
                paymentMethod.method.equals("CREDIT_CARD") || paymentMethod.method.equals("GIFT_CARD"))) {

            // The per-installment amount comes from parcelValue, with non-numeric text giving 0.0.
            // Methods outside both branches return "", leaving the value view empty.
            Double value = (paymentMethod.parcelValue.matches("-?\\d+(\\.\\d+)?") == true ? Double.parseDouble(paymentMethod.parcelValue) : 0.0);
            String installmentValue = LocaleFormatter.getInstance().getCurrencyFormat().format(value);

            // A positive rate picks the string that includes it. For example, parcelAmount "10",
            // parcelValue "25.5" and interestRate "1.99" pass 10, the formatted 25.5 and the
            // stripped 1.99 as arguments.
            if (AppUtils.isNullOrEmpty(paymentMethod.interestRate) == false &&
                    Double.parseDouble(paymentMethod.interestRate) > 0) {

                LocaleFormatter formatter = LocaleFormatter.getInstance();

                String interestTax = formatter.getCurrencyFormat().format(Double.parseDouble(
                        paymentMethod.interestRate)).replace(formatter.getCurrencySymbol(), "");

                text = getString(R.string.payment_value_with_interest,
                        Double.valueOf(installments).intValue(),
                        installmentValue,
                        interestTax);
            } else {
                text = getString(R.string.payment_value, Double.valueOf(installments).intValue(), installmentValue);
            }
        }

        return text;
    }

    private void fillDeliveryAddress(View view, String userName) {
        if (address == null)
            return;

        // Becomes false as soon as any part of the address gets content; at the end it decides
        // whether the whole address section is shown.
        boolean gone = true;

        TextView receiverNameText = (TextView) view.findViewById(R.id.orderDetailPaymentFagment_receiverNameText);
        if (!(userName == null || userName.trim().length() <= 0)) {
            receiverNameText.setText(userName);
            gone = false;
        } else {
            receiverNameText.setVisibility(View.GONE);
            // The divider is tied to the receiver name and is hidden with it.
            view.findViewById(R.id.orderDetailDivider).setVisibility(View.GONE);
        }

        // Parts are joined with separators only when something comes before them. For example,
        // "Main St", "10" and "apt 2" give "Main St, 10 - apt 2"; without the first line this
        // becomes "10 - apt 2". Unlike addressLine2, a blank addressLine1 or number is still
        // appended.
        StringBuilder text = new StringBuilder();
        if (address.addressLine1 != null) {
            text.append(address.addressLine1);
        }

        if (address.number != null) {
            text.append(text.length() == 0 ? address.number : String.format(", %s", address.number));
        }

        if (address.addressLine2 != null && address.addressLine2.trim().length() > 0) {
            text.append(text.length() == 0 ? address.addressLine2 : String.format(" - %s", address.addressLine2));
        }

        TextView placeText = (TextView) view.findViewById(R.id.orderDetailPaymentFagment_placeText);
        // Whitespace-only text counts as empty and hides the view.
        if (!(text.toString().trim().length() <= 0)) {
            placeText.setText(text.toString());

            gone = false;
        } else {
            placeText.setVisibility(View.GONE);
        }

        // Built the same way: neighborhood, city and state code joined by " - ", skipping
        // separators at the start.
        StringBuilder neighborhoodText = new StringBuilder();
        if (!TextUtils.isEmpty(address.neighborhood)) {
            neighborhoodText.append(address.neighborhood);
        }

        if (address.city != null) {
            neighborhoodText.append(neighborhoodText.length() == 0 ?
                    address.city : String.format(" - %s", address.city));
        }

        if (address.state != null && address.state.code != null) {
            neighborhoodText.append(neighborhoodText.length() == 0 ?
                    address.state.code : String.format(" - %s", address.state.code));
        }

        TextView neighborhoodView = (TextView) view.findViewById(R.id.orderDetailPaymentFagment_neighborhoodText);
        if (!(neighborhoodText.toString().trim().length() <= 0)) {
            neighborhoodView.setText(neighborhoodText.toString());

            gone = false;
        } else {
            neighborhoodView.setVisibility(View.GONE);
        }

        // An empty zipcode gives null, so the zip view is hidden instead of showing the template
        // with no value.
        String zipCodeMessage = (TextUtils.isEmpty(address.zipcode) == true ? null :
                getString(R.string.order_detail_payment_zip, address.zipcode));

        TextView zipCodeText = (TextView) view.findViewById(R.id.orderDetailPaymentFagment_zipCodeText);
        if (!(zipCodeMessage == null || zipCodeMessage.trim().length() <= 0)) {
            zipCodeText.setText(zipCodeMessage);

            gone = false;
        } else {
            zipCodeText.setVisibility(View.GONE);
        }

        TextView mainAddressText = (TextView) view.findViewById(R.id.orderDetailPaymentFagment_mainAddressText);
        // The default-address flag alone is enough to keep the section visible.
        if (address.defaultAddress) {
            mainAddressText.setVisibility(View.VISIBLE);

            gone = false;
        } else {
            mainAddressText.setVisibility(View.GONE);
        }

        // When nothing above had content, both the address layout and its title are hidden.
        view.findViewById(R.id.orderDetailPaymentFagment_deliveryAddressLayout)
                .setVisibility(gone ? View.GONE : View.VISIBLE);

        ((TextView) view.findViewById(R.id.orderDetailPaymentFagment_deliveryAddressTitleText))
                .setVisibility(gone ? View.GONE : View.VISIBLE);
    }

}
