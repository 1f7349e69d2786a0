/*
 * Sends feedback and fetches setup data, choosing on each call between a mock file, a cached copy
 * and a network request, all tagged with code 701. The constructor subscribes the instance to the
 * event bus. When a PendingResult with status 701 and a body arrives, it is stored as the cached
 * setup. getSetup and cacheSetup test the same "setupTime" key and 60000L window, so changing one
 * without the other lets reads and writes disagree about expiry.
 */
package br.com.miroro.feedback;

import br.com.miroro.communication.retrofit.ResponseCallback;
import br.com.miroro.communication.retrofit.services.SetupService;
import br.com.miroro.data.setup.Feedback;
import br.com.miroro.data.setup.Setup;
import br.com.miroro.cache.CacheStore;
import br.com.miroro.mock.MockSource;
import br.com.miroro.model.PendingResult;

import timber.log.Timber;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FeedbackRequesterImpl implements FeedbackRequester {

    private EventBus eventBus;
    private SetupService setupService;
    private CacheStore cache;
    private MockSource mockMode;

    public FeedbackRequesterImpl(EventBus eventBus, SetupService setupService, CacheStore cache, MockSource mockMode) {
        this.eventBus = eventBus;
        this.setupService = setupService;
        this.cache = cache;
        this.mockMode = mockMode;

        // Register once to receive the setup response and cache it
        if (eventBus != null && !eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    @Override
    public void postFeedback(Feedback pojo) {
        Timber.d("Post Feedback");
        setupService.postFeedback(pojo).enqueue(new ResponseCallback<>(700));
    }

    @Override
    public void getSetup(String bearer, String storeId) {
        // Mock mode is checked before the cache; neither bearer nor storeId is used on the mock or
        // cache paths.
        if (mockMode.isMockEnabled()) {
            Timber.d("Request Setup Mock");
            mockMode.loadMockJson("mocks/setup/mockSetup.json", 701, Setup.class);
        } else {
            if (cache.isExpired("setupTime", 60000L)) {
                Timber.d("Request Setup Service");
                setupService.getSetup(bearer, storeId).enqueue(new ResponseCallback<>(701));
            } else {
                Timber.d("Request Setup Cache");
                cache.postCachedResponse("setupCache", 701, Setup.class);
            }
        }
    }

    /**
     * Because the subscription is sticky, registering also delivers the latest sticky
     * PendingResult posted earlier. Every PendingResult reaches this method, but only status 701
     * with a non-null body is cached, and that body must be a Setup or the cast throws.
     */
    @Subscribe(sticky = true)
    public void onSuccessEvent(PendingResult pendingResult) {
        switch (pendingResult.getStatus()) {
            case 701:
                if (pendingResult.getBody() != null) {
                    cacheSetup((Setup) pendingResult.getBody());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Caches the Setup result when the cached copy has expired
     *
     * @param pojo Setup result
     */
    private void cacheSetup(Setup pojo) {
        // Writes only while the cached copy is expired, so a 701 result that arrives inside the
        // window leaves the stored setup untouched.
        if (cache.isExpired("setupTime", 60000L)) {
            cache.putObject("setupCache", "setupTime", pojo);
        }
    }

}
