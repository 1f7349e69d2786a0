/*
 * Activity that loads one URL into a WebView. A progress bar shows while the page loads, and an
 * error text replaces the page on failure. start resolves the title and error message to strings
 * and packs them into the intent with the url. onCreate reads them back and installs a client that
 * hides the progress bar when a page finishes, or swaps the page for the error text on an error.
 * It then loads the url. The title extra also serves as the screen name.
 */
package br.com.miroro.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.miroro.app.R;

import butterknife.ButterKnife;

/**
 * Shows one web page. Extras: "title", "url" and "error_message", the text shown instead of the page
 * when it cannot be loaded.
 */
public class WebviewActivity extends WalmartActivity {

    private WebView webView;
    private ProgressBar progressBar;
    private TextView errorText;

    public static void start(Context context, int titleRes, String url, int errorMessageRes) {
        Intent intent = new Intent(context, WebviewActivity.class);
        // Resource ids are resolved to strings here, so the activity only ever reads String
        // extras.
        intent.putExtra("title", context.getString(titleRes));
        intent.putExtra("url", url);
        intent.putExtra("error_message", context.getString(errorMessageRes));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // ButterKnife fills only the inherited mToolbar; the page views below are looked up by id
        // by hand.
        ButterKnife.bind(this);
        setupToolbar();

        webView = (WebView) findViewById(R.id.webview_page);
        progressBar = (ProgressBar) findViewById(R.id.webview_progress);
        errorText = (TextView) findViewById(R.id.webview_error_text);

        setTitle(getIntent().getStringExtra("title"));
        // The error text is filled up front but stays hidden until onReceivedError makes it
        // visible.
        errorText.setText(getIntent().getStringExtra("error_message"));

        // The client is set before loadUrl, so its callbacks also fire for the first page.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                progressBar.setVisibility(View.GONE);
                // Once hidden, the WebView is never shown again by this activity, even if a later
                // page finishes loading.
                webView.setVisibility(View.GONE);
                errorText.setVisibility(View.VISIBLE);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen instead of navigating to a parent activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected String getScreenName() {
        return getIntent().getStringExtra("title");
    }
}
