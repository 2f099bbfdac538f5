/*
 * Settings screen with one switch and two actions. It shows the image cache size and clears the
 * cache on tap. It sends a logged-in user to change their password and anyone else to Login. It
 * turns push messages on or off, storing the choice as "1" or "0" under settings_push and reading
 * it back when the screen opens.
 */
package com.renrolix.ebeilun.common;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.allen.library.SuperTextView;
import com.chenenyu.router.Router;
import com.chenenyu.router.annotation.Route;
import com.renrolix.backbone.img.GlideCacheUtils;
import com.renrolix.backbone.utils.ToastUtils;
import com.renrolix.ebeilun.App;
import com.renrolix.ebeilun.Const;
import com.renrolix.ebeilun.R;
import com.renrolix.ebeilun.base.AppBaseActivity;
import com.renrolix.ebeilun.db.ApiCacheService;
import com.renrolix.ebeilun.user.SystemUser;
import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * 设置
 */
@Route("Settings")
public class SettingsActivity extends AppBaseActivity {

    @BindView(R.id.tv_clear_cache)
    SuperTextView tvClearCache;
    @BindView(R.id.tv_msg_push)
    SuperTextView tvMsgPush;

    /**
     * Holds the last push choice; the initial "1" is replaced by the stored value in
     * onSetupActivity.
     */
    String settings_push = "1";

    @Override
    protected int getLayoutId() {
        return R.layout.settings;
    }

    @Override
    protected void onSetupActivity(Bundle savedInstanceState) {
        super.onSetupActivity(savedInstanceState);
        setTitle(R.string.settings);
        tvClearCache.setRightString(GlideCacheUtils.getInstance().getCacheSize(this));
        settings_push = ApiCacheService.findByKey("settings_push");
        // equalsIgnoreCase is called on the constant, so a null from findByKey leaves the switch
        // on; only a stored "0" starts it off.
        tvMsgPush.setSwitchIsChecked(!("0".equalsIgnoreCase(settings_push)));
        // Each toggle saves the choice and applies it to MiPush at once; turning push on registers
        // again before enabling.
        tvMsgPush.setSwitchCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                //打开推送
                settings_push = "1";
                ApiCacheService.save("settings_push", settings_push, "settings");
                MiPushClient.registerPush(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
                MiPushClient.enablePush(this);
                ToastUtils.show("消息推送已打开");
            } else {
                //关闭推送
                settings_push = "0";
                ApiCacheService.save("settings_push", settings_push, "settings");
                MiPushClient.disablePush(this);
                ToastUtils.show("消息推送已关闭");
            }
        });
    }

    @OnClick({R.id.tv_change_pwd, R.id.tv_clear_cache})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_change_pwd:
                // Changing the password needs the logged-in user's phone; without a login, Login
                // is opened with request code LOGIN and a prompt toast is shown.
                if (App.getInstance().isUserLogin()) {
                    SystemUser user = App.getInstance().getLoginUser();
                    Router.build("ChangePwd")
                            .with("title", "修改密码")
                            .with("type", "ChangePwd")
                            .with("phone", user.getPhone())
                            .go(this);
                } else {
                    Router.build("Login").requestCode(Const.RequestCode.LOGIN).go(this);
                    ToastUtils.show(R.string.login_request);
                }
                break;
            case R.id.tv_clear_cache:
                GlideCacheUtils.getInstance().clearAllCache(this);
                ToastUtils.show("清空缓存成功");
                // The label is set to "0Byte" directly rather than measured again after clearing.
                tvClearCache.setRightString("0Byte");
                break;
        }
    }
}
