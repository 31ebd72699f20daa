/*
 * Shows the signed-in user's transcription list, polls it, and runs the side drawer with profile
 * and quota details. onCreate builds the views and loads page 1, then fires background requests:
 * session keep-alive, user info, token, icon and translation token, plus closing unfinished
 * recordings cached on the device. While the screen is resumed, a Handler reloads page 1 every ten
 * seconds. Pull-to-refresh and load-more page through the same list, which is merged into one
 * ArrayList shared with the adapter. The inner HomePageModel is bound to the layouts and holds
 * click handlers, rename and delete popups, and the auto-upload setting, stored per user id as
 * JSON in shared preferences.
 */
package com.pelmenix.translation.homepage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.drawerlayout.widget.DrawerLayout;

import com.pelmenix.translation.MyApplication;
import com.pelmenix.translation.R;
import com.pelmenix.translation.Zxing.CaptureActivity;
import com.pelmenix.translation.Zxing.ZXingConstants;
import com.pelmenix.translation.base.BaseActivity;
import com.pelmenix.translation.codescan.ScanResultActivity;
import com.pelmenix.translation.common.network.NetworkManager;
import com.pelmenix.translation.common.utils.ACache;
import com.pelmenix.translation.common.utils.ALiBean;
import com.pelmenix.translation.common.utils.CCIEvent;
import com.pelmenix.translation.common.utils.DrawableUtils;
import com.pelmenix.translation.common.utils.GsonUtil;
import com.pelmenix.translation.common.utils.PermissionUtils;
import com.pelmenix.translation.common.utils.SpUtil;
import com.pelmenix.translation.common.utils.TwoBtnDialog;
import com.pelmenix.translation.common.utils.Utils;
import com.pelmenix.translation.databinding.ActivityHomepageBinding;
import com.pelmenix.translation.databinding.PopupSyncedSettingsBinding;
import com.pelmenix.translation.datas.RecorderInfo;
import com.pelmenix.translation.datas.TranscriptionEquity;
import com.pelmenix.translation.datas.req.CreateTranscriberReq;
import com.pelmenix.translation.datas.req.EndTranscriberReq;
import com.pelmenix.translation.datas.req.UserInfoReq;
import com.pelmenix.translation.datas.ret.RecorderRet;
import com.pelmenix.translation.exchange.ExchangeActivity;
import com.pelmenix.translation.homepage.adapter.TranscriptionsAdapter;
import com.pelmenix.translation.http.HttpFactory;
import com.pelmenix.translation.http.HttpUtil;
import com.pelmenix.translation.http.ObjectSubscriber;
import com.pelmenix.translation.http.TransformUtil;
import com.pelmenix.translation.httpservices.RecorderService;
import com.pelmenix.translation.httpservices.TranscriberService;
import com.pelmenix.translation.httpservices.UserService;
import com.pelmenix.translation.login.LoginUtil;
import com.pelmenix.translation.order.OrderListActivity;
import com.pelmenix.translation.record.AudioFileUtils;
import com.pelmenix.translation.settings.SettingsActivity;
import com.chy.srlibrary.SwipeMenu;
import com.chy.srlibrary.SwipeMenuItem;
import com.chy.srlibrary.interfaceutil.SwipeMenuCreatorInterfaceUtil;
import com.elvishew.xlog.XLog;
import com.scwang.smartrefresh.layout.api.OnRefreshLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Response;

public class HomepageActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks,
        OnRefreshLoadmoreListener {
    /**
     * Request code shared by the scanner and the shorthand screen; onActivityResult tells their
     * results apart by resultCode.
     */
    public static int HomepageActivity_requestcode = 10000;
    private MyApplication app;
    /**
     * Request code passed to EasyPermissions when storage and audio permissions are missing; the
     * grant callback does not check it.
     */
    private static final int NEED_PERMISSION = 1;
    private static String TAG = "HomepageActivity";
    /**
     * Static reference assigned in onCreate and used by listeners and the model as a Context and
     * permission host.
     */
    private static HomepageActivity activity;
    private ActivityHomepageBinding binding;
    private HomePageModel mModel;
    /**
     * The same list instance is handed to TranscriptionsAdapter, so every change here must be
     * followed by refreshListView for the list to redraw.
     */
    private ArrayList<RecorderInfo> datas = new ArrayList<>();
    private TranscriptionsAdapter mAdapter;
    /**
     * Highest page requested so far; 1 means only the first page is shown, which decides how a
     * page-1 reply is merged.
     */
    private int mPage = 1;
    private Handler mHandler = new Handler();
    /**
     * Polling task: onResume posts it at once, and each run reschedules itself ten seconds later
     * until onPause removes it.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            apiGetTranscriptions(1);
            mHandler.postDelayed(this, 10 * 1000);
        }
    };
    /**
     * Set by the refresh and load-more gestures so finishRefreshOrLoadmore stops only the
     * indicator that is actually spinning.
     */
    private boolean isRefresh = false;
    private boolean isLoadMore = false;
    /**
     * Synced-settings popup; separate from the rename popup held by HomePageModel.
     */
    private PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = MyApplication.getInstance();
        // Clears the application's record of activities before this one registers itself as the
        // static instance.
        app.clearAct();
        activity = this;
        initView();
        apiGetTranscriptions(mPage);
        app.keepServerSession();
        LoginUtil.apiGetUserInfo();
        LoginUtil.apiGetAccessToken(activity);
        // Pending recordings are closed on the server only when a network connection is present at
        // start; otherwise they stay cached until a later launch.
        if (NetworkManager.isConnected(this)) {
            endTranscriber();
        }
        LoginUtil.apiGetUserInfo();
        LoginUtil.apiGetAccessToken(activity);
        apiGetUserIcon();
        apiGetTranslationToken();
        // Reads the per-user settings after initView, so app.getUserInfo() is already in use by
        // the binding.
        setSyncedValue();
    }

    /**
     * Restores the auto-upload flags for the current user from the stored map of user id to
     * settings JSON, then posts UPLOAD_AUDIO so listeners act on them.
     */
    private void setSyncedValue() {
        try {
            //自动上传，wifi下自动上传
            String str = SpUtil.getString("SYNCED_SETTING_PREFERENCES", "Key_Settings", "");
            // With nothing stored, the app flags keep whatever values they already had and no
            // event is posted.
            if (Utils.StringIsEmpty(str)) {
                return;
            }
            JSONObject jsonObject = new JSONObject(str);
            Map<String, String> userSettings = SettingsActivity.toMap(jsonObject);
                // User ids are compared ignoring case, the same way getSpData checks whether
                // settings exist.
                for (String key : userSettings.keySet()) {
                    if (app.getUserInfo().id.equalsIgnoreCase(key)) {
                        JSONObject jso = new JSONObject(userSettings.get(key));
                        //自动上传
                        app.isAutoUpload = jso.getBoolean(SettingsActivity.auto_synced);
                        //wifi状态下自动上传
                        app.isWifiUpload = jso.getBoolean(SettingsActivity.auto_synced_in_wifi);
                        EventBus.getDefault().post(new CCIEvent(CCIEvent.EventType.UPLOAD_AUDIO));
                        XLog.tag(TAG).d(jso);
                    }
                }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        // The model instance is created here and kept in mModel, because the list menu listener
        // and onActivityResult call its methods directly.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_homepage);
        binding.setModel(mModel = new HomePageModel());
        binding.setUserInfo(app.getUserInfo());
        //侧滑栏状态监听--关闭侧滑栏更改用户名称
        binding.vDrawlayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
            }

            // Each drawer opening reloads the usage quotas, so the numbers shown are never older
            // than the last opening.
            @Override
            public void onDrawerOpened(View drawerView) {
                drawerView.setClickable(true);
                apiGetUserResources();
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // If the name is still being edited when the drawer closes, the edit is committed
                // the same way as pressing Done.
                if (binding.vNameEt.getVisibility() == View.VISIBLE) {
                    changeNickname();
                }
                Utils.hideKeyBoard(activity, drawerView);
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                super.onDrawerStateChanged(newState);
            }
        });

        //刷新
        binding.vRefreshlayout.setOnRefreshLoadmoreListener(this);

        //点击键盘上的完成
        binding.vNameEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_DONE) {
                    Utils.hideKeyBoard(activity, binding.vNameEt);
                    changeNickname();
                    return true;
                }
                return false;
            }
        });

        initListView();
    }

    /**
     * Hiding the edit field first also prevents the drawer-close listener from submitting the same
     * name a second time.
     */
    private void changeNickname() {
        binding.vNameEt.setVisibility(View.GONE);
        String newName = binding.vNameEt.getText().toString();
        // An empty name, or one equal to the current name ignoring case, sends no request and just
        // restores the text view.
        if (Utils.StringIsEmpty(newName) || newName.equalsIgnoreCase(binding.vNameTv.getText().toString())) {
            binding.vNameTv.setVisibility(View.VISIBLE);
            return;
        }
        UserInfoReq info = new UserInfoReq();
        info.fullname = newName;
        HttpFactory.getInstance().createService(UserService.class, HttpUtil.getBaseUrl())
                .setUserInfo(info.getRequestBody_Json())
                .compose(TransformUtil.defaultSchedulers(null))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ObjectSubscriber<Response<Void>>() {
            @Override
            public void doSuccess(Response<Void> voidResponse) {//接口返回没有返回更改后的名称
                // The reply body is empty, so the label is updated from the locally typed value.
                binding.vNameTv.setText(newName);
                binding.vNameTv.setVisibility(View.VISIBLE);
                Utils.showTips(getResources().getString(R.string.str_modify_success));
            }

            @Override
            public void doError(int errorcode, String msg) {
                XLog.tag(TAG).d("changeNickname doError" + msg);
                // On failure the old name stays in the text view and the base class handles the
                // error report.
                binding.vNameTv.setVisibility(View.VISIBLE);
                super.doError(errorcode, msg);
            }
        });
    }

    /**
     * Builds two swipe actions per row: index 0 is rename and index 1 is delete, matching the
     * order the menu listener checks.
     */
    final SwipeMenuCreatorInterfaceUtil creator = menu -> {
        SwipeMenuItem renameItem = new SwipeMenuItem(this);
        renameItem.setBackground(new ColorDrawable(getColor(R.color.color_ccc)));
        renameItem.setWidth(Utils.dp2Px(60));
        renameItem.setTitle(getString(R.string.str_rename));
        renameItem.setTitleColor(getColor(R.color.colorWhite));
        renameItem.setTitleSize(14);

        SwipeMenuItem deleteItem = new SwipeMenuItem(this);
        deleteItem.setBackground(new ColorDrawable(getColor(R.color.color_red)));
        deleteItem.setWidth(Utils.dp2Px(60));
        deleteItem.setTitle(getString(R.string.str_delete));
        deleteItem.setTitleColor(getColor(R.color.colorWhite));
        deleteItem.setTitleSize(14);

        menu.addMenuItem(renameItem);
        menu.addMenuItem(deleteItem);
    };

    private void initListView() {
        binding.vList.setMenuCreator(creator);
        mAdapter = new TranscriptionsAdapter(this, datas);
        binding.vList.setAdapter(mAdapter);
        // Any index other than 0 is treated as delete, since the creator adds exactly two items.
        binding.vList.setOnMenuItemClickListener((int position, SwipeMenu menu, int index) -> {
            //重命名或删除
            if (index == 0) {//重命名
                mModel.showRenamePopup(position);
            } else {
                mModel.showDeleteDialog(position);
            }
            return false;
        });
        binding.vList.setOnItemClickListener((parent, view, position, id) -> {
            //跳转到详情中
            Intent intent = new Intent(HomepageActivity.this, RecorderDetailActivity.class);
            // The selected record is passed whole as an extra keyed by the class's simple name, so
            // RecorderInfo must be Serializable or Parcelable for this putExtra overload.
            intent.putExtra(RecorderInfo.class.getSimpleName(), datas.get(position));
            startActivity(intent);
        });
    }

    /**
     * Fetches one page sorted by newest start time; page 1 comes from both polling and refresh,
     * higher pages only from load-more.
     */
    private void apiGetTranscriptions(int page) {
        HttpFactory.getInstance().createService(RecorderService.class, HttpUtil.getBaseUrl())
                .getTranscriptions(page, false, "", "-startTime",
                        LoginUtil.getAndroidId(this), LoginUtil.getAndroidId(this))
                .compose(TransformUtil.defaultSchedulers(null))
                .subscribe(new ObjectSubscriber<RecorderRet>() {
                    @Override
                    public void doSuccess(RecorderRet ret) {
                	    finishRefreshOrLoadmore(true);        	
                        // A page-1 reply with mPage still 1 replaces the list. When more pages are
                        // loaded, only records newer than the current head are merged in, so later
                        // pages stay in place.
                        if (page == 1) {
                            //mPage中存放最新的值
                            if (mPage == 1) {
                                datas.clear();
                                datas.addAll(ret.content);
                            } else {
                                // Example: the list starts with id A and the reply is [C, B, A,
                                // ...]; C goes to index 0, B to index 1, and the loop stops at A.
                                // If A is absent from the reply, every record is inserted.
                                if (datas.size() > 0) {
                                    //只插入列表中已有的第一条之前的新记录
                                    String headId = datas.get(0).id;
                                    for (int i = 0; i < ret.content.size(); i++) {
                                        if (ret.content.get(i).id.equals(headId)) {
                                            break;
                                        } else {
                                            datas.add(i, ret.content.get(i));
                                        }
                                    }
                                }
                            }
                        } else {
                            // Pages above 1 are appended as they come; the sort order puts older
                            // records on later pages.
                            datas.addAll(ret.content);
                        }

                        //总页数
                        int total = (int) Math.ceil((double) ret.total / ret.limit);
                        binding.vRefreshlayout.setEnableLoadMore(mPage < total);
                        refreshListView();
                    }
                    @Override
                    public void doError(int errorcode, String msg) {
                        // A failed load-more is asked for again next time.
                        if (page > 1 && page == mPage) mPage -= 1;
                        finishRefreshOrLoadmore(false);
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // A back press closes an open drawer first and leaves the activity only when the drawer is
        // already closed.
        if (binding.vDrawlayout.isDrawerOpen(Gravity.LEFT)) {
            binding.vDrawlayout.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Bound to the homepage and synced-settings layouts, which call its public methods as click
     * handlers; it owns the rename popup and its name field.
     */
    public class HomePageModel {
        private PopupWindow mPopupWindow;
        private EditText v_name;

        public void headClick() {
            binding.vDrawlayout.openDrawer(Gravity.LEFT);
        }
        public void settingsClick() {
            Intent intent = new Intent(HomepageActivity.this, SettingsActivity.class);
            startActivity(intent);
        }
        public void logoutClick() {
            LoginUtil.apiLogout(HomepageActivity.this);
        }

        public void headMenuClick() {
            binding.vDrawlayout.closeDrawers();
        }

        /**
         * Swaps the name label for the edit field, prefilled with the current name, with the
         * cursor at the end.
         */
        public void nameClick() {
            binding.vNameTv.setVisibility(View.GONE);
            binding.vNameEt.setVisibility(View.VISIBLE);
            binding.vNameEt.setText(binding.vNameTv.getText().toString());
            binding.vNameEt.setSelection(binding.vNameEt.getText().length());
        }

        /**
         * Needs a connection and both storage and audio permissions; when permissions are missing,
         * the grant callback opens the shorthand screen instead.
         */
        public void goToShorthand() {
            if (!NetworkManager.isConnected(activity)) {
                Utils.showTips(getResources().getString(R.string.str_network_error));
                return;
            }
            if (EasyPermissions.hasPermissions(activity, PermissionUtils.PERMISSION_STORAGE_AND_AUDIO)) {//有权限
                //去速记
                if (!Utils.isFastDoubleClick(2))
                    toShorthandAct();
            } else {
                EasyPermissions.requestPermissions(
                        HomepageActivity.activity,
                        getResources().getString(R.string.str_need_permission),
                        HomepageActivity.NEED_PERMISSION,
                        PermissionUtils.PERMISSION_STORAGE_AND_AUDIO);
            }
        }

        public void searchClick() {
            Intent intent = new Intent(HomepageActivity.this, SearchActivity.class);
            startActivity(intent);
        }

        /**
         * The position is resolved to a record at once in initRenameViews, so the record renamed
         * is the one tapped even if a poll reorders the list.
         */
        public void showRenamePopup(int position) {
            View contentView = getLayoutInflater().inflate(R.layout.popup_rename_translation, null, false);
            // A MATCH_PARENT width and height make the popup cover the screen. Touching its
            // background dismisses it.
            mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
            initRenameViews(contentView, position);
            mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // Focus is needed so the name field can take keyboard input inside the popup.
            mPopupWindow.setFocusable(true);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
            Utils.editTextGetFocus(v_name);
            Utils.showSoft(v_name);
            contentView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    hidePopWindow();
                    // Returning false lets the touch continue to the views beneath after the popup
                    // is dismissed.
                    return false;
                }
            });
        }

        private void initRenameViews(View contentView, int position) {
            // Draws the dialog body as a white shape with a rounded radius of 6dp, and the field
            // with 2dp.
            contentView.findViewById(R.id.v_root).setBackground(DrawableUtils.getShapeDrawable(
                    getResources().getColor(R.color.colorWhite),
                    getResources().getColor(R.color.color_0c000000),
                    0, 0, 0, Utils.dp2Px(6)));
            v_name = contentView.findViewById(R.id.v_name);
            v_name.setBackground(DrawableUtils.getShapeDrawable(
                    getResources().getColor(R.color.color_fafafa),
                    getResources().getColor(R.color.colorLine),
                    0, 0, 0, Utils.dp2Px(2)));
            TextView v_ok = contentView.findViewById(R.id.v_ok);
            RecorderInfo info = datas.get(position);
            v_ok.setOnClickListener(view -> {
                //重命名确定
                if (!Utils.checkStringIsEmpty(v_name, getString(R.string.str_title_empty_hint)))
                    apiRenameTranslation(info);
            });
        }

        private void hidePopWindow() {
            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
        }

        /**
         * Sends only the new name, in a CreateTranscriberReq body, to the rename endpoint for the
         * record's id.
         */
        private void apiRenameTranslation(RecorderInfo info) {
            CreateTranscriberReq req = new CreateTranscriberReq();
            req.name = v_name.getText().toString();
            HttpFactory.getInstance().createService(RecorderService.class, HttpUtil.getBaseUrl())
                    .renameTranscription(info.id, req.getRequestBody_Json())
                    .compose(TransformUtil.defaultSchedulers(HomepageActivity.this)).subscribe(new ObjectSubscriber<RecorderInfo>() {
                @Override
                public void doSuccess(RecorderInfo recorderInfo) {
                    // The popup closes only on success, so after a failure the typed name is still
                    // there to retry.
                    hidePopWindow();
                    // The entry with this id, wherever a poll has moved it, is replaced in place
                    // with the renamed record returned by the server.
                    for (int i = 0; i < datas.size(); i++) {
                        if (datas.get(i).id.equals(info.id)) {
                            datas.remove(i);
                            datas.add(i, recorderInfo);
                        }
                    }
                    refreshListView();
                }
            });
        }

        /**
         * Like rename, the record is captured when the dialog opens, and deletion runs only after
         * the confirm button is pressed.
         */
        public void showDeleteDialog(int position) {
            TwoBtnDialog dialog = new TwoBtnDialog(HomepageActivity.this);
            dialog.setMsg(getString(R.string.str_delete_translation_hint));
            dialog.setOkText(getString(R.string.str_delete));
            RecorderInfo info = datas.get(position);
            dialog.setOnOKBtnClickListener(dialogInterface -> {
                //删除
                apiDeleteTranslation(info);
            });
            dialog.showDialog();
        }

        /**
         * The entry is removed by its id, so a poll that moved the rows while the request was in
         * flight does not matter.
         */
        private void apiDeleteTranslation(RecorderInfo info) {
            HttpFactory.getInstance().createService(RecorderService.class, HttpUtil.getBaseUrl())
                    .deleteTranscription(info.id)
                    .compose(TransformUtil.defaultSchedulers(HomepageActivity.this))
                    .subscribe(new ObjectSubscriber<Response<Void>>() {
                        @Override
                        public void doSuccess(Response<Void> voidResponse) {//接口不返回数据
                            //删除本地录音文件
                            AudioFileUtils.deleteWavFile(info.id);
                            Utils.showTips(getString(R.string.str_delete_success));
                            for (int i = 0; i < datas.size(); i++) {
                                if (datas.get(i).id.equals(info.id)) {
                                    datas.remove(i);
                                }
                            }
                            refreshListView();
                        }
                    });
        }

        public void toMyOrderAct() {
            startActivity(new Intent(HomepageActivity.this, OrderListActivity.class));
            binding.vDrawlayout.closeDrawers();
        }

        public void toExchangeAct() {
            startActivity(new Intent(HomepageActivity.this, ExchangeActivity.class));
            binding.vDrawlayout.closeDrawers();
        }

        public void toFeedbackAct() {
            startActivity(new Intent(HomepageActivity.this, FeedbackActivity.class));
            binding.vDrawlayout.closeDrawers();
        }

        /**
         * Started for a result; the scanner reports back under the shared request code with its
         * own resultCode.
         */
        public void toScanAct() {
            Intent intent = new Intent(HomepageActivity.this, CaptureActivity.class);
            startActivityForResult(intent, HomepageActivity_requestcode);
        }


        /**
         * Opens the shared-transcription screen with the id cut from a scanned link.
         */
        public void toScanResultAct(String transId) {
            Intent intent = new Intent(HomepageActivity.this, ScanResultActivity.class);
            intent.putExtra("transId", transId);
            startActivity(intent);
        }

        //自动上传设置
        public void onSyncedClick(boolean isAutoUpload,boolean isWifiUpload) {
            JSONObject jsonObject = new JSONObject();
            // The app-wide flags change at once, before anything is saved, so the UPLOAD_AUDIO
            // listeners see the new values.
            app.isAutoUpload = isAutoUpload;
            app.isWifiUpload = isWifiUpload;
            try {
                //自动上传，wifi下自动上传
                jsonObject.put(SettingsActivity.auto_synced, isAutoUpload);
                jsonObject.put(SettingsActivity.auto_synced_in_wifi, isWifiUpload);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Map<String, String> map = new HashMap<>();
            try {
                // Other users' settings stored on this device are kept beside this one.
                String str = SpUtil.getString("SYNCED_SETTING_PREFERENCES", "Key_Settings", "");
                // An unreadable stored string leaves the map empty, and then only this user's
                // entry is saved.
                if (!Utils.StringIsEmpty(str)) map = SettingsActivity.toMap(new JSONObject(str));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The current user's entry is stored under the exact id, replacing any earlier value
            // under the same key.
            map.put(app.getUserInfo().id, jsonObject.toString());
            map.put(app.getUserInfo().id, jsonObject.toString());
            XLog.tag(TAG).d(GsonUtil.GsonString(map));
            EventBus.getDefault().post(new CCIEvent(CCIEvent.EventType.UPLOAD_AUDIO));
            SpUtil.setString("SYNCED_SETTING_PREFERENCES",
                    "Key_Settings", GsonUtil.GsonString(map));
            hidePopupWindow();
        }
    }

    /**
     * Any grant reaching this callback starts shorthand; only the permission request in
     * goToShorthand uses this activity as the EasyPermissions host.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        //去速记
        toShorthandAct();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Utils.showTips(getResources().getString(R.string.str_no_permission));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarding to EasyPermissions is what leads to onPermissionsGranted or
        // onPermissionsDenied being called.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    //去速记
    private void toShorthandAct() {
        startActivityForResult(new Intent(HomepageActivity.this, ShorthandActivity.class), HomepageActivity_requestcode);
    }

    private void refreshListView() {
        if (null != mAdapter) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * mPage is incremented before the request and rolled back if it fails, so the next attempt
     * asks for the same page.
     */
    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        isLoadMore = true;
        mPage += 1;
        apiGetTranscriptions(mPage);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh resets to page 1, which makes the next reply replace the whole list.
        isRefresh = true;
        mPage = 1;
        apiGetTranscriptions(mPage);
    }

    /**
     * Polls call this as well; with neither flag set it does nothing, so background reloads never
     * touch the indicators.
     */
    private void finishRefreshOrLoadmore(boolean success) {
        if(isRefresh){
            binding.vRefreshlayout.finishRefresh(success);
            isRefresh = false;
        }
         if (isLoadMore) {
            binding.vRefreshlayout.finishLoadMore(success);
            isLoadMore = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posting immediately makes the list reload each time the screen comes back, not ten
        // seconds later.
        mHandler.post(mRunnable);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops polling while the screen is not visible; removal also clears a run already queued.
        mHandler.removeCallbacks(mRunnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Closes recordings saved in the cache under RECORD_FILE for the signed-in user by sending
     * their file list and duration to the server's end call.
     */
    private void endTranscriber() {
        final ACache aCache = ACache.get(this);
        JSONArray ja;
        if (aCache.getAsJSONArray("RECORD_FILE") == null) {
            ja = new JSONArray();
        } else {
            ja = aCache.getAsJSONArray("RECORD_FILE");
        }
        Log.d(TAG, "endTranscriber ja" + ja.length());
        // Entries are stored with userId, recordFile, transcriptionId and durationSeconds. A
        // missing key throws, and the catch skips only that entry.
        if (ja != null && ja.length() > 0) {
            for (int i = 0; i < ja.length(); i++) {
                try {
                    JSONObject jsonObject = ja.getJSONObject(i);
                    // Entries for other users are left in the cache untouched.
                    if (jsonObject.getString("userId") != null && app.getUserInfo().id != null
                            && jsonObject.getString("userId").equalsIgnoreCase(app.getUserInfo().id)) {
                        JSONArray files = jsonObject.getJSONArray("recordFile");
                        String transcriptionId = jsonObject.getString("transcriptionId");
                        EndTranscriberReq req = new EndTranscriberReq();
                        req.files = files;
                        req.durationSeconds = jsonObject.getInt("durationSeconds");
                        Log.i("files ja", files.toString());
                        // These finals capture the array and the entry for the async callback.
                        // Each success removes its entry from the shared array.
                        final JSONArray finalJa = ja;
                        final JSONObject entry = jsonObject;
                        // One request is sent for each matching entry; none waits for another, so
                        // replies can arrive in any order.
                        HttpFactory.getInstance().createService(TranscriberService.class, HttpUtil.getBaseUrl())
                                .endTranscriber(transcriptionId, req.getRequestBody_Json())
                                .compose(TransformUtil.defaultSchedulers(null))
                                .subscribe(new ObjectSubscriber<Object>() {
                                    @Override
                                    public void doSuccess(Object o) {
                                        Log.d(TAG, "doSuccess:" + o.toString());
                                        NetworkManager.remove(finalJa, entry);
                                        // The whole array, minus the finished entry, is written
                                        // back so the next launch does not resend it.
                                        aCache.put("RECORD_FILE", finalJa);
                                    }

                                    @Override
                                    public void doError(int errorcode, String msg) {
                                        Log.d(TAG, "doError:" + msg);
                                        // A 500 reply also drops the entry, so it is not resent.
                                        // Other errors keep it for the next launch that has a
                                        // connection.
                                        if(errorcode==500) {
                                            NetworkManager.remove(finalJa, entry);
                                            aCache.put("RECORD_FILE", finalJa);
                                        }
                                        super.doError(errorcode, msg);
                                    }
                                });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            }
        }
    /**
     * Stores the returned token bean on the application for other screens to read; a failure
     * leaves the stored bean as it was.
     */
    private void apiGetTranslationToken() {
        HttpFactory.getInstance().createService(TranscriberService.class,
                HttpUtil.getBaseUrl())
                .getTranslationToken()
                .compose(TransformUtil.defaultSchedulers(null)).subscribe(new ObjectSubscriber<ALiBean>() {
            @Override
            public void doSuccess(ALiBean aLiBean) {
                app.setALiBean(aLiBean);
            }
        });
    }

    /**
     * A failed request is ignored, so the drawer keeps the quota values shown before.
     */
    public void apiGetUserResources() {
        HttpFactory.getInstance().createService(UserService.class,
                HttpUtil.getBaseUrl()).getUserResource()
                .compose(TransformUtil.defaultSchedulers(null))
                .subscribe(new ObjectSubscriber<TranscriptionEquity>() {
                    @Override
                    public void doSuccess(TranscriptionEquity transcriptionEquity) {
                        //更新ui
                        HomepageActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setUserResourcesView(transcriptionEquity);
                            }
                        });
                    }

                    @Override
                    public void doError(int errorcode, String msg) {

                    }
                });

    }

    /**
     * Fills three rows, transcription time, translated characters and storage, each as used/total
     * text and a 0 to 100 progress bar.
     */
    private void setUserResourcesView(TranscriptionEquity equity) {
        // The adjusted object from setRealValue replaces the parameter, and only its real* fields
        // are read below.
        equity = TranscriptionEquity.setRealValue(equity);
        int percent;

        //转写时长
        binding.vTranscribeTimeTv.setText(
                Utils.formatDecimal(Utils.formatNumber(equity.realUsedTranscriptionDuration) + "") + getString(R.string.str_hour2)
                        + "/" + Utils.formatDecimal(Utils.formatNumber(equity.realTotalTranscriptionDuration) + "") + getString(R.string.str_hour2));
        // A zero total sets progress to 0 and avoids dividing by it.
        if (Utils.formatNumber(equity.realTotalTranscriptionDuration) != 0)
            percent = (int) (Utils.formatNumber(equity.realUsedTranscriptionDuration) / Utils.formatNumber(equity.realTotalTranscriptionDuration) * 100);
        else percent = 0;

        // Out-of-range results are clamped to the bar's range; a used value above the total,
        // giving 130, shows as 100.
        if (percent > 100) binding.vTranscribeTimePb.setProgress(100);
        else if (percent < 0) binding.vTranscribeTimePb.setProgress(0);
        else binding.vTranscribeTimePb.setProgress(percent);

        //翻译字符 ---
        binding.vTranslationCharsTv.setText(Utils.formatDecimal(Utils.formatNumber(equity.realUsedTranslationWordCount) + "") + getString(R.string.str_ten_thousand)
                + "/" + Utils.formatDecimal(Utils.formatNumber(equity.realTotalTranslationWordCount) + "") + getString(R.string.str_ten_thousand));

        // Same zero-total guard and clamp as the transcription row, using the word-count fields.
        if (Utils.formatNumber(equity.realTotalTranslationWordCount) != 0)
            percent = (int) (Utils.formatNumber(equity.realUsedTranslationWordCount) / Utils.formatNumber(equity.realTotalTranslationWordCount) * 100);
        else {
            percent =0;
        }

        if (percent > 100) binding.vTranlationCharsPb.setProgress(100);
        else if (percent < 0) binding.vTranlationCharsPb.setProgress(0);
        else binding.vTranlationCharsPb.setProgress(percent);

        //存储空间
        binding.vStorageTv.setText(Utils.formatDecimal(Utils.formatNumber(equity.realUsedStorageSpace) + "") + getString(R.string.str_hour2)
                + "/" + Utils.formatDecimal(Utils.formatNumber(equity.realTotalStorageSpace) + "") + getString(R.string.str_hour2));
        // The storage row follows the same pattern and uses the same unit string as the
        // transcription row.
        if (Utils.formatNumber(equity.realTotalStorageSpace) != 0)
            percent = (int) (Utils.formatNumber(equity.realUsedStorageSpace) / Utils.formatNumber(equity.realTotalStorageSpace) * 100);
        else percent = 0;

        if (percent > 100) binding.vStoragePb.setProgress(100);
        else if (percent < 0) binding.vStoragePb.setProgress(0);
        else binding.vStoragePb.setProgress(percent);

    }

    /**
     * 处理回调
     *
     * @param requestCode 请求标识码
     * @param resultCode  结果标识码
     * @param data        包含返回的内容值
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the shared request code is handled; within it, the resultCode shows which screen
        // returned.
        if (requestCode == HomepageActivity_requestcode) {
            switch (resultCode) {
                case ShorthandActivity.ResultCode:
                    // Returning from shorthand may prompt the user to pick auto-upload settings if
                    // none are stored yet.
                    getSpData();
                    break;
                case ZXingConstants.ScanRequestCode:
                    //此处获取扫描到的结果
                    String scanResult = data.getExtras().getString("ScanResult");//获取结果，并判断是否是网址
                    String prefix = "test.translate.example/share/";
                    String prefix1 = "preview.translate.example/share/";
                    String prefix2 = "app.translate.example/share/";
                    // Three share-link prefixes are tried in order and the first one found wins;
                    // the transcription id is everything after it.
                    int index = scanResult.indexOf(prefix);
                    int index1 = scanResult.indexOf(prefix1);
                    int index2 = scanResult.indexOf(prefix2);

                    if (index >= 0) {//内网 测试地址
                        index += prefix.length();
                        String transId = scanResult.substring(index);
                        mModel.toScanResultAct(transId);
                    } else if (index1 >= 0) {//内网 测试地址
                        index1 += prefix1.length();
                        String transId = scanResult.substring(index1);
                        mModel.toScanResultAct(transId);
                    } else if (index2 >= 0) { //外网 正式地址
                        index2 += prefix2.length();
                        String transId = scanResult.substring(index2);
                        mModel.toScanResultAct(transId);
                    } else {
                        // Text with none of the prefixes opens nothing and only shows a hint.
                        Utils.showTips(getString(R.string.str_scan_hint));
                    }
                    break;
            }
        }
    }

    /**
     * Shows the synced-settings popup only when no stored entry matches the current user id,
     * ignoring case.
     */
    private void getSpData() {
        boolean isFirst = true;
        try {
            //自动上传，wifi下自动上传
            String str = SpUtil.getString("SYNCED_SETTING_PREFERENCES", "Key_Settings", "");
            if (!Utils.StringIsEmpty(str)) {
                JSONObject jsonObject = new JSONObject(str);
                Map<String, String> userSettings = SettingsActivity.toMap(jsonObject);
                for (String key : userSettings.keySet()) {
                    if (app.getUserInfo().id.equalsIgnoreCase(key)) {
                        isFirst = false;
                    }
                }
            }
            XLog.tag(TAG).d("isFirst" +isFirst);
            if (isFirst) showPopWindow();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showPopWindow() {
        XLog.tag(TAG).d("showPopWindow");
        // Calling this while the popup is showing closes it and does not open a second one.
        if (popupWindow != null && popupWindow.isShowing()) {
            hidePopupWindow();
            return;
        }
       PopupSyncedSettingsBinding syncedBinding = DataBindingUtil.inflate(LayoutInflater.from(this),
                R.layout.popup_synced_settings, null, false);
        syncedBinding.setModel(mModel);
        View contentView = syncedBinding.getRoot();
        // Full-screen and not focusable, unlike the rename popup; its buttons act through the
        // bound model.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, false);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(contentView, Gravity.NO_GRAVITY, 0, 0);
        // Touching the backdrop closes the popup and saves both flags as false, so the user is not
        // asked again after returning from shorthand.
        contentView.setOnTouchListener((v, event) -> {
            hidePopupWindow();
            mModel.onSyncedClick(false,false);
            return false;
        });
    }

    private void hidePopupWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Downloads the avatar as raw bytes and shows it in both the toolbar and drawer head views.
     */
    private void apiGetUserIcon() {
        HttpFactory.getInstance().createService(UserService.class,
                HttpUtil.getBaseUrl()).getUserIcon()
                .compose(TransformUtil.defaultSchedulers(null))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ObjectSubscriber<ResponseBody>() {
                    @Override
                    public void doSuccess(ResponseBody response) {
                        try {
                            byte[] bytes = response.bytes();
                            // BitmapFactory returns null for bytes it cannot decode, which leaves
                            // both image views empty.
                            Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                            binding.vHead.setImageBitmap(bmp);
                            binding.vHead.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            binding.vLeftHead.setImageBitmap(bmp);
                            binding.vLeftHead.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
