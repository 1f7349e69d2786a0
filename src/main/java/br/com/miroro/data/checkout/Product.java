/*
 * Product holds one catalog product as Gson fills it from JSON, and it is Serializable so it can
 * be passed around whole. The price, currency, installment, color, seller and seller-image getters
 * all read the first entry of sellerOptions, so they need a non-empty array. getTitle and
 * getQuantityAvailable compute their result on first call and cache it in a field. Image URLs are
 * built by appending an image id to the trimmed baseImage prefix.
 */
package br.com.miroro.data.checkout;

import android.text.Html;

import br.com.miroro.util.ImageUrls;
import br.com.miroro.util.AppUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Product implements Serializable {
    public long id;
    public long standardSku;
    public String title;
    public String optionsType;
    public String stampTitle;
    public String stampFullDescription;
    public String stampDescription;
    public String stampUrl;
    public String deliveryStampUrl;
    public boolean wishlist;
    public boolean priceVariations;

    public String[] imageIds;

    /**
     * Gson maps the JSON key "productVariations" onto this field, and the getters below treat
     * index 0 as the offer to show.
     */
    @SerializedName(value = "productVariations")
    public ProductVariation[] sellerOptions;

    public Variation[] variations;

    /**
     * Transient, so Java serialization does not write it, and Gson skips transient fields by
     * default.
     */
    public transient long favoriteRequestSku;

    public transient int favoriteCurrentState;

    public boolean hasVariations;

    /**
     * The value -1 means the total is not yet computed, and getQuantityAvailable replaces it with
     * the sum. Any other value, such as one supplied by the JSON, is returned as is.
     */
    public int quantityAvailable = -1;

    private String escapedTitle;

    /**
     * Taken from ImageUrls when the object is built, and trimmed before each concatenation.
     */
    private String baseImage = ImageUrls.imageIdsUrl;

    public long getId() {
        return id;
    }

    public long getSku() {
        return standardSku;
    }

    public String getBaseImgUrl() {
        return baseImage;
    }

    public static class Variation implements Serializable {
        public String optionsType;
        public String name;
        public int sku;
        public String imageId;
        public String sellerName;
        public Variation[] options;
    }

    public String getTitle() {
        // Decodes once, then up to two more times while an entity remains. For example,
        // "&amp;amp;amp;" decodes to "&amp;amp;", then to "&amp;", then to "&", and the next find
        // fails. A null title returns "" without caching, so that check repeats on every call.
        if (escapedTitle == null) {
            if (title == null)
                return "";
            escapedTitle = Html.fromHtml(title).toString();

            // Entities that are still present after one decode mean the title was escaped more
            // than once. For example, "&amp;amp;" becomes "&amp;" and then "&".
            Pattern p = Pattern.compile("&([a-zA-Z0-9#]*);");
            Matcher matcher = p.matcher(escapedTitle);

            int go = 0;
            while (matcher.find()) {
                if (go++ < 2) {
                    escapedTitle = Html.fromHtml(escapedTitle).toString();
                    // The matcher is rebuilt on the newly decoded text, because the old one would
                    // keep scanning the previous string.
                    matcher = p.matcher(escapedTitle);
                } else
                    break;
            }
        }
        return escapedTitle;
    }

    public String[] getImageCodes() {
        return imageIds;
    }

    public ProductVariation[] getSellerOptions() {
        return sellerOptions;
    }

    public int getQuantityAvailable() {
        // Sums the stock of every seller option on the first call, so sellerOptions must be
        // non-null. An empty array gives 0. Calling setSellerOptions after this does not change
        // the cached total.
        if (quantityAvailable == -1) {
            quantityAvailable = 0;
            for (ProductVariation var : sellerOptions)
                quantityAvailable += var.quantityAvailable;
        }

        return quantityAvailable;
    }

    public void setSellerOptions(ProductVariation[] sellerOptions) {
        this.sellerOptions = sellerOptions;
    }

    public boolean hasImageFromSeller() {
        // Only the first seller option is checked, so sellerOptions must hold at least one entry.
        return this.sellerOptions[0].imageIds != null && this.sellerOptions[0].imageIds.length > 0;
    }

    public String getImageUrlFromSeller() {
        // Returns "" when there is no base URL or no seller image. For example, a base of "img/ "
        // and seller ids {"a1"} give "img/a1".
        return baseImage != null && hasImageFromSeller() ? String.format("%s%s", baseImage.trim(), sellerOptions[0].imageIds[0]) : "";
    }

    public String getImageUrl() {
        return baseImage != null && imageIds != null && imageIds.length > 0 ? String.format("%s%s", baseImage.trim(), imageIds[0]) : "";
    }

    public String getFormattedSellPrice() {
        // The trimmed currency is placed directly before the preformatted price, with no
        // separator.
        return String.format("%s%s", getCurrency(), sellerOptions[0].formattedSellPrice);
    }

    public boolean hasDiscountPrice() {
        // A discount is reported only when the original price is strictly above the discount
        // price. Equal prices give false.
        return this.sellerOptions[0].originalPrice > this.sellerOptions[0].discountPrice;
    }

    public boolean hasInstallments() {
        // A single installment, or zero, counts as no installments.
        return this.sellerOptions[0].instalment > 1;
    }

    public int getInstallment() {
        return this.sellerOptions[0].instalment;
    }

    public String getCurrency() {
        return this.sellerOptions[0].currency.trim();
    }

    public double getInstalmentValue() {
        return this.sellerOptions[0].instalmentValue;
    }

    public double getOriginalPrice() {
        return this.sellerOptions[0].originalPrice;
    }

    public double getDiscountPrice() {
        return this.sellerOptions[0].discountPrice;
    }

    public boolean hasColorVariation() {
        // Only more than one color counts as a color variation.
        return this.sellerOptions[0].totalColors > 1;
    }

    public String getTotalColorVariation() {
        return String.valueOf(this.sellerOptions[0].totalColors);
    }

    public boolean hasPromoStamp() {
        return !AppUtils.isNullOrEmpty(stampUrl);
    }

    public String getSellerId() {
        return sellerOptions[0].sellerId;
    }
}
