/*
 * Loads a paged warranty list for a WarrantyListView. changePage records the page, shows the
 * loading state for that page and fetches it with a fresh session token. The request is tagged
 * with 308 through ResponseCallback, and both event handlers act only on results carrying that
 * same status. For any other status they just clear loading. Page 1 drives the full-screen
 * loading, error and empty states; later pages drive the "more" indicators. The latest response is
 * kept in warranty, which loadIfEmpty checks before fetching again.
 */
package br.com.miroro.ui.account;

import android.content.Context;

import br.com.miroro.communication.retrofit.ResponseCallback;
import br.com.miroro.data.warranty.Warranty;
import br.com.miroro.model.ApiResult;
import br.com.miroro.model.PendingResult;
import br.com.miroro.ui.BasePresenter;
import br.com.miroro.ui.LoadingView;
import br.com.miroro.util.SessionManager;

import java.util.List;

public class WarrantyListPresenter extends BasePresenter {

    private final WarrantyListView view;

    /**
     * Starts at 1. The event handlers read it, so a response is displayed under whichever page was
     * requested last.
     */
    private int page = 1;

    /**
     * Null until the first successful response. loadIfEmpty checks it.
     */
    Warranty warranty;

    public WarrantyListPresenter(Context context, WarrantyListView view) {
        super(context, view);

        this.view = view;
    }

    public void changePage(final int page) {
        this.page = page;

        // setLoading also clears any error state for the page before the request goes out.
        setLoading(page, true);
        fetchWarranties(page);
    }

    /**
     * Repeats the last requested page rather than starting over from page 1.
     */
    public void reload() {
        changePage(page);
    }

    public void fetchWarranties(final int page) {
        getValidToken(new SessionManager.TokenCallback() {
            @Override
            public void onToken(String token) {
                // The token arrives asynchronously, so the request is only enqueued inside this
                // callback.
                selfHelpService.getWarrantyList(token, page)
                        .enqueue(new ResponseCallback<>(308));
            }
        });
    }

    @Override
    public void onSuccessEvent(PendingResult result) {
        setLoading(page, false);

        if (result.getStatus() == 308) {
            onWarrantyLoaded((Warranty) result.getBody());
        }
    }

    @Override
    public void onErrorEvent(ApiResult error) {
        // Runs the base error handling first, then clears loading. The error view appears only for
        // the tagged request.
        super.onErrorEvent(error);

        setLoading(page, false);

        if (error.getStatus() == 308) {
            setErrorState(page, true);
        }
    }

    public void onWarrantyLoaded(Warranty warranty) {
        this.warranty = warranty;
        // Assumes the response's warranties list is non-null, since showWarranties calls size() on
        // it.
        showWarranties(page, this.warranty.warranties);
    }

    /**
     * Clears the error for the same page first, then routes to the full-page indicator for page 1
     * or the footer indicator for later pages.
     */
    public void setLoading(int page, boolean isLoading) {
        setErrorState(page, false);
        if (page == 1) {
            view.setPageLoading(isLoading);
        } else {
            view.setLoadingMore(isLoading);
        }
    }

    public void setErrorState(int page, boolean isError) {
        if (page == 1) {
            view.setPageError(isError);
        } else {
            view.setErrorMore(isError);
        }
    }

    /**
     * Only page 1 with zero items counts as empty. An empty later page still reaches showList, so
     * page 3 returning [] calls showList with an empty list.
     */
    public void showWarranties(int page, List<Warranty.WarrantyItem> warranties) {
        setLoading(page, false);
        setErrorState(page, false);
        if (page == 1 && warranties.size() == 0) {
            view.setEmpty(true);
        } else {
            view.showList(warranties);
        }
    }

    /**
     * Fetches the current page again when nothing has loaded or the last response was empty. After
     * page 2 comes back empty, this requests page 2 again, not page 1.
     */
    public void loadIfEmpty() {
        if (warranty == null || warranty.warranties.size() == 0) {
            changePage(page);
        }
    }

    public interface WarrantyListView extends LoadingView {
        void showList(List<Warranty.WarrantyItem> warranties);

        void setPageLoading(boolean isLoading);

        void setPageError(boolean isError);

        void setLoadingMore(boolean isLoading);

        void setErrorMore(boolean isError);

        void setEmpty(boolean isEmpty);

    }
}
