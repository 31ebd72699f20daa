/*
 * A progress dialog that stays up until code dismisses it. onCreate turns off cancelling by the
 * back key and by an outside touch, and the key listener consumes every key event.
 */
package com.pelmenix.translation.common.views;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

//不可取消的ProgressDialog，点击返回键时关闭所在的Activity
public class MyProgressDialog extends ProgressDialog {
    Context context;

    public MyProgressDialog(Context context) {
        super(context);
        this.context = context;
    }

    public MyProgressDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        this.setOnKeyListener(keylistener);
    }

    OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // The back key finishes the host only when the dialog was built with an Activity
                // context. Otherwise the back press is swallowed and nothing happens.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
            return true;
        }
    };


}
