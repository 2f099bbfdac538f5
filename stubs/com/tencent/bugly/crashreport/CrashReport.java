// Stand-in for Tencent Bugly CrashReport (com.tencent.bugly.crashreport): caught exceptions are logged, not uploaded.
package com.tencent.bugly.crashreport;

import android.util.Log;

/** 异常上报：没有 Bugly 服务器，记到日志。 */
public class CrashReport {

    public static void postCatchedException(Throwable throwable) {
        Log.e("CrashReport", "caught exception", throwable);
    }
}
