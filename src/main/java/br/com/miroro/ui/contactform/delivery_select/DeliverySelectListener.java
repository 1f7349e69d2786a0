/*
 * Callback through which a delivery row reports its tapped position.
 */
package br.com.miroro.ui.contactform.delivery_select;

public interface DeliverySelectListener {
    void onDeliverySelected(int position);
}
