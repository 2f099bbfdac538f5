// Stand-in for MobTech's MobSDK (com.mob): sharing goes through Android's share sheet, which needs no set-up.
package com.mob;

import android.content.Context;

/** MobSDK 初始化：系统分享无需初始化。 */
public class MobSDK {

    public static void init(Context context) {
    }
}
