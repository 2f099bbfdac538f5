/*
 * One activity serves the Register, ForgotPwd and ChangePwd routes; setup places a
 * RegisterFragment built from the launching intent mIntent.
 */
package com.renrolix.ebeilun.user;

import android.os.Bundle;

import com.chenenyu.router.annotation.Route;
import com.renrolix.ebeilun.base.AppBaseActivity;

/**
 * 注册
 */
@Route({"Register", "ForgotPwd", "ChangePwd"})
public class RegisterActivity extends AppBaseActivity {

    @Override
    protected void onSetupActivity(Bundle savedInstanceState) {
        super.onSetupActivity(savedInstanceState);
        replaceFragment(RegisterFragment.newInstance(mIntent));
    }
}
