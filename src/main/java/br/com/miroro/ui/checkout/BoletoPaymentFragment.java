/*
 * Bank-slip payment tab that shows the order total and reports a bank-slip selection and
 * confirmation to the shared payment listener. newInstance stores the Payment as JSON plus an
 * amount in the arguments, and onCreate restores both into the inherited payment and cardIndex
 * fields. updateValue then replaces cardIndex with the payment's cart total, converted from cents
 * for display. Both sendBoletoPayment and sendPaymentInfo use only the first boleto payment type.
 */
package br.com.miroro.ui.checkout;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.miroro.app.R;
import br.com.miroro.data.checkout.Installment;
import br.com.miroro.data.checkout.Payment;
import br.com.miroro.data.checkout.PaymentConfirmation;
import br.com.miroro.util.AppUtils;
import br.com.miroro.util.FormValidator;
import br.com.miroro.util.JsonUtils;

public class BoletoPaymentFragment extends PaymentMethodFragment {
	private TextView valueText;

	public static BoletoPaymentFragment newInstance(final Payment payment,
			final int cardIndex) {
		final BoletoPaymentFragment fragment = new BoletoPaymentFragment();

		Bundle args = fragment.getArguments();
		if (args == null) {
			args = new Bundle();
		}
		// The Payment travels as a JSON string so the fragment can be rebuilt from its arguments
		// alone.
		args.putString("payment_object",
				JsonUtils.gson.toJson(payment));
		// The value passed as cardIndex is stored under "total_amount" and read back into
		// cardIndex in onCreate.
		args.putInt("total_amount", cardIndex);

		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final Bundle args = getArguments();
		if (args != null) {
			final String paymentJson = args.getString("payment_object");
			if (paymentJson != null && paymentJson.length() > 0) {
				payment = JsonUtils.fromJson(paymentJson,
						Payment.class);
			}
			cardIndex = args.getInt("total_amount");
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.checkout_payment_boleto_tab_fragment,
				container, false);

		valueText = (TextView) view.findViewById(R.id.tvPaymentValue);
		// Needs payment to be non-null; onCreate only sets it when the JSON argument is non-empty.
		updateValue();

		return view;
	}

	public void sendBoletoPayment() {
		// Takes boleto[0], so an empty boleto array throws here.
		final Payment.CustomPaymentType boleto = payment.paymentTypes.boleto[0];
		final Installment.PaymentTypeDTO paymentSelection = new Installment.PaymentTypeDTO(
				boleto);
		paymentSelection.isBankSlip = true;
		// For a bank slip, firstCreditCardAmount carries the whole total.
		paymentSelection.firstCreditCardAmount = cardIndex;
		if (listener != null) {
			listener.onPaymentTypeSelected(paymentSelection);
		}
	}

	@Override
	public void refresh() {
		sendBoletoPayment();
	}

	public void setPayment(final Payment payment) {
		this.payment = payment;
		// valueText is used directly, so this is only valid after onCreateView has run.
		valueText.setVisibility(View.VISIBLE);
		updateValue();
	}

	private void updateValue() {
		// Example: a totalAmount of 12345 is passed through centsToReais, formatted, and shown
		// after the currency string through the "%s %s" pattern.
		cardIndex = payment.installment.cartAmounts.totalAmount;

		valueText.setText(String.format("%s %s",
				getString(R.string.brl_currency),
				FormValidator.formatCurrency(AppUtils.centsToReais(cardIndex))));
	}

	public void sendPaymentInfo() {
		final PaymentConfirmation.PaymentInfo[] paymentInfo = new PaymentConfirmation.PaymentInfo[1];
		final PaymentConfirmation.PaymentInfo boletoPaymentInfo = new PaymentConfirmation.PaymentInfo();
		boletoPaymentInfo.value = cardIndex;
		// flagId holds a drawable id here, the boleto image, instead of a card brand;
		// installmentsNumber is fixed at "1".
		boletoPaymentInfo.flagId = R.drawable.img_payment_boleto;
		boletoPaymentInfo.paymentTypeId = payment.paymentTypes.boleto[0].id;
		boletoPaymentInfo.paymentTypeName = getActivity().getString(
				R.string.barcode_payment_type_name);
		boletoPaymentInfo.installmentsNumber = String.valueOf(1);
		boletoPaymentInfo.isBankSlip = true;

		paymentInfo[0] = boletoPaymentInfo;

		if (listener != null) {
			listener.onPaymentConfirmed(paymentInfo, payment);
		}
	}
}
