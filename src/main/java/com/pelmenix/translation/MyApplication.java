/*
 * Application-wide holder for the session id, the logged-in user, tracked activities and the
 * shared OSS client, all set up in onCreate. Startup sets up logging, HTTP, a connectivity
 * receiver, the saved user, foreground tracking, language, WeChat and OSS. It then registers on
 * EventBus and starts the pending uploads. When the app returns to the foreground with a non-empty
 * session id, fetching user info checks the session. Success re-arms a fifteen-minute heartbeat
 * that keeps fetching user info, and failure logs in again with the stored token. Upload events
 * and the auto-upload flags decide when audio goes through AliOssService.
 */
package com.pelmenix.translation;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.pelmenix.translation.alibaba.service.AliOssService;
import com.pelmenix.translation.common.network.NetworkManager;
import com.pelmenix.translation.common.utils.ACache;
import com.pelmenix.translation.common.utils.ALiBean;
import com.pelmenix.translation.common.utils.CCIEvent;
import com.pelmenix.translation.common.utils.GsonUtil;
import com.pelmenix.translation.common.utils.LanguageUtils;
import com.pelmenix.translation.common.utils.SpUtil;
import com.pelmenix.translation.common.utils.Utils;
import com.pelmenix.translation.datas.UserInfo;
import com.pelmenix.translation.datas.req.TokenLoginReq;
import com.pelmenix.translation.datas.ret.LoginRet;
import com.pelmenix.translation.http.HttpFactory;
import com.pelmenix.translation.http.HttpUtil;
import com.pelmenix.translation.http.ObjectSubscriber;
import com.pelmenix.translation.http.TransformUtil;
import com.pelmenix.translation.httpservices.UserService;
import com.pelmenix.translation.login.LoginUtil;
import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.XLog;
import com.google.gson.Gson;
import com.hjq.language.LanguagesManager;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyApplication extends Application {

    /**
     * Set in onCreate; getInstance returns it so callers can reach the application without a
     * Context.
     */
    private static MyApplication mApp;
    /**
     * Stays empty until a token login succeeds or a caller sets it; while empty, returning to the
     * foreground skips the session check.
     */
    private String sessionId = "";
    private UserInfo userInfo = new UserInfo();
    private ALiBean aLiBean = new ALiBean();
    /**
     * Activities added through addAct, kept so clearAct can finish them together.
     */
    private ArrayList<Activity> acts = new ArrayList<>();

    private Gson gson;
    /**
     * sessionId心跳
     */
    private Handler mPeriodKeepTokenHandler = new Handler();
    /**
     * Fifteen minutes in milliseconds: 1000 * 60 * 15 = 900000.
     */
    private final int PERIOD_KEEPSESSION_TIMEOUT = 1000 * 60 * 15;
    /**
     * Fetches user info, then reposts itself with the same delay, so once posted it repeats every
     * fifteen minutes.
     */
    private Runnable doPeriodTouchTask = new Runnable() {
        @Override
        public void run() {
            LoginUtil.apiGetUserInfo();
            mPeriodKeepTokenHandler.postDelayed(doPeriodTouchTask, PERIOD_KEEPSESSION_TIMEOUT);
        }
    };

    /**
     * Static so other classes can use the WeChat handle created in registerToWX; it is null until
     * onCreate runs.
     */
    public static IWXAPI mWxApi;//Wechat

    public String userAgent = "";

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public ALiBean getALiBean() {
        return aLiBean;
    }

    public void setALiBean(ALiBean aLiBean) {
        this.aLiBean = aLiBean;
    }

    public ArrayList<Activity> getActs() {
        return acts;
    }

    public void addAct(Activity act) {
        acts.add(act);
    }
    /**
     * Finishes each tracked activity, skipping null entries, then empties the list so finished
     * activities are no longer referenced.
     */
    public void clearAct(){
        for (Activity act : acts) {
            if(act!=null){
                act.finish();
            }
        }
        acts.clear();
    }
    public void removeAct(Activity act) {
        acts.remove(act);
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first because getInstance and getLanguage read mApp during the rest of startup.
        mApp = this;
        XLog.init(LogLevel.ALL);
        HttpUtil.init();
        // Kept in a field so removeNetworkReceiver can unregister the same object.
        mNetworkStateReceiver = new NetworkManager();
        gson = new Gson();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION); //增加过滤为网络状态变化
        filter.setPriority(1000);
        registerReceiver(mNetworkStateReceiver, filter);



        // Restores the user saved in the translation preferences under Key_UserInfo, passing the
        // JSON "{}" when none is stored; this replaces the UserInfo created at field
        // initialization.
        String str = SpUtil.getString("translation", "Key_UserInfo", "{}");
        userInfo = GsonUtil.GsonToBean(str, UserInfo.class);

        // Registered before any activity starts so mFinalCount sees every start and stop.
        appForeBackgroundSwitch();

        //设置多语言
        LanguagesManager.init(this);
        // Runs after LanguagesManager.init so a cached language choice is applied at startup.
        getLanguage();
        //微信注册
        registerToWX();
        //oss
        initOss();
        //EventBus  // 全局的注册一次
        EventBus.getDefault().register(this);
        //上传待处理的文件
        new AliOssService().asyncPutFile();
    }

    /**
     * Created once by initOss during onCreate; null before that.
     */
    private OSS mOss;

    public OSS getOss() {
        return mOss;
    }

    //初始化oss
    private void initOss() {
        /**
         * 通过StsServer配置STS地址
         */
        OSSCredentialProvider credentialProvider = new OSSAuthCredentialsProvider(HttpUtil.getStsServerUrl());

        /**
         * 自定义ClientConfiguration配置
         */
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时时间
        conf.setSocketTimeout(15 * 1000); // socket超时时间
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数

        //公网OSS地址
        String endpoint = HttpUtil.getOssEndpoint();

        // The client obtains credentials from the STS server URL through the provider, with
        // 15-second connection and socket timeouts, at most 5 concurrent requests and 2 retries.
        mOss = new OSSClient(getApplicationContext(), endpoint, credentialProvider, conf);
        OSSLog.enableLog();/*打开OSS log 用于调试*/
    }

    // 初始化wx注册
    private void registerToWX() {
        // Creates the WeChat API handle and registers the app id, so later WeChat calls can go
        // through mWxApi.
        mWxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        mWxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * Wraps the base context before anything else so resources resolve in the language
     * LanguagesManager has stored.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        // 绑定语种
        super.attachBaseContext(LanguagesManager.attach(newBase));
    }

    /**
     * Acts only when a LANGUAGE entry is cached: "en" or "us" in any case selects mode 1, any
     * other cached value selects 0, and with no entry the language is left as it is.
     */
    private void getLanguage() {
        ACache aCache = ACache.get(mApp);
        try {
            if (aCache.get("LANGUAGE") != null) {
                if ("en".equalsIgnoreCase(aCache.getAsString("LANGUAGE")) || "us".equalsIgnoreCase(aCache.getAsString("LANGUAGE"))) {
                    LanguageUtils.changeAppLanguage(mApp, 1);
                } else {
                    LanguageUtils.changeAppLanguage(mApp, 0);
                }
            }
        } catch (FileNotFoundException e) {
            // A missing cache file only prints the trace, and the language stays unchanged.
            e.printStackTrace();
        }
    }

    // 系统语言变化
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the cached choice so a system locale change does not override it.
        getLanguage();
    }

    /**
     * 重置定时器
     */
    public void keepServerSession() {
        // Removing first keeps a single pending heartbeat, so repeated calls restart the
        // fifteen-minute countdown instead of stacking tasks.
        if (null != mPeriodKeepTokenHandler && null != doPeriodTouchTask) {
            mPeriodKeepTokenHandler.removeCallbacks(doPeriodTouchTask);
        }
        mPeriodKeepTokenHandler.postDelayed(doPeriodTouchTask, PERIOD_KEEPSESSION_TIMEOUT);
    }

    /**
     * Success means the session is still valid and restarts the heartbeat. An error with a stored
     * token triggers apiLoginByToken.
     */
    private void checkIsLogin() {
        //检测是否被挤
        UserService userService = HttpFactory.getInstance().createService(UserService.class, HttpUtil.getBaseUrl());
        userService.getUserInfo()
                .compose(TransformUtil.<UserInfo>defaultSchedulers(null))
                .subscribe(new ObjectSubscriber<UserInfo>() {
                    @Override
                    public void doSuccess(UserInfo ret) {
                        keepServerSession();
                    }

                    @Override
                    public void doError(int errorcode, String msg) {
                        //如果有token则重新登录
                        if (!Utils.StringIsEmpty(SpUtil.getString("translation", "Key_Token", ""))) {
                            // Without a stored token nothing happens here and the session is not
                            // renewed.
                            apiLoginByToken();
                        }

                    }
                });
    }

    //reLogin
    private void apiLoginByToken() {
        // Rebuilds the session from the stored token. The body carries the user id and the
        // device's Android id, and the token goes in a Token header.
        TokenLoginReq req = new TokenLoginReq();
        req.userId = MyApplication.getInstance().getUserInfo().id;
        req.serialNumber = LoginUtil.getAndroidId(mApp.getApplicationContext());
        HashMap<String, String> head = new HashMap<String, String>();
        head.put("Token", SpUtil.getString("translation", "Key_Token", ""));
        UserService service = HttpFactory.getInstance().createService(UserService.class, HttpUtil.getBaseUrl(), head);
        service.loginByToken(true, req.getRequestBody_Json())
                .compose(TransformUtil.<LoginRet>defaultSchedulers(null))
                .subscribe(new ObjectSubscriber<LoginRet>() {
                    @Override
                    public void doSuccess(LoginRet ret) {
                        // Stores the new session id, requests an access token, then restarts the
                        // heartbeat; no error handler is overridden for this call.
                        MyApplication.getInstance().setSessionId(ret.sessionId);
                        LoginUtil.apiGetAccessToken(mApp.getApplicationContext());
                        keepServerSession();
                    }
                });
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Log.d("Myapplication", "onTerminate");
        // Unregisters the receiver registered in onCreate.
        removeNetworkReceiver();
    }

    /**
     * Gives static access to the instance held in mApp.
     */
    public static MyApplication getInstance() {
        if (mApp == null) {
            mApp = new MyApplication();
        }
        return mApp;
    }

    private void removeNetworkReceiver() {
        // Guarded so the call is skipped when no receiver was created.
        if (mNetworkStateReceiver != null) {
            unregisterReceiver(mNetworkStateReceiver);
        }
    }

    private NetworkManager mNetworkStateReceiver;

    //判断是否在后台
    private static String TAG = MyApplication.class.getSimpleName();
    /**
     * Set to true when the last started activity stops and back to false when one starts again.
     */
    public boolean isBackStage = false;//是否是程序后台
    private void appForeBackgroundSwitch() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Started minus stopped activities. Going from 0 to 1, e.g. reopening from the
                // home screen, means the app came to the foreground.
                mFinalCount++;
                //如果mFinalCount ==1，说明是从后台到前台
                if (mFinalCount == 1) {
                    isBackStage = false;
                    Log.d(TAG, mFinalCount + ",后台回到前台 ");
                    //说明从后台回到了前台
                    if (!Utils.StringIsEmpty(sessionId)) {
                        // Only checks the session when one exists, so a logged-out user sends no
                        // request.
                        checkIsLogin();
                    }

                }
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                //如果mFinalCount ==0，说明是前台到后台
                mFinalCount--;
                // Zero means no activity is visible. Moving between two activities keeps the count
                // at 1 or above, because the new one starts before the old one stops.
                if (mFinalCount == 0) {
                    isBackStage = true;
                    Log.d(TAG, mFinalCount + ",前台回到了后台 ");

                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * Number of currently started activities, changed only by the lifecycle callbacks above.
     */
    private int mFinalCount = 0;

    /**
     * Both flags default to false; isAutoUploadAudio combines them.
     */
    public boolean isAutoUpload = false;
    public boolean isWifiUpload = false;

    /**
     * True when auto upload is on and either WiFi-only is off or WiFi is connected; e.g.
     * isAutoUpload true and isWifiUpload true while on mobile data gives false.
     */
    public boolean isAutoUploadAudio() {
        if (isAutoUpload) {//开启了自动上传
            if (isWifiUpload) { //开启了WIFI上传
                if (NetworkManager.isWifiConnected(getApplicationContext())) {//并且连接了wifi
                    return true;
                } else {
                    return false;
                }
            }else{
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Reached through the EventBus registration in onCreate. Only UPLOAD_AUDIO starts another pass
     * over pending files, and other event types are ignored.
     */
    @Subscribe
    public void onEvent(CCIEvent event) {
        if (CCIEvent.EventType.UPLOAD_AUDIO.equals(event.getmEventType())) {
            new AliOssService().asyncPutFile();
        }
    }

}
