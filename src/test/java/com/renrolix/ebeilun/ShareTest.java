package com.renrolix.ebeilun;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;


import com.renrolix.ebeilun.common.HomeActivity;
import com.renrolix.ebeilun.user.ProfileFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 24: invite from the drawer and the profile, and share on a reading page, through the system share sheet. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private static final String TITLE = "区领导到新碶街道调研新居民服务管理工作";

    @Before
    public void setUp() throws Exception {
        Screens.startServer();
    }

    @Test
    public void shareOnAReadingPage() {
        Screens.login("13900000001", "123456");
        Activity list = Screens.open("http://exbl-app.bl.gov.cn/ebeilun_h5/information/page?type=news");
        Screens.waitUntil(() -> Screens.texts(list).contains(TITLE));
        ArrayList<View> found = new ArrayList<>();
        list.getWindow().getDecorView().findViewsWithText(found, TITLE, View.FIND_VIEWS_WITH_TEXT);
        View item = found.get(0);
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        click(item);
        Activity page = Screens.next(list);
        click(page.findViewById(R.id.view_share));
        assertEquals(TITLE + " http://exbl-app.bl.gov.cn/ebeilun_h5/information/view?id=i01&recommendCode=ZXM001",
                shared(page));
    }

    @Test
    public void inviteFromTheDrawerAndTheProfile() {
        Screens.login("13900000001", "123456");
        HomeActivity home = Screens.open("Home");
        click(home.findViewById(R.id.view_drawer).findViewById(R.id.tv_recommend));
        assertEquals("我的邀请码:ZXM001 http://www.district.example/exbl/app/index2.htm", shared(home));
        click(((ViewGroup) home.findViewById(R.id.tab_layout)).getChildAt(4));
        click(profile(home).findViewById(R.id.tv_recommend));
        assertEquals("我的邀请码:ZXM001 http://download.example/app/index2.htm", shared(home));
    }

    @Test
    public void guestInvitesWithTheDownloadText() {
        HomeActivity home = Screens.open("Home");
        click(((ViewGroup) home.findViewById(R.id.tab_layout)).getChildAt(4));
        click(profile(home).findViewById(R.id.tv_recommend));
        assertEquals("e乡北仑 下载地址 http://download.example/app/index2.htm", shared(home));
    }

    /** The text of the share sheet the activity opened last. */
    private static String shared(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    private static View profile(FragmentActivity home) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ProfileFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no profile tab");
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
