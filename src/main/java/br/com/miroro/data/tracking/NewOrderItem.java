/*
 * Represents one item of an order with public price, quantity and image fields. Its description is
 * decoded from HTML on every read, and its image URL is rewritten to HTTPS.
 */
package br.com.miroro.data.tracking;

import android.text.Html;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewOrderItem implements Serializable {
    public String id;
    public double value;
    private String description;
    public int canceledQuantity;
    public int acquiredQuantity;
    public String urlImage;
    public String currency;
    public double totalAmount;
    public String originCountry;
    public String parentId;

    public String getDescription() {
        // A null description is treated as empty so fromHtml never receives null.
        String description = Html.fromHtml(this.description == null ? "" : this.description).toString();
        int i = 0;
        // Matches entities other than &amp;, such as "&quot;" or "&#39;".
        Pattern pattern = Pattern.compile("&((?!amp))([a-zA-Z0-9#]*);");
        Matcher matcher = pattern.matcher(description);

        // The find() check runs first, so a clean string stops the loop at once. The counter then
        // allows at most two extra passes (i is 0, then 1), three decodes in all. For example,
        // "&amp;quot;" decodes to "&quot;", which still matches and decodes to a plain double
        // quote.
        while (matcher.find() && i++ < 2) {
            description = Html.fromHtml(description).toString();
            // A fresh matcher is needed because the old one is bound to the previous string.
            matcher = pattern.matcher(description);
        }

        return description;
    }

    public String getUrlImage() {
        return this.urlImage.replace("http://", "https://");
    }
}
