package br.com.miroro.contactform;

import br.com.miroro.communication.retrofit.ResponseCallback;
import br.com.miroro.communication.retrofit.services.ContactFormService;
import br.com.miroro.data.contact.ContactData;
import br.com.miroro.data.contact.ContactFormData;
import br.com.miroro.data.contact.ContactFormDataSubject;
import br.com.miroro.data.contact.ContactFormTradeData;
import br.com.miroro.data.contact.SimpleOrderDeliveries;
import br.com.miroro.data.tracking.NewOrderDetail;
import br.com.miroro.mock.MockSource;
import timber.log.Timber;

/**
 * This class intercepts the communication request and prepares the call for call backing the
 * services responses
 *
 * @see ContactFormService
 * @see ContactFormRequester
 */
public class ContactFormRequesterImpl implements ContactFormRequester {

    /**
     * mockSwitch is read on every call and contactFormService whenever mocks are off; neither is
     * checked for null.
     */
    private ContactFormService contactFormService;
    private MockSource mockSwitch;

    /**
     * Argument order is (MockSource, service), the reverse of the other requesters here.
     */
    public ContactFormRequesterImpl(MockSource mockSource, ContactFormService factory) {
        mockSwitch = mockSource;
        contactFormService = factory;
    }

    /**
     * Proxy of {@link ContactFormService#getContactFormSubjects(String)} request
     *
     * @param login the user login
     */
    @Override
    public void requestContactFormSubjects(String login) {
        // The switch is read on each call, so changing it affects the next request. Both branches
        // must pass the same code, 1200 here, so receivers handle mock and real responses alike.
        if (mockSwitch.isMockEnabled()) {
            Timber.d("Contact Form Subjects Mock", new Object[0]);
            // The class argument decides what type the mock JSON is read into.
            mockSwitch.loadMockJson("mocks/contactform/mockContactFormSubjects.json",
                    1200, ContactFormDataSubject.class);
        } else {
            Timber.d("Contact Form Subjects", new Object[0]);
            // enqueue runs the call asynchronously; the result arrives through the callback tagged
            // 1200, never as a return value.
            contactFormService.getContactFormSubjects(login)
                    .enqueue(new ResponseCallback<>(1200));
        }
    }

    /**
     * Proxy of {@link ContactFormService#getContactFormDeliveries(String, String)} request
     *
     * @param login   the user login
     * @param orderId the order ID
     */
    @Override
    public void requestContactFormDeliveries(String login, String orderId) {
        if (mockSwitch.isMockEnabled()) {
            Timber.d("Contact Form Delivery Mock", new Object[0]);
            // orderId reaches only the real call; the mock returns the same file for every order.
            mockSwitch.loadMockJson("mocks/contactform/mockContactFormDeliveries.json",
                    1201, SimpleOrderDeliveries.class);
        } else {
            Timber.d("Contact Form Delivery", new Object[0]);
            contactFormService.getContactFormDeliveries(login, orderId)
                    .enqueue(new ResponseCallback<>(1201));
        }
    }

    /**
     * Proxy of {@link ContactFormService#getContactFormOrders(String)} request
     *
     * @param login the user login
     */
    @Override
    public void requestContactFormOrders(String login) {
        // Codes 1203 to 1205 all read into ContactFormData and differ only in the service call and
        // mock file.
        if (mockSwitch.isMockEnabled()) {
            Timber.d("Contact Form Orders Mock", new Object[0]);
            mockSwitch.loadMockJson("mocks/contactform/mockContactFormOrders.json",
                    1203, ContactFormData.class);
        } else {
            Timber.d("Contact Form Orders", new Object[0]);
            contactFormService.getContactFormOrders(login).enqueue(new ResponseCallback<>(1203));
        }
    }

    /**
     * Proxy of {@link ContactFormService#getContactFormOrdersNotCancelled(String)} request
     *
     * @param login the user login
     */
    @Override
    public void requestContactFormOrdersNotCancelled(String login) {
        if (mockSwitch.isMockEnabled()) {
            Timber.d("Contact Form Orders Not Cancelled Mock", new Object[0]);
            mockSwitch.loadMockJson("mocks/contactform/mockContactFormOrdersNotCancelled.json",
                    1204, ContactFormData.class);
        } else {
            Timber.d("Contact Form Orders Not Cancelled", new Object[0]);
            contactFormService.getContactFormOrdersNotCancelled(login)
                    .enqueue(new ResponseCallback<>(1204));
        }
    }

    /**
     * Proxy of {@link ContactFormService#getContactFormOrdersWithWarranty(String)} request
     *
     * @param login the user login
     */
    @Override
    public void requestContactFormOrdersWithWarranty(String login) {
        if (mockSwitch.isMockEnabled()) {
            Timber.d("Contact Form Orders with Warranty Mock", new Object[0]);
            mockSwitch.loadMockJson("mocks/contactform/mockContactFormOrdersWithWarranty.json",
                    1205, ContactFormData.class);
        } else {
            Timber.d("Contact Form Orders with Warranty", new Object[0]);
            contactFormService.getContactFormOrdersWithWarranty(login)
                    .enqueue(new ResponseCallback<>(1205));
        }
    }

    /**
     * Proxy of {@link ContactFormService#getContactFormOrder(String, String)} request
     *
     * @param login   the user login
     * @param orderId the order ID
     */
    @Override
    public void requestContactFormOrder(String login, String orderId) {
        if (mockSwitch.isMockEnabled()) {
            Timber.d("Contact Form Order Mock", new Object[0]);
            // As with deliveries, the mock ignores both arguments and always returns one
            // NewOrderDetail.
            mockSwitch.loadMockJson("mocks/contactform/mockContactFormOrder.json",
                    1206, NewOrderDetail.class);
        } else {
            Timber.d("Contact Form Order", new Object[0]);
            contactFormService.getContactFormOrder(login, orderId)
                    .enqueue(new ResponseCallback<>(1206));
        }
    }

    /**
     * Proxy of {@link ContactFormService#getContactFormGenericFields(String, String, String)} request
     *
     * @param login       the user login
     * @param idGroup     the group ID
     * @param idTrade     the trade ID
     */
    @Override
    public void requestContactFormGenericFields(String login, String idGroup, String idTrade) {
        if (mockSwitch.isMockEnabled()) {
            Timber.d("Contact Form Generic Fields Mock", new Object[0]);
            // idGroup and idTrade reach only the real call.
            mockSwitch.loadMockJson("mocks/contactform/mockContactFormGenericFields.json",
                    1207, ContactFormTradeData.class);
        } else {
            Timber.d("Contact Form Generic Fields", new Object[0]);
            contactFormService.getContactFormGenericFields(login, idGroup, idTrade)
                    .enqueue(new ResponseCallback<>(1207));
        }
    }

    /**
     * Proxy of {@link ContactFormService#postContactForm(String, ContactData)} request
     *
     * @param login       the user login
     * @param contactPost the contact post type {@link ContactData} containing with the data filled by
     *                    user
     */
    @Override
    public void postContactForm(String login, ContactData contactPost) {
        // In mock mode contactPost is never sent; the mock file is returned as the posted result
        // under 1208.
        if (mockSwitch.isMockEnabled()) {
            Timber.d("Post Contact Form Mock", new Object[0]);
            mockSwitch.loadMockJson("mocks/contactform/mockContactFormPost.json",
                    1208, ContactData.class);
        } else {
            Timber.d("Post Contact Form", new Object[0]);
            contactFormService.postContactForm(login, contactPost).enqueue(new ResponseCallback<>(1208));
        }
    }

    /**
     * Proxy of {@link ContactFormService#getBankList(String)} request
     *
     * @param login the user login
     */
    @Override
    public void requestBankList(String login) {
        // Codes 1200 to 1208 each belong to one request here and must stay unique.
        if (mockSwitch.isMockEnabled()) {
            Timber.d("Contact Form Banks Mock", new Object[0]);
            // Unlike the other contact form requests, the bank list mock is loaded as a raw string
            // with no target class.
            mockSwitch.loadMockString("mocks/contactform/mockContactFormBanks.json",
                    1202);
        } else {
            Timber.d("Contact Form Banks", new Object[0]);
            contactFormService.getBankList(login).enqueue(
                    new ResponseCallback<>(1202));
        }
    }
}
