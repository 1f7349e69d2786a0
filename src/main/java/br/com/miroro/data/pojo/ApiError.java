/*
 * Mirrors a JSON API error response: top-level fields plus an errors array whose entries may hold
 * a parsed message, an error id and a description with a cart error, error map, cart and
 * per-seller errors. The accessors dig through errors[0] and check every link for null.
 * hasErrorCode and hasAnotherErrorErrorCode fill errorMessage as a side effect, so later reads of
 * that field see what they found.
 */
package br.com.miroro.data.pojo;

import br.com.miroro.data.checkout.RemoteCart;
import br.com.miroro.util.JsonUtils;

import java.util.Map;

public class ApiError {
	
	protected ApiErrorCause cause;
	protected String message;
	protected String name;
	protected String moduleName;
	protected String serviceName;
	protected int responseCode;
	protected int code;
	
	public static class CartError {
		
		public String errorCode;
		public String errorMessage;
		public ErrorMap errorMap;
		
		/**
		 * Returns null when either errorMap or its cart is absent.
		 */
		public RemoteCart getCart() {
			RemoteCart cart = null;
			if (errorMap != null && errorMap.cart != null) {
				cart = errorMap.cart;
			}
			return cart;
		}
		
		/**
		 * Returns null when errorMap, its seller error list or that list's map is absent;
		 * otherwise it returns the stored map itself.
		 */
		public Map<String, SellerError> getSellerErrorList() {
			if (errorMap != null && errorMap.sellerErrors != null && errorMap.sellerErrors.errors != null) {
				return errorMap.sellerErrors.errors;
			}
			return null;
		}
	}
	
	public static class ErrorMap {
		
		public SellerErrorList sellerErrors;
		public RemoteCart cart;
	}
	
	public static class SellerError {
		
		public String errorCode;
	}
	
	public static class SellerErrorList {
		
		public final Map<String, SellerError> errors;
		
		public SellerErrorList(final Map<String, SellerError> sellerErrors) {
			this.errors = sellerErrors;
		}
	}
	
	public static class ApiErrorDescription {
		
		public String[] cookies;
		public CartError cartError;
		public ApiErrorMessage errorMessage;
		public String textMessage;
		public boolean isCartError = false;
		public boolean isEmpty = false;
		public boolean isNormalError = false;
		
		public ApiErrorDescription() {
		}
	}
	
	public static class ApiErrorCause {
		
		public String path;
		public int statusCode;
		public ApiErrorMessage message;
		public String name;
	}
	
	public static class ApiErrorMessage {
		
		public String errorId;
		public String message;
		public String type;
	}
	
	public static class ApiErrors {
		
		public ApiErrorMessage errorMessage;
		public String errorId;
		public ApiErrorDescription message;
		
		/**
		 * Returns true at once if errorMessage is already set; otherwise it tries to cut a JSON
		 * object out of the cart error text. With text Falha {"message":"x","errorId":"E1"}, the
		 * text ends in "} and the part from {"message" is passed to JsonUtils.fromJson. The result
		 * is stored and counted only if both its message and errorId are non-null.
		 */
		public boolean hasErrorCode() {
			boolean hasParsedError = false;
			if (errorMessage != null) {
				hasParsedError = true;
			} else if (message != null) {
				if (message.cartError != null) {
					if (message.cartError.errorMessage != null && !message.cartError.errorMessage.isEmpty()) {
						final String cartErrorString = message.cartError.errorMessage;
						if (cartErrorString.endsWith("\"}")) {
							final int cartErrorStartIndex = cartErrorString.indexOf("{\"message\"");
							if (cartErrorStartIndex != -1) {
								final ApiErrorMessage cartErrorMessage = JsonUtils.fromJson(cartErrorString.substring(cartErrorStartIndex), ApiErrorMessage.class);
								if (cartErrorMessage != null && cartErrorMessage.message != null && cartErrorMessage.errorId != null) {
									errorMessage = cartErrorMessage;
									hasParsedError = true;
								}
							}
						}
					}
				}
			}
			return hasParsedError;
		}
		
		/**
		 * Copies the description's own errorMessage into errorMessage, replacing any earlier
		 * value, only when its errorId is non-empty.
		 */
		public boolean hasAnotherErrorErrorCode() {
			boolean hasError = false;
			if (message != null && message.errorMessage != null && message.errorMessage.errorId != null && message.errorMessage.errorId.length() > 0) {
				errorMessage = message.errorMessage;
				hasError = true;
			}
			return hasError;
		}
	}
	
	public ApiErrors[] errors;
	
	public ApiErrorCause getCause() {
		return cause;
	}
	
	public String getMessage() {
		return message;
	}
	
	/**
	 * True only when every field, including the public errors array, still holds its default of
	 * null or zero.
	 */
	public boolean isEmpty() {
		return cause == null && message == null && errors == null && name == null && moduleName == null && serviceName == null && responseCode == 0 && code == 0;
	}
	
	/**
	 * Requires exactly one entry in errors; with two or more it returns null even if the first
	 * entry holds a cart.
	 */
	public RemoteCart getCart() {
		if (errors != null && errors.length == 1 && errors[0].message != null && errors[0].message.cartError != null && errors[0].message.cartError.errorMap != null && errors[0].message.cartError.errorMap.cart != null) {
			return errors[0].message.cartError.errorMap.cart;
		}
		return null;
	}
	
	public Map<String, SellerError> getSellerErrorList() {
		if (errors != null && errors.length == 1 && errors[0].message != null && errors[0].message.cartError != null && errors[0].message.cartError.errorMap != null && errors[0].message.cartError.errorMap.sellerErrors != null) {
			return errors[0].message.cartError.errorMap.sellerErrors.errors;
		}
		return null;
	}
}
