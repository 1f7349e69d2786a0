package br.com.miroro.ui.contactform.order_select;

/**
 * Receives the index, within the adapter's order list, of the tapped row.
 */
public interface OrderSelectListener {
    void onOrderSelected(int position);
}
