/*
 * Serializable seller record holding a seller id and a seller name.
 */
package br.com.miroro.data.contact;

import java.io.Serializable;

@SuppressWarnings({"unused", "RedundantSuppression"})
public class SimpleSeller implements Serializable {
    public String sellerId;
    public String sellerName;
}
