/*
 * Base for presenters that get an event bus, a self-help service, a requester and a session
 * manager injected at construction, and that listen on that bus between register and unregister.
 * Sticky subscriptions mean a logout, success or error event posted earlier is still delivered
 * when the presenter registers. An error with code 401 makes the view request login and is kept as
 * the pending error until the view's login result calls retryPendingError. For views other than
 * dialog fragments, showErrorPopup offers retry or cancel, and cancel also dismisses the dialog
 * recorded in the shared dialogListener.
 */
package br.com.miroro.ui;

import android.content.Context;
import android.view.View;

import br.com.miroro.WalmartApp;
import br.com.miroro.app.R;
import br.com.miroro.communication.retrofit.services.SelfHelpService;
import br.com.miroro.model.ApiResult;
import br.com.miroro.model.EmptyMarker;
import br.com.miroro.model.PendingResult;
import br.com.miroro.selfhelp.SelfHelpRequester;
import br.com.miroro.ui.views.Popup;
import br.com.miroro.util.SessionManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import javax.inject.Inject;

public abstract class BasePresenter {

    /**
     * Static, so it is shared by all presenters. It holds the last BaseDialogFragment view
     * constructed and is cleared once the error popup's Cancel uses it or its presenter
     * unregisters.
     */
    private static Dismissable dialogListener;
    private ApiResult pendingError;

    @Inject
    public EventBus eventBus;

    @Inject
    public SelfHelpService selfHelpService;

    @Inject
    public SelfHelpRequester sessionStore;

    @Inject
    public SessionManager router;

    private LoadingView view;
    public Context context;

    public BasePresenter(final Context context, final LoadingView view) {
        // Without an application instance, injection is skipped and the injected fields stay null.
        // register and unregister check eventBus for that case.
        if (WalmartApp.getInstance() != null) {
            WalmartApp.getInstance().getAppComponent().inject(this);
        }

        this.context = context;
        this.view = view;
        if (view instanceof BaseDialogFragment) {
            dialogListener = (Dismissable) view;
        }
    }

    public void register() {
        // EventBus rejects registering the same subscriber twice, so the isRegistered check makes
        // repeated register calls harmless.
        if (eventBus != null && !eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    public void unregister() {
        // The shared listener is cleared only while it still points at this presenter's view, so a
        // newer dialog's entry survives.
        if (dialogListener != null && dialogListener == view) {
            dialogListener = null;
        }
        if (eventBus != null && eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    @Subscribe(sticky = true)
    public void onLogoutEvent(final EmptyMarker event) {
        WalmartApp app = WalmartApp.getInstance();
        if (app != null) {
            app.clearSession();
        }
    }

    @Subscribe(sticky = true)
    public void onSuccessEvent(final PendingResult event) {
    }

    @Subscribe(sticky = true)
    public void onErrorEvent(final ApiResult error) {
        // Other codes are ignored here. The reset error is kept so that the same request can be
        // retried after login.
        if (error.getErrorCode() == 401) {
            error.reset();
            view.requestLogin();
            pendingError = error;
        }
    }

    public void showErrorPopup(final ApiResult error) {
        // A view that is a BaseDialogFragment gets no popup from this method.
        if (!(view instanceof BaseDialogFragment)) {
            final Popup popup = Popup.obtain(context);
            popup.setTitle(R.string.ops);
            popup.setMessageRes(R.string.error_communication_details);
            popup.setNegativeButton(new View.OnClickListener() {
                @Override public void onClick(final View v) {
                    popup.dismiss();
                    // In the base fragments, showLoading dismisses the dialog or leaves the
                    // screen, so Cancel closes the popup, the current view and any recorded
                    // dialog.
                    view.showLoading();
                    if (dialogListener != null) {
                        dialogListener.dismissSafely();
                        dialogListener = null;
                    }
                }
            }, R.string.btnCancelar);

            popup.setPositiveButton(new View.OnClickListener() {
                @Override public void onClick(final View v) {
                    popup.dismiss();
                    // Retry closes the popup and re-runs the failed request through the error
                    // object itself.
                    error.retry();
                }
            }, R.string.btn_try_again);
            popup.show();
        }
    }

    public Context getContext() {
        return context;
    }

    public void getValidToken(SessionManager.TokenCallback callback) {
        router.getValidToken(callback);
    }

    public String getRegion() {
        return WalmartApp.getInstance().getAppDeviceId();
    }

    public void retryPendingError() {
        // The error is retried at most once, since clearing it stops a later login result from
        // repeating the retry.
        if (pendingError != null) {
            pendingError.retry();
            pendingError = null;
        }
    }
}
