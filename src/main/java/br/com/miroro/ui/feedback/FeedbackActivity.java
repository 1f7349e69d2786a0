/*
 * Hosts the feedback screen: onCreate injects dependencies, inflates a layout with a fragment
 * container, binds views, sets up the toolbar and adds a FeedbackFragment on a fresh start, while
 * the toolbar home button closes the screen.
 */
package br.com.miroro.ui.feedback;

import android.os.Bundle;
import android.view.MenuItem;

import br.com.miroro.WalmartApp;
import br.com.miroro.app.R;
import br.com.miroro.tracking.DefaultNavigationTracker;
import br.com.miroro.ui.WalmartActivity;

import butterknife.ButterKnife;

/**
 * Activity hosting the feedback fragment
 */
public class FeedbackActivity extends WalmartActivity {


    @Override
    protected String getScreenName() {
        // The screen name comes from a string resource, the same one the fragment reports.
        return getString(R.string.screen_name_feedback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Dependencies are injected first, before any layout or toolbar work in this method.
        WalmartApp.getInstance().getAppComponent().inject(this);

        setContentView(R.layout.activity_with_fragments);
        ButterKnife.bind(this);

        setupToolbar();

        // The fragment is created only on a fresh start; on recreation with a saved state the
        // fragment manager restores it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.main_content, new FeedbackFragment()).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {

            // With search open, the home button logs the search cancel and the back navigation,
            // clears the search and still closes the screen; otherwise it only closes it. Either
            // way the item is consumed by returning true.
            if(searchActive) {
                DefaultNavigationTracker.getInstance().trackEvent(getString(R.string.event_search_cancel_btn));
                resetSearch();
                DefaultNavigationTracker.getInstance().trackScreen(getString(R.string.event_home_as_up_back_button), getScreenName());
                finish();

            } else {
                finish();
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
