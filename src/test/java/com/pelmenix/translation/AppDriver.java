package com.pelmenix.translation;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelmenix.translation.databinding.ActivityGuideBinding;
import com.pelmenix.translation.databinding.ActivityLoginBinding;
import com.pelmenix.translation.homepage.HomepageActivity;
import com.pelmenix.translation.login.GuideActivity;
import com.pelmenix.translation.login.LoginActivity;
import com.pelmenix.translation.login.SplashActivity;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Drives the app under Robolectric as a user would: starts it from the launcher, follows the
 * screens it opens and waits for the answers that RxJava's io threads bring back.
 */
public final class AppDriver {

    public static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    private static StubServer server;
    private static final List<ActivityController<? extends Activity>> CONTROLLERS = new ArrayList<>();

    private AppDriver() {
    }

    /**
     * Starts the stand-in backend once and points the app at it; call it before the application
     * is created (from @BeforeClass), since MyApplication reads the setting in onCreate.
     */
    public static StubServer server() {
        if (server == null) {
            server = new StubServer();
            try {
                System.setProperty("translation.server", server.start());
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        }
        return server;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Opens the splash screen as the launcher does. */
    public static SplashActivity launch(boolean grantPermissions) {
        if (grantPermissions) {
            shadowOf(app()).grantPermissions(PERMISSIONS);
        }
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app(), SplashActivity.class);
        return open(SplashActivity.class, intent);
    }

    /** A user on the server with a verified phone and a password. */
    public static StubServer.User user(String phone, String password) {
        StubServer.User user = new StubServer.User(phone);
        user.phone = phone;
        user.password = password;
        user.fullname = "User " + phone;
        user.verifiedPhone = true;
        server().users.put(user.id, user);
        return user;
    }

    /** Starts the app and signs the user in with the password, as a user would: guide, login, home. */
    public static HomepageActivity signIn(StubServer.User user) {
        launch(true);
        GuideActivity guide = next(GuideActivity.class);
        ((ActivityGuideBinding) binding(guide)).vLogin.performClick();
        LoginActivity login = next(LoginActivity.class);
        ActivityLoginBinding form = binding(login);
        form.vUsername.setText(user.username);
        form.vPassword.setText(user.password);
        form.vLogin.performClick();
        return next(HomepageActivity.class);
    }

    /** Runs the main looper, with its clock, until the condition holds (at most 20 s). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(getMainLooper()).idle();
    }

    /** Fails if a thread is still running a tip: tips show on the main thread and leave none behind. */
    public static void assertNoTipThread() {
        for (java.util.Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getClassName().startsWith(com.pelmenix.translation.common.utils.Utils.class.getName())) {
                    throw new AssertionError(thread.getKey().getName() + " runs " + frame);
                }
            }
        }
    }

    /** Lets the clock run on for a while. */
    public static void idleFor(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits for the next screen the app starts and the Intent it was started with. */
    public static Intent nextIntent() {
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Waits for the next screen the app starts, checks which it is and opens it as Android would. */
    public static <T extends Activity> T next(Class<T> type) {
        Intent intent = nextIntent();
        assertEquals(intent.toString(), type.getName(), intent.getComponent() == null ? null : intent.getComponent().getClassName());
        return open(type, intent);
    }

    /** Opens a screen with the given Intent as Android would. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        CONTROLLERS.add(controller);
        return controller.setup().get();
    }

    /**
     * Closes every screen opened here and unregisters the application from EventBus, whose default
     * instance outlives a test (call it from @After).
     */
    public static void closeAll() {
        for (ActivityController<? extends Activity> controller : CONTROLLERS) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // finished by the app itself
            }
        }
        CONTROLLERS.clear();
        EventBus.getDefault().unregister(app());
    }

    /** The newest instance of a screen opened here, e.g. after it recreated itself. */
    public static <T extends Activity> T current(Class<T> type) {
        for (int i = CONTROLLERS.size() - 1; i >= 0; i--) {
            if (type.isInstance(CONTROLLERS.get(i).get())) {
                return type.cast(CONTROLLERS.get(i).get());
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The data binding of a screen's content. */
    public static <T extends ViewDataBinding> T binding(Activity activity) {
        return DataBindingUtil.getBinding(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
    }

    /** The texts that a screen shows. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts that a view shows. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Sends the app to the background as the Home key would: every screen opened here stops,
     * finished ones too (Android would have stopped them).
     */
    public static void background() {
        for (ActivityController<? extends Activity> controller : CONTROLLERS) {
            controller.pause().stop();
        }
    }

    /** Brings a screen back to the foreground after background(). */
    public static void foreground(Activity activity) {
        for (ActivityController<? extends Activity> controller : CONTROLLERS) {
            if (controller.get() == activity) {
                controller.start().resume();
            }
        }
    }

    /**
     * Runs the left drawer's slide until it is open (or closed): nothing draws here, so each
     * frame's computeScroll, which drawing would call, is called while the clock runs.
     */
    public static void slideDrawer(androidx.drawerlayout.widget.DrawerLayout drawer, boolean open) {
        waitUntil(() -> {
            drawer.computeScroll();
            return open ? drawer.isDrawerOpen(android.view.Gravity.LEFT) : !drawer.isDrawerVisible(android.view.Gravity.LEFT);
        });
    }
}
