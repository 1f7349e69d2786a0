package br.com.miroro.util;

import android.app.Activity;
import android.widget.EditText;

import br.com.miroro.app.R;
import br.com.miroro.data.checkout.Payment;
import br.com.miroro.ui.views.FloatLabelLayout;
import br.com.miroro.ui.views.MaskUtils;
import br.com.miroro.ui.views.MessageBox;

import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class FormValidator {

    private static String cachedCurrencySymbol;

    /**
     * Built once from the default locale at class load. The symbol is cached on first use, so a
     * later locale change is not picked up.
     */
    private static final NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(Locale.getDefault());

    public static String validateDocument(Activity activity, FloatLabelLayout document, EditText doc) {
        String errMessage = null;
        String strippedDoc = MaskUtils.stripFormatting(doc.getText().toString());

        // Empty input passes and returns null. Any length other than 11 or 14 fails; 11 digits are
        // checked as a CPF, 14 as a CNPJ. A failure shows a warning box and returns the message.
        if (strippedDoc.length() > 0 && strippedDoc.length() != 11 && strippedDoc.length() != 14) {
            errMessage = activity.getString(R.string.checkout_payment_invalid_cpf_cnpj);
            document.setErrorState("", 0);
            new MessageBox(activity).show(MessageBox.MessageType.WARNING, errMessage);
        } else if (strippedDoc.length() == 11) {
            if (!isValidCpf(strippedDoc)) {
                errMessage = activity.getString(R.string.checkout_payment_invalid_cpf_cnpj);
                document.setErrorState("", 0);
                new MessageBox(activity).show(MessageBox.MessageType.WARNING, errMessage);
            }
        } else if (strippedDoc.length() == 14) {
            if (!isValidCnpj(strippedDoc)) {
                errMessage = activity.getString(R.string.checkout_payment_invalid_cpf_cnpj);
                document.setErrorState("", 0);
                new MessageBox(activity).show(MessageBox.MessageType.WARNING, errMessage);
            }
        }

        return errMessage;
    }

    public static boolean validateCardNumber(Activity activity, FloatLabelLayout cardNumber, EditText card, Payment.CreditCard cardFlag) {
        boolean isValid = false;

        if (cardFlag != null) {

            // A card brand lists one or two allowed lengths. With only one, both bounds use it.
            int smallerDigitCount = cardFlag.getCardLength()[0];
            int largerDigitCount = cardFlag.getCardLength()[0];

            if (cardFlag.getCardLength().length == 2) {
                largerDigitCount = cardFlag.getCardLength()[1];
            }

            String strippedCardNumber = MaskUtils.stripFormatting(card.getText().toString());

            // Empty input skips the length check and goes straight to the regex. NONE always fails
            // when digits are present. A null cardFlag returns false without any message.
            if (strippedCardNumber.length() > 0 && (cardFlag == Payment.CreditCard.NONE
                    || (strippedCardNumber.length() != smallerDigitCount && strippedCardNumber.length() != largerDigitCount))) {

                cardNumber.setErrorState("", 0);
                new MessageBox(activity).show(MessageBox.MessageType.WARNING, activity.getString(R.string.checkout_payment_invalid_credit_card));

            } else {
                // find() accepts a match anywhere in the number unless cardFlag.regex is anchored.
                isValid = Pattern.compile(cardFlag.regex).matcher(strippedCardNumber).find();

                if (!isValid) {
                    cardNumber.setErrorState("", 0);
                    new MessageBox(activity).show(MessageBox.MessageType.WARNING, activity.getString(R.string.checkout_payment_invalid_credit_card));
                }
            }
        }

        return isValid;
    }

    public static String formatCurrency(double value) {
        String currencyString = currencyFormat.format(value);

        if (cachedCurrencySymbol == null) {
            cachedCurrencySymbol = DecimalFormatSymbols.getInstance(Locale.getDefault()).getCurrencySymbol();
        }

        // Strips only the currency symbol. Grouping, the decimal separator and any spacing from
        // the locale format remain.
        return currencyString.replace(cachedCurrencySymbol, "");
    }

    /**
     * Validate a string to be a valid cpf with only numbers
     *
     * @param cpf The cpf (String) to validate
     * @return true (if it is valid) or false (otherwise)
     */
    public static boolean isValidCpf(String cpf) {
        // Strings of one repeated digit satisfy the checksum, so they are rejected up front. cpf
        // must hold only digits, since each character is read with getNumericValue.
        if (cpf.length() != 11
                || "00000000000".equals(cpf)
                || "11111111111".equals(cpf)
                || "22222222222".equals(cpf)
                || "33333333333".equals(cpf)
                || "44444444444".equals(cpf)
                || "55555555555".equals(cpf)
                || "66666666666".equals(cpf)
                || "77777777777".equals(cpf)
                || "88888888888".equals(cpf)
                || "99999999999".equals(cpf)) {
            return false;
        }

        int d1, d2;
        int mult1 = 0, mult2 = 0;
        int num, multAux;

        int tam = cpf.length();

        // Digits 1 to 9 are weighted 10 down to 2 for the first check digit, and 11 down to 3 for
        // the second; the second sum also adds 2 × d1. cpf.length() is always 11 here, so it
        // serves as the mod-11 divisor. A check digit is 11 minus the remainder, and a result of
        // 10 or 11 becomes 0.
        for (int i = tam; i > 2; i--) {
            num = Character.getNumericValue(cpf.charAt(cpf.length() - i));

            multAux = i - 1;
            mult1 += (multAux * num);
            mult2 += (num * i);
        }

        mult1 = mult1 % cpf.length();
        d1 = 11 - (mult1);
        if (d1 >= 10) {
            d1 = 0;
        }

        mult2 = (mult2 + 2 * d1) % cpf.length();
        d2 = 11 - (mult2);
        if (d2 >= 10) {
            d2 = 0;
        }

        return d1 == Character.getNumericValue(cpf.charAt(9)) && d2 == Character.getNumericValue(cpf.charAt(10));
    }

    /**
     * Validate a string to be a valid cnpj with only numbers
     *
     * @param cnpj The cnpj (String) to validate
     * @return true (if it is valid) or false (otherwise)
     */
    public static boolean isValidCnpj(String cnpj) {
        if (cnpj.length() != 14
                || "00000000000000".equals(cnpj)
                || "11111111111111".equals(cnpj)
                || "22222222222222".equals(cnpj)
                || "33333333333333".equals(cnpj)
                || "44444444444444".equals(cnpj)
                || "55555555555555".equals(cnpj)
                || "66666666666666".equals(cnpj)
                || "77777777777777".equals(cnpj)
                || "88888888888888".equals(cnpj)
                || "99999999999999".equals(cnpj)) {
            return false;
        }

        int d1, d2;
        int mult1 = 0, mult2 = 0;
        int num;
        int multAux = 6;

        int tam = cnpj.length();

        // The first check digit uses weights 5,4,3,2,9,8,7,6,5,4,3,2 over digits 1 to 12. The
        // second uses 6,5,4,3,2,9,8,7,6,5,4,3 plus 2 × d1. multAux wraps from 2 back to 9 to
        // produce these cycles.
        for (int i = tam; i > 2; i--) {
            num = Character.getNumericValue(cnpj.charAt(cnpj.length() - i));

            if (multAux == 2) {
                mult1 += num * 9;
            } else {
                mult1 += (num * (multAux - 1));
            }

            mult2 += (num * multAux);
            multAux = multAux == 2 ? 9 : multAux - 1;
        }

        mult1 = mult1 % 11;
        d1 = 11 - (mult1);
        if (d1 >= 10) {
            d1 = 0;
        }

        mult2 = (mult2 + 2 * d1) % 11;
        d2 = 11 - (mult2);
        if (d2 >= 10) {
            d2 = 0;
        }

        return d1 == Character.getNumericValue(cnpj.charAt(12)) && d2 == Character.getNumericValue(cnpj.charAt(13));
    }

    /**
     * Validate if the phone is empty or is a valid local brazilian phone
     *
     * @param phone The phone to validate
     * @return true (if is empty or is a valid phone) or false (otherwise)
     */
    public static boolean isEmptyOrValidPhone(String phone) {
        String strippedPhoneNumber = MaskUtils.stripFormatting(phone);
        // Empty passes. Otherwise the number needs exactly 10 digits, the first not '0' and the
        // third not '1'. The length test comes first, so charAt never sees a short string.
        return strippedPhoneNumber.length() == 0 || strippedPhoneNumber.length() == 10 && strippedPhoneNumber.charAt(2) != '1'
                && strippedPhoneNumber.charAt(0) != '0';
    }

    /**
     * Validate if the phone is empty or is a valid phone with 10 or 11 digits
     *
     * @param phone The phone to validate
     * @return true (if is empty or is a valid phone) or false (otherwise)
     */
    public static boolean isEmptyOrValidCellPhone(String phone) {
        String strippedPhoneNumber = MaskUtils.stripFormatting(phone);
        boolean phoneIsValid = (strippedPhoneNumber.length() == 10 || strippedPhoneNumber.length() == 11)
                && strippedPhoneNumber.charAt(2) != '1'
                && strippedPhoneNumber.charAt(0) != '0';
        // true means empty or acceptable, as in isEmptyOrValidPhone, but 11 digits are also
        // allowed here.
        return strippedPhoneNumber.isEmpty() || phoneIsValid;
    }

    /**
     * The local part is 1 to 256 allowed characters, followed by domain labels that each start
     * with a letter or digit. At least one dot-separated label after the first is required, and
     * matches() anchors the whole string.
     */
    public static final Pattern EMAIL_PATTERN = Pattern
            .compile("[a-zA-Z0-9+._%\\-+]{1,256}" +
                    "@" +
                    "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
                    "(" +
                    "\\." +
                    "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
                    ")+");

    /**
     * Validate if the E-mail is valid
     *
     * @param email The email to validate
     * @return true (if is a valid e-mail), or false (otherwise)
     */
    public static boolean isValidEmail(String email) {
        return EMAIL_PATTERN.matcher(email).matches();
    }

    /**
     * Validate if a string is a valid date (dd/MM/yyyy)
     */
    public static boolean isValidBirthDate(String data) {
        boolean isValidDate = true, isValidLength = false;
        data = MaskUtils.stripFormatting(data);

        // Expects ddMMyyyy once formatting is stripped. Only ranges are checked, so day 31 of
        // month 02 passes, as does any year up to 2100.
        if (data.length() == 8) {
            isValidLength = true;
            String day = data.substring(0, 2);
            String month = data.substring(2, 4);
            String year = data.substring(4, 8);

            int intDay = Integer.parseInt(day);
            int intMonth = Integer.parseInt(month);
            int intYear = Integer.parseInt(year);

            if ((isOutOfRange(intDay, 1, 31)) || (isOutOfRange(intMonth, 1, 12))
                    || (isOutOfRange(intYear, 1900, 2100))) {
                isValidDate = false;
            }

        }
        return isValidLength && isValidDate;
    }

    /**
     * Check whether a value lies outside a certain range of values
     *
     * @param value to be validated
     * @param min   value
     * @param max   value
     * @return true (if it is below min or above max) or false (otherwise)
     */
    public static boolean isOutOfRange(int value, int min, int max) {
        return value < min || value > max;
    }

    /**
     * Validate if the card expiration is invalid
     *
     * @param value to be validated
     * @return true (if it is invalid) or false (otherwise)
     */
    public static boolean isInvalidExpiry(String value) {
        // Expects "MM/YY". The year may run from the current one to 15 years ahead, and in the
        // current year only the current month or later passes. With today in month 6 of year NN,
        // "05/NN" fails, "06/NN" passes and a year of NN+16 fails. Any length other than 5 is
        // invalid.
        List<String> monthList = Arrays.asList("01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12");
        int year = Calendar.getInstance().get(Calendar.YEAR) % 100;
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1; //January is index 0
        boolean isInvalid = true;

        if (value.length() == 5) {
            String[] expiry = value.split("/");
            isInvalid = !(monthList.contains(expiry[0])
                    && Integer.parseInt(expiry[1]) >= year
                    && Integer.parseInt(expiry[1]) <= year + 15
                    && (Integer.parseInt(expiry[0]) >= month
                    || Integer.parseInt(expiry[1]) != year));
        }
        return isInvalid;
    }
}
