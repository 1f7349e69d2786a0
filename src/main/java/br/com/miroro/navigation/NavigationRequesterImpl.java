/*
 * Loads the static and dynamic home screens from a mock file, the network or a cache. Each request
 * checks mock mode first, then calls the network when the cache timestamp has expired, and
 * otherwise replays the cached body under the same status. Results arriving as PendingResult
 * events with status 800 (static) or 801 (dynamic) are stored with a timestamp key, so later
 * requests inside the window skip the network.
 */
package br.com.miroro.navigation;

import br.com.miroro.communication.retrofit.ResponseCallback;
import br.com.miroro.communication.retrofit.services.NavigationService;
import br.com.miroro.data.navigation.home.Home;
import br.com.miroro.model.PendingResult;
import br.com.miroro.cache.CacheStore;
import br.com.miroro.mock.MockSource;
import timber.log.Timber;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * This class intercepts the communication request and prepares the call for call backing the
 * services responses
 *
 * @see NavigationService
 * @see NavigationRequester
 */
public class NavigationRequesterImpl implements NavigationRequester {

    private NavigationService navigationService;
    private CacheStore cacheStore;
    private MockSource mockSwitch;
    private EventBus eventBus;

    public NavigationRequesterImpl(EventBus eventBus, NavigationService navigationService, CacheStore cacheStore, MockSource mockSwitch) {
        this.navigationService = navigationService;
        this.eventBus = eventBus;
        this.cacheStore = cacheStore;
        this.mockSwitch = mockSwitch;

        // Guarded because greenrobot EventBus throws if one subscriber registers twice. With a
        // null bus, nothing is registered and home responses are never cached. Since the
        // subscriber is sticky, the latest sticky PendingResult is delivered as soon as it
        // registers.
        if (this.eventBus != null && !this.eventBus.isRegistered(this))
            this.eventBus.register(this);
    }

    /**
     * setup the request to cache a static home response
     */
    @Override
    public void requestStaticHome() {
        // Mock mode is checked first, so the cache is not consulted while mocks are on.
        if (mockSwitch.isMockEnabled()) {
            Timber.d("Request Navigation Service - StaticHome Mock", new Object[0]);
            mockSwitch.loadMockJson("mocks/home/mockHomeStatic.json",
                    800, Home.class);
        } else if (cacheStore.isExpired("homeStaticTime", 15000L)) {
            Timber.d("Request Navigation Service - StaticHome", new Object[0]);
            navigationService.getStaticHome().enqueue(
                    new ResponseCallback<>(800));
        } else {
            Timber.d("Request Navigation Service - StaticHome", new Object[0]);
            // Replays the stored Home under status 800, the same code the network path uses, so
            // listeners handle both alike.
            cacheStore.postCachedResponse("homeStaticCache", 800, Home.class);
        }
    }

    /**
     * setup the request to cache a dynamic home response
     */
    @Override
    public void requestDynamicHome(String accountCode, String deliveryCode) {
        if (mockSwitch.isMockEnabled()) {
            Timber.d("Request Navigation Service - DynamicHome Mock", new Object[0]);
            mockSwitch.loadMockJson("mocks/home/mockHomeDynamic.json",
                    801, Home.class);
        } else if (cacheStore.isExpired("homeDynamicTime", 30000L)) {
            Timber.d("Request Navigation Service - DynamicHome", new Object[0]);
            navigationService.getDynamicHome(accountCode, deliveryCode).enqueue(
                    new ResponseCallback<>(801));
        } else {
            Timber.d("Request Navigation Service - DynamicHome", new Object[0]);
            cacheStore.postCachedResponse("homeDynamicCache", 801, Home.class);
        }
    }

    /**
     * Caching response handler
     */
    @Subscribe(sticky = true)
    public void onSuccessEvent(PendingResult messageEvent) {
        switch (messageEvent.getStatus()) {
            case 800:
                // A null body is skipped, so nothing is cached for it. The cast assumes every
                // event with status 800 or 801 carries a Home.
                if (messageEvent.getBody() != null)
                    cacheStaticHome((Home) messageEvent.getBody());
                break;

            case 801:
                if (messageEvent.getBody() != null)
                    cacheDynamicHome((Home) messageEvent.getBody());
                break;

            default:
                break;
        }
    }

    private void cacheDynamicHome(Home response) {
        // Expiry is checked again, so an event that arrives inside the 30000 window does not
        // overwrite the stored Home or restart its timestamp.
        if (cacheStore.isExpired("homeDynamicTime", 30000L))
            cacheStore.putObject("homeDynamicCache", "homeDynamicTime", response);
    }

    private void cacheStaticHome(Home response) {
        if (cacheStore.isExpired("homeStaticTime", 15000L))
            cacheStore.putObject("homeStaticCache", "homeStaticTime", response);
    }
}
