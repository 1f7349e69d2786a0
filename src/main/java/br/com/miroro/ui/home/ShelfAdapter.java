/*
 * Supplies the pages of a shelf to a pager, one inflated product card per ShelfItem.
 * instantiateItem inflates a card, and a ProductViewHolder looks up its views, picks which
 * promotion stamp to show, and binds price, image, stamps, favorite button and rating.
 * bindItemView does the same for a view the caller provides. The adapter registers on the EventBus
 * when built, takes sticky favorite-state events, updates the matching item and calls
 * notifyDataSetChanged. The owner must call unregister(), since the bus keeps the adapter
 * registered until then.
 */
package br.com.miroro.ui.home;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import br.com.miroro.WalmartApp;
import br.com.miroro.app.R;
import br.com.miroro.data.navigation.home.ShelfItem;
import br.com.miroro.model.Sample;
import br.com.miroro.ui.views.ProgressImageView;
import br.com.miroro.ui.wishlist.FavoriteImageView;
import br.com.miroro.ui.wishlist.FavoriteMessageView;
import br.com.miroro.ui.wishlist.FavoritePresenter;
import br.com.miroro.ui.wishlist.FavoriteRequest;
import br.com.miroro.util.AppStorage;
import br.com.miroro.util.AppUtils;
import br.com.miroro.util.FormValidator;
import br.com.miroro.util.ImageUrls;

import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;
import java.util.Locale;

/**
 * Home adapter for view pager
 */
public class ShelfAdapter extends PagerAdapter {

    /**
     * Set by injection in the constructor, before registration uses it.
     */
    EventBus eventBus;

    /**
     * Read in findViews for the installment and card campaign settings.
     */
    AppStorage settings;

    private Context context;
    /**
     * Holds the constructor's title argument, which is reported as the showcase id on product
     * clicks.
     */
    private String showcaseId;
    private List<ShelfItem> items;
    private OnProductClickListener listener;
    private FavoriteMessageView favoriteCallback;
    private FavoritePresenter wishlistManager;

    public ShelfAdapter(Context context, FavoritePresenter wishlistManager, String title, List<ShelfItem> items,
                        OnProductClickListener onProductClickListener, FavoriteMessageView callback) {
        this.context = context;
        this.showcaseId = title;
        this.items = items;
        this.listener = onProductClickListener;
        this.favoriteCallback = callback;
        this.wishlistManager = wishlistManager;
        if(WalmartApp.getInstance() != null) {
            WalmartApp.getInstance().getAppComponent().inject(this);
        }
        // Registration has to follow injection, because only injection sets eventBus. Since the
        // handler is sticky, EventBus delivers the latest stored Sample right away; items is
        // assigned above, so that delivery can already search it.
        eventBus.register(this);
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // The pager hands back the View returned by instantiateItem. When indexOf finds no match,
        // POSITION_NONE makes the pager drop and recreate that page on the next
        // notifyDataSetChanged, so it is bound again.
        int index = items.indexOf(object);
        if (index == -1)
            return POSITION_NONE;
        else
            return index;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the inflated view itself, so an identity check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View item = LayoutInflater.from(context).inflate(R.layout.item_home_product, container, false);
        ProductViewHolder viewHolder = new ProductViewHolder(item, items.get(position));
        viewHolder.findViews();
        viewHolder.bindData();

        container.addView(item, 0);

        return item;
    }

    /**
     * Binds an item view created outside the pager, such as HomeFragment's padding view.
     */
    public void bindItemView(View view, int position, ShelfItem shelfItem) {
        // A new holder is made on each call, so nothing carries over between binds, and the view
        // is not added to any container here.
        ProductViewHolder viewHolder = new ProductViewHolder(view, shelfItem);
        viewHolder.findViews();
        viewHolder.bindData();
    }

    @Subscribe(sticky = true)
    public void onReceiveFavoriteStateChangedEvent(Sample event) {
        for (ShelfItem item : items) {
            if (item.getProductId() == event.startTime) {
                item.setFavoriteCurrentState(event.count);
                if (event.count == 2) {
                    item.setWishlist(true);
                    item.setFavoriteRequestSku(event.endTime);
                } else if (event.count == 1) {
                    item.setWishlist(false);
                    item.setFavoriteRequestSku(0);
                }
                break;
            }
        }
        // The pager is refreshed even when no item matched.
        this.refresh();
    }

    public void unregister() {
        // Skips when eventBus was never injected.
        if (eventBus != null) {
            eventBus.unregister(this);
        }
    }


    /**
     * Binds one card. findViews must run before bindData, because bindData writes to the views it
     * looks up.
     */
    class ProductViewHolder {

        private ShelfItem item;
        private View itemView;

        private TextView titleView;
        private TextView discountPriceView;
        private TextView originalPriceView;
        private TextView installmentsView;
        private ProgressImageView productImageView;
        private ImageView stampImageView;
        private TextView stampColorsView;
        private TextView ratingCountView;
        private RatingBar ratingBar;
        private TextView creditCardPromoView;
        private ImageView installmentStampView;
        private TextView paymentTypeView;
        private FavoriteImageView favoriteImageView;

        public ProductViewHolder(View itemView, ShelfItem item) {
            this.itemView = itemView;
            this.item = item;
        }

        public void findViews() {
            titleView = (TextView) itemView.findViewById(R.id.txt_product_title);
            productImageView = (ProgressImageView) itemView.findViewById(R.id.img_product);
            stampImageView = (ImageView) itemView.findViewById(R.id.img_stamp);
            stampColorsView = (TextView) itemView.findViewById(R.id.img_stamp_colors);
            originalPriceView = (TextView) itemView.findViewById(R.id.txt_original_price);
            discountPriceView = (TextView) itemView.findViewById(R.id.txt_discount_price);
            installmentsView = (TextView) itemView.findViewById(R.id.txt_installments);
            favoriteImageView = (FavoriteImageView)itemView.findViewById(R.id.favorite_image);
            ratingCountView = (TextView)itemView.findViewById(R.id.txtRatingTotal);
            ratingBar = (RatingBar)itemView.findViewById(R.id.ratingBar);
            paymentTypeView = (TextView)itemView.findViewById(R.id.txtPaymentType);
            creditCardPromoView = (TextView) itemView.findViewById(R.id.tv_stamp_credit_card_promotion);
            installmentStampView = (ImageView) itemView.findViewById(R.id.img_stamp_installment);

            // The installment campaign stamp is chosen when the price exists, the campaign is on,
            // its minimum is above 0 and strictly below the sell price, and both the description
            // and the image URL are non-empty. For example, a minimum of 100 shows the stamp for a
            // sell price of 150 but not for 100.
            if (item.getPrice() != null &&
                    settings.isShowInstallmentCampaign() &&
                    settings.getInstallmentCampaignMinValue() > 0 &&
                    settings.getInstallmentCampaignMinValue() < item.getPrice().getSellPrice() &&
                    settings.getInstallmentCampaignDesc().length() > 0 &&
                    settings.getInstallmentCampaignImageUrl().length() > 0) {

                creditCardPromoView.setVisibility(View.GONE);

                installmentStampView.setVisibility(View.VISIBLE);
                Glide.with(installmentStampView.getContext())
                        .load(settings.getInstallmentCampaignImageUrl())
                        .into(installmentStampView);

            } else {
                installmentStampView.setVisibility(View.GONE);
                // Otherwise the card promotion text appears only for items with promotion
                // installments, while the card campaign is on and the installment campaign is off.
                if (item.hasPromotionInstallments() &&
                        settings.isShowMasterCampaign() &&
                        !settings.isShowInstallmentCampaign()) {

                    creditCardPromoView.setVisibility(View.VISIBLE);
                    // The installment line and the brand name get separate absolute text sizes
                    // from dimension resources and are then joined with a space.
                    SpannableString spannableString = new SpannableString(String.format(
                            context.getString(R.string.mastercard_installments),
                            item.getPromotionInstallments()));

                    spannableString.setSpan(new AbsoluteSizeSpan(context.getResources().
                            getDimensionPixelSize(R.dimen.mastercard_promotion_installments_size)),
                            0,
                            String.format(
                                    context.getString(R.string.mastercard_installments),
                                    item.getPromotionInstallments()).length(),
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                    SpannableString spannableStringMaster = new SpannableString(context
                            .getString(R.string.mastercard_brand));

                    spannableStringMaster.setSpan(new AbsoluteSizeSpan(context.getResources().
                            getDimensionPixelSize(R.dimen.mastercard_promotion_size)),
                            0, context.getString(R.string.mastercard_brand).length(),
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                    creditCardPromoView.setText(TextUtils.concat(spannableString, " ", spannableStringMaster));

                } else {
                    creditCardPromoView.setVisibility(View.GONE);
                }
            }
        }

        public void bindData() {
            itemView.setTag(item.getProductId());

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onProductClick(showcaseId, item.getProductId());
                }
            });

            titleView.setText(this.item.getTitle());

            originalPriceView.setVisibility(View.VISIBLE);
            // Strike-through is cleared first so that a view bound again does not keep it from an
            // earlier item; only the list-price branch below sets it.
            originalPriceView.setPaintFlags(originalPriceView.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG));

            if (item.getPriceVariations()) {
                originalPriceView.setText(R.string.new_home_starts);
            } else {
                if (item.getPrice() != null && item.getPrice().getListPrice() > 0) {
                    // This adds strike-through to the existing paint flags.
                    originalPriceView.setPaintFlags(originalPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    originalPriceView.setText(String.format(originalPriceView.getContext().getString(R.string.new_home_price_format),
                            "R$",
                            item.getPrice().getListPrice()));
                } else {
                    originalPriceView.setText(R.string.new_home_start_text);
                }
            }

            // This layout is used only when the item's suggestion is a bank slip and the app
            // reports a debug build. It shows the discounted price, the payment type label and an
            // HTML installments line.
            if (item.getSuggestion() != null && item.getSuggestion().isBankSlip() && WalmartApp.isDebugBuild()) {
                (discountPriceView).setText(String.format(discountPriceView.getContext().getString(R.string.new_home_dicount_format),
                        "", FormValidator.formatCurrency(item.getSuggestion().getPrice().getDiscountedPrice())));
                (paymentTypeView).setText(R.string.in_bank_slip);
                (paymentTypeView).setVisibility(View.VISIBLE);
                installmentsView.setText(Html.fromHtml(String.format(installmentsView.getContext()
                                        .getString(R.string.product_details_seller_price),
                        item.getPrice().getSellPrice(),
                        item.getInstalment())));
            } else {
                (discountPriceView).setText(String.format(discountPriceView.getContext().getString(R.string.new_home_dicount_format),
                        "", FormValidator.formatCurrency(item.getPrice() != null ? item.getPrice().getSellPrice() : 0)));
                (paymentTypeView).setVisibility(View.GONE);
                // In this branch the sell price shows as 0 when there is no price, and the payment
                // type is hidden.
                installmentsView.setText(String.format(installmentsView.getContext().getString(R.string.new_home_instalments_format),
                        item.getInstalment(),
                        "R$",
                        FormValidator.formatCurrency(item.getInstalmentValue())));

                // The colored span starts at the installment count's digit length plus 5 and
                // covers "R$ " plus the formatted value. For example, 10 installments and a
                // five-character value give 7 and 8, so characters 7 to 15 are colored. These
                // offsets depend on the layout of the format resource, so a change to one needs a
                // change to the other.
                int instalmentsStart = String.valueOf(item.getInstalment()).length() + 5;
                int instalmentsLength = String.valueOf("R$" + " "
                        + FormValidator.formatCurrency(item.getInstalmentValue())).length();

                AppUtils.applyColor(installmentsView,
                        itemView.getResources().getColor(R.color.find_card_colors_price),
                        instalmentsStart,
                        instalmentsStart + instalmentsLength);
            }

            // The last three characters of the price text are passed with a 0.6 relative size.
            AppUtils.applyRelativeSize(discountPriceView, discountPriceView.length() - 3, discountPriceView.length(), 0.6f);
            // The image URL is the base URL, then the image id, then "-350-350".
            productImageView.loadImageWithPlaceholder(ImageUrls.imageIdsUrl.concat(item.getImageId()) + "-350-350", R.drawable.img_no_product_image);

            if (!TextUtils.isEmpty(item.getStampImage())) {
                stampImageView.setVisibility(View.VISIBLE);
                Glide.with(stampImageView.getContext()).load(AppUtils.ensureHttps(item.getStampImage())).into(stampImageView);
            } else {
                stampImageView.setVisibility(View.GONE);
            }

            // The color count appears only when there is more than one color.
            if (item.getTotalColors() > 1) {
                stampColorsView.setText(String.valueOf(item.getTotalColors()));
                stampColorsView.setVisibility(View.VISIBLE);
            } else {
                stampColorsView.setVisibility(View.GONE);
            }

            this.favoriteImageView.setPresenter(wishlistManager);
            // The first argument uses favoriteRequestSku when it is above 0, else skuId; the
            // fourth does so only for items with sku options. For example, skuId 5, request sku 9
            // and no options give 9 and 5.
            FavoriteRequest request = new FavoriteRequest(
                    item.getFavoriteRequestSku() > 0 ? item.getFavoriteRequestSku() : item.getSkuId(),
                    item.getSellerId(),
                    item.getProductId(),
                    item.getHasSkuOptions() && item.getFavoriteRequestSku() > 0 ? item.getFavoriteRequestSku() : item.getSkuId(),
                    item.getFavoriteRequestSku(),
                    item.getFavoriteRequestSku(),
                    item.getWishlist(),
                    item.getHasSkuOptions(),
                    this.favoriteImageView
            );
            this.favoriteImageView.setClickAction(request, favoriteCallback);
            this.favoriteImageView.refreshFavoriteState(request);

            bindRating(item);
        }

        private void bindRating(ShelfItem item) {
            // The rating views may be missing from the layout, and an item without a rating leaves
            // them as inflated.
            if(ratingBar == null || item.getRating() == null) {
                return;
            }

            // Both total and value must be above 0; otherwise the views become INVISIBLE and keep
            // their space in the card.
            if(item.getRating().getTotal() > 0 &&
                    item.getRating().getValue() > 0) {
                ratingBar.setVisibility(View.VISIBLE);
                ratingBar.setRating((float)item.getRating().getValue());
                ratingCountView.setVisibility(View.VISIBLE);
                ratingCountView.setText(String.format(Locale.getDefault(),"%d ", item.getRating().getTotal()));
            } else {
                ratingCountView.setVisibility(View.INVISIBLE);
                ratingBar.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Receives the adapter's title as showcaseId, together with the clicked product's id.
     */
    public interface OnProductClickListener {
        void onProductClick(String showcaseId, long productId);
    }

}
