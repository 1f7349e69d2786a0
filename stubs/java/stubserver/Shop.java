// Stands in for the shop's REST API server (its endpoints and in-memory state): a stand-in for tests and the start command.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;

import static stubserver.ShopApiServer.Fail;
import static stubserver.ShopApiServer.Json.arr;
import static stubserver.ShopApiServer.Json.b;
import static stubserver.ShopApiServer.Json.d;
import static stubserver.ShopApiServer.Json.l;
import static stubserver.ShopApiServer.Json.list;
import static stubserver.ShopApiServer.Json.obj;
import static stubserver.ShopApiServer.Json.s;
import static stubserver.ShopApiServer.Req;

/**
 * The shop: catalog, search, carts, users, orders. All state is in memory, seeded from
 * stubserver/seed.json; the server runs one request at a time against it.
 */
class Shop {

    private final ShopApiServer server;
    private final JsonObject seed;
    private final List<JsonObject> products;
    private final List<JsonObject> departments;
    private final List<JsonObject> reviews;
    private final List<JsonObject> users;
    private final Map<String, String> tokens = new LinkedHashMap<>();
    private final Map<String, String> refreshTokens = new LinkedHashMap<>();
    private final Map<String, JsonObject> carts = new LinkedHashMap<>();
    private final Map<String, String> cartTokens = new LinkedHashMap<>();
    private final Map<String, JsonArray> guestWishlists = new LinkedHashMap<>();
    private final List<JsonObject> notifications = new ArrayList<>();
    private final AtomicLong ids = new AtomicLong(500100);

    Shop(ShopApiServer server) {
        this.server = server;
        seed = server.loadSeed();
        products = list(seed.get("products"));
        departments = list(seed.get("departments"));
        reviews = list(seed.get("reviews"));
        users = list(seed.get("users"));
    }

    void register() {
        ShopApiServer s = server;
        // setup, menu, hubs, home, tracking sinks
        s.on("GET", "v1/setup/setup", r -> seed.get("setup"));
        s.on("POST", "v1/setup/feedback", r -> remember(r));
        s.on("POST", "v1/setup/pushbox/device", r -> remember(r));
        s.on("DELETE", "v1/setup/pushbox/device/{id}", r -> null);
        s.on("GET", "v2/menu", r -> menu());
        s.on("GET", "/api/mobile/v1/menu/{id}", r -> subMenu(r.gl(0)));
        s.on("GET", "/api/mobile/v1/hub/{department}", r -> hub(r.g(0)));
        s.on("GET", "/api/mobile/v1/hub/offers/{id}", r -> hubOffers(r.g(0)));
        s.on("GET", "v1/navigation/home/static", r -> home("static", null));
        s.on("GET", "v1/navigation/home/dynamic", r -> home("dynamic", userOpt(r)));
        for (String level : new String[]{"department", "category", "subcategory"}) {
            // Each tracking POST here answers with an empty body and the event is dropped, whereas
            // a real tracking endpoint records what it is sent.
            s.on("POST", "/api/mobile/v1/track/" + level, r -> null);
        }
        s.on("POST", "v1/checkout/track", r -> null);
        s.on("POST", "/api/mobile/v1/order/track", r -> null);
        s.on("GET", "/webevent/rtg.gif", r -> null);
        s.on("GET", "/webevent/pageaction.gif", r -> null);
        // This stub answers the Graph picture request itself with a fixed 100x100 non-silhouette
        // entry whose url points back at this server, rather than asking Facebook for the user's
        // real profile picture.
        s.on("GET", "/graph/{socialId}/picture", r -> obj("data", obj("width", 100, "height", 100, "is_silhouette", false,
                "url", server.baseUrl() + "graph/" + r.g(0) + "/picture.jpg")));
        // catalog
        s.on("GET", "v1/navigation/search/{query}", r -> search(r.g(0), userOpt(r)));
        s.on("GET", "/suggest", r -> suggest(r.q("q"), r.q("size")));
        s.on("GET", "v1/navigation/product/{id}", r -> obj("product", productJson(product(r.gl(0)), null, userOpt(r))));
        s.on("GET", "v1/navigation/sku/{id}", r -> skuResult(r.gl(0), userOpt(r)));
        // The app shows these only as whole pages ("<html>..."): NavigationService reads the raw body (bytes are
        // sent as they are), ContentService a JSON string.
        s.on("GET", "v1/navigation/product/{id}/description", r -> htmlPage(product(r.gl(0)), "description").getBytes(StandardCharsets.UTF_8));
        s.on("GET", "v1/navigation/product/{id}/specification", r -> htmlPage(product(r.gl(0)), "specification").getBytes(StandardCharsets.UTF_8));
        s.on("GET", "/api/mobile/v1/products/{id}/description", r -> htmlPage(product(r.gl(0)), "description"));
        s.on("GET", "/api/mobile/v1/products/{id}/specification", r -> htmlPage(product(r.gl(0)), "specification"));
        // The "translated" specification is the original text with "(translated) " put after the
        // opening body tag, and the translateProduct route below returns the stored description as
        // it is, so no translation is done.
        s.on("GET", "/api/mobile/v1/products/{id}/specification/translated",
                r -> htmlPage(product(r.gl(0)), "specification").replace("<body>", "<body>(translated) "));
        s.on("GET", "/api/mobile/v1/translateProduct/{id}", r -> s(product(r.gl(0)), "description"));
        s.on("GET", "/api/mobile/v1/warranty/license", r -> s(seed, "license"));
        s.on("GET", "/api/mobile/v1/seller/{id}", r -> s(seller(r.g(0)), "html"));
        s.on("GET", "v1/navigation/sku/{id}/warranties/seller/{seller}/sellPrice/{price}", r -> warranties(r.gl(0)));
        s.on("GET", "v1/navigation/sku/{id}/paymentForms/seller/{seller}/sellPrice/{price}",
                r -> paymentForms(Double.parseDouble(r.g(2)), "true".equals(r.q("showBankSlip"))));
        s.on("POST", "v1/navigation/sku/{id}/notify", r -> remember(r));
        s.on("GET", "v1/navigation/product/{id}/review", r -> reviewPage(r.gl(0), r.q("pageNumber")));
        s.on("POST", "v1/navigation/product/{id}/review", r -> addReview(user(r), r.gl(0), r.json()));
        s.on("POST", "v1/navigation/product/{productId}/review/{reviewId}/relevance", r -> vote(user(r), r.gl(1), r.json()));
        // authentication
        s.on("POST", "/connect/token", this::token);
        s.on("GET", "/connect/social-network/auth/mob", r -> facebookLogin(r.h("accessTokenFb")));
        s.on("GET", "/connect/social-network/auth/mob/app/logged", r -> facebookLink(r));
        s.on("DELETE", "/connect/social-network/unlink/FACEBOOK", r -> {
            user(r).getAsJsonObject("profile").remove("social");
            return null;
        });
        s.on("POST", "v1/users", r -> registerUser(r.json()));
        s.on("POST", "v1/password/recover", r -> recover(r.form()));
        s.on("POST", "/api/mobile/v1/logout", r -> logout(r));
        s.on("POST", "/api/mobile/v1/devices", r -> remember(r));
        // account
        s.on("GET", "v1/users/me", r -> user(r).get("profile"));
        s.on("PUT", "v1/users", r -> updateProfile(user(r), r.json()));
        s.on("PUT", "v1/users/password", r -> changePassword(user(r), r.json()));
        s.on("PUT", "v1/users/email", r -> changeEmail(user(r), r.json()));
        // No addresses: the list is left out, which is how the app tells it shows its empty screen.
        s.on("GET", "v1/users/new/address", r -> user(r).getAsJsonArray("addresses").size() == 0 ? obj() : obj("addresses", user(r).get("addresses")));
        s.on("POST", "v1/users/new/address", r -> saveAddress(user(r), r.json(), null));
        s.on("PUT", "v1/users/new/address", r -> saveAddress(user(r), r.json(), null));
        s.on("DELETE", "v1/users/new/address/{id}", r -> removeById(user(r), "addresses", "id", r.g(0)));
        s.on("POST", "v1/users/address", r -> saveAddress(user(r), fromCheckoutAddress(r.json()), null));
        s.on("PUT", "v1/users/address/{id}", r -> saveAddress(user(r), fromCheckoutAddress(r.json()), r.gl(0)));
        s.on("DELETE", "v1/users/address/{id}", r -> removeById(user(r), "addresses", "id", r.g(0)));
        s.on("GET", "v1/users/new/orders", r -> orderPage(user(r), r.q("pageNumber")));
        s.on("GET", "v1/users/new/orders/{id}", r -> order(user(r), r.g(0)));
        s.on("POST", "v1/logout", r -> logout(r));
        s.on("GET", "v1/users/warranties", r -> warrantyPage(user(r), r.q("pageNumber")));
        s.on("GET", "v1/users/warranties/{ticket}", r -> warranty(user(r), r.g(0)));
        s.on("POST", "v1/users/warranties/cancel", r -> cancelWarranty(user(r), r.json()));
        s.on("GET", "v1/users/warranties/cancel/data/{ticket}", r -> {
            // The app sends the warranty's order number here.
            String key = r.g(0);
            found(first(list(user(r).get("warranties")), w -> key.equals(s(w, "ticketNumber")) || key.equals(s(w, "orderNumber"))),
                    "Garantia não encontrada");
            return seed.get("cancelOptions");
        });
        s.on("GET", "v1/credit-card", r -> cards(user(r)));
        s.on("POST", "v1/credit-card", r -> addCard(user(r), r.json()));
        s.on("DELETE", "v1/credit-card/{tokenId}", r -> removeById(user(r), "cards", "tokenId", r.g(0)));
        s.on("PUT", "v1/credit-card/{tokenId}", r -> defaultCard(user(r), r.g(0)));
        s.on("GET", "v1/ticket", r -> ticketPage(user(r), r.q("pageNumber")));
        s.on("PUT", "v1/contact", r -> reopenTicket(user(r), r.json()));
        // contact form
        s.on("GET", "v1/contact/subjects", r -> seed.get("contactSubjects"));
        s.on("GET", "v1/contact/form/order", r -> contactOrders(user(r), "true".equals(r.q("notCancelled")), "true".equals(r.q("withWarranties"))));
        s.on("GET", "v1/contact/delivery/{orderId}", r -> obj("deliveries", simpleDeliveries(order(user(r), r.g(0)))));
        s.on("GET", "v1/contact/exchange/{orderId}/{deliveryId}", r -> tradeData(user(r), order(user(r), r.g(0)), r.g(1)));
        s.on("POST", "v1/contact", r -> contact(r, r.json()));
        s.on("GET", "/api/selfhelp/v1/payment/bank/list", r -> seed.get("banks"));
        // wish list
        s.on("GET", "/api/mobile/v1/list/wishlist", r -> wishList(r));
        s.on("POST", "/api/mobile/v1/list/wishlist", r -> addFavorite(r, r.json()));
        s.on("GET", "/api/mobile/v1/list/wishlist/id", r -> obj("skusIds", favoriteSkus(r)));
        s.on("DELETE", "/api/mobile/v1/list/wishlist/{skus}", r -> editFavorites(r, r.g(0), true));
        s.on("PUT", "/api/mobile/v1/list/wishlist/{skus}", r -> editFavorites(r, r.g(0), false));
        s.on("POST", "/api/mobile/v1/buybutton_notifyme/sku/{sku}", r -> remember(r));
        // cart and checkout
        s.on("GET", "v1/cart/loadCart", r -> cartJson(cart(r)));
        s.on("GET", "/api/mobile/v1/cart/addAllProducts/seller/{seller}/sku/{sku}/services/{service}/quantity/{quantity}",
                r -> addToCart(cart(r), r.g(0), r.gl(1), r.g(2), (int) r.gl(3)));
        s.on("PUT", "/api/mobile/v1/cart/updateCart", r -> updateCart(cart(r), r.json()));
        s.on("PUT", "/api/mobile/v1/cart/removeProduct", r -> removeFromCart(cart(r), r.json()));
        s.on("PUT", "v1/checkout/freight", r -> setPostalCode(cart(r), s(r.json(), "postalCode")));
        s.on("GET", "/api/mobile/v1/checkout/freight/postalCode={postal}&sku={sku}", r -> freightForSku(r.g(0), r.gl(1)));
        s.on("PUT", "v1/checkout/delivery", r -> excludeDelivery(cart(r), r.json()));
        s.on("GET", "v1/checkout/token", r -> obj("cookies", cartJson(checkoutCart(r)).get("cookies")));
        s.on("GET", "v1/checkout/address/{zip}", r -> obj("zipcode", zip(r.g(0))));
        s.on("GET", "v1/checkout/address", r -> checkoutAddresses(user(r)));
        s.on("GET", "/api/mobile/v1/cart/findGroupedCart/{addressId}", r -> groupedCart(cart(r), user(r), r.g(0)));
        s.on("POST", "v1/cart/selectDeliveryPaymentWithCompleteCart", r -> payment(cart(r), userOpt(r), r.json()));
        s.on("POST", "v1/checkout/installments", r -> payment(cart(r), userOpt(r), r.json()));
        s.on("POST", "/api/mobile/v1/order", r -> placeOrder(user(r), cart(r), r.json()));
        // Every image path, whatever its name or folder, gets the same PNG bytes, where a real
        // image host returns the picture that was asked for.
        s.on("GET", "/img/{name}", r -> ShopApiServer.PNG);
        s.on("GET", "/img/{dir}/{name}", r -> ShopApiServer.PNG);
        // The bank slip is a PDF built on request from the order number and a fixed line of text,
        // not a payable slip issued for the order's amount.
        s.on("GET", "/bankslip/{name}", r -> ShopApiServer.pdf("Boleto do pedido " + r.g(0).replace(".pdf", ""), "Pague em qualquer banco."));
        s.on("GET", "v1/warranty/{ticket}/{document}", r -> ShopApiServer.pdf("Garantia estendida " + r.g(0), r.g(1).replace(".pdf", "")));
        s.on("GET", "/api/mobile/v1/order/bankslip/{id}", r -> obj("url", server.baseUrl() + "bankslip/" + r.g(0) + ".pdf"));
    }

    // ---------------------------------------------------------------- users and tokens

    /** The caller: the token header holds a user's access token or a cart token bound to a user. */
    private JsonObject userOpt(Req r) {
        String token = r.h("token");
        String email = token == null ? null : tokens.get(token);
        if (email == null && token != null && cartTokens.containsKey(token)) {
            email = s(carts.get(cartTokens.get(token)), "owner");
        }
        return email == null ? null : userByEmail(email);
    }

    private JsonObject user(Req r) {
        JsonObject u = userOpt(r);
        if (u == null) {
            throw new Fail(401, "Sessão expirada ou token ausente");
        }
        return u;
    }

    private JsonObject userByEmail(String email) {
        return first(users, u -> email != null && email.equalsIgnoreCase(s(u, "email")));
    }

    private JsonObject userByDocument(String document) {
        String digits = document == null ? "" : document.replaceAll("\\D", "");
        return first(users, u -> !digits.isEmpty() && digits.equals(s(u, "document")));
    }

    private JsonObject userByGuid(String guid) {
        return first(users, u -> guid != null && guid.equals(s(u.getAsJsonObject("profile"), "guid")));
    }

    private static JsonObject first(Iterable<JsonObject> items, java.util.function.Predicate<JsonObject> test) {
        for (JsonObject o : items) {
            if (test.test(o)) {
                return o;
            }
        }
        return null;
    }

    private static JsonObject found(JsonObject o, String message) {
        if (o == null) {
            throw new Fail(404, message);
        }
        return o;
    }

    private JsonObject issueToken(JsonObject u) {
        // Access and refresh tokens live only in these maps, so they are lost on restart. userOpt
        // never checks the expires_in sent back, so an access token keeps working until logout or
        // until changeEmail moves it to the new e-mail.
        String access = "tk-" + ids.incrementAndGet() + "-" + Long.toHexString(System.nanoTime());
        String refresh = "rf-" + ids.incrementAndGet() + "-" + Long.toHexString(System.nanoTime());
        tokens.put(access, s(u, "email"));
        refreshTokens.put(refresh, s(u, "email"));
        return obj("access_token", access, "refresh_token", refresh, "expires_in", System.currentTimeMillis() + 3600_000L);
    }

    private Object token(Req r) {
        if (r.body.trim().startsWith("{")) {
            JsonObject login = r.json();
            String id = s(login, "userName") != null ? s(login, "userName") : s(login, "document");
            JsonObject u = userByEmail(id) != null ? userByEmail(id) : userByDocument(id);
            if (u == null || !s(u, "password").equals(s(login, "password"))) {
                throw new Fail(400, "Usuário ou senha inválidos", obj("error", "invalid_grant"));
            }
            return issueToken(u);
        }
        Map<String, String> form = r.form();
        String email = refreshTokens.remove(form.get("refresh_token"));
        if (!"refresh_token".equals(form.get("grant_type")) || email == null) {
            throw new Fail(400, "Refresh token inválido", obj("error", "invalid_grant"));
        }
        return issueToken(userByEmail(email));
    }

    private Object logout(Req r) {
        if (r.h("token") != null) {
            tokens.remove(r.h("token"));
        }
        return null;
    }

    /**
     * Facebook login here only compares the header with the access token stored when the account
     * was linked. Facebook is never asked whether the token is valid, unlike a real social
     * sign-in.
     */
    private Object facebookLogin(String fbToken) {
        for (JsonObject u : users) {
            JsonObject social = u.getAsJsonObject("profile").getAsJsonObject("social");
            if (fbToken != null && social != null && fbToken.equals(s(social, "accessToken"))) {
                return issueToken(u);
            }
        }
        throw new Fail(404, "Conta do Facebook não vinculada");
    }

    private Object facebookLink(Req r) {
        JsonObject u = userByGuid(r.h("guid"));
        if (u == null || r.h("accessTokenFb") == null) {
            throw new Fail(401, "Usuário não identificado");
        }
        // The linked social id is made from the token's hash, not read from Facebook, so two
        // different tokens can give the same id and re-linking with a new token gives a new id.
        u.getAsJsonObject("profile").add("social", obj("id", "fb-" + Math.abs(r.h("accessTokenFb").hashCode()), "accessToken", r.h("accessTokenFb")));
        return null;
    }

    private Object registerUser(JsonObject reg) {
        String email = s(reg, "email");
        String password = s(reg, "password");
        if (email == null || !email.contains("@") || password == null || password.length() < 6) {
            throw new Fail(400, "Invalid registration data: e-mail and a password of 6 or more characters are required");
        }
        if (s(reg, "emailCheck") != null && !email.equalsIgnoreCase(s(reg, "emailCheck"))
                || s(reg, "passwordCheck") != null && !password.equals(s(reg, "passwordCheck"))) {
            throw new Fail(400, "Invalid registration data: confirmation does not match");
        }
        if (userByEmail(email) != null) {
            throw registerFail("An account already exists for this e-mail");
        }
        String document = s(reg, "document") == null ? "" : s(reg, "document").replaceAll("\\D", "");
        if (!document.isEmpty() && userByDocument(document) != null) {
            throw registerFail("A user already exists with this document");
        }
        long n = ids.incrementAndGet();
        String first = s(reg, "firstName") == null ? "" : s(reg, "firstName");
        String last = s(reg, "lastName") == null ? "" : s(reg, "lastName");
        JsonObject profile = obj("pid", "p-" + n, "guid", "guid-" + n, "firstName", first, "lastName", last,
                "fullName", (first + " " + last).trim(), "document", document, "has_document", !document.isEmpty(),
                "email", email, "corporate", false, "phones", reg.has("phones") ? reg.get("phones") : new JsonArray(),
                "preferences", obj("email", false, "sms", false, "acceptedTerm", true));
        JsonObject u = obj("email", email, "password", password, "document", document, "profile", profile,
                "addresses", new JsonArray(), "cards", new JsonArray(), "orders", new JsonArray(),
                "wishlist", new JsonArray(), "tickets", new JsonArray(), "warranties", new JsonArray());
        users.add(u);
        return obj();
    }

    /** Registration errors also carry the phrase in errors[0].message, where RegisterPresenter reads it. */
    private static Fail registerFail(String message) {
        return new Fail(400, message, obj("errors", arr(java.util.Collections.singletonList(obj("message", message)))));
    }

    /**
     * Recovery only reports the matching account's e-mail and registered=true. No recovery message
     * is sent, where a real password recovery e-mails the user.
     */
    private Object recover(Map<String, String> form) {
        JsonObject u = form.get("email") != null ? userByEmail(form.get("email")) : userByDocument(form.get("document"));
        if (u == null) {
            throw new Fail(404, "Usuário não encontrado");
        }
        return obj("email", s(u, "email"), "registered", true);
    }

    private Object updateProfile(JsonObject u, JsonObject changes) {
        JsonObject profile = u.getAsJsonObject("profile");
        for (Map.Entry<String, JsonElement> e : changes.entrySet()) {
            if (e.getKey().equals("preferences") && e.getValue().isJsonObject()) {
                // The personal data form sets only the newsletter choice (email): sms and acceptedTerm come as its class's
                // defaults (false), so the stored ones stay.
                profile.getAsJsonObject("preferences").add("email", e.getValue().getAsJsonObject().get("email"));
            } else if (!e.getValue().isJsonNull() && !e.getKey().equals("email") && !e.getKey().equals("guid") && !e.getKey().equals("pid")) {
                profile.add(e.getKey(), e.getValue());
            }
        }
        if (s(profile, "document") != null && !s(profile, "document").isEmpty()) {
            profile.addProperty("has_document", true);
            u.addProperty("document", s(profile, "document").replaceAll("\\D", ""));
        }
        return null;
    }

    private Object changePassword(JsonObject u, JsonObject body) {
        if (!s(u, "password").equals(s(body, "oldPassword"))) {
            throw new Fail(400, "Senha atual incorreta");
        }
        String next = s(body, "newPassword");
        if (next == null || next.length() < 6 || s(body, "newPasswordCheck") != null && !next.equals(s(body, "newPasswordCheck"))) {
            throw new Fail(400, "Nova senha inválida");
        }
        u.addProperty("password", next);
        return null;
    }

    private Object changeEmail(JsonObject u, JsonObject body) {
        String next = s(body, "newEmail");
        if (!s(u, "password").equals(s(body, "password"))) {
            throw new Fail(400, "Senha incorreta");
        }
        if (next == null || !next.contains("@")) {
            throw new Fail(400, "E-mail inválido");
        }
        if (userByEmail(next) != null) {
            throw new Fail(400, "Este e-mail já está em uso");
        }
        String old = s(u, "email");
        u.addProperty("email", next);
        u.getAsJsonObject("profile").addProperty("email", next);
        tokens.replaceAll((k, v) -> v.equalsIgnoreCase(old) ? next : v);
        refreshTokens.replaceAll((k, v) -> v.equalsIgnoreCase(old) ? next : v);
        return null;
    }

    /**
     * Feedback, device registrations and notify-me requests are only appended to the in-memory
     * notifications list. No push, e-mail or stock alert ever follows from them in this stub.
     */
    private Object remember(Req r) {
        notifications.add(obj("path", r.path, "body", r.body));
        return null;
    }

    // ---------------------------------------------------------------- per-user lists

    private Object saveAddress(JsonObject u, JsonObject a, Long id) {
        JsonArray list = u.getAsJsonArray("addresses");
        long key = id != null ? id : l(a, "id");
        if (key == 0) {
            key = ids.incrementAndGet();
        }
        a.addProperty("id", key);
        if (b(a, "defaultAddress") || list.size() == 0) {
            a.addProperty("defaultAddress", true);
            for (JsonObject other : list(list)) {
                other.addProperty("defaultAddress", false);
            }
        }
        for (int i = 0; i < list.size(); i++) {
            if (l(list.get(i).getAsJsonObject(), "id") == key) {
                list.set(i, a);
                return null;
            }
        }
        if (id != null) {
            throw new Fail(404, "Endereço não encontrado");
        }
        list.add(a);
        return null;
    }

    /** The checkout Address shape (postalCode, description, favorite ...) as a user address item. */
    private static JsonObject fromCheckoutAddress(JsonObject a) {
        return obj("id", l(a, "id"), "addressName", s(a, "description"), "type", s(a, "type"), "zipcode", s(a, "postalCode"),
                "street", s(a, "street"), "number", s(a, "number"), "complement", s(a, "complement"),
                "referencePoint", s(a, "referencePoint"), "neighborhood", s(a, "neighborhood"), "city", s(a, "city"),
                "receiverName", s(a, "receiverName"), "defaultAddress", b(a, "favorite"),
                "country", obj("id", "BR", "name", "Brasil"), "state", obj("id", s(a, "state")));
    }

    private static JsonObject toCheckoutAddress(JsonObject a) {
        return obj("id", String.valueOf(l(a, "id")), "receiverName", s(a, "receiverName"), "street", s(a, "street"),
                "number", s(a, "number"), "complement", s(a, "complement"), "neighborhood", s(a, "neighborhood"),
                "city", s(a, "city"), "state", a.has("state") ? s(a.getAsJsonObject("state"), "id") : null,
                "postalCode", s(a, "zipcode"), "referencePoint", s(a, "referencePoint"), "description", s(a, "addressName"),
                "type", s(a, "type"), "favorite", b(a, "defaultAddress"), "selected", b(a, "defaultAddress"), "country", "BR");
    }

    private Object checkoutAddresses(JsonObject u) {
        JsonArray out = new JsonArray();
        JsonObject profile = u.getAsJsonObject("profile");
        for (JsonObject a : list(u.get("addresses"))) {
            JsonObject ca = toCheckoutAddress(a);
            ca.add("profile", obj("fullName", s(profile, "fullName"), "email", s(u, "email"), "document", s(profile, "document"), "phones", profile.get("phones")));
            out.add(ca);
        }
        return out;
    }

    private Object removeById(JsonObject u, String listName, String idField, String id) {
        JsonArray list = u.getAsJsonArray(listName);
        for (int i = 0; i < list.size(); i++) {
            if (id.equals(s(list.get(i).getAsJsonObject(), idField))) {
                list.remove(i);
                return null;
            }
        }
        throw new Fail(404, "Item não encontrado: " + id);
    }

    private Object cards(JsonObject u) {
        JsonArray cards = u.getAsJsonArray("cards");
        if (cards.size() == 0) {
            throw new Fail(404, "Nenhum cartão cadastrado",
                    obj("cause", obj("path", "v1/credit-card", "statusCode", 404, "message", obj("errorCode", "ER9002", "message", "Nenhum cartão cadastrado"))));
        }
        return obj("creditCards", cards, "maxCards", 5, "totalCards", cards.size());
    }

    /**
     * The card is accepted after these local checks alone: at least 13 digits, not already saved
     * with the same last four digits and brand, and fewer than five cards. No payment network or
     * issuer is contacted. The full number and CVV are dropped, and a made-up tokenId is stored in
     * their place.
     */
    private Object addCard(JsonObject u, JsonObject card) {
        String number = s(card, "number") == null ? "" : s(card, "number").replaceAll("\\D", "");
        if (number.length() < 13) {
            throw new Fail(400, "Cartão inválido", obj("errors", arr(List.of("Número de cartão inválido"))));
        }
        String last4 = number.substring(number.length() - 4);
        JsonArray cards = u.getAsJsonArray("cards");
        for (JsonObject c : list(cards)) {
            if (last4.equals(s(c, "lastDigitsOfCard")) && String.valueOf(s(card, "brand")).equalsIgnoreCase(s(c, "brand"))) {
                throw new Fail(400, "Cartão já cadastrado", obj("errors", arr(List.of("Cartão já cadastrado"))));
            }
        }
        if (cards.size() >= 5) {
            throw new Fail(400, "Limite de cartões atingido", obj("errors", arr(List.of("Limite de cartões atingido"))));
        }
        JsonObject stored = card.deepCopy();
        stored.remove("number");
        stored.remove("cvv2");
        stored.addProperty("tokenId", "card-" + ids.incrementAndGet());
        stored.addProperty("lastDigitsOfCard", last4);
        stored.addProperty("maskDigits", "************" + last4);
        stored.addProperty("bin", number.substring(0, Math.min(6, number.length())));
        if (!stored.has("expirationDate")) {
            stored.addProperty("expirationDate", s(card, "expiryMonth") + "/" + s(card, "expiryYear"));
        }
        stored.addProperty("expired", false);
        stored.addProperty("pending", false);
        stored.addProperty("default", cards.size() == 0);
        cards.add(stored);
        return null;
    }

    private Object defaultCard(JsonObject u, String tokenId) {
        boolean found = false;
        for (JsonObject c : list(u.get("cards"))) {
            found |= tokenId.equals(s(c, "tokenId"));
            c.addProperty("default", tokenId.equals(s(c, "tokenId")));
        }
        if (!found) {
            throw new Fail(404, "Cartão não encontrado");
        }
        return null;
    }

    private Object reopenTicket(JsonObject u, JsonObject reopen) {
        for (JsonObject t : list(u.get("tickets"))) {
            if (String.valueOf(s(t, "protocol")).equals(s(reopen, "protocol"))) {
                if (!b(t, "canReopen")) {
                    throw new Fail(400, "Este protocolo não pode ser reaberto");
                }
                t.addProperty("status", "REOPENED");
                t.addProperty("canReopen", false);
                t.addProperty("message", s(reopen, "message"));
                t.addProperty("date", System.currentTimeMillis());
                return null;
            }
        }
        throw new Fail(404, "Protocolo não encontrado");
    }

    /** Ten tickets a page from page 1; a page past the end answers 404, which ends the app's endless list. */
    private Object ticketPage(JsonObject u, String page) {
        List<JsonObject> slice = page(list(u.get("tickets")), page, 10);
        if (slice.isEmpty() && parseInt(page, 1) > 1) {
            throw new Fail(404, "Nenhum protocolo encontrado");
        }
        return obj("protocols", arr(slice));
    }

    private Object contact(Req r, JsonObject data) {
        JsonObject u = userOpt(r);
        long id = ids.incrementAndGet();
        data.addProperty("id", id);
        if (u != null) {
            JsonObject subject = findSubject(l(data, "reasonId"));
            u.getAsJsonArray("tickets").add(obj("protocol", String.valueOf(id), "subject", subject == null ? "Contato" : s(subject, "label"),
                    "status", "OPEN", "message", s(data, "comments"), "date", System.currentTimeMillis(), "canReopen", false));
        }
        return data;
    }

    private JsonObject findSubject(long id) {
        for (JsonObject sol : list(seed.getAsJsonObject("contactSubjects").get("items"))) {
            for (JsonObject sub : list(sol.get("subjects"))) {
                if (l(sub, "id") == id) {
                    return sub;
                }
            }
        }
        return null;
    }

    private Object warrantyPage(JsonObject u, String page) {
        List<JsonObject> all = list(u.get("warranties"));
        return obj("pageNumber", Math.max(1, parseInt(page, 1)), "total", all.size(), "warranties", arr(page(all, page, 10)));
    }

    private JsonObject warranty(JsonObject u, String ticket) {
        return found(first(list(u.get("warranties")), w -> ticket.equals(s(w, "ticketNumber"))), "Garantia não encontrada");
    }

    private Object cancelWarranty(JsonObject u, JsonObject cancel) {
        JsonObject w = warranty(u, String.valueOf(s(cancel, "ticketNumber")));
        if (!b(w, "cancelable")) {
            throw new Fail(400, "Esta garantia não pode ser cancelada");
        }
        w.addProperty("cancelable", false);
        w.addProperty("cancelled", true);
        w.addProperty("rescissionDate", System.currentTimeMillis());
        w.addProperty("rescissionPdf", "/warranty/" + s(w, "ticketNumber") + "/rescission.pdf");
        cancel.addProperty("id", ids.incrementAndGet());
        cancel.addProperty("orderId", l(w, "orderNumber"));
        return cancel;
    }

    // ---------------------------------------------------------------- wish list (by guid)

    private JsonArray favorites(Req r) {
        JsonObject u = userByGuid(r.h("guid"));
        if (u == null) {
            u = userOpt(r);
        }
        if (u != null) {
            return u.getAsJsonArray("wishlist");
        }
        if (r.h("guid") == null) {
            throw new Fail(401, "Identificação do usuário ausente");
        }
        return guestWishlists.computeIfAbsent(r.h("guid"), k -> new JsonArray());
    }

    private Object wishList(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject f : list(favorites(r))) {
            Object[] ps = skuAndProduct(l(f, "skuId"));
            JsonObject sku = (JsonObject) ps[1];
            JsonObject best = bestOffer(sku);
            JsonObject item = f.deepCopy();
            item.addProperty("skuPrice", d(best, "sellPrice"));
            item.addProperty("statusPrice", 0);
            JsonArray options = new JsonArray();
            for (JsonObject o : list(sku.get("offers"))) {
                options.add(sellerOption((JsonObject) ps[0], sku, o));
            }
            item.add("sellerOptions", options);
            out.add(item);
        }
        return obj("products", out, "baseImageUrl", s(seed, "baseImageUrl"));
    }

    private Object addFavorite(Req r, JsonObject data) {
        Object[] ps = skuAndProduct(l(data, "skuId"));
        JsonArray list = favorites(r);
        for (JsonObject f : list(list)) {
            if (l(f, "skuId") == l(data, "skuId")) {
                return wishList(r);
            }
        }
        String seller = s(data, "sellerId") != null ? s(data, "sellerId") : s(bestOffer((JsonObject) ps[1]), "sellerId");
        list.add(obj("productId", l((JsonObject) ps[0], "productId"), "skuId", l(data, "skuId"), "sellerId", seller,
                "date", System.currentTimeMillis(), "quantity", 1, "adviseMe", false, "bought", false));
        return wishList(r);
    }

    private JsonArray favoriteSkus(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject f : list(favorites(r))) {
            out.add(l(f, "skuId"));
        }
        return out;
    }

    private Object editFavorites(Req r, String skus, boolean delete) {
        Set<String> chosen = new LinkedHashSet<>(List.of(skus.split(",")));
        JsonArray list = favorites(r);
        for (int i = list.size() - 1; i >= 0; i--) {
            JsonObject f = list.get(i).getAsJsonObject();
            if (chosen.contains(String.valueOf(l(f, "skuId")))) {
                if (delete) {
                    list.remove(i);
                } else {
                    f.addProperty("bought", true);
                }
            }
        }
        return wishList(r);
    }

    // ---------------------------------------------------------------- catalog

    private JsonObject product(long id) {
        JsonObject p = first(products, x -> l(x, "productId") == id);
        return p != null ? p : (JsonObject) skuAndProduct(id)[0];
    }

    /** [product, sku] for a sku id. */
    private Object[] skuAndProduct(long skuId) {
        for (JsonObject p : products) {
            for (JsonObject sku : list(p.get("skus"))) {
                if (l(sku, "sku") == skuId) {
                    return new Object[]{p, sku};
                }
            }
        }
        throw new Fail(404, "Produto não encontrado: " + skuId);
    }

    private JsonObject seller(String id) {
        return found(seed.getAsJsonObject("sellers").getAsJsonObject(id), "Lojista não encontrado: " + id);
    }

    private static JsonObject bestOffer(JsonObject sku) {
        JsonObject best = null;
        for (JsonObject o : list(sku.get("offers"))) {
            boolean better = best == null || (l(o, "stock") > 0 && l(best, "stock") <= 0)
                    || ((l(o, "stock") > 0) == (l(best, "stock") > 0) && d(o, "sellPrice") < d(best, "sellPrice"));
            best = better ? o : best;
        }
        return best;
    }

    private static JsonObject bestSku(JsonObject p) {
        JsonObject best = null;
        for (JsonObject sku : list(p.get("skus"))) {
            if (best == null || l(bestOffer(best), "stock") <= 0 && l(bestOffer(sku), "stock") > 0) {
                best = sku;
            }
        }
        return best;
    }

    private static double bestPrice(JsonObject p) {
        return d(bestOffer(bestSku(p)), "sellPrice");
    }

    private static int installments(double price) {
        return (int) Math.max(1, Math.min(10, Math.floor(price / 50)));
    }

    private static JsonObject priceJson(JsonObject offer) {
        double sell = d(offer, "sellPrice");
        int n = installments(sell);
        return obj("listPrice", d(offer, "listPrice"), "sellPrice", sell, "installment", n,
                "installmentValue", round(sell / n), "paymentTypes", arr(List.of("VISA", "MASTERCARD", "BOLETO")));
    }

    private JsonObject offerJson(JsonObject offer) {
        JsonObject sel = seller(s(offer, "sellerId"));
        return obj("sku", 0, "available", l(offer, "stock") > 0, "hasExtendedWarranty", b(offer, "warranty"),
                "price", priceJson(offer), "seller", obj("id", s(sel, "id"), "name", s(sel, "name")),
                "suggestion", suggestion(offer));
    }

    private boolean inWishlist(JsonObject user, long skuId) {
        if (user != null) {
            for (JsonObject f : list(user.get("wishlist"))) {
                if (l(f, "skuId") == skuId) {
                    return true;
                }
            }
        }
        return false;
    }

    private int reviewCount(long productId) {
        int n = 0;
        for (JsonObject rv : reviews) {
            n += l(rv, "productId") == productId ? 1 : 0;
        }
        return n;
    }

    /** A product as the app's navigation Product reads it, showing one sku (its best one if null). */
    private JsonObject productJson(JsonObject p, JsonObject sku, JsonObject user) {
        sku = sku == null ? bestSku(p) : sku;
        JsonObject best = bestOffer(sku);
        long id = l(p, "productId");
        JsonArray offers = new JsonArray();
        for (JsonObject o : list(sku.get("offers"))) {
            JsonObject oj = offerJson(o);
            oj.addProperty("sku", l(sku, "sku"));
            offers.add(oj);
        }
        List<JsonObject> skus = list(p.get("skus"));
        JsonArray variations = new JsonArray();
        if (skus.size() > 1) {
            for (JsonObject v : skus) {
                variations.add(obj("optionsType", null, "name", s(v, "name"), "sku", l(v, "sku"),
                        "imageId", String.valueOf(l(v, "sku")), "sellerName", s(seller(s(bestOffer(v), "sellerId")), "name"), "options", new JsonArray()));
            }
        }
        int reviewsCount = reviewCount(id);
        return obj("productId", id, "skuId", l(sku, "sku"), "sellerId", s(best, "sellerId"), "title", s(p, "title"),
                "imageId", String.valueOf(id), "imagesIds", arr(List.of(String.valueOf(id * 10 + 1), String.valueOf(id * 10 + 2))),
                "departmentId", l(p, "departmentId"), "categoryId", l(p, "categoryId"), "subCategoryId", l(p, "subCategoryId"),
                "rating", obj("value", d(p, "rating"), "total", reviewsCount), "hasReview", reviewsCount > 0,
                "price", priceJson(best), "optionsType", s(p, "optionsType"), "hasSkuOptions", skus.size() > 1,
                "hasAvailability", l(best, "stock") > 0, "hasMoreOffers", offers.size() > 1, "offers", offers,
                "variations", variations, "totalColors", skus.size(), "wishlist", inWishlist(user, l(sku, "sku")),
                "favoriteRequestSku", favoriteSku(user, skus), "suggestion", suggestion(best));
    }

    /** The product's sku in the user's wish list (the chosen favourite), else 0. */
    private long favoriteSku(JsonObject user, List<JsonObject> skus) {
        for (JsonObject v : skus) {
            if (inWishlist(user, l(v, "sku"))) {
                return l(v, "sku");
            }
        }
        return 0;
    }

    private static JsonObject suggestion(JsonObject offer) {
        return obj("bankSlip", true, "price", obj("current", d(offer, "sellPrice"), "discountedPrice", round(d(offer, "sellPrice") * 0.95)));
    }

    private JsonObject shelfItem(JsonObject p, JsonObject user) {
        JsonObject sku = bestSku(p);
        JsonObject best = bestOffer(sku);
        JsonObject price = priceJson(best);
        return obj("productId", l(p, "productId"), "skuId", l(sku, "sku"), "title", s(p, "title"), "imageId", String.valueOf(l(p, "productId")),
                "totalColors", list(p.get("skus")).size(), "hasMoreOffers", list(sku.get("offers")).size() > 1,
                "sellerId", s(best, "sellerId"), "hasSkuOptions", list(p.get("skus")).size() > 1, "price", price,
                "instalment", price.get("installment"), "instalmentValue", price.get("installmentValue"),
                "rating", obj("value", d(p, "rating"), "total", reviewCount(l(p, "productId"))),
                "wishlist", inWishlist(user, l(sku, "sku")), "paymentTypes", price.get("paymentTypes"),
                "favoriteRequestSku", favoriteSku(user, list(p.get("skus"))), "suggestion", suggestion(best));
    }

    private JsonObject sellerOption(JsonObject p, JsonObject sku, JsonObject offer) {
        double sell = d(offer, "sellPrice");
        int n = installments(sell);
        return obj("sellerId", s(offer, "sellerId"), "seller", s(seller(s(offer, "sellerId")), "name"), "name", s(p, "title"),
                "originalPrice", d(offer, "listPrice"), "discountPrice", sell, "price", sell, "formattedSellPrice", money(sell),
                "quantityAvailable", l(offer, "stock"), "available", l(offer, "stock") > 0, "sku", l(sku, "sku"),
                "imageIds", arr(List.of(String.valueOf(l(p, "productId")))), "instalment", n, "instalmentValue", round(sell / n),
                "currency", "BRL", "hasExtendedWarranty", b(offer, "warranty"), "totalColors", list(p.get("skus")).size(),
                "paymentTypes", arr(List.of("VISA", "MASTERCARD", "BOLETO")));
    }

    /** A product in the checkout Product shape that hub offers carry. */
    private JsonObject hubProduct(JsonObject p) {
        JsonObject sku = bestSku(p);
        JsonArray options = new JsonArray();
        for (JsonObject o : list(sku.get("offers"))) {
            options.add(sellerOption(p, sku, o));
        }
        return obj("id", l(p, "productId"), "standardSku", l(sku, "sku"), "title", s(p, "title"), "optionsType", s(p, "optionsType"),
                "imageIds", arr(List.of(String.valueOf(l(p, "productId")))), "productVariations", options,
                "hasVariations", list(p.get("skus")).size() > 1, "priceVariations", options.size() > 1);
    }

    private Object hubOffers(String id) {
        JsonArray out = new JsonArray();
        JsonElement ids = seed.getAsJsonObject("hubOffers").get(id);
        if (ids == null) {
            throw new Fail(404, "Oferta não encontrada: " + id);
        }
        for (JsonElement pid : ids.getAsJsonArray()) {
            out.add(hubProduct(product(pid.getAsLong())));
        }
        return obj("products", out);
    }

    private Object skuResult(long skuId, JsonObject user) {
        Object[] ps = skuAndProduct(skuId);
        return obj("product", productJson((JsonObject) ps[0], (JsonObject) ps[1], user));
    }

    private Object warranties(long skuId) {
        Object[] ps = skuAndProduct(skuId);
        double price = d(bestOffer((JsonObject) ps[1]), "sellPrice");
        JsonArray list = new JsonArray();
        int[][] plans = {{12, 10}, {24, 18}};
        for (int[] plan : plans) {
            double value = round(price * plan[1] / 100.0);
            int n = installments(value);
            list.add(obj("id", plan[0] == 12 ? 1 : 2, "idSku", skuId, "name", "Garantia estendida " + plan[0] + " meses",
                    "months", plan[0], "type", "EXTENDED", "price", obj("sellPrice", value, "installmentAmount", n, "valuePerInstallment", round(value / n))));
        }
        return obj("title", s((JsonObject) ps[0], "title"), "warranties", list);
    }

    private Object paymentForms(double price, boolean bankSlip) {
        JsonArray payments = new JsonArray();
        String[][] types = {{"1", "Visa"}, {"2", "Mastercard"}};
        for (String[] t : types) {
            JsonArray inst = new JsonArray();
            for (int i = 1; i <= installments(price); i++) {
                inst.add(obj("instalment", i, "instalmentValue", round(price / i), "price", price, "rate", 0.0, "currency", "BRL",
                        "formattedValuePerInstallment", money(price / i)));
            }
            payments.add(obj("maxCET", 0.0, "paymentType", obj("id", Integer.parseInt(t[0]), "type", "CREDIT_CARD", "credit", true, "name", t[1]), "installments", inst));
        }
        if (bankSlip) {
            payments.add(obj("maxCET", 0.0, "paymentType", obj("id", 3, "type", "BANK_SLIP", "credit", false, "name", "Boleto"),
                    "installments", arr(List.of(obj("instalment", 1, "instalmentValue", price, "price", price, "rate", 0.0, "currency", "BRL",
                            "formattedValuePerInstallment", money(price))))));
        }
        return obj("productId", 0, "payments", payments);
    }

    private Object reviewPage(long productId, String page) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject rv : reviews) {
            if (l(rv, "productId") == productId) {
                mine.add(rv);
            }
        }
        mine.sort(Comparator.comparingLong((JsonObject rv) -> l(rv, "reviewDate")).reversed());
        int size = (int) l(seed, "reviewPageSize");
        return obj("countPage", (mine.size() + size - 1) / size, "total", mine.size(), "reviews", arr(page(mine, page, size)));
    }

    private Object addReview(JsonObject u, long productId, JsonObject review) {
        product(productId);
        int rating = parseInt(s(review, "rating"), 0);
        if (rating < 1 || rating > 5 || s(review, "text") == null) {
            throw new Fail(400, "Avaliação inválida");
        }
        reviews.add(obj("reviewId", ids.incrementAndGet(), "productId", productId, "rating", rating, "title", s(review, "title"),
                "text", s(review, "text"), "showEmail", b(review, "showEmail"), "reviewDate", System.currentTimeMillis(),
                "voteCount", 0, "voteRelevant", 0, "client", obj("name", s(u.getAsJsonObject("profile"), "firstName"))));
        return obj();
    }

    private Object vote(JsonObject u, long reviewId, JsonObject relevance) {
        JsonObject rv = found(first(reviews, x -> l(x, "reviewId") == reviewId), "Avaliação não encontrada");
        rv.addProperty("voteCount", l(rv, "voteCount") + 1);
        rv.addProperty("voteRelevant", l(rv, "voteRelevant") + (b(relevance, "isRelevant") ? 1 : 0));
        return null;
    }

    // ---------------------------------------------------------------- menu, hubs, home

    private JsonObject deptSummary(JsonObject dep) {
        JsonObject out = dep.deepCopy();
        out.remove("children");
        out.addProperty("total", countWhere("departmentId", l(dep, "departmentId")));
        return out;
    }

    private int countWhere(String field, long value) {
        int n = 0;
        for (JsonObject p : products) {
            n += l(p, field) == value ? 1 : 0;
        }
        return n;
    }

    private Object menu() {
        JsonArray main = new JsonArray();
        for (JsonObject dep : departments) {
            main.add(deptSummary(dep));
        }
        return obj("mainDepartments", main, "baseImageUrl", s(seed, "baseImageUrl"), "backgroundColor", arr(List.of(255, 255, 255, 255)),
                "allDepartments", obj("icon", "all", "text", "Todos os departamentos",
                        "result", arr(List.of(obj("header", "Departamentos", "color", arr(List.of(51, 51, 51, 255)), "departments", main)))));
    }

    private JsonObject department(String idOrName) {
        return found(first(departments, d -> idOrName.equals(String.valueOf(l(d, "departmentId"))) || norm(idOrName).equals(norm(s(d, "name")))),
                "Departamento não encontrado: " + idOrName);
    }

    private Object subMenu(long id) {
        JsonObject dep = department(String.valueOf(id));
        JsonArray items = new JsonArray();
        JsonArray totals = new JsonArray();
        for (JsonObject cat : list(dep.get("children"))) {
            JsonObject c = cat.deepCopy();
            c.addProperty("departmentId", id);
            c.addProperty("total", countWhere("categoryId", l(cat, "categoryId")));
            for (JsonObject sub : list(c.get("children"))) {
                // The app keeps only leaves with a total.
                sub.addProperty("total", countWhere("subCategoryId", l(sub, "subDepartmentId")));
            }
            items.add(c);
            totals.add(obj("total", c.get("total"), "categoryId", l(cat, "categoryId")));
        }
        return obj("items", items, "totais", totals);
    }

    /** Hubs of a department named by id, name or its menu url (such as "ft=&fq=DN:Eletrônicos"). */
    private Object hub(String key) {
        JsonObject dep = first(departments, d -> key.equals(String.valueOf(l(d, "departmentId"))) || norm(key).equals(norm(s(d, "name")))
                || key.equals(s(d, "url")) || norm(key).endsWith("dn:" + norm(s(d, "name"))));
        String id = String.valueOf(l(found(dep, "Departamento não encontrado: " + key), "departmentId"));
        JsonElement hubs = seed.getAsJsonObject("hubs").get(id);
        return hubs != null ? hubs : obj("hubs", new JsonArray(), "submenu", obj("items", ((JsonObject) subMenu(Long.parseLong(id))).get("items")));
    }

    private Object home(String which, JsonObject user) {
        JsonArray showcases = new JsonArray();
        List<JsonObject> defs = list(seed.getAsJsonObject("home").get(which));
        if (user != null && "dynamic".equals(which) && user.getAsJsonArray("wishlist").size() > 0) {
            JsonArray ids = new JsonArray();
            for (JsonObject f : list(user.get("wishlist"))) {
                ids.add(l(f, "productId"));
            }
            defs.add(0, obj("id", 90, "name", "Da sua lista de desejos", "orderId", 0, "type", "shelf", "products", ids));
        }
        for (JsonObject def : defs) {
            JsonArray items = new JsonArray();
            for (JsonElement id : def.getAsJsonArray("products")) {
                items.add(shelfItem(product(id.getAsLong()), user));
            }
            showcases.add(obj("id", l(def, "id"), "name", s(def, "name"), "orderId", l(def, "orderId"), "type", s(def, "type"), "shelfItems", items));
        }
        return obj("showcases", showcases);
    }

    // ---------------------------------------------------------------- search and suggestions

    static String norm(String s) {
        return s == null ? "" : Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT).trim();
    }

    private String deptName(JsonObject p) {
        return s(department(String.valueOf(l(p, "departmentId"))), "name");
    }

    private JsonObject category(JsonObject p) {
        for (JsonObject c : list(department(String.valueOf(l(p, "departmentId"))).get("children"))) {
            if (l(c, "categoryId") == l(p, "categoryId")) {
                return c;
            }
        }
        return obj("categoryId", l(p, "categoryId"), "name", "");
    }

    /** Query grammar: ft=term, fq=DN:department|C:category|S:subcategory|B:brand|P:min TO max (brackets optional), O=OrderBy..., PageNumber=n. */
    private Object search(String rawQuery, JsonObject user) {
        String term = "";
        String order = "OrderByTopSaleDESC";
        String page = null;
        List<String> fq = new ArrayList<>();
        for (String part : rawQuery.split("&")) {
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq);
            String v = eq < 0 ? "" : part.substring(eq + 1);
            if (k.equals("ft")) {
                term = v.replace('+', ' ');
            } else if (k.equals("fq") && !v.isEmpty()) {
                fq.add(v);
            } else if (k.equals("O")) {
                order = v;
            } else if (k.equalsIgnoreCase("PageNumber")) {
                page = v;
            } else if (eq < 0 && term.isEmpty()) {
                term = part.replace('+', ' ');
            }
        }
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject p : products) {
            if (matchesTerm(p, term) && matchesFilters(p, fq)) {
                hits.add(p);
            }
        }
        Comparator<JsonObject> cmp = order.contains("Price") ? Comparator.comparingDouble(Shop::bestPrice)
                : order.contains("Name") ? Comparator.comparing((JsonObject p) -> norm(s(p, "title")))
                : Comparator.comparingLong((JsonObject p) -> -l(p, "sales"));
        hits.sort(order.endsWith("DESC") && !order.contains("TopSale") ? cmp.reversed() : cmp);
        StringBuilder base = new StringBuilder("ft=" + term);
        for (String f : fq) {
            base.append("&fq=").append(f);
        }
        JsonArray pageItems = new JsonArray();
        for (JsonObject p : page(hits, page, (int) l(seed, "pageSize"))) {
            pageItems.add(productJson(p, null, user));
        }
        return obj("count", hits.size(), "products", pageItems, "filters", filters(hits, base.toString(), fq));
    }

    private boolean matchesTerm(JsonObject p, String term) {
        String hay = norm(s(p, "title") + " " + s(p, "brand") + " " + deptName(p) + " " + s(category(p), "name"));
        for (String word : norm(term).split("\\s+")) {
            if (!word.isEmpty() && !hay.contains(word)) {
                return false;
            }
        }
        return true;
    }

    private boolean matchesFilters(JsonObject p, List<String> fq) {
        for (String f : fq) {
            int colon = f.indexOf(':');
            String k = colon < 0 ? "" : f.substring(0, colon);
            String v = colon < 0 ? f : f.substring(colon + 1);
            boolean ok;
            switch (k) {
                case "DN":
                    ok = norm(v).equals(norm(deptName(p))) || v.equals(String.valueOf(l(p, "departmentId")));
                    break;
                case "C":
                    ok = v.equals(String.valueOf(l(p, "categoryId"))) || norm(v).equals(norm(s(category(p), "name")));
                    break;
                case "S":
                    ok = v.equals(String.valueOf(l(p, "subCategoryId")));
                    break;
                case "B":
                    ok = norm(v).equals(norm(s(p, "brand")));
                    break;
                case "P":
                    String[] range = v.replaceAll("[\\[\\]]", "").split(" TO ");
                    double price = bestPrice(p);
                    ok = range.length == 2 && price >= Double.parseDouble(range[0].trim()) && price <= Double.parseDouble(range[1].trim());
                    break;
                default:
                    ok = true;
            }
            if (!ok) {
                return false;
            }
        }
        return true;
    }

    private JsonObject option(String name, String base, String fq, int count, List<String> applied) {
        return obj("name", name, "url", "search?" + base + "&fq=" + fq, "count", count, "selected", applied.contains(fq));
    }

    private JsonObject filters(List<JsonObject> hits, String base, List<String> applied) {
        Map<String, List<JsonObject>> byDept = new TreeMap<>();
        Map<String, Integer> brands = new TreeMap<>();
        Map<Integer, Integer> prices = new TreeMap<>();
        int[] bounds = {0, 500, 1000, 2000, 5000};
        for (JsonObject p : hits) {
            byDept.computeIfAbsent(deptName(p), k -> new ArrayList<>()).add(p);
            brands.merge(s(p, "brand"), 1, Integer::sum);
            for (int i = 0; i < bounds.length - 1; i++) {
                if (bestPrice(p) >= bounds[i] && bestPrice(p) <= bounds[i + 1]) {
                    prices.merge(i, 1, Integer::sum);
                    break;
                }
            }
        }
        JsonArray deps = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> e : byDept.entrySet()) {
            Map<String, List<JsonObject>> byCat = new TreeMap<>();
            for (JsonObject p : e.getValue()) {
                byCat.computeIfAbsent(String.valueOf(l(p, "categoryId")), k -> new ArrayList<>()).add(p);
            }
            JsonArray cats = new JsonArray();
            for (Map.Entry<String, List<JsonObject>> c : byCat.entrySet()) {
                JsonObject cat = option(s(category(c.getValue().get(0)), "name"), base, "C:" + c.getKey(), c.getValue().size(), applied);
                cat.add("subCategories", new JsonArray());
                cats.add(cat);
            }
            JsonObject dep = option(e.getKey(), base, "DN:" + e.getKey(), e.getValue().size(), applied);
            dep.add("categories", cats);
            deps.add(dep);
        }
        JsonArray brandList = new JsonArray();
        for (Map.Entry<String, Integer> e : brands.entrySet()) {
            JsonObject brand = option(e.getKey(), base, "B:" + e.getKey(), e.getValue(), applied);
            brand.addProperty("brandId", Math.abs(e.getKey().hashCode()));
            brandList.add(brand);
        }
        JsonArray priceList = new JsonArray();
        for (Map.Entry<Integer, Integer> e : prices.entrySet()) {
            int lo = bounds[e.getKey()];
            int hi = bounds[e.getKey() + 1];
            // Without brackets: the app sends the value back unencoded, and the HTTP server refuses '[' in a path.
            priceList.add(option("R$ " + lo + " a R$ " + hi, base, "P:" + lo + " TO " + hi, e.getValue(), applied));
        }
        return obj("departments", deps, "brands", brandList, "specs", new JsonArray(), "pricesRange", priceList);
    }

    private Object suggest(String typed, String size) {
        String prefix = norm(typed);
        int max = parseInt(size, 10);
        Set<String> terms = new LinkedHashSet<>();
        Set<String> deps = new LinkedHashSet<>();
        for (JsonObject p : products) {
            String title = norm(s(p, "title"));
            boolean hit = !prefix.isEmpty() && (title.startsWith(prefix) || (" " + title).contains(" " + prefix)
                    || norm(s(p, "brand")).startsWith(prefix));
            if (hit) {
                if (terms.size() < max) {
                    terms.add(s(p, "title").toLowerCase(Locale.ROOT));
                }
                deps.add(deptName(p));
            }
        }
        return obj("suggestedTerm", terms.isEmpty() ? null : typed, "terms", arr(terms), "departments", arr(deps));
    }

    // ---------------------------------------------------------------- cart, shipping, checkout

    /** The cart named by the cart header, else the one its cart token names, else a new one. */
    private JsonObject cart(Req r) {
        JsonObject c = r.h("cart") == null ? null : carts.get(r.h("cart"));
        if (c == null && r.h("token") != null && cartTokens.containsKey(r.h("token"))) {
            c = carts.get(cartTokens.get(r.h("token")));
        }
        if (c == null) {
            JsonObject u = userOpt(r);
            c = newCart(u == null ? null : s(u, "email"));
        }
        return sendCart(r, c);
    }

    private static JsonObject sendCart(Req r, JsonObject c) {
        r.outHeaders.put("cart", s(c, "id"));
        r.outHeaders.put("cartToken", s(c, "token"));
        r.outHeaders.put("Set-Cookie", "cart=" + s(c, "id") + "; Path=/");
        return c;
    }

    private JsonObject newCart(String owner) {
        String id = "cart-" + ids.incrementAndGet();
        String token = "ct-" + ids.incrementAndGet() + "-" + Long.toHexString(System.nanoTime());
        JsonObject c = obj("id", id, "token", token, "owner", owner, "items", new JsonArray(), "coupon", null, "postalCode", null,
                "deliveries", new JsonObject());
        carts.put(id, c);
        cartTokens.put(token, id);
        return c;
    }

    /** GET v1/checkout/token: the caller's open cart (a signed-in user's own one), as cart and token cookies. */
    private JsonObject checkoutCart(Req r) {
        JsonObject u = userOpt(r);
        String email = u == null ? null : s(u, "email");
        String cookie = r.h("Cookie") == null ? "" : r.h("Cookie");
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?:^|;\\s*)cart=([^;]+)").matcher(cookie);
        JsonObject c = carts.get(r.h("cart") != null ? r.h("cart") : m.find() ? m.group(1) : "");
        if (c != null && s(c, "owner") != null && !s(c, "owner").equals(email)) {
            c = null;
        }
        if (c == null && email != null) {
            for (JsonObject other : carts.values()) {
                c = email.equals(s(other, "owner")) ? other : c;
            }
        }
        c = c == null ? newCart(email) : c;
        if (email != null) {
            c.addProperty("owner", email);
            // The app saves these (ResponseCallback.updateDocumentHeaders): the complete-registration step shows without them.
            JsonObject profile = u.getAsJsonObject("profile");
            r.outHeaders.put("has_document", String.valueOf(s(profile, "document") != null && !s(profile, "document").isEmpty()));
            r.outHeaders.put("has_phone", String.valueOf(profile.has("phones") && profile.get("phones").isJsonArray()
                    && profile.getAsJsonArray("phones").size() > 0));
        }
        return sendCart(r, c);
    }

    private static int cents(double reais) {
        return (int) Math.round(reais * 100);
    }

    private Object addToCart(JsonObject cart, String sellerId, long skuId, String service, int quantity) {
        Object[] ps = skuAndProduct(skuId);
        JsonObject p = (JsonObject) ps[0];
        JsonObject offer = null;
        for (JsonObject o : list(((JsonObject) ps[1]).get("offers"))) {
            offer = sellerId.equals(s(o, "sellerId")) ? o : offer;
        }
        if (offer == null || l(offer, "stock") <= 0) {
            throw cartFail(cart, "PRODUCT_INACTIVE_ON_SELLER", "Produto indisponível neste lojista");
        }
        String key = skuId + "-" + sellerId;
        JsonObject item = cartItem(cart, key);
        int qty = Math.max(1, quantity) + (item == null ? 0 : (int) l(item, "quantity"));
        if (qty > l(offer, "stock")) {
            throw cartFail(cart, "CART_ITEM_OVERFLOW", "Quantidade maior que o estoque");
        }
        if (item == null) {
            item = obj("key", key, "sku", skuId, "productId", l(p, "productId"), "sellerId", sellerId, "quantity", 0);
            cart.getAsJsonArray("items").add(item);
        }
        item.addProperty("quantity", qty);
        long warrantyId = parseInt(service.split(",")[0], 0);
        if (warrantyId > 0) {
            item.addProperty("serviceId", warrantyId);
        }
        return cartJson(cart);
    }

    private JsonObject cartItem(JsonObject cart, String key) {
        return first(list(cart.get("items")), it -> key != null && (key.equals(s(it, "key")) || key.equals("svc-" + s(it, "key"))));
    }

    private Object updateCart(JsonObject cart, JsonObject body) {
        if (body.has("giftCard")) {
            return coupon(cart, body.getAsJsonObject("giftCard"));
        }
        for (JsonObject change : list(body.get("items"))) {
            JsonObject item = cartItem(cart, s(change, "key"));
            if (item == null) {
                throw cartFail(cart, "ITEM_NOT_FOUND", "Item não está no carrinho");
            }
            if (change.has("serviceIds")) {
                // The app sends the id of the service to take off the item.
                item.remove("serviceId");
                continue;
            }
            int qty = (int) l(change, "quantity");
            JsonObject offer = offerOf(item);
            if (qty > l(offer, "stock")) {
                throw cartFail(cart, "CART_ITEM_OVERFLOW", "Quantidade maior que o estoque");
            }
            if (qty <= 0) {
                cart.getAsJsonArray("items").remove(item);
            } else {
                item.addProperty("quantity", qty);
            }
        }
        return cartJson(cart);
    }

    private Object removeFromCart(JsonObject cart, JsonObject body) {
        for (JsonObject change : list(body.get("items"))) {
            JsonObject item = cartItem(cart, s(change, "key"));
            if (item != null && s(change, "key").startsWith("svc-")) {
                item.remove("serviceId");
            } else if (item != null) {
                cart.getAsJsonArray("items").remove(item);
            }
        }
        return cartJson(cart);
    }

    private Object coupon(JsonObject cart, JsonObject giftCard) {
        String code = s(giftCard, "redemptionCode") == null ? "" : s(giftCard, "redemptionCode").trim().toUpperCase(Locale.ROOT);
        if (b(giftCard, "remove")) {
            cart.add("coupon", null);
            return cartJson(cart);
        }
        JsonObject result;
        if (seed.getAsJsonObject("coupons").has(code) && cart.getAsJsonArray("items").size() > 0) {
            cart.addProperty("coupon", code);
            result = cartJson(cart);
            result.addProperty("newCouponAdded", true);
        } else {
            result = cartJson(cart);
            // An unknown code: neither newCouponAdded nor a voucher status, which the app shows as an invalid coupon.
            if (cart.getAsJsonArray("items").size() == 0) {
                result.add("voucherStatus", arr(List.of("EMPTY_CART")));
            }
        }
        return result;
    }

    private JsonObject offerOf(JsonObject item) {
        return found(first(list(((JsonObject) skuAndProduct(l(item, "sku"))[1]).get("offers")), o -> s(o, "sellerId").equals(s(item, "sellerId"))),
                "Oferta não encontrada");
    }

    private JsonObject zipInfo(String postal) {
        String digits = postal == null ? "" : postal.replaceAll("\\D", "");
        if (digits.length() != 8) {
            return null;
        }
        JsonObject known = seed.getAsJsonObject("zips").getAsJsonObject(digits);
        return known != null ? known : obj("postalCode", digits, "city", "", "state", "", "stateAcronym", "", "street", "",
                "neighborhood", "", "country", "Brasil", "idcountry", "BR", "isActive", true);
    }

    private JsonObject zip(String postal) {
        JsonObject z = zipInfo(postal);
        if (z == null || !seed.getAsJsonObject("zips").has(s(z, "postalCode"))) {
            throw new Fail(404, "CEP não encontrado: " + postal);
        }
        return z;
    }

    /** A product's description or specification as a whole HTML page. */
    private static String htmlPage(JsonObject product, String field) {
        return "<html><body>" + s(product, field) + "</body></html>";
    }

    /** [normal cents, normal days, express cents, express days] for a postal code, or null for an invalid one. */
    private int[] rate(String postal) {
        JsonObject z = zipInfo(postal);
        if (z == null) {
            return null;
        }
        for (JsonObject r : list(seed.get("shipping"))) {
            if (s(z, "postalCode").startsWith(s(r, "prefix"))) {
                return new int[]{(int) l(r, "normal"), (int) l(r, "days"), (int) l(r, "express"), (int) l(r, "expressDays")};
            }
        }
        return null;
    }

    private Object setPostalCode(JsonObject cart, String postal) {
        if (rate(postal) == null) {
            throw cartFail(cart, "INVALID_POSTAL_CODE", "CEP inválido");
        }
        cart.addProperty("postalCode", postal.replaceAll("\\D", ""));
        return cartJson(cart);
    }

    private JsonArray deliveryTypes(int[] rate, int productsCents, boolean free) {
        boolean normalFree = free || productsCents >= l(seed, "freeShippingFrom");
        JsonArray out = new JsonArray();
        out.add(obj("id", "normal", "name", "Normal", "price", normalFree ? 0 : rate[0], "doublePrice", normalFree ? 0 : rate[0] / 100.0,
                "shippingEstimate", rate[1] + "bd", "shippingEstimateInDays", rate[1], "isScheduled", false));
        out.add(obj("id", "express", "name", "Expressa", "price", rate[2], "doublePrice", rate[2] / 100.0,
                "shippingEstimate", rate[3] + "bd", "shippingEstimateInDays", rate[3], "isScheduled", false));
        return out;
    }

    private Object freightForSku(String postal, long skuId) {
        int[] rate = rate(postal);
        if (rate == null) {
            throw new Fail(400, "CEP inválido: " + postal);
        }
        zip(postal); // an unknown postal code answers 404
        JsonArray out = new JsonArray();
        for (JsonObject o : list(((JsonObject) skuAndProduct(skuId)[1]).get("offers"))) {
            out.add(obj("sellerId", s(o, "sellerId"), "sellerName", s(seller(s(o, "sellerId")), "name"),
                    "items", arr(List.of(obj("deliveryTypes", deliveryTypes(rate, cents(d(o, "sellPrice")), false))))));
        }
        return out;
    }

    /** Cart lines grouped by seller: [products cents, services cents] are summed into totals[]. */
    private Map<String, List<JsonObject>> lines(JsonObject cart, int[] totals) {
        Map<String, List<JsonObject>> bySeller = new LinkedHashMap<>();
        for (JsonObject it : list(cart.get("items"))) {
            Object[] ps = skuAndProduct(l(it, "sku"));
            JsonObject p = (JsonObject) ps[0];
            JsonObject offer = offerOf(it);
            int qty = (int) l(it, "quantity");
            int price = cents(d(offer, "sellPrice"));
            String sellerName = s(seller(s(it, "sellerId")), "name");
            List<JsonObject> group = bySeller.computeIfAbsent(s(it, "sellerId"), k -> new ArrayList<>());
            String title = s(p, "title") + (s((JsonObject) ps[1], "name") == null ? "" : " - " + s((JsonObject) ps[1], "name"));
            group.add(obj("key", s(it, "key"), "productName", title, "description", title, "sku", l(it, "sku"), "productId", l(p, "productId"),
                    "quantity", qty, "sellerId", s(it, "sellerId"), "sellerName", sellerName, "type", "PRODUCT", "service", false,
                    "imageUrl", s(seed, "baseImageUrl") + l(p, "productId"), "cartImageUrl", s(seed, "baseImageUrl") + l(p, "productId"),
                    "price", price, "stockBalance", l(offer, "stock"), "unavailableProduct", l(offer, "stock") <= 0, "markedToRemove", false,
                    "departmentId", l(p, "departmentId"), "categoryId", l(p, "categoryId"), "subCategoryId", l(p, "subCategoryId")));
            totals[0] += price * qty;
            if (l(it, "serviceId") > 0) {
                JsonObject w = list(((JsonObject) warranties(l(it, "sku"))).get("warranties")).get((int) l(it, "serviceId") == 1 ? 0 : 1);
                int wPrice = cents(d(w.getAsJsonObject("price"), "sellPrice"));
                group.add(obj("key", "svc-" + s(it, "key"), "productName", s(w, "name"), "description", s(w, "name"), "sku", l(it, "sku"),
                        "productId", l(p, "productId"), "quantity", qty, "sellerId", s(it, "sellerId"), "sellerName", sellerName,
                        "type", "SERVICE", "service", true, "serviceId", l(it, "serviceId"), "price", wPrice, "stockBalance", qty));
                totals[1] += wPrice * qty;
            }
        }
        return bySeller;
    }

    private JsonObject cartJson(JsonObject cart) {
        int[] totals = new int[2];
        Map<String, List<JsonObject>> bySeller = lines(cart, totals);
        JsonArray items = new JsonArray();
        for (List<JsonObject> group : bySeller.values()) {
            group.forEach(items::add);
        }
        String code = s(cart, "coupon");
        JsonObject coupon = code == null ? null : seed.getAsJsonObject("coupons").getAsJsonObject(code);
        int discount = coupon == null ? 0 : (int) Math.round(totals[0] * d(coupon, "percent") / 100.0);
        int[] rate = rate(s(cart, "postalCode"));
        int shipping = 0;
        if (rate != null) {
            for (List<JsonObject> group : bySeller.values()) {
                shipping += b(coupon, "freeShipping") || totals[0] >= l(seed, "freeShippingFrom") ? 0 : rate[0];
            }
        }
        int chosen = 0;
        for (Map.Entry<String, JsonElement> e : cart.getAsJsonObject("deliveries").entrySet()) {
            chosen += bySeller.containsKey(e.getKey()) ? e.getValue().getAsInt() : 0;
        }
        int deliveries = cart.getAsJsonObject("deliveries").size() > 0 ? chosen : shipping;
        int total = totals[0] + totals[1] + deliveries - discount;
        int n = installments(total / 100.0);
        JsonArray giftCards = new JsonArray();
        if (code != null) {
            giftCards.add(obj("giftCardId", code, "type", "COUPON", "redemptionCode", code, "totalValue", discount, "usedValue", discount, "success", true));
        }
        return obj("id", s(cart, "id"), "postalCode", s(cart, "postalCode"), "cartItems", items, "items", items,
                "cookies", arr(List.of("cart=" + s(cart, "id") + "; Path=/", "token=" + s(cart, "token") + "; Path=/")),
                "amounts", obj("productsAmount", totals[0], "servicesAmount", totals[1], "deliveriesAmount", deliveries,
                        "nominalDiscount", discount, "totalNominalDiscount", discount, "totalAmount", total,
                        "totalAmountPlusGiftCardDiscountAmount", total),
                "giftCards", giftCards, "voucherStatus", new JsonArray(),
                "discountsByPaymentType", arr(List.of(obj("total", Math.round(totals[0] * 0.05), "bankSlip", true))),
                "bestInstallment", obj("installmentAmount", n, "currency", "BRL", "valuePerInstallment", round(total / 100.0 / n),
                        "formattedValuePerInstallment", money(total / 100.0 / n), "price", total / 100.0, "formattedPrice", money(total / 100.0),
                        "paymentTypes", arr(List.of("VISA", "MASTERCARD")), "installmentPlanId", n),
                "estimatedBestShippingPrice", shipping, "totalPriceWithEstimatedBestShipping", totals[0] + totals[1] + shipping - discount);
    }

    private Fail cartFail(JsonObject cart, String code, String message) {
        return new Fail(400, message, obj("errors", arr(List.of(obj("message", obj("errorCode", code, "errorMessage", code,
                "systemErrorId", code, "errorMap", obj("cart", cartJson(cart))))))));
    }

    private Object excludeDelivery(JsonObject cart, JsonObject body) {
        for (JsonObject item : list(body.get("items"))) {
            JsonObject it = cartItem(cart, s(item, "key"));
            if (it != null) {
                cart.getAsJsonArray("items").remove(it);
            }
        }
        return null;
    }

    private Object groupedCart(JsonObject cart, JsonObject u, String addressId) {
        JsonObject address = null;
        for (JsonObject a : list(u.get("addresses"))) {
            address = addressId.equals(String.valueOf(l(a, "id"))) ? a : address;
        }
        if (address == null) {
            throw new Fail(404, "Endereço não encontrado");
        }
        cart.addProperty("postalCode", s(address, "zipcode"));
        cart.addProperty("addressId", addressId);
        int[] totals = new int[2];
        Map<String, List<JsonObject>> bySeller = lines(cart, totals);
        int[] rate = rate(s(address, "zipcode"));
        JsonArray deliveries = new JsonArray();
        int position = 0;
        for (Map.Entry<String, List<JsonObject>> e : bySeller.entrySet()) {
            JsonArray types = deliveryTypes(rate, totals[0], s(cart, "coupon") != null && b(seed.getAsJsonObject("coupons").getAsJsonObject(s(cart, "coupon")), "freeShipping"));
            if (s(address, "zipcode").startsWith("0")) {
                types.add(scheduledType(rate));
            }
            JsonObject prices = new JsonObject();
            for (JsonObject t : list(types)) {
                prices.add(s(t, "id"), t.get("price"));
            }
            deliveries.add(obj("sellerId", e.getKey(), "sellerName", s(seller(e.getKey()), "name"), "cartItems", arr(e.getValue()),
                    "deliveryTypes", types, "deliveryTypePriceMap", prices, "availableDeliveries", types.size(), "position", position++));
        }
        return obj("deliveries", deliveries);
    }

    /** Scheduled delivery (the app's type "5"): mornings and afternoons of three days from the normal estimate on. */
    private static JsonObject scheduledType(int[] rate) {
        JsonObject windows = new JsonObject();
        java.time.LocalDate day = java.time.LocalDate.now(java.time.ZoneOffset.UTC).plusDays(rate[1]);
        for (int i = 0; i < 3; i++, day = day.plusDays(1)) {
            long start = day.atStartOfDay(java.time.ZoneOffset.UTC).toInstant().toEpochMilli();
            windows.add(day.toString(), arr(List.of(
                    obj("period", "MORNING", "startDateUtc", start + 8 * 3600000L, "endDateUtc", start + 12 * 3600000L, "price", rate[0] + 1000),
                    obj("period", "AFTERNOON", "startDateUtc", start + 13 * 3600000L, "endDateUtc", start + 18 * 3600000L, "price", rate[0] + 1000))));
        }
        return obj("id", "5", "name", "Agendada", "price", rate[0] + 1000, "doublePrice", (rate[0] + 1000) / 100.0,
                "shippingEstimate", rate[1] + "bd", "shippingEstimateInDays", rate[1], "isScheduled", true, "deliveryWindowMap", windows);
    }

    private Object payment(JsonObject cart, JsonObject user, JsonObject body) {
        // A coupon sent at the payment step answers, in the payment's cart, what the cart's own coupon call answers.
        JsonObject couponAnswer = body.has("giftCard") ? (JsonObject) coupon(cart, body.getAsJsonObject("giftCard")) : null;
        if (body.has("selectedDeliveries")) {
            JsonObject chosen = new JsonObject();
            for (JsonObject sel : list(body.get("selectedDeliveries"))) {
                chosen.addProperty(s(sel, "sellerId"), l(sel, "price"));
            }
            cart.add("deliveries", chosen);
        }
        JsonObject cj = cartJson(cart);
        if (couponAnswer != null) {
            cj.add("voucherStatus", couponAnswer.get("voucherStatus"));
            cj.addProperty("newCouponAdded", couponAnswer.has("newCouponAdded"));
        }
        JsonObject amounts = cj.getAsJsonObject("amounts");
        double total = l(amounts, "totalAmount") / 100.0;
        // The installments call sends the chosen payment type: the first card pays firstCreditCardAmount (cents), a
        // second card the rest.
        JsonObject chosen = body.has("paymentTypeDTO") ? body.getAsJsonObject("paymentTypeDTO") : new JsonObject();
        double first = l(chosen, "firstCreditCardAmount") > 0 ? Math.min(total, l(chosen, "firstCreditCardAmount") / 100.0) : total;
        JsonArray inst = installmentPlans(first);
        JsonArray second = chosen.has("secondCreditCard") && !chosen.get("secondCreditCard").isJsonNull() ? installmentPlans(total - first) : inst;
        JsonArray cards = new JsonArray();
        if (user != null) {
            for (JsonObject c : list(user.get("cards"))) {
                cards.add(obj("id", s(c, "tokenId"), "tokenPan", s(c, "tokenId"), "default", b(c, "default"), "expired", b(c, "expired"),
                        "brand", s(c, "brand"), "last4", s(c, "lastDigitsOfCard"), "maskLast4", s(c, "maskDigits"), "mask", masked(c),
                        "fakeCardNumber", masked(c),
                        "expirationDate", s(c, "expirationDate"), "holder", obj("name", s(c, "completeName"), "document", s(c, "document"))));
            }
        }
        // Card ids are the app's card flag ids (Payment.VISA_ID 1, MASTER_ID 3), names its brands; the bank slip has an id of its own.
        JsonObject credit = obj("id", "1", "name", "VISA", "type", "CREDIT_CARD", "sigePaymentTypeId", 1, "sigeBankId", 0, "credit", true);
        JsonObject master = obj("id", "3", "name", "MASTERCARD", "type", "CREDIT_CARD", "sigePaymentTypeId", 3, "sigeBankId", 0, "credit", true);
        JsonObject slip = obj("id", "10", "name", "Boleto", "type", "BANK_SLIP", "sigePaymentTypeId", 10, "sigeBankId", 0, "credit", false);
        return obj("paymentTypes", obj("Boleto", arr(List.of(slip)), "Credito", arr(List.of(credit, master)), "Debito", new JsonArray()),
                "wallet", obj("total", String.valueOf(cards.size()), "maxCards", "5", "customerId", user == null ? null : s(user.getAsJsonObject("profile"), "pid"), "cards", cards),
                "installment", obj("cartAmounts", amounts, "firstCreditCardInstallmentItemDTOs", inst, "secondCreditCardInstallmentItemDTOs", second,
                        "firstCreditCardMaxCET", 0.0, "secondCreditCardMaxCET", 0.0),
                "cart", cj);
    }

    private static JsonArray installmentPlans(double amount) {
        JsonArray inst = new JsonArray();
        for (int i = 1; i <= installments(amount); i++) {
            inst.add(obj("installmentAmount", i, "valuePerInstallment", round(amount / i), "formattedValuePerInstallment", money(amount / i),
                    "priceWithRate", amount, "rate", 0.0));
        }
        return inst;
    }

    /** A saved card's mask as the checkout reads it: the first six digits (the brand) stay visible. */
    private static String masked(JsonObject card) {
        String mask = s(card, "maskDigits");
        return s(card, "bin") == null || mask == null || mask.length() < 6 ? mask : s(card, "bin") + mask.substring(6);
    }

    /**
     * No payment is authorised or charged: the card fields of paymentInfo are only copied into the
     * order. Stock and sales counts change in memory as soon as the order is stored.
     */
    private Object placeOrder(JsonObject u, JsonObject cart, JsonObject body) {
        if (cart.getAsJsonArray("items").size() == 0) {
            throw new Fail(400, "Carrinho vazio", obj("errors", arr(List.of(obj("message", obj("errorCode", "EMPTY_CART", "errorMessage", "EMPTY_CART"))))));
        }
        for (JsonObject it : list(cart.get("items"))) {
            if (l(offerOf(it), "stock") < l(it, "quantity")) {
                throw cartFail(cart, "LGT0115", "Produto indisponível");
            }
        }
        JsonObject cj = cartJson(cart);
        JsonObject amounts = cj.getAsJsonObject("amounts");
        long orderId = ids.incrementAndGet();
        JsonObject address = null;
        for (JsonObject a : list(u.get("addresses"))) {
            if (address == null || String.valueOf(l(a, "id")).equals(s(cart, "addressId"))) {
                address = a;
            }
        }
        JsonObject newAddress = address == null ? null : obj("addressLine1", s(address, "street"), "addressLine2", s(address, "complement"),
                "number", s(address, "number"), "city", s(address, "city"), "neighborhood", s(address, "neighborhood"), "zipcode", s(address, "zipcode"),
                "owner", obj("completeName", s(address, "receiverName")), "country", obj("id", "BR"), "state", address.get("state"), "default", true);
        int[] totals = new int[2];
        JsonArray deliveries = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> e : lines(cart, totals).entrySet()) {
            JsonArray items = new JsonArray();
            for (JsonObject line : e.getValue()) {
                items.add(obj("id", String.valueOf(l(line, "sku")), "value", l(line, "price") / 100.0, "description", s(line, "productName"),
                        "acquiredQuantity", l(line, "quantity"), "canceledQuantity", 0, "currency", "BRL",
                        "totalAmount", l(line, "price") * l(line, "quantity") / 100.0, "urlImage", s(line, "imageUrl"), "originCountry", "pt-BR"));
                if (b(line, "service")) {
                    // A warranty bought with the order becomes one of the user's warranties (plan 1: 12 months, 2: 24).
                    String ticket = String.valueOf(ids.incrementAndGet());
                    long now = System.currentTimeMillis();
                    u.getAsJsonArray("warranties").add(obj("ticketNumber", ticket, "orderNumber", orderId,
                            "description", s(line, "productName") + " - " + s(product(l(line, "productId")), "title"),
                            "value", l(line, "price") * l(line, "quantity") / 100.0, "cancelable", true, "cancelled", false, "startDate", now,
                            "expirationDate", now + (l(line, "serviceId") == 1 ? 12 : 24) * 30 * 86400000L, "enrollmentDate", now,
                            "enrollmentPdf", "/warranty/" + ticket + "/enrollment.pdf", "ticketPdf", "/warranty/" + ticket + "/ticket.pdf", "address", address));
                }
            }
            String due = String.valueOf(System.currentTimeMillis() + 5 * 86400000L);
            // The order's tracking holds only the single "Pedido realizado" step, and nothing here
            // moves the status past PROCESSING, so an order placed through this stub never reaches
            // a shipped or delivered state.
            deliveries.add(obj("seller", obj("sellerId", e.getKey(), "sellerName", s(seller(e.getKey()), "name")), "items", items,
                    "address", newAddress, "expectedDeliveryDate", due, "shippingEstimateDate", due,
                    "messageDate", "Previsão de entrega: ", "hasInvoice", false,
                    "groupedTracking", obj("groups", arr(List.of(obj("checked", true, "description", "Pedido realizado", "eventId", "OR",
                            "status", "ic_order_received", "tracking", new JsonArray()))))));
        }
        JsonObject paymentInfo = body.has("paymentInfo") && body.get("paymentInfo").isJsonArray() && body.getAsJsonArray("paymentInfo").size() > 0
                ? body.getAsJsonArray("paymentInfo").get(0).getAsJsonObject() : new JsonObject();
        boolean slip = b(paymentInfo, "isBankSlip");
        // A typed card comes whole (creditCardNumber), a saved one with its last four digits; the brand is sent as the
        // app's card flag name (MASTER for MASTERCARD).
        String number = s(paymentInfo, "creditCardNumber") == null ? "" : s(paymentInfo, "creditCardNumber");
        String last4 = s(paymentInfo, "lastFourDigits") != null || number.length() < 4 ? s(paymentInfo, "lastFourDigits") : number.substring(number.length() - 4);
        // The order's payment screen reads the number of parcels and the value of each.
        int parcels = Math.max(1, parseInt(s(paymentInfo, "installmentsNumber"), 1));
        String brand = slip ? null : "MASTER".equals(s(paymentInfo, "paymentTypeName")) ? "MASTERCARD" : s(paymentInfo, "paymentTypeName");
        JsonObject order = obj("id", String.valueOf(orderId), "creationDate", String.valueOf(System.currentTimeMillis()),
                "cancelable", true, "canceled", false, "status", "PROCESSING",
                "payment", obj("orderTotal", obj("itemsPrice", l(amounts, "productsAmount") / 100.0, "services", l(amounts, "servicesAmount") / 100.0,
                                "shipping", l(amounts, "deliveriesAmount") / 100.0, "taxImport", 0, "discount", l(amounts, "nominalDiscount") / 100.0,
                                "warranty", l(amounts, "servicesAmount") / 100.0, "currencyAmount", l(amounts, "totalAmount") / 100.0, "currencyUnit", "BRL"),
                        "paymentMethods", arr(List.of(obj("method", slip ? "BARCODE" : "CREDIT_CARD", "brand", brand, "lastDigitsOfCard", last4,
                                "completeName", s(paymentInfo, "cardHolder"), "parcelAmount", String.valueOf(parcels),
                                "parcelValue", String.format(Locale.US, "%.2f", l(amounts, "totalAmount") / 100.0 / parcels),
                                "paymentUrl", slip ? server.baseUrl() + "bankslip/" + orderId + ".pdf" : null, "address", newAddress)))),
                "deliveries", deliveries, "kits", new JsonArray());
        u.getAsJsonArray("orders").add(order);
        for (JsonObject it : list(cart.get("items"))) {
            JsonObject offer = offerOf(it);
            offer.addProperty("stock", l(offer, "stock") - l(it, "quantity"));
            JsonObject p = (JsonObject) skuAndProduct(l(it, "sku"))[0];
            p.addProperty("sales", l(p, "sales") + l(it, "quantity"));
        }
        cart.add("items", new JsonArray());
        cart.add("coupon", null);
        cart.add("deliveries", new JsonObject());
        return obj("orderId", orderId);
    }

    // ---------------------------------------------------------------- orders

    private JsonObject order(JsonObject u, String id) {
        return found(first(list(u.get("orders")), o -> id.equals(s(o, "id"))), "Pedido não encontrado: " + id);
    }

    private List<JsonObject> ordersNewestFirst(JsonObject u) {
        List<JsonObject> all = list(u.get("orders"));
        all.sort(Comparator.comparingLong((JsonObject o) -> l(o, "creationDate")).reversed());
        return all;
    }

    private Object orderPage(JsonObject u, String page) {
        List<JsonObject> all = ordersNewestFirst(u);
        // Order pages count from 0; a page past the end (or no orders at all) answers 404.
        List<JsonObject> slice = page(all, String.valueOf(parseInt(page, 0) + 1), 10);
        if (slice.isEmpty()) {
            throw new Fail(404, "Nenhum pedido encontrado");
        }
        JsonArray simple = new JsonArray();
        for (JsonObject o : slice) {
            JsonArray items = new JsonArray();
            int quantity = 0;
            for (JsonObject dlv : list(o.get("deliveries"))) {
                for (JsonObject it : list(dlv.get("items"))) {
                    items.add(it);
                    quantity += l(it, "acquiredQuantity");
                }
            }
            String status = s(o, "status");
            simple.add(obj("id", Long.parseLong(s(o, "id")), "creationDate", s(o, "creationDate"), "conciergeDelayed", false,
                    "items", obj("quantity", quantity, "items", items),
                    "tracking", obj("status", status, "title", "DELIVERED".equals(status) ? "Entregue" : "Pedido em processamento",
                            "description", "DELIVERED".equals(status) ? "Seu pedido foi entregue" : "Estamos preparando seu pedido",
                            "messageDate", "DELIVERED".equals(status) ? "Entregue em " : "Previsão de entrega: ", "expectedDeliveryDate", s(list(o.get("deliveries")).get(0), "expectedDeliveryDate"))));
        }
        return obj("total", all.size(), "simpleOrders", simple);
    }

    private Object contactOrders(JsonObject u, boolean notCancelled, boolean withWarranties) {
        JsonArray out = new JsonArray();
        for (JsonObject o : ordersNewestFirst(u)) {
            if (notCancelled && b(o, "canceled")) {
                continue;
            }
            boolean hasWarranty = false;
            for (JsonObject w : list(u.get("warranties"))) {
                hasWarranty |= s(o, "id").equals(String.valueOf(l(w, "orderNumber")));
            }
            if (withWarranties && !hasWarranty) {
                continue;
            }
            int quantity = 0;
            JsonArray images = new JsonArray();
            for (JsonObject dlv : list(o.get("deliveries"))) {
                for (JsonObject it : list(dlv.get("items"))) {
                    quantity += l(it, "acquiredQuantity");
                    images.add(parseInt(s(it, "id"), 0));
                }
            }
            out.add(obj("id", Long.parseLong(s(o, "id")), "quantity", quantity, "imagesIds", images));
        }
        return obj("orders", out);
    }

    private JsonArray simpleDeliveries(JsonObject order) {
        JsonArray out = new JsonArray();
        int n = 0;
        for (JsonObject dlv : list(order.get("deliveries"))) {
            JsonArray items = new JsonArray();
            for (JsonObject it : list(dlv.get("items"))) {
                items.add(obj("id", parseInt(s(it, "id"), 0), "description", s(it, "description"), "urlImage", s(it, "urlImage")));
            }
            out.add(obj("id", Long.parseLong(s(order, "id")) * 10 + (++n), "items", items, "seller", dlv.get("seller")));
        }
        return out;
    }

    /** The delivery is named by its seller id (as the app sends it) or its own id; a bank slip stays unpaid, due in 3 days. */
    private Object tradeData(JsonObject u, JsonObject order, String delivery) {
        found(first(list(simpleDeliveries(order)), d -> delivery.equals(s(d, "id")) || delivery.equals(s(d.getAsJsonObject("seller"), "sellerId"))),
                "Entrega não encontrada: " + delivery);
        JsonObject profile = u.getAsJsonObject("profile");
        JsonArray refunds = new JsonArray();
        boolean slip = false;
        for (JsonObject pm : list(order.getAsJsonObject("payment").get("paymentMethods"))) {
            slip |= "BARCODE".equals(s(pm, "method"));
            refunds.add(obj("method", s(pm, "method"), "completeName", s(pm, "completeName"), "brand", s(pm, "brand"),
                    "lastDigitsOfCard", s(pm, "lastDigitsOfCard"), "paymentUrl", s(pm, "paymentUrl")));
        }
        // A bank slip order is never marked paid here (approvedPayment is false whenever a BARCODE
        // method is present). The slip counts as expired purely by age: more than 3 days after
        // creationDate.
        boolean expired = slip && l(order, "creationDate") + 3 * 86400000L < System.currentTimeMillis();
        return obj("customer", obj("name", s(profile, "fullName"), "document", s(profile, "document"), "email", s(u, "email")),
                "canceled", b(order, "canceled"), "approvedPayment", !slip, "expiredBankSlip", expired, "allowCreateBankSlipTicket", false,
                "fields", seed.get("tradeFields"), "paymentMethods", refunds);
    }

    // ---------------------------------------------------------------- small helpers

    private static <T> List<T> page(List<T> all, String page, int size) {
        int p = Math.max(1, parseInt(page, 1));
        int from = Math.min(all.size(), (p - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    private static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static String money(double v) {
        return String.format(Locale.ROOT, "R$ %.2f", v).replace('.', ',');
    }
}
