/*
 * Loads one order by id, hands it to a view, and sends analytics events per tab. loadOrder resets
 * the tracking flags, shows progress and asks for a valid token; the token callback then requests
 * the order through sessionStore. The result arrives later through onSuccessEvent or onErrorEvent.
 * The three flags make each tracker call fire at most once per loadOrder, and detachView nulls the
 * view so late results are not shown.
 */
package br.com.miroro.ui.account.order;

import android.content.Context;

import br.com.miroro.app.R;
import br.com.miroro.data.tracking.NewOrderDetail;
import br.com.miroro.model.ApiResult;
import br.com.miroro.model.PendingResult;
import br.com.miroro.tracking.AnalyticsTracker;
import br.com.miroro.tracking.DefaultNavigationTracker;
import br.com.miroro.ui.BasePresenter;
import br.com.miroro.ui.LoadingView;
import br.com.miroro.util.SessionManager;

public class OrderDetailPresenter extends BasePresenter {
	
	OrderDetailView view;
	AnalyticsTracker tracker;
	/**
	 * Set true by resetTrackingFlags and cleared by the first matching track call, so repeated tab
	 * switches do not resend the same tracker event.
	 */
	boolean shouldTrackDetails, shouldTrackStatus, shouldTrackPayment;
	long orderId;
	
	public OrderDetailPresenter(Context context, OrderDetailView view, long orderId) {
		super(context, view);
		this.view = view;
		this.tracker = AnalyticsTracker.getInstance();
		this.orderId = orderId;
	}
	
	public void loadOrder() {
		resetTrackingFlags();
		if(view != null) view.showProgress();
		fetchOrder(orderId);
	}
	
	void resetTrackingFlags() {
		shouldTrackDetails = true;
		shouldTrackStatus = true;
		shouldTrackPayment = true;
	}
	
	void fetchOrder(final long orderId) {
		getValidToken(new SessionManager.TokenCallback() {
			@Override public void onToken(String token) {
				OrderDetailPresenter.this.sessionStore.getOrderDetail(token, orderId);
			}
		});
	}
	
	@Override public void onErrorEvent(ApiResult requestResult) {
		super.onErrorEvent(requestResult);
		showErrorPopup(requestResult);
	}
	
	@Override public void onSuccessEvent(PendingResult requestResult) {
		int status = requestResult.getStatus();
		// Only status 310 is handled here; any other successful status is ignored.
		if(status == 310) {
			NewOrderDetail orderDetail = (NewOrderDetail)requestResult.getBody();
			// A 310 result without a body is turned into an ApiResult and shown as an error popup.
			if(orderDetail == null) {
				showErrorPopup(requestResult.toResult());
				return;
			}
			// When the view is detached, the order is dropped and trackOrderDetails is not called,
			// so shouldTrackDetails stays true.
			if(view != null) {
				view.hideProgress();
				view.showOrder(orderDetail);
				trackOrderDetails();
			}
		}
	}
	
	public void detachView() {
		this.view = null;
	}
	
	public String getResourceString(int resourceId) {
		return context.getString(resourceId);
	}
	
	/**
	 * Positions 1 and 2 send their entering event and then their once-only tracker call. Position
	 * 0, or any other value, sends only the details-entering event.
	 */
	public void trackTab(int position) {
		switch (position) {
		case 1:
			DefaultNavigationTracker.getInstance().trackEvent(getResourceString(R.string.event_account_order_status_entering));
			trackStatus();
			break;
		case 2:
			DefaultNavigationTracker.getInstance().trackEvent(getResourceString(R.string.event_account_order_payment_entering));
			trackPayment();
			break;
		default:
			DefaultNavigationTracker.getInstance().trackEvent(getResourceString(R.string.event_account_order_details_entering));
			break;
		}
	}
	
	void trackOrderDetails() {
		if(shouldTrackDetails) {
			tracker.trackOrderDetailStatus(context);
			shouldTrackDetails = false;
		}
	}
	
	void trackStatus() {
		if(shouldTrackStatus) {
			tracker.trackOrderDetail(context);
			shouldTrackStatus = false;
		}
	}
	
	void trackPayment() {
		if(shouldTrackPayment) {
			tracker.trackOrderDetailPayment(context);
			shouldTrackPayment = false;
		}
	}
	
	public interface OrderDetailView extends LoadingView {
		
		void showOrder(NewOrderDetail orders);

		void hideProgress();

		void showProgress();
	}
}
