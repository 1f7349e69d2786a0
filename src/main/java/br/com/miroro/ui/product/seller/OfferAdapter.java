/*
 * An adapter lists a product's seller offers. Collapsed, it shows at most three offers followed by
 * a row giving the total count; tapping that row shows every offer. Seller rows report picks to
 * onSellerSelected, which asks the OfferAdapterListener whether to accept and moves
 * selectedPosition only when it does. addOffer does not notify, so callers must refresh the list
 * after adding offers.
 */
package br.com.miroro.ui.product.seller;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.miroro.app.R;
import br.com.miroro.data.navigation.product.Offer;

import java.util.ArrayList;
import java.util.List;

public class OfferAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements SellerViewHolder.SellerListener, MoreSellersViewHolder.MoreSellersListener {

    private static final int ITEMTYPE_SELLER = 1;
    private static final int ITEMTYPE_MORE_SELLERS = 2;

    private static final int MAX_DEFAULT_OFFERS = 3;

    private List<Offer> offers;

    private boolean showAll;

    private Context context;
    private OfferAdapterListener listener;

    /**
     * -1 means no offer is selected.
     */
    private int selectedPosition = -1;

    public OfferAdapter(Context context, OfferAdapterListener listener) {
        this.context = context;
        offers = new ArrayList<>();
        this.listener = listener;
        showAll = false;
    }

    public void addOffer(Offer offer) {
        offers.add(offer);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;
        if (viewType == ITEMTYPE_MORE_SELLERS) {
            view = LayoutInflater.from(context).inflate(R.layout.product_details_seller_buy_btn_more, parent, false);
            viewHolder = new MoreSellersViewHolder(view, this);
        } else {
            // The first offer's shipment items decide the layout for every seller row, not only
            // the first.
            if (offers != null && offers.size() > 0 && offers.get(0).getShipmentItems() != null &&
                    offers.get(0).getShipmentItems().size() > 0) {
                view = LayoutInflater.from(context).inflate(R.layout.product_details_seller_best_buy_btn, parent, false);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.product_details_seller_buy_btn, parent, false);
            }
            viewHolder = new SellerViewHolder(view, this);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SellerViewHolder) {
            Offer offer = offers.get(position);
            boolean lastElement;
            if (showAll) {
                // In collapsed mode with more than three offers the final row is the more-sellers
                // row, so no seller row is marked last.
                lastElement = getItemCount() - 1 == position;
            } else {
                lastElement = getItemCount() - 1 == position;
            }

            ((SellerViewHolder) holder).bind(offer, position, selectedPosition, hasMultipleOffers(),
                    lastElement);
        } else {
            ((MoreSellersViewHolder) holder).showMoreSellersCount(offers.size());
        }
    }

    private boolean hasMultipleOffers() {
        return offers.size() > 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Collapsed with five offers, the count is 4 and position 3 becomes the more-sellers row.
        // With exactly three offers the count stays 3 and no such row appears.
        return position == getItemCount() - 1 && getItemCount() > MAX_DEFAULT_OFFERS && !showAll ?
                ITEMTYPE_MORE_SELLERS : ITEMTYPE_SELLER;
    }

    @Override
    public int getItemCount() {
        if (!showAll) {
            // The extra row replaces every hidden offer; with four offers, the fourth is shown
            // only after expanding.
            return offers.size() > MAX_DEFAULT_OFFERS ? MAX_DEFAULT_OFFERS + 1 : offers.size();
        } else {
            return offers.size();
        }
    }

    @Override
    public void onSellerSelected(Offer offer, int position) {
        boolean selected = listener.onSelectOffer(offer, offer.getSku(), position);
        if (selected) {
            selectedPosition = position;
        }

        // Every row is rebound, even when the pick is rejected, so each row redraws against the
        // current selectedPosition.
        notifyDataSetChanged();
    }

    @Override
    public void onSellerNameClicked(Offer offer) {
        listener.onPurchase(offer);
    }

    @Override
    public void onMoreSellersClicked() {

        // para mostrar todas as ofertas na tela
        showAll = !showAll;

        notifyDataSetChanged();
    }

    public interface OfferAdapterListener {
        boolean onSelectOffer(Offer offer, Long skuId, int position);

        void onPurchase(Offer offer);
    }
}
