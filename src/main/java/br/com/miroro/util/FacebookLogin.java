/*
 * Wraps the Facebook SDK's login and profile lookup in a lazily created singleton. The constructor
 * registers one lasting callback with the LoginManager through its CallbackManager. Each login
 * call replaces the stored loginCallback, so a result reaches only the most recent caller. The
 * host Activity or Fragment must forward onActivityResult here, or login results never arrive.
 * fetchUserProfile first gets an access token, from the current token or an async refresh, then
 * sends an async Graph me request and turns the JSON into FacebookMe for the ProfileListener.
 */
package br.com.miroro.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import br.com.miroro.data.user.FacebookMe;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class FacebookLogin {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static FacebookLogin instance;

    /**
     * The registered SDK callback forwards to whatever is stored here when the result arrives, and
     * results that arrive while this is null are dropped.
     */
    private FacebookCallback<LoginResult> loginCallback;
    private LoginManager loginManager = LoginManager.getInstance();
    /**
     * The same manager is used for registration and in onActivityResult, which is how the
     * registered callback receives login results.
     */
    private CallbackManager callbackManager = CallbackManager.Factory.create();

    public static FacebookLogin getInstance() {
        if (instance == null) {
            instance = new FacebookLogin();
        }
        return instance;
    }

    private FacebookLogin() {
        registerCallbacks();
    }

    /**
     * Forwards login results to the callback of the current login attempt
     */
    private void registerCallbacks() {
        loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                if (loginCallback != null) {
                    loginCallback.onSuccess(result);
                }
            }

            @Override
            public void onCancel() {
                if (loginCallback != null) {
                    loginCallback.onCancel();
                }
            }

            @Override
            public void onError(FacebookException exception) {
                if (loginCallback != null) {
                    loginCallback.onError(exception);
                }
            }
        });
    }

    private List<String> getPermissions() {
        // These read permissions are requested on every login: email and the public profile.
        return Arrays.asList("email", "public_profile");
    }

    /**
     * Executes log in with Facebook
     */
    public void logInWithFragment(Fragment fragment, FacebookCallback<LoginResult> callback) {
        List<String> permissions = getPermissions();
        // The callback is stored before login starts so that the result, delivered later through
        // onActivityResult, can find it.
        this.loginCallback = callback;
        loginManager.logInWithReadPermissions(fragment, permissions);
    }

    public void logInWithActivity(Activity activity, FacebookCallback<LoginResult> callback) {
        List<String> permissions = getPermissions();
        this.loginCallback = callback;
        loginManager.logInWithReadPermissions(activity, permissions);
    }

    public void logOut() {
        loginManager.logOut();
    }

    public void requestAccessToken(final AccessToken.AccessTokenRefreshCallback callback) {
        AccessToken currentToken = AccessToken.getCurrentAccessToken();
        // Uses the cached current token when there is one; otherwise hands the same callback to
        // AccessToken.refreshCurrentAccessTokenAsync.
        if (currentToken != null) {
            callback.OnTokenRefreshed(currentToken);
        } else {
            AccessToken.refreshCurrentAccessTokenAsync(callback);
        }
    }

    public void fetchUserProfile(final ProfileListener listener) {
        requestAccessToken(new AccessToken.AccessTokenRefreshCallback() {
            @Override
            public void OnTokenRefreshed(AccessToken accessToken) {
                // The profile is requested only once a token is available, and a token failure
                // goes straight to listener.onError.
                requestUserInfo(accessToken, listener);
            }

            @Override
            public void OnTokenRefreshFailed(FacebookException exception) {
                listener.onError(exception);
            }
        });
    }

    private void requestUserInfo(AccessToken accessToken, final ProfileListener listener) {
        GraphRequest request = GraphRequest.newMeRequest(
                accessToken,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        // Any exception thrown while building FacebookMe from the response JSON is
                        // reported through listener.onError instead of propagating into the SDK
                        // callback.
                        try {
                            FacebookMe me = FacebookMe.fromJson(object);
                            listener.onSuccess(me);
                        } catch (Exception e) {
                            listener.onError(e);
                        }
                    }
                });
        Bundle parameters = new Bundle();
        // Limits the Graph response to these fields and asks for the picture in large size.
        parameters.putString("fields", "id,name,email,gender,birthday,picture.type(large)");
        request.setParameters(parameters);
        request.executeAsync();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Must be called from the host's onActivityResult with the unchanged arguments.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public interface ProfileListener {

        public void onSuccess(FacebookMe data);
        public void onError(Exception error);

    }
}
