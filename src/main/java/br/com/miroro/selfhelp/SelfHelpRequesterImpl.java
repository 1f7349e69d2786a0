/*
 * Dispatches self-help calls for orders, saved credit cards and addresses to two Retrofit
 * services. Each request is tagged with a fixed result code, except order pages, whose code comes
 * from the caller. When mock mode is enabled, the card list, address list and order calls read a
 * bundled JSON file instead. Adding, defaulting and deleting cards have no mock branch and always
 * go to newSelfHelpService. Card calls use codes 1000 to 1003, addresses use 303 and order detail
 * uses 310.
 */
package br.com.miroro.selfhelp;

import br.com.miroro.communication.retrofit.ResponseCallback;
import br.com.miroro.communication.retrofit.services.NewSelfHelpService;
import br.com.miroro.communication.retrofit.services.SelfHelpService;
import br.com.miroro.data.self_help.card.CreditCard;
import br.com.miroro.data.self_help.card.CreditCardList;
import br.com.miroro.data.tracking.NewOrderDetail;
import br.com.miroro.data.tracking.NewTracking;
import br.com.miroro.data.tracking.UserAddress;
import br.com.miroro.mock.MockSource;

import timber.log.Timber;

public class SelfHelpRequesterImpl implements SelfHelpRequester {

    private NewSelfHelpService newSelfHelpService;
    private MockSource mockMode;
    private SelfHelpService selfHelpService;

    public SelfHelpRequesterImpl(NewSelfHelpService newSelfHelpService, MockSource mockMode, SelfHelpService selfHelpService) {
        this.newSelfHelpService = newSelfHelpService;
        this.mockMode = mockMode;
        this.selfHelpService = selfHelpService;
    }

    @Override
    public void getCardList(String bearer) {
        if (mockMode.isMockEnabled()) {
            Timber.d("Request Credit Card Mock");
            mockMode.loadMockJson("mocks/self_help/credit_card/creditCardList.json", 1000, CreditCardList.class);
        } else {
            Timber.d("Request Credit Card Service");
            newSelfHelpService.getCardList(bearer).enqueue(new ResponseCallback<>(1000));
        }
    }

    @Override
    public void postCard(String bearer, CreditCard creditCard) {
        Timber.d("Add new Credit Card Service");
        newSelfHelpService.postCard(bearer, creditCard).enqueue(new ResponseCallback<>(1001));
    }

    @Override
    public void putCardDefault(String bearer, String uuid) {
        Timber.d("Set Credit Card Default Service");
        newSelfHelpService.putCardDefault(bearer, uuid).enqueue(new ResponseCallback<>(1002));
    }

    @Override
    public void deleteCard(String bearer, String uuid) {
        Timber.d("Delete Credit Card Service");
        newSelfHelpService.deleteCard(bearer, uuid).enqueue(new ResponseCallback<>(1003));
    }

    @Override
    public void getAddressList(String token) {
        if(mockMode.isMockEnabled()) {
            // Mock addresses are parsed as UserAddress under the same 303 code as the live call.
            mockMode.loadMockJson("mocks/self_help/address/addressList.json", 303, UserAddress.class);
        } else {
            selfHelpService.getAddressList(token).enqueue(new ResponseCallback<>(303));
        }
    }

    @Override
    public void getOrderPage(String token, int page, int Code) {
        if(mockMode.isMockEnabled()) {
            mockMode.loadMockJson("mocks/self_help/orders/mockOrders.json", Code, NewTracking.class);
        } else {
            selfHelpService.getOrderPage(token, page).enqueue(new ResponseCallback<>(Code));
        }
    }

    @Override
    public void getOrderDetail(String token, long id) {
        // The mock ignores id and always returns the same stored order detail.
        if (mockMode.isMockEnabled()) {
            mockMode.loadMockJson("mocks/self_help/orders/mockOrderDetail.json", 310, NewOrderDetail.class);
        } else {
            selfHelpService.getOrderDetail(token, id).enqueue(new ResponseCallback<>(310));
        }
    }
}
