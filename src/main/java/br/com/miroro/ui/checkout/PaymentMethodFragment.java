/*
 * Base for payment-method screens: the host must implement PaymentSelectionListener, and the
 * subclass's refresh runs each time the fragment resumes. The protected fields are shared with
 * subclasses.
 */
package br.com.miroro.ui.checkout;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import br.com.miroro.data.checkout.Payment;

public abstract class PaymentMethodFragment extends Fragment {

    protected View view;
    protected CheckoutPaymentFragment.PaymentSelectionListener listener;
    protected Payment payment;
    protected int cardIndex;

    abstract public void refresh();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without the interface fails at attach with a ClassCastException that includes the
        // context's text.
        try {
            listener = (CheckoutPaymentFragment.PaymentSelectionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnCreditCardSelectedListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }
}
