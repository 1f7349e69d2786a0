/*
 * Describes a solicitation with type, label, two flags and a list of subjects; SolicitationCode
 * maps an instance to a coarse category.
 */
package br.com.miroro.data.contact;

import java.util.List;

@SuppressWarnings({"unused", "RedundantSuppression"})
public class Solicitation {
    public String type;
    public String label;
    public boolean authentication;
    public boolean generic;
    public List<Subject> subjects;

    public enum SolicitationCode {
        EXCHANGE("Exchange"),
        OTHER("Other"),
        CANCELLATION("Cancellation"),
        WARRANTY("Warranty"),
        COMMON("Common"),
        PAYMENT("Payments"),
        ORDER("Order"),
        SERVICE("Service");

        private String type;

        SolicitationCode(String type) {
            this.type = type;
        }

        /**
         * Type "Exchange" or "Cancellation" yields EXCHANGE. Type "Other", or any other non-empty
         * type with generic set, yields OTHER. Everything else, including a null or empty type,
         * yields COMMON. So "Warranty" with generic false gives COMMON, and an empty type gives
         * COMMON even when generic is true.
         */
        public static SolicitationCode from(Solicitation solicitation) {
            if (solicitation.type != null && !solicitation.type.isEmpty()) {
                if (solicitation.type.equals(EXCHANGE.type()) || solicitation.type.equals(CANCELLATION.type())) {
                    return EXCHANGE;
                } else if (solicitation.type.equals(OTHER.type) || solicitation.generic) {
                    return OTHER;
                }
            }

            return COMMON;
        }

        public String type() {
            return type;
        }
    }
}
