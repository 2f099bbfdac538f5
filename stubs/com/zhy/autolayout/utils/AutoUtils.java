// Stand-in for the zhy AutoLayout library (com.zhy.autolayout): design-pixel sizes scaled to the screen, written from this app's callers.
package com.zhy.autolayout.utils;

import com.zhy.autolayout.config.AutoLayoutConifg;

public class AutoUtils {

    /**
     * 把设计稿上的高度（像素）按屏幕高度等比换算。
     */
    public static int getPercentHeightSize(int val) {
        AutoLayoutConifg config = AutoLayoutConifg.getInstance();
        return (int) ((long) val * config.getScreenHeight() / config.getDesignHeight());
    }
}
