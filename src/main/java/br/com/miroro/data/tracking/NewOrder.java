/*
 * Summarises one order: its id, creation time, items and current tracking step. Items sit inside a
 * private wrapper that the getter unwraps.
 */
package br.com.miroro.data.tracking;

import br.com.miroro.util.DateHelper;

import java.io.Serializable;
import java.util.Date;

public class NewOrder implements Serializable {
    public boolean conciergeDelayed;
    public Long id;

    private String creationDate;
    private OrderItems items;
    private NewTrackingItem tracking;

    /**
     * Returns the wrapper's array and drops its quantity. Throws NullPointerException if the
     * wrapper was never filled.
     */
    public NewOrderItem[] getItems() {
        return items.items;
    }

    public NewTrackingItem getTracking() {
        return tracking;
    }

    public void setTracking(NewTrackingItem tracking) {
        this.tracking = tracking;
    }

    /**
     * Parses the stored string with Long.parseLong before DateHelper.toDate, so "12345" works
     * while null or non-numeric text throws.
     */
    public Date getCreationDate() {
        return DateHelper.toDate(Long.parseLong(creationDate));
    }

    private class OrderItems implements Serializable {
        public int quantity;
        public NewOrderItem[] items;
    }

    private class TrackingItems implements Serializable {
        public NewTrackingItem[] tracking;
    }
}
