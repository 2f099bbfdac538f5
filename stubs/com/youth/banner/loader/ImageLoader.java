// Stand-in for the youth Banner library (com.youth.banner): loads one banner image into its ImageView, written from this app's callers.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Banner 用它把每一页的图片（setImages 里的一项）显示到该页的 ImageView 上。
 */
public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
