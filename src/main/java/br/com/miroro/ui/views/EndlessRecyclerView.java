/*
 * A vertical list that asks a listener for further pages as the user scrolls near its end. The
 * constructor installs a vertical LinearLayoutManager, and setLayoutManager ignores any
 * replacement, which is what lets setEndlessListener cast the layout manager. setEndlessListener
 * attaches an inner scroll listener that counts pages, and resetEndless rewinds that listener's
 * counters.
 */
package br.com.miroro.ui.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class EndlessRecyclerView extends RecyclerView {

    private EndlessScrollListener scrollListener;

    public EndlessRecyclerView(Context context) {
        this(context, null);
    }

    public EndlessRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        // the layout manager is fixed to a vertical LinearLayoutManager
    }

    public void setEndlessListener(OnLoadMoreListener loadMoreListener) {
        setEndlessListener(2, loadMoreListener);
    }

    public void setEndlessListener(int threshold, OnLoadMoreListener loadMoreListener) {
        // Each call adds one more scroll listener, and only the newest one is kept in
        // scrollListener for resetEndless.
        scrollListener = new EndlessScrollListener((LinearLayoutManager) getLayoutManager(), loadMoreListener, threshold);
        addOnScrollListener(scrollListener);
    }
    
    /**
     * Requires setEndlessListener to have run first, since this resets the listener that call
     * created; the next page requested afterwards is page 1 again.
     */
    public void resetEndless() {
        scrollListener.reset();
    }
    
    @Override
    public boolean canScrollVertically(int direction) {
        if (direction < 1) {
            boolean original = super.canScrollVertically(direction);
            // Parsed as (!original && first child's top above the edge) || original, so upward
            // scrolling is also reported while the first child is partly cut off at the top, even
            // if the superclass says no.
            return !original && getChildAt(0) != null && getChildAt(0).getTop() < 0 || original;
        } else {
            return super.canScrollVertically(direction);
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore(int page);
    }

    private class EndlessScrollListener extends OnScrollListener {
        private LinearLayoutManager layoutManager;
        private OnLoadMoreListener listener;
        private int previousTotal = 0; // The total number of items in the dataset after the last load
        private boolean loading = true; // True if we are still waiting for the last set of data to load.
        private int visibleThreshold; // The minimum amount of items to have below your current scroll position before loading more.
        private int firstVisibleItem, visibleItemCount, totalItemCount;
        private int currentPage;

        EndlessScrollListener(LinearLayoutManager layoutManager, OnLoadMoreListener listener, int visibleThreshold) {
            this.layoutManager = layoutManager;
            this.listener = listener;
            this.visibleThreshold = visibleThreshold;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            visibleItemCount = recyclerView.getChildCount();
            totalItemCount = layoutManager.getItemCount();
            firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

            // A scroll that sees more items than the last load ended with ends the wait; with an
            // empty adapter (0 items) it keeps waiting.
            if (loading) {
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                }
            }

            // Example: 20 items, 8 on screen, first visible 10 and threshold 2 give 12 <= 12, so
            // page currentPage+1 is requested and loading stays true until the item count exceeds
            // 20.
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                if (listener != null) {
                    listener.onLoadMore(++currentPage);
                }
                loading = true;
            }
        }

        void reset() {
            loading = true;
            currentPage = 0;
            totalItemCount = 0;
            visibleItemCount = 0;
            firstVisibleItem = 0;
            previousTotal = 0;
        }
    }
}
