/*
 * Shows SimpleProduct images in a RecyclerView and lets the user mark products. Each position's
 * selection is kept in a SparseBooleanArray so recycled holders are rebound with the right state.
 * Each tap toggles a holder's highlight and reports the product to the ProductSelectionListener.
 * When the list has exactly one product, it is shown selected and its holder gets no click
 * listener.
 */
package br.com.miroro.ui.contactform;

import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import br.com.miroro.app.R;
import br.com.miroro.data.contact.SimpleProduct;
import br.com.miroro.ui.views.ProgressImageView;

import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter {

    private List<SimpleProduct> products;
    private ProductSelectionListener listener;
    /**
     * Maps position to selected flag. A position that was never tapped has no entry and falls back
     * to the default in bindProduct.
     */
    private SparseBooleanArray selectedPositions = new SparseBooleanArray();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProductViewHolder viewHolder = (ProductViewHolder) holder;
        bindProduct(viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createProductViewHolder(parent, viewType);
    }

    public ProductAdapter(List<SimpleProduct> products, ProductSelectionListener listener) {
        this.products = products;
        this.listener = listener;
    }

    public ProductViewHolder createProductViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact_form_product, parent, false);
        // The single-product flag is read from the item count when the holder is created, so a
        // holder made for a one-item list stays non-clickable.
        return new ProductViewHolder(view, getItemCount() == 1);
    }

    public void bindProduct(ProductViewHolder viewHolder, int position) {
        SimpleProduct product = this.products.get(position);
        // The image and the selection state kept per position are bound here.
        viewHolder.productImage.loadImage(product.urlImage);
        // A missing entry defaults to true only when the list has one item, so a lone product
        // shows as selected without ever being tapped.
        boolean selected = selectedPositions.get(position, getItemCount() == 1);
        viewHolder.container.setSelected(selected);
        viewHolder.selectedOverlay.setVisibility(selected ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    class ProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ProgressImageView productImage;
        RelativeLayout selectedOverlay;
        View container;

        public ProductViewHolder(View view, boolean selectedItem) {
            super(view);
            container = view.findViewById(R.id.item_service_email_product_container);
            productImage = (ProgressImageView) view.findViewById(R.id.item_contact_form_product_img);
            selectedOverlay = (RelativeLayout) view.findViewById(R.id.item_contact_form_product_img_selected);

            // com um único produto, ele já vem selecionado e não pode ser desmarcado
            if (selectedItem) {
                container.setSelected(true);
                selectedOverlay.setVisibility(View.VISIBLE);
            } else {
                container.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            // With no listener, a tap changes nothing, not even the highlight or the stored state.
            if (listener != null) {
                container.setSelected(!container.isSelected());
                selectedOverlay.setVisibility(container.isSelected() ? View.VISIBLE : View.GONE);
                // Stored by adapter position so bindProduct restores this state when the holder is
                // recycled or rebound.
                selectedPositions.put(getAdapterPosition(), container.isSelected());
                // The listener gets the product both when it is selected and when it is
                // deselected; the call does not say which, so the listener has to track the toggle
                // itself.
                listener.onProductSelected(products.get(getAdapterPosition()));
            }
        }
    }

    public interface ProductSelectionListener {
        void onProductSelected(SimpleProduct product);
    }
}
