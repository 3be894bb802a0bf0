/*
 * Drives the sign-in and account screens under Robolectric against a Backend started for each
 * test: registering, logging in, refusing wrong input, resetting or changing a password, changing
 * the phone and logging out. Small helpers open an activity from an intent, wait for the next
 * started screen, type into and read fields, and wait for a toast. The flow helpers login,
 * loggedIn, verify and submit chain these in the order the screens require. Codes are read back
 * from the backend by phone number, and login state through AppApplication and Config.
 */
package com.syrator.forest2.Login;

import static com.syrator.forest2.AppTestSupport.cancelRequests;
import static com.syrator.forest2.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syrator.forest2.AppApplication;
import com.syrator.forest2.R;
import com.syrator.forest2.mine.SetActivity;
import com.syrator.forest2.mine.set.AccountActivity;
import com.syrator.forest2.util.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * An account the tests expect the backend to accept from the start, with no registration
     * needed before logging in with it.
     */
    private static final String SEED = "13800138000";
    private static final String SEED_PSW = "123456";
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.start();
        // isLogin is a static flag, so it is reset before each test to keep one test's login from
        // carrying into the next.
        AppApplication.isLogin = false;
    }

    @After
    public void tearDown() {
        cancelRequests();
        backend.stop();
    }

    private static <T extends Activity> T open(Class<T> c, Intent i) {
        // setup() takes the activity through its lifecycle so its views can be found at once.
        return Robolectric.buildActivity(c, i).setup().get();
    }

    private static Intent next(Activity from, Class<?> expected) {
        Intent[] i = new Intent[1];
        // The one-element array lets the lambda keep the intent it found; each poll removes one
        // started intent, so the first one recorded is the one checked, and any other screen
        // started first fails the assertion.
        waitUntil(expected.getSimpleName(), () -> (i[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), i[0].getComponent().getClassName());
        return i[0];
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void toast(String message) {
        // Only the latest toast counts, so a matching toast followed by another one does not
        // satisfy the wait.
        waitUntil(message, () -> message.equals(ShadowToast.getTextOfLatestToast()));
    }

    private LoginActivity login(String account, String password) {
        LoginActivity login = open(LoginActivity.class, new Intent());
        type(login, R.id.ed_user_name, account);
        type(login, R.id.ed_user_password, password);
        // Returns without waiting, so callers decide whether to wait for success or for an error
        // toast.
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    private void loggedIn(String account, String password) {
        LoginActivity login = login(account, password);
        // Login counts as done when the screen finishes; the static isLogin flag confirms it.
        waitUntil("login", login::isFinishing);
        assertTrue(AppApplication.isLogin);
    }

    /** Opens the code screen, types the code the stand-in made for the phone, goes on. */
    private SetPasswordActivity verify(Intent toVeri, String phone) {
        PhoneVeriActivity veri = open(PhoneVeriActivity.class, toVeri);
        assertEquals(phone, text(veri, R.id.txt_phone));
        // Waits until the backend has made a code for this phone and the latest dialog is closed;
        // getLatestDialog must have returned a dialog, or isShowing throws.
        waitUntil("the code", () -> backend.codeFor(phone) != null && !ShadowDialog.getLatestDialog().isShowing());
        type(veri, R.id.ed_verif, backend.codeFor(phone));
        veri.findViewById(R.id.btn_next).performClick();
        return open(SetPasswordActivity.class, next(veri, SetPasswordActivity.class));
    }

    /**
     * When second is null only ed_password is filled, as in registering or changing the phone;
     * success needs both the expected text and the regis_succes view shown.
     */
    private void submit(SetPasswordActivity set, String first, String second, String success) {
        type(set, R.id.ed_password, first);
        if (second != null) {
            type(set, R.id.ed_new_password, second);
        }
        set.findViewById(R.id.btn_next).performClick();
        waitUntil(success, () -> success.equals(text(set, R.id.txt_success)));
        assertEquals(View.VISIBLE, set.findViewById(R.id.regis_succes).getVisibility());
    }

    private AccountActivity accountScreen() {
        SetActivity settings = open(SetActivity.class, new Intent());
        settings.findViewById(R.id.txt_account).performClick();
        return open(AccountActivity.class, next(settings, AccountActivity.class));
    }

    @Test
    public void registerThenLogIn() {
        String phone = "13800000001";
        LoginActivity login = open(LoginActivity.class, new Intent());
        login.findViewById(R.id.btn_register).performClick();
        RegisterActivity reg = open(RegisterActivity.class, next(login, RegisterActivity.class));
        assertEquals("注册", text(reg, R.id.title));
        type(reg, R.id.ed_phone, phone);
        reg.findViewById(R.id.btn_next).performClick();
        SetPasswordActivity set = verify(next(reg, PhoneVeriActivity.class), phone);
        submit(set, "pass01", null, "注册成功");

        loggedIn(phone, "pass01");
        // The expected name ends in 0001, the last four digits of 13800000001.
        assertEquals("用户0001", Config.userName);
        assertEquals(phone, Config.userAccount);
        assertEquals(Config.TOKEN, AppApplication.getInstance().config.getString("token", null));
        assertEquals("true", AppApplication.getInstance().config.getString("auto_login", null));
        // The password is not kept on the phone.
        assertNull(AppApplication.getInstance().config.getString("strPassword", null));

        // The account is taken now.
        RegisterActivity again = open(RegisterActivity.class, new Intent());
        type(again, R.id.ed_phone, phone);
        again.findViewById(R.id.btn_next).performClick();
        toast("账号已被注册");
        // The toast alone is not enough: no next screen may have been started either.
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void wrongCodeIsRefused() {
        Intent i = new Intent().putExtra("phonenumber", "13800000002");
        PhoneVeriActivity veri = open(PhoneVeriActivity.class, i);
        waitUntil("the code", () -> !ShadowDialog.getLatestDialog().isShowing());
        String code = backend.codeFor("13800000002");
        // Picks a code sure to differ from the real one: "111111" when the real code is "000000",
        // otherwise "000000".
        type(veri, R.id.ed_verif, code.equals("000000") ? "111111" : "000000");
        veri.findViewById(R.id.btn_next).performClick();
        // Read without waiting, so the refusal must appear within the click itself.
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(veri).getNextStartedActivity());
    }

    @Test
    public void logInRefusesWrongPasswordAndEmptyFields() {
        LoginActivity login = login(SEED, "wrong");
        toast("密码错误");
        assertFalse(login.isFinishing());
        assertFalse(AppApplication.isLogin);

        // Read at once with no wait, so these toasts are expected to appear within the click.
        login(SEED, "");
        assertEquals("请填写密码", ShadowToast.getTextOfLatestToast());
        login("", SEED_PSW);
        assertEquals("请填写用户名", ShadowToast.getTextOfLatestToast());

        loggedIn(SEED, SEED_PSW);
        assertEquals("林间漫步", Config.userName);
    }

    @Test
    public void forgottenPasswordIsResetByPhoneCode() {
        String phone = "13900139000";
        LoginActivity login = open(LoginActivity.class, new Intent());
        login.findViewById(R.id.btn_forget).performClick();
        RegisterActivity reg = open(RegisterActivity.class, next(login, RegisterActivity.class));
        type(reg, R.id.ed_phone, phone);
        reg.findViewById(R.id.btn_next).performClick();
        SetPasswordActivity set = verify(next(reg, PhoneVeriActivity.class), phone);
        // In this flow ed_password gets the phone and ed_new_password the new password.
        submit(set, phone, "reset99", "修改密码成功");

        // A password other than the new one is refused before the new one is tried.
        login(phone, "654321");
        toast("密码错误");
        loggedIn(phone, "reset99");
    }

    @Test
    public void loggedInUserModifiesPassword() {
        loggedIn(SEED, SEED_PSW);
        AccountActivity account = accountScreen();
        assertEquals(SEED, text(account, R.id.txt_phone_num));
        account.findViewById(R.id.relat_password).performClick();
        RegisterActivity reg = open(RegisterActivity.class, next(account, RegisterActivity.class));
        SetPasswordActivity set = verify(next(reg, PhoneVeriActivity.class), SEED);
        submit(set, SEED_PSW, "newpass", "修改密码成功");

        loggedIn(SEED, "newpass");
    }

    @Test
    public void loggedInUserChangesPhone() {
        String phone = "13700000002";
        loggedIn(SEED, SEED_PSW);
        AccountActivity account = accountScreen();
        account.findViewById(R.id.relat_phone_num).performClick();
        RegisterActivity reg = open(RegisterActivity.class, next(account, RegisterActivity.class));
        assertEquals("新手机号", text(reg, R.id.title));
        type(reg, R.id.ed_phone, phone);
        reg.findViewById(R.id.btn_next).performClick();
        SetPasswordActivity set = verify(next(reg, PhoneVeriActivity.class), phone);
        submit(set, phone, null, "修改手机号成功");

        // The new phone logs in with the unchanged password.
        loggedIn(phone, SEED_PSW);
    }

    @Test
    public void logOutFromSettings() {
        loggedIn(SEED, SEED_PSW);
        SetActivity settings = open(SetActivity.class, new Intent());
        settings.findViewById(R.id.btn_quit).performClick();
        next(settings, LoginActivity.class);
        assertFalse(AppApplication.isLogin);
        // Logging out finishes the settings screen, and auto_login is stored as the text "false".
        assertTrue(settings.isFinishing());
        assertEquals("false", AppApplication.getInstance().config.getString("auto_login", null));

        // The old token is gone from the server.
        settings = open(SetActivity.class, new Intent());
        // A new SetActivity is needed since the first one is finishing.
        settings.findViewById(R.id.btn_quit).performClick();
        toast("未登录");
    }
}
