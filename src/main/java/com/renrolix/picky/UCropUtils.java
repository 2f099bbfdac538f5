/*
 * Starts the UCrop screen from an activity to crop source into destination, fixing a 1:1 aspect
 * ratio only when square is true.
 */
package com.renrolix.picky;

import android.app.Activity;
import android.net.Uri;

import com.yalantis.ucrop.UCrop;

/**
 * 图片裁剪工具。
 */
public class UCropUtils {

    /**
     * 打开裁剪页，结果回到 {@link UCrop#REQUEST_CROP}。
     *
     * @param square 是否裁成正方形（头像）
     */
    public static void initUCrop(Activity activity, Uri source, Uri destination, boolean square) {
        UCrop uCrop = UCrop.of(source, destination);
        if (square) {
            uCrop.withAspectRatio(1, 1);
        }
        uCrop.start(activity);
    }
}
