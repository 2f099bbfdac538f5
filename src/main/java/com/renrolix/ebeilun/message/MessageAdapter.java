/*
 * Binds each Message into the item_like row shared with favourites, showing title and publish
 * date; the content line is hidden and the author line is left unset.
 */
package com.renrolix.ebeilun.message;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrolix.ebeilun.R;

public class MessageAdapter extends BaseQuickAdapter<Message, BaseViewHolder> {

    public MessageAdapter() {
        super(R.layout.item_like);
    }

    @Override
    protected void convert(BaseViewHolder holder, Message message) {
        // The root_item tag holds the Message for MessageListFragment's listeners.
        holder.setTag(R.id.root_item, message)
                .setText(R.id.tv_title, message.getTitle())
                .setVisible(R.id.tv_content, false)
                .setText(R.id.tv_date, message.getPublishdate());
    }
}
