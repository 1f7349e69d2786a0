/*
 * Holds references to one saved-card row's views, filled by ButterKnife from the row layout as the
 * holder is built, so the fields are set before the adapter reads them. The fields are public so
 * the adapter can set text, visibility, backgrounds and listeners on them directly.
 */
package br.com.miroro.data.checkout;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.miroro.app.R;
import br.com.miroro.ui.views.FloatLabelLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

public class CreditCardItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * Each annotation names the layout id whose view is assigned to the field below it.
     */
    @BindView(R.id.relPaymentCreditCard)
    public RelativeLayout mRelPaymentCreditCard;
    @BindView(R.id.tvSavedCreditCardTitle)
    public TextView mTvSavedCreditCardTitle;
    @BindView(R.id.imgStarSavedCreditCard)
    public ImageView mImgStarSavedCreditCard;
    @BindView(R.id.tvSavedCreditCardOwner)
    public TextView mTvSavedCreditCardOwner;
    @BindView(R.id.imgSavedCreditCard)
    public ImageView mImgSavedCreditCard;
    @BindView(R.id.tvSavedCreditCardExpirate)
    public TextView mTvSavedCreditCardExpirate;
    @BindView(R.id.tvSavedCreditCardExpirateDate)
    public TextView mTvSavedCreditCardExpirateDate;
    @BindView(R.id.floatSavedCreditCardPaymentValue)
    public FloatLabelLayout mFloatSavedCreditCardPaymentValue;
    @BindView(R.id.edtSavedCreditCardPaymentValue)
    public EditText mEdtSavedCreditCardPaymentValue;
    @BindView(R.id.floatSavedCreditCardInstalments)
    public FloatLabelLayout mFloatSavedCreditCardInstalments;
    @BindView(R.id.edtSavedCreditCardInstalments)
    public EditText mEdtSavedCreditCardInstalments;
    @BindView(R.id.tvSavedCreditCardCET)
    public TextView mTvSavedCreditCardCET;
    @BindView(R.id.lilSavedCreditCard)
    public LinearLayout mLilSavedCreditCard;
    @BindView(R.id.floatSavedCreditCardPaymentCode)
    public FloatLabelLayout mFloatSavedCreditCardPaymentCode;
    @BindView(R.id.edtSavedCreditCardPaymentCardCode)
    public EditText mEdtPaymentCardCode;

    public CreditCardItemViewHolder(View itemView) {
        super(itemView);
        // ButterKnife finds the matching _ViewBinding class and runs its constructor, which throws
        // if any annotated view is missing from itemView.
        ButterKnife.bind(this, itemView);
    }

}
