/*
 * Models a catalog product as read from JSON by Gson: identifiers, title, stamp texts and images,
 * rating, price, offers, variations and favorite or wishlist state. Several getters supply
 * fallbacks instead of null: the title is decoded from HTML, offers fall back to a one-item list
 * holding an empty Offer, and variations to an empty list. Rating value and total can be
 * overridden by entries in DefaultParams.values. toJSON turns the stored fields back into JSON.
 */
package br.com.miroro.data.navigation.product;

import android.text.Html;

import br.com.miroro.util.ImageUrls;
import br.com.miroro.util.DefaultParams;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Product implements Serializable {
    private String sellerId;
    private long productId;
    private long skuId;
    private String title;
    private String imageId;
    private int departmentId;
    private int subCategoryId;
    private String stampUrl;
    private String deliveryStampUrl;
    private String stampTitle;
    private String stampDescription;
    private String stampFullDescription;
    private Rating rating;
    private Price price;
    private String optionsType;
    private boolean hasSkuOptions;
    private boolean hasAvailability;
    private boolean hasMoreOffers;
    /**
     * Gson fills this from either the "offers" or the "mainOffer" key.
     */
    @SerializedName(value = "offers", alternate = {"mainOffer"})
    private List<Offer> offers;
    private List<Variation> variations;
    private long favoriteRequestSku;
    private String stampImage;
    private int totalColors;
    /**
     * The getter returns this array itself, so callers that change its items change the product.
     */
    private String[] imagesIds;
    private boolean wishlist;
    private Suggestion suggestion;
    /**
     * Starts at 1, not 0; since the class has an implicit no-argument constructor, Gson keeps this
     * 1 when the JSON lacks the key.
     */
    private int favoriteCurrentState = 1;
    private int categoryId;
    private boolean hasReview;

    public Suggestion getSuggestion() {
        return suggestion;
    }

    public void setSuggestion(Suggestion suggestion) {
        this.suggestion = suggestion;
    }

    public boolean isWishlist() {
        return wishlist;
    }

    public void setWishlist(boolean wishlist) {
        this.wishlist = wishlist;
    }

    public int getFavoriteCurrentState() {
        return favoriteCurrentState;
    }

    public void setFavoriteCurrentState(int favoriteCurrentState) {
        this.favoriteCurrentState = favoriteCurrentState;
    }

    public String[] getImagesIds() {
        return imagesIds;
    }

    public void setImagesIds(String[] imagesIds) {
        this.imagesIds = imagesIds;
    }

    public long getProductId() {

        return productId;

    }

    public void setProductId(long productId) {

        this.productId = productId;

    }

    public long getSkuId() {

        return skuId;

    }

    public void setSkuId(long skuId) {

        this.skuId = skuId;

    }

    public String getTitle() {

        // Html.fromHtml decodes entities and drops tags, so "Caf&eacute;" becomes "Café"; a null
        // title gives "". The decoding runs on every call, and the stored field keeps the raw
        // text.
        return title != null ? Html.fromHtml(title).toString() : "";

    }

    public void setTitle(String title) {

        this.title = title;

    }

    public int getDepartmentId() {

        return departmentId;

    }

    public void setDepartmentId(int departmentId) {

        this.departmentId = departmentId;

    }

    public int getCategoryId() {

        return categoryId;

    }

    public void setCategoryId(int categoryId) {

        this.categoryId = categoryId;

    }

    public int getSubCategoryId() {

        return subCategoryId;

    }

    public void setSubCategoryId(int subCategoryId) {

        this.subCategoryId = subCategoryId;

    }

    public String getStampUrl() {

        return stampUrl;

    }

    public void setStampUrl(String stampUrl) {

        this.stampUrl = stampUrl;

    }

    public String getStampTitle() {

        return stampTitle;

    }

    public void setStampTitle(String stampTitle) {

        this.stampTitle = stampTitle;

    }


    public String getStampDescription() {

        return stampDescription;

    }


    public void setStampDescription(String stampDescription) {

        this.stampDescription = stampDescription;

    }


    public String getStampFullDescription() {

        return stampFullDescription;

    }


    public void setStampFullDescription(String stampFullDescription) {

        this.stampFullDescription = stampFullDescription;

    }


    public String getDeliveryStampUrl() {

        return deliveryStampUrl;

    }


    public void setDeliveryStampUrl(String deliveryStampUrl) {

        this.deliveryStampUrl = deliveryStampUrl;

    }


    public boolean getHasSkuOptions() {

        return hasSkuOptions;

    }


    /**
     * The boxed argument is unboxed into a primitive field, so passing null throws
     * NullPointerException; the same holds for setHasMoreOffers and setHasAvailability.
     */
    public void setHasSkuOptions(Boolean hasSkuOptions) {

        this.hasSkuOptions = hasSkuOptions;

    }


    public List<Offer> getOffers() {

        // When no offers are set, callers still get a list whose first item exists: a new empty
        // Offer with SKU 0 and not available. That list is built on each call and not stored, so
        // adding to it does not change the product.
        return offers != null ? offers : newOffers();

    }


    private List<Offer> newOffers() {
        List<Offer> offers = new ArrayList<>();
        offers.add(new Offer());
        return offers;
    }


    public void setOffers(List<Offer> offers) {

        this.offers = offers;

    }


    public Rating getRating() {

        return rating;

    }


    public void setRating(Rating rating) {

        this.rating = rating;

    }


    public String getOptionsType() {

        return optionsType;

    }


    public void setOptionsType(String optionsType) {

        this.optionsType = optionsType;

    }


    public List<Variation> getVariations() {

        // A null field yields a new empty list each call, not stored on the product.
        return variations == null ? new ArrayList<Variation>() : variations;

    }


    public Boolean hasVariation() {

        // True only when the list has at least one variation, and returned boxed.
        return getVariations() != null && getVariations().size() > 0;

    }


    public void setVariations(List<Variation> variations) {

        this.variations = variations;

    }


    public long getFavoriteRequestSku() {

        return favoriteRequestSku;

    }

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String seller) {
        this.sellerId = seller;
    }


    public void setFavoriteRequestSku(long favoriteRequestSku) {

        this.favoriteRequestSku = favoriteRequestSku;

    }


    public String getStampImage() {

        return stampImage;

    }


    public boolean hasStampImage() {

        // False for both a null and an empty string.
        return stampImage != null && !stampImage.isEmpty();

    }


    public void setStampImage(String stampImage) {

        this.stampImage = stampImage;

    }


    public int getTotalColors() {

        return totalColors;

    }


    public void setTotalColors(int totalColors) {

        this.totalColors = totalColors;

    }


    public String toJSON() {

        // Gson reads the fields directly, so the title goes out raw rather than HTML-decoded, and
        // by default null fields are left out.
        return new Gson().toJson(this);

    }


    public String getBaseImgUrl() {

        // Returns one static base address, the same for every product and unaffected by imageId or
        // imagesIds.
        return ImageUrls.imageIdsUrl;

    }


    public String getImageId() {

        return imageId;

    }


    public void setImageId(String imageId) {

        this.imageId = imageId;

    }


    public boolean getHasMoreOffers() {

        return hasMoreOffers;

    }


    public void setHasMoreOffers(Boolean hasMoreOffers) {

        this.hasMoreOffers = hasMoreOffers;

    }


    public boolean getHasAvailability() {

        return hasAvailability;

    }


    public void setHasAvailability(Boolean hasAvailability) {

        this.hasAvailability = hasAvailability;

    }


    public Price getPrice() {

        // Returns null when unset, unlike Offer.getPrice, which falls back to an empty Price.
        return price;

    }


    public void setPrice(Price price) {

        this.price = price;

    }

    public double getRatingValue() {
        // A "PRODUCT_RATING_VALUE" entry in DefaultParams.values, if present, wins over this
        // product's rating and must hold a Double for the cast. Otherwise the rating's value is
        // used, or 0.0 when there is no rating.
        return DefaultParams.values.containsKey("PRODUCT_RATING_VALUE") ?
                ((Double) DefaultParams.values.get("PRODUCT_RATING_VALUE")).doubleValue() :
                    this.rating != null ? this.rating.getValue() : 0.0;
    }

    public long getRatingTotal() {
        // Works like getRatingValue, but the "PRODUCT_RATING_TOTAL" entry must hold an Integer,
        // which is widened to long; with no entry and no rating it gives 0.
        return DefaultParams.values.containsKey("PRODUCT_RATING_TOTAL") ?
                ((Integer) DefaultParams.values.get("PRODUCT_RATING_TOTAL")).longValue() :
                    this.rating != null ? this.rating.getTotal() : 0L;
    }

    public boolean isHasReview() {
        return hasReview;
    }

    public void setHasReview(boolean hasReview) {
        this.hasReview = hasReview;
    }
}
