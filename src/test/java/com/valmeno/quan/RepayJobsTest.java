/*
 * Builds an overdue loan on the loan server, then drives the details, repay, renew and cashier
 * screens through each payment path. Every test reaches the next screen through the intent the
 * previous one started; screen and pay consume those intents one at a time. The pay types the
 * server offers decide which rows show and which box starts checked. A payment is settled in one
 * of two ways: the server marks the pay record paid and the screen's lifecycle is cycled, as on
 * return from a pay app, or the cashier is given the server's SMS code. The tests also cover
 * single-choice boxes, pay pages that no app opens, field checks and fast taps.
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
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.valmeno.quan.utils.utils;
import com.valmeno.quan.view.LocalStorage;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Set;

import loanserver.LoanServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Repaying and renewing a loan from its details screen, against the loan server. */
public class RepayJobsTest extends LoanAppBase {
    /**
     * The colour of the overdue fee, on both the repay and renew screens.
     */
    private static final int RED = Color.parseColor("#D44238");
    private static final String CARD = "6222020000000000000", ID_NO = "110101199001011234";

    /** Each test is a fresh start of the app, but Robolectric keeps the app's statics: the last tap's time too. */
    @Before
    public void noEarlierTap() throws Exception {
        Field last = utils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // -1000 puts the stored last tap before any tap in this test, so a time left from an
        // earlier test cannot make the first tap here count as too fast.
        last.setLong(null, -1000);
    }

    @Test
    public void repayScreenShowsAmountsAndTheServersPayTypes() throws Exception {
        // With only these two types offered, exactly two of the six pay rows show, as the loop
        // below checks.
        server.setPayTypes("yemadai_quickpay", "alipay");
        // Three days late on 1000 borrowed: the late fee is 30 and the total is 1000 + 30 = 1030;
        // the 94 fee is shown apart from that total.
        BorrowingDetailsActivity d = details(overdueLoan(3));
        assertEquals("待还款", text(d, R.id.borrowing_zt));
        RefundActivity r = screen(d, R.id.borrowing_huankuan, RefundActivity.class).get();
        waitFor(() -> text(r, R.id.refund_ze).equals("1030"));
        assertEquals("1000", text(r, R.id.refund_bj));
        assertEquals("94元", text(r, R.id.refund_sxf));
        TextView late = r.findViewById(R.id.refund_znj);
        assertTrue(late.getText().toString().startsWith("30元(已逾期3天）"));
        // The late-fee text begins with a red span, checked at its first character.
        assertEquals(RED, ((Spanned) late.getText()).getSpans(0, 1, ForegroundColorSpan.class)[0].getForegroundColor());
        int[] rows = {R.id.hbhk_zt, R.id.xykhk_zt, R.id.zfbhk_zt, R.id.hlb_zt, R.id.huic_zt, R.id.huiczfb_zt};
        for (int row : rows) {
            assertEquals(row == R.id.huic_zt || row == R.id.zfbhk_zt, shown(r, row));
        }
        assertTrue(checked(r, R.id.refund_hui));
        assertFalse(checked(r, R.id.refund_zfb));

        // With no types offered, no box is checked, so tapping pay only shows a toast.
        server.setPayTypes();
        RefundActivity none = screen(d, R.id.borrowing_huankuan, RefundActivity.class).get();
        waitFor(() -> text(none, R.id.refund_ze).equals("1030"));
        click(none, R.id.refund_liji);
        assertEquals("请选择还款方式", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachPayTypeReachesItsPath() throws Exception {
        String id = overdueLoan(3);
        ActivityController<RefundActivity> c = screen(details(id), R.id.borrowing_huankuan, RefundActivity.class);
        RefundActivity r = c.get();
        waitFor(() -> text(r, R.id.refund_ze).equals("1030"));

        // The direct page opens as a VIEW intent on the pay record that the tap just created, so
        // payPage is read afterwards.
        Intent page = pay(r, R.id.refund_lian);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(payPage(id), page.getDataString());

        click(r, R.id.refund_zfb);
        click(r, R.id.refund_liji);
        waitForToast("支付失败");
        // The Alipay stub fails until setPaid(true); the finally resets it because statics outlive
        // a test.
        PayTask.setPaid(true);
        try {
            click(r, R.id.refund_liji);
            waitForToast("支付成功");
        } finally {
            PayTask.setPaid(false);
        }

        // Card and hui both go through RenewWebActivity, which receives the page URL as an extra
        // and loads it into its web view.
        for (int box : new int[] {R.id.refund_xyk, R.id.refund_hui}) {
            Intent web = pay(r, box);
            assertEquals(RenewWebActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(payPage(id), web.getStringExtra("borrow_amount_zong"));
            RenewWebActivity shown = open(RenewWebActivity.class, web);
            assertEquals(payPage(id), shadowOf(shown.webView).getLastLoadedUrl());
        }

        Intent cashier = pay(r, R.id.refund_hlb);
        assertEquals(ShouYinTaiActivity.class.getName(), cashier.getComponent().getClassName());
        // The cashier receives the 1030 total as a string extra.
        assertEquals("1030", cashier.getStringExtra("syt_money"));

        Intent yemadai = pay(r, R.id.refund_huizfb);
        assertEquals(payPage(id), yemadai.getDataString());
        // While the record is unpaid, returning shows a failure toast; once the server marks it
        // paid, the next return starts the success screen and the loan state becomes end.
        comeBack(c);
        waitForToast("还款失败");
        server.markPaid(server.lastPayId(id));
        comeBack(c);
        // Button 0 taps nothing; it waits for the screen that the return already started.
        AuthenticatingActivity done = screen(r, 0, AuthenticatingActivity.class).get();
        assertEquals("还款成功", text(done, R.id.authenticating_tv));
        assertEquals("end", server.loanState(id));
        comeBack(c); // once paid, a return checks it no more
        // settle lets the app's HTTP calls finish, so a late start would still be seen by the
        // check below.
        settle();
        assertNull(shadowOf(r).getNextStartedActivity());
    }

    @Test
    public void cashierPaysWithTheSmsCode() throws Exception {
        server.setPayTypes("helipay");
        RefundActivity r = screen(details(overdueLoan(3)), R.id.borrowing_huankuan, RefundActivity.class).get();
        waitFor(() -> text(r, R.id.refund_ze).equals("1030"));
        ShouYinTaiActivity syt = screen(r, R.id.refund_liji, ShouYinTaiActivity.class).get();
        assertEquals("￥1030", text(syt, R.id.syt_je));
        int timer = Integer.parseInt(syt.getIntent().getStringExtra("syt_timer"));
        try {
            String code = askCode(syt);
            waitFor(() -> text(syt, R.id.syt_validcode).endsWith("秒"));
            // Left must fall strictly between timer - 3 and timer: for example, with a start of
            // 60, either 58 or 59.
            int left = Integer.parseInt(text(syt, R.id.syt_validcode).replace("秒", ""));
            assertTrue(left < timer && left > timer - 3);
            // Confirm stays disabled until a code is typed.
            assertFalse(syt.findViewById(R.id.syt_qr).isEnabled());
            type(syt, R.id.syt_yanzma, code);
            assertTrue(syt.findViewById(R.id.syt_qr).isEnabled());
            // Threads counted before confirming; the success screen's countdown is judged against
            // them and must end when that screen is destroyed.
            Set<Thread> before = timers();
            AuthenticatingActivity done = screen(syt, R.id.syt_qr, AuthenticatingActivity.class).get();
            assertEquals("还款成功", text(done, R.id.authenticating_tv));
            destroyEndsTimers(done, before);
            // Two more send taps on the cashier, then its destruction; no countdown thread may
            // outlive it.
            countdownsEnd(syt, R.id.syt_validcode);
        } finally {
            // Cancelled in finally, so the cashier's timer thread does not outlive a failed test.
            syt.timer.cancel();
        }
        BorrowOrderActivity list = open(BorrowOrderActivity.class);
        waitFor(() -> !list.orders.isEmpty());
        // The first order's row is drawn through the adapter with no view to reuse.
        TextView state = list.adapter.getView(0, null, list.orderList).findViewById(R.id.order_st);
        assertEquals("已结清", state.getText().toString());
    }

    @Test
    public void renewByDaysThenByTheRenewButtonThroughTheCashier() throws Exception {
        login();
        // The service number reaches RenewOkActivity through LocalStorage, which the home fills
        // from the server, so MainActivity is opened and awaited first.
        server.setTel("4001234567");
        open(MainActivity.class);
        waitFor(() -> "4001234567".equals(LocalStorage.get("tel_mobile")));
        String id = overdueLoan(3);
        server.setPayTypes("yemadai_alipay", "helipay");

        BorrowingDetailsActivity d = details(id);
        click(d, R.id.borrowing_xujie_t);
        GridView days = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.content_gridview);
        // Grid position 1 selects the 14-day renewal.
        days.performItemClick(null, 1, 1);
        ActivityController<RenewActivity> c = screen(d, 0, RenewActivity.class);
        RenewActivity n = c.get();
        waitFor(() -> text(n, R.id.renew_ts).equals("14天"));
        assertEquals("94元", text(n, R.id.renew_sxf));
        // The renewal payment is the 94 fee plus the 30 late fee: 94 + 30 = 124, with no
        // principal.
        assertEquals("124", text(n, R.id.renew_yf));
        assertEquals("30元(已逾期3天）", text(n, R.id.renew_znj));
        assertEquals(RED, ((TextView) n.findViewById(R.id.renew_znj)).getCurrentTextColor());
        assertTrue(shown(n, R.id.huic_zfb) && shown(n, R.id.hlb_a) && !shown(n, R.id.hbhk_a));
        assertTrue(checked(n, R.id.renew_huiczfb));
        assertEquals(Intent.ACTION_VIEW, screenIntent(n, R.id.renew_liji).getAction());
        // After the page is opened and the record is marked paid, the return starts
        // RenewOkActivity with the 124 amount and the stored number.
        server.markPaid(server.lastPayId(id));
        comeBack(c);
        RenewOkActivity ok = screen(n, 0, RenewOkActivity.class).get();
        assertEquals("支付金额：124.0元", text(ok, R.id.renew_ok_je));
        assertEquals("4001234567", text(ok, R.id.renew_ok_tel));
        comeBack(c); // back from the done screen: paid, so it opens no more
        settle();
        assertNull(shadowOf(n).getNextStartedActivity());
        click(ok, R.id.renew_ok_qd);
        // The done button finishes the whole chain, including the details screen.
        assertTrue(ok.isFinishing() && n.isFinishing() && d.isFinishing());

        // Every type the server knows is offered; the renew button on the details screen opens a
        // 7-day renewal.
        server.setPayTypes(LoanServer.PAY_TYPES.toArray(new String[0]));
        RenewActivity seven = screen(details(id), R.id.borrowing_xujie, RenewActivity.class).get();
        waitFor(() -> text(seven, R.id.renew_ts).equals("7天"));
        for (int box : new int[] {R.id.renew_lian, R.id.renew_xyk, R.id.renew_huic}) {
            Intent page = pay(seven, box);
            assertEquals(payPage(id), box == R.id.renew_lian ? page.getDataString() : page.getStringExtra("borrow_amount_zong"));
        }
        click(seven, R.id.renew_zfb);
        click(seven, R.id.renew_liji);
        waitForToast("支付失败");
        // The new due date is the server's current one plus 7 days, read before paying; the screen
        // shows it, and after the cashier pays the server holds exactly that date.
        String due = LocalDate.parse(server.loanDueDate(id)).plusDays(7).toString();
        assertEquals(due, text(seven, R.id.renew_hk));
        click(seven, R.id.renew_hlb);
        ShouYinTaiActivity syt = screen(seven, R.id.renew_liji, ShouYinTaiActivity.class).get();
        try {
            type(syt, R.id.syt_yanzma, askCode(syt));
            screen(syt, R.id.syt_qr, AuthenticatingActivity.class);
        } finally {
            syt.timer.cancel();
        }
        assertEquals(due, server.loanDueDate(id));
    }

    @Test
    public void payTypeBoxesActAsOneChoiceAndAPageNoAppOpensIsToldOf() throws Exception {
        BorrowingDetailsActivity d = details(overdueLoan(0));
        RefundActivity r = screen(d, R.id.borrowing_huankuan, RefundActivity.class).get();
        RenewActivity n = screen(d, R.id.borrowing_xujie, RenewActivity.class).get();
        // Both screens are open on one loan; each starts with its cashier box checked.
        waitFor(() -> checked(r, R.id.refund_hlb) && checked(n, R.id.renew_hlb));
        int[][] boxes = {
            {R.id.refund_lian, R.id.refund_xyk, R.id.refund_zfb, R.id.refund_hlb, R.id.refund_hui, R.id.refund_huizfb},
            {R.id.renew_lian, R.id.renew_xyk, R.id.renew_zfb, R.id.renew_hlb, R.id.renew_huic, R.id.renew_huiczfb}};
        Activity[] screens = {r, n};
        for (int s = 0; s < 2; s++) {
            for (int box : boxes[s]) {
                // Each box is tapped twice; after either tap only that box is checked, so a second
                // tap never clears it.
                for (int tap = 0; tap < 2; tap++) {
                    click(screens[s], box);
                    for (int other : boxes[s]) {
                        assertEquals(other == box, checked(screens[s], other));
                    }
                }
            }
        }

        // Robolectric now fails a start that no activity resolves, such as a VIEW on the pay page;
        // the screen must catch it and show a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        int[][] pages = {{0, R.id.refund_lian}, {0, R.id.refund_huizfb}, {1, R.id.renew_lian}, {1, R.id.renew_huiczfb}};
        for (int[] page : pages) {
            ShadowToast.reset();
            click(screens[page[0]], page[1]);
            click(screens[page[0]], page[0] == 0 ? R.id.refund_liji : R.id.renew_liji);
            waitForToast("未找到可打开支付页面的应用");
        }
    }

    @Test
    public void cashierChecksFieldsInOrderAndIgnoresFastTaps() throws Exception {
        RefundActivity r = screen(details(overdueLoan(0)), R.id.borrowing_huankuan, RefundActivity.class).get();
        waitFor(() -> checked(r, R.id.refund_hlb));
        ShouYinTaiActivity syt = screen(r, R.id.refund_liji, ShouYinTaiActivity.class).get();
        // Each tap draws the next toast, and then one field is filled. The ten-digit phone value
        // draws the format toast before the valid number. The fifth toast, for the ID number, is
        // followed by no field, because i = 4 is past the four fields.
        int[] fields = {R.id.syt_shouji, R.id.syt_shouji, R.id.syt_yhk, R.id.syt_xinming};
        String[] values = {"1381234567", MOBILE, CARD, "张三"};
        String[] toasts = {"请输入手机号码", "手机号码格式不正确", "请输入银行卡号", "请输入姓名", "请输入身份证号码"};
        for (int i = 0; i < toasts.length; i++) {
            // Each tap comes a second after the last one, so none is dropped as too fast.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            click(syt, R.id.syt_validcode);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            if (i < fields.length) {
                type(syt, fields[i], values[i]);
            }
        }
        ShadowToast.reset();
        // This tap follows the last with no time passing, so it is ignored and no toast shows.
        click(syt, R.id.syt_validcode);
        assertEquals(0, ShadowToast.shownToastCount());
    }

    /** A loan of the user's, applied for as the app does, approved, paid out and lateDays past due. */
    private String overdueLoan(int lateDays) throws Exception {
        // Logs in only when no token is stored, so a test that logged in first keeps its session.
        if (LocalStorage.get("phone_token") == null) {
            login();
        }
        server.approveAll(MOBILE);
        saveContacts();
        api("borrow/apply?amount=1000");
        String id = server.lastBorrowId(MOBILE);
        server.reviewLoan(id, true);
        server.payOut(id);
        // Moving the server clock 14 + lateDays days makes the loan lateDays past due: 17 days in
        // the three-day cases.
        server.advanceClock(Duration.ofDays(14 + lateDays));
        return id;
    }

    private static String apiUrl() {
        return RuntimeEnvironment.getApplication().getString(R.string.api_url);
    }

    private String payPage(String borrowId) {
        // Uses the loan's latest pay record on the server, so it must be called after the tap that
        // creates one.
        return apiUrl() + "pay/page?pay_id=" + server.lastPayId(borrowId);
    }

    /** The details screen, opened as the loans list opens it, once loaded. */
    private static BorrowingDetailsActivity details(String id) {
        BorrowingDetailsActivity d = open(BorrowingDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BorrowingDetailsActivity.class).putExtra("id_borrow_order", id));
        waitFor(() -> shown(d, R.id.borrowing_huankuan));
        return d;
    }

    /** Taps button (0: none), waits for the screen started, of class type, and opens it. */
    private static <T extends Activity> ActivityController<T> screen(Activity from, int button, Class<T> type) {
        Intent i = screenIntent(from, button);
        assertEquals(type.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(type, i).setup();
    }

    private static Intent screenIntent(Activity from, int button) {
        if (button != 0) {
            click(from, button);
        }
        // peek waits without consuming the intent; get then takes it, so each start is returned
        // once.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** Chooses the pay type and pays: what the repay or renew screen starts. */
    private static Intent pay(Activity a, int box) {
        click(a, box);
        return screenIntent(a, a instanceof RefundActivity ? R.id.refund_liji : R.id.renew_liji);
    }

    /** The user comes back to the screen from the pay app. */
    private static void comeBack(ActivityController<?> c) {
        // This is the lifecycle of leaving for a pay app and returning; in the tests above, the
        // return is what makes a screen check the payment again.
        c.pause().stop().restart().resume();
        idle();
    }

    /** Fills the cashier in, taps "send code" and returns the code the server sent. */
    private String askCode(ShouYinTaiActivity syt) {
        type(syt, R.id.syt_yhk, CARD);
        type(syt, R.id.syt_xinming, "张三");
        type(syt, R.id.syt_sfz, ID_NO);
        type(syt, R.id.syt_shouji, MOBILE);
        click(syt, R.id.syt_validcode);
        // The server records the code when the app asks for it, so the test waits until it
        // appears.
        waitFor(() -> server.lastSmsCode(MOBILE) != null);
        return server.lastSmsCode(MOBILE);
    }

    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    private static boolean checked(Activity a, int id) {
        return ((CheckBox) a.findViewById(id)).isChecked();
    }
}
