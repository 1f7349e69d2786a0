/*
 * ShippimentResult lists the delivery options per seller. Each ShipmentItem holds DeliveryType
 * choices with a price, an estimate and a first available window.
 */
package br.com.miroro.data.checkout;

import java.io.Serializable;
import java.util.List;

public class ShippimentResult implements Serializable {
    public String sellerId;
    public String sellerName;
    public List<ShipmentItem> items;

    public class ShipmentItem implements Serializable {
        public List<DeliveryType> deliveryTypes;
    }

    public static class DeliveryType implements Serializable {
        public String id;
        public String name;
        public String shippingEstimate;
        public int price;
        public String firstAvailableStartDate;
        public int shippingEstimateInDays;
        public AvailableWindow firstAvailableWindow;
        /**
         * Constants to compare with id, kept as strings because id is a String.
         */
        public final static String AGENDADA = "5";
        public final static String CONCIERGE = "12";
        public final static String NORMAL = "1";
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing ShippimentResult.
     */
    public class AvailableWindow implements Serializable {
        public int price;
    }
}
