/*
 * Feeds a ViewPager with one inflated page per banner, loads each image with Glide and drops
 * banners whose image fails to load. instantiateItem inflates a page, tags it with its Banner and
 * starts loadBannerImage. On a failed or empty load, the Glide listener calls removeBannerByUrl,
 * which deletes the matching banner from the adapter's own list, calls notifyDataSetChanged and
 * reports the new count to the BannerCountListener. getItemPosition then finds each page's tagged
 * banner, so pages of removed banners return -2 and are rebuilt. Each image that loads has its
 * intrinsic size passed to the SizeChangeListener.
 */
package br.com.miroro.ui.home;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import br.com.miroro.app.R;
import br.com.miroro.data.setup.Banner;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {

    /**
     * Called on a page tap only when its banner has an action; the third argument receives the
     * adapter's singleMode flag.
     */
    public interface BannerClickListener {
        void onBannerClick(Banner banner, int position, boolean isAutoScroller);
    }

    /**
     * Receives the remaining banner count each time a banner is removed because its image failed.
     */
    public interface BannerCountListener {
        void onBannerCountChanged(int count);
    }

    /**
     * Receives the intrinsic width and height of each image that finishes loading.
     */
    public interface SizeChangeListener {
        void onSizeChanged(int width, int height);
    }

    /**
     * The adapter's own list; it stays null when the constructor gets null, which getCount reports
     * as zero pages.
     */
    private List<Banner> banners;
    private BannerClickListener bannerClickListener;
    private BannerCountListener bannerCountListener;
    private final SizeChangeListener sizeListener;

    private LayoutInflater inflater;
    /**
     * Not read by the adapter itself; it is only passed through as the isAutoScroller argument of
     * onBannerClick.
     */
    private boolean singleMode;

    public BannerPagerAdapter(Context context, List<Banner> banners, BannerClickListener bannerClickListener,
                              BannerCountListener bannerCountListener, SizeChangeListener sizeListener, boolean singleMode) {
        this.inflater = LayoutInflater.from(context);
        this.bannerClickListener = bannerClickListener;
        this.bannerCountListener = bannerCountListener;
        this.sizeListener = sizeListener;
        this.singleMode = singleMode;
        if (banners != null) {
            // Copying keeps removals in removeBannerFromList from changing the caller's list.
            this.banners = new ArrayList<>(banners);
        }
    }

    @Override
    public int getCount() {
        return banners == null ? 0 : banners.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // position indexes the list directly, so it must be below getCount.
        final Banner banner = banners.get(position);

        final View view = inflater.inflate(R.layout.view_showcase_header_banner, container, false);
        // The tag links the page back to its banner, which lets getItemPosition check whether the
        // banner is still in the list.
        view.setTag(banner);

        ImageView imageView = view.findViewById(R.id.view_showcase_banner_image);
        ProgressBar progressBar = view.findViewById(R.id.view_showcase_banner_progress);
        // A later load failure can remove this banner while its page is already in the pager.
        loadBannerImage(banner, imageView, progressBar);

        container.addView(view);
        // Without a listener the page gets no click handler; with one, hasAction is checked at tap
        // time, so banners without an action ignore taps.
        if (bannerClickListener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (banner.hasAction()) {
                        bannerClickListener.onBannerClick(banner, position, singleMode);
                    }
                }
            });
        }
        return view;
    }

    /**
     * Hides the image and shows the progress bar until Glide reports. The listener handles
     * visibility and removal, and the SimpleTarget receives the drawable and sets it on the image
     * view.
     */
    private void loadBannerImage(final Banner banner, final ImageView imageView, final ProgressBar progressBar) {
        if (imageView != null) {
            imageView.setVisibility(View.INVISIBLE);
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }

        Glide.with(imageView != null ? imageView.getContext() : null)
                .load(banner.getImageUrl())
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.INVISIBLE);
                        }
                        removeBannerByUrl(banner.getImageUrl());
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // A null drawable is handled like a failed load.
                        if (resource == null) {
                            removeBannerByUrl(banner.getImageUrl());
                            return false;
                        }

                        if (progressBar != null) {
                            progressBar.setVisibility(View.INVISIBLE);
                        }
                        if (imageView != null) {
                            imageView.setVisibility(View.VISIBLE);
                        }
                        // Returning false lets Glide still deliver the drawable to the
                        // SimpleTarget below.
                        return false;
                    }
                }).into((new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                // The decoded size, for example 800 x 400, goes to the size listener, which can
                // resize the pager to that ratio.
                int srcWidth = resource.getIntrinsicWidth();
                int srcHeight = resource.getIntrinsicHeight();
                sizeListener.onSizeChanged(srcWidth, srcHeight);

                if (imageView != null) {
                    imageView.setImageDrawable(resource);
                }
            }
        }));
    }

    @Override
    public int getItemPosition(Object object) {
        // indexOf compares the tagged banner with Banner.equals.
        int pos = banners.indexOf(((View) object).getTag());
        if (pos == -1) {
            // position none: the page gets recreated
            return -2;
        }

        // Returns the banner's current index, so pages after a removed banner shift down by one.
        return pos;
    }

    /**
     * Synchronized because Glide callbacks call it. It removes the banner, refreshes the pager and
     * reports the new count.
     */
    synchronized void removeBannerByUrl(String url) {
        removeBannerFromList(url);

        // Makes the pager call getItemPosition for each page, so the removed banner's page is
        // destroyed.
        this.notifyDataSetChanged();
        bannerCountListener.onBannerCountChanged(banners.size());
    }

    void removeBannerFromList(String url) {
        // Only the first banner with this URL is removed. Breaking right after remove also avoids
        // stepping past the element that moved into index i.
        for (int i = 0; i < banners.size(); ++i) {
            // getImageUrl must not be null here; ShowcaseHeaderView replaces null URLs with ""
            // before building the adapter.
            if (banners.get(i).getImageUrl().equals(url)) {
                banners.remove(i);
                break;
            }
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the view returned by instantiateItem.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are matched by identity, because instantiateItem returns the inflated view itself.
        return view == object;
    }
}
