/*
 * Binds one Review to a row of the product details review list. bind fills in the title, date,
 * rating, optional external-source block and text, decides after layout whether the text needs a
 * show-more toggle, and sets up the like and unlike buttons only when canVote is true. The two
 * toggle listeners swap between the clamped and full text views. A vote click records isVoted and
 * isRelevance on the Review before passing it to the ReviewVoteListener.
 */
package br.com.miroro.ui.product.details.review;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.miroro.app.R;
import br.com.miroro.data.navigation.product.Review;
import br.com.miroro.ui.product.review.ProductReviewHolder;
import br.com.miroro.ui.views.ProgressImageView;
import br.com.miroro.util.LocaleFormatter;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.DateFormat;
import java.util.Date;

public class ProductDetailsReviewHolder extends RecyclerView.ViewHolder {
	@BindView(R.id.txtTitle) public TextView mTxtTitle;
	@BindView(R.id.ratingBar) public RatingBar mRatingBar;
	@BindView(R.id.txtDtReview) public TextView mTxtDtReview;
	@BindView(R.id.txtContent) public TextView mTxtContent;
	@BindView(R.id.txtContentFull) public TextView mTxtContentFull;
	@BindView(R.id.lylShowLess) public LinearLayout mLylShowLess;
	@BindView(R.id.lylShowMore) public LinearLayout mLylShowMore;
	@BindView(R.id.imgShowMore) public ImageView mImgShowMore;
	@BindView(R.id.viewReviewLineEnd) public View mViewReviesLineEnd;
	@BindView(R.id.lylExternalReview) public RelativeLayout mLylExternalReview;
	@BindView(R.id.imgLogoIcon) public ProgressImageView mImgLogoIcon;
	@BindView(R.id.txtReviewFrom) public TextView mTxtReviewFrom;
	@BindView(R.id.btnLike) public CheckBox mBtnLike;
	@BindView(R.id.btnUnlike) public CheckBox mBtnUnlike;
	@BindView(R.id.userLikeReview) public RelativeLayout mUserLikeReview;

	private boolean canVote;
	private ProductReviewHolder.ReviewVoteListener reviewListener;

	public ProductDetailsReviewHolder(View itemView, ProductReviewHolder.ReviewVoteListener reviewListener, boolean canVote) {
		super(itemView);
		// Must run before bind, since bind reads every @BindView field.
		ButterKnife.bind(this, this.itemView);
		this.canVote = canVote;
		this.reviewListener = reviewListener;
	}

	public void bind(final Review review, boolean showLineEnd) {
		if (review.getTitle() != null) {
			mTxtTitle.setText(review.getTitle());
			mTxtTitle.setVisibility(View.VISIBLE);
		} else {
			mTxtTitle.setText(null);
			mTxtTitle.setVisibility(View.GONE);
		}
		if (showLineEnd) {
			mViewReviesLineEnd.setVisibility(View.VISIBLE);
		} else {
			mViewReviesLineEnd.setVisibility(View.GONE);
		}
		// configura o review externo se houver
		if (review.getLogoImageUrl() != null && review.getSyndicationName() != null) {
			// Both the logo URL and the syndication name are required; if either is missing, the
			// whole external block is hidden.
			mImgLogoIcon.loadImageWithPlaceholder(review.getLogoImageUrl(), R.drawable.img_no_product_image);
			mTxtReviewFrom.setText(review.getSyndicationName());
			mLylExternalReview.setVisibility(View.VISIBLE);
		} else {
			mLylExternalReview.setVisibility(View.GONE);
		}
		// The line limit is a string resource parsed as an integer, so a non-numeric value throws
		// NumberFormatException here.
		final Integer maxLines = Integer.valueOf(itemView.getResources().getString(R.string.product_review_max_line_text));

		mLylShowMore.setOnClickListener(showMoreListener);
		mLylShowLess.setOnClickListener(showLessListener);
		// Every bind starts collapsed, with show-less hidden and the clamped text shown, which
		// also resets a recycled holder that was left expanded.
		mLylShowLess.setVisibility(View.GONE);
		mTxtContent.setVisibility(View.VISIBLE);
		mTxtContent.setText(review.getText());
		mTxtContentFull.setText(review.getText());
		// Posted so it runs after layout, when the full view's line count is known; show-more
		// appears only if that count exceeds the limit (5 lines against a limit of 3, for
		// example), and then the full view is hidden.
		mTxtContent.post(new Runnable() {
			@Override
			public void run() {
				if (mTxtContentFull.getLineCount() > maxLines) {
					mLylShowMore.setVisibility(View.VISIBLE);
				} else {
					mLylShowMore.setVisibility(View.GONE);
				}
				mTxtContentFull.setVisibility(View.GONE);
			}
		});
		// The review date is taken as epoch milliseconds.
		mTxtDtReview.setText(formatDate(review.getReviewDate()));
		mRatingBar.setRating(review.getRating());

		// configura o user like
		if (canVote) {
			mUserLikeReview.setVisibility(View.VISIBLE);
			// Like shows voteRelevant and unlike shows voteCount minus voteRelevant; for example,
			// 10 votes with 7 relevant display 7 and 3.
			mBtnLike.setText(String.format(mBtnLike.getContext().getString(R.string.like_text), review.getVoteRelevant()));
			mBtnUnlike.setText(String.format(mBtnUnlike.getContext().getString(R.string.unlike_text), (review.getVoteCount() - review.getVoteRelevant())));
			// A cast vote disables both buttons and dims the one not chosen to 0.3 alpha, so the
			// choice cannot be changed from this row.
			if (review.isVoted) {
				mBtnLike.setEnabled(false);
				mBtnUnlike.setEnabled(false);
				if (review.isRelevance) {
					mBtnLike.setAlpha(1f);
					mBtnUnlike.setAlpha(0.3f);
					mBtnLike.setChecked(true);
					mBtnUnlike.setChecked(false);
				} else {
					mBtnLike.setAlpha(0.3f);
					mBtnUnlike.setAlpha(1f);
					mBtnLike.setChecked(false);
					mBtnUnlike.setChecked(true);
				}
			} else {
				// Unvoted rows get both buttons reset to unchecked, enabled and fully opaque,
				// because a recycled holder may carry a previous row's state.
				mBtnLike.setChecked(false);
				mBtnUnlike.setChecked(false);
				mBtnLike.setEnabled(true);
				mBtnUnlike.setEnabled(true);
				mBtnLike.setAlpha(1f);
				mBtnUnlike.setAlpha(1f);
				mBtnLike.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (reviewListener != null) {
							// Set before the listener call, because a voteReview like the
							// presenter's reads isRelevance to decide whether voteRelevant is
							// raised.
							review.isVoted = true;
							review.isRelevance = true;
							reviewListener.voteReview(review);
						}
					}
				});
				mBtnUnlike.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (reviewListener != null) {
							review.isVoted = true;
							review.isRelevance = false;
							reviewListener.voteReview(review);
						}
					}
				});
			}
		} else {
			mUserLikeReview.setVisibility(View.GONE);
		}
	}

	/**
	 * Field initializers run before the constructor body, so both listeners exist by the time bind
	 * attaches them.
	 */
	private View.OnClickListener showMoreListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mLylShowMore.setVisibility(View.GONE);
			mLylShowLess.setVisibility(View.VISIBLE);
			mTxtContent.setVisibility(View.GONE);
			mTxtContentFull.setVisibility(View.VISIBLE);
		}
	};

	private View.OnClickListener showLessListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mLylShowMore.setVisibility(View.VISIBLE);
			mLylShowLess.setVisibility(View.GONE);
			mTxtContent.setVisibility(View.VISIBLE);
			mTxtContentFull.setVisibility(View.GONE);
		}
	};

	public String formatDate(long timeStamp) {
		final DateFormat dateFormat = LocaleFormatter.getInstance().getDateFormat();
		return dateFormat.format(new Date(timeStamp));
	}
}
