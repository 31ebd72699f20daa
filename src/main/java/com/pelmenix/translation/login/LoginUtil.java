/*
 * Static helpers for session calls, each made through UserService at the base URL and handled by
 * an ObjectSubscriber. The token, the user info and the logout state live in the "translation"
 * preference store. apiGetAccessToken saves Key_Token. apiLoginByToken sends Key_Token as a header
 * and deletes it when login fails. apiGetUserInfo writes Key_UserInfo as JSON, and apiLogout
 * clears the whole store. The token requests also send the device's ANDROID_ID and read the
 * username or user id from the in-memory user info, so that user info has to be set before they
 * are called.
 */
package com.pelmenix.translation.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.pelmenix.translation.MyApplication;
import com.pelmenix.translation.common.utils.SpUtil;
import com.pelmenix.translation.datas.UserInfo;
import com.pelmenix.translation.datas.req.AccessTokenReq;
import com.pelmenix.translation.datas.req.TokenLoginReq;
import com.pelmenix.translation.datas.ret.AccessTokenRet;
import com.pelmenix.translation.datas.ret.LoginRet;
import com.pelmenix.translation.homepage.HomepageActivity;
import com.pelmenix.translation.http.HttpFactory;
import com.pelmenix.translation.http.HttpUtil;
import com.pelmenix.translation.http.ObjectSubscriber;
import com.pelmenix.translation.http.TransformUtil;
import com.pelmenix.translation.httpservices.UserService;
import com.google.gson.Gson;

import java.util.HashMap;

import retrofit2.Response;

public class LoginUtil {
    /**
     * One shared Gson instance turns user info into JSON for storage.
     */
    private static Gson gson = new Gson();

    public static String getAndroidId(Context context) {
        // Reads the ANDROID_ID key through Settings.System, using the context's content resolver.
        return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void apiGetAccessToken(Context context) {
        AccessTokenReq req = new AccessTokenReq();
        // Taken from the in-memory user info, so getUserInfo() must already return a user.
        req.name = MyApplication.getInstance().getUserInfo().username;
        req.serialNumber = LoginUtil.getAndroidId(context);
        HttpFactory.getInstance().createService(UserService.class, HttpUtil.getBaseUrl())
                .getAccessToken(req.getRequestBody_Json())
                .compose(TransformUtil.<AccessTokenRet>defaultSchedulers(null))
                .subscribe(new ObjectSubscriber<AccessTokenRet>() {
                    @Override
                    public void doSuccess(AccessTokenRet ret) {
                        // The token is stored only on success; a failed call leaves any earlier
                        // Key_Token in place.
                        SpUtil.setString("translation", "Key_Token", ret.token);
                    }

                });
    }

    public static void apiGetUserInfo() {
        HttpFactory.getInstance().createService(UserService.class, HttpUtil.getBaseUrl())
                .getUserInfo()
                .compose(TransformUtil.<UserInfo>defaultSchedulers(null))
                .subscribe(new ObjectSubscriber<UserInfo>() {
                    @Override
                    public void doSuccess(UserInfo user) {
                        MyApplication.getInstance().setUserInfo(user);
                        // The JSON copy in preferences is kept next to the in-memory user set just
                        // above.
                        SpUtil.setString("translation", "Key_UserInfo", gson.toJson(user));
                    }

                });
    }

    public static void apiLoginByToken(Activity activity, ILoginFailed loginFailed) {
        TokenLoginReq req = new TokenLoginReq();
        req.userId = MyApplication.getInstance().getUserInfo().id;
        req.serialNumber = LoginUtil.getAndroidId(activity);
        HashMap<String, String> headerMap = new HashMap<>();
        // When no token is saved the header is sent with the empty default.
        headerMap.put("Token", SpUtil.getString("translation", "Key_Token", ""));

        HttpFactory.getInstance().createService(UserService.class, HttpUtil.getBaseUrl(), headerMap)
                .loginByToken(true, req.getRequestBody_Json())
                .compose(TransformUtil.<LoginRet>defaultSchedulers(null))
                .subscribe(new ObjectSubscriber<LoginRet>() {
                    @Override
                    public void doSuccess(LoginRet ret) {
                        // Only the session id is refreshed; the in-memory user info stays as it
                        // was.
                        MyApplication.getInstance().setSessionId(ret.sessionId);
                        activity.startActivity(new Intent(activity, HomepageActivity.class));
                        activity.finish();
                    }

                    @Override
                    public void doError(int code, String errMsg) {
                        // Default error handling runs first, then the token is deleted and the
                        // caller is told through loginFailed.
                        super.doError(code, errMsg);
                        SpUtil.remove("translation", "Key_Token");
                        loginFailed.onLoginFailed();
                    }
                });
    }

    public static void apiLogout(Activity activity) {
        HttpFactory.getInstance().createService(UserService.class, HttpUtil.getBaseUrl())
                .logout(false)
                .compose(TransformUtil.<Response<Void>>defaultSchedulers(null))
                .subscribe(new ObjectSubscriber<Response<Void>>() {
                    @Override
                    public void doSuccess(Response<Void> response) {
                        // Wipes the entire "translation" store, Key_Token and Key_UserInfo
                        // included.
                        SpUtil.clean("translation");
                        // The user is replaced with an empty UserInfo object, so later reads such
                        // as getUserInfo().username still find an object.
                        MyApplication.getInstance().setUserInfo(new UserInfo());
                        MyApplication.getInstance().setSessionId("");
                        // The login screen opens and the caller finishes only when logout
                        // succeeds; on failure nothing is cleared.
                        activity.startActivity(new Intent(activity, LoginActivity.class));
                        activity.finish();
                    }

                });
    }

    /**
     * The callback apiLoginByToken invokes after its error handling has removed the token.
     */
    public interface ILoginFailed {
        void onLoginFailed();
    }
}
