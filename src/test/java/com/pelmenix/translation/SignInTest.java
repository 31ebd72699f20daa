/*
 * Robolectric tests walk the app's sign-in screens against one StubServer shared by the whole
 * class, then check both the screens and the server's users, tokens, sessions and codes. Most
 * tests launch the app, pass GuideActivity and reach the login or password screen through
 * openLogin or openRegister. They fill binding fields, click, and wait with AppDriver.next for
 * each following activity and with tip for each toast. DingTalk answers reach DDShareActivity
 * through deliver, which builds the intent the DingTalk app would send. dingTalkSignIn chains the
 * login click, the wait for the model's state and a granted answer.
 */
package com.pelmenix.translation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.android.dingtalk.share.ddsharemodule.ShareConstant;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;
import com.android.dingtalk.share.ddsharemodule.message.SendAuth;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;
import com.pelmenix.translation.common.utils.SpUtil;
import com.pelmenix.translation.databinding.ActivityGuideBinding;
import com.pelmenix.translation.databinding.ActivityLoginBinding;
import com.pelmenix.translation.databinding.ActivityPasswordBinding;
import com.pelmenix.translation.ddshare.DDShareActivity;
import com.pelmenix.translation.homepage.HomepageActivity;
import com.pelmenix.translation.login.GuideActivity;
import com.pelmenix.translation.login.LoginActivity;
import com.pelmenix.translation.login.PasswordActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Sign-in: token, password, registration, forgotten password, DingTalk and phone binding. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * The backend under test; the tests read its tokens and sessions maps and call latestCode and
     * userByLogin to see what the app sent.
     */
    private static StubServer server;

    @BeforeClass
    public static void backend() {
        // One server serves every test in the class, and no two tests use the same phone number.
        server = AppDriver.server();
    }

    @After
    public void close() {
        AppDriver.closeAll();
    }

    @Test
    public void savedTokenSignsInAtStart() {
        StubServer.User user = AppDriver.user("13800000001", "secret1");
        AppDriver.signIn(user);
        // The token may be stored after signIn returns, so the test polls the "translation"
        // preferences until Key_Token is no longer empty.
        AppDriver.waitUntil(() -> !SpUtil.getString("translation", "Key_Token", "").isEmpty());
        String token = SpUtil.getString("translation", "Key_Token", "");
        assertEquals(user.id, server.tokens.get(token).userId);

        // The first session is kept so the relaunch can be shown to open a new session for the
        // same user instead of reusing this one.
        String session = MyApplication.getInstance().getSessionId();
        AppDriver.closeAll();
        AppDriver.launch(true);
        AppDriver.next(HomepageActivity.class);
        assertNotEquals(session, MyApplication.getInstance().getSessionId());
        assertEquals(user.id, server.sessions.get(MyApplication.getInstance().getSessionId()));
    }

    @Test
    public void refusedTokenIsDroppedAndTheGuideOpens() {
        // A token the server has no record of; at launch the app must clear it back to "" and send
        // the user to the guide with a tip.
        SpUtil.setString("translation", "Key_Token", "no-such-token");
        AppDriver.launch(true);
        AppDriver.next(GuideActivity.class);
        assertEquals("", SpUtil.getString("translation", "Key_Token", ""));
        tip("The sign-in token is not valid, please sign in again");
    }

    @Test
    public void passwordLogin() {
        StubServer.User user = AppDriver.user("13800000002", "secret2");
        // what the HTTP client logs, on either of OkHttp's platforms
        java.util.List<String> log = new java.util.ArrayList<>();
        java.util.logging.Handler handler = new java.util.logging.Handler() {
            @Override
            public void publish(java.util.logging.LogRecord record) {
                log.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        java.util.logging.Logger.getLogger(okhttp3.OkHttpClient.class.getName()).addHandler(handler);
        LoginActivity login = openLogin();
        ActivityLoginBinding form = AppDriver.binding(login);
        // The login button stays disabled until both the username and the password fields hold
        // text.
        assertFalse(form.vLogin.isEnabled());
        form.vUsername.setText(user.phone);
        assertFalse(form.vLogin.isEnabled());
        form.vPassword.setText("wrong1");
        assertTrue(form.vLogin.isEnabled());
        // A wrong password leaves LoginActivity open and only shows a tip.
        form.vLogin.performClick();
        tip("Wrong username or password");
        assertFalse(login.isFinishing());

        form.vPassword.setText(user.password);
        form.vLogin.performClick();
        AppDriver.next(HomepageActivity.class);
        assertEquals(user.id, server.sessions.get(MyApplication.getInstance().getSessionId()));
        assertTrue(login.isFinishing());

        // neither the session cookie nor the password reaches the log
        java.util.logging.Logger.getLogger(okhttp3.OkHttpClient.class.getName()).removeHandler(handler);
        org.robolectric.shadows.ShadowLog.getLogs().forEach(l -> log.add(l.msg));
        // Null messages are skipped; both the wrong and the right attempt are covered, since the
        // handler was attached before either click.
        assertFalse(log.stream().anyMatch(m -> m != null && (m.contains("AUTHSESSIONID") || m.contains(user.password))));
    }

    @Test
    public void register() {
        PasswordActivity screen = openRegister();
        ActivityPasswordBinding b = AppDriver.binding(screen);
        // PasswordActivity serves several flows; its title tells which one is open.
        assertEquals(screen.getString(R.string.str_register), b.vTitle.getText().toString());
        assertFalse(b.vSendCode.isEnabled());
        b.vPhone.setText("13912345678");
        assertTrue(b.vSendCode.isEnabled());
        b.vSendCode.performClick();
        // The button turns disabled once the code request is accepted and the countdown starts, so
        // this wait also ensures the server has issued a code.
        AppDriver.waitUntil(() -> !b.vSendCode.isEnabled());
        String code = server.latestCode("13912345678");
        assertNotNull(code);
        // The countdown reads 60 at once, 59 after one second, and after another 59 s (60 s in
        // all) the button is enabled again with its original label.
        assertEquals(String.format(screen.getString(R.string.str_send_again), "60"), b.vSendCode.getText().toString());
        AppDriver.idleFor(1000);
        assertEquals(String.format(screen.getString(R.string.str_send_again), "59"), b.vSendCode.getText().toString());
        AppDriver.idleFor(59000);
        assertTrue(b.vSendCode.isEnabled());
        assertEquals(screen.getString(R.string.str_send_verification_code), b.vSendCode.getText().toString());

        b.vCode.setText(code);
        b.vBtn.performClick();
        PasswordActivity set = AppDriver.next(PasswordActivity.class);
        ActivityPasswordBinding p = AppDriver.binding(set);
        assertEquals(set.getString(R.string.str_set_psw), p.vTitle.getText().toString());
        // Five characters keep the button disabled and six enable it.
        p.vPsw.setText("12345");
        assertFalse(p.vBtn.isEnabled());
        p.vPsw.setText("123456");
        assertTrue(p.vBtn.isEnabled());
        p.vBtn.performClick();
        AppDriver.next(HomepageActivity.class);
        // The account exists only after the password step, and it holds the password just set.
        StubServer.User user = server.userByLogin("13912345678");
        assertEquals("123456", user.password);
        assertEquals(user.id, server.sessions.get(MyApplication.getInstance().getSessionId()));

        // the new password then signs in
        String session = MyApplication.getInstance().getSessionId();
        // LoginActivity is opened directly from an intent, without passing the guide.
        ActivityLoginBinding form = AppDriver.binding(AppDriver.open(LoginActivity.class, new Intent(AppDriver.app(), LoginActivity.class)));
        form.vUsername.setText("13912345678");
        form.vPassword.setText("123456");
        form.vLogin.performClick();
        AppDriver.next(HomepageActivity.class);
        assertNotEquals(session, MyApplication.getInstance().getSessionId());
    }

    @Test
    public void forgottenPassword() {
        StubServer.User user = AppDriver.user("13800000003", "oldpass");
        LoginActivity login = openLogin();
        ActivityLoginBinding form = AppDriver.binding(login);
        // The forgot link opens the same PasswordActivity in its forgotten-password mode.
        form.vForget.performClick();
        PasswordActivity screen = AppDriver.next(PasswordActivity.class);
        ActivityPasswordBinding b = AppDriver.binding(screen);
        assertEquals(screen.getString(R.string.str_forget_password), b.vTitle.getText().toString());
        b.vPhone.setText(user.phone);
        b.vSendCode.performClick();
        AppDriver.waitUntil(() -> server.latestCode(user.phone) != null);
        b.vCode.setText(server.latestCode(user.phone));
        b.vBtn.performClick();
        PasswordActivity reset = AppDriver.next(PasswordActivity.class);
        ActivityPasswordBinding r = AppDriver.binding(reset);
        r.vPsw.setText("newpass");
        r.vBtn.performClick();
        // A successful reset goes back to LoginActivity rather than home, and shows the success
        // tip.
        LoginActivity again = AppDriver.next(LoginActivity.class);
        tip(reset.getString(R.string.str_reset_pwd_success));
        ActivityLoginBinding f = AppDriver.binding(again);
        f.vUsername.setText(user.phone);
        f.vPassword.setText("oldpass");
        f.vLogin.performClick();
        tip("Wrong username or password");
        f.vPassword.setText("newpass");
        f.vLogin.performClick();
        AppDriver.next(HomepageActivity.class);
    }

    @Test
    public void dingTalkSignInThenBindPhoneAndSetPassword() {
        // No user carries DingTalk id "dd-1", so the sign-in leads to the bind-phone screen.
        dingTalkSignIn("dd-1");
        PasswordActivity bind = AppDriver.next(PasswordActivity.class);
        ActivityPasswordBinding b = AppDriver.binding(bind);
        assertEquals(bind.getString(R.string.str_bind_phone), b.vTitle.getText().toString());
        b.vPhone.setText("13700000001");
        b.vSendCode.performClick();
        // The tip names the phone the code went to.
        tip("A verification code has been sent to 13700000001");
        b.vCode.setText(server.latestCode("13700000001"));
        b.vBtn.performClick();
        PasswordActivity set = AppDriver.next(PasswordActivity.class);
        ActivityPasswordBinding p = AppDriver.binding(set);
        assertEquals(set.getString(R.string.str_set_psw), p.vTitle.getText().toString());
        p.vPsw.setText("ddpass1");
        p.vBtn.performClick();
        AppDriver.next(HomepageActivity.class);
        StubServer.User user = server.userByLogin("13700000001");
        // After binding and setting a password, the account on the server carries the DingTalk id
        // and the new password.
        assertEquals("dd-1", user.dingTalkId);
        assertEquals("ddpass1", user.password);
    }

    @Test
    public void dingTalkUserWithAVerifiedPhoneGoesHome() {
        StubServer.User user = AppDriver.user("13700000002", "ddpass2");
        // Links an existing user to "dd-2" while its phone stays verified, so sign-in skips
        // binding.
        user.dingTalkId = "dd-2";
        dingTalkSignIn("dd-2");
        AppDriver.next(HomepageActivity.class);
        assertEquals(user.id, server.sessions.get(MyApplication.getInstance().getSessionId()));
    }

    @Test
    public void boundUserWhoHasAPasswordGoesHome() {
        StubServer.User user = AppDriver.user("13700000003", "ddpass3");
        user.dingTalkId = "dd-3";
        // With the phone unverified the bind screen still appears; after the code it goes straight
        // home without the set-password step, and the server marks the phone verified.
        user.verifiedPhone = false;
        dingTalkSignIn("dd-3");
        ActivityPasswordBinding b = AppDriver.binding(AppDriver.next(PasswordActivity.class));
        b.vPhone.setText(user.phone);
        b.vSendCode.performClick();
        AppDriver.waitUntil(() -> server.latestCode(user.phone) != null);
        b.vCode.setText(server.latestCode(user.phone));
        b.vBtn.performClick();
        AppDriver.next(HomepageActivity.class);
        assertTrue(user.verifiedPhone);
    }

    @Test
    public void aWrongCodeWhenBindingAPhoneShowsTheServersMessageAndStays() {
        dingTalkSignIn("dd-5");
        PasswordActivity bind = AppDriver.next(PasswordActivity.class);
        ActivityPasswordBinding b = AppDriver.binding(bind);
        submitAWrongCode(b, "13700000005");
        AppDriver.idleFor(1000);
        // One idle second passes with no activity started, showing the refusal keeps the screen.
        assertNull(shadowOf(AppDriver.app()).getNextStartedActivity());
        assertFalse(bind.isFinishing());
        // The refused code creates no account for the phone.
        assertNull(server.userByLogin("13700000005"));
    }

    @Test
    public void theCountdownHoldsSendCodeWhileTheCodeIsTyped() {
        ActivityPasswordBinding b = AppDriver.binding(openRegister());
        b.vPhone.setText("13912345679");
        b.vSendCode.performClick();
        AppDriver.waitUntil(() -> !b.vSendCode.isEnabled());
        // Typing a code does not end the countdown; only the full 60 s does.
        b.vCode.setText("1234");
        assertFalse(b.vSendCode.isEnabled());
        AppDriver.idleFor(60000);
        assertTrue(b.vSendCode.isEnabled());
    }

    @Test
    public void answersOtherThanAGrantedSignInShowTheirTips() {
        LoginActivity login = openLogin();
        SendAuth.Resp cancelled = new SendAuth.Resp();
        // A cancelled authorization shows its tip and DDShareActivity finishes.
        cancelled.mErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        DDShareActivity dd = deliver(cancelled);
        tip(login.getString(R.string.str_auth_cancel));
        assertTrue(dd.isFinishing());

        SendMessageToDD.Resp shared = new SendMessageToDD.Resp();
        // A share answer with ERR_OK shows the share tip and, checked one second later, starts no
        // activity.
        shared.mErrCode = BaseResp.ErrCode.ERR_OK;
        deliver(shared);
        tip(login.getString(R.string.str_share_success));
        AppDriver.idleFor(1000);
        assertNull(shadowOf(AppDriver.app()).getNextStartedActivity());
    }

    @Test
    public void refusedCodeRequestsAndCodesLeaveTheScreen() {
        // The number is already registered, so the register screen's code request is refused.
        AppDriver.user("13800000020", "secret20");
        PasswordActivity screen = openRegister();
        ActivityPasswordBinding b = AppDriver.binding(screen);
        b.vPhone.setText("13800000020");
        b.vSendCode.performClick();
        tip("This phone number is already registered");
        // After a refusal no countdown runs: the button stays enabled with its original label.
        assertTrue(b.vSendCode.isEnabled());
        assertEquals(screen.getString(R.string.str_send_verification_code), b.vSendCode.getText().toString());

        // A wrong code for a fresh number then starts no activity and creates no account.
        submitAWrongCode(b, "13800000021");
        assertNull(shadowOf(AppDriver.app()).getNextStartedActivity());
        assertNull(server.userByLogin("13800000021"));
    }

    /** Has a code sent to this phone, submits one that differs from it and waits for the refusal. */
    private static void submitAWrongCode(ActivityPasswordBinding b, String phone) {
        b.vPhone.setText(phone);
        b.vSendCode.performClick();
        AppDriver.waitUntil(() -> server.latestCode(phone) != null);
        String code = server.latestCode(phone);
        // Keeps the first five characters and replaces the sixth digit by the next one modulo 10,
        // so "123459" becomes "123450"; the result always differs from the code, which needs at
        // least six characters with a digit in sixth place.
        b.vCode.setText(code.substring(0, 5) + (char) ('0' + (code.charAt(5) - '0' + 1) % 10));
        b.vBtn.performClick();
        tip("The verification code is wrong or has expired");
    }

    /** Signs in with DingTalk as the user who answers with this code. */
    private static void dingTalkSignIn(String code) {
        LoginActivity login = openLogin();
        ActivityLoginBinding form = AppDriver.binding(login);
        // The click makes the login model fill mState, and here it also shows the
        // str_dingtalk_too_low tip.
        form.vDingding.performClick();
        AppDriver.waitUntil(() -> !form.getModel().mState.isEmpty());
        tip(login.getString(R.string.str_dingtalk_too_low));
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.mErrCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        // The answer carries back the state the model holds, as an answer to this request would.
        resp.state = form.getModel().mState;
        deliver(resp);
        tip(login.getString(R.string.str_auth_succeeded));
    }

    /** Delivers an answer to DDShareActivity as the DingTalk app does. */
    private static DDShareActivity deliver(BaseResp resp) {
        Bundle extras = new Bundle();
        // toBundle writes the answer's fields into the extras the DingTalk SDK reads.
        resp.toBundle(extras);
        // The package name and SDK version extras make the intent look as if it came from the
        // DingTalk app.
        Intent intent = new Intent(AppDriver.app(), DDShareActivity.class).putExtras(extras)
                .putExtra(ShareConstant.EXTRA_MESSAGE_APP_PACKAGE_NAME, ShareConstant.DD_APP_PACKAGE)
                .putExtra(ShareConstant.EXTRA_MESSAGE_SDK_VERSION, 20160101);
        return AppDriver.open(DDShareActivity.class, intent);
    }

    private static PasswordActivity openRegister() {
        // From the launched app through the guide's register button.
        AppDriver.launch(true);
        GuideActivity guide = AppDriver.next(GuideActivity.class);
        ((ActivityGuideBinding) AppDriver.binding(guide)).vRegister.performClick();
        return AppDriver.next(PasswordActivity.class);
    }

    private static LoginActivity openLogin() {
        // From the launched app through the guide's login button.
        AppDriver.launch(true);
        GuideActivity guide = AppDriver.next(GuideActivity.class);
        ((ActivityGuideBinding) AppDriver.binding(guide)).vLogin.performClick();
        return AppDriver.next(LoginActivity.class);
    }

    /** Waits for a tip with this text. */
    private static void tip(String text) {
        // showedToast matches any toast with exactly this text shown so far in the test, including
        // earlier ones, not only the latest.
        AppDriver.waitUntil(() -> ShadowToast.showedToast(text));
    }
}
