/*
 * Drives an order-support contact form through a fixed chain: an order is chosen from the list or
 * typed by number, its deliveries arrive, a delivery is chosen, and the order's exchange data for
 * that delivery's seller is requested. Each new choice clears everything below it, so stale
 * deliveries, products or exchange data never reach a send. The canSend flag becomes true only
 * when that exchange data allows a message. A subject picked earlier is kept and applied at that
 * point. Validation and the send both read the selected indexes, so those indexes must point into
 * the lists held by this class.
 */
package br.com.miroro.ui.contactform;

import android.content.Context;
import android.text.TextUtils;

import br.com.miroro.WalmartApp;
import br.com.miroro.app.R;
import br.com.miroro.data.contact.ContactData;
import br.com.miroro.data.contact.ContactFormTradeData;
import br.com.miroro.data.contact.SimpleDelivery;
import br.com.miroro.data.contact.SimpleOrder;
import br.com.miroro.data.contact.SimpleProduct;
import br.com.miroro.data.contact.Solicitation;
import br.com.miroro.data.contact.Subject;
import br.com.miroro.data.contact_form.RefundPayment;
import br.com.miroro.ui.views.MessageBox;
import br.com.miroro.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of the order form (ContactFormLayout): pick an order (or type its number), one of its
 * deliveries and products, a subject and a message, then send. The order's exchange data decides
 * whether a message can be sent: a cancelled order or an expired bank slip only shows a
 * disclaimer, and an unpaid bank slip offers the slip instead.
 */
public class OrderContactFormPresenter extends ContactFormPresenter {

    private OrderContactFormView view;
    private List<SimpleOrder> orders;
    private List<SimpleDelivery> deliveries;
    private List<Subject> subjects;
    private ContactFormTradeData tradeData;
    /**
     * The three indexes use -1 for "nothing selected". An orderIndex of -1 after a typed order
     * makes sendContact send the bare number instead of a list entry.
     */
    private int orderIndex = -1;
    private int deliveryIndex = -1;
    private int subjectIndex = -1;
    private boolean canSend;

    public OrderContactFormPresenter(OrderContactFormView view, Solicitation solicitation,
                                     List<SimpleOrder> orders, Context context) {
        super(view, context);
        // Injection is skipped when no application instance exists, so the injected fields may
        // stay unset in that case.
        if (WalmartApp.getInstance() != null) {
            WalmartApp.getInstance().getAppComponent().inject(this);
        }
        // The isRegistered check keeps a second registration of the same presenter from happening;
        // unregister undoes it.
        if (eventBus != null && !eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
        this.view = view;
        this.solicitation = solicitation;
        this.orders = orders;
        // An empty list replaces missing subjects, so getSubjectLabels and selectSubject work
        // without null checks and simply offer nothing.
        this.subjects = solicitation.subjects != null ? solicitation.subjects : new ArrayList<Subject>();
    }

    void unregister() {
        eventBus.unregister(this);
    }

    public void reload() {
        resetDelivery();
        if (orders == null || orders.isEmpty()) {
            view.showEmptyOrders();
        } else {
            view.showOrderField();
            // A lone order is picked right away.
            if (orders.size() == 1) {
                selectOrder(0);
            }
        }
    }

    public void showOrders() {
        if (orders != null && !orders.isEmpty()) {
            view.showOrders(orders);
        }
    }

    public void selectOrder(int index) {
        // Picking the order already selected does nothing, so no second request is made. The
        // bounds check requires orders to be non-null.
        if (index != orderIndex && index >= 0 && index < orders.size()) {
            orderIndex = index;
            // currentOrderId is set before the request because selectDelivery and sendContact read
            // it later.
            currentOrderId = String.valueOf(orders.get(index).id);
            view.setCurrentOrder(currentOrderId);
            resetDelivery();
            view.onRetry();
            requestOrder(currentOrderId);
        }
    }

    public void resetOrderIndex() {
        orderIndex = -1;
    }

    /**
     * An order typed by number: its detail is fetched and its deliveries follow.
     */
    @Override
    protected void fetchOrder(String orderId) {
        // Clearing orderIndex tells sendContact to use the typed number rather than an entry of
        // the orders list.
        orderIndex = -1;
        view.setCurrentOrder(orderId);
        resetDelivery();
        view.onRetry();
        super.fetchOrder(orderId);
    }

    private void resetDelivery() {
        deliveries = null;
        deliveryIndex = -1;
        tradeData = null;
        // With canSend false, a subject chosen before new exchange data arrives is only stored,
        // not applied.
        canSend = false;
        view.hideDeliveryField();
        view.hideProducts();
        view.resetSubject();
    }

    @Override
    protected void onDeliveriesLoaded(List<SimpleDelivery> deliveries) {
        this.deliveries = deliveries;
        // Resetting the index lets the single-delivery shortcut below pass the guard in
        // selectDelivery even if index 0 was selected before. The list is assumed non-null here.
        deliveryIndex = -1;
        view.setDeliveries(deliveries);
        view.showDeliveryField();
        if (deliveries.size() == 1) {
            selectDelivery(0);
        }
    }

    public void showDeliveries() {
        if (deliveries != null && !deliveries.isEmpty()) {
            view.showDeliveries(deliveries);
        }
    }

    public void selectDelivery(int index) {
        if (deliveries != null && index != deliveryIndex && index >= 0 && index < deliveries.size()) {
            deliveryIndex = index;
            SimpleDelivery delivery = deliveries.get(index);
            view.setCurrentDelivery(delivery.seller != null ? delivery.seller.sellerName : null);
            // Clearing the old exchange data and canSend before the new request keeps the previous
            // delivery's state from allowing a send in the meantime.
            tradeData = null;
            canSend = false;
            view.hideProducts();
            view.resetSubject();
            if (delivery.items != null && !delivery.items.isEmpty()) {
                // A lone product is selected right away.
                view.showProducts(delivery.items, delivery.items.size() == 1);
            }
            view.onRetry();
            // The exchange data is requested for the current order and this delivery's seller; a
            // delivery without a seller sends null as the seller id.
            contactFormService.requestContactFormGenericFields(customerProvider.getToken(), currentOrderId,
                    delivery.seller != null ? delivery.seller.sellerId : null);
        }
    }

    @Override
    protected void onTradeDataLoaded(ContactFormTradeData tradeData) {
        this.tradeData = tradeData;
        // The branches are checked in order, so a cancelled order wins over any payment state.
        // Example: approvedPayment false, expiredBankSlip true, allowCreateBankSlipTicket true
        // skips the first three branches and reaches the last one, which allows sending.
        if (tradeData.canceled) {
            view.showDisclaimer(context.getString(R.string.contact_form_order_canceled), true,
                    R.drawable.contact_form_disclaimer_background);
        } else if (!tradeData.approvedPayment && tradeData.expiredBankSlip
                && !tradeData.allowCreateBankSlipTicket) {
            view.showDisclaimer(context.getString(R.string.contact_form_bank_slip_expired), true,
                    R.drawable.contact_form_disclaimer_background);
        } else if (!tradeData.approvedPayment && !tradeData.expiredBankSlip) {
            view.showBankSlipInfo();
        } else {
            canSend = true;
            view.showDeliverySelected();
            // A subject picked while sending was blocked is applied now.
            if (subjectIndex >= 0) {
                applySubject();
            }
        }
    }

    /**
     * Opens the order's bank slip, or tells the user there is none.
     */
    public void openPaymentOrError() {
        if (tradeData != null && tradeData.paymentMethods != null) {
            // The first payment method with a non-empty URL is opened and the loop stops; if none
            // has one, or there is no exchange data, the error is shown.
            for (RefundPayment payment : tradeData.paymentMethods) {
                if (!TextUtils.isEmpty(payment.getPaymentUrl())) {
                    AppUtils.openUrl(context, payment.getPaymentUrl());
                    return;
                }
            }
        }
        view.showWarning(MessageBox.MessageType.ERROR, R.string.contact_form_error_bank_slip);
    }

    public void refreshSubjects() {
        // Passes -1 when no subject has been chosen yet.
        view.showSubject(subjectIndex);
    }

    public String[] getSubjectLabels() {
        // Labels keep the order of subjects, so an index picked from them maps directly to
        // selectSubject.
        String[] labels = new String[subjects.size()];
        for (int i = 0; i < subjects.size(); i++) {
            labels[i] = subjects.get(i).label;
        }
        return labels;
    }

    public List<Subject> getSubjects() {
        return subjects;
    }

    public void selectSubject(int index) {
        // An out-of-range index is ignored and leaves the previous subject in place.
        if (index >= 0 && index < subjects.size()) {
            subjectIndex = index;
            // Before a delivery allows sending, the subject is only kept.
            if (canSend) {
                applySubject();
            }
        }
    }

    /**
     * A subject with a disclaimer is answered by its message; the others open the message field.
     */
    private void applySubject() {
        // Callers must ensure subjectIndex is valid; both call sites check it first.
        Subject subject = subjects.get(subjectIndex);
        view.setCurrentSubjectAndClearError(subject.label);
        if (subject.disclaimer) {
            view.showDisclaimer(subject.message, false, R.drawable.contact_form_disclaimer_background);
        } else {
            view.showNoDisclaimer();
        }
    }

    public void submit() {
        // validateForm returns -1 when there is no problem, otherwise a string resource to show as
        // a warning.
        int errorResId = validateForm();
        if (errorResId == -1) {
            view.onRetry();
            sendContact();
        } else {
            view.showWarning(MessageBox.MessageType.WARNING, errorResId);
        }
    }

    /**
     * Returns -1 when the form can be sent, otherwise the message to show. A second problem turns
     * the message into the generic "all fields" one.
     */
    private int validateForm() {
        int errorMessage = -1;
        List<SimpleProduct> products = view.getSelectedProducts();
        if (products == null || products.isEmpty()) {
            errorMessage = R.string.contact_form_warning_select_product;
        }
        if (subjectIndex == -1) {
            // The subject error is marked on the view even when another problem decides the
            // message.
            view.showSubjectError();
            errorMessage = errorMessage != -1 ? R.string.contact_form_warning_all_fields
                    : R.string.contact_form_error_subject;
        }
        // Needs at least 10 characters.
        if (view.getInputtedMessage().trim().length() < 10) {
            // Example: with no product and no subject the message is select_product, then
            // all_fields; with only a short message it is register_invalid_desc.
            errorMessage = errorMessage != -1 ? R.string.contact_form_warning_all_fields
                    : R.string.register_invalid_desc;
        }
        return errorMessage;
    }

    void sendContact() {
        ContactData.Builder builder = new ContactData.Builder();
        // A delivery and a subject must already be selected, since their indexes are read below
        // without checks.
        if (orderIndex >= 0) {
            builder.withOrder(orders.get(orderIndex));
        } else {
            builder.withOrderNumber(currentOrderId);
        }
        // Tabs and newlines become spaces, as in the other forms.
        ContactData data = builder.withDelivery(deliveries.get(deliveryIndex))
                .withProducts(view.getSelectedProducts())
                .withReason(subjects.get(subjectIndex))
                .addComment("Descricao", view.getInputtedMessage()
                        .replaceAll("\t", " ")
                        .replaceAll("\n", " "))
                .build();
        contactFormService.postContactForm(customerProvider.getToken(), data);
    }

    public interface OrderContactFormView extends ContactFormPresenter.ContactFormView {

        void showLoading();

        void showOrderField();

        void showEmptyOrders();

        void showOrders(List<SimpleOrder> orders);

        void setCurrentOrder(String order);

        void hideDeliveryField();

        void showDeliveryField();

        void setDeliveries(List<SimpleDelivery> deliveries);

        void showDeliveries(List<SimpleDelivery> deliveries);

        void setCurrentDelivery(String delivery);

        void hideProducts();

        /**
         * The presenter passes true for selectFirst when the delivery has exactly one item.
         */
        void showProducts(List<SimpleProduct> products, boolean selectFirst);

        List<SimpleProduct> getSelectedProducts();

        void showDeliverySelected();

        void showBankSlipInfo();

        void resetSubject();

        void showSubject(int selectedSubject);

        void setCurrentSubjectAndClearError(String subject);

        void showSubjectError();

        String getInputtedMessage();

        /**
         * The presenter passes true for the order-level disclaimers (cancelled order, expired
         * slip) and false for those that come from a subject.
         */
        void showDisclaimer(String disclaimer, boolean shouldFinishActivityOnClick, int backgroundResourceId);

        void showNoDisclaimer();
    }
}
