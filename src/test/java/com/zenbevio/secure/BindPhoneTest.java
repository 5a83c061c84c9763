/*
 * Tests the phone-change page of BaseActivity, opened with proxy "ModifyPhoneNum", against a
 * SecurePayServer on a free local port. Before each test the server gets card A1, SecurePayTask is
 * pointed at it, and the page is built with the first card of Screen.open's PayInfo. requestCode
 * drives the send button and its countdown, then reads the code the server issued. The tests
 * confirm with a right or wrong code and check the activity result, the server's number and the
 * shared PayInfo. The server is stopped after each test.
 */
package com.zenbevio.secure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.task.SecurePayTask;
import com.zenbevio.secure.view.res.Ids;
import com.zenbevio.secure.view.res.Strings;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import securepay.SecurePayServer;

@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest
{
    /**
     * JUnit makes a new instance per test, so each test gets its own server.
     */
    private final SecurePayServer server = new SecurePayServer();

    /**
     * One slot that Screen.open fills with the PayInfo it registers; the tests read the page's
     * changes to the cards from it.
     */
    private final PayInfo[] payInfo = new PayInfo[1];

    private BaseActivity activity;

    private EditText phone;

    private EditText sms;

    private Button send;

    @Before
    public void open() throws Exception
    {
        // Port 0 takes any free port, read back with port().
        server.start(0);
        // Same agreement number and phone as the first card Screen.open builds.
        server.addCard("A1", "13800000001");
        SecurePayTask.serverUrl = "http://127.0.0.1:" + server.port() + "/";

        // Java evaluates Screen.open before the putExtra argument, so payInfo[0] is set when
        // bindcards is read.
        Intent intent = Screen.open("ModifyPhoneNum", "2", payInfo)
            .putExtra("intent_extra_bank_card", payInfo[0].getBasicInfo().bindcards.get(0));
        activity = Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
        phone = activity.findViewById(Ids.PHONE_INPUT);
        sms = activity.findViewById(Ids.SMS_INPUT);
        send = activity.findViewById(Ids.SEND_SMS_BUTTON);
    }

    @After
    public void stopServer()
    {
        server.stop();
    }

    /** Types the phone and asks for a code; returns the code the server sent. */
    private String requestCode() throws Exception
    {
        phone.setText("13912345678");
        Screen.idle();
        send.performClick();
        Screen.idle();
        // The button is disabled and counts down from 60; moving the clock one second shows 59
        // with no real wait.
        assertFalse(send.isEnabled());
        assertEquals("60秒后重新获取", send.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59秒后重新获取", send.getText().toString());
        // The code is polled because the server may hold it only after the countdown has started.
        Screen.await(() -> server.smsCode("13912345678") != null);
        return server.smsCode("13912345678");
    }

    @Test
    public void phoneIsFormattedAndAnInvalidOneSendsNothing()
    {
        assertTrue(Screen.texts(activity.getWindow().getDecorView()).contains("储蓄卡 | 尾号1234"));
        // Eleven digits are spaced 3-4-4 as typed, yet the number is refused and the server gets
        // no call at all.
        phone.setText("12345678901");
        Screen.idle();
        assertEquals("123 4567 8901", phone.getText().toString());
        send.performClick();
        Screen.idle();
        assertEquals(Strings.INVALID_PHONE, ShadowToast.getTextOfLatestToast());
        assertEquals(Strings.GET_SMS_CODE, send.getText().toString());
        assertEquals(0, server.calls());
    }

    @Test
    public void rightCodeFinishesWithTheNewNumber() throws Exception
    {
        sms.setText(requestCode());
        Screen.idle();
        activity.findViewById(Ids.CONFIRM_BUTTON).performClick();
        Screen.await(() -> activity.isFinishing());

        // The new number must reach the result intent, the server's card and the shared PayInfo's
        // card.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("13912345678", shadowOf(activity).getResultIntent().getStringExtra("intent_extra_phone_num"));
        assertEquals("13912345678", server.phoneOf("A1"));
        assertEquals("13912345678", payInfo[0].getBasicInfo().bindcards.get(0).bind_mob);
    }

    @Test
    public void wrongCodeShowsTheErrorAndStopsTheCountdown() throws Exception
    {
        String code = requestCode();
        // Chooses a code sure to differ from the one sent.
        sms.setText(code.equals("000000") ? "111111" : "000000");
        Screen.idle();
        activity.findViewById(Ids.CONFIRM_BUTTON).performClick();
        Screen.await(() -> Screen.texts(Screen.dialog()).contains(Strings.ERROR_TITLE));

        assertTrue(Screen.texts(Screen.dialog()).contains("短信验证码错误，请重新输入"));
        // The failure resets the send button and leaves the server's number as it was.
        assertEquals(Strings.GET_SMS_CODE, send.getText().toString());
        assertTrue(send.isEnabled());
        assertFalse(activity.isFinishing());
        assertEquals("13800000001", server.phoneOf("A1"));
    }
}
