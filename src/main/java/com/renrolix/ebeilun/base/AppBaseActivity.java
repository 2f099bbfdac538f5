/*
 * Base for the app's Activities. It keeps the launching Intent, uses its "title" extra as the
 * screen title, and converts API failures into user feedback. handleApiError ignores
 * ExceptedException and handles unauthorized errors by clearing the stored login and offering to
 * open the "Login" route. Other API errors are shown as code and message. Any other throwable is
 * printed, sent to Bugly and shown as an internal error.
 */
package com.renrolix.ebeilun.base;

import android.content.Intent;
import android.os.Bundle;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chenenyu.router.Router;
import com.renrolix.backbone.network.ApiException;
import com.renrolix.backbone.network.ExceptedException;
import com.renrolix.backbone.ui.BaseActivity;
import com.renrolix.backbone.utils.StrKit;
import com.renrolix.backbone.utils.ToastUtils;
import com.renrolix.ebeilun.App;
import com.renrolix.ebeilun.Const;
import com.renrolix.ebeilun.R;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * 所有Activity基类
 */
public abstract class AppBaseActivity extends BaseActivity {
    protected Intent mIntent;

    @Override
    protected void onIntentReceived(Intent intent) {
        super.onIntentReceived(intent);
        // Kept so onSetupActivity can read extras. This assumes onIntentReceived runs before
        // onSetupActivity.
        mIntent = intent;
    }

    @Override
    protected void onSetupActivity(Bundle savedInstanceState) {
        super.onSetupActivity(savedInstanceState);
        // The title is changed only for a non-empty "title" extra; otherwise the existing title
        // stays.
        if (mIntent != null) {
            if (StrKit.notEmpty(mIntent.getStringExtra("title"))) {
                setTitle(mIntent.getStringExtra("title"));
            }
        }
    }

    protected void handleApiError(Throwable e) {
        // Empty on purpose: the network error message has already been shown where the exception
        // was thrown.
        if (e instanceof ExceptedException) {
            //网络连接异常,手动抛出的提示已显示
        } else if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            if (apiException.isUnauthorized()) {
                // Login is cleared before the dialog shows, so isUserLogin is already false even
                // if the user picks "no".
                App.getInstance().clearUserLogin();
                new MaterialDialog.Builder(this).title("登录信息错误")
                        .content("您的登录信息已过期,或已在其他设备登录,是否重新登录?")
                        .positiveText(R.string.yes)
                        .onPositive((dialog, which) -> Router.build(
                                "Login")
                                .requestCode(Const.RequestCode
                                        .LOGIN).go(this))
                        .negativeText(R.string.no).show();
            } else {
                // For example, code 500 with message "fail" shows "500:fail".
                ToastUtils.show(apiException.getCode() + ":" + apiException.getMessage());
            }
        } else {
            // Unexpected errors are printed and reported to Bugly as well as shown to the user.
            e.printStackTrace();
            CrashReport.postCatchedException(e);
            ToastUtils.show("内部错误," + e.getMessage());
        }
    }
}
