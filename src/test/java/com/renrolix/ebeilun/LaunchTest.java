/*
 * Walks the launcher start end to end on a fresh server. On the first start the splash opens the
 * intro for a result, and the intro's start button finishes it with a result code that the test
 * hands back to the splash. Once permissions are granted, the splash counts down and opens Home. A
 * second start in the same test skips the intro. The main looper is advanced by hand, so each
 * countdown step appears only when the test idles the clock.
 */
package com.renrolix.ebeilun;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.renrolix.ebeilun.common.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the launcher start through the intro and the splash to Home. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void firstStartShowsIntroThenSplashOpensHomeAndSecondStartSkipsIntro() {
        Screens.startServer();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Screens.start(launcher);
        // Peeked before Screens.next takes it off the queue, because receiveResult later needs the
        // very intent that the splash started the intro with.
        Intent introIntent = shadowOf(splash).peekNextStartedActivityForResult().intent;
        Activity intro = Screens.next(splash);
        ViewPager pages = (ViewPager) ((ViewGroup) intro.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(2, pages.getAdapter().getCount());
        intro.findViewById(R.id.btn_start).performClick();
        assertTrue(intro.isFinishing());
        // Robolectric does not deliver the result when the intro finishes, so the test passes the
        // intro's result code to the splash itself.
        shadowOf(splash).receiveResult(introIntent, shadowOf(intro).getResultCode(), null);
        Screens.allowPermissions(splash);
        // Two idle seconds leave the skip label at 3; four more let the splash start Home and
        // finish by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(Screens.texts(splash).contains("跳过 3"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // the second start goes straight to the splash; its skip text opens Home at once
        Activity again = Screens.start(launcher);
        Screens.allowPermissions(again);
        // Right after permissions and before any idling, the only text on the splash is the skip
        // label at its starting value.
        assertEquals("[跳过 4]", Screens.texts(again).toString());
        again.findViewById(R.id.tv_skip).performClick();
        // Runs any work the click left on the main looper before the started activity is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HomeActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }
}
