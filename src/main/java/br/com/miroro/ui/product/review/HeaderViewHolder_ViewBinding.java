/*
 * Unbinder for HeaderViewHolder. Its constructor finds the holder's three views in the source view
 * by id and stores them in the holder's public fields, and unbind clears them again.
 */
package br.com.miroro.ui.product.review;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import br.com.miroro.app.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class HeaderViewHolder_ViewBinding implements Unbinder {
    private HeaderViewHolder target;

    public HeaderViewHolder_ViewBinding(HeaderViewHolder target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a view of another class fails here with a
        // message naming the field, instead of leaving a null behind.
        target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.ratingBarTop, "field 'mRatingBar'", RatingBar.class);
        target.mTxtRatingTotal = Utils.findRequiredViewAsType(source, R.id.txtRatingTotal, "field 'mTxtRatingTotal'", TextView.class);
        target.mImsRating = Utils.findRequiredViewAsType(source, R.id.txtImgRating, "field 'mImsRating'", TextView.class);
    }

    @Override
    public void unbind() {
        HeaderViewHolder target = this.target;
        // Unbind works only once; the second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRatingBar = null;
        target.mTxtRatingTotal = null;
        target.mImsRating = null;
    }
}
