/*
 * A frame layout that acts as its own click listener and passes the product it holds to an
 * optional card-click callback, set through setOnCardClickListener.
 */
package br.com.miroro.ui.search;

import android.view.View;
import android.widget.FrameLayout;

import br.com.miroro.data.navigation.product.Product;

public class ProductCardView extends FrameLayout implements View.OnClickListener {

    private ProductCardView.OnCardClickListener cardClickListener;
    private Product product;

    public void setOnCardClickListener(ProductCardView.OnCardClickListener listener) {
        this.cardClickListener = listener;
    }

    /**
     * With no callback registered, a click does nothing, and the callback receives whatever the
     * product field holds when the click happens.
     */
    public void onClick(View v) {
        if (cardClickListener != null) {
            cardClickListener.onCardClick(product);
        }
    }

    protected ProductCardView() {
        super(null);
    }

    public interface OnCardClickListener {
        void onCardClick(Product product);
    }
}
