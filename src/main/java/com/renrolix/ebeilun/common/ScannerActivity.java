/*
 * Hosts a ZXing camera scanner and routes each result. Web links open in the in-app "Browser"
 * route, links accepted by BrowserUtils.isApk go to BrowserUtils.openUri, and any other text
 * raises a dialog to rescan, copy or close. The camera runs only between onResume and onPause, and
 * after each result it stays paused until resumeCameraPreview is called.
 */
package com.renrolix.ebeilun.common;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chenenyu.router.Router;
import com.chenenyu.router.annotation.Route;
import com.google.zxing.Result;
import com.renrolix.backbone.browser.BrowserUtils;
import com.renrolix.backbone.utils.ClipboardUtils;
import com.renrolix.backbone.utils.StrKit;
import com.renrolix.ebeilun.R;
import com.renrolix.ebeilun.base.AppBaseActivity;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

@Route("Scanner")
public class ScannerActivity extends AppBaseActivity implements ZXingScannerView.ResultHandler {

    @BindView(R.id.content_frame)
    ViewGroup contentFrame;

    private ZXingScannerView mScannerView;

    @Override
    protected int getLayoutId() {
        return R.layout.common_frame;
    }

    @Override
    protected void onSetupActivity(Bundle savedInstanceState) {
        super.onSetupActivity(savedInstanceState);
        setTitle(R.string.scanner);
        // The scanner view is built in code and added to the shared frame layout, and onResume
        // uses it to start the camera.
        mScannerView = new ZXingScannerView(this);
        contentFrame.addView(mScannerView);
    }

    @Override
    public void handleResult(Result rawResult) {
        // Plays a notification sound on each scan; any failure to get or play it is ignored so the
        // result is still handled.
        try {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
            r.play();
        } catch (Exception e) {
            // ignore
        }

        // Routing uses the trimmed text, while the dialog shows the raw text untrimmed.
        String code = rawResult.getText().trim();
        if (StrKit.notEmpty(code)) {
            if (StrKit.isUrl(code)) {
                if (!BrowserUtils.isApk(code)) {
                    Router.build("Browser")
                            .with("url", code)
                            .go(this);
                } else {
                    BrowserUtils.openUri(this, code);
                }
            } else {
                // The dialog can't be cancelled, so the user must pick a button: Yes resumes
                // scanning, the neutral button copies the trimmed code with the label "barcode"
                // without resuming the preview, and Close finishes the activity.
                new MaterialDialog.Builder(this)
                        .title("未定义的二维码内容")
                        .content("二维码内容:" + rawResult.getText() + "。是否重新扫描?")
                        .cancelable(false)
                        .positiveText(R.string.yes)
                        .onPositive((dialog, which) -> mScannerView.resumeCameraPreview(this))
                        .neutralText("复制到粘贴板")
                        .onNeutral((dialog, which) -> ClipboardUtils.copyTextToClipboard(this, "barcode", code))
                        .negativeText(R.string.close)
                        .onNegative((dialog, which) -> finish())
                        .show();
            }
        } else {
            // Blank text raises nothing; the preview simply resumes so the user can scan again.
            mScannerView.resumeCameraPreview(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is registered on each resume, before the camera starts, so results reach
        // handleResult.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the camera whenever the screen is paused; onResume starts it again.
        mScannerView.stopCamera();
    }

}
