/*
 * Shows one image from a URL passed in the intent in a zoomable BigImageView and lets the user
 * copy it into the device gallery. onIntentReceived reads the url and save extras, onSetupActivity
 * loads url into the view, and initFakeToolbar uses save to pick which toolbar control is visible.
 * Saving inserts the downloaded file into MediaStore and then asks the media scanner to index the
 * result.
 */
package com.renrolix.ebeilun.common;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.chenenyu.router.annotation.Route;
import com.github.piasy.biv.view.BigImageView;
import com.github.piasy.biv.view.ImageSaveCallback;
import com.renrolix.backbone.utils.ToastUtils;
import com.renrolix.ebeilun.R;
import com.renrolix.ebeilun.base.AppBaseActivity;

import java.io.File;

/**
 * 图片预览
 */
@Route("PhotoPreview")
public class PhotoPreviewActivity extends AppBaseActivity {

    @BindView(R.id.iv_image)
    BigImageView ivImage;

    /**
     * Image address taken from the "url" extra; it is parsed as a Uri when the view is set up.
     */
    String url;

    /**
     * Taken from the "save" extra and true when the extra is absent; when false, the right text
     * button is hidden.
     */
    boolean save;

    @Override
    protected int getLayoutId() {
        return R.layout.photo_preview;
    }

    @Override
    protected void initFakeToolbar() {
        super.initFakeToolbar();
        fakeToolbar.setVisible(R.id.tv_toolbar_right, save ? View.VISIBLE : View.GONE)
                .setVisible(R.id.iv_toolbar_right, !save ? View.INVISIBLE : View.GONE);
    }

    @Override
    protected void onToolbarRightClick() {
        // getCurrentImageFile is null until the image has finished downloading, so saving is
        // refused with a toast until then.
        File file = ivImage.getCurrentImageFile();
        if (file == null) {
            ToastUtils.show("图片下载未完成,等稍等");
        } else {
            try {
                // insertImage copies the file into the gallery and returns the new entry's URI
                // string, or null when nothing was stored; the empty check below turns that into
                // the failure toast.
                String savedUri = MediaStore.Images.Media.insertImage(ivImage.getContext().getContentResolver(),
                        file.getAbsolutePath(), file.getName(), "");

                if (!TextUtils.isEmpty(savedUri)) {
                    // notify system
                    notifyFileSystemChanged(savedUri);
                    ToastUtils.show("图片保存成功");
                } else {
                    ToastUtils.show("图片保存失败");
                }

            } catch (Exception e) {
                // Any exception during the insert gets its own error toast, separate from the
                // failure toast.
                ToastUtils.show("图片保存发生错误");
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks the system to rescan the given path. On KitKat and newer this goes through
     * MediaScannerConnection. Older releases use a broadcast: ACTION_MEDIA_MOUNTED aimed at the
     * media provider's receiver, which rescans all of external storage, when the path is a
     * directory, or ACTION_MEDIA_SCANNER_SCAN_FILE for a single file. A null path does nothing.
     */
    private void notifyFileSystemChanged(String path) {
        if (path == null) {
            return;
        }
        File f = new File(path);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            MediaScannerConnection.scanFile(this, new String[]{path}, null,
                    null);
        } else {
            final Intent intent;
            if (f.isDirectory()) {
                intent = new Intent(Intent.ACTION_MEDIA_MOUNTED);
                intent.setClassName("com.android.providers.media",
                        "com.android.providers.media.MediaScannerReceiver");
                intent.setData(Uri.fromFile(Environment
                        .getExternalStorageDirectory()));
            } else {
                intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(new File(path)));
            }
            sendBroadcast(intent);
        }
    }

    @Override
    protected void onIntentReceived(Intent intent) {
        super.onIntentReceived(intent);
        url = intent.getStringExtra("url");
        save = intent.getBooleanExtra("save", true);
    }

    @Override
    protected void onSetupActivity(Bundle savedInstanceState) {
        super.onSetupActivity(savedInstanceState);
        ivImage.showImage(Uri.parse(url));
        // This callback handles saves made by the view itself; the toolbar save above shows its
        // own toasts and does not pass through it.
        ivImage.setImageSaveCallback(new ImageSaveCallback() {
            @Override
            public void onSuccess(String uri) {
                ToastUtils.show("图片保存成功");
            }

            @Override
            public void onFail(Throwable t) {
                t.printStackTrace();
                ToastUtils.show("图片保存失败");
            }
        });
    }
}
