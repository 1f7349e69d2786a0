/*
 * Maps strings received from other code to drawable resource ids through static lookup tables, one
 * nested class per domain: card brands, payment types, department names or ids, order status
 * codes, and numeric card flags. Each table is a HashMap filled once in a static block when its
 * class is first used, and it is only read afterwards. Every getter does an exact, case-sensitive
 * key lookup and falls back to a fixed drawable when the key is absent; the order-status getter
 * returns 0 instead.
 */
package br.com.miroro.util;

import br.com.miroro.app.R;

import java.util.HashMap;
import java.util.Map;

public class ResourceIcons {

    /**
     * Keyed by upper-case brand names, with short and long spellings of some brands mapping to the
     * same image.
     */
    public static class CardBrandIcons{
        final static Map<String, Integer> icons = new HashMap<>();
        static {
            icons.put("VISA", R.drawable.img_visa);
            icons.put("DINERS", R.drawable.img_diners);
            icons.put("AMEX", R.drawable.img_amex);
            icons.put("HIPERCARD", R.drawable.img_hiper);
            icons.put("HIPER", R.drawable.img_hiper);
            icons.put("MASTERCARD", R.drawable.img_mastercard);
            icons.put("MASTER", R.drawable.img_mastercard);
            icons.put("ELO", R.drawable.img_elo);
        }
        /**
         * Lower-case "visa" is a different key and gets img_payment_generic; a null paymentType
         * also falls back, since containsKey(null) is false here.
         */
        public static int getBrandIcon(String paymentType) {
            return !icons.containsKey(paymentType) ? R.drawable.img_payment_generic : icons.get(paymentType);
        }
    }

    /**
     * Mixes card brand names with payment method codes and full bank display names, so one lookup
     * serves several kinds of payment string. The bank keys must match the text exactly, including
     * accents and punctuation.
     */
    public static class PaymentIcons{
        final static Map<String, Integer> icons = new HashMap<>();
        static {
            icons.put("BARCODE", R.drawable.img_payment_boleto);
            icons.put("VISA", R.drawable.img_visa);
            icons.put("DINERS", R.drawable.img_diners);
            icons.put("AMEX", R.drawable.img_amex);
            icons.put("HIPERCARD", R.drawable.img_hiper);
            icons.put("HIPER", R.drawable.img_hiper);
            icons.put("MASTERCARD", R.drawable.img_mastercard);
            icons.put("ELO", R.drawable.img_elo);
            icons.put("Débito Banco Itaú S.A.", R.drawable.img_payment_itau);
            icons.put("Banco Bradesco S.A.", R.drawable.img_payment_bradesco);
            icons.put("GIFT_VOUCHER", R.drawable.img_payment_gift_voucher);
            icons.put("ONLINE_CREDIT", R.drawable.img_payment_gift_voucher);
            // DEBIT and GIFT_CARD share the cash image, just as GIFT_VOUCHER and ONLINE_CREDIT
            // share the voucher image.
            icons.put("DEBIT", R.drawable.img_payment_cash);
            icons.put("GIFT_CARD", R.drawable.img_payment_cash);
        }
        public static int getPaymentIcon(String paymentType) {
            // Same fallback as getBrandIcon when the key is missing.
            return !icons.containsKey(paymentType) ? R.drawable.img_payment_generic : icons.get(paymentType);
        }
    }

    /**
     * Keys are department display names and department ids as strings, so a department is found by
     * either.
     */
    public static class CategoryIcons {
        final static Map<String, Integer> icons = new HashMap<>();
        static {

            // Each putCategory call maps every listed name and id to one icon; here both display
            // names and the id "755" resolve to img_cat_moveis.
            putCategory(R.drawable.img_cat_moveis,

                    "Móveis e Colchões",
                    "Móveis e Decoração",
                    "755"
            );
            putCategory(R.drawable.img_cat_eletrodomesticos,

                    "Eletrodomésticos",
                    "144"
            );
            putCategory(R.drawable.img_cat_informatica,

                    "Informática",
                    "247"
            );
            putCategory(R.drawable.img_cat_esporte,

                    "Esporte e Lazer",
                    "345"
            );
            // Names carrying "(inativo)" are kept as separate keys because lookup is exact;
            // without them those labels would get ic_generic.
            putCategory(R.drawable.img_cat_cama,

                    "Cama, Mesa e Banho (inativo)",
                    "Cama, Mesa e Banho",
                    "1165"
            );
            putCategory(R.drawable.img_cat_telefonia,

                    "Telefonia",
                    "44"
            );
            putCategory(R.drawable.img_cat_eletroportateis,

                    "Eletroportáteis",
                    "169"
            );
            putCategory(R.drawable.img_cat_tablets,

                    "Tablets (inativo)",
                    "Tablets",
                    "3155"
            );
            putCategory(R.drawable.img_cat_utilidades,

                    "Utilidades domésticas",
                    "650"
            );
            putCategory(R.drawable.img_cat_bebes,

                    "Bebês",
                    "580"
            );
            putCategory(R.drawable.img_cat_casa,

                    "Casa e Segurança",
                    "1249"
            );
            putCategory(R.drawable.img_cat_beleza,

                    "Beleza e Saúde",
                    "1"
            );
            putCategory(R.drawable.img_cat_eletronicos,

                    "Eletrônicos (inativo)",
                    "Eletrônicos",
                    "317"
            );
            putCategory(R.drawable.img_cat_ferramentas,

                    "Ferramentas",
                    "889"
            );
            putCategory(R.drawable.img_cat_brinquedos,

                    "Brinquedos",
                    "77"
            );
            putCategory(R.drawable.img_cat_cameras,

                    "Câmeras Digitais e Filmadoras",
                    "Câmeras e Filmadoras",
                    "205"
            );
            putCategory(R.drawable.img_cat_automotivo,

                    "Automotivo",
                    "2903"
            );
            putCategory(R.drawable.img_cat_games,

                    "Games",
                    "401"
            );
            putCategory(R.drawable.img_cat_instrumentos,

                    "Instrumentos musicais",
                    "2201"
            );
            // Two ids, "60138" and "60109", and two names all map to img_cat_moda.
            putCategory(R.drawable.img_cat_moda,

                    "Moda",
                    "Moda e Estilo",
                    "60138",
                    "60109"
            );
            putCategory(R.drawable.img_cat_relogios,

                    "Relógios",
                    "431"
            );

            putCategory(R.drawable.img_cat_produtos,

                    "Produtos Sustentáveis",
                    "1916"
            );

            // "Pet shop" and "Pet Shop" are both listed because keys are case-sensitive.
            putCategory(R.drawable.img_cat_pet,

                    "Pet shop",
                    "Pet Shop",
                    "4423"
            );

            putCategory(R.drawable.img_cat_adega,

                    "Adega",
                    "4373"
            );
        }

        /**
         * An unknown name or id returns ic_generic, not the img_payment_generic fallback used by
         * the other tables.
         */
        public static int getCategoryIcon(String departmentName) {
            return !icons.containsKey(departmentName) ? R.drawable.ic_generic : icons.get(departmentName);
        }

        /**
         * A later put overwrites an earlier one, so a name listed under two categories takes the
         * icon from the call made last in the static block.
         */
        private static void putCategory(int icon, String... departments) {
            for (String department : departments) {
                icons.put(department, icon);
            }
        }

    }

    /**
     * Keyed both by short status codes and by the drawable names themselves, so a caller can pass
     * either. Several codes share one icon, e.g. ROT, OFD, DAN and TTE all give
     * ic_delivery_transport.
     */
    public static class OrderStatusIcons {
        final static Map<String, Integer> icons = new HashMap<>();
        static {
            icons.put("NFE", R.drawable.ic_order_receipt);
            icons.put("ic_order_receipt", R.drawable.ic_order_receipt);

            icons.put("OPS", R.drawable.ic_payment_finished);
            icons.put("OPCAN", R.drawable.ic_payment_finished);
            icons.put("ic_payment_finished", R.drawable.ic_payment_finished);
            // A _HOLDER key maps to a different icon than its base code: OPS gives
            // ic_payment_finished, while OPS_HOLDER gives ic_payment.
            icons.put("OPS_HOLDER", R.drawable.ic_payment);
            icons.put("ic_payment", R.drawable.ic_payment);
            // ic_payment_waiting has no status code and is reachable only by its own name; the
            // same holds for ic_delivery_disabled.
            icons.put("ic_payment_waiting", R.drawable.ic_payment_waiting);

            icons.put("ENT", R.drawable.ic_finished_finished);
            icons.put("ic_finished_finished", R.drawable.ic_finished_finished);

            icons.put("ORC", R.drawable.ic_order_received);
            icons.put("ic_order_received", R.drawable.ic_order_received);

            icons.put("ORD", R.drawable.ic_order_canceled);
            icons.put("OCAN", R.drawable.ic_order_canceled);
            icons.put("ERC", R.drawable.ic_order_canceled);
            icons.put("ic_order_canceled", R.drawable.ic_order_canceled);

            icons.put("ROT", R.drawable.ic_delivery_transport);
            icons.put("OFD", R.drawable.ic_delivery_transport);
            icons.put("DAN", R.drawable.ic_delivery_transport);
            icons.put("TTE", R.drawable.ic_delivery_transport);
            icons.put("ic_delivery_transport", R.drawable.ic_delivery_transport);
            icons.put("TTE_HOLDER", R.drawable.ic_delivery);
            icons.put("ic_delivery", R.drawable.ic_delivery);
            icons.put("ic_delivery_disabled", R.drawable.ic_delivery_disabled);

            icons.put("ONPA", R.drawable.ic_payment_unauthorized);
            icons.put("ONP", R.drawable.ic_payment_unauthorized);
            icons.put("ic_payment_unauthorized", R.drawable.ic_payment_unauthorized);

            icons.put("MTA", R.drawable.ic_delivery_airshipping);
            icons.put("ic_delivery_airshipping", R.drawable.ic_delivery_airshipping);

            icons.put("ARG", R.drawable.ic_delivery_progress);
            icons.put("ETR", R.drawable.ic_delivery_progress);
            icons.put("MBT", R.drawable.ic_delivery_progress);
            icons.put("PET", R.drawable.ic_delivery_progress);
            icons.put("ITP", R.drawable.ic_delivery_progress);
            icons.put("NTR", R.drawable.ic_delivery_progress);
            icons.put("MLA", R.drawable.ic_delivery_progress);
            icons.put("TRD", R.drawable.ic_delivery_progress);
            icons.put("AWN", R.drawable.ic_delivery_progress);
            icons.put("ic_delivery_progress", R.drawable.ic_delivery_progress);

            icons.put("AVP", R.drawable.ic_delivery_damaged);
            icons.put("AVT", R.drawable.ic_delivery_damaged);
            icons.put("ic_delivery_damaged", R.drawable.ic_delivery_damaged);

            icons.put("EDL", R.drawable.ic_delivery_notfound);
            icons.put("ic_delivery_notfound", R.drawable.ic_delivery_notfound);

            icons.put("CME", R.drawable.ic_finished_moved);
            icons.put("ic_finished_moved", R.drawable.ic_finished_moved);

            icons.put("EEE", R.drawable.ic_finished_canceled);
            icons.put("FCI", R.drawable.ic_finished_canceled);
            icons.put("FNA", R.drawable.ic_finished_canceled);
            icons.put("MDP", R.drawable.ic_finished_canceled);
            icons.put("RRA", R.drawable.ic_finished_canceled);
            icons.put("RA2", R.drawable.ic_finished_canceled);
            icons.put("RA3", R.drawable.ic_finished_canceled);
            icons.put("REM", R.drawable.ic_finished_canceled);
            icons.put("ic_finished_canceled", R.drawable.ic_finished_canceled);
            icons.put("REM_HOLDER", R.drawable.ic_finished);
            icons.put("ic_finished",R.drawable.ic_finished);

            icons.put("EDR", R.drawable.ic_delivery_canceled);
            icons.put("ETF", R.drawable.ic_delivery_canceled);
            icons.put("ETT", R.drawable.ic_delivery_canceled);
            icons.put("ETP", R.drawable.ic_delivery_canceled);
            icons.put("RDC", R.drawable.ic_delivery_canceled);
            icons.put("SFI", R.drawable.ic_delivery_canceled);
            icons.put("MNE", R.drawable.ic_delivery_canceled);
            icons.put("MPO", R.drawable.ic_delivery_canceled);
            icons.put("ic_delivery_canceled", R.drawable.ic_delivery_canceled);

            icons.put("WSC", R.drawable.ic_waiting_order_dispatch);
            icons.put("ic_waiting_order_dispatch", R.drawable.ic_waiting_order_dispatch);
        }

        public static int getOrderStatusIcon(String statusCode) {
            // Returns 0 for an unknown code instead of a fallback drawable. Android never assigns
            // 0 as a resource id, so callers must check for it before using the value as a
            // drawable.
            return !icons.containsKey(statusCode) ? 0 : icons.get(statusCode);
        }
    }

    /**
     * Keyed by numeric flag codes held as strings.
     */
    public static class CardFlagIcons {
        final static Map<String, Integer> icons = new HashMap<>();
        static {
            icons.put("0", R.drawable.ic_boleto_flag);
            icons.put("1", R.drawable.img_visa);
            icons.put("2", R.drawable.img_amex);
            icons.put("33", R.drawable.img_elo);
            // "3" and "33" are different keys, and matching is on the whole string, so "03" or "
            // 3" gets img_payment_generic.
            icons.put("3", R.drawable.img_mastercard);
            icons.put("4", R.drawable.img_diners);
            icons.put("22", R.drawable.img_hiper);
        }
        public static int getFlagIcon(String flag) {
            // A null or unknown flag returns img_payment_generic.
            return !icons.containsKey(flag) ? R.drawable.img_payment_generic : icons.get(flag);
        }
    }
}
