/*
 * Binds ExtendedWarrantyActivity's fields and click handlers on top of the base activity binding.
 * The constructor stores the product list, details text and loading view in the activity's fields
 * and wires the details text and continue button to onMoreDetailsClick and onContinueClick through
 * debouncing listeners, which drop repeated clicks in quick succession. It keeps those two views
 * so unbind can detach their listeners after nulling the fields, before the parent unbinds.
 */
package br.com.miroro.ui.account;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.miroro.app.R;
import br.com.miroro.ui.WalmartActivity_ViewBinding;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ExtendedWarrantyActivity_ViewBinding extends WalmartActivity_ViewBinding {
	private ExtendedWarrantyActivity target;

	/**
	 * Kept only so unbind can clear this view's click listener.
	 */
	private View moreDetailsView;

	private View continueButton;

	public ExtendedWarrantyActivity_ViewBinding(final ExtendedWarrantyActivity target, View source) {
		super(target, source);

		this.target = target;

		View view;
		target.mProductList = Utils.findRequiredViewAsType(source, R.id.warranty_product_list, "field 'mProductList'", ViewGroup.class);
		view = Utils.findRequiredView(source, R.id.warranty_more_details, "field 'mMoreDetails' and method 'onMoreDetailsClick'");
		target.mMoreDetails = Utils.castView(view, R.id.warranty_more_details, "field 'mMoreDetails'", TextView.class);
		moreDetailsView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onMoreDetailsClick();
			}
		});
		target.mLoadingView = Utils.findRequiredView(source, R.id.warranty_loading, "field 'mLoadingView'");
		view = Utils.findRequiredView(source, R.id.warranty_continue_btn, "method 'onContinueClick'");
		continueButton = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onContinueClick();
			}
		});
	}

	@Override
	public void unbind() {
		ExtendedWarrantyActivity target = this.target;
		// A second unbind throws, because the first one already cleared the target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mProductList = null;
		target.mMoreDetails = null;
		target.mLoadingView = null;

		moreDetailsView.setOnClickListener(null);
		moreDetailsView = null;
		continueButton.setOnClickListener(null);
		continueButton = null;

		super.unbind();
	}
}
