/*
 * A popup that lists installment options in a vertical RecyclerView and reports the chosen one.
 * The caller supplies an InstallmentsAdapter, whose selection seeds selectedPosition;
 * onPositionSelected updates it on each tap. The continue button reports that position to the
 * listener only when one is set, and the cancel button goes to the cancel callback. setListener
 * must be called before the buttons are used, and setAdapter before show, which reads the
 * adapter's selection to scroll to it.
 */
package br.com.miroro.ui.checkout;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import br.com.miroro.app.R;
import br.com.miroro.ui.views.DividerItemDecoration;

/**
 * Responsible for display the installment selection for the installments option.
 */
public class InstallmentsDialog extends Dialog implements View.OnClickListener, InstallmentsAdapter.OnInstallmentClickListener {

    /**
     * -1 means no option is chosen, and continue is ignored in that state.
     */
    public int selectedPosition = -1;

    private RecyclerView installmentsList;
    private InstallmentsDialogListener listener;

    /**
     * Built once in setupViews and attached to the list when the adapter is set.
     */
    DividerItemDecoration divider;

    private InstallmentsAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;

    /**
     * Constructor responsible for call setupViews, that will inflate the view and set up all the necessary listeners.
     *
     * @param context - a context for this dialog
     * @param themeResId - a theme resource ID.
     */
    public InstallmentsDialog(Context context, int themeResId) {
        super(context, themeResId);
        setupViews();
    }

    public void setListener(InstallmentsDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Instance the necessary views and set up necessary listeners and layout manager.
     */
    private void setupViews() {
        // setContentView runs first so the findViewById calls below can find the popup's views.
        setContentView(R.layout.checkout_payment_installments_popup);
        installmentsList = (RecyclerView) findViewById(R.id.recycler_installments);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        installmentsList.setLayoutManager(layoutManager);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        divider = new DividerItemDecoration(getContext().getResources().
              getDrawable(R.drawable.checkout_payment_popup_recycler_divider), false, false);

        findViewById(R.id.btn_continue).setOnClickListener(this);
        View txtInstallmentsTotalAmount = findViewById(R.id.txt_label_total_amount);
        LinearLayout.LayoutParams txtInstallmentsTotalAmountParams =
                (LinearLayout.LayoutParams) txtInstallmentsTotalAmount.getLayoutParams();
        // The total-amount label's row weight is set to 3 in code rather than taken from the
        // layout.
        txtInstallmentsTotalAmountParams.weight = 3;

        txtInstallmentsTotalAmount.setLayoutParams(txtInstallmentsTotalAmountParams);
    }

    /**
     * Copies the adapter's current selection so continue works for a preselected option without a
     * new tap; item animations are turned off for this list.
     */
    public void setAdapter(InstallmentsAdapter adapter) {
        this.adapter = adapter;
        installmentsList.setAdapter(this.adapter);
        installmentsList.setItemAnimator(null);
        installmentsList.addItemDecoration(divider);
        selectedPosition = adapter.getSelectedPosition();
        if (selectedPosition != -1) {
            findViewById(R.id.btn_continue).setOnClickListener(this);
        }
    }

    /**
     * Callback from InstallmentsAdapter.OnInstallmentClickListener; it only records the position,
     * and the choice is reported when continue is pressed.
     */
    @Override
    public void onPositionSelected(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public void onClick(View v) {
        // Only the cancel and continue buttons use this listener, so any view other than continue
        // is treated as cancel.
        if (v.getId() != R.id.btn_continue) {
            listener.onCancelClickListener();
        } else {
            if (selectedPosition != -1) {
                listener.onContinueClickListener(selectedPosition);
            }
        }
    }

    /**
     * Scrolls to the preselected option after showing; position 0 is already at the top, and -1
     * means none.
     */
    @Override
    public void show() {
        super.show();
        int position = adapter.getSelectedPosition();
        if (layoutManager != null && position > 0) {
            layoutManager.scrollToPosition(position);
        }
    }


    /**
     * Implemented by the caller to react to cancel and to a confirmed position.
     */
    public interface InstallmentsDialogListener {
        void onCancelClickListener();
        void onContinueClickListener(int position);
    }
}
