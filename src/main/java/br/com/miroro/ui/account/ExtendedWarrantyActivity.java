/*
 * Screen for choosing an extended warranty before checkout, with an ExtendedWarrantyPresenter
 * doing the work and calling back through the ExtendedWarrantyView methods here. start packs the
 * product data into intent extras; onCreate binds views, creates and registers the presenter,
 * hands it the extras and asks it to load warranties, and onDestroy unregisters it. Product views
 * from the presenter are inserted into the product list, and both buttons forward to the
 * presenter.
 */
package br.com.miroro.ui.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.miroro.app.R;
import br.com.miroro.ui.WalmartActivity;
import br.com.miroro.ui.views.GenericPopupDialog;
import br.com.miroro.ui.views.MessageBox;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class ExtendedWarrantyActivity extends WalmartActivity implements ExtendedWarrantyView {

	@BindView(R.id.warranty_product_list)
	ViewGroup mProductList;
	@BindView(R.id.warranty_more_details)
	TextView mMoreDetails;
	@BindView(R.id.warranty_loading)
	View mLoadingView;

	private ExtendedWarrantyPresenter presenter;

	public static void start(Context context, long sku, int quantity, String sellerId,
	                         String description, String imageUrl, boolean fromFavorite,
	                         double sellPrice) {
		Intent intent = new Intent(context, ExtendedWarrantyActivity.class);
		intent.putExtra("sku", sku);
		intent.putExtra("seller_id", sellerId);
		intent.putExtra("quantity", quantity);
		intent.putExtra("titile", description);
		intent.putExtra("image_url", imageUrl);
		intent.putExtra("from_favorite", fromFavorite);
		intent.putExtra("sell_price", sellPrice);
		// FLAG_ACTIVITY_NO_HISTORY keeps this screen out of the back stack once the user leaves
		// it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_extended_warranty);

		setTitle(this.getScreenName());

		ButterKnife.bind(this);
		setupToolbar();

		presenter = new ExtendedWarrantyPresenter(this, this);
		// Removes the layout's child at index 1 before any product view is added; addProductView
		// later inserts at that same index, just after the first child.
		mProductList.removeViewAt(1);
		presenter.register();
		presenter.applyLinkStyle(mMoreDetails, this);

		// The presenter must have the extras before loadWarranties runs below.
		readIntentExtras();

		presenter.loadWarranties();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		presenter.unregister();
	}

	@OnClick(R.id.warranty_more_details)
	public void onMoreDetailsClick() {
		presenter.openWarrantyInfo();
	}

	@OnClick(R.id.warranty_continue_btn)
	public void onContinueClick() {
		presenter.proceedToCheckout();
	}

	public void onPurchaseStarted() {

	}

	private void readIntentExtras() {
		// Without extras setWarrantyData is never called; with extras, absent keys fall back to
		// Bundle defaults: null strings, 0 for the numbers and false for from_favorite.
		if (getIntent().getExtras() != null) {
			Bundle extras = getIntent().getExtras();
			String titile = extras.getString("titile");
			String imageUrl = extras.getString("image_url");
			String sellerId = extras.getString("seller_id");
			boolean fromFavorite = extras.getBoolean("from_favorite", false);
			long sku = extras.getLong("sku");
			int quantity = extras.getInt("quantity");
			double sellPrice = extras.getDouble("sell_price");

			presenter.setWarrantyData(titile, imageUrl, sellerId, quantity, sku, fromFavorite, sellPrice);
		}
	}

	@Override
	public void showLoading() {
		mLoadingView.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideLoading() {
		mLoadingView.setVisibility(View.GONE);
	}

	@Override
	public GenericPopupDialog createDialog(String title, String description, String[] options) {
		return null;
	}

	@Override
	public void showDefaultMessage() {
		// The default message is shown as the loading indicator.
		showLoading();
	}

	@Override
	public void requestLogin() {
		openLogin(41);
	}

	@Override
	public void addProductView(ExtendedWarrantyProductView productView) {
		// Inserting at index 1 puts the most recently added product view first among the products.
		mProductList.addView(productView, 1);
	}

	@Override
	public void showSelectionError() {
		MessageBox messageBox = new MessageBox(this);
		messageBox.show(MessageBox.MessageType.WARNING, getString(R.string.extended_warranty_not_selected));
	}

	@Override
	protected String getScreenName() {
		return getString(R.string.extended_warranty_title);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public void onWarrantyLoadError() {

	}

}
