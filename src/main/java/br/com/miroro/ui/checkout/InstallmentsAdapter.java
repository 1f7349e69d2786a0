/*
 * Lists credit-card installment options in a RecyclerView, with an optional text footer as the
 * last row. The first constructor shows a read-only list of ready PaymentInstallment objects with
 * alternating row backgrounds. The second converts CreditInstallment data and runs in popup mode,
 * where rows are clickable and report the chosen position to an OnInstallmentClickListener. Row
 * type 1 is an installment and type 2 is the footer; getItemViewType decides the type, and
 * onCreateViewHolder and bindViewHolder act on it. Selection lives in the inherited
 * selectedPosition and is applied through onItemSelectionChanged when a row binds.
 */
package br.com.miroro.ui.checkout;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.miroro.app.R;
import br.com.miroro.data.checkout.Installment;
import br.com.miroro.data.navigation.sku.PaymentInstallment;
import br.com.miroro.ui.SelectableAdapter;
import br.com.miroro.util.FormValidator;

import java.util.ArrayList;
import java.util.List;

public class InstallmentsAdapter extends SelectableAdapter<RecyclerView.ViewHolder> {

    /**
     * When null, no footer row is counted or created.
     */
    public String footerText;
    public List<PaymentInstallment> installments;
    public OnInstallmentClickListener listener;

    /**
     * True only through the listener constructor. It picks the popup row layout and the dialog
     * string resources.
     */
    private boolean popupMode;

    public InstallmentsAdapter(List<PaymentInstallment> installments, String footerText) {
        this.installments = installments;
        this.footerText = footerText;
        // With selection disabled, onItemSelectionChanged never tints the row texts in this list
        // mode.
        this.selectionEnabled = false;
        this.popupMode = false;
    }

    public InstallmentsAdapter(Installment.CreditInstallment[] installments, String footerText, OnInstallmentClickListener listener, int selectedPosition, double price) {
        super(selectedPosition);

        updateInstallments(installments, price);
        this.listener = listener;
        this.footerText = footerText;
        this.popupMode = true;
    }

    /**
     * Builds the list in two passes. toPaymentInstallments first copies each entry with
     * priceWithRate as the price. Each slot is then replaced by toPaymentInstallment, which keeps
     * priceWithRate only when the rate is above 0. For example, with price 100 and an entry of
     * rate 0 and priceWithRate 0, the stored price ends as 100. A null array leaves the current
     * list unchanged.
     */
    void updateInstallments(Installment.CreditInstallment[] installments, double price) {
        if (installments != null) {
            this.installments = toPaymentInstallments(installments);
            if (this.installments != null) {
                for (int i = 0; i < installments.length; i++) {
                    this.installments.set(i, toPaymentInstallment(installments[i], price));
                }
            }
        }
    }

    private List<PaymentInstallment> toPaymentInstallments(Installment.CreditInstallment[] installmentsInfo) {
        List<PaymentInstallment> result = new ArrayList<>();

        for (Installment.CreditInstallment installmentInfo : installmentsInfo) {
            PaymentInstallment installment = new PaymentInstallment();

            installment.setInstalment(installmentInfo.installmentAmount);
            installment.setInstalmentValue(installmentInfo.valuePerInstallment);
            installment.setFormattedValuePerInstallment(installmentInfo.formattedValuePerInstallment);
            installment.setPrice(installmentInfo.priceWithRate);
            installment.setRate(installmentInfo.rate);

            result.add(installment);
        }

        return result;
    }

    public PaymentInstallment toPaymentInstallment(Installment.CreditInstallment installmentInfo, double price) {
        PaymentInstallment installment = new PaymentInstallment();

        installment.setFormattedValuePerInstallment(installmentInfo.formattedValuePerInstallment);
        installment.setInstalmentValue(installmentInfo.valuePerInstallment);
        installment.setRate(installmentInfo.rate);
        // Interest-free options show the caller's base price. With rate 1.99 and priceWithRate 120
        // the price is 120; with rate 0 it is the price argument.
        installment.setPrice(installmentInfo.rate > 0 ? installmentInfo.priceWithRate : price);
        installment.setInstalment(installmentInfo.installmentAmount);

        return installment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns type 2 only for the footer position.
        if (viewType == 2) {
            View view = inflate2(parent, R.layout.payment_method_item_footer, false);
            return new FooterViewHolder(view);
        } else {
            View view = popupMode ? inflate2(parent, R.layout.payment_method_item_installment_popup, false) : inflate2(parent, R.layout.payment_method_item_installment, false);
            return new InstallmentViewHolder(view, this.listener);
        }
    }

    public View inflate2(ViewGroup parent, int resId, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(resId, parent, attachToRoot);
    }

    @Override protected int getSelectedBackgroundRes() {
        return R.drawable.payment_method_installment_selected;
    }
    @Override protected int getDefaultBackgroundRes() {
        return 0;
    }


    /**
     * Selected rows get white text and the others text_color_clear. Nothing changes while
     * selection is disabled.
     */
    @Override protected void onItemSelectionChanged(RecyclerView.ViewHolder holder, int position, boolean isSelected) {
        if (isSelectionEnabled()) {
            int colorId = isSelected ? android.R.color.white : R.color.text_color_clear;
            int color = holder.itemView.getContext().getResources().getColor(colorId);

            // Tint the installment texts to match the selection state.
            ((TextView) holder.itemView.findViewById(R.id.item_installment)).setTextColor(color);
            ((TextView) holder.itemView.findViewById(R.id.item_installment_value)).setTextColor(color);
        }
    }

    @Override public void bindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isSelected) {
        // The size check keeps the footer position, which equals installments.size(), away from
        // the list lookup.
        if (holder instanceof InstallmentViewHolder && position < installments.size()) {
            ((InstallmentViewHolder)holder).bindInstallment(installments.get(position));
            // Alternating backgrounds apply only in list mode, where there is no listener. Odd
            // positions 1, 3 and 5 get the odd color and even ones have their background cleared,
            // so recycled holders don't keep a stale color.
            if (listener == null) {
                if (position % 2 != 0) {
                    ((InstallmentViewHolder) holder).setBackgroundColorRes(R.color.installments_backgroud_odd);
                } else {
                    ((InstallmentViewHolder) holder).setBackgroundColorRes(0);
                }
            }
        } else if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder)holder).setFooterText(footerText);
        }
    }

    /**
     * Only installment rows can be selected, never the footer.
     */
    @Override public boolean isSelectableViewType(int viewType) {
        return viewType == 1;
    }

    @Override public int getItemViewType(int position) {
        // With three installments and a footer, positions 0 to 2 are type 1 and position 3 is type
        // 2. Without a footer every position is type 1.
        return position == installments.size() && footerText != null ? 2 : 1;
    }

    @Override public int getItemCount() {
        return installments.size() + (footerText != null ? 1 : 0);
    }

    public class InstallmentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView installmentText;
        TextView installmentValueText;
        OnInstallmentClickListener listener;
        public InstallmentViewHolder(View itemView, OnInstallmentClickListener listener) {
            super(itemView);

            installmentText = (TextView) itemView.findViewById(R.id.item_installment);
            installmentValueText = (TextView) itemView.findViewById(R.id.item_installment_value);

            this.listener = listener;

            // Click handling and the selectable background are set only in popup mode, where a
            // listener exists.
            if (listener != null) {
                itemView.setOnClickListener(this);
                itemView.setBackgroundResource(R.drawable.payment_method_installment_bg);
            }
        }

        public void bindInstallment(PaymentInstallment installment) {
            // The per-installment value is prefixed with R$ and formatted by
            // FormValidator.formatCurrency.
            String installmentValue = "R$ "
                    + FormValidator.formatCurrency(installment.getInstalmentValue().doubleValue());

            String installmentText;
            int installmentNoInterest;
            int installmentWithInterest;
            if (popupMode) {
                installmentNoInterest = R.string.installment_no_interest_dialog;
                installmentWithInterest = R.string.installment_with_interest_dialog;

            } else {
                installmentNoInterest = R.string.installment_no_interest;
                installmentWithInterest = R.string.installment_with_interest;
            }

            // With interest, the string gets three arguments: installment count, formatted value
            // and formatted rate. Without interest it gets only the first two.
            if (installment.getRate() > 0) {
                String rate = FormValidator.formatCurrency(installment.getRate());
                installmentText = itemView.getContext().getString(installmentWithInterest, installment.getInstalment(), installmentValue, rate);
            } else {
                installmentText = itemView.getContext().getString(installmentNoInterest, installment.getInstalment(), installmentValue);
            }

            String installmentFullPrice = "";
            // A zero price leaves the value text empty.
            if (installment.getPrice().doubleValue() != 0) {
                installmentFullPrice = "R$ "
                        + FormValidator.formatCurrency(installment.getPrice().doubleValue());
            }

            // Html.fromHtml lets the string resources carry markup.
            this.installmentText.setText(Html.fromHtml(installmentText));
            installmentValueText.setText(installmentFullPrice);

            // Selection is recomputed on every bind, so a recycled holder can't show another row's
            // selected state or text tint.
            boolean selected = getAdapterPosition() == selectedPosition;
            itemView.setSelected(selected);

            onItemSelectionChanged(this, getAdapterPosition(), selected);
        }

        public void setBackgroundColorRes(int color) {
            if (color != 0) {
                itemView.setBackgroundColor(itemView.getResources().getColor(color));
            } else {
                itemView.setBackgroundResource(0);
            }
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // The view is marked selected at once. setSelectedPosition then updates the inherited
            // selection before the listener hears the position.
            view.setSelected(true);
            setSelectedPosition(position);

            if (listener != null) {
                listener.onPositionSelected(position);
            }
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The footer layout's root view must be a TextView, or this cast throws
         * ClassCastException.
         */
        public void setFooterText(String footerText) {
            ((TextView) itemView).setText(footerText);
        }
    }

    public interface OnInstallmentClickListener {
        void onPositionSelected(int position);
    }
}
