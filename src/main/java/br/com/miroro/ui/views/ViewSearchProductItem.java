/*
 * Shows one product from a search list as a card. The constructor injects AppStorage, pads the
 * frame, inflates item_search_product into itself and binds the annotated view fields. bind stores
 * the product and runs a fixed sequence of update steps: title, image, prices, color count, stamp,
 * favorite, rating and credit-card promotion. Most steps set visibility in both directions, so
 * binding another product overwrites what the previous one showed. A click on the inner card is
 * passed to the OnCardClickListener together with the product from the latest bind.
 */
package br.com.miroro.ui.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import br.com.miroro.WalmartApp;
import br.com.miroro.app.R;
import br.com.miroro.data.navigation.product.Product;
import br.com.miroro.ui.search.ProductCardView.OnCardClickListener;
import br.com.miroro.ui.wishlist.FavoriteImageView;
import br.com.miroro.ui.wishlist.FavoriteMessageView;
import br.com.miroro.ui.wishlist.FavoritePresenter;
import br.com.miroro.ui.wishlist.FavoriteRequest;
import br.com.miroro.util.AppStorage;
import br.com.miroro.util.AppUtils;
import br.com.miroro.util.FormValidator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.Locale;

import javax.inject.Inject;

public class ViewSearchProductItem extends FrameLayout implements View.OnClickListener {

    @BindView(R.id.txtTitle)
    TextView mTitle;
    @BindView(R.id.imgFavorite)
    FavoriteImageView mFavorite;
    @BindView(R.id.imgStampPromo)
    ImageView mStampPromo;
    @BindView(R.id.txtStampColorsVariations)
    TextView mStampColorsVariations;
    @BindView(R.id.imgProduct)
    ProgressImageView mImageProduct;
    @BindView(R.id.txtFrom)
    TextView mFrom;
    @BindView(R.id.txtValue)
    TextView mValue;
    @BindView(R.id.txtInstallments)
    TextView mInstallments;
    @BindView(R.id.txtOutOfStock)
    TextView mOutOfStock;
    @BindView(R.id.txtPriceCurrency)
    TextView mTxtPriceCurrency;
    @BindView(R.id.txtRatingTotal)
    TextView mRatingTotalTextView;
    @BindView(R.id.ratingBar)
    RatingBar mRatingBar;
    @BindView(R.id.txtDiscountInfo)
    TextView mDiscountInformation;
    @BindView(R.id.tvStampCreditCardPromotion)
    TextView mTvStampCreditCardPromotion;
    @BindView(R.id.imgStampInstallment)
    ImageView mImgStampInstallment;

    private OnCardClickListener cardClickListener;

    private Product product;
    /**
     * View.inflate with a non-null root attaches the layout and returns that root, so this field
     * holds this view itself.
     */
    final View cardView;

    /**
     * Filled by the inject call in the constructor and read on every bind by
     * updateCreditCardPromotion; it stays null when no app instance exists.
     */
    @Inject
    AppStorage promotionSettings;

    private Context context;

    public ViewSearchProductItem(Context context) {
        super(context);

        this.context = context;

        if (WalmartApp.getInstance() != null) {
            WalmartApp.getInstance().getAppComponent().inject(this);
        }

        // Padding goes on this outer frame, around the inflated card.
        applyPadding();

        cardView = inflate(context, R.layout.item_search_product, this);
        // ButterKnife.bind uses ViewSearchProductItem_ViewBinding to fill the @BindView fields. It
        // must follow the inflate, because every field is a required view.
        ButterKnife.bind(this);
    }

    public void setCardClickListener(OnCardClickListener clickListener) {
        this.cardClickListener = clickListener;

        // cardView is this view, so this call reaches the overridden setOnClickListener below and
        // the listener is placed on the frmCard child.
        cardView.setOnClickListener(this);
    }

    private void applyPadding() {
        final int innerPadding = getResources().getDimensionPixelSize(R.dimen.hub_internal_padding);
        final int innerPaddingSide = getResources().getDimensionPixelSize(R.dimen.hub_internal_padding_side);

        setPadding(innerPaddingSide, innerPadding, innerPaddingSide, innerPadding);
    }

    public void bind(final FavoritePresenter presenter,
                     final Product product,
                     FavoriteMessageView favoriteMessageView,
                     String pageType) {

        // The product is stored first because updateRating, updateCreditCardPromotion and onClick
        // read the field rather than the argument.
        this.product = product;

        mTitle.setText(product.getTitle());
        loadImage(buildImageUrl(product));
        setValues(product);
        updateColorVariations(product);
        updateStampImage(product);
        bindFavorite(presenter, product, favoriteMessageView, pageType);
        updateRating(product);
        updateCreditCardPromotion();
    }

    private void updateRating(Product product) {
        if(mRatingBar != null) {
            // The rating value is set even when the bar is hidden. For example, a rating of 4.5
            // with a total of 0 still hides both views.
            mRatingBar.setRating((float) this.product.getRatingValue());

            if(product.getRatingValue() > 0 && product.getRatingTotal() > 0) {
                mRatingBar.setVisibility(View.VISIBLE);
                mRatingTotalTextView.setVisibility(View.VISIBLE);
                // The count is printed with a trailing space, so 12 becomes "12 ".
                mRatingTotalTextView.setText(String.format(Locale.getDefault(), "%d ", this.product.getRatingTotal()));
            } else {
                // INVISIBLE keeps the space of the rating row, so cards stay the same height
                // whether or not they are rated.
                mRatingBar.setVisibility(View.INVISIBLE);
                mRatingTotalTextView.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void updateCreditCardPromotion() {

        // The image stamp needs a price, stock, the installment campaign switched on, a positive
        // minimum value below the sell price, and a non-empty description and image URL. With a
        // minimum of 100, a sell price of 150 shows the image, but a price of exactly 100 does
        // not, because the comparison is strict.
        if (product.getPrice() != null && product.getHasAvailability()
                && promotionSettings.isShowInstallmentCampaign()
                && promotionSettings.getInstallmentCampaignMinValue() > 0
                && promotionSettings.getInstallmentCampaignMinValue() < product.getPrice().getSellPrice()
                && promotionSettings.getInstallmentCampaignDesc().length() > 0
                && promotionSettings.getInstallmentCampaignImageUrl().length() > 0) {

            // Show a promotion in an image
            mTvStampCreditCardPromotion.setVisibility(GONE);

            mImgStampInstallment.setVisibility(VISIBLE);
            Glide
                    .with(mImgStampInstallment.getContext())
                    .load(promotionSettings.getInstallmentCampaignImageUrl())
                    .into(mImgStampInstallment);

        } else {

            // The text stamp also requires the installment campaign to be off. When that campaign
            // is on but this product fails its conditions, neither stamp is shown.
            mImgStampInstallment.setVisibility(GONE);

            if (product.getPrice() != null
                    && product.getPrice().hasPromotionInstallments()
                    && promotionSettings.isShowMasterCampaign()
                    && !promotionSettings.isShowInstallmentCampaign()) {
                mTvStampCreditCardPromotion.setVisibility(VISIBLE);

                // The installment text and the brand text get separate absolute text sizes.
                // TextUtils.concat keeps both spans when it joins them with a space.
                SpannableString installmentFormattedString = new SpannableString(String.format(context.getString(R.string.mastercard_installments), product.getPrice().getPromotionInstallments()));
                installmentFormattedString.setSpan(
                        new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.mastercard_promotion_installments_size)),
                        0,
                        String.format(context.getString(R.string.mastercard_installments), product.getPrice().getPromotionInstallments()).length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                SpannableString mastercardString = new SpannableString(context.getString(R.string.mastercard_brand));
                mastercardString.setSpan(
                        new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.mastercard_promotion_size)),
                        0,
                        context.getString(R.string.mastercard_brand).length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                mTvStampCreditCardPromotion.setText(TextUtils.concat(installmentFormattedString, " ", mastercardString));

            } else {
                mTvStampCreditCardPromotion.setVisibility(GONE);
            }
        }
    }

    /**
     * The two parts are joined as they are, with no separator added between them.
     */
    protected String buildImageUrl(Product product) {
        return product.getBaseImgUrl() + product.getImageId();
    }

    private void loadImage(String imageUrl) {
        mImageProduct.loadImageWithPlaceholder(imageUrl, R.drawable.img_no_product_image);
    }

    private void setValues(Product product) {

        Resources resources = getResources();
        if (product.getHasAvailability()) {
            updateFromPrice(product, resources);
            updateInstallments(product, resources);

            mValue.setVisibility(VISIBLE);
            mTxtPriceCurrency.setVisibility(VISIBLE);
            // The price is formatted with the default locale, and the last three characters are
            // then shrunk to 60% size. For a text of length 8, characters 5 to 7 (zero-based) are
            // scaled.
            mValue.setText(String.format(Locale.getDefault(), "%s", FormValidator.formatCurrency(product.getPrice().getSellPrice())));
            AppUtils.applyRelativeSize(mValue,
                    mValue.length() - 3,
                    mValue.length(),
                    0.6f);

            mOutOfStock.setVisibility(GONE);
        } else {
            mValue.setVisibility(GONE);
            mTxtPriceCurrency.setVisibility(GONE);
            mFrom.setVisibility(GONE);
            mInstallments.setVisibility(GONE);
            mOutOfStock.setVisibility(VISIBLE);
        }

        // The suggestion price is applied only in debug builds and only for available products. In
        // every other case the discount note is hidden.
        if (product.getSuggestion() != null && product.getHasAvailability() && WalmartApp.isDebugBuild()) {
            if (product.getSuggestion().isBankSlip()) {
                mDiscountInformation.setVisibility(VISIBLE);
                // This overwrites the installment text that updateInstallments just set, but only
                // when there is more than one installment.
                if (product.getPrice().getInstallment() > 1) {
                    mInstallments.setText(Html.fromHtml(String.format(
                            mInstallments.getContext().getString(R.string.product_details_seller_price),
                            FormValidator.formatCurrency(product.getPrice().getSellPrice()),
                            product.getPrice().getInstallment())));
                }
                // The discounted price replaces the sell price shown above it.
                mValue.setText(String.format(Locale.getDefault(), "%s", FormValidator.formatCurrency(product.getSuggestion().getPrice().getDiscountedPrice())));
            } else {
                mDiscountInformation.setVisibility(GONE);
            }
        } else {
            mDiscountInformation.setVisibility(GONE);
        }
    }

    private void updateFromPrice(Product product, Resources resources) {
        // Products with SKU options or more offers show "starting from". The strike-through flag
        // is cleared because an earlier bind may have set it.
        if (product.getHasSkuOptions() || product.getHasMoreOffers()) {
            mFrom.setVisibility(VISIBLE);
            mFrom.setPaintFlags(mFrom.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            mFrom.setText(resources.getString(R.string.starting_from));
        } else if ((product.getPrice().getListPrice() > product.getPrice().getSellPrice())
                && (product.getPrice().getSellPrice() > 0)) {
            mFrom.setVisibility(VISIBLE);
            mFrom.setPaintFlags(mFrom.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            mFrom.setText(String.format("%s %s",
                    resources.getString(R.string.brl_currency),
                    FormValidator.formatCurrency(product.getPrice().getListPrice())));
        } else {
            mFrom.setVisibility(GONE);
        }
    }

    private void updateInstallments(Product product, Resources resources) {
        String paymentPromptText = resources.getString(R.string.prompt_payment);
        if (product.getPrice().getInstallment() > 1) {

            // Locale.US keeps the installment count in ASCII digits. The installment value is
            // trimmed before the currency prefix is added.
            String installmentDescription = String.format(Locale.US,"%dx %s ", product.getPrice().getInstallment(), resources.getString(R.string.finance_month_value));
            String installmentValueDescription =  String.format(Locale.US, "%s %s ", resources.getString(R.string.brl_currency), FormValidator.formatCurrency(product.getPrice().getInstallmentValue()).trim());
            String colorOfferDescription = String.format(Locale.US, "%s", resources.getString(R.string.no_interest));

            StringBuilder str = new StringBuilder(installmentDescription);
            // str1Size and str2Size mark the start and end of the installment-value part. Only
            // that span is colored, not the count or the interest-free suffix.
            int str1Size = str.length();
            str.append(installmentValueDescription);
            int str2Size = str.length();
            str.append(colorOfferDescription);
            mInstallments.setText(str.toString());

            int colorCard = resources.getColor(R.color.find_card_colors_price);
            AppUtils.applyColor(mInstallments, colorCard, str1Size, str2Size);

        } else {
            // With zero or one installment, the plain payment prompt is shown instead.
            mInstallments.setText(paymentPromptText);
        }
        mInstallments.setVisibility(VISIBLE);
    }

    private void updateColorVariations(Product product) {
        // A count of 0 or 1 hides the color badge.
        if (product.getTotalColors() > 1) {
            mStampColorsVariations.setText(String.valueOf(product.getTotalColors()));
            mStampColorsVariations.setVisibility(VISIBLE);
        } else {
            mStampColorsVariations.setVisibility(GONE);
        }
    }

    private void updateStampImage(Product product) {
        if (product.hasStampImage()) {
            // The stamp URL goes through ensureHttps before Glide loads it.
            String stampImageUrl = AppUtils.ensureHttps(product.getStampImage());
            mStampPromo.setVisibility(VISIBLE);
            Glide.with(getContext()).load(stampImageUrl).into(mStampPromo);
        } else {
            mStampPromo.setVisibility(GONE);
        }
    }

    public void bindFavorite(final FavoritePresenter presenter,
                             final Product product,
                             FavoriteMessageView favoriteMessageHub,
                             String pageType) {
        // Set the presenter
        mFavorite.setPresenter(presenter);
        // Create the fav request
        FavoriteRequest favRequest = new FavoriteRequest(
                product.getFavoriteRequestSku() > 0 ? product.getFavoriteRequestSku() : product.getSkuId(),
                product.getSellerId(),
                product.getProductId(),
                (product.getHasSkuOptions() && product.getFavoriteRequestSku() > 0) ? product.getFavoriteRequestSku() : product.getSkuId(),
                product.getFavoriteRequestSku(),
                product.getFavoriteRequestSku(),
                product.isWishlist(),
                product.getHasSkuOptions(),
                mFavorite);
        // And bind it
        mFavorite.setClickAction(favRequest, favoriteMessageHub);
        // Update infos
        mFavorite.refreshFavoriteState(favRequest);
    }

    /**
     * Click listeners go on the frmCard child instead of this frame, so padding around the card
     * does not react to taps.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        findViewById(R.id.frmCard).setOnClickListener(listener);
    }

    @Override
    public void onClick(View v) {
        // Before the first bind, product is null and is passed to the listener as null.
        if (cardClickListener != null) {
            cardClickListener.onCardClick(this.product);
        }
    }
}
