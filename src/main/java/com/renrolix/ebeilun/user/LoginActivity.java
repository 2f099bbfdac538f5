/*
 * Hosts the Login route, which both login interceptors open with a request code, and shows
 * LoginFragment inside the login layout.
 */
package com.renrolix.ebeilun.user;

import android.os.Bundle;

import com.chenenyu.router.annotation.Route;
import com.renrolix.ebeilun.R;
import com.renrolix.ebeilun.base.AppBaseActivity;

@Route("Login")
public class LoginActivity extends AppBaseActivity {
    @Override
    protected void onSetupActivity(Bundle savedInstanceState) {
        super.onSetupActivity(savedInstanceState);
        // Must follow the base setup, which presumably inflates the layout that holds the fragment
        // container.
        replaceFragment(LoginFragment.newInstance());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login;
    }
}
