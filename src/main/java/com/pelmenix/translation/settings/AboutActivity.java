/*
 * Shows the about screen with a title, a back arrow that closes it, and the app version text. Its
 * inner model is bound to the layout through data binding. The model's handler opens the in-app
 * web browser with a title and URL chosen by item number.
 */
package com.pelmenix.translation.settings;

import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.pelmenix.translation.R;
import com.pelmenix.translation.base.BaseActivity;
import com.pelmenix.translation.common.utils.Utils;
import com.pelmenix.translation.databinding.ActivityAboutBinding;
import com.pelmenix.translation.webbrowser.WebBrowserActivity;

public class AboutActivity extends BaseActivity {
    private static String TAG = "AboutActivity";

    private ActivityAboutBinding binding;
    private AboutModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
    }

    private void initViews() {
        // This call both inflates the layout and returns the binding, so it must run before any of
        // the binding's views are used below.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_about);
        model = new AboutModel();
        binding.setModel(model);

        binding.vTitle.vTitleTv.setText(getResources().getString(R.string.str_about_rapid_record));

        binding.vTitle.vBackIv.setOnClickListener(view -> {
            finish();
        });

        binding.vVersion.setText(Utils.getVersion(this));
    }

    public class AboutModel {
        public void toWebBrowserAct(int item) {
            String title = "";
            String url = "";
            // Item 1 opens the user service terms and item 2 the login privacy page; any other
            // value starts the browser with an empty title and URL.
            switch (item) {
                case 1:
                    title = getResources().getString(R.string.str_user_service);
                    url = getResources().getString(R.string.url_service);
                    break;
                case 2:
                    title = getResources().getString(R.string.str_login_policy);
                    url = getResources().getString(R.string.url_private);
                    break;
            }

            Intent intent = new Intent(AboutActivity.this, WebBrowserActivity.class);
            intent.putExtra(WebBrowserActivity.KEY_TITLE, title);
            intent.putExtra(WebBrowserActivity.KEY_URL, url);

            startActivity(intent);
        }

    }
}
