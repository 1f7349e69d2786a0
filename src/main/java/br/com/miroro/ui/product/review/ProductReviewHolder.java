/*
 * Binds one review to a list row. bindReview fills the title, author, body, date and stars, plus
 * an optional external-source badge. It also sets up expanding and collapsing the body and, when
 * liking is enabled, shows vote counts and like and unlike buttons. The body goes into two text
 * views, a short one and a full one; a check posted after layout counts the full one's lines to
 * decide whether the show-more control appears, and the two click listeners swap which body view
 * is shown. A vote click marks the Review object itself and hands it to the ReviewVoteListener
 * given to the constructor.
 */
package br.com.miroro.ui.product.review;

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
import br.com.miroro.ui.views.ProgressImageView;
import br.com.miroro.util.LocaleFormatter;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Date;

public class ProductReviewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.txtTitle)
    public TextView mTxtTitle;
    @BindView(R.id.ratingBar)
    public RatingBar mRatingBar;
    @BindView(R.id.txtName)
    public TextView mTxtName;
    @BindView(R.id.txtDtReview)
    public TextView mTxtDtReview;
    @BindView(R.id.txtContent)
    public TextView mTxtContent;
    @BindView(R.id.txtContentFull)
    public TextView mTxtContentFull;
    @BindView(R.id.lylShowLess)
    public LinearLayout mLylShowLess;
    @BindView(R.id.lylShowMore)
    public LinearLayout mLylShowMore;
    @BindView(R.id.imgShowMore)
    public ImageView mImgShowMore;
    @BindView(R.id.lylExternalReview)
    public RelativeLayout mLylExternalReview;
    @BindView(R.id.imgLogoIcon)
    public ProgressImageView mImgLogoIcon;
    @BindView(R.id.txtReviewFrom)
    public TextView mTxtReviewFrom;
    @BindView(R.id.btnLike)
    public CheckBox mBtnLike;
    @BindView(R.id.btnUnlike)
    public CheckBox mBtnUnlike;
    @BindView(R.id.userLikeReview)
    public RelativeLayout mUserLikeReview;

    /**
     * Receives vote clicks. It may be null, in which case the vote buttons do nothing.
     */
    private ReviewVoteListener voteListener;

    /**
     * Fixed for the holder's lifetime; when false, the whole like/unlike block is hidden on every
     * bind.
     */
    private boolean userLikeEnabled;

    public ProductReviewHolder(View itemView
            ,ReviewVoteListener voteListener
            ,boolean userLikeEnabled) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.userLikeEnabled = userLikeEnabled;
        this.voteListener = voteListener;
    }

    public void bindReview(final Review review) {
        String title = review.getTitle();

        //Fill title
        if (title != null) {
            // The title text is cleared when the view is hidden, so a recycled row cannot keep an
            // earlier review's title.
            mTxtTitle.setText(title);
            mTxtTitle.setVisibility(View.VISIBLE);
        } else {
            mTxtTitle.setText(null);
            mTxtTitle.setVisibility(View.GONE);
        }

        //Fill Name
        if(review.getClient() != null) {
            // Same pattern as the title: no client object hides the name and clears its text.
            mTxtName.setText(review.getClient().getName());
            mTxtName.setVisibility(View.VISIBLE);
        } else {
            mTxtName.setText(null);
            mTxtName.setVisibility(View.GONE);
        }

        //Fill body
        mTxtContent.setText(review.getText());
        // Both views get the same text; they differ only in how many lines the layout lets each
        // show.
        mTxtContentFull.setText(review.getText());

        //Fill logo and review source
        if( (review.getLogoImageUrl() != null) &&
            (review.getSyndicationName() != null) ) {
            // The badge needs both a logo URL and a source name. If either is null, the whole
            // block is hidden.
            mImgLogoIcon.loadImageWithPlaceholder(review.getLogoImageUrl()
                                                 ,R.drawable.img_no_product_image);
            mTxtReviewFrom.setText(review.getSyndicationName());
            mLylExternalReview.setVisibility(View.VISIBLE);
        }else{
            mLylExternalReview.setVisibility(View.GONE);
        }
        // The line limit is parsed from a string resource on every bind; a value that is not a
        // number throws NumberFormatException here.
        final Integer maxLineCount = Integer.valueOf(
                itemView.getResources().getString(R.string.product_review_max_line_text));

        //Expand and collapse controls
        mLylShowMore.setOnClickListener(expandListener);
        mLylShowLess.setOnClickListener(collapseListener);
        // Every bind starts collapsed, because a recycled row may have been left expanded.
        mLylShowLess.setVisibility(View.GONE);
        mTxtContent.setVisibility(View.VISIBLE);

        //Show the expand control only when the full text exceeds the line limit
        mTxtContent.post(new Runnable() {
            @Override
            public void run() {

                // Example: with a limit of 3, a body that wraps to 5 lines shows the expand
                // control, while one of exactly 3 lines does not.
                if (mTxtContentFull.getLineCount() > maxLineCount) {
                    mLylShowMore.setVisibility(View.VISIBLE);
                } else {
                    mLylShowMore.setVisibility(View.GONE);
                }
                mTxtContentFull.setVisibility(View.GONE);
            }
        });


        // fill date
        mTxtDtReview.setText(formatDate(review.getReviewDate()));

        //Fill Rating
        mRatingBar.setRating(review.getRating());

        // like or unlike
        if(userLikeEnabled) {
            mUserLikeReview.setVisibility(View.VISIBLE);
            // The like label shows voteRelevant and the unlike label shows the rest of the votes.
            // For example, 10 votes with 7 relevant read 7 and 3.
            mBtnLike.setText(String.format(mBtnLike.getContext().getString(R.string.like_text), review.getVoteRelevant()));
            mBtnUnlike.setText(String.format(mBtnUnlike.getContext().getString
                    (R.string.unlike_text), review.getVoteCount() - review.getVoteRelevant()));

            // An existing vote locks both buttons, checks the chosen one at full opacity and dims
            // the other to 0.3. The buttons keep any click listeners set by an earlier bind, but
            // they are disabled.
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
                // No vote yet: the checked, enabled and alpha states are all reset, because a
                // recycled row may still show another review's vote.
                mBtnLike.setChecked(false);
                mBtnUnlike.setChecked(false);
                mBtnLike.setEnabled(true);
                mBtnUnlike.setEnabled(true);
                mBtnLike.setAlpha(1f);
                mBtnUnlike.setAlpha(1f);

                mBtnLike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (voteListener != null) {
                            // The flags are set on the shared Review before the listener runs, so
                            // the listener, and any later bind of the same object, sees the vote.
                            // With no listener, the review is left unchanged.
                            review.isVoted = true;
                            review.isRelevance = true;
                            voteListener.voteReview(review);
                        }
                    }
                });

                mBtnUnlike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (voteListener != null) {
                            review.isVoted = true;
                            review.isRelevance = false;
                            voteListener.voteReview(review);
                        }
                    }
                });

            }
        }else{
            mUserLikeReview.setVisibility(View.GONE);
        }
    }

    /**
     * Expanded state: the full body and show-less are visible, and the short body and show-more
     * are hidden. Both listeners are fields, so each bind reuses the same instances.
     */
    private View.OnClickListener expandListener = new View.OnClickListener() {
                                                      @Override
                                                      public void onClick(View v) {
                                                          mLylShowMore.setVisibility(View.GONE);
                                                          mLylShowLess.setVisibility(View.VISIBLE);
                                                          mTxtContent.setVisibility(View.GONE);
                                                          mTxtContentFull.setVisibility(View.VISIBLE);
                                                      }
                                                  };

    /**
     * Show-more becomes visible unconditionally here. Show-less is reachable only after expanding,
     * and expanding required show-more to be visible in the first place.
     */
    private View.OnClickListener collapseListener = new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            mLylShowMore.setVisibility(View.VISIBLE);
                                                            mLylShowLess.setVisibility(View.GONE);
                                                            mTxtContent.setVisibility(View.VISIBLE);
                                                            mTxtContentFull.setVisibility(View.GONE);
                                                        }
                                                    };
    /**
     * Uses the shared format from LocaleFormatter, so the text follows its locale; the timestamp
     * is milliseconds since the epoch.
     */
    public String formatDate(long timestamp) {
        java.text.DateFormat sdf = LocaleFormatter.getInstance().getDateFormat();
        return sdf.format(new Date(timestamp));
    }

    /**
     * The review passed to voteReview already has isVoted set, and isRelevance tells whether it
     * was a like (true) or an unlike (false).
     */
    public interface ReviewVoteListener {
        void voteReview(Review review);
    }
}
