/*
 * Application singleton that starts the app's libraries and holds the login and API endpoint
 * state. onCreate sets up layout scaling, routing with a global login interceptor, Bugly upgrades
 * and crash reports, the DBFlow database, the X5 web core, the big image viewer and Mi push.
 * Token, user and API address are cached in fields and loaded lazily from ApiCacheService under
 * the keys "login_token", "login_user" and "api". Login entries are saved under module "user" so
 * clearUserLogin can delete them together. The API address is saved under "settings" and survives
 * logout.
 */
package com.renrolix.ebeilun;

import android.text.TextUtils;

import com.chenenyu.router.Configuration;
import com.chenenyu.router.Router;
import com.github.piasy.biv.BigImageViewer;
import com.github.piasy.biv.loader.glide.GlideImageLoader;
import com.renrolix.backbone.BaseApplication;
import com.renrolix.backbone.utils.StrKit;
import com.renrolix.backbone.utils.ToastUtils;
import com.renrolix.ebeilun.R;
import com.renrolix.ebeilun.common.AboutActivity;
import com.renrolix.ebeilun.common.CustomBrowserMatcher;
import com.renrolix.ebeilun.common.HomeActivity;
import com.renrolix.ebeilun.db.ApiCacheService;
import com.renrolix.ebeilun.user.LoginRequestInterceptor;
import com.renrolix.ebeilun.user.LoginResult;
import com.renrolix.ebeilun.user.SystemUser;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.smtt.sdk.QbSdk;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.zhy.autolayout.config.AutoLayoutConifg;

public class App extends BaseApplication {
    /**
     * Passed to Bugly.init as its debug flag.
     */
    public static final boolean debug = true;
    private static App    instance;
    private        String api;
    private        String token;
    private        SystemUser user;

    /**
     * If this runs before onCreate, it builds an App with the plain constructor. onCreate then
     * replaces that with the framework-created instance.
     */
    public static synchronized App getInstance() {
        if (instance == null) {
            instance = new App();
        }
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any other setup, so code run during the steps below gets this instance from
        // getInstance.
        instance = this;

        //自适应布局框架
        AutoLayoutConifg.getInstance().init(getApplicationContext());
        // 路由框架
        Router.initialize(new Configuration.Builder().setDebuggable(false).registerModules("app").build());
        // Registers the CustomBrowserMatcher on the router; 1 is passed to its constructor
        // unchanged.
        Router.registerMatcher(new CustomBrowserMatcher(1));
        // 添加全局拦截器(所有路由对象Activity都添加此拦截器)(应用于登录拦截）
        Router.addGlobalInterceptor(new LoginRequestInterceptor());

        //App升级支持热更Activity
        Beta.canShowUpgradeActs.add(HomeActivity.class);
        Beta.canShowUpgradeActs.add(AboutActivity.class);
        // Turns off Bugly hotfix while upgrade prompts stay limited to HomeActivity and
        // AboutActivity.
        Beta.enableHotfix = false;
        Bugly.init(getApplicationContext(), Const.Cfg.BUGLY_APPID, debug);

        FlowManager.init(new FlowConfig.Builder(this).build());

        //////以下为x5内核初始化
        QbSdk.initX5Environment(getApplicationContext(), new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {

            }

            @Override
            public void onViewInitFinished(boolean b) {

            }
        });

        //大图查看器
        BigImageViewer.initialize(GlideImageLoader.with(this));
        //消息推送小米
        if (isProcessInRunning()) {
            // A stored value of "0", in any case, turns push off. Any other value, including null
            // when nothing is stored, registers for push.
            String pushStatus=ApiCacheService.findByKey("settings_push");
            if("0".equalsIgnoreCase(pushStatus)){
                MiPushClient.unregisterPush(this);//关闭推送
            }else {
                MiPushClient.registerPush(this, Const.Cfg.MI_APPID, Const.Cfg.MI_APPKEY);//开启推送
            }
        }
    }

    //判断用户是否登录
    public boolean isUserLogin() {
        // Login state depends only on the token. A cached user with no token counts as logged out.
        return !TextUtils.isEmpty(getUserToken());
    }

    //获取缓存的登录用户
    public SystemUser getLoginUser() {
        // Loaded lazily. If the cache has no user, this returns null and tries the cache again on
        // the next call.
        if (user == null) {
            user = ApiCacheService.findByKey("login_user", SystemUser.class);
        }
        return user;
    }

    //获取token值
    public String getUserToken() {
        // An empty field triggers a cache read. This includes the "" set below, so a missing token
        // is looked up again on every call.
        if (TextUtils.isEmpty(token)) {
            token = ApiCacheService
                    .findByKey("login_token");
        }
        // Makes sure callers never get null, only "" when there is no token.
        if (token == null) {
            token = "";
        }
        return token;
    }

    /** *******  用户 *******/
    public void clearUserLogin() {
        // Deletes both "login_user" and "login_token", since both are saved with module "user".
        // Nulling the fields makes the getters go back to the now-empty cache.
        ApiCacheService.delByModule("user");
        token = null;
        user = null;
    }

    public void saveUser(SystemUser user) {
        this.user = user;
        // Uses module "user" so clearUserLogin also removes this entry.
        ApiCacheService.save("login_user", user, "user");
    }

    //用户登录后将token保存、查询用户信息缓存封装
    public boolean saveUserLogin(LoginResult result) {
        // All three must be present: a result, its user and a non-empty token. Otherwise nothing
        // is stored, a toast is shown and false is returned.
        if (result != null && result.getSystemuser() != null && !StrKit.isEmpty(result.getToken())) {
            this.token = result.getToken();
            this.user = result.getSystemuser();
            ApiCacheService.save("login_user", user, "user");
            ApiCacheService.save("login_token", token, "user");
            return true;
        } else {
            ToastUtils.show(R.string.msg_data_empty);
            return false;
        }
    }

    public String getApi() {
        // Lookup order is the in-memory value, then the cached "api" entry, then
        // Const.Cfg.URL_API. An empty cached value also falls through to the default.
        if (TextUtils.isEmpty(api)) {
            api = ApiCacheService.findByKey("api");
        }
        if (TextUtils.isEmpty(api)) {
            api = Const.Cfg.URL_API;
        }
        return api;
    }

    public void saveApi(String api) {
        this.api = api;
        // Stored under module "settings", so clearUserLogin keeps the chosen address.
        ApiCacheService.save("api", api, "settings");
    }
}
