package br.com.miroro.hub;

import br.com.miroro.communication.retrofit.ResponseCallback;
import br.com.miroro.communication.retrofit.services.HubService;
import br.com.miroro.mock.MockSource;
import timber.log.Timber;

/**
 * This class intercepts the communication request and prepares the call for call backing the
 * services responses
 *
 * @see HubService
 * @see HubRequester
 */
public class HubRequesterImpl implements HubRequester {

    private HubService hubService;
    private MockSource mockSwitch;

    public HubRequesterImpl(HubService factory, MockSource mockSwitch) {
        this.hubService = factory;
        this.mockSwitch = mockSwitch;
    }

    /**
     * Proxy of {@link br.com.miroro.communication.retrofit.services.HubService#getHubs(String, boolean)} request
     *
     * @param accountCode the account code
     * @param myCartOk the cart flag passed to the hubs request
     */
    @Override
    public void requestHubs(String accountCode, boolean myCartOk) {
        // Code 1400 is shared by both branches so receivers handle mock and real hubs alike.
        if (mockSwitch.isMockEnabled()) {
            // Both hub mocks are loaded as raw strings; this mock ignores accountCode and
            // myCartOk.
            mockSwitch.loadMockString("mocks/hub/mockHub.json", 1400);
            Timber.d("Request Hub Service - Mock", new Object[0]);
        } else {
            Timber.d("Request Hub Service", new Object[0]);
            hubService.getHubs(accountCode, myCartOk)
                    .enqueue(new ResponseCallback<>(1400));
        }
    }

    /**
     * Proxy of {@link br.com.miroro.communication.retrofit.services.HubService#getOffers(int, String)}  request
     *
     * @param myCartLastId  myCart ID from the current cart
     * @param myCartDigest  myCart current cart digest
     */
    @Override
    public void requestOffers(int myCartLastId, String myCartDigest) {
        if (mockSwitch.isMockEnabled()) {
            Timber.d("Request Hub Service - getOffers Mock", new Object[0]);
            // The cart values reach only the real call; every cart gets the same offers mock under
            // 1401.
            mockSwitch.loadMockString("mocks/hub/mockOffers.json", 1401);
        } else {
            Timber.d("Request Hub Service - getOffers", new Object[0]);
            hubService.getOffers(myCartLastId, myCartDigest)
                    .enqueue(new ResponseCallback<>(1401));
        }
    }
}
