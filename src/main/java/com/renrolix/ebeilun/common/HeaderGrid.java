/*
 * Grid header that loads the config rows of one type, with size passed to the query, and shows
 * them through HeaderGridAdapter in the given number of columns.
 */
package com.renrolix.ebeilun.common;

import android.content.Context;

import com.renrolix.backbone.widget.GridView;
import com.renrolix.ebeilun.db.CfgSelect;
import com.renrolix.ebeilun.db.CfgSelectService;

import java.util.List;

public class HeaderGrid extends GridView {
    /**
     * Sets no columns and no adapter.
     */
    public HeaderGrid(Context context) {
        super(context);
    }

    public HeaderGrid(Context context, String headerType, int size, int columns) {
        super(context);
        List<CfgSelect> list = CfgSelectService.findListByType(headerType, size);
        setNumColumns(columns);
        setAdapter(new HeaderGridAdapter(context, list));
    }

    /**
     * iconDp goes to the adapter's three-argument constructor. The four-argument form uses that
     * adapter's default of 180.
     */
    public HeaderGrid(Context context, String headerType, int size, int columns, int iconDp) {
        super(context);
        List<CfgSelect> list = CfgSelectService.findListByType(headerType, size);
        setNumColumns(columns);
        setAdapter(new HeaderGridAdapter(context, list, iconDp));
    }
}
