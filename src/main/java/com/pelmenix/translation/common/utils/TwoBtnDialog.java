/*
 * Builds and shows a two-button AlertDialog from texts stored by the setters. showDialog reads
 * them only when it is called, so the setters must come first, and later changes need another
 * showDialog. Any text that Utils.StringIsEmpty treats as blank, including the initial empty
 * strings, falls back to the app name, OK and Cancel strings. Cancel dismisses the dialog, while
 * OK passes the dialog to the listener.
 */
package com.pelmenix.translation.common.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.pelmenix.translation.R;

public class TwoBtnDialog {
    private String title = "", msg = "", okText = "", cancelText = "";
    private Context mContext;
    private onDialogBtnListener listener;

    public TwoBtnDialog(Context context) {
        this.mContext = context;
    }

    public void setOnOKBtnClickListener(onDialogBtnListener listener) {
        this.listener = listener;
    }

    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(Utils.StringIsEmpty(title) ? mContext.getString(R.string.app_name) : title);
        builder.setMessage(msg);
        // The listener must be set before OK is tapped, since this click calls it directly.
        builder.setPositiveButton(Utils.StringIsEmpty(okText) ? mContext.getString(R.string.str_ok) : okText, (dialog, which) -> listener.onOkListener(dialog));
        builder.setNegativeButton(Utils.StringIsEmpty(cancelText) ? mContext.getString(R.string.str_cancel) : cancelText, (dialog, which) -> dialog.dismiss());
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

    public interface onDialogBtnListener {
        void onOkListener(DialogInterface dialog);
    }
}
