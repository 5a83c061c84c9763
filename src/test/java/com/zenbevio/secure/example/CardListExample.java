/*
 * Builds a payment context holding two bound cards, registers it with PayInfoLoader to get a key,
 * starts BaseActivity on its card-list page under Robolectric with that key, and prints the
 * visible view tree that results. Only the key travels in the intent, not the PayInfo, so the
 * registration has to happen before the activity is built.
 */
package com.zenbevio.secure.example;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbevio.secure.Screen;
import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.BasicInfo;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayRequest;
import com.zenbevio.secure.util.PayInfoLoader;
import com.zenbevio.secure.view.res.Ids;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The calling app's part: registers a PayInfo holding two bound cards, opens the card list through
 * BaseActivity, and prints what the screen shows. Run: mvn -q test -Dtest=CardListExample
 */
@RunWith(RobolectricTestRunner.class)
public class CardListExample
{
    @Test
    public void openCardList() throws Exception
    {
        BasicInfo basicInfo = new BasicInfo();
        basicInfo.bindcards = new ArrayList<BankCard>();
        basicInfo.bindcards.add(Screen.card("AG20240001", "招商银行", "6225 8801 1234 1234", "0", "13800138000"));
        basicInfo.bindcards.add(Screen.card("AG20240002", "中国银行", "4563 5100 1234 5678", "1", "13900139000"));
        PayRequest payRequest = new PayRequest();
        payRequest.pay_product = "2";
        String key = PayInfoLoader.register(new PayInfo(basicInfo, payRequest));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseActivity.class);
        intent.putExtra("activity_proxy", BaseActivity.PAGE_CARD_LIST);
        intent.putExtra(BaseActivity.EXTRA_PAY_INFO_KEY, key);
        // setup() runs the activity through create, start and resume, so the card list is laid out
        // before it is printed.
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class, intent).setup().get();

        print(activity.getWindow().getDecorView(), "");
    }

    /** Each visible view: its class, its id (Ids name when it has one), its text. */
    private static void print(View view, String indent) throws IllegalAccessException
    {
        // Returning here skips a hidden or gone view together with its whole subtree, because the
        // recursion below is never reached.
        if (view.getVisibility() != View.VISIBLE)
            return;
        String id = "";
        // Each public Ids field is read as a static int; when several fields share the id, the
        // last match names the view.
        for (Field field : Ids.class.getFields())
            if (field.getInt(null) == view.getId())
                id = " #Ids." + field.getName();
        // Without an Ids match, a view that has an id is named by its resource entry instead.
        if (id.isEmpty() && view.getId() != View.NO_ID)
            id = " #" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView)view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        // Children print two spaces deeper than their parent.
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++)
                print(((ViewGroup)view).getChildAt(i), indent + "  ");
    }
}
