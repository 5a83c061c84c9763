/*
 * Helpers the secure-pay page tests share: they stand in for the calling app and read the screen.
 * open builds a PayInfo with two fixed cards, registers it, and returns an intent naming the page
 * and the registered key. idle and await run the main looper, and dialog, texts and click walk the
 * visible view tree in depth-first order through collect.
 */
package com.zenbevio.secure;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.BasicInfo;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayRequest;
import com.zenbevio.secure.util.PayInfoLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the tests of the secure-pay pages share: the calling app's part and reading the screen. */
public final class Screen
{
    public static BankCard card(String agreementNo, String bank, String cardNo, String type, String phone)
    {
        BankCard card = new BankCard();
        card.agreementno = agreementNo;
        card.bankname = bank;
        card.cardno = cardNo;
        card.cardtype = type;
        card.bind_mob = phone;
        return card;
    }

    /** Registers a PayInfo with two cards (A1 debit, A2 credit) and returns the intent opening the page. */
    public static Intent open(String page, String payProduct, PayInfo[] registered)
    {
        BasicInfo basic = new BasicInfo();
        // Copied into an ArrayList so the page can remove a card when it unbinds.
        basic.bindcards = new ArrayList<>(Arrays.asList(
            card("A1", "招商银行", "6225880112341234", "0", "13800000001"),
            card("A2", "中国银行", "4563510012345678", "1", "13800000002")));
        PayRequest request = new PayRequest();
        request.pay_product = payProduct;
        // The caller's slot is filled before registering, so tests see the same object the page
        // loads by key.
        registered[0] = new PayInfo(basic, request);
        return new Intent(RuntimeEnvironment.getApplication(), BaseActivity.class)
            .putExtra("activity_proxy", page)
            .putExtra(BaseActivity.EXTRA_PAY_INFO_KEY, PayInfoLoader.register(registered[0]));
    }

    public static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (replies of the server come from a thread). */
    public static void await(BooleanSupplier condition) throws InterruptedException
    {
        // At most 250 tries, 20 ms apart, about five seconds plus the time spent idling. The
        // condition is checked once more afterwards, so it passes if it became true on the last
        // try.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++)
        {
            Thread.sleep(20);
            idle();
        }
        if (!condition.getAsBoolean())
            throw new AssertionError("timed out");
    }

    public static View dialog()
    {
        // The latest dialog shown anywhere in the test, not tied to one activity.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Texts of the visible text views under root, in order. */
    public static List<String> texts(View root)
    {
        List<String> texts = new ArrayList<>();
        collect(root, texts, null);
        return texts;
    }

    /**
     * Clicks the first visible view in depth-first order whose whole text equals text; Buttons
     * count, being TextViews. The looper is idled after the click.
     */
    public static void click(View root, String text)
    {
        List<View> found = new ArrayList<>();
        collect(root, new ArrayList<>(), found);
        for (View v : found)
        {
            if (((TextView)v).getText().toString().equals(text))
            {
                v.performClick();
                idle();
                return;
            }
        }
        // Reached only when nothing matched, and fails with that message.
        assertNotNull("no view shows " + text, null);
    }

    private static void collect(View v, List<String> texts, List<View> views)
    {
        // A hidden view hides its whole subtree.
        if (v.getVisibility() != View.VISIBLE)
            return;
        if (v instanceof TextView && ((TextView)v).getText().length() > 0)
        {
            texts.add(((TextView)v).getText().toString());
            // views is null when only texts are wanted; otherwise it stays index-aligned with
            // texts.
            if (views != null)
                views.add(v);
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup)v).getChildCount(); i++)
                collect(((ViewGroup)v).getChildAt(i), texts, views);
    }
}
