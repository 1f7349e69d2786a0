/*
 * Builds one zoomable image page per image id and loads baseUrl plus the id with Glide as a bitmap
 * while a progress spinner shows. Each page passes zoom events to the given listener, which
 * ProductGalleryDialog uses to lock and unlock swiping. A page view is added to the container when
 * it is instantiated and removed when it is destroyed, and that inflated view is itself the key
 * object the pager tracks.
 */
package br.com.miroro.ui.product;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import br.com.miroro.app.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ZoomImagePagerAdapter extends PagerAdapter {

    private Context context;
    private String[] imageIds;
    private String baseUrl;
    /**
     * Holds only the most recently instantiated page's image and is overwritten each time
     * instantiateItem runs.
     */
    private ZoomImageView zoomImage;
    private ZoomImageView.ZoomListener zoomListener;

    public ZoomImagePagerAdapter(Context context, String[] imageIds, String baseUrl, ZoomImageView.ZoomListener zoomListener) {
        this.context = context;
        this.imageIds = imageIds;
        this.baseUrl = baseUrl;
        this.zoomListener = zoomListener;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The view is inflated without a parent and added to the container below, once loading has
        // been set up.
        View itemView = LayoutInflater.from(context).inflate(R.layout.image_zoom_page, null);

        final ProgressBar progressBar = (ProgressBar) itemView.findViewById(R.id.pgrImgLoadingZoom);
        zoomImage = (ZoomImageView) itemView.findViewById(R.id.zoomImage);
        // The listener below runs later, when zoomImage may already hold another page's view.
        final ZoomImageView pageImage = zoomImage;
        // The listener is optional, and without one, zoom changes on the page go unreported.
        if(zoomListener != null) {
            zoomImage.setOnZomCahnged(zoomListener);
        }

        // The URL is plain concatenation: base "B/" and id "12" give "B/12". An empty id array
        // yields just the base.
        String imageUrl = baseUrl + (imageIds.length > 0 ? imageIds[position] : "");

        Glide.with(context)
                .load(imageUrl)
                .asBitmap()
                .error(R.drawable.img_no_product_image)
                .listener(new RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        pageImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_no_product_image));
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        pageImage.setImageBitmap(resource);
                        return false;
                    }
                })
                .into(zoomImage);


        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view that instantiateItem returned, so removing it detaches the page.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // The page count is the length of the id array, so an empty array gives an empty pager.
        return imageIds.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as its
        // key.
        return view == object;
    }
}
