/*
 * Grid of config rows of one type, at most 30 per the query argument, drawn by
 * HeaderRecyclerViewAdapter. The default click handler reads the row back from the tag on the
 * clicked view. An empty key1 shows an under-construction toast. A key1 starting with tab switches
 * the home tab. Any other key1 is used as a route.
 */
package com.renrolix.ebeilun.common;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chenenyu.router.Router;
import com.renrolix.backbone.ui.recyclerview.SpaceDecoration;
import com.renrolix.backbone.utils.NumberUtils;
import com.renrolix.backbone.utils.StrKit;
import com.renrolix.backbone.utils.ToastUtils;
import com.renrolix.ebeilun.R;
import com.renrolix.ebeilun.db.CfgSelect;
import com.renrolix.ebeilun.db.CfgSelectService;

import java.util.List;

public class HeaderRecyclerView extends RecyclerView {
    /**
     * A caller may pass its own listener; null selects the default handler below.
     */
    public HeaderRecyclerView(Context context, int columns, String classify, @LayoutRes int layoutRes, BaseQuickAdapter.OnItemClickListener onItemClickListener) {
        super(context);
        this.setLayoutManager(getGridLayoutManager(columns));
        this.addItemDecoration(new SpaceDecoration(2));
        // The query asks for 30 rows of this classify type.
        List<CfgSelect> list = CfgSelectService.findListByType(classify, 30);
        BaseQuickAdapter quickAdapter = new HeaderRecyclerViewAdapter(layoutRes, list);
        if (onItemClickListener == null) {
            onItemClickListener = (adapter, view, position) -> {
                // Depends on the tag that HeaderRecyclerViewAdapter.convert puts on root_item; a
                // view with no tag is ignored.
                CfgSelect select = (CfgSelect) view.getTag();
                if (select == null) {
                    return;
                }
                if (StrKit.isEmpty(select.getKey1())){
                    ToastUtils.show("模块正在建设中");
                } else if (select.getKey1().startsWith("tab")) {// 这几个都属于Home模块标题栏上的内容
                    int pos = NumberUtils.parseToInt(select.getKey1().replace("tab", ""));
                    // The tab switch happens only inside HomeActivity; in any other context the
                    // tap does nothing.
                    if (context instanceof HomeActivity) {
                        HomeActivity activity = (HomeActivity) context;
                        activity.setCurrentTab(pos);
                    }
                } else {
                    // key1 serves as both the route and the url, and goBack is always sent as
                    // true.
                    Router.build(select.getKey1())
                            .with("url", select.getKey1())
                            .with("title", select.getTypekey())
                            .with("loginRequest", select.isLoginRequest())
                            .with("goBack", true)
                            .go(context);
                }
            };
        }
        quickAdapter.setOnItemClickListener(onItemClickListener);
        this.setAdapter(quickAdapter);
    }

    /**
     * Uses the item_header_grid layout and the default click handler.
     */
    public HeaderRecyclerView(Context context, int columns, String classify) {
        this(context, columns, classify, R.layout.item_header_grid, null);
    }

    protected LayoutManager getGridLayoutManager(int columns) {
        GridLayoutManager m = new GridLayoutManager(this.getContext(), columns);
        m.setOrientation(GridLayoutManager.VERTICAL);
        return m;
    }
}
