/*
 * Container holding a list of Solicitation entries under field items.
 */
package br.com.miroro.data.contact;

import java.util.List;

@SuppressWarnings({"unused", "RedundantSuppression"})
public class ContactFormDataSubject {
    public List<Solicitation> items;
}
