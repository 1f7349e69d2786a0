/*
 * Holds the closing row of the review list: a click on its button is forwarded to the
 * OnMoreClickListener given at construction, and bind sets the label from a string resource,
 * taking no data from the productId it receives.
 */
package br.com.miroro.ui.product.details.review;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import br.com.miroro.app.R;

public class ProductDetailsMoreHolder extends RecyclerView.ViewHolder {

	View moreButton;
	TextView moreText;
	OnMoreClickListener listener;

	public ProductDetailsMoreHolder(View itemView, final OnMoreClickListener listener) {
		super(itemView);
		this.listener = listener;
		moreButton = itemView.findViewById(R.id.btnMoreReviews);
		moreText = (TextView) itemView.findViewById(R.id.txtMoreReviews);

		View.OnClickListener moreClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is read from the field at click time, so a null listener fails only
				// when the button is pressed.
				ProductDetailsMoreHolder.this.listener.onMoreClick();
			}
		};

		moreButton.setOnClickListener(moreClickListener);
	}

	public void bind(String productId) {
		String moreText = itemView.getResources().getString(R.string.product_details_show_reviews);
		this.moreText.setText(moreText);
	}

	public interface OnMoreClickListener {

		void onMoreClick();
	}
}
