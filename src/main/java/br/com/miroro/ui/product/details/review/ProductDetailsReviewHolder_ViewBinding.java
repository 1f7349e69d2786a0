/*
 * Connects ProductDetailsReviewHolder's view fields to the views of a row layout and releases them
 * again. The constructor, reached through ButterKnife.bind in the holder's constructor, looks up
 * every view by id and writes it into the holder's public field; unbind reverses this by nulling
 * each field and dropping the target. A binding can be unbound once.
 */
package br.com.miroro.ui.product.details.review;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.miroro.app.R;
import br.com.miroro.ui.views.ProgressImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ProductDetailsReviewHolder_ViewBinding implements Unbinder {
	private ProductDetailsReviewHolder target;

	public ProductDetailsReviewHolder_ViewBinding(ProductDetailsReviewHolder target, View source) {
		this.target = target;

		// findRequiredViewAsType throws IllegalStateException naming the field when the id is
		// missing from the layout or the view has the wrong type, so a layout mismatch fails at
		// binding rather than later.
		target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'mTxtTitle'", TextView.class);
		target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'mRatingBar'", RatingBar.class);
		target.mTxtDtReview = Utils.findRequiredViewAsType(source, R.id.txtDtReview, "field 'mTxtDtReview'", TextView.class);
		target.mTxtContent = Utils.findRequiredViewAsType(source, R.id.txtContent, "field 'mTxtContent'", TextView.class);
		target.mTxtContentFull = Utils.findRequiredViewAsType(source, R.id.txtContentFull, "field 'mTxtContentFull'", TextView.class);
		target.mLylShowLess = Utils.findRequiredViewAsType(source, R.id.lylShowLess, "field 'mLylShowLess'", LinearLayout.class);
		target.mLylShowMore = Utils.findRequiredViewAsType(source, R.id.lylShowMore, "field 'mLylShowMore'", LinearLayout.class);
		target.mImgShowMore = Utils.findRequiredViewAsType(source, R.id.imgShowMore, "field 'mImgShowMore'", ImageView.class);
		// This field is declared as a plain View, so no type check is needed.
		target.mViewReviesLineEnd = Utils.findRequiredView(source, R.id.viewReviewLineEnd, "field 'mViewReviesLineEnd'");
		target.mLylExternalReview = Utils.findRequiredViewAsType(source, R.id.lylExternalReview, "field 'mLylExternalReview'", RelativeLayout.class);
		target.mImgLogoIcon = Utils.findRequiredViewAsType(source, R.id.imgLogoIcon, "field 'mImgLogoIcon'", ProgressImageView.class);
		target.mTxtReviewFrom = Utils.findRequiredViewAsType(source, R.id.txtReviewFrom, "field 'mTxtReviewFrom'", TextView.class);
		target.mBtnLike = Utils.findRequiredViewAsType(source, R.id.btnLike, "field 'mBtnLike'", CheckBox.class);
		target.mBtnUnlike = Utils.findRequiredViewAsType(source, R.id.btnUnlike, "field 'mBtnUnlike'", CheckBox.class);
		target.mUserLikeReview = Utils.findRequiredViewAsType(source, R.id.userLikeReview, "field 'mUserLikeReview'", RelativeLayout.class);
	}

	@Override
	public void unbind() {
		ProductDetailsReviewHolder target = this.target;
		// A second unbind finds target already null and throws IllegalStateException.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Nulling each field drops the holder's references to the row's views.
		target.mTxtTitle = null;
		target.mRatingBar = null;
		target.mTxtDtReview = null;
		target.mTxtContent = null;
		target.mTxtContentFull = null;
		target.mLylShowLess = null;
		target.mLylShowMore = null;
		target.mImgShowMore = null;
		target.mViewReviesLineEnd = null;
		target.mLylExternalReview = null;
		target.mImgLogoIcon = null;
		target.mTxtReviewFrom = null;
		target.mBtnLike = null;
		target.mBtnUnlike = null;
		target.mUserLikeReview = null;
	}
}
