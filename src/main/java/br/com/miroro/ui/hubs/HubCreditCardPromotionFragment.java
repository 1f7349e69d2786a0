/*
 * Shows a promotion banner inside the hub screen and lets the user dismiss it or open its
 * disclaimer. The banner URL, title and disclaimer text come from the injected AppStorage, which
 * onCreate fills before onResume or a click reads it. Each onResume restarts the Glide load: the
 * image is hidden and the progress bar shown until the load ends, and a failed or empty load calls
 * closeView, which asks the attached HubsActivity to hide the banner container. Tapping the
 * description row opens WebviewContentActivity with the campaign title and disclaimer.
 */
package br.com.miroro.ui.hubs;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import br.com.miroro.WalmartApp;
import br.com.miroro.app.R;
import br.com.miroro.ui.BaseFragment;
import br.com.miroro.ui.WebviewContentActivity;
import br.com.miroro.util.AppStorage;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

import javax.inject.Inject;

public class HubCreditCardPromotionFragment  extends BaseFragment {

    /**
     * Assigned by ButterKnife.bind in onViewCreated, so this and the progress bar are null until
     * the view exists.
     */
    @BindView(R.id.iv_banner_promo_image)
    ImageView mIvBanner;

    @BindView(R.id.pb_banner_promo)
    ProgressBar mPbBanner;

    /**
     * Set in onCreate through the application component; onResume and openPromotion read it, so
     * injection has to happen before either runs.
     */
    @Inject
    AppStorage promoConfig;

    /**
     * The activity passed to newInstance for this instance.
     */
    private HubsActivity hubsActivity;

    @Override
    protected String getScreenName() {
        return null;
    }

    @Override
    public String getFragmentName() {
        return null;
    }

    @OnClick(R.id.btn_close_banner_promo)
    void closeView() {
        // Hides the banner container of the activity the fragment is currently attached to; the
        // fragment itself stays attached.
        if (getActivity() instanceof HubsActivity) {
            ((HubsActivity) getActivity()).showSubjectList();
        }
    }

    /**
     * Reads title and disclaimer from storage at click time, so values changed since the banner
     * loaded are the ones shown.
     */
    @OnClick(R.id.rel_promo_desc)
    void openPromotion() {
        Intent intent = new Intent(getContext(), WebviewContentActivity.class);
        intent.putExtra("html_type", 8);

        intent.putExtra("webview_title",
                promoConfig.getMasterCampaignTitle());

        intent.putExtra("html_content",
                promoConfig.getMasterCampaignDisclaimer());

        startActivity(intent);
    }

    /**
     * The activity is kept in a field of the new instance, not in the arguments.
     */
    public static HubCreditCardPromotionFragment newInstance(HubsActivity activity) {

        // The system recreates fragments through the no-argument constructor, so a recreated
        // instance does not have this field set.
        HubCreditCardPromotionFragment fragment = new HubCreditCardPromotionFragment();
        fragment.hubsActivity = activity;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_credit_card_promotion, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to follow inflation, since it looks up the banner, spinner and clickable ids
        // inside this view.
        ButterKnife.bind(this, view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen shows the spinner again and reloads the
        // banner URL.
        loadBanner(promoConfig.getMasterCampaignBannerUrl(),
                mIvBanner, mPbBanner);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection only happens when the application instance exists; otherwise promoConfig stays
        // null.
        if(WalmartApp.getInstance() != null) {
            WalmartApp.getInstance().getAppComponent().inject(this);
        }
    }

    private void loadBanner(String url, ImageView imageView, ProgressBar progressBar) {
        // Puts the views in the loading state (banner hidden, spinner shown) before the request
        // starts.
        if (imageView != null)  {
            imageView.setVisibility(View.GONE);
        }

        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }

        Glide.with(imageView != null ? imageView.getContext() : null)
                .load(url)
                .listener(new RequestListener<String, GlideDrawable>() {
                    // Hides the spinner and then the whole banner container; returning false
                    // leaves Glide's own failure handling on the target in place.
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {

                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                        closeView();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // A null resource is treated like a failure and the container is hidden,
                        // so the spinner is not reset here.
                        if (resource == null) {
                            closeView();
                        } else  {
                            if (progressBar != null) {
                                progressBar.setVisibility(View.GONE);
                            }

                            if (imageView != null) {
                                imageView.setVisibility(View.VISIBLE);
                            }
                        }
                        // Returning false lets Glide still hand the resource to the SimpleTarget
                        // below, which sets the drawable.
                        return false;
                    }
                })
                .into(new SimpleTarget<GlideDrawable>() {
                    // Only sets the drawable; visibility of image and spinner is handled in the
                    // listener above.
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {

                        if (imageView != null) {
                            imageView.setImageDrawable(resource);
                        }
                    }
                });

    }
}
