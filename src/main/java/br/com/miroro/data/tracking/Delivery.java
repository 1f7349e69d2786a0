/*
 * Describes one delivery by numeric id, current status, item list and an estimated shipping date
 * held as a long.
 */
package br.com.miroro.data.tracking;

import java.util.List;

public class Delivery  {

    private long idDelivery;
    private DeliveryStatus currentStatus;
    private List<DeliveryItem> items;
    /**
     * Kept as a raw long with a getter but no setter here. Unlike the tracking classes that parse
     * digit strings through DateHelper, no conversion to Date happens.
     */
    private long shippingEstimateDate;

    public long getIdDelivery() {
        return idDelivery;
    }

    public void setIdDelivery(long idDelivery) {
        this.idDelivery = idDelivery;
    }

    public DeliveryStatus getCurrentStatus() {
        return currentStatus;
    }

    public void setCurrentStatus(DeliveryStatus currentStatus) {
        this.currentStatus = currentStatus;
    }

    public List<DeliveryItem> getItems() {
        return items;
    }

    public void setItems(List<DeliveryItem> items) {
        this.items = items;
    }

    public long getShippingEstimateDate() {
        return shippingEstimateDate;
    }
}
