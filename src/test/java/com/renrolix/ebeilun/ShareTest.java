/*
 * Checks the invite action in the home screen's drawer: a logged-in user taps it and the app must
 * open the system chooser around a send intent whose text is the user's invite code followed by a
 * link. The test reads the intents the home screen started and doesn't open the chooser.
 */
package com.renrolix.ebeilun;

import android.app.Activity;
import android.content.Intent;

import com.renrolix.ebeilun.common.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 24: invite from the drawer through the system share sheet. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Before
    public void setUp() throws Exception {
        Screens.startServer();
    }

    @Test
    public void inviteFromTheDrawer() {
        Screens.login("13900000001", "123456");
        HomeActivity home = Screens.open("Home");
        Screens.tap(home.findViewById(R.id.view_drawer).findViewById(R.id.tv_recommend));
        // The expected text joins the code of the member logged in as 13900000001 and the app's
        // download link.
        assertEquals("我的邀请码:ZXM001 http://www.district.example/exbl/app/index2.htm", shared(home));
    }

    /** The text of the share sheet the activity opened last. */
    private static String shared(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The app must go through the chooser, not send the text directly; the send intent sits
        // inside it as EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }
}
