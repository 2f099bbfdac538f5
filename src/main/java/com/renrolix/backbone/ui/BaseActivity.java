/*
 * Base for the app's Activities, on top of RxLifecycle's RxAppCompatActivity. onCreate calls
 * overridable hooks in a fixed order, so subclasses override only the steps they need. The default
 * layout pairs the FakeToolbar with a fragment container that replaceFragment fills. The class
 * also wraps runtime permission requests, sends a denial to the app's settings page through a
 * dialog, and tracks one loading dialog at a time.
 */
package com.renrolix.backbone.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.renrolix.backbone.BaseApplication;
import com.renrolix.backbone.R;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import butterknife.ButterKnife;

/**
 * Activity基类: onIntentReceived -> 布局 -> ButterKnife -> initFakeToolbar -> onSetupActivity
 */
public abstract class BaseActivity extends RxAppCompatActivity {
    /** 从应用设置页返回的请求码 */
    public static final int REQUEST_APP_SETTINGS = 4098;
    /**
     * Request code used by askForPermissions. onRequestPermissionsResult ignores results with any
     * other code. This code is also passed to afterPermissionGranted when everything was already
     * granted.
     */
    private static final int REQUEST_PERMISSIONS = 4097;

    /**
     * Simple class name, evaluated per instance, so each subclass gets its own tag.
     */
    protected final String TAG = getClass().getSimpleName();
    protected FakeToolbar fakeToolbar;
    /**
     * At most one loading dialog is tracked; showing a new one dismisses the old one first.
     */
    private MaterialDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so subclasses can read extras into fields here, but no views
        // exist or are bound yet.
        onIntentReceived(getIntent());
        setContentView(getLayoutId());
        // ButterKnife must bind after setContentView, because it looks up views in the inflated
        // layout. onSetupActivity can then use the bound fields.
        ButterKnife.bind(this);
        initFakeToolbar();
        onSetupActivity(savedInstanceState);
    }

    /**
     * 默认布局: 假Toolbar + Fragment容器
     */
    protected int getLayoutId() {
        return R.layout.backbone_activity;
    }

    protected void onIntentReceived(Intent intent) {
    }

    protected void onSetupActivity(Bundle savedInstanceState) {
    }

    protected void initFakeToolbar() {
        // Layouts without R.id.fake_toolbar leave the field null, and the toolbar steps are then
        // skipped here and in onTitleChanged.
        fakeToolbar = findViewById(R.id.fake_toolbar);
        if (fakeToolbar != null) {
            fakeToolbar.setTitle(getTitle());
            // The left button defaults to back navigation. The right button does nothing until a
            // subclass overrides onToolbarRightClick.
            fakeToolbar.setOnButtonClickListener(v -> onToolbarLeftClick(), v -> onToolbarRightClick());
        }
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        // Keeps the toolbar title in step with any later setTitle call.
        super.onTitleChanged(title, color);
        if (fakeToolbar != null) {
            fakeToolbar.setTitle(title);
        }
    }

    protected void onToolbarLeftClick() {
        onBackPressed();
    }

    protected void onToolbarRightClick() {
    }

    protected void replaceFragment(Fragment fragment) {
        // commit runs asynchronously, and it throws IllegalStateException if called after the
        // Activity has saved its state.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    /**
     * 全部已授权时直接回调afterPermissionGranted, 否则向用户申请
     */
    protected void askForPermissions(String[] permissions) {
        // One missing permission is enough to request the whole array again, including entries
        // already granted.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSIONS);
                return;
            }
        }
        // Runs synchronously when every permission is already held, with the same code a later
        // grant callback would pass.
        afterPermissionGranted(REQUEST_PERMISSIONS);
    }

    protected void afterPermissionGranted(int requestCode) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array means the request was interrupted, so neither the callback nor the
        // dialog follows.
        if (requestCode != REQUEST_PERMISSIONS || grantResults.length == 0) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                // 被拒绝时引导到应用设置页, 返回后由子类重新申请
                new MaterialDialog.Builder(this)
                        .title("权限申请")
                        .content("缺少必要的权限,请在设置中开启后返回")
                        .positiveText("去设置")
                        .onPositive((dialog, which) -> startActivityForResult(
                                new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.fromParts("package", getPackageName(), null)), REQUEST_APP_SETTINGS))
                        .negativeText("取消")
                        .show();
                return;
            }
        }
        // Reached only when every requested permission was granted.
        afterPermissionGranted(requestCode);
    }

    public void showLoadingDialog() {
        showLoadingDialog(R.string.loading);
    }

    public void showLoadingDialog(@StringRes int message) {
        // Dismisses any earlier dialog first, so none is left on screen without a reference.
        dismissLoading();
        loadingDialog = new MaterialDialog.Builder(this).content(message).progress(true, 0).show();
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Cleared even when the dialog was already hidden, so a later call has nothing stale to
        // dismiss.
        loadingDialog = null;
    }

    protected void closeAllActivity() {
        // Finishes every Activity BaseApplication tracks, this one included.
        BaseApplication.finishAllActivities();
    }

    protected int color(@ColorRes int colorRes) {
        return ContextCompat.getColor(this, colorRes);
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy avoids a leaked-window error when the Activity is
        // destroyed while its dialog is showing.
        dismissLoading();
        super.onDestroy();
    }
}
