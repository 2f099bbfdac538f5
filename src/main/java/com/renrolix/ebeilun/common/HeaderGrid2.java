/*
 * Same as HeaderGrid, except the config rows are shown through HeaderGrid2Adapter.
 */
package com.renrolix.ebeilun.common;

import android.content.Context;

import com.renrolix.backbone.widget.GridView;
import com.renrolix.ebeilun.db.CfgSelect;
import com.renrolix.ebeilun.db.CfgSelectService;

import java.util.List;

public class HeaderGrid2 extends GridView {
    /**
     * Sets no columns and no adapter.
     */
    public HeaderGrid2(Context context) {
        super(context);
    }

    public HeaderGrid2(Context context, String headerType, int size, int columns) {
        super(context);
        List<CfgSelect> list = CfgSelectService.findListByType(headerType, size);
        setNumColumns(columns);
        setAdapter(new HeaderGrid2Adapter(context, list));
    }
}
