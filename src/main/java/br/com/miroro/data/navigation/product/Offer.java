/*
 * Holds one purchasable offer for a SKU: the SKU number, availability and extended-warranty flags,
 * its price, seller, suggestion and a list of shipment items from the checkout result type. The
 * price and seller getters never return null, while suggestion and shipment items can.
 */
package br.com.miroro.data.navigation.product;

import br.com.miroro.data.checkout.ShippimentResult;

import java.io.Serializable;
import java.util.List;

public class Offer implements Serializable {
    private long sku;
    private boolean available;
    private boolean hasExtendedWarranty;
    private Price price;
    private Seller seller;
    private Suggestion suggestion;
    /**
     * Has no default, so the getter returns null until a list is set.
     */
    private List<ShippimentResult.ShipmentItem> shipmentItems;

    public long getSku() {
        return sku;
    }

    public void setSku(long sku) {
        this.sku = sku;
    }

    public boolean isHasExtendedWarranty() {
        return hasExtendedWarranty;
    }

    public void setHasExtendedWarranty(boolean hasExtendedWarranty) {
        this.hasExtendedWarranty = hasExtendedWarranty;
    }

    /**
     * A missing seller yields a fresh empty Seller on every call; it is not stored, so changes
     * made to it are lost unless passed to setSeller.
     */
    public Seller getSeller() {
        return seller != null ? seller : new Seller();
    }

    public void setSeller(Seller seller) {
        this.seller = seller;
    }

    public Suggestion getSuggestion() {
        return suggestion;
    }

    public void setSuggestion(Suggestion suggestion) {
        this.suggestion = suggestion;
    }

    /**
     * A missing price yields a new Price with zero prices and null payment types, so its
     * hasPromotionInstallments is false; like the seller, it is not stored.
     */
    public Price getPrice() {
        return price != null ? price : new Price();
    }

    public void setPrice(Price price) {
        this.price = price;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setShipmentItems(List<ShippimentResult.ShipmentItem> shipmentItems) {
        this.shipmentItems = shipmentItems;
    }

    public List<ShippimentResult.ShipmentItem> getShipmentItems() {
        return shipmentItems;
    }
}
