/*
 * Integral lookup form: the user enters a name and an ID card number, and submitting validates
 * both before calling infoGetIntegral. While the request runs, the keyboard is hidden and a
 * loading dialog is shown. A result that has a name opens a dialog with the record text and
 * actions to open a detail page or copy the text. Any other result shows an inline not-found
 * message.
 */
package com.renrolix.ebeilun.integral;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chenenyu.router.Router;
import com.renrolix.backbone.network.DataResultFunc;
import com.renrolix.backbone.network.HttpResultFunc;
import com.renrolix.backbone.utils.ClipboardUtils;
import com.renrolix.backbone.utils.KeyboardUtils;
import com.renrolix.backbone.utils.MapBuilder;
import com.renrolix.backbone.utils.RxUtil;
import com.renrolix.backbone.utils.StrKit;
import com.renrolix.backbone.utils.ToastUtils;
import com.renrolix.ebeilun.R;
import com.renrolix.ebeilun.base.AppBaseFragment;
import com.renrolix.ebeilun.common.HeaderCenterTitle;
import com.renrolix.ebeilun.common.HeaderRecyclerView;
import com.renrolix.ebeilun.db.CfgSelect;
import com.renrolix.ebeilun.db.CfgSelectService;
import com.renrolix.ebeilun.network.RetrofitManager;

import io.reactivex.observers.DisposableObserver;

public class IntegralFragment extends AppBaseFragment {

    @BindView(R.id.et_xm)
    EditText etXm;
    @BindView(R.id.et_sfzh)
    EditText etSfzh;

    @BindView(R.id.header)
    LinearLayout mHeaderLi;

    @BindView(R.id.tv_result)
    TextView tvResult;

    public static IntegralFragment newInstance() {
        IntegralFragment fragment = new IntegralFragment();
        Bundle bundle = new Bundle();
        // The arguments bundle is empty and only gives the fragment a non-null arguments object.
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onSetupFragment(View view, Bundle savedInstanceState) {

        // Views are appended to the header layout in this order, so the image grid sits above the
        // centered title.
        HeaderRecyclerView header1 = new HeaderRecyclerView(getActivity(), 3,
                "integralHeaderimage");
        mHeaderLi.addView(header1);

        HeaderCenterTitle header3 = new HeaderCenterTitle(getContext(),
                "- 积分查询 -");
        mHeaderLi.addView(header3);
    }

    @OnClick({R.id.btn_submit})
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            attemptSubmit(v);
        }
    }

    private void attemptSubmit(View view) {
        // The previous not-found message is hidden at the start of every attempt, including
        // attempts that validation later rejects.
        tvResult.setVisibility(View.GONE);
        String xm = etXm.getText().toString().trim();
        String sfzh = etSfzh.getText().toString().trim();
        // The name must be between 2 and 10 characters according to StrKit.matchLength. For
        // example, a one-character entry focuses the name field, shows a toast and stops before
        // any request is made.
        if (!StrKit.matchLength(xm, 2, 10)) {
            etXm.requestFocus();
            ToastUtils.show("姓名格式不正确");
            return;
        }
        // ID card numbers are either 15 or 18 characters long
        if (sfzh.length() != 15 && sfzh.length() != 18) {
            etSfzh.requestFocus();
            ToastUtils.show("身份证号格式不正确");
            return;
        }
        // The trimmed name and ID number are sent as xm and sfzh. HttpResultFunc and then
        // DataResultFunc unwrap the response into an IntegralResult, which is observed on the UI
        // thread and tied to the fragment lifecycle.
        RetrofitManager
                .builder()
                .infoGetIntegral((new MapBuilder.Builder<>())
                        .map("xm", xm)
                        .map("sfzh", sfzh).build().map())
                .map(new HttpResultFunc<>())
                .map(new DataResultFunc<>())
                .compose(RxUtil.applySchedulers(RxUtil.IO_ON_UI_TRANSFORMER))
                .compose(this.bindToLifecycle())
                .doOnSubscribe(disposable -> {
                    // This runs on subscription, before any response arrives. The loading dialog
                    // opened here is closed in both onError and onComplete.
                    KeyboardUtils.hideSoftInput(view);
                    getBaseActivity().showLoadingDialog();
                })
                .subscribeWith(new DisposableObserver<IntegralResult>() {

                    @Override
                    public void onNext(IntegralResult result) {
                        // A null result, or one with an empty name, counts as not found. For
                        // example, a response whose name is blank shows the inline message instead
                        // of the dialog.
                        if (result == null || StrKit.isEmpty(result.getXm())) {
                            tvResult.setText("未找到相关积分信息");
                            tvResult.setVisibility(View.VISIBLE);
                        } else {
                            // The dialog body is IntegralResult.toString(). The positive button
                            // opens the detail page, the negative button copies that same text to
                            // the clipboard under the label GetIntegral, and the neutral button
                            // only closes the dialog.
                            new MaterialDialog.Builder(getContext())
                                    .title("积分信息")
                                    .content(result.toString())
                                    .positiveText("查看详情")
                                    .onPositive((dialog, which) -> {
                                        // The detail URL is the configured integralDetail value
                                        // followed by the application number; without that value
                                        // a data error is shown.
                                        CfgSelect detail = CfgSelectService.findByType(
                                                "integralDetail");
                                        if (detail == null) {
                                            ToastUtils.show(R.string.msg_data_error);
                                            return;
                                        }
                                        // This is plain concatenation with no separator, so the
                                        // configured value must already end where the number
                                        // belongs. A null application number appends the text
                                        // null.
                                        String url = detail.getTypevalue() + result.getSqbh();
                                        Router
                                                .build(url)
                                                .with("url", url)
                                                .with("title", "积分详情")
                                                .go(IntegralFragment.this);
                                    })
                                    .negativeText("复制到粘贴板")
                                    .onNegative((dialog, which) -> {
                                        ClipboardUtils.copyTextToClipboard(
                                                getContext(),
                                                "GetIntegral", result.toString());
                                    })
                                    .neutralText(R.string.close)
                                    .show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The loading dialog has to be dismissed here as well, because an error
                        // ends the stream without calling onComplete.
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
    protected int getLayoutId() {
        return R.layout.integral;
    }

}
