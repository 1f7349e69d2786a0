/*
 * A card that shows one favorited product and relays the user's actions on it. bind stores the
 * product and fills the image, added date, name, selection box and rating. It then switches
 * between two groups: the in-stock details, whose prices, instalments and seller are set by
 * bindPrices, and the out-of-stock group with its notify-me button or advised message. ButterKnife
 * fills the views in the constructor, and each click handler forwards the stored product's data to
 * the FavoriteCardListener set with setCardListener, skipping the call when none is set. The
 * handlers read the product field, so bind must run before the card is clicked.
 */
package br.com.miroro.ui.wishlist;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import br.com.miroro.WalmartApp;
import br.com.miroro.app.R;
import br.com.miroro.data.wishlist.WishList;
import br.com.miroro.util.AppUtils;
import br.com.miroro.util.FormValidator;
import br.com.miroro.ui.views.ProgressImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.text.DateFormat;

public class FavoriteProductCard extends FrameLayout {

    /**
     * Optional: every handler checks it for null, and onNotifyMeClicked and onProductSelected
     * still update the product when it is absent.
     */
    FavoriteCardListener listener;
    /**
     * Set by bind and then changed by the card itself: adviseMe by the notify-me click and the
     * selected flag by the check box.
     */
    WishList.FavoriteProduct product;

    @BindView(R.id.favorite_card_check)
    CheckBox mSelectCheckBox;

    @BindView(R.id.favorite_card_image)
    ProgressImageView mProductImage;

    @BindView(R.id.favorite_card_added)
    TextView mAddedText;

    @BindView(R.id.favorite_card_name)
    TextView mProductNameText;

    @BindView(R.id.favorite_card_decreased_title)
    TextView mDecreasedTitleText;

    @BindView(R.id.favorite_card_decreased_value)
    TextView mDecreasedValueText;

    @BindView(R.id.favorite_card_price_container)
    View mPriceContainer;

    @BindView(R.id.favorite_card_price)
    TextView mPriceText;

    @BindView(R.id.favorite_card_installments)
    TextView mInstallmentsText;

    @BindView(R.id.favorite_card_seller)
    TextView mSellerText;

    @BindView(R.id.favorite_card_add_cart_button)
    View mAddCartButton;

    @BindView(R.id.favorite_card_out_of_stock)
    TextView mOutOfStockText;

    @BindView(R.id.favorite_card_out_of_stock_button)
    View mOutOfStockButton;

    @BindView(R.id.favorite_card_seller_options)
    TextView mSellerOptionsText;

    @BindView(R.id.favorite_card_i_know_what_you_want)
    View mYouWillBeAdvised;

    @BindView(R.id.favorite_card_notify_me_check)
    View mNotifyMeCheck;

    @BindView(R.id.rating_bar)
    RatingBar mRatingBar;

    @BindView(R.id.txtRatingTotal)
    TextView mRatingTotalTextView;

    @BindView(R.id.txtFavoriteDiscountInformation)
    TextView mFavoriteDiscountInformation;

    public FavoriteProductCard(Context context) {
        this(context, null);
    }

    public FavoriteProductCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sets full width, content height and left, right and bottom margins from
        // favorite_card_margins, with no top margin, before the layout is inflated into the card.
        applyLayoutParams();
        LayoutInflater.from(context).inflate(R.layout.view_favorite_product_card, this, true);
        // Fills the @BindView fields and wires the @OnClick methods; all of them are null until
        // this returns.
        ButterKnife.bind(this);
    }

    private void applyLayoutParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        int cardMargins = getResources().getDimensionPixelSize(R.dimen.favorite_card_margins);
        params.leftMargin = cardMargins;
        params.rightMargin = cardMargins;
        params.bottomMargin = cardMargins;
        setLayoutParams(params);
    }

    public void bind(String baseUrl, WishList.FavoriteProduct product, DateFormat dateFormat) {
        this.product = product;
        Resources res = getResources();
        loadImage(product.getImageUrl(baseUrl));
        // The added date is formatted with the caller's DateFormat and inserted into the
        // favorite_card_add string.
        mAddedText.setText(res.getString(R.string.favorite_card_add, dateFormat.format(product.getAddedDate())));
        mProductNameText.setText(product.getName());

        mSelectCheckBox.setChecked(this.product.isSelected());
        // Reset on every bind because only bindPrices can make it visible, and bindPrices is
        // skipped for out-of-stock products.
        mFavoriteDiscountInformation.setVisibility(GONE);

        if (product.isOutOfStock()) {
            // The whole out-of-stock group is shown first and then narrowed. With adviseMe set,
            // the text and button are hidden and only the advised message stays; otherwise the
            // text and button stay and the message is hidden.
            setOutOfStockViewsVisibility(View.VISIBLE);
            setDetailsViewsVisibility(View.GONE);
            if (product.adviseMe) {
                mOutOfStockText.setVisibility(GONE);
                mOutOfStockButton.setVisibility(GONE);
                mYouWillBeAdvised.setVisibility(VISIBLE);
            } else {
                mOutOfStockButton.setVisibility(VISIBLE);
                mYouWillBeAdvised.setVisibility(GONE);
            }
        } else {
            // Shows every detail view, including the decreased-price texts and the seller options;
            // bindPrices then hides those that don't apply to this product.
            setDetailsViewsVisibility(View.VISIBLE);
            setOutOfStockViewsVisibility(View.GONE);

            bindPrices(product, res);
        }

        // Runs for both stock states.
        updateRating();
    }

    void bindPrices(WishList.FavoriteProduct product, Resources res) {
        // Decreased Price
        if (product.isDecreasedPrice()) {
            // When the price has dropped, the old price shown is product.skuPrice formatted as
            // currency, placed inside favorite_card_old_price.
            setViewsVisibility(View.VISIBLE, mDecreasedTitleText, mDecreasedValueText);
            mDecreasedValueText.setText(res.getString(R.string.favorite_card_old_price,
                    FormValidator.formatCurrency(product.skuPrice).trim()));
        } else {
            setViewsVisibility(View.GONE, mDecreasedTitleText, mDecreasedValueText);
        }

        // Current Price
        mPriceText.setText(FormValidator.formatCurrency(product.getDiscountPrice()).trim());
        // Applies factor 0.5f over the last three characters of the price text, from length - 3 to
        // length; for a 9-character text that covers positions 6 to 9.
        AppUtils.applyRelativeSize(mPriceText, mPriceText.length() - 3, mPriceText.length(), 0.5f);

        // Instalments
        mInstallmentsText.setText(res.getString(R.string.favorite_card_instalments_no_rate,
                product.getInstalments(),
                FormValidator.formatCurrency(product.getInstalmentValue())));
        // The span starts at the digit count of the instalment number plus 5. Its length is the
        // formatted instalment value plus the 4-character prefix string. Example: 12 instalments
        // and an 8-character formatted value give start 2 + 5 = 7 and end 7 + 12 = 19.
        int startInstallmentSpan = String.valueOf(product.getInstalments()).length() + 5;
        int endInstallmentSpan = ("R$  " + FormValidator.formatCurrency(product.getInstalmentValue())).length();
        AppUtils.applyColor(mInstallmentsText, res.getColor(R.color.wishlist_installment_value_color), startInstallmentSpan, startInstallmentSpan + endInstallmentSpan);

        // Only the first seller option is checked. When its suggestion is a bank slip and
        // isDebugBuild returns true, the discount notice is shown. The instalment text is then
        // replaced with product_details_seller_price filled with the discount price and instalment
        // count, and the price text with the suggestion's discounted price, replacing the texts
        // the spans above were applied to. Any other suggestion hides the notice; with no seller
        // options it stays hidden from bind.
        if(product.sellerOptions != null && product.sellerOptions.length > 0){
            if(product.sellerOptions[0].suggestion != null) {
                if (product.sellerOptions[0].suggestion.isBankSlip() && WalmartApp.isDebugBuild() ){
                    mFavoriteDiscountInformation.setVisibility(VISIBLE);
                    mInstallmentsText.setText(Html.fromHtml(String.format(mInstallmentsText.getContext().getString(R.string.product_details_seller_price), product.getDiscountPrice(), product.getInstalments())));
                    mPriceText.setText(FormValidator.formatCurrency(
                            product.sellerOptions[0].suggestion.getPrice().getDiscountedPrice()));
                }else{
                    mFavoriteDiscountInformation.setVisibility(GONE);
                }
            }else{
                mFavoriteDiscountInformation.setVisibility(GONE);
            }
        }

        // Seller
        String seller = product.getSellerName();
        mSellerText.setText(res.getString(R.string.checkout_payment_delivery_seller_name, seller));
        // Colours the last seller.length() characters, so the span covers the name only if the
        // formatted string ends with it. Example: a 20-character text and a 4-character name
        // colour positions 16 to 20.
        AppUtils.applyColor(mSellerText, res.getColor(R.color.blue_actionbar_color), mSellerText.length() - seller.length(), mSellerText.length());

        // Other seller options
        if (product.sellerOptions != null && product.sellerOptions.length > 1) {
            // The first option isn't counted, e.g. 3 seller options produce the text for 2. With
            // one option or none, the line is hidden.
            int optionsCount = product.sellerOptions.length - 1;
            mSellerOptionsText.setText(res.getString(R.string.favorite_card_seller_options, optionsCount));
            mSellerOptionsText.setVisibility(View.VISIBLE);
        } else {
            mSellerOptionsText.setVisibility(View.GONE);
        }
    }

    /**
     * Every view of the in-stock layout, toggled as one group by bind.
     */
    private void setDetailsViewsVisibility(int visibility) {
        setViewsVisibility(visibility,
                mDecreasedTitleText, mDecreasedValueText, mPriceContainer,
                mInstallmentsText, mSellerText, mAddCartButton, mSellerOptionsText);
    }

    private void setOutOfStockViewsVisibility(int visibility) {
        setViewsVisibility(visibility, mOutOfStockText, mOutOfStockButton, mYouWillBeAdvised);
    }

    /**
     * A varargs helper that applies the same visibility to every view given.
     */
    private void setViewsVisibility(int visibility, View... views) {
        for (View v : views) {
            v.setVisibility(visibility);
        }
    }

    private void loadImage(String url) {
        mProductImage.loadImage(url);
    }

    @OnClick(R.id.favorite_card_name)
    public void onProductNameClicked() {
        if (listener != null) {
            listener.onProductClicked(product.productId);
        }
    }

    @OnClick(R.id.favorite_card_seller)
    public void onSellerClicked() {
        if (listener != null) {
            listener.onSellerSelected(product.getSellerName(), product.getSellerId());
        }
    }

    @OnClick(R.id.favorite_card_add_cart_button)
    public void onAddToCartClicked() {
        if (listener != null) {
            listener.onAddToCart(product);
        }
    }

    @OnClick(R.id.favorite_card_out_of_stock_button)
    public void onNotifyMeClicked() {
        // The fade runs on its own after it starts. adviseMe is set at once, so a later bind goes
        // straight to the advised message.
        fadeOutOutOfStock();
        product.adviseMe = true;
        if (listener != null) {
            listener.onNotifyMe(product.skuId, product.sellerId);
        }
    }

    private void fadeOutOutOfStock() {
        // One animation instance is started on both the text and the button. When it ends, both
        // are hidden, the advised message fades in and mNotifyMeCheck pulses.
        final Animation fadeOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.notify_me_fade_out);
        fadeOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setViewsVisibility(View.GONE, mOutOfStockText, mOutOfStockButton);
                showAdvisedMessage();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        mOutOfStockText.startAnimation(fadeOutAnim);
        mOutOfStockButton.startAnimation(fadeOutAnim);
    }

    private void showAdvisedMessage() {
        mYouWillBeAdvised.setVisibility(View.VISIBLE);
        mYouWillBeAdvised.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.notify_me_fade_in));
        mNotifyMeCheck.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.notify_me_check_pulse));
    }

    @OnClick(R.id.favorite_card_seller_options)
    public void onSellerOptionsClicked() {
        if (listener != null) {
            listener.onSellerOptionsClicked2(product.productId);
        }
    }

    @OnClick(R.id.favorite_card_check)
    public void onProductSelected(CheckBox checkBox) {
        // The product's flag is updated before the listener hears of it, so a later bind restores
        // the box from the model.
        product.setIsSelected(checkBox.isChecked());
        if (listener != null) {
            listener.onSelectionChanged(product.productId,product.skuId,product.getSellerId(),checkBox.isChecked());
        }
    }

    private void updateRating() {
        // A missing rating bar or null ratings leave both rating views as they were. Otherwise
        // both show only when the total and the value are positive, e.g. value 4.5 with total 12
        // shows 4.5 stars and the text 12, while total 0 hides both.
        if (mRatingBar != null && product.getRatings() != null) {
            if (product.getRatings().getTotal() > 0 && product.getRatings().getValue() > 0.0) {
                mRatingBar.setVisibility(View.VISIBLE);
                mRatingTotalTextView.setVisibility(View.VISIBLE);
                mRatingBar.setRating((float) product.getRatings().getValue());
                mRatingTotalTextView.setText(String.valueOf(product.getRatings().getTotal()));
            } else {
                mRatingBar.setVisibility(View.GONE);
                mRatingTotalTextView.setVisibility(View.GONE);
            }
        }
    }

    public void setCardListener(FavoriteCardListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks the card raises. Their ids come from the bound product, and onSelectionChanged
     * also carries the new checked state.
     */
    public interface FavoriteCardListener {

        void onProductClicked(long productId);

        void onSelectionChanged(long productId, long sku, String sellerId, boolean selected);

        void onNotifyMe(long skuId, String sellerId);

        void onAddToCart(WishList.FavoriteProduct product);

        void onSellerSelected(String sellerName, String sellerId);

        void onSellerOptionsClicked2(long productId);

    }
}
