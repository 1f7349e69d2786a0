/*
 * Exercises SessionManager and the requesters through the fields BasePresenter injects, against a
 * ShopApiServer shared by the class. Each test builds a Holder to get the graph and takes its
 * router as the session. It also registers an Events subscriber that records every PendingResult,
 * ApiResult and CallFailure in arrival order, and the helpers poll that record for a result of a
 * given type and request id. Covered are sign-in with encrypted token storage, server errors,
 * sign-out on 401, expiry by server time with refresh, and an offline failure.
 */
package br.com.miroro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import br.com.miroro.Apps;
import br.com.miroro.data.self_help.card.CreditCardList;
import br.com.miroro.data.user.Login;
import br.com.miroro.data.user.RefreshToken;
import br.com.miroro.model.ApiResult;
import br.com.miroro.model.CallFailure;
import br.com.miroro.model.PendingResult;
import br.com.miroro.ui.BasePresenter;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.ShopApiServer;

/**
 * Requesters as the DI graph builds them (the AuthGateway injected into SessionManager, the SelfHelpRequester
 * injected into a presenter) against the stand-in server, their results seen on the EventBus, and the session rules.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {

    /**
     * Static so every test shares one server; the offline test stops it and stores a new one here.
     */
    private static ShopApiServer server;

    /** Gets the graph's fields the way every presenter does: BasePresenter injects itself. */
    static class Holder extends BasePresenter {
        Holder() {
            super(RuntimeEnvironment.getApplication(), null);
        }
    }

    /** Subscribes as the app's presenters do. */
    public static class Events {
        /**
         * Kept in arrival order, which the offline test checks.
         */
        final List<Object> seen = new ArrayList<>();

        @Subscribe
        public void onSuccessEvent(PendingResult result) {
            seen.add(result);
        }

        @Subscribe
        public void onErrorEvent(ApiResult result) {
            seen.add(result);
        }

        @Subscribe
        public void onNetworkEvent(CallFailure failure) {
            seen.add(failure);
        }
    }

    private Holder graph;
    private SessionManager session;
    private final Events events = new Events();

    @BeforeClass
    public static void startServer() {
        server = Apps.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        // Building a Holder runs BasePresenter's injection, which fills router, eventBus and
        // sessionStore.
        graph = new Holder();
        session = graph.router;
        graph.eventBus.register(events);
    }

    @After
    public void tearDown() {
        graph.eventBus.unregister(events);
        // The session may have registered itself on the bus during the test, so it is unregistered
        // only if it is, which keeps one test's subscriptions out of the next.
        if (graph.eventBus.isRegistered(session)) {
            graph.eventBus.unregister(session);
        }
    }

    /** The first result of the type for the request id (CallFailure keeps its id to itself). */
    private <T> T first(Class<T> type, int requestId) {
        for (Object event : events.seen) {
            // A PendingResult's request id is read through getStatus and an ApiResult's through
            // getRequestId; a CallFailure matches any id, so only one request should be in flight
            // when one is awaited.
            if (type.isInstance(event) && (event instanceof CallFailure
                    || (event instanceof PendingResult ? ((PendingResult) event).getStatus()
                    : ((ApiResult) event).getRequestId()) == requestId)) {
                return type.cast(event);
            }
        }
        return null;
    }

    private <T> T await(Class<T> type, int requestId) {
        // On timeout the message lists every recorded event, to show what arrived instead.
        assertTrue("no " + type.getSimpleName() + " " + requestId + " in " + events.seen,
                Apps.waitFor(() -> first(type, requestId) != null, 5000));
        return first(type, requestId);
    }

    private RefreshToken signIn(String user, String password) {
        // Login takes the password before the user; its result is awaited under request id 101.
        session.tracker.login(new Login(password, user, false));
        return (RefreshToken) await(PendingResult.class, 101).getBody();
    }

    @Test
    public void signsInKeepsTokenEncryptedAndCallsRequesterWithIt() {
        RefreshToken token = signIn("ana@example.com", "senha123");
        session.saveSession(token);

        String stored = session.getPreferences().getString("token", null);
        assertNotNull(stored);
        // Preferences hold the token in encrypted form, yet getToken returns the plain value.
        assertFalse(stored.contains(token.getToken()));
        assertEquals(token.getToken(), session.getToken());
        assertTrue(session.isTokenValid());

        graph.sessionStore.getCardList(session.getToken());
        // The card list answers under request id 1000.
        CreditCardList cards = (CreditCardList) await(PendingResult.class, 1000).getBody();
        assertEquals("1111", cards.getCreditCards().get(0).getLastDigitsOfCard());
    }

    @Test
    public void wrongPasswordReachesTheAppWithTheServersMessage() {
        session.tracker.login(new Login("errada", "ana@example.com", false));
        ApiResult error = await(ApiResult.class, 101);
        // A rejected login arrives as an ApiResult with the server's status and message, not as a
        // PendingResult.
        assertEquals(400, error.getErrorCode());
        assertTrue(error.getMessage(), error.getMessage().contains("Usuário ou senha inválidos"));
    }

    @Test
    public void unauthorizedAnswerSignsOut() {
        session.saveSession(signIn("bruno@example.com", "segredo456"));
        // A made-up token draws a 401, and that answer alone clears the saved session.
        graph.sessionStore.getCardList("not-a-token");
        assertEquals(401, await(ApiResult.class, 1000).getErrorCode());
        assertFalse(session.hasToken());
    }

    @Test
    public void tokenValidityFollowsServerTimeAndExpiredTokenIsRefreshed() {
        RefreshToken first = signIn("ana@example.com", "senha123");
        session.saveSession(first);

        // The server's clock (Date header) decides, not the device's.
        session.saveLastRequest("Thu, 1 Jan 2026 10:00:00 +0000");
        // A token is valid only while its expiry lies after the saved server time: one second
        // later passes, the same instant fails.
        session.saveExpiresIn(1767261600000L + 1000);
        assertTrue(session.isTokenValid());
        session.saveExpiresIn(1767261600000L);
        assertFalse(session.isTokenValid());

        String[] refreshed = new String[1];
        // getValidToken finds the token expired, refreshes it with the server and hands the new
        // one to the callback; the array lets the lambda store it.
        session.getValidToken(token -> refreshed[0] = token);
        assertTrue(Apps.waitFor(() -> refreshed[0] != null, 5000));
        assertNotEquals(first.getToken(), refreshed[0]);
        assertEquals(refreshed[0], session.getToken());
        assertTrue(session.isTokenValid());
    }

    @Test
    public void offlineFailurePostsCallFailureThenApiResult() {
        server.stop();
        try {
            // With no active network and the server stopped, the card call cannot succeed.
            shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            graph.sessionStore.getCardList("any");
            ApiResult result = await(ApiResult.class, 1000);
            CallFailure failure = first(CallFailure.class, 1000);
            // The CallFailure must be posted before the ApiResult, which carries error code -1.
            assertTrue(failure != null && events.seen.indexOf(failure) < events.seen.indexOf(result));
            assertEquals(-1, result.getErrorCode());
        } finally {
            // Runs even when an assertion fails, so later tests and stopServer find a running
            // server.
            server = Apps.startServer();
        }
    }
}
