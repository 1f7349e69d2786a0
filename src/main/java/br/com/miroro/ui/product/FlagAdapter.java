/*
 * RecyclerView adapter that shows one card image per Payment, picking the icon by payment type id.
 * Holders are built in code as padded ImageViews with a left margin, and the last item also gets a
 * right margin. A click reports the payment to PaymentSelectListener, then moves the selection
 * through SelectableAdapter. Binding sets each item's selected state from selectedPosition.
 */
package br.com.miroro.ui.product;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import br.com.miroro.app.R;
import br.com.miroro.data.navigation.sku.Payment;
import br.com.miroro.ui.SelectableAdapter;
import br.com.miroro.util.ResourceIcons;

import java.util.List;

public class FlagAdapter extends SelectableAdapter {

    private List<Payment> payments;
    private final PaymentSelectListener listener;
    /**
     * Ten dp converted to pixels, computed once from the first parent's density; zero means it has
     * not been computed yet.
     */
    private int itemMargin;

    /**
     * SelectableAdapter supplies the selected flag, but bindPayment compares against
     * selectedPosition instead.
     */
    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, boolean selected) {
        bindPayment((ViewHolder) holder, position, selected);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public FlagAdapter(List<Payment> list, PaymentSelectListener listener) {
        super(0);
        payments = list;
        this.listener = listener;
    }

    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        if (itemMargin == 0) {
            // At density 2.0 this gives 20 pixels; the cast drops any fraction.
            itemMargin = (int) (10 * parent.getResources().getDisplayMetrics().density);
        }

        // The image fills the row's height and wraps its width. Only the left margin is set here;
        // bindPayment chooses the right margin per position.
        RecyclerView.LayoutParams imageParam = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                                     ViewGroup.LayoutParams.MATCH_PARENT);
        imageParam.leftMargin = itemMargin;

        int padding = (int) (4 * parent.getResources().getDisplayMetrics().density);

        ImageView img = new ImageView(parent.getContext());
        img.setBackgroundResource(R.drawable.bg_payment_card);
        img.setLayoutParams(imageParam);
        img.setPadding(padding, padding, padding, padding);

        return new ViewHolder(img);
    }

    public void bindPayment(ViewHolder holder, int position, boolean selected) {
        // The type id is turned into a string used both to look up the icon and as the view's tag.
        String type = String.valueOf(payments.get(position).getPaymentType().getId());
        int flagIcon = ResourceIcons.CardFlagIcons.getFlagIcon(type);

        holder.itemView.setSelected(selectedPosition == position);
        holder.setImage(flagIcon, type);

        // Recycled views keep their layout params, so non-last items reset the right margin to 0.
        // Otherwise a view that was once last would keep its extra margin. With three payments,
        // only position 2 gets it.
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        if (position == payments.size() - 1) {
            lp.setMargins(lp.leftMargin, lp.topMargin, itemMargin, lp.bottomMargin);
        } else {
            lp.setMargins(lp.leftMargin, lp.topMargin, 0, lp.bottomMargin);
        }
    }

    @Override
    public int getItemCount() {
        return payments.size();
    }

    @Override
    protected int getSelectedBackgroundRes() {
        return R.drawable.bg_payment_card_selected;
    }

    @Override
    protected int getDefaultBackgroundRes() {
        return R.drawable.bg_payment_card_unselected;
    }

    /**
     * Every item is selectable, since there is only one view type.
     */
    @Override
    public boolean isSelectableViewType(int viewType) {
        return true;
    }

    public class ViewHolder extends RecyclerView.ViewHolder  {

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is called before setSelectedPosition moves the selection.
                    int position = getAdapterPosition();
                    listener.onPaymentSelected(payments.get(position));
                    setSelectedPosition(position);
                }
            });
        }

        public void setImage(int image, String tag) {
            ((ImageView) itemView).setImageResource(image);
            itemView.setTag(tag);
        }
    }

    public interface PaymentSelectListener {
        void onPaymentSelected(Payment type);
    }
}
