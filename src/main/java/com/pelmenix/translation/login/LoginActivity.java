/*
 * Shows a login screen where the login button is enabled only while both the username and the
 * password fields hold text, and offers DingTalk sign-in as a second route. The inner LoginModel
 * is bound to the layout and holds the actions the views call: password login, register, password
 * reset, policy pages and back. DingTalk sign-in runs in steps. loginByDingDing asks the server
 * for a URL and keeps its state, and doDDLogin sends an auth request to the DingTalk app. The
 * result returns as a DDLOGIN_SUCCESS event, whose message is posted with that state by
 * loginByDingDing2. getUserSecurityInfo then sends the user to the home page or to phone
 * verification. The activity adds itself to the application's activity list on create and removes
 * itself on destroy, and doBack reads that list.
 */
package com.pelmenix.translation.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;

import androidx.databinding.DataBindingUtil;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.SendAuth;
import com.pelmenix.translation.MyApplication;
import com.pelmenix.translation.R;
import com.pelmenix.translation.base.BaseActivity;
import com.pelmenix.translation.common.utils.CCIEvent;
import com.pelmenix.translation.common.utils.DrawableUtils;
import com.pelmenix.translation.common.utils.Utils;
import com.pelmenix.translation.databinding.ActivityLoginBinding;
import com.pelmenix.translation.datas.ret.LoginRet;
import com.pelmenix.translation.datas.ret.UserSecurityRet;
import com.pelmenix.translation.homepage.HomepageActivity;
import com.pelmenix.translation.http.HttpFactory;
import com.pelmenix.translation.http.HttpUtil;
import com.pelmenix.translation.http.ObjectSubscriber;
import com.pelmenix.translation.http.TransformUtil;
import com.pelmenix.translation.httpservices.UserService;
import com.pelmenix.translation.webbrowser.WebBrowserActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

public class LoginActivity extends BaseActivity implements TextWatcher {
    private ActivityLoginBinding binding;
    private LoginModel mModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding has to exist before initViews, because every view access below goes through
        // it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login);
        initViews();

        // Registered here so that doBack can tell whether this is the only tracked activity.
        MyApplication.getInstance().addAct(this);

        getIntentData();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                String uriStr = intent.getDataString();
                String scheme = uri.getScheme();
                String host = uri.getHost();
                String query = uri.getQuery();
            }
        }
    }

    private void initViews() {
        mModel = new LoginModel();
        binding.setModel(mModel);
        // The same model backs the policy view, so its links reach toWebBrowserAct on this model.
        binding.vPolicy.setPolicyModel(mModel);

        binding.vLogin.setBackground(DrawableUtils.getShapeDrawable(
                getResources().getColor(R.color.colorBlue),
                getResources().getColor(R.color.colorBlue),
                0, 0, 0, Utils.dp2Px(4)));

        // Both fields report to this activity, so any edit to either one re-runs setLoginState
        // through afterTextChanged.
        binding.vPassword.addTextChangedListener(this);
        binding.vUsername.addTextChangedListener(this);
        // Run once here so the button matches the fields' starting contents before any edit
        // happens.
        setLoginState();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * 设置登录按钮可用状态
     */
    private void setLoginState() {
        // Each field needs at least one character, and spaces count. For example, username "a"
        // with an empty password leaves the button at 0.4 alpha and disabled.
        if (binding.vUsername.getText().toString().length() > 0 && binding.vPassword.getText().toString().length() > 0) {
            binding.vLogin.setAlpha(1.0f);
            binding.vLogin.setEnabled(true);
        } else {
            binding.vLogin.setAlpha(0.4f);
            binding.vLogin.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only this callback of the TextWatcher does work; the other two are empty.
        setLoginState();
    }

    /**
     * Runs on the main thread, so the model is updated and the follow-up request is started from
     * the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(CCIEvent cciEvent) {
        switch (cciEvent.getmEventType()) {
            case DDLOGIN_SUCCESS:
                //登录成功
                mModel.ddCode = cciEvent.getMsg();
                mModel.loginByDingDing2();

            default:
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeAct(this);
    }

    /**
     * An inner (non-static) class, so it can read the binding and start activities through the
     * enclosing LoginActivity.
     */
    public class LoginModel {
        /**
         * Set by loginByDingDing from the server's URL, then read by doDDLogin and
         * loginByDingDing2. The DingTalk steps therefore rely on this same model instance.
         */
        public String mState = "";
        public String ddCode = "";

        /**
         * PasswordActivity is opened with type 3 for password reset.
         */
        public void toForgetPSWAct() {
            openActivityByType(3);
        }

        public void login() {
            // The field texts are read when the request is built, so they are the values on screen
            // at the moment login is tapped.
            HttpFactory.getInstance().createService(UserService.class, HttpUtil.getBaseUrl())
                    .login(true, binding.vUsername.getText().toString(), binding.vPassword.getText().toString())
                    .compose(TransformUtil.<LoginRet>defaultSchedulers(LoginActivity.this))
                    .subscribe(new ObjectSubscriber<LoginRet>() {
                        @Override
                        public void doSuccess(LoginRet ret) {
                            MyApplication.getInstance().setUserInfo(ret.user);
                            MyApplication.getInstance().setSessionId(ret.sessionId);
                            // The password comes from the field, not from the response, and is
                            // copied onto the user info just set from ret.user.
                            MyApplication.getInstance().getUserInfo().password = binding.vPassword.getText().toString();
                            toHomePageAct();
                            // Finished after the home page is started, so going back from the home
                            // page does not return here.
                            closeActivity();
                        }
                    });
        }

        public void doBack() {
            // When this is the only tracked activity, GuideActivity is started first so that
            // closing the login screen still leaves a screen open.
            if (MyApplication.getInstance().getActs().size() == 1) {
                startActivity(new Intent(LoginActivity.this, GuideActivity.class));
            }
            closeActivity();
        }

        private void closeActivity() {
            LoginActivity.this.finish();
        }

        private void toHomePageAct() {
            Intent intent = new Intent(LoginActivity.this, HomepageActivity.class);
            startActivity(intent);
        }

        public void toRegisterAct() {
            openActivityByType(1);
        }

        /**
         * The "type" extra tells PasswordActivity what to do: 1 from toRegisterAct, 3 from
         * toForgetPSWAct, and 5 after a DingTalk login whose phone is not verified.
         */
        private void openActivityByType(int type) {
            Intent intent = new Intent(LoginActivity.this, PasswordActivity.class);
            intent.putExtra("type", type);
            startActivity(intent);
        }

        public void loginByDingDing() {
            HttpFactory.getInstance().createService(UserService.class, HttpUtil.getBaseUrl())
                    .ddLogin("app", false, "", "")
                    .compose(TransformUtil.<Object>defaultSchedulers(null))
                    .subscribe(new ObjectSubscriber<Object>() {
                        @Override
                        public void doSuccess(Object body) {
                            // The success body's string form is treated as a URL that carries the
                            // state parameter.
                            String url = body.toString();
                            // The state is cut out of the returned URL between "state=" and the
                            // next "&" or the URL's end. For "a?state=xy&b=1" and "a?b=1&state=xy"
                            // that gives "xy"; a URL without state gives an empty one.
                            int start = url.indexOf("state=");
                            int end = url.indexOf("&", start + 1);
                            mState = start < 0 ? "" : url.substring(start + 6, end < 0 ? url.length() : end);
                            // Called only after mState is set, because the auth request carries
                            // it.
                            doDDLogin();
                        }

                    });
        }

        public void loginByDingDing2() {
            HttpFactory.getInstance().createService(UserService.class, HttpUtil.getBaseUrl())
                    .ddLogin2("app", true, ddCode, mState)
                    .compose(TransformUtil.<Response<Void>>defaultSchedulers(null))
                    .subscribe(new ObjectSubscriber<Response<Void>>() {
                        @Override
                        public void doSuccess(Response<Void> response) {
                            // The response content is not read; success alone moves on to the
                            // security check.
                            getUserSecurityInfo();
                        }

                    });
        }

        private void getUserSecurityInfo() {
            HttpFactory.getInstance().createService(UserService.class, HttpUtil.getBaseUrl())
                    .getUserSecurity()
                    .compose(TransformUtil.<UserSecurityRet>defaultSchedulers(null))
                    .subscribe(new ObjectSubscriber<UserSecurityRet>() {
                        @Override
                        public void doSuccess(UserSecurityRet ret) {
                            // A verified phone goes to the home page, otherwise PasswordActivity
                            // opens with type 5. This activity is not finished on either path.
                            if (ret.verifiedPhone) {
                                toHomePageAct();
                            } else {
                                openActivityByType(5);
                            }
                        }

                    });
        }

        private void doDDLogin() {
            String appId = "YOUR_DINGTALK_APP_ID";
            IDDShareApi api = DDShareApiFactory.createDDShareApi(LoginActivity.this, appId, true);

            SendAuth.Req req = new SendAuth.Req();
            req.scope = "sns_login";
            // The request carries the state that loginByDingDing obtained.
            req.state = mState;

            // When the request needs a newer API level than the installed DingTalk supports, a tip
            // is shown and no request is sent.
            if (req.getSupportVersion() > api.getDDSupportAPI()) {
                Utils.showTips(getResources().getString(R.string.str_dingtalk_too_low));
                return;
            }
            api.sendReq(req);
        }

        public void toWebBrowserAct(int type) {
            String url = "";
            // Type 1 opens the service terms and type 2 the privacy policy. Any other value leaves
            // url empty, and the browser is still started.
            switch (type) {
                case 1://服务条款
                    url = getResources().getString(R.string.url_service);
                    break;
                case 2://隐私政策
                    url = getResources().getString(R.string.url_private);
                    break;
                default:
            }
            Intent intent = new Intent(LoginActivity.this, WebBrowserActivity.class);
            intent.putExtra(WebBrowserActivity.KEY_URL, url);
            startActivity(intent);
        }
    }
}
