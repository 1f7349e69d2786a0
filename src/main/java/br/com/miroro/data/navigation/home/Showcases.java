/*
 * A plain bean whose list of shelf items is held and returned by reference, so getShelfItems gives
 * back the list passed to the setter, and null when none was set.
 */
package br.com.miroro.data.navigation.home;

import java.io.Serializable;
import java.util.List;

/**
 * One showcase of the home page: a named shelf of products.
 */
public class Showcases implements Serializable {

    private String id;
    private String name;
    /**
     * A primitive int, so a missing value reads as zero rather than null. The class itself does
     * not sort showcases by it.
     */
    private int orderId;
    private String type;
    private List<ShelfItem> shelfItems;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<ShelfItem> getShelfItems() {
        return shelfItems;
    }

    public void setShelfItems(List<ShelfItem> shelfItems) {
        this.shelfItems = shelfItems;
    }
}
