/*
 * Drives the contact form's subject screen. It requests the subject and bank lists, then routes a
 * chosen subject to login, an order list, the exchange form or a list of further subjects. Order
 * lists are cached per subject type. Responses arrive through the inherited callbacks
 * onSubjectLoaded, onBanksLoaded and onContactFormLoaded, which update subjectData, the screen's
 * bank data and the caches. selectSubject reads subjectData.items, so the subject list must have
 * loaded first. selectedIndex persists between calls so a late bank response can reapply the
 * current choice.
 */
package br.com.miroro.ui.contactform;

import android.content.Context;

import br.com.miroro.WalmartApp;
import br.com.miroro.data.contact.Bank;
import br.com.miroro.data.contact.ContactFormData;
import br.com.miroro.data.contact.ContactFormDataSubject;
import br.com.miroro.data.contact.SimpleOrder;
import br.com.miroro.data.contact.Solicitation;
import br.com.miroro.data.contact.Subject;

import java.util.List;

public class SolicitationPresenter extends ContactFormPresenter {
    private ContactFormScreen view12;
    private ContactFormData generalData;
    private ContactFormData cancellationData;
    private ContactFormData warrantyData;
    private ContactFormData orderData;
    ContactFormDataSubject subjectData;
    /**
     * -1 means no subject chosen yet; onBanksLoaded only reselects when this is 0 or more.
     */
    private int selectedIndex = -1;

    public interface ContactFormScreen extends ContactFormPresenter.ContactFormView {
        void showSubjectList();

        void showLoading2();

        void requireLogin();

        void setCurrentSubject(int selectedIndex, String str);

        void showOrders(Solicitation solicitation, List<SimpleOrder> list);

        void showExchange(Solicitation solicitation, List<SimpleOrder> list, List<Subject> subjects, List<Bank> banks);

        void showSolicitations(List<Solicitation> list);

        void showOtherSubjects(List<Subject> list);
    }

    public SolicitationPresenter(ContactFormScreen view, Context context) {
        super(view, context);
        // Injection runs only when the application instance exists; otherwise the fields it would
        // fill, such as eventBus, stay as they are, which the null check below allows for.
        if (WalmartApp.getInstance() != null) {
            WalmartApp.getInstance().getAppComponent().inject(this);
        }

        // The bus registers this presenter only when eventBus is non-null and not yet registered.
        if (!(eventBus == null || eventBus.isRegistered(this))) {
            eventBus.register(this);
        }
        this.view12 = view;
    }

    /**
     * This presenter answers the subject, order and bank lists; the form in the container answers
     * the rest.
     */
    @Override
    protected boolean handlesStatus(int status) {
        // Any other status returns false.
        return status == 1200 || status == 1202 || status == 1203 || status == 1204 || status == 1205;
    }

    public void reload() {
        loadData();
    }

    public void loadData() {
        // Each request in this class is preceded by onRetry on the screen, and onContactFormLoaded
        // answers an order response with onError.
        view12.onRetry();
        // The response arrives in onSubjectLoaded, and the bank list in onBanksLoaded.
        contactFormService.requestContactFormSubjects(customerProvider.getToken());
        contactFormService.requestBankList(customerProvider.getToken());
    }

    @Override
    protected void onContactFormLoaded(ContactFormData contactFormData) {
        view12.onError();
        // The response is filed by the type of the current solicitation. Warranty and cancellation
        // get their own caches, and order and service share orderData. Anything else, including no
        // selection, goes to generalData.
        if (solicitation == null || !solicitation.type.equals(Solicitation.SolicitationCode.WARRANTY.type())) {
            if (solicitation == null || !solicitation.type.equals(Solicitation.SolicitationCode.CANCELLATION.type())) {
                if ((solicitation == null || !solicitation.type.equals(Solicitation.SolicitationCode.ORDER.type())) && (solicitation == null || !solicitation.type.equals(Solicitation.SolicitationCode.SERVICE.type()))) {
                    generalData = contactFormData;
                } else {
                    orderData = contactFormData;
                }
            } else {
                cancellationData = contactFormData;
            }
        } else {
            warrantyData = contactFormData;
        }

        // With no current solicitation, showSolicitationOrders does nothing, so the response is
        // only cached.
        showSolicitationOrders(solicitation, contactFormData.orders);
    }

    @Override
    protected void onSubjectLoaded(ContactFormDataSubject contactFormDataSubject) {
        subjectData = contactFormDataSubject;
        // Replaces the subject list; cached order data and selectedIndex are kept.
        view12.showSolicitations(subjectData.items);
    }

    @Override
    protected void onBanksLoaded(List<Bank> banks) {
        view12.setListBanksData(banks);

        // Reapplies an existing choice with required set, so an exchange screen built before the
        // banks arrived is rebuilt with the bank list.
        if (selectedIndex >= 0) {
            selectSubject(selectedIndex, true);
        }
    }

    public void showSubjectList() {
        view12.showSubjectList();
    }

    public void selectSubject(int index, boolean required) {
        // A repeated index is ignored unless required is true: choosing 2 twice does nothing the
        // second time, while onBanksLoaded forces it through.
        if (required || index != selectedIndex) {
            view12.showLoading2();
            selectedIndex = index;

            // An out-of-range index, including -1, keeps the previous solicitation and clears the
            // shown subject text.
            if (index >= 0 && index < subjectData.items.size()) {
                solicitation = subjectData.items.get(index);
                view12.setCurrentSubject(index, solicitation.label);

                // The login check comes before the type checks, so an authenticated subject for a
                // signed-out customer never sends an order request.
                if (solicitation.authentication && !customerProvider.isSignedIn()) {
                    view12.requireLogin();
                } else if (solicitation.type.equals(Solicitation.SolicitationCode.WARRANTY.type())) {
                    // A cache is reused only when it holds at least one order; a null or empty
                    // list triggers a new request, whose response lands in onContactFormLoaded.
                    if (warrantyData != null && warrantyData.orders != null && warrantyData.orders.size() > 0) {
                        showSolicitationOrders(solicitation, warrantyData.orders);
                    } else {
                        view12.onRetry();
                        contactFormService.requestContactFormOrdersWithWarranty(customerProvider.getToken());
                    }
                } else if (solicitation.type.equals(Solicitation.SolicitationCode.CANCELLATION.type())) {
                    if (cancellationData != null && cancellationData.orders != null && cancellationData.orders.size() > 0) {
                        showSolicitationOrders(solicitation, cancellationData.orders);
                    } else {
                        view12.onRetry();
                        contactFormService.requestContactFormOrdersNotCancelled(customerProvider.getToken());
                    }
                } else if (solicitation.type.equals(Solicitation.SolicitationCode.ORDER.type())) {
                    // ORDER and SERVICE share the orderData cache and the same not-cancelled
                    // request.
                    if (orderData != null && orderData.orders != null && orderData.orders.size() > 0) {
                        showSolicitationOrders(solicitation, orderData.orders);
                    } else {
                        view12.onRetry();
                        contactFormService.requestContactFormOrdersNotCancelled(customerProvider.getToken());
                    }
                } else if (solicitation.type.equals(Solicitation.SolicitationCode.SERVICE.type())) {
                    if (orderData != null && orderData.orders != null && orderData.orders.size() > 0) {
                        showSolicitationOrders(solicitation, orderData.orders);
                    } else {
                        view12.onRetry();
                        contactFormService.requestContactFormOrdersNotCancelled(customerProvider.getToken());
                    }
                } else if (solicitation.authentication) {
                    if (generalData != null && generalData.orders != null && generalData.orders.size() > 0) {
                        showSolicitationOrders(solicitation, generalData.orders);
                    } else {
                        view12.onRetry();
                        contactFormService.requestContactFormOrders(customerProvider.getToken());
                    }
                } else {
                    // A subject that needs no login and has no order type skips the request and is
                    // routed with no orders.
                    showSolicitationOrders(solicitation, null);
                }
            } else {
                view12.setCurrentSubject(selectedIndex, null);
            }
        }
    }

    void showSolicitationOrders(Solicitation solicitation, List<SimpleOrder> orders) {

        if (solicitation != null) {
            // EXCHANGE gets the screen's current bank list, which onBanksLoaded refreshes by
            // reselecting. OTHER ignores the orders and lists the nested subjects. Every other
            // code shows the orders.
            Solicitation.SolicitationCode solicitationCode = Solicitation.SolicitationCode.from(solicitation);

            switch (solicitationCode) {
                case EXCHANGE:
                    view12.showExchange(solicitation, orders, solicitation.subjects, view12.getListBanksData());
                    break;
                case OTHER:
                    view12.showOtherSubjects(solicitation.subjects);
                    break;
                default:
                    view12.showOrders(solicitation, orders);
                    break;
            }


        }
    }

    /**
     * Shows the loading state, then repeats both list requests through loadData.
     */
    public void refresh() {
        view12.showLoading2();
        reload();
    }
}
