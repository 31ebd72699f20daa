package com.pelmenix.translation.webbrowser;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pelmenix.translation.R;
import com.pelmenix.translation.base.BaseActivity;

/**
 * Shows the page of KEY_URL in a WebView under the title of KEY_TITLE; without a title the page's
 * own title is shown.
 */
public class WebBrowserActivity extends BaseActivity {
    public static final String KEY_URL = "KEY_URL";
    public static final String KEY_TITLE = "KEY_TITLE";

    private WebView mWebView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_browser);

        TextView titleTv = findViewById(R.id.v_title_tv);
        findViewById(R.id.v_back_iv).setOnClickListener(view -> finish());

        String title = getIntent().getStringExtra(KEY_TITLE);
        titleTv.setText(title);

        mWebView = findViewById(R.id.v_webview);
        // Links and redirects stay in this view instead of opening another browser.
        mWebView.setWebViewClient(new WebViewClient());
        if (TextUtils.isEmpty(title)) {
            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String pageTitle) {
                    titleTv.setText(pageTitle);
                }
            });
        }
        mWebView.loadUrl(getIntent().getStringExtra(KEY_URL));
    }

    @Override
    protected void onDestroy() {
        mWebView.destroy();
        super.onDestroy();
    }
}
