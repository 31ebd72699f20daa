/*
 * Feedback screen where the user types a message, attaches up to five gallery images and sends
 * both to the server. Images picked through PictureSelector are appended to the list shared with
 * the grid adapter. The submit button is enabled while there is text or at least one image.
 * Submitting uploads any images first, then posts the feedback with the contact and message fields
 * as they read at send time, and the screen closes once that post succeeds.
 */
package com.pelmenix.translation.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import androidx.databinding.DataBindingUtil;

import com.pelmenix.translation.R;
import com.pelmenix.translation.base.BaseActivity;
import com.pelmenix.translation.common.utils.DrawableUtils;
import com.pelmenix.translation.common.utils.Utils;
import com.pelmenix.translation.databinding.ActivityFeedbackBinding;
import com.pelmenix.translation.datas.req.AddFeedbackReq;
import com.pelmenix.translation.datas.req.UploadFileReq;
import com.pelmenix.translation.datas.ret.AddFeedbackRet;
import com.pelmenix.translation.datas.ret.FileUploadRet;
import com.pelmenix.translation.homepage.adapter.ImgAdapter;
import com.pelmenix.translation.http.HttpFactory;
import com.pelmenix.translation.http.HttpUtil;
import com.pelmenix.translation.http.ObjectSubscriber;
import com.pelmenix.translation.http.TransformUtil;
import com.pelmenix.translation.httpservices.FeedbackService;
import com.pelmenix.translation.httpservices.FileService;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;

/**
 * 反馈意见页
 */
public class FeedbackActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ActivityFeedbackBinding binding;
    private FeedbackModel model;

    private ImgAdapter imgAdapter;
    /**
     * Images chosen so far. The same list is handed to ImgAdapter, so appending here and calling
     * notifyDataSetChanged is what updates the grid, and its size caps further picks at five.
     */
    private ArrayList<LocalMedia> images = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pans the window instead of resizing it when the keyboard opens, keeping the focused
        // field visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_feedback);
        // The model must exist before initViews, which calls checkBtnStatus on it.
        binding.setModel(model = new FeedbackModel());
        initViews();
    }

    private void initViews() {
        imgAdapter = new ImgAdapter(this, images);
        binding.vGridview.setAdapter(imgAdapter);
        binding.vGridview.setOnItemClickListener(this);
        binding.vSubmit.setBackground(DrawableUtils.getShapeDrawable(getColor(R.color.colorBlue), getColor(R.color.colorBlue), 0, 0, 0, Utils.dp2Px(5)));
        binding.vFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-evaluates the submit button after each edit, so clearing the text disables it
                // again unless images are attached.
                model.checkBtnStatus();
            }
        });
        // Sets the starting state: with empty text and no images the button begins disabled at 0.4
        // alpha.
        model.checkBtnStatus();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the cell at position images.size(), one past the last image, opens the picker, and
        // only while fewer than five images are attached; taps on existing images do nothing.
        if (images.size() < 5) {
            if (position == images.size()) {
                goSelectPictureActivity(PictureConfig.CHOOSE_REQUEST);
            }
        }
    }

    /**
     * 图片选择
     */
    private void goSelectPictureActivity(int type) {
        // Caps the picker at the free slots: with 2 images attached, CHOOSE_REQUEST allows 5 - 2 =
        // 3 more. Type 1 allows one, and any other type leaves 0.
        int maxSelect = 0;
        if (type == 1) {
            // 单张选择
            maxSelect = 1;
        } else if (type == PictureConfig.CHOOSE_REQUEST) {
            maxSelect = 5 - images.size();
        }
        // The type is also the request code, so the result comes back to onActivityResult under
        // the same value.
        PictureSelector.create(FeedbackActivity.this)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .maxSelectNum(maxSelect)// 最大图片选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选 PictureConfig.MULTIPLE : PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片 true or false
                .isCamera(false)// 是否显示拍照按钮 true or false
                .imageFormat(PictureMimeType.PNG)// 拍照保存图片格式后缀,默认jpeg
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
                .setOutputCameraPath("/CustomPath")// 自定义拍照保存路径
                .enableCrop(false)
                .compress(true)// 是否压缩 true or false
                .isGif(false)// 是否显示gif图片 true or false
                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中) true or false
                .cropCompressQuality(60)// 裁剪压缩质量 默认100
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .forResult(type); //结果回调onActivityResult code
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes leave the list untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    ArrayList<LocalMedia> selectList = (ArrayList<LocalMedia>) PictureSelector.obtainMultipleResult(data);
                    // New picks are appended after those already attached, never replacing them.
                    images.addAll(selectList);
                    if(images.size()>0)
                        refreshListView();
                    // Attaching images can enable the button even with no text typed.
                    model.checkBtnStatus();
                    break;
            }
        }
    }

    private void refreshListView() {
        if (imgAdapter != null)
            imgAdapter.notifyDataSetChanged();
    }

    /**
     * Bound as the layout's model. Its request objects live as long as the activity, so
     * addFeedbackReq keeps pathArray from an earlier upload until a later upload overwrites it.
     */
    public class FeedbackModel {
        public AddFeedbackReq addFeedbackReq = new AddFeedbackReq();
        private UploadFileReq uploadFileReq = new UploadFileReq();

        public void closeAct() {
            FeedbackActivity.this.finish();
        }

        /**
         * Images, if any, go up first so their returned paths can travel with the feedback; with
         * none, the feedback is posted straight away.
         */
        public void submit() {
            if (images.size() > 0)
                upLoadImg();
            else
                doSubmit();
        }

        private void upLoadImg() {
            // The request is reused, so it is emptied first: a second submit sends the images once.
            uploadFileReq.files.clear();
            uploadFileReq.files.addAll(images);
            HttpFactory.getInstance().createService(FileService.class, HttpUtil.getBaseUrl())
                    .uploadFile(uploadFileReq.getFileRequestBodys())
                    .compose(TransformUtil.defaultSchedulers(null))
                    .subscribe(new ObjectSubscriber<ArrayList<FileUploadRet>>() {
                        @Override
                        public void doSuccess(ArrayList<FileUploadRet> pathArray) {
                            // The server's upload results become the feedback's pathArray before
                            // the post.
                            addFeedbackReq.pathArray = pathArray;
                            doSubmit();
                        }

                        @Override
                        public void doError(int errorCode, String msg) {
                            // A failed upload still posts the feedback, just without this upload's
                            // paths.
                            doSubmit();
                        }
                    });
        }

        public void checkBtnStatus() {
            // Enabled when the message has at least one character or an image is attached; the
            // phone field plays no part.
            if (binding.vFeedback.getText().toString().length() > 0 || images.size() > 0) {
                binding.vSubmit.setEnabled(true);
                binding.vSubmit.setAlpha(1.0f);
            } else {
                binding.vSubmit.setAlpha(0.4f);
                binding.vSubmit.setEnabled(false);
            }
        }

        private void doSubmit() {
            // Both fields are read at send time, so edits made while images upload are included.
            addFeedbackReq.contact = binding.vPhone.getText().toString();
            addFeedbackReq.content = binding.vFeedback.getText().toString();
            HttpFactory.getInstance().createService(FeedbackService.class, HttpUtil.getBaseUrl())
                    .addFeedback(addFeedbackReq.getRequestBody_Json())
                    .compose(TransformUtil.defaultSchedulers(null))
                    .subscribe(new ObjectSubscriber<AddFeedbackRet>() {
                        @Override
                        public void doSuccess(AddFeedbackRet ret) {
                            // Only a successful post shows the tip and closes the screen.
                            Utils.showTips(getString(R.string.str_feedback_success));
                            closeAct();
                        }
                    });

        }
    }
}
