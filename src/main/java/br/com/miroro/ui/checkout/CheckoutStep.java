/*
 * Ordered stages of the checkout flow, from cart to completion, plus an INVALID marker.
 */
package br.com.miroro.ui.checkout;

enum CheckoutStep {
    INVALID,
    CART,
    REGISTER,
    ADDRESS,
    SHIPMENT,
    PAYMENT,
    COMPLETED
}
