/*
 * Lists image URLs in a RecyclerView, one indeterminate-progress item per URL, each loading its
 * URL into a ProgressImageView. After its first layout, the holder at position 0 adds a left
 * margin of half the space the items leave free in containerWidth, so a short row sits centered.
 */
package br.com.miroro.ui.account;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import br.com.miroro.app.R;
import br.com.miroro.ui.views.ProgressImageView;

import java.util.List;

public class TrackingProgressAdapter extends RecyclerView.Adapter {

    /**
     * The width the row is centered within, in the same pixels as the measured item width.
     */
    private final int containerWidth;
    /**
     * Item count and binding both read this list directly.
     */
    private List<String> imageUrls;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ProgressViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        return inflateHolder(viewGroup, position);
    }

    public TrackingProgressAdapter(Context context, List<String> imageUrls, int containerWidth) {
        this.imageUrls = imageUrls;
        this.containerWidth = containerWidth;
    }

    public ProgressViewHolder inflateHolder(ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.tracking_progress_indeterminate, viewGroup, false);
        ProgressViewHolder holder = new ProgressViewHolder(view);
        return holder;
    }

    /**
     * The position indexes imageUrls directly, so it must stay below getItemCount.
     */
    public void bindHolder(ProgressViewHolder holder, int position) {
        String imageUrl = imageUrls.get(position);
        holder.progressImage.loadImage(imageUrl);
    }

    @Override
    public int getItemCount() {
        return imageUrls.size();
    }

    class ProgressViewHolder extends RecyclerView.ViewHolder {

        private final ProgressImageView progressImage;

        public ProgressViewHolder(View itemView) {
            super(itemView);
            progressImage = (ProgressImageView) itemView.findViewById(R.id.imageView);
            centerProgressImage(itemView);
        }

        /**
         * The listener removes itself on its first call, so each holder adjusts at most once. It
         * treats every item as the first item's width: with containerWidth 1080, a 200-pixel item
         * and 3 items, marginSize is 480 and leftMargin is 240. With no spare space, nothing
         * changes.
         */
        private void centerProgressImage(View itemView) {
            itemView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    itemView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // Zero width means the item is not laid out yet; only the first item carries
                    // the margin.
                    if (getAdapterPosition() == 0 && itemView.getWidth() > 0) {
                        int marginSize = containerWidth - itemView.getMeasuredWidth() * getItemCount();
                        if (marginSize > 0) {
                            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                            params.leftMargin = marginSize / 2;
                            itemView.setLayoutParams(params);
                        }
                    }
                }
            });
        }

    }
}
