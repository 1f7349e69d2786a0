package br.com.miroro.navigation;

/**
 * Proxy to request Navigation features
 *
 * @see NavigationService
 * @see NavigationRequesterImpl
 */
public interface NavigationRequester {
    /**
     * Implementations may answer from cache, so a call need not reach the network.
     */
    void requestStaticHome();

    void requestDynamicHome(String accountCode, String deliveryCode);
}
