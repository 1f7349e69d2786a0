/*
 * Serializable order record with an id, quantity and an array of image ids.
 */
package br.com.miroro.data.contact;

import java.io.Serializable;

@SuppressWarnings({"unused", "RedundantSuppression"})
public class SimpleOrder implements Serializable {
    public Long id;
    public int quantity;
    public int[] imagesIds;
}
