/*
 * Tests the verification centre (ApproveActivity) and the screens its rows open, against the local
 * server from LoanAppBase, after logging in before each test. Each test sets the account's
 * verification states on `server`, opens the centre through Home with centre(), and clicks rows.
 * It then checks texts, text colours, toasts, started intents and the status the server records. A
 * change made on the server only shows once the centre reads again, which the tests bring about by
 * cycling the controller through pause, stop, restart, start and resume. Results that depend on a
 * reply are polled with waitFor rather than read straight after a click.
 */
package com.valmeno.quan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valmeno.quan.view.LocalStorage;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The verification centre and the screens it opens. */
public class VerificationJobsTest extends LoanAppBase {
    /**
     * Nineteen digits ending in 1234. The masked form expected later, "6222 **** **** 1234", keeps
     * its first four and last four digits.
     */
    private static final String CARD = "6222020000000001234";

    @Before
    public void logIn() {
        login();
    }

    /**
     * One state per row: identity set but not approved gives 认证中, an approved bank card gives 已认证,
     * and a rejection with false gives 认证失败. A rejection with true gives 审核不通过, and an untouched
     * taobao row gives 未认证. Waiting and approved share #04AE29, both rejections share #D44238, and
     * the untouched row uses #8B6E11.
     */
    @Test
    public void centreShowsFiveStatusesAndRefreshesOnReturn() {
        identity(false);
        server.approveVerification(MOBILE, "bankcard");
        server.rejectVerification(MOBILE, "operator", "运营商信息不符", false);
        server.rejectVerification(MOBILE, "alipay", "支付宝信息不符", true);
        ActivityController<ApproveActivity> c = centre();
        ApproveActivity a = c.get();
        // Only app_tb is waited for; the other four rows are asserted at once, so the test expects
        // them filled by the time app_tb is.
        waitFor(() -> text(a, R.id.app_tb).equals("未认证"));
        assertStatus(a, R.id.app_sm, "认证中", "#04AE29");
        assertStatus(a, R.id.app_yhk, "已认证", "#04AE29");
        assertStatus(a, R.id.app_yys, "认证失败", "#D44238");
        assertStatus(a, R.id.app_zfb, "审核不通过", "#D44238");
        assertStatus(a, R.id.app_tb, "未认证", "#8B6E11");
        server.approveVerification(MOBILE, "identity");
        // The lifecycle round trip stands in for leaving the centre and coming back, and app_sm
        // only turns to 已认证 after it.
        c.pause().stop().restart().start().resume();
        waitFor(() -> text(a, R.id.app_sm).equals("已认证"));
    }

    @Test
    public void identityRowShowsDetailsReasonAndDialsTel() {
        // Set so the dial intent below can be checked against a known number.
        server.setTel("4001234567");
        identity(false);
        server.rejectVerification(MOBILE, "identity", "证件已过期", true);
        ApproveActivity a = centre().get();
        click(a, R.id.approve_sm);
        AutonymActivity s = next(a, AutonymActivity.class);
        waitFor(() -> text(s, R.id.autonym_zt).equals("审核不通过"));
        assertEquals("实名认证", text(s, R.id.sm_tt));
        assertEquals("张三", text(s, R.id.autonym_mz));
        assertEquals("110101199001011234", text(s, R.id.autonym_sfz));
        assertEquals("2030-01-01", text(s, R.id.autonym_yxq));
        // The two times are not fixed by the test, so only their year-first shape is checked.
        assertTrue(text(s, R.id.autonym_tj).matches("\\d{4}-.+") && text(s, R.id.autonym_sh).matches("\\d{4}-.+"));
        // A rejection with true shows autonym_fail holding the server's reason.
        assertTrue(shown(s, R.id.autonym_fail));
        assertEquals("证件已过期", text(s, R.id.autonym_fail));
        click(s, R.id.autonym_dh);
        Intent dial = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());

        // A reply with no fail_reason, as for a passed identity, still sets the status.
        s.mHandler.obtainMessage(2, "{\"id_number\":\"110101199001011234\",\"id_name\":\"张三\",\"expiredtime\":\"2030-01-01\","
                + "\"addtime\":\"\",\"endtime\":\"\",\"status\":\"yes\"}").sendToTarget();
        // The message only runs when the main looper is idled; without this the screen would still
        // show 审核不通过.
        idle();
        assertEquals("已认证", text(s, R.id.autonym_zt));
    }

    @Test
    public void bankCardChecksInputInOrderThenSubmitsAndFlowCloses() {
        // With identity approved, the card form fills name and ID number from it.
        identity(true);
        ApproveActivity a = centre().get();
        waitFor(() -> text(a, R.id.app_yhk).equals("未认证"));
        click(a, R.id.approve_yhk);
        BankCardActivity b = next(a, BankCardActivity.class);
        waitFor(() -> text(b, R.id.bank_card_name).equals("张三"));
        assertEquals("110101199001011234", text(b, R.id.bank_card_sfz));
        assertEquals("银行卡认证", text(b, R.id.yhk_tt));
        // Each bad submit leaves the earlier fields valid, so its toast comes from the one rule
        // under test. The cases are an empty phone, 10 digits, an 11-digit number starting 12, and
        // an empty card.
        submit(b, "", CARD, "请输入预留手机号");
        submit(b, "1391234567", CARD, "手机号码格式不正确");
        submit(b, "12912345678", CARD, "手机号码格式不正确");
        submit(b, "13912345678", "", "请输入借记卡卡号");
        submit(b, "13912345678", CARD, null);
        AuthenticatingActivity w = started(b, AuthenticatingActivity.class);
        // Four toasts from the four bad submits; the valid submit adds none.
        assertEquals(4, ShadowToast.shownToastCount());
        // The form finishes itself once the waiting screen is started.
        assertTrue(b.isFinishing());
        assertEquals("waiting", server.verificationStatus(MOBILE, "bankcard"));
        assertEquals("银行卡认证正在审核中，请稍等……", text(w, R.id.authenticating_tv));
        waitFor(() -> text(w, R.id.authenticating_sy).equals("跳转成功"));
        // idleFor moves Robolectric's clock three seconds, so the screen's delayed close runs with
        // no real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(w.isFinishing());
    }

    @Test
    public void refusedCardShowsReasonAndRebinds() throws Exception {
        identity(true);
        // Applies straight through the API so the server holds a card record before rejecting it.
        api("verify/bankcard_apply?mobile=13912345678&bank_card_no=" + CARD);
        server.rejectVerification(MOBILE, "bankcard", "预留手机号与银行卡不符", false);
        MainActivity main = open(MainActivity.class);
        ((RadioButton) main.findViewById(R.id.ma_wo)).setChecked(true);
        idle();
        click(main, R.id.my_approve);
        ApproveActivity a = next(main, ApproveActivity.class);
        waitFor(() -> text(a, R.id.app_yhk).equals("认证失败"));
        click(a, R.id.approve_yhk);
        BankCardOkActivity ok = next(a, BankCardOkActivity.class);
        waitFor(() -> shown(ok, R.id.bank_card_ok_liji));
        assertEquals("银行卡认证", text(ok, R.id.textView3));
        assertEquals("工商银行", text(ok, R.id.bank_card_ok_name));
        // Holder's name, then the card's first and last four digits with the middle masked.
        assertEquals("张三|6222 **** **** 1234", text(ok, R.id.bank_card_ok_enter));
        assertTrue(text(ok, R.id.bank_card_ok_time).matches("\\d{4}-.+添加"));
        assertEquals("预留手机号与银行卡不符", text(ok, R.id.bank_card_fail));
        click(ok, R.id.bank_card_ok_liji);
        assertEquals("银行卡认证", text(next(ok, BankCardActivity.class), R.id.yhk_tt));
    }

    @Test
    public void carrierAlipayTaobaoApplyOnceEach() {
        // No identity is set up here, yet each row still applies.
        ApproveActivity a = centre().get();
        int[] rows = {R.id.approve_yys, R.id.approve_zfb, R.id.approve_tb};
        String[] texts = {"运营商", "支付宝", "淘宝"};
        String[] types = {"operator", "alipay", "taobao"};
        for (int i = 0; i < 3; i++) {
            click(a, rows[i]);
            AuthenticatingActivity w = started(a, AuthenticatingActivity.class);
            w.timer.cancel(); // its countdown is not waited out
            // The extra is 3, 4 and 6 for the three rows, taken by index from "346".
            assertEquals(String.valueOf("346".charAt(i)), w.getIntent().getStringExtra("authenticating_id"));
            assertEquals(texts[i] + "认证正在审核中，请稍等……", text(w, R.id.authenticating_tv));
            assertEquals("waiting", server.verificationStatus(MOBILE, types[i]));
            // A second click while the same row waits is refused with a toast and no second apply.
            click(a, rows[i]);
            waitForToast("该认证正在审核中，请勿重复提交");
            // Clears the recorded toasts so the next row's wait cannot match this one.
            ShadowToast.reset();
        }
    }

    // ---- rules the jobs rest on ----

    @Test
    public void cardRefusedByServerStaysOnForm() {
        // Identity not approved, so the server refuses the card apply.
        identity(false);
        ApproveActivity a = centre().get();
        waitFor(() -> text(a, R.id.app_yhk).equals("未认证"));
        click(a, R.id.approve_yhk);
        BankCardActivity b = next(a, BankCardActivity.class);
        submit(b, "13912345678", CARD, null);
        waitForToast("请先完成实名认证");
        server.approveVerification(MOBILE, "identity");
        // Eight digits pass the form's own checks, so the refusal here comes from the server.
        submit(b, "13912345678", "62220200", null);
        waitForToast("银行卡号格式不正确");
        // Neither refusal stored an application, closed the form or started a screen.
        assertEquals("none", server.verificationStatus(MOBILE, "bankcard"));
        assertFalse(b.isFinishing());
        assertNull(shadowOf(b).getNextStartedActivity());
    }

    @Test
    public void reasonAndRebindOnlyWhereStatusCallsForThem() throws Exception {
        // Identity approved and a card applied, so the card row waits.
        identity(true);
        api("verify/bankcard_apply?mobile=13912345678&bank_card_no=" + CARD);
        ActivityController<ApproveActivity> c = centre();
        ApproveActivity a = c.get();
        click(a, R.id.approve_sm);
        AutonymActivity s = next(a, AutonymActivity.class);
        waitFor(() -> text(s, R.id.autonym_zt).equals("已认证"));
        assertFalse(shown(s, R.id.autonym_fail));
        waitFor(() -> text(a, R.id.app_yhk).equals("认证中"));
        click(a, R.id.approve_yhk);
        BankCardOkActivity waiting = next(a, BankCardOkActivity.class);
        waitFor(() -> text(waiting, R.id.bank_card_ok_name).equals("工商银行"));
        // While waiting the card screen shows an empty reason and no rebind button.
        assertEquals("", text(waiting, R.id.bank_card_fail));
        assertFalse(shown(waiting, R.id.bank_card_ok_liji));
        // A rejection with true shows its reason but still no rebind button; only the false case,
        // in refusedCardShowsReasonAndRebinds, offers bank_card_ok_liji.
        server.rejectVerification(MOBILE, "bankcard", "银行卡已注销", true);
        c.pause().stop().restart().start().resume();
        waitFor(() -> text(a, R.id.app_yhk).equals("审核不通过"));
        click(a, R.id.approve_yhk);
        BankCardOkActivity never = next(a, BankCardOkActivity.class);
        waitFor(() -> text(never, R.id.bank_card_fail).equals("银行卡已注销"));
        assertFalse(shown(never, R.id.bank_card_ok_liji));
    }

    // ---- helpers ----

    /** The verification centre as Home's approve_ok row opens it, once Home has its config. */
    private static ActivityController<ApproveActivity> centre() {
        // tel_mobile appearing in LocalStorage marks Home's config as loaded before the row is
        // clicked.
        MainActivity main = open(MainActivity.class);
        waitFor(() -> LocalStorage.get("tel_mobile") != null);
        click(main, R.id.approve_ok);
        // Under Robolectric the click only records the intent, so the centre is built from it
        // here; setup() runs create through resume. The controller is returned so tests can cycle
        // its lifecycle.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ApproveActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ApproveActivity.class, intent).setup();
    }

    /**
     * Without approval the identity stays in the state the centre shows as 认证中.
     */
    private void identity(boolean approved) {
        server.setIdentity(MOBILE, "110101199001011234", "张三", "2030-01-01");
        if (approved) {
            server.approveVerification(MOBILE, "identity");
        }
    }

    /**
     * A null toast skips the check. It is used where the outcome is a started screen or a server
     * toast that arrives later.
     */
    private static void submit(BankCardActivity b, String phone, String card, String toast) {
        ((EditText) b.findViewById(R.id.bank_card_eid)).setText(phone);
        ((EditText) b.findViewById(R.id.bank_card_yhk)).setText(card);
        click(b, R.id.bank_card_liji);
        if (toast != null) {
            assertEquals(toast, ShadowToast.getTextOfLatestToast());
        }
    }

    /** Waits for from to start a screen, then opens it. */
    private static <T extends Activity> T started(Activity from, Class<T> screen) {
        // peek leaves the intent in place so next() can take it.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, screen);
    }

    private static void assertStatus(Activity a, int id, String text, String colour) {
        assertEquals(text, text(a, id));
        // Colour compared as the int that parseColor gives for the hex string.
        assertEquals(Color.parseColor(colour), ((TextView) a.findViewById(id)).getCurrentTextColor());
    }
}
