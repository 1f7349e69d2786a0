/*
 * Renders the home screen as a vertical stack of banner headers and product showcase pagers inside
 * mShowCasesContainer, driven by a HomePresenter that calls back through the HomeView methods for
 * loading, the retry panel, the errata disclaimer, the background color and clearing content. The
 * presenter is created in onAttach, views are bound in onViewCreated, and refreshHome is requested
 * on every onResume. Taps on banners, shelf products, the disclaimer and the retry button go to
 * product details, search, an external browser or back to the presenter. One FavoritePresenter,
 * built with the injected EventBus in onCreateView, is shared by every ShelfAdapter and
 * unregistered in onDestroy.
 */
package br.com.miroro.ui.home;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.miroro.WalmartApp;
import br.com.miroro.app.R;
import br.com.miroro.data.navigation.home.Showcases;
import br.com.miroro.data.setup.Banner;
import br.com.miroro.data.setup.Errata;
import br.com.miroro.tracking.DefaultNavigationTracker;
import br.com.miroro.ui.BaseFragment;
import br.com.miroro.ui.WalmartActivity;
import br.com.miroro.ui.product.details.ProductDetailsActivity;
import br.com.miroro.ui.search.SearchActivity;
import br.com.miroro.ui.views.MessageBox;
import br.com.miroro.ui.views.Popup;
import br.com.miroro.ui.wishlist.FavoriteMessageView;
import br.com.miroro.ui.wishlist.FavoritePresenter;
import br.com.miroro.util.AppUtils;
import br.com.miroro.util.HtmlUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.viewpagerindicator.CirclePageIndicator;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

import java.util.List;

import javax.inject.Inject;

public class HomeFragment extends BaseFragment implements HomeView, ShelfAdapter.OnProductClickListener,
        ShowcaseHeaderView.ScrollEndListener, BannerPagerAdapter.BannerClickListener, FavoriteMessageView {

    /**
     * Created in onAttach, so it is already set by the time onResume and the click handlers use
     * it.
     */
    private HomePresenter presenter;

    private ShelfAdapter showcaseAdapter;

    @Inject
    EventBus eventBus;

    /**
     * Shared by every ShelfAdapter built in showShowcase; it is recreated on each onCreateView.
     */
    private FavoritePresenter wishlistAdapter;

    /**
     * Set only by showErrata, and only when the errata has a non-empty image URL; while null,
     * tapping the disclaimer does nothing.
     */
    private String disclaimerUrl;

    @BindView(R.id.new_home_showcases)
    public LinearLayout mShowCasesContainer;
    @BindView(R.id.home_loading)
    public View mLoading;
    @BindView(R.id.home_disclaimer)
    public View mDisclaimer;
    @BindView(R.id.disclaimert_title)
    public TextView mDisclaimerTitle;
    @BindView(R.id.disclaimert_icon)
    public ImageView mDisclaimerIcon;
    @BindView(R.id.disclaimer_text)
    public TextView mDisclaimerMessage;
    @BindView(R.id.home_try_again_container)
    public View mTryAgainContainer;

    public static HomeFragment newInstance() {

        // The arguments bundle is empty; no parameters are passed to the fragment.
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // The fragment hands itself to the presenter as its HomeView, and setPresenter registers
        // the presenter with BaseFragment.
        presenter = new HomePresenter(getContext(), this);
        setPresenter(presenter);
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Injection must run before the FavoritePresenter below, because that presenter needs
        // eventBus.
        WalmartApp.getInstance().getAppComponent().inject(this);

        // When the view is recreated, the previous FavoritePresenter is unregistered first so that
        // two instances are not left registered at once.
        if (wishlistAdapter != null) {
            wishlistAdapter.unregister();
        }
        wishlistAdapter = new FavoritePresenter(getContext(), eventBus);
        return inflater.inflate(R.layout.fragment_new_home, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Fills the @BindView fields and wires the @OnClick handlers; any presenter callback that
        // touches these views must come after this.
        ButterKnife.bind(this, view);
        // setupActivity casts the context to NewHomeActivity, so hosting this fragment in any
        // other activity throws ClassCastException here.
        setupActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the home content on every resume, including when the user returns from another
        // screen.
        presenter.refreshHome();
        getActivity().setTitle(null);

        // Assumes the host is a WalmartActivity.
        ActionBar supportActionBar = ((WalmartActivity) getActivity()).getSupportActionBar();
        if (supportActionBar != null) {

            supportActionBar.setDisplayUseLogoEnabled(true);
        }
    }

    @Override
    public void showErrata(final Errata errata) {
        mDisclaimer.setVisibility(View.VISIBLE);
        mDisclaimerTitle.setText(errata.getTitle());
        mDisclaimerMessage.setText(errata.getMessage());
        // A null or empty image URL is stored as null and no icon is loaded; the tap URL is
        // recorded only in the else branch.
        if (errata.getUrlImage() == null || errata.getUrlImage().isEmpty()) {
            errata.setUrlImage(null);
        } else {
            Glide.with(getContext()).load(errata.getUrlImage()).into(mDisclaimerIcon);
            this.disclaimerUrl = errata.getUrl();
        }
    }

    @Override
    public void setLoading(final boolean visibility) {
        mLoading.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setRefreshing(final boolean visible) {
        mTryAgainContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void finishRefresh() {
        mShowCasesContainer.removeAllViews();

    }

    @Override
    public void showShowcase(final Showcases showcases, final int textColor, final int backgroundColor) {
        View item = LayoutInflater.from(getContext()).inflate(R.layout.home_showcase_component, mShowCasesContainer, false);
        TextView textView = (TextView) item.findViewById(R.id.txt_header_title);
        // The last word of the name is styled: for "Top Deals" (length 9), lastIndexOf gives 3, so
        // the typeface and bold cover characters 3 to 9, which is " Deals".
        int spaceIndex = showcases.getName().lastIndexOf(" ");

        textView.setText(showcases.getName());
        AppUtils.applyTypeface(textView, spaceIndex, showcases.getName().length(), "sans-serif");
        AppUtils.applyBold(textView, spaceIndex, showcases.getName().length());

        ShowcaseProductPager viewPagerProducts = (ShowcaseProductPager) item.findViewById(R.id.viewPagerHome);
        CirclePageIndicator indicator = (CirclePageIndicator) item.findViewById(R.id.tourHomeIndicator);

        // The fragment is passed twice, once for each listener interface it implements.
        ShelfAdapter adapter = new ShelfAdapter(getActivity(),
                wishlistAdapter,
                showcases.getId(),
                showcases.getShelfItems(),
                this,
                this);
        viewPagerProducts.setAdapter(adapter);
        indicator.setViewPager(viewPagerProducts);
        // An extra page bound to the first shelf item is added straight into the pager; get(0)
        // throws when the showcase has no shelf items.
        View paddingView = LayoutInflater.from(getContext()).inflate(R.layout.item_home_product, viewPagerProducts, false);
        adapter.bindItemView(paddingView, 0, showcases.getShelfItems().get(0));
        viewPagerProducts.addView(paddingView);

        // The 40-pixel gap between pages is filled with a drawable in the background color, so the
        // gaps blend with the showcase.
        viewPagerProducts.setPageMargin(40);
        GradientDrawable d = new GradientDrawable();
        d.setStroke(10, backgroundColor);
        d.setColor(backgroundColor);
        viewPagerProducts.setPageMarginDrawable(d);

        // A textColor of 0 means keep the layout's default colors.
        if (textColor != 0) {
            textView.setTextColor(textColor);
            indicator.setFillColor(textColor);
        }

        mShowCasesContainer.addView(item);
    }

    @Override
    public void showBanners(final List<Banner> banners, final boolean hasFullscreenTarget) {

        boolean singleBanner = banners.size() > 1;
        ShowcaseHeaderView view = new ShowcaseHeaderView(getContext(), hasFullscreenTarget, singleBanner);
        // The fragment serves as both the banner click listener and the scroll-end listener.
        view.setBanners(banners, this, this, false);

        mShowCasesContainer.addView(view);
    }

    @Override
    public void onScrollEnd() {

    }

    @Override
    public void onBannerClick(final Banner banner, final int position, final boolean listClicked) {
        // The promo tap is tracked before any navigation happens.
        DefaultNavigationTracker.getInstance().trackEvent(getString(R.string.event_promo_touched));

        // Priority is product id, then search target, then URL. A non-numeric id such as "abc" is
        // logged and nothing opens; it does not fall through to the target or the URL.
        if (banner.getProductId() != null) {
            try {
                long productId = Long.parseLong(banner.getProductId());
                openProductById(productId);
            } catch (NumberFormatException exception) {

                if (exception.getMessage() != null) {
                    Timber.d(exception.getMessage());
                }
            }
        } else if (banner.getTarget() != null) {
            openSearchForBanner(banner);
        } else {
            openUrl(banner.getUrl());
        }
    }

    void openProductById(final long productId) {

        // The id goes in as a long extra under "product_id", the same key onProductClick uses.
        Intent intent = new Intent(getActivity(), ProductDetailsActivity.class);
        intent.putExtra("product_id", productId);
        startActivity(intent);

    }

    void openSearchForBanner(final Banner banner) {

        // Only the banner's target is given; the two other search parameters are null.
        startActivity(SearchActivity.createIntent(getActivity(), null, null, banner.getTarget()));
    }

    @OnClick(R.id.home_try_again_btn)
    public void onTryAgainClick() {
        // The presenter decides whether a retry is allowed.
        presenter.retryIfAllowed();
    }

    @OnClick(R.id.home_disclaimer)
    public void onDisclaimerClick() {
        if (disclaimerUrl != null) {
            openUrl(disclaimerUrl);
        }
    }

    /**
     * Strings that HtmlUtils.isUrl rejects are ignored silently. Valid ones are trimmed before
     * parsing, and if no app can view the URL, a popup with only an OK button is shown.
     */
    private void openUrl(final String url) {

        try {
            if (HtmlUtils.isUrl(url)) {

                Intent urlIntent = new Intent(Intent.ACTION_VIEW);
                String uri = url.trim();
                urlIntent.setData(Uri.parse(uri));
                startActivity(urlIntent);
            }
        } catch (ActivityNotFoundException e) {

            // The anonymous listener below captures popup, so popup must stay effectively final.
            Popup popup = Popup.obtain(getContext());
            popup.setMessageRes(R.string.txt_browser_not_found);
            popup.setNegativeVisible(false);

            popup.setPositiveButton(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    popup.dismiss();
                }
            }, R.string.btnOk);

            popup.show();
        }
    }

    @Override
    protected String getScreenName() {
        // Returns null when the fragment is not attached to an activity.
        return getActivity() != null ? getActivity().getString(R.string.screen_name_home) : null;
    }

    @Override
    public String getFragmentName() {
        return null;
    }

    @Override
    public boolean isScreenVisible() {
        return false;
    }

    @Override
    public void showMessage(final int messageResourceId) {

        // Skips the message when there is no live activity to show it in.
        if (!isDetached() && getActivity() != null && !getActivity().isFinishing()) {
            MessageBox messageBox = new MessageBox(getActivity());
            messageBox.show(MessageBox.MessageType.ERROR, getString(messageResourceId));
        }
    }

    @Override
    public void setBackground(final int colorBackgroundHome) {
        // Uses one color for the showcases, the retry panel and the loading overlay so they look
        // continuous.
        mShowCasesContainer.setBackgroundColor(colorBackgroundHome);
        mTryAgainContainer.setBackgroundColor(colorBackgroundHome);
        mLoading.setBackgroundColor(colorBackgroundHome);
    }

    @Override
    public void clearContent() {
        mShowCasesContainer.removeAllViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (showcaseAdapter != null) {
            showcaseAdapter.unregister();
            showcaseAdapter = null;
        }

        // Releases the FavoritePresenter registration made in onCreateView.
        if (wishlistAdapter != null) {
            wishlistAdapter.unregister();
        }
    }

    @Override
    public void onProductClick(final String s, final long productId) {
        Intent intent = new Intent(getActivity(), ProductDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("product_id", productId);
        bundle.putString("product_show_case", s);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);

        presenter.onShelfClicked(s);
    }

    /**
     * Asks the host NewHomeActivity to show its credit card promotion.
     */
    public void setupActivity() {
        ((NewHomeActivity) getContext()).showCreditCardPromotion();
    }
}
