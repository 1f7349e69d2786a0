/*
 * Presenter for an exchange contact form, driven in stages. Picking an order, or fetching one by
 * number, requests its deliveries. Picking a delivery requests the trade data, and picking a
 * reason then opens that data's fields. Server responses come back through onDeliveriesLoaded and
 * onTradeDataLoaded, which refill the view and auto-select when there is a single choice. The
 * index fields hold the current selections. Each earlier choice resets the ones after it, so
 * submit validates and posts only one consistent set.
 */
package br.com.miroro.ui.contactform;

import android.content.Context;

import br.com.miroro.WalmartApp;
import br.com.miroro.app.R;
import br.com.miroro.data.contact.Bank;
import br.com.miroro.data.contact.ContactData;
import br.com.miroro.data.contact.ContactFormTradeData;
import br.com.miroro.data.contact.ContactFormTradeData.Field;
import br.com.miroro.data.contact.ContactFormTradeData.InnerField;
import br.com.miroro.data.contact.SimpleDelivery;
import br.com.miroro.data.contact.SimpleOrder;
import br.com.miroro.data.contact.SimpleProduct;
import br.com.miroro.data.contact.Solicitation;
import br.com.miroro.data.contact.Subject;
import br.com.miroro.data.contact_form.Customer;
import br.com.miroro.data.contact_form.RefundPayment;
import br.com.miroro.ui.views.FloatLabelView;
import br.com.miroro.ui.views.MessageBox;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExchangeFormPresenter extends ContactFormPresenter {

    private List<Subject> reasons;
    private List<SimpleOrder> orders;
    private List<SimpleDelivery> deliveries;
    private List<Bank> banks;
    private ContactFormTradeData tradeData;

    private ContactFormView view;
    /**
     * -1 means no order from the list is selected; sendContact then uses currentOrderId.
     */
    private int orderIndex = -1;
    private int deliveryIndex = -1;
    private int reasonIndex = -1;
    /**
     * refundStatus is -2 after a reset, -1 once a non-refund option is chosen on a refund field,
     * and 0 once a refund (barcode) option is chosen; validateForm branches on these values.
     */
    private int refundStatus = -2;
    /**
     * bankIndex is -2 after a reset, -1 when bank data is not needed, and a position in banks once
     * selectBank runs; validateForm treats both negatives as "no bank".
     */
    private int bankIndex = -2;

    /**
     * Keys come from selectReason with an empty value and are filled by selectFieldValue;
     * validateForm flags any key whose value is still blank.
     */
    private Map<Field, String> fieldValues;
    private String description;
    /**
     * Only setBankTransfer changes this; it gates the bank, agency and account checks in
     * validateForm and the bank comments in sendContact.
     */
    private boolean bankTransfer = false;

    public ExchangeFormPresenter(ContactFormView view, Solicitation solicitation, List<Subject> reasons,
                                 List<SimpleOrder> orders, List<Bank> banks, Context context) {
        super(view, context);
        // Injection runs only when an app instance exists; otherwise contactFormService, eventBus
        // and customerProvider stay as they are.
        if(WalmartApp.getInstance() != null) {
            WalmartApp.getInstance().getAppComponent().inject(this);
        }

        // The guard avoids registering twice, which EventBus rejects with an exception.
        if(eventBus != null && !eventBus.isRegistered(this)) {
            eventBus.register(this);
        }

        this.view = view;
        this.reasons = reasons;
        this.orders = orders;
        this.banks = banks;
        this.solicitation = solicitation;
        fieldValues = new HashMap<>();
    }

    /**
     * Reasons and banks are handed to the view first, because showOrders may auto-select a single
     * order and start a request at once.
     */
    public void loadInitialData() {
        showReasons();
        showBanks();
        showOrders();
    }

    /**
     * eventBus must be non-null here; this is the counterpart of the registration in the
     * constructor.
     */
    void unregister() {
        eventBus.unregister(this);
    }

    void showReasons() {
        view.setReasons(reasons);
    }

    @Override
    protected void fetchOrder(String orderId) {

        // currentOrderId is set here and orderIndex is cleared, so selectDelivery and
        // sendContact take the order-number path.
        currentOrderId = orderId;
        orderIndex = -1;
        view.showLoading();

        resetDeliverySelection();
        clearPaymentSelection();
        resetFormState();

        view.setCurrentOrder(orderId);
        // Unlike selectOrder, this asks for the order by number directly instead of going through
        // requestOrder.
        contactFormService.requestContactFormOrder(customerProvider.getToken(), orderId);
    }

    void showBanks() {
        view.setBanks(banks);
    }

    void showOrders() {
        // With exactly one order it is selected at once; for example, orders of size 1 leads to
        // selectOrder(0) and a delivery request.
        if(hasNoOrders()) {
            view.showNoOrders();
        }else{
            view.setOrders(orders);
            if (hasSingleOrder()) {
                selectOrder(0);
            }
        }
    }

    private boolean hasNoOrders() {
        return orders == null || orders.isEmpty();
    }

    /**
     * Called only after hasNoOrders is false, so orders is non-null here.
     */
    private boolean hasSingleOrder() {
        return orders.size() == 1;
    }

    public void reloadOrders() {
        view.showOrders(orders);
    }

    /**
     * Re-selecting the current index does nothing, so the form is not wiped; resetOrderIndex
     * clears the guard when the same order must be requested again.
     */
    public void selectOrder(int index) {
        if(index != orderIndex) {
            orderIndex = index;

            SimpleOrder order = orders.get(index);

            resetDeliverySelection();
            clearPaymentSelection();
            resetFormState();

            view.setCurrentOrder(order.id.toString());
            view.showLoading();

            requestOrder(String.valueOf(order.id));
        }

    }

    @Override
    void requestOrder(String s) {
        view.showLoading();
        contactFormService.requestContactFormDeliveries(customerProvider.getToken(), s);
    }

    public void resetOrderIndex() {
        orderIndex = -1;
    }

    @Override
    protected void onDeliveriesLoaded(List<SimpleDelivery> deliveries) {
        // deliveryIndex is reset before the auto-select. Otherwise a previous selection at index 0
        // would make selectDelivery(0) return early for the new list.
        this.deliveries = deliveries;
        view.clearDeliveries();
        view.setDeliveries(deliveries);
        view.resetDeliveries();
        deliveryIndex = -1;

        if(hasSingleDelivery(deliveries)) {
            selectDelivery(0);
        }
    }

    private boolean hasSingleDelivery(List<SimpleDelivery> deliveries) {
        return deliveries != null && deliveries.size() == 1;
    }

    public void reloadDeliveries() {
        view.showDeliveryOptions(deliveries);
    }

    public void selectDelivery(int index) {
        if(index != deliveryIndex) {
            deliveryIndex = index;

            SimpleDelivery seller = deliveries.get(index);
            view.setCurrentDelivery(seller.seller.sellerName);
            clearPaymentSelection();
            resetFormState();

            // The second argument is true when the delivery has exactly one item.
            view.showProducts(seller.items, seller.items.size() == 1);

            // A list order supplies its own id; otherwise the order number stored by fetchOrder is
            // used.
            if (orderIndex >= 0) {
                postOrderAndSeller("" + orders.get(orderIndex).id, "" + seller.seller.sellerId);
            } else {
                postOrderAndSeller(currentOrderId, seller.seller.sellerId);
            }
        }
    }

    /**
     * Clears the delivery choice and the bank list shown in the view.
     */
    private void resetDeliverySelection(){
        deliveryIndex = -1;
        view.clearBanks();
    }

    private void clearPaymentSelection(){
        view.clearRefundFields();
    }

    /**
     * Restores the sentinel values and empties fieldValues, so after a new order or delivery the
     * reason and all fields must be chosen again.
     */
    void resetFormState(){
        refundStatus = -2;
        bankIndex = -2;
        reasonIndex = -1;
        fieldValues.clear();
        view.resetErrors();
    }


    void postOrderAndSeller(String orderId, String sellerId) {
        contactFormService.requestContactFormGenericFields(customerProvider.getToken(), orderId, sellerId);
    }

    @Override
    protected void onTradeDataLoaded(ContactFormTradeData tradeData) {
        // selectReason reads tradeData, so a reason can be selected only after this callback has
        // run.
        this.tradeData = tradeData;
        view.setCustomer(tradeData.customer);

        view.onTradeDataLoaded();
    }

    public void openFieldSelector(FloatLabelView fieldView, Field field, List<RefundPayment> payments) {
        view.showFieldOptions(fieldView, field, payments);
    }

    /**
     * index must be a valid position in field.values; the chosen label is stored as the field's
     * value.
     */
    public void selectFieldValue(FloatLabelView fieldView, Field field, List<RefundPayment> payments, int index) {
        fieldValues.put(field, field.values[index].label);
        view.showFieldValue(fieldView, field.values[index].label);

        // On a refund field, the chosen option decides the refund path. A refund option leads to
        // barcode payment with refundStatus 0. Any other option sets refundStatus and bankIndex to
        // -1 and hides the bank, agency and account inputs.
        if(field.isRefundField()) {
            view.showRefundFields();
            if(isRefundField(field.values[index])) {
                // An empty payments list gets one BARCODE payment added in place, so the caller
                // must pass a mutable list.
                if(payments.size() == 0) {
                    RefundPayment payment = new RefundPayment();
                    payment.setMethod("BARCODE");
                    payments.add(payment);
                }
                view.showBarcodePayment(payments);
                this.refundStatus = 0;
            } else {
                setRefundStatus(-1);
                setBankIndex(-1);
                view.hideBankFields();
                view.hideAgencyFields();
                view.hideAccountFields();
            }
        }
        // Only STATE and PACKAGE fields reveal extra inputs; other types need nothing more.
        switch (field.type) {
            case "STATE" :
                view.showStateFields();
                break;

            case "PACKAGE" :
                view.showPackageFields();
                break;
        }
    }

    void setBankTransfer(boolean bankTransfer) {
        this.bankTransfer = bankTransfer;
    }

    void setRefundStatus(int refundStatus) {
        this.refundStatus = refundStatus;
    }

    void setBankIndex(int value) {
        this.bankIndex = value;
    }

    boolean isRefundField(InnerField field) {
        return field.refund;
    }

    public void showSelectedReason() {
        view.highlightReason(reasonIndex);
    }
    public void showSelectedBank() {
        // Passes the bank selection, which may still be -2 or -1, to the view's showDelivery.
        view.showDelivery(bankIndex);
    }

    public void submit() {
        int errorResId = validateForm();
        // -1 from validateForm means every check passed; any other value is the resource id of the
        // warning.
        if(errorResId == -1) {
            view.showLoading();
            sendContact();
        } else {
            view.showWarning(MessageBox.MessageType.WARNING, errorResId);
        }
    }

    // Returns -1 when the form is valid, otherwise the string resource of the message to show
    private int validateForm() {
        // Every check runs, so all failing inputs get their view markers. The first failure sets
        // its specific message, and any later failure replaces it with the generic all-fields
        // message. For example, no product and no reason gives select_product, then all_fields.
        int errorMessage;
        if (view.getSelectedProducts() == null || view.getSelectedProducts().isEmpty()) {
            errorMessage = R.string.contact_form_warning_select_product;
        } else {
            errorMessage = -1;
        }

        if(reasonIndex == -1) {
            view.showOrderError();
            if (errorMessage != -1) {
                errorMessage = R.string.contact_form_warning_all_fields;
            } else {
                errorMessage = R.string.contact_form_error_subject;
            }
        }

        // Blank values are the empty entries that selectReason registered and the user never
        // filled.
        for(Field refundField :  fieldValues.keySet()) {
            String field = fieldValues.get(refundField);
            if(field == null || field.trim().length() == 0) {
                view.markInvalidField(refundField.type);
                switch(refundField.type) {
                    case "STATE"    :
                        if (errorMessage != -1) {
                            errorMessage = R.string.contact_form_warning_all_fields;
                        } else {
                            errorMessage = R.string.contact_form_error_state;
                        }
                        break;

                    case "PACKAGE"  :
                        if (errorMessage != -1) {
                            errorMessage = R.string.contact_form_warning_all_fields;
                        } else {
                            errorMessage = R.string.contact_form_error_package;
                        }
                        break;

                    case "REFUND"   :
                        if (errorMessage != -1) {
                            errorMessage = R.string.contact_form_warning_all_fields;
                        } else {
                            errorMessage = R.string.contact_form_error_refund;
                        }
                        break;

                    // Unknown field types always give the generic message, even as the first
                    // failure.
                    default         :
                        errorMessage = R.string.contact_form_warning_all_fields;
                        break;
                }
            }
        }

        if(bankTransfer) {
            // With refundStatus -2 no bank check runs. With -1 the account message is set without
            // marking any input. With 0 the bank, agency and account are each required.
            switch(refundStatus) {
                case -1:
                    if(errorMessage != -1)
                        errorMessage = R.string.contact_form_warning_all_fields;
                    else {
                        errorMessage = R.string.contact_form_error_account;
                    }
                    break;

                case 0:
                    if(bankIndex == -2 || bankIndex == -1) {
                        view.showBankError();
                        if(errorMessage != -1)
                            errorMessage = R.string.contact_form_warning_all_fields;
                        else
                            errorMessage = R.string.contact_form_error_bank;
                    }

                    String agency = view.getInputtedAgency();
                    if(agency == null || agency.trim().length() == 0) {
                        view.showAgencyError();
                        if (errorMessage != -1) {
                            errorMessage = R.string.contact_form_warning_all_fields;
                        } else {
                            errorMessage = R.string.contact_form_error_agency;
                        }
                    }

                    String account = view.getInputtedAccount();
                    if(account == null || account.trim().length() == 0) {
                        view.showAccountError();
                        if (errorMessage != -1) {
                            errorMessage = R.string.contact_form_warning_all_fields;
                        } else {
                            errorMessage = R.string.contact_form_error_account;
                        }
                    }
                    break;
            }
        }

        // Applies only after setDescription has been called with text shorter than 10 characters
        // and a reason is chosen; for example, a 6-character description fails unless the chosen
        // subject is a cancellation. reasonIndex, a position in reasons, is used to index
        // solicitation.subjects.
        if(description != null && description.length() < 10 && reasonIndex != -1 && reasonIndex != -2
                && !solicitation.subjects.get(reasonIndex).type.equals(Solicitation.SolicitationCode.CANCELLATION.type())) {
            if (errorMessage != -1) {
                errorMessage = R.string.contact_form_warning_all_fields;
            } else {
                errorMessage = R.string.register_invalid_desc;
            }
        }
        return errorMessage;
    }

    void sendContact() {
        ContactData.Builder builder = new ContactData.Builder();

        // The list path needs valid deliveryIndex and reasonIndex; validateForm checks the reason,
        // and the delivery is set by selectDelivery.
        if(orderIndex >= 0) {
            builder.withOrder(orders.get(orderIndex))
                    .withDelivery(deliveries.get(deliveryIndex))
                    .withProducts(view.getSelectedProducts())
                    .withReason(reasons.get(reasonIndex))
                    .addComments(fieldValues);

            // The bank, agency and account comments go in only on the bank-transfer barcode path,
            // where validateForm has already required a bank index of 0 or more.
            if(bankTransfer && refundStatus == 0) {
                builder.addComment("Banco", banks.get(bankIndex).name);
                builder.addComment("Agencia", view.getInputtedAgency());
                builder.addComment("Conta", view.getInputtedAccount());
            }

            // Tabs and newlines in the message become spaces; a solicitation whose type is
            // "Cancellation" sends no description on this path.
            if(!solicitation.type.equals("Cancellation")) {
                builder.addComment("Descricao", view.getInputtedMessage()
                        .replaceAll("\t", " ")
                        .replaceAll("\n", " "));
            }
        } else {
            // An order fetched by number sends only that number and the description, with no
            // delivery, products, reason or field comments.
            builder.withOrderNumber(currentOrderId)
                    .addComment("Descricao", view.getInputtedMessage()
                            .replaceAll("\t", " ")
                            .replaceAll("\n", " "));
        }

        ContactData data = builder.build();
        contactFormService.postContactForm(customerProvider.getToken(), data);
    }

    void setDescription(String description) {
        this.description = description;
    }

    /**
     * There is no same-index guard, so re-selecting a reason shows its fields again and re-adds
     * them to fieldValues with empty values.
     */
    public void selectReason(int index) {
        this.reasonIndex = index;
        Subject reason = reasons.get(index);
        view.setCurrentReasonAndClearError(reason.label);
        view.resetReason();

        view.setCustomer(tradeData.customer);

        // Non-cancellation reasons open a picker for every non-refund field that has values;
        // fields with no values are skipped and never validated. Cancellation reasons show only
        // the refund methods and add nothing to fieldValues.
        if (!reason.type.equals(Solicitation.SolicitationCode.CANCELLATION.type())) {
            // the last refund field is shown after all the other fields
            Field cancellationRefund = null;
            for (Field field : tradeData.fields) {
                if (!field.isRefundField()) {
                    if (field.values != null && field.values.length > 0) {
                        view.showPaymentMethods(field, tradeData.paymentMethods);
                        fieldValues.put(field, "");
                    }
                } else {
                    // If several refund fields exist, only the last one seen is kept.
                    cancellationRefund = field;
                }
            }
            if (cancellationRefund != null) {
                view.showPaymentMethods(cancellationRefund, tradeData.paymentMethods);
                fieldValues.put(cancellationRefund, "");
            }
        } else {
            view.showRefundMethods(tradeData.paymentMethods);
        }
    }

    public void selectBank(int index) {
        if(index != bankIndex) {
            bankIndex = index;
            Bank bank = banks.get(index);
            // The label is the code and the name joined by " - ", for example code "001" and name
            // "Example" give "001 - Example".
            String bankLabel = bank.code.concat(" - ").concat(bank.name);
            view.setCurrentBankAndClearError(bankLabel);
        }
    }

    /**
     * View contract the presenter drives, added to the base ContactFormPresenter view; every
     * method is called from this presenter's selection, loading and validation steps.
     */
    public interface ContactFormView extends ContactFormPresenter.ContactFormView {

        void showLoading();

        void setCurrentReasonAndClearError(String reason);

        void setCurrentOrder(String order);

        void setCurrentDelivery(String delivery);

        void setCurrentBankAndClearError(String bank);

        void showDeliveryOptions(List<SimpleDelivery> deliveries);

        void showNoOrders();

        void showOrders(List<SimpleOrder> orders);

        String getInputtedMessage();

        List<SimpleProduct> getSelectedProducts();

        void showOrderError();

        void showBankError();

        void showAgencyError();

        void showAccountError();

        void clearRefundFields();

        void showRefundMethods(List<RefundPayment> refundPayments);

        void showPaymentMethods(Field refundField, List<RefundPayment> refundPayments);

        void resetReason();

        void clearBanks();

        void highlightReason(int position);

        void clearDeliveries();

        void setCustomer(Customer customer);

        void setBanks(List<Bank> banks);

        void hideBankFields();

        void hideAgencyFields();

        void hideAccountFields();

        String getInputtedAgency();

        String getInputtedAccount();

        void setDeliveries(List<SimpleDelivery> deliveries);

        void setOrders(List<SimpleOrder> orders);

        void setReasons(List<Subject> reasons);

        void showDelivery(int bankIndex);

        void showRefundFields();

        void showPackageFields();

        void showStateFields();

        void resetErrors();

        void onTradeDataLoaded();

        void showBarcodePayment(List<RefundPayment> refundPayments);

        void showFieldOptions(FloatLabelView view, Field field, List<RefundPayment> refundPayments);

        void showFieldValue(FloatLabelView view, String value);

        void markInvalidField(String field);

        void resetDeliveries();

        /**
         * disableCheckboxes is true when the delivery has exactly one item.
         */
        void showProducts(List<SimpleProduct> items, boolean disableCheckboxes);
    }
}
