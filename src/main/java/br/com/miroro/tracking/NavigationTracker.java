/*
 * Reports navigation events to Flurry Analytics through a lazily created singleton. trackEvent,
 * trackEventWithFlag, trackProductEvent, trackAddressEvent and trackScreen all go through
 * sendEvent. sendEvent substitutes an empty map for null parameters and forwards the flag as
 * Flurry's timed-event argument; trackAction calls the parameterless logEvent instead. screenPaths
 * is a fixed table from event identifiers to colon-separated page paths, filled in the constructor
 * and public for lookup.
 */
package br.com.miroro.tracking;

import br.com.miroro.data.checkout.Address;
import br.com.miroro.data.checkout.ProductNewCart;

import java.util.HashMap;
import java.util.Map;

public class NavigationTracker {
    private static NavigationTracker instance;

    public Map<String, String> screenPaths;

    /**
     * Protected so that subclasses such as DefaultNavigationTracker can be built; getInstance
     * itself always creates the base class.
     */
    protected NavigationTracker() {
        screenPaths = new HashMap<>();

        screenPaths.put("EVENT_HOME_ENTERING", "pt:br:app:home");
        screenPaths.put("EVENT_LOGIN_ENTERING", "pt:br:app:login");
        screenPaths.put("EVENT_ACCOUNT_ENTERING", "pt:br:app:minha-conta");
        screenPaths.put("EVENT_ACCOUNT_ORDER_LIST_ENTERING", "pt:br:app:minha-conta:meus-pedidos");
        screenPaths.put("EVENT_SEARCH_RESULT_CATEGORY_ENTERING", "pt:br:app:busca:busca-se-procura");
        screenPaths.put("EVENT_SEARCH_PRODUCTS_RESULT_ENTERING", "pt:br:app:busca:resultado-busca");
        screenPaths.put("EVENT_SIMULATE_SHIPPING_ENTERING", "pt:br:app:calcular-frete");
        screenPaths.put("EVENT_CHECKOUT_SELECT_ADDRESS_ENTERING", "pt:br:app:entrega");
        screenPaths.put("EVENT_CHECKOUT_SELECT_DELIVERY_ENTERING", "pt:br:app:tipo-entrega");
        screenPaths.put("EVENT_CHECKOUT_PAYMENT_ENTERING", "pt:br:app:pagamento");
        screenPaths.put("EVENT_CHECKOUT_CONFIRMATION_ENTERING", "pt:br:app:confirmacao");
        screenPaths.put("EVENT_HELP_ENTERING", "pt:br:app:ajuda");
        screenPaths.put("EVENT_ABOUT_ENTERING", "pt:br:app:sobre");
        screenPaths.put("EVENT_FEEDBACK_ENTERING", "pt:br:app:opiniao");
        screenPaths.put("EVENT_FEEDBACK_SENT", "pt:br:app:opiniao-enviada");
        // Both logout identifiers map to the same path.
        screenPaths.put("EVENT_ACCOUNT_LOGOUT", "pt:br:app:log-out");
        screenPaths.put("EVENT_MENU_LOGOUT_BTN", "pt:br:app:log-out");
        screenPaths.put("EVENT_DETAILS_ENTERING", "pt:br:app:prod-view");
    }

    public static synchronized NavigationTracker getInstance() {
        if (instance == null) {
            instance = new NavigationTracker();
            // Location reporting is switched off once, when the singleton is first created.
            com.flurry.android.FlurryAgent.setReportLocation(false);
        }
        return instance;
    }

    public void trackEvent(String identifier) {
        sendEvent(identifier, null, false);
    }

    public void trackEventWithFlag(String identifier, boolean condition) {
        sendEvent(identifier, null, condition);
    }

    /**
     * condition is Flurry's timed flag: when true, the event is logged as a timed event rather
     * than a plain one.
     */
    public void sendEvent(String identifier, Map<String, String> data, boolean condition) {
        if (data == null) {
            data = new HashMap<>();
        }
        com.flurry.android.FlurryAgent.logEvent(identifier, data, condition);
    }

    public void trackProductEvent(String identifier, ProductNewCart product) {
        Map<String, String> data = new HashMap<>(2);
        // The numeric product id is sent as decimal text under "id".
        data.put("id", Long.toString(product.productId));
        data.put("product", product.description); //NOME DO PRODUTO
        sendEvent(identifier, data, false);
    }

    public void trackAddressEvent(String identifier, Address address) {
        Map<String, String> data = new HashMap<>();
        data.put("state", address.getState());
        sendEvent(identifier, data, false);
    }

    public void trackAction(String action) {
        com.flurry.android.FlurryAgent.logEvent(action);
    }

    public void trackScreen(String action, String screenName) {
        // The screen name travels as the "screen" parameter, and action becomes the event name.
        Map<String, String> data = new HashMap<>();
        data.put("screen", screenName);
        sendEvent(action, data, false);
    }
}
