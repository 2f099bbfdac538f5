/*
 * Shows the "mine" page. On its first and later visibility, the user is read from the local cache
 * under key login_user, and the header, invitation row and logout row are filled for either the
 * logged-in or the anonymous state. Pull-to-refresh is enabled only when a user is present; it
 * fetches the profile from the server, saves it and refills the views. Taps open other screens by
 * route name. The entries that need a user send anonymous users to Login with the LOGIN request
 * code, and the electronic card entry first fetches its page URL from the server. Logout asks for
 * confirmation, clears the login and opens Login.
 */
package com.renrolix.ebeilun.user;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.allen.library.SuperTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chenenyu.router.Router;
import com.renrolix.backbone.network.DataResultFunc;
import com.renrolix.backbone.network.HttpResultFunc;
import com.renrolix.backbone.utils.RxUtil;
import com.renrolix.backbone.utils.StrKit;
import com.renrolix.backbone.utils.ToastUtils;
import com.renrolix.ebeilun.App;
import com.renrolix.ebeilun.Const;
import com.renrolix.ebeilun.R;
import com.renrolix.ebeilun.base.AppBaseFragment;
import com.renrolix.ebeilun.common.HomeActivity;
import com.renrolix.ebeilun.db.ApiCacheService;
import com.renrolix.ebeilun.network.RetrofitManager;
import com.renrolix.sharesdk.OneKeyShareUtils;
import com.trello.rxlifecycle2.android.FragmentEvent;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;

import java.util.HashMap;

/**
 * 我的
 */
public class ProfileFragment extends AppBaseFragment {

    @BindView(R.id.srl_container)
    SwipeRefreshLayout srlContainer;
    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_profile)
    SuperTextView tvProfile;
    @BindView(R.id.tv_msg)
    SuperTextView tvMsg;
    /**
     * Shows the invitation code when logged in and a recommend label otherwise; tapping it shares
     * the download link.
     */
    @BindView(R.id.tv_recommend)
    SuperTextView tvRecommend;
    /**
     * Logout row, hidden while no user is cached.
     */
    @BindView(R.id.tv_exist)
    SuperTextView tvExist;

    /**
     * User read from the cache on each visibility, or set by a refresh. Null means not logged in,
     * and the click handler checks it before opening user-specific pages.
     */
    private SystemUser user;

    /**
     * Creates the fragment with an empty arguments bundle; nothing in this class reads the
     * arguments.
     */
    public static ProfileFragment newInstance() {
        ProfileFragment fragment = new ProfileFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected void onSetupFragment(View v, Bundle savedInstanceState) {
        // Refresh starts disabled; fillUserView enables it only when a user is present, so an
        // anonymous pull can't start updateUserInfo.
        srlContainer.setEnabled(false);
        srlContainer.setOnRefreshListener(this::updateUserInfo);
    }

    protected void updateUserInfo() {
        // An empty parameter map is sent. The request ends with the page's views, so the callback
        // never touches views of a page that is gone.
        RetrofitManager.builder().userView(new HashMap<>())
                .map(new HttpResultFunc<>())
                .map(new DataResultFunc<SystemUser>())
                .compose(RxUtil.applySchedulers(RxUtil.IO_ON_UI_TRANSFORMER))
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribeWith(new DisposableObserver<SystemUser>() {
                    @Override
                    public void onNext(@NonNull SystemUser user) {
                        // The fresh user replaces both the field and the saved login user before
                        // the views are refilled.
                        ProfileFragment.this.user = user;
                        App.getInstance().saveUser(user);

                        fillUserView();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The refresh spinner is stopped on error as well as on completion.
                        srlContainer.setRefreshing(false);
                        handleApiError(e);
                    }

                    @Override
                    public void onComplete() {
                        srlContainer.setRefreshing(false);
                    }
                });
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        user = ApiCacheService.findByKey("login_user", SystemUser.class);

        fillUserView();
    }

    @Override
    public void onVisible() {
        // Rereads the cache instead of keeping the field, so the page shows whatever user is
        // stored at the moment it becomes visible; no server call is made here.
        user = ApiCacheService.findByKey("login_user", SystemUser.class);

        fillUserView();
    }

    private void fillUserView() {
        // Anonymous state: default avatar and a login prompt as the name. Phone and logout are
        // hidden with INVISIBLE, so the layout keeps their space.
        if (user == null) {
            srlContainer.setEnabled(false);
            Glide.with(ProfileFragment.this)
                    .load(R.mipmap.ic_avatar)
                    .into(ivAvatar);

            tvName.setText("注册/登录");
            tvPhone.setText("");
            tvRecommend.setLeftString("推荐给朋友");
            tvRecommend.setRightString("");

            // 如果未登录
            tvPhone.setVisibility(View.INVISIBLE);
            tvExist.setVisibility(View.INVISIBLE);

        } else {
            srlContainer.setEnabled(true);
            // getAvatarImg supplies the URL; the placeholder and error image fall back to the
            // default avatar.
            Glide.with(this)
                    .load(user.getAvatarImg())
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.ic_avatar)
                            .error(R.mipmap.ic_avatar))
                    .into(ivAvatar);
            tvName.setText(user.getRealname());
            // The username is shown in the phone row.
            tvPhone.setText(user.getUsername());

            // 如果已登录
            tvPhone.setVisibility(View.VISIBLE);
            tvExist.setVisibility(View.VISIBLE);

            tvRecommend.setLeftString("我的邀请码");
            tvRecommend.setRightString(user.getRecommendcode());
        }
    }


    @OnClick({R.id.tv_settings, R.id.tv_like, R.id.tv_feedback, R.id.tv_msg, R.id.tv_recommend, R.id.tv_about,
            R.id.iv_avatar, R.id.tv_name, R.id.tv_e_card, R.id.tv_integral, R.id.tv_exist, R.id.tv_profile})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_avatar:
            case R.id.tv_name:
                // Opens the edit screen for a result under PROFILE_EDIT. The ProfileEdit route
                // declares the Login interceptor, so no user check is done here.
                Router.build("ProfileEdit").requestCode(Const.RequestCode.PROFILE_EDIT).go(this);
                break;
            case R.id.tv_e_card:
                // Anonymous users go to Login with the LOGIN request code and see a prompt;
                // feedback, messages and points follow the same pattern.
                if (user == null) {
                    Router.build("Login").requestCode(Const.RequestCode.LOGIN).go(this);
                    ToastUtils.show(R.string.login_request);
                } else {
                    // The card page URL comes from the server. The loading dialog shows on
                    // subscribe and is dismissed on error or completion, while onNext opens the
                    // URL in the Browser route.
                    RetrofitManager.builder().cfgSelectGetEIdUrl(new HashMap<>()).map(new HttpResultFunc<>())
                            .map(new DataResultFunc<String>())
                            .compose(RxUtil.applySchedulers(RxUtil.IO_ON_UI_TRANSFORMER))
                            .compose(bindToLifecycle())
                            .doOnSubscribe(disposable -> getBaseActivity().showLoadingDialog())
                            .subscribeWith(new DisposableObserver<String>() {
                                @Override
                                public void onNext(String s) {
                                    Router.build("Browser")
                                            .with("url", s)
                                            .with("title", "电子居住证")
                                            .go(ProfileFragment.this);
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
                break;
            case R.id.tv_like:
                Router.build("Like").go(this);
                break;
            case R.id.tv_profile:
                Router.build("ProfileEdit").requestCode(Const.RequestCode.PROFILE_EDIT).go(this);
                break;
            case R.id.tv_feedback:
                if (user == null) {
                    Router.build("Login").requestCode(Const.RequestCode.LOGIN).go(this);
                    ToastUtils.show(R.string.login_request);
                } else {
                    Router.build("Browser")
                            .with("url", "http://app.example/h5/feedback/add?memberId=" + user.getId())
                            .with("title", "反馈建议")
                            .go(this);
                }
                break;
            case R.id.tv_about:
                Router.build("About").go(this);
                break;
            case R.id.tv_msg:
                if (user == null) {
                    Router.build("Login").requestCode(Const.RequestCode.LOGIN).go(this);
                    ToastUtils.show(R.string.login_request);
                } else {
                    Router.build("Browser")
                            .with("url", "http://score.example/exiang/h5view/h5feedback/feedback_list?memberId=" + user.getId())
                            .with("title", "我的消息")
                            .go(this);
                }
                break;
            case R.id.tv_recommend:
                // The share text is a download prompt by default and becomes the invitation code
                // when a cached user has a non-empty code; the link and image stay the same either
                // way.
                String shareText = "e乡北仑 下载地址";
                if (user != null && StrKit.notEmpty(user.getRecommendcode())) {
                    shareText = "我的邀请码:" + user.getRecommendcode();
                }
                OneKeyShareUtils.shareLink(this.getContext(),
                        "http://download.example/app/index2.htm",
                        shareText,
                        "http://app.example/h5/ui/images/logo.png");
                break;
            case R.id.tv_settings:
                Router.build("Settings")
                        .go(this);
                break;
            case R.id.tv_integral:
                if (user == null) {
                    // Unlike the other login redirects on this page, this one skips route
                    // interceptors.
                    Router.build("Login").skipInterceptors().requestCode(Const.RequestCode.LOGIN).go(this);
                    ToastUtils.show(R.string.login_request);
                } else {
                    Router.build("Browser")
                            .with("url", "http://score.example/exiang/h5view/h5feedback/myscore?memberId=" + user.getId())
                            .with("title", "我的量化积分")
                            .go(this);
                }
                break;
            case R.id.tv_exist:
                attemptLogout();
                break;
            default:
                break;
        }
    }


    /**
     * Asks for confirmation, clears the login, refreshes the side menu when hosted in
     * HomeActivity, then opens Login with request code LOGIN.
     */
    protected void attemptLogout() {
        new MaterialDialog.Builder(this.getContext())
                .title(R.string.logout)
                .content(R.string.msg_logout_confirm)
                .positiveText(R.string.confirm)
                .onPositive((dialog, which) -> {
                    App.getInstance().clearUserLogin();

                    if (getActivity() instanceof HomeActivity) {
                        ((HomeActivity) getActivity()).fillSlideMenu();
                    }

                    ToastUtils.show(R.string.msg_logout_success);
                    // The views are not refilled here; the cached user is read again the next time
                    // the page becomes visible.
                    Router.build("Login").requestCode(Const.RequestCode.LOGIN).go(this);
                })
                .negativeText(R.string.cancel)
                .show();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.profile;
    }
}
