/*
 * Shows a three-column grid of service entries below three header views, all read from locally
 * stored CfgSelect configuration rather than fetched page by page. Data loads once, when the
 * fragment first becomes visible, and pull-to-refresh and load-more are turned off. Tapping an
 * entry routes to the path held in its key1, passing a loginRequest flag that
 * LoginRequestInterceptor checks before the target opens.
 */
package com.renrolix.ebeilun.service;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chenenyu.router.Router;
import com.renrolix.backbone.ui.recyclerview.SpaceDecoration;
import com.renrolix.backbone.utils.StrKit;
import com.renrolix.backbone.utils.ToastUtils;
import com.renrolix.ebeilun.R;
import com.renrolix.ebeilun.base.AppRecyclerViewFragment;
import com.renrolix.ebeilun.common.HeaderCenterTitle;
import com.renrolix.ebeilun.common.HeaderRecyclerView;
import com.renrolix.ebeilun.db.CfgSelect;
import com.renrolix.ebeilun.db.CfgSelectService;

import java.util.List;

public class ServiceFragment extends AppRecyclerViewFragment<CfgSelect, ServiceAdapter> {

    public static ServiceFragment newInstance() {
        ServiceFragment fragment = new ServiceFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void loadData(boolean isRefresh, boolean isReload) {
        super.loadData(isRefresh, isReload);

        // Reads every row of type serviceGridimage and replaces the adapter data in one step, so
        // calling this again never duplicates entries.
        List<CfgSelect> dataList = CfgSelectService.findListByType("serviceGridimage");
        mAdapter.setNewData(dataList);
    }

    @Override
    protected void createAdapter() {
        mAdapter = new ServiceAdapter();
    }

    @Override
    public void onFirstVisible() {
        loadData(true, false);
    }

    @Override
    protected void cfgAdapter() {
        super.cfgAdapter();

        mAdapter.setOnItemClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            // The view tag is the CfgSelect set in ServiceAdapter.convert, not an item taken from
            // the adapter by position.
            CfgSelect service = (CfgSelect) view.getTag();
            // key1 serves as both the route path and the url extra; an entry with empty key1 shows
            // the dev notice instead of routing.
            if (StrKit.notEmpty(service.getKey1())) {
                Router.build(service.getKey1())
                        .with("url", service.getKey1())
                        .with("title", service.getTypekey())
                        .with("loginRequest", service.isLoginRequest())
                        .go(this);
            } else {
                ToastUtils.show(R.string.dev);
            }
        });
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {

        // Three columns, so for example seven entries fill two full rows plus one cell.
        return getGridLayoutManager(3);
    }

    /**
     * Header order is a title, a two-column grid filled from serviceHeaderimage rows, then a
     * second title, and addHeaderView keeps that order above the list.
     */
    @Override
    protected boolean initHeaderAndFooterView() {
        //标题1
        HeaderCenterTitle headerView1 = new HeaderCenterTitle(getContext(), "- 服务之窗 -");
        mAdapter.addHeaderView(headerView1);
        //服务之窗
        HeaderRecyclerView headerRecyclerView = new HeaderRecyclerView(getActivity(), 2,
                "serviceHeaderimage", R.layout.item_header_grid2, null);
        mAdapter.addHeaderView(headerRecyclerView);
        //标题2
        HeaderCenterTitle headerView2 = new HeaderCenterTitle(getContext(), "- 生活服务 -");
        mAdapter.addHeaderView(headerView2);

        // Keeps the headers visible even when the serviceGridimage list is empty and the empty
        // view is shown.
        mAdapter.setHeaderAndEmpty(true);

        return true;
    }

    @Override
    protected void cfgItemDecoration() {
        // Spacing of 10 between items, with none added along the outer edges.
        SpaceDecoration bottomLineDecoration = new SpaceDecoration(10);
        //是否在第一个item前添加间隔
        bottomLineDecoration.setPaddingStart(true);
        bottomLineDecoration.setPaddingEdgeSide(false);
        mRecyclerView.addItemDecoration(bottomLineDecoration);
    }

    @Override
    protected boolean isRefreshable() {
        // Both switches are off because the list is the complete local set.
        return false;
    }

    @Override
    protected boolean isLoadMore() {
        return false;
    }

}
