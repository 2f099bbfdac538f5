/*
 * Binds each CfgSelect to one grid cell of the item_service layout: its typekey becomes the title,
 * and its typevalue, appended to a fixed host prefix, is loaded into the icon by Glide.
 */
package com.renrolix.ebeilun.service;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrolix.ebeilun.R;
import com.renrolix.ebeilun.db.CfgSelect;

public class ServiceAdapter extends BaseQuickAdapter<CfgSelect, BaseViewHolder> {

    public ServiceAdapter() {
        super(R.layout.item_service);
    }

    @Override
    protected void convert(BaseViewHolder helper, CfgSelect service) {
        // The CfgSelect is stored as the tag of root_item so that ServiceFragment's click listener
        // can read it back from the view instead of looking it up by position.
        helper.setTag(R.id.root_item, service)
                .setText(R.id.tv_header_grid_title, service.getTypekey());

        Glide.with(mContext).load("http://service-host.example/" + service.getTypevalue())
                .into((ImageView) helper.getView(R.id.iv_header_grid_icon));
    }
}
