// Stand-in for the Tencent X5 QbSdk (com.tencent.smtt.sdk): there is no X5 core here, so pages use the system WebView.
package com.tencent.smtt.sdk;

import android.content.Context;

/** X5 内核初始化：没有 X5 内核，直接回调“系统内核”。 */
public class QbSdk {

    public interface PreInitCallback {
        void onCoreInitFinished();

        /** @param isX5Core 是否用上了 X5 内核（这里总是 false） */
        void onViewInitFinished(boolean isX5Core);
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        callback.onCoreInitFinished();
        callback.onViewInitFinished(false);
    }
}
