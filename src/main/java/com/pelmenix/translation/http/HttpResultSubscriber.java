/*
 * An RxJava observer that unwraps HttpResult envelopes. A reply with code 0 and success true goes
 * to doSuccess. Any other reply, and any stream error, goes to doError, which logs it and shows a
 * generic network error tip. Subclasses must supply doSuccess(T) and may override the envelope
 * overload or doError.
 */
package com.pelmenix.translation.http;

import com.pelmenix.translation.MyApplication;
import com.pelmenix.translation.R;
import com.pelmenix.translation.common.utils.LogUtil;
import com.pelmenix.translation.common.utils.Utils;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class HttpResultSubscriber<T> implements Observer<HttpResult<T>> {
    /**
     * The only envelope code treated as success.
     */
    public static final int CODE_SUC = 0;


    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onError(Throwable e) {
        // Stays 0 for failures that are not HTTP errors, such as I/O errors.
        int errCode = 0;
        String msg = e.getMessage();
        if (e instanceof HttpException) {
            HttpException exception = ((HttpException) e);
            errCode = exception.code();
            if (exception.response() != null && exception.response().errorBody() != null) {
                try {
                    // The "message" field of the JSON error body replaces the exception text, and
                    // optString gives "" when the field is absent. If parsing fails, msg keeps the
                    // exception's own message.
                    JSONObject jsonObject = new JSONObject(new String(exception.response().errorBody().bytes()));
                    msg = jsonObject.optString("message");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        doError(errCode, msg);
    }

    @Override
    public void onNext(HttpResult<T> value) {
        // With data present, both overloads run, the payload first. For example, code 0 with null
        // data calls only doSuccess(value).
        if (value.code == CODE_SUC && value.success) {
            if (value.data != null) {
                doSuccess(value.data);
            }
            doSuccess(value);
        } else {
            doError(value.code, value.message);
        }
    }

    @Override
    public void onComplete() {
    }

    public void doError(int code, String msg) {
        LogUtil.d(code + " " + msg);
        // The code and message only reach the log; the user always sees the same fixed string.
        Utils.showTips(MyApplication.getInstance().getResources().getString(R.string.str_network_post_error));
    }

    public void doSuccess(HttpResult<T> value) {

    }

    public abstract void doSuccess(T result);
}
