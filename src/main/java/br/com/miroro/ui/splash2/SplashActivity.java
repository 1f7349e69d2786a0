/*
 * Startup screen that shows a progress spinner and an optional background, then moves to either
 * the tour or the home screen. onCreate injects, binds views, creates a SplashPresenter and calls
 * begin. The presenter calls back into this activity through SplashView: requestContent starts the
 * setup request, and showBackground applies the splash image and color. When the presenter wants
 * to leave while the activity is not active, showLoading2 sets pendingResume, and the next
 * onResume replays the step through resumeNavigation. onDestroy detaches the presenter.
 */
package br.com.miroro.ui.splash2;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import br.com.miroro.WalmartApp;
import br.com.miroro.app.R;
import br.com.miroro.tracking.DefaultNavigationTracker;
import br.com.miroro.ui.WalmartActivity;
import br.com.miroro.ui.home.NewHomeActivity;
import br.com.miroro.ui.tour.TourActivity;
import br.com.miroro.ui.views.GenericPopupDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import timber.log.Timber;

public class SplashActivity extends WalmartActivity implements SplashView {

    @BindView(R.id.lyt_splash)
    View rootView;
    @BindView(R.id.splash_progress)
    ProgressBar progress;
    @BindView(R.id.splash_image)
    ImageView image;

    /**
     * Created in onCreate and detached in onDestroy.
     */
    SplashPresenter presenter;

    /**
     * Set when the presenter was ready to navigate while the activity could not. onResume consumes
     * it once.
     */
    boolean pendingResume;
    /**
     * Set true in onResume. showBackground ignores every call until then.
     */
    boolean resumed2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((WalmartApp) getApplication()).getAppComponent().inject(this);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);

        // Injection must come first, because this constructor calls resetServicePrefsTime on
        // searchHistory straight away.
        presenter = new SplashPresenter(this, this, searchHistory);
        presenter.begin();

        // Tints the indeterminate spinner white.
        DrawableCompat.setTint(progress.getIndeterminateDrawable(), Color.WHITE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed2 = true;
        if (pendingResume) {
            // The flag is cleared before resuming, so a later onResume does not navigate a second
            // time.
            pendingResume = false;
            presenter.resumeNavigation();
        }
    }

    @Override
    public void requestContent() {
        presenter.requestSetup();
    }

    @Override
    public void showProgress() {
        showDefaultMessage();
    }

    @Override
    public void showDefaultMessage() {
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progress.setVisibility(View.GONE);
    }

    @Override
    public boolean showSubjectList() {
        // The presenter navigates only when this returns true. Otherwise it calls showLoading2 to
        // defer.
        return isActive();
    }

    @Override
    public void showLoading2() {
        pendingResume = true;
    }

    @Override
    public void showBackground(GlideDrawable bg, int backgroundColor) {
        // Only update the background once the activity has been resumed
        if (resumed2) {
            if (bg != null) {
                image.setImageDrawable(bg);
                image.setVisibility(View.VISIBLE);
                Timber.d("Background Updated");
            }
            // Any color other than 2 goes on the root view, and the progress and image backgrounds
            // are set to 0, which is transparent.
            if (backgroundColor != 2) {
                rootView.setBackgroundColor(backgroundColor);
                progress.setBackgroundColor(0);
                image.setBackgroundColor(0);
            }
        }
    }

    @Override
    public void hideLoading2() {
        // The presenter calls this when a tour is needed.
        startActivity(new Intent(this, TourActivity.class));
    }

    @Override
    public void openHome() {
        startActivity(NewHomeActivity.createIntent(this, false));
    }

    @Override
    public GenericPopupDialog createDialog(String title, String message, String[] buttons) {
        // Any open dialog is dismissed first, so only the new one is on screen.
        dismissDialogs();
        return showOptionsDialog(title, message, buttons);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not only the first.
        DefaultNavigationTracker.getInstance().trackEventWithFlag(getString(R.string.timed_action_event_purchase), true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        dismissDialogs();
    }

    @Override
    protected void onDestroy() {
        // Detaching before super.onDestroy unregisters the presenter and drops its reference to
        // this activity, so late callbacks find a null view.
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    protected String getScreenName() {
        return getString(R.string.screen_name_splash);
    }

    @Override
    public void showLoading() {
        // Cancel on the set-up error popup: the splash cannot go on without the set-up.
        finish();
    }

    @Override
    public void requestLogin() {
        openLogin(41);
    }

    /**
     * Both empty-state callbacks do nothing on this screen.
     */
    @Override
    public void showEmptyState() {}

    @Override
    public void hideEmptyState() {}
}
