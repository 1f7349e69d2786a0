/*
 * Binds each saved card to a reusable list row and forwards the row's delete and make-default taps
 * to an OnCardActionListener. getView takes a recycled or new row, finds its child views through a
 * ViewHolder kept in the row's tag, and writes every visible property for the bound card. The row
 * text depends on three things: whether the card is the default, how many cards the list holds,
 * and whether the card has expired. The adapter reads the same CreditCardList object that its
 * owner may later change in place before calling notifyDataSetChanged.
 */
package br.com.miroro.ui.account.self_help;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.miroro.app.R;
import br.com.miroro.data.self_help.card.CreditCard;
import br.com.miroro.data.self_help.card.CreditCardList;
import br.com.miroro.util.ResourceIcons;

import java.util.Locale;

public class CreditCardListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Kept by reference and handed out by getCardList, so removing a card from this list changes
     * what the adapter shows on its next refresh.
     */
    private CreditCardList cardList;
    private OnCardActionListener listener;


    public CreditCardListAdapter(Context context, CreditCardList cardList, OnCardActionListener listener) {
        this.context = context;
        this.cardList = cardList;
        this.listener = listener;
    }

    public CreditCardList getCardList() {
        return cardList;
    }

    @Override
    public int getCount() {
        // The row count also decides the default card's label in getView: with exactly one card,
        // that card shows the default label and stays deletable.
        return cardList.getCreditCards().size();
    }

    @Override
    public Object getItem(int position) {
        return cardList.getCreditCards().get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because getItem returns elements of getCreditCards() unchanged.
        final CreditCard card = (CreditCard) getItem(position);
        ViewHolder holder = null;

        // Rows are recycled, so each branch below must reset every property another branch may
        // have set: click listeners, the star drawable, visibility, text, colour and typeface.
        // Otherwise a reused row keeps the previous card's look.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.credit_card_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Capitalises only the first letter: "VISA" and "visa" both become "Visa". The brand must
        // be non-null and at least one character long, or substring throws.
        String brand = card.getBrand().substring(0, 1).toUpperCase() + card.getBrand().substring(1).toLowerCase();

        // For example, brand "Visa" with last digits "1234" gives "Visa - Final 1234".
        holder.title.setText(String.format(Locale.getDefault(), "%s - Final %s", brand, card.getLastFourDigits()));
        // Set again on every bind so that a recycled row calls back with the card now shown, not
        // the one it held before.
        holder.exclude.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onExcludeRequested(card);
            }
        });

        // A default card gets no make-default action and shows a star at the end of its title. It
        // can be deleted only when it is the only card; with other cards present, the delete view
        // is hidden and a message replaces the action.
        if (card.isCardDefault()) {

            holder.favoriteAction.setOnClickListener(null);
            holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_fav_star, 0);

            if (getCount() == 1) {
                holder.favoriteAction.setText(R.string.favorite_card);
                holder.favoriteAction.setTextColor(ContextCompat.getColor(context, R.color.favorite_card_text_color));
                holder.favoriteAction.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
                holder.exclude.setVisibility(View.VISIBLE);
            } else {
                holder.favoriteAction.setText(R.string.favorite_card_exclude_message);
                holder.favoriteAction.setTextColor(ContextCompat.getColor(context, R.color.text_color));
                holder.favoriteAction.setTypeface(Typeface.SANS_SERIF);
                holder.exclude.setVisibility(View.GONE);
            }
        } else {
            // Visibility is set back explicitly because this row may earlier have shown a default
            // card whose delete view was GONE.
            holder.exclude.setVisibility(View.VISIBLE);
            holder.favoriteAction.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.favoriteAction.setText(R.string.define_as_favorite);
            holder.favoriteAction.setTextColor(ContextCompat.getColor(context, R.color.btn_blue_color_change));
            holder.favoriteAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onFavoriteRequested(card);
                }
            });
        }

        // Runs after the default/non-default branches so that the expired label and the cleared
        // listener win in both cases. An expired card therefore cannot be made the default from
        // its row.
        if(card.isExpired()){
            holder.favoriteAction.setOnClickListener(null);
            holder.favoriteAction.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            holder.favoriteAction.setText(R.string.credit_card_expired);
            holder.favoriteAction.setTextColor(ContextCompat.getColor(context, R.color.credit_card_out_date_color));
        }

        holder.owner.setText(card.getCompleteName());
        // The expiration date is placed into the format held by the expiration_date string
        // resource.
        holder.expirationDate.setText(String.format(Locale.getDefault(), context.getString(R.string.expiration_date),
                card.getExpirationDate()));


        holder.cardImage.setBackgroundResource(ResourceIcons.CardBrandIcons.getBrandIcon(card.getBrand()));

        // Only brands containing that literal get the wider width dimension; every other brand,
        // and a null brand, gets the standard width.
        if (card.getBrand() != null && card.getBrand().contains("HIPERCARD")) {
            holder.cardImage.getLayoutParams().width = (int) context.getResources().getDimension(R.dimen.credit_card_width_hiper);
        } else {
            holder.cardImage.getLayoutParams().width = (int) context.getResources().getDimension(R.dimen.credit_card_width);
        }

        return convertView;
    }


   /**
    * Caches the six child views so findViewById runs once per inflated row instead of on every
    * bind.
    */
   static class ViewHolder {

       private final TextView favoriteAction;
       private final TextView title;
       private final TextView owner;
       private final TextView expirationDate;
       private final TextView exclude;
       private final ImageView cardImage;


        public ViewHolder(View view) {
            favoriteAction = (TextView)view.findViewById(R.id.tvCreditCardFavoriteAction);
            title = (TextView)view.findViewById(R.id.tvCreditCardTitle);
            owner = (TextView)view.findViewById(R.id.tvCreditCardOwner);
            expirationDate = (TextView)view.findViewById(R.id.tvCreditCardExpirateDate);
            exclude = (TextView)view.findViewById(R.id.tvExclude);
            cardImage = (ImageView)view.findViewById(R.id.imgCreditCard);
        }
   }

    /**
     * Implemented by the list screen; the adapter only passes along the card bound to the tapped
     * row.
     */
    public interface OnCardActionListener {
        void onExcludeRequested(CreditCard card);

        void onFavoriteRequested(CreditCard card);
    }
}
