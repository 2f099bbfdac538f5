/*
 * Recycler adapter that binds Information items to the item_information row, filling the title,
 * brief, catalog and publish date and loading the picture with Glide. Given a non-empty cache key,
 * it is pre-filled from ApiCacheService, so stored rows show before the network answers.
 */
package com.renrolix.ebeilun.information;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrolix.backbone.utils.StrKit;
import com.renrolix.ebeilun.R;
import com.renrolix.ebeilun.db.ApiCacheService;

import java.util.List;

public class InformationAdapter extends BaseQuickAdapter<Information,
        BaseViewHolder> {

    public InformationAdapter(String cacheKey) {
        super(R.layout.item_information);
        if (StrKit.notEmpty(cacheKey)) {
            List<Information> information =
                    ApiCacheService.findListByKey(cacheKey, Information.class);
            // An empty cached list leaves the adapter's data untouched rather than setting an
            // empty list.
            if (!information.isEmpty()) {
                setNewData(information);
            }
        }
    }

    public InformationAdapter() {
        this(null);
    }

    @Override
    protected void convert(BaseViewHolder helper, Information item) {
        // The item is stored as the root view's tag, and the fragment's click listener reads it
        // back with view.getTag().
        helper.setTag(R.id.root_item, item)
                .setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_content, item.getBrief())
                .setText(R.id.tv_author, item.getCatalog())
                .setText(R.id.tv_date, item.getPublishdate());
        Glide.with(mContext)
                .load(item.getPic())
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.logo2)
                        .error(R.mipmap.logo2))
                .into((ImageView) helper.getView(R.id.iv_icon));
    }
}
