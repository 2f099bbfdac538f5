// Stand-in for Tencent Bugly (com.tencent.bugly): there is no crash or upgrade server, so it only logs.
package com.tencent.bugly;

import android.content.Context;
import android.util.Log;

/** Bugly 初始化：没有 Bugly 服务器，只记日志。 */
public class Bugly {

    public static void init(Context context, String appId, boolean debug) {
        Log.i("Bugly", "init appId=" + appId + " debug=" + debug);
    }
}
