/*
 * Variation wraps an array of ProductVariation seller offers and is separate from the nested
 * Product.Variation.
 */
package br.com.miroro.data.checkout;

public class Variation {
    public ProductVariation[] sellerOptions;
}
