/*
 * Hosts the favourites screen: a titled page whose body is a LikeListFragment created from the
 * launching intent.
 */
package com.renrolix.ebeilun.like;

import android.os.Bundle;

import com.chenenyu.router.annotation.Route;
import com.renrolix.ebeilun.base.AppBaseActivity;

/**
 * Both route names first pass through the interceptor registered as "Login".
 */
@Route(value = {
        "Like", "http://app.portal.example/ebeilun_h5/like/page"
}, interceptors = {"Login"})
public class LikeActivity extends AppBaseActivity {
    @Override
    protected void onSetupActivity(Bundle savedInstanceState) {
        super.onSetupActivity(savedInstanceState);
        setTitle("我的收藏");
        replaceFragment(LikeListFragment.newInstance(mIntent));
    }
}
