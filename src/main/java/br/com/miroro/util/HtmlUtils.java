/*
 * Text helpers for HTML content: one decodes entities with Android's Html parser and repeats the
 * pass for text escaped more than once, and one tests whether a string looks like a web link.
 */
package br.com.miroro.util;

import android.text.Html;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlUtils {

    public static String unescapeHtml(String text) {
        String returned;
        if (text != null) {
            returned = Html.fromHtml(text).toString();
            // Matches any "&...;" run of letters, digits and '#', even the empty "&;", to decide
            // whether another decoding pass is needed.
            Pattern htmlEntityPattern = Pattern.compile("&([a-zA-Z0-9#]*);");
            Matcher m = htmlEntityPattern.matcher(returned);
            int i = 0;
            // Repeats decoding while an entity remains, at most twice more, for text escaped
            // several times: "&amp;amp;lt;" becomes "&amp;lt;", then "&lt;", then "<".
            while (m.find()) {
                if (i++ < 2) {
                    returned = Html.fromHtml(returned).toString();
                    m = htmlEntityPattern.matcher(returned);
                } else break;
            }
            return returned;
        }
        return "";
    }

    public static boolean isUrl(String link) {
        boolean isUrl = false;
        if (link != null) {
            String url = link.trim().toLowerCase(Locale.US);
            isUrl = !url.isEmpty() && (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("www."));
        }
        return isUrl;
    }
}
