/*
 * Retrofit endpoints for the security phone: one sets the number from a caller-built body and
 * yields the reply as a String, the other checks the code and reports only the HTTP status.
 */
package com.pelmenix.translation.httpservices;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.PATCH;

public interface SecuritySercive {
    /*设置密保手机号码*/
    @PATCH("api/user/security/phone")
    Observable<String> securityPhoneCode(@Body RequestBody body);

    /*检查密保手机号码验证码有效性*/
    @PATCH("api/user/security/phone/verification")
    Observable<Response<Void>> checkSecurityPhoneCode(@Body RequestBody body);
}
