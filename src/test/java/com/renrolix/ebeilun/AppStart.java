package com.renrolix.ebeilun;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.renrolix.backbone.ui.tab.CommonTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: starts the app from the manifest's launcher activity against the server stand-in,
 * through the first-run intro and the splash to Home, printing what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // a screen tall enough to show a whole tab
public class AppStart {
    @Test
    public void start() {
        Screens.startServer();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Screens.start(launcher);
        Screens.print(splash);

        Intent introIntent = shadowOf(splash).peekNextStartedActivityForResult().intent;
        Activity intro = Screens.next(splash);
        Screens.print(intro);
        intro.findViewById(R.id.btn_start).performClick();
        shadowOf(splash).receiveResult(introIntent, shadowOf(intro).getResultCode(), null);

        Screens.allowPermissions(splash);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Screens.print(splash);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        showHome(Screens.next(splash));

        // The configuration synced on the first start fills the menus from the second start on.
        System.out.println("== the app is started again");
        Activity again = Screens.start(launcher);
        Screens.allowPermissions(again);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        showHome(Screens.next(again));
    }

    private static void showHome(Activity home) {
        Screens.waitUntil(() -> Screens.texts(home).contains("- 热点资讯 -"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Screens.print(home);
        CommonTabLayout tabs = home.findViewById(R.id.tab_layout);
        for (int i = 1; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Screens.print(home);
        }
    }
}
