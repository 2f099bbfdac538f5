/*
 * Classifies a URL by the file extension at the end of its path and opens URIs with ACTION_VIEW.
 * All three checks share extension(), which looks only at the parsed path, so a query string or
 * fragment never changes the result.
 */
package com.renrolix.backbone.browser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 按链接的文件后缀判断资源类型, 及用系统应用打开链接
 */
public class BrowserUtils {
    /**
     * Entries are lowercase because extension() lowercases before the lookup.
     */
    private static final List<String> VIDEO = Arrays.asList("mp4", "3gp", "avi", "mkv", "mov", "flv", "wmv", "rmvb", "m3u8", "webm");
    private static final List<String> IMG = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");

    public static boolean isVideoUrl(String url) {
        return VIDEO.contains(extension(url));
    }

    public static boolean isImgUrl(String url) {
        return IMG.contains(extension(url));
    }

    public static boolean isApk(String url) {
        return "apk".equals(extension(url));
    }

    /**
     * If no installed app can handle the URI, startActivity throws ActivityNotFoundException to
     * the caller.
     */
    public static void openUri(Context context, String uri) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }

    /**
     * 链接路径的小写后缀, 没有时为""
     */
    private static String extension(String url) {
        String path = Uri.parse(url).getPath();
        if (path == null) {
            return "";
        }
        // With no dot the index is -1, which is never above the slash index, so the result is "".
        int dot = path.lastIndexOf('.');
        // A dot before the last slash belongs to a directory, not the file name. For "/a.b/video"
        // the dot at 2 is below the slash at 4, giving "". For "/v/clip.MP4" the dot at 7 is past
        // the slash at 2, giving "mp4".
        return dot <= path.lastIndexOf('/') ? "" : path.substring(dot + 1).toLowerCase(Locale.US);
    }
}
