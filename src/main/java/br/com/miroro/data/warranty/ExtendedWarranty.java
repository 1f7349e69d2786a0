/*
 * Extended warranty offer for a product or kit, where a kit nests offers of this same type.
 * hasWarranties searches that tree, and getTitle decodes HTML entities in the title.
 */
package br.com.miroro.data.warranty;

import android.text.Html;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("unused")
public class ExtendedWarranty {
  public boolean active;
  public String title;

  private String skuId;
  private String productId;

  public WarrantyVariation extendedWarranties[];
  public boolean kit;
  public ExtendedWarranty kitItems[];

  public String getSku() {
    return skuId;
  }

  public String getProductId() {
    return productId;
  }

  /**
   * True when this offer has variations; otherwise searches kit items depth-first and stops at the
   * first with any, so a kit with no variations whose second item has some returns true.
   */
  public boolean hasWarranties() {
    boolean warranty = extendedWarranties != null && extendedWarranties.length > 0;

    if (!warranty && kitItems != null && kitItems.length > 0) {
      for (ExtendedWarranty kitt : kitItems) {
        warranty = kitt.hasWarranties();
        if (warranty) return warranty;
      }
    }

    return warranty;
  }

  /**
   * Needs both the kit flag and at least one kit item.
   */
  public boolean hasKit() {
    return kit && kitItems != null && kitItems.length > 0;
  }

  public String getTitle() {
    String ti = Html.fromHtml(title)
                    .toString();
    // After the first decode, decodes at most two more times while an entity other than &amp;
    // remains. For example, "&amp;lt;" becomes "&lt;" and then "<". The cap bounds the loop on
    // text that keeps producing entities.
    int nest = 0;
    // Matches an entity whose name does not begin with amp, such as &lt; or &#39;.
    Pattern pattern = Pattern.compile("&((?!amp))([a-zA-Z0-9#]*);");
    Matcher matcher = pattern.matcher(ti);

    while (nest++ < 2 && matcher.find()) {
      ti = Html.fromHtml(ti)
               .toString();
      matcher = pattern.matcher(ti);
    }
    return ti;
  }

  public static class WarrantyVariation {
    public int id;
    public int idSku;
    public int instalment;
    public double instalmentValue;
    public String name;
    public double price;
    public int months;
    public String type;
    public boolean isAtive;

    private String warrantyType;

    /**
     * A missing warrantyType counts as exchange, as does one equal to "tg" after trimming and
     * lowercasing, so " TG " qualifies.
     */
    public boolean isExchange() {
      return warrantyType == null || warrantyType.trim()
                                                 .toLowerCase(Locale.US)
                                                 .equals("tg");
    }
  }
}
