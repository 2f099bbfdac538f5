/*
 * Shows the index tab as an information list that loads only one page of five hot items, below a
 * stack of header views. The header stack holds the main banner, main menu, focus marquee, submenu
 * grid, ad banner and section title, each driven by its config type. Only the first page is
 * cached, under the same key the adapter is built with. On setup the focus list is fetched, cached
 * and pushed into the marquee. Marquee flipping and banner auto-play are started and stopped with
 * the fragment's resume and pause.
 */
package com.renrolix.ebeilun.common;

import android.os.Bundle;
import android.view.View;

import com.renrolix.backbone.network.DataResultFunc;
import com.renrolix.backbone.network.HttpResultFunc;
import com.renrolix.backbone.utils.GsonUtils;
import com.renrolix.backbone.utils.RxUtil;
import com.renrolix.backbone.utils.ToastUtils;
import com.renrolix.ebeilun.R;
import com.renrolix.ebeilun.db.ApiCacheService;
import com.renrolix.ebeilun.information.Information;
import com.renrolix.ebeilun.information.InformationAdapter;
import com.renrolix.ebeilun.information.InformationListFragment;
import com.renrolix.ebeilun.network.RetrofitManager;

import io.reactivex.observers.DisposableObserver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndexFragment extends InformationListFragment {
    /**
     * Both are created in initHeaderAndFooterView and stay null before it, which is why onResume
     * and onPause check them.
     */
    HeaderBanner banner;
    HeaderMarquee marquee;

    public static IndexFragment newInstance() {
        IndexFragment fragment = new IndexFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void createAdapter() {
        // The adapter key matches the cache key used in onLoadCache.
        mAdapter = new InformationAdapter("informationPageIndex");
    }

    @Override
    protected boolean isLoadMore() {
        // No load-more, so only the first page of five items is ever shown.
        return false;
    }

    @Override
    protected void onLoadCache(boolean isFirstPage, boolean hasNextPage, List<Information> list) {
        // Only the first page is cached, so the cache holds the same items the tab displays.
        if (isFirstPage) {
            ApiCacheService.save("informationPageIndex", GsonUtils.toJson(list), "information");
        }
    }

    @Override
    protected void onBundleReceived(Bundle bundle) {
        super.onBundleReceived(bundle);
        // Sets the base class's hotinfo flag after the base class has read the bundle.
        hotinfo = true;
    }

    @Override
    protected Map<String, Object> getPagedQueryMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNumber", pageNumber);
        // The page size is fixed at 5 for this tab.
        map.put("pageSize", 5);
        return map;
    }

    @Override
    protected void onSetupFragment(View view, Bundle savedInstanceState) {
        super.onSetupFragment(view, savedInstanceState);
        // Runs after the base setup so the marquee header already exists when the result arrives.
        updateFocusList();
    }

    private void updateFocusList() {
        RetrofitManager
                .builder()
                .infoFocusList(new HashMap<>())
                .map(new HttpResultFunc<>())
                .map(new DataResultFunc<>())
                .compose(RxUtil.applySchedulers(RxUtil.IO_ON_UI_TRANSFORMER))
                .compose(bindToLifecycle())
                .subscribeWith(new DisposableObserver<List<Information>>() {

                    @Override
                    public void onNext(List<Information> list) {
                        // An empty response changes neither the cache nor the marquee; a non-empty
                        // one is cached first and then shown.
                        if (!list.isEmpty()) {
                            ApiCacheService.save("informationListFocus", GsonUtils.toJson(list), "information");
                            updateMarqueeData(list);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the marquee keeps the cached or fallback items it was built
                        // with.
                        ToastUtils.show("关注数据更新失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flipping state is checked first so a running marquee is not started again and a
        // stopped one is not stopped again.
        if (marquee != null && !marquee.getMarquee().isFlipping()) {
            marquee.getMarquee().startFlipping();
        }
        if (banner != null) {
            banner.startAutoPlay();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (marquee != null && marquee.getMarquee().isFlipping()) {
            marquee.getMarquee().stopFlipping();
        }
        if (banner != null) {
            banner.stopAutoPlay();
        }
    }

    @Override
    protected boolean initHeaderAndFooterView() {
        // Headers appear in the order they are added.
        banner = new HeaderBanner(getContext(), "bannerimage", 260);
        mAdapter.addHeaderView(banner);
        HeaderRecyclerView headerMenu = new HeaderRecyclerView(getActivity(), 4, "mainmenuimage");
        mAdapter.addHeaderView(headerMenu);

        List<Information> focusList = ApiCacheService.findListByKey("informationListFocus", Information.class);
        // With no cached focus list, as on a first run, the marquee gets one built-in item so it
        // is never empty.
        if (focusList.isEmpty()) {
            Information information = new Information();
            information.setId("8aca2cd35cb4e0c7015cb4e17d83001e");
            information.setTitle("区领导到新碶街道调研流动人口服务管理工作");
            focusList.add(information);
        }
        marquee = new HeaderMarquee(getContext(), focusList);
        mAdapter.addHeaderView(marquee);

        HeaderRecyclerView headerRecyclerView = new HeaderRecyclerView(getActivity(), 2, "submenuimage", R.layout.item_header_grid2, null);
        mAdapter.addHeaderView(headerRecyclerView);

        HeaderBanner advBanner = new HeaderBanner(getContext(), "advertisementimage", 143);
        // The ad banner does not auto-play, and no field keeps it, so onResume and onPause control
        // only the main banner.
        advBanner.isAutoPlay(false);
        mAdapter.addHeaderView(advBanner);
        HeaderCenterTitle headerCenterTitle = new HeaderCenterTitle(getContext(), "- 热点资讯 -");
        mAdapter.addHeaderView(headerCenterTitle);
        mAdapter.setHeaderAndEmpty(true);
        return true;
    }

    @Override
    protected void cfgTopButton() {
        if (mTopButton == null) {
            return;
        }

        // The top button is always hidden on this tab.
        mTopButton.setVisibility(View.GONE);
    }

    public void updateMarqueeData(List<Information> list) {
        // Null or empty lists are ignored. The marquee must already exist, so this must run after
        // initHeaderAndFooterView.
        if (list != null && !list.isEmpty()) {
            marquee.resetData(list);
        }
    }
}
