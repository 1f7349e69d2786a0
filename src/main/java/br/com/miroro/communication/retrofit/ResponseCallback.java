/*
 * A Retrofit callback that turns each HTTP result into an EventBus event tagged with a request id.
 * Every response first updates the session with cart, date, document and phone headers. An exact
 * 200 posts a PendingResult, and other codes post an ApiResult carrying the raw error body. A 401
 * also clears the app session. A transport failure posts a CallFailure when no network is
 * available, then an ApiResult with code -1. A stopped callback posts nothing.
 */
package br.com.miroro.communication.retrofit;

import android.text.TextUtils;

import br.com.miroro.WalmartApp;
import br.com.miroro.model.ApiResult;
import br.com.miroro.model.CallFailure;
import br.com.miroro.model.PendingResult;
import br.com.miroro.util.AppUtils;
import br.com.miroro.util.SessionManager;

import java.io.IOException;

import javax.inject.Inject;

import okhttp3.Headers;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResponseCallback<T> implements Callback<T> {

    private final int requestId;
    public final EventBus eventBus;
    public final SessionManager session;
    /**
     * When true, every post method returns without posting, but header updates and logout still
     * run.
     */
    private boolean stopped;
    private boolean retryOnUnauthorized;

    private Object extra = null;

    public ResponseCallback(int pRequestId) {
        this.requestId = pRequestId;
        this.stopped = false;
        this.retryOnUnauthorized = true;

        // The dependencies are read once here. If the application instance was not available,
        // eventBus and session stay null.
        CallbackDependencies dependencies = new CallbackDependencies();
        eventBus = dependencies.eventBus;
        session = dependencies.session;

    }

    public ResponseCallback(int pRequestId, boolean retryOnUnauthorized) {
        this(pRequestId);
        this.retryOnUnauthorized = retryOnUnauthorized;
    }

    public ResponseCallback(int pRequestId, Object extra) {
        this(pRequestId);
        this.extra = extra;
    }

    /**
     * Uses Integer.MAX_VALUE as the request id for callbacks built only to stop or allow posting.
     */
    public ResponseCallback(boolean stopRevocation) {
        this(Integer.MAX_VALUE);
        stopped = stopRevocation;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {

        // Headers are applied before the status is checked, so error responses also update the
        // session.
        updateCartHeaders(response.headers());

        updateDocumentHeaders(response.headers());

        // Only code 200 counts as success. A 201 or 204 goes down the failure path.
        if (response.isSuccessful() && response.code() == 200) {
            postSuccess(call, response);
        } else {
            String errorRaw = "";
            try {
                // errorRaw is null when there is no error body, and stays "" if reading the body
                // throws.
                errorRaw = response.errorBody() != null ? response.errorBody().string() : null;
            } catch (IOException e) {
            }
            if (isUnauthorized(response)) {
                logout();
                // With retryOnUnauthorized false, a 401 logs out without posting any failure
                // event.
                if (retryOnUnauthorized) {
                    postFailure(new ApiResult(requestId, response.code(), errorRaw, call, false, extra));
                }
            } else {
                postFailure(new ApiResult(requestId, response.code(), errorRaw, call, false, extra));
            }
        }
    }

    public boolean isUnauthorized(Response<T> response) {
        return response.code() == 401;
    }

    public void logout() {
        if (WalmartApp.getInstance() != null) {
            WalmartApp.getInstance().clearSession();
        }
    }

    public void postFailure(ApiResult pResult) {
        if (!stopped) {
            eventBus.post(pResult);
        }
    }

    public void postSuccess(Call<T> call, Response<T> response) {
        if (!stopped) {
            eventBus.post(new PendingResult(requestId, response.code(), call, response.body(), extra));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        boolean fromCache = false;
        // An unavailable network marks the result fromCache. The network error is posted before
        // the ApiResult.
        if (!checkNetwork()) {
            postNetworkError(call);
            fromCache = true;
        }
        if (!stopped) {
            postFailure(new ApiResult(requestId, -1, null, call, fromCache, extra));
        }
    }

    public void postNetworkError(Call<T> call) {
        if (!stopped) {
            eventBus.post(new CallFailure(requestId, call));
        }
    }

    public boolean checkNetwork() {
        return AppUtils.isNetworkAvailable(WalmartApp.getInstance());
    }

    public void updateCartHeaders(Headers pHeaders) {
        // An empty header set is skipped entirely. Each value is saved only when it is present and
        // non-empty.
        if (pHeaders.size() != 0) {
            String cartToken = pHeaders.get("cartToken");
            if (!TextUtils.isEmpty(cartToken)) {
                session.saveCartToken(cartToken);
            }

            String cart = pHeaders.get("cart");
            if (!TextUtils.isEmpty(cart)) {
                session.saveCartId(cart);
            }

            String lastRequest = pHeaders.get("Date");
            if (!TextUtils.isEmpty(lastRequest)) {
                session.saveLastRequest(lastRequest);
            }
        }
    }

    public void updateDocumentHeaders(Headers pHeaders) {
        String hasDoc = pHeaders.get("has_document");
        if (!TextUtils.isEmpty(hasDoc)) {
            // parseBoolean gives true only for "true" in any case, so values such as "1" or "yes"
            // save false.
            session.saveHasDoc(Boolean.parseBoolean(hasDoc));
        }
        String phone = pHeaders.get("has_phone");
        if (!TextUtils.isEmpty(phone)) {
            session.savePhone(phone);
        }
    }

    public static class CallbackDependencies {
        @Inject
        EventBus eventBus;
        @Inject
        SessionManager session;

        /**
         * The fields are filled through the app component's inject, which only runs when the
         * application instance exists.
         */
        private CallbackDependencies() {
            if (WalmartApp.getInstance() != null) {
                WalmartApp.getInstance().getAppComponent().inject(this);
            }
        }
    }
}
