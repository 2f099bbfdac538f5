// Stand-in for the piasy BigImageViewer library (com.github.piasy.biv): downloads an image with the loader and shows the file, written from this app's callers.
package com.github.piasy.biv.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.github.piasy.biv.BigImageViewer;
import com.github.piasy.biv.loader.ImageLoader;

import java.io.File;

/**
 * 大图查看：showImage 先把图片下载成本地文件，完成后铺满显示（按比例缩放）。
 */
public class BigImageView extends FrameLayout {
    private final ImageView imageView;
    private File currentImageFile;
    private ImageSaveCallback imageSaveCallback;

    public BigImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void showImage(Uri uri) {
        currentImageFile = null;
        BigImageViewer.imageLoader().loadImage(uri, new ImageLoader.Callback() {
            @Override
            public void onSuccess(File image) {
                currentImageFile = image;
                // 用应用级的 Glide，页面已关闭时也不会出错
                Glide.with(getContext().getApplicationContext()).load(image).into(imageView);
            }

            @Override
            public void onFail(Throwable error) {
                error.printStackTrace();
            }
        });
    }

    /** 下载完成前为 null。 */
    public File getCurrentImageFile() {
        return currentImageFile;
    }

    /** 保存图片的结果回调（本视图自己不发起保存，保存由页面完成）。 */
    public void setImageSaveCallback(ImageSaveCallback callback) {
        // The callback is only stored. This stub has no saveImageIntoGallery, so the callback is
        // never invoked. The library's BigImageView reports that method's result through it.
        this.imageSaveCallback = callback;
    }
}
