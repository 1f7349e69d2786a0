/*
 * Shows three title and text pages in a pager, with a circle indicator bound to it. The finish
 * button on the last page and the skip button both end in onTourFinished, which opens home and
 * closes this screen.
 */
package br.com.miroro.ui.tour;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import br.com.miroro.WalmartApp;
import br.com.miroro.app.R;
import br.com.miroro.ui.WalmartActivity;
import br.com.miroro.ui.home.NewHomeActivity;
import br.com.miroro.ui.wishlist.TourPagerAdapter;
import br.com.miroro.util.AppStorage;

import com.viewpagerindicator.CirclePageIndicator;

/**
 * First-start tour, opened by the splash while AppStorage has no boot markers. Finishing or skipping
 * it opens home with "show_login", which sets both markers, so later starts skip the tour.
 */
public class TourActivity extends WalmartActivity implements TourPagerAdapter.OnTourFinishedListener {

    /**
     * Parallel arrays: the adapter counts pages by TITLES and reads TEXTS at the same position, so
     * both need the same length.
     */
    private static final int[] TITLES = {R.string.tour_title_1, R.string.tour_title_2, R.string.tour_title_3};
    private static final int[] TEXTS = {R.string.tour_text_1, R.string.tour_text_2, R.string.tour_text_3};

    public AppStorage appStorage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection is skipped when there is no app instance, which leaves appStorage null.
        if (WalmartApp.getInstance() != null) {
            WalmartApp.getInstance().getAppComponent().inject(this);
        }
        setContentView(R.layout.activity_tour);

        ViewPager pager = (ViewPager) findViewById(R.id.tour_pager);
        pager.setAdapter(new TourPagerAdapter(this, R.layout.item_tour_page, TITLES, TEXTS));
        ((CirclePageIndicator) findViewById(R.id.tour_indicator)).setViewPager(pager);
        findViewById(R.id.tour_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip takes the same path as the last page's finish button.
                onTourFinished();
            }
        });
    }

    @Override
    public void onTourFinished() {
        startActivity(NewHomeActivity.createIntent(this, true));
        // finish() takes the tour off the back stack, so pressing back from home does not return
        // to it.
        finish();
    }

    @Override
    protected String getScreenName() {
        return getString(R.string.screen_name_tour);
    }
}
