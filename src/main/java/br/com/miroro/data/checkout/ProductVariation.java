/*
 * ProductVariation is one seller's offer for a product, with prices, installments, stock, images,
 * tax, rating and payment types. Product shows values from the first offer and sums
 * quantityAvailable across all offers.
 */
package br.com.miroro.data.checkout;

import android.text.Html;

import br.com.miroro.data.navigation.product.Rating;
import br.com.miroro.data.navigation.product.Suggestion;

import java.io.Serializable;
import java.util.List;

public class ProductVariation implements Serializable {
    public String sellerId;
    public String seller;
    public String name;
    public double originalPrice;
    public double discountPrice;
    public int quantityAvailable;
    public String[] imageIds;
    public String formattedSellPrice;
    public double price;
    public int instalment;
    public long sku;
    public Tax tax;
    public double instalmentValue;
    public int totalColors;
    public String currency;
    public Rating rating;
    public boolean available;
    public boolean wishlist;
    public Suggestion suggestion;
    public List<String> paymentTypes;
    public boolean hasExtendedWarranty;

    public boolean isGlobal() {
        // Only the seller id "0" counts as global, and a null id gives false.
        return sellerId != null && sellerId.equals("0");
    }

    public static class Tax implements Serializable {
        public double tax;
        public double importTax;
    }

    public String getName() {
        // Decodes HTML entities in name on every call, with no caching.
        return Html.fromHtml(name).toString();
    }
}
