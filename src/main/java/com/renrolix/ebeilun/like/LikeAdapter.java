/*
 * Binds each Like to an item_like row, showing title, type label and publish date, with the
 * content line hidden.
 */
package com.renrolix.ebeilun.like;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrolix.ebeilun.R;

public class LikeAdapter extends BaseQuickAdapter<Like, BaseViewHolder> {

    public LikeAdapter() {
        super(R.layout.item_like);
    }

    @Override
    protected void convert(BaseViewHolder holder, Like like) {
        // The root_item tag carries the Like itself, and LikeListFragment's tap and long-press
        // handlers read it back with getTag.
        holder.setTag(R.id.root_item, like)
                .setText(R.id.tv_title, like.getTitle())
                .setText(R.id.tv_author, like.getTypeCn())
                .setVisible(R.id.tv_content, false)
                .setText(R.id.tv_date, like.getPublishdate());
    }
}
