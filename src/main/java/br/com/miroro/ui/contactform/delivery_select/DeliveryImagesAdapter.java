/*
 * Shows a grid of product thumbnails for one delivery: the owning adapter hands in a product list
 * and a Context through setProducts, and each bound cell loads that product's image URL with Glide
 * into its ImageView.
 */
package br.com.miroro.ui.contactform.delivery_select;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import br.com.miroro.app.R;
import br.com.miroro.data.contact.SimpleProduct;

import com.bumptech.glide.Glide;

import java.util.List;

public class DeliveryImagesAdapter extends RecyclerView.Adapter<DeliveryImagesAdapter.ViewHolder> {

    private List<SimpleProduct> products;
    private Context context;

    /**
     * Replaces the list only when a different list object is passed, so passing the same instance
     * again refreshes nothing and keeps the old Context. It must run before any binding, since
     * loadImage uses the Context set here.
     */
    public void setProducts(List<SimpleProduct> products, Context context) {
        if (this.products != products) {
            this.context  = context;
            this.products = products;
            notifyDataSetChanged();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.delivery_image_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        loadImage(holder, position);
    }

    public void loadImage(ViewHolder holder, int position) {
        Glide.with(context)
                .load(products.get(position).urlImage)
                .into(holder.mImageView);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so nothing is bound before setProducts has run.
        return products == null ? 0 : products.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView mImageView;

        public ViewHolder(View itemView) {
            super(itemView);
            mImageView = (ImageView) itemView.findViewById(R.id.delivery_image_bundle);
        }

    }

}
