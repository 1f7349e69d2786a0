/*
 * Binds the saved cards in a Payment's wallet to RecyclerView rows. onCreateViewHolder inflates
 * each row and keeps the first row background it finds. onBindViewHolder fills the row from the
 * card at that position: title, brand icon, owner, shortened expiry and a presenter-supplied
 * amount. It then expands only a non-expired card that is the default or the only card, and hands
 * that row's installment views to the presenter. The row count comes from the wallet's total
 * string, and row clicks go to the listener given through setOnItemClickListener.
 */
package br.com.miroro.data.checkout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.miroro.app.R;
import br.com.miroro.ui.checkout.ItemClickListener;
import br.com.miroro.util.AppUtils;
import br.com.miroro.util.ResourceIcons;

import java.util.Locale;

public class CreditCardAdapter extends RecyclerView.Adapter<CreditCardItemViewHolder>  {

    /**
     * Holds only the most recently inflated row; each onCreateViewHolder call overwrites it.
     */
    private View mItemView;
    private Context mContext;
    private Payment mPayment;
    private View.OnClickListener mListener;
    /**
     * Null until setOnItemClickListener is called, so a row click before then would throw.
     */
    private ItemClickListener mClickListener;
    private CreditCardPresenter mPresenter;
    /**
     * Background of a freshly inflated card row, used when a row is rebound to a valid card.
     */
    private Drawable.ConstantState mRowBackground;

    public CreditCardAdapter(Context context, Payment payment, View.OnClickListener listener, CreditCardPresenter presenter) {
        mContext = context;
        mPayment = payment;
        mListener = listener;
        mPresenter = presenter;
    }

    @Override
    public CreditCardItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mItemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.checkout_payment_credit_card_item, parent, false);
        CreditCardItemViewHolder holder = new CreditCardItemViewHolder(mItemView);
        // Captured once, from the first inflated row that has a background, so expired rows that
        // received the disabled background can be restored when recycled; newDrawable gives each
        // row its own drawable instance.
        if (mRowBackground == null && holder.mRelPaymentCreditCard.getBackground() != null) {
            mRowBackground = holder.mRelPaymentCreditCard.getBackground().getConstantState();
        }
        return holder;

    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(final CreditCardItemViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        // getItemCount trusts wallet.total, which can exceed the list size; such positions are
        // left unbound.
        if (mPayment.wallet.cards != null && mPayment.wallet.cards.size() > position) {
            // The brand keeps its first letter and lowercases the rest, e.g. "VISA" with last4
            // "1234" gives "Visa - <info string> 1234"; an empty brand string would make substring
            // throw.
            holder.mTvSavedCreditCardTitle.setText(mPayment.wallet.cards.get(position).brand.substring(0,1) + mPayment.wallet.cards.get(position).brand.substring(1).toLowerCase() + " - "
                    + mContext.getResources().getString(R.string.checkout_payment_credit_card_info) + " " + mPayment.wallet.cards.get(position).last4);

            holder.mImgSavedCreditCard.setBackgroundResource(ResourceIcons.CardBrandIcons.getBrandIcon(mPayment.wallet.cards.get(position).brand));
            holder.mTvSavedCreditCardOwner.setText(mPayment.wallet.cards.get(position).holder.name);

            holder.mTvSavedCreditCardExpirateDate.setText(mPayment.wallet.cards.get(position).expirationDate);
            // A "MM/YYYY" date keeps its first three characters plus the last two year digits,
            // e.g. "12/2025" becomes "12/25"; any other shape is shown unchanged.
            String[] dateParts = mPayment.wallet.cards.get(position).expirationDate.split("/");
            if (dateParts.length == 2) {
                if (dateParts[1].length() == 4) {
                    holder.mTvSavedCreditCardExpirateDate.setText(mPayment.wallet.cards.get(position).expirationDate.substring(0, 3) + dateParts[1].substring(2));
                } else {
                    holder.mTvSavedCreditCardExpirateDate.setText(mPayment.wallet.cards.get(position).expirationDate);
                }
            } else {
                holder.mTvSavedCreditCardExpirateDate.setText(mPayment.wallet.cards.get(position).expirationDate);
            }

            if (mPayment.wallet.cards.get(position).brand.contains("HIPER")) {
                holder.mImgSavedCreditCard.getLayoutParams().width = (int) mContext.getResources().getDimension(R.dimen.credit_card_width_hiper);
            }

            // The presenter amount is in cents and is formatted with the default locale, e.g.
            // 12345 shows as "R$ 123.45" or "R$ 123,45".
            holder.mEdtSavedCreditCardPaymentValue.setText(String.format(Locale.getDefault(),
                    "R$ %.2f", AppUtils.centsToReais(mPresenter.getCreditCardAmount())));
            // Every row starts collapsed and deactivated because holders are recycled; a row
            // expanded for an earlier card must be reset before the checks below.
            holder.mFloatSavedCreditCardPaymentValue.setBackground(mContext.getResources().getDrawable(R.drawable.float_view_disable_bg));
            holder.mFloatSavedCreditCardPaymentValue.animateHintUp(true);
            holder.mFloatSavedCreditCardPaymentValue.setVisibility(View.GONE);
            holder.mFloatSavedCreditCardInstalments.setVisibility(View.GONE);
            holder.mLilSavedCreditCard.setVisibility(View.GONE);

            // Caps the card security code input at four characters.
            InputFilter[] FilterArray = new InputFilter[1];
            FilterArray[0] = new InputFilter.LengthFilter(4);
            holder.mEdtPaymentCardCode.setFilters(FilterArray);
            holder.mImgStarSavedCreditCard.setVisibility(mPayment.wallet.cards.get(position).defaultCard?View.VISIBLE: View.GONE);
            holder.mRelPaymentCreditCard.setActivated(false);

            if (mPayment.wallet.cards.get(position).expired) {
                holder.mTvSavedCreditCardExpirateDate.setVisibility(View.GONE);
                holder.mTvSavedCreditCardExpirate.setVisibility(View.VISIBLE);
                holder.mRelPaymentCreditCard.setBackground(mContext.getResources().getDrawable(R.drawable.float_view_disable_bg));
            } else {
                holder.mTvSavedCreditCardExpirate.setVisibility(View.GONE);
                holder.mTvSavedCreditCardExpirateDate.setVisibility(View.VISIBLE);
                // Falls back to no background when no inflated row had one to capture.
                holder.mRelPaymentCreditCard.setBackground(mRowBackground != null ? mRowBackground.newDrawable(mContext.getResources()) : null);

                // A single-card wallet expands even when that card is not marked default; the
                // presenter keeps views from whichever expanded row was bound last.
                if (mPayment.wallet.cards.get(position).defaultCard || mPayment.wallet.cards.size() == 1) {
                    holder.mRelPaymentCreditCard.setActivated(true);

                    holder.mFloatSavedCreditCardPaymentValue.setVisibility(View.VISIBLE);
                    holder.mFloatSavedCreditCardInstalments.setVisibility(View.VISIBLE);
                    holder.mLilSavedCreditCard.setVisibility(View.VISIBLE);

                    holder.mFloatSavedCreditCardInstalments.setOnClickListener(mListener);
                    mPresenter.setFloatLabelLayoutForInstallments(holder.mFloatSavedCreditCardInstalments);
                    mPresenter.setEdtTextForInstallments(holder.mEdtSavedCreditCardInstalments);
                }
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the position captured at bind time, so the click reports the card this
                    // row was last bound to.
                    mClickListener.onItemClick(position, view);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // Parses the wallet's total string, so a non-numeric value throws NumberFormatException;
        // the count may differ from the cards list size.
        return mPayment.wallet != null ? Integer.parseInt(mPayment.wallet.total) : 0;
    }

    public Wallet getWallet() {
        return mPayment.wallet;
    }
    public Payment getPayment() {
        return mPayment;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public void setOnItemClickListener(ItemClickListener clickListener) {
        mClickListener = clickListener;
    }

}
