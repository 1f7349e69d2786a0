/*
 * Describes one tracking step with text fields. Only the expected delivery date becomes a Date, by
 * parsing its digit string as a long, which throws on null or non-numeric input.
 */
package br.com.miroro.data.tracking;

import br.com.miroro.util.DateHelper;

import java.io.Serializable;
import java.util.Date;

public class NewTrackingItem implements Serializable {
    public String status;
    public String title;
    public String description;
    public String messageDate;
    public String expectedDeliveryDate;

    public Date getExpectedDeliveryDate() {
        return DateHelper.toDate(Long.parseLong(expectedDeliveryDate));
    }
}
