/*
 * Row holder for the address-type list: it finds the label and separator views and sends every row
 * tap, with the row's adapter position and view, to the listener stored statically on
 * AddressTypeAdapter.
 */
package br.com.miroro.ui.checkout;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import br.com.miroro.app.R;

public class AddressTypeViewHolder extends RecyclerView.ViewHolder implements
		View.OnClickListener {
	protected TextView addressTypeText;
	protected View separator;

	public AddressTypeViewHolder(View view) {
		super(view);
		addressTypeText = (TextView) view.findViewById(R.id.tvItemAddressType);
		separator = view.findViewById(R.id.separator);
		view.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		AddressTypeAdapter.listener.onItemClick(getAdapterPosition(), view);
	}
}
