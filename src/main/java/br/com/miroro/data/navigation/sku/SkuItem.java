/*
 * Pairs a title with a list of warranties. The list is kept by reference and stays null, not
 * empty, until setWarranties is called.
 */
package br.com.miroro.data.navigation.sku;

import java.io.Serializable;
import java.util.List;

/**
 * Extended warranties offered for a sku.
 */
public class SkuItem implements Serializable {

    private String title;
    private List<Warranty> warranties;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Warranty> getWarranties() {
        return warranties;
    }

    public void setWarranties(List<Warranty> warranties) {
        this.warranties = warranties;
    }
}
