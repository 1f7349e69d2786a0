/*
 * Turns epoch milliseconds into Date objects or into UTC "dd/MM/yyyy" text; each method stores the
 * Date it creates in the shared static cachedDate field before using it.
 */
package br.com.miroro.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

@SuppressWarnings("unused")
public class DateHelper {

    private static Date cachedDate = null;


    public static long nowMillis() {
        cachedDate = new Date();
        return cachedDate.getTime();
    }

    public static Date toDate(long time) {
        cachedDate = new Date();
        cachedDate.setTime(time);
        return cachedDate;
    }

    /**
     * Formats in UTC whatever the device zone is, so 0 gives "01/01/1970" everywhere.
     */
    public static String formatDate(long time) {
        TimeZone tz = TimeZone.getTimeZone("UTC");
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        df.setTimeZone(tz);

        cachedDate = new Date();
        cachedDate.setTime(time);
        return df.format(cachedDate);
    }

}
