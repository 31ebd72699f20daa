/*
 * An RxJava observer for replies without the HttpResult envelope. Values go straight to doSuccess,
 * except a Retrofit Response with status 400 or above, which is rerouted into onError as an
 * HttpException. onError takes the status code and the server's "message" from the error body.
 * doError then shows that message, or a generic network error tip when the device is offline or
 * the message is empty.
 */
package com.pelmenix.translation.http;

import com.pelmenix.translation.MyApplication;
import com.pelmenix.translation.R;
import com.pelmenix.translation.common.network.NetworkManager;
import com.pelmenix.translation.common.utils.LogUtil;
import com.pelmenix.translation.common.utils.Utils;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

import retrofit2.Response;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ObjectSubscriber<T> implements Observer<T> {


    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onError(Throwable e) {
        int errCode = 0;
        // This is the fallback text when no error body message can be read.
        String msg = e.getMessage();
        if (e instanceof HttpException) {
            HttpException exception = ((HttpException) e);
            errCode = exception.code();
            exception.response().code();
            if (exception.response() != null && exception.response().errorBody() != null) {
                try {
                    // A parsed "message" field replaces the fallback, and "" when the field is
                    // absent leads doError to the generic tip.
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
    public void onNext(T value) {
        // For example, a Response with code 404 reaches doError with errCode 404, while 399 passes
        // to doSuccess. Values that are not a Response always go to doSuccess.
        if (value instanceof Response && ((Response<?>) value).code() >= 400) {
            onError(new HttpException((Response<?>) value));
            return;
        }
        doSuccess(value);
    }

    @Override
    public void onComplete() {
    }

    public void doError(int code, String msg) {
        LogUtil.d(code + " " + msg);
        // Being offline takes priority over any server message; otherwise the message text is
        // shown to the user as received.
        if (!NetworkManager.isConnected(MyApplication.getInstance().getApplicationContext()) || Utils.StringIsEmpty(msg)) {
            Utils.showTips(MyApplication.getInstance().getApplicationContext().getString(R.string.str_net_error));
        } else {
            Utils.showTips(msg);
        }
    }


    public abstract void doSuccess(T result);
}
