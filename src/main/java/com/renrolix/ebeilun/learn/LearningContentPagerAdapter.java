/*
 * Builds the two tabs of the learning-content screen: one LearningContentListFragment per answer
 * type, both filtered by the same intent's cateId.
 */
package com.renrolix.ebeilun.learn;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.renrolix.backbone.ui.tab.TabEntity;
import com.renrolix.backbone.ui.tab.TabFragmentPagerAdapter;

public class LearningContentPagerAdapter extends TabFragmentPagerAdapter {

    public LearningContentPagerAdapter(FragmentActivity activity, Intent intent) {
        super(activity);
        // Fragments and tab entities are added in the same order, so index 0 is LEARN_AND_QUESTION
        // and index 1 is QUESTION_ONLY in both lists; reordering one list without the other would
        // pair the wrong label with a tab.
        mFragments.add(LearningContentListFragment.newInstance(intent, LearningContentAnswerType.LEARN_AND_QUESTION));
        mFragments.add(LearningContentListFragment.newInstance(intent, LearningContentAnswerType.QUESTION_ONLY));

    }

    @Override
    protected void initTabEntities() {
        super.initTabEntities();
        mTabEntities.add(new TabEntity(LearningContentAnswerType.LEARN_AND_QUESTION.getText()));
        mTabEntities.add(new TabEntity(LearningContentAnswerType.QUESTION_ONLY.getText()));
    }
}
