/*
 * Container holding a list of SimpleDelivery entries under field deliveries.
 */
package br.com.miroro.data.contact;

import java.util.List;

@SuppressWarnings({"unused", "RedundantSuppression"})
public class SimpleOrderDeliveries {
    public List<SimpleDelivery> deliveries;
}
