/*
 * Contract for posting department, subcategory and category tracking for a product; each method
 * takes a bearer and a DepartmentTracking body.
 */
package br.com.miroro.tracking2;

import br.com.miroro.data.pojo.DepartmentTracking;

public interface TrackingRequester {

    void postTrackDepartment(String bearer, String productId, DepartmentTracking departmentTracking);

    void postTrackSubCategory(String bearer, String productId, DepartmentTracking departmentTracking);

    void postTrackCategory(String bearer, String productId, DepartmentTracking departmentTracking);

}
