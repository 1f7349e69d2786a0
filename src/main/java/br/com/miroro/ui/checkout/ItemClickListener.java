/*
 * Callback taking a clicked item's position and its view.
 */
package br.com.miroro.ui.checkout;

import android.view.View;

public interface ItemClickListener {

    void onItemClick(int position, View v);
}
