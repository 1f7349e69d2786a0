/*
 * Declares the contact form requests. Each method returns nothing, so an implementation delivers
 * its result another way, as ContactFormRequesterImpl does with a status-coded callback or a mock
 * load.
 */
package br.com.miroro.contactform;

import br.com.miroro.data.contact.ContactData;

/**
 * Proxy to request ContactForm features
 *
 * @see ContactFormService
 * @see ContactFormRequesterImpl
 */
public interface ContactFormRequester {

    void requestContactFormSubjects(String type);

    /**
     * Sends the user's filled form instead of fetching data. The implementation tags its response
     * with status 1208.
     */
    void postContactForm(String idUser, ContactData contactPost);

    void requestContactFormDeliveries(String idUser, String orderId);

    void requestContactFormGenericFields(String idUser, String idGroup, String idTrade);

    void requestContactFormOrders(String userId);

    void requestContactFormOrder(String userId, String orderId);

    void requestContactFormOrdersNotCancelled(String userId);

    void requestContactFormOrdersWithWarranty(String userId);

    void requestBankList(String login);
}
