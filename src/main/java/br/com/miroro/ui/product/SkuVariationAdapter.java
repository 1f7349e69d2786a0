/*
 * A RecyclerView adapter renders one variation selector's options, each as an image loaded from
 * the base URL plus the option's image id, or as a text label when the option type has no image
 * nodes. updateSkus must run before binding: it stores the list and precomputes a shared label
 * width so every text item is as wide as the widest name. A tap goes through the item holder,
 * which marks its position selected in SelectableAdapter and forwards that position to the
 * SkuSelectionListener.
 */
package br.com.miroro.ui.product;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.miroro.app.R;
import br.com.miroro.data.pojo.SkuTree;
import br.com.miroro.ui.SelectableAdapter;
import br.com.miroro.ui.TypedMarker;
import br.com.miroro.ui.views.ProgressImageView;

import java.util.List;

public class SkuVariationAdapter extends SelectableAdapter {

    private String baseImgUrl;
    private List<SkuTree.SkuData> skus;
    private int separatorPx;

    /**
     * Zero means text items keep the width from their layout.
     */
    private int maxItemWidth = 0;

    private VariationSelectorView selectorView;
    private SkuSelectionListener listener;

    /**
     * Holders are recycled, so visibility, label width and right margin are all set explicitly on
     * every bind. Only the final item gets the separator as its right margin; every other item
     * gets zero.
     */
    public void bindSku(SkuItemHolder holder, final int position, boolean isLastEntry) {
        SkuTree.SkuData info = skus.get(position);

        if(SkuTree.hasNodeTypeImage(info.type)) {
            String url = baseImgUrl;
            // A slash is added to a base URL without a trailing one so the image id becomes its
            // own path segment.
            if (!url.endsWith("/")) {
                url += "/";
            }

            holder.imageView.loadImage(url + info.imageId);
            holder.imageView.setVisibility(View.VISIBLE);
            holder.imageContainer.setVisibility(View.VISIBLE);
            holder.nameContainer.setVisibility(View.INVISIBLE);
        } else {
            holder.bindData(info);

            if(maxItemWidth > 0) {
                ViewGroup.LayoutParams layoutParams = holder.nameText.getLayoutParams();
                layoutParams.width = maxItemWidth;
                holder.nameText.setLayoutParams(layoutParams);
            } else {
                ViewGroup.LayoutParams layoutParams = holder.nameText.getLayoutParams();
                // Restoring the width captured at inflation undoes a shared width left behind by
                // an earlier bind of this holder.
                layoutParams.width = holder.defaultNameWidth;
                holder.nameText.setLayoutParams(layoutParams);
            }
        }

        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();

        if (position == skus.size() - 1) {
            layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, separatorPx, layoutParams.bottomMargin);

        } else {
            layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, 0, layoutParams.bottomMargin);
        }

        // selectedPosition is kept by SelectableAdapter; matching it marks this item selected.
        holder.itemView.setSelected(selectedPosition == position);
        holder.position = position;
    }

    public SkuVariationAdapter(
            String baseImgUrl,
            VariationSelectorView selectorView,
            SkuSelectionListener listener) {

        this.baseImgUrl = baseImgUrl;
        this.selectorView = selectorView;
        this.listener = listener;

        if (separatorPx == 0) {
            // Separator size is read from a dimension resource, already in pixels.
            separatorPx = selectorView.getResources().getDimensionPixelSize(R.dimen.product_details_variation_selector_separator);
        }
    }

    public List<SkuTree.SkuData> getSkus() {
        return skus;
    }

    /**
     * Stores the list, then sizes text labels: each name is measured in sans-serif at 15sp and the
     * widest is kept. Empty lists and image lists return early, leaving maxItemWidth as it was,
     * since only text items use it.
     */
    public void updateSkus(List<SkuTree.SkuData> skus) {
        this.skus = skus;

        if(skus.isEmpty() || SkuTree.hasNodeTypeImage(skus.get(0).type)) {
            return;
        }

        Context context = selectorView.getContext();
        float fontSize = 15 * context.getResources().getDisplayMetrics().scaledDensity;
        float density = context.getResources().getDisplayMetrics().density;

        Paint paint = new Paint();
        paint.setTypeface(Typeface.SANS_SERIF);
        paint.setTextSize(fontSize); //15sp

        float maxWidth = 0;
        for (SkuTree.SkuData info : skus) {
            float width = paint.measureText(info.name);
            maxWidth = width > maxWidth ? width : maxWidth;
        }

        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // A label wider than the screen is capped to the screen width minus 50dp when there are
        // several options, or minus 40dp for one; on a 720px screen at 320dpi, an 800px label with
        // three options becomes 620px.
        maxWidth = screenWidth < maxWidth ? skus.size() > 1 ? screenWidth - dpToPx(50) : screenWidth - dpToPx(40) : maxWidth;

        //set the minimum width in case we have a too small text
        maxWidth = 50 * density >= (int) maxWidth ? 0 : maxWidth;

        // Widths no greater than 50dp become zero, so short names keep the layout default; at
        // density 2.0 an 80px widest label gives 0, while 300px is kept.
        maxItemWidth = (int)maxWidth;
    }

    private float dpToPx(float dp){
        // Scales by densityDpi over the 160dpi baseline; at 480dpi, 50dp is 150px.
        return dp * (selectorView.getContext().getResources().getDisplayMetrics().densityDpi / 160f);


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position, boolean isLastEntry) {
        bindSku((SkuItemHolder) viewHolder, position, isLastEntry);
    }

    @Override
    public boolean isSelectableViewType(int viewType) {
        return true;
    }

    @Override
    protected int getSelectedBackgroundRes() {
        return R.drawable.bg_payment_card_selected;
    }

    @Override
    protected int getDefaultBackgroundRes() {
        return R.drawable.bg_payment_card_unselected;
    }

    public SkuItemHolder createItemHolder(ViewGroup parent, int position) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        View view = layoutInflater.inflate(R.layout.product_selector_item, parent, false);
        return new SkuItemHolder(view);
    }


    @Override
    public int getItemCount() {
        return skus.size();
    }


    /**
     * Binds one option and handles its tap; defaultNameWidth is captured at inflation so binds can
     * restore it.
     */
    public class SkuItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, TypedMarker<SkuTree.SkuData> {
        public ProgressImageView imageView;
        public int position;

        public RelativeLayout imageContainer;
        public RelativeLayout nameContainer;

        protected TextView nameText;

        private int defaultNameWidth;

        public SkuItemHolder(View itemView) {
            super(itemView);

            imageView = (ProgressImageView) itemView.findViewById(R.id.imageView);
            nameText = (TextView) itemView.findViewById(R.id.txtVariationName);
            defaultNameWidth = nameText.getLayoutParams().width;

            imageContainer = (RelativeLayout) itemView.findViewById(R.id.rlImageView);
            nameContainer = (RelativeLayout) itemView.findViewById(R.id.rlVariationName);

            itemView.setOnClickListener(this);
        }

        public void bindData(SkuTree.SkuData info) {
            nameText.setText(info.name);
            nameText.setVisibility(View.VISIBLE);
            nameContainer.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.INVISIBLE);
            imageContainer.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onClick(View view) {
            // The holder's current adapter position is used, not the position field set during
            // binding.
            int lastPosition = getAdapterPosition();

            view.setSelected(true);

            setSelectedPosition(lastPosition);


            if (listener != null) {
                listener.onSkuSelected(lastPosition);
            }
        }
    }

    public interface SkuSelectionListener {
        void onSkuSelected(int position);
    }
}
