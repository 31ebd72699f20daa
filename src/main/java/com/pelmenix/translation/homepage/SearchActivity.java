/*
 * Searches the user's transcription records as they type and shows the matches in a swipe-menu
 * list that pages with load-more. Each text change disposes the in-flight request and starts over
 * at page 1 with the new text. Load-more fetches the following page for the same text, and results
 * land in datas, the list shared with TranscriptionsAdapter. Swiping a row offers rename, done in
 * a popup, or delete, behind a confirm dialog; both call the server and then patch datas by record
 * id. Tapping a row opens its detail screen with the record and the search text.
 */
package com.pelmenix.translation.homepage;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.databinding.DataBindingUtil;

import com.pelmenix.translation.R;
import com.pelmenix.translation.base.BaseActivity;
import com.pelmenix.translation.common.utils.DrawableUtils;
import com.pelmenix.translation.common.utils.TwoBtnDialog;
import com.pelmenix.translation.common.utils.Utils;
import com.pelmenix.translation.databinding.ActivitySearchBinding;
import com.pelmenix.translation.datas.RecorderInfo;
import com.pelmenix.translation.datas.req.CreateTranscriberReq;
import com.pelmenix.translation.datas.ret.RecorderRet;
import com.pelmenix.translation.homepage.adapter.TranscriptionsAdapter;
import com.pelmenix.translation.http.HttpFactory;
import com.pelmenix.translation.http.HttpUtil;
import com.pelmenix.translation.http.ObjectSubscriber;
import com.pelmenix.translation.http.TransformUtil;
import com.pelmenix.translation.httpservices.RecorderService;
import com.pelmenix.translation.login.LoginUtil;
import com.pelmenix.translation.record.AudioFileUtils;
import com.chy.srlibrary.SwipeMenuItem;
import com.chy.srlibrary.interfaceutil.SwipeMenuCreatorInterfaceUtil;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import retrofit2.Response;

/**
 * 搜索页面
 */
public class SearchActivity extends BaseActivity implements TextWatcher {

    /**
     * Last page requested, 1-based; reset to 1 for each new search and moved on by load-more.
     */
    private int mPage = 1;
    private ActivitySearchBinding binding;
    private SearchModel mModel;
    private TranscriptionsAdapter mAdapter;
    /**
     * Rows shown by the adapter. The search callbacks, rename and delete all edit this list and
     * then call refreshListView.
     */
    private ArrayList<RecorderInfo> datas = new ArrayList<>();
    /**
     * Subscription of the latest search request only; each new request replaces it here when it
     * subscribes.
     */
    private Disposable mDisposable;
    /**
     * True only between a load-more trigger and the end of its request, so finishRefreshOrLoadmore
     * leaves the footer alone for plain searches.
     */
    private boolean isLoadMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_search);
        binding.setModel(mModel = new SearchModel());
        initViews();
    }

    private void initViews() {
        binding.vSearch.setBackground(DrawableUtils.getShapeDrawable(getResources().getColor(R.color.color_fa), getResources().getColor(R.color.colorLine), 0, 0, 0, Utils.dp2Px(2)));
        binding.vSearch.addTextChangedListener(this);
        binding.vSearch.setFocusable(true);
        binding.vSearch.setFocusableInTouchMode(true);
        // Focus starts in the search box so typing can begin at once.
        binding.vSearch.requestFocus();

        // Pull-to-refresh is off; the list only pages forward through load-more.
        binding.vRefreshlayout.setEnableRefresh(false);
        binding.vRefreshlayout.setOnLoadMoreListener(refreshLayout -> {
            isLoadMore = true;
            // Pre-increments, so the next page is requested and mPage already points at it. A
            // failed load is rolled back, so the next attempt asks for the same page.
            apiGetTranscriptions(++mPage);
        });

        mAdapter = new TranscriptionsAdapter(this, datas);
        binding.vListview.setMenuCreator(creator);
        binding.vListview.setAdapter(mAdapter);
        // Index follows the order the items are added in creator: 0 is rename, anything else is
        // delete.
        binding.vListview.setOnMenuItemClickListener((position, menu, index) -> {
            if (index == 0) {
                mModel.showRenamePopup(position);
            } else {
                mModel.showDeleteDialog(position);
            }
            return false;
        });
        binding.vListview.setOnItemClickListener((parent, view, position, id) -> {
            final Intent intent = new Intent(SearchActivity.this, RecorderDetailActivity.class);
            // The record goes as an extra keyed by the RecorderInfo simple class name, and the
            // current search text goes under "key".
            intent.putExtra(RecorderInfo.class.getSimpleName(), datas.get(position));
            intent.putExtra("key", binding.vSearch.getText().toString());
            startActivity(intent);
        });
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Cancels the previous search as soon as the text changes, so a slow reply for older text
        // cannot fill the list after a newer search starts.
        if (mDisposable != null)
            mDisposable.dispose();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Non-empty text starts a fresh search from page 1 and passes the text to the adapter as
        // its key.
        if (!Utils.StringIsEmpty(s.toString())) {
            mPage = 1;
            mAdapter.setKey(s.toString());
            apiGetTranscriptions(mPage);
        } else {
            // Empty text clears the rows and hides the no-result view, leaving a blank list rather
            // than a not-found message.
            binding.vgNoresult.setVisibility(View.GONE);
            mAdapter.setKey("");
            datas.clear();
            refreshListView();
        }
    }
    private void refreshListView() {
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    public class SearchModel {
        /**
         * Popup and name field from the latest showRenamePopup; apiRenameTranslation reads the
         * name from this field.
         */
        private PopupWindow mPopupWindow;
        private EditText v_name;

        public void closeActivity() {
            SearchActivity.this.finish();
        }

        public void showRenamePopup(int position) {
            View v = getLayoutInflater().inflate(R.layout.popup_rename_translation, null, false);
            // Full-screen and focusable, so the name field can take keyboard input.
            mPopupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            initRenameViews(v, position);
            mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);//显示窗口
            // Focus and keyboard are requested after showAtLocation, once the field is on screen.
            Utils.editTextGetFocus(v_name);
            Utils.showSoft(v_name);
            //点击空白收起popupwindow
            v.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // A touch that reaches the popup's root view closes it; returning false lets
                    // the touch carry on.
                    hidePopWindow();
                    return false;
                }
            });
        }

        private void initRenameViews(View v, int position) {
            v.findViewById(R.id.v_root).setBackground(DrawableUtils.getShapeDrawable(getResources().getColor(R.color.colorWhite), getResources().getColor(R.color.color_0c000000), 0, 0, 0, Utils.dp2Px(6)));
            v_name = v.findViewById(R.id.v_name);
            v_name.setBackground(DrawableUtils.getShapeDrawable(getResources().getColor(R.color.color_fafafa), getResources().getColor(R.color.colorLine), 0, 0, 0, Utils.dp2Px(2)));
            // The row is taken when the popup opens, so a list that changes before OK does not
            // move the rename to another row.
            RecorderInfo info = datas.get(position);
            v.findViewById(R.id.v_ok).setOnClickListener(view -> {
                apiRenameTranslation(info);
            });
        }

        /**
         * Does nothing when no popup was made or it is already closed.
         */
        private void hidePopWindow() {
            if (mPopupWindow != null && mPopupWindow.isShowing())
                mPopupWindow.dismiss();
        }

        private void apiRenameTranslation(RecorderInfo old) {
            CreateTranscriberReq req = new CreateTranscriberReq();
            // The new name is read when OK is pressed, not when the popup opened.
            req.name = v_name.getText().toString();
            HttpFactory.getInstance().createService(RecorderService.class, HttpUtil.getBaseUrl())
                    .renameTranscription(old.id, req.getRequestBody_Json())
                    .compose(TransformUtil.defaultSchedulers(SearchActivity.this))
                    .subscribe(new ObjectSubscriber<RecorderInfo>() {
                        @Override
                        public void doSuccess(RecorderInfo info) {
                            hidePopWindow();
                            // Replaces the row with this id in place with the server's copy so
                            // order is kept.
                            for (int i = 0; i < datas.size(); i++) {
                                if (datas.get(i).id.equals(old.id)) {
                                    datas.remove(i);
                                    datas.add(i, info);
                                }
                            }
                            refreshListView();
                        }
                    });
        }

        public void showDeleteDialog(int position) {
            // Deletion only proceeds from the dialog's OK button. As with rename, the row is
            // captured when the dialog opens.
            TwoBtnDialog dialog = new TwoBtnDialog(SearchActivity.this);
            dialog.setMsg(getString(R.string.str_delete_translation_hint));
            dialog.setOkText(getString(R.string.str_delete));
            RecorderInfo info = datas.get(position);
            dialog.setOnOKBtnClickListener(dialogInterface -> apiDeleteTranslation(info));
            dialog.showDialog();
        }

        private void apiDeleteTranslation(RecorderInfo info) {
            HttpFactory.getInstance().createService(RecorderService.class, HttpUtil.getBaseUrl())
                    .deleteTranscription(info.id)
                    .compose(TransformUtil.defaultSchedulers(SearchActivity.this))
                    .subscribe(new ObjectSubscriber<Response<Void>>() {
                        // Local cleanup runs only after the server confirms the delete: first the
                        // wav file for this id goes, then the list rows with that id.
                        @Override
                        public void doSuccess(Response<Void> response) {
                            // Removes by the id of the row the menu was used on, not by position.
                            AudioFileUtils.deleteWavFile(info.id);
                            for (int i = 0; i < datas.size(); i++) {
                                if (datas.get(i).id.equals(info.id)) {
                                    datas.remove(i);
                                }
                            }
                            refreshListView();
                        }
                    });
        }
    }

    /**
     * Fetches one page for the text in the search box at call time, with sort key "-startTime".
     * The device's Android id is passed for both identity parameters.
     */
    private void apiGetTranscriptions(int page) {
        HttpFactory.getInstance().createService(RecorderService.class, HttpUtil.getBaseUrl())
                .getTranscriptions(page, false, binding.vSearch.getText().toString(), "-startTime", LoginUtil.getAndroidId(this),LoginUtil.getAndroidId(this))
                .compose(TransformUtil.defaultSchedulers(null))
                .subscribe(new ObjectSubscriber<RecorderRet>() {
                    @Override
                    public void doSuccess(RecorderRet ret) {
                        // Stops the load-more spinner, if one is running, before the list changes.
                        finishRefreshOrLoadmore(true);
                        // Page 1 replaces the rows; later pages append to them.
                        if (page == 1) datas.clear();
                        datas.addAll(ret.content);
                        // Page count rounds up, e.g. total 45 with limit 20 gives 3 pages. Load
                        // more is on only while mPage is below it.
                        int total =(int) Math.ceil((double) ret.total/ret.limit);
                        binding.vRefreshlayout.setEnableLoadMore(mPage < total);
                        // The no-result view and the list swap depending on whether any row is
                        // present after this page.
                        binding.vgNoresult.setVisibility(datas.size() > 0 ? View.GONE : View.VISIBLE);
                        binding.vRefreshlayout.setVisibility(datas.size() > 0 ? View.VISIBLE : View.GONE);
                        refreshListView();
                    }

                    @Override
                    public void doError(int errorCode, String msg) {
                        super.doError(errorCode, msg);
                        // Stops the load-more spinner as failed and rolls the failed page back. A
                        // failed first-page search changes no list state.
                        if (page > 1 && page == mPage) mPage--;
                        finishRefreshOrLoadmore(false);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Kept so a following keystroke or onDestroy can cancel this request.
                        mDisposable = d;
                    }
                });
    }

    /**
     * Only load-more requests touch the footer; when a plain search finishes, isLoadMore is false
     * and nothing happens.
     */
    private void finishRefreshOrLoadmore(boolean success) {
        if (isLoadMore) {
            binding.vRefreshlayout.finishLoadMore(success);
            isLoadMore = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A search still running when the screen goes is dropped with it.
        if (mDisposable != null)
            mDisposable.dispose();
    }

    /**
     * Builds two 60 dp swipe items for each row, grey rename then red delete. Their add order
     * gives the indexes the menu listener checks.
     */
    final SwipeMenuCreatorInterfaceUtil creator = menu -> {
        SwipeMenuItem item0 = new SwipeMenuItem(SearchActivity.this);
        item0.setBackground(new ColorDrawable( getColor(R.color.color_ccc)));
        item0.setWidth(Utils.dp2Px(60));
        item0.setTitle(getString(R.string.str_rename));
        item0.setTitleColor(getColor(R.color.colorWhite));
        item0.setTitleSize(14);
        SwipeMenuItem item1 = new SwipeMenuItem(SearchActivity.this);
        item1.setBackground(new ColorDrawable( getColor(R.color.color_red)));
        item1.setWidth(Utils.dp2Px(60));
        item1.setTitle(getString(R.string.str_delete));
        item1.setTitleColor(getColor(R.color.colorWhite));
        item1.setTitleSize(14);
        menu.addMenuItem(item0);
        menu.addMenuItem(item1);
    };

}
