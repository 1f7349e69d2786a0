/*
 * Plain data holder for a stored payment card; it implements Serializable so instances can go
 * through Java serialization.
 */
package br.com.miroro.data.checkout;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Card implements Serializable{

	public String id;
	public String tokenPan;
	/**
	 * "default" is a Java keyword, so the JSON name is mapped onto this field by annotation.
	 */
	@SerializedName("default")
	public boolean defaultCard;
	public Holder holder;
	public boolean expired;
	public String brand;
	public String maskLast4;
	public String last4;
	public String expirationDate;
	public String mask;
	public String fakeCardNumber;



	public Card() {

	}

}
