/*
 * Declares order requests: tracking an order, placing an order and fetching a bank slip under a
 * request code chosen by the caller.
 */
package br.com.miroro.order;

public interface OrderGateway {

    void postTrackOrder(String sessionId, Object order);

    void postOrder(Object order, String guid, String utmSource, String utmMedium);

    void getBankSlip(String orderId, String paymentGroupId, String paymentId, int requestId);

}
