/*
 * Shows one order's details as swipeable tabs with a title indicator, driven by an
 * OrderDetailPresenter for which this fragment is the view. The order id comes from the arguments
 * and the presenter is built in onAttach. Each onResume asks it to load the order, and results
 * come back through showProgress, hideProgress and showOrder. showOrder builds a fresh pager
 * adapter, wires tab tracking and styles the indicator before revealing the container.
 */
package br.com.miroro.ui.account.order;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import br.com.miroro.app.R;
import br.com.miroro.data.tracking.NewOrderDetail;
import br.com.miroro.tracking.DefaultNavigationTracker;
import br.com.miroro.ui.BaseFragment;
import br.com.miroro.ui.WalmartActivity;
import br.com.miroro.ui.account.AccountViewManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.viewpagerindicator.TitlePageIndicator;

public class OrderDetailViewPagerFragment extends BaseFragment implements OrderDetailPresenter.OrderDetailView {

    OrderDetailPagerAdapter adapter;
    AccountViewManager accountViewManager;
    OrderDetailPresenter presenter;

    private ViewPager.OnPageChangeListener pageChangeListener;

    @BindView(R.id.order_detail_pager_progress)
    ProgressBar mProgress;

    @BindView(R.id.order_detail_pager_container)
    LinearLayout mPagerContainer;

    @BindView(R.id.order_detail_pager_viewpager)
    ViewPager mViewPager;

    @BindView(R.id.order_detail_pager_indicator)
    TitlePageIndicator mPagerIndicator;

    /**
     * Creates new instance for the given order id.
     */
    public static OrderDetailViewPagerFragment newInstance(long idOrder) {

        Bundle args = new Bundle();
        args.putLong("key_id_order", idOrder);

        OrderDetailViewPagerFragment fragment = new OrderDetailViewPagerFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // The host context must implement AccountViewManager; a failed cast is rethrown with
            // the host's description in the message.
            accountViewManager = (AccountViewManager) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implements AccountViewManager");
        }

        // Stays 0 when no arguments were set, as when the fragment was not created through
        // newInstance.
        long idOrder = 0;
        if(getArguments() != null){
            idOrder = getArguments().getLong("key_id_order");
        }

        presenter = new OrderDetailPresenter(getActivity(), this, idOrder);
        setPresenter(presenter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_detail_pager, container, false);
        ButterKnife.bind(this, view);
        // Records the screen name each time the view is created.
        DefaultNavigationTracker.getInstance().trackEvent(getScreenName());
        return view;
    }

    private void addPageChangeListener() {
        // One listener instance is reused. Removing it before adding keeps repeated showOrder
        // calls from registering it twice and reporting each tab change more than once.
        if (pageChangeListener == null) {
            pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    presenter.trackTab(position);
                }
            };
        }
        mViewPager.removeOnPageChangeListener(pageChangeListener);
        mViewPager.addOnPageChangeListener(pageChangeListener);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getActivity() instanceof WalmartActivity) {
            getActivity().setTitle(R.string.label_details);
        }

        // Runs on every resume, so returning to this screen requests the order again.
        this.presenter.loadOrder();
    }

    private void styleIndicator() {
        // Called from showOrder after the adapter is set, since the indicator takes its tab titles
        // from the pager's adapter.
        mPagerIndicator.setViewPager(mViewPager);
        mPagerIndicator.setFooterLineHeight(getResources().getDimension(R.dimen.order_detail_tab_line_height));
        mPagerIndicator.setFooterIndicatorHeight(getResources().getDimension(R.dimen.order_detail_tab_selected_height));
        mPagerIndicator.setFooterIndicatorPadding(getResources().getDimension(R.dimen.order_detail_tab_bottom_padding));
        mPagerIndicator.setTopPadding(getResources().getDimension(R.dimen.order_detail_tab_top_padding));
        mPagerIndicator.setFooterColor(getResources().getColor(R.color.order_detail_tab_footer_selected));
        mPagerIndicator.setTitlePadding(getResources().getDimension(R.dimen.order_detail_tab_title_padding));
        mPagerIndicator.setTextSize(getResources().getDimension(R.dimen.text_size));
        mPagerIndicator.setTextColor(getResources().getColor(R.color.text_color));
        mPagerIndicator.setSelectedColor(getResources().getColor(R.color.order_detail_tab_footer_selected));
        mPagerIndicator.setSelectedBold(false);
    }

    @Override
    public void showProgress() {
        mProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        mProgress.setVisibility(View.GONE);
    }

    @Override
    public void showOrder(NewOrderDetail orderDetail) {
        // Given the child fragment manager, so any fragments the adapter creates are nested in
        // this fragment rather than the activity.
        adapter = new OrderDetailPagerAdapter(getActivity(), getChildFragmentManager(), orderDetail);
        mViewPager.setAdapter(adapter);
        addPageChangeListener();
        styleIndicator();
        mPagerContainer.setVisibility(View.VISIBLE);
        // Always opens on the first tab after a load.
        mViewPager.setCurrentItem(0, true);
    }

    @Override
    public void onDetach() {

        this.accountViewManager = null;
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        // The presenter's view link is cut here, where the bound views go away, rather than in
        // onDetach.
        presenter.detachView();
        super.onDestroyView();
    }

    @Override
    protected String getScreenName() {
        return getString(R.string.event_account_order_entering);
    }

    @Override
    public String getFragmentName() {
        // Before the first showOrder there is no adapter, so a fixed name is returned. Afterwards
        // the name is the current tab's fragment tag.
        if (adapter == null || mViewPager == null) {
            return "OrderDetailViewPagerFragment";
        }

        return adapter.getFragmentTag(mViewPager.getCurrentItem());
    }
}
