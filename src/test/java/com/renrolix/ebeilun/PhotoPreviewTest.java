/*
 * Tests that an image link tapped in a reading page opens the photo preview. Its save either
 * writes the downloaded image to the gallery or asks the user to wait while the download is
 * unfinished. readingPage routes to the in-app browser from a bare host activity. tapImage hands a
 * URL to the web view's client the way the web view does when a link is tapped, then returns the
 * preview activity it started.
 */
package com.renrolix.ebeilun;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.chenenyu.router.Router;
import com.github.piasy.biv.view.BigImageView;
import com.renrolix.ebeilun.common.PhotoPreviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 23: an image link in a reading page opens the preview, whose save stores the image in the gallery. */
@RunWith(RobolectricTestRunner.class)
public class PhotoPreviewTest {
    @Before
    public void setUp() {
        Screens.startServer();
    }

    /**
     * Native graphics make Bitmap.compress write real PNG bytes, so the preview has a decodable
     * file to save.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void savesTheDownloadedImage() throws Exception {
        Activity page = readingPage();
        // A 16×16 PNG in the cache directory is served by file URI, so this test needs no download
        // from the server.
        File image = new File(page.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity preview = tapImage(page, Uri.fromFile(image).toString());
        // Save depends on the image file, so the test waits until BigImageView reports one.
        Screens.waitUntil(() -> ((BigImageView) preview.findViewById(R.id.iv_image)).getCurrentImageFile() != null);
        // the gallery: Robolectric has no media provider, so the first inserted image's stream is kept here
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        // The registered stream stands in for the media store entry with id 1, so the bytes the
        // app writes land in gallery.
        shadowOf(preview.getContentResolver()).registerOutputStream(
                Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), gallery);
        // The toolbar's right view is the save action.
        preview.findViewById(R.id.tv_toolbar_right).performClick();
        assertEquals("图片保存成功", ShadowToast.getTextOfLatestToast());
        // A non-empty stream shows that image bytes were written, not just that a toast appeared.
        assertTrue(gallery.size() > 0);
    }

    @Test
    public void saveBeforeTheDownloadAsksToWait() {
        // The image path replaces the API path segment of the server URL and names a file that
        // does not exist, so the download never completes.
        String missing = Screens.server.getApiUrl().replace("app_api/", "upload/missing.png");
        Activity preview = tapImage(readingPage(), missing);
        preview.findViewById(R.id.tv_toolbar_right).performClick();
        assertEquals("图片下载未完成,等稍等", ShadowToast.getTextOfLatestToast());
    }

    private static Activity readingPage() {
        // A plain activity, set up fully, only serves as the start point for the route.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Router.build("Browser").with("url", "http://exbl-app.bl.gov.cn/ebeilun_h5/information/view?id=i01").go(host);
        return Screens.next(host);
    }

    /** Follows an image link of the page, as the web view asks its client when the user taps it. */
    private static Activity tapImage(Activity page, String url) {
        // The web view is the first child of the browser container.
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.wv_browser)).getChildAt(0);
        // A true return means the app takes over the link instead of letting the web view load it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
        Activity preview = Screens.next(page);
        assertEquals(PhotoPreviewActivity.class, preview.getClass());
        return preview;
    }
}
