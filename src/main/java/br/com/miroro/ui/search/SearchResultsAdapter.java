/*
 * RecyclerView adapter that lays out search results as an optional header row with the result
 * count, the product rows, and an optional footer row showing either progress or a retry button.
 * Product positions are offset by getHeaderCount, and a footer exists while showProgress or
 * showRetry is set. getItemCount and getItemViewType must therefore agree with every notify call.
 * Products only grow through addProducts, and a sticky EventBus handler updates favorite state; it
 * fires only if the adapter is registered on a bus.
 */
package br.com.miroro.ui.search;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.miroro.app.R;
import br.com.miroro.data.navigation.product.Product;
import br.com.miroro.model.Sample;
import br.com.miroro.ui.wishlist.FavoriteMessageView;
import br.com.miroro.ui.wishlist.FavoritePresenter;
import br.com.miroro.util.AppUtils;
import br.com.miroro.ui.views.OpenSansTextView;
import br.com.miroro.ui.views.ViewSearchProductItem;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class SearchResultsAdapter extends RecyclerView.Adapter {
    /**
     * Product i sits at adapter position i + getHeaderCount().
     */
    List<Product> products;
    View.OnClickListener retryListener;
    boolean hasHeader;
    boolean showProgress;
    boolean showRetry;
    private int resultCount;
    private String searchTerm;
    private final ProductCardView.OnCardClickListener cardClickListener;
    private FavoriteMessageView wishlistManager;
    private FavoritePresenter wishlistHost;

    public SearchResultsAdapter(FavoritePresenter wishlistHost, ProductCardView.OnCardClickListener cardClickListener, FavoriteMessageView wishlistManager) {
        this.cardClickListener = cardClickListener;
        products = new ArrayList<>();
        this.wishlistManager = wishlistManager;
        this.wishlistHost = wishlistHost;
    }

    /**
     * Wishlisted products are marked with favorite state 2, the same value the favorite event uses
     * for wishlisted items. An empty list gets a full refresh; otherwise only the new range is
     * announced. Example: with a header, 20 products and 10 added, insertion starts at 1 + 30 - 10
     * = 21 with count 10.
     */
    public void addProducts(List<Product> newProducts) {
        boolean isEmpty = products.size() == 0;

        for (Product product : newProducts) {
            if (product.isWishlist()) {
                product.setFavoriteCurrentState(2);
            }
        }

        products.addAll(newProducts);

        if (isEmpty) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(getHeaderCount() + products.size() - newProducts.size(), newProducts.size());
        }
    }

    int getHeaderCount() {
        return hasHeader ? 1 : 0;
    }

    /**
     * The first call sets hasHeader and announces an insert at position 0. Later calls only rebind
     * that row with the new count and term.
     */
    public void showResultsHeader(int resultCount, String searchTerm) {
        this.resultCount = resultCount;
        this.searchTerm = searchTerm;

        if (hasHeader) {
            notifyItemChanged(0);
        } else {
            hasHeader = true;

            notifyItemInserted(0);
        }
    }

    public void showProgressFooter() {
        setFooterState(true, false);
    }

    public void showRetryFooter(View.OnClickListener retryListener) {
        this.retryListener = retryListener;

        setFooterState(false, true);
    }

    /**
     * This checks whether a footer existed before the flags change. If one did, the last row is
     * rebound in place; if not, the footer that getItemCount now counts is announced as inserted
     * at the last position.
     */
    void setFooterState(boolean showProgress, boolean showRetry) {
        boolean showFooter = this.showProgress || this.showRetry;

        this.showProgress = showProgress;
        this.showRetry = showRetry;

        if (showFooter) {
            notifyItemChanged(getItemCount() - 1);
        } else {
            notifyItemInserted(getItemCount() - 1);
        }
    }

    public void hideFooter() {
        boolean showFooter = showProgress || showRetry;

        if (showFooter) {
            this.showProgress = false;
            this.showRetry = false;

            // The flags are cleared first, so getItemCount() already leaves out the footer and
            // equals its old position. Example: header + 5 products + footer makes 7 rows; after
            // clearing the count is 6, which was the footer's index.
            notifyItemRemoved(getItemCount());
        }
    }

    public int getItemCount() {
        int headerCount = getHeaderCount();
        int footerCount = showProgress || showRetry ? 1 : 0;

        return headerCount + products.size() + footerCount;
    }

    // View types: 1 header, 2 product, 3 footer
    public int getItemViewType(int position) {
        // With no header and no products, position 0 is the footer whenever a footer is shown.
        if (position == 0 && hasHeader) {
            return 1;

        } else if (position == getItemCount() - 1 && (showProgress || showRetry)) {
            return 3;

        } else {
            return 2;
        }
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        // Any unknown view type falls through to the product holder.
        switch (viewType) {
            default:
            case 2:
                holder = new ProductViewHolder(createProductView(parent));
                break;

            case 1:
                holder = new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_product_header, parent, false));
                break;

            case 3:
                holder = new FooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_product_footer, parent, false));
                break;
        }

        return holder;
    }

    /**
     * The card click listener is attached once, when the view is created. Rebinding a recycled
     * view only changes its data.
     */
    public ViewSearchProductItem createProductView(ViewGroup parent) {
        ViewSearchProductItem view = new ViewSearchProductItem(parent.getContext());

        view.setCardClickListener(cardClickListener);

        return view;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).bindCount(resultCount, searchTerm);

        } else if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).bindState(showProgress, retryListener);

        } else {
            ((ProductViewHolder) holder).bind(wishlistHost, products.get(position - getHeaderCount()), wishlistManager);
        }
    }

    /**
     * A product matches when its id equals the event's startTime. count is stored as its favorite
     * state. State 2 marks the product wishlisted with endTime as its SKU, state 1 clears both,
     * and any other state changes only the favorite state. Only the first match is updated, and
     * the whole list is redrawn even when nothing matches.
     */
    @Subscribe(sticky = true)
    public void onReceiveFavoriteStateChangedEvent( Sample stateChangedEvent) {
        for(Product product : products){
            if(product.getProductId() == stateChangedEvent.startTime) {
                product.setFavoriteCurrentState(stateChangedEvent.count);

                if(stateChangedEvent.count == 2){
                    product.setWishlist(true);
                    product.setFavoriteRequestSku(stateChangedEvent.endTime);

                } else if(stateChangedEvent.count == 1){
                    product.setWishlist(false);
                    product.setFavoriteRequestSku(0L);
                }

                break;
            }
        }

        notifyDataSetChanged();
    }

    private static class ProductViewHolder extends RecyclerView.ViewHolder {
        public ProductViewHolder(ViewSearchProductItem cardView) {
            super(cardView);
        }

        public void bind(FavoritePresenter wishlistHost, Product product, FavoriteMessageView wishlistManager) {
            ((ViewSearchProductItem) itemView).bind(wishlistHost, product, wishlistManager, "search");
            // The row view is tagged with the product id boxed as a Long.
            itemView.setTag(Long.valueOf(product.getProductId()));
        }
    }

    private static class HeaderViewHolder extends RecyclerView.ViewHolder {
        private OpenSansTextView resultsCountView;

        public HeaderViewHolder(View itemView) {
            super(itemView);

            resultsCountView = (OpenSansTextView) itemView.findViewById(R.id.search_resultsCountHeader);
        }

        /**
         * The count's digits are colored and bolded from index 0, and the last searchTerm.length()
         * characters are bolded. The plural text therefore has to start with the count and end
         * with the term, and searchTerm must be non-null. Example: count 12 with term "tv" styles
         * characters 0 to 2 and the final 2.
         */
        public void bindCount(int productCount, String searchTerm) {
            Resources resources = itemView.getContext().getResources();
            String resultsText = resources.getQuantityString(R.plurals.search_results_count_product, productCount, productCount, searchTerm);

            resultsCountView.setText(resultsText);
            AppUtils.applyColor(resultsCountView, resources.getColor(R.color.blue_text_color), 0, ("" + productCount).length());

            AppUtils.applyBold(resultsCountView, 0, ("" + productCount).length());
            AppUtils.applyBold(resultsCountView, resultsText.length() - searchTerm.length(), resultsText.length());
        }
    }

    private static class FooterViewHolder extends RecyclerView.ViewHolder {
        private View progressView;
        private View retryView;

        public FooterViewHolder(View itemView) {
            super(itemView);

            progressView = itemView.findViewById(R.id.search_result_footer_progress);
            retryView = itemView.findViewById(R.id.search_result_footer_retry);
        }

        /**
         * Progress and retry never show together: retry is visible whenever progress is not. Its
         * listener is reset on every bind, and before any retry footer was requested that listener
         * is null.
         */
        public void bindState(boolean showProgress, View.OnClickListener retryListener) {
            progressView.setVisibility(showProgress ? View.VISIBLE : View.INVISIBLE);
            retryView.setVisibility(showProgress ? View.INVISIBLE : View.VISIBLE);
            retryView.setOnClickListener(retryListener);
        }
    }
}
