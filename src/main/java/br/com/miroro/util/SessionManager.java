/*
 * Keeps the signed-in user's session in a private preferences file named "session". It stores the
 * access token in encrypted form, the refresh token, the expiry and last request time, profile
 * data, cart identifiers and UTM timing. The constructor gets every collaborator through the app
 * component, so all methods assume injection has filled context and the services. getValidToken is
 * the asynchronous entry point. It either answers at once, or it starts a refresh through
 * AuthGateway and waits for the result as EventBus events, handled by onSuccessEvent and
 * onErrorEvent.
 */
package br.com.miroro.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;

import br.com.miroro.WalmartApp;
import br.com.miroro.communication.retrofit.ApiCallback;
import br.com.miroro.communication.retrofit.services.SelfHelpService;
import br.com.miroro.data.checkout.RemoteCart;
import br.com.miroro.data.checkout.UserCompleteRegistration;
import br.com.miroro.data.user.RefreshToken;
import br.com.miroro.authentication.AuthGateway;
import br.com.miroro.feedback.FeedbackRequester;
import br.com.miroro.cache.CacheStore;
import br.com.miroro.mock.MockSource;
import br.com.miroro.model.ApiResult;
import br.com.miroro.model.PendingResult;
import br.com.miroro.ui.wishlist.FavoritePresenter;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import timber.log.Timber;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SessionManager {

    Context context;
    AuthGateway tracker;
    EventBus eventBus;
    SelfHelpService selfHelpService;
    FeedbackRequester appDataRepository;
    UtmTracker utmCalculator;
    MockSource guestMode;
    CacheStore utmStore;
    private TokenCallback pendingCallback;

    public SessionManager() {
        WalmartApp.getInstance().getAppComponent().inject(this);
    }

    /**
     * Você deveria chamar {@link #hasToken()} apenas quando precisar confirmar que o usuário
     * está logado! Para usar este método, você precisa do token válido! Então deveria chamar {@link
     * #getValidToken(TokenCallback)}
     */
    public boolean isTokenValid() {
        // Compares the stored last request time, not the current clock, with the stored expiry.
        // Each value falls back to the current time when missing, so with no stored expiry the
        // token counts as valid whenever a request time earlier than now is recorded.
        return hasToken() && getRequestDate() < getExpiresIn();
    }

    public void saveToken(String token) {
        SharedPreferences.Editor editor = getPreferences().edit();
        if (token == null) editor.remove("token");
        else editor.putString("token", new TokenCrypto().encrypt(token, context));
        editor.apply();
    }

    public void getValidToken(final TokenCallback callback) {
        // There are three outcomes. A valid token is returned at once. With a refresh token, a
        // refresh starts and the callback waits for an event. With neither, the callback gets the
        // current token, which may be expired or null.
        if (isTokenValid()) {
            callback.onToken(getToken());
        } else if (hasRefreshToken()) {
            // Only one callback is kept, so a second call made before the refresh answers replaces
            // the first one, which then hears nothing.
            pendingCallback = callback;
            // Registering only when not yet registered avoids EventBus's exception for a duplicate
            // registration; the handlers unregister when the matching result arrives.
            if (eventBus != null && !eventBus.isRegistered(this)) {
                eventBus.register(this);
            }
            tracker.refreshToken("refresh_token", getRefreshToken());
        } else {
            callback.onToken(getToken());
        }
    }

    private boolean hasRefreshToken() {
        return getRefreshToken() != null;
    }

    @Subscribe
    public void onSuccessEvent(PendingResult result) {
        // Only results with status 100 belong to this flow; any other result is ignored and the
        // manager stays registered. The body is expected to be a RefreshToken, whose values
        // replace the stored ones before the waiting callback gets the new token.
        if (result.getStatus() == 100) {
            eventBus.unregister(this);
            final RefreshToken refreshToken = (RefreshToken) result.getBody();
            storeTokens(refreshToken);
            if (pendingCallback != null) {
                pendingCallback.onToken(refreshToken.getToken());
            }
        }
    }

    @Subscribe
    public void onErrorEvent(ApiResult result) {
        if (result.getStatus() == 100) {
            eventBus.unregister(this);
            // A failed refresh drops the whole session, so the callback gets getToken() after the
            // clear, which is null.
            clearSession();
            if (pendingCallback != null) {
                pendingCallback.onToken(getToken());
            }
        }
    }

    private void storeTokens(RefreshToken refreshToken) {
        saveRefreshToken(refreshToken.getRefreshToken());
        saveExpiresIn(refreshToken.getExpiresIn());
        saveToken(refreshToken.getToken());
    }


    public void saveRefreshToken(String refreshToken) {
        final SharedPreferences.Editor editor = getPreferences().edit();
        if (refreshToken == null) editor.remove("refresh_token");
        else editor.putString("refresh_token", refreshToken);
        editor.apply();
    }

    public String getRefreshToken() {
        return getPreferences().getString("refresh_token", null);
    }

    /**
     * @param expiresIn token expiration date in milliseconds
     */
    public void saveExpiresIn(long expiresIn) {
        // Expects an absolute epoch time in milliseconds, not a duration; the formatted text only
        // goes to the debug log.
        Timber.d("Saving Token expires in %s", new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US).format(new Date(expiresIn)));
        getPreferences().edit().putLong("expires_in", expiresIn).apply();
    }

    public long getExpiresIn() {
        return getPreferences().getLong("expires_in", DateHelper.nowMillis());
    }

    public void saveLastRequest(String date) {
        Timber.d("Saving last request %s", date);

        Date parsedDate = null;
        try {

            // Parses an English weekday, day, month name, year, time and numeric zone. A string in
            // any other form throws ParseException, which is ignored, so request_date keeps its
            // previous value.
            parsedDate = new SimpleDateFormat("E, d MMM yyyy HH:mm:ss Z", Locale.ENGLISH).parse(date);


            long receiver = parsedDate.getTime();
            //Atualizar os dias no Pref (3 dias)
            if (UtmTracker.isUtmEnabled()) {
                long duration = utmCalculator.daysToMillis(3);
                final Date expiration = utmCalculator.computeExpiry(duration, new Timestamp(receiver));
                utmStore.putLong("utmReceivedTimePref", receiver);
                utmStore.putLong("utmExpireTimePref" ,expiration.getTime());
                UtmTracker.setUtmEnabled(false);
                Timber.d("UTM - Received(timestamp) - %s", String.valueOf(receiver));
                Timber.d("UTM - Expiration(timestamp) - %s", String.valueOf(expiration.getTime()));
            }

            // Stored for every parsed response, UTM or not; isTokenValid compares this time with
            // the expiry.
            getPreferences()
                    .edit()
                    .putLong("request_date", receiver)
                    .apply();
        } catch (ParseException exception) {
            // data em formato inesperado: ignora
        }

    }



    public void updateUtmExpiration(long milissegundosRestante) {
        long logga = this.utmStore.getLong("utmReceivedTimePref");
        Timber.d("UTM - Received - %s", String.valueOf(logga));

        // The argument is multiplied by 1000, so it is taken as seconds: 86400 sets the expiry to
        // 86,400,000 ms, one day after the received time.
        long logga1 = logga + milissegundosRestante * 1000;
        Timber.d("UTM - Expiration - %s", String.valueOf(logga1));

        this.utmStore.putLong("utmExpireTimePref", logga1 );
    }




    public boolean hasToken() {
        return getToken() != null;
    }

    public long getRequestDate() {
        return getPreferences().getLong("request_date", DateHelper.nowMillis());
    }

    public String getToken() {
        String encryptedToken = getPreferences().getString("token", null);
        if (encryptedToken != null)
            return new TokenCrypto().decrypt(encryptedToken, context);
        return null;
    }

    /**
     * Makes the same three writes as storeTokens, then starts an asynchronous profile fetch that
     * fills name, email and guid when the service answers.
     */
    public void saveSession(RefreshToken refreshToken) {
        saveExpiresIn(refreshToken.getExpiresIn());
        saveToken(refreshToken.getToken());
        saveRefreshToken(refreshToken.getRefreshToken());
        fetchPersonalData(refreshToken);
    }

    public void fetchPersonalData(RefreshToken refreshToken) {
        selfHelpService.getPersonalData(refreshToken.getToken()).enqueue(new ApiCallback<UserCompleteRegistration>() {
            @Override
            public void onSuccess(UserCompleteRegistration userCompleteRegistration) {
                saveName(userCompleteRegistration.fullName);
                saveEmail(userCompleteRegistration.email);
                saveGuid(userCompleteRegistration.guid);
            }
        });
    }

    public boolean isSignedIn() {
        return hasToken();
    }

    public void saveEmail(String email) {
        getPreferences().edit().putString("email", email).apply();
    }

    public String getEmail() {
        return getPreferences().getString("email", "");
    }

    /**
     * The login (email or document) last typed on the sign-in screen. Kept in the default
     * preferences, so clearSession does not forget it.
     */
    public String getLastSigninField() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("last_signin_field", "");
    }

    public void saveLastSigninField(String field) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("last_signin_field", field).apply();
    }

    public void saveName(String name) {
        SharedPreferences.Editor editor = getPreferences().edit();
        if (name == null) editor.remove("name");
        else editor.putString("name", name);
        editor.apply();
    }

    public String getName() {
        return getPreferences().getString("name", "");
    }

    public void clearSession() {
        Timber.d("Removing user");
        // Removes every key in the session file, including cart data, guid and pid, not only the
        // tokens.
        getPreferences().edit().clear().apply();
        FacebookLogin.getInstance().logOut();
    }

    public void saveRemoteCart(RemoteCart cart) {
        SharedPreferences.Editor editor = getPreferences().edit();
        if (cart == null) editor.remove("remote_cart");
        else editor.putString("remote_cart", new Gson().toJson(cart));
        editor.apply();
    }

    public RemoteCart getRemoteCart() {
        String remoteCartJson = getPreferences().getString("remote_cart", null);
            return remoteCartJson != null ? new Gson().fromJson(remoteCartJson, RemoteCart.class) : null;
    }

    public void savePhone(String phone) {
        // Stored as text under "has_phone"; hasPhone treats only the exact text "true", after
        // trimming, as present, and any other stored text as no phone.
        getPreferences().edit().putString("has_phone", phone).apply();
    }

    public void saveHasDoc(boolean hasDoc) {
        getPreferences().edit().putBoolean("has_doc", hasDoc).apply();
    }

    public boolean hasDocument() {
        // Mock mode answers true for both the document and phone checks without reading
        // preferences.
        if (guestMode.isMockEnabled()) {
            return true;
        } else {
            return getPreferences().getBoolean("has_doc", false);
        }
    }

    public boolean hasPhone() {
        if (guestMode.isMockEnabled()) {
            return true;
        } else {
            return "true".equals(getPreferences().getString("has_phone", "false").trim());
        }
    }


    public void saveCartId(String cartId) {
        SharedPreferences.Editor editor = getPreferences().edit();
        if (cartId == null) editor.remove("cartId");
        else editor.putString("cartId", cartId);
        editor.apply();
    }

    public String getCartId() {
        return getPreferences().getString("cartId", null);
    }

    public String getGuid() {
        String guid = getPreferences().getString("guid", null);
        // Stored Base64-encoded with default flags and decoded with the platform default charset
        // on read; pid below uses the same scheme.
        return (guid != null) ? new String(Base64.decode(guid.getBytes(), 0)) : null;
    }

    public void saveGuid(String guid) {
        guid = Base64.encodeToString(guid.getBytes(), 0);
        getPreferences().edit().putString("guid", guid).apply();
    }

    public String getPid() {
        String guid = getPreferences().getString("pid", null);
        return (guid != null) ? new String(Base64.decode(guid.getBytes(), 0)) : null;
    }

    public void savePid(String pid) {
        pid = Base64.encodeToString(pid.getBytes(), 0);
        getPreferences().edit().putString("pid", pid).apply();
    }

    public void saveSocialId(String socialId) {
        getPreferences().edit().putString("social_id", socialId).apply();
    }

    public String getSocialId() {
        return getPreferences().getString("social_id", null);
    }

    public boolean hasSocialId() {
        return !TextUtils.isEmpty(getSocialId());
    }

    public SharedPreferences getPreferences() {
        // Opens the same private "session" file on every call, so all keys here share one
        // namespace, which clearSession empties.
        return context.getSharedPreferences("session", Context.MODE_PRIVATE);
    }


    public void saveCartToken(String cartToken) {
        SharedPreferences.Editor editor = getPreferences().edit();
        if (cartToken == null) editor.remove("cart_token");
        else editor.putString("cart_token", cartToken);
        editor.apply();
    }

    public String getCartToken() {
        return getPreferences().getString("cart_token", null);
    }


    public void clearCart() {
        saveRemoteCart(null);
        saveCartId(null);
        saveCartToken(null);
    }

    public void syncWishlist(final FavoritePresenter presenter) {
        // Uses the current token. The personal data returned is not used; a successful reply only
        // triggers the presenter's heart action.
        selfHelpService.getPersonalData(getToken()).enqueue(new ApiCallback<UserCompleteRegistration>() {
            @Override
            public void onSuccess(UserCompleteRegistration userCompleteRegistration) {
                presenter.onHeartClicked();
            }
        });
    }

    /**
     * Receives the access token, or null when none is left after a failed refresh or when none was
     * stored.
     */
    public interface TokenCallback {
        void onToken(String token);
    }


}
