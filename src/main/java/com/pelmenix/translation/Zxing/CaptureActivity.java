/*
 * Shows the back camera's preview on a SurfaceView and decodes QR codes from the preview frames on
 * one background thread, then returns the first text found to the caller and finishes. openCamera
 * runs on every resume and closeCamera on every pause. The preview starts only once the camera is
 * open and the surface exists, from whichever of openCamera and surfaceCreated runs second.
 * onPreviewFrame uses the decoding flag to pass at most one frame at a time to the decode
 * executor. A failed decode clears the flag so that a later frame is tried, while a success posts
 * returnResult to the UI thread.
 */
package com.pelmenix.translation.Zxing;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.Nullable;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.pelmenix.translation.R;
import com.pelmenix.translation.base.BaseActivity;
import com.pelmenix.translation.common.utils.Utils;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 扫描二维码：相机预览显示在SurfaceView上，预览帧（NV21）在后台线程用zxing解码；解码成功后以结果码
 * ZXingConstants.ScanRequestCode 返回，文本放在 ZXingConstants.ScanResult 中。
 * The camera is open between onResume and onPause.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final String TAG = "CaptureActivity";

    private SurfaceHolder mHolder;
    /**
     * Set by the surface callbacks, so openCamera knows whether it can start the preview now or
     * must leave that to surfaceCreated.
     */
    private boolean hasSurface = false;
    private Camera mCamera;
    /**
     * Read on the UI thread in onPreviewFrame and captured as locals for the decode task.
     */
    private int previewWidth;
    private int previewHeight;

    /**
     * Only the single decode thread uses the reader, and decode resets it after every attempt.
     */
    private final QRCodeReader reader = new QRCodeReader();
    private final ExecutorService decodeExecutor = Executors.newSingleThreadExecutor();
    /**
     * True while a frame is being decoded, and for good once one is decoded: frames that arrive
     * meanwhile are dropped.
     */
    private final AtomicBoolean decoding = new AtomicBoolean(false);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        SurfaceView surfaceView = findViewById(R.id.v_surface);
        mHolder = surfaceView.getHolder();
        // Registered before the surface exists, so surfaceCreated is what first sets hasSurface.
        mHolder.addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        openCamera();
    }

    @Override
    protected void onPause() {
        closeCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops the decode thread, and decode tasks still waiting in the queue are dropped.
        decodeExecutor.shutdownNow();
        super.onDestroy();
    }

    private void openCamera() {
        try {
            // Camera.open returns null when there is no back-facing camera and throws when opening
            // fails, for example when the camera is busy or permission is denied.
            mCamera = Camera.open();
        } catch (RuntimeException e) {
            Log.e(TAG, "open camera failed", e);
        }
        // Both kinds of failure end here: the tip is shown and the screen closes.
        if (mCamera == null) {
            Utils.showTips(getString(R.string.str_no_permission));
            finish();
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        List<String> focusModes = parameters.getSupportedFocusModes();
        // Continuous focus is set only where the device lists it, and otherwise the default focus
        // mode stays.
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            mCamera.setParameters(parameters);
        }
        // These are the dimensions of each NV21 frame; a 1280x720 preview gives frames of
        // 1280*720*3/2 = 1382400 bytes.
        Camera.Size size = mCamera.getParameters().getPreviewSize();
        previewWidth = size.width;
        previewHeight = size.height;
        // 竖屏显示
        mCamera.setDisplayOrientation(90);
        // Camera callbacks arrive on the looper of the thread that opened the camera, which is the
        // UI thread here.
        mCamera.setPreviewCallback(this);
        if (hasSurface) {
            startPreview();
        }
    }

    /**
     * Needs a non-null mCamera and a live surface; if setPreviewDisplay fails, the failure is only
     * logged and no preview runs.
     */
    private void startPreview() {
        try {
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();
        } catch (IOException e) {
            Log.e(TAG, "start preview failed", e);
        }
    }

    private void closeCamera() {
        if (mCamera != null) {
            // The callback is removed before release so that no frame arrives for a released
            // camera. Nulling mCamera makes a second call do nothing and stops surfaceCreated from
            // starting the preview.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        if (mCamera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Only the frame that flips the flag from false to true is decoded; frames arriving while
        // a decode runs are dropped.
        if (data == null || !decoding.compareAndSet(false, true)) {
            return;
        }
        int width = previewWidth;
        int height = previewHeight;
        decodeExecutor.execute(() -> {
            String text = decode(data, width, height);
            if (text == null) {
                // Clearing the flag lets the next frame be tried, while after a success it stays
                // set and no further frame is decoded.
                decoding.set(false);
            } else {
                // setResult and finish are posted to the UI thread.
                runOnUiThread(() -> returnResult(text));
            }
        });
    }

    /**
     * The text of the QR code in an NV21 frame (its Y plane is the luminance), or null if none is found.
     */
    private String decode(byte[] data, int width, int height) {
        // The crop covers the whole frame from 0,0, so only the first width*height bytes, the Y
        // plane, are read; false means the image is not mirrored.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        try {
            Result result = reader.decode(bitmap);
            return result.getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    private void returnResult(String text) {
        // Does nothing once the screen is finishing, so a result that arrives after that is
        // dropped.
        if (isFinishing()) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(ZXingConstants.ScanResult, text);
        // The caller recognises the scan by this value as the result code.
        setResult(ZXingConstants.ScanRequestCode, intent);
        finish();
    }
}
