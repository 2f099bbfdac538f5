/*
 * Guards routes that need a complete user profile: returning true stops navigation and returning
 * false lets it continue. With no logged-in user it redirects to Login. If the user lacks an ID
 * card, real name or residence id, it stops the route and shows a dialog offering to open
 * ProfileEdit. Both redirects pass the blocked RouteRequest under "routeRequest" with a request
 * code, started from the Fragment or Context that began the route.
 */
package com.renrolix.ebeilun.user;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chenenyu.router.RouteInterceptor;
import com.chenenyu.router.RouteRequest;
import com.chenenyu.router.Router;
import com.chenenyu.router.annotation.Interceptor;
import com.renrolix.backbone.utils.StrKit;
import com.renrolix.backbone.utils.ToastUtils;
import com.renrolix.ebeilun.App;
import com.renrolix.ebeilun.Const;
import com.renrolix.ebeilun.R;

/**
 * 路由拦截器：要求用户已登录且个人信息（身份证、姓名、住址）已完善
 */
@Interceptor("UserProfile")
public class UserProfileInterceptor implements RouteInterceptor {
    @Override
    public boolean intercept(final Object target, final RouteRequest request) {
        SystemUser loginUser = App.getInstance().getLoginUser();
        // When not logged in, opens Login with request code LOGIN and carries the blocked request.
        // The toast shows and the route is stopped even when the target is neither a Fragment nor
        // a Context.
        if (loginUser == null) {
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
        }
        // An empty value in any one of the three fields triggers the prompt; the route passes only
        // when all three are filled.
        if (StrKit.isEmpty(loginUser.getIdcard()) || StrKit.isEmpty(loginUser.getRealname()) || StrKit.isEmpty(loginUser.getResidenceid())) {
            Context context;
            if (target instanceof Fragment) {
                context = ((Fragment) target).getContext();
            } else if (target instanceof Context) {
                context = (Context) target;
            } else {
                // A target that is neither a Fragment nor a Context gives no Context for the
                // dialog, so the route is stopped without a prompt.
                return true;
            }
            // Confirming opens ProfileEdit with request code PROFILE_EDIT and the blocked request.
            // Cancelling leaves the route stopped.
            new MaterialDialog.Builder(context)
                    .title("提示")
                    .content("抱歉，您当前的用户信息尚未完善，是否现在完善个人信息?")
                    .positiveText(R.string.yes)
                    .onPositive((dialog, which) -> {
                        if (target instanceof Fragment) {
                            Router.build("ProfileEdit")
                                    .with("routeRequest", request)
                                    .requestCode(Const.RequestCode.PROFILE_EDIT)
                                    .go((Fragment) target);
                        } else if (target instanceof Context) {
                            Router.build("ProfileEdit")
                                    .with("routeRequest", request)
                                    .requestCode(Const.RequestCode.PROFILE_EDIT)
                                    .go((Context) target);
                        }
                    })
                    .negativeText(R.string.cancel)
                    .show();
            // The route is stopped at once; the dialog only decides whether ProfileEdit opens
            // afterwards.
            return true;
        }

        // Reached only with a logged-in user whose three profile fields are all non-empty.
        return false;
    }
}
