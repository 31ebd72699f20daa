/*
 * Retrofit endpoints for accounts: password, token and third-party login, registration, profile
 * and icon, password recovery and change, equity and security settings, and logout. Each method
 * returns an RxJava Observable that sends its request on subscription. Password recovery runs in
 * steps: getForgetPSWCode, then doCheckCode yields ForgetPSWRet, then retrievePSW takes a
 * retrieveId in its path. Methods typed Response<Void> report only status and headers, and
 * getUserIcon returns the raw ResponseBody for the caller to read.
 */
package com.pelmenix.translation.httpservices;

import com.pelmenix.translation.datas.TranscriptionEquity;
import com.pelmenix.translation.datas.UserInfo;
import com.pelmenix.translation.datas.ret.AccessTokenRet;
import com.pelmenix.translation.datas.ret.ForgetPSWRet;
import com.pelmenix.translation.datas.ret.LoginRet;
import com.pelmenix.translation.datas.ret.UserSecurityRet;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * login sends username and password as form fields and the mobile flag as a query, while
 * loginByToken sends the same flag with a caller-built body.
 */
public interface UserService {
    //登录
    @FormUrlEncoded
    @POST("login")
    Observable<LoginRet> login(@Query("mobile") boolean mobile, @Field("username") String username, @Field("password") String password);

    //登录-授权登录
    @POST("oauth/login")
    Observable<LoginRet> loginByToken(@Query("mobile") boolean mobile, @Body RequestBody body);

    //获取注册验证码
    @GET("oauth/register/verification")
    Observable<Object> getRegisterCode(@Query("phone") String phone);

    //进行注册
    @POST("oauth/register/verification")
    Observable<LoginRet> doRegister(@Body RequestBody body);

    //获取访问授权码
    @POST("oauth/access_token")
    Observable<AccessTokenRet> getAccessToken(@Body RequestBody body);

    //获取用户信息
    @GET("api/user")
    Observable<UserInfo> getUserInfo();

    //编辑用户信息
    @PUT("api/user")
    Observable<Response<Void>> setUserInfo(@Body RequestBody body);

    //获取用户头像
    @GET("api/user/icon")
    Observable<ResponseBody> getUserIcon();

    //获取忘记密码验证码
    @POST("oauth/password/retrieve")
    Observable<Object> getForgetPSWCode(@Body RequestBody body);

    //检查验证码是否正确
    @POST("oauth/password/retrieve/verification")
    Observable<ForgetPSWRet> doCheckCode(@Body RequestBody body);

    //执行重置密码
    @PATCH("oauth/password/retrieve/{retrieveId}")
    Observable<Response<Void>> retrievePSW(@Path("retrieveId") String retrieveId, @Body RequestBody body);

    //修改密码
    @PATCH("api/user/password")
    Observable<Response<Void>> changePSW(@Body RequestBody body);

    //获取用户权益
    @GET("api/user/transcriptions/equity")
    Observable<TranscriptionEquity> getUserResource();

    //获取用户安全设置
    @GET("api/user/security")
    Observable<UserSecurityRet> getUserSecurity();

    //登出
    @GET("logout")
    Observable<Response<Void>> logout(@Query("redirect") boolean redirect);

    //钉钉登录
    @GET("oauth/third/dd")
    Observable<Object> ddLogin(@Query("type") String type, @Query("redirect") boolean redirect, @Query("code") String code, @Query("state") String state);

    /**
     * It calls the same endpoint with the same queries as ddLogin, but yields the raw Response, so
     * the caller reads status and headers and no body is parsed.
     */
    @GET("oauth/third/dd")
    Observable<Response<Void>> ddLogin2(@Query("type") String type, @Query("redirect") boolean redirect, @Query("code") String code, @Query("state") String state);
}
