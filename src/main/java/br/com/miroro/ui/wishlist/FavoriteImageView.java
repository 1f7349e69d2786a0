/*
 * A heart toggle for favoriting a product. It holds two ImageViews, a filled heart whose
 * visibility marks the favorited state and a stroke heart, plus animations that pulse either heart
 * or show and hide the filled one. A FavoritePresenter must be set with setPresenter before any
 * method that forwards to it. The view reports the favorited flag to the presenter through
 * updateHeart and draws the matching numeric state with setHeartState. The refresh methods decide
 * that flag by looking a SKU up in the locally cached wishlist. Clicks reach the presenter through
 * setClickAction, or reach the hosting Context when it implements FavoriteView.
 */
package br.com.miroro.ui.wishlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import br.com.miroro.WalmartApp;
import br.com.miroro.app.R;
import br.com.miroro.data.wishlist.FavoriteCache;
import br.com.miroro.data.wishlist.WishlistSku;

import org.greenrobot.eventbus.EventBus;

public class FavoriteImageView extends FrameLayout {

    /**
     * A single pulse animation shared by both hearts; animateStrokePulse and animateFilledPulse
     * start this same instance on different views.
     */
    private Animation pulseAnimation;
    private Animation showAnimation;
    private Animation hideAnimation;
    ImageView filledHeart;
    ImageView strokeHeart;
    /**
     * Must be assigned, usually through setPresenter, before setFavorited, setWishlist,
     * setImageUrl, either refresh method or a click wired by setClickAction runs, since each of
     * them dereferences it with no null check.
     */
    public FavoritePresenter presenter;
    /**
     * The last state passed to setHeartState. It stays 0 until the first call, and
     * onAttachedToWindow replays it only when it is positive.
     */
    int heartState;
    EventBus eventBus;

    public FavoriteImageView(Context context) {
        this(context, null);
    }

    public FavoriteImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_favorite_heart, this, true);
        filledHeart = (ImageView) findViewById(R.id.favorite_heart_filled);
        strokeHeart = (ImageView) findViewById(R.id.favorite_heart_stroke);

        // In the layout editor the animations and injection are skipped and the view is left
        // unclickable, so the animation fields stay null there.
        if (!isInEditMode()) {
            initAnimations();
            setClickable(true);
            WalmartApp.getInstance().getAppComponent().inject(this);
        } else {
            setClickable(false);
        }
    }

    private void initAnimations() {
        pulseAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.heart_animation_pulse);
        showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.heart_animation_show);
        // The overshoot interpolator makes the show animation run past its end value before it
        // settles back.
        showAnimation.setInterpolator(new OvershootInterpolator());
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The filled heart becomes visible as soon as showing starts, so the animation
                // plays on a visible view; hiding does the reverse and waits for its end.
                filledHeart.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.heart_animation_hide);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The heart is hidden only after the hide animation finishes, so it stays on
                // screen while the animation plays.
                filledHeart.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        hideAnimation.setInterpolator(new AccelerateInterpolator());
    }

    /**
     * Returns this so setup calls can be chained, e.g. setPresenter(p).setClickAction(request,
     * listener).
     */
    public FavoriteImageView setPresenter(FavoritePresenter presenter) {
        this.presenter = presenter;
        return this;
    }

    /**
     * Only reports the flag to the presenter; unlike setWishlist, it leaves the heart state and
     * visibility unchanged.
     */
    public FavoriteImageView setFavorited(FavoriteRequest request, boolean favorited) {
        presenter.updateHeart(request, favorited);
        return this;
    }

    /**
     * Shows the given wishlist state, e.g. after the product page changed its seller.
     */
    public FavoriteImageView setWishlist(FavoriteRequest request, boolean favorited) {
        // Example: favorited true gives updateHeart(request, true) and then setHeartState(2), the
        // filled and enabled heart; false gives state 1, which falls into the empty and enabled
        // branch.
        presenter.updateHeart(request, favorited);
        setHeartState(favorited ? 2 : 1);
        return this;
    }

    /**
     * Takes the variation the user chose on the product page, so the heart favorites that SKU and
     * shows whether it is already in the wishlist.
     */
    public FavoriteImageView setSelectedSku(FavoriteRequest request, long sku) {
        // The chosen SKU is written into the request before the lookup, so the presenter's
        // updateHeart receives a request that already carries it.
        request.variationSku = sku;
        return refreshFavoriteStateById(request, sku);
    }

    public FavoriteImageView setImageUrl(String imageUrl) {
        // The string is handed to presenter.setPageType as it is; nothing is loaded into either
        // ImageView here.
        presenter.setPageType(imageUrl);
        return this;
    }

    public void setFilledHeartVisibility(int visibility) {
        filledHeart.setVisibility(visibility);
    }

    public void onHeartClicked() {
        if (getFavoriteInteractor() != null) {
            getFavoriteInteractor().onResult(presenter);
        }
    }

    /**
     * Forwards the request together with its own itemId and this view's presenter to the host.
     */
    public void toggleFavorite(FavoriteRequest request) {
        if (getFavoriteInteractor() != null) {
            getFavoriteInteractor().onProductClicked(request, request.itemId, presenter);
        }
    }

    /**
     * Click handling is routed only when the hosting Context implements FavoriteView. Otherwise
     * this returns null and both callers do nothing.
     */
    FavoriteView getFavoriteInteractor() {
        return getContext() instanceof FavoriteView ? (FavoriteView) getContext() : null;
    }

    /**
     * Changes enabled, not clickable; any later setHeartState call overwrites this with its own
     * enabled value.
     */
    public void setViewClickable(boolean clickable) {
        this.setEnabled(clickable);
    }

    /**
     * Stops any pulse, show or hide animation on either heart; setHeartState calls this first so
     * an old animation doesn't keep playing over the new state.
     */
    public void clearAnimations() {
        strokeHeart.clearAnimation();
        filledHeart.clearAnimation();
    }

    public void animateStrokePulse() {
        strokeHeart.startAnimation(pulseAnimation);
    }

    public void animateFilledPulse() {
        filledHeart.startAnimation(pulseAnimation);
    }

    public void animateShow() {
        filledHeart.startAnimation(showAnimation);
    }

    public void animateHide() {
        filledHeart.startAnimation(hideAnimation);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Replays the stored state after attach, so the visibility, the enabled flag and the pulse
        // for states 3 and 4 are applied again; 0 means no state was ever set.
        if (heartState > 0) {
            setHeartState(heartState);
        }
    }


    public FavoriteImageView refreshFavoriteState(FavoriteRequest request) {
        // Reads the SKU list from the locally cached wishlist and looks for the presenter's SKU id
        // for this request.
        WishlistSku wishlist = FavoriteCache.getFromCache(getContext());
            if (wishlist.getSkusIds() != null) {
                // A linear scan that stops at the first match, giving state 2 and updateHeart
                // true. If the list is null or holds no match, the code below gives updateHeart
                // false and state 1.
                for (int i = 0; i < wishlist.getSkusIds().size(); i++) {
                    if (wishlist.getSkusIds().get(i) == presenter.getSkuId(request)) {
                        setHeartState(2);
                        presenter.updateHeart(request, true);
                        return this;
                    }
                }
            }
        presenter.updateHeart(request, false);
        setHeartState(1);
        return this;
    }

    /**
     * Same lookup as refreshFavoriteState but against an explicit SKU id. Example: with cached ids
     * [10, 42], skuId 42 matches on the second pass and gives state 2, while skuId 7 scans both
     * entries and then gives state 1.
     */
    public FavoriteImageView refreshFavoriteStateById(FavoriteRequest request, long skuId) {
        WishlistSku wishlist = FavoriteCache.getFromCache(getContext());
        if (wishlist.getSkusIds() != null) {
            for (int i = 0; i < wishlist.getSkusIds().size(); i++) {
                if (wishlist.getSkusIds().get(i) == skuId) {
                    setHeartState(2);
                    presenter.updateHeart(request, true);
                    return this;
                }
            }
        }
        presenter.updateHeart(request,false);
        setHeartState(1);
        return this;
    }

    public FavoriteImageView setClickAction(final FavoriteRequest request, final FavoriteMessageView listener) {
        // The listener is handed to the presenter on every click, just before bindItem, so it is
        // in place when bindItem runs with this request.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.setListener(listener);
                presenter.bindItem(request);
            }
        });
        return this;
    }

    // 2: filled, 3: empty with stroke pulse, 4: filled with pulse (both disabled), otherwise empty
    public FavoriteImageView setHeartState(int heartState) {
        // Stored first so onAttachedToWindow can reapply it. Any value other than 2, 3 or 4,
        // including 0 and 1, takes the last branch.
        this.heartState = heartState;
        clearAnimations();
        if (heartState == 2) {
            setFilledHeartVisibility(VISIBLE);
            setEnabled(true);
        } else if (heartState == 3) {
            setFilledHeartVisibility(INVISIBLE);
            setEnabled(false);
            animateStrokePulse();
        } else if (heartState == 4) {
            setFilledHeartVisibility(VISIBLE);
            setEnabled(false);
            animateFilledPulse();
        } else {
            setFilledHeartVisibility(INVISIBLE);
            setEnabled(true);
        }
        return this;
    }
}
