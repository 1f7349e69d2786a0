/*
 * Passes network results from an EventBus to the warranty screens. The constructor takes its bus,
 * requester and session manager from the application's dependency graph and registers for sticky
 * PendingResult and ApiResult events. Each status code selects a handler that finds the detail or
 * cancel fragment by tag and pushes data or an error state into it. The request methods pass the
 * session token to the requester for detail, options and cancel calls. unregister removes the
 * subscription.
 */
package br.com.miroro.ui.account;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import br.com.miroro.WalmartApp;
import br.com.miroro.app.R;
import br.com.miroro.data.warranty.CancelOptions;
import br.com.miroro.data.warranty.Cancelation;
import br.com.miroro.data.warranty.Warranty;
import br.com.miroro.model.ApiResult;
import br.com.miroro.model.PendingResult;
import br.com.miroro.ui.views.MessageBox;
import br.com.miroro.users.UsersRequester;
import br.com.miroro.util.SessionManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WarrantyEventReceiver {

    EventBus eventBus;

    UsersRequester cancelRepository;

    SessionManager sessionManager;

    private Context context;
    private FragmentManager fragmentManager;

    private Activity activity;

    public WarrantyEventReceiver(Context context, FragmentManager fragmentManager, Activity activity) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.activity = activity;

        // Injection runs only when the application instance exists. Otherwise the fields stay
        // null, and the null checks skip registration and every request.
        if (WalmartApp.getInstance() != null) {
            WalmartApp.getInstance().getAppComponent().inject(this);
        }

        if (eventBus != null && !eventBus.isRegistered(this)) {
            eventBus.register(this);
        }

    }

    /**
     * Being sticky, the handler also gets the last event posted before registration. Status 1300
     * is cast to a warranty item, 1301 to a Cancelation and 1302 to CancelOptions; other statuses
     * are ignored.
     */
    @Subscribe(sticky = true)
    public void onSuccessEvent(PendingResult event) {
        switch (event.getStatus()) {
            case 1300:
                showWarrantyDetail((Warranty.WarrantyItem) event.getBody());
                break;
            case 1301:
                showCancelResult((Cancelation) event.getBody());
                break;
            case 1302:
                showCancelOptions((CancelOptions) event.getBody());
                break;
            default:
                break;
        }
    }

    @Subscribe(sticky = true)
    public void onErrorEvent(ApiResult event) {
        switch (event.getStatus()) {
            case 1300:
                onWarrantyLoadError();
                break;
            case 1301:
                showCancelError();
                break;
            default:
                break;
        }
    }

    /**
     * Returns null when there is no fragment manager or no fragment with the tag, and the handlers
     * then do nothing. The cancel fragment is looked up under its fully qualified class name, so
     * it must be added with that tag.
     */
    private Fragment findFragment(String tag) {
        if (fragmentManager == null) {
            return null;
        }
        Fragment durationFragment = fragmentManager.findFragmentByTag(tag);
        if (durationFragment != null) {
            return durationFragment;
        }
        return null;
    }

    private void showWarrantyDetail(Warranty.WarrantyItem warranty) {
        WarrantyDetailFragment fragment = (WarrantyDetailFragment) findFragment("WarrantyDetailFragment");
        if (fragment != null) {
            fragment.setLoading(false);
            fragment.bindWarranty(warranty);
        }
    }

    private void showCancelOptions(CancelOptions cancelOptions) {
        WarrantyCancelFragment fragment = (WarrantyCancelFragment) findFragment("br.com.miroro.ui.account.WarrantyCancelFragment");
        if (fragment != null) {
            fragment.bindOptions(cancelOptions);
        }
    }

    private void showCancelResult(Cancelation cancelation) {
        WarrantyCancelFragment fragment = (WarrantyCancelFragment) findFragment("br.com.miroro.ui.account.WarrantyCancelFragment");
        if (fragment != null) {
            fragment.showCancelSuccess(cancelation);
        }
    }

    private void onWarrantyLoadError() {
        WarrantyDetailFragment fragment = (WarrantyDetailFragment) findFragment("WarrantyDetailFragment");
        if (fragment != null) {
            fragment.setErrorState(true);
        }
    }

    private void showCancelError() {
        new MessageBox(activity).show(MessageBox.MessageType.ERROR, context.getString(R.string.warranty_cancel_request_error));
    }

    /**
     * The request methods do nothing when injection left the requester null. They pass the current
     * session token with the ticket, order id or cancellation.
     */
    public void requestCancelByTicket(String ticketNumber) {
        if (cancelRepository != null) {
            cancelRepository.getWarrantyDetail(sessionManager.getToken(), ticketNumber);
        }
    }

    public void requestCancelById(long orderId) {
        if (cancelRepository != null) {
            cancelRepository.getCancelledWarrantyOptions(sessionManager.getToken(), orderId);
        }
    }

    public void sendCancelation(Cancelation cancelation) {
        if (cancelRepository != null) {
            cancelRepository.cancelWarranty(sessionManager.getToken(), cancelation);
        }
    }

    /**
     * The isRegistered check lets this be called more than once, or after a constructor that never
     * registered.
     */
    public void unregister() {
        if (eventBus != null && eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

}
