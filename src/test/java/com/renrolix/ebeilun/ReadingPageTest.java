/*
 * Tests the reading page of one policy item, opened by tapping its title in the information list.
 * The page loads the H5 address with a device parameter and sends the user's token as an
 * Auth-Token header. Font size, share and like (favourite) each work on it. A guest tapping like
 * is sent to login. open walks the route to the list and the item. likes reads the Like screen's
 * titles so the favourite's state can be checked on the server side.
 */
package com.renrolix.ebeilun;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.chenenyu.router.Router;
import com.renrolix.ebeilun.user.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 6: the reading page of an information item. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp") // a screen tall enough to lay out every row
public class ReadingPageTest {
    /**
     * The item title doubles as the tap target in the list and the entry looked for among the
     * favourites.
     */
    private static final String TITLE = "新居民积分制管理办法(修订)解读";

    @Before
    public void setUp() {
        Screens.startServer();
    }

    @Test
    public void itemOpensPageWithTokenAndItsFontSizeShareAndLikeWork() {
        Screens.login("13900000001", "123456");
        Activity page = open();
        // The web view sits as the first child of the browser container.
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.wv_browser)).getChildAt(0);
        // The page appends device=android to the item's address.
        assertEquals("http://exbl-app.bl.gov.cn/ebeilun_h5/information/view?id=i14&device=android",
                shadowOf(web).getLastLoadedUrl());
        assertEquals(App.getInstance().getUserToken(), shadowOf(web).getLastAdditionalHttpHeaders().get("Auth-Token"));

        Screens.tap(page.findViewById(R.id.view_fonts));
        // The font choice is a dialog row tapped by its text, and the large size sets text zoom to
        // 150.
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "大号字体");
        assertEquals(150, web.getSettings().getTextZoom());

        Screens.tap(page.findViewById(R.id.view_share));
        Intent send = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared link carries the user's invite code as recommendCode.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=i14&recommendCode=ZXM001"));

        // the seed user has liked this item already
        TextView like = page.findViewById(R.id.tv_like);
        // The like state is loaded from the server, so the test waits for the liked label before
        // tapping.
        Screens.waitUntil(() -> "取消收藏".equals(like.getText().toString()));
        Screens.tap(page.findViewById(R.id.view_like));
        Screens.waitUntil(() -> "收藏".equals(like.getText().toString()));
        // Each toggle is checked both on the button and in the separate Like list.
        assertFalse(likes().contains(TITLE));
        Screens.tap(page.findViewById(R.id.view_like));
        Screens.waitUntil(() -> "取消收藏".equals(like.getText().toString()));
        assertTrue(likes().contains(TITLE));
    }

    @Test
    public void guestTappingLikeIsSentToLogin() {
        Activity page = open();
        Screens.tap(page.findViewById(R.id.view_like));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // The guest is told to log in and LoginActivity is started.
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opens the policy list and taps the item. */
    private static Activity open() {
        // A plain activity set up fully only serves as the start of the route.
        Activity host = Robolectric.setupActivity(Activity.class);
        Router.build("Information").with("type", "policy").go(host);
        Activity list = Screens.next(host);
        // The list loads asynchronously, so the item is tapped only once its title is shown.
        Screens.waitUntil(() -> Screens.texts(list).contains(TITLE));
        Screens.tap(list, TITLE);
        return Screens.next(list);
    }

    /** The titles of the favourites list, as the user's Like screen shows them. */
    private static List<String> likes() {
        Activity list = Screens.open("Like");
        // Another liked title that stays in the list marks it as loaded, since the checked title
        // may be absent.
        Screens.waitUntil(() -> Screens.texts(list).contains("居住证首次申领办事指南"));
        return Screens.texts(list);
    }
}
