// Stand-in for the piasy BigImageViewer library (com.github.piasy.biv): downloads an image to a local file, written from this app's callers.
package com.github.piasy.biv.loader;

import android.net.Uri;

import java.io.File;

public interface ImageLoader {
    /** 下载 uri 指向的图片到本地文件，结果在主线程回调。 */
    void loadImage(Uri uri, Callback callback);

    interface Callback {
        void onSuccess(File image);

        void onFail(Throwable error);
    }
}
