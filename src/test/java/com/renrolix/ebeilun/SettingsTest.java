/*
 * Runs the settings and about screens as a user would, each test against a new local server that
 * setUp points the app at. The settings tests cover the cache size label and its clearing, the
 * push switch and whether its state survives a restart of the app, and where "change password"
 * leads for a logged-in user and for a guest. The about test checks the version text and the
 * update check, then fetches the "aboutus" config through the app's own request and expects a
 * newly opened About screen to show the stored text.
 */
package com.renrolix.ebeilun;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;


import com.bumptech.glide.Glide;
import com.renrolix.backbone.network.DataResultFunc;
import com.renrolix.backbone.network.HttpResultFunc;
import com.renrolix.ebeilun.common.CfgSelectResult;
import com.renrolix.ebeilun.db.CfgSelectService;
import com.renrolix.ebeilun.network.RetrofitManager;
import com.renrolix.ebeilun.user.LoginActivity;
import com.renrolix.ebeilun.user.RegisterActivity;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 20 and 21: settings and about. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every test gets a new server loaded from its seed, and logins
        // made in one test don't carry into the next.
        Screens.startServer();
    }

    @Test
    public void settings() throws Exception {
        // Logging in stores this phone, which the change-password intent at the end must carry as
        // its "phone" extra; without a login the app goes to the login screen instead (see the
        // guest test).
        Screens.login("13900000001", "123456");
        // Glide is a singleton: let it use this test's cache folder, as it does in a fresh process
        Glide.tearDown();
        // One 2048-byte file in Glide's photo cache should show as "2.0KB" (2048 / 1024 = 2.0)
        // once Settings opens.
        File image = new File(Glide.getPhotoCacheDir(RuntimeEnvironment.getApplication()), "image.0");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[2048]);
        }
        Activity settings = Screens.open("Settings");
        assertTrue(Screens.texts(settings).contains("2.0KB"));
        // Clearing shows the toast and sets the label to "0Byte" at once, but the file is removed
        // later, so the test waits for the file to go before opening a second Settings screen that
        // measures the folder again.
        Screens.tap(settings.findViewById(R.id.tv_clear_cache));
        assertEquals("清空缓存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(Screens.texts(settings).contains("0Byte"));
        Screens.waitUntil(() -> !image.exists());
        assertTrue(Screens.texts(Screens.open("Settings")).contains("0Byte"));

        // The switch starts checked (see the next test), so this one click turns push off.
        push(settings).performClick();
        assertEquals("消息推送已关闭", ShadowToast.getTextOfLatestToast());
        assertFalse(MiPushClient.isPushEnabled());

        Screens.tap(settings.findViewById(R.id.tv_change_pwd));
        // The tap starts no new screen in the test; the intent is only read, and it must name
        // RegisterActivity in "ChangePwd" mode.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ChangePwd", next.getStringExtra("type"));
        assertEquals("13900000001", next.getStringExtra("phone"));
    }

    @Test
    public void pushSwitchIsStoredAndHonouredAtTheNextStart() {
        Activity settings = Screens.open("Settings");
        // A fresh install starts with push on.
        assertTrue(push(settings).isChecked());
        push(settings).performClick();
        // A second Settings screen reads the choice back as unchecked, so the click must have
        // stored it.
        assertFalse(push(Screens.open("Settings")).isChecked());
        // Calling the application's onCreate again plays the next start of the app; push must stay
        // off, so start-up has to follow the stored choice.
        RuntimeEnvironment.getApplication().onCreate();
        assertFalse(MiPushClient.isPushEnabled());

        // This is still the first screen's switch, unchecked since the first click, so this click
        // turns push back on.
        push(settings).performClick();
        assertEquals("消息推送已打开", ShadowToast.getTextOfLatestToast());
        assertTrue(MiPushClient.isPushEnabled());
        assertTrue(push(Screens.open("Settings")).isChecked());
    }

    @Test
    public void guestChangingPasswordIsSentToLogin() {
        // No login in this test, so the app has no user.
        Activity settings = Screens.open("Settings");
        Screens.tap(settings.findViewById(R.id.tv_change_pwd));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.login_request),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void about() {
        Activity about = Screens.open("About");
        assertTrue(Screens.texts(about).contains("1.0"));
        assertTrue(desc(about).startsWith("    e乡北仑客户端由北仑区流动人口服务管理办公室主办"));
        // The test checks only that something was logged under the "Beta" tag.
        Screens.tap(about.findViewById(R.id.tv_check_update));
        assertFalse(ShadowLog.getLogsForTag("Beta").isEmpty());

        Map<String, Object> query = new HashMap<>();
        query.put("type", "aboutus");
        // Uses the app's own request chain, which unwraps the server's answer to its data part;
        // blockingFirst waits for the answer on the test thread.
        CfgSelectResult result = RetrofitManager.builder().cfgSelectList(query)
                .map(new HttpResultFunc<CfgSelectResult>()).map(new DataResultFunc<>()).blockingFirst();
        CfgSelectService.replaceListByType("aboutus", result.getSelects());
        // Polls, while idling the main looper, until the stored "aboutus" rows can be read back.
        Screens.waitUntil(() -> CfgSelectService.findByType("aboutus") != null);
        // The expected text differs from the earlier one in the office's name, so it can only come
        // from the rows just stored.
        assertTrue(desc(Screens.open("About")).startsWith("    e乡北仑客户端由北仑区新居民服务管理办公室主办"));
    }

    private static String desc(Activity about) {
        return ((TextView) about.findViewById(R.id.tv_desc)).getText().toString();
    }

    private static Switch push(Activity settings) {
        // Child 2 of the push row is taken to be its switch, so a change to the order of that
        // row's views breaks this cast.
        return (Switch) ((ViewGroup) settings.findViewById(R.id.tv_msg_push)).getChildAt(2);
    }
}
