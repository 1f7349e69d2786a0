/*
 * Drives the credit-card step of checkout for one saved card: it holds the server Payment data,
 * shows an installments dialog, writes the chosen option into the bound installments field and CET
 * TextView, and builds a PaymentConfirmation.PaymentInfo from the selected Card. The three view
 * setters must be called before a selection is made, because onInstallmentSelected and
 * populateMaxCETMessage write to those views directly. The selected index, count and formatted
 * value live in fields that the dialog fills, unsetInstallments resets and getCreditCardInfo
 * reads. An isFirstCard flag chooses between the first and second card's installment arrays and
 * maximum CET. It also recognises card brands from number prefixes and shows the camera permission
 * popup.
 */
package br.com.miroro.data.checkout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import br.com.miroro.app.R;
import br.com.miroro.ui.checkout.InstallmentsAdapter;
import br.com.miroro.ui.checkout.InstallmentsDialog;
import br.com.miroro.ui.views.FloatLabelLayout;
import br.com.miroro.ui.views.MaskUtils;
import br.com.miroro.ui.views.MessageBox;
import br.com.miroro.ui.views.Popup;
import br.com.miroro.util.AppUtils;
import br.com.miroro.util.FormValidator;

import java.util.ArrayList;
import java.util.List;

public class CreditCardPresenter {

    private Payment mPayment;
    private InstallmentsDialog mPaymentDialog;
    /**
     * Index into the chosen installment array; -1 after a cancel or unsetInstallments, which makes
     * the next dialog fall back to the caller's default selection.
     */
    private int mSelectedInstallmentIndex;
    /**
     * Number of installments chosen; 0 means none, which is what hasSelectedInstallment tests.
     */
    private int mInstallmentsNumber;
    /**
     * Formatted per-installment value of the chosen option, sent as appInstallmentsValue; stays
     * "0" until a selection is made.
     */
    private String mInstallmentsValue = "0";
    private FloatLabelLayout mFloatLabelLayoutInstallments;
    private EditText mEdtInstallments;
    private TextView mTvCET;
    private Card mSelectedCreditCard;
    private boolean mPaymentWithTwoCards;
    private int mCreditCardAmount;

    private Context mContext;
    /**
     * The shown flag and position are only stored here for the caller; dismissPaymentDialog resets
     * them to false and -1.
     */
    private boolean mDialogShown = false;
    private int mPos = -1;

    public CreditCardPresenter(Context context, Payment payment, boolean paymentWithTwoCards, int creditCardAmount) {
        mContext = context;
        mPayment = payment;
        mPaymentWithTwoCards = paymentWithTwoCards;
        mCreditCardAmount = creditCardAmount;
    }

    public void updateInstallmentsData(Payment payment) {
        mPayment = payment;
    }

    public void setSelectedCreditCard(Card selectedCreditCard) {
        mSelectedCreditCard = selectedCreditCard;
    }

    /**
     * Returns the wallet index of the first card that is default and not expired, or -1 when there
     * is no wallet or no such card.
     */
    public int getPreferredCreditCard() {
        if (mPayment.wallet != null) {
            for (int i = 0; i < mPayment.wallet.cards.size(); i++) {
                if (mPayment.wallet.cards.get(i).defaultCard && !mPayment.wallet.cards.get(i).expired) {
                    return i;
                }
            }
        }

        return -1;
    }

    public boolean isShownDialog() {
        return mDialogShown;
    }

    public void setDialogShown(boolean isShown, int pos) {
        mDialogShown = isShown;
        mPos = pos;
    }

    public int getPos() {
        return mPos;
    }

    /**
     * Builds and shows a dialog only when none is open, so a second call while one is showing does
     * nothing. mPayment.installment must be set. isFirstCard picks which card's installment array
     * feeds both the adapter and the continue handler.
     */
    public void showInstallmentsSavedCreditCardDialog(int defaultSelectedInstallment, final boolean isFirstCard) {
        if (mPaymentDialog == null) {
            mPaymentDialog = new InstallmentsDialog(mContext, R.style.BorderlessDialogBackgroundBlue);
            InstallmentsDialog.InstallmentsDialogListener listener = new InstallmentsDialog.InstallmentsDialogListener() {
                @Override
                public void onContinueClickListener(int index) {
                    mSelectedInstallmentIndex = index;
                    Installment.CreditInstallment ins;

                    if (mPayment != null && mPayment.installment != null) {
                        if (isFirstCard) {
                            ins = mPayment.installment.firstCreditCardInstallmentItemDTOs[index];
                        } else {
                            ins = mPayment.installment.secondCreditCardInstallmentItemDTOs[index];
                        }

                        onInstallmentSelected(ins, isFirstCard);
                        // Dismissing also nulls mPaymentDialog, which lets the next call build a
                        // fresh dialog.
                        dismissPaymentDialog();
                    }
                }

                @Override
                public void onCancelClickListener() {
                    // -1 makes the next dialog preselect the caller's default instead of this
                    // index.
                    mSelectedInstallmentIndex = -1;
                    dismissPaymentDialog();
                }
            };

            Installment.CreditInstallment[] installments;
            if (isFirstCard) {
                installments = mPayment.installment.firstCreditCardInstallmentItemDTOs;
            } else {
                installments = mPayment.installment.secondCreditCardInstallmentItemDTOs;
            }
            // Preselects the earlier choice when there is one, otherwise the default passed in;
            // the card amount is passed through AppUtils.centsToReais.
            InstallmentsAdapter adapter = new InstallmentsAdapter(installments, null, mPaymentDialog,
                    mSelectedInstallmentIndex == -1 ? defaultSelectedInstallment : mSelectedInstallmentIndex, AppUtils.centsToReais(mCreditCardAmount));
            mPaymentDialog.setAdapter(adapter);

            mPaymentDialog.setListener(listener);
            mPaymentDialog.show();
        }
    }

    public int getSelectedInstallmentIndex() {
        return mSelectedInstallmentIndex;
    }

    /**
     * Stores the formatted value and the count, then writes a message into the installments field.
     * The amount shown is the brl_currency prefix plus FormValidator.formatCurrency of
     * valuePerInstallment. A rate above 0 picks the with-interest string, which adds the rate;
     * otherwise the no-interest string is used.
     */
    private void onInstallmentSelected(Installment.CreditInstallment selectedInstallment, boolean isFirstCard) {
        mInstallmentsValue = selectedInstallment.formattedValuePerInstallment;
        String installmentValueFormatted = mContext.getResources().getString(R.string.brl_currency) + FormValidator.formatCurrency(selectedInstallment.valuePerInstallment);
        String installmentMessage;

        if (selectedInstallment.rate > 0) {
            installmentMessage = mContext.getResources().getString(R.string.installment_with_interest,
                    selectedInstallment.installmentAmount, installmentValueFormatted, FormValidator.formatCurrency(selectedInstallment.rate));
        } else {
            installmentMessage = mContext.getResources().getString(R.string.installment_no_interest,
                    selectedInstallment.installmentAmount, installmentValueFormatted);
        }

        mInstallmentsNumber = selectedInstallment.installmentAmount;
        mEdtInstallments.setText(installmentMessage);
        mFloatLabelLayoutInstallments.animateHintUp(true);
        populateMaxCETMessage(selectedInstallment, isFirstCard);
    }

    private void dismissPaymentDialog() {
        if (mPaymentDialog != null) {
            mPaymentDialog.dismiss();
            mPaymentDialog = null;
            setDialogShown(false, -1);
        }
    }

    public void setFloatLabelLayoutForInstallments(FloatLabelLayout installmentsLayout) {
        mFloatLabelLayoutInstallments = installmentsLayout;
    }

    public void setEdtTextForInstallments(EditText edtInstallments) {
        mEdtInstallments = edtInstallments;
    }

    public void setTextViewCET(TextView tvCET) {
        mTvCET = tvCET;
    }

    /**
     * Tests the unformatted number against every brand regex except NONE, in enum order. Apart
     * from the in-loop HIPER/ELO rule, a brand is returned only when exactly one regex matches.
     * Example: "3841" matches both DINERS and HIPER at length 4 and gives NONE, while "38411" has
     * length 5, so HIPER clears the collected DINERS and wins.
     */
    public Payment.CreditCard identifyFlag(String cardString) {
        Payment.CreditCard result = Payment.CreditCard.NONE;
        List<Payment.CreditCard> cards = new ArrayList<>();
        String stringWhitoutMask = MaskUtils.stripFormatting(cardString);

        // A masked number is cut to its first six characters so the asterisks never reach the
        // regexes; such input must have at least six characters.
        if (stringWhitoutMask.contains("*")) {
            stringWhitoutMask = stringWhitoutMask.substring(0, 6);
        }

        for (Payment.CreditCard card : Payment.CreditCard.values()) {
            if (card != Payment.CreditCard.NONE && stringWhitoutMask.matches(card.regex)) {
                // With more than four digits, a HIPER or ELO match wins over any other brand
                if (stringWhitoutMask.length() > 4 && (card == Payment.CreditCard.HIPER || card == Payment.CreditCard.ELO)) {
                    result = card;
                    cards.clear();
                    break;
                } else {
                    cards.add(card);
                }
            }
        }

        // Zero matches, or several with no HIPER/ELO override, leave the result at NONE.
        if (cards.size() == 1) {
            result = cards.get(0);
        }

        return result;
    }

    public Payment getPayment() {
        return mPayment;
    }

    /**
     * Returns the id of the credito payment type whose name equals the selected card's brand.
     * Returns an empty string when there is no payment, no card or no matching name.
     */
    private String getPaymentTypeId() {
        if (mPayment != null && mSelectedCreditCard != null) {
            for (int i = 0; i < mPayment.paymentTypes.credito.length; i++) {
                if (mPayment.paymentTypes.credito[i].name.equals(mSelectedCreditCard.brand)) {
                    return mPayment.paymentTypes.credito[i].id;
                }
            }
        }

        return "";
    }

    /**
     * Copies the selected saved card into a PaymentInfo along with the given CVV, amount and
     * position. expirationDate must be "month/year" with numeric parts, since both halves go
     * through Integer.parseInt, which throws NumberFormatException otherwise. Installment count
     * and value come from the last selection; with none made, installmentsNumber is "0".
     */
    public PaymentConfirmation.PaymentInfo getCreditCardInfo(String securityNumber, boolean showSaveCardCheckbox, int cardAmount, int cardPos) {
        PaymentConfirmation.PaymentInfo paymentInfo = new PaymentConfirmation.PaymentInfo();
        paymentInfo.paymentTypeId = String.valueOf(getPaymentTypeId());
        paymentInfo.paymentTypeName = mSelectedCreditCard.brand;
        paymentInfo.creditCardNumber = MaskUtils.stripFormatting(mSelectedCreditCard.fakeCardNumber);
        paymentInfo.cardHolder = mSelectedCreditCard.holder.name;
        paymentInfo.cvv2 = securityNumber;
        String expirationDate[] = mSelectedCreditCard.expirationDate.split("/");
        paymentInfo.expirationMonth = Integer.parseInt(expirationDate[0]);
        paymentInfo.expirationYear = Integer.parseInt(expirationDate[1]);
        paymentInfo.installmentsNumber = Integer.toString(mInstallmentsNumber);
        paymentInfo.value = cardAmount;
        paymentInfo.document = MaskUtils.stripFormatting(mSelectedCreditCard.holder.document);
        paymentInfo.creditCardId = mSelectedCreditCard.id;
        paymentInfo.flagId = cardPos;
        paymentInfo.appInstallmentsValue = mInstallmentsValue;
        paymentInfo.lastFourDigits = mSelectedCreditCard.last4;

        return paymentInfo;
    }

    public boolean hasSelectedInstallment() {
        return mInstallmentsNumber > 0;
    }

    public String getSelectedInstallmentValue() {
        return mInstallmentsValue;
    }

    public int getSelectedInstallment() {
        return mInstallmentsNumber;
    }

    /**
     * Derives the brand from the first six characters of the card's mask, so the mask must have at
     * least six characters.
     */
    public String getSelectedCardName() {
        return identifyFlag(mSelectedCreditCard.mask.substring(0, 6)).name();
    }

    /**
     * True when any wallet card is both default and expired; false when there is no wallet.
     */
    public boolean shouldShowExpiredInfo() {
        if (mPayment.wallet != null) {
            for (int i = 0; i < mPayment.wallet.cards.size(); i++) {
                if (mPayment.wallet.cards.get(i).defaultCard && mPayment.wallet.cards.get(i).expired) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Applies the same default-and-expired test as shouldShowExpiredInfo, with the two conditions
     * in the other order.
     */
    public boolean isPreferredCreditCardExpired() {
        if (mPayment.wallet != null) {
            for (int i = 0; i < mPayment.wallet.cards.size(); i++) {
                if (mPayment.wallet.cards.get(i).expired && mPayment.wallet.cards.get(i).defaultCard) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Picks the products or services plural string, using the cart's non-service or service item
     * count as the quantity.
     */
    public String getPaymentDescription(boolean isGoods) {
        if (isGoods) {
            return mContext.getResources().getQuantityString(R.plurals.checkout_payment_products_value,
                    mPayment.cart.getItensCountNoServices());
        } else {
            return mContext.getResources().getQuantityString(R.plurals.checkout_payment_services_value,
                    mPayment.cart.getItensCountServices());
        }
    }

    public void showInputCreditCardMessage(Activity activity, String miniMessage) {
        MessageBox messageBox = new MessageBox(activity);
        messageBox.show(MessageBox.MessageType.WARNING, miniMessage);
    }

    /**
     * Null is treated as empty; returns the first six characters of the stripped number, or null
     * when fewer than six remain.
     */
    public String getBin(String fakeCardNumber) {
        if (fakeCardNumber == null) {
            fakeCardNumber = "";
        }

        String stripedFakeCardNumber = MaskUtils.stripFormatting(fakeCardNumber);
        if (stripedFakeCardNumber.length() >= 6) {
            return stripedFakeCardNumber.substring(0, 6);
        }

        return null;
    }

    /**
     * On the first request the popup shows the plain permission text and only an OK button, which
     * just dismisses. On later requests it shows the rationale, a visible not-now button and a
     * configurations button that opens the app settings through the passed context.
     */
    public void showPermissionPopup(boolean firstTime, final Context context) {
        final Popup popup = Popup.obtain(mContext);
        final boolean rType = firstTime;
        popup.setTitle(R.string.camera_permission_text);
        popup.setNegativeTextRes(R.string.not_now);
        popup.setMessageRes(firstTime ? R.string.permission_text : R.string.permission_text_rationale);
        popup.setNegativeVisible(!firstTime);
        popup.setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                if (!rType) {
                    openAppConfigs(context);
                }
            }
        }, firstTime ? R.string.btnOk : R.string.configurations);
        popup.show();
    }

    /**
     * Opens the system application-details screen for the fixed package name br.com.miroro.app,
     * not for a name read from the context.
     */
    private void openAppConfigs(Context context) {
        Intent i = new Intent();
        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        i.setData(Uri.fromParts("package", "br.com.miroro.app", null));
        context.startActivity(i);
    }

    public boolean hasCameraPermission(Context context) {
        return (ContextCompat.checkSelfPermission(context, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Shows the CET message only when the installment carries interest and that card's max CET is
     * above 0. In every other case the view is hidden, and any earlier text stays in it unseen.
     */
    private void populateMaxCETMessage(Installment.CreditInstallment selectedInstallment, boolean isFirstCard) {
        String message = null;

        if (mPayment != null && mPayment.installment != null && selectedInstallment.rate > 0) {
            double cetRate;

            if (isFirstCard) {
                cetRate = mPayment.installment.firstCreditCardMaxCET;
            } else {
                cetRate = mPayment.installment.secondCreditCardMaxCET;
            }

            if (cetRate > 0) {
                message = mContext.getResources().getString(R.string.product_payment_card_interest_message,
                        FormValidator.formatCurrency(selectedInstallment.rate),
                        FormValidator.formatCurrency(cetRate));

                mTvCET.setText(message);
            }
        }

        mTvCET.setVisibility(message == null ? View.GONE : View.VISIBLE);
    }

    public TextView getTvCET() {
        return mTvCET;
    }

    public int getCreditCardAmount() {
        return mCreditCardAmount;
    }

    public void updateCreditCardAmount(int cardAmount) {
        mCreditCardAmount = cardAmount;
    }

    /**
     * Returns the selection to its state before any choice: hasSelectedInstallment becomes false
     * and the next dialog preselects its default.
     */
    public void unsetInstallments() {
        mInstallmentsValue = "0";
        mSelectedInstallmentIndex = -1;
        mInstallmentsNumber = 0;
    }

}
