/*
 * Drives the account flows under Robolectric starting from MainActivity, using the base class
 * helpers to type, click and wait. Whether a user is logged in is judged by whether phone_token is
 * held in LocalStorage. The SMS code typed in is always the one the test server last recorded for
 * MOBILE. The running countdowns are stopped by cancelling each screen's timer, so no test waits
 * out the full minute.
 */
package com.valmeno.quan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.valmeno.quan.view.LocalStorage;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Register, login, forgotten password and the account tab, from MainActivity. */
public class AccountJobsTest extends LoanAppBase {

    @Test
    public void registerWithSmsCodeLogsInAndClosesTheFlow() {
        MainActivity main = open(MainActivity.class);
        // The agreement URL checked later is read from privacy_mobile, so the test first waits
        // until main has stored it.
        waitFor(() -> LocalStorage.get("privacy_mobile") != null);
        click(main, R.id.chaxun);
        EnterActivity enter = next(main, EnterActivity.class);
        click(enter, R.id.login_register_btn);
        RegisterActivity reg = next(enter, RegisterActivity.class);

        click(reg, R.id.edit_read);
        WebViewActivity agreement = next(reg, WebViewActivity.class);
        assertEquals("注册协议", text(agreement, R.id.biaoti));
        assertEquals(LocalStorage.get("privacy_mobile"),
                shadowOf((WebView) agreement.findViewById(R.id.webView)).getLastLoadedUrl());

        type(reg, R.id.edit_register_mobile, MOBILE);
        click(reg, R.id.edit_register_validcode);
        // Reaching 58秒 shows the countdown is running, and while it runs the button must not be
        // clickable.
        waitFor(() -> "58秒".equals(text(reg, R.id.edit_register_validcode)));
        assertFalse(reg.findViewById(R.id.edit_register_validcode).isClickable());
        // Stops the real timer so its ticks cannot overwrite the state set by the message posted
        // next.
        reg.timer.cancel();
        // The last tick of the countdown (59 ticks a second apart are not waited out).
        reg.mHandler.obtainMessage(3, 0).sendToTarget();
        idle();
        assertEquals("发送验证码", text(reg, R.id.edit_register_validcode));
        assertTrue(reg.findViewById(R.id.edit_register_validcode).isClickable());

        // Registration passes only with the code the server actually sent to this number.
        type(reg, R.id.edit_register_valid, server.lastSmsCode(MOBILE));
        type(reg, R.id.edit_register_password, PASSWORD);
        type(reg, R.id.edit_ok_password, PASSWORD);
        click(reg, R.id.edit_register_ok);
        // Success must close both the register and enter screens and leave a phone_token stored.
        waitFor(() -> reg.isFinishing() && enter.isFinishing());
        assertNotNull(LocalStorage.get("phone_token"));
        countdownsEnd(reg, R.id.edit_register_validcode);
    }

    @Test
    public void loginNeedsBothFieldsAndTheRightPassword() {
        // The user exists on the server beforehand, so only the password decides the outcome.
        server.addUser(MOBILE, PASSWORD);
        MainActivity main = open(MainActivity.class);
        tab(main, R.id.ma_wo);
        click(main, R.id.nav_my_rz);
        EnterActivity enter = next(main, EnterActivity.class);
        type(enter, R.id.login_user_edit, MOBILE);
        assertFalse(enter.findViewById(R.id.btn_login_login).isEnabled());
        type(enter, R.id.login_passwd_edit, "wrong1");
        assertTrue(enter.findViewById(R.id.btn_login_login).isEnabled());
        click(enter, R.id.btn_login_login);
        waitForToast("密码错误");
        assertFalse(enter.isFinishing());

        // setText replaces the wrong password; a correct login closes the enter screen and stores
        // the token.
        type(enter, R.id.login_passwd_edit, PASSWORD);
        click(enter, R.id.btn_login_login);
        waitFor(enter::isFinishing);
        assertNotNull(LocalStorage.get("phone_token"));
    }

    @Test
    public void forgottenPasswordIsResetByCodeThenLogsIn() {
        server.addUser(MOBILE, PASSWORD);
        MainActivity main = open(MainActivity.class);
        click(main, R.id.huankuan);
        EnterActivity enter = next(main, EnterActivity.class);
        click(enter, R.id.forget_passwd_btn);
        ForgetPassActivity forget = next(enter, ForgetPassActivity.class);
        type(forget, R.id.for_register_mobile, MOBILE);
        click(forget, R.id.for_register_validcode);
        // Waits for both the countdown text and the server's recorded code, because the code is
        // read right after.
        waitFor(() -> "59秒".equals(text(forget, R.id.for_register_validcode)) && server.lastSmsCode(MOBILE) != null);
        // Cancels the real timer so the countdown stops ticking for the rest of the test.
        forget.timer.cancel();
        type(forget, R.id.for_register_valid, server.lastSmsCode(MOBILE));
        type(forget, R.id.for_register_password, "newpw1");
        type(forget, R.id.for_ok_password, "newpw1");
        click(forget, R.id.for_register_ok);
        waitForToast("密码修改成功");
        assertTrue(forget.isFinishing());

        // The enter screen is still open beneath, and the new password must log in there.
        type(enter, R.id.login_user_edit, MOBILE);
        type(enter, R.id.login_passwd_edit, "newpw1");
        click(enter, R.id.btn_login_login);
        waitFor(enter::isFinishing);
        countdownsEnd(forget, R.id.for_register_validcode);
    }

    @Test
    public void accountHeaderMenuChangePasswordAndLogout() {
        server.setTel("4001234567");
        MainActivity main = open(MainActivity.class);
        // Waits for tel_mobile to be stored before the dial is checked.
        waitFor(() -> LocalStorage.get("tel_mobile") != null);
        tab(main, R.id.ma_wo);
        assertTrue(shown(main, R.id.nav_my_rz));
        assertFalse(shown(main, R.id.nav_my_tel));
        click(main, R.id.my_lianxi);
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());

        login();
        server.setIdentity(MOBILE, "110101199001011234", "张三", "2030-01-01");
        // Switching to another tab and back makes the account tab show the identity just set on
        // the server.
        tab(main, R.id.rbChat);
        tab(main, R.id.ma_wo);
        waitFor(() -> shown(main, R.id.nav_my_tel));
        assertEquals(MOBILE, text(main, R.id.nav_my_tel));
        assertEquals("张三", text(main, R.id.nav_my_dr));
        assertFalse(shown(main, R.id.nav_my_rz));

        click(main, R.id.my_xiuagimima);
        ChangePasswordActivity change = next(main, ChangePasswordActivity.class);
        type(change, R.id.change_register_mobile, PASSWORD);
        type(change, R.id.change_register_password, "newpw1");
        // New and confirm passwords that differ give a toast, which is checked at once with no
        // waiting.
        type(change, R.id.change_ok_password, "newpw2");
        click(change, R.id.change_register_ok);
        assertEquals("新密码输入不正确", ShadowToast.getTextOfLatestToast());
        type(change, R.id.change_ok_password, "newpw1");
        click(change, R.id.change_register_ok);
        waitFor(change::isFinishing);
        assertEquals("成功修改密码", ShadowToast.getTextOfLatestToast());

        click(main, R.id.my_tuchudenglu);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.submit).performClick();
        // Runs two seconds of queued main-thread work before the logout results are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(LocalStorage.get("phone_token"));
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        assertFalse(popup.isShowing());
        assertTrue(shown(main, R.id.nav_my_rz));
        assertFalse(shown(main, R.id.nav_my_tel) || shown(main, R.id.nav_my_dr));
        // With no token, the change-password entry opens the enter screen instead.
        click(main, R.id.my_xiuagimima);
        next(main, EnterActivity.class);
    }

    /**
     * setText replaces any earlier text, which the password retries rely on.
     */
    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Checking the radio button switches the tab; idle lets the switch finish.
     */
    static void tab(MainActivity main, int id) {
        ((RadioButton) main.findViewById(id)).setChecked(true);
        idle();
    }
}
