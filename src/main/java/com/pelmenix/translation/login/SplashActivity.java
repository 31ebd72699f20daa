/*
 * Start-up screen: it stores the WebView default user agent, closes itself if the app is already
 * running and was relaunched from the launcher, and requests storage, camera and audio
 * permissions. After all permissions are granted it waits one second and opens GuideActivity,
 * either at once when no token is saved or from a callback after LoginUtil logs in with the saved
 * token.
 */
package com.pelmenix.translation.login;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelmenix.translation.MyApplication;
import com.pelmenix.translation.R;
import com.pelmenix.translation.base.BaseActivity;
import com.pelmenix.translation.common.utils.SpUtil;
import com.pelmenix.translation.common.utils.Utils;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class SplashActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    private static final int NEED_PERMISSION = 1;
    /**
     * All four permissions must be granted before the delayed start runs.
     */
    private String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // A throwaway WebView is created only to read the default user-agent string into the
        // application object.
        MyApplication.getInstance().userAgent = new WebView(MyApplication.getInstance().getApplicationContext()).getSettings().getUserAgentString();
        // A non-root instance launched by the launcher's main intent means a task already exists,
        // so this copy finishes instead of restarting the flow.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            final String intentAction = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        if (EasyPermissions.hasPermissions(this, PERMISSIONS)) {
            startHandler();
        } else {
            EasyPermissions.requestPermissions(this, getResources().getString(R.string.str_need_permission), NEED_PERMISSION, PERMISSIONS);
        }
    }

    private void startHandler() {
        // Waits 1 000 ms on the main thread before deciding where to go, unless the screen was
        // closed meanwhile.
        new Handler().postDelayed(() -> {
            if (isFinishing()) {
                return;
            }
            if (Utils.StringIsEmpty(SpUtil.getString("translation", "Key_Token", ""))) {
                goGuideActivity();
                closeActivity();
            } else {
                // The guide screen is opened and the splash finished from the callback LoginUtil
                // is given, not right after the call.
                LoginUtil.apiLoginByToken(this, () -> {
                    goGuideActivity();
                    closeActivity();
                });
            }
        }, 1000);
    }

    private void goGuideActivity() {
        Intent intent = new Intent(this, GuideActivity.class);
        startActivity(intent);
    }

    private void closeActivity() {
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the result on lets EasyPermissions call onPermissionsGranted or
        // onPermissionsDenied below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Continues only if every requested permission was granted in this result; any denial is
        // handled by onPermissionsDenied.
        if (perms.size() == PERMISSIONS.length) {
            startHandler();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        Utils.showTips(getString(R.string.str_no_permission));
        finish();
    }
}
