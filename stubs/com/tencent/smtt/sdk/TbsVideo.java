// Stand-in for the Tencent X5 TbsVideo player (com.tencent.smtt.sdk): there is no TBS player here.
package com.tencent.smtt.sdk;

import android.content.Context;

/** TBS 视频播放：没有 TBS 播放器。 */
public class TbsVideo {

    public static boolean canUseTbsPlayer(Context context) {
        return false;
    }

    public static void openVideo(Context context, String videoUrl) {
    }
}
