/*
 * Product card data read through getters, some of which derive or default values. getTitle decodes
 * HTML entities in up to three passes, and the instalment getters turn null into zero.
 * hasPromotionInstallments inspects paymentTypes for a card-brand combination. The two favorite
 * fields are transient, so serializers that honour that modifier skip them.
 */
package br.com.miroro.data.navigation.home;

import android.text.Html;

import br.com.miroro.data.navigation.product.Price;
import br.com.miroro.data.navigation.product.Rating;
import br.com.miroro.data.navigation.product.Suggestion;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings({"unused", "RedundantSuppression"})
public class ShelfItem {
    // Compared against upper-cased paymentTypes entries: MASTERCARD by equality, HIPER by
    // substring.
    private static final String HIPER = "HIPER";
    private static final String MASTERCARD = "MASTERCARD";
    private long productId;
    private long skuId;
    private String title;
    private String imageId;
    private int totalColors;
    private boolean hasMoreOffers;
    private String sellerId;
    private boolean hasSkuOptions;
    private Price price;
    private Integer instalment;
    private Suggestion suggestion;
    private Double instalmentValue;
    private String stampImage;
    private boolean wishlist;
    public List<String> paymentTypes;
    private Rating rating;
    private transient int favoriteCurrentState;
    private transient long favoriteRequestSku;

    public long getProductId() {
        return productId;
    }

    // Unboxing a null Integer here throws NullPointerException; the same holds for the Integer and
    // Boolean setters below.
    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public long getSkuId() {
        return skuId;
    }

    public void setSkuId(long skuId) {
        this.skuId = skuId;
    }

    // A null title gives an empty string rather than null. The pattern matches any entity except
    // those starting with "amp", so decoded text that still holds "&amp;" triggers no further
    // pass.
    public String getTitle() {
        if (this.title != null) {
            String newTitle = Html.fromHtml(title).toString();
            // Titles may be HTML-escaped more than once; decode again while entities remain, at most two extra passes
            Pattern pattern = Pattern.compile("&((?!amp))([a-zA-Z0-9#]*);");
            Matcher matcher = pattern.matcher(newTitle);

            // There are at most three decode passes in total. For example, "&amp;quot;" decodes to
            // "&quot;", which matches and is decoded again to a quote mark.
            int count = 0;
            while (matcher.find()) {
                if (count < 2) {
                    newTitle = Html.fromHtml(newTitle).toString();
                    // The matcher is rebuilt on the new text, so after each pass the search
                    // restarts from its start.
                    matcher = pattern.matcher(newTitle);
                    count++;

                } else {
                    return newTitle;
                }
            }
            return newTitle;
        }

        return "";
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public int getTotalColors() {
        return totalColors;
    }

    public void setTotalColors(Integer totalColors) {
        this.totalColors = totalColors;
    }

    public boolean getHasMoreOffers() {
        return hasMoreOffers;
    }

    public void setHasMoreOffers(Boolean hasMoreOffers) {
        this.hasMoreOffers = hasMoreOffers;
    }

    public boolean getHasSkuOptions() {
        return hasSkuOptions;
    }

    public void setHasSkuOptions(Boolean hasSkuOptions) {
        this.hasSkuOptions = hasSkuOptions;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public Suggestion getSuggestion() {
        return suggestion;
    }

    public void setSuggestion(Suggestion suggestion) {
        this.suggestion = suggestion;
    }

    public Price getPrice() {
        return price;
    }

    public void setPrice(Price price) {
        this.price = price;
    }

    // Returns 0 when unset, so callers never receive null; getInstalmentValue does the same with
    // 0.0.
    public Integer getInstalment() {
        return instalment != null ? instalment : 0;
    }

    public void setInstalment(Integer instalment) {
        this.instalment = instalment;
    }

    public Double getInstalmentValue() {
        return instalmentValue != null ? instalmentValue : 0D;
    }

    public void setInstalmentValue(Double instalmentValue) {
        this.instalmentValue = instalmentValue;
    }

    public String getStampImage() {
        return stampImage;
    }

    public void setStampImage(String stampImage) {
        this.stampImage = stampImage;
    }

    // True when the item has more offers or SKU options; either one is enough.
    public boolean getPriceVariations() {
        return hasMoreOffers || hasSkuOptions;
    }

    public int getFavoriteCurrentState() {
        return favoriteCurrentState;
    }

    public void setFavoriteCurrentState(int favoriteCurrentState) {
        this.favoriteCurrentState = favoriteCurrentState;
    }

	public long getFavoriteRequestSku() {
		return favoriteRequestSku;
	}

	public void setFavoriteRequestSku(long skuId) {
		this.favoriteRequestSku = skuId;
	}

	public boolean getWishlist() {
		return wishlist;
	}

	public void setWishlist(boolean wishlist) {
		this.wishlist = wishlist;
	}

	public Rating getRating() {
		return rating;
	}

	// Returns the instalment count whenever paymentTypes is non-null, even if empty, without
	// consulting hasPromotionInstallments.
	public int getPromotionInstallments() {
		return paymentTypes != null ? getInstalment() : 0;
	}

	// True only for exactly one entry equal to MASTERCARD ignoring case, or for exactly two
	// entries where one equals MASTERCARD and the other contains HIPER. ["mastercard",
	// "Hipercard"] gives true. ["MASTERCARD", "MASTERCARD"], ["MASTERCARD", "VISA"] and lists of
	// three or more give false. A null entry throws NullPointerException.
	@SuppressWarnings({"BooleanMethodIsAlwaysInverted", "RedundantSuppression"})
	public boolean hasPromotionInstallments() {
		boolean hasDiscount = false;

		if (paymentTypes != null) {
			if (paymentTypes.size() == 1 && paymentTypes.get(0).toUpperCase().equals(MASTERCARD)) {
				hasDiscount = true;
			} else if (paymentTypes.size() == 2) {
				boolean mastercard = false;
				boolean hiper = false;

				for (String paymentType : paymentTypes) {
					// Equality is checked first, so an entry equal to MASTERCARD is never tested
					// for HIPER.
					if(paymentType.toUpperCase().equals(MASTERCARD)) {
						mastercard = true;

					} else if (paymentType.toUpperCase().contains(HIPER)) {
						hiper = true;
					}
				}

				hasDiscount = hiper && mastercard;
			}
		}

		return hasDiscount;
	}
}
