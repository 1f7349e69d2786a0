/*
 * Shows a credit card promotion banner whose image, title and disclaimer come from promotionData.
 * onCreate runs the component injection, onViewCreated binds the views, and each onResume reloads
 * the banner image with a spinner showing. The close button and any failed load hide the promotion
 * through the host activity, and tapping the description opens a web view with the campaign title
 * and disclaimer.
 */
package br.com.miroro.ui.home;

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

public class CreditCardPromotionFragment extends BaseFragment {

    @BindView(R.id.iv_banner_promo_image)
    ImageView mIvBanner;
    @BindView(R.id.pb_banner_promo)
    ProgressBar mPbBanner;

    /**
     * Read in onResume and openPromotion, so it has to be set by the injection in onCreate before
     * either runs.
     */
    AppStorage promotionData;

    /**
     * Closing goes through the activity the fragment is currently attached to.
     */
    @OnClick(R.id.btn_close_banner_promo)
    void closeView(){
        if (getActivity() instanceof NewHomeActivity) {
            ((NewHomeActivity) getActivity()).hideCreditCardPromotion();
        }
    }

    @OnClick(R.id.rel_promo_desc)
    void openPromotion(){
        // The web view receives the html_type extra 8, the campaign title as its title and the
        // disclaimer as HTML content.
        Intent i = new Intent(getContext(), WebviewContentActivity.class);
        i.putExtra("html_type", 8);
        i.putExtra("webview_title", promotionData.getMasterCampaignTitle());
        i.putExtra("html_content", promotionData.getMasterCampaignDisclaimer());
        startActivity(i);
    }

    /**
     * The activity passed to newInstance for this instance.
     */
    private NewHomeActivity homeActivity;

    public static CreditCardPromotionFragment newInstance(NewHomeActivity activity) {
        CreditCardPromotionFragment f = new CreditCardPromotionFragment();
        f.homeActivity = activity;
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_credit_card_promotion, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding happens here, after inflation, so the banner and spinner fields are set before
        // onResume uses them.
        ButterKnife.bind(this, view);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the banner is hidden and requested again each time the fragment
        // returns to the foreground.
        loadBanner(promotionData.getMasterCampaignBannerUrl(), mIvBanner, mPbBanner);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (WalmartApp.getInstance() != null) {
            WalmartApp.getInstance().getAppComponent().inject(this);
        }
    }

    @Override
    protected String getScreenName() {
        return null;
    }

    @Override
    public String getFragmentName() {
        return null;
    }

    private void loadBanner(String imageURL, final ImageView banner, final ProgressBar progressBar) {

        // Starts in loading state, image hidden and spinner shown; null views are skipped
        // throughout.
        if( banner != null )
            banner.setVisibility(View.GONE);
        if( progressBar != null )
            progressBar.setVisibility(View.VISIBLE);

        Glide.with((banner != null ? banner.getContext() : null))
                .load(imageURL)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // A failed load hides the spinner and closes the promotion; returning
                        // false lets Glide continue its normal failure handling on the target.
                        if (progressBar != null)
                            progressBar.setVisibility(View.GONE);

                        closeView();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable bitmap, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // A null drawable is treated like a failure and closes the promotion;
                        // otherwise the spinner is swapped for the banner. Returning false lets
                        // the drawable reach the target below, which sets it on the image view.
                        if (bitmap == null) {
                            closeView();
                        } else {
                            if (progressBar != null)
                                progressBar.setVisibility(View.GONE);

                            if (banner != null)
                                banner.setVisibility(View.VISIBLE);
                        }
                        return false;
                    }
                })
                .into(new SimpleTarget<GlideDrawable>(){
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        // The target only sets the image; visibility is handled by the listener
                        // above.
                        if( banner != null ) {
                            banner.setImageDrawable(resource);
                        }
                    }
                });
    }

}
