/*
 * BaseQuickAdapter binding for config rows. It tags the item root with its row, loads the icon
 * from typevalue under a fixed server base, and fills the title and subtitle when the layout has
 * them.
 */
package com.renrolix.ebeilun.common;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrolix.backbone.utils.StrKit;
import com.renrolix.ebeilun.R;
import com.renrolix.ebeilun.db.CfgSelect;

import java.util.List;

public class HeaderRecyclerViewAdapter extends BaseQuickAdapter<CfgSelect, BaseViewHolder> {
    public HeaderRecyclerViewAdapter(@LayoutRes int layoutResId, @Nullable List<CfgSelect> data) {
        super(layoutResId, data);
    }

    public HeaderRecyclerViewAdapter(@Nullable List<CfgSelect> data) {
        this(R.layout.item_header_grid, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CfgSelect select) {
        // HeaderRecyclerView's default click handler reads this tag to find the tapped row.
        helper.setTag(R.id.root_item, select);
        Glide.with(this.mContext)
                .load("http://portal.example/" + select.getTypevalue())
                .into((ImageView) helper.getView(R.id.iv_header_grid_icon));
        // getView can return null for a layout without these ids, so both are checked before use.
        TextView title = helper.getView(R.id.tv_header_grid_title);
        TextView subtitle = helper.getView(R.id.tv_header_grid_subtitle);

        if (title != null) {
            title.setText(select.getTypekey());
        }
        // The subtitle shows remark, and is cleared for a row without one.
        if (subtitle != null) {
            // Clearing the subtitle matters for a recycled item, which would otherwise keep the
            // remark of the row it last showed.
            subtitle.setText(StrKit.notEmpty(select.getRemark()) ? select.getRemark() : "");
        }
    }

}
