/*
 * Robolectric tests drive the login, register, forgot-password and change-password screens against
 * the server started before each test. The helpers type into fields in form order and tap buttons.
 * sms reads the code the server logged for a phone, as a user would read it from an SMS. submit
 * waits for the screen to finish and checks the last toast and RESULT_OK. Format checks are
 * asserted straight after a tap, with no wait, while server answers are waited for.
 */
package com.renrolix.ebeilun;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 9 and 10: login, register, forgot and change password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Before
    public void setUp() throws Exception {
        // Each test starts from its own call to Screens.startServer.
        Screens.startServer();
    }

    /** Types into the fields in form order. */
    private static void type(Activity a, int[] ids, String... values) {
        // values[i] goes into ids[i]. With fewer values than ids, the later fields keep their
        // text. With more values than ids, the loop throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < values.length; i++) {
            ((EditText) a.findViewById(ids[i])).setText(values[i]);
        }
    }

    /**
     * Phone first, then password, matching the argument order of login.
     */
    private static final int[] LOGIN = {R.id.et_phone, R.id.et_pwd};
    /**
     * The shared forms use these five generic fields as phone, SMS code, password, confirm
     * password and, on register, a fifth value such as ZXM001.
     */
    private static final int[] FORM = {R.id.et_item1, R.id.et_item2, R.id.et_item3, R.id.et_item4, R.id.et_item5};

    /**
     * Only taps the button. Callers decide whether to wait for a server answer or read a local
     * toast at once.
     */
    private static void login(Activity a, String phone, String pwd) {
        type(a, LOGIN, phone, pwd);
        Screens.tap(a.findViewById(R.id.btn_login));
    }

    /** Taps the SMS button and reads the code from the server's log, as a user reads the SMS. */
    private static String sms(Activity a, String phone) throws Exception {
        // The view is captured once so the wait below can watch its enabled state.
        View button = a.findViewById(R.id.btn_sms_code);
        Screens.tap(a.findViewById(R.id.btn_sms_code));
        // The button turns disabled once the code request has gone out, so the log is read only
        // after that point.
        Screens.waitUntil(() -> !button.isEnabled());
        // The path is relative to the working directory of the test run.
        String log = new String(Files.readAllBytes(Paths.get("target/appserver.log")), StandardCharsets.UTF_8);
        // Captures the digits logged just before the phone number.
        Matcher m = Pattern.compile("短信验证码 (\\d+) 发送至 " + phone).matcher(log);
        String code = null;
        while (m.find()) code = m.group(1);
        // Returns null when no line for this phone was found.
        return code;
    }

    private static void submit(Activity a, String toast) {
        Screens.tap(a.findViewById(R.id.btn_login));
        // The toast and the result code are read only after the activity finishes, since both come
        // after the server's answer.
        Screens.waitUntil(a::isFinishing);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void rightLoginSavesUserAndClosesWithOk() {
        Activity login = Screens.open("Login");
        login(login, "13900000001", "123456");
        // A right password needs a server round trip, so the test waits for the screen to close.
        Screens.waitUntil(login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(App.getInstance().isUserLogin());
        assertEquals("张晓明", App.getInstance().getLoginUser().getRealname());
    }

    @Test
    public void loginRefusesBadPhoneEmptyAndWrongPassword() {
        Activity login = Screens.open("Login");
        login(login, "12345678901", "123456");
        // This toast is read with no wait, so the phone format check runs before any request is
        // sent.
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        login(login, "13900000001", "  ");
        // A password of only spaces is refused locally, like an empty one.
        assertEquals("密码格式不正确", ShadowToast.getTextOfLatestToast());
        login(login, "13900000001", "wrong");
        // The wrong-password answer comes from the server, so the test waits for a toast carrying
        // the server's 500 prefix.
        Screens.waitUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("500"));
        assertEquals("500:用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // A failed login keeps the screen open and stores no user.
        assertFalse(login.isFinishing());
        assertFalse(App.getInstance().isUserLogin());
    }

    @Test
    public void registerWithSmsCodeOpensProfileEdit() throws Exception {
        Activity login = Screens.open("Login");
        Screens.tap(login.findViewById(R.id.tv_register));
        // The register link closes the login screen as it opens the next one.
        assertTrue(login.isFinishing());
        Activity reg = Screens.next(login);
        // Only the phone is typed first, because the SMS button reads it from the first field.
        type(reg, FORM, "13900000009");
        String code = sms(reg, "13900000009");
        Button button = reg.findViewById(R.id.btn_sms_code);
        // Advancing the main looper by one second moves the countdown from 60 to 59.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59秒后重新获取", button.getText().toString());
        // After 60 more seconds the countdown has ended, so the button reads its retry text and is
        // enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新获取", button.getText().toString());
        assertTrue(button.isEnabled());

        // The whole form is retyped, including the phone, with the code just read from the log.
        type(reg, FORM, "13900000009", code, "pw9", "pw9", "ZXM001");
        submit(reg, "新用户注册成功");
        // A successful registration goes on to the profile-fill screen.
        assertTrue(Screens.texts(Screens.next(reg)).contains("填写资料"));
        Screens.login("13900000009", "pw9");
    }

    @Test
    public void forgotAndChangePasswordResetIt() throws Exception {
        Activity login = Screens.open("Login");
        Screens.tap(login.findViewById(R.id.tv_forgot_pwd));
        Activity forgot = Screens.next(login);
        assertTrue(Screens.texts(forgot).contains("忘记密码"));
        type(forgot, FORM, "13900000002");
        // The sms call is evaluated as an argument before type runs, so the SMS button reads the
        // phone typed on the line above.
        type(forgot, FORM, "13900000002", sms(forgot, "13900000002"), "new1", "new1");
        submit(forgot, "重置密码成功");
        Screens.login("13900000002", "new1");

        Activity settings = Screens.open("Settings");
        Screens.tap(settings.findViewById(R.id.tv_change_pwd));
        Activity change = Screens.next(settings);
        // The change-password form fills in the logged-in phone and makes it read-only by giving
        // it no key listener.
        EditText phone = change.findViewById(R.id.et_item1);
        assertEquals("13900000002", phone.getText().toString());
        assertNull(phone.getKeyListener());
        type(change, FORM, "13900000002", sms(change, "13900000002"), "new2", "new2");
        submit(change, "修改密码成功");
        Screens.login("13900000002", "new2");
    }

    @Test
    public void formChecksPhoneCodeLengthAndPasswordMatch() {
        Activity reg = Screens.open("Register");
        // A seven-digit phone fails the format check.
        type(reg, FORM, "1390000");
        Screens.tap(reg.findViewById(R.id.btn_sms_code));
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        // The button stays enabled, so no countdown started for a phone that was refused.
        assertTrue(reg.findViewById(R.id.btn_sms_code).isEnabled());
        // Each row is code, password, confirm and expected toast. Codes of 3 and 7 digits are
        // refused, while 4 and 6 digits pass on to the password checks.
        String[][] cases = {{"123", "p", "p", "验证码格式不正确"}, {"1234567", "p", "p", "验证码格式不正确"},
                {"1234", " ", "p", "密码格式不正确"}, {"1234", "p", "", "确认密码格式不正确"},
                {"123456", "p", "q", "两次输入密码不一致"}};
        for (String[] c : cases) {
            // The phone stays valid and fields two to four are rewritten on each round, so each
            // case fails only on the field under test.
            type(reg, FORM, "13900000009", c[0], c[1], c[2]);
            Screens.tap(reg.findViewById(R.id.btn_login));
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // No case got past the checks, so the form stays open.
        assertFalse(reg.isFinishing());
    }
}
