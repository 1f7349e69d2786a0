/*
 * Models a wishlist response as a list of favorited products plus a base URL for their images.
 * Each FavoriteProduct keeps its own quantity, price status, added timestamp and selection flag.
 * It reads name, prices, seller, warranty, instalments and rating from the first element of
 * sellerOptions. Those getters therefore need sellerOptions to be non-null and to hold at least
 * one entry.
 */
package br.com.miroro.data.wishlist;

import br.com.miroro.data.checkout.ProductVariation;
import br.com.miroro.data.navigation.product.Rating;

import java.util.Date;
import java.util.List;

public class WishList {
    public List<FavoriteProduct> products;
    public String baseImageUrl;

    public static class FavoriteProduct {
        public long productId;
        public long skuId;
        public long date;
        public int quantity;
        public int statusPrice;
        public double skuPrice;
        public String sellerId;
        public boolean adviseMe;
        public boolean bought;
        public boolean isSelected;

        public boolean isSelected() {
            return isSelected;
        }

        public void setIsSelected(boolean isSelected) {
            this.isSelected = isSelected;
        }

        public ProductVariation[] sellerOptions;

        public String getName() {
            return sellerOptions[0].getName();
        }

        /**
         * Appends the first image id of the first option to the given base URL. When that option
         * has no image ids, the result is just the base URL.
         */
        public String getImageUrl(String baseImageUrl) {
            return baseImageUrl + getImageId(sellerOptions[0]);
        }

        String getImageId(ProductVariation option) {
            return option.imageIds != null && option.imageIds.length > 0 ? option.imageIds[0] : "";
        }


        public double getPrice() {
            return sellerOptions[0].price;
        }

        public double getDiscountPrice() {
            return sellerOptions[0].discountPrice;
        }

        public String getSellerName() {
            return sellerOptions[0].seller;
        }

        public String getSellerId() {
            return sellerOptions[0].sellerId;
        }

        public boolean hasExtendedWarranty() {
            return sellerOptions[0].hasExtendedWarranty;
        }

        public boolean isOutOfStock() {
            // Only a quantity of exactly zero counts as out of stock.
            return quantity == 0;
        }

        public boolean isDecreasedPrice() {
            // A statusPrice of -1 marks a decreased price, and any other value returns false.
            return statusPrice == -1;
        }

        public Date getAddedDate() {
            // date is taken as epoch milliseconds, which is what java.util.Date expects.
            return new Date(date);
        }

        public int getInstalments() {
            return sellerOptions[0].instalment;
        }

        public double getInstalmentValue() {
            return sellerOptions[0].instalmentValue;
        }

        public Rating getRatings() {
            return sellerOptions[0].rating;
        }
    }
}
