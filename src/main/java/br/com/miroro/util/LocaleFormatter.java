/*
 * Holds one lazily created set of formatters: a pt-BR currency format and symbol, plus fixed
 * day/month/year and 24-hour time patterns. Static helpers clean strings without needing the
 * instance.
 */
package br.com.miroro.util;

import java.text.Normalizer;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Currency;
import java.util.Locale;

public class LocaleFormatter {
    private static LocaleFormatter instance = null;
    private final NumberFormat currencyFormat;
    private final SimpleDateFormat timeFormat;
    private final SimpleDateFormat dateFormat;
    private String currencySymbol;


    private LocaleFormatter() {
        super();
        Locale pt_BR = new Locale("pt", "BR");
        Currency currency = Currency.getInstance(pt_BR);
        // getSymbol() without an argument names the currency for the device's default display
        // locale, so this text may differ between devices.
        currencySymbol = currency.getSymbol();
        dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        currencyFormat = NumberFormat.getCurrencyInstance(pt_BR);
        timeFormat = new SimpleDateFormat("HH:mm", Locale.US);

    }

    /**
     * Synchronized so two threads calling it first cannot build two instances.
     */
    public static synchronized LocaleFormatter getInstance() {
        if (instance == null) {
            instance = new LocaleFormatter();
        }

        return instance;
    }

    //Strip accentuation from string
    public static String stripAccents(String s) {
        // NFD splits accented letters into a base letter plus a combining mark, and dropping
        // non-ASCII then keeps only the base, e.g. "Móveis" becomes "Moveis". Any other non-ASCII
        // character is removed entirely.
        s = Normalizer.normalize(s, Normalizer.Form.NFD);
        s = s.replaceAll("[^\\p{ASCII}]", "");
        return s;
    }

    //Strip non-numeric characters
    public static String removeNonNumeric(String s) {
        s = Normalizer.normalize(s, Normalizer.Form.NFD);
        s = s.replaceAll("[/[^0-9.]/g]", "");
        return s;
    }

    public SimpleDateFormat getDateFormat() {
        return dateFormat;
    }

    public NumberFormat getCurrencyFormat() {
        return currencyFormat;
    }

    public SimpleDateFormat getTimeFormat() {
        return timeFormat;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }
}
