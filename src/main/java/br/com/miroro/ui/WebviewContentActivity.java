/*
 * Shows HTML in a WebView, and the html_type extra picks the source: a bundled asset file, HTML
 * passed in the intent, or HTML fetched by the injected ProductRequester. Fetched results arrive
 * as sticky success and error events. For global products of type 3 or 4, a switch toggles between
 * original and translated HTML, and each version is cached after its first load and requested when
 * missing. When an offer is passed as JSON, a buy bar shows its availability and prices. Clicks on
 * lytBuy_ref or btnContinue finish with RESULT_OK and extras for the caller. Links inside the
 * content open in an external app, with a confirmation first during checkout.
 */
package br.com.miroro.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import br.com.miroro.WalmartApp;
import br.com.miroro.app.R;
import br.com.miroro.data.navigation.product.Offer;
import br.com.miroro.model.ApiResult;
import br.com.miroro.model.PendingResult;
import br.com.miroro.product.ProductRequester;
import br.com.miroro.tracking.DefaultNavigationTracker;
import br.com.miroro.tracking.NavigationTracker;
import br.com.miroro.ui.views.GenericPopupDialog;
import br.com.miroro.util.FormValidator;
import br.com.miroro.util.HtmlUtils;
import br.com.miroro.util.JsonUtils;

import butterknife.ButterKnife;

import org.greenrobot.eventbus.Subscribe;

import java.util.Locale;

import javax.inject.Inject;

public class WebviewContentActivity extends WalmartActivity implements View.OnClickListener {

    @Inject ProductRequester presenter;

    private RelativeLayout translateLayout;
    private ImageView seekBar;
    private boolean isGlobal;
    private WebView webView;
    private WebView zoomWebView;
    private ProgressBar progressBar;
    private RelativeLayout buyBar;

    private String webviewTitle;
    private int titleRes;
    private int htmlType;
    private long productId;
    private Offer offer;

    /**
     * This flag tells which version the switch shows, and it also decides which cache a fetched
     * page fills in onSuccessEvent.
     */
    boolean showingTranslation = false;
    /**
     * A null value means that version has not been loaded yet, and showTranslation then fetches
     * it.
     */
    String originalHtml = null;
    String translatedHtml = null;
    private boolean isCheckout = false;
    private Bundle resultExtras = null;
    /**
     * Chooses between specification and description requests for translation. It is set only for
     * types 2 to 5.
     */
    boolean isSpecification;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String htmlContent = null;

        // Injection and bus registration come before super.onCreate, and always before the switch
        // below calls presenter.
        WalmartApp.getInstance().getAppComponent().inject(this);
        registerEventBus();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_content);

        ButterKnife.bind(this);
        setupToolbar();

        webView = (WebView) findViewById(R.id.wbvProductContent);
        zoomWebView = (WebView) findViewById(R.id.wbvZoom);
        progressBar = (ProgressBar) findViewById(R.id.pgrWebViewLoading);
        translateLayout = (RelativeLayout) findViewById(R.id.lytTranslate);
        seekBar = (ImageView) findViewById(R.id.seekBarCustom);
        seekBar.setOnClickListener(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            titleRes = bundle.getInt("webview_title", 0);
            webviewTitle = bundle.getString("webview_title", "");
            htmlType = bundle.getInt("html_type", 0);
            htmlContent = bundle.getString("html_content");
            isCheckout = bundle.getBoolean("checkout_proccess", false);

            productId = bundle.getLong("product_id");
            isGlobal = bundle.getBoolean("is_global");

            // product_sku carries the offer as JSON. Without it there is no offer and no buy bar.
            String productSku = bundle.getString("product_sku");
            if (productSku != null) {
                offer = JsonUtils.fromJson(productSku, Offer.class);
            }
        }

        translateLayout.setVisibility(View.GONE);
        // The translation switch is shown only for global products of type 3 or 4.
        if (isGlobal && (htmlType == 3 || htmlType == 4)) {
            translateLayout.setVisibility(View.VISIBLE);
        }

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(final WebView view, final String url) {
                progressBar.setVisibility(View.GONE);
                WebviewContentActivity.this.webView.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                // Returning true for any URL that HtmlUtils accepts keeps the WebView from
                // navigating. The link opens in an external viewer instead, either at once or
                // after confirmation during checkout. Cancelling leaves the page as it is.
                boolean override = HtmlUtils.isUrl(url);
                if (override) {
                    if (isCheckout) {
                        final GenericPopupDialog dialog = showOptionsDialog(getString(R.string.checkout_exit_app),
                                getString(R.string.checkout_confirm_app_exit), new String[] { getString(R.string.btnCancelar),
                                        getString(R.string.btnOk) });
                        dialog.setNegativeButton(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        }, R.string.btnCancelar);

                        dialog.setPositiveButton(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                openUrl(view, url);
                                dialog.dismiss();
                            }
                        }, R.string.btnOk);
                    } else {
                        openUrl(view, url);
                    }
                }
                return override;
            }
        });

        zoomWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(final WebView view, final String url) {
                progressBar.setVisibility(View.GONE);
                WebviewContentActivity.this.zoomWebView.setVisibility(View.VISIBLE);
            }
        });

        // A title passed as an int is used as is. Otherwise type 4 gets the specification title
        // and every other type gets the description title, and type 8 later replaces it with the
        // string title.
        if (titleRes == 0) {
            titleRes = htmlType == 4 ? R.string.product_specification_title : R.string.product_description_title;
        }
        setTitle(getString(titleRes));

        // Type 0 loads a file from the asset html folder. Type 2 enables JavaScript, drops the
        // right margin and continues into the 3 to 5 handling. Types 3 to 5 load inline HTML plus
        // the optional buy bar. Types 6 and 7 only start presenter requests. Type 8 loads inline
        // HTML under the string title. Any other value loads nothing.
        switch (htmlType) {
            case 0:
                progressBar.setVisibility(View.VISIBLE);
                loadContent();
                // A null or empty name loads nothing, so the progress bar stays up and the WebView
                // stays invisible.
                if (htmlContent != null && htmlContent.length() > 0) {
                    webView.loadUrl("file:///android_asset/html/" + htmlContent);
                }
                break;

            case 2:
                WebSettings webSettings = webView.getSettings();
                webSettings.setJavaScriptEnabled(true);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webView.getLayoutParams();
                params.rightMargin = 0;
                webView.setLayoutParams(params);
                loadContent();
                // falls through to load the HTML content

            case 3:
            case 4:
            case 5:
                // Type 2 arrives here too, with isSpecification false, so its translation requests
                // use the description calls.
                isSpecification = htmlType == 4;
                originalHtml = htmlContent;
                // The buy bar stub is inflated only when an offer was parsed, and buyBar stays
                // null otherwise.
                if (offer != null) {
                    ViewStub traker = (ViewStub) findViewById(R.id.stb_buyBar);
                    buyBar = (RelativeLayout) traker.inflate();
                    buyBar.setOnClickListener(this);
                    showSubjectList();
                }
                if (htmlContent != null) {
                    loadHtml(webView, htmlContent);
                }
                break;

            case 6:
                presenter.requestWarrantyLicense();
                break;

            case 7:
                String sellerId = getIntent().getStringExtra("seller_id");
                presenter.requestSellerDetails(sellerId);
                break;

            case 8:
                progressBar.setVisibility(View.VISIBLE);
                loadContent();
                if (htmlContent != null && htmlContent.length() > 0) {
                    loadHtml(webView, htmlContent);
                }
                setTitle(webviewTitle);
                break;
        }

        // Tracks the screen once at creation. getScreenName may return null for unmatched types.
        DefaultNavigationTracker.getInstance().trackEvent(getScreenName());
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean result = super.onPrepareOptionsMenu(menu);

        // Hides each of the six toolbar actions that the inherited menu has. Missing items are
        // skipped.
        MenuItem menuItem = menu.findItem(R.id.action_search);
        if (menuItem != null) {
            menuItem.setVisible(false);
        }
        menuItem = menu.findItem(R.id.action_cart);
        if (menuItem != null) {
            menuItem.setVisible(false);
        }
        menuItem = menu.findItem(R.id.perform_search);
        if (menuItem != null) {
            menuItem.setVisible(false);
        }
        menuItem = menu.findItem(R.id.action_expire);
        if (menuItem != null) {
            menuItem.setVisible(false);
        }
        menuItem = menu.findItem(R.id.action_expire_utm);
        if (menuItem != null) {
            menuItem.setVisible(false);
        }
        menuItem = menu.findItem(R.id.action_count_day_utm);
        if (menuItem != null) {
            menuItem.setVisible(false);
        }
        return result;
    }

    @Subscribe(sticky = true)
    public void onErrorEvent(final ApiResult event) {
        // Errors with status 1905 or 1906 only matter while the translation is showing: after OK,
        // the switch flips back and the original is shown. Status 1904 hands the event to a
        // confirm popup. Other statuses are ignored.
        switch (event.getStatus()) {
            case 1905:
            case 1906:
                if (showingTranslation) {
                    dismissDialogs();

                    final GenericPopupDialog dialog = showOptionsDialog(getString(R.string.ops),
                            getString(R.string.error_translation_not_available), new String[] { getString(R.string.btnOk) });
                    dialog.setNegativeButtonText(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            toggleTranslation();

                        }
                    }, getString(R.string.btnOk));
                }
                break;
            case 1904:
                showConfirmPopup(getString(R.string.ops), getString(R.string.extended_warranty_license_error_message), event);
                break;
        }
    }

    @SuppressLint ("SetJavaScriptEnabled")
    private void loadHtml(final WebView webView, final String html) {
        // Empty HTML is ignored, which leaves the previous page in place.
        if (html.length() > 0) {
            final WebSettings settings = webView.getSettings();
            settings.setAllowFileAccess(false);
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
            settings.setJavaScriptEnabled(true);
            // Only an exact match of the commented-out open_sans rule is uncommented. The asset
            // folder is the base URL, so relative references in the HTML resolve against bundled
            // assets.
            String replaced = html.replace("/*font-family: 'open_sans';*/", "font-family: 'open_sans';");
            webView.loadDataWithBaseURL("file:///android_asset/", replaced, "text/html", "utf-8", null);
        }
    }

    /**
     * Local content (types 0, 2 and 8) loads into webView, which stays hidden behind the progress
     * bar until onPageFinished shows it.
     */
    private void loadContent() {
        webView.setVisibility(View.INVISIBLE);
    }

    private void openUrl(final WebView view, final String url) {
        view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private void showSubjectList() {
        // An unavailable offer makes the bar unclickable, hides the buy and seller views and shows
        // the out-of-stock text instead.
        final boolean available = offer.isAvailable();
        buyBar.setClickable(available);
        findViewOfTypeById(R.id.lytBuy, View.class).setVisibility(available ? View.VISIBLE : View.GONE);
        findViewOfTypeById(R.id.txtSeller, View.class).setVisibility(available ? View.VISIBLE : View.GONE);
        findViewOfTypeById(R.id.txtOutOfStock, View.class).setVisibility(!available ? View.VISIBLE : View.GONE);

        // Each price reads as a label, then R$, then the trimmed formatted amount. With 10
        // installments, the third line reads as 10x, the monthly label, R$ and the amount.
        String[] prices = { String.format("%s %s %s", getString(R.string.original_price), "R$",
                FormValidator.formatCurrency(offer.getPrice().getListPrice()).trim()),
                String.format("%s %s %s", getString(R.string.discount_price), "R$",
                        FormValidator.formatCurrency(offer.getPrice().getSellPrice()).trim()),
                String.format(Locale.getDefault(), "%dx %s %s %s", offer.getPrice().getInstallment(),
                getString(R.string.finance_month_value), "R$",
                FormValidator.formatCurrency(offer.getPrice().getInstallmentValue()).trim()) };

        setTextViews(buyBar, prices, R.id.txtPriceOriginal, R.id.txtDiscountPrice, R.id.txtInstalment);
    }

    @Override
    public void onClick(final View v) {
        // Every click finishes with RESULT_OK unless its case clears this flag, as the switch and
        // unknown ids do.
        boolean finish = true;
        Intent data = new Intent();
        switch (v.getId()) {

            case R.id.seekBarCustom:
                toggleTranslation();
                finish = false;
                break;

            case R.id.lytBuy_ref: {
                Bundle bundle = new Bundle();
                bundle.putBoolean("add_product", true);
                data.putExtras(bundle);
                break;
            }
            case R.id.btnContinue:
                data.putExtras(resultExtras);
                break;

            default:
                finish = false;
                break;
        }

        if (finish) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    private void toggleTranslation() {
        // The flag and the switch image change before the load, so a response to any fetch started
        // here fills the cache for the newly shown version.
        showingTranslation = !showingTranslation;
        seekBar.setImageResource(showingTranslation ? R.drawable.switch_on : R.drawable.switch_off);
        showTranslation(showingTranslation);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            final NavigationTracker tracker = DefaultNavigationTracker.getInstance();
            tracker.trackScreen(getString(R.string.event_home_as_up_back_button), getScreenName());
            // On Up, types 0, 2 and 6 finish directly, while other types fall through to the
            // inherited handling.
            switch (htmlType) {
                case 0:
                case 2:
                case 6:
                    finish();
                    return true;
                default:
                    break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected String getScreenName() {
        String screenName = null;
        // Returns null for types 0 and 5 to 8 unless titleRes matches one of the three about
        // titles.
        switch (htmlType) {
            case 2:
                screenName = getString(R.string.screen_name_calculate_shipping);
                break;
            case 3:
                screenName = getString(R.string.screen_name_product_description);
                break;
            case 4:
                screenName = getString(R.string.screen_name_product_specification);
                break;
            default:
                if (titleRes != 0) {
                    switch (titleRes) {
                        case R.string.about_delivery_title:
                            screenName = getString(R.string.screen_name_delivery_police);
                            break;
                        case R.string.about_toc_title:
                            screenName = getString(R.string.screen_name_toc);
                            break;
                        case R.string.about_privacy_title:
                            screenName = getString(R.string.screen_name_privacy_police);
                            break;
                    }
                }
                break;
        }
        return screenName;
    }

    @Override
    @Subscribe(sticky = true)
    public void onSuccessEvent(final PendingResult event) {
        // Responses with status 1905 or 1906 are accepted only if the trimmed body starts with an
        // html tag, in any letter case. They fill the cache for whichever version the switch shows
        // now. Any other body shows a popup: status 1906 gets the description message, and 1905
        // gets the specification message.
        switch (event.status) {
            case 1905:
            case 1906:
                    dismissDialogs();
                    String html = ((String) event.body).trim();
                    if (html.toLowerCase(Locale.US).startsWith("<html>")) {
                        if (showingTranslation) {
                            translatedHtml = html;
                        } else {
                            originalHtml = html;
                        }
                        loadHtml(webView, html);
                    } else {
                        int messageRes = event.status == 1906 ? R.string.error_description_not_available
                                : R.string.error_specification_not_available;

                        final GenericPopupDialog dialog = showOptionsDialog(getString(R.string.ops), getString(messageRes),
                                new String[] { getString(R.string.btnOk) });
                        dialog.setNegativeButtonText(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        }, getString(R.string.btnOk));
                    }
                break;
            case 1901:
                dismissDialogs();
                html = ((String) event.body).trim();
                // Content is not loaded into an activity that is finishing.
                if (!isFinishing()) {
                    loadHtml(webView, html);
                }
                break;
            case 1904:
                dismissDialogs();
                html = ((String) event.body).trim();
                if (!isFinishing()) {
                    // Status 1904 goes to the zoom view with pinch zoom, hidden zoom controls, a
                    // wide viewport and overview mode, all set before loading.
                    final WebSettings webSettings = zoomWebView.getSettings();
                    webSettings.setSupportZoom(true);
                    webSettings.setUseWideViewPort(true);
                    webSettings.setLoadWithOverviewMode(true);
                    webSettings.setBuiltInZoomControls(true);
                    webSettings.setDisplayZoomControls(false);
                    loadHtml(zoomWebView, html);
                }
                break;
        }
    }

    public void showTranslation(final boolean willShow) {
        if (willShow) {
            // A missing translation shows a loading dialog, which the next success event or
            // translation error event closes through dismissDialogs. Cached HTML loads at once.
            if (translatedHtml == null) {
                showLoadingDialogById(R.string.wait, R.string.loading_data);
                if (isSpecification) {
                    presenter.requestSpecificationProduct(productId);
                } else {
                    presenter.requestDescriptionProduct(productId);
                }
            } else {
                loadHtml(webView, translatedHtml);
            }
        } else {
            // A missing original is fetched without a loading dialog.
            if (originalHtml == null) {
                if (isSpecification) {
                    presenter.requestSpecificationOriginalProduct(productId);
                } else {
                    presenter.requestDescriptionProduct(productId);
                }
            } else {
                loadHtml(webView, originalHtml);
            }
        }
    }

}
