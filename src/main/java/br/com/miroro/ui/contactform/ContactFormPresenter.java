package br.com.miroro.ui.contactform;

import android.content.Context;

import br.com.miroro.contactform.ContactFormRequester;
import br.com.miroro.data.contact.Bank;
import br.com.miroro.data.contact.ContactData;
import br.com.miroro.data.contact.ContactFormData;
import br.com.miroro.data.contact.ContactFormDataSubject;
import br.com.miroro.data.contact.ContactFormTradeData;
import br.com.miroro.data.contact.SimpleDelivery;
import br.com.miroro.data.contact.SimpleOrderDeliveries;
import br.com.miroro.data.contact.Solicitation;
import br.com.miroro.data.pojo.ApiError;
import br.com.miroro.data.tracking.NewOrderDetail;
import br.com.miroro.model.ApiResult;
import br.com.miroro.model.PendingResult;
import br.com.miroro.ui.views.MessageBox;
import br.com.miroro.util.JsonUtils;
import br.com.miroro.util.SessionManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

/**
 * Base of the contact form presenters. It receives the ContactFormRequester results (statuses
 * 1200 to 1208) and hands each one to its hook. SolicitationPresenter (the solicitation picker)
 * answers the subject, order and bank lists; the form presenters answer deliveries, order
 * details, exchange data and the sent form, so a result is acted on once.
 */
public abstract class ContactFormPresenter {

    @Inject public EventBus eventBus;
    @Inject public ContactFormRequester contactFormService;
    @Inject public SessionManager customerProvider;

    public Solicitation solicitation;
    protected String currentOrderId;
    protected Context context;
    private ContactFormView view;

    public ContactFormPresenter(ContactFormView view, Context context) {
        this.view = view;
        this.context = context;
    }

    /**
     * Statuses of the requests the form presenters send. SolicitationPresenter answers the others.
     */
    protected boolean handlesStatus(int status) {
        return status == 1201 || status == 1206 || status == 1207 || status == 1208;
    }

    @Subscribe
    public void onSuccessEvent(PendingResult result) {
        if (!handlesStatus(result.getStatus())) {
            return;
        }
        // Any answer ends the loading dialog shown before the request.
        view.onError();
        switch (result.getStatus()) {
            case 1200:
                onSubjectLoaded((ContactFormDataSubject) result.getBody());
                break;
            case 1201:
                SimpleOrderDeliveries orderDeliveries = (SimpleOrderDeliveries) result.getBody();
                onDeliveriesLoaded(orderDeliveries != null && orderDeliveries.deliveries != null
                        ? orderDeliveries.deliveries : new ArrayList<SimpleDelivery>());
                break;
            case 1202:
                onBanksLoaded(toBanks(result.getBody()));
                break;
            case 1203:
            case 1204:
            case 1205:
                onContactFormLoaded((ContactFormData) result.getBody());
                break;
            case 1206:
                onOrderDetailLoaded((NewOrderDetail) result.getBody());
                break;
            case 1207:
                onTradeDataLoaded((ContactFormTradeData) result.getBody());
                break;
            case 1208:
                ContactData sent = (ContactData) result.getBody();
                view.showSuccess(sent != null && sent.id != null ? String.valueOf(sent.id) : "");
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onErrorEvent(ApiResult result) {
        if (!handlesStatus(result.getStatus())) {
            return;
        }
        view.onError();
        // The bank list only fills the bank picker of the exchange form.
        if (result.getStatus() == 1202) {
            return;
        }
        String message = getErrorMessage(result);
        // An order, delivery or exchange the server refuses is told inside the form; anything
        // else offers the retry popup.
        if (message != null && (result.getStatus() == 1201 || result.getStatus() == 1206 || result.getStatus() == 1207)
                && result.getErrorCode() >= 400 && result.getErrorCode() < 500 && result.getErrorCode() != 401) {
            view.showError(message);
        } else {
            view.onResult(result);
        }
    }

    private String getErrorMessage(ApiResult result) {
        try {
            ApiError error = result.parseBody(ApiError.class);
            return error != null ? error.getMessage() : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The real call answers a list; the mock answers the raw JSON text.
     */
    @SuppressWarnings("unchecked")
    private List<Bank> toBanks(Object body) {
        if (body instanceof String) {
            Bank[] banks = JsonUtils.fromJson((String) body, Bank[].class);
            return banks != null ? new ArrayList<>(Arrays.asList(banks)) : null;
        }
        return (List<Bank>) body;
    }

    /**
     * Asks for the detail of an order typed by number (1206); its deliveries follow.
     */
    protected void fetchOrder(String orderId) {
        currentOrderId = orderId;
        contactFormService.requestContactFormOrder(customerProvider.getToken(), orderId);
    }

    /**
     * Asks for the deliveries of an order (1201).
     */
    void requestOrder(String orderId) {
        contactFormService.requestContactFormDeliveries(customerProvider.getToken(), orderId);
    }

    protected void onContactFormLoaded(ContactFormData contactFormData) {
    }

    protected void onSubjectLoaded(ContactFormDataSubject contactFormDataSubject) {
    }

    protected void onBanksLoaded(List<Bank> banks) {
    }

    protected void onDeliveriesLoaded(List<SimpleDelivery> deliveries) {
    }

    protected void onTradeDataLoaded(ContactFormTradeData tradeData) {
    }

    /**
     * The order exists for this user: its deliveries are requested next.
     */
    protected void onOrderDetailLoaded(NewOrderDetail newOrderDetail) {
        if (newOrderDetail != null && newOrderDetail.id != null) {
            requestOrder(newOrderDetail.id);
        }
    }

    public interface ContactFormView {

        void onRetry();

        void onError();

        void onResult(ApiResult result);

        void showSuccess(String ticket);

        void showError(String message);

        void showWarning(MessageBox.MessageType messageType, int messageId);

        void hideLoading2();

        List<Bank> getListBanksData();

        void setListBanksData(List<Bank> banks);
    }
}
