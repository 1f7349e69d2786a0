/*
 * Shows one order's summary tab: the order number, creation date and total, a card for each
 * delivery listing its items, and a block with subtotal, import tax, shipping, warranty, service
 * and discount lines. The order travels in the arguments bundle set by newInstance and is read
 * back in onCreate. onCreateView runs fillDeliveries before fillTotals because the item walk
 * builds up totalQuantity and hasForeignItems in fields. The subtotal plural and the tax line's
 * visibility then read those fields. When the order is null nothing is filled and the inflated
 * layout is returned unchanged.
 */
package br.com.miroro.ui.account.order;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.miroro.app.R;
import br.com.miroro.data.tracking.NewOrderDetail;
import br.com.miroro.data.tracking.NewOrderDetail.DeliveryItem;
import br.com.miroro.data.tracking.NewOrderDetail.Kit;
import br.com.miroro.data.tracking.NewOrderItem;
import br.com.miroro.ui.sellerdetails.SellerDetailsActivity;
import br.com.miroro.ui.views.ProgressImageView;
import br.com.miroro.util.LocaleFormatter;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class OrderDetailFragment extends Fragment {
	private NewOrderDetail order;
	
	/**
	 * Only ever set to true, inside fillDeliveries, when an item's originCountry is not "pt-BR".
	 * fillTax hides the import tax line while it is still false.
	 */
	boolean hasForeignItems = false;
	/**
	 * Sum of acquiredQuantity over every non-null item of every non-empty delivery. onCreateView
	 * zeroes it just before the walk so the plural subtotal label gets a fresh count.
	 */
	int totalQuantity = 0;

	/**
	 * Stores the order as a Serializable under "order", so onCreate can read it back, also when
	 * the system recreates the fragment from its arguments.
	 */
	public static OrderDetailFragment newInstance(NewOrderDetail order) {
		OrderDetailFragment f = new OrderDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("order", order);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needs the arguments bundle that newInstance sets. If the key is absent the cast yields
		// null, and onCreateView then skips all filling.
		order = (NewOrderDetail) getArguments().getSerializable("order");
	}

	@Override public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View view = inflater.inflate(R.layout.tracking_fragment_order_detail_order, container, false);

		if (order != null) {
			NewOrderDetail.NewPayment.OrderTotal orderTotal = order.payment.orderTotal;
			double total = orderTotal.currencyAmount;
			// The same formatted total is written both to the header value and, after the totals
			// block, to the order_detail_total_value text.
			String currencyTotal = LocaleFormatter.getInstance().getCurrencyFormat().format(total);
			
			((TextView) view.findViewById(R.id.orderDetailOrderFagment_orderNumberValueText)).setText(order.id);
			String orderDate = LocaleFormatter.getInstance().getDateFormat().format(order.getCreationDate());
			((TextView) view.findViewById(R.id.orderDetailOrderFagment_dateValueText)).setText(orderDate);
			((TextView) view.findViewById(R.id.orderDetailOrderFagment_totalValueText)).setText(currencyTotal);
			
			totalQuantity = 0; // fillDeliveries counts on itself the quantity of products in the deliveries list
			fillDeliveries(view);
			
			fillTotals(view, orderTotal);
			
			((TextView) view.findViewById(R.id.order_detail_total_value)).setText(currencyTotal);
		}

		return view;
	}
	
	private void fillTotals(View view, NewOrderDetail.NewPayment.OrderTotal orderTotal) {
		fillSubtotal(view, orderTotal);
		fillTax(view, orderTotal);
		fillShipping(view, orderTotal);
		fillWarrantyLine(view, orderTotal);
		fillServiceLine(view, orderTotal);
	}
	
	private void fillSubtotal(View view, NewOrderDetail.NewPayment.OrderTotal orderTotal) {
		String currencyItemsPrice = LocaleFormatter.getInstance().getCurrencyFormat().format(orderTotal.itemsPrice);
		TextView subtotalLabelText = ((TextView) view.findViewById(R.id.order_detail_subtotal));
		// The plural form follows the item count. For example, deliveries holding 1 and 2 units
		// give totalQuantity 3, which selects the plural form with 3 as its argument.
		subtotalLabelText.setText(getResources().getQuantityString(R.plurals.order_detail_subtotal, totalQuantity, totalQuantity));
		
		((TextView) view.findViewById(R.id.order_detail_subtotal_value)).setText(currencyItemsPrice);
	}
	
	/**
	 * The service amount is shown only when it is positive; zero or a negative amount hides the
	 * whole service line.
	 */
	private void fillServiceLine(View view, NewOrderDetail.NewPayment.OrderTotal orderTotal) {
		if (orderTotal.services > 0) {
			String currencyExtraDetails = LocaleFormatter.getInstance().getCurrencyFormat().format(orderTotal.services);
			((TextView) view.findViewById(R.id.order_detail_service_value)).setText(currencyExtraDetails);
		} else {
			view.findViewById(R.id.order_detail_service_line).setVisibility(View.GONE);
		}
	}
	
	/**
	 * Same rule as the service line: only a positive warranty is formatted, otherwise the warranty
	 * line is hidden.
	 */
	private void fillWarrantyLine(View view, NewOrderDetail.NewPayment.OrderTotal orderTotal) {
		if (orderTotal.warranty > 0) {
			String currencyExtraDetails = LocaleFormatter.getInstance().getCurrencyFormat().format(orderTotal.warranty);
			((TextView) view.findViewById(R.id.order_detail_warranty_value)).setText(currencyExtraDetails);
		} else {
			view.findViewById(R.id.order_detail_warranty_line).setVisibility(View.GONE);
		}
	}
	
	/**
	 * Starts from the free-shipping string and replaces it with a currency value only when
	 * shipping is positive, so zero or negative shows the free label.
	 */
	private void fillShipping(View view, NewOrderDetail.NewPayment.OrderTotal orderTotal) {
		String currencyShipping = getString(R.string.order_detail_order_expense_shipping_free);
		if (orderTotal.shipping > 0) {
			currencyShipping = LocaleFormatter.getInstance().getCurrencyFormat().format(orderTotal.shipping);
		}
		((TextView) view.findViewById(R.id.order_detail_shipping_value)).setText(currencyShipping);
	}
	
	/**
	 * Fills the import tax value even when the line is about to be hidden, then also handles the
	 * discount line.
	 */
	private void fillTax(View view, NewOrderDetail.NewPayment.OrderTotal orderTotal) {
		String currencyTax = LocaleFormatter.getInstance().getCurrencyFormat().format(orderTotal.taxImport);
		TextView taxView = (TextView) view.findViewById(R.id.order_detail_tax_value);
		taxView.setText(currencyTax);
		if (!hasForeignItems) {
			view.findViewById(R.id.order_detail_tax_line).setVisibility(View.GONE);
		}
		
		// formatted discount value: negative amounts are shown with the
		// currency symbol followed by the minus sign
		DecimalFormat decimalFormat = (DecimalFormat) LocaleFormatter.getInstance().getCurrencyFormat();
		// The discount is stored as a positive number and shown negated. A discount of 10 becomes
		// -10 and prints as the currency symbol, a space and a minus sign, then the digits, with
		// nothing after them.
		decimalFormat.setNegativePrefix(decimalFormat.getCurrency().getSymbol() + " -");
		decimalFormat.setNegativeSuffix("");
		
		// Only an exact zero hides the discount line; any other value, negative ones included, is
		// negated and shown.
		if (orderTotal.discount == 0) {
			view.findViewById(R.id.oder_detail_discount).setVisibility(View.GONE);
		} else {
			((TextView) view.findViewById(R.id.order_detail_discount_value)).setText(
					decimalFormat.format(orderTotal.discount * -1D));
		}
	}
	
	/**
	 * Builds one card per delivery that has at least one item, skipping null deliveries and those
	 * with null or empty item lists. It does nothing when the fragment is not attached to an
	 * activity.
	 */
	private void fillDeliveries(View view) {

		if (getActivity() != null) {
			List<DeliveryItem> deliveries = order.deliveries;

			// Maps kit id to description so items whose parentId names a kit can be labelled. It
			// stays null when the order has no kits, and for a repeated kit id the last
			// description wins.
			Map<String, String> kitNames = null;
			if (order.kits != null && !order.kits.isEmpty()) {
				kitNames = new HashMap<>(order.kits.size());
			}

			if (kitNames != null) {
				for (Kit kit : order.kits) {
					kitNames.put(kit.id, kit.description);
				}
			}

			/**
			 * Cards de pacotes
			 */
			if (deliveries != null && !deliveries.isEmpty()) {
				LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				LinearLayout linearLayoutItems = (LinearLayout) view.findViewById(R.id.orderDetailOrderFagment_itemsBlockItems);
				// Incremented only for deliveries that produce a card, while the multi-delivery
				// header pairs it with deliveries.size().
				int deliveryIndex = 1;
				for (final DeliveryItem delivery : deliveries) {

					if (delivery != null) {
						List<NewOrderItem> items = delivery.items;
						if (items != null && !items.isEmpty()) {
							ViewGroup viewContainerContent = null;

							if (layoutInflater != null) {
								viewContainerContent = (ViewGroup) layoutInflater.inflate(R.layout.tracking_order_delivery_placeholder, linearLayoutItems, false);
							}

							View cardViewMainDelivery = null;
							if (layoutInflater != null) {
								// With attachToRoot true, inflate returns the root, which is the
								// placeholder itself. That is why lookups on cardViewMainDelivery
								// can reach views of both layouts.
								cardViewMainDelivery = layoutInflater.inflate(R.layout.tracking_order_delivery_card_with_header, viewContainerContent, true);
							}

							LinearLayout ItemsContainer = null;
							if (cardViewMainDelivery != null) {
								ItemsContainer = (LinearLayout) cardViewMainDelivery.findViewById(R.id.lyt_delivery_card_products);
								TextView deliveryBy = (TextView) cardViewMainDelivery.findViewById(R.id.orderDetailItemView_headerDeliveryBy);

								// Hides the "delivery by" header when there is no seller or the
								// name is blank after trimming. Otherwise it shows the
								// HTML-formatted text, and a tap opens the seller's details.
								if (delivery.seller == null || delivery.seller.sellerName == null || delivery.seller.sellerName.trim().length() == 0) {
									deliveryBy.setVisibility(View.GONE);
								} else {
									deliveryBy.setText(Html.fromHtml(getResources().getString(R.string.order_detail_order_delivery_by, delivery.seller.sellerName)));

									deliveryBy.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View view) {
											SellerDetailsActivity.start(getActivity(), delivery.seller.sellerName, delivery.seller.sellerId);
										}
									});
								}

								/**
								 * visible se houver expectedDeliveryDate
								 */
								final TextView headerText = (TextView) cardViewMainDelivery.findViewById(R.id.orderDetailItemView_headerDeliveryDate);
								String deliveryDate = null;
								if (delivery.expectedDeliveryDate != null) {
									deliveryDate = LocaleFormatter.getInstance().getDateFormat().format(delivery.getEventDate());
								}
								// With a messageDate, the header is that text followed directly by
								// the date, with no separator added. Without one, a resource
								// sentence wraps the date, and with no expectedDeliveryDate the
								// header is hidden.
								if (deliveryDate != null && delivery.messageDate != null) {
									headerText.setText(delivery.messageDate.concat(deliveryDate));
									headerText.setVisibility(View.VISIBLE);
								} else if (deliveryDate != null) {
									headerText.setText(getResources().getString(
											R.string.order_detail_order_delivery_date, deliveryDate));
									headerText.setVisibility(View.VISIBLE);
								} else {
									headerText.setVisibility(View.GONE);
								}

								TextView deliverSubHeader = (TextView) viewContainerContent.findViewById(R.id.orderDetailOrderFagment_itemsTitleText);
								// With several deliveries the separator shows position and count,
								// for example 2 and 3 for the second of three; a single delivery
								// uses the plain label.
								if (deliveries.size() > 1) {
									deliverSubHeader.setText(getString(R.string.order_details_separator_delivery_multi, deliveryIndex, deliveries.size()));
								} else {
									deliverSubHeader.setText(getString(R.string.order_details_separator_delivery_single));
								}
							}

							int itemIndex = 1;
							for (NewOrderItem item : items) {

								if (item != null) {
									View aview = null;
									if (layoutInflater != null) {
										aview = layoutInflater.inflate(R.layout.tracking_order_delivery_detail_product_content_card, ItemsContainer, false);
									}

									// Quantity and the foreign flag are counted for every non-null
									// item, even when its view could not be inflated.
									// originCountry must be non-null here.
									totalQuantity += item.acquiredQuantity;
									hasForeignItems = hasForeignItems || !item.originCountry.equals("pt-BR");

									if (aview != null) {
										ProgressImageView productImage = (ProgressImageView) aview
												.findViewById(R.id.orderDetailItemView_Image);
										productImage.loadImage(item.getUrlImage());

										ImageView imageViewFlag = (ImageView) aview
												.findViewById(R.id.orderDetailItemView_Global);

										// Only foreign items get the global icon; other items keep
										// whatever image the layout defines.
										if (!item.originCountry.equals("pt-BR")) {
											imageViewFlag.setImageResource(R.drawable.ic_global);
										}

										String description = item.getDescription();
										TextView textViewDescription =(TextView) aview.findViewById(R.id.orderDetailItemView_descriptionText);
										textViewDescription.setText(description);

										final TextView textQuantity = (TextView) aview.findViewById(R.id.order_detail_delivery_product_quantity);
										textQuantity.setText(String.format(Locale.getDefault(), "%d", item.acquiredQuantity));

										// An item counts as a kit member only if its parentId is
										// non-blank and the kit map has a non-null description for
										// it. Such items show the kit label and hide both price
										// rows; other items hide the label and show the unit value
										// and totalAmount.
										if (item.parentId != null && item.parentId.trim().length() > 0
												&& (kitNames != null && kitNames.get(item.parentId) != null)) {

											String itemFromKit =
													getString(R.string.order_deliveries_item_from_kit, kitNames.get(item.parentId));
											TextView textViewAmount = (TextView) aview.findViewById(R.id.order_detail_delivery_item_from_kit);
											textViewAmount.setText(itemFromKit);
											textViewAmount.setVisibility(View.VISIBLE);

											aview.findViewById(R.id.lyt_order_detail_item_unity_value).setVisibility(View.GONE);
											aview.findViewById(R.id.lyt_order_detail_item_total_value).setVisibility(View.GONE);
										} else {
											aview.findViewById(R.id.order_detail_delivery_item_from_kit).setVisibility(View.GONE);

											aview.findViewById(R.id.lyt_order_detail_item_unity_value).setVisibility(View.VISIBLE);
											aview.findViewById(R.id.lyt_order_detail_item_total_value).setVisibility(View.VISIBLE);

											String currency = LocaleFormatter.getInstance().getCurrencyFormat().format(item.value);
											TextView unityValue = (TextView) aview.findViewById(R.id.order_detail_delivery_product_unit_price);
											unityValue.setText(currency);

											currency = LocaleFormatter.getInstance().getCurrencyFormat().format(item.totalAmount);
											TextView totalValue = (TextView) aview.findViewById(R.id.order_detail_delivery_product_total_price);
											totalValue.setText(currency);

										}


										if (ItemsContainer != null) {
											ItemsContainer.addView(aview);
										}
										// A separator follows each added item until itemIndex
										// reaches items.size(). With 3 items, separators land
										// after the first and the second item.
										if (itemIndex < items.size()) {
											layoutInflater.inflate(R.layout.tracking_order_delivery_detail_product_separator, ItemsContainer, true);
										}
										itemIndex++;
									}
								}
							}

							deliveryIndex++;
							// The card is added to the items block only after all of its products
							// are filled.
							linearLayoutItems.addView(viewContainerContent);
						}
					}
				}
			}
		}
	}
}
