/*
 * Drives the borrowing flows against the test server: choosing an amount and its fees, entering
 * emergency contacts, and confirming the contract through the applying countdown. It also covers
 * the loan list with its totals, colours and filters, loan details with late fees and renewal, and
 * paging the list. Helpers at the end set up users and loans through server controls and the app's
 * api calls. They also read screens back as strings, so each assertion compares a single line of
 * text. The main field holds the MainActivity opened by a test, which the apply test checks stays
 * open.
 */
package com.valmeno.quan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valmeno.quan.entity.T_order;
import com.valmeno.quan.view.LocalStorage;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class BorrowJobsTest extends LoanAppBase {

    /**
     * Set by borrowScreen and by the loan list test; the apply test requires it to be the only
     * screen left open.
     */
    private MainActivity main;

    @Test
    public void amountGridSelectsAndFeesFollowTheServer() {
        BorrowMoneyActivity b = borrowScreen(false);
        GridView grid = b.findViewById(R.id.borrow_gridview);
        // Four amount cells; each trailing space comes from cells() appending one after every
        // text.
        assertEquals("500 1000 1500 2000 ", cells(grid, false));
        // At start only the first cell, 500, is marked selected.
        assertEquals("x---", cells(grid, true));
        assertEquals("14天 7元 40元 453元", fees(b));
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        // Clicking the third cell chooses 1500, and the test waits for the server's fees for that
        // amount to reach the screen.
        waitFor(() -> text(b, R.id.transferred_amount).equals("1359元"));
        // Fees scale with the amount: 500 gave 7 and 40, leaving 453; 1500 gives 21 and 120,
        // leaving 1500 − 21 − 120 = 1359.
        assertEquals("14天 21元 120元 1359元", fees(b));
        assertEquals("--x-", cells(grid, true));
    }

    @Test
    public void emergencyContactsAreCheckedInOrderThenTheContractOpens() {
        BorrowMoneyActivity b = borrowScreen(false);
        click(b, R.id.money_ok);
        EmergencyContactActivity e = next(b, EmergencyContactActivity.class);
        // The relation field is not an EditText, so only the picker can fill it.
        assertFalse(e.findViewById(R.id.emergency_contact_gx) instanceof EditText);
        // Each press of the next button must show these checks in order, one for each field that
        // is missing or wrong.
        String[] checks = {"请输入紧急联系人名字", "请输入紧急联系人关系", "请输入紧急联系人电话", "手机号码格式不正确"};
        int[][] fields = {{R.id.emergency_contact_name, R.id.emergency_contact_gx, R.id.emergency_contact_pon},
                {R.id.emergency_contact_name2, R.id.emergency_contact_gx2, R.id.emergency_contact_pon2}};
        String[][] values = {{"张三", "夫妻", "1380000000", "13800000001"}, {"李四", "同事", "23800000002", "13800000002"}};
        for (int c = 0; c < 2; c++) {
            // Step i presses next, expects check i, then fills what that check asked for. At i 0
            // it types the name and at i 1 it picks the relation. At i 2 it types a malformed
            // phone, 10 digits for the first contact and a leading 2 for the second. At i 3
            // Math.min keeps index 2, putting the valid phone in the same field.
            for (int i = 0; i < 4; i++) {
                click(e, R.id.emergency_contact_xia);
                assertEquals(checks[i], ShadowToast.getTextOfLatestToast());
                if (i == 1) {
                    // The item at the end of each field's picker list must be the expected
                    // relation.
                    pickLast(e, fields[c][1]);
                    assertEquals(values[c][1], text(e, fields[c][1]));
                } else {
                    ((EditText) e.findViewById(fields[c][Math.min(i, 2)])).setText(values[c][i]);
                }
            }
            ((EditText) e.findViewById(fields[c][2])).setText(values[c][3]);
        }
        click(e, R.id.emergency_contact_xia);
        waitForToast("添加成功!");
        // The server must hold both contacts with their valid phones, not the rejected ones.
        assertEquals(Map.of("name1", "张三", "mobile1", "13800000001", "relationship1", "夫妻", "name2", "李四",
                "mobile2", "13800000002", "relationship2", "同事"), server.emergencyContacts(MOBILE));
        Intent web = shadowOf(e).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // After saving, the contract page opens with web id 2 and the default amount of 500.
        assertEquals("2", web.getStringExtra("web_id"));
        assertEquals("500", web.getStringExtra("borrow_amount_zong"));
    }

    @Test
    public void contractConfirmAppliesAndApplyingClosesTheFlow() {
        BorrowMoneyActivity b = borrowScreen(true);
        GridView grid = b.findViewById(R.id.borrow_gridview);
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        waitFor(() -> text(b, R.id.transferred_amount).equals("1359元"));
        click(b, R.id.money_ok);
        WebViewActivity w = next(b, WebViewActivity.class);
        // The contract page loads from the test server's local port, with its confirm area shown.
        assertEquals(url("page/contract"), shadowOf(w.webView).getLastLoadedUrl());
        assertTrue(shown(w, R.id.pact_web));
        click(w, R.id.pact_ok);
        waitFor(() -> shadowOf(w).peekNextStartedActivity() != null);
        // Thread snapshot taken before the applying screen opens, to compare against after that
        // screen is destroyed.
        Set<Thread> before = timers();
        ApplyingActivity a = next(w, ApplyingActivity.class);
        String id = server.lastBorrowId(MOBILE);
        assertEquals("waiting_verify", server.loanState(id));
        // The stored loan keeps the chosen 1500, not the default 500.
        assertTrue(api("borrow/info?borrow_id=" + id).contains("\"borrow_amount\":\"1500\""));
        waitFor(() -> text(a, R.id.applying_sm).startsWith("跳转倒计时"));
        assertFalse(b.isFinishing() || w.isFinishing() || a.isFinishing());
        // Three seconds of main-looper time run out the jump countdown; the borrow, contract and
        // applying screens must then all be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(b.isFinishing() && w.isFinishing() && a.isFinishing());
        assertFalse(main.isFinishing());
        destroyEndsTimers(a, before);
    }

    @Test
    public void loansListShowsTotalsRowsAndFilters() {
        verifiedWithContacts();
        server.setCreditLimit(MOBILE, 5000);
        server.reviewLoan(apply(500), false);
        String late = paidOut(1000);
        server.advanceClock(Duration.ofDays(16));
        paidOut(1500);
        apply(2000);
        main = open(MainActivity.class);
        // A credit limit of 5000 minus the 1000, 1500 and 2000 loans that were not refused leaves
        // 500 undrawn.
        waitFor(() -> text(main, R.id.remaining_undrawn).equals("500"));
        click(main, R.id.huankuan);
        BorrowOrderActivity o = next(main, BorrowOrderActivity.class);
        waitFor(() -> o.orders.size() == 4);
        // The total 2520 is 1020 owed on the late loan plus 1500 on the one just paid out. There
        // are 4 loans and 1 overdue, and the date shown is the late loan's due date.
        assertEquals("2520 " + server.loanDueDate(late) + " 4 1", text(o, R.id.borrow_ze) + " "
                + text(o, R.id.borrow_order_rz) + " " + text(o, R.id.borrow_order_sl) + " " + text(o, R.id.borrow_order_yq));
        // Rows run newest first; each state and repay colour is printed as six hex digits.
        assertEquals(List.of("借款金额：2000元 审核中E6985C 2000元204768", "借款金额：1500元 已放款04AE29 1500元204768",
                "借款金额：1000元 待还款04AE29 1020元(已逾期2天）D44238", "借款金额：500元 未通过D44238 500元204768"), rows(o));
        click(o, R.id.huankuanz);
        waitFor(() -> rows(o).size() == 1 && rows(o).get(0).contains("审核中"));
        click(o, R.id.yuqi);
        waitFor(() -> rows(o).size() == 1 && rows(o).get(0).contains("待还款"));
        // No loan matches this filter, so the empty-state view replaces the list.
        click(o, R.id.jieqing);
        waitFor(() -> shown(o, R.id.order_ztai));
        assertFalse(shown(o, R.id.order_list));
        click(o, R.id.quanbu);
        waitFor(() -> rows(o).size() == 4 && shown(o, R.id.order_list));
        // Row 2 is the late 1000 loan, and clicking it must pass that loan's id to the details
        // screen.
        row(o, 2).performClick();
        assertEquals(late, next(o, BorrowingDetailsActivity.class).getIntent().getStringExtra("id_borrow_order"));
    }

    @Test
    public void loanDetailsShowLateFeesNoticeAndRenewByDays() {
        verifiedWithContacts();
        String id = paidOut(1000);
        server.advanceClock(Duration.ofDays(16));
        BorrowingDetailsActivity d = details(id);
        assertEquals("1000 14天 94元 待还款", text(d, R.id.borrowing_ze) + " " + text(d, R.id.borrowing_ts) + " "
                + text(d, R.id.borrowing_sxf) + " " + text(d, R.id.borrowing_zt));
        assertEquals("1", text(d, R.id.borrowing_jk));
        assertTrue(text(d, R.id.borrowing_yq).startsWith("20元(已逾期2天）（滞纳金"));
        ListView fees = d.findViewById(R.id.borrow_list);
        // Two days late gives two fee rows; row 1, the second day, shows the due date plus 2 and
        // 10, so the two rows together make the 20 shown above.
        assertEquals(2, fees.getAdapter().getCount());
        View fee = fees.getAdapter().getView(1, null, fees);
        assertEquals(LocalDate.parse(server.loanDueDate(id)).plusDays(2) + " 10元",
                ((TextView) fee.findViewById(R.id.borrow_money_rq)).getText() + " "
                        + ((TextView) fee.findViewById(R.id.borrow_money_je)).getText());
        assertTrue(shown(d, R.id.borrowing_huankuan) && shown(d, R.id.borrowing_xujie) && shown(d, R.id.borrowing_xujie_t));
        click(d, R.id.borrowing_sm);
        WebViewActivity w = next(d, WebViewActivity.class);
        assertEquals(url("page/fee"), shadowOf(w.webView).getLastLoadedUrl());
        // The fee notice opens the same web screen, but without the contract confirm area.
        assertFalse(shown(w, R.id.pact_web));
        click(d, R.id.borrowing_xujie_t);
        GridView days = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.content_gridview);
        // The renewal popup offers 7 and 14 days; picking index 1 must start RenewActivity with
        // 14.
        assertEquals("7 14 ", cells(days, false));
        days.performItemClick(days.getChildAt(1), 1, 1);
        assertRenew(d, id, "14");
        // With the server offering only 7 days, a fresh details screen starts renewal at 7
        // straight from the button, with no day to pick.
        server.setRenewalDays("7");
        BorrowingDetailsActivity one = details(id);
        click(one, R.id.borrowing_xujie_t);
        assertRenew(one, id, "7");

        // A reload that fails leaves the late-fee list in step with its rows.
        Object token = LocalStorage.get("phone_token");
        LocalStorage.set("phone_token", "expired");
        restart(d);
        settle();
        // A new layout makes ListView read its adapter again, and Android throws if the adapter's
        // data changed without a notifyDataSetChanged.
        fees.layout(0, 0, fees.getWidth() + 1, fees.getHeight() + 1); // as when the screen's layout changes
        // Once the loan is repaid, a reload hides the repay and both renew buttons.
        LocalStorage.set("phone_token", token);
        // Repays through the app's API and then marks the payment paid on the server, so the next
        // reload sees the loan as settled.
        api("borrow/repay?borrow_id=" + id + "&pay_type=yemadai_alipay");
        server.markPaid(server.lastPayId(id));
        restart(d);
        waitFor(() -> text(d, R.id.borrowing_zt).equals("已结清"));
        assertFalse(shown(d, R.id.borrowing_huankuan) || shown(d, R.id.borrowing_xujie) || shown(d, R.id.borrowing_xujie_t));
    }

    // ------------------------------------------------------------------------- faults found

    /**
     * The footer is not counted as a row, each further page is appended, and a tab or a return to
     * the list fetches page 1 again.
     */
    @Test
    public void loadMoreGoesOnPastTwoPagesAndTabsAndReturnsStartFromPageOne() {
        List<String> ids = refusedLoans(25);
        ActivityController<BorrowOrderActivity> c = Robolectric.buildActivity(BorrowOrderActivity.class).setup();
        BorrowOrderActivity o = c.get();
        ListView list = o.findViewById(R.id.order_list);
        // Pages hold 10 rows, and adapter position 10 is then the footer, which must be hidden.
        waitFor(() -> o.orders.size() == 10);
        assertEquals(View.GONE, list.getAdapter().getView(10, null, list).getVisibility());
        // Each drag to the end asks for the next page, giving 10, then 20, then 25 rows; the drag
        // at 25 finds nothing more and shows the toast.
        for (int rows : new int[] {10, 20, 25}) {
            waitFor(() -> o.orders.size() == rows);
            dragToEnd(list);
        }
        assertEquals(ids, ids(o));
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
        // Once all 25 rows are loaded, the footer is removed.
        assertEquals(0, list.getFooterViewsCount());
        // Stopping and restarting the activity reloads from page 1, so the rows drop back to 10.
        c.pause().stop().restart().resume();
        waitFor(() -> o.orders.size() == 10);
        dragToEnd(list);
        waitFor(() -> o.orders.size() == 20);
        // Choosing the all tab also fetches page 1: the first 10 ids, newest first.
        click(o, R.id.quanbu);
        waitFor(() -> o.orders.size() == 10);
        assertEquals(ids.subList(0, 10), ids(o));
    }

    /** With no list reply yet (here the server is down) a drag has no total to page against. */
    @Test
    public void aDragBeforeAnyListReplyDoesNotCrash() {
        login();
        // With the server stopped no list reply arrives, so orders is still empty when the drag
        // comes.
        server.stop();
        BorrowOrderActivity o = open(BorrowOrderActivity.class);
        dragToEnd(o.findViewById(R.id.order_list));
        assertTrue(o.orders.isEmpty());
    }

    // ------------------------------------------------------------------------------------ helpers

    /** The borrow screen opened by Home's borrow button, as a verified user, its fees loaded. */
    private BorrowMoneyActivity borrowScreen(boolean withContacts) {
        // With contacts, the user is approved and has saved emergency contacts; without them the
        // user is only approved, so the contact screen comes first.
        if (withContacts) {
            verifiedWithContacts();
        } else {
            login();
            server.approveAll(MOBILE);
        }
        main = open(MainActivity.class);
        // 2000 undrawn shows the home screen has its credit data before the borrow button is
        // pressed.
        waitFor(() -> text(main, R.id.remaining_undrawn).equals("2000"));
        click(main, R.id.me_woyjk);
        BorrowMoneyActivity b = next(main, BorrowMoneyActivity.class);
        // A non-null money and a 7 yuan interest fee show that the amount list and the first fees
        // have arrived.
        waitFor(() -> b.money != null && text(b, R.id.interest_fee).equals("7元"));
        settle(); // the first fee reply, for the default amount, follows the list's
        return b;
    }

    private void verifiedWithContacts() {
        login();
        server.approveAll(MOBILE);
        saveContacts();
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.port() + "/" + path;
    }

    private String apply(int amount) {
        api("borrow/apply?amount=" + amount);
        return server.lastBorrowId(MOBILE);
    }

    /** So many loans applied for and refused, newest first. */
    private List<String> refusedLoans(int n) {
        verifiedWithContacts();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // Inserting at index 0 keeps ids newest first, matching the list order.
            ids.add(0, apply(500));
            server.reviewLoan(ids.get(0), false);
        }
        return ids;
    }

    private static List<String> ids(BorrowOrderActivity o) {
        List<String> ids = new ArrayList<>();
        for (T_order t : o.orders) {
            ids.add(t.getgID());
        }
        return ids;
    }

    private String paidOut(int amount) {
        String id = apply(amount);
        server.reviewLoan(id, true);
        server.payOut(id);
        return id;
    }

    private BorrowingDetailsActivity details(String id) {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), BorrowingDetailsActivity.class);
        BorrowingDetailsActivity d = open(BorrowingDetailsActivity.class, in.putExtra("id_borrow_order", id));
        // The renew button appears only once the details have loaded.
        waitFor(() -> shown(d, R.id.borrowing_xujie_t));
        return d;
    }

    private static void assertRenew(BorrowingDetailsActivity d, String id, String days) {
        // getNextStartedActivity removes the intent from the queue, so each assertRenew sees only
        // the latest start.
        Intent in = shadowOf(d).getNextStartedActivity();
        assertEquals(RenewActivity.class.getName(), in.getComponent().getClassName());
        assertEquals(id + " " + days, in.getStringExtra("id_borrow_order") + " " + in.getStringExtra("id_borrow_day"));
    }

    /** Drags the relation picker opened by this field to its last item and confirms. */
    private static void pickLast(EmergencyContactActivity e, int field) {
        click(e, field);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View picker = popup.getContentView().findViewById(R.id.pickerscrlllview);
        // Pressing at y 1000 and lifting at y 0 drags far past the list, so the picker rests on
        // its last item; two seconds let it settle before confirming.
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 1000, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 0, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        popup.getContentView().findViewById(R.id.picker_yes).performClick();
        assertFalse(popup.isShowing());
    }

    /** A finger drags the list up by more than all its rows, rests, and lifts. */
    private static void dragToEnd(ListView list) {
        // Moves in 40 steps of 100 px, from y 0 to -3900, 50 ms apart. It then waits 1000 ms at
        // -4000 before lifting, so no speed is left for a fling.
        int t = 0;
        list.dispatchTouchEvent(MotionEvent.obtain(0, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        for (int y = 0; y > -4000; y -= 100) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, t += 50, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(0, t += 1000, MotionEvent.ACTION_MOVE, 50, -4000, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, t, MotionEvent.ACTION_UP, 50, -4000, 0));
        idle();
    }

    /** The cells' texts, or which of them are marked selected (x). */
    private static String cells(GridView grid, boolean marks) {
        idle();
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView tv = grid.getChildAt(i).findViewById(R.id.tv);
            // Selection is read from the text colour; only the marked colour counts as x.
            s.append(marks ? (tv.getCurrentTextColor() == 0xFFE84735 ? "x" : "-") : tv.getText() + " ");
        }
        return s.toString();
    }

    private static String fees(BorrowMoneyActivity b) {
        return text(b, R.id.borrow_days) + " " + text(b, R.id.interest_fee) + " " + text(b, R.id.manage_fee) + " "
                + text(b, R.id.transferred_amount);
    }

    /**
     * getView with no convert view builds a fresh row, so rows off screen can be read too.
     */
    private static View row(BorrowOrderActivity o, int i) {
        ListView list = o.findViewById(R.id.order_list);
        return list.getAdapter().getView(i, null, list);
    }

    /** Each loan row: amount, state text and colour, amount to repay and its colour. */
    private static List<String> rows(BorrowOrderActivity o) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < o.orders.size(); i++) {
            View v = row(o, i);
            TextView st = v.findViewById(R.id.order_st), re = v.findViewById(R.id.order_re);
            // Each colour is masked to its RGB part and printed as six hex digits, dropping alpha.
            rows.add(((TextView) v.findViewById(R.id.order_my)).getText() + " " + st.getText()
                    + String.format("%06X", st.getCurrentTextColor() & 0xFFFFFF) + " " + re.getText()
                    + String.format("%06X", re.getCurrentTextColor() & 0xFFFFFF));
        }
        return rows;
    }
}
