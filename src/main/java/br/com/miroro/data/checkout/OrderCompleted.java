/*
 * Carries the numeric id of a completed order as a long.
 */
package br.com.miroro.data.checkout;

public class OrderCompleted {

    public long orderId;

}
