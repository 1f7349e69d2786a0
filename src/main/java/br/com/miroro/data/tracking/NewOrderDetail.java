/*
 * Models the full detail of one order as public fields: payment totals and methods, deliveries
 * with their items, addresses, seller and tracking, and kits. Tracking nests three levels: a
 * delivery's GroupedTracking holds groups, and each group holds a list of TrackingSubStatus
 * events. Date-like values mostly arrive as digit strings and become Date only in getters, through
 * Long.parseLong and DateHelper.toDate. TrackingSubStatus is the exception, since its eventDate is
 * already a long.
 */
package br.com.miroro.data.tracking;

import br.com.miroro.util.DateHelper;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class NewOrderDetail implements Serializable {
    public String id;
    public String creationDate;
    public boolean cancelable;
    public boolean canceled;
    public NewPayment payment;
    public List<DeliveryItem> deliveries;
    public List<Kit> kits;

    /**
     * Throws NumberFormatException if creationDate is null or not a plain integer string.
     */
    public Date getCreationDate() {
        return DateHelper.toDate(Long.parseLong(creationDate));
    }

    /**
     * Non-static inner classes like this one need an enclosing NewOrderDetail instance. It is
     * serializable because the outer class is Serializable too.
     */
    public class NewPayment implements Serializable {
        public OrderTotal orderTotal;
        public List<PaymentMethod> paymentMethods;

        public class OrderTotal implements Serializable {

            /**
             * Totals are broken into separate components; nothing here sums them or checks them
             * against currencyAmount.
             */
            public double itemsPrice;
            public double services;
            public double shipping;
            public double taxImport;
            public double discount;
            public double warranty;

            public double currencyAmount;
            public String currencyUnit;
        }
    }

    /**
     * Instalment counts, rates and values are kept as strings, so any arithmetic needs parsing
     * first.
     */
    public class PaymentMethod implements Serializable {
        public String paymentUrl;
        public String method;
        public String brand;
        public String completeName;
        public String lastDigitsOfCard;
        public String parcelAmount;
        public String interestRate;
        public String parcelValue;
        public String valueWithInterest;
        public String maxCET;
        public NewAddress address;
    }

    /**
     * Within this class, this nested type shadows the package's top-level DeliveryItem, so the
     * deliveries list holds this type rather than that one.
     */
    public static class DeliveryItem implements Serializable {
        public String messageDate;
        public boolean conciergeDelayed;
        public String expectedDeliveryDate;
        public String shippingEstimateDate;
        public Seller seller;
        public boolean hasInvoice;
        public String invoiceUrl;
        public NewAddress address;
        public List<NewOrderItem> items;
        public TrackingCode trackingCode;
        public GroupedTracking groupedTracking;

        /**
         * Parses expectedDeliveryDate, not messageDate or shippingEstimateDate, and throws if it
         * is null or non-numeric.
         */
        public Date getEventDate() {
            return DateHelper.toDate(Long.parseLong(expectedDeliveryDate));
        }
    }

    public static class TrackingCode implements Serializable {
        public String carrierCode;
        public String carrierName;
        public Code[] codes;
    }

    public static class Code implements Serializable {
        public String id;
        public String url;
    }

    public class GroupedTracking implements Serializable {
        public List<GroupedItemTracking> groups;
    }

    public class TrackingSubStatus implements Serializable {
        public String description;
        public String alert;
        public long eventDate;
        public boolean trackingDelivery;

        /**
         * Needs no parsing because eventDate is already a long.
         */
        public Date getEventDate() {
            return DateHelper.toDate(eventDate);
        }
    }

    public class GroupedItemTracking implements Serializable {
        public boolean checked;
        public String description;
        public String eventId;
        public String alert;
        public String status;
        public List<TrackingSubStatus> tracking;
    }

    public class Kit implements Serializable {
        public String id;
        public String description;
    }

    public class Seller implements Serializable {
        public String sellerId;
        public String sellerName;
    }
}
