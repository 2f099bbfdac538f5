/*
 * Gives fragments one handler for request failures, sorted by type. Already-handled network errors
 * are ignored. Unauthorized API errors log the user out and offer a new login. Other API errors
 * are toasted with their code. Anything else is reported as a caught crash and toasted.
 */
package com.renrolix.ebeilun.base;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chenenyu.router.Router;
import com.renrolix.backbone.network.ApiException;
import com.renrolix.backbone.network.ExceptedException;
import com.renrolix.backbone.ui.BaseFragment;
import com.renrolix.backbone.utils.ToastUtils;
import com.renrolix.ebeilun.App;
import com.renrolix.ebeilun.Const;
import com.renrolix.ebeilun.R;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * 所有Fragment基类
 */
public abstract class AppBaseFragment extends BaseFragment {
    protected void handleApiError(Throwable e) {
        if (e instanceof ExceptedException) {
            //网络连接异常,手动抛出的提示已显示
        } else if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            if (apiException.isUnauthorized()) {
                // The login is cleared before the dialog shows, so the user stays logged out even
                // after choosing no.
                App.getInstance().clearUserLogin();
                new MaterialDialog.Builder(getContext()).title("登录信息错误")
                        .content("您的登录信息已过期,或已在其他设备登录,是否重新登录?")
                        .positiveText(R.string.yes)
                        .onPositive((dialog, which) -> Router.build(
                                "Login")
                                .requestCode(Const.RequestCode
                                        .LOGIN).go(this))
                        .negativeText(R.string.no).show();
            } else {
                ToastUtils.show(apiException.getCode() + ":" + apiException.getMessage());
            }
        } else {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
            ToastUtils.show("内部错误," + e.getMessage());
        }
    }
}
