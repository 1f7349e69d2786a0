/*
 * Turns free text into a lowercase slug of letters, digits and hyphens after running each
 * character through a fixed substitution table, and also forwards URL validity checks to Android's
 * URLUtil.
 */
package br.com.miroro.util;

import android.webkit.URLUtil;

public class SlugUtils {

    public static String slugify(String input) {
        // Runs in order: substitute, collapse runs of hyphens, drop every other disallowed
        // character, then lowercase.
        String slug = normalizeText(input.trim())
                .replaceAll("-{2,}", "-")
                .replaceAll("[^0-9a-zA-Z-]+", "")
                .toLowerCase();

        // Removes only one trailing hyphen; any leading hyphens stay.
        if (slug.endsWith("-")) {
            slug = slug.substring(0, slug.length() - 1);
        }

        return slug;
    }

    private static String normalizeText(String str) {
        String normalized = str.replace(",", "").replace("\"", "+");

        String specialCharacters = "'!@#$%\u00a8&+,*()-?:;={}][/\u00c4\u00c5\u00c1\u00c2\u00c0\u00c3\u00e4\u00e1\u00e2\u00e0\u00e3\u00c9\u00ca\u00cb\u00c8\u00e9\u00ea\u00eb\u00e8\u00cd\u00ce\u00cf\u00cc\u00ed\u00ee\u00ef\u00ec\u00d6\u00d3\u00d4\u00d2\u00d5\u00f6\u00f3\u00f4\u00f2\u00f5\u00f1\u00d1\u00ba\u00b4\u00ae`\u00b2.\u2013\u00d8\u00bd\u00bc%\u00ab\u00a8\u00d0\u201e\u2013\u00b0" +
                "_`\u00a1\u00af\u00bb\u00a8\u00aa\u00dc\u00da\u00db\u00fc\u00fa\u00fb\u00f9\u00c7\u00e7 / ";
        String alternativeSpecialCharacters = "-----------------------AAAAAAaaaaaEEEEeeeeIIIIiiiiOOOOOooooonN" +
                "------------------------UUUuuuuCc-- ";

        // Replaces each character of the first string with the character at the same index in the
        // second, one pass per index, so a character listed twice keeps its first mapping.
        for (int i = 0; i < specialCharacters.length(); i++) {
            normalized = normalized.replace(specialCharacters.charAt(i), alternativeSpecialCharacters.charAt(i));
        }

        // Dots left after the table pass become hyphens.
        normalized = normalized.replace(".", "-");

        return normalized.trim();
    }

    public static boolean isValidUrl(String url) {
        return URLUtil.isValidUrl(url);
    }
}
