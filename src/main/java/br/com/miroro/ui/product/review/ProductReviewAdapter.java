/*
 * Backs a RecyclerView of product reviews with an optional rating header at position 0 and an
 * optional footer row in the last position, present while a page loads or after an error.
 * Positions come from showHeader, the footer flags and the reviews list, so getItemCount,
 * getItemViewType and onBindViewHolder must use the same offsets. Pages are appended with
 * addReviews, the footer is toggled with showFooterLoading or hideFooter, and vote state is
 * patched in place with updateReview or removeVote, each sending the matching change notification.
 */
package br.com.miroro.ui.product.review;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.miroro.app.R;
import br.com.miroro.data.navigation.product.Review;

import java.util.ArrayList;
import java.util.List;

public class ProductReviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int REVIEW_HEADER = 1;
    private static final int REVIEW = 2;
    private static final int REVIEW_FOOTER = 3;

    boolean showHeader;
    private boolean showVoteButton;

    /**
     * The footer row exists while either flag is true.
     */
    boolean footerLoading;
    boolean footerError;

    List<Review> reviews;

    private String ratingTotal;
    private float ratingValue;

    private View.OnClickListener footerClickListener;
    private ProductReviewHolder.ReviewVoteListener voteListener;

    public ProductReviewAdapter(boolean showHeader, ProductReviewHolder.ReviewVoteListener voteListener, boolean showVoteButton) {
        this.showHeader = showHeader;

        this.reviews = new ArrayList<>();
        this.showVoteButton = showVoteButton;
        this.voteListener = voteListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        switch (viewType) {

            case REVIEW_HEADER:
                View viewHeader = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_review_header, parent, false);
                viewHolder = new HeaderViewHolder(viewHeader);
                break;
            case REVIEW_FOOTER:
                View viewFooter = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_review_footer, parent, false);
                viewHolder = new FooterViewHolder(viewFooter);
                break;
            case REVIEW:
            default:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_review, parent, false);
                viewHolder = new ProductReviewHolder(view, voteListener, showVoteButton);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Review rows map back to the list by subtracting the header, e.g. position 3 with a
        // header binds reviews.get(2).
        if (viewHolder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) viewHolder).showRating(ratingTotal, ratingValue);
        } else if (viewHolder instanceof FooterViewHolder) {
            ((FooterViewHolder) viewHolder).showState(footerLoading, footerClickListener);
        } else {
            ((ProductReviewHolder) viewHolder).bindReview(reviews.get(position - getHeaderCount()));
        }
    }

    @Override
    public int getItemViewType(int position) {
        int itemType;
        // The header takes position 0 and the footer takes the last index, e.g. a header, 4
        // reviews and a footer give 6 items with the footer at 5.
        if (position == 0 && showHeader) {
            itemType = REVIEW_HEADER;
        } else if (position == getItemCount() - 1 && (footerLoading || footerError)) {
            itemType = REVIEW_FOOTER;
        } else {
            itemType = REVIEW;
        }
        return itemType;
    }

    int getHeaderCount() {
        return showHeader ? 1 : 0;
    }

    public void setRatingSummary(String ratingTotal, float ratingValue) {
        this.ratingTotal = ratingTotal;
        this.ratingValue = ratingValue;
    }

    @Override
    public int getItemCount() {
        int footerCount = footerLoading || footerError ? 1 : 0;
        return getHeaderCount() + footerCount + reviews.size();
    }

    public void showFooterLoading() {
        setFooterState(true, false);
    }

    void setFooterState(boolean loading, boolean retry) {
        // A footer that already existed is updated in place; otherwise a new one is announced at
        // the new last index.
        boolean wasShowingFooter = footerLoading || footerError;
        footerLoading = loading;
        footerError = retry;

        if (wasShowingFooter) {
            notifyItemChanged(getItemCount() - 1);
        } else {
            notifyItemInserted(getItemCount() - 1);
        }
    }

    public void hideFooter() {
        if (footerLoading || footerError) {
            footerError = footerLoading = false;
            // The flags are already cleared, so getItemCount has dropped by one and equals the old
            // footer index: 6 items with the footer at 5 become 5, and position 5 is reported
            // removed.
            notifyItemRemoved(getItemCount());
        }
    }

    public void addReviews(List<Review> reviews) {
        boolean firstPage = this.reviews.size() == 0;
        this.reviews.addAll(reviews);

        if (firstPage) {
            notifyDataSetChanged();
        } else {
            // Later pages go after the existing reviews and before any footer; with a header, 10
            // existing and 5 new, the range starts at 1 + 15 - 5 = 11 with count 5.
            notifyItemRangeInserted(getHeaderCount() + this.reviews.size() - reviews.size(), reviews.size());
        }
    }

    /**
     * Copies vote fields from the given review onto the list entry with the same id; only the
     * first match changes, and no match does nothing.
     */
    public void updateReview(Review review) {
        for (Review reviewItem : reviews) {
            if (reviewItem.getReviewId().equals(review.getReviewId())) {
                reviewItem.isVoted = review.isVoted;
                reviewItem.isRelevance = review.isRelevance;
                reviewItem.setVoteCount(review.getVoteCount());
                reviewItem.setVoteRelevant(review.getVoteRelevant());
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Counts drop only if the review was marked voted, and the relevant count only if that vote
     * was relevant; the review is unmarked either way.
     */
    public void removeVote(Integer reviewId) {
        for (Review review : reviews) {
            if (review.getReviewId().equals(reviewId)) {
                if (review.isVoted) {
                    if (review.isRelevance) {
                        review.setVoteRelevant(review.getVoteRelevant() - 1);
                    }
                    review.setVoteCount(review.getVoteCount() - 1);
                }
                review.isVoted = false;
                notifyDataSetChanged();
                break;
            }
        }
    }
}
