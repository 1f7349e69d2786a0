/*
 * Feeds a RecyclerView with one header row followed by one card per favorite product. The header
 * shows the list title, a pluralized item count, an empty state and the filter value taken from
 * currentFilter, and forwards filter and sort picks to the header listener; each card gets the
 * wish list id, its product, a shared date format and the card listener. updateProducts swaps the
 * list and filter and redraws everything, while clearSelection unchecks products and redraws only
 * the cards that changed.
 */
package br.com.miroro.ui.wishlist;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.miroro.app.R;
import br.com.miroro.data.wishlist.WishList;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class WishListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final WishListHeaderView.HeaderInteractionListener headerListener;
    /**
     * Created once per adapter with the pattern dd/MM/yyyy in the device locale and shared by
     * every card.
     */
    private final DateFormat dateFormat;
    private String headerTitle;
    private List<WishList.FavoriteProduct> products;
    /**
     * True when products is null or has no items; recomputed whenever the list is replaced.
     */
    private boolean isEmpty;
    private FavoriteProductCard.FavoriteCardListener cardListener;
    private final String wishListId;
    /**
     * Index of the active filter option; starts at 0 and is copied into the header view on every
     * header bind.
     */
    private int currentFilter;

    public WishListAdapter(String headerTitle, String wishListId, List<WishList.FavoriteProduct> products,
                           FavoriteProductCard.FavoriteCardListener listener,
                           WishListHeaderView.HeaderInteractionListener headerListener) {
        this.headerTitle = headerTitle;
        this.wishListId = wishListId;
        this.products = products;
        this.headerListener = headerListener;
        dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        cardListener = listener;
        isEmpty = products == null || products.isEmpty();
        currentFilter = 0;
    }

    public void updateProducts(List<WishList.FavoriteProduct> products, int currentFilter) {
        this.products = products;
        this.currentFilter = currentFilter;
        isEmpty = products == null || products.isEmpty();
        notifyDataSetChanged();
    }

    // Position 0 holds the header (type 1); every other position is a product card (type 2).
    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 1 : 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Any view type other than 2 produces a header, inflated without a parent.
        if (viewType == 2) {
            viewHolder = new FavoriteProductViewHolder(new FavoriteProductCard(parent.getContext()));
        } else {
            View view = View.inflate(parent.getContext(), R.layout.header_wishlist, null);
            viewHolder = new WishListHeader(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == 2) {
            FavoriteProductViewHolder gridviewHolder = (FavoriteProductViewHolder) holder;
            // Positions are shifted by one for the header: with three products, position 2 binds
            // products.get(1).
            gridviewHolder.bind(wishListId, products.get(position - 1), dateFormat, cardListener);
        } else {
            ((WishListHeader) holder).bind(headerTitle, products == null ? 0 : products.size(), isEmpty, headerListener);
        }
    }

    @Override
    public int getItemCount() {
        // The extra one is the header, so a null or empty list still yields a single row.
        return (products == null ? 0 : products.size()) + 1;
    }

    public void clearSelection() {
        // Only rows whose product was selected are refreshed; product i sits at adapter position i
        // + 1.
        for (int i = 0; products != null && i < products.size(); i++) {
            WishList.FavoriteProduct product = products.get(i);
            if (product.isSelected()) {
                product.setIsSelected(false);
                notifyItemChanged(i + 1);
            }
        }
    }

    public int getCurrentFilter() {
        return currentFilter;
    }

    static class FavoriteProductViewHolder extends RecyclerView.ViewHolder {

        public FavoriteProductViewHolder(FavoriteProductCard cardView) {
            super(cardView);
        }

        public void bind(String wishListId, WishList.FavoriteProduct product, DateFormat dateFormat,
                         FavoriteProductCard.FavoriteCardListener listener) {
            ((FavoriteProductCard) itemView).setCardListener(listener);
            ((FavoriteProductCard) itemView).bind(wishListId, product, dateFormat);
        }
    }

    /**
     * Not static, so bind can read the enclosing adapter's current filter.
     */
    class WishListHeader extends RecyclerView.ViewHolder {
        @BindView(R.id.header_wishlist_name)
        TextView name;
        @BindView(R.id.header_wishlist_sum)
        TextView size;
        @BindView(R.id.header_wishlist_view)
        WishListHeaderView headerView;

        public WishListHeader(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(String title, int items, boolean empty, WishListHeaderView.HeaderInteractionListener listener) {
            // The count is passed both as the plural quantity and as the format argument, so the
            // string picks its plural form and also shows the number.
            String sum = itemView.getContext().getResources().getQuantityString(R.plurals.wishlist_header_sum, items
                    , items);
            name.setText(title);
            size.setText(sum);
            headerView.setEmptyState(empty);
            headerView.setInteractionListener(listener);
            headerView.setCurrentFilterValue(getCurrentFilter());
        }
    }
}
