/*
 * Declares Retrofit POSTs that report department, category and subcategory tracking events, each
 * sending token and deviceId headers and a DepartmentTracking body. Each returns Call<Void>, so
 * only the HTTP status reports the outcome.
 */
package br.com.miroro.communication.retrofit.services;

import br.com.miroro.data.pojo.DepartmentTracking;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface TrackService {

    @POST("/api/mobile/v1/track/department")
    Call<Void> postTrackDepartment(@Header("token") String token,
                                   @Header("deviceId") String deviceId,
                                   @Body DepartmentTracking tracking);

    /**
     * Category and subcategory reuse the DepartmentTracking body; only the path tells the levels
     * apart.
     */
    @POST("/api/mobile/v1/track/category")
    Call<Void> postTrackCategory(@Header("token") String token,
                                 @Header("deviceId") String deviceId,
                                 @Body DepartmentTracking tracking);

    @POST("/api/mobile/v1/track/subcategory")
    Call<Void> postTrackSubCategory(@Header("token") String token,
                                    @Header("deviceId") String deviceId,
                                    @Body DepartmentTracking tracking);

}
