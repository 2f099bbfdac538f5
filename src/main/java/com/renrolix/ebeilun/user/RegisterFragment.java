/*
 * Drives one phone-number form used for three flows, chosen by the "type" argument: Register,
 * ForgotPwd and ChangePwd. newInstance copies type and phone from the launching Intent into the
 * arguments, and onBundleReceived reads them back. onSetupFragment then wires keyboard navigation,
 * builds the 60-second resend timer and adapts the form to the type. The SMS button requests a
 * code whose server key depends on type, and a successful reply disables the button and starts the
 * timer. Submitting checks the fields in order, posts them with type, and on success stores the
 * returned login and closes the activity with RESULT_OK.
 */
package com.renrolix.ebeilun.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.chenenyu.router.Router;
import com.google.common.base.Optional;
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

import io.reactivex.observers.DisposableObserver;

import java.util.Map;

public class RegisterFragment extends AppBaseFragment {

    @BindView(R.id.et_item1)
    EditText etItem1;
    @BindView(R.id.et_item2)
    EditText etItem2;
    @BindView(R.id.et_item3)
    EditText etItem3;
    @BindView(R.id.et_item4)
    EditText etItem4;
    @BindView(R.id.et_item5)
    EditText etItem5;
    /**
     * Row holding the recommend-code field; this fragment makes it visible only in the Register
     * flow.
     */
    @BindView(R.id.ll_item5)
    View llItem5;
    @BindView(R.id.btn_sms_code)
    Button btnSmsCode;
    @BindView(R.id.btn_login)
    Button btnLog;
    /**
     * Created in onSetupFragment, started by the SMS success handler and cancelled in onDestroy.
     */
    CountDownTimer smsTimer;

    /**
     * Flow selector, compared case-insensitively everywhere; it defaults to "Register" when the
     * argument is absent.
     */
    private String type;
    /**
     * Used only in the ChangePwd flow, where it prefills and locks the phone field.
     */
    private String phone;

    /**
     * A missing extra is stored as null, and onBundleReceived still gets its default because
     * Bundle.getString with a default also covers an explicit null.
     */
    public static RegisterFragment newInstance(Intent intent) {
        RegisterFragment fragment = new RegisterFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", intent.getStringExtra("type"));
        bundle.putString("phone", intent.getStringExtra("phone"));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onBundleReceived(Bundle bundle) {
        super.onBundleReceived(bundle);
        type = bundle.getString("type", "Register");
        phone = bundle.getString("phone", "");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.register_form;
    }

    @Override
    protected void onSetupFragment(View view, Bundle savedInstanceState) {
        // Set up the register form.
        etItem1.setOnEditorActionListener((textView, id, keyEvent) -> {
            if (id == EditorInfo.IME_ACTION_NEXT) {
                etItem2.requestFocus();
            }
            // Returning true consumes every editor action, not only Next, so these fields give the
            // keyboard no default handling.
            return true;
        });
        etItem2.setOnEditorActionListener((textView, id, keyEvent) -> {
            if (id == EditorInfo.IME_ACTION_NEXT) {
                etItem3.requestFocus();
            }
            return true;
        });
        etItem3.setOnEditorActionListener((textView, id, keyEvent) -> {
            if (id == EditorInfo.IME_ACTION_NEXT) {
                etItem4.requestFocus();
            }
            return true;
        });
        etItem4.setOnEditorActionListener((textView, id, keyEvent) -> {
            // Only Done on the confirm field submits the form; other actions return false and are
            // left to the system.
            if (id == EditorInfo.IME_ACTION_DONE) {
                attemptLogin(textView);
                return true;
            }
            return false;
        });

        // Counts down 60 seconds in 1-second ticks, and each tick shows whole seconds left; for
        // example, 59999 ms left shows 59.
        smsTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The timer can outlive its host activity, so ticks skip the view update once the
                // activity is gone or finishing.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    btnSmsCode.setText(getString(R.string.sms_receive_msg, millisUntilFinished / 1000));
                }
            }

            @Override
            public void onFinish() {
                // Re-enables the button that the send handler disabled, so a new code can be
                // requested.
                btnSmsCode.setEnabled(true);
                btnSmsCode.setText(R.string.sms_resend);
            }
        };

        // In ChangePwd, removing the key listener keeps the phone field fixed to the passed-in
        // number.
        if ("ChangePwd".equalsIgnoreCase(type)) {
            etItem1.setText(phone);
            etItem1.setKeyListener(null);
        } else if ("Register".equalsIgnoreCase(type)) {
            llItem5.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.btn_sms_code, R.id.btn_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_sms_code:
                attemptSendSms(view);
                break;
            case R.id.btn_login:
                attemptLogin(view);
                break;
            default:
                break;
        }
    }

    /**
     * Runs from both the Done action and the submit button. Checks stop at the first failure,
     * which focuses that field and shows a toast; for example, a 3-character code fails
     * matchLength(randcode, 4, 6) before either password is checked.
     */
    public void attemptLogin(View view) {
        // Store values at the time of the submit attempt.
        String phone = etItem1.getText().toString().trim();
        String randcode = etItem2.getText().toString().trim();
        String pwd = etItem3.getText().toString().trim();
        String pwd2 = etItem4.getText().toString().trim();
        String precommendCode = etItem5.getText().toString().trim();

        if (!StrKit.isChinaMobilePhoneNumber(phone)) {
            etItem1.requestFocus();
            ToastUtils.show(R.string.msg_phone_format_error);
            return;
        }

        if (!StrKit.matchLength(randcode, 4, 6)) {
            etItem2.requestFocus();
            ToastUtils.show("验证码格式不正确");
            return;
        }

        if (!StrKit.matchLength(pwd, 1, 100)) {
            etItem3.requestFocus();
            ToastUtils.show("密码格式不正确");
            return;
        }


        if (!StrKit.matchLength(pwd2, 1, 100)) {
            etItem4.requestFocus();
            ToastUtils.show("确认密码格式不正确");
            return;
        }

        // Both passwords were trimmed, so surrounding spaces do not affect this comparison.
        if (!pwd.equals(pwd2)) {
            etItem4.requestFocus();
            ToastUtils.show("两次输入密码不一致");
            return;
        }

        // precommendCode is always included, even when empty.
        Map map = new MapBuilder.Builder<>()
                .map("username", phone)
                .map("smsCode", randcode)
                .map("password", pwd)
                .map("device", "android")
                .map("precommendCode", precommendCode)
                .build().map();

        // type selects the server operation. The reply is unwrapped by HttpResultFunc and then
        // DataResultFunc into a LoginResult, with RxUtil schedulers applied and the subscription
        // bound to the fragment lifecycle.
        RetrofitManager.builder().userRegisterOrForgotPwd(type, map)
                .map(new HttpResultFunc<>())
                .map(new DataResultFunc<>())
                .compose(RxUtil.applySchedulers(RxUtil.IO_ON_UI_TRANSFORMER))
                .compose(bindToLifecycle())
                .doOnSubscribe(disposable -> {
                    // Runs on subscription, before any reply, so the keyboard is hidden and the
                    // dialog shown while the request is pending.
                    KeyboardUtils.hideSoftInput(view);
                    getBaseActivity().showLoadingDialog();
                })
                .subscribeWith(new DisposableObserver<LoginResult>() {
                    @Override
                    public void onNext(LoginResult entity) {
                        handleLoginResult(entity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The dialog is dismissed both here and in onComplete, because an observer
                        // receives one or the other.
                        getBaseActivity().dismissLoading();
                        RegisterFragment.this.handleApiError(e);
                    }

                    @Override
                    public void onComplete() {
                        getBaseActivity().dismissLoading();
                    }
                });
    }

    /**
     * Only the phone is validated here. type maps to the server key, and any unrecognized type
     * sends an empty key.
     */
    public void attemptSendSms(View view) {
        // Store values at the time of the sms code receive attempt.
        String phone = etItem1.getText().toString().trim();

        if (!StrKit.isChinaMobilePhoneNumber(phone)) {
            etItem1.requestFocus();
            ToastUtils.show("手机号码格式不正确");
            return;
        }
        String key = "";
        if ("Register".equalsIgnoreCase(type)) {
            key = "regedit";
        } else if ("ForgotPwd".equalsIgnoreCase(type)) {
            key = "forgetpwd";
        } else if ("ChangePwd".equalsIgnoreCase(type)) {
            key = "changepwd";
        }

        Map map = new MapBuilder.Builder<>().map("phone", phone).map("key", key).build().map();
        RetrofitManager.builder().userSmsSend(map)
                .map(new HttpResultFunc<>())
                .compose(RxUtil.applySchedulers(RxUtil.IO_ON_UI_TRANSFORMER))
                .compose(bindToLifecycle())
                .doOnSubscribe(disposable -> {
                    KeyboardUtils.hideSoftInput(view);
                    getBaseActivity().showLoadingDialog(R.string.msg_sms_sending);
                })
                .subscribeWith(new DisposableObserver<Optional<String>>() {
                    @Override
                    public void onNext(Optional<String> entity) {
                        // The button stays disabled until the timer's onFinish, which blocks
                        // resends for 60 seconds; the code field is cleared and focused for the
                        // new code.
                        btnSmsCode.setEnabled(false);
                        smsTimer.start();

                        etItem2.setText("");
                        etItem2.requestFocus();
                    }

                    @Override
                    public void onError(Throwable e) {
                        getBaseActivity().dismissLoading();
                        RegisterFragment.this.handleApiError(e);
                    }

                    @Override
                    public void onComplete() {
                        getBaseActivity().dismissLoading();
                    }
                });
    }

    /**
     * The boolean from saveUserLogin decides success. Only Register then routes to ProfileEdit
     * before the activity finishes with RESULT_OK; a failed save leaves the form open.
     */
    private void handleLoginResult(LoginResult result) {
        if (App.getInstance().saveUserLogin(result)) {
            if ("Register".equalsIgnoreCase(type)) {
                ToastUtils.show("新用户注册成功");
                Router.build("ProfileEdit").go(this);
            } else if ("ForgotPwd".equalsIgnoreCase(type)) {
                ToastUtils.show("重置密码成功");
            } else if ("ChangePwd".equalsIgnoreCase(type)) {
                ToastUtils.show("修改密码成功");
            }
            finishActivity(Activity.RESULT_OK);
        } else {
            ToastUtils.show("内部错误: 保存用户登录信息失败");
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling stops any pending ticks and the final onFinish from reaching the button after
        // destruction.
        smsTimer.cancel();
        super.onDestroy();
    }
}
