/*
 * Paged list of Information items fetched from the infoPage API. newInstance copies four extras
 * from the launching intent into the arguments, and onBundleReceived reads them into fields.
 * loadData adds them to the base class's paged query map and requests a page, which passes through
 * HttpResultFunc and PagedResultFunc into the base class's observer. Loading starts the first time
 * the fragment becomes visible, and tapping a row opens a detail page through the router.
 */
package com.renrolix.ebeilun.information;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chenenyu.router.Router;
import com.renrolix.backbone.network.HttpResultFunc;
import com.renrolix.backbone.ui.recyclerview.SpaceDecoration;
import com.renrolix.backbone.utils.RxUtil;
import com.renrolix.backbone.utils.ToastUtils;
import com.renrolix.ebeilun.R;
import com.renrolix.ebeilun.base.AppRecyclerViewFragment;
import com.renrolix.ebeilun.network.PagedResultFunc;
import com.renrolix.ebeilun.network.RetrofitManager;

import java.util.Map;

public class InformationListFragment
        extends AppRecyclerViewFragment<Information,
        InformationAdapter> {

    public static InformationListFragment newInstance(Intent intent) {
        InformationListFragment fragment = new InformationListFragment();
        final Bundle bundle = new Bundle();
        // A missing string extra stores null here, and the defaults in onBundleReceived turn that
        // into an empty string.
        bundle.putString("type", intent.getStringExtra("type"));
        bundle.putString("search", intent.getStringExtra("search"));
        bundle.putBoolean("hotinfo", intent.getBooleanExtra("hotinfo", false));
        bundle.putBoolean("isFocus", intent.getBooleanExtra("isFocus", false));
        fragment.setArguments(bundle);
        return fragment;
    }

    protected String type, search;
    protected boolean hotinfo = false;
    protected boolean isFocus = false;

    @Override
    protected void onBundleReceived(Bundle bundle) {
        super.onBundleReceived(bundle);
        type = bundle.getString("type", "");
        search = bundle.getString("search", "");
        hotinfo = bundle.getBoolean("hotinfo", false);
        isFocus = bundle.getBoolean("isFocus", false);
    }

    @Override
    protected void loadData(boolean isRefresh, boolean isClear) {
        super.loadData(isRefresh, isClear);
        Map<String, Object> queryMap = getPagedQueryMap();
        // Every page request carries the same four filters, so later pages stay consistent with
        // the first one.
        queryMap.put("type", type);
        queryMap.put("search", search);
        queryMap.put("hotinfo", hotinfo);
        queryMap.put("isFocus", isFocus);
        // bindToLifecycle ties the request to the fragment's lifecycle. The base class's observer
        // receives the page together with the isRefresh and isClear flags.
        RetrofitManager
                .builder()
                .infoPage(queryMap)
                .map(new HttpResultFunc<>())
                .map(new PagedResultFunc<>())
                .compose(RxUtil.applySchedulers(RxUtil.IO_ON_UI_TRANSFORMER))
                .compose(this.bindToLifecycle())
                .subscribeWith(getDisposableObserver(isRefresh, isClear));
    }

    @Override
    protected void createAdapter() {
        // The adapter is created without a cache key, so the list starts empty until the first
        // page arrives.
        mAdapter = new InformationAdapter();
    }

    @Override
    public void onFirstVisible() {
        // Nothing is fetched until the fragment is first visible, so a fragment that is never
        // shown makes no request.
        loadData(true, false);
    }

    @Override
    protected void cfgAdapter() {
        super.cfgAdapter();
        mAdapter.setOnItemClickListener((adapter, view, pos) -> {
            // This reads the tag set in InformationAdapter.convert. A null tag shows a data-error
            // toast instead of navigating.
            Information item = (Information) view.getTag();
            if (item == null) {
                ToastUtils.show(R.string.msg_data_error);
            } else {
                // The detail URL is built from the item id. It is passed both as the route and as
                // the url extra, along with the title, the id as typedId, and flags that turn on
                // fonts, share and like.
                String url =
                        "http://exbl-app.bl.gov.cn/ebeilun_h5/information" +
                                "/view?id=" + item.getId();
                Router
                        .build(url)
                        .with("url", url)
                        .with("title", item.getTitle())
                        .with("type", "information")
                        .with("typedId", item.getId())
                        .with("fonts", true)
                        .with("share", true)
                        .with("like", true)
                        .go(this);
            }
        });
    }

    @Override
    protected void cfgItemDecoration() {
        mRecyclerView.addItemDecoration(new SpaceDecoration(10));
    }

    @Override
    protected void cfgTopButton() {
        // The method returns early when no top button was bound, so neither the base setup nor
        // setVisibility runs on a null reference.
        if (mTopButton == null) {
            return;
        }
        super.cfgTopButton();
        mTopButton.setVisibility(View.VISIBLE);
    }

}
