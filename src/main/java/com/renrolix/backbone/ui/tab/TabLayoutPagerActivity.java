/*
 * Wires a tab bar and a ViewPager to each other during setup. Tapping a tab jumps the pager there
 * without animation. A page change highlights the matching tab and calls the setCurrentItem hook.
 */
package com.renrolix.backbone.ui.tab;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.renrolix.backbone.R;
import com.renrolix.backbone.ui.BaseActivity;

/**
 * 标签栏 + ViewPager 的Activity; 切换标签时回调setCurrentItem
 */
public abstract class TabLayoutPagerActivity extends BaseActivity {
    protected CommonTabLayout tabLayout;
    protected ViewPager viewPager;
    protected TabFragmentPagerAdapter mAdapter;

    protected abstract TabFragmentPagerAdapter createAdapter();

    @Override
    protected void onSetupActivity(Bundle savedInstanceState) {
        super.onSetupActivity(savedInstanceState);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        mAdapter = createAdapter();
        // The limit equals the page count, so every fragment stays alive once built instead of
        // being destroyed off screen.
        viewPager.setOffscreenPageLimit(mAdapter.getCount());
        viewPager.setAdapter(mAdapter);
        tabLayout.setTabData(mAdapter.getTabEntities());
        tabLayout.setOnTabSelectListener(position -> viewPager.setCurrentItem(position, false));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
                setCurrentItem(position);
            }
        });
        // The pager does not report its starting page through onPageSelected, so the hook is
        // called once here for that page.
        setCurrentItem(viewPager.getCurrentItem());
    }

    /**
     * 当前标签改变时调用
     */
    protected void setCurrentItem(int position) {
    }

    /**
     * 切换到指定标签
     */
    public void setCurrentTab(int position) {
        viewPager.setCurrentItem(position, false);
    }
}
