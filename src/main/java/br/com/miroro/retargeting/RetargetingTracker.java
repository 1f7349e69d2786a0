/*
 * Declares fire-and-forget retargeting tracking calls for general events and for product data.
 */
package br.com.miroro.retargeting;

import br.com.miroro.data.retargeting.Retargeting;
import br.com.miroro.data.retargeting.RetargetingProduct;

public interface RetargetingTracker {

    void trackRetargeting(Retargeting retargeting);

    void trackRetargetingProduct(RetargetingProduct retargetingProduct);
}
