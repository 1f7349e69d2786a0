/*
 * Shows a product's payment options as a horizontal list of payment entries taken from the
 * PaymentForm in the fragment arguments, above a vertical list of installments. Once the view
 * exists, both lists are wired and filled, and the installment list starts with the first
 * payment's installments. Choosing an entry calls back through FlagAdapter's listener. A
 * credit-card entry swaps in its own installments, and any other entry hides the installments and
 * header and shows the bank-slip view instead.
 */
package br.com.miroro.ui.product;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.miroro.app.R;
import br.com.miroro.data.navigation.sku.Payment;
import br.com.miroro.data.navigation.sku.PaymentForm;
import br.com.miroro.ui.TitledFragment;
import br.com.miroro.ui.checkout.InstallmentsAdapter;
import br.com.miroro.ui.views.GenericPopupDialog;

public class PaymentMethodsFragment extends TitledFragment implements FlagAdapter.PaymentSelectListener {

    private RecyclerView flagList;
    private RecyclerView installmentList;
    private View bankslipView;
    private View headerView;

    /**
     * The form is stored under the "installments" key, and populateAdapters reads it back under
     * that same key, so the two strings must match.
     */
    public static PaymentMethodsFragment newInstance(PaymentForm installments) {
        PaymentMethodsFragment installmentsFragment = new PaymentMethodsFragment();
        Bundle args = new Bundle();
        args.putSerializable("installments", installments);
        installmentsFragment.setArguments(args);
        return installmentsFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_payment_methods, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        flagList = (RecyclerView) view.findViewById(R.id.payment_methods_flag_list);
        installmentList = (RecyclerView) view.findViewById(R.id.payment_methods_installment_list);

        // Payment entries scroll sideways, and installments scroll vertically below them.
        flagList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        installmentList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        bankslipView = view.findViewById(R.id.payment_methods_bankslip);
        // The bank-slip view starts hidden because the first payment's installments are what is
        // shown at first.
        bankslipView.setVisibility(View.GONE);

        headerView = view.findViewById(R.id.lyt_header);
        // This is called last so that every view field is assigned before the adapters and the
        // selection callback use them.
        populateAdapters();
    }

    public void populateAdapters() {
        PaymentForm paymentForm = (PaymentForm) getArguments().getSerializable("installments");

        // A missing form still gets a FlagAdapter, built with a null list.
        flagList.setAdapter(new FlagAdapter((paymentForm != null) ? paymentForm.getPayments() : null, this));
        // The installment adapter is set only when there is at least one payment, so a null or
        // empty form leaves the installment list with no adapter.
        if (paymentForm != null && paymentForm.getPayments().size() > 0) {
            installmentList.setAdapter(new InstallmentsAdapter(paymentForm.getPayments().get(0).getInstallments(), null));
        }
    }

    @Override
    public void onPaymentSelected(Payment payment) {
        // Only the exact type string "CREDIT_CARD" counts as a card, and every other type takes
        // the bank-slip branch.
        if (payment.getPaymentType().getType().equals("CREDIT_CARD")) {
            bankslipView.setVisibility(View.GONE);
            installmentList.setVisibility(View.VISIBLE);
            headerView.setVisibility(View.VISIBLE);
            installmentList.setAdapter(new InstallmentsAdapter(payment.getInstallments(), null));
        } else {
            // The installment list keeps its previous adapter and is only hidden, so switching
            // back to a card replaces it with a new one.
            bankslipView.setVisibility(View.VISIBLE);
            installmentList.setVisibility(View.GONE);
            headerView.setVisibility(View.GONE);
        }
    }

    @Override
    protected String getTitle() {
        // The title and the screen name both come from the same string resource.
        return getString(R.string.product_installments_title);
    }

    @Override
    protected String getScreenName() {
        return getString(R.string.product_installments_title);
    }

    @Override
    public String getFragmentName() {
        return "PaymentMethodsFragment";
    }

    @Override
    public GenericPopupDialog createDialog(String title, String message, String[] options) {
        return null;
    }
}
