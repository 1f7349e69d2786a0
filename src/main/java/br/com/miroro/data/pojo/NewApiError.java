/*
 * Mirrors a JSON API error response in a flatter shape than ApiError. Each entry in errors holds
 * an error message string and a description whose errorMap carries the cart and a plain map of
 * seller errors.
 */
package br.com.miroro.data.pojo;

import br.com.miroro.data.checkout.RemoteCart;

import java.util.Map;

public class NewApiError {
	
	protected ApiErrorCause cause;
	protected String message;
	protected String name;
	protected String moduleName;
	protected String serviceName;
	protected int responseCode;
	protected int code;
	
	public static class ErrorMap {
		
		public Map<String, NewApiError.SellerError> sellerErrors;
		public RemoteCart cart;
	}
	
	public static class SellerError {
		
		public String errorCode;
	}
	
	public static class ApiErrorDescription {
		
		public ErrorMap errorMap;
		public String errorCode;
		public String systemErrorId;
		public ApiError.CartError cartError;
		public String errorMessage;
		public boolean isEmpty = false;
	}
	
	public static class ApiErrorCause {
		
		public String path;
		public ApiErrorMessage message;
		public String name;
	}
	
	public static class ApiErrorMessage {
		
		public String message;
		public String type;
	}
	
	public static class ApiErrors {
		
		public String errorMessage;
		public ApiErrorDescription message;
	}
	
	public ApiErrors[] errors;
	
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
	 * Returns the cart only when errors has exactly one entry and every link down to the cart is
	 * non-null; otherwise returns null.
	 */
	public RemoteCart getCart() {
		if (errors != null && errors.length == 1 && errors[0].message != null && errors[0].message.errorMap != null && errors[0].message.errorMap.cart != null && errors[0].message.errorMap.cart != null) {
			return errors[0].message.errorMap.cart;
		}
		return null;
	}
}
