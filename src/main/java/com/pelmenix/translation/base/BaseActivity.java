package com.pelmenix.translation.base;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.hjq.language.LanguagesManager;
import com.pelmenix.translation.common.utils.CCIEvent;
import com.pelmenix.translation.common.views.MyProgressDialog;
import com.pelmenix.translation.http.IHttpDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Base of every screen: applies the chosen language, receives EventBus events through onEvent
 * (subclasses override it) and shows a progress dialog while a request handed this screen runs.
 */
public class BaseActivity extends AppCompatActivity implements IHttpDialog {

    private MyProgressDialog progressDialog;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguagesManager.attach(newBase));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // GuideActivity calls onCreate again to re-lay itself out in another language.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        closeDialog();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(CCIEvent event) {
    }

    @Override
    public void showDialog() {
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new MyProgressDialog(this);
        }
        progressDialog.show();
    }

    @Override
    public void closeDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
