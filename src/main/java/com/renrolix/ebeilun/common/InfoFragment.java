/*
 * Shows the information list as a single page topped by headers. createAdapter passes the adapter
 * the same string that onLoadCache uses as its cache key, and onLoadCache stores each refreshed
 * list as JSON under that key. initHeaderAndFooterView places an image carousel and a centred
 * title above the items. Paging is turned off and the top button is hidden.
 */
package com.renrolix.ebeilun.common;

import android.os.Bundle;
import android.view.View;

import com.renrolix.backbone.utils.GsonUtils;
import com.renrolix.ebeilun.db.ApiCacheService;
import com.renrolix.ebeilun.information.Information;
import com.renrolix.ebeilun.information.InformationAdapter;
import com.renrolix.ebeilun.information.InformationListFragment;

import java.util.List;
import java.util.Map;

/**
 * 信息发布列表
 */
public class InfoFragment extends InformationListFragment {

    public static InfoFragment newInstance() {
        InfoFragment fragment = new InfoFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void createAdapter() {
        // The key given here matches the one onLoadCache saves under, so change both together.
        this.mAdapter = new InformationAdapter("informationPageInfo");
    }

    @Override
    protected void onLoadCache(boolean refresh, boolean hasMore, List<Information> list) {
        // Only refresh results are written, and each one replaces the JSON stored under this key.
        if (refresh) {
            ApiCacheService.save("informationPageInfo", GsonUtils.toJson(list), "information");
        }
    }

    @Override
    protected Map<String, Object> getPagedQueryMap() {
        Map<String, Object> params = super.getPagedQueryMap();
        // Set on the field that loadData puts into the query, so this list asks only for focus items.
        isFocus = true;
        return params;
    }

    @Override
    protected boolean initHeaderAndFooterView() {
        // The carousel gets 5 and a config key for its images; headers appear in the order they
        // are added, so the carousel sits above the title.
        HeaderRecyclerView headerRecyclerView = new HeaderRecyclerView(getActivity(), 5, "infoHeaderimage");
        this.mAdapter.addHeaderView(headerRecyclerView);
        HeaderCenterTitle headerCenterTitle = new HeaderCenterTitle(getContext(), "- 最新动态 -");
        this.mAdapter.addHeaderView(headerCenterTitle);

        // Keeps the headers visible when the list is empty, so the carousel and title still show
        // with no items.
        mAdapter.setHeaderAndEmpty(true);
        return true;
    }


    @Override
    protected void cfgTopButton() {
        if (mTopButton == null)
            return;
        mTopButton.setVisibility(View.GONE);
    }

    /**
     * Returning false turns off paging.
     */
    @Override
    protected boolean isLoadMore() {
        return false;
    }

}
