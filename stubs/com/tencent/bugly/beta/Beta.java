// Stand-in for Tencent Bugly Beta (com.tencent.bugly.beta): there is no upgrade server, so an upgrade check only logs.
package com.tencent.bugly.beta;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/** 应用升级与热更新设置。 */
public class Beta {

    /** 可以弹出升级提示的 Activity。 */
    public static final List<Class<? extends Activity>> canShowUpgradeActs = new ArrayList<>();
    /** 是否开启热更新。 */
    public static boolean enableHotfix;

    /** 检查升级：没有升级服务器，只记日志。 */
    public static void checkUpgrade() {
        Log.i("Beta", "upgrade check ran: no upgrade server");
    }
}
