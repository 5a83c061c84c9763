/*
 * Tests the card-list page of BaseActivity against a SecurePayServer holding cards A1 and A2,
 * which match the two Screen.open puts into the shared PayInfo. openAndTapFirstCard builds the
 * page for a pay product and taps the first row, which opens an options dialog read through
 * Screen.dialog. The tests check the listed texts, the options per pay product, unbinding with
 * confirmation, and the phone-change hand-off with its result.
 */
package com.zenbevio.secure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.task.SecurePayTask;
import com.zenbevio.secure.view.res.Ids;
import com.zenbevio.secure.view.res.Strings;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import securepay.SecurePayServer;

@RunWith(RobolectricTestRunner.class)
public class CardListTest
{
    private final SecurePayServer server = new SecurePayServer();

    private final PayInfo[] payInfo = new PayInfo[1];

    @Before
    public void startServer() throws Exception
    {
        // Both cards exist on the server so unbinding A1 can be checked against it.
        server.start(0);
        server.addCard("A1", "13800000001");
        server.addCard("A2", "13800000002");
        SecurePayTask.serverUrl = "http://127.0.0.1:" + server.port() + "/";
    }

    @After
    public void stopServer()
    {
        server.stop();
    }

    private BaseActivity openAndTapFirstCard(String payProduct)
    {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class,
            Screen.open(BaseActivity.PAGE_CARD_LIST, payProduct, payInfo)).setup().get();
        ListView list = activity.findViewById(Ids.CARD_LIST);
        // Row 0 is A1, the first card in Screen.open's list.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Screen.idle();
        return activity;
    }

    @Test
    public void listShowsTheCards()
    {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class,
            Screen.open(BaseActivity.PAGE_CARD_LIST, "2", payInfo)).setup().get();
        List<String> texts = Screen.texts(activity.getWindow().getDecorView());
        // Passing texts.toString() as the message shows every text found when the check fails. The
        // phone 13800000001 is expected masked to its first three and last four digits.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(Strings.MANAGE_CARDS_TITLE,
            "招商银行", "储蓄卡 | 尾号1234", "预留手机号 138****0001", "中国银行", "信用卡 | 尾号5678")));
    }

    @Test
    public void tapOffersCancelOrUnbindByPayProduct()
    {
        // Pay product "1" offers cancel and "2" offers unbind; both offer a phone change. The
        // second page's dialog is the latest shown, so dialog() reads it.
        openAndTapFirstCard("1");
        assertEquals(Arrays.asList(Strings.CARD_OPTIONS_MESSAGE, Strings.CANCEL, Strings.MODIFY_PHONE),
            Screen.texts(Screen.dialog()));
        openAndTapFirstCard("2");
        assertEquals(Arrays.asList(Strings.CARD_OPTIONS_MESSAGE, Strings.UNBIND, Strings.MODIFY_PHONE),
            Screen.texts(Screen.dialog()));
    }

    @Test
    public void unbindWithConfirmationRemovesTheCard() throws Exception
    {
        BaseActivity activity = openAndTapFirstCard("2");
        // Unbind first opens a confirm dialog whose button has the same text, so it is clicked
        // twice.
        Screen.click(Screen.dialog(), Strings.UNBIND);
        assertTrue(Screen.texts(Screen.dialog()).contains(Strings.UNBIND_CONFIRM));
        Screen.click(Screen.dialog(), Strings.UNBIND);

        ListView list = activity.findViewById(Ids.CARD_LIST);
        // The list drops to one row, the server no longer knows A1, and the shared PayInfo's first
        // card is now A2.
        Screen.await(() -> list.getAdapter().getCount() == 1);
        assertNull(server.phoneOf("A1"));
        assertEquals("A2", payInfo[0].getBasicInfo().bindcards.get(0).agreementno);
    }

    @Test
    public void backAfterPhoneChangeSetsResultOk()
    {
        BaseActivity activity = openAndTapFirstCard("2");
        Screen.click(Screen.dialog(), Strings.MODIFY_PHONE);

        // The phone page is started for a result with the same PayInfo key, so both pages share
        // the registered PayInfo.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("ModifyPhoneNum", started.getStringExtra("activity_proxy"));
        assertEquals(activity.payInfoKey, started.getStringExtra(BaseActivity.EXTRA_PAY_INFO_KEY));
        BankCard card = started.getParcelableExtra("intent_extra_bank_card");
        assertEquals("A1", card.agreementno);

        // Feeds back the result the phone page gives on success, as BindPhoneTest checks.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK,
            new Intent().putExtra("intent_extra_phone_num", "13911112222"));
        Screen.click(activity.getWindow().getDecorView(), "〈 返回");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The returned number is written into the shared PayInfo's card.
        assertEquals("13911112222", payInfo[0].getBasicInfo().bindcards.get(0).bind_mob);
    }
}
