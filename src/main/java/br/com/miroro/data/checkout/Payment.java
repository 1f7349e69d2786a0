/*
 * Models the checkout payment payload (payment types, wallet, installment plans and cart) and the
 * card brand table used to recognise and format card numbers. CreditCard pairs each brand with an
 * id, drawables, a prefix regex, an input mask and a brand name. CreditCardPresenter.identifyFlag
 * tests numbers against these regexes in enum order. PaymentTypes maps the JSON keys Boleto,
 * Credito and Debito to arrays and can look up a type by id across all three.
 */
package br.com.miroro.data.checkout;

import br.com.miroro.app.R;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Payment {

    /**
     * Numeric brand ids stored in CreditCard.id; NONE uses 0.
     */
    public static final int VISA_ID = 1;
    public static final int AMEX_ID = 2;
    public static final int MASTER_ID = 3;
    public static final int DINERS_ID = 4;
    public static final int HIPER_ID = 22;
    public static final int ELO_ID = 33;
    /**
     * Each # stands for one digit; getCardLength counts them.
     */
    public static final String GENERAL_CARD_MASK = "#### #### #### ####";
    public static final String DINERS_CARD_MASK = "#### ###### ####";
    public static final String AMEX_CARD_MASK = "#### ###### #####";
    /**
     * The regexes are applied with String.matches, so each must cover the whole string, and the
     * trailing [0-9]* accepts any number of digits after the prefix. Example: "5512" matches
     * MASTER_REGEX, but "5612" does not.
     */
    public static final String GENERAL_REGEX = "[0-9]*";
    public static final String VISA_REGEX = "^4[0-9]*";
    public static final String MASTER_REGEX = "^5[1-5][0-9]*";
    public static final String HIPER_REGEX = "^(3841|606282)[0-9]*";
    public static final String AMEX_REGEX = "^3[47][0-9]*";
    public static final String DINERS_REGEX = "^3(?:0[0-5]|[68][0-9])[0-9]*";
    /**
     * ELO is recognised by a list of fixed prefixes and prefix ranges.
     */
    public static final String ELO_REGEX = "^(40117(8|9)|431274|438935|457393|636297|451416|45763(1|2)|504175|506699|5067([0-6])|50677([0-8])|509[0-9]|627780|636297|636368|65003[1-3]|65003[5-9]|65004[0-9]|65005[0-1]|65040[5-9]|6504[1-3][0-9]|65048[5-9]|65049[0-9]|6505[0-2][0-9]|65053[0-8]|65054[1-9]|6505[0-8][0-9]|65059[0-8]|65070[0-9]|65071[0-8]|65072[0-7]|65090[1-9]|65091[0-9]|650920|65165[2-9]|6516[6-7][0-9]|65500[0-9]|65501[0-9]|65502[1-9]|6550[3-4][0-9]|65505[0-8])[0-9]*";

    @Expose
    public PaymentTypes paymentTypes;
    @Expose
    public Wallet wallet;
    @Expose
    public Installment installment;
    @Expose
    public RemoteCart cart;

    /**
     * identifyFlag skips NONE, so its digits-only regex is never tested there. Every constant uses
     * the six-argument constructor, so alternateMask is always null, and each constant passes the
     * same drawable for flag_id and flag_checkout_id.
     */
    public enum CreditCard {
        NONE(0, 0, 0, GENERAL_REGEX, GENERAL_CARD_MASK, ""),
        AMEX(AMEX_ID, R.drawable.img_amex, R.drawable.img_amex, AMEX_REGEX, AMEX_CARD_MASK, "AMEX"),
        VISA(VISA_ID, R.drawable.img_visa, R.drawable.img_visa, VISA_REGEX, GENERAL_CARD_MASK, "VISA"),
        MASTER(MASTER_ID, R.drawable.img_mastercard, R.drawable.img_mastercard, MASTER_REGEX, GENERAL_CARD_MASK, "MASTERCARD"),
        DINERS(DINERS_ID, R.drawable.img_diners, R.drawable.img_diners, DINERS_REGEX, DINERS_CARD_MASK, "DINERS"),
        HIPER(HIPER_ID, R.drawable.img_hiper, R.drawable.img_hiper, HIPER_REGEX, GENERAL_CARD_MASK, "HIPERCARD"),
        ELO(ELO_ID, R.drawable.img_elo, R.drawable.img_elo, ELO_REGEX, GENERAL_CARD_MASK, "ELO");

        public final int id;
        public final int flag_id;
        public final int flag_checkout_id;
        public String regex;
        public String mask;
        public String alternateMask;
        public String brand;

        CreditCard(int id, int flag, int flag2, String regex, String mask, String brand) {
            this(id, flag, flag2, regex, mask, null, brand);
        }

        CreditCard(int id, int flag, int flag2, String regex, String mask, String alternateMask, String brand) {
            this.id = id;
            this.flag_id = flag;
            this.flag_checkout_id = flag2;
            this.regex = regex;
            this.mask = mask;
            this.alternateMask = alternateMask;
            this.brand = brand;
        }

        /**
         * Returns the digit count of each mask with spaces removed: 16 for the general mask, 15
         * for AMEX and 14 for DINERS. A second entry is added only when alternateMask is set,
         * which no constant does.
         */
        public int[] getCardLength() {
            int size = alternateMask == null ? 1 : 2;
            int[] result = new int[size];
            result[0] = mask.replace(" ", "").length();
            if (alternateMask != null) {
                result[1] = alternateMask.replace(" ", "").length();
            }

            return result;
        }

    }

    public static class PaymentTypes {
        @Expose
        @SerializedName("Boleto")
        public CustomPaymentType[] boleto;
        @Expose
        @SerializedName("Credito")
        public CustomPaymentType[] credito;
        @Expose
        @SerializedName("Debito")
        public CustomPaymentType[] debito;

        /**
         * Searches credito, then debito, then boleto, and returns the first type whose id equals
         * the argument, or null. All three arrays must be non-null, because iterating a null array
         * throws NullPointerException, and each entry needs a non-null id.
         */
        public CustomPaymentType getById(String id) {
            for (CustomPaymentType paymentType : credito) {
                if (paymentType.id.equals(id)) {
                    return paymentType;
                }
            }
            for (CustomPaymentType paymentType : debito) {
                if (paymentType.id.equals(id)) {
                    return paymentType;
                }
            }
            for (CustomPaymentType paymentType : boleto) {
                if (paymentType.id.equals(id)) {
                    return paymentType;
                }
            }
            return null;
        }
    }

    /**
     * A payment option as sent by the server; the one-argument PaymentTypeDTO constructor copies
     * these fields.
     */
    public static class CustomPaymentType {
        @Expose
        public String id;
        @Expose
        public String name;
        @Expose
        public String type;
        @Expose
        public int sigePaymentTypeId;
        @Expose
        public int sigeBankId;
        @Expose
        public boolean credit;
        @Expose
        public String bin;
    }
}
