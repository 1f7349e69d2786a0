/*
 * View holder for the row that offers more sellers: it finds the button and label in the row view,
 * sends each button click to the listener given at construction, and writes a seller count into
 * the label.
 */
package br.com.miroro.ui.product.seller;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import br.com.miroro.app.R;

public class MoreSellersViewHolder extends RecyclerView.ViewHolder {

    MoreSellersListener listener;
    View moreSellersButton;
    TextView moreSellersText;

    public MoreSellersViewHolder(View itemView, MoreSellersListener listener) {
        super(itemView);
        this.listener = listener;
        moreSellersButton = itemView.findViewById(R.id.btnMoreSellers);
        moreSellersText = (TextView) itemView.findViewById(R.id.txtMoreSellers);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read from the field at click time, so it is the one passed to
                // the constructor.
                MoreSellersViewHolder.this.listener.onMoreSellersClicked();
            }
        };

        moreSellersButton.setOnClickListener(clickListener);
    }

    public void showMoreSellersCount(int value) {
        // The string resource gets the given value minus three, so a value of 5 passes 2; values
        // under 3 pass a negative number.
        moreSellersText.setText(itemView.getResources().getString(R.string.product_details_seller_options, value - 3));
    }

    public interface MoreSellersListener {
        void onMoreSellersClicked();
    }
}
