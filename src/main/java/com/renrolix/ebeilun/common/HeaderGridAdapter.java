/*
 * List adapter for the header grids. Each cell shows a config row's image, loaded by Glide from
 * its typevalue path, with typekey as the caption. The constructor turns the icon size into a
 * screen-relative height with AutoLayout.
 */
package com.renrolix.ebeilun.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrolix.ebeilun.R;
import com.renrolix.ebeilun.db.CfgSelect;
import com.zhy.autolayout.config.AutoLayoutConifg;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class HeaderGridAdapter extends BaseAdapter {
    private Context mContext;
    private List<CfgSelect> mList;
    private int mHeight;

    /**
     * The default of 180 goes through the same percent-height conversion.
     */
    public HeaderGridAdapter(Context mContext, List<CfgSelect> mList) {
        this(mContext, mList, 180);
    }

    public HeaderGridAdapter(Context mContext, List<CfgSelect> mList, int iconDpi) {
        this.mContext = mContext;
        this.mList = mList;
        // The AutoLayout config must be set up before getPercentHeightSize is used.
        AutoLayoutConifg.getInstance().init(mContext);
        mHeight = AutoUtils.getPercentHeightSize(iconDpi);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public CfgSelect getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused; its tag, image and title are all reset below for the new
        // position.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_header_grid, parent, false);
        }
        // The tag carries the row, so code holding only the cell view can read the row back.
        convertView.setTag(mList.get(position));
        ImageView icon = convertView.findViewById(R.id.iv_header_grid_icon);
        TextView title = convertView.findViewById(R.id.tv_header_grid_title);
        // The typevalue path is appended to a fixed server base. Glide drops any earlier request
        // on a recycled ImageView.
        Glide.with(this.mContext)
                .load("http://portal.example/" + mList.get(position).getTypevalue())
                .into(icon);
        title.setText(mList.get(position).getTypekey());
        return convertView;
    }
}
