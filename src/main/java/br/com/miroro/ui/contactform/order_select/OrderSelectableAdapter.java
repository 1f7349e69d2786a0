/*
 * Renders each order as a row with its order number and up to three product thumbnails, plus a
 * "more" button when there are more than three products. bindOrder hides all image views and then
 * shows a set chosen by the order's quantity, loading each from imagesIds through buildImageUrl
 * and Glide. Row taps go to the OrderSelectListener with the row's position. The Context used for
 * strings and Glide is captured when a row is inflated.
 */
package br.com.miroro.ui.contactform.order_select;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.miroro.app.R;
import br.com.miroro.data.contact.SimpleOrder;
import br.com.miroro.util.ImageUrls;

import com.bumptech.glide.Glide;

import java.util.List;

public class OrderSelectableAdapter extends RecyclerView.Adapter<OrderSelectableAdapter.ViewHolder> {

    private OrderSelectListener listener;
    /**
     * Read live, not copied; the activity fills this same list and then notifies.
     */
    private List<SimpleOrder>   orders;
    private Context             context;

    public OrderSelectableAdapter(List<SimpleOrder> orders, OrderSelectListener listener) {
        this.listener = listener;
        this.orders = orders;
    }

    @Override
    public OrderSelectableAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.order_selectable_item, parent, false);

        // Kept for bindOrder; a holder is always inflated before its first bind.
        context = parent.getContext();

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindOrder(holder,position);
    }

    public void bindOrder(ViewHolder holder, final int position) {

        // Chooses the layout below; imagesIds may hold fewer entries than this count.
        int quantityProducts = orders.get(position).quantity;

        holder.orderNumber.setText(String.format(context.getString(R.string.order_selectable_number), Long.toString(orders.get(position).id)));

        holder.orderItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onOrderSelected(position);
            }
        });

        // All four are reset first because recycled holders keep the visibility of their previous
        // order.
        holder.firstImage.setVisibility(View.GONE);
        holder.secondImage.setVisibility(View.GONE);
        holder.thirdImage.setVisibility(View.GONE);
        holder.moreImages.setVisibility(View.GONE);

        // Above three products, the first slot stays hidden, and the second and third slots show
        // the first two images, followed by a count of the rest.
        if (quantityProducts > 3) {

            holder.secondImage.setVisibility(View.VISIBLE);

            if(orders.get(position).imagesIds != null && orders.get(position).imagesIds.length > 0) {

                Glide.with(context).load(buildImageUrl(orders.get(position).imagesIds[0])).into(holder.secondImage);
            }

            holder.thirdImage.setVisibility(View.VISIBLE);

            if(orders.get(position).imagesIds != null && orders.get(position).imagesIds.length > 1) {
                Glide.with(context).load(buildImageUrl(orders.get(position).imagesIds[1])).into(holder.thirdImage);
            }

            holder.moreImages.setVisibility(View.VISIBLE);

            // The count is the quantity minus the two shown, so a quantity of 5 shows two images
            // and "3".
            holder.moreImages.setText(String.format(context.getString(R.string.more_order_images), Integer.toString(quantityProducts - 2)));

        } else if (quantityProducts == 3) {

            // Exactly three products fill all three slots with ids 0, 1 and 2, in order.
            holder.firstImage.setVisibility(View.VISIBLE);

            if(orders.get(position).imagesIds != null && orders.get(position).imagesIds.length > 0) {
                Glide.with(context).load(buildImageUrl(orders.get(position).imagesIds[0])).into(holder.firstImage);
            }

            holder.secondImage.setVisibility(View.VISIBLE);

            if(orders.get(position).imagesIds != null && orders.get(position).imagesIds.length > 1) {
                Glide.with(context).load(buildImageUrl(orders.get(position).imagesIds[1])).into(holder.secondImage);
            }

            holder.thirdImage.setVisibility(View.VISIBLE);

            if(orders.get(position).imagesIds != null && orders.get(position).imagesIds.length > 2) {
                Glide.with(context).load(buildImageUrl(orders.get(position).imagesIds[2])).into(holder.thirdImage);
            }

        } else if (quantityProducts == 2) {

            // Two products use the first two slots.
            holder.firstImage.setVisibility(View.VISIBLE);

            if(orders.get(position).imagesIds != null && orders.get(position).imagesIds.length > 0) {
                Glide.with(context).load(buildImageUrl(orders.get(position).imagesIds[0])).into(holder.firstImage);
            }

            holder.secondImage.setVisibility(View.VISIBLE);

            if(orders.get(position).imagesIds != null && orders.get(position).imagesIds.length > 1) {
                Glide.with(context).load(buildImageUrl(orders.get(position).imagesIds[1])).into(holder.secondImage);
            }

        } else {

            // Any count below two, including zero or a negative value, shows only the first slot.
            holder.firstImage.setVisibility(View.VISIBLE);

            // Each load is guarded by the array length, so a slot can be visible with no image
            // requested for it.
            if(orders.get(position).imagesIds != null && orders.get(position).imagesIds.length > 0) {
                Glide.with(context).load(buildImageUrl(orders.get(position).imagesIds[0])).into(holder.firstImage);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Assumes the list is non-null; the activity passes in a list it created.
        return orders.size();
    }

    private String buildImageUrl(int imageId) {

        // Appends the decimal id to the ImageUrls prefix, so id 42 gives the prefix followed by
        // "42".
        return (ImageUrls.imageIdsUrl + Integer.toString(imageId));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Whole-row container that receives the tap.
         */
        RelativeLayout orderItem;
        TextView       orderNumber;
        ImageView      firstImage;
        ImageView      secondImage;
        ImageView      thirdImage;
        /**
         * Holds the count of hidden products and is shown only when the quantity is above three.
         */
        Button         moreImages;

        public ViewHolder(View itemView) {
            super(itemView);

            orderItem = (RelativeLayout) itemView.findViewById(R.id.order_item);
            orderNumber = (TextView) itemView.findViewById(R.id.order_selectable_number);
            firstImage = (ImageView) itemView.findViewById(R.id.order_selectable_image_1);
            secondImage = (ImageView) itemView.findViewById(R.id.order_selectable_image_2);
            thirdImage = (ImageView) itemView.findViewById(R.id.order_selectable_image_3);
            moreImages = (Button) itemView.findViewById(R.id.order_selectable_more_images);
        }
    }
}
