/*
 * Shows one seller's details as HTML in a WebView. The static start method opens the screen with
 * the seller id, but only when the "sellerDetails" switch in the session config is on. onCreate
 * injects, builds the views, creates the presenter and calls load. From then on the presenter
 * drives the screen through the SellerDetailsView callbacks: a progress view while loading, the
 * HTML on success, and a try-again view on error, whose click calls retry. onDestroy unregisters
 * the presenter from the event bus.
 */
package br.com.miroro.ui.sellerdetails;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import br.com.miroro.WalmartApp;
import br.com.miroro.app.R;
import br.com.miroro.ui.WalmartActivity;
import br.com.miroro.ui.views.GenericPopupDialog;
import br.com.miroro.ui.views.TryAgainView;
import br.com.miroro.util.AppConfig;

import butterknife.ButterKnife;

public class SellerDetailsActivity extends WalmartActivity implements View.OnClickListener, SellerDetailsPresenter.SellerDetailsView {

    private SellerDetailsPresenter presenter;

    private View progressView;
    private TryAgainView tryAgainView;
    private WebView webView;


    /**
     * When the switch is off this returns without starting anything. The "id" extra is the one
     * createPresenter reads.
     */
    public static void start(Context context, String name, String id) {
        if (AppConfig.getSessionInstance().isEnabled("sellerDetails", context)) {
            Intent intent = new Intent(context, SellerDetailsActivity.class);
            intent.putExtra("title", R.string.product_seller_detail_title);
            intent.putExtra("name", name);
            intent.putExtra("id", id);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so injected fields are already set when the base
        // class's onCreate runs.
        WalmartApp.getInstance().getAppComponent().inject(this);
        // Saved instance state is not passed on to the superclass
        super.onCreate(null);

        setContentView(R.layout.activity_seller_details);
        ButterKnife.bind(this);
        setupToolbar();
        super.setTitle(R.string.product_seller_detail_title);
        // The views must be looked up before load runs, because load calls showDefaultMessage on
        // progressView at once.
        setupViews();
        presenter = createPresenter();
        presenter.load();
    }

    /**
     * Package-private factory that reads the seller id from the launching intent. A missing extra
     * gives the presenter a null id.
     */
    SellerDetailsPresenter createPresenter() {
        return new SellerDetailsPresenter(this, getIntent().getStringExtra("id"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the bus from delivering further results to a presenter whose views belong to a
        // destroyed activity.
        presenter.unregister();
    }

    private void setupViews() {
        progressView = findViewById(R.id.seller_details_progress);
        tryAgainView = (TryAgainView) findViewById(R.id.seller_details_try_again);
        tryAgainView.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.seller_details_web_view);
        // These settings lay the page out at its own width, scaled to fit, and allow pinch zoom
        // without showing the on-screen zoom buttons.
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
    }

    @Override
    public void onClick(View v) {
        // The try-again view is the only view given this listener, so every click here means
        // retry.
        presenter.retry();
    }

    @Override
    public void showDefaultMessage() {
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progressView.setVisibility(View.GONE);
    }

    @Override
    public GenericPopupDialog createDialog(String subject2, String content, String[] buttons) {
        return null;
    }

    /**
     * The int is a string resource id, such as the communication error message the presenter
     * passes.
     */
    @Override
    public void showErrorMessage(int subject2) {
        tryAgainView.setText(subject2);
        tryAgainView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideTryAgain() {
        tryAgainView.setVisibility(View.GONE);
    }

    @Override
    public void showDetails(String body) {
        // With a base URL under the app's assets folder, relative references in the HTML resolve
        // to bundled asset files. The history URL is null.
        webView.loadDataWithBaseURL("file:///android_asset/", body, "text/html", "utf-8", null);
        webView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The home arrow closes the screen. The item is still passed on to the superclass.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected String getScreenName() {
        return "SellerDetailsActivity";
    }
}
