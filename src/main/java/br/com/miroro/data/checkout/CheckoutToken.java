/*
 * Looks up a cookie value by name among raw cookie strings.
 */
package br.com.miroro.data.checkout;

public class CheckoutToken {

    public String[] cookies;


    /**
     * Takes each entry's text before the first ";" and accepts it only if it splits into exactly
     * two parts on "=". The name is trimmed, the last match wins, and null means none matched. For
     * "sid=abc; Path=/", "sid" gives "abc".
     */
    public String getCookie(String name) {
        String value = null;
        if (cookies != null) {
            for (String cookie : cookies) {
                String[] cookieList = cookie.split(";");
                if (cookieList.length > 0) {
                    String[] tokenSession = cookieList[0].split("=");
                    if (tokenSession.length == 2) {
                        if (tokenSession[0].trim().equals(name))
                            value = tokenSession[1];
                    }
                }
            }
        }

        return value;
    }

}
