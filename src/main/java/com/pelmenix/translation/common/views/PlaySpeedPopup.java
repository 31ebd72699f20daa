/*
 * Shows a full-screen popup anchored at the bottom of the activity, offering four play speed
 * options coded 1 to 4. It highlights the current speed and hands the tapped speed to a listener.
 * createPlaySpeedPopup inflates the layout and stores the activity and window in fields. It wires
 * the four options to onClick, shows the window and returns it. onClick recolours the options,
 * stores the new code, calls the listener and dismisses the window, so
 * setOnPlaySpeedChangeListener must be called before any option is tapped.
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
import android.widget.TextView;

import com.pelmenix.translation.R;

/**
 * 播放速度
 */
public class PlaySpeedPopup implements View.OnClickListener {

    /**
     * Speed code 1 to 4 used by the colour switch; each createPlaySpeedPopup call replaces it with
     * the caller's curPlaySpeed.
     */
    private int playSpeed = 2;

    private OnPlaySpeedChangeListener listener;

    public void setOnPlaySpeedChangeListener(OnPlaySpeedChangeListener listener) {
        this.listener = listener;
    }

    private TextView v_speed1;
    private TextView v_speed2;
    private TextView v_speed3;
    private TextView v_speed4;
    
    private Activity activity;
    private PopupWindow popupWindow;

    /**
     * Each call builds a new window and overwrites the activity, popupWindow and option fields, so
     * onClick always acts on the most recently created popup.
     */
    public PopupWindow createPlaySpeedPopup(Activity activity, int curPlaySpeed) {
        this.activity = activity;

        // Inflated without a parent because the PopupWindow, not a container, holds and sizes the
        // content.
        View view = activity.getLayoutInflater().inflate(R.layout.popup_play_speed, null, false);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        // Runs after this.activity is assigned, because setCurrentSpeedColor reads colours through
        // the activity.
        initSetPlaySpeedPopViews(view, curPlaySpeed);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // A touch that reaches the root layout, because no option view consumed it, closes the
        // popup; returning false leaves the event unconsumed.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (popupWindow != null && popupWindow.isShowing()){
                    popupWindow.dismiss();
                }
                return false;
            }
        });
        return popupWindow;
    }

    /**
     * Finds the four options, makes this object their click handler and blue-marks the option
     * matching curPlaySpeed.
     */
    private void initSetPlaySpeedPopViews(View view, int curPlaySpeed) {
        this.playSpeed = curPlaySpeed;
        v_speed1 = view.findViewById(R.id.v_speed1);
        v_speed1.setOnClickListener(this);
        v_speed2 = view.findViewById(R.id.v_speed2);
        v_speed2.setOnClickListener(this);
        v_speed3 = view.findViewById(R.id.v_speed3);
        v_speed3.setOnClickListener(this);
        v_speed4 = view.findViewById(R.id.v_speed4);
        v_speed4.setOnClickListener(this);
        setCurrentSpeedColor();
    }

    /**
     * Puts every option back to black so that at most one option shows blue afterwards.
     */
    private void resetTextColor() {
        v_speed1.setTextColor(activity.getColor(R.color.colorTextBlack));
        v_speed2.setTextColor(activity.getColor(R.color.colorTextBlack));
        v_speed3.setTextColor(activity.getColor(R.color.colorTextBlack));
        v_speed4.setTextColor(activity.getColor(R.color.colorTextBlack));
    }
    
    /**
     * Only adds blue to one option; a code outside 1 to 4, for example 0, highlights nothing.
     */
    private void setCurrentSpeedColor() {
        switch (playSpeed) {
            case 1:
                v_speed1.setTextColor(activity.getColor(R.color.colorBlue));
                break;
            case 2:
                v_speed2.setTextColor(activity.getColor(R.color.colorBlue));
                break;
            case 3:
                v_speed3.setTextColor(activity.getColor(R.color.colorBlue));
                break;
            case 4:
                v_speed4.setTextColor(activity.getColor(R.color.colorBlue));
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Reset runs before the id check. For example, with 2 current and option 3 tapped, all
        // options turn black, then option 3 turns blue and the listener receives 3.
        resetTextColor();
        switch (view.getId()) {
            case R.id.v_speed1:
                playSpeed = 1;
                setCurrentSpeedColor();
                // The listener is notified before the window closes, with the value just stored in
                // playSpeed.
                listener.onPlaySpeedChanged(playSpeed);
                popupWindow.dismiss();
                break;
            case R.id.v_speed2:
                playSpeed = 2;
                setCurrentSpeedColor();
                listener.onPlaySpeedChanged(playSpeed);
                popupWindow.dismiss();
                break;
            case R.id.v_speed3:
                playSpeed = 3;
                setCurrentSpeedColor();
                listener.onPlaySpeedChanged(playSpeed);
                popupWindow.dismiss();
                break;
            case R.id.v_speed4:
                playSpeed = 4;
                setCurrentSpeedColor();
                listener.onPlaySpeedChanged(playSpeed);
                popupWindow.dismiss();
                break;
            // For any other view id the colours stay reset, nothing is highlighted, and the popup
            // remains open.
            default:
                break;
        }
    }

    /**
     * Receives the newly chosen speed code, one of 1 to 4.
     */
    public interface OnPlaySpeedChangeListener {
        void onPlaySpeedChanged(int playSpeed);
    }
}
