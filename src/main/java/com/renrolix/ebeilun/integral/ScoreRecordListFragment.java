/*
 * Paged list of score records. loadData requests a page from scoreRecordPage using only the base
 * class's paged query map, unwraps it with HttpResultFunc and PagedResultFunc, and hands it to the
 * base class's observer with the refresh and clear flags. The first load happens when the fragment
 * first becomes visible.
 */
package com.renrolix.ebeilun.integral;

import android.content.Intent;
import android.os.Bundle;

import com.renrolix.backbone.network.HttpResultFunc;
import com.renrolix.backbone.ui.recyclerview.SpaceDecoration;
import com.renrolix.backbone.utils.RxUtil;
import com.renrolix.ebeilun.base.AppRecyclerViewFragment;
import com.renrolix.ebeilun.network.PagedResultFunc;
import com.renrolix.ebeilun.network.RetrofitManager;

import java.util.Map;

public class ScoreRecordListFragment
        extends AppRecyclerViewFragment<ScoreRecord,
        ScoreRecordAdapter> {

    /**
     * The intent is not read, and the arguments bundle is empty, so no filters reach the request.
     */
    public static ScoreRecordListFragment newInstance(Intent intent) {
        ScoreRecordListFragment fragment = new ScoreRecordListFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onBundleReceived(Bundle bundle) {
        super.onBundleReceived(bundle);
    }

    @Override
    protected void loadData(boolean isRefresh, boolean isClear) {
        super.loadData(isRefresh, isClear);
        Map<String, Object> queryMap = getPagedQueryMap();
        RetrofitManager
                .builder()
                .scoreRecordPage(queryMap)
                .map(new HttpResultFunc<>())
                .map(new PagedResultFunc<>())
                .compose(RxUtil.applySchedulers(RxUtil.IO_ON_UI_TRANSFORMER))
                .compose(this.bindToLifecycle())
                .subscribeWith(getDisposableObserver(isRefresh, isClear));
    }

    @Override
    protected void createAdapter() {
        // The adapter has no cache key, so the list starts empty until the first page arrives.
        mAdapter = new ScoreRecordAdapter();
    }

    @Override
    public void onFirstVisible() {
        // Nothing is requested until the fragment is first visible.
        loadData(true, false);
    }

    @Override
    protected void cfgAdapter() {
        super.cfgAdapter();
    }

    @Override
    protected void cfgItemDecoration() {
        mRecyclerView.addItemDecoration(new SpaceDecoration(10));
    }

}
