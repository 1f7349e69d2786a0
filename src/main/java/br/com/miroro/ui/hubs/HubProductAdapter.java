/*
 * Shows offer products as ViewSearchProductItem rows and keeps their favorite markers in step with
 * Sample events from the EventBus. setProducts supplies the list that getItemCount,
 * onBindViewHolder and the event handler read. On an event the matching product is updated in
 * place and only its visible row is rebound, found through the RecyclerView held by a weak
 * reference, without notifying the adapter of a change.
 */
package br.com.miroro.ui.hubs;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import br.com.miroro.data.navigation.product.Product;
import br.com.miroro.model.Sample;
import br.com.miroro.ui.views.ViewSearchProductItem;
import br.com.miroro.ui.wishlist.FavoriteMessageView;
import br.com.miroro.ui.wishlist.FavoritePresenter;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class HubProductAdapter extends RecyclerView.Adapter<HubProductAdapter.ProductViewHolder> {

	private List<Product> products;
	private ProductClickListener listener;
	private FavoriteMessageView wishlistCallback;
	private FavoritePresenter wishlistManager;
	/**
	 * Weak so the adapter, which stays registered on the bus, does not keep the list view alive;
	 * get() may return null once the view is collected.
	 */
	private WeakReference<RecyclerView> recyclerViewRef;

	public HubProductAdapter(FavoritePresenter wishlistPresenter, ProductClickListener listener, RecyclerView recyclerView, FavoriteMessageView wishlistCallback) {
		this.listener = listener;
		this.wishlistCallback = wishlistCallback;
		this.wishlistManager = wishlistPresenter;
		this.recyclerViewRef = new WeakReference<>(recyclerView);
	}

	/**
	 * Keeps the given list itself; products already in the wishlist get favorite state 2, the same
	 * value the event handler pairs with wishlist true.
	 */
	public void setProducts(List<Product> products) {
		this.products = products;

		for (Product p: products) {
			if (p.isWishlist()) {
				p.setFavoriteCurrentState(2);
			}
		}

	}

	@Override
	public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ProductViewHolder(new ViewSearchProductItem(parent.getContext()));
	}

	@Override
	public void onBindViewHolder(ProductViewHolder holder, final int position) {
		final Product product = products.get(position);

		holder.bind(wishlistManager, product, wishlistCallback);

		// Each bind replaces the row's listener, so a recycled row reports the product it now
		// shows.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				listener.onProductClick(product.getProductId(), position);
			}
		});

		// The product id tag is what refreshProductRow matches to find the row for an event.
		holder.itemView.setTag(product.getProductId());

	}

	@Override
	public int getItemCount() {
		return products.size();
	}

	/**
	 * Sticky: when the adapter registers, the last posted Sample is delivered at once, so a change
	 * posted before the adapter existed is still applied.
	 */
	@Subscribe(sticky = true)
	public void onReceiveFavoriteStateChangedEvent(Sample event) {
		Product product = null;

		// Example: startTime 42, count 2, endTime 7 gives product 42 state 2, wishlist true and
		// favorite request SKU 7; count 1 gives wishlist false and SKU 0; any other count only
		// sets the state.
		for (int i = 0; i < products.size(); i++) {
			product = products.get(i);

			if (product.getProductId() == event.startTime) {
				product.setFavoriteCurrentState(event.count);

				if (event.count == 2) {
					product.setWishlist(true);
					product.setFavoriteRequestSku(event.endTime);
				} else if (event.count == 1) {
					product.setWishlist(false);
					product.setFavoriteRequestSku(0);
				}
				break;
			}
		}

		// When no id matches, product still holds the last item checked and that row is rebound
		// unchanged; with an empty list it is null and nothing is rebound.
		if (recyclerViewRef != null) {
			refreshProductRow(product);
		}
	}

	void refreshProductRow(Product product) {
		// Only attached children are scanned, so an off-screen product is changed in the list
		// alone and shows the change when next bound.
		RecyclerView recyclerView = recyclerViewRef.get();

		if (product != null && recyclerView != null) {
			View rowView;
			for(int i = 0; i < recyclerView.getChildCount(); i++){
				rowView = recyclerView.getChildAt(i);
				// The instanceof check guards rows without a Long tag before the tag is unboxed;
				// the scan stops at the first matching row.
				if (rowView.getTag() != null && rowView.getTag() instanceof Long
						&& (long) rowView.getTag() == product.getProductId()) {
					((ViewSearchProductItem) rowView).bindFavorite(wishlistManager, product, wishlistCallback, "offers");
					return;
				}
			}

		}
	}

	/**
	 * Its item view is always the ViewSearchProductItem made in onCreateViewHolder, which the
	 * casts in bind and refreshProductRow depend on.
	 */
	public class ProductViewHolder extends RecyclerView.ViewHolder {

		public ProductViewHolder(ViewSearchProductItem itemView) {
			super(itemView);
		}

		public void bind(FavoritePresenter wishlistManager, Product product, FavoriteMessageView wishlistCallback) {
			((ViewSearchProductItem)itemView).bind(wishlistManager, product, wishlistCallback, "offers");
		}
	}

	public interface ProductClickListener {
		void onProductClick(long productId, int position);
	}
}
