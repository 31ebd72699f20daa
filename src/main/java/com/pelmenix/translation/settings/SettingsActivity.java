/*
 * Shows the settings screen for automatic audio upload and a Wi-Fi-only option, with values kept
 * separately for each signed-in user. onCreate loads the stored settings before it builds the
 * views, so the toggles start from the saved values. The preference holds one JSON object keyed by
 * user id, and each value is JSON text holding the two flags. Each toggle change updates the
 * activity field and the app-wide flag, rewrites the whole map, and posts an UPLOAD_AUDIO event.
 */
package com.pelmenix.translation.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.pelmenix.translation.MyApplication;
import com.pelmenix.translation.R;
import com.pelmenix.translation.base.BaseActivity;
import com.pelmenix.translation.common.ui.ToggleButton;
import com.pelmenix.translation.common.utils.CCIEvent;
import com.pelmenix.translation.common.utils.GsonUtil;
import com.pelmenix.translation.common.utils.SpUtil;
import com.pelmenix.translation.common.utils.Utils;
import com.pelmenix.translation.databinding.ActivitySettingsBinding;
import com.pelmenix.translation.login.LoginUtil;
import com.elvishew.xlog.XLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingsActivity extends BaseActivity {
    private static String TAG = "SettingsActivity";

    /**
     * These are the keys of the two flags inside each user's JSON entry.
     */
    public static String auto_synced = "auto_synced";
    public static String auto_synced_in_wifi = "auto_synced_in_wifi";

    private ActivitySettingsBinding binding;
    private SettingsModel model;
    private MyApplication app;
    private boolean isAutoSynced = false;
    private boolean isAutoSyncedInWifi = false;

    /**
     * Holds every user's stored entry, not just the current user's, so a save keeps the settings
     * of other users.
     */
    private Map<String, String> hashMap = new HashMap<>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = MyApplication.getInstance();
        getSpData();
        initViews();
    }

    private void getSpData() {
        try {
            // An empty stored value means nothing was ever saved, so both flags start off.
            String settingValue = SpUtil.getString("SYNCED_SETTING_PREFERENCES", "Key_Settings", "");
            if (Utils.StringIsEmpty(settingValue)){
                isAutoSynced = false;
                isAutoSyncedInWifi = false;
            } else{
                // Example: the stored value
                // {"42":"{\"auto_synced\":true,\"auto_synced_in_wifi\":false}"} gives a map from
                // "42" to the inner JSON text, which is parsed again below for the matching user.
                hashMap = toMap(new JSONObject(settingValue));
                // Every stored user id is compared with the current one ignoring case; only on a
                // match are the flags read and copied into the application.
                for (String key : hashMap.keySet()) {
                    //只读取当前登录用户的设置
                    if (app.getUserInfo().id.equalsIgnoreCase(key)){
                        JSONObject jsonObj = new JSONObject(hashMap.get(key));
                        isAutoSynced = jsonObj.getBoolean(auto_synced);
                        isAutoSyncedInWifi = jsonObj.getBoolean(auto_synced_in_wifi);
                        //全局统一配置
                        app.isAutoUpload = jsonObj.getBoolean(auto_synced);
                        app.isWifiUpload = jsonObj.getBoolean(auto_synced_in_wifi);
                        XLog.tag(TAG).d(jsonObj);
                    }

                }
            }
        } catch (JSONException e) {
            // A malformed value or a missing flag ends reading here with a printed stack trace;
            // any field not yet assigned keeps its earlier value.
            e.printStackTrace();
        }
    }

    private void initViews() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_settings);
        model = new SettingsModel();
        binding.setModel(model);

        binding.vTitle.vTitleTv.setText(getResources().getString(R.string.str_settings));

        binding.vTitle.vBackIv.setOnClickListener(view -> {
            finish();
        });

        // The Wi-Fi row is shown only while automatic sync is on, the same rule the toggle
        // listener below applies.
        if (isAutoSynced){
            binding.vAutoToggle.setToggleOn();
            binding.vWifi.setVisibility(View.VISIBLE);
        } else{
            binding.vAutoToggle.setToggleOff();
            binding.vWifi.setVisibility(View.GONE);
        }

        if (isAutoSyncedInWifi){
            binding.vWifiToggle.setToggleOn();
        } else{
            binding.vWifiToggle.setToggleOff();
        }

        binding.vAutoToggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
               // The field must be set before saving, because saveSettingToCache reads both
               // fields, not the toggle views.
               isAutoSynced = on;
               app.isAutoUpload = on;
                //自动同步状态
               binding.vWifi.setVisibility(on? View.VISIBLE: View.GONE);
                //保存设置
                saveSettingToCache();
                //通知
                EventBus.getDefault().post(new CCIEvent(CCIEvent.EventType.UPLOAD_AUDIO));
            }
        });

        binding.vWifiToggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
               isAutoSyncedInWifi = on;
               app.isWifiUpload = on;
                //保存设置
                saveSettingToCache();
                //通知
                EventBus.getDefault().post(new CCIEvent(CCIEvent.EventType.UPLOAD_AUDIO));
            }
        });
    }

    //保存设置
    private void saveSettingToCache() {
        // Builds the current user's entry from the two fields, replaces that user's key in the
        // map, and writes the whole map back under the same preference name and key that getSpData
        // reads.
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put(auto_synced,isAutoSynced);
            jsonObj.put(auto_synced_in_wifi,isAutoSyncedInWifi);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        hashMap.put(app.getUserInfo().id, jsonObj.toString());
        hashMap.put(app.getUserInfo().id, jsonObj.toString());
        XLog.tag(TAG).d(GsonUtil.GsonString(hashMap));
        SpUtil.setString("SYNCED_SETTING_PREFERENCES", "Key_Settings", GsonUtil.GsonString(hashMap));
    }

    /**
     * Copies each top-level key with its value read through getString, so a value stored as JSON
     * text is left for the caller to parse again.
     */
    public static Map<String, String> toMap(JSONObject object) throws JSONException {
        Map<String, String> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, object.getString(key));
        }
        return map;
    }

    public class SettingsModel {
        /**
         * Logging out is handed to LoginUtil.apiLogout with this activity.
         */
        public void exitClick() {
            LoginUtil.apiLogout(SettingsActivity.this);
        }
        public void aboutClick() {
            toAboutAct();
        }
        private void toAboutAct() {
            startActivity(new Intent(SettingsActivity.this, AboutActivity.class));
        }


    }
}
