/*
 * Shows at most three reviews from a list it keeps by reference, followed by a show-more row when
 * more than three exist. getItemCount and getItemViewType decide the rows, onCreateViewHolder
 * picks layout and holder by type, and clearVote and updateReview edit Review objects in that
 * shared list by id before refreshing every row.
 */
package br.com.miroro.ui.product.details.review;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.miroro.app.R;
import br.com.miroro.data.navigation.product.Review;
import br.com.miroro.ui.product.review.ProductReviewHolder;

import java.util.Iterator;
import java.util.List;

public class ProductDetailsReviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private List<Review> reviews;
	private String productId;
	private ProductDetailsMoreHolder.OnMoreClickListener moreListener;
	private boolean canVote;
	private ProductReviewHolder.ReviewVoteListener reviewListener;

	public ProductDetailsReviewAdapter(List<Review> reviews,
	                                   String productId,
	                                   ProductDetailsMoreHolder.OnMoreClickListener moreListener,
	                                   ProductReviewHolder.ReviewVoteListener reviewListener,
	                                   boolean canVote) {
		this.productId = productId;
		this.reviews = reviews;
		this.moreListener = moreListener;
		this.canVote = canVote;
		this.reviewListener = reviewListener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder;

		// Type 2 is the show-more row; any other type gets a review holder.
		if (viewType == 2) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_details_review_item_more, parent, false);
			holder = new ProductDetailsMoreHolder(view, moreListener);
		} else {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_details_review_item, parent, false);
			holder = new ProductDetailsReviewHolder(view, reviewListener, canVote);
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof ProductDetailsReviewHolder) {
			// The divider is hidden only on the list's final review, not on the last visible row:
			// with 5 reviews row 2 still shows it, while with 3 reviews row 2 hides it.
			boolean showLineEnd = position != reviews.size() - 1;
			((ProductDetailsReviewHolder)holder).bind(reviews.get(position), showLineEnd);
		} else {
			((ProductDetailsMoreHolder)holder).bind(productId);
		}
	}

	@Override
	public int getItemViewType(int position) {
		// Type 2 applies only to the last row when more than three reviews exist. Example: with 5
		// reviews the count is 4, so rows 0 to 2 show reviews and row 3 is the show-more row.
		int lastElement = getItemCount() - 1;
		if(position == lastElement && reviews.size() > 3)
			return 2;
		return 1;
	}

	@Override
	public int getItemCount() {
		return reviews.size() > 3 ?
				 4 : reviews.size();
	}

	/**
	 * Only the first review with a matching id changes. If it was voted, voteCount drops by one,
	 * and voteRelevant drops too when the vote was a like; then isVoted is cleared while
	 * isRelevance is left as it was. With no match, the list and display stay untouched.
	 */
	public void clearVote(Integer reviewId) {
		for (Iterator<Review> iterator = reviews.iterator(); iterator.hasNext(); ) {
			Review review = iterator.next();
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

	/**
	 * Copies the vote flags and both counts from the given review onto the first list entry with
	 * the same id.
	 */
	public void updateReview(Review review) {
		for (Iterator<Review> iterator = reviews.iterator(); iterator.hasNext(); ) {
			Review prevReview = iterator.next();
			if (prevReview.getReviewId().equals(review.getReviewId())) {
				prevReview.isVoted = review.isVoted;
				prevReview.isRelevance = review.isRelevance;
				prevReview.setVoteCount(review.getVoteCount());
				prevReview.setVoteRelevant(review.getVoteRelevant());
				notifyDataSetChanged();
				break;
			}
		}
	}
}
