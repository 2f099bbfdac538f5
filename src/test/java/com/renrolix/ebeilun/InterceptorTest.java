/*
 * Drives the app's router from a bare Robolectric host activity and checks which screen each route
 * ends on for a guest, for a logged-in member and for a member whose profile is incomplete. It
 * then checks that a server answer to a stale token drops the login and offers the login screen.
 * Each test gets a running server and a fresh host from setUp. go builds a route with url and
 * loginRequest extras, and opened reads back the activity that was started. loginElsewhere logs
 * the same account in again through the API, so the token the app holds no longer matches.
 */
package com.renrolix.ebeilun;

import android.app.Activity;
import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.chenenyu.router.Router;
import com.renrolix.backbone.utils.MapBuilder;
import com.renrolix.ebeilun.network.RetrofitManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;



import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 25 and 26: the route interceptors and an expired login. */
@RunWith(RobolectricTestRunner.class)
public class InterceptorTest {
    /**
     * Plain activity that the routes start from; opened takes its started intents off the queue
     * one at a time.
     */
    private Activity host;

    @Before
    public void setUp() throws Exception {
        Screens.startServer();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Routes from the host and returns the simple name of the screen opened, or null. */
    private String go(String route, boolean loginRequest) {
        // The url and loginRequest extras travel with every route; the third test shows that
        // loginRequest true sends a guest on Browser to login.
        Router.build(route).with("url", "http://app.example/page").with("loginRequest", loginRequest).go(host);
        return opened(host);
    }

    private static String opened(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Strips everything up to the last dot, so a started class such as a.b.LikeActivity yields
        // LikeActivity; null means the route started nothing, as when a dialog is shown instead.
        return next == null ? null : next.getComponent().getClassName().replaceAll(".*\\.", "");
    }

    /** The same member logs in on another device: the app's token becomes unknown to the server. */
    private static void loginElsewhere() {
        // Blocks until the login answer arrives; the tests below rely on this new login making the
        // token already held by the app unknown to the server.
        RetrofitManager.builder().userLogin(new MapBuilder.Builder<String, Object>().map("username", "13900000001")
                .map("password", "123456").build().map()).blockingFirst();
    }

    @Test
    public void loginScreensSendGuestToLogin() {
        // A guest is redirected to login with a toast, and after logging in the same route opens
        // its own screen.
        assertEquals("LoginActivity", go("Like", false));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        Screens.login("13900000001", "123456");
        assertEquals("LikeActivity", go("Like", false));
    }

    @Test
    public void userProfileScreensNeedLoginAndCompleteProfile() {
        assertEquals("LoginActivity", go("LearningContent", false));
        Screens.login("13900000002", "abc123");
        // The second account is logged in but its profile is incomplete, so the route starts
        // nothing and shows a dialog whose positive button opens the profile editor.
        assertNull(go("LearningContent", false));
        assertEquals("抱歉，您当前的用户信息尚未完善，是否现在完善个人信息?", Screens.dialog().getContentView().getText().toString());
        Screens.dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("ProfileEditActivity", opened(host));
        Screens.login("13900000001", "123456");
        assertEquals("LearningContentActivity", go("LearningContent", false));
    }

    @Test
    public void loginRequestStopsOnlyGuestsOnFlaggedRoutes() {
        // The flag stops only guests: the same guest reaches Browser without it, and a logged-in
        // member reaches it with it.
        assertEquals("LoginActivity", go("Browser", true));
        assertEquals("BrowserActivity", go("Browser", false));
        Screens.login("13900000002", "abc123");
        assertEquals("BrowserActivity", go("Browser", true));
    }

    @Test
    public void unauthorizedAnswerClearsLoginAndOffersLogin() {
        Screens.login("13900000001", "123456");
        loginElsewhere();
        // Like opens without a redirect because the app still counts as logged in; the rejection
        // only comes with the screen's own request, hence the wait for the dialog.
        Router.build("Like").go(host);
        Activity like = Screens.next(host);
        Screens.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("登录信息错误", Screens.dialog().getTitleView().getText().toString());
        assertFalse(App.getInstance().isUserLogin());
        Screens.dialog().getActionButton(DialogAction.POSITIVE).performClick();
        // The login screen is started from the Like screen that got the error, not from the host.
        assertEquals("LoginActivity", opened(like));
    }

    @Test
    public void unauthorizedSaveOnAFormClearsLoginAndOffersLogin() {
        Screens.login("13900000001", "123456");
        Router.build("ProfileEdit").go(host);
        Activity edit = Screens.next(host);
        // The form is opened before the token goes stale, so the failure comes from the submit
        // request itself.
        loginElsewhere();
        edit.findViewById(R.id.btn_submit).performClick();
        // the loading dialog shows first
        Screens.waitUntil(() -> "登录信息错误".equals(Screens.dialog().getTitleView().getText().toString()));
        assertFalse(App.getInstance().isUserLogin());
        Screens.dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("LoginActivity", opened(edit));
    }
}
