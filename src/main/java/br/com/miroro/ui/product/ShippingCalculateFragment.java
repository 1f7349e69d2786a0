/*
 * Screen where the user types a postal code and sees the shipping options for one product, grouped
 * by seller. The product arrives through the argument bundle built by newInstance. A search key
 * press or the calculate button strips non-digits; for an eight-digit code the screen hides old
 * feedback, shows the loading view and asks the host ShippingPaymentActivity to calculate. The
 * host later calls showResults, which re-enables the button, splits sellers into local and
 * international groups and inflates one card per seller with one row per delivery option.
 */
package br.com.miroro.ui.product;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.miroro.WalmartApp;
import br.com.miroro.app.R;
import br.com.miroro.data.checkout.ShippimentResult;
import br.com.miroro.data.navigation.product.Product;
import br.com.miroro.tracking.DefaultNavigationTracker;
import br.com.miroro.ui.TitledFragment;
import br.com.miroro.ui.WalmartActivity;
import br.com.miroro.ui.views.CustomAlertDialog;
import br.com.miroro.ui.views.GenericPopupDialog;
import br.com.miroro.ui.views.MaskUtils;
import br.com.miroro.util.AppStorage;
import br.com.miroro.util.FormValidator;
import br.com.miroro.util.LocaleFormatter;

import java.util.ArrayList;
import java.util.List;

public class ShippingCalculateFragment extends TitledFragment implements View.OnClickListener {

    /**
     * Set by ShippingCalculateFragmentMembersInjector during onCreate; stays null when the
     * application singleton is absent.
     */
    AppStorage shippingApi;

    LinearLayout loadingLayout;
    LinearLayout noResultsLayout;
    LinearLayout resultsLayout;
    TextView noResultInfo;
    LinearLayout invalidZipLayout;
    View calcButton;
    EditText zipInput;
    Product product;

    View rootView2;

    /**
     * Both lists are replaced with fresh ones on every showResults call, so they hold only the
     * last response.
     */
    List<ShippimentResult> brazilResults = new ArrayList<>();
    List<ShippimentResult> internationalResults = new ArrayList<>();

    public static ShippingCalculateFragment newInstance(Product product) {

        ShippingCalculateFragment fragment = new ShippingCalculateFragment();

        Bundle args = new Bundle();
        // onCreate reads this key back, so a fragment created any other way has null arguments and
        // crashes there.
        args.putSerializable("product", product);
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public String getFragmentName() {
        return "ShippingCalculateFragment";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection is skipped when the application singleton is null.
        if (WalmartApp.getInstance() != null) {
            WalmartApp.getInstance().getAppComponent().inject(this);
        }

        product = (Product) getArguments().get("product");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView2 = inflater.inflate(R.layout.fragment_shipping_calculate, container, false);

        calcButton = rootView2.findViewById(R.id.shippingCalcBtn);

        zipInput = (EditText) rootView2.findViewById(R.id.txtShippingCalcZip);
        zipInput.addTextChangedListener(MaskUtils.createMaskWatcher("", null, zipInput));
        zipInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a request; returning false still lets
                // the editor run its default handling for that action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String zipStr = LocaleFormatter.removeNonNumeric(zipInput.getText().toString());
                    requestShipping(zipStr);
                }
                return false;
            }
        });

        calcButton.setOnClickListener(this);

        loadingLayout = (LinearLayout) rootView2.findViewById(R.id.shipment_loading);
        noResultsLayout = (LinearLayout) rootView2.findViewById(R.id.shipment_no_results);
        resultsLayout = (LinearLayout) rootView2.findViewById(R.id.shippingCalcLayResults);
        noResultInfo = (TextView) rootView2.findViewById(R.id.shipment_no_result_info);
        invalidZipLayout = (LinearLayout) rootView2.findViewById(R.id.llAddressZipInvalid);

        // Toggles the soft keyboard when the view is created; onPause hides it again through the
        // host.
        WalmartActivity.toggleSoftInput(zipInput.getContext());

        return rootView2;
    }

    @Override
    public void onClick(View v) {
        String zipStr = LocaleFormatter.removeNonNumeric(zipInput.getText().toString());
        requestShipping(zipStr);
    }

    private void requestShipping(String zipCode) {
        // Stops here when the fragment is no longer attached, since the code below reads string
        // resources and casts the host activity.
        if (getActivity() == null) {
            return;
        }

        // Length is counted after non-digits are removed, so "01234-567" becomes "01234567" and
        // passes, while seven or nine digits show the invalid-code message instead.
        if (zipCode.length() == 8) {

            DefaultNavigationTracker.getInstance().trackEvent(getString(R.string.button_name_details_calcular_frete_go));

            // The button stays disabled until showResults runs, which blocks duplicate requests.
            // Old cards are removed here because showResults only appends.
            calcButton.setEnabled(false);
            resultsLayout.removeAllViews();
            loadingLayout.setVisibility(View.VISIBLE);
            noResultsLayout.setVisibility(View.GONE);
            invalidZipLayout.setVisibility(View.GONE);

            ((ShippingPaymentActivity) getActivity()).calculateShipping(zipCode, product.getSkuId());

        } else {
            // On an invalid code nothing else changes: earlier results and the button state are
            // left as they were.
            invalidZipLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected String getTitle() {
        return getString(R.string.shipping_calculate_title);
    }

    @Override
    protected String getScreenName() {
        return getString(R.string.shipping_calculate_title);
    }

    @Override
    public GenericPopupDialog createDialog(String title, String message, String[] itensStr) {
        return null;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getActivity() == null) {
            return;
        }
        ((ShippingPaymentActivity) getActivity()).hideKeyboard();
    }

    public void hideLoading3() {
        // Only hides the spinner; unlike showResults, it does not re-enable the calculate button.
        loadingLayout.setVisibility(View.GONE);
    }

    public void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    public void showResults(final List<ShippimentResult> results) {
        calcButton.setEnabled(true);
        loadingLayout.setVisibility(View.GONE);

        this.brazilResults = new ArrayList<>();
        this.internationalResults = new ArrayList<>();

        for (ShippimentResult shippimentResult : results) {
            // Sellers with no items get no card and count toward neither group.
            if (shippimentResult.items.isEmpty()) {
                continue;
            }
            // A sellerId made only of digits, with an optional leading minus, whose value is 0
            // goes to the international group: "0" and "-0" match, while "17" and "abc" go to the
            // local group. The regex runs first so Integer.valueOf never sees letters, but a digit
            // string outside int range still throws NumberFormatException.
            if (shippimentResult.sellerId.matches("-?\\d+") == true && Integer.valueOf(shippimentResult.sellerId) == 0) {
                this.internationalResults.add(shippimentResult);
                continue;
            }
            this.brazilResults.add(shippimentResult);
        }

        boolean hasInternational = this.internationalResults != null && !this.internationalResults.isEmpty();
        boolean hasBrazil = this.brazilResults != null && !this.brazilResults.isEmpty();
        // When both groups are empty, including for an empty response, the no-results view is
        // shown and no cards are added.
        if (!hasInternational && !hasBrazil) {
            noResultsLayout.setVisibility(View.VISIBLE);
        } else {
            String brasilText = null;
            int flagId = 0;
            // The local group gets a country label and flag only when an international group
            // follows. On its own it passes null and 0, and addSellerCards then shows no header.
            if (hasBrazil) {
                if (hasInternational) {
                    brasilText = getResources().getString(R.string.shipping_global_brasil);
                    flagId = R.drawable.img_filter_flag_br;
                }

                this.addSellerCards(this.brazilResults, brasilText, flagId);

            }

            if (hasInternational) {
                String flagText = getResources().getString(R.string.shipping_global_usa);
                // The international group always gets its label and flag.
                flagId = R.drawable.img_filter_flag_us;
                this.addSellerCards(this.internationalResults, flagText, flagId);
            }
        }


    }

    /**
     * Inflates one card per seller into resultsLayout, in list order. The country header appears
     * only on the first card of the group, tracked by the local flag international. Inside a card,
     * each item adds either one unavailable row or one row per delivery type.
     */
    private void addSellerCards(List<ShippimentResult> sortedResults, String stringFlag, int flagId) {
        boolean international = false;
        for (int i = 0; i < sortedResults.size(); i++) {
            ShippimentResult shippimentResult = sortedResults.get(i);
            // Inflated without a parent, so the card's root layout attributes are dropped and
            // resultsLayout applies default params when the card is added.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.shipping_calc_card, null);

            TextView stringFlagTV = (TextView) view.findViewById(R.id.shippingCountryName);
            ImageView flagIV = (ImageView) view.findViewById(R.id.shippingCountryFlag);

            // Hidden by default, so every card after the first in a group shows no header.
            stringFlagTV.setVisibility(View.GONE);
            flagIV.setVisibility(View.GONE);

            if (!international && stringFlag != null && flagId != 0) {
                stringFlagTV.setText(stringFlag);
                flagIV.setBackgroundResource(flagId);
                stringFlagTV.setVisibility(View.VISIBLE);
                flagIV.setVisibility(View.VISIBLE);
                international = true;
            }

            TextView sellerName = (TextView) view.findViewById(R.id.shippingCalcCardSeller);
            sellerName.setText(getString(R.string.shipping_seller, shippimentResult.sellerName));

            for (int j = 0; j < shippimentResult.items.size(); j++) {
                ShippimentResult.ShipmentItem item = shippimentResult.items.get(j);

                // An item with no delivery types still gets a row saying delivery is unavailable,
                // with its price label and price column hidden.
                if (item.deliveryTypes.isEmpty()) {
                    View viewI = LayoutInflater.from(getActivity()).inflate(R.layout.shipping_estimate_price, null);
                    TextView estimate = (TextView) viewI.findViewById(R.id.txtEstimate);
                    TextView valueLabel = (TextView) viewI.findViewById(R.id.txtValue);

                    estimate.setText(getResources().getString(R.string.unavailable_delivery));
                    estimate.setTextColor(getResources().getColor(R.color.shipping_not_available));
                    valueLabel.setVisibility(View.GONE);

                    View column = (View) viewI.findViewById(R.id.shippingCalcColumnValue);
                    column.setVisibility(View.GONE);

                    LinearLayout innerLayout = (LinearLayout) view.findViewById(R.id.llShippingEstimatePrice);
                    innerLayout.addView(viewI);
                } else {

                    for (ShippimentResult.DeliveryType deliveryType : item.deliveryTypes) {
                        View viewI = LayoutInflater.from(getActivity()).inflate(R.layout.shipping_estimate_price, null);
                        TextView estimate = (TextView) viewI.findViewById(R.id.txtEstimate);
                        TextView valueLabel = (TextView) viewI.findViewById(R.id.txtValue);

                        // Zero days shows the same-day text. Otherwise the plural resource is
                        // picked by the count and filled with it; for example, 3 selects the form
                        // for 3 and inserts 3.
                        if (deliveryType.shippingEstimateInDays == 0) {
                            estimate.setText(getResources().getString(R.string.shipping_today));
                        } else {
                            estimate.setText(getResources().getQuantityString(R.plurals.shipping_days, deliveryType.shippingEstimateInDays,deliveryType.shippingEstimateInDays));
                        }

                        int price = deliveryType.price;

                        // Delivery type id 5 replaces the day estimate with a date text and takes
                        // its price from firstAvailableWindow, or 0 when that window is absent.
                        if (deliveryType.id.equals("5")) {
                            estimate.setText(getString(R.string.shipping_estimate_date));
                            if (deliveryType.firstAvailableWindow != null) {
                                price = deliveryType.firstAvailableWindow.price;
                            } else {
                                price = 0;
                            }
                        }

                        // Prices are in cents: 1990 is formatted from 19.90, while a price of 0
                        // shows the free text resource instead.
                        String priceString = price == 0 ? getString(R.string.checkout_delivery_free_sample) : FormValidator.formatCurrency(price / 100.0).trim();
                        valueLabel.setText("" + priceString);

                        // Delivery type id 12 adds a tooltip icon at the end of the estimate text
                        // and makes that text open an explanation dialog.
                        if (deliveryType.id.equals("12")) {

                            estimate.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_concierge_tooltip, 0);
                            estimate.setCompoundDrawablePadding(20);
                            estimate.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    new CustomAlertDialog(getActivity(), R.style.BorderlessDialogBackgroundBlue)
                                            .setTitleText(R.string.concierge_tooltip_title)
                                            .setMessageText(R.string.concierge_tooltip_message)
                                            .setDismissOnClick(true)
                                            .setPositiveButton(R.string.popup_feedback_close)
                                            .show();
                                }
                            });
                        }


                        LinearLayout innerLayout = (LinearLayout) view.findViewById(R.id.llShippingEstimatePrice);
                        innerLayout.addView(viewI);
                    }
                }
            }

            this.resultsLayout.addView(view);
        }
    }
}
