/*
 * Pairs one delivered item's picture with the list of services attached to it. Getters and setters
 * store and return the given references without copying.
 */
package br.com.miroro.data.tracking;

import java.util.List;

public class DeliveryItem {

    private DeliveryPicture picture;
    private List<DeliveryItemService> deliveryItemServices;

    public DeliveryPicture getPicture() {
        return picture;
    }

    public void setPicture(DeliveryPicture picture) {
        this.picture = picture;
    }

    public List<DeliveryItemService> getDeliveryItemServices() {
        return deliveryItemServices;
    }

    public void setDeliveryItemServices(List<DeliveryItemService> deliveryItemServices) {
        this.deliveryItemServices = deliveryItemServices;
    }
}
