/*
 * Drives the footer row of a review list, which shows either a progress indicator while more items
 * load or a retry view that the caller can make clickable.
 */
package br.com.miroro.ui.product.review;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import br.com.miroro.app.R;

public class FooterViewHolder extends RecyclerView.ViewHolder{

    private View retryView;
    private View progressView;

    public FooterViewHolder(View itemView) {
        super(itemView);
        progressView = itemView.findViewById(R.id.lylResultFooterProgress);
        retryView = itemView.findViewById(R.id.lylResultFooterRetry);
    }

    /**
     * Exactly one of the two views is visible at a time. INVISIBLE keeps the hidden view's space,
     * so the row height does not jump. The listener is set on the retry view in both states, so
     * passing null clears any earlier one.
     */
    public void showState(boolean isLoading,View.OnClickListener onClickListener){
        progressView.setVisibility(isLoading ? android.view.View.VISIBLE : android.view.View.INVISIBLE);
        retryView.setVisibility(isLoading ? android.view.View.INVISIBLE: android.view.View.VISIBLE);
        retryView.setOnClickListener(onClickListener);
    }
}
