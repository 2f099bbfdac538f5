/*
 * Keeps one time stamp shared by all callers. Each check() compares against the previous call and
 * then overwrites the stamp.
 */
package com.renrolix.backbone.utils;

/**
 * 再按一次退出: 2秒内第二次调用check()返回true
 */
public class DoubleClickExit {
    private static final long INTERVAL = 2000;
    private static long lastClickTime;

    public static boolean check() {
        long now = System.currentTimeMillis();
        boolean again = now - lastClickTime < INTERVAL;
        lastClickTime = now;
        return again;
    }
}
