/*
 * WebView subclass for XML inflation that switches on JavaScript in its settings as soon as it is
 * constructed.
 */
package com.renrolix.tbs.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * 阅读页用的 X5 WebView：打开 JavaScript。
 */
public class X5WebView extends WebView {

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }
}
