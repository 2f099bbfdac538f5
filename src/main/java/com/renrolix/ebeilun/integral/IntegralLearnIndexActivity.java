/*
 * Integral and learning home screen, routed behind the Login interceptor. Setup adds a grid header
 * of configured entries, shows the stored user's points, and shows a tips text taken from config.
 * Each onResume refreshes the user from the userView API, saves it and updates the points line.
 * Tapping a grid entry opens its configured link, and tapping the points line opens the score
 * record list.
 */
package com.renrolix.ebeilun.integral;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.allen.library.SuperTextView;
import com.chenenyu.router.Router;
import com.chenenyu.router.annotation.Route;
import com.renrolix.backbone.network.DataResultFunc;
import com.renrolix.backbone.network.HttpResultFunc;
import com.renrolix.backbone.utils.RxUtil;
import com.renrolix.backbone.utils.StrKit;
import com.renrolix.backbone.utils.ToastUtils;
import com.renrolix.ebeilun.App;
import com.renrolix.ebeilun.Const;
import com.renrolix.ebeilun.R;
import com.renrolix.ebeilun.base.AppBaseActivity;
import com.renrolix.ebeilun.common.HeaderRecyclerView;
import com.renrolix.ebeilun.db.CfgSelect;
import com.renrolix.ebeilun.db.CfgSelectService;
import com.renrolix.ebeilun.network.RetrofitManager;
import com.renrolix.ebeilun.user.SystemUser;

import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;

import java.util.HashMap;

@Route(value = "IntegralLearnIndex", interceptors = "Login")
public class IntegralLearnIndexActivity extends
        AppBaseActivity {
    @BindView(R.id.tv_integral)
    SuperTextView tvIntegral;
    @BindView(R.id.header)
    LinearLayout mHeaderLi;
    @BindView(R.id.tv_tips)
    TextView tvTips;

    @Override
    protected void initFakeToolbar() {
        super.initFakeToolbar();
    }

    @Override
    protected void onSetupActivity(Bundle savedInstanceState) {
        super.onSetupActivity(savedInstanceState);
        HeaderRecyclerView header1 = new HeaderRecyclerView(this, 3,
                "integralLearnimage", R.layout.item_header_grid, (adapter, view,
                                                                  position) -> {
            // The grid item's CfgSelect is read from the view tag, and a null tag is ignored
            // silently.
            CfgSelect select = (CfgSelect) view.getTag();
            if (select == null) {
                return;
            }
            // An entry with an empty key1 has no link and shows an under-construction toast.
            // Otherwise key1 serves as both the route and the url extra, typekey becomes the
            // title, and the login-required flag is forwarded.
            if (StrKit.isEmpty(select.getKey1())) {
                ToastUtils.show("模块正在建设中");
            } else {
                Router
                        .build(select.getKey1())
                        .with("url", select.getKey1())
                        .with("title", select.getTypekey())
                        .with("loginRequest", select.isLoginRequest())
                        .requestCode(Const.RequestCode.RECORD_ADD)
                        .go(this);
            }
        });
        mHeaderLi.addView(header1);

        // The locally stored points are shown at once; onResume later replaces them with the
        // server value.
        fillIntegral();
        CfgSelect cfgSelect = CfgSelectService.findByType("learningtips");
        if (cfgSelect != null && !TextUtils.isEmpty(cfgSelect.getTypevalue())) {
            // Config text may contain the two-character sequence of a backslash followed by n, and
            // each one becomes a real line break. For example, a, backslash, n, b displays as two
            // lines.
            tvTips.setText(cfgSelect.getTypevalue().replace(
                    "\\n", "\n"));
        }
    }

    private void fillIntegral() {
        // This relies on getLoginUser returning a user; the Login interceptor on this route gates
        // entry to the screen.
        SystemUser user = App.getInstance().getLoginUser();
        tvIntegral.setLeftString("当前积分:" + user.getPoint());
    }

    protected void updateUserInfo() {
        // Fetches the current user with an empty parameter map and unwraps the result. It then
        // saves the user through App and updates the points line. Errors go to handleApiError and
        // leave the previously shown value in place.
        RetrofitManager.builder()
                .userView(new HashMap<String, Object>())
                .map(new HttpResultFunc<>())
                .map(new DataResultFunc<>())
                .compose(RxUtil.applySchedulers(RxUtil.IO_ON_UI_TRANSFORMER))
                .compose(bindToLifecycle())
                .subscribeWith(new DisposableObserver<SystemUser>() {
                    @Override
                    public void onNext(@NonNull SystemUser user) {
                        App.getInstance().saveUser(user);
                        tvIntegral.setLeftString("当前积分:" +
                                user.getPoint());
                    }

                    @Override
                    public void onError(Throwable e) {
                        handleApiError(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @OnClick({R.id.tv_integral})
    public void onClick(View v) {
        if (v.getId() == R.id.tv_integral) {
            Router.build("ScoreRecord")
                    .with("title", "积分记录")
                    .go(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume keeps the points current after returning from a grid page or
        // the score record list.
        updateUserInfo();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.integral_learn_index;
    }
}
