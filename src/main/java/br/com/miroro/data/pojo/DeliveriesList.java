/*
 * Wrapper for an array of checkout deliveries, null until assigned.
 */
package br.com.miroro.data.pojo;

import br.com.miroro.data.checkout.CheckoutDelivery;

public class DeliveriesList {
	
	public CheckoutDelivery[] deliveries;
}
