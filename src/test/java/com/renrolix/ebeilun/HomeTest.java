/*
 * Robolectric tests that drive Home through the Screens helper against a local server started
 * before each test. Each test opens Home by route name and taps tabs, menus and buttons. It then
 * checks screen texts, the next started activity, the latest toast or dialog, and stored config
 * rows. Some tests open Home again, several with the server stopped, to show that what one start
 * stored is what the next start displays.
 */
package com.renrolix.ebeilun;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.gongwen.marqueen.MarqueeView;
import com.renrolix.ebeilun.common.BrowserActivity;
import com.renrolix.ebeilun.common.SettingsActivity;
import com.renrolix.ebeilun.db.CfgSelect;
import com.renrolix.ebeilun.db.CfgSelectService;
import com.renrolix.ebeilun.information.InformationActivity;
import com.renrolix.ebeilun.user.LoginActivity;
import com.renrolix.ebeilun.user.SystemUser;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2, 3, 4, 5, 7 and 8: Home with its drawer and search box, and the index, points, service and info tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp") // a screen tall enough to lay out every row
public class HomeTest {
    /**
     * A focus news title from the server, expected both in the index marquee and on the info tab.
     */
    private static final String FOCUS = "区领导到新碶街道调研新居民服务管理工作";

    @Before
    public void setUp() {
        Screens.startServer();
    }

    @Test
    public void tabsSwitchPagesAndToolbarDrawerOpensEntriesBackTwiceExits() {
        Activity home = Screens.open("Home");
        // Marker text shown only by each tab's page. The fifth page is recognized by its login
        // entry.
        String[] pages = {"- 热点资讯 -", "- 积分查询 -", "- 服务之窗 -", "- 最新动态 -", "注册/登录"};
        String[] titles = {null, "积分", "服务", null, null};
        TextView title = home.findViewById(R.id.toolbar_title);
        // Home starts on the first tab, so going from the last tab back to the first makes every
        // tap a real page change.
        for (int i = 4; i >= 0; i--) {
            tab(home, i);
            assertTrue(Screens.texts(home).contains(pages[i]));
            // The fake toolbar hides only on the fifth tab, and the search box shows only on the
            // index and info tabs.
            assertEquals(i < 4, home.findViewById(R.id.fake_toolbar).isShown());
            assertEquals(i == 0 || i == 3, home.findViewById(R.id.layout_search).isShown());
            // The text is read only while the title is shown, so a hidden title with leftover text
            // still counts as null.
            assertEquals(titles[i], title.isShown() ? title.getText().toString() : null);
        }
        View menu = home.findViewById(R.id.iv_toolbar_left);
        // The left toolbar icon toggles the drawer; whether the feedback entry is visible tells
        // open from closed.
        menu.performClick();
        assertTrue(Screens.texts(home).contains("反馈建议"));
        menu.performClick();
        assertFalse(Screens.texts(home).contains("反馈建议"));
        menu.performClick();
        Screens.tap(home, "设置");
        assertNext(home, SettingsActivity.class);
        // Feedback, unlike settings, needs a login, so a guest is sent to the login screen with a
        // toast.
        Screens.tap(home, "反馈建议");
        assertNext(home, LoginActivity.class);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        // The first back press only closes the drawer. The second shows the press-again toast and
        // keeps Home open. The third, right after, finishes Home.
        home.onBackPressed();
        assertFalse(Screens.texts(home).contains("反馈建议"));
        home.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void startSyncsOnlyConfigTypesWithNewerServerVersionAndRefreshesUser() {
        Screens.login("13900000001", "123456");
        // The stale user holds only a real name, so the wait below can tell when the server's
        // profile has replaced it.
        App.getInstance().saveUser(new Gson().fromJson("{\"realname\":\"旧名\"}", SystemUser.class));
        // mainmenuimage is seeded at version 2 and serviceGridimage at version 1. Only the second
        // is expected to be replaced by the server's rows.
        store("mainmenuimage", 2, "本地菜单");
        store("serviceGridimage", 1, "本地服务");
        Screens.open("Home");
        // Waits for both effects of the start: the refreshed profile and the service grid type
        // raised to version 2.
        Screens.waitUntil(() -> "张晓明".equals(App.getInstance().getLoginUser().getRealname())
                && CfgSelectService.getLatestVersionByType("serviceGridimage") == 2);

        // Menus are built from stored config when Home starts, so a second Home shows what the
        // first one synced.
        Activity home = Screens.open("Home");
        assertTrue(Screens.texts(home).contains("本地菜单"));
        // The server's points menu entry is absent, which shows the version-2 main menu was not
        // fetched again.
        assertFalse(Screens.texts(home).contains("积分查询"));
        tab(home, 2);
        assertTrue(Screens.texts(home).contains("社保查询"));
        assertFalse(Screens.texts(home).contains("本地服务"));
        tab(home, 0);
        home.findViewById(R.id.iv_toolbar_left).performClick();
        assertTrue(Screens.texts(home).contains("张晓明"));
    }

    @Test
    public void indexShowsConfigMenusBannersFocusMarqueeAndFiveHotItemsCachedForNextStart() {
        Activity first = synced();
        MarqueeView marquee = find(first, MarqueeView.class).get(0);
        // The marquee cycles through its items, so the test waits until the focus title is shown
        // before tapping it.
        Screens.waitUntil(() -> Screens.texts(marquee).contains(FOCUS));
        marquee.getCurrentView().performClick();
        assertNext(first, BrowserActivity.class);

        // With the server stopped, everything the next Home shows must come from local storage.
        Screens.server.stop();
        Activity home = Screens.open("Home");
        List<String> texts = Screens.texts(home);
        assertTrue(texts.containsAll(Arrays.asList("积分查询", "居住证申领", "积分政策", "新居民之家", FOCUS)));
        List<Integer> pages = new ArrayList<>();
        for (Banner banner : find(home, Banner.class)) {
            // Each Banner's first child is its ViewPager, whose adapter count is the page count: 3
            // for the first banner and 1 for the second, in view-tree order.
            pages.add(((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        }
        assertEquals(Arrays.asList(3, 1), pages);
        int hot = 0;
        for (String text : texts) {
            // Hot items are counted as texts starting with a dddd-dd-dd date and a space; exactly
            // five are expected.
            if (text.matches("\\d{4}-\\d\\d-\\d\\d .*")) hot++;
        }
        assertEquals(5, hot);
        assertTrue(texts.contains("居住证首次申领办事指南"));
    }

    @Test
    public void mainMenuSwitchesTabOpensItsUrlAndSaysUnderConstructionWithoutKey() {
        synced();
        Activity home = Screens.open("Home");
        // A main menu entry with no key only toasts that the module is under construction.
        Screens.tap(home, "居住证申领");
        assertEquals("模块正在建设中", ShadowToast.getTextOfLatestToast());
        Screens.tap(home, "政策法规");
        // A menu entry with a route opens InformationActivity with its type extra set to policy.
        Intent list = shadowOf(home).getNextStartedActivity();
        assertEquals(InformationActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("policy", list.getStringExtra("type"));
        Screens.tap(home, "积分查询");
        assertTrue(Screens.texts(home).contains("- 积分查询 -"));
        assertEquals("积分", ((TextView) home.findViewById(R.id.toolbar_title)).getText().toString());
    }

    @Test
    public void infoTabShowsHeaderGridAndFocusItemsCachedForNextStart() {
        synced();
        Activity home = Screens.open("Home");
        // The info tab loads its focus list from the server, so the test waits for one of its
        // items.
        tab(home, 3);
        Screens.waitUntil(() -> Screens.texts(home).contains("新居民志愿服务队获评优秀志愿团队"));
        List<String> texts = Screens.texts(home);
        assertTrue(texts.containsAll(Arrays.asList("积分查询", "- 最新动态 -", FOCUS)));
        assertFalse(texts.contains("“新北仑人”技能培训班开班"));

        Screens.server.stop();
        Activity again = Screens.open("Home");
        tab(again, 3);
        assertTrue(Screens.texts(again).contains("新居民志愿服务队获评优秀志愿团队"));
    }

    @Test
    public void searchOpensListTitledWithKeyOfServerMatchesAndRefusesBlankKey() {
        Activity home = Screens.open("Home");
        EditText box = home.findViewById(R.id.et_search);
        // Two spaces count as blank: a toast appears and no list screen is started.
        box.setText("  ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
        box.setText("积分");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Activity list = Screens.next(home);
        Screens.waitUntil(() -> Screens.texts(list).contains("积分核定结果公示"));
        // The list title is the search prefix followed by the key, and an item that does not match
        // stays out.
        assertTrue(Screens.texts(list).contains("搜索:积分"));
        assertFalse(Screens.texts(list).contains("居住证首次申领办事指南"));
    }

    @Test
    public void pointsLookupShowsResultWhoseDetailOpensPageAndCopyFillsClipboard() {
        // synced() also waits for the integralDetail config rows before the lookup runs.
        Activity home = synced();
        tab(home, 1);
        lookup(home, "张晓明", "999999198803150012");
        MaterialDialog dialog = result();
        String text = dialog.getContentView().getText().toString();
        assertTrue(text.contains("申请编号:BL20240305001"));
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        lookup(home, "张晓明", "999999198803150012");
        // The lookup is repeated to get a fresh dialog. Its positive button opens the detail page
        // in the in-app browser, with the application number as the sqbh parameter.
        result().getActionButton(DialogAction.POSITIVE).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("http://score.example/exiang/h5view/integral/detail?sqbh=BL20240305001", detail.getStringExtra("url"));
    }

    @Test
    public void pointsLookupRefusesBadNameOrIdLengthAndSaysWhenNoneFound() {
        Activity home = Screens.open("Home");
        tab(home, 1);
        lookup(home, "张", "999999198803150012");
        assertEquals("姓名格式不正确", ShadowToast.getTextOfLatestToast());
        // Sixteen digits fall between the accepted 15- and 18-digit forms, so they are refused.
        lookup(home, "张晓明", "9999991988031500");
        assertEquals("身份证号格式不正确", ShadowToast.getTextOfLatestToast());
        // the longest name and the shorter ID form pass the checks
        lookup(home, "张张张张张张张张张张", "999999198803150");
        TextView result = home.findViewById(R.id.tv_result);
        Screens.waitUntil(result::isShown);
        assertEquals("未找到相关积分信息", result.getText().toString());
    }

    @Test
    public void serviceGridUnderHeaderOpensUrlOrRouteAsksGuestToLoginAndSaysUnderConstruction() {
        synced();
        Activity home = Screens.open("Home");
        tab(home, 2);
        assertTrue(Screens.texts(home).containsAll(Arrays.asList("- 服务之窗 -", "居住证办理", "- 生活服务 -", "社保查询")));
        Screens.tap(home, "社保查询");
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://app.district.example/ebeilun_h5/service/social", page.getStringExtra("url"));
        // An item that needs a login sends a guest to the login screen with a toast.
        Screens.tap(home, "就业招聘");
        assertNext(home, LoginActivity.class);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        Screens.tap(home, "医疗服务");
        assertEquals("模块正在建设中", ShadowToast.getTextOfLatestToast());
    }

    /** Starts Home once and waits until it has stored the server's config and the first hot items. */
    private static Activity synced() {
        Activity home = Screens.open("Home");
        // Polls until a hot item is on screen and each of the eight config types has at least one
        // stored row.
        Screens.waitUntil(() -> Screens.texts(home).contains("居住证首次申领办事指南")
                && Stream.of("bannerimage", "mainmenuimage", "submenuimage", "advertisementimage", "infoHeaderimage",
                "serviceHeaderimage", "serviceGridimage", "integralDetail")
                .noneMatch(type -> CfgSelectService.findListByType(type).isEmpty()));
        return home;
    }

    /** Stores one config row of the type and version, as an earlier sync would have. */
    private static void store(String type, int version, String name) {
        CfgSelect row = new CfgSelect();
        // Using the type as the id gives one row per type.
        row.setId(type);
        row.setType(type);
        row.setTypekey(name);
        row.setVersion(version);
        CfgSelectService.replaceListByType(type, Collections.singletonList(row));
        // Polls until the version reads back, so the test does not go on before the row is stored.
        Screens.waitUntil(() -> CfgSelectService.getLatestVersionByType(type) == version);
    }

    /** Fills in the points lookup and taps 查询; idling lets ButterKnife take the next tap. */
    private static void lookup(Activity home, String name, String id) {
        ((EditText) home.findViewById(R.id.et_xm)).setText(name);
        ((EditText) home.findViewById(R.id.et_sfzh)).setText(id);
        Screens.tap(home.findViewById(R.id.btn_submit));
    }

    private static MaterialDialog result() {
        // The dialog must be a showing MaterialDialog titled as the points result, so no other
        // dialog satisfies the wait.
        Screens.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && Screens.dialog().isShowing()
                && "积分信息".equals(Screens.dialog().getTitleView().getText().toString()));
        return Screens.dialog();
    }

    private static void tab(Activity home, int i) {
        Screens.tap(((ViewGroup) home.findViewById(R.id.tab_layout)).getChildAt(i));
    }

    private static void assertNext(Activity from, Class<?> screen) {
        // getNextStartedActivity takes the intent off the queue, so successive calls check
        // successive launches.
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> List<T> find(Activity activity, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), type, (List<View>) found);
        return found;
    }

    private static void collect(View v, Class<?> type, List<View> found) {
        // A pre-order walk from the decor view, so results follow view-tree order, which the
        // banner check depends on.
        if (type.isInstance(v)) found.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), type, found);
        }
    }
}
