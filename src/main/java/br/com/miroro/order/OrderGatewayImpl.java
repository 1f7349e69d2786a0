/*
 * Sends order requests to the order service, or uses mock files when MockSource is enabled. Each
 * live call is enqueued asynchronously and answered through ResponseCallback under a request code:
 * 1500 for tracking, 1501 for placing an order, and the caller's requestId for bank slips. In mock
 * mode only postOrder delivers a canned response; the tracking and bank-slip methods only log.
 */
package br.com.miroro.order;

import br.com.miroro.communication.retrofit.ResponseCallback;
import br.com.miroro.communication.retrofit.services.OrderService;
import br.com.miroro.data.checkout.BankSlip;
import br.com.miroro.data.checkout.OrderCompleted;
import br.com.miroro.mock.MockSource;
import retrofit2.Call;
import timber.log.Timber;

public class OrderGatewayImpl implements OrderGateway {

    private OrderService orderService;

    private MockSource mockSource;

    public OrderGatewayImpl(OrderService orderService, MockSource mockSource) {
        this.orderService = orderService;
        this.mockSource = mockSource;
    }

    @Override
    public void postTrackOrder(String sessionId, Object order) {
        if (mockSource.isMockEnabled()) {
            // No mock response is loaded here, so in mock mode nothing arrives under code 1500.
            Timber.d("Order Hub - " + "postTrackOrder" + " Mock");
        } else {
            Timber.d("Order Hub - " + "postTrackOrder");
            Call<Object> postBiooopsTrackOrder = orderService.postTrackOrder(sessionId, order);
            postBiooopsTrackOrder.enqueue(new ResponseCallback<Object>(1500));
        }
    }

    @Override
    public void postOrder(Object order, String sessionId, String guid, String cookie) {
        if (mockSource.isMockEnabled()) {
            Timber.d("Order Hub - " + "postOrder" + " Mock");
            mockSource.loadMockJson("mocks/checkout/mockPostOrder.json", 1501, OrderCompleted.class);
        } else {
            Timber.d("Order Hub - " + "postOrder");
            Call<OrderCompleted> postOrderHub = orderService.postOrder(order, sessionId, guid, cookie);
            postOrderHub.enqueue(new ResponseCallback<OrderCompleted>(1501));
        }
    }

    @Override
    public void getBankSlip(String orderId, String paymentGroupId, String paymentId, int requestId) {
        if (mockSource.isMockEnabled()) {
            // Likewise, mock mode produces no bank slip result.
            Timber.d("Order Hub - " + "getBankSlip" + " Mock");
        } else {
            Timber.d("Order Hub - " + "getBankSlip");
            Call<BankSlip> postOrderHub = orderService.getBankSlip(orderId, paymentGroupId, paymentId);
            // The caller chooses the request code, and the payment id is passed to the callback
            // with it, so each bank-slip result carries both the code and the payment it belongs
            // to.
            postOrderHub.enqueue(new ResponseCallback<BankSlip>(requestId, paymentId));
        }
    }
}
