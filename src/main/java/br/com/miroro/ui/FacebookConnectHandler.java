/*
 * Drives Facebook sign-in and account linking for a presenter, then exchanges the Facebook token
 * with the backend through connectService. A connect or link request first opens the Facebook
 * login UI on the view given to the constructor. The host's activity result must be passed to
 * onFacebookResult. The Facebook callback then hands the token to a backend call, whose outcome
 * reaches the listener registered through route (login) or showErrorPopup (link). Both
 * registration methods overwrite the shared errorListener, so errors go to whichever listener was
 * registered last. Session data and the user guid come from the injected router.
 */
package br.com.miroro.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import br.com.miroro.WalmartApp;
import br.com.miroro.app.R;
import br.com.miroro.communication.retrofit.services.ConnectService;
import br.com.miroro.data.user.FacebookMe;
import br.com.miroro.data.user.RefreshToken;
import br.com.miroro.util.FacebookLogin;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class FacebookConnectHandler extends BasePresenter {

    ConnectService connectService;
    FacebookLogin facebookManager;
    private LoginListener loginListener;
    private LinkListener linkListener;
    private ErrorListener errorListener;
    /**
     * Kept separately from the superclass copy so the Fragment/Activity type checks can pick the
     * right Facebook login entry point.
     */
    private LoadingView view7;

    public FacebookConnectHandler(Context context, LoadingView view) {
        super(context, view);
        this.view7 = view;

        // facebookManager is only assigned when the Facebook SDK is already initialized, so the
        // SDK must be set up before this handler is built for any login, logout or result
        // forwarding to work.
        if (FacebookSdk.isInitialized()) {
            facebookManager = FacebookLogin.getInstance();
        }
        // Field injection (connectService and the presenter fields such as router) happens only
        // when the application instance exists; otherwise those fields stay unset.
        if (WalmartApp.getInstance() != null) {
            WalmartApp.getInstance().getAppComponent().inject(this);
        }
    }

    /**
     * Registers the link listener and makes it the error target, replacing any login listener set
     * earlier through route.
     */
    protected void showErrorPopup(LinkListener linkListener) {
        this.linkListener = linkListener;
        this.errorListener = linkListener;
    }

    /**
     * Registers the login listener and makes it the error target, replacing any link listener set
     * earlier through showErrorPopup.
     */
    protected void route(LoginListener loginListener) {
        this.loginListener = loginListener;
        this.errorListener = loginListener;
    }

    void showConnectError() {
        // Logs out of Facebook before reporting, so a failed or cancelled attempt does not leave a
        // half-open Facebook session behind.
        facebookManager.logOut();
        if (this.errorListener != null) {
            this.errorListener.onError(R.string.facebook_connect_error);
        }
    }

    /**
     * Unlike showConnectError, this keeps the Facebook session; it is used for link and unlink
     * backend failures.
     */
    private void showCommunicationError() {
        if (this.errorListener != null) {
            this.errorListener.onError(R.string.error_communication_details);
        }
    }

    @SuppressWarnings("unchecked")
    public void requestFacebookConnect() {
        FacebookCallback<LoginResult> callback = new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(LoginResult result) {
                String facebookId = result.getAccessToken().getToken();
                loginWithFacebookId(facebookId);
            }

            @Override
            public void onCancel() {
                showConnectError();
            }

            @Override
            public void onError(FacebookException e) {
                showConnectError();
            }
        };
        if (view7 instanceof Fragment) {
            facebookManager.logInWithFragment((Fragment) view7, callback);
        } else if (view7 instanceof Activity) {
            facebookManager.logInWithActivity((Activity) view7, callback);
        }
    }

    /**
     * Requires a current Facebook access token. Any non-success HTTP response counts as a connect
     * error here, with no snId fallback.
     */
    public void loginWithFacebookToken() {
        String accessToken = AccessToken.getCurrentAccessToken().getToken();
        connectService.facebookLogin(accessToken)
                .enqueue(new Callback<RefreshToken>() {
                    @Override
                    public void onResponse(Call<RefreshToken> call, Response<RefreshToken> response) {
                        if (response.isSuccessful()) {
                            onRefreshTokenReceived(response.body());
                        } else {
                            showConnectError();
                        }
                    }

                    @Override
                    public void onFailure(Call<RefreshToken> call, Throwable t) {
                        showConnectError();
                    }
                });
    }

    /**
     * A success response carries a refresh token. A non-success response is not treated as an
     * error outright: its "snId" header is passed on, and a missing or empty header then becomes a
     * connect error in onSnIdReceived. Only a transport failure goes straight to showConnectError.
     */
    private void loginWithFacebookId(final String facebookId) {
        connectService.facebookLogin(facebookId)
                .enqueue(new Callback<RefreshToken>() {
                    @Override
                    public void onResponse(Call<RefreshToken> call, Response<RefreshToken> response) {
                        if (response.isSuccessful()) {
                            onRefreshTokenReceived(response.body());
                        } else {
                            String snId = response.headers().get("snId");
                            onSnIdReceived(snId);
                        }
                    }

                    @Override
                    public void onFailure(Call<RefreshToken> call, Throwable t) {
                        showConnectError();
                    }
                });
    }

    /**
     * Same Facebook login flow as requestFacebookConnect, but the token goes to account linking
     * instead of backend login.
     */
    public void requestFacebookLink() {
        FacebookCallback<LoginResult> callback = new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(LoginResult result) {
                String facebookId = result.getAccessToken().getToken();
                linkFacebookAccount(facebookId);
            }

            @Override
            public void onCancel() {
                showConnectError();
            }

            @Override
            public void onError(FacebookException e) {
                showConnectError();
            }
        };
        if (view7 instanceof Fragment) {
            facebookManager.logInWithFragment((Fragment) view7, callback);
        } else if (view7 instanceof Activity) {
            facebookManager.logInWithActivity((Activity) view7, callback);
        }
    }

    private void linkFacebookAccount(final String facebookId) {
        // The user guid comes from the session held in router, so a logged-in session is expected
        // before linking.
        String guid = router.getGuid();
        connectService.facebookLink(guid, facebookId)
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        // Responses are dropped when no link listener is registered. onFailure
                        // still reports a communication error through errorListener.
                        if (linkListener != null) {
                            if (response.isSuccessful()) {
                                linkListener.onLinked();
                            } else {
                                showCommunicationError();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        showCommunicationError();
                    }
                });
    }

    public void unlinkFacebookAccount() {
        String guid = router.getGuid();
        String token = router.getToken();
        connectService.facebookUnlink(guid, token)
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (linkListener != null) {
                            if (response.isSuccessful()) {
                                // The Facebook session is logged out only after the backend
                                // confirms the unlink, so the app and the backend stay consistent.
                                facebookManager.logOut();
                                linkListener.onUnlinked();
                            } else {
                                showCommunicationError();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        showCommunicationError();
                    }
                });
    }

    /**
     * Must be called from the host's onActivityResult; without it the Facebook login callbacks
     * never fire.
     */
    public void onFacebookResult(int requestCode, int resultCode, Intent data) {
        facebookManager.onActivityResult(requestCode, resultCode, data);
    }

    void onRefreshTokenReceived(RefreshToken refreshToken) {
        // A successful response with an empty body (null here) is treated as a connect error
        // rather than saved.
        if (refreshToken != null) {
            router.saveSession(refreshToken);
            if (loginListener != null) {
                loginListener.onProfile(null); // session saved, no profile to pass
            }
        } else {
            showConnectError();
        }
    }

    void onSnIdReceived(String snId) {
        // Example: a null or "" header value goes to showConnectError. A value such as "abc"
        // triggers a Facebook profile fetch.
        if (isValidSnId(snId)) {
            fetchFacebookProfile(snId);
        } else {
            showConnectError();
        }
    }

    boolean isValidSnId(String snId) {
        return !TextUtils.isEmpty(snId);
    }

    void fetchFacebookProfile(final String snId) {
        // On error this notifies errorListener directly, without the Facebook logout that
        // showConnectError performs.
        facebookManager.fetchUserProfile(
                new FacebookLogin.ProfileListener() {

                    @Override
                    public void onSuccess(FacebookMe me) {
                        me.setSnId(snId);
                        if (loginListener != null) {
                            loginListener.onProfile(me); // profile carries the snId from the login response
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        if (errorListener != null) {
                            errorListener.onError(R.string.facebook_connect_error);
                        }
                    }
                });
    }

    protected FacebookMe restoreFacebookMe(Bundle savedInstanceState) {
        // Returns null when there is no saved state or the "facebook_me" key is absent.
        if (savedInstanceState != null && savedInstanceState.containsKey("facebook_me")) {
            return savedInstanceState.getParcelable("facebook_me");
        }
        return null;
    }

    /**
     * Has the same method shape as ErrorListener but is not related to it by type, so an
     * ErrorCallback cannot be registered as this handler's error target.
     */
    public interface ErrorCallback {

        void onError(int errorResId);
    }

    /**
     * Common base of LinkListener and LoginListener, so either one can be stored in errorListener
     * and receive string resource ids for errors.
     */
    private interface ErrorListener {

        void onError(int errorResId);
    }

    public interface LinkListener extends ErrorListener {

        void onLinked();

        void onUnlinked();
    }

    public interface LoginListener extends ErrorListener {

        void onProfile(FacebookMe me);
    }
}
