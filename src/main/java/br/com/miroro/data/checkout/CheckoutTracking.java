/*
 * Builds a tracking payload with chainable setters and keeps the last clicked showcase in the
 * default SharedPreferences for 30 days. saveClickedShowcase stores it with an expiry time,
 * getShowcaseFromPref returns it only before that time, and invalidateShowcase removes both keys.
 */
package br.com.miroro.data.checkout;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.annotations.SerializedName;

import java.util.Calendar;
import java.util.List;

public class CheckoutTracking {

	public static final String CLICKED_SHOWCASE = "clicked_showcase";
	public static final String SHOWCASE_VALID_UNTIL = "showcase_valid_until";

	@SerializedName("type")
	public String typeTracking;
	public String showcase;
	public List<TrackProduct> products;
	public long orderId;
	public double totalPrice;

	public CheckoutTracking setTotalPrice(double totalPrice) {
		this.totalPrice = totalPrice;
		return this;
	}

	public CheckoutTracking setTypeTracking(String typeTracking) {
		this.typeTracking = typeTracking;
		return this;
	}

	public CheckoutTracking setShowcase(String showcase) {
		this.showcase = showcase;
		return this;
	}

	/**
	 * Sets showcase to null when none is stored or the stored one has expired.
	 */
	public CheckoutTracking setShowcase(Context context) {
		this.showcase = getShowcaseFromPref(context);
		return this;
	}

	public CheckoutTracking setProducts(List<TrackProduct> products) {
		this.products = products;
		return this;
	}

	public CheckoutTracking setOrderId(long orderId) {
		this.orderId = orderId;
		return this;
	}

	public static String getShowcaseFromPref(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		// A missing expiry reads as 0, so the current time is never below it and null is returned.
		long invalidUntil = sp.getLong(SHOWCASE_VALID_UNTIL, 0);

		//recupera do shared_preference apenas se ainda estiver dentro do timestamp
		return Calendar.getInstance().getTimeInMillis() < invalidUntil ? sp.getString(CLICKED_SHOWCASE, null) : null;

	}

	/**
	 * Uses no instance state; it clears the stored showcase and its expiry together so that
	 * neither outlives the other.
	 */
	public void invalidateShowcase(Context context) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.remove(CheckoutTracking.SHOWCASE_VALID_UNTIL)
				.remove(CheckoutTracking.CLICKED_SHOWCASE)
				.apply();
	}

	public static void saveClickedShowcase(Context context, String showcase) {

		Calendar c = Calendar.getInstance();
		// Thirty calendar days from now, added through Calendar so that month lengths are handled.
		c.add(Calendar.DATE, 30);

		PreferenceManager
				.getDefaultSharedPreferences(context)
				.edit()
				.putString(CheckoutTracking.CLICKED_SHOWCASE, showcase)

				//atribui a validade de 30 dias do showcase
				.putLong(SHOWCASE_VALID_UNTIL, c.getTimeInMillis())
				.apply();
	}
}
