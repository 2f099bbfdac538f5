/*
 * Login form for a phone number and a password. Input is checked locally first, then posted
 * through RetrofitManager.userLogin; the response is unwrapped by HttpResultFunc and
 * DataResultFunc and delivered on the UI thread. A loading dialog is shown when the request is
 * subscribed and closed on error or completion. On success the login is stored through App, the
 * user id is registered with MiPush, and the activity finishes with RESULT_OK, which is what a
 * screen that opened Login with a request code receives.
 */
package com.renrolix.ebeilun.user;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.chenenyu.router.Router;
import com.renrolix.backbone.network.DataResultFunc;
import com.renrolix.backbone.network.HttpResultFunc;
import com.renrolix.backbone.utils.KeyboardUtils;
import com.renrolix.backbone.utils.MapBuilder;
import com.renrolix.backbone.utils.RxUtil;
import com.renrolix.backbone.utils.StrKit;
import com.renrolix.backbone.utils.ToastUtils;
import com.renrolix.ebeilun.App;
import com.renrolix.ebeilun.R;
import com.renrolix.ebeilun.base.AppBaseFragment;
import com.renrolix.ebeilun.network.RetrofitManager;
import com.xiaomi.mipush.sdk.MiPushClient;

import io.reactivex.observers.DisposableObserver;

import java.util.Map;

public class LoginFragment extends AppBaseFragment {

    @BindView(R.id.et_phone)
    EditText etPhone;

    @BindView(R.id.et_pwd)
    EditText etPwd;

    public static LoginFragment newInstance() {
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_form;
    }

    @Override
    protected void onSetupFragment(View view,
                                   Bundle savedInstanceState) {
        etPhone.setOnEditorActionListener((textView, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                etPwd.requestFocus();
            }
            // Returning true consumes every editor action on the phone field, not only Next.
            return true;
        });

        etPwd.setOnEditorActionListener((textView, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                attemptLogin(textView);
                return true;
            }
            // Actions other than Done fall through to the default keyboard handling.
            return false;
        });
    }

    public void attemptLogin(View v) {
        String phone = etPhone.getText().toString().trim();
        String pwd = etPwd.getText().toString().trim();

        // Stops before any network call and puts the cursor back on the field that failed.
        if (!StrKit.isChinaMobilePhoneNumber(phone)) {
            etPhone.requestFocus();
            ToastUtils.show(R.string.msg_phone_format_error);
            return;
        }

        // The password is trimmed first, so an empty or all-space entry fails the minimum length
        // of 1.
        if (!StrKit.matchLength(pwd, 1, 100)) {
            etPwd.requestFocus();
            ToastUtils.show("密码格式不正确");
            return;
        }

        Map<String, Object> param = new MapBuilder.Builder<String, Object>()
                .map("username", phone)
                .map("password", pwd)
                .map("device", "android")
                .build().map();

        // Order matters: the result is unwrapped before the thread switch, and the lifecycle
        // binding ties the request to the fragment so a late response is not delivered to a dead
        // view.
        RetrofitManager.builder().userLogin(param)
                .map(new HttpResultFunc<>())
                .map(new DataResultFunc<>())
                .compose(RxUtil.applySchedulers(RxUtil.IO_ON_UI_TRANSFORMER))
                .compose(bindToLifecycle())
                .doOnSubscribe(disposable -> {
                    // Runs at subscription, before the request is sent, so the keyboard closes and
                    // the dialog appears right away.
                    KeyboardUtils.hideSoftInput(v);
                    getBaseActivity().showLoadingDialog();
                })
                .subscribeWith(new DisposableObserver<LoginResult>() {

                    @Override
                    public void onNext(LoginResult loginResult) {
                        // The dialog stays open here and is closed in onComplete, which follows a
                        // successful onNext.
                        handleLoginResult(loginResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getBaseActivity().dismissLoading();
                        handleApiError(e);
                    }

                    @Override
                    public void onComplete() {
                        getBaseActivity().dismissLoading();
                    }
                });
    }

    /**
     * The MiPush account is set to the user's id even when saving fails, and push is enabled only
     * after a login.
     */
    private void handleLoginResult(LoginResult result) {
        boolean save = App.getInstance().saveUserLogin(result);

        // 接受推送消息
        MiPushClient.setUserAccount(getContext(), result.getSystemuser().getId(), null);

        // When saveUserLogin returns false the form stays open and no message is shown.
        if (save) {
            ToastUtils.show(R.string.msg_login_success);
            finishActivity(Activity.RESULT_OK);
        }
    }

    @OnClick({R.id.btn_login, R.id.tv_register, R.id.tv_forgot_pwd})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                attemptLogin(v);
                break;
            // After opening the next screen, this activity finishes, so going back from there does
            // not return to the login form.
            case R.id.tv_forgot_pwd:
                Router.build("ForgotPwd")
                        .with("title", "忘记密码")
                        .with("type", "ForgotPwd")
                        .go(this);
                finishActivity();
                break;
            case R.id.tv_register:
                Router.build("Register")
                        .with("title", "注册")
                        .with("type", "Register")
                        .go(this);
                finishActivity();
                break;
        }
    }
}
