/*
 * Base for list screens built on BaseQuickAdapter, with pull-to-refresh and load-more.
 * onSetupFragment finds the views and calls the configuration hooks in a fixed order before
 * attaching the adapter. A subclass overrides loadData to send its request with getPagedQueryMap
 * and subscribe getDisposableObserver. The observer replaces or appends the data, advances
 * pageNumber and tells the adapter whether more pages remain, so pageNumber is the state those
 * three share.
 */
package com.renrolix.backbone.ui.recyclerview;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrolix.backbone.R;
import com.renrolix.backbone.network.ApiException;
import com.renrolix.backbone.network.BasePagedResult;
import com.renrolix.backbone.network.ExceptedException;
import com.renrolix.backbone.ui.BaseFragment;
import com.renrolix.backbone.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.observers.DisposableObserver;

/**
 * 下拉刷新 + 分页加载更多的列表Fragment。loadData(true, ..) 从第一页刷新并替换数据, loadData(false, ..) 加载下一页并追加。
 */
public abstract class RecyclerViewFragment<T, A extends BaseQuickAdapter<T, BaseViewHolder>> extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Must be assigned by createAdapter; everything after that call uses it without a null check.
     */
    protected A mAdapter;
    protected RecyclerView mRecyclerView;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected View mTopButton;
    /**
     * Next page to request. It starts at 1, returns to 1 on refresh and is incremented after each
     * page arrives.
     */
    protected int pageNumber = 1;
    /**
     * Rows per page sent with each query; a subclass may change it before loading.
     */
    protected int pageSize = 10;

    @Override
    protected int getLayoutId() {
        return R.layout.backbone_recycler_view;
    }

    /**
     * 创建mAdapter
     */
    protected abstract void createAdapter();

    @Override
    protected void onSetupFragment(View view, Bundle savedInstanceState) {
        // These ids come from the default layout. A subclass layout must keep swipe_refresh_layout
        // and recycler_view, while btn_top may be absent.
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mTopButton = view.findViewById(R.id.btn_top);
        mRecyclerView.setLayoutManager(getLayoutManager());
        createAdapter();
        initHeaderAndFooterView();
        cfgAdapter();
        cfgItemDecoration();
        cfgTopButton();
        // Attached only after headers, footers, listeners and decorations are in place.
        mRecyclerView.setAdapter(mAdapter);
        mSwipeRefreshLayout.setEnabled(isRefreshable());
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * Hook for adding header and footer views to mAdapter before it is attached.
     */
    protected boolean initHeaderAndFooterView() {
        return false;
    }

    protected void cfgAdapter() {
        if (isLoadMore()) {
            // The adapter calls this when the list reaches its end. loadData(false, false) then
            // requests the current pageNumber and appends the result.
            mAdapter.setOnLoadMoreListener(() -> loadData(false, false), mRecyclerView);
        } else {
            mAdapter.setEnableLoadMore(false);
        }
    }

    protected void cfgItemDecoration() {
    }

    protected void cfgTopButton() {
        if (mTopButton != null) {
            mTopButton.setOnClickListener(v -> mRecyclerView.scrollToPosition(0));
        }
    }

    protected boolean isRefreshable() {
        return true;
    }

    protected boolean isLoadMore() {
        return true;
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    protected RecyclerView.LayoutManager getGridLayoutManager(int spanCount) {
        return new GridLayoutManager(getContext(), spanCount);
    }

    /**
     * Built fresh on each call, so it must be read after loadData's reset. On a refresh with the
     * defaults it holds pageNumber 1 and pageSize 10.
     */
    protected Map<String, Object> getPagedQueryMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNumber", pageNumber);
        map.put("pageSize", pageSize);
        return map;
    }

    /**
     * 子类先调用super再发起请求; 刷新时回到第一页
     */
    protected void loadData(boolean isRefresh, boolean isReload) {
        // Only resets the page; sending the request is left to the subclass.
        if (isRefresh) {
            pageNumber = 1;
        }
    }

    @Override
    public void onRefresh() {
        // A pull gesture reloads from page 1, and the observer built with isRefresh true replaces
        // the list.
        loadData(true, true);
    }

    protected DisposableObserver<BasePagedResult<T>> getDisposableObserver(boolean isRefresh, boolean isReload) {
        return new DisposableObserver<BasePagedResult<T>>() {
            @Override
            public void onNext(BasePagedResult<T> result) {
                // A null list counts as an empty page, so setNewData clears the list and addData
                // adds nothing.
                List<T> list = result.getList() != null ? result.getList() : new ArrayList<>();
                if (isRefresh) {
                    mAdapter.setNewData(list);
                } else {
                    mAdapter.addData(list);
                }
                // Advanced on every successful page, empty ones included. After a refresh that
                // requested page 1 it becomes 2, so the next load-more asks for page 2.
                pageNumber++;
                // Called after the adapter holds the data and pageNumber has moved on.
                onLoadCache(isRefresh, result.hasNextPage(), list);
                if (isLoadMore()) {
                    // The server's hasNextPage decides between the two calls. loadMoreComplete
                    // lets the adapter trigger another load at the end of the list, and
                    // loadMoreEnd stops further loads.
                    if (result.hasNextPage()) {
                        mAdapter.loadMoreComplete();
                    } else {
                        mAdapter.loadMoreEnd();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // The spinner stops here or in onComplete, since a stream ends with one of the
                // two; onNext does not stop it.
                mSwipeRefreshLayout.setRefreshing(false);
                // Only a failed next-page load marks the footer as failed so the user can retry; a
                // failed refresh leaves it alone.
                if (isLoadMore() && !isRefresh) {
                    mAdapter.loadMoreFail();
                }
                // An ExceptedException has already shown its message, such as
                // NetworkApiException's toast, so nothing more is displayed.
                if (e instanceof ExceptedException) {
                    // 已提示过
                } else if (e instanceof ApiException) {
                    onLoadApiException((ApiException) e);
                } else {
                    ToastUtils.show("加载失败," + e.getMessage());
                }
            }

            @Override
            public void onComplete() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        };
    }

    /**
     * 每页数据到达后调用, 可在此缓存
     */
    protected void onLoadCache(boolean isRefresh, boolean hasNextPage, List<T> list) {
    }

    /**
     * The default toast shows the code and message joined by a colon. Subclasses override this to
     * react to particular codes.
     */
    protected void onLoadApiException(ApiException apiException) {
        ToastUtils.show(apiException.getCode() + ":" + apiException.getMessage());
    }
}
