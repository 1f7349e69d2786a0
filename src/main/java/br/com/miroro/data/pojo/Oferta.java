/*
 * Wraps a single checkout product, null until assigned.
 */
package br.com.miroro.data.pojo;

import br.com.miroro.data.checkout.Product;

public class Oferta {
	
	public Product product;
}
