/*
 * Header carousel that shows banners in a ViewPager that advances on its own. The constructor
 * inflates the layout, builds the broadcast receiver, replaces the pager's scroller, sets a
 * starting height from the screen width and creates the AutoScroller. setBanners drops GIF URLs
 * and gives the rest to a BannerPagerAdapter, with this view as count and size listener: the first
 * loaded image resizes the pager to its aspect ratio, a single remaining banner hides the
 * indicator, and an empty list triggers the ScrollEndListener. The timer starts on attach and
 * stops on detach, and local broadcasts can stop or restart it.
 */
package br.com.miroro.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;

import br.com.miroro.app.R;
import br.com.miroro.data.setup.Banner;

import com.viewpagerindicator.UnderlinePageIndicator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Shows a list of banners with automatic sliding
 */
public class ShowcaseHeaderView extends FrameLayout implements BannerPagerAdapter.BannerCountListener, BannerPagerAdapter.SizeChangeListener {

    public interface ScrollEndListener {
        void onScrollEnd();
    }

    /**
     * Also passed to the adapter as singleMode, so banner clicks report it as isAutoScroller.
     */
    private boolean marginEnabled;
    /**
     * Limits resizing to the first image that loads for each adapter; it is cleared whenever a new
     * adapter is built.
     */
    private boolean heightApplied;
    private boolean indicatorBelow;

    private ViewPager viewPager;
    private AutoScroller autoScroller;
    private BannerPagerAdapter adapter;
    private UnderlinePageIndicator pageIndicator;
    private ScrollEndListener scrollEndListener;

    private BroadcastReceiver screenReceiver;
    private IntentFilter stopScrollFilter;
    private IntentFilter restartScrollFilter;

    public ShowcaseHeaderView(Context context, boolean withMargin, boolean hasIndicatorBelow) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.view_showcase_header, this, true);
        marginEnabled = withMargin;
        indicatorBelow = hasIndicatorBelow;

        registerFilters();
        setupViewPager();

        pageIndicator = findViewById(R.id.showcase_header_page_indicator);
    }

    private void registerFilters() {
        // One receiver serves both filters: "restart_auto_scroll" restarts the timer and any other
        // action stops it. An intent without an action makes requireNonNull throw.
        screenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (Objects.requireNonNull(intent.getAction()).equals("restart_auto_scroll")) {
                    autoScroller.startAutoScroll();
                } else {
                    autoScroller.stopAutoScroll();
                }
            }
        };

        stopScrollFilter = new IntentFilter("stop_auto_scroll");
        restartScrollFilter = new IntentFilter("restart_auto_scroll");
    }

    /**
     * Replaces the default scroller, applies the start height and creates the auto scroller
     */
    private void setupViewPager() {
        viewPager = findViewById(R.id.showcase_header_view_pager);
        replaceScroller();
        applyDefaultHeight();
        // The AutoScroller constructor already posts the first 4 second tick and takes over the
        // pager's touch listener.
        autoScroller = new AutoScroller(viewPager);
        if (!marginEnabled) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
            viewPager.setLayoutParams(params);
        }
    }

    /**
     * Swaps the pager's scroller through reflection so every page scroll lasts 800 ms
     */
    private void replaceScroller() {
        try {
            // mScroller is the pager's private field. If looking it up or setting it fails, the
            // exception is ignored and the default scroll durations stay.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Scroller scroller = new Scroller(getContext()) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy) {
                    // Both overloads force 800 ms, so the duration the pager asks for, even when
                    // it passes one, is replaced.
                    super.startScroll(startX, startY, dx, dy, 800);
                }

                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    super.startScroll(startX, startY, dx, dy, 800);
                }
            };

            scrollerField.set(viewPager, scroller);
        } catch (Exception ignored) { }
    }

    private void applyDefaultHeight() {
        // 640/245 is about 2.61, so a 1080 px wide screen gives floor(1080 / 2.6122) = 413 px.
        setParamsHeight(computeScreenFraction(640 / 245d));
    }

    private void setParamsHeight(int height) {
        // Fresh params replace the pager's own; the 70 px bottom margin applies only when margin
        // is on and the indicator is not below.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        if (!indicatorBelow && marginEnabled) {
            params.setMargins(0, 0, 0, 70);
        }
        viewPager.setLayoutParams(params);
    }

    /**
     * Adds a bottom margin to the indicator when it sits below a pager with margin
     */
    private void applyIndicatorMargin() {
        if (marginEnabled && indicatorBelow) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) pageIndicator.getLayoutParams();
            params.setMargins(0, 0, 0, 70);
            pageIndicator.setLayoutParams(params);
        }
    }

    private int computeScreenFraction(double fraction) {
        Display display = ((WindowManager) Objects.requireNonNull(getContext().getSystemService(Context.WINDOW_SERVICE))).getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        // Screen width divided by a width-to-height ratio gives the height that keeps that ratio
        // across the full width.
        return (int) Math.floor(point.x / fraction);
    }

    public void setBanners(List<Banner> banners, BannerPagerAdapter.BannerClickListener listener, ScrollEndListener scrollEndListener, boolean isScrollEnabled) {
        this.scrollEndListener = scrollEndListener;
        List<Banner> bannersList = new ArrayList<>();
        for (Banner banner : banners) {
            // Null URLs become "", so the GIF check here and the URL comparisons in the adapter
            // never meet null.
            if (banner.getImageUrl() == null)
                banner.setImageUrl("");
            // Any URL containing ".gif" anywhere is skipped.
            if (!banner.getImageUrl().contains(".gif")) {
                bannersList.add(banner);
            }
        }
        updateBanners(bannersList, listener, isScrollEnabled);
    }

    private void updateBanners(List<Banner> banners, BannerPagerAdapter.BannerClickListener bannerClickListener, boolean isScrollEnabled) {
        // A new adapter is built the first time or whenever isScrollEnabled is true; otherwise the
        // existing adapter and its pages stay and the new list is not used.
        if (adapter == null || isScrollEnabled) {
            heightApplied = false;
            adapter = new BannerPagerAdapter(getContext(), banners, bannerClickListener, this, this, marginEnabled);
            viewPager.setAdapter(adapter);
            pageIndicator.setViewPager(viewPager);
        }

        viewPager.setVisibility(VISIBLE);

        // With zero or one banner, the page-change listener is not attached and the indicator is
        // hidden.
        boolean shouldScroll = adapter.getCount() > 1;
        setAutoScroll(shouldScroll);
        setIndicatorVisible(shouldScroll);

        applyIndicatorMargin();
    }

    void setAutoScroll(boolean enabled) {
        // Removing first keeps repeated setBanners calls from adding the listener twice.
        viewPager.removeOnPageChangeListener(autoScroller);
        if (enabled) {
            viewPager.addOnPageChangeListener(autoScroller);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerReceivers();
        // Re-arms the 4 second tick each time the view is attached.
        autoScroller.startAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterReceivers();
        // Cancels the pending tick, so the handler does not move a detached pager.
        autoScroller.stopAutoScroll();
    }

    private void registerReceivers() {
        // The same receiver is registered for both filters; the single unregister call removes it
        // from both.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(screenReceiver, stopScrollFilter);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(screenReceiver, restartScrollFilter);
    }

    private void unregisterReceivers() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(screenReceiver);
    }

    @Override
    public void onBannerCountChanged(int count) {
        // Hides the indicator when one banner is left and notifies the listener when none remain
        if(1 == count){
            setIndicatorVisible(false);
        } else if (0 == count) {
            notifyScrollEnd();
        }
    }

    void setIndicatorVisible(boolean visible) {
        pageIndicator.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    void notifyScrollEnd() {
        // the callback runs on a later pass of the message loop
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (scrollEndListener != null) {
                    scrollEndListener.onScrollEnd();
                }
            }
        });
    }

    /**
     * Adjusts the pager height to the aspect ratio of the first loaded image
     */
    @Override
    public void onSizeChanged(final int width, final int height) {
        if (!heightApplied) {
            // Set at once, so later sizes are ignored even before the posted resize runs.
            heightApplied = true;

            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // For an 800 x 400 image the ratio is 2.0, so a 1080 px wide screen gives a
                    // 540 px tall pager.
                    setParamsHeight(computeScreenFraction((double) width / (double) height));
                }
            });
        }
    }

    /**
     * Advances the pager every 4 seconds; touching stops it and page changes restart it
     */
    private static class AutoScroller extends ViewPager.SimpleOnPageChangeListener implements View.OnTouchListener {

        /**
         * AutoScroller advances the pager through onPageSelected: each selection, including its
         * own, re-arms the 4 second tick. This only works while it is attached as a page-change
         * listener; otherwise a tick fires once and the chain stops.
         */
        private ViewPager viewPager;
        private Handler handler;
        private Runnable scrollRunnable;

        /**
         * Updated only while the pager is on its first or last page.
         */
        private int previousState;
        private int currentState;

        public AutoScroller(ViewPager viewPager) {
            this.viewPager = viewPager;
            handler = new Handler();
            scrollRunnable = new Runnable() {
                @Override
                public void run() {
                    scrollToNext();
                }
            };
            startAutoScroll();
            viewPager.setOnTouchListener(this);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            int currentPage = viewPager.getCurrentItem();
            if (currentPage == lastPageIndex() || currentPage == 0) {
                previousState = currentState;
                currentState = state;

                // go to the other extreme
                if (previousState == 1 && currentState == 0) {
                    viewPager.setCurrentItem(currentPage == 0 ? lastPageIndex() : 0);
                }
                // settling after a swipe
                else if (currentState == 2) {
                    startAutoScroll();
                }
            }
        }

        /**
         * Restarts the timer after a page change
         */
        @Override
        public void onPageSelected(int position) {
            startAutoScroll();
        }

        public void stopAutoScroll() {
            handler.removeCallbacks(scrollRunnable);
        }

        public void startAutoScroll() {
            stopAutoScroll();
            // Cancelling first keeps at most one tick queued.
            handler.postDelayed(scrollRunnable, 4000);
        }

        private void scrollToNext() {
            int currentPage = viewPager.getCurrentItem();
            // The last page wraps to page 0; otherwise the pager moves one page forward with
            // animation.
            if (currentPage == lastPageIndex()) {
                viewPager.setCurrentItem(0);
            }
            else {
                viewPager.setCurrentItem(++currentPage, true);
            }
        }

        private int lastPageIndex() {
            // With three banners the last index is 2.
            return viewPager.getAdapter().getCount() - 1;
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Any touch cancels the pending tick, and returning false lets the pager still handle
            // the gesture; a page change or settling restarts the timer.
            stopAutoScroll();
            return false;
        }
    }
}
