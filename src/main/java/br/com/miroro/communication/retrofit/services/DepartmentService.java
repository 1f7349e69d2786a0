package br.com.miroro.communication.retrofit.services;

import br.com.miroro.data.pojo.DepartmentMenuItem;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * RESTful methods for the menu items
 * related to its digital. Implement the functionality for the request method (POST, GET, etc)
 * and specify the data necessary for running your call.
 */
public interface DepartmentService {

    /**
     * The argument named includeOutlet is sent as showAllDepartments, printed as "true" or
     * "false".
     */
    @GET("v2/menu")
    Call<DepartmentMenuItem> menu(@Query("showAllDepartments") boolean includeOutlet);

    @GET("/api/mobile/v1/menu/{id}")
    Call<DepartmentMenuItem.SubMenuItem> subMenu(@Path("id") int id);

}
