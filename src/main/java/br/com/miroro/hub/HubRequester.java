package br.com.miroro.hub;

/**
 * Proxy to request Hub features
 *
 * @see HubService
 * @see HubRequesterImpl
 */
public interface HubRequester {
    /**
     * Both cart values are forwarded together to the offers request.
     */
    void requestOffers(int myCartLastId, String myCartDigest);

    void requestHubs(String accountCode, boolean myCartOk);
}
