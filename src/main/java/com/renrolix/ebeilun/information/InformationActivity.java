/*
 * Routed screen, reachable by the name Information or by a web page route, that hosts an
 * InformationListFragment built from the launching intent's extras.
 */
package com.renrolix.ebeilun.information;

import android.os.Bundle;

import com.chenenyu.router.annotation.Route;
import com.renrolix.ebeilun.base.AppBaseActivity;

@Route({"Information", "http://exbl-app.bl.gov.cn/ebeilun_h5/information/page"})
public class InformationActivity extends AppBaseActivity {

    @Override
    protected void onSetupActivity(Bundle savedInstanceState) {
        super.onSetupActivity(savedInstanceState);
        replaceFragment(InformationListFragment.newInstance(mIntent));
    }

}
