/*
 * Fetches a seller's details as HTML through SellerService and passes the text to the view.
 * fetchSeller enqueues the call with a ResponseCallback tagged 1901. The outcome returns as a
 * sticky EventBus event, and each handler acts only on that tag, apart from the hideLoading call
 * in onErrorEvent. The constructor injects the service and bus, then registers. The owner must
 * call unregister when its view goes away.
 */
package br.com.miroro.ui.sellerdetails;

import br.com.miroro.WalmartApp;
import br.com.miroro.app.R;
import br.com.miroro.communication.retrofit.ResponseCallback;
import br.com.miroro.communication.retrofit.services.SellerService;
import br.com.miroro.model.ApiResult;
import br.com.miroro.model.PendingResult;
import br.com.miroro.ui.FragmentHost;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SellerDetailsPresenter {

    /**
     * Public so the members injector can assign it. It stays null if injection was skipped.
     */
    public SellerService sellerService;

    public EventBus eventBus;

    private final SellerDetailsView view;
    private String sellerId;

    public SellerDetailsPresenter(SellerDetailsView view, String id) {
        this.view = view;
        this.sellerId = id;

        // Without an app instance, injection is skipped, eventBus stays null and registration is
        // skipped.
        if (WalmartApp.getInstance() != null) {
            WalmartApp.getInstance().getAppComponent().inject(this);
        }
        if (eventBus != null && !eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    public void load() {
        // Shows progress before the request goes out. Retry first hides the try-again view, then
        // repeats this.
        view.showDefaultMessage();
        fetchSeller();
    }

    public void retry() {
        view.hideTryAgain();
        load();
    }

    void fetchSeller() {
        // The shared bus carries results for many requests. The 1901 tag is how the two handlers
        // below pick out this one.
        sellerService.getSeller(sellerId).enqueue(new ResponseCallback<>(1901));
    }

    /**
     * Because the subscription is sticky, a matching event posted before registration is also
     * delivered when this presenter registers.
     */
    @Subscribe(sticky = true)
    public void onSuccessEvent(PendingResult result) {
        if (result.status == 1901) {
            ResponseBody body = (ResponseBody) result.body;
            try {
                // Reads the whole body as UTF-8 text. A blank body changes no view state.
                String html = body.source().readUtf8();
                if (isNonBlank(html)) {
                    view.hideLoading();
                    view.showDetails(html);
                }
            } catch (IOException e) {
                e.printStackTrace();
                view.hideLoading();
                view.showErrorMessage(R.string.error_communication_details);
            } finally {
                // The body is closed on success and on read failure alike.
                body.close();
            }
        }
    }

    private boolean isNonBlank(String html) {
        return html != null && !html.trim().isEmpty();
    }

    @Subscribe(sticky = true)
    public void onErrorEvent(ApiResult result) {
        view.hideLoading();
        if (result.getStatus() == 1901) {
            view.showErrorMessage(R.string.error_communication_details);
        }
    }

    /**
     * Guarded, so calling it twice or with no bus does nothing.
     */
    public void unregister() {
        if (eventBus != null && eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    /**
     * Besides these methods, the view gets showDefaultMessage and hideLoading, which the presenter
     * calls, from FragmentHost.
     */
    public interface SellerDetailsView extends FragmentHost {

        void hideTryAgain();

        void showErrorMessage(int messageId);

        void showDetails(String body);

    }
}
