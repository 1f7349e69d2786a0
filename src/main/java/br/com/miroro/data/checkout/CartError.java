/*
 * Describes one cart problem: an error kind from CartErrors, the affected local product id and an
 * optional message. It also has public old and new quantity, price and warranty price fields that
 * callers fill in as needed.
 */
package br.com.miroro.data.checkout;

public class CartError {
	public enum CartErrors {
		DIFFERENT_SIZE, OUT_OF_STOCK, UNAVAILABLE_QUANTITY, PRODUCT_CHEAPER, PRODUCT_MORE_EXPENSIVE, DIFFERENT_PRODUCTS, WARRANTY_PRICE_DIFFERENT,
	}

	public final String optionalMessage;

	public int oldQuantity;
	public int newQuantity;

	public double oldPrice;
	public double newPrice;

	public double oldWarrantyPrice;
	public double newWarrantyPrice;

	/**
	 * -1 means no product id was given; the one-argument constructor passes it explicitly.
	 */
	public int localProductId = -1;
	public final CartErrors error;

	public CartError(final CartErrors error) {
		this(error, -1, null);
	}

	public CartError(final CartErrors error, final int localProductId) {
		this(error, localProductId, null);
	}

	public CartError(final CartErrors error, final int localProductId, final String optionalMessage) {
		this.error = error;
		this.localProductId = localProductId;
		this.optionalMessage = optionalMessage;
	}
}
