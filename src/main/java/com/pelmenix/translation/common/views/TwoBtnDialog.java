/*
 * Builds and shows a two-button system alert dialog from text set through the setters beforehand,
 * since the values are read only when showDialog runs. The positive button hands the dialog to the
 * registered listener. The negative button only dismisses.
 */
package com.pelmenix.translation.common.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.pelmenix.translation.R;
import com.pelmenix.translation.common.utils.Utils;

public class TwoBtnDialog {
    private Context mContext;

    private String title = "";
    private String msg = "";
    private String okText = "";
    private String cancelText = "";
    private onDialogBtnListener listener;

    public TwoBtnDialog(Context context) {
        this.mContext = context;
    }

    public void setOnBtnClickListener(onDialogBtnListener listener) {
        this.listener = listener;
    }

    /**
     * 展示弹框
     */
    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // When Utils.StringIsEmpty reports the title empty, an empty string is used instead.
        builder.setTitle(Utils.StringIsEmpty(title) ? "" : title);
        builder.setMessage(msg);
        // An empty okText falls back to the str_ok resource. The listener must be set before this
        // button is tapped, because it is called directly and receives the dialog to act on.
        builder.setPositiveButton((Utils.StringIsEmpty(okText) ? mContext.getString(R.string.str_ok) : okText), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onOkListener(dialog);
            }
        });
        // An empty cancelText falls back to str_cancel; this button never reaches the listener.
        builder.setNegativeButton((Utils.StringIsEmpty(cancelText) ? mContext.getString(R.string.str_cancel) : cancelText), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    public void setTitle(String title) {
        this.title = title;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setOkText(String okText) {
        this.okText = okText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    /**
     * Callback for the positive button only.
     */
    public interface onDialogBtnListener {
        void onOkListener(DialogInterface dialog);
    }
}
