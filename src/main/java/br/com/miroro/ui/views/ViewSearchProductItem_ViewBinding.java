/*
 * Connects ViewSearchProductItem's @BindView fields to views in an inflated hierarchy for
 * ButterKnife. The constructor looks up each id under source and assigns the cast view to the
 * matching field of target. unbind clears every one of those fields and forgets the target, so
 * later access to the fields sees null.
 */
package br.com.miroro.ui.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import br.com.miroro.app.R;
import br.com.miroro.ui.wishlist.FavoriteImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ViewSearchProductItem_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value means the bindings were already
   * released.
   */
  private ViewSearchProductItem target;

  public ViewSearchProductItem_ViewBinding(ViewSearchProductItem target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has a different type. The
    // quoted field name is used in its error message.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'mTitle'", TextView.class);
    target.mFavorite = Utils.findRequiredViewAsType(source, R.id.imgFavorite, "field 'mFavorite'", FavoriteImageView.class);
    target.mStampPromo = Utils.findRequiredViewAsType(source, R.id.imgStampPromo, "field 'mStampPromo'", ImageView.class);
    target.mStampColorsVariations = Utils.findRequiredViewAsType(source, R.id.txtStampColorsVariations, "field 'mStampColorsVariations'", TextView.class);
    target.mImageProduct = Utils.findRequiredViewAsType(source, R.id.imgProduct, "field 'mImageProduct'", ProgressImageView.class);
    target.mFrom = Utils.findRequiredViewAsType(source, R.id.txtFrom, "field 'mFrom'", TextView.class);
    target.mValue = Utils.findRequiredViewAsType(source, R.id.txtValue, "field 'mValue'", TextView.class);
    target.mInstallments = Utils.findRequiredViewAsType(source, R.id.txtInstallments, "field 'mInstallments'", TextView.class);
    target.mOutOfStock = Utils.findRequiredViewAsType(source, R.id.txtOutOfStock, "field 'mOutOfStock'", TextView.class);
    target.mTxtPriceCurrency = Utils.findRequiredViewAsType(source, R.id.txtPriceCurrency, "field 'mTxtPriceCurrency'", TextView.class);
    target.mRatingTotalTextView = Utils.findRequiredViewAsType(source, R.id.txtRatingTotal, "field 'mRatingTotalTextView'", TextView.class);
    target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'mRatingBar'", RatingBar.class);
    target.mDiscountInformation = Utils.findRequiredViewAsType(source, R.id.txtDiscountInfo, "field 'mDiscountInformation'", TextView.class);
    target.mTvStampCreditCardPromotion = Utils.findRequiredViewAsType(source, R.id.tvStampCreditCardPromotion, "field 'mTvStampCreditCardPromotion'", TextView.class);
    target.mImgStampInstallment = Utils.findRequiredViewAsType(source, R.id.imgStampInstallment, "field 'mImgStampInstallment'", ImageView.class);
  }

  @Override
  public void unbind() {
    ViewSearchProductItem target = this.target;
    // A second unbind throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so any later call hits the check above.
    this.target = null;

    target.mTitle = null;
    target.mFavorite = null;
    target.mStampPromo = null;
    target.mStampColorsVariations = null;
    target.mImageProduct = null;
    target.mFrom = null;
    target.mValue = null;
    target.mInstallments = null;
    target.mOutOfStock = null;
    target.mTxtPriceCurrency = null;
    target.mRatingTotalTextView = null;
    target.mRatingBar = null;
    target.mDiscountInformation = null;
    target.mTvStampCreditCardPromotion = null;
    target.mImgStampInstallment = null;
  }
}
