/*
 * Tests the scanner opened from Home's toolbar after the camera permission is granted, and how
 * handleResult acts on scanned text. A page URL opens the in-app browser, an apk URL goes to the
 * system as a view intent, and blank text does nothing. Other text shows a dialog offering rescan,
 * copy and close. Scans are fed straight into handleResult as zxing results built by scan, so no
 * camera is needed.
 */
package com.renrolix.ebeilun;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.renrolix.ebeilun.common.ScannerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 22: the scanner, opened from Home, and what it does with a scanned text. */
@RunWith(RobolectricTestRunner.class)
public class ScannerTest {
    private static final String PAGE = "http://exbl-app.bl.gov.cn/ebeilun_h5/information/view?id=i01";

    @Before
    public void setUp() {
        Screens.startServer();
    }

    @Test
    public void scannedUrlOpensTheBrowser() {
        Activity home = Screens.open("Home");
        home.findViewById(R.id.iv_toolbar_right).performClick();
        // The first permission requested is the camera.
        assertEquals(Manifest.permission.CAMERA, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        Screens.allowPermissions(home);
        // The scanner opens only after the permission is granted.
        ScannerActivity scanner = Screens.next(home);
        scanner.handleResult(scan(PAGE));
        Activity browser = Screens.next(scanner);
        WebView web = (WebView) ((ViewGroup) browser.findViewById(R.id.wv_browser)).getChildAt(0);
        // The browser loads the scanned page with device=android appended.
        assertEquals(PAGE + "&device=android", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void cancelledPermissionRequestOpensNothing() {
        Activity home = Screens.open("Home");
        home.findViewById(R.id.iv_toolbar_right).performClick();
        int requestCode = shadowOf(home).getLastRequestedPermission().requestCode;
        // Earlier starts are cleared, so the check below sees only what the empty answer caused.
        shadowOf(home).clearNextStartedActivities();
        // Android answers a cancelled request with no results
        home.onRequestPermissionsResult(requestCode, new String[0], new int[0]);
        // A request answered with no results starts nothing.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void apkUrlGoesToTheSystem() {
        ScannerActivity scanner = Screens.open("Scanner");
        scanner.handleResult(scan("http://download.example/app/ebeilun.apk"));
        Intent view = shadowOf(scanner).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The apk link is handed to the system unchanged, as an ACTION_VIEW intent.
        assertEquals("http://download.example/app/ebeilun.apk", view.getDataString());
    }

    @Test
    public void otherTextShowsTheDialogAndBlankRescans() {
        ScannerActivity scanner = Screens.open("Scanner");
        scanner.handleResult(scan("  "));
        // Text of only spaces shows no dialog and starts nothing.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(scanner).getNextStartedActivity());

        scanner.handleResult(scan("BL2019000123"));
        MaterialDialog dialog = Screens.dialog();
        assertTrue(Screens.texts(dialog.getWindow().getDecorView()).containsAll(java.util.Arrays.asList(
                "二维码内容:BL2019000123。是否重新扫描?", "是", "复制到粘贴板", "关闭")));
        // The neutral action copies the text to the clipboard and leaves the scanner open.
        dialog.getActionButton(DialogAction.NEUTRAL).performClick();
        ClipboardManager clipboard = (ClipboardManager) scanner.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("BL2019000123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(scanner.isFinishing());

        scanner.handleResult(scan("BL2019000123"));
        // The negative action closes the scanner.
        Screens.dialog().getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(scanner.isFinishing());
    }

    private static Result scan(String text) {
        // The result has only text and a QR format, with no raw bytes or result points.
        return new Result(text, null, null, BarcodeFormat.QR_CODE);
    }
}
