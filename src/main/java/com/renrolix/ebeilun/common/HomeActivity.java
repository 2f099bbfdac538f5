/*
 * Runs the app's home screen: a five-tab pager supplied by HomePagerAdapter, a sliding drawer
 * menu, and a toolbar that shows either a search box or a title depending on the tab. On setup,
 * when the network is up, it refreshes a fixed set of config types through updateCfgSelect. Each
 * refresh checks the server version against the stored one before it fetches the full data, then
 * stores it in CfgSelectService and posts a CfgUpdatedEvent. The drawer is built once in
 * initSlideMenu. fillSlideMenu redraws it for the current login state on every resume and after
 * logout. The inDrag flag links the drawer's drag listener to dispatchTouchEvent.
 */
package com.renrolix.ebeilun.common;

import android.Manifest;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.allen.library.SuperTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chenenyu.router.Router;
import com.chenenyu.router.annotation.Route;
import com.renrolix.backbone.network.DataResultFunc;
import com.renrolix.backbone.network.ExceptedException;
import com.renrolix.backbone.network.HttpResult;
import com.renrolix.backbone.network.HttpResultFunc;
import com.renrolix.backbone.ui.tab.TabFragmentPagerAdapter;
import com.renrolix.backbone.utils.DoubleClickExit;
import com.renrolix.backbone.utils.MapBuilder;
import com.renrolix.backbone.utils.NetworkUtils;
import com.renrolix.backbone.utils.RxUtil;
import com.renrolix.backbone.utils.StrKit;
import com.renrolix.backbone.utils.ToastUtils;
import com.renrolix.ebeilun.App;
import com.renrolix.ebeilun.Const;
import com.renrolix.ebeilun.R;
import com.renrolix.ebeilun.base.AppTabLayoutPagerActivity;
import com.renrolix.ebeilun.db.CfgSelectService;
import com.renrolix.ebeilun.event.CfgUpdatedEvent;
import com.renrolix.ebeilun.network.RetrofitManager;
import com.renrolix.ebeilun.user.SystemUser;
import com.renrolix.sharesdk.OneKeyShareUtils;
import com.yarolegovich.slidingrootnav.SlidingRootNav;
import com.yarolegovich.slidingrootnav.SlidingRootNavBuilder;
import com.yarolegovich.slidingrootnav.SlidingRootNavLayout;
import com.yarolegovich.slidingrootnav.callback.DragStateListener;

import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

@Route("Home")
public class HomeActivity extends AppTabLayoutPagerActivity {
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.layout_search)
    View layoutSearch;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    /**
     * Null until initSlideMenu injects it; dispatchTouchEvent checks for null because touches can
     * arrive before then.
     */
    SlidingRootNav mSlideMenu;
    /**
     * Inner content view of the drawer layout; while the menu is open, dispatchTouchEvent offers
     * every touch to this view first.
     */
    View rootDrawerView;
    /**
     * True from onDragStart to onDragEnd, so touches made during a drag skip the drawer-forwarding
     * branch and reach normal dispatch.
     */
    boolean inDrag;

    @Override
    protected TabFragmentPagerAdapter createAdapter() {
        // Tab order here (index, integral, service, info, profile) fixes the positions that
        // setCurrentItem switches on.
        return new HomePagerAdapter(this);
    }

    @Override
    protected void onSetupActivity(Bundle savedInstanceState) {
        super.onSetupActivity(savedInstanceState);
        // Tab styling and the drawer are set up before the network refreshes, so both exist
        // whatever the connection state.
        initTabLayoutView();
        initSlideMenu();

        // Offline, nothing is refreshed and the config already stored locally stays in use; only a
        // toast is shown.
        if (NetworkUtils.isNetworkConnected(this)) {
            // Each call starts its own request chain, so the types finish in no fixed order and
            // one failing does not stop the others.
            updateCfgSelect("integralDetail");
            updateCfgSelect("aboutus");

            updateCfgSelect("bannerimage");
            updateCfgSelect("mainmenuimage");
            updateCfgSelect("submenuimage");
            updateCfgSelect("advertisementimage");

            updateCfgSelect("integralHeaderimage");
            updateCfgSelect("serviceHeaderimage");
            updateCfgSelect("serviceHeader2image");
            updateCfgSelect("serviceGridimage");

            updateCfgSelect("infoHeaderimage");

            updateCfgSelect("integralLearnimage");
            updateCfgSelect("integralLearn2image");

            updateCfgSelect("splashimage"); // splash界面配置

            updateCfgSelect("learningtips");

            // Only a logged-in user's profile is refreshed from the server.
            if (App.getInstance().isUserLogin()) {
                updateUserInfo();
            }
        } else {
            ToastUtils.show(R.string.msg_network_unavailable);
        }
    }

    @Override
    protected void setCurrentItem(int position) {
        // Positions follow HomePagerAdapter: 4 (profile) hides the whole fake toolbar, 0 (index)
        // and 3 (info) show the search box, and 1 and 2 show a title. For example, position 2
        // keeps the toolbar, hides search, and sets and shows the service title.
        if (4 == position) {
            fakeToolbar.setVisibility(View.GONE);
        } else {
            fakeToolbar.setVisibility(View.VISIBLE);
            if (0 != position && 3 != position) {
                layoutSearch.setVisibility(View.GONE);
                if (1 == position) {
                    toolbarTitle.setText(R.string.integral);
                } else if (2 == position) {
                    toolbarTitle.setText(R.string.service);
                }
                toolbarTitle.setVisibility(View.VISIBLE);
            } else {
                layoutSearch.setVisibility(View.VISIBLE);
                toolbarTitle.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initFakeToolbar() {
        super.initFakeToolbar();
        // Only the IME search action is handled; the trimmed key opens the Information screen with
        // the key and a prefixed title, and a blank key only toasts. Returning false leaves the
        // action unconsumed, so the editor's default handling still runs.
        etSearch.setOnEditorActionListener((view, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String key = etSearch.getText().toString().trim();
                if (StrKit.isEmpty(key)) {
                    ToastUtils.show("搜索内容不能为空");
                } else {
                    Router.build("Information")
                            .with("search", key)
                            .with("title", "搜索:" + key)
                            .go(this);
                }
            }
            return false;
        });
    }

    @Override
    protected void onToolbarLeftClick() {
        // The left toolbar button toggles the drawer.
        if (mSlideMenu.isMenuHidden()) {
            mSlideMenu.openMenu();
        } else {
            mSlideMenu.closeMenu();
        }
    }

    @Override
    protected void onToolbarRightClick() {
        // The scanner opens only through the permission flow, once the camera permission is
        // granted.
        askForPermissions(new String[]{Manifest.permission.CAMERA});
    }

    @Override
    protected void afterPermissionGranted(int requestCode) {
        // The request code is not checked, so any granted permission request opens the scanner.
        Router.build("Scanner").go(this);
    }

    private void initTabLayoutView() {
        tabLayout.setBackgroundColor(color(R.color.white));
        tabLayout.setTextSelectColor(color(R.color.select_tab));
        tabLayout.setTextUnselectColor(color(R.color.secondary_text));
        tabLayout.setIconHeight(28);
        tabLayout.setIconWidth(28);
        tabLayout.setIconMargin(0);
    }

    private void initSlideMenu() {
        // Guard so the drawer is injected and wired only once.
        if (mSlideMenu == null) {
            mSlideMenu = new SlidingRootNavBuilder(this)
                    .withMenuLocked(false)
                    .addDragStateListener(new DragStateListener() {
                        @Override
                        public void onDragStart() {
                            inDrag = true;
                        }

                        @Override
                        public void onDragEnd(boolean isMenuOpened) {
                            inDrag = false;
                        }
                    })
                    .withRootViewScale(0.87f)
                    .withRootViewElevation(4)
                    .withMenuLayout(R.layout.profile_drawer)
                    .inject();

            SlidingRootNavLayout layout = mSlideMenu.getLayout();
            // Avatar and profile entries route with the PROFILE_EDIT request code so the result
            // comes back to this activity; onResume then redraws the drawer.
            layout.findViewById(R.id.l_avatar).setOnClickListener(
                    view -> Router.build("ProfileEdit").requestCode(Const.RequestCode.PROFILE_EDIT).go(this));
            layout.findViewById(R.id.tv_like).setOnClickListener(view -> Router.build("Like").go(this));
            layout.findViewById(R.id.tv_settings).setOnClickListener(view -> Router.build("Settings").go(this));
            layout.findViewById(R.id.tv_feedback).setOnClickListener(view -> {
                        // Feedback and messages need a logged-in user because the page URL carries
                        // the member id; without one the Login screen opens with the LOGIN request
                        // code and a login prompt is shown.
                        SystemUser systemUser = App.getInstance().getLoginUser();
                        if (systemUser != null) {
                            String url = "http://app.district.example/ebeilun_h5/feedback/add?" +
                                    "memberId=" + systemUser.getId();
                            Router.build(url).with("url", url)
                                    .with("title", "反馈建议").go(this);
                        } else {
                            Router.build("Login").requestCode(Const.RequestCode.LOGIN).go(this);
                            ToastUtils.show(R.string.login_request);
                        }
                    }
            );
            layout.findViewById(R.id.tv_msg).setOnClickListener(view -> {
                        SystemUser systemUser = App.getInstance().getLoginUser();
                        if (systemUser != null) {
                            String url = "http://pm.district.example/exiang/h5view/h5feedback/feedback_list?" +
                                    "memberId=" + systemUser.getId();
                            Router.build(url).with("url", url)
                                    .with("title", "我的消息").go(this);
                        } else {
                            Router.build("Login").requestCode(Const.RequestCode.LOGIN).go(this);
                            ToastUtils.show(R.string.login_request);
                        }
                    }
            );
            layout.findViewById(R.id.tv_recommend).setOnClickListener(view -> showShare());
            layout.findViewById(R.id.tv_about).setOnClickListener(
                    view -> Router.build("About").go(this)
            );
            layout.findViewById(R.id.tv_exist).setOnClickListener(view -> attemptLogout());
            layout.findViewById(R.id.tv_profile).setOnClickListener(view ->
                    Router.build("ProfileEdit").requestCode(Const.RequestCode.PROFILE_EDIT).go(this));

            layout.findViewById(R.id.view_wx).setOnClickListener(view ->
                    Router.build("Browser").with("title", "e乡北仑-微信")
                            .with("url", "http://app.district.example/ebeilun_h5/wx").go(this));

            // Kept so dispatchTouchEvent can forward touches to the drawer content.
            rootDrawerView = layout.findViewById(R.id.view_drawer);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the menu is open and no drag is running, every touch goes to the drawer view and
        // is consumed here, so the scaled root content never gets it. If the drawer view does not
        // handle the touch, as with a tap outside it, the menu closes. In every other case the
        // normal dispatch runs.
        if (!inDrag && mSlideMenu != null) {
            if (rootDrawerView != null && !mSlideMenu.isMenuHidden()) {
                if (!rootDrawerView.dispatchTouchEvent(ev)) {
                    mSlideMenu.closeMenu();
                }
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void showShare() {
        // The share title defaults to the download text and becomes the invite-code text only when
        // a logged-in user has a non-empty recommend code.
        SystemUser systemUser = App.getInstance().getLoginUser();
        String shareTitle = "e乡北仑 下载地址";
        if (systemUser != null && StrKit.notEmpty(systemUser.getRecommendcode())) {
            shareTitle = "我的邀请码:" + systemUser.getRecommendcode();
        }

        OneKeyShareUtils.shareLink(this,
                "http://www.district.example/exbl/app/index2.htm",
                shareTitle,
                "http://app.district.example/ebeilun_h5/ui/images/logo.png");
    }

    /**
     * Needs initSlideMenu to have run, since it reads mSlideMenu's layout. When logged in, it
     * loads the avatar with the default icon as placeholder and error image, and shows the name,
     * phone, logout, profile and message entries. When logged out, it shows a login prompt, makes
     * phone and logout INVISIBLE so they keep their space, and removes profile and messages with
     * GONE.
     */
    public void fillSlideMenu() {
        SlidingRootNavLayout layout = mSlideMenu.getLayout();

        ImageView avatar = layout.findViewById(R.id.iv_avatar);
        TextView name = layout.findViewById(R.id.tv_name);
        TextView phone = layout.findViewById(R.id.tv_phone);
        SuperTextView recommend = layout.findViewById(R.id.tv_recommend);
        final View exist = layout.findViewById(R.id.tv_exist);
        final View profile = layout.findViewById(R.id.tv_profile);
        final View msg = layout.findViewById(R.id.tv_msg);

        if (App.getInstance().isUserLogin()) {
            SystemUser systemUser = App.getInstance().getLoginUser();
            Glide.with(this)
                    .load(systemUser.getAvatarImg())
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.ic_avatar)
                            .error(R.mipmap.ic_avatar))
                    .into(avatar);
            name.setText(systemUser.getRealname());
            phone.setText(systemUser.getUsername());
            recommend.setLeftString("推荐给朋友");

            phone.setVisibility(View.VISIBLE);
            exist.setVisibility(View.VISIBLE);
            profile.setVisibility(View.VISIBLE);
            msg.setVisibility(View.VISIBLE);
        } else {
            Glide.with(this)
                    .load(R.mipmap.ic_avatar)
                    .into(avatar);
            name.setText("注册/登录");
            phone.setText("");
            recommend.setLeftString("推荐给朋友");

            phone.setVisibility(View.INVISIBLE);
            exist.setVisibility(View.INVISIBLE);
            profile.setVisibility(View.GONE);
            msg.setVisibility(View.GONE);
        }
    }

    protected void attemptLogout() {
        new MaterialDialog.Builder(this)
                .title(R.string.logout)
                .content(R.string.msg_logout_confirm)
                .positiveText(R.string.confirm)
                .onPositive((dialog, which) -> {
                    // The login is cleared first so that fillSlideMenu draws the logged-out state
                    // before the Login screen opens.
                    App.getInstance().clearUserLogin();
                    fillSlideMenu();
                    ToastUtils.show(R.string.msg_logout_success);
                    Router.build("Login").requestCode(Const.RequestCode.LOGIN).go(this);
                })
                .negativeText(R.string.cancel)
                .show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redrawn on every resume so changes made on the login or profile-edit screens show when
        // the user returns.
        fillSlideMenu();
    }

    /**
     * 检测需要更新哪些Api的数据
     */
    protected void updateCfgSelect(final String type) {
        // Runs in two steps. A versionOnly=1 request reads the server's version for the type. The
        // full list is fetched with versionOnly=0 only if that version is newer than the stored
        // one. For example, server 6 against stored 5 fetches again, while 5 against 5 throws
        // ExceptedException, which ends the chain in onError.
        RetrofitManager.builder()
                .cfgSelectList(new MapBuilder.Builder<>()
                        .map("type", type)
                        .map("versionOnly", 1)
                        .build().map())
                .map(new HttpResultFunc<>())
                .map(new DataResultFunc<>())
                .flatMap(new Function<CfgSelectResult, ObservableSource<HttpResult<CfgSelectResult>>>() {
                    @Override
                    public ObservableSource<HttpResult<CfgSelectResult>> apply(@NonNull CfgSelectResult cfgSelectResult)
                            throws Exception {
                        if (cfgSelectResult.getVersion() <= CfgSelectService.getLatestVersionByType(type)) {
                            throw new ExceptedException();
                        }
                        return RetrofitManager.builder().cfgSelectList(new MapBuilder.Builder<>()
                                .map("type", type)
                                .map("versionOnly", 0)
                                .build().map());
                    }
                })
                .map(new HttpResultFunc<>())
                .map(new DataResultFunc<>())
                .compose(RxUtil.applySchedulers(RxUtil.IO_ON_UI_TRANSFORMER))
                .subscribeWith(new DisposableObserver<CfgSelectResult>() {

                    @Override
                    public void onNext(@NonNull CfgSelectResult result) {
                        // An empty list leaves the stored config untouched and posts no event;
                        // otherwise the stored list for the type is replaced and listeners are
                        // told through the event bus.
                        if (!result.getSelects().isEmpty()) {
                            CfgSelectService.replaceListByType(type, result.getSelects());
                            EventBus.getDefault().post(new CfgUpdatedEvent(type, result.getSelects()));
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

    protected void updateUserInfo() {
        // Fetches the current user with no parameters and saves it. The drawer is not redrawn
        // here; it picks up the saved user on the next fillSlideMenu.
        RetrofitManager
                .builder()
                .userView(new HashMap<>())
                .map(new HttpResultFunc<>())
                .map(new DataResultFunc<>())
                .compose(RxUtil.applySchedulers(RxUtil.IO_ON_UI_TRANSFORMER))
                .subscribeWith(new DisposableObserver<SystemUser>() {
                    @Override
                    public void onNext(@NonNull SystemUser systemUser) {
                        App.getInstance().saveUser(systemUser);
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

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. With the drawer hidden, a press that
        // DoubleClickExit.check accepts closes all activities, and any other press only shows the
        // exit hint.
        if (mSlideMenu.isMenuHidden()) {
            if (DoubleClickExit.check()) {
                closeAllActivity();
            } else {
                ToastUtils.show(R.string.msg_double_click_exit);
            }
        } else {
            mSlideMenu.closeMenu();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home;
    }
}
