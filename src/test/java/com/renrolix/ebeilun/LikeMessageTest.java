/*
 * Checks the favourites and messages lists through one shared flow. The flow routes from a bare
 * host and waits for the recycler to fill. It then taps the first item and checks the title of the
 * page that opens. Next it long-presses the same item, picks the first entry of the dialog and
 * waits for the reloaded list to drop the item. openTapAndRemoveFirst returns the screen's texts
 * before and after, and each test checks an entry shown before and the entries left after.
 */
package com.renrolix.ebeilun;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chenenyu.router.Router;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 13 and 14: the favourites and messages lists. */
@RunWith(RobolectricTestRunner.class)
public class LikeMessageTest {
    @Before
    public void setUp() {
        Screens.startServer();
        Screens.login("13900000001", "123456");
    }

    /**
     * Opens the list, taps its first item (checking the page it opens), presses it long, picks the dialog's item and
     * waits for the reloaded list without it; returns the list's texts before and after.
     */
    private static List<List<String>> openTapAndRemoveFirst(String route, String menu, String toast, String title) {
        // Each call builds its own host, so the started intent read next belongs to this route
        // alone.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Router.build(route).go(host);
        Activity screen = Screens.next(host);
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        Screens.waitUntil(() -> list.getChildCount() > 0);
        List<String> before = Screens.texts(screen);
        // The first text of the first row identifies it: it is the expected page title for
        // favourites and the text that must vanish after removal.
        String first = Screens.texts(list.getChildAt(0)).get(0);

        list.getChildAt(0).performClick();
        // A null title means the opened page is titled after the item; messages pass a fixed title
        // instead.
        assertEquals(title == null ? first : title, Screens.next(screen).getTitle());

        // a finger held past the long-press time and lifted opens the dialog alone
        View item = list.getChildAt(0);
        item.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Holding one second lets the long-press timeout run on the looper; the null check below
        // confirms that the release did not also open a page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        item.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(screen).getNextStartedActivity());
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        RecyclerView items = dialog.getRecyclerView();
        // The dialog's list is not laid out by the test setup, so it is measured and laid out by
        // hand before its rows exist as children.
        items.measure(0, 0);
        items.layout(0, 0, 400, 800);
        assertEquals(menu, Screens.texts(items).get(0));
        items.getChildAt(0).performClick();
        Screens.waitUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        // Waits for the reload that follows the toast; the removed item's text must be gone from
        // the whole screen.
        Screens.waitUntil(() -> !Screens.texts(screen).contains(first));
        return Arrays.asList(before, Screens.texts(screen));
    }

    @Test
    public void favouritesOpenAndRemove() {
        List<List<String>> shown = openTapAndRemoveFirst("Like", "取消收藏", "取消收藏成功", null);
        assertTrue(shown.get(0).contains("新居民积分制管理办法(修订)解读"));
        assertTrue(shown.get(1).contains("居住证首次申领办事指南"));
    }

    @Test
    public void messagesOpenAndDelete() {
        List<List<String>> shown = openTapAndRemoveFirst("Message", "删除消息", "删除消息成功", "消息回复");
        assertTrue(shown.get(0).contains("反馈建议已回复"));
        assertTrue(shown.get(1).containsAll(Arrays.asList("积分审核通过", "您的积分申请已受理")));
    }
}
