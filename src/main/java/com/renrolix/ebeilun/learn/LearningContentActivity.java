/*
 * Hosts the tabbed learning-content screen behind the Login and UserProfile route interceptors.
 * The intent it receives is kept in mIntent, then used to set the title and to build the pager
 * adapter, so onIntentReceived has to run before onSetupActivity and createAdapter.
 */
package com.renrolix.ebeilun.learn;

import android.content.Intent;
import android.os.Bundle;

import com.chenenyu.router.annotation.Route;
import com.renrolix.backbone.ui.tab.TabFragmentPagerAdapter;
import com.renrolix.backbone.ui.tab.TabLayoutPagerActivity;
import com.renrolix.backbone.utils.StrKit;
import com.renrolix.ebeilun.R;

@Route(value = {"LearningContent", "http://learn.example/h5/learningContent/page"}, interceptors = {"Login", "UserProfile"})
public class LearningContentActivity extends TabLayoutPagerActivity {
    // Stays null until onIntentReceived runs; the title logic and createAdapter both read it.
    protected Intent mIntent;

    @Override
    protected void onIntentReceived(Intent intent) {
        super.onIntentReceived(intent);
        mIntent = intent;
    }

    @Override
    protected void onSetupActivity(Bundle savedInstanceState) {
        super.onSetupActivity(savedInstanceState);
        // A missing or empty title extra keeps whatever title the layout or base class already
        // set.
        if (mIntent != null && StrKit.notEmpty(mIntent.getStringExtra("title"))) {
            setTitle(mIntent.getStringExtra("title"));
        }
    }

    @Override
    protected TabFragmentPagerAdapter createAdapter() {
        return new LearningContentPagerAdapter(this, mIntent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.learning_content;
    }
}
