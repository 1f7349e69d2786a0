/*
 * Sends retargeting tracking hits by unpacking a Retargeting or RetargetingProduct object into the
 * separate arguments of a RetargetingTrackingService call and enqueuing it. There is no mock
 * branch, so these requests go out regardless of any mock setting.
 */
package br.com.miroro.retargeting;

import br.com.miroro.communication.retrofit.ResponseCallback;
import br.com.miroro.communication.retrofit.services.RetargetingTrackingService;
import br.com.miroro.data.retargeting.Retargeting;
import br.com.miroro.data.retargeting.RetargetingProduct;
import retrofit2.Call;

public class RetargetingTrackerImpl implements RetargetingTracker {

    private RetargetingTrackingService retargetingService;

    public RetargetingTrackerImpl(RetargetingTrackingService retargetingService) {
        this.retargetingService = retargetingService;
    }

    @Override
    public void trackRetargeting(Retargeting retargeting) {
        // The arguments are positional and must follow the service method's parameter order.
        // Swapping two getters would send each value under the wrong field without any error.
        Call<Void> retargetingTrackingCall = retargetingService.getRetargetingTracking(retargeting.getPageType(), retargeting.getEvent(), retargeting.getAction(), retargeting.getSource(), retargeting.getSku(), retargeting.getPosition(), retargeting.getShelf(), retargeting.getShelfPosition(), retargeting.getPid());
        // The callback is built with a boolean flag instead of a request code, and the Void body
        // means no payload is read.
        retargetingTrackingCall.enqueue(new ResponseCallback<Void>(true));
    }

    @Override
    public void trackRetargetingProduct(RetargetingProduct retargetingProduct) {
        // The same rule applies here: the eleven getters must follow the service method's
        // parameter order exactly.
        Call<Void> retargetingTrackingProductCall = retargetingService.getRetargetingTrackingProduct(retargetingProduct.getName(), retargetingProduct.getPageType(), retargetingProduct.getProductId(), retargetingProduct.getProductPrice(), retargetingProduct.getProductAvailable(), retargetingProduct.getDepartamentId(), retargetingProduct.getCategoryId(), retargetingProduct.getSubCategoryId(), retargetingProduct.getChannel(), retargetingProduct.getGuid(), retargetingProduct.getPid());
        retargetingTrackingProductCall.enqueue(new ResponseCallback<Void>(true));
    }
}
