package com.zenbevio.secure.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.zenbevio.secure.fragment.BankCardFragment;
import com.zenbevio.secure.fragment.BaseFragment;
import com.zenbevio.secure.fragment.BindPhoneFragment;
import com.zenbevio.secure.view.CardListLayout;

/**
 * The one activity of the library. The page it shows is named by the extra "activity_proxy"
 * ({@link #PAGE_CARD_LIST} or "ModifyPhoneNum"); the PayInfo it works on is the one registered
 * with PayInfoLoader.register under the key passed in {@link #EXTRA_PAY_INFO_KEY}. Every
 * lifecycle call is handed on to the page.
 */
public class BaseActivity extends Activity
{
    /** Intent extra holding the key that PayInfoLoader.register returned. */
    public static final String EXTRA_PAY_INFO_KEY = "pay_info_key";

    /** "activity_proxy" value of the bound card list. */
    public static final String PAGE_CARD_LIST = "BankCardList";

    /**
     * Null when the intent carries no key, and PayInfoLoader.getPayInfo then answers null.
     */
    public String payInfoKey;

    private BaseFragment page;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Read before the page is made, so the page can look up its PayInfo during onCreate.
        payInfoKey = getIntent().getStringExtra(EXTRA_PAY_INFO_KEY);

        String proxy = getIntent().getStringExtra("activity_proxy");
        if ("ModifyPhoneNum".equals(proxy))
        {
            page = new BindPhoneFragment();
        }
        else if (PAGE_CARD_LIST.equals(proxy))
        {
            // The content view must exist before the page's onCreate, because setTitleBar inserts
            // into the first child of android.R.id.content. For "ModifyPhoneNum" no view is set
            // here.
            setContentView(new CardListLayout(this));
            page = new BankCardFragment();
        }
        else
        {
            // A missing or unknown page name closes the activity. page stays null, so the forwards
            // below do nothing.
            finish();
            return;
        }
        // attach comes first, so the page's activity field is set when its onCreate runs.
        page.attach(this);
        page.onCreate(savedInstanceState);
    }


    /** The library's own pages are opened with this page's PayInfo key. */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options)
    {
        // Only intents that open this same activity class get the key, and a key already in the
        // intent is kept.
        if (intent.getComponent() != null
            && getClass().getName().equals(intent.getComponent().getClassName())
            && !intent.hasExtra(EXTRA_PAY_INFO_KEY))
        {
            intent.putExtra(EXTRA_PAY_INFO_KEY, payInfoKey);
        }
        super.startActivityForResult(intent, requestCode, options);
    }


    @Override
    protected void onResume()
    {
        super.onResume();
        if (page != null)
            page.onResume();
    }


    @Override
    protected void onPause()
    {
        super.onPause();
        if (page != null)
            page.onPause();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        if (page != null)
            page.onSaveInstanceState(outState);
    }


    @Override
    protected void onDestroy()
    {
        // The page is torn down before the activity itself.
        if (page != null)
            page.onDestroy();
        super.onDestroy();
    }


    @Override
    public void onBackPressed()
    {
        // When there is a page, it decides. The BaseFragment default finishes the activity.
        if (page != null)
            page.onBackPressed();
        else
            super.onBackPressed();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (page != null)
            page.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // A key the page handled stops here. Any other key goes to the default handling.
        if (page != null && page.onKeyDown(keyCode, event))
            return true;
        return super.onKeyDown(keyCode, event);
    }
}
