/*
 * Receives connectivity broadcasts and turns them into app events, dropping repeats that arrive
 * inside a short window. The time of the last handled connect and the last handled disconnect are
 * kept in default shared preferences. A handled disconnect shows a tip and posts an error event. A
 * handled connect posts a connect event and resends pending end-transcription requests cached
 * under "RECORD_FILE". Each cached entry is dropped once its request succeeds or fails with code
 * 500. Static helpers query the active network directly and need no broadcast.
 */
package com.pelmenix.translation.common.network;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.net.ConnectivityManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pelmenix.translation.MyApplication;
import com.pelmenix.translation.R;
import com.pelmenix.translation.common.utils.ACache;
import com.pelmenix.translation.common.utils.CCIEvent;
import com.pelmenix.translation.common.utils.Utils;
import com.pelmenix.translation.datas.req.EndTranscriberReq;
import com.pelmenix.translation.http.HttpFactory;
import com.pelmenix.translation.http.HttpUtil;
import com.pelmenix.translation.http.ObjectSubscriber;
import com.pelmenix.translation.http.TransformUtil;
import com.pelmenix.translation.httpservices.TranscriberService;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkManager extends BroadcastReceiver {

    /**
     * These are the class's own status codes, returned by getConnectivityStatus, and are separate
     * from the ConnectivityManager type constants they are mapped from.
     */
    public static int TYPE_WIFI = 1;
    public static int TYPE_MOBILE = 2;
    public static int TYPE_LAN = 3;
    public static int TYPE_NOT_CONNECTED = 0;
    public static int TYPE_OTHER = 9;

    private LocalBroadcastManager mLocalBroadcastManager = null;
    private static final String TAG = "NETEORKMANAGER";
    private Context mContext;
   private Dialog loadingDialog;

    /**
     * Preference keys for the last time a connect or a disconnect was acted on; they are kept
     * apart so that a disconnect right after a connect is not swallowed by the connect's window.
     */
    private static final String LASTTIMECONNECT = "LASTTIMECONNECTED";
    private static final String LASTTIMEBROKEN = "LASTTIMEDISCONNECTED";
    /**
     * Minimum gaps in milliseconds between handled connect events (2000) and between handled
     * disconnect events (1000).
     */
    private static final Long CONNTIME = 2000L;
    private static final Long BROKENTIME = 1000L;
    SharedPreferences sharedPreferences;


    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Returns false when there is no active network, when the active one is not connected, or
        // when it is not Wi-Fi.
        return (activeNetworkInfo != null)
                && (activeNetworkInfo.isConnected())
                && (ConnectivityManager.TYPE_WIFI == activeNetworkInfo.getType());
    }

    public static boolean isGprsConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return (activeNetworkInfo != null)
                && (activeNetworkInfo.isConnected())
                && (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE);
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return (activeNetworkInfo != null) && activeNetworkInfo.isConnected();
    }

    public static boolean isActiveNetworkMetered(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return ConnectivityManagerCompat.isActiveNetworkMetered(connectivityManager);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // mContext is kept so that onDisconnected can read its string resource; calling
        // onDisconnected before any broadcast has arrived would find it null.
        mContext = context;
        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // Ignore repeated broadcasts that arrive within a short interval
        if (activeNetInfo != null && activeNetInfo.isConnected()) {
            long lastTime = sharedPreferences.getLong(LASTTIMECONNECT, 0L);
            long timestamp = System.currentTimeMillis();
            // Example: a connect handled at 10000 ms stores that time; another at 11500 ms gives a
            // gap of 1500, below 2000, and is dropped; one at 12000 ms passes. With the default of
            // 0, the first broadcast always passes.
            if (timestamp - lastTime >= CONNTIME) {
                // commit writes synchronously, so the next broadcast reads the new timestamp, and
                // because it lives in preferences the window holds across receiver instances.
                sharedPreferences.edit().putLong(LASTTIMECONNECT, System.currentTimeMillis()).commit();
                onConnected();
            }
        } else {
            long lastTime = sharedPreferences.getLong(LASTTIMEBROKEN, 0L);
            long timestamp = System.currentTimeMillis();
            if (timestamp - lastTime >= BROKENTIME) {
                sharedPreferences.edit().putLong(LASTTIMEBROKEN, System.currentTimeMillis()).commit();
                onDisconnected();
            }
        }
    }

    public void onDisconnected() {
        Utils.showTips(mContext.getResources().getString(R.string.str_network_error));
        // The event goes to the default EventBus, so any subscriber there can react to the loss.
        postNetworkErrorEvent();
        Log.i("CCI NetworkManager", "网络断开了");
    }

    private void postNetworkErrorEvent() {
        CCIEvent event = new CCIEvent();
        event.setmEventType(CCIEvent.EventType.NETWORK_ERROR);
        EventBus.getDefault().post(event);
    }

    public void onConnected() {
        postNetworkConnectEvent();
        // The connect event is posted before pending requests are resent.
        endTranscriber();
        Log.i("CCI NetworkManager", "网络连上了");
    }

    private void endTranscriber() {
        ACache aCache = ACache.get(MyApplication.getInstance());
        JSONArray files;
        JSONArray ja;
        // A missing cache entry is treated as an empty list, so nothing is sent.
        if (aCache.getAsJSONArray("RECORD_FILE") == null) {
            ja = new JSONArray();
        } else {
            ja = aCache.getAsJSONArray("RECORD_FILE");
        }
        Log.d(TAG, "endTranscriber ja" + ja.length());

        if (ja != null && ja.length() > 0) {
            for (int i = 0; i < ja.length(); i++) {
                try {
                    JSONObject jo = ja.getJSONObject(i);
                    // Only entries whose userId equals the current user info's id, ignoring case,
                    // are sent; entries for other ids stay cached untouched.
                    if (jo.getString("userId") != null) {
                        if (MyApplication.getInstance().getUserInfo().id != null) {
                            if (jo.getString("userId").equalsIgnoreCase(MyApplication.getInstance().getUserInfo().id)) {
                                files = jo.getJSONArray("recordFile");
                                String transcriptionId = jo.getString("transcriptionId");
                                EndTranscriberReq request = new EndTranscriberReq();
                                request.files = files;
                                // getJSONArray, getString and getInt throw JSONException when a
                                // key is missing or has the wrong type; the catch below skips just
                                // that entry, which stays cached for the next connect.
                                request.durationSeconds = jo.getInt("durationSeconds");
                                Log.i("files ja", files.toString());
                                // Every callback holds this same array object, so each one removes
                                // its own entry from it and then writes the whole array back to
                                // the cache.
                                final JSONArray finalJa = ja;
                                final JSONObject entry = jo;
                                HttpFactory.getInstance().createService(TranscriberService.class, HttpUtil.getBaseUrl())
                                        .endTranscriber(transcriptionId, request.getRequestBody_Json())
                                        .compose(TransformUtil.defaultSchedulers(null))
                                        .subscribe(new ObjectSubscriber<Object>() {
                                            @Override
                                            public void doSuccess(Object o) {
                                                Log.d(TAG, "doSuccess:" + o.toString());
                                                remove(finalJa, entry);
                                                aCache.put("RECORD_FILE", finalJa);
                                            }

                                            @Override
                                            public void doError(int code, String msg) {
                                                Log.d(TAG, "doError:" + msg);
                                                // A 500 response also drops the entry so it is not
                                                // resent; any other error code leaves it cached to
                                                // be retried on the next handled connect.
                                                if (code == 500) {
                                                    remove(finalJa, entry);
                                                    aCache.put("RECORD_FILE", finalJa);
                                                }
                                                super.doError(code, msg);
                                            }
                                        });

                            }
                        }
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Drops this entry from the cached list; an earlier removal may have moved it from the index
     * it was read at.
     */
    public static void remove(JSONArray ja, JSONObject entry) {
        for (int i = 0; i < ja.length(); i++) {
            // Entries are compared by reference with ==, so only the very object read from this
            // array matches and an equal copy would not; when nothing matches, the array is left
            // unchanged.
            if (ja.opt(i) == entry) {
                ja.remove(i);
                return;
            }
        }
    }

    private void postNetworkConnectEvent() {
        CCIEvent event = new CCIEvent();
        event.setmEventType(CCIEvent.EventType.NETWORK_CONNECT);
        EventBus.getDefault().post(event);
    }

    public static int getConnectivityStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null) {
            // Wi-Fi, Ethernet and mobile are returned by type alone, without checking isConnected,
            // so an active mobile network that reports not connected still yields TYPE_MOBILE;
            // only other types are checked, giving TYPE_OTHER when connected and
            // TYPE_NOT_CONNECTED when not.
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                return TYPE_WIFI;
            } else if (activeNetwork.getType() == ConnectivityManager.TYPE_ETHERNET) {
                return TYPE_LAN;
            } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                return TYPE_MOBILE;
            } else if (activeNetwork.isConnected()) {
                return TYPE_OTHER;
            }
            return TYPE_NOT_CONNECTED;
        } else {
            return TYPE_NOT_CONNECTED;
        }
    }
}
