/*
 * Binds ScoreRecord rows to the item_score_record layout, building the title from the category
 * name and from the answer type looked up by the record's type.
 */
package com.renrolix.ebeilun.integral;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrolix.ebeilun.R;
import com.renrolix.ebeilun.learn.LearningContentAnswerType;

public class ScoreRecordAdapter extends BaseQuickAdapter<ScoreRecord,
        BaseViewHolder> {

    public ScoreRecordAdapter() {
        super(R.layout.item_score_record);
    }

    @Override
    protected void convert(BaseViewHolder helper, ScoreRecord item) {
        // When findById returns null, the title is just the category name, the dash and the suffix
        // with no type text. The date view is hidden because the time appears in tv_author.
        LearningContentAnswerType type = LearningContentAnswerType.findById(
                item.getType());
        helper
                .setTag(R.id.root_item, item)
                .setText(R.id.tv_title, item.getCatename() + "—" +
                        (type != null ? type.getTextRecord() :
                                "") + "版块")
                .setText(R.id.tv_content, "积分小计:" + item.getScore())
                .setText(R.id.tv_author, "获取时间：" + item.getPublishdate())
                .setVisible(R.id.tv_date, false);
    }
}
