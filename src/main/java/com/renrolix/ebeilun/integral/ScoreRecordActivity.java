/*
 * Routed screen for the score record list, reachable by name or by web route and gated by the
 * Login and UserProfile interceptors, that hosts a ScoreRecordListFragment.
 */
package com.renrolix.ebeilun.integral;

import android.os.Bundle;

import com.chenenyu.router.annotation.Route;
import com.renrolix.ebeilun.base.AppBaseActivity;

@Route(value = {"ScoreRecord",
        "http://exbl-app.bl.gov.cn/ebeilun_h5/scoreRecord/page"},
        interceptors = {"Login", "UserProfile"})
public class ScoreRecordActivity extends AppBaseActivity {

    @Override
    protected void onSetupActivity(Bundle savedInstanceState) {
        super.onSetupActivity(savedInstanceState);
        replaceFragment(ScoreRecordListFragment.newInstance(mIntent));
    }

}
