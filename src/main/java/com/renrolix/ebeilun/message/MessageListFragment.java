/*
 * Shows messages as pages from message/page, with no filter beyond the base paging map. A tap
 * opens the message's page through the router, and a long press offers deletion by id. A
 * successful delete and any RESULT_OK return both reload the list. Replies pass through
 * HttpResultFunc and PagedResultFunc, run on IO with results delivered on the UI thread, and are
 * bound to the fragment's lifecycle.
 */
package com.renrolix.ebeilun.message;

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
import com.renrolix.ebeilun.base.AppRecyclerViewFragment;
import com.renrolix.ebeilun.network.PagedResultFunc;
import com.renrolix.ebeilun.network.RetrofitManager;

import io.reactivex.observers.DisposableObserver;

import java.util.Map;

public class MessageListFragment extends AppRecyclerViewFragment<Message, MessageAdapter> {

    /**
     * No extra is read from the intent, so the arguments Bundle stays empty.
     */
    public static MessageListFragment newInstance(Intent intent) {
        MessageListFragment fragment = new MessageListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onBundleReceived(Bundle arguments) {
        // Only delegates to the base class; this fragment keeps no argument fields.
        super.onBundleReceived(arguments);
    }

    @Override
    protected void loadData(boolean isRefresh, boolean isReload) {
        super.loadData(isRefresh, isReload);
        // The base paging keys are sent unchanged, with no type or search filter.
        Map<String, Object> params = getPagedQueryMap();
        RetrofitManager.builder()
                .messagePage(params)
                .map(new HttpResultFunc<>())
                .map(new PagedResultFunc<>())
                .compose(RxUtil.applySchedulers(RxUtil.IO_ON_UI_TRANSFORMER))
                .compose(this.bindToLifecycle())
                .subscribeWith(getDisposableObserver(isRefresh, isReload));
    }

    @Override
    protected void createAdapter() {
        mAdapter = new MessageAdapter();
    }

    @Override
    public void onFirstVisible() {
        loadData(true, false);
    }


    @Override
    protected void cfgAdapter() {
        super.cfgAdapter();
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            Message message = (Message) view.getTag();
            // The Message comes from the root_item tag set in MessageAdapter.convert, and its id
            // is appended to the view address.
            String URL = "http://app.portal.example/ebeilun_h5/message/view?id=" + message.getId();
            // The route URL doubles as the "url" extra. Request code MESSAGE_EDIT is not checked on
            // return.
            Router.build(URL)
                    .with("url", URL)
                    .with("title", "消息回复")
                    .requestCode(Const.RequestCode.MESSAGE_EDIT)
                    .go(MessageListFragment.this);
        });
        mAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            final Message message = (Message) view.getTag();
            new MaterialDialog.Builder(getContext())
                    .items("删除消息")
                    .itemsCallback((dialog, view1, position1, text) -> messageDel(message))
                    .show();
            // Returning true consumes the long press, so the tap listener does not also fire.
            return true;
        });
    }

    /**
     * 删除消息
     *
     * @param message
     */
    private void messageDel(Message message) {
        // Deletes by message id alone. The loading dialog appears on subscribe and is dismissed on
        // error or completion. onNext ignores the returned count, shows a toast and reloads.
        RetrofitManager.builder()
                .messageDel(new MapBuilder.Builder<String, Object>()
                        .map("id", message.getId())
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
                        ToastUtils.show("删除消息成功");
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
        // RESULT_OK reloads the list for any request code; other results go to the superclass.
        if (resultCode == Activity.RESULT_OK) {
            onRefresh();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void cfgItemDecoration() {
        mRecyclerView.addItemDecoration(new SpaceDecoration(10));
    }
}
