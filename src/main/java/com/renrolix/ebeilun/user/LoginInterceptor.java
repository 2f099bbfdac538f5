package com.renrolix.ebeilun.user;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.chenenyu.router.RouteInterceptor;
import com.chenenyu.router.RouteRequest;
import com.chenenyu.router.Router;
import com.chenenyu.router.annotation.Interceptor;
import com.renrolix.backbone.utils.ToastUtils;
import com.renrolix.ebeilun.App;
import com.renrolix.ebeilun.Const;
import com.renrolix.ebeilun.R;

/**
 * Lets the route through only when the app reports a login and also holds a user object. Otherwise
 * it opens Login with request code LOGIN and the blocked request attached. A target that is neither
 * Fragment nor Context gets only the toast.
 */
@Interceptor("Login")
public class LoginInterceptor implements RouteInterceptor {
    @Override
    public boolean intercept(Object target, RouteRequest request) {
        //回调结果 判断是否已经登录
        boolean isLogin = App.getInstance().isUserLogin();
        SystemUser user = App.getInstance().getLoginUser();
        if (isLogin && user != null) {
            return false;
        } else {
            if (target instanceof Fragment) {
                Router.build("Login")
                        .with("routeRequest", request)
                        .requestCode(Const.RequestCode.LOGIN)
                        .go((Fragment) target);
            } else if (target instanceof Context) {
                Router.build("Login")
                        .with("routeRequest", request)
                        .requestCode(Const.RequestCode.LOGIN)
                        .go((Context) target);
            }
            ToastUtils.show(R.string.login_request);
            // blocks the route until a logged-in user is available
            return true;
        }
    }
}
