/*
 * Static helpers for an Android UI: connectivity and app-version lookups, styling spans over a
 * range of a TextView's text, money and color conversions, dialer and browser intents, URL scheme
 * fixing, and masking and formatting of 11- and 14-digit document numbers. The only shared state
 * is the two API base URLs read from AppConfig when the class loads. Each span helper follows the
 * same steps: check the range against the text, copy the text into a SpannableStringBuilder, add
 * one span, and set the result back on the view.
 */
package br.com.miroro.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import br.com.miroro.app.R;
import br.com.miroro.ui.WalmartActivity;
import br.com.miroro.ui.views.Popup;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {

    /**
     * Both URLs are read once when the class is initialized, so later changes to what AppConfig
     * returns are not seen here.
     */
    public static String apiUrl = AppConfig.getApiUrlV1();
    public static String apiUrlV2 = AppConfig.getApiUrlV2();

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // Checks for a null service; with no active network the method returns false instead of
        // throwing.
        NetworkInfo activeNetworkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;

        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package record is missing, this fixed marker is returned instead of letting
            // the checked exception escape.
            return "1.0-error";
        }
    }

    public static void applyRelativeSize(TextView textView, int start, int end, float proportion) {
        CharSequence originalText = textView.getText();
        // Does nothing for a range that is negative, empty, reversed or past the end of the text;
        // for example, start 2 and end 2 is rejected because end must be greater than start.
        boolean isValidRange = start >= 0 && end > start && end <= originalText.length();

        if (!isValidRange) {
            return;
        }

        // Building from the view's CharSequence keeps the spans already on the text, so repeated
        // calls add styles on top of each other.
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(originalText);
        final RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(proportion);
        strBuilder.setSpan(relativeSizeSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(strBuilder);
    }

    public static void applyColor(TextView textView, int color, int start, int end) {
        // Passes a plain String, so spans already on the view are not carried over and only this
        // color remains.
        applyColorToText(textView, color, start, end, textView.getText().toString());
    }

    /**
     * The range is checked against the given text, not the view's current text, and that text
     * replaces what the view shows.
     */
    public static void applyColorToText(TextView textView, int color, int start, int end, String text) {
        boolean isValidRange = start >= 0 && end > start && end <= text.length();

        if (!isValidRange) {
            return;
        }

        SpannableStringBuilder strBuilder = new SpannableStringBuilder(text);
        final ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
        strBuilder.setSpan(foregroundColorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(strBuilder);
    }

    public static void applyBold(TextView textView, int start, int end) {
        CharSequence originalText = textView.getText();
        boolean isValidRange = start >= 0 && end > start && end <= originalText.length();

        if (!isValidRange) {
            return;
        }

        SpannableStringBuilder strBuilder = new SpannableStringBuilder(originalText);
        final StyleSpan style = new StyleSpan(Typeface.BOLD);
        strBuilder.setSpan(style, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(strBuilder);
    }

    public static void applyTypeface(TextView textView, int start, int end, String typeface) {
        CharSequence originalText = textView.getText();
        boolean isValidRange = start >= 0 && end > start && end <= originalText.length();

        if (!isValidRange) {
            return;
        }

        SpannableStringBuilder strBuilder = new SpannableStringBuilder(originalText);
        final TypefaceSpan typefaceSpan = new TypefaceSpan(typeface);
        strBuilder.setSpan(typefaceSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(strBuilder);
    }

    public static double centsToReais(int value) {
        // Divides as a double first, then rounds to two decimals half-up; for example, 1999 gives
        // 19.99.
        BigDecimal bigDecimalValue = new BigDecimal(value / 100.0);
        int decimalPlace = 2;
        int roundingMode = BigDecimal.ROUND_HALF_UP;

        return bigDecimalValue.setScale(decimalPlace, roundingMode).doubleValue();
    }

    public static int argbFromMap(HashMap<String, Double> argbMap) {
        if (argbMap != null && argbMap.size() == 4) {
            // Expects alpha as a fraction, which is scaled here to 0..255, while r, g and b are
            // already in 0..255 and are truncated to int; for example, a=0.5 gives alpha 127.
            return Color.argb(Double.valueOf(argbMap.get("a") * 255).intValue(),
                    argbMap.get("r").intValue(),
                    argbMap.get("g").intValue(),
                    argbMap.get("b").intValue());
        }

        // A null map, or one without exactly four entries, returns this constant instead of a
        // built color.
        return 2;
    }

    public static int argbFromArray(int[] rgba) {
        // The array is ordered r, g, b, a, so alpha is read from index 3 to fit the argument order
        // of Color.argb.
        return Color.argb(rgba[3], rgba[0], rgba[1], rgba[2]);
    }

    public static void dialPhone(Context context, String phoneNumber) {
        try {
            // ACTION_DIAL opens the dialer with the number filled in and does not place the call;
            // if no dialer app exists, the failure is ignored.
            String phoneUrl = "tel:" + phoneNumber.trim();
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse(phoneUrl));
            context.startActivity(callIntent);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    public static float dpToPx(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();

        // Scales by densityDpi over the 160 dpi baseline; for example, 10 dp at 480 dpi gives 30
        // px.
        return dp * (metrics.densityDpi / 160f);
    }

    public static void openUrl(final Context context, String url) {

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK lets this start from a context that is not an Activity, such as the
            // application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Only a context of the activity type that offers showMessagePopup gets an error
            // popup; for any other context the failure is dropped without notice.
            if (context instanceof WalmartActivity) {
                final Popup popup = ((WalmartActivity) context).showMessagePopup(
                        context.getString(R.string.ops),
                        context.getString(R.string.txt_browser_not_found));

                popup.setPositiveButtonWithText(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popup.dismiss();
                    }
                }, context.getString(R.string.btnOk));
            }
        }
    }

    public static String ensureHttps(String url) {
        if ((url != null) && (!url.startsWith("http://")) && (!url.startsWith("https://"))) {
            if (url.startsWith("//")) {
                url = "https:" + url;
            } else {
                url = "https://" + url;
            }
        }
        return url;
    }

    /**
     * Both lists are wrapped in ArrayList, so their contents can be changed even though the fields
     * are final.
     */
    public static final List<String> accountKeywords = new ArrayList<String>(Arrays.asList(
            "minha conta",
            "acessar minha conta",
            "entrar na minha conta",
            "minhaconta",
            "entrar em minha conta",
            "meus dados",
            "dados cadastrais"
    ));

    public static final List<String> orderKeywords = new ArrayList<String>(Arrays.asList(
            "meus pedidos",
            "pedidos",
            "meu pedido",
            "acompanhar pedido",
            "seus pedidos",
            "meus perdidos"
    ));

    public static String maskDocument(String doc) {
        // doc must not be null. Keeps the last four characters when the input is longer than
        // seven, otherwise the last half rounded up: "12345678901" gives "***8901", "123456" gives
        // "***456", "12345" gives "***345", and "" gives "***".
        if (doc.length() > 7) {
            return String.format("***%s", doc.substring(doc.length() - 4));
        } else if (doc.length() % 2 == 0) {
            return String.format("***%s", doc.substring(doc.length() - (doc.length() / 2)));
        }
        return String.format("***%s", doc.substring(doc.length() - ((doc.length() + 1) / 2)));
    }

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static String formatDocument(String document) {
        final int cpfLength = 11;
        // Input of up to 11 characters goes to the 11-digit formatter and anything longer to the
        // 14-digit one; input that does not match the chosen pattern exactly comes back unchanged.
        return (document.length() <= cpfLength) ? formatCpf(document) : formatCnpj(document);
    }

    public static String formatCpf(String cpf) {
        // Only an exact 11-digit string matches; for example, "12345678901" becomes
        // "123.456.789-01".
        final String cpfPattern = "(\\d{3})(\\d{3})(\\d{3})(\\d{2})";
        final String cpfMask = "$1.$2.$3-$4";
        final Pattern pattern = Pattern.compile(cpfPattern);
        final Matcher matcher = pattern.matcher(cpf);

        return matcher.matches() ? matcher.replaceAll(cpfMask) : cpf;
    }

    public static String formatCnpj(String cnpj) {
        // Needs exactly 14 digits; for example, "12345678000195" becomes "12.345.678/0001-95".
        final String cnpjPattern = "(\\d{2})(\\d{3})(\\d{3})(\\d{4})(\\d{2})";
        final String cnpjMask = "$1.$2.$3/$4-$5";
        final Pattern pattern = Pattern.compile(cnpjPattern);
        final Matcher matcher = pattern.matcher(cnpj);

        return matcher.matches() ? matcher.replaceAll(cnpjMask) : cnpj;
    }

}
