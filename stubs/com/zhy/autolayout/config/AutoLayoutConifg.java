// Stand-in for the zhy AutoLayout library (com.zhy.autolayout): screen size vs design size, written from this app's callers.
package com.zhy.autolayout.config;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 记下屏幕高度与设计稿高度（1920，即 1080x1920 的设计稿）。
 */
public class AutoLayoutConifg {
    private static final AutoLayoutConifg INSTANCE = new AutoLayoutConifg();

    private int screenHeight;
    private final int designHeight = 1920;

    public static AutoLayoutConifg getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenHeight = metrics.heightPixels;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getDesignHeight() {
        return designHeight;
    }
}
