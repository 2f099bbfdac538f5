/*
 * Hosts the message screen: a titled page whose body is a MessageListFragment created from the
 * launching intent.
 */
package com.renrolix.ebeilun.message;

import android.os.Bundle;

import com.chenenyu.router.annotation.Route;
import com.renrolix.ebeilun.base.AppBaseActivity;

/**
 * Both route names first pass through the interceptor registered as "Login".
 */
@Route(value = {
        "Message", "http://app.portal.example/ebeilun_h5/message/page"
}, interceptors = {"Login"})
public class MessageActivity extends AppBaseActivity {
    @Override
    protected void onSetupActivity(Bundle savedInstanceState) {
        super.onSetupActivity(savedInstanceState);
        setTitle("我的消息");
        replaceFragment(MessageListFragment.newInstance(mIntent));
    }
}
