package br.com.miroro.communication.retrofit.services;

import br.com.miroro.data.setup.Device;
import br.com.miroro.data.setup.Feedback;
import br.com.miroro.data.setup.Setup;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * RESTful methods for setups
 * related to its digital. Implement the functionality for the request method (POST, GET, etc)
 * and specify the data necessary for running your call.
 */
public interface SetupService {

    /**
     * Delete the actual Device from Pushbox
     * @param token is unique and non-transferable
     * @param platform the client platform
     * @param deviceId is device identification
     * @return Void on success
     */
    @DELETE("v1/setup/pushbox/device/{deviceId}")
    Call<Void> deletePushbox(@Header("platform") String platform,
                            @Header("token") String token,
                            @Path("deviceId") String deviceId);

    /**
     * getSetup.
     *
     * @param system system is header
     * @param version version is build version
     * @return the Object
     **/
    @GET("v1/setup/setup")
    Call<Setup> getSetup(@Header("system") String system,
                         @Header("version") String version);
    /**
     * Device pushbox activation.
     *
     * @param token the user token
     * @param device is the pushbox {@link Device}
     * @return the Void
     **/
    @POST("v1/setup/pushbox/device")
    Call<Void> postPushbox(@Header("token") String token, @Body Device device);
    /**
     * Sends feedback.
     *
     * @param device   is the {@link Feedback}.
     * @return the Void
     **/
    @POST("v1/setup/feedback")
    Call<Void> postFeedback(@Body Feedback device);
}
