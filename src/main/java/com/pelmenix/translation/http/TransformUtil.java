package com.pelmenix.translation.http;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs a request on RxJava's io threads and delivers its result on the main thread; a dialog
 * handed in is shown while the request runs.
 */
public class TransformUtil {

    public static <T> ObservableTransformer<T, T> defaultSchedulers(final IHttpDialog dialog) {
        return upstream -> {
            if (dialog == null) {
                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
            return upstream.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> dialog.showDialog())
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .doFinally(dialog::closeDialog);
        };
    }
}
