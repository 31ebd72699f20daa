/*
 * One screen handles registration, forgotten-password, phone-binding and password-setting flows,
 * picked by an integer "type" read from the launching intent (default 1). Types 1, 3 and 5 collect
 * a phone number and a verification code; types 2, 4 and 6 collect a new password. Every edit to
 * the three text fields copies their values into request objects held by PasswordModel and
 * re-checks which buttons are enabled. A successful submit usually relaunches this activity with
 * the next type (1→2, 3→4, 5→6) or moves on to the home or login screen. A 60-second TimeCount
 * blocks resending a code after each successful send.
 */
package com.pelmenix.translation.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.pelmenix.translation.MyApplication;
import com.pelmenix.translation.R;
import com.pelmenix.translation.base.BaseActivity;
import com.pelmenix.translation.common.utils.DrawableUtils;
import com.pelmenix.translation.common.utils.SpUtil;
import com.pelmenix.translation.common.utils.Utils;
import com.pelmenix.translation.databinding.ActivityPasswordBinding;
import com.pelmenix.translation.datas.UserInfo;
import com.pelmenix.translation.datas.req.PasswordCodeReq;
import com.pelmenix.translation.datas.req.PasswordReq;
import com.pelmenix.translation.datas.req.RegisterReq;
import com.pelmenix.translation.datas.req.SecurityPhoneCodeReq;
import com.pelmenix.translation.datas.ret.ForgetPSWRet;
import com.pelmenix.translation.datas.ret.LoginRet;
import com.pelmenix.translation.datas.ret.UserSecurityRet;
import com.pelmenix.translation.homepage.HomepageActivity;
import com.pelmenix.translation.http.HttpFactory;
import com.pelmenix.translation.http.HttpUtil;
import com.pelmenix.translation.http.ObjectSubscriber;
import com.pelmenix.translation.http.TransformUtil;
import com.pelmenix.translation.httpservices.SecuritySercive;
import com.pelmenix.translation.httpservices.UserService;
import com.pelmenix.translation.webbrowser.WebBrowserActivity;

import retrofit2.Response;

public class PasswordActivity extends BaseActivity implements TextWatcher {

    private static String TAG = PasswordActivity.class.getSimpleName();
    private ActivityPasswordBinding binding;
    private PasswordModel model;
    /**
     * Countdown that locks the send-code button; created in initViews and started only from the
     * success callbacks of the send-code requests.
     */
    private TimeCount time;
    private boolean isCountDown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_password);
        // The model must exist before getIntentData writes its type and before initViews reads
        // that type, so these three calls must stay in this order.
        binding.setModel(model = new PasswordModel());
        getIntentData();
        initViews();
        MyApplication.getInstance().addAct(this);
    }

    private void initViews() {
        // Types 2, 4 and 6 fall through to default and all show the set-password title with a
        // "complete" button.
        switch (model.type) {
            case 1:
                binding.vTitle.setText(getString(R.string.str_register));
                binding.vBtn.setText(getString(R.string.str_register));
                break;
            case 3:
                binding.vTitle.setText(getString(R.string.str_forget_password));
                binding.vBtn.setText(getString(R.string.str_next));
                break;
            case 5:
                binding.vTitle.setText(getString(R.string.str_bind_phone));
                binding.vBtn.setText(getString(R.string.str_bind));
                break;
            default:
                binding.vTitle.setText(getString(R.string.str_set_psw));
                binding.vBtn.setText(getString(R.string.str_complete));
        }
        binding.vBtn.setBackground(DrawableUtils.getShapeDrawable(getResources().getColor(R.color.colorBlue),
                getResources().getColor(R.color.colorBlue), 0, 0, 0, Utils.dp2Px(4)));
        // All three fields share this activity as their watcher, so an edit to any of them re-runs
        // the button checks and refreshes the request objects.
        binding.vPsw.addTextChangedListener(this);
        binding.vCode.addTextChangedListener(this);
        binding.vPhone.addTextChangedListener(this);
        // 60 000 ms in total with a tick every 1 000 ms, giving a 60-step resend countdown.
        time = new TimeCount(60 * 1000, 1000);
        // Run once at start-up so that, with empty fields, both buttons begin dimmed and disabled.
        setBtnState();
    }

    /**
     * With no extras at all, type keeps its field default of 1; the ForgetPSWRet extra is only
     * present when openActivityByType passed a non-null result, which happens for type 4.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent.getExtras() != null) {
            model.type = intent.getExtras().getInt("type", 1);
            if (intent.getExtras().get(ForgetPSWRet.class.getSimpleName()) != null) {
                model.forgetPSWRet = (ForgetPSWRet) intent.getExtras().get(ForgetPSWRet.class.getSimpleName());
            }
        }
    }

    private void setBtnState() {
        // The send-code button needs the phone number to pass Utils.isMobileNO, whatever the type,
        // and stays off while the resend countdown runs.
        setBtnEnable(binding.vSendCode, !isCountDown && Utils.isMobileNO(binding.vPhone.getText().toString()));
        switch (model.type) {
            case 1:
            case 3:
            case 5:
                // For code-entry types, submit needs only a non-empty phone and code; the phone
                // format is not checked here.
                setBtnEnable(binding.vBtn, !(binding.vPhone.getText().toString().length() <= 0
                        || binding.vCode.getText().toString().length() <= 0));
                break;
            case 2:
            case 4:
            case 6:
                // Password length must be 6 to 20 inclusive, e.g. 5 characters keeps the button
                // disabled, 6 or 20 enable it, 21 disables it again.
                setBtnEnable(binding.vBtn, !(binding.vPsw.getText().toString().length() < 6
                        || binding.vPsw.getText().toString().length() > 20));
                break;
        }
    }

    /**
     * Disabled views are also dimmed to 40% opacity so the state is visible, not just unclickable.
     */
    private void setBtnEnable(View view, boolean enable) {
        if (enable) {
            view.setAlpha(1.0f);
            view.setEnabled(true);
        } else {
            view.setAlpha(0.4f);
            view.setEnabled(false);

        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // By the time onTextChanged runs the field already holds its new text, so the checks see
        // the current values.
        setBtnState();
    }

    @Override
    public void afterTextChanged(Editable s) {
        //手机号为空或者位数不对
        setBtnEnable(binding.vSendCode, !isCountDown && Utils.isMobileNO(binding.vPhone.getText().toString()));
        // registReq carries the phone and code for registration, forgot-password code checks and
        // phone-binding checks alike; passwordReq carries the new password for types 2, 4 and 6.
        model.registReq.phone = binding.vPhone.getText().toString();
        model.registReq.verification = binding.vCode.getText().toString();
        model.passwordReq.password = binding.vPsw.getText().toString();
        model.securityPhoneCodeReq.phone = binding.vPhone.getText().toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from writing to the views of a destroyed screen.
        if (time != null) {
            time.cancel();
        }
        MyApplication.getInstance().removeAct(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Leaving with back wipes the "translation" preferences, replaces the user info with an
        // empty UserInfo and blanks the session id, the same reset closeActivity performs.
        clearInfo();
    }

    private void clearInfo(){
        SpUtil.clean("translation");
        MyApplication.getInstance().setUserInfo(new UserInfo());
        MyApplication.getInstance().setSessionId("");
    }

    /**
     * Bound to the layout as its model, so its public methods serve as the screen's actions; being
     * an inner class, it reads the activity's binding and timer and calls the activity's own
     * methods.
     */
    public class PasswordModel {
        public RegisterReq registReq = new RegisterReq();
        public PasswordReq passwordReq = new PasswordReq();
        public SecurityPhoneCodeReq securityPhoneCodeReq = new SecurityPhoneCodeReq();
        public int type = 1;//1-注册；2/6-设置密码；3-忘记密码；4-重置密码；5-绑定手机
        public ForgetPSWRet forgetPSWRet;

        public void closeActivity() {
            clearInfo();
            finish();
        }

        /**
         * Only types 1, 3 and 5 send a code; any other type makes this a no-op.
         */
        public void sendCode() {
            switch (type) {
                case 1:
                    doSendCode();
                    break;
                case 3:
                    doSendForgetPSWCode();
                    break;
                case 5:
                    doSendPhoneCode();//发送手机验证码
                    break;
            }
        }

        /**
         * Sends the phone straight from the text field rather than from registReq; the countdown
         * starts only when the server replies with success.
         */
        private void doSendCode() {
            HttpFactory.getInstance()
                    .createService(UserService.class, HttpUtil.getBaseUrl())
                    .getRegisterCode(binding.vPhone.getText().toString())
                    .compose(TransformUtil.defaultSchedulers(null))
                    .subscribe(new ObjectSubscriber<Object>() {
                        @Override
                        public void doSuccess(Object body) {
                            time.start();
                            Log.d(TAG, body.toString());
                        }
                    });
        }

        private void doSendForgetPSWCode() {
            // The forgot-password request uses the typed phone number as its username.
            PasswordCodeReq req = new PasswordCodeReq();
            req.username = binding.vPhone.getText().toString();
            HttpFactory.getInstance()
                    .createService(UserService.class, HttpUtil.getBaseUrl())
                    .getForgetPSWCode(req.getRequestBody_Json())
                    .compose(TransformUtil.defaultSchedulers(null))
                    .subscribe(new ObjectSubscriber<Object>() {
                        @Override
                        public void doSuccess(Object body) {
                            time.start();
                            Log.d(TAG, body.toString());
                        }
                    });
        }

        public void submit() {
            switch (model.type) {
                case 1:
                    doRegister();
                    break;
                case 2:
                case 6:
                    doChangePSW();
                    break;
                case 3:
                    doCheckCode();
                    break;
                case 4:
                    retrievePSW();
                    break;
                case 5:
                    checkSendPhoneCode();//验证手机验证码，开启手机验证
                    break;
            }
        }

        /**
         * On success the returned ForgetPSWRet is passed to the next screen (type 4), where
         * retrievePSW needs its retrieveId.
         */
        private void doCheckCode() {
            HttpFactory.getInstance()
                    .createService(UserService.class, HttpUtil.getBaseUrl())
                    .doCheckCode(registReq.getRequestBody_Json())
                    .compose(TransformUtil.defaultSchedulers(null))
                    .subscribe(new ObjectSubscriber<ForgetPSWRet>() {
                        @Override
                        public void doSuccess(ForgetPSWRet body) {
                            MyApplication.getInstance().setUserInfo(body.user);
                            openActivityByType(4, body);
                            MyApplication.getInstance().clearAct();
                        }
                    });
        }

        /**
         * Phone comes from securityPhoneCodeReq, which afterTextChanged keeps in sync with the
         * phone field.
         */
        private void doSendPhoneCode() {
            HttpFactory.getInstance().createService(SecuritySercive.class, HttpUtil.getBaseUrl())
                    .securityPhoneCode(securityPhoneCodeReq.getRequestBody_Json())
                    .compose(TransformUtil.defaultSchedulers(null))
                    .subscribe(new ObjectSubscriber<String>() {
                        @Override
                        public void doSuccess(String body) {
                            time.start();
                            Utils.showTips(body);
                        }
                    });
        }

        /**
         * Verification reuses registReq's phone and code; only when it succeeds is the user's
         * security state fetched.
         */
        private void checkSendPhoneCode() {
            HttpFactory.getInstance().createService(SecuritySercive.class, HttpUtil.getBaseUrl())
                    .checkSecurityPhoneCode(registReq.getRequestBody_Json())
                    .compose(TransformUtil.defaultSchedulers(null))
                    .subscribe(new ObjectSubscriber<Response<Void>>() {
                        @Override
                        public void doSuccess(Response<Void> body) {
                            getUserSecurityInfo();
                        }
                    });
        }

        private void getUserSecurityInfo() {
            HttpFactory.getInstance().createService(UserService.class, HttpUtil.getBaseUrl())
                    .getUserSecurity()
                    .compose(TransformUtil.defaultSchedulers(null))
                    .subscribe(new ObjectSubscriber<UserSecurityRet>() {
                        @Override
                        public void doSuccess(UserSecurityRet body) {
                            // unmodifiedPassword true forces a password change on a type 6 screen;
                            // false goes straight home without finishing this screen.
                            if (!body.unmodifiedPassword) {
                                toHomePageAct();//不用修改密码
                            } else {
                                openActivityByType(6, null);//需要修改密码
                                MyApplication.getInstance().clearAct();
                            }
                        }
                    });
        }

        /**
         * forgetPSWRet must have arrived in the intent extras, which holds only when a type 3
         * screen's code check opened this one as type 4.
         */
        private void retrievePSW() {
            HttpFactory.getInstance().createService(UserService.class, HttpUtil.getBaseUrl())
                    .retrievePSW(forgetPSWRet.retrieveId, passwordReq.getRequestBody_Json())
                    .compose(TransformUtil.defaultSchedulers(null))
                    .subscribe(new ObjectSubscriber<Response<Void>>() {
                        @Override
                        public void doSuccess(Response<Void> body) {
                            Utils.showTips(getResources().getString(R.string.str_reset_pwd_success));
                            // The new password is also kept in the in-memory user info after the
                            // server accepts it.
                            MyApplication.getInstance().getUserInfo().password = passwordReq.password;
                            startActivity(new Intent(PasswordActivity.this, LoginActivity.class));
                            MyApplication.getInstance().clearAct();
                        }
                    });
        }

        private void doChangePSW() {
            HttpFactory.getInstance().createService(UserService.class, HttpUtil.getBaseUrl())
                    .changePSW(passwordReq.getRequestBody_Json())
                    .compose(TransformUtil.defaultSchedulers(null))
                    .subscribe(new ObjectSubscriber<Response<Void>>() {
                        @Override
                        public void doSuccess(Response<Void> body) {
                            Utils.showTips(getResources().getString(R.string.str_modify_pwd_success));
                            // The in-memory user info takes the new password; the session stays
                            // for the home page.
                            MyApplication.getInstance().getUserInfo().password = passwordReq.password;
                            toHomePageAct();
                            finish();
                        }
                    });
        }

        /**
         * A successful registration stores the returned user and session id, then opens a type 2
         * screen to set the password.
         */
        private void doRegister() {
            HttpFactory.getInstance()
                    .createService(UserService.class, HttpUtil.getBaseUrl())
                    .doRegister(registReq.getRequestBody_Json())
                    .compose(TransformUtil.defaultSchedulers(null))
                    .subscribe(new ObjectSubscriber<LoginRet>() {
                        @Override
                        public void doSuccess(LoginRet body) {
                            MyApplication.getInstance().setUserInfo(body.user);
                            MyApplication.getInstance().setSessionId(body.sessionId);
                            openActivityByType(2, null);
                            MyApplication.getInstance().clearAct();
                        }
                    });
        }

        /**
         * Opens a fresh instance of this same activity for the next step; the result extra is
         * attached only when ret is non-null.
         */
        private void openActivityByType(int type, ForgetPSWRet ret) {
            Intent intent = new Intent(PasswordActivity.this, PasswordActivity.class);
            intent.putExtra("type", type);
            if (ret != null) {
                intent.putExtra(ForgetPSWRet.class.getSimpleName(), ret);
            }
            startActivity(intent);
        }

        private void toHomePageAct() {
            Intent intent = new Intent(PasswordActivity.this, HomepageActivity.class);
            startActivity(intent);
        }

        /**
         * Type 1 opens the service-terms URL and type 2 the privacy URL; any other value passes an
         * empty URL.
         */
        public void toWebBrowserAct(int type) {
            String url = "";
            switch (type) {
                case 1:
                    url = getResources().getString(R.string.url_service);
                    break;
                case 2:
                    url = getResources().getString(R.string.url_private);
                    break;
            }
            Intent intent = new Intent(PasswordActivity.this, WebBrowserActivity.class);
            intent.putExtra(WebBrowserActivity.KEY_URL, url);
            startActivity(intent);
        }
    }

    /**
     * Inner class so its callbacks can update the activity's send-code button directly.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the button returns to its original label and full opacity
            // and becomes clickable again.
            isCountDown = false;
            binding.vSendCode.setText(getString(R.string.str_send_verification_code));
            binding.vSendCode.setEnabled(true);
            binding.vSendCode.setAlpha(1f);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            isCountDown = true;
            // Remaining time is shown in whole seconds by integer division, e.g. 59 400 ms left
            // gives "59" in the str_send_again text.
            binding.vSendCode.setText(String.format(getString(R.string.str_send_again), millisUntilFinished / 1000 + ""));
            binding.vSendCode.setEnabled(false);
            binding.vSendCode.setAlpha(0.4f);
        }
    }
}
