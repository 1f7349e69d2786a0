/*
 * Carries the base URLs for product images and showcase images.
 */
package br.com.miroro.data.setup;

import com.google.gson.annotations.SerializedName;

public class BaseImage {

    /**
     * The annotations tie the JSON keys "products" and "showcases" to these fields, so the Java
     * names can change but the strings must match the payload.
     */
    @SerializedName("products")
    private String baseUrlProductsImages;

    @SerializedName("showcases")
    private String baseUrlShowcasesImages;

    public String getBaseUrlProductsImages() {
        return baseUrlProductsImages;
    }

    public void setBaseUrlProductsImages(String baseUrlProductsImages) {
        this.baseUrlProductsImages = baseUrlProductsImages;
    }

    public String getBaseUrlShowcasesImages() {
        return baseUrlShowcasesImages;
    }

    public void setBaseUrlShowcasesImages(String baseUrlShowcasesImages) {
        this.baseUrlShowcasesImages = baseUrlShowcasesImages;
    }
}
