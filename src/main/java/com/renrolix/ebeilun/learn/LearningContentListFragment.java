/*
 * Shows one paged list of learning content, filtered by category and answer type, and opens the
 * matching page when a row is tapped. newInstance packs cateId and the answer type id into
 * arguments, onBundleReceived unpacks them, and loadData sends both along with the base class's
 * paging parameters. Tapping a learn-and-question row first fetches the saved study time, then
 * opens the study page. A question-only row opens the question page unless its score was already
 * earned, and any RESULT_OK coming back reloads the list.
 */
package com.renrolix.ebeilun.learn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chenenyu.router.Router;
import com.renrolix.backbone.network.ApiException;
import com.renrolix.backbone.network.DataResultFunc;
import com.renrolix.backbone.network.HttpResultFunc;
import com.renrolix.backbone.ui.recyclerview.SpaceDecoration;
import com.renrolix.backbone.utils.RxUtil;
import com.renrolix.backbone.utils.ToastUtils;
import com.renrolix.ebeilun.Const;
import com.renrolix.ebeilun.R;
import com.renrolix.ebeilun.base.AppRecyclerViewFragment;
import com.renrolix.ebeilun.network.PagedResultFunc;
import com.renrolix.ebeilun.network.RetrofitManager;

import io.reactivex.observers.DisposableObserver;

import java.util.HashMap;
import java.util.Map;

public class LearningContentListFragment extends AppRecyclerViewFragment<LearningContent, LearningContentAdapter> {
    private String cateId;
    private String answerType;

    /**
     * The intent must be non-null because its cateId extra is read directly; the answer type is
     * stored by its string id.
     */
    public static LearningContentListFragment newInstance(Intent intent, LearningContentAnswerType answerType) {
        LearningContentListFragment fragment = new LearningContentListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cateId", intent.getStringExtra("cateId"));
        bundle.putString("answerType", answerType.getId());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onBundleReceived(Bundle bundle) {
        super.onBundleReceived(bundle);
        // Missing arguments become empty strings rather than null, so the query always carries
        // both keys.
        cateId = bundle.getString("cateId", "");
        answerType = bundle.getString("answerType", "");
    }

    @Override
    protected void loadData(final boolean isRefresh, final boolean isReload) {
        super.loadData(isRefresh, isReload);
        // The base map carries the paging fields, and the two filters are added on top.
        // HttpResultFunc and then PagedResultFunc unwrap the result, and the base observer fills
        // or appends the list according to isRefresh and isReload.
        Map<String, Object> params = getPagedQueryMap();
        params.put("cateId", cateId);
        params.put("answerType", answerType);
        RetrofitManager.builder()
                .learningContentPage(params)
                .map(new HttpResultFunc<>())
                .map(new PagedResultFunc<>())
                .compose(RxUtil.applySchedulers(RxUtil.IO_ON_UI_TRANSFORMER))
                .compose(bindToLifecycle())
                .subscribeWith(getDisposableObserver(isRefresh, isReload));
    }


    @Override
    protected void createAdapter() {
        // No cache key is passed, so the list starts empty until the first page arrives.
        mAdapter = new LearningContentAdapter();
    }


    @Override
    public void onFirstVisible() {
        // Loading waits until this tab first becomes visible, and then runs as a refresh.
        loadData(true, false);
    }

    @Override
    protected void cfgAdapter() {
        super.cfgAdapter();
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // LearningContentAdapter.convert sets this tag. A null tag means the row has no bound
            // item, so nothing is opened.
            LearningContent learningContent = (LearningContent) view.getTag();
            if (learningContent == null) {
                ToastUtils.show(R.string.msg_data_error);
                return;
            }
            String url = "http://learn.example/h5/learningContent/view?id=" + learningContent.getId();
            // Answer types are compared case-insensitively with the enum ids, LEARN_AND_QUESTION
            // first. A study item without a positive duration is refused before any request is
            // made.
            if (LearningContentAnswerType.LEARN_AND_QUESTION.getId().equalsIgnoreCase(learningContent.getAnswertype())) {
                if (learningContent.getDuration() <= 0) {
                    ToastUtils.show("数据异常,学习时间限制错误");
                    return;
                }
                Map<String, Object> params = new HashMap<>();
                params.put("learnId", learningContent.getId());
                // Fetches the saved learning time so the study page continues from it. The page is
                // opened with request code LEARNING_RECORD_ADD.
                RetrofitManager.builder()
                        .learnRecordCurrent(params)
                        .map(new HttpResultFunc<>())
                        .map(new DataResultFunc<>())
                        .compose(RxUtil.applySchedulers(RxUtil.IO_ON_UI_TRANSFORMER))
                        .compose(bindToLifecycle())
                        .doOnSubscribe(disposable -> getBaseActivity().showLoadingDialog())
                        .subscribeWith(new DisposableObserver<LearningRecord>() {

                            // The loading dialog is not dismissed here; onComplete dismisses it
                            // after onNext.
                            @Override
                            public void onNext(LearningRecord learningRecord) {
                                // The study page reads accduration with getLongExtra, so the saved
                                // seconds go as a Long and counting resumes from them.
                                Router.build(url)
                                        .with("url", url)
                                        .with("title", learningContent.getTitle())
                                        .with("learningContent", learningContent)
                                        .with("accduration", Long.valueOf(learningRecord.getAccduration()))
                                        .requestCode(Const.RequestCode.LEARNING_RECORD_ADD)
                                        .go(LearningContentListFragment.this);
                            }

                            @Override
                            public void onError(Throwable e) {
                                getBaseActivity().dismissLoading();
                                if (e instanceof ApiException) {
                                    ApiException apiException = (ApiException) e;
                                    // An ApiException with code 2000 is not reported. The study
                                    // page opens anyway with accduration 0, so counting starts
                                    // from zero.
                                    if (apiException.getCode() == 2000) {
                                        Router.build(url)
                                                .with("url", url)
                                                .with("title", learningContent.getTitle())
                                                .with("learningContent", learningContent)
                                                .with("accduration", 0)
                                                .requestCode(Const.RequestCode.LEARNING_RECORD_ADD)
                                                .go(LearningContentListFragment.this);
                                        return;
                                    }
                                    // Any other API error goes to the base class handler; errors
                                    // that are not API errors are shown as a toast of their
                                    // message.
                                    onLoadApiException(apiException);
                                } else {
                                    ToastUtils.show(e.getMessage());
                                }
                            }

                            @Override
                            public void onComplete() {
                                getBaseActivity().dismissLoading();
                            }
                        });


            } else if (LearningContentAnswerType.QUESTION_ONLY.getId().equalsIgnoreCase(learningContent.getAnswertype())) {
                // Question-only items need a positive question duration before anything opens.
                if (learningContent.getQuestionsduration() <= 0) {
                    ToastUtils.show("数据异常,答题时间限制错误");
                    return;
                }
                // An earned score blocks a repeat: only a non-cancelable dialog appears and no
                // page opens.
                if (learningContent.getHasquestionscore() == 1) {
                    new MaterialDialog.Builder(getContext())
                            .cancelable(false)
                            .title("提示")
                            .content("您已经获得该答题积分,不能重复答题")
                            .positiveText(R.string.close)
                            .show();
                } else {
                    Router.build("Question")
                            .with("url", "http://learn.example/h5/questions/list?learnId=" + learningContent.getId())
                            .with("title", learningContent.getTitle())
                            .with("learningContent", learningContent)
                            .requestCode(Const.RequestCode.QUESTION_RECORD_ADD)
                            .go(this);
                }
                // The host activity is marked RESULT_OK on every question-only tap that passes the
                // duration check, whether or not the question page opened.
                getActivity().setResult(Activity.RESULT_OK);
            } else {
                // Unknown answer types, null included, show the raw value and open nothing.
                ToastUtils.show("未定义的类型:" + learningContent.getAnswertype());
            }

        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any OK result, from LEARNING_RECORD_ADD or QUESTION_RECORD_ADD, reloads the list and
        // passes OK on to the caller. Other results go to the base class.
        if (resultCode == Activity.RESULT_OK) {
            onRefresh();
            getActivity().setResult(Activity.RESULT_OK);
        } else super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void cfgItemDecoration() {
        // Each row gets a SpaceDecoration of 10; the base method is not called, so this is the
        // only decoration added here.
        mRecyclerView.addItemDecoration(new SpaceDecoration(10));
    }

}
