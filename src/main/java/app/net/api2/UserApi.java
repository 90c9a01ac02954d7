package app.net.api2;

import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.xflm.entity.CodeRebackBean;
import com.galbevo.xflm.entity.LoginBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Login, registration, verification-code and login-password reset endpoints; they follow the same
 * relative-path, POST-body and Observable call adapter rules as AppApi.
 */
public interface UserApi {

    /**
     * 手机验证码
     */
    @POST("rest/user/mobile")
    Observable<ResponseInfo<CodeRebackBean>> getMobileCode(@Body RequestBody body);

    /**
     * 重置登录密码
     */
    @POST("rest/user/resetloginpwd")
    Observable<ResponseInfo> resetLoginPwd(@Body RequestBody body);

    /**
     * 用户登录
     */
    @POST("rest/user/login")
    Observable<ResponseInfo<LoginBean>> login(@Body RequestBody body);

    /**
     * 用户注册
     */
    @POST("rest/user/register")
    Observable<ResponseInfo> register(@Body RequestBody body);
}
