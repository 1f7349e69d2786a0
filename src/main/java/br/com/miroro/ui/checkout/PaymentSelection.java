package br.com.miroro.ui.checkout;

/**
 * Contains payment information for indicating the user payment selection
 */
public class PaymentSelection {
	public int position;
	public String[] ids;
	public int[] amounts;
	public boolean selected;
	public int requestCode;
	public int[] grantResults;

	/**
	 * The arrays are stored as given, not copied, and a new selection starts unselected.
	 */
	public PaymentSelection(final int position, final String[] ids,
			final int[] amounts) {
		this.position = position;
		this.ids = ids;
		this.amounts = amounts;
		selected = false;
	}

	/**
	 * A permission answer, posted by the checkout screen; the first card form to read it marks it
	 * selected.
	 */
	public PaymentSelection(final int requestCode, final int[] grantResults) {
		this.requestCode = requestCode;
		this.grantResults = grantResults;
		selected = false;
	}

	public void setSelected(final boolean selected) {
		this.selected = selected;
	}

	public boolean isSelected() {
		return selected;
	}
}
