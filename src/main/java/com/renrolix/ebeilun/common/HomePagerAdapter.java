/*
 * Supplies the home screen's five tabs, each with a title and a selected and normal icon, and the
 * fragment shown under each one. The tab list and fragment list are built separately but must stay
 * in the same order, because each position pairs the entity at that index with the fragment at
 * that index. HomeActivity.setCurrentItem also relies on these positions.
 */
package com.renrolix.ebeilun.common;

import android.support.v4.app.FragmentActivity;

import com.renrolix.backbone.ui.tab.TabEntity;
import com.renrolix.backbone.ui.tab.TabFragmentPagerAdapter;
import com.renrolix.ebeilun.R;
import com.renrolix.ebeilun.integral.IntegralFragment;
import com.renrolix.ebeilun.service.ServiceFragment;
import com.renrolix.ebeilun.user.ProfileFragment;

public class HomePagerAdapter extends TabFragmentPagerAdapter {
    public HomePagerAdapter(FragmentActivity activity) {
        super(activity);
    }

    @Override
    protected void initTabEntities() {
        super.initTabEntities();
        // Order must match initFragments: index, integral, service, info, profile at positions 0
        // to 4.
        mTabEntities.add(new TabEntity(activity.getString(R.string.index),
                R.mipmap.ic_index_selected,
                R.mipmap.ic_index_normal));
        mTabEntities.add(new TabEntity(activity.getString(R.string.integral),
                R.mipmap.ic_integral_selected,
                R.mipmap.ic_integral_normal));
        mTabEntities.add(new TabEntity(activity.getString(R.string.service),
                R.mipmap.ic_service_selected,
                R.mipmap.ic_service_normal));
        mTabEntities.add(new TabEntity(activity.getString(R.string.info),
                R.mipmap.ic_info_selected,
                R.mipmap.ic_info_normal));
        mTabEntities.add(new TabEntity(activity.getString(R.string.profile),
                R.mipmap.ic_profile_selected,
                R.mipmap.ic_profile_normal));
    }

    @Override
    protected void initFragments() {
        super.initFragments();
        // Appended in the same order as the tab entities, so each tab shows its own fragment.
        mFragments.add(IndexFragment.newInstance());
        mFragments.add(IntegralFragment.newInstance());
        mFragments.add(ServiceFragment.newInstance());
        mFragments.add(InfoFragment.newInstance());
        mFragments.add(ProfileFragment.newInstance());
    }
}
