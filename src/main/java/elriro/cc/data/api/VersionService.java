/*
 * Retrofit endpoint that sends version and app values as GET query parameters; VersionResponse
 * reads the reply.
 */
package elriro.cc.data.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import elriro.cc.data.reponse.VersionResponse;

public interface VersionService {

    @GET("Appactivity/getVersionPermission")
    Call<VersionResponse> checkUpdate(@Query("version") String version, @Query("app") String app);
}
