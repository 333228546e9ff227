/*
 * Retrofit login endpoint that sends a code as a GET query parameter and returns the reply parsed
 * as LoginReponse.
 */
package elriro.cc.data.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import elriro.cc.data.reponse.LoginReponse;

public interface AccountService {
    //登陆
    @GET("Applogin/loginDesignwechat")
    Call<LoginReponse> login(@Query("code") String code);
}
