/*
 * Shows favourites as a paged list, filtered by the "type" and "search" values taken from the
 * launching intent. loadData queries like/page and unwraps the reply through HttpResultFunc and
 * then PagedResultFunc. It hands each page to the observer supplied by the base class. Tapping an
 * information entry opens it through the router, and a long press offers to remove the favourite.
 * The list reloads after a successful removal and whenever a launched page returns RESULT_OK.
 */
package com.renrolix.ebeilun.like;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chenenyu.router.Router;
import com.renrolix.backbone.network.DataResultFunc;
import com.renrolix.backbone.network.HttpResultFunc;
import com.renrolix.backbone.ui.recyclerview.SpaceDecoration;
import com.renrolix.backbone.utils.MapBuilder;
import com.renrolix.backbone.utils.RxUtil;
import com.renrolix.backbone.utils.ToastUtils;
import com.renrolix.ebeilun.Const;
import com.renrolix.ebeilun.R;
import com.renrolix.ebeilun.base.AppRecyclerViewFragment;
import com.renrolix.ebeilun.network.PagedResultFunc;
import com.renrolix.ebeilun.network.RetrofitManager;

import io.reactivex.observers.DisposableObserver;

import java.util.Map;

public class LikeListFragment extends AppRecyclerViewFragment<Like, LikeAdapter> {
    /**
     * Sent as the "type" query parameter, and also decides in the tap handler whether an entry can
     * be opened.
     */
    private String type;
    //搜索内容
    private String search;

    /**
     * Copies only the two extras into the arguments so the fragment can be rebuilt from its
     * Bundle; a missing extra is stored as null.
     */
    public static LikeListFragment newInstance(Intent intent) {
        LikeListFragment fragment = new LikeListFragment();
        Bundle args = new Bundle();
        args.putString("type", intent.getStringExtra("type"));
        args.putString("search", intent.getStringExtra("search"));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onBundleReceived(Bundle arguments) {
        super.onBundleReceived(arguments);
        // The "" default also covers a stored null, so the query gets empty strings rather than
        // nulls, which Retrofit's maps would reject.
        this.type = arguments.getString("type", "");
        this.search = arguments.getString("search", "");
    }

    @Override
    protected void loadData(boolean isRefresh, boolean isReload) {
        super.loadData(isRefresh, isReload);
        // Paging keys come from the base class; type and search are added on top and overwrite any
        // key of the same name.
        Map<String, Object> params = getPagedQueryMap();
        params.put("type", type);
        params.put("search", search);
        // HttpResultFunc yields an Optional that PagedResultFunc turns into a BasePagedResult, or
        // fails with code 601. Network work runs on IO and results arrive on the UI thread, and
        // bindToLifecycle ends the stream with the fragment.
        RetrofitManager.builder()
                .likePage(params)
                .map(new HttpResultFunc<>())
                .map(new PagedResultFunc<>())
                .compose(RxUtil.applySchedulers(RxUtil.IO_ON_UI_TRANSFORMER))
                .compose(this.bindToLifecycle())
                .subscribeWith(getDisposableObserver(isRefresh, isReload));
    }

    @Override
    protected void createAdapter() {
        mAdapter = new LikeAdapter();
    }

    @Override
    public void onFirstVisible() {
        // The first load on becoming visible counts as a refresh, not a reload.
        loadData(true, false);
    }


    @Override
    protected void cfgAdapter() {
        super.cfgAdapter();
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // A null tag, or any type other than "information" (case ignored), falls through to
            // the data-error toast.
            Like like = (Like) view.getTag();
            if (like != null && "information".equalsIgnoreCase(like.getType())) {
                String URL = "http://app.portal.example/ebeilun_h5/information/view?id=" + like.getTypedid();
                // The same URL is both the route target and the "url" extra. Request code
                // LIKE_EDIT is not checked on return.
                Router.build(URL)
                        .with("url", URL)
                        .with("title", like.getTitle())
                        .with("type", "information")
                        .with("typedId", like.getTypedid())
                        .with("fonts", true)
                        .with("share", true)
                        .with("like", true)
                        .requestCode(Const.RequestCode.LIKE_EDIT)
                        .go(LikeListFragment.this);
            } else {
                ToastUtils.show(R.string.msg_data_error);
            }
        });
        mAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            final Like like = (Like) view.getTag();
            new MaterialDialog.Builder(getContext())
                    .items("取消收藏")
                    .itemsCallback((dialog, view1, position1, text) -> likeDel(like))
                    .show();
            // Returning true consumes the long press, so the tap listener does not also fire.
            return true;
        });
    }

    /**
     * 取消收藏
     *
     * @param like
     */
    private void likeDel(Like like) {
        // Deletes by the type and typedId pair, the same keys the tap handler uses. The loading
        // dialog appears on subscribe and is dismissed in onError or onComplete. onNext ignores
        // the returned count and reloads through onRefresh.
        RetrofitManager.builder()
                .likeDel(new MapBuilder.Builder<String, Object>()
                        .map("type", like.getType())
                        .map("typedId", like.getTypedid())
                        .build()
                        .map())
                .map(new HttpResultFunc<>())
                .map(new DataResultFunc<>())
                .compose(RxUtil.applySchedulers(RxUtil.IO_ON_UI_TRANSFORMER))
                .compose(this.bindToLifecycle())
                .doOnSubscribe(disposable -> getBaseActivity().showLoadingDialog())
                .subscribeWith(new DisposableObserver<Integer>() {
                    @Override
                    public void onNext(Integer result) {
                        ToastUtils.show("取消收藏成功");
                        onRefresh();
                    }

                    @Override
                    public void onError(Throwable e) {
                        getBaseActivity().dismissLoading();
                        handleApiError(e);
                    }

                    @Override
                    public void onComplete() {
                        getBaseActivity().dismissLoading();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code with RESULT_OK reloads the list; other results go to the superclass.
        if (resultCode == Activity.RESULT_OK) {
            onRefresh();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void cfgItemDecoration() {
        // Adds spacing of 10 between rows, in the units SpaceDecoration uses.
        mRecyclerView.addItemDecoration(new SpaceDecoration(10));
    }
}
