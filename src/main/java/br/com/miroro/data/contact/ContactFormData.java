/*
 * Container holding a list of SimpleOrder entries under field orders.
 */
package br.com.miroro.data.contact;

import java.util.List;

@SuppressWarnings({"unused", "RedundantSuppression"})
public class ContactFormData {
    public List<SimpleOrder> orders;
}
