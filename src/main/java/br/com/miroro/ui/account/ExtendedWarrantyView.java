/*
 * Screen contract the warranty presenter drives: loading, fragment hosting, added product views
 * and the no-selection error.
 */
package br.com.miroro.ui.account;

import br.com.miroro.ui.FragmentHost;
import br.com.miroro.ui.LoadingView;

public interface ExtendedWarrantyView extends LoadingView, FragmentHost {
    void addProductView(ExtendedWarrantyProductView productView);
    void showSelectionError();
}
