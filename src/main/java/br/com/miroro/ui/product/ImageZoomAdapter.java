/*
 * Shows a strip of product images in a RecyclerView with one item highlighted as selected. Each
 * row loads baseUrl plus its relative path with Glide, hides a progress view once the load
 * succeeds or fails, and shows an error drawable on failure. SelectableAdapter holds the selection
 * state and swaps the backgrounds; this class supplies the two drawables and creates the holders.
 * On a row click it moves the selection and reports the position to OnItemClickListener.
 */
package br.com.miroro.ui.product;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import br.com.miroro.app.R;
import br.com.miroro.ui.SelectableAdapter;

public class ImageZoomAdapter extends SelectableAdapter {

    private final Context context;
    /**
     * Relative image paths, each appended to baseUrl at bind time; the array length is the item
     * count, so a null array fails in getItemCount.
     */
    private String[] imageUrls;
    private final String baseUrl;
    private OnItemClickListener listener;


    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isSelected) {
        // The cast holds because every holder comes from createZoomViewHolder.
        this.bindItem((ZoomViewHolder) holder, position, isSelected);
    }

    @Override
    public boolean isSelectableViewType(int viewType) {
        // Every row can take the selected background, whatever its view type.
        return true;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createZoomViewHolder(parent, viewType);
    }

    public ImageZoomAdapter(Context context, String[] arr, String baseUrl, int selectedPosition, OnItemClickListener listener) {
        this.context = context;
        this.imageUrls = arr;
        this.baseUrl = baseUrl;
        // Sets the initial highlight through SelectableAdapter; onItemClick is fired only by row
        // clicks in bindItem.
        this.setSelectedPosition(selectedPosition);
        this.listener = listener;
    }

    public ZoomViewHolder createZoomViewHolder(ViewGroup parent, int viewType) {
        View v;
        v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.image_zoom_item, parent, false);
        return new ZoomViewHolder(v);
    }

    @Override
    protected int getSelectedBackgroundRes() {
        return R.drawable.thumb_selected_bg;
    }

    @Override
    protected int getDefaultBackgroundRes() {
        return R.drawable.thumb_not_selected_bg;
    }

    public void bindItem(final ZoomViewHolder holder, final int position, boolean isSelected) {
        String imageURL = this.imageUrls[position];
        Glide.with(this.context).load(this.baseUrl + imageURL)
                .listener(new com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model,
                                     com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target,
                                     boolean isFirstResource) {
						holder.loadingView.setVisibility(View.GONE);

                        // Returning false lets Glide carry on with its default handling, so the
                        // error drawable set below is still shown.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource,
                                     String model,
                                     com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target,
                                     boolean isFromMemoryCache, boolean isFirstResource) {
						holder.loadingView.setVisibility(View.GONE);
                        // Returning false keeps Glide's default behaviour of placing the loaded
                        // image into the ImageView.
                        return false;
                    }
                })
                .error(R.drawable.ic_sad_face)
                .into(holder.imageView);

        // The click uses the position captured at this bind. The listener is not null-checked, so
        // the adapter must be built with a non-null one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageZoomAdapter.this.setSelectedPosition(position);
                listener.onItemClick(position);
            }
        });
    }


    @Override
    public int getItemCount() {
        return imageUrls.length;
    }

    class ZoomViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;
        private final View loadingView;


        public ZoomViewHolder(View v) {
            super(v);
            this.loadingView = v.findViewById(R.id.pgrImgLoading);
            this.imageView = (ImageView) v.findViewById(R.id.zoomImageItem);
        }
    }

    interface OnItemClickListener {
        void onItemClick(int position);
    }

}
