/*
 * Forwards department, subcategory and category tracking posts to TrackService with codes 1600,
 * 1602 and 1601. In mock mode every method returns without doing anything, so no request is sent
 * and no mock result is loaded.
 */
package br.com.miroro.tracking2;

import br.com.miroro.communication.retrofit.ResponseCallback;
import br.com.miroro.communication.retrofit.services.TrackService;
import br.com.miroro.data.pojo.DepartmentTracking;
import br.com.miroro.mock.MockSource;

public class TrackingRequesterImpl implements TrackingRequester {

    private TrackService trackService;
    private MockSource mockMode;

    public TrackingRequesterImpl(TrackService trackService, MockSource mockMode) {
        this.trackService = trackService;
        this.mockMode = mockMode;
    }

    @Override
    public void postTrackCategory(String bearer, String productId, DepartmentTracking departmentTracking) {
        // The mock flag is read on every call rather than once at construction.
        if (!mockMode.isMockEnabled())
            trackService.postTrackCategory(bearer, productId, departmentTracking).enqueue(new ResponseCallback<>(1601));
    }

    @Override
    public void postTrackSubCategory(String bearer, String productId, DepartmentTracking departmentTracking) {
        if (!mockMode.isMockEnabled())
            trackService.postTrackSubCategory(bearer, productId, departmentTracking).enqueue(new ResponseCallback<>(1602));
    }

    @Override
    public void postTrackDepartment(String bearer, String productId, DepartmentTracking departmentTracking) {
        if (!mockMode.isMockEnabled())
            trackService.postTrackDepartment(bearer, productId, departmentTracking).enqueue(new ResponseCallback<>(1600));
    }

}
