/*
 * Non-cancelable dialog that lets the user pick one of two localized address types and reports the
 * choice to an AddressTypeListener. onViewCreated finds the views and calls setupButtons, which
 * wires cancel and confirm and then fills the list. A row tap stores the chosen string in
 * selectedAddressType, enables confirm and moves the highlight color to that row. Confirm sends
 * that string, or a residential string resource when no row was tapped, and then dismisses. A
 * global layout listener switches the window to resize with the soft keyboard once enough of the
 * screen is covered.
 */
package br.com.miroro.ui.checkout;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import br.com.miroro.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class AddressTypeDialog extends DialogFragment {

	public interface AddressTypeListener {
		void onAddressTypeSelected(String addressType);

		void onCancel();
	}

	/**
	 * Both button handlers call this without a null check, so setListener must be called before
	 * the dialog's buttons can be tapped.
	 */
	private AddressTypeListener listener;
	private Button cancelButton, confirmButton;
	private RecyclerView addressList;
	/**
	 * Stays null until a row is tapped; confirm treats null as the residential default.
	 */
	private String selectedAddressType;
	private List<String> addressTypes;

	public AddressTypeDialog() {

	}

	public static AddressTypeDialog newInstance() {
		AddressTypeDialog fragment = new AddressTypeDialog();
		return fragment;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(R.style.BorderlessDialogBackgroundBlue,
				R.style.BorderlessDialogBackgroundBlue);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.dialog_address_type,
				container, false);
		// Runs on every layout pass and measures how much of the root view lies outside the
		// visible display frame, such as the area a soft keyboard covers.
		view.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {

						final Rect rect = new Rect();
						view.getWindowVisibleDisplayFrame(rect);

						// Example: a root view 1920 px tall with a visible frame 1100 px tall
						// gives 820, above the 500 threshold, so the resize mode is applied; a
						// difference of 0 leaves the window unchanged.
						final int heightDiff = view.getRootView().getHeight()
								- (rect.bottom - rect.top);
						if (heightDiff > 500) {
							// requireNonNull throws if the dialog has no window when the layout
							// pass runs.
							Objects.requireNonNull(getDialog().getWindow())
									.setSoftInputMode(
											WindowManager.LayoutParams
													.SOFT_INPUT_ADJUST_RESIZE
													| WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
						}
					}
				});
		return view;
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Back presses and outside touches cannot close the dialog, so only cancel or confirm end
		// it.
		setCancelable(false);

		confirmButton = (Button) view.findViewById(R.id.btnConfirmAddressType);
		cancelButton = (Button) view.findViewById(R.id.btnCancel);
		addressList = (RecyclerView) view.findViewById(R.id.rvAddressItems);

		setupButtons();
	}

	private void setupButtons() {
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				// Dismisses before notifying; dismissAllowingStateLoss lets the dismissal proceed
				// even after the host's state has been saved.
				AddressTypeDialog.this.dismissAllowingStateLoss();
				listener.onCancel();
			}
		});

		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				// A confirm with no row tapped still returns a value instead of null.
				selectedAddressType = selectedAddressType == null ? getString(R.string.address_residential) : selectedAddressType;
				listener.onAddressTypeSelected(selectedAddressType);
				AddressTypeDialog.this.dismissAllowingStateLoss();
			}
		});
		setupAddressList();
	}

	private void setupAddressList() {
		// List order fixes positions: 0 is residential and 1 is commercial, which the position 1
		// branch in onItemClick depends on.
		addressTypes = new ArrayList<>();
		addressTypes.add(getString(R.string.checkout_address_form_residential));
		addressTypes.add(getString(R.string.checkout_address_form_commercial));

		final LinearLayoutManager llm = new LinearLayoutManager(getActivity());
		llm.setOrientation(LinearLayoutManager.VERTICAL);
		addressList.setLayoutManager(llm);

		final AddressTypeAdapter adapter = new AddressTypeAdapter(addressTypes, getActivity());
		addressList.setAdapter(adapter);

		adapter.setListener(new ItemClickListener() {
			// The previously highlighted row's text view, kept so that only one row is drawn in
			// the highlight color at a time.
			TextView lastTextView = null;
			@Override
			public void onItemClick(final int position, final View view) {
				selectedAddressType = addressTypes.get(position);
				confirmButton.setEnabled(true);
				final TextView textView = (TextView) view.findViewById(R.id.tvItemAddressType);

				if (lastTextView != null) {
					lastTextView.setTextColor(view.getContext().getResources()
							.getColor(R.color.order_detail_box_stroke));
				} else if (position == 1){
					final View v2 = addressList.getChildAt(0);
					if  (v2 != null) {
						final TextView tv = (TextView) v2.findViewById(R.id.tvItemAddressType);
						tv.setTextColor(view.getContext().getResources()
								.getColor(R.color.order_detail_box_stroke));
					}
				}
				// The tapped row gets the highlight color and becomes lastTextView for the next
				// tap.
				textView.setTextColor(view.getContext().getResources()
						.getColor(R.color.orders_empty_text_color));
				lastTextView = textView;
			}
		});
	}

	public void setListener(final AddressTypeListener listener) {
		this.listener = listener;
	}
}
