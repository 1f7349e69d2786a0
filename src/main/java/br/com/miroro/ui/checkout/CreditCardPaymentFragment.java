/*
 * Credit-card payment tab that holds one or two CreditCardFragment children. With two cards, the
 * first card covers the products amount, total minus services, and the second covers the services
 * amount; with one card, the first covers the full total. setupCards rebuilds the children when
 * the view is created or setTwoCards is called, and setPayment pushes new amounts into the
 * existing children. sendPayment reports the detected card types, and confirmPayment validates
 * every form before sending PaymentInfo entries and a tracking event. The inherited cardIndex
 * field holds the total amount.
 */
package br.com.miroro.ui.checkout;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.miroro.app.R;
import br.com.miroro.data.checkout.Installment;
import br.com.miroro.data.checkout.Payment;
import br.com.miroro.data.checkout.PaymentConfirmation;
import br.com.miroro.tracking.DefaultNavigationTracker;
import br.com.miroro.util.JsonUtils;

import java.util.HashMap;
import java.util.Map;

public class CreditCardPaymentFragment extends PaymentMethodFragment {
	private CreditCardFragment cardFragments[];
	private boolean twoCards;
	/**
	 * Set by markAsTwoCardsPending; if it is set before onCreate, onCreate forces single-card mode
	 * even when the arguments asked for two.
	 */
	private boolean twoCardsPending = false;
	private int servicesAmount;

	public static CreditCardPaymentFragment newInstance(final Payment payment,
			final int amount, final int servicesAmount, final boolean twoCards) {
		final CreditCardPaymentFragment fragment = new CreditCardPaymentFragment();

		Bundle args = fragment.getArguments();
		if (args == null) {
			args = new Bundle();
		}
		args.putString("payment_object", JsonUtils.gson.toJson(payment));
		args.putBoolean("payment_two_cards", twoCards);
		args.putInt("total_amount", amount);
		// Stored only when positive; when the key is absent, getInt returns 0 in onCreate.
		if (servicesAmount > 0) {
			args.putInt("services_amount", servicesAmount);
		}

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
				payment = JsonUtils.fromJson(paymentJson, Payment.class);
				// twoCards is read from the arguments only when the payment JSON is present.
				twoCards = args.getBoolean("payment_two_cards", false);
			}
			if (twoCards && twoCardsPending) {
				twoCards = false;
			}
			cardIndex = args.getInt("total_amount");
			servicesAmount = args.getInt("services_amount");
		}

		// A saved twoCards value takes precedence over the arguments and the pending flag after
		// recreation.
		if (savedInstanceState != null) {
			final boolean twoCards = savedInstanceState.getBoolean(
					"payment_two_cards", false);
			if (twoCards != this.twoCards) {
				this.twoCards = savedInstanceState.getBoolean(
						"payment_two_cards", false);
			}
		}
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		outState.putBoolean("payment_two_cards", twoCards);
		super.onSaveInstanceState(outState);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.checkout_payment_tab_credit_card, container, false);

		setupCards();

		return view;
	}

	public void setTwoCards(final boolean twoCards) {
		this.twoCards = twoCards;
		setupCards();
	}


	public void markAsTwoCardsPending() {
		twoCardsPending = true;
	}

	private void setupCards() {
		// Requires view to be inflated and payment to be set, since both are used without checks.
		final ViewGroup cardContainer = (ViewGroup) view.findViewById(R.id.lytCreditCardContainer);

		cardContainer.removeAllViews();
		cardFragments = null;

		// Every credit type id is collected and given to each child card.
		final String[] ids = new String[payment.paymentTypes.credito.length];
		for (int i = 0; i < payment.paymentTypes.credito.length; i++) {
			ids[i] = payment.paymentTypes.credito[i].id;
		}

		final int productsAmount;
		final CreditCardFragment cardFragment;

		if (twoCards) {
			// Example: a total of 15000 with services of 3000 gives 12000 to the first card and
			// 3000 to the second; with one card, the first gets all 15000.
			productsAmount = cardIndex - servicesAmount;
		} else {
			productsAmount = cardIndex;
		}

		final int numberOfCards = twoCards ? 2 : 1;

		cardFragment = CreditCardFragment.newInstance(ids, productsAmount, true,
				twoCards, payment.wallet);
		cardFragment.setPayment(payment);

		cardFragments = new CreditCardFragment[numberOfCards];
		cardFragments[0] = cardFragment;

		// Removes every added child and runs executePendingTransactions so the removals finish
		// before the new cards are added to the same container.
		if (getChildFragmentManager().getFragments() != null) {
			for (final Fragment fragment : getChildFragmentManager().getFragments()) {
				if (fragment.isAdded()) {
					getChildFragmentManager().beginTransaction().remove(fragment).commit();
				}
			}
			getChildFragmentManager().executePendingTransactions();
		}

		getChildFragmentManager()
				.beginTransaction()
				.add(R.id.lytCreditCardContainer, cardFragment,
						"credit_card_1").commit();

		if (twoCards) {
			final CreditCardFragment cardFragment2 = CreditCardFragment.newInstance(
					ids, servicesAmount, false, twoCards, payment.wallet);
			cardFragment2.setPayment(payment);
			cardFragments[1] = cardFragment2;
			getChildFragmentManager()
					.beginTransaction()
					.add(R.id.lytCreditCardContainer, cardFragment2,
							"credit_card_2").commit();
		}
	}

	public void setPayment(final Payment payment) {
		cardIndex = payment.installment.cartAmounts.totalAmount;
		servicesAmount = payment.installment.cartAmounts.servicesAmount;
		int productsAmount = cardIndex;
		if (twoCards) {
			productsAmount = cardIndex - servicesAmount;
		}

		// Requires cardFragments from an earlier setupCards. Each child first gets the total,
		// which is then replaced by its share; in single-card mode productsAmount equals the
		// total.
		for (int i = 0 ; i < cardFragments.length; i++) {
			final CreditCardFragment fragment = cardFragments[i];
			fragment.setPayment(payment);
			fragment.updateAmount(cardIndex);

			if (i == 0) {
				fragment.updateAmount(productsAmount);
			} else if (i == 1) {
				fragment.updateAmount(servicesAmount);
			}
		}
		this.payment = payment;
	}

	@Override
	public void onDestroy() {
		// Card forms are reset before the fragment itself is destroyed.
		clearCards();

		super.onDestroy();
	}

	public void clearCards() {
		if (cardFragments != null) {
			for (final CreditCardFragment fragment : cardFragments) {
				fragment.resetCardForm();
			}
		}
	}

	public void refreshCards() {
		if (cardFragments != null) {
			for (final CreditCardFragment fragment : cardFragments) {
				fragment.clearInstallments();
			}
		}
	}

	public void enableCards() {
		if (cardFragments != null) {
			for (final CreditCardFragment fragment : cardFragments) {
				fragment.checkCardNumber();
			}
		}
	}

	/**
	 * Only changes the flag; the children are rebuilt by setTwoCards or on the next view creation,
	 * so cardFragments keeps its current length until then.
	 */
	public void setTwoCardsFlag(final boolean enabled) {
		twoCards = enabled;
	}

	public void sendPayment() {
		Installment.PaymentTypeDTO paymentSelection;

		// The first card's entered amount becomes firstCreditCardAmount for both one-card and
		// two-card selections.
		final int firstTypeQuantity = cardFragments[0].getAmount();

		//Case of two cards
		if (cardFragments.length > 1) {
			Payment.CustomPaymentType type = null;
			Payment.CustomPaymentType type2 = null;

			// A flag id of -1 means no brand was detected; that card's type stays null in the DTO.
			if (cardFragments[0].getFlagId() != -1) {
				type = payment.paymentTypes.getById("" + cardFragments[0].getFlagId());
				type.bin = cardFragments[0].getBin();
			}

			if (cardFragments[1].getFlagId() != -1) {
				type2 = payment.paymentTypes.getById("" + cardFragments[1].getFlagId());
				type2.bin = cardFragments[1].getBin();
			}

			paymentSelection = new Installment.PaymentTypeDTO(type, type2);
		} else {
			// In single-card mode the type is looked up by the string form of the flag id, and
			// cardViewNumber is marked "singleCard".
			final Payment.CustomPaymentType type = payment.paymentTypes.getById("" + cardFragments[0].getFlagId());
			paymentSelection = new Installment.PaymentTypeDTO(type);
			paymentSelection.bin = cardFragments[0].getBin();
			paymentSelection.cardViewNumber = "singleCard";
		}

		paymentSelection.firstCreditCardAmount = firstTypeQuantity;

		if (listener != null) {
			listener.onPaymentTypeSelected(paymentSelection);
		}
	}

	@Override
	public void refresh() { }

	public void confirmPayment() {
		boolean formIsValid = true;
		// Stops at the first invalid form, so formIsValid is true only when every card validated.
		for (final CreditCardFragment fragment : cardFragments) {
			formIsValid = fragment.validateForm();
			if (!formIsValid) {
				break;
			}
		}

		if (formIsValid) {
			int i = 0;
			final PaymentConfirmation.PaymentInfo paymentInfo[];
			paymentInfo = new PaymentConfirmation.PaymentInfo[cardFragments.length];
			final Map<String, String> attributes = new HashMap<>();
			for (final CreditCardFragment fragment : cardFragments) {
				paymentInfo[i] = fragment.buildPaymentInfo();
				// Tracking attributes are numbered from 1, such as flag_1 and flag_2, each holding
				// that card's brand name.
				attributes.put("flag_" + (i + 1), fragment.getFlagName());
				i++;
			}

			DefaultNavigationTracker.getInstance().sendEvent(getString(R.string.button_name_confirmation_fechar_pedido), attributes, false);

			// Confirmation is sent only when a listener and a payment are present.
			if (listener != null && paymentInfo != null && payment != null && paymentInfo.length > 0) {
				listener.onPaymentConfirmed(paymentInfo, payment);
			}
		}
	}
}
