/*
 * Builds a tree by holding its own type in options. Each node carries a name, a sku, an image id
 * and a seller name, plus the list of child options one level down. The class sets no depth limit,
 * and a node whose options is null or empty is a leaf.
 */
package br.com.miroro.data.navigation.product;

import java.io.Serializable;
import java.util.List;

/**
 * One option of a product variation tree (e.g. a colour), with its own options below it.
 */
public class Variation implements Serializable {

    private String name;
    private String optionsType;
    /**
     * An int, so a node given no sku reads zero.
     */
    private int sku;
    private String imageId;
    private String sellerName;
    /**
     * Walking the tree means recursing into options and checking each level for null, since
     * nothing here supplies an empty default.
     */
    private List<Variation> options;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOptionsType() {
        return optionsType;
    }

    public void setOptionsType(String optionsType) {
        this.optionsType = optionsType;
    }

    public int getSku() {
        return sku;
    }

    public void setSku(int sku) {
        this.sku = sku;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getSellerName() {
        return sellerName;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public List<Variation> getOptions() {
        return options;
    }

    public void setOptions(List<Variation> options) {
        this.options = options;
    }
}
