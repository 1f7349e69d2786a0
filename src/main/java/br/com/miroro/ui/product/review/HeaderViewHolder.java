/*
 * Holds the header row of a review list, which shows the overall rating three ways: as stars, as a
 * total label and as a one-decimal average. ButterKnife fills its public view fields in the
 * constructor.
 */
package br.com.miroro.ui.product.review;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import br.com.miroro.app.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Locale;

public class HeaderViewHolder extends RecyclerView.ViewHolder {


    @BindView(R.id.ratingBarTop)
    public RatingBar mRatingBar;
    @BindView(R.id.txtRatingTotal)
    public TextView mTxtRatingTotal;
    @BindView(R.id.txtImgRating)
    public TextView mImsRating;

    public HeaderViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * The value drives both the stars and the text, formatted in the default locale, so 3.86 reads
     * "3.9", or "3,9" where a comma is the decimal mark. The total is shown exactly as passed.
     */
    public void showRating(String total, float value) {
        mRatingBar.setRating(value);
        mTxtRatingTotal.setText(total);
        mImsRating.setText(String.format(Locale.getDefault(), "%.1f", value));
    }

}
