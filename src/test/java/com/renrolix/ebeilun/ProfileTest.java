/*
 * Tests the Home screen's profile tab, for a logged-in user and for a guest, and the profile edit
 * screen against the server started before each test. profileTab opens Home and switches to the
 * fifth tab. pages limits view lookups to the tab pager. pick lays out the shown dialog's list so
 * its rows exist before tapping. The local type helper skips null values so picker-filled fields
 * keep their text. shareText unwraps the chooser intent to read the shared subject.
 */
package com.renrolix.ebeilun;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.afollestad.materialdialogs.DialogAction;
import com.renrolix.backbone.ui.tab.CommonTabLayout;
import com.renrolix.backbone.utils.MapBuilder;
import com.renrolix.ebeilun.network.RetrofitManager;
import com.renrolix.ebeilun.user.ProfileFragment;
import com.renrolix.ebeilun.user.SystemUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 11 and 12: the profile tab and profile edit. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * The edit form uses these fields in order: name, sex, ID number, the fourth field, and party
     * membership.
     */
    private static final int[] FORM = {R.id.et_item1, R.id.et_item2, R.id.et_item3, R.id.et_item4, R.id.et_item5};

    @Before
    public void setUp() throws Exception {
        Screens.startServer();
    }

    /** Home on the profile tab. */
    private static Activity profileTab() {
        // Child 4 of the tab layout is the fifth tab, the profile page.
        Activity home = Screens.open("Home");
        ((CommonTabLayout) home.findViewById(R.id.tab_layout)).getChildAt(4).performClick();
        // One second of looper time lets the tab switch settle before views are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return home;
    }

    /** The tabs' pages (the drawer has views with the same ids). */
    private static View pages(Activity home) {
        // A lookup on the activity could find the drawer's view with the same id, so callers
        // search under the pager instead.
        return home.findViewById(R.id.view_pager);
    }

    /** Taps the list item of the shown dialog. */
    private static void pick(int position) {
        // A RecyclerView creates view holders only once it is measured and laid out. Without this,
        // findViewHolderForAdapterPosition would return null. The 400 by 800 size just has to fit
        // the rows that are tapped.
        RecyclerView list = Screens.dialog().getRecyclerView();
        list.measure(0, 0);
        list.layout(0, 0, 400, 800);
        Screens.tap(list.findViewHolderForAdapterPosition(position).itemView);
    }

    private static void type(Activity a, String... values) {
        for (int i = 0; i < values.length; i++) {
            // A null value leaves that field's current text unchanged.
            if (values[i] != null) ((EditText) a.findViewById(FORM[i])).setText(values[i]);
        }
    }

    private static String shareText(Activity a) {
        Intent chooser = shadowOf(a).getNextStartedActivity();
        // The started activity is a chooser, and the send intent it wraps carries the shared
        // subject.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_SUBJECT);
    }

    @Test
    public void userSeesProfileOpensPagesAndLogsOut() {
        Screens.login("13900000001", "123456");
        Activity home = profileTab();
        View page = pages(home);
        List<String> texts = Screens.texts(page);
        // The logged-in page shows the user's name, phone, invite code label, invite code and
        // logout entry.
        assertTrue(texts.containsAll(Arrays.asList("张晓明", "13900000001", "我的邀请码", "ZXM001", "退出登录")));

        Screens.tap(page.findViewById(R.id.tv_e_card));
        // The e-card screen is started asynchronously, so the test waits for a started intent
        // before reading it.
        Screens.waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        // The e-card URL is built from the server base with the user's member id as a query
        // parameter.
        assertEquals(Screens.server.getApiUrl().replace("app_api/", "ecard?memberId=m0000000000000000000000000000001"),
                Screens.next(home).getIntent().getStringExtra("url"));
        Screens.tap(page.findViewById(R.id.tv_msg));
        assertEquals("我的消息", Screens.next(home).getTitle());
        Screens.tap(page.findViewById(R.id.tv_recommend));
        // Sharing the app uses the user's invite code as the subject.
        assertEquals("我的邀请码:ZXM001", shareText(home));

        Screens.tap(page.findViewById(R.id.tv_exist));
        // Logout asks for confirmation first, and the positive action logs out and sends the user
        // to login.
        Screens.dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("退出登录成功", ShadowToast.getTextOfLatestToast());
        assertFalse(App.getInstance().isUserLogin());
        assertTrue(shadowOf(home).getNextStartedActivity().getComponent().getClassName().endsWith("LoginActivity"));
    }

    @Test
    public void guestSeesRegisterLoginAndIsSentToLogin() {
        Activity home = profileTab();
        View page = pages(home);
        List<String> texts = Screens.texts(page);
        assertTrue(texts.contains("注册/登录"));
        assertFalse(texts.contains("退出登录"));
        // For a guest the phone line is hidden but stays in the layout as INVISIBLE.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.tv_phone).getVisibility());
        for (int id : new int[]{R.id.tv_e_card, R.id.tv_msg, R.id.tv_feedback, R.id.tv_integral}) {
            Screens.tap(page.findViewById(id));
            assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
            // getNextStartedActivity removes the intent it returns, so each loop round checks only
            // the start caused by its own tap.
            assertTrue(shadowOf(home).getNextStartedActivity().getComponent().getClassName().endsWith("LoginActivity"));
        }
        Screens.tap(page.findViewById(R.id.tv_recommend));
        // A guest's share uses a fixed download subject instead of an invite code.
        assertEquals("e乡北仑 下载地址", shareText(home));
    }

    @Test
    public void pullToRefreshReloadsTheUser() throws Exception {
        Screens.login("13900000001", "123456");
        Activity home = profileTab();
        View page = pages(home);
        // the name changes on the server, from another device
        RetrofitManager.builder().userEdit(new MapBuilder.Builder<String, Object>().map("realname", "张三")
                .build().map()).blockingFirst();
        SwipeRefreshLayout refresh = page.findViewById(R.id.srl_container);
        assertTrue(refresh.isEnabled());
        // the pull's end animation that calls the listener is not drawn under Robolectric
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // Seeing the new name shows the refresh fetched the user again and redrew the page.
        Screens.waitUntil(() -> Screens.texts(page).contains("张三"));

        // a pull whose answer comes after the page is gone touches none of its views
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // Removing every ProfileFragment with commitNow takes the page away synchronously, before
        // the second refresh can answer.
        FragmentManager fragments = ((FragmentActivity) home).getSupportFragmentManager();
        for (Fragment fragment : fragments.getFragments()) {
            if (fragment instanceof ProfileFragment) {
                fragments.beginTransaction().remove(fragment).commitNow();
            }
        }
        // an error no one handles goes to the main thread's handler, which on a device ends the app
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        // The handler is swapped so an exception reaching the main thread is collected instead of
        // failing the run in some other way. The original handler is restored afterwards.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        // The sleep gives the pending request time to answer off the main thread, and idle then
        // runs whatever it posted.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.currentThread().setUncaughtExceptionHandler(handler);
        // Comparing with an empty list prints any collected exception in the failure message.
        assertEquals(new ArrayList<>(), crashes);
    }

    @Test
    public void editSavesFieldsAndUploadedAvatar() throws Exception {
        Screens.login("13900000002", "abc123");
        Activity edit = Screens.open("ProfileEdit");
        // The seed profile shows a name, a sex and a party-membership answer.
        assertTrue(Screens.texts(edit).containsAll(Arrays.asList("陈丽", "女", "否")));

        ImageView avatar = edit.findViewById(R.id.iv_avatar);
        Screens.tap(avatar);
        // Tapping the avatar asks for permissions first. Only after they are granted is the photo
        // picker started for a result.
        Screens.allowPermissions(edit);
        IntentForResult picker = shadowOf(edit).getNextStartedActivityForResult();
        File photo = new File(edit.getCacheDir(), "pick.jpg");
        // A 40 by 30 photo, filled solid red, is saved as JPEG so its colour can be recognised
        // after cropping and loading.
        Bitmap red = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            red.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The picked file's bytes are kept to show later that cropping wrote elsewhere.
        byte[] picked = java.nio.file.Files.readAllBytes(photo.toPath());
        ArrayList<String> paths = new ArrayList<>(Arrays.asList(photo.getPath()));
        // The picker's answer lists the chosen paths under SELECTED_PHOTOS, which leads the edit
        // screen to start the cropper.
        shadowOf(edit).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", paths));
        IntentForResult cropper = shadowOf(edit).getNextStartedActivityForResult();
        // The cropper is created from the intent the edit screen sent. Whatever result it holds
        // after creation is passed back unchanged.
        Activity crop = Robolectric.buildActivity(com.yalantis.ucrop.UCropActivity.class, cropper.intent).create().get();
        // Keeping the old drawable lets the wait below tell a newly loaded avatar apart from the
        // old one.
        Drawable before = avatar.getDrawable();
        shadowOf(edit).receiveResult(cropper.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        Screens.waitUntil(() -> avatar.getDrawable() instanceof BitmapDrawable && avatar.getDrawable() != before);
        int shown = ((BitmapDrawable) avatar.getDrawable()).getBitmap().getPixel(0, 0);
        // The bounds of red above 240 and green below 16 leave room for JPEG loss while still
        // requiring red.
        assertTrue(Color.red(shown) > 240 && Color.green(shown) < 16); // the picked red photo
        assertArrayEquals(picked, java.nio.file.Files.readAllBytes(photo.toPath())); // left as it was

        Screens.tap(edit.findViewById(R.id.et_item2));
        // Row 0 of the sex picker becomes 男, as the check after saving expects.
        pick(0);
        Screens.tap(edit.findViewById(R.id.et_item5));
        // Row 0 of the party picker becomes 是.
        pick(0);
        // The two nulls keep the picked values, and the ID number and fourth field get new text.
        type(edit, null, null, "999999199001010021", "BL2024000777");
        Screens.tap(edit.findViewById(R.id.btn_submit));
        Screens.waitUntil(edit::isFinishing);
        assertEquals("用户信息修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        // Logging in again reloads the user from the server, so the saved avatar URL and fields
        // can be checked.
        Screens.login("13900000002", "abc123");
        SystemUser user = App.getInstance().getLoginUser();
        // The uploaded avatar is served from the server's upload path.
        assertTrue(user.getImg().startsWith(Screens.server.getApiUrl().replace("app_api/", "upload/")));
        assertTrue(Screens.texts(Screens.open("ProfileEdit")).containsAll(Arrays.asList("陈丽", "男", "999999199001010021", "BL2024000777", "是")));
    }

    @Test
    public void editChecksNameSexPartyAndIdInOrder() {
        Screens.login("13900000002", "abc123");
        Activity edit = Screens.open("ProfileEdit");
        // Each row is name, sex, party, expected toast and an optional ID number. Every row fills
        // the earlier checks, so each tap fails on the next field in order, down to a 16-digit ID
        // refused by the format check.
        String[][] cases = {{"", "", "", "请输入真实姓名"}, {"陈丽", "", "", "请选择性别"}, {"陈丽", "女", "", "请选择是否党员"},
                {"陈丽", "女", "否", "请输入身份证号"}, {"陈丽", "女", "否", "身份证号格式不正确", "1234567890123456"}};
        for (String[] c : cases) {
            // Fields are typed as name, sex, ID, the fourth field left alone, then party, so one
            // row fills all three checked values at once.
            type(edit, c[0], c[1], c.length > 4 ? c[4] : "", null, c[2]);
            Screens.tap(edit.findViewById(R.id.btn_submit));
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // The latest dialog is the party picker, so only the party check opened a picker, and the
        // ID checks after it opened none.
        assertEquals("请选择是否党员", Screens.dialog().getTitleView().getText().toString());
        // A 15-digit ID passes, with the name, sex and party kept from the last case.
        type(edit, null, null, "999999199001010");
        Screens.tap(edit.findViewById(R.id.btn_submit));
        Screens.waitUntil(edit::isFinishing);
        assertEquals("用户信息修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAsksFirstOnlyWhileProfileIsIncomplete() {
        Screens.login("13900000002", "abc123");
        Activity edit = Screens.open("ProfileEdit");
        edit.onBackPressed();
        // An incomplete profile asks before leaving.
        assertEquals("请完善用户信息,否则无法进行有效积分。", Screens.dialog().getContentView().getText().toString());
        Screens.dialog().getActionButton(DialogAction.NEGATIVE).performClick();
        // The negative action keeps the screen open.
        assertFalse(edit.isFinishing());
        edit.onBackPressed();
        Screens.dialog().getActionButton(DialogAction.POSITIVE).performClick();
        // The positive action leaves without saving.
        assertTrue(edit.isFinishing());

        Screens.login("13900000001", "123456");
        Activity complete = Screens.open("ProfileEdit");
        Dialog shown = ShadowDialog.getLatestDialog();
        complete.onBackPressed();
        assertTrue(complete.isFinishing());
        // A complete profile finishes at once on back, and the latest dialog is still the one from
        // before the press.
        assertEquals(shown, ShadowDialog.getLatestDialog());
    }
}
