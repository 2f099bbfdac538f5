/*
 * Holds one raw transformer that subscribes upstream on the io scheduler and delivers results on
 * the Android main thread. A generic cast lets callers compose it with typed Observables.
 */
package com.renrolix.backbone.utils;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * RxJava线程切换
 */
public class RxUtil {

    /**
     * 在io线程执行, 在主线程接收结果
     */
    @SuppressWarnings("rawtypes")
    public static final ObservableTransformer IO_ON_UI_TRANSFORMER = upstream -> upstream
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());

    @SuppressWarnings("unchecked")
    public static <T> ObservableTransformer<T, T> applySchedulers(ObservableTransformer transformer) {
        return (ObservableTransformer<T, T>) transformer;
    }
}
