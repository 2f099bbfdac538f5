/*
 * Shows short toasts through the application context and sends calls made on other threads to the
 * main looper.
 */
package com.renrolix.backbone.utils;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.widget.Toast;

import com.renrolix.backbone.BaseApplication;

/**
 * 短提示, 可在任意线程调用(在主线程显示)
 */
public class ToastUtils {

    public static void show(@StringRes int resId) {
        show(BaseApplication.context().getText(resId));
    }

    public static void show(CharSequence text) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(BaseApplication.context(), text, Toast.LENGTH_SHORT).show();
        } else {
            // A thread without a looper also lands here. The posted call re-enters show() on the
            // main thread and takes the first branch.
            new Handler(Looper.getMainLooper()).post(() -> show(text));
        }
    }
}
