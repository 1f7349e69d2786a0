/*
 * Keeps the server's push registration in step with the Airship channel id of the signed-in user.
 * The constructor injects dependencies, subscribes to the EventBus and immediately tries
 * registerChannelIfEnabled. A sticky PendingResult with status 311 triggers registerTokenIfNeeded
 * instead. Both paths wait for Airship to be ready before reading the channel id. needsUpdate
 * compares against the stored last user token in AppStorage to skip repeat registrations.
 */
package br.com.miroro.ui.authentication;

import android.text.TextUtils;

import br.com.miroro.WalmartApp;
import br.com.miroro.authentication.AuthGateway;
import br.com.miroro.data.authentication.RegisterPushNotification;
import br.com.miroro.model.PendingResult;
import br.com.miroro.util.AppStorage;
import br.com.miroro.util.SessionManager;

import com.urbanairship.UAirship;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PushRegistrar {

    /**
     * Captured once at construction; registerTokenIfNeeded, registerChannelIfEnabled,
     * updateChannel and sendPushRegistration return early when it is null, which is also when
     * injection was skipped.
     */
    WalmartApp app = WalmartApp.getInstance();

    AppStorage userStore;

    AuthGateway pushApi;

    EventBus eventBus;

    SessionManager tokenProvider;

    public PushRegistrar() {

        if (WalmartApp.getInstance() != null)
            WalmartApp.getInstance().getAppComponent().inject(this);

        if (eventBus != null && !eventBus.isRegistered(this))
            eventBus.register(this);

        registerChannelIfEnabled();
    }

    /**
     * Because the subscription is sticky, this also fires inside the constructor's register call
     * if a PendingResult was posted earlier, not only for later posts.
     */
    @Subscribe(sticky = true)
    public void onSuccessEvent(PendingResult pendingResult) {
        if (pendingResult.status == 311)
            registerTokenIfNeeded();
    }

    protected void registerTokenIfNeeded() {
        if (app == null) return;
        final String email = this.tokenProvider.getEmail();
        if (this.userStore == null || TextUtils.isEmpty(email)) return;

        // Read the channel id once Airship is ready
        UAirship.shared(new UAirship.OnReadyCallback() {
            @Override
            public void onAirshipReady(UAirship airship) {
                saveRegistration(email, UAirship.shared().getPushManager().getChannelId());
            }
        });
    }

    protected void saveRegistration(String email, String newToken) {
        if (email == null || email.trim().isEmpty())
            return;

        if (newToken == null || newToken.trim().isEmpty())
            return;

        this.userStore.saveUrbanLastUserToken(newToken, email);
    }


    public void registerChannelIfEnabled() {
        if (this.app == null || !this.tokenProvider.isSignedIn()) return;

        UAirship.shared(new UAirship.OnReadyCallback() {
            @Override
            public void onAirshipReady(UAirship airship) {
                String newToken = UAirship.shared().getPushManager().getChannelId();
                updateChannel(newToken);
            }
        });
    }

    public void updateChannel(String newToken) {
        if (this.app == null) return;

        // A null token is treated as empty, so only a non-blank channel id for a signed-in user
        // that needsUpdate reports as new is sent.
        if (isPushEnabled() && !(newToken != null ? newToken : "").trim().isEmpty() && needsUpdate(newToken, this.tokenProvider.getEmail()))
            sendPushRegistration(newToken);
    }

    public boolean isPushEnabled() {
        return this.tokenProvider.isSignedIn();
    }

    public boolean needsUpdate(String newToken, String email) {
        if (this.userStore != null) {
            String lastUserToken = this.userStore.getUrbanLastUserToken();
            if (lastUserToken == null || lastUserToken.isEmpty()) return true;

            String[] strings = lastUserToken.trim().split(",");
            if (strings.length > 0) {
                String lastUserEmail = strings[0].trim().toLowerCase(Locale.US);
                String lastNewToken = strings[1].trim();

                // Because && binds tighter than ||, a null email alone also returns false.
                if (email == null || lastUserEmail.trim().equals(email.toLowerCase(Locale.US)) && lastNewToken.equals(newToken))
                    return false;
            }
        }

        return true;
    }

    public void sendPushRegistration(final String newToken) {
        if (this.app == null) return;

        // Sign-in state is read before the asynchronous token request, so a user who was signed
        // out at call time is not registered even if a token arrives later.
        final boolean isSignedIn = this.tokenProvider.isSignedIn();

        this.tokenProvider.getValidToken(new SessionManager.TokenCallback() {
            @Override
            public void onToken(String token) {
                if (!isSignedIn || newToken == null || newToken.isEmpty()) return;
                RegisterPushNotification registerPushNotification = new RegisterPushNotification(newToken);
                pushApi.registerPushNotification(token, registerPushNotification);
            }
        });
    }
}
