/*
 * Connects a FavoriteProductCard to the views of its inflated layout. The constructor finds each
 * required view by id and stores it in the matching card field. For six of these views it
 * registers a debouncing click listener that calls the card's handler. It keeps references to
 * those six views so that unbind can detach their listeners. unbind clears the card's fields and
 * listeners once and rejects a second call.
 */
package br.com.miroro.ui.wishlist;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RatingBar;
import android.widget.TextView;

import br.com.miroro.app.R;
import br.com.miroro.ui.views.ProgressImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FavoriteProductCard_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; its null state is what marks the bindings as cleared.
   */
  private FavoriteProductCard target;

  /**
   * Clickable views kept only so that unbind can remove the listeners registered on them.
   */
  private View checkView;
  private View sellerView;
  private View nameView;
  private View addCartView;
  private View outOfStockView;
  private View sellerOptionsView;

  public FavoriteProductCard_ViewBinding(final FavoriteProductCard target, View source) {
    this.target = target;

    View view;

    // A required lookup: an id missing from the layout makes it fail, and the text names the field
    // and method for that error message.
    view  = Utils.findRequiredView(source, R.id.favorite_card_check, "field 'mSelectCheckBox' and method 'onProductSelected'");
    target.mSelectCheckBox = Utils.castView(view, R.id.favorite_card_check, "field 'mSelectCheckBox'", CheckBox.class);
    checkView = view;
    // A click that arrives before the debouncing listener's posted re-enable has run is ignored.
    // The clicked view is cast to CheckBox and passed to onProductSelected, which reads its new
    // checked state.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onProductSelected(Utils.castParam(source, "doClick", 0, "onProductSelected", 0, CheckBox.class));
      }
    });

    // Views with no click handler are found and cast in a single call.
    target.mProductImage = Utils.findRequiredViewAsType(source, R.id.favorite_card_image, "field 'mProductImage'", ProgressImageView.class);
    target.mAddedText = Utils.findRequiredViewAsType(source, R.id.favorite_card_added, "field 'mAddedText'", TextView.class);

    view  = Utils.findRequiredView(source, R.id.favorite_card_name, "field 'mProductNameText' and method 'onProductNameClicked'");
    target.mProductNameText = Utils.castView(view, R.id.favorite_card_name, "field 'mProductNameText'", TextView.class);
    nameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onProductNameClicked();
      }
    });

    target.mDecreasedTitleText = Utils.findRequiredViewAsType(source, R.id.favorite_card_decreased_title, "field 'mDecreasedTitleText'", TextView.class);
    target.mDecreasedValueText = Utils.findRequiredViewAsType(source, R.id.favorite_card_decreased_value, "field 'mDecreasedValueText'", TextView.class);
    target.mPriceContainer = Utils.findRequiredView(source, R.id.favorite_card_price_container, "field 'mPriceContainer'");
    target.mPriceText = Utils.findRequiredViewAsType(source, R.id.favorite_card_price, "field 'mPriceText'", TextView.class);
    target.mInstallmentsText = Utils.findRequiredViewAsType(source, R.id.favorite_card_installments, "field 'mInstallmentsText'", TextView.class);

    view  = Utils.findRequiredView(source, R.id.favorite_card_seller, "field 'mSellerText' and method 'onSellerClicked'");
    target.mSellerText = Utils.castView(view, R.id.favorite_card_seller, "field 'mSellerText'", TextView.class);
    sellerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onSellerClicked();
      }
    });

    view  = Utils.findRequiredView(source, R.id.favorite_card_add_cart_button, "field 'mAddCartButton' and method 'onAddToCartClicked'");
    // The add-to-cart and out-of-stock buttons are plain View fields, so no cast is needed.
    target.mAddCartButton = view;
    addCartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onAddToCartClicked();
      }
    });

    target.mOutOfStockText = Utils.findRequiredViewAsType(source, R.id.favorite_card_out_of_stock, "field 'mOutOfStockText'", TextView.class);

    view  = Utils.findRequiredView(source, R.id.favorite_card_out_of_stock_button, "field 'mOutOfStockButton' and method 'onNotifyMeClicked'");
    target.mOutOfStockButton = view;
    outOfStockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onNotifyMeClicked();
      }
    });

    view  = Utils.findRequiredView(source, R.id.favorite_card_seller_options, "field 'mSellerOptionsText' and method 'onSellerOptionsClicked'");
    target.mSellerOptionsText = Utils.castView(view, R.id.favorite_card_seller_options, "field 'mSellerOptionsText'", TextView.class);
    sellerOptionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onSellerOptionsClicked();
      }
    });

    target.mYouWillBeAdvised = Utils.findRequiredView(source, R.id.favorite_card_i_know_what_you_want, "field 'mYouWillBeAdvised'");
    target.mNotifyMeCheck = Utils.findRequiredView(source, R.id.favorite_card_notify_me_check, "field 'mNotifyMeCheck'");
    target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'mRatingBar'", RatingBar.class);
    target.mRatingTotalTextView = Utils.findRequiredViewAsType(source, R.id.txtRatingTotal, "field 'mRatingTotalTextView'", TextView.class);
    target.mFavoriteDiscountInformation = Utils.findRequiredViewAsType(source, R.id.txtFavoriteDiscountInformation, "field 'mFavoriteDiscountInformation'", TextView.class);
  }

  @Override
  public void unbind() {
    FavoriteProductCard target = this.target;
    // Throws when the bindings were already cleared, so a second unbind fails at once rather than
    // reaching the null listener fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so that a repeated call reaches the check above.
    this.target = null;

    // After these lines, every view field of the card is null.
    target.mSelectCheckBox = null;
    target.mProductImage = null;
    target.mAddedText = null;
    target.mProductNameText = null;
    target.mDecreasedTitleText = null;
    target.mDecreasedValueText = null;
    target.mPriceContainer = null;
    target.mPriceText = null;
    target.mInstallmentsText = null;
    target.mSellerText = null;
    target.mAddCartButton = null;
    target.mOutOfStockText = null;
    target.mOutOfStockButton = null;
    target.mSellerOptionsText = null;
    target.mYouWillBeAdvised = null;
    target.mNotifyMeCheck = null;
    target.mRatingBar = null;
    target.mRatingTotalTextView = null;
    target.mFavoriteDiscountInformation = null;

    // Each stored clickable view loses its listener, so it no longer calls into the card, and then
    // its reference is dropped.
    checkView.setOnClickListener(null);
    checkView = null;
    nameView.setOnClickListener(null);
    nameView = null;
    sellerView.setOnClickListener(null);
    sellerView = null;
    addCartView.setOnClickListener(null);
    addCartView = null;
    outOfStockView.setOnClickListener(null);
    outOfStockView = null;
    sellerOptionsView.setOnClickListener(null);
    sellerOptionsView = null;
  }
}
