/*
 * Router interceptor named LoginRequest: it blocks a route only when no user is logged in and the
 * request extras carry loginRequest set to true, as ServiceFragment sets it. A blocked route opens
 * Login with the LOGIN request code and attaches the original request, then shows a toast and
 * returns true. A target that is neither a Fragment nor a Context gets only the toast.
 */
package com.renrolix.ebeilun.user;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.chenenyu.router.RouteInterceptor;
import com.chenenyu.router.RouteRequest;
import com.chenenyu.router.Router;
import com.chenenyu.router.annotation.Interceptor;
import com.renrolix.backbone.utils.ToastUtils;
import com.renrolix.ebeilun.App;
import com.renrolix.ebeilun.Const;
import com.renrolix.ebeilun.R;

@Interceptor("LoginRequest")
public class LoginRequestInterceptor implements RouteInterceptor {
    @Override
    public boolean intercept(Object target, RouteRequest request) {
        //回调结果 判断是否已经登录
        Bundle bundle = request.getExtras();

        // A missing bundle or a missing flag lets the route through even when logged out, and
        // unlike LoginInterceptor no user object is checked.
        if (!App.getInstance().isUserLogin()
                && bundle != null
                && bundle.getBoolean("loginRequest", false)) {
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
            return true;
        } else
            return false;
    }
}
