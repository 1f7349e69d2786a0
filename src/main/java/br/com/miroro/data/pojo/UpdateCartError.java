/*
 * Cart update error payload whose getCart reads the cart from the first error entry's message
 * error map.
 */
package br.com.miroro.data.pojo;

import br.com.miroro.data.checkout.RemoteCart;

public class UpdateCartError {
	
	public boolean propagatable;
	public String message;
	public int responseCode;
	public String moduleName;
	public String name;
	public String serviceName;
	public Error[] errors;
	public Object code;
	
	public class Error {
		
		public Message message;
	}
	
	public class Message {
		
		public String errorCode;
		public ErrorMap errorMap;
		public String errorMessage;
		public String systemErrorId;
	}
	
	public class ErrorMap {
		
		public String loggerKey;
		public RemoteCart cart;
	}
	
	/**
	 * Inside this class, the simple name Locale means this nested type, not java.util.Locale.
	 */
	public class Locale {
		
		public boolean notCountryCOL;
		public boolean countryCOL;
		public boolean notBrazil;
		public String locale;
		public String country;
		public String currencyCode;
		public boolean brazil;
	}
	
	public RemoteCart getCart() {
		RemoteCart cart = null;
		// A missing link or an empty errors array is caught and turned into null; unlike
		// ApiError.getCart, extra entries after the first are ignored.
		try {
			cart = errors[0].message.errorMap.cart;
		} catch (NullPointerException | ArrayIndexOutOfBoundsException e) {
			cart = null;
		}
		return cart;
	}
}
