/*
 * Binds LearningContent rows to item_learning_content views, optionally pre-filled from the API
 * cache. Each row stores its item as the tag of root_item, which the list fragment's click
 * listener reads back.
 */
package com.renrolix.ebeilun.learn;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrolix.backbone.utils.StrKit;
import com.renrolix.ebeilun.R;
import com.renrolix.ebeilun.db.ApiCacheService;

import java.util.List;

public class LearningContentAdapter extends BaseQuickAdapter<LearningContent, BaseViewHolder> {

    public LearningContentAdapter() {
        // Null skips the cache lookup, so the adapter starts empty.
        this(null);
    }

    /**
     * When cacheKey is non-empty, rows cached under that key are shown before the network answers.
     * An empty cache leaves the adapter data untouched.
     */
    public LearningContentAdapter(String cacheKey) {
        super(R.layout.item_learning_content);
        if (StrKit.notEmpty(cacheKey)) {
            List<LearningContent> list = ApiCacheService.findListByKey(cacheKey, LearningContent.class);
            if (!list.isEmpty()) {
                setNewData(list);
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, LearningContent item) {
        // LearningContentListFragment's click handler casts this tag back to the item. The
        // question badge shows only when hasquestionscore is exactly 1.
        holder.setTag(R.id.root_item, item)
                .setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_author, item.getPublishdate())
                .setVisible(R.id.iv_hasquestion, item.getHasquestionscore() == 1);
        // The learned badge is hidden on every row, whatever the item holds.
        holder.setVisible(R.id.iv_haslearn, false);
    }
}
