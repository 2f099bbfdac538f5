// Stand-in for the piasy BigImageViewer library (com.github.piasy.biv): the image loader that hands the download to Glide, written from this app's callers.
package com.github.piasy.biv.loader.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.piasy.biv.loader.ImageLoader;

import java.io.File;
import java.io.IOException;

/**
 * 用 Glide 的 downloadOnly 把原图下载进它的磁盘缓存（在 Glide 的后台线程），回调该文件。
 */
public class GlideImageLoader implements ImageLoader {
    private final RequestManager requestManager;

    private GlideImageLoader(Context context) {
        this.requestManager = Glide.with(context);
    }

    public static GlideImageLoader with(Context context) {
        return new GlideImageLoader(context);
    }

    @Override
    public void loadImage(final Uri uri, final Callback callback) {
        // Only success or failure is reported, whereas the library's loader also calls onStart,
        // onProgress, onFinish and a cache hit or miss callback around the download.
        requestManager.downloadOnly().load(uri).into(new CustomTarget<File>() {
            @Override
            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                callback.onSuccess(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                callback.onFail(new IOException("图片下载失败: " + uri));
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
