/*
 * Pairs a tab list with a fragment list for a ViewPager. Subclasses fill both lists in the two
 * init hooks. The pager reads its pages from the fragment list, and the tab bar reads
 * getTabEntities().
 */
package com.renrolix.backbone.ui.tab;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签页适配器: 标签与Fragment一一对应, 由子类在initTabEntities/initFragments中按同一顺序添加
 */
public class TabFragmentPagerAdapter extends FragmentPagerAdapter {
    protected FragmentActivity activity;
    protected List<TabEntity> mTabEntities = new ArrayList<>();
    protected List<Fragment> mFragments = new ArrayList<>();

    public TabFragmentPagerAdapter(FragmentActivity activity) {
        super(activity.getSupportFragmentManager());
        this.activity = activity;
        // Both hooks run inside this constructor, tabs first and before any subclass field
        // initializer. Overrides can use activity but not their own fields.
        initTabEntities();
        initFragments();
    }

    protected void initTabEntities() {
    }

    protected void initFragments() {
    }

    public List<TabEntity> getTabEntities() {
        return mTabEntities;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
