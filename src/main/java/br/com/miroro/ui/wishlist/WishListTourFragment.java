/*
 * Shows a paged tour with a circle indicator, and opens the home screen when the pager adapter
 * reports the tour finished. An analytics event is sent each time the view is created.
 */
package br.com.miroro.ui.wishlist;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.miroro.app.R;
import br.com.miroro.tracking.AnalyticsTracker;
import br.com.miroro.ui.TitledFragment;
import br.com.miroro.ui.home.NewHomeActivity;
import br.com.miroro.ui.views.GenericPopupDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.HashMap;
import java.util.Map;

public class WishListTourFragment extends TitledFragment {

    @BindView(R.id.wishlist_tour_view_pager)
    public ViewPager mPager;
    @BindView(R.id.wishlist_tour_indicator)
    public CirclePageIndicator mIndicator;

    public static WishListTourFragment newInstance() {
        Bundle args = new Bundle();
        WishListTourFragment fragment = new WishListTourFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wishlist_tour, container, false);
        // Fields are bound here so onViewCreated can configure the pager and indicator.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The finish callback is the only path from the tour to home in this fragment.
        mPager.setAdapter(new TourPagerAdapter(new TourPagerAdapter.OnTourFinishedListener() {
            @Override
            public void onTourFinished() {
                openHomeFromTour();
            }
        }));
        // The pager must have its adapter before the indicator is attached, or setViewPager
        // throws.
        mIndicator.setViewPager(mPager);
        // Runs on every view creation, so coming back after the view was destroyed sends the event
        // again.
        trackTourOpened();
    }

    private void trackTourOpened() {
        String event = getString(R.string.tag_bookmark_open);
        String key = getString(R.string.key_bookmark_open);
        // One attribute: the resource-named key with the value 1.
        Map<String, Object> attributes = new HashMap<>(1);
        attributes.put(key, 1);
        AnalyticsTracker.getInstance().trackEvent(event, attributes);
    }

    private void openHomeFromTour() {
        Intent homeIntent = NewHomeActivity.createIntent(getActivity(), false);
        startActivity(homeIntent);
    }

    @Override
    protected String getTitle() {
        // Title, screen name and fragment name are all null for this screen.
        return null;
    }

    @Override
    protected String getScreenName() {
        return null;
    }

    @Override
    public String getFragmentName() {
        return null;
    }

    @Override
    public GenericPopupDialog createDialog(String dialogHeader, String dialogMessage, String[] optionTexts) {
        return null;
    }
}
