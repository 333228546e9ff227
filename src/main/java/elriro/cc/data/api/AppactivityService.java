/*
 * Retrofit endpoint, createCheck, that sends a user id as the userid GET query parameter and
 * returns a plain BaseResponse.
 */
package elriro.cc.data.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import elriro.cc.data.reponse.BaseResponse;

public interface AppactivityService {

    //新建活动
    @GET("Appactivity/getTemplateauthoringpermission")
    Call<BaseResponse> createCheck(@Query("userid") String id);

}
