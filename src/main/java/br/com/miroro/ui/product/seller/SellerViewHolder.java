/*
 * Binds one seller offer into a product-details list row: the seller name, sale price, an
 * installment line with a coloured amount, an optional struck-through list price, a radio button
 * for choosing among sellers, a credit-card promotion block and a shipping summary. The holder's
 * owner calls bind for each position. bind calls bindCreditCard every time and calls showShipping
 * only when the offer has shipment items. showShipping takes one delivery type from the first
 * shipment item and writes its price and estimate. Feature flags reach the holder through
 * injection in the constructor. Clicks either go to the SellerListener or start
 * ShippingPaymentActivity with a bundle whose "activity.type" is 2 for delivery options and 1 for
 * the card payment entry.
 */
package br.com.miroro.ui.product.seller;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import br.com.miroro.WalmartApp;
import br.com.miroro.app.R;
import br.com.miroro.data.checkout.ShippimentResult;
import br.com.miroro.data.navigation.product.Offer;
import br.com.miroro.data.navigation.product.Product;
import br.com.miroro.util.AppStorage;
import br.com.miroro.util.AppUtils;
import br.com.miroro.util.FormValidator;
import br.com.miroro.ui.product.ShippingPaymentActivity;

import java.util.ArrayList;
import java.util.List;

public class SellerViewHolder extends RecyclerView.ViewHolder {

    /**
     * Same view as itemView; its context is used to start activities from click handlers.
     */
    View rootView;
    SellerListener listener;
    TextView sellerName;
    TextView sellPrice;
    TextView installmentText;
    TextView oldPrice;
    RadioButton sellerRadio;
    LinearLayout sellerLine;
    TextView discountInfo;

    TextView creditCardSeparator;
    ImageView creditCardPromotion;
    TextView creditCardBrand;
    TextView creditCardPaymentType;

    TextView deliveryUnavailable;
    TextView changeDelivery;
    TextView moreOptions;
    TextView shippingEstimate;
    TextView shippingPrice;
    TextView shippingSchedule;
    ImageView shippingIcon;

    /**
     * Filled by injection in the constructor and read only in bindCreditCard; it stays null when
     * no application instance exists.
     */
    AppStorage featureFlags;

    public SellerViewHolder(View itemView, SellerListener listener) {
        super(itemView);

        // With no application instance the injection is skipped, so binding an offer with
        // promotion installments would then dereference a null featureFlags.
        if (WalmartApp.getInstance() != null) {
            WalmartApp.getInstance().getAppComponent().inject(this);
        }

        sellerName = (TextView) itemView.findViewById(R.id.txtSeller);
        sellPrice = (TextView) itemView.findViewById(R.id.txtSellerPrice);
        installmentText = (TextView) itemView.findViewById(R.id.txtSellerName);
        oldPrice = (TextView) itemView.findViewById(R.id.txtSellerOldPrice);
        sellerRadio = (RadioButton) itemView.findViewById(R.id.radioBtnSeller);
        sellerLine = (LinearLayout) itemView.findViewById(R.id.lylSellerLine);
        discountInfo = (TextView) itemView.findViewById(R.id.txtDiscountInformation);

        creditCardSeparator = (TextView) itemView.findViewById(R.id.tvCreditCardSeparator);
        creditCardPromotion = (ImageView) itemView.findViewById(R.id.ivCreditCardPromotion);
        creditCardBrand = (TextView) itemView.findViewById(R.id.tvCreditCardBrand);
        creditCardPaymentType = (TextView) itemView.findViewById(R.id.tvCreditCardPaymentType);

        deliveryUnavailable = (TextView) itemView.findViewById(R.id.tvDeliveryNotAvailable);
        changeDelivery = (TextView) itemView.findViewById(R.id.tvChangeDelivery);
        moreOptions = (TextView) itemView.findViewById(R.id.tvMoreOptions);
        shippingEstimate = (TextView) itemView.findViewById(R.id.tvShippingEstimate);
        shippingPrice = (TextView) itemView.findViewById(R.id.tvShippingPrice);
        shippingSchedule = (TextView) itemView.findViewById(R.id.tvShippingSchedule);
        shippingIcon = (ImageView) itemView.findViewById(R.id.ivShipping);

        this.listener = listener;
        this.rootView = itemView;
    }

    /**
     * position is this row's index; checkedPosition is the selected row, or -1 for none.
     * hasManySellers toggles the radio button and hideSellerLine toggles the seller line layout.
     * Click listeners are set again on every bind so that they capture the offer now bound.
     */
    public void bind(final Offer offer, int position, final int checkedPosition, final boolean hasManySellers, boolean hideSellerLine) {
        sellerName.setText(offer.getSeller().getName());
        sellPrice.setText(FormValidator.formatCurrency(offer.getPrice().getSellPrice()));

        // The resource is formatted with the installment count and the per-installment amount,
        // prefixed with "R$ ".
        installmentText.setText(itemView.getResources().getString(R.string.product_details_seller_price_installment,
                offer.getPrice().getInstallment(),
                "R$ " + FormValidator.formatCurrency(offer.getPrice().getInstallmentValue())));

        // The colour range starts at the digit count of the installment number plus 5 and ends
        // after the length of the "R$ " amount, so only text at that offset is coloured; for
        // example 10 installments and an 8-character amount give the range 7 to 15.
        int separator = String.valueOf(offer.getPrice().getInstallment()).length() + 5;
        int finalValue = ("R$ " + FormValidator.formatCurrency(offer.getPrice().getInstallmentValue())).length() + separator;
        AppUtils.applyColor(installmentText, itemView.getResources().getColor( R.color.product_details_seller_price),
                separator, finalValue);

        // The discount is shown only in debug builds and only for bank-slip suggestions. In that
        // case the sale price is replaced by the suggestion's discounted price, and with more than
        // one installment the installment line is replaced by HTML built from the sale price and
        // the count. Every other case hides the discount label.
        if (offer.getSuggestion() != null && WalmartApp.isDebugBuild()) {
            if (offer.getSuggestion().isBankSlip()) {
                discountInfo.setVisibility(View.VISIBLE);
                sellPrice.setText(FormValidator.formatCurrency(offer.getSuggestion().getPrice().getDiscountedPrice()));
                if (offer.getPrice().getInstallment() > 1) {
                    installmentText.setText(Html.fromHtml(String.format(installmentText.getContext().getString(R.string.product_details_seller_price), offer.getPrice().getSellPrice(), offer.getPrice().getInstallment())));
                }
            } else {
                discountInfo.setVisibility(View.GONE);
            }
        }
        else {
            discountInfo.setVisibility(View.GONE);
        }

        // With no selection the first row appears checked, so row 0 shows selected while
        // checkedPosition is still -1.
        if (checkedPosition == -1 && position == 0) {
            sellerRadio.setChecked(true);
        } else {
            sellerRadio.setChecked(position == checkedPosition);
        }

        if (hideSellerLine) {
            sellerLine.setVisibility(View.GONE);
        } else {
            sellerLine.setVisibility(View.VISIBLE);
        }

        sellerRadio.setVisibility(hasManySellers ? View.VISIBLE : View.GONE);

        // The list price shows, struck through, only when it is above the sale price; equal or
        // lower list prices hide the label.
        if (offer.getPrice().getListPrice() > offer.getPrice().getSellPrice()) {
            String listPrice = "R$ " + FormValidator.formatCurrency(offer.getPrice().getListPrice()).trim();
            oldPrice.setText(listPrice);
            oldPrice.setPaintFlags(oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            oldPrice.setVisibility(View.VISIBLE);
        } else {
            oldPrice.setVisibility(View.GONE);
        }

        // getAdapterPosition is read at click time, so the reported position follows later moves
        // of the row rather than the position given to bind.
        sellerRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onSellerSelected(offer, getAdapterPosition());
            }
        });

        // This looks up the same view held in sellerName and makes the name tappable.
        itemView.findViewById(R.id.txtSeller).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onSellerNameClicked(offer);
            }
        });

        bindCreditCard(offer);

        // With shipment items the shipping views are shown and the unavailable and change-delivery
        // labels are hidden before showShipping, which may hide some of them again. Without items,
        // the shipping views and schedule are hidden, and the unavailable and change-delivery
        // labels keep whatever state an earlier bind left on this recycled row.
        if (offer.getShipmentItems() != null && offer.getShipmentItems().size() > 0) {
            moreOptions.setVisibility(View.VISIBLE);
            shippingEstimate.setVisibility(View.VISIBLE);
            shippingPrice.setVisibility(View.VISIBLE);
            shippingIcon.setVisibility(View.VISIBLE);
            deliveryUnavailable.setVisibility(View.GONE);
            changeDelivery.setVisibility(View.GONE);
            showShipping(offer);
        } else {
            moreOptions.setVisibility(View.GONE);
            shippingEstimate.setVisibility(View.GONE);
            shippingPrice.setVisibility(View.GONE);
            shippingIcon.setVisibility(View.GONE);
            shippingSchedule.setVisibility(View.GONE);
        }


        // The handler builds a Product holding only this offer and its sku and opens
        // ShippingPaymentActivity with activity type 2.
        if (moreOptions != null) {
            moreOptions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(rootView.getContext(), ShippingPaymentActivity.class);
                    Bundle bundle = new Bundle();
                    Product product = new Product();
                    List<Offer> offers = new ArrayList<>();
                    offers.add(offer);
                    product.setOffers(offers);
                    product.setSkuId(offer.getSku());
                    bundle.putSerializable("product", product);
                    bundle.putInt("activity.type", 2);
                    intent.putExtras(bundle);
                    rootView.getContext().startActivity(intent);
                }
            });
        }

        // The change-delivery link opens the same screen with the same bundle as the more-options
        // link.
        if (changeDelivery != null) {
            changeDelivery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(rootView.getContext(), ShippingPaymentActivity.class);
                    Bundle bundle = new Bundle();
                    Product product = new Product();
                    List<Offer> offers = new ArrayList<>();
                    offers.add(offer);
                    product.setOffers(offers);
                    product.setSkuId(offer.getSku());
                    bundle.putSerializable("product", product);
                    bundle.putInt("activity.type", 2);
                    intent.putExtras(bundle);
                    rootView.getContext().startActivity(intent);
                }
            });
        }
    }

    /**
     * This needs at least one shipment item, which bind checks, and it reads only the first item.
     * With two or more delivery types it picks one. With exactly one it uses that type and hides
     * more options. With none it shows the unavailable and change-delivery labels.
     */
    private void showShipping(final Offer offer) {
        if (offer.getShipmentItems().get(0).deliveryTypes.size() > 1) {
            // Picks the cheapest delivery type (the faster one on equal price), avoiding id "5" where possible
            ShippimentResult.DeliveryType cheapOption = offer.getShipmentItems().get(0).deliveryTypes.get(0);
            for (int i = 1; i < offer.getShipmentItems().get(0).deliveryTypes.size(); i++) {
                // A cheaper candidate replaces the current pick only if its id is not "5"; both
                // inner branches apply that same test. A first pick of "5" therefore stays unless
                // some non-"5" type costs the same or less.
                if (cheapOption.price > offer.getShipmentItems().get(0).deliveryTypes.get(i).price) {
                    if (cheapOption.id.equals("5")) {
                        if (!"5".equals(offer.getShipmentItems().get(0).deliveryTypes.get(i).id)) {
                            cheapOption = offer.getShipmentItems().get(0).deliveryTypes.get(i);
                        }
                    } else {
                        if (!"5".equals(offer.getShipmentItems().get(0).deliveryTypes.get(i).id)) {
                            cheapOption = offer.getShipmentItems().get(0).deliveryTypes.get(i);
                        }
                    }
                } else if (cheapOption.price == offer.getShipmentItems().get(0).deliveryTypes.get(i).price) {
                    if (cheapOption.shippingEstimateInDays > offer.getShipmentItems().get(0).deliveryTypes.get(i).shippingEstimateInDays) {
                        if (!"5".equals(offer.getShipmentItems().get(0).deliveryTypes.get(i).id)) {
                            cheapOption = offer.getShipmentItems().get(0).deliveryTypes.get(i);
                        }
                    } else if (cheapOption.id.equals("5")) {
                        if (!"5".equals(offer.getShipmentItems().get(0).deliveryTypes.get(i).id)) {
                            cheapOption = offer.getShipmentItems().get(0).deliveryTypes.get(i);
                        }
                    }
                }
            }
            // The schedule label is shown only when the chosen type has id "5".
            if (cheapOption.id.equals("5")) {
                shippingSchedule.setVisibility(View.VISIBLE);
            } else {
                shippingSchedule.setVisibility(View.GONE);
            }

            String shipPrice;
            // Prices are in cents: 1590 is divided to 15.9, formatted and appended to the currency
            // string. A price of 0 uses the free-shipping text.
            if (cheapOption.price == 0) {
                shipPrice = shippingPrice.getContext().getString(R.string.free_ship);
            } else {
                shipPrice = shippingPrice.getContext().getString(R.string.seller_currency);
                shipPrice += FormValidator.formatCurrency(cheapOption.price / 100.0).trim();
            }

            shippingPrice.setText(shipPrice);

            String shipEstimate;
            // An estimate of 0 days uses the today text, 1 uses the singular format, and any other
            // value uses the plural format.
            if (cheapOption.shippingEstimateInDays == 0) {
                shipEstimate = shippingEstimate.getContext().getString(R.string.shipping_today);
            } else {
                if (cheapOption.shippingEstimateInDays == 1) {
                    shipEstimate = String.format(shippingEstimate.getContext().getString(R.string.seller_estimate_ship_day), cheapOption.shippingEstimateInDays);
                } else {
                    shipEstimate = String.format(shippingEstimate.getContext().getString(R.string.seller_estimate_ship_days), cheapOption.shippingEstimateInDays);
                }
            }

            shippingEstimate.setText(shipEstimate);

            // Free shipping is coloured green over the whole text; a paid price is coloured from
            // index 3 to the end, leaving the first three characters uncoloured.
            if (cheapOption.price == 0) {
                AppUtils.applyColor(shippingPrice,
                        shippingPrice.getResources().getColor(R.color.product_details_in_stock_green),
                        0, shippingPrice.getText().length());
            } else {
                AppUtils.applyColor(shippingPrice,
                        shippingPrice.getResources().getColor(R.color.product_details_in_stock_green),
                        3, shippingPrice.getText().length());
            }
        } else {
            // Only one delivery type or none leaves nothing else to choose, so the more-options
            // link is hidden.
            moreOptions.setVisibility(View.GONE);
            // The single type is shown with the same rules as the chosen type above: schedule for
            // id "5", price in cents or free text, estimate by day count, and green colouring.
            if (offer.getShipmentItems().get(0).deliveryTypes.size() > 0) {
                if (offer.getShipmentItems().get(0).deliveryTypes.get(0).id.equals("5")) {
                    shippingSchedule.setVisibility(View.VISIBLE);
                } else {
                    shippingSchedule.setVisibility(View.GONE);
                }

                String price;
                if (offer.getShipmentItems().get(0).deliveryTypes.get(0).price == 0) {
                    price = shippingPrice.getContext().getString(R.string.free_ship);
                } else {
                    price = shippingPrice.getContext().getString(R.string.seller_currency);
                    price += FormValidator.formatCurrency(offer.getShipmentItems().get(0).deliveryTypes.get(0).price / 100.0).trim();
                }

                shippingPrice.setText(price);


                String estimate;
                if (offer.getShipmentItems().get(0).deliveryTypes.get(0).shippingEstimateInDays == 0) {
                    estimate = shippingEstimate.getContext().getString(R.string.shipping_today);
                } else {
                    if (offer.getShipmentItems().get(0).deliveryTypes.get(0).shippingEstimateInDays == 1) {
                        estimate = String.format(shippingEstimate.getContext().getString(R.string.seller_estimate_ship_day),
                                offer.getShipmentItems().get(0).deliveryTypes.get(0).shippingEstimateInDays);
                    } else {
                        estimate = String.format(shippingEstimate.getContext().getString(R.string.seller_estimate_ship_days),
                                offer.getShipmentItems().get(0).deliveryTypes.get(0).shippingEstimateInDays);
                    }
                }

                shippingEstimate.setText(estimate);

                if (offer.getShipmentItems().get(0).deliveryTypes.get(0).price == 0) {
                    AppUtils.applyColor(shippingPrice, shippingPrice.getResources().getColor(R.color.product_details_in_stock_green), 0, shippingPrice.getText().length());
                } else {
                    AppUtils.applyColor(shippingPrice, shippingPrice.getResources().getColor(R.color.product_details_in_stock_green), 3, shippingPrice.getText().length());
                }
            } else {
                // With no delivery types the price, estimate and icon are hidden and the schedule
                // label is left unchanged.
                shippingPrice.setVisibility(View.GONE);
                shippingEstimate.setVisibility(View.GONE);
                shippingIcon.setVisibility(View.GONE);
                deliveryUnavailable.setVisibility(View.VISIBLE);
                changeDelivery.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The promotion block is visible only when the offer has promotion installments, the master
     * campaign flag is on and the installment campaign flag is off. featureFlags is dereferenced
     * only when the first condition holds.
     */
    private void bindCreditCard(final Offer offer) {
        if (offer.getPrice().hasPromotionInstallments() &&
                featureFlags.isShowMasterCampaign() &&
                !featureFlags.isShowInstallmentCampaign()) {
            creditCardSeparator.setVisibility(View.VISIBLE);
            creditCardPromotion.setVisibility(View.VISIBLE);
            creditCardBrand.setVisibility(View.VISIBLE);
            creditCardPaymentType.setVisibility(View.VISIBLE);
        } else {
            creditCardSeparator.setVisibility(View.GONE);
            creditCardPromotion.setVisibility(View.GONE);
            creditCardBrand.setVisibility(View.GONE);
            creditCardPaymentType.setVisibility(View.GONE);
        }

        // The click handler is set whether or not the block is visible. It opens
        // ShippingPaymentActivity with activity type 1 plus the sku, seller id and sale price.
        creditCardPaymentType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("activity.type", 1);
                bundle.putLong("sku", offer.getSku());
                bundle.putString("sellerId", offer.getSeller().getId());
                bundle.putDouble("sellPrice", offer.getPrice().getSellPrice());
                rootView.getContext().startActivity(new Intent(rootView.getContext(), ShippingPaymentActivity.class)
                        .putExtras(bundle));
            }
        });
    }



    /**
     * Callbacks from the row: onSellerSelected comes from the radio button with the adapter
     * position at click time, and onSellerNameClicked comes from tapping the seller name.
     */
    public interface SellerListener{
        void onSellerSelected(Offer offer, int position);
        void onSellerNameClicked(Offer offer);
    }
}
