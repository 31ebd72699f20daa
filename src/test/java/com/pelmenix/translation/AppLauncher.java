package com.pelmenix.translation;

import android.app.Activity;
import android.app.Dialog;

import com.pelmenix.translation.login.GuideActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app under Robolectric as the launcher would (permissions granted) and prints each
 * screen it reaches: `mvn -B test -Dtest=AppLauncher -Dtest.quiet=false` (README). A new user has no saved token, so
 * the splash screen leads to the guide.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @BeforeClass
    public static void backend() {
        if (System.getProperty("translation.server") == null) {
            AppDriver.server();
        }
    }

    @Test
    public void start() {
        print(AppDriver.launch(true));
        print(AppDriver.next(GuideActivity.class));
    }

    private static void print(Activity screen) {
        System.out.println("[screen] " + screen.getClass().getSimpleName() + ": "
                + String.join(" | ", AppDriver.texts(screen.getWindow().getDecorView())));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("[dialog] " + String.join(" | ", AppDriver.texts(dialog.getWindow().getDecorView())));
        }
    }
}
