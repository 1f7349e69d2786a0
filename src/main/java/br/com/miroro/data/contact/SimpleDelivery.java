/*
 * Serializable delivery with an id, product items and a seller; the constructor stores the given
 * list reference without copying it.
 */
package br.com.miroro.data.contact;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings({"unused", "RedundantSuppression"})
public class SimpleDelivery implements Serializable {
    public Long id;
    public List<SimpleProduct> items;
    public SimpleSeller seller;

    public SimpleDelivery(Long id, List<SimpleProduct> items, SimpleSeller seller) {
        this.id = id;
        this.items = items;
        this.seller = seller;
    }
}
