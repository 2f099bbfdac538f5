/*
 * Hosts a web page in an X5WebView and can offer font-size, share and favourite buttons for it.
 * onIntentReceived first works out the page url, title, content type, id and feature flags, either
 * from a deep-link Uri or from intent extras. onSetupActivity then shows the enabled buttons and,
 * for a logged-in user, asks the server whether the item is already a favourite. It also installs
 * a WebViewClient that routes media links and loads the url with an auth-token header. The isLiked
 * flag is shared by that initial query and attemptLike, and it decides whether a tap adds or
 * removes the favourite. Subclasses react to finished loads through onPageLoadFinished.
 */
package com.renrolix.ebeilun.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chenenyu.router.Router;
import com.chenenyu.router.annotation.Route;
import com.renrolix.backbone.browser.BrowserUtils;
import com.renrolix.backbone.network.DataResultFunc;
import com.renrolix.backbone.network.HttpResultFunc;
import com.renrolix.backbone.utils.MapBuilder;
import com.renrolix.backbone.utils.RxUtil;
import com.renrolix.backbone.utils.StrKit;
import com.renrolix.backbone.utils.ToastUtils;
import com.renrolix.ebeilun.App;
import com.renrolix.ebeilun.Const;
import com.renrolix.ebeilun.R;
import com.renrolix.ebeilun.base.AppBaseActivity;
import com.renrolix.ebeilun.like.Like;
import com.renrolix.ebeilun.network.RetrofitManager;
import com.renrolix.ebeilun.user.SystemUser;
import com.renrolix.sharesdk.OneKeyShareUtils;
import com.renrolix.tbs.utils.X5WebView;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.TbsVideo;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import io.reactivex.observers.DisposableObserver;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 浏览器
 */
@Route({"Browser", "http://exbl-app.bl.gov.cn/ebeilun_h5/information/view"})
public class BrowserActivity extends AppBaseActivity {

    @BindView(R.id.wv_browser)
    protected X5WebView wvBrowser;
    @BindView(R.id.view_loading)
    View viewLoading;
    // The button bar and its children are @Nullable, so layouts without them still bind; the
    // visibility code checks each one for null.
    @Nullable
    @BindView(R.id.view_btn)
    View viewBtn;
    @Nullable
    @BindView(R.id.view_fonts)
    View viewFonts;
    @Nullable
    @BindView(R.id.view_share)
    View viewShare;
    @Nullable
    @BindView(R.id.view_like)
    View viewLike;
    @Nullable
    @BindView(R.id.iv_like)
    ImageView ivLike;
    @Nullable
    @BindView(R.id.tv_like)
    TextView tvLike;

    // Page address set in onIntentReceived; onSetupActivity calls contains on it before loading.
    protected String url;
    String title;
    // Content type sent with favourite requests; it defaults to "information" when empty.
    String type;
    String typedId;
    boolean fonts;
    boolean share;
    boolean like;
    // When true, Back walks the web history before leaving the activity; only intent extras can
    // set it.
    boolean goBack;
    // Index 0 to 4 into the font-size dialog items, where 2 means normal; it is resynced from the
    // web view's text size in onSetupActivity.
    int fontSize = 2;
    // Current favourite state; it is set by the existence query and flipped only after a
    // successful add or delete.
    boolean isLiked = false;

    @Override
    protected int getLayoutId() {
        return R.layout.browser;
    }

    @Override
    protected void onIntentReceived(Intent intent) {
        super.onIntentReceived(intent);

        // A deep-link Uri takes priority over extras, so goBack stays false for links.
        Uri data = getIntent().getData();
        if (data != null) {
            typedId = data.getQueryParameter("id");
            type = data.getHost();
            String path = data.getPath();
            String query = data.getQuery();
            title = data.getQueryParameter("title");
            // The host becomes the first path segment under the fixed base. For example, host
            // "information", path "/view" and query "id=7" give base + "information/view?id=7";
            // with no query, nothing is appended.
            url = "http://app.example/ebeilun_h5/" + type + path + (query == null ? "" : "?" + query);
            // Only information pages opened by link get the font, share and favourite buttons.
            if ("information".equalsIgnoreCase(type)) {// 信息
                fonts = true;
                share = true;
                like = true;
            }
        } else {
            url = intent.getStringExtra("url");
            title = intent.getStringExtra("title");
            type = intent.getStringExtra("type");
            typedId = intent.getStringExtra("typedId");
            fonts = intent.getBooleanExtra("fonts", false);
            share = intent.getBooleanExtra("share", false);
            like = intent.getBooleanExtra("like", false);
            goBack = intent.getBooleanExtra("goBack", false);
        }
        // Ensures favourite requests always carry a type, even when none was supplied.
        if (StrKit.isEmpty(type)) {
            type = "information";
        }
    }

    // @Optional lets binding skip any of these views that are absent from the layout; each id goes
    // to its own action.
    @Optional
    @OnClick({R.id.view_fonts, R.id.view_share, R.id.view_like})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_fonts:
                showFontSizeChange(view);
                break;
            case R.id.view_share:
                showShare();
                break;
            case R.id.view_like:
                attemptLike();
                break;
        }
    }

    // Toggles the favourite. Anonymous users are routed to Login with the LOGIN request code.
    // Otherwise the type/typedId pair is sent to the delete or the add endpoint, chosen by
    // isLiked.
    private void attemptLike() {
        if (!App.getInstance().isUserLogin()) {
            Router.build("Login").requestCode(Const.RequestCode.LOGIN).go(this);
            ToastUtils.show("请先登录");
        } else {
            Map params = new MapBuilder.Builder<>()
                    .map("type", type)
                    .map("typedId", typedId).build().map();
            // The loading dialog opens on subscribe and is closed in onError or onComplete,
            // whichever ends the stream.
            if (isLiked) {
                RetrofitManager
                        .builder()
                        .likeDel(params)
                        .map(new HttpResultFunc<>())
                        .map(new DataResultFunc<>())
                        .compose(RxUtil.applySchedulers(RxUtil.IO_ON_UI_TRANSFORMER))
                        .compose(bindToLifecycle())
                        .doOnSubscribe(disposable -> showLoadingDialog())
                        .subscribeWith(new DisposableObserver<Integer>() {
                            @Override
                            public void onNext(Integer integer) {
                                // RESULT_OK is set even when the server does not return 1, so the
                                // caller is told to refresh either way.
                                setResult(Activity.RESULT_OK);
                                // Only a result of exactly 1 counts as a successful removal; any
                                // other value keeps isLiked true.
                                if (integer == 1) {
                                    isLiked = false;
                                    ToastUtils.show("取消收藏成功");
                                    tvLike.setText("收藏");
                                } else {
                                    ToastUtils.show("取消收藏操作失败");
                                }

                            }

                            @Override
                            public void onError(Throwable e) {
                                dismissLoading();
                                handleApiError(e);

                            }

                            @Override
                            public void onComplete() {
                                dismissLoading();
                            }
                        });
            } else {
                // Any emitted Like counts as success; its fields are not read.
                RetrofitManager
                        .builder()
                        .likeAddOrUpd(params).map(new HttpResultFunc<>()).map(new DataResultFunc<>())
                        .compose(RxUtil.applySchedulers(RxUtil.IO_ON_UI_TRANSFORMER))
                        .compose(bindToLifecycle())
                        .doOnSubscribe(disposable -> showLoadingDialog())
                        .subscribeWith(new DisposableObserver<Like>() {
                            @Override
                            public void onNext(Like like) {
                                isLiked = true;
                                setResult(Activity.RESULT_OK);
                                ToastUtils.show("收藏成功");
                                tvLike.setText("取消收藏");
                            }

                            @Override
                            public void onError(Throwable e) {
                                dismissLoading();
                                handleApiError(e);
                            }

                            @Override
                            public void onComplete() {
                                dismissLoading();
                            }
                        });
            }

        }
    }

    // The dialog preselects the current index, and the chosen position maps in order to SMALLEST
    // through LARGEST. For example, the fourth item (which = 3) sets LARGER.
    private void showFontSizeChange(View view) {
        new MaterialDialog.Builder(this)
                .title("选择浏览字体")
                .items("超小号字体", "小号字体", "正常字体", "大号字体", "超大号字体")
                .itemsCallbackSingleChoice(fontSize, (dialog, view1, which, text) -> {
                    fontSize = which;
                    if (fontSize == 0) {
                        wvBrowser.getSettings().setTextSize(WebSettings.TextSize.SMALLEST);
                    } else if (fontSize == 1) {
                        wvBrowser.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
                    } else if (fontSize == 2) {
                        wvBrowser.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
                    } else if (fontSize == 3) {
                        wvBrowser.getSettings().setTextSize(WebSettings.TextSize.LARGER);
                    } else if (fontSize == 4) {
                        wvBrowser.getSettings().setTextSize(WebSettings.TextSize.LARGEST);
                    }
                    // Returning true accepts the selection and lets the dialog close.
                    return true;
                }).show();
    }

    // Shares the page url, adding the logged-in user's recommend code with "&" or "?" depending on
    // whether a query already exists; "a?id=7" becomes "a?id=7&recommendCode=X". The device
    // parameter is not included because it is added only at load time.
    private void showShare() {
        String shareUrl = url;
        SystemUser systemUser = App.getInstance().getLoginUser();
        if (systemUser != null && StrKit.notEmpty(systemUser.getRecommendcode())) {
            if (url.contains("?")) {
                shareUrl = url + "&recommendCode=" + systemUser.getRecommendcode();
            } else {
                shareUrl = url + "?recommendCode=" + systemUser.getRecommendcode();
            }
        }
        OneKeyShareUtils.shareLink(this, shareUrl, title, "http://app.example/ebeilun_h5/ui/images/logo.png");
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onSetupActivity(Bundle savedInstanceState) {
        super.onSetupActivity(savedInstanceState);
        if (StrKit.notEmpty(title)) {
            setTitle(title);
        }
        // The bar is shown if at least one feature is enabled, and each button then follows its
        // own flag.
        if (share || like || fonts) {
            if (viewBtn != null) viewBtn.setVisibility(View.VISIBLE);
            if (viewShare != null) viewShare.setVisibility(share ? View.VISIBLE : View.GONE);
            if (viewLike != null) viewLike.setVisibility(like ? View.VISIBLE : View.GONE);
            if (viewFonts != null) viewFonts.setVisibility(fonts ? View.VISIBLE : View.GONE);

        } else {
            if (viewBtn != null) viewBtn.setVisibility(View.GONE);
        }
        // The initial favourite state is fetched only when the button is enabled and a user is
        // logged in; otherwise isLiked stays false. No loading dialog is shown here.
        if (like && App.getInstance().isUserLogin()) {
            Map params = new MapBuilder.Builder<>()
                    .map("type", type)
                    .map("typedId", typedId).build().map();
            RetrofitManager
                    .builder()
                    .likeIsExisted(params).map(new HttpResultFunc<>()).map(new DataResultFunc<>())
                    .compose(RxUtil.applySchedulers(RxUtil.IO_ON_UI_TRANSFORMER))
                    .compose(bindToLifecycle())
                    .subscribeWith(new DisposableObserver<Integer>() {
                        @Override
                        public void onNext(Integer integer) {
                            // A result of 1 means the item is already a favourite; any other value
                            // is treated as not liked.
                            isLiked = integer == 1;
                            if (isLiked) {
                                tvLike.setText("取消收藏");
                            } else {
                                tvLike.setText("收藏");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            handleApiError(e);
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }

        wvBrowser.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String pageUrl) {
                super.onPageFinished(webView, pageUrl);
                // Once a page finishes, the loading overlay is hidden and the web view revealed
                // before the subclass hook runs.
                viewLoading.setVisibility(View.GONE);
                wvBrowser.setVisibility(View.VISIBLE);

                onPageLoadFinished(pageUrl);
            }

            @Override
            public void onPageStarted(WebView webView, String pageUrl, Bitmap favicon) {
                viewLoading.setVisibility(View.VISIBLE);
                super.onPageStarted(webView, pageUrl, favicon);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
                // 证书无效时不加载页面
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // 资源文件处理
                if (BrowserUtils.isVideoUrl(url)) {
                    // Video links open in the TBS player when it is usable, otherwise through
                    // BrowserUtils.openUri. Returning true stops the web view from loading the
                    // link itself.
                    if (TbsVideo.canUseTbsPlayer(BrowserActivity.this)) {
                        TbsVideo.openVideo(BrowserActivity.this, url);
                    } else {
                        BrowserUtils.openUri(BrowserActivity.this, url);
                    }
                    return true;
                }
                // Image links open the PhotoPreview screen with saving enabled instead of
                // navigating.
                if (BrowserUtils.isImgUrl(url)) {
                    Router.build("PhotoPreview")
                            .with("url", url)
                            .with("title", "预览")
                            .with("save", true)
                            .go(BrowserActivity.this);
                    return true;
                }
                if (BrowserUtils.isApk(url)) {
                    BrowserUtils.openUri(BrowserActivity.this, url);
                    return true;
                }
                // Any other link is left to the default web view handling.
                return super.shouldOverrideUrlLoading(webView, url);
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                ToastUtils.show("网页加载错误");

            }
        });

        // Reads the web view's current text size into fontSize so the dialog preselects the
        // matching item; a size outside these five keeps the default of 2.
        if (wvBrowser.getSettings().getTextSize() == WebSettings.TextSize.SMALLEST) {
            fontSize = 0;
        } else if (wvBrowser.getSettings().getTextSize() == WebSettings.TextSize.SMALLER) {
            fontSize = 1;
        } else if (wvBrowser.getSettings().getTextSize() == WebSettings.TextSize.NORMAL) {
            fontSize = 2;
        } else if (wvBrowser.getSettings().getTextSize() == WebSettings.TextSize.LARGER) {
            fontSize = 3;
        } else if (wvBrowser.getSettings().getTextSize() == WebSettings.TextSize.LARGEST) {
            fontSize = 4;
        }

        wvBrowser.getSettings().setBuiltInZoomControls(false);

        // The Auth-Token header is attached to this initial request, and device=android is
        // appended with "&" or "?" depending on whether the url already has a query.
        try {
            Map<String, String> headers = new HashMap<>();
            headers.put("Auth-Token", App.getInstance().getUserToken());
            if (this.url.contains("?")) {
                wvBrowser.loadUrl(this.url + "&device=android", headers);
            } else {
                wvBrowser.loadUrl(this.url + "?device=android", headers);
            }
        } catch (Exception e) {
            Log.e(TAG, "error to load url:" + this.url);
        }
    }


    @Override
    public void onBackPressed() {
        // With goBack off, or with no web history left, Back closes the activity as usual.
        if (goBack && wvBrowser.canGoBack()) {
            wvBrowser.goBack();
        } else {
            super.onBackPressed();
        }
    }

    // The web view is hidden and destroyed, and the decor view emptied, before the superclass
    // teardown runs.
    @Override
    protected void onDestroy() {
        viewLoading.setVisibility(View.GONE);
        wvBrowser.setVisibility(View.GONE);
        wvBrowser.destroy();
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
        if (rootView != null)
            rootView.removeAllViews();

        super.onDestroy();
    }

    // Hook for subclasses, called with each finished page's url; it does nothing here.
    protected void onPageLoadFinished(String url) {

    }
}
