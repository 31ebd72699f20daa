/*
 * Shows a full-screen popup that holds a FontSizeView and relays its size picks to the listener
 * set here, recording each pick in sizeState as 1 large, 2 middle or 3 small. createFontSizePopup
 * seeds the view with the caller's size, shows the popup at the bottom and returns it so the
 * caller can dismiss it. The listener must be set before the user picks a size, since each pick
 * calls it directly.
 */
package com.pelmenix.translation.common.views;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.pelmenix.translation.R;

public class FontSizePopup {
    private Activity activity;
    private int sizeState = 2;
    private OnFontSizeListener listener;

    public void setOnFontSizeListener(OnFontSizeListener listener) {
        this.listener = listener;
    }

    public PopupWindow createFontSizePopup(Activity activity, int sizeState) {
        this.activity = activity;
        View popupWindowView = activity.getLayoutInflater().inflate(R.layout.popup_font_size, null, false);
        // 创建PopupWindow实例，宽高均为MATCH_PARENT
        final PopupWindow popupWindow = new PopupWindow(popupWindowView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        initSetFontSizePopViews(popupWindowView, sizeState);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(popupWindowView, Gravity.BOTTOM, 0, 0);
        // Touches that no child view consumes reach this root listener and close the popup.
        // Returning false leaves the event unconsumed.
        popupWindowView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                return false;
            }
        });
        return popupWindow;
    }

    /*
     * 初始化字体大小控件
     * */
    private void initSetFontSizePopViews(View popupWindowView, int sizeState) {
        // Overwrites any size kept from an earlier popup, so the caller's value wins each time.
        this.sizeState = sizeState;
        //字体大小
        FontSizeView fontSizeview = popupWindowView.findViewById(R.id.v_fontsizeview);
        fontSizeview.setOnFontSizeListener(new FontSizeView.OnFontSizeListener() {
            @Override
            public void onLargeSizeSelected() {
                listener.onLargeSizeSelected();
                FontSizePopup.this.sizeState = 1;
            }

            @Override
            public void onMiddleSizeSelected() {
                listener.onMiddleSizeSelected();
                FontSizePopup.this.sizeState = 2;
            }

            @Override
            public void onSmallSizeSelected() {
                listener.onSmallSizeSelected();
                FontSizePopup.this.sizeState = 3;
            }
        });
        // Uses the value just stored, so the view opens on the size the caller passed in.
        fontSizeview.setFontSize(this.sizeState);
    }

    public interface OnFontSizeListener {
        void onLargeSizeSelected();

        void onMiddleSizeSelected();

        void onSmallSizeSelected();
    }
}
