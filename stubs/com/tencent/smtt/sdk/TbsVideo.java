// Stand-in for the Tencent X5 TbsVideo player (com.tencent.smtt.sdk): no TBS player here; videos go to the system's player.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** TBS 视频播放：没有 TBS 播放器。 */
public class TbsVideo {

    public static boolean canUseTbsPlayer(Context context) {
        return false;
    }

    /** 交给系统的视频播放器打开。 */
    public static void openVideo(Context context, String videoUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(videoUrl), "video/*");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
