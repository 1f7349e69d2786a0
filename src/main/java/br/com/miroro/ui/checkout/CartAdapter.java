/*
 * Binds each cart product to a card view showing title, line price, quantity picker, seller link
 * or service subtitle, and an error banner. Quantity changes and deletions are sent to the
 * CartFragment presenter by list position, and a deletion also removes the row from this adapter.
 * Extended-warranty services get a local image and a picker that is shown but locked. The banner's
 * color and message depend on the item's error, with a COUPON_NOT_ALLOWED errorCode taking
 * precedence over currentError, and most messages can end with the item's logger key in small grey
 * HTML.
 */
package br.com.miroro.ui.checkout;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import br.com.miroro.app.R;
import br.com.miroro.data.checkout.ProductNewCart;
import br.com.miroro.data.checkout.ProductNewCart.CartErrors;
import br.com.miroro.ui.EmptyAwareListAdapter;
import br.com.miroro.ui.TypedMarker;
import br.com.miroro.ui.WalmartActivity;
import br.com.miroro.ui.sellerdetails.SellerDetailsActivity;
import br.com.miroro.ui.views.CustomNumberPicker;
import br.com.miroro.ui.views.ProgressImageView;
import br.com.miroro.util.FormValidator;

import java.util.Locale;

public class CartAdapter extends EmptyAwareListAdapter<ProductNewCart, CartAdapter.CartViewHolder> {
	/**
	 * Receives quantity updates and item removals, addressed by list position.
	 */
	private final CartFragment presenter;

	public CartAdapter(CartFragment presenter) {
		this.presenter = presenter;
	}

	@Override
	public String getEmptyMessage(Context context) {
		return context.getString(R.string.cart_empty);
	}

	@Override
	public int getLayoutId() {
		return R.layout.cart_card;
	}

	@Override
	public CartViewHolder createViewHolder(View view, ViewGroup parent) {
		return new CartViewHolder(view);
	}

	@Override
	public void bindViewHolder(CartViewHolder holder, final int position, ViewGroup parent) {
		final ProductNewCart product = (ProductNewCart) getItem(position);
		holder.bind(product);

		final String cartImageURL = product.getCartImageURL();

		// Only services whose type is one of the two warranty spellings use the local drawable;
		// everything else, including services with no type, loads the remote image. Locale.US
		// keeps the upper-casing independent of the device language.
		if (!product.service || product.type == null) {
			holder.productImage.loadImage(cartImageURL);
		} else if (product.type.trim().toUpperCase(Locale.US).equals("GARANTIA_EXTENDIDA")
				|| product.type.trim().toUpperCase(Locale.US).equals("GARANTIA_ESTENDIDA")) {
			holder.productImage.setImage(R.drawable.img_garantiaestendida);
		} else {
			holder.productImage.loadImage(cartImageURL);
		}

		// Replaced on every bind, so a recycled picker reports changes for the position it was
		// last bound to.
		holder.quantityPicker.setOnNumberChangeListener(new CustomNumberPicker.OnNumberChangeListener() {
			@Override
			public void onNumberChanged(final int number) {
				presenter.updateItemQuantity(position, number);
			}
		});

		// One listener is shared by the delete button, remove text and quantity picker. It acts
		// only on the two delete ids, so clicks on the picker itself do nothing here.
		final View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (view.getId() == R.id.btnCartDelete || view.getId() == R.id.txtCardRemove) {
					// The presenter is told before the adapter drops the row, so both see the same
					// position.
					presenter.removeItem(position);
					removeItem(position);
				}
			}
		};

		holder.deleteButton.setOnClickListener(listener);
		holder.removeText.setOnClickListener(listener);
		holder.quantityPicker.setOnClickListener(listener);
	}

	static class CartViewHolder implements TypedMarker<ProductNewCart> {

		final TextView titleText;
		final TextView subtitleText;
		final TextView sellerText;
		final TextView priceText;
		final CustomNumberPicker quantityPicker;
		final ProgressImageView productImage;
		final ImageButton deleteButton;
		final View errorLayout;
		final TextView errorText;
		final TextView removeText;

		public CartViewHolder(View view) {
			titleText = (TextView) view.findViewById(R.id.txtCartProductTitle);
			subtitleText = (TextView) view.findViewById(R.id.txtCartProductSubtitle);
			sellerText = (TextView) view.findViewById(R.id.txtCartProductSeller);
			priceText = (TextView) view.findViewById(R.id.txtProductPrice);
			quantityPicker = (CustomNumberPicker) view.findViewById(R.id.numberPickerQuantity);
			productImage = (ProgressImageView) view.findViewById(R.id.imgCartProduct);
			deleteButton = (ImageButton) view.findViewById(R.id.btnCartDelete);
			errorLayout = view.findViewById(R.id.lytCardError);
			errorText = (TextView) view.findViewById(R.id.txtCardError);
			removeText = (TextView) view.findViewById(R.id.txtCardRemove);
		}

		/**
		 * Picker enable states and removeText visibility are reset on every bind because card
		 * views are recycled.
		 */
		public void bind(final ProductNewCart item) {
			titleText.setText(item.getDescription());

			// Line total is the unit price times quantity, so 3 units at 10.50 are shown as 31.50
			// after formatting.
			final String formatted = FormValidator.formatCurrency(item.getPrice() * item.quantity).trim();

			priceText.setText(formatted);
			quantityPicker.setValue(item.quantity);
			quantityPicker.setIncrementEnable(true);
			quantityPicker.setDecrementEnable(true);
			removeText.setVisibility(View.GONE);

			// Services hide the seller line and, by default, the picker; the subtitle is set only
			// when productName is non-empty.
			if (item.service) {
				if (item.productName != null && item.productName.length() > 0) {
					subtitleText.setText(item.getProductName());
				}
				quantityPicker.setVisibility(View.GONE);
				sellerText.setVisibility(View.GONE);
				subtitleText.setVisibility(View.VISIBLE);
				// Warranty services show the quantity but disable both buttons, so the count
				// cannot change.
				if (item.type != null && (item.type.trim().toUpperCase(Locale.US).equals("GARANTIA_EXTENDIDA")
						|| item.type.trim().toUpperCase(Locale.US).equals("GARANTIA_ESTENDIDA"))) {
					quantityPicker.setVisibility(View.VISIBLE);
					quantityPicker.setIncrementEnable(false);
					quantityPicker.setDecrementEnable(false);
				}
			} else {
				sellerText.setVisibility(View.VISIBLE);
				// The cart_seller string is filled with the seller name and rendered as HTML; a
				// tap opens seller details using the name and id.
				final String greetings = subtitleText.getContext().getResources()
						.getString(R.string.cart_seller, item.sellerName);
				sellerText.setText(Html.fromHtml(greetings));
				sellerText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						SellerDetailsActivity.start(sellerText.getContext(),
								item.sellerName, item.sellerId);
					}
				});
				quantityPicker.setVisibility(View.VISIBLE);
				// Clears the subtitle so text from an earlier service binding does not stay on a
				// product card.
				subtitleText.setText(null);
				subtitleText.setVisibility(View.GONE);
			}

			CartErrors error = item.currentError;
			// A case-insensitive COUPON_NOT_ALLOWED errorCode replaces whatever currentError says.
			if (item.errorCode != null && item.errorCode.errorCode.equalsIgnoreCase("COUPON_NOT_ALLOWED")) {
				error = CartErrors.COUPON_NOT_ALLOWED;
			}

			// Both null and NONE hide the banner.
			if (error != null && error != CartErrors.NONE) {
				errorLayout.setVisibility(View.VISIBLE);
				int backgroundColor;
				// Removal-type errors show the remove link, lock the picker in both directions and
				// always use the out-of-stock message and unavailable colors.
				if (error == CartErrors.MARKED_TO_REMOVE || error == CartErrors.PRODUCT_UNAVAILABLE) {
					removeText.setVisibility(View.VISIBLE);
					quantityPicker.setIncrementEnable(false);
					quantityPicker.setDecrementEnable(false);
					backgroundColor = ContextCompat.getColor(
							errorLayout.getContext(), R.color.checkout_card_error_unavailable_background);

					errorText.setText(errorLayout.getContext().getString(R.string.cart_error_out_of_stock));
					errorText.setTextColor(errorLayout.getContext().getResources().getColor(R.color.checkout_error_text_unavailable));
				} else {
					backgroundColor = errorLayout.getContext().getResources().
							getColor(R.color.checkout_card_error_regular_background);

					// Other errors share the regular background and pick their message here;
					// UNAVAILABLE_QUANTITY also inserts stockBalance and disables only increment,
					// so the quantity can still be lowered.
					switch (error) {
						case UNAVAILABLE_QUANTITY:
							errorText.setText(Html.fromHtml(appendLoggerKey(errorLayout.getContext()
											.getString(R.string.cart_error_quantity_unavailable_new,
													item.stockBalance), item.loggerKey)
							));

							quantityPicker.setIncrementEnable(false);
							break;
						case PRODUCT_CHEAPER:
						case PRODUCT_MORE_EXPENSIVE:
							errorText.setText(Html.fromHtml(appendLoggerKey(errorLayout.getContext()
											.getString(R.string.cart_error_divergent_price), item.loggerKey)
							));
							break;
						case GENERAL_ERROR:
						case GENERAL_SELLER_ERROR:
						case GENERAL_SIMULATE_ERROR:
							errorText.setText(Html.fromHtml(appendLoggerKey(errorLayout.getContext()
											.getString(R.string.cart_error_general_seller), item.loggerKey))
							);
							break;
						case DELIVERY_NOT_POSSIBLE:
							errorText.setText(Html.fromHtml(appendLoggerKey(errorLayout.getContext()
											.getString(R.string.cart_error_delivery_not_possible), item.loggerKey)
							));
							break;
						case COUPON_NOT_ALLOWED:
							errorText.setText(Html.fromHtml(appendLoggerKey(errorLayout.getContext().getString(R.string.valid_coupon), item.loggerKey)));
							break;
						// Any error value not listed above, including ones added later to
						// CartErrors, gets the warranty-price message.
						default:
							errorText.setText(Html.fromHtml(appendLoggerKey(errorLayout.getContext()
											.getString(R.string.cart_error_warranty_price), item.loggerKey)
							));
							break;
					}
				}

				// The banner background is rebuilt on each bind from the chosen color and the
				// screen density, then applied through setBackgroundKeepPadding.
				final StateListDrawable drawable = WalmartActivity
						.createRoundedStateDrawable(
								WalmartActivity.getDensity(errorLayout.getContext()),
								backgroundColor, 2, 2, 2, 2, 2, false, false);
				WalmartActivity.setBackgroundKeepPadding(errorLayout, drawable);
			} else {
				errorLayout.setVisibility(View.GONE);
			}
		}

		/**
		 * With a null key the message is returned unchanged; otherwise the key is appended inside
		 * small, grey, sans-serif font tags for Html.fromHtml.
		 */
		public String appendLoggerKey(final String message, final String key) {
			String result = message;
			if ( key != null ) {
				result += " <small><font color='#999999' face='sans-serif'>" + key + "</font></small>";
			}
			return result;
		}
	}
}
