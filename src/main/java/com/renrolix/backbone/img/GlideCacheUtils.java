/*
 * Reports and clears Glide's image caches through one shared instance. getCacheSize walks Glide's
 * photo cache directory recursively, sums file lengths and formats the total in 1024-based units.
 * clearAllCache empties the memory cache at once and the disk cache on a new thread.
 */
package com.renrolix.backbone.img;

import android.content.Context;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.Locale;

/**
 * Glide图片缓存: 大小与清理
 */
public class GlideCacheUtils {
    private static final GlideCacheUtils INSTANCE = new GlideCacheUtils();

    public static GlideCacheUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Glide磁盘缓存的大小, 如"0Byte", "12.5KB", "3.2MB"
     */
    public String getCacheSize(Context context) {
        // A null cache directory counts as zero bytes, giving "0Byte".
        File dir = Glide.getPhotoCacheDir(context);
        return formatSize(dir == null ? 0 : sizeOf(dir));
    }

    /**
     * 清空内存缓存(主线程)和磁盘缓存(后台线程)
     */
    public void clearAllCache(Context context) {
        Context appContext = context.getApplicationContext();
        Glide.get(appContext).clearMemory();
        // Glide wants clearDiskCache off the main thread and clearMemory on it. The method returns
        // before the disk is cleared, so a size read right after may still show the old total.
        new Thread(() -> Glide.get(appContext).clearDiskCache()).start();
    }

    private static long sizeOf(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null for a directory it cannot read, which then contributes 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static String formatSize(long size) {
        if (size < 1024) {
            return size + "Byte";
        }
        // Each step divides by 1024: 1536 bytes gives "1.5KB", and 5242880 bytes gives 5120KB,
        // which moves on to "5.0MB". Values under 1024 stay whole bytes.
        double kb = size / 1024.0;
        if (kb < 1024) {
            return String.format(Locale.US, "%.1fKB", kb);
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            return String.format(Locale.US, "%.1fMB", mb);
        }
        return String.format(Locale.US, "%.1fGB", mb / 1024);
    }
}
