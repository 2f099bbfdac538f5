/*
 * Launch screen that chooses between the intro and the splash. Unless the stored "first" flag
 * equals "1", it starts Intro for a result; otherwise it goes straight to initSplash. initSplash
 * loads a configured splash image and requests phone and storage permissions. Once they are
 * granted, a five-second countdown runs on the skip label and then opens Home. Tapping skip
 * cancels the countdown and opens Home at once, and the activity finishes either way.
 */
package com.renrolix.ebeilun.common;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chenenyu.router.Router;
import com.chenenyu.router.annotation.Route;
import com.renrolix.backbone.utils.StrKit;
import com.renrolix.ebeilun.Const;
import com.renrolix.ebeilun.R;
import com.renrolix.ebeilun.base.AppBaseActivity;
import com.renrolix.ebeilun.db.ApiCacheService;
import com.renrolix.ebeilun.db.CfgSelect;
import com.renrolix.ebeilun.db.CfgSelectService;
import com.renrolix.ebeilun.utils.CountDownTimerWithPause;

/**
 * 开场动画
 */
@Route("Splash")
public class SplashActivity extends AppBaseActivity {

    @BindView(R.id.iv_splash)
    ImageView ivSplash;
    @BindView(R.id.tv_skip)
    TextView tvSkip;

    @Override
    protected int getLayoutId() {
        return R.layout.splash;
    }

    @Override
    protected void onSetupActivity(Bundle savedInstanceState) {
        super.onSetupActivity(savedInstanceState);
        // 是否第一次进入
        String first = ApiCacheService.findByKey("first");
        // Any value other than "1", including none, opens the intro; the splash then continues
        // only when onActivityResult receives INTRO with RESULT_OK.
        if (!StrKit.isEmpty(first) && "1".equalsIgnoreCase(first)) {
            initSplash();
        } else {
            // 介绍页
            Router.build("Intro").requestCode(Const.RequestCode.INTRO).go(this);
        }
    }

    private void initSplash() {
        // 启动页配置
        CfgSelect cfgObj = CfgSelectService.findByType("splashimage");
        // Without a splashimage config the layout's own image stays; with one, its typevalue is
        // added to the base address, and splash_bg is used as placeholder and on error.
        if (cfgObj != null) {
            Glide.with(this)
                    .load("http://app.example/" + cfgObj.getTypevalue())
                    .apply(new RequestOptions().placeholder(R.mipmap.splash_bg).error(R.mipmap.splash_bg))
                    .into(ivSplash);
        }
        // Permissions are requested whether or not a config exists; the countdown and the route to
        // Home start only after they are granted.
        askForPermissions(new String[]{Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE});
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A completed intro starts the splash, a return from the app settings page requests the
        // permissions again, and every other result goes to the base class.
        if (requestCode == Const.RequestCode.INTRO && resultCode == RESULT_OK) {
            initSplash();
        } else if (requestCode == REQUEST_APP_SETTINGS) {
            // 从权限设置页返回后重新申请
            askForPermissions(new String[]{Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE});
        } else
            super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void afterPermissionGranted(int requestCode) {
        tvSkip.setVisibility(View.VISIBLE);
        // Counts down 5000 ms in 1000 ms ticks and shows whole seconds left, e.g. 3999 / 1000
        // shows 3; onFinish opens Home.
        countDownTimer = new CountDownTimerWithPause(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // A tick can still arrive while the activity is finishing, so the label is updated
                // only when it is not.
                if (!isFinishing()) {
                    tvSkip.setText(getString(R.string.skip_wait, millisUntilFinished / 1000));
                }
            }

            @Override
            public void onFinish() {
                tvSkip.setText("正在跳转");
                checkAccountLogin();
            }
        };
        countDownTimer.start();
    }

    @OnClick(R.id.tv_skip)
    public void onClick(View view) {
        // The timer stays null until afterPermissionGranted creates it, so a tap before that skips
        // the cancel.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        checkAccountLogin();
    }

    /**
     * Opens Home and finishes this activity so Back from Home does not return to the splash.
     */
    private void checkAccountLogin() {
        Router.build("Home").go(this);
        finish();
    }

    /**
     * Shared by afterPermissionGranted, the skip click and onDestroy; the cancel in onDestroy
     * stops onFinish from opening Home after the screen is gone.
     */
    CountDownTimerWithPause countDownTimer;

    @Override
    public void onDestroy() {
        if (countDownTimer != null)
            countDownTimer.cancel();
        super.onDestroy();
    }
}
