/*
 * Hosts the paginated order list. The fragment owns the views and hands every decision to an
 * OrderListPresenter, which calls back through the OrderListView methods. The presenter is created
 * in onAttach, before onViewCreated binds the views and starts the first load. It must exist by
 * then, and the views must be bound before any callback touches them. User actions are forwarded
 * to the presenter: try again, swipe-to-refresh, reaching the list end, and a footer retry. A
 * single empty view serves both the no-orders case and load errors, with different text, image and
 * button. The host activity is expected to be AccountActivity for navigation.
 */
package br.com.miroro.ui.account;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.miroro.app.R;
import br.com.miroro.data.tracking.NewOrder;
import br.com.miroro.ui.BaseFragment;
import br.com.miroro.ui.WalmartActivity;
import br.com.miroro.ui.views.CustomAlertDialog;
import br.com.miroro.ui.views.EndlessRecyclerView;

import java.util.List;

public class OrderListFragment extends BaseFragment
        implements WarrantyOrderListAdapter.OrderListAdapterListener, OrderListPresenter.OrderListView {

    private View progressView;
    private SwipeRefreshLayout swipeRefresh;
    private EndlessRecyclerView ordersRecycler;
    private View emptyView;
    private TextView emptyText;
    private ImageView emptyImage;
    private TextView continueShoppingButton;
    private WarrantyOrderListAdapter adapter;
    private TextView tryAgainButton;
    private OrderListPresenter presenter;

    public OrderListFragment() {
    }

    /**
     * The presenter is built here so it exists before onViewCreated, where the listeners and the
     * first load call it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        presenter = new OrderListPresenter(this, context);
        setPresenter(presenter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.account_order_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        progressView = view.findViewById(R.id.orderListProgress);

        emptyView = view.findViewById(R.id.orderEmptyView);
        emptyText = (TextView) view.findViewById(R.id.orderEmptyView_text);
        emptyImage = (ImageView) view.findViewById(R.id.orderEmptyView_img);

        // Empty view for when there is no orders
        continueShoppingButton = (TextView) view.findViewById(R.id.btnOrderEmptyContinueShopping);
        // Assumes the host is AccountActivity; any other host throws ClassCastException on click.
        continueShoppingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((AccountActivity) getActivity()).openHome();
            }
        });
        // Visible only in the error variant of the empty view. It re-runs the full first-page
        // load.
        tryAgainButton = (TextView) view.findViewById(R.id.btnOrderErrorTryAgain);
        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.retryLoad();
            }
        });

        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        // Sets the spinner colours of the pull-to-refresh indicator.
        swipeRefresh.setColorSchemeResources(R.color.blue_actionbar_color, R.color.btn_cart_bg);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refreshOrders();
            }
        });

        ordersRecycler = (EndlessRecyclerView) view.findViewById(R.id.orderEndlessRecycler);
        ordersRecycler.setHasFixedSize(true);
        // EndlessRecyclerView supplies the page number to request. The presenter ignores it while
        // a refresh has paging disabled.
        ordersRecycler.setEndlessListener(new EndlessRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int page) {
                presenter.loadMore(page);
            }
        });

        // The fragment is the adapter's listener for order taps, footer retries and the info
        // popup.
        adapter = new WarrantyOrderListAdapter(getActivity(), this);
        ordersRecycler.setAdapter(adapter);

        // Runs after every view is bound, because the presenter's callbacks write to them.
        presenter.loadOrders();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The title is set only when the host is a WalmartActivity. Other hosts keep their own
        // title.
        if (getActivity() instanceof WalmartActivity) {
            getActivity().setTitle(R.string.label_order);
        }
    }

    /**
     * Opens the detail screen through the host, with the same cast as the continue-shopping
     * button.
     */
    @Override
    public void onOrderClicked(NewOrder order) {
        ((AccountActivity) getActivity()).openOrderDetail(order);
    }

    /**
     * Called from the adapter's footer. It retries the last requested page rather than the first.
     */
    @Override
    public void onRetryClicked() {
        presenter.reloadCurrentPage();
    }

    /**
     * Shows an informational dialog with a close button. It dismisses on click and starts no
     * request.
     */
    @Override
    public void onConciergeClicked() {
        new CustomAlertDialog(getContext(), R.style.BorderlessDialogBackgroundBlue)
                .setTitleText(R.string.concierge_tooltip_title)
                .setMessageText(R.string.concierge_tooltip_delayed_message)
                .setDismissOnClick(true)
                .setPositiveButton(R.string.popup_feedback_close).show();
    }

    /**
     * Restores the views that hideOrderList may have hidden. It resets the endless counter so
     * paging restarts after a first-page load, replaces the items and scrolls back to the top.
     */
    @Override
    public void showOrders(List<NewOrder> orders) {
        ordersRecycler.setVisibility(View.VISIBLE);
        swipeRefresh.setVisibility(View.VISIBLE);
        ordersRecycler.resetEndless();

        adapter.setOrders(orders);
        ordersRecycler.scrollToPosition(0);
    }

    @Override
    public void appendOrders(List<NewOrder> orders) {
        adapter.appendOrders(orders);
    }

    /**
     * Shares emptyView with the error state but hides the try-again button and offers
     * continue-shopping.
     */
    @Override
    public void showEmptyState() {
        emptyText.setText(R.string.orders_empty_label);
        emptyImage.setImageResource(R.drawable.ic_shoppingcart_noproducts);
        tryAgainButton.setVisibility(View.GONE);
        continueShoppingButton.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * The error variant shows the given message with the try-again button instead of
     * continue-shopping.
     */
    @Override
    public void showErrorMessage(int messageId) {
        emptyText.setText(messageId);
        emptyImage.setImageResource(R.drawable.img_sadface);
        tryAgainButton.setVisibility(View.VISIBLE);
        continueShoppingButton.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showProgressIndicator() {
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressIndicator() {
        progressView.setVisibility(View.GONE);
    }

    @Override
    public void hideEmptyState() {
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Shows the adapter's footer error row. The presenter calls this when a later page fails and
     * is not the end of the list.
     */
    @Override
    public void showAdapterLoading() {
        adapter.showFooterError();
    }

    @Override
    public void hideAdapterLoading() {
        adapter.hideFooterError();
    }

    /**
     * Shows the adapter's footer loading row. The presenter calls this when it requests a further
     * page.
     */
    @Override
    public void showAdapterError() {
        adapter.showFooterLoading();
    }

    @Override
    public void hideAdapterError() {
        adapter.hideFooterLoading();
    }

    /**
     * Hides both the list and its refresh container. showOrders makes them visible again.
     */
    @Override
    public void hideOrderList() {
        ordersRecycler.setVisibility(View.GONE);
        swipeRefresh.setVisibility(View.GONE);
    }

    /**
     * Ends the pull-to-refresh animation. The presenter calls this on every first-page outcome,
     * success or not.
     */
    @Override
    public void stopRefreshing() {
        swipeRefresh.setRefreshing(false);
    }

    @Override
    protected String getScreenName() {
        return getString(R.string.event_account_order_list_entering);
    }

    @Override
    public String getFragmentName() {
        return "AccountOrderListFragment";
    }
}
