/*
 * Models a seller's delivery options at checkout and turns the chosen ones into SelectedDeliveries
 * summaries. Each CheckoutDelivery holds items, the available DeliveryType values and integer
 * prices keyed by type id. generateSelectedDeliveries asks SelectedDeliveries.generateFromDelivery
 * to copy each selection. DeliveryWindowKeyValues groups one date's DeliveryWindow periods, and
 * the nested types turn raw prices, millis and estimate codes into display text.
 */
package br.com.miroro.data.checkout;

import android.content.Context;

import br.com.miroro.app.R;
import br.com.miroro.util.AppUtils;
import br.com.miroro.util.LocaleFormatter;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CheckoutDelivery {

	public static final String YYYY_MM_DD = "yyyyMMdd";

	public DeliveryType[] deliveryTypes;
	public Map<String, Integer> deliveryTypePriceMap;
	public boolean selected = false;
	public DeliveryType selectedDeliveryType;
	public int availableDeliveries;
	public String sellerId;
	public String sellerName;
	public ProductNewCart[] cartItems;
	public int position;
	public DeliveryWindowKeyValues selectedDeliveryWindowKeyValue;

	public CheckoutDelivery() {

	}

	/**
	 * The result has one slot per list entry, in the same order. A slot is null when that delivery
	 * has no complete selection, because generateFromDelivery returns null in that case.
	 */
	public static SelectedDeliveries[] generateSelectedDeliveries(Context context, List<CheckoutDelivery> deliveryList) {
		SelectedDeliveries[] result = new SelectedDeliveries[deliveryList.size()];
		int i = 0;
		for (CheckoutDelivery checkoutDelivery : deliveryList) {
			result[i] = SelectedDeliveries.generateFromDelivery(context, checkoutDelivery);
			i++;
		}
		return result;
	}

	/**
	 * Returns the raw integer price, or 0 when the map or its entry is missing; the null check
	 * avoids unboxing a null Integer.
	 */
	public int getIntDeliveryTypePrice (String deliveryTypeId) {
		if(deliveryTypePriceMap == null || deliveryTypePriceMap.get(deliveryTypeId) == null) {
			return 0;
		}
		return deliveryTypePriceMap.get(deliveryTypeId);
	}

	/**
	 * Here a missing entry gives -1, so callers can tell an unknown type from a zero price; found
	 * values go through AppUtils.centsToReais.
	 */
	public double getDeliveryTypePrice(String deliveryTypeId) {
		if(deliveryTypePriceMap == null || deliveryTypePriceMap.get(deliveryTypeId) == null) {
			return -1;
		}
		return AppUtils.centsToReais(deliveryTypePriceMap.get(deliveryTypeId));
	}

	public static class SelectedDeliveries {

		public String deliveryTypeId;
		public String deliveryDescription;
		public int price;
		public String sellerId;
		public String[] itemsKeys;
		public ProductNewCart[] itens;
		public String sellerName;

		public static SelectedDeliveries generateFromDelivery(Context context, CheckoutDelivery checkoutDelivery) {

			// No summary is built until a type is chosen, and a scheduled type also needs a chosen
			// delivery window.
			if (checkoutDelivery.selectedDeliveryType == null || (checkoutDelivery.selectedDeliveryType.isScheduled && checkoutDelivery.selectedDeliveryWindowKeyValue == null)) {
				return null;
			}

			SelectedDeliveries result = new SelectedDeliveries();
			result.deliveryTypeId = checkoutDelivery.selectedDeliveryType.id;
			result.sellerId = checkoutDelivery.sellerId;
			result.price = checkoutDelivery.getIntDeliveryTypePrice(checkoutDelivery.selectedDeliveryType.id);
			result.deliveryDescription = checkoutDelivery.selectedDeliveryType.getEstimate(context);

			// cartItems must be non-null; itemsKeys keeps the same order as cartItems.
			String[] productsKeys = new String[checkoutDelivery.cartItems.length];
			int i = 0;
			for (ProductNewCart productNewCart : checkoutDelivery.cartItems) {
				productsKeys[i] = productNewCart.key;
				i++;
			}

			result.itemsKeys = productsKeys;
			result.sellerName = checkoutDelivery.sellerName;
			if(checkoutDelivery.selectedDeliveryWindowKeyValue != null){
				result.deliveryWindow = checkoutDelivery.selectedDeliveryWindowKeyValue.selectedDeliveryWindow;
			}

			result.itens = checkoutDelivery.cartItems;

			return result;
		}



		public DeliveryWindow deliveryWindow;

	}

	public static class DeliveryType {

		public String id;
		public String name;
		public int price;
		public String shippingEstimate;
		public DeliveryWindowMap deliveryWindowMap;
		private double doublePrice;
		public boolean isScheduled;

		public DeliveryType() {
		}

		/**
		 * A value of 0 means not computed yet, so the conversion runs once per instance unless it
		 * yields 0.
		 */
		public double getPrice(){
			if(doublePrice == 0) doublePrice = AppUtils.centsToReais(price);
			return doublePrice;
		}


		/**
		 * Reads shippingEstimate as digits plus a unit code: removing the digits gives the code,
		 * and removing the code gives the number. For "3bd" the code is "bd" and the number 3,
		 * giving the shipping_days plural for 3. "0d" gives shipping_today, and "dt" formats
		 * shipping_date with the digit string itself. Unknown codes return "", and
		 * shippingEstimate must be non-null.
		 */
		public String getEstimate(Context context) {
			int strId = R.plurals.shipping_days;
			String number;
			String estimate;

			switch (shippingEstimate.replaceAll("[0-9]", "")) {
				case "d":
					number = shippingEstimate.replace("d", "");
					break;
				case "bd":
					number = shippingEstimate.replace("bd", "");
					break;
				case "dt":
					strId = R.string.shipping_date;
					number = shippingEstimate.replace("dt","");
					break;
				case "h":
					strId = R.plurals.shipping_hours;
					number = shippingEstimate.replace("h", "");
					break;
				case "w":
					strId = R.plurals.shipping_weeks;
					number = shippingEstimate.replace("w", "");
					break;
				default:
					return "";
			}

			// Every unit, "dt" included, is parsed here, so a code with no digits, such as "d",
			// makes parseInt throw NumberFormatException.
			int number2 = Integer.parseInt(number);
			if(strId == R.string.shipping_date){
				estimate = String.format(context.getString(strId), number);
			}else{
				estimate = number2 == 0 ? context.getResources().getString(R.string.shipping_today) : context.getResources().getQuantityString(strId, number2, number2);
			}
			return estimate;
		}

	}

	/**
	 * size is read once in the constructor, so it does not follow later changes to the list; a
	 * null list throws.
	 */
	public static class DeliveryWindowMap implements Serializable {

		public final List<DeliveryWindowKeyValues> deliveryWindowList;
		public final int size;

		public DeliveryWindowMap(List<DeliveryWindowKeyValues> deliveryWindowList) {
			this.deliveryWindowList = deliveryWindowList;
			this.size = deliveryWindowList.size();
		}

	}

	public static class DeliveryWindowKeyValues implements Serializable {

		public final String date;
		public boolean selected = false;
		public final DeliveryWindow[] periods;
		public DeliveryWindow selectedDeliveryWindow;

		/**
		 * These are derived in the constructor. Being transient keeps them out of Java
		 * serialization, and Gson skips transient fields by default.
		 */
		public transient String year;
		public transient String month;
		public transient String day;
		public transient int morning;
		public transient int afternoon;
		public transient int evening;

		public DeliveryWindowKeyValues(String date, DeliveryWindow[] periods) {
			this.date = date;
			this.periods = periods;
			String[] dateSplit = date.trim().split("-");

			// Only a date with exactly three dash-separated parts sets year, month and day;
			// otherwise they stay null and the date methods return "".
			if (dateSplit.length == 3) {
				year = dateSplit[0];
				month = dateSplit[1];
				day = dateSplit[2];
			}
			// Each of morning, afternoon and evening holds the index of the last matching period.
			// With no match it keeps 0, the same as the first index.
			for (int i = 0; i < periods.length; i++) {
				DeliveryWindow period = periods[i];
				if (period.isMorning()) {
					morning = i;
				} else if (period.isAfternoon()) {
					afternoon = i;
				} else if (period.isEvening()) {
					evening = i;
				}
			}
		}

		/**
		 * Joins the parts as yyyyMMdd, parses them and returns "day/month - Weekday", with the
		 * weekday in the default locale and capitalized. Missing parts or a parse failure give "".
		 * The local day shadows the field, hence this.day.
		 */
		public String dateString() {
			String day = "";
			if (year != null && month != null && this.day != null) {
				Calendar calendar = Calendar.getInstance();
				DateFormat format = new SimpleDateFormat("yyyyMMdd");
				try {
					calendar.setTime(format.parse(year + month + this.day));
				} catch (ParseException e) {
					return day;
				}
				String weekDay = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
				String capitilizedWeekDay = weekDay.substring(0, 1).toUpperCase() + weekDay.substring(1);
				day = String.format("%s/%s - %s", this.day, month, capitilizedWeekDay);
			}
			return day;
		}

		/**
		 * Parses the same way as dateString and returns only the capitalized weekday name, or ""
		 * on missing parts or a parse failure.
		 */
		public String getDayOfWeek() {
			String day = "";
			if (year != null && month != null && this.day != null) {
				Calendar calendar = Calendar.getInstance();
				DateFormat format = new SimpleDateFormat("yyyyMMdd");
				try {
					calendar.setTime(format.parse(year + month + this.day));
				} catch (ParseException e) {
					return day;
				}
				String weekDay = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
				day = weekDay.substring(0, 1).toUpperCase() + weekDay.substring(1);
			}
			return day;
		}

		/**
		 * Sets the calendar fields directly and subtracts 1 because Calendar months start at 0, so
		 * month "03" selects index 2. Non-numeric parts throw NumberFormatException instead of
		 * giving "".
		 */
		public String getMonth() {
			String month = "";
			if (year != null && this.month != null && day != null) {
				Calendar calendar = Calendar.getInstance();
				calendar.set(Calendar.YEAR, Integer.parseInt(year));
				calendar.set(Calendar.MONTH,Integer.parseInt(this.month)-1);
				calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day));
				String monthName = calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
				month = monthName.substring(0, 1).toUpperCase() + monthName.substring(1);
			}
			return month;
		}
	}

	/**
	 * One delivery period with an integer price and epoch-millisecond start and end times; the
	 * transient fields are lazy caches.
	 */
	public static class DeliveryWindow implements Serializable {

		public int price;
		public boolean selected = false;

		public String period;
		public long startDateUtc;
		public long endDateUtc;
		public transient Date startDate;
		public transient Date endDate;
		private transient double doublePrice;

		public double getPrice(){
			if(doublePrice == 0) doublePrice = AppUtils.centsToReais(price);
			return doublePrice;
		}

		public Date getStartDate() {
			if (startDate == null)
				startDate = new Date(startDateUtc);
			return startDate;
		}

		public Date getEndDate() {
			if (endDate == null)
				endDate = new Date(endDateUtc);
			return endDate;
		}

		/**
		 * Formats the start date with LocaleFormatter and appends " - " and the period label.
		 * period is trimmed and uppercased with Locale.US so the match ignores the device locale.
		 * An unknown period leaves only the date, and a null period throws.
		 */
		public String toString(Context context) {
			String period = LocaleFormatter.getInstance().getDateFormat().format(getStartDate());

			int strId = 0;
			switch (this.period.trim().toUpperCase(Locale.US)){
				case "MORNING":
					strId = R.string.checkout_delivery_morning;
					break;
				case "AFTERNOON":
					strId = R.string.checkout_delivery_afternoon;
					break;
				case "EVENING":
					strId = R.string.checkout_delivery_evening;
					break;
			}
			if(strId != 0) period += " - " + context.getString(strId);

			return period;
		}

		/**
		 * Returns "" for an unknown period; lowerCase lowercases the label in the default locale.
		 */
		public String getPeriod(Context context, boolean lowerCase) {
			int strId = 0;

			switch (this.period.trim().toUpperCase(Locale.US)){
				case "MORNING":
					strId = R.string.checkout_delivery_morning;
					break;
				case "AFTERNOON":
					strId = R.string.checkout_delivery_afternoon;
					break;
				case "EVENING":
					strId = R.string.checkout_delivery_evening;
					break;
			}
			if(strId == 0) return "";
			return lowerCase ? context.getString(strId).toLowerCase() : context.getString(strId);
		}

		public boolean isMorning(){
			return period.trim().toUpperCase(Locale.US).equals("MORNING");
		}

		public boolean isAfternoon(){
			return period.trim().toUpperCase(Locale.US).equals("AFTERNOON");
		}

		public boolean isEvening(){
			return period.trim().toUpperCase(Locale.US).equals("EVENING");
		}

	}

}
