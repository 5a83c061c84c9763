/*
 * Lists the user's bound bank cards and lets the user unbind a card or change its bound phone
 * number. onCreate loads the PayInfo for the activity's key and passes its BasicInfo.bindcards to
 * the list adapter. Tapping a card records it in selectedCard and opens an options dialog.
 * Unbinding goes through a confirm dialog and UnbindCardTask, after which the card is removed from
 * bindcards and the list is refreshed. Changing the phone starts another screen with request code
 * 6, and its result is written into selectedCard and copied into the card list when the user backs
 * out.
 */
package com.zenbevio.secure.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.adapter.CardListAdapter;
import com.zenbevio.secure.view.TitleBar;
import com.zenbevio.secure.view.res.Ids;
import com.zenbevio.secure.view.res.Strings;
import com.zenbevio.secure.util.CardListUtils;
import com.zenbevio.secure.util.CardUtils;
import com.zenbevio.secure.util.CommonUtils;
import com.zenbevio.secure.util.PayInfoLoader;
import com.zenbevio.secure.task.UnbindCardTask;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.BasicInfo;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayRequest;
import com.zenbevio.secure.widget.dialog.BaseDialog;
import com.zenbevio.secure.widget.dialog.MessageDialog;

import java.util.List;

import org.json.JSONObject;

public class BankCardFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener
{

    private ListView listView;

    private PayInfo payInfo;

    private BasicInfo basicInfo;

    private CardListAdapter adapter;

    /**
     * The card last tapped in the list; both dialog actions and the phone-change result act on it.
     */
    private CardListAdapter.BankCardItem selectedCard;

    /**
     * Dialog handles are kept so that a new dialog can dismiss the previous one and onDestroy can
     * dismiss whatever is still showing.
     */
    private BaseDialog confirmDialog = null;
    private BaseDialog phoneDialog = null;

    /**
     * Set only by an OK phone-change result; checked on back press to decide whether to push the
     * card update and report RESULT_OK.
     */
    private boolean phoneChanged = false; // 修改手机号标记


    private void confirmDelete(final BankCard card)
    {
        // Dismissing first keeps a single confirm dialog open if this is called again.
        CommonUtils.dismissDialog(confirmDialog);

        confirmDialog = MessageDialog.show(activity, Strings.UNBIND_CONFIRM, null, null, new View.OnClickListener()
        {

            public void onClick(View v)
            {
                deleteBankCard(card);
                // The listener reads confirmDialog at click time, so it dismisses the dialog
                // assigned below, not an earlier one.
                CommonUtils.dismissDialog(confirmDialog);
            }

        }, Strings.UNBIND);
    }


    private void deleteBankCard(final BankCard card)
    {
        // Credit cards are sent as "1" and all other cards as "0", alongside the agreement number
        // in the task's parameters.
        final String cardType = CardUtils.isCreditCard(card) ? "1" : "0";
        UnbindCardTask unbindCardTask = new UnbindCardTask(activity, payInfo, Strings.UNBINDING)
        {
            @Override
            public void onSuccess(JSONObject response)
            {
                if (basicInfo == null)
                    return;

                if (basicInfo.bindcards == null)
                    return;

                List<BankCard> bankCards = basicInfo.bindcards;
                // Cards are matched by agreement number, and only the first match is removed.
                // Breaking right after remove avoids walking the shifted indices.
                for (int i = 0; i < bankCards.size(); i++)
                {
                    if (bankCards.get(i).agreementno.equals(card.agreementno))
                    {
                        basicInfo.bindcards.remove(i);
                        refreshCards();
                        break;
                    }
                }
            }
        };

        unbindCardTask.send(new String[] { card.agreementno, cardType });
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        setTitleBar(new TitleBar(activity));
        setTitleStyle(0);
        setTitle(Strings.MANAGE_CARDS_TITLE);
        // If no PayInfo or BasicInfo is found, setup stops before the list and adapter are
        // created, leaving the page empty.
        payInfo = PayInfoLoader.getPayInfo(activity.payInfoKey);
        if (payInfo == null)
            return;

        basicInfo = payInfo.getBasicInfo();
        if (basicInfo == null)
            return;

        listView = (ListView)findView(Ids.CARD_LIST);
        adapter = new CardListAdapter(activity, payInfo);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        refreshCards();
    }


    @Override
    public void onResume()
    {
    }


    @Override
    public void onPause()
    {
    }


    @Override
    public void onSaveInstanceState(Bundle outState)
    {
    }


    @Override
    public void onDestroy()
    {
        CommonUtils.dismissDialog(confirmDialog);
        CommonUtils.dismissDialog(phoneDialog);
    }


    @Override
    public void onBackPressed()
    {
        // The edited card is merged into PayInfo's card list, and an OK result is set, only when a
        // phone change actually came back for a tapped card.
        if (phoneChanged && selectedCard != null)
        {
            BankCard card = selectedCard.card;
            if (card != null)
            {
                CardListUtils.updateCard(payInfo.getBasicInfo().bindcards, card);
                activity.setResult(Activity.RESULT_OK, new Intent());
            }
        }
        super.onBackPressed();
    }

    private void showOptionsDialog()
    {
        PayRequest request = payInfo.getPayRequest();
        if (request == null)
            return;

        String payProduct = request.pay_product;

        String cancelText = null;

        View.OnClickListener rightClickListener;
        View.OnClickListener leftClickListener;

        // For pay_product values "1", "6" and "7", the left button only closes the dialog. For any
        // other value, including null, it starts the unbind. In both cases the right button starts
        // the phone change.
        if ("1".equals(payProduct) || "6".equals(payProduct) || "7".equals(payProduct))
        {
            cancelText = Strings.CANCEL;
            leftClickListener = new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    CommonUtils.dismissDialog(phoneDialog);
                }
            };

            rightClickListener = new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    CommonUtils.dismissDialog(phoneDialog);
                    Intent intent = new Intent(activity, BaseActivity.class);
                    intent.putExtra("activity_proxy", "ModifyPhoneNum");
                    intent.putExtra("intent_extra_bank_card", selectedCard.card);
                    // Request code 6 is what onActivityResult checks to pick up the new phone
                    // number.
                    activity.startActivityForResult(intent, 6);
                }
            };
        }
        else
        {
            cancelText = Strings.UNBIND;
            leftClickListener = new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    CommonUtils.dismissDialog(phoneDialog);
                    // The confirm dialog replaces this one, so unbinding always takes a second
                    // tap.
                    if (selectedCard.card != null)
                        confirmDelete(selectedCard.card);
                }
            };

            rightClickListener = new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    CommonUtils.dismissDialog(phoneDialog);
                    Intent intent = new Intent(activity, BaseActivity.class);
                    intent.putExtra("activity_proxy", "ModifyPhoneNum");
                    intent.putExtra("intent_extra_bank_card", selectedCard.card);
                    activity.startActivityForResult(intent, 6);
                }
            };
        }

        phoneDialog = MessageDialog.show(activity, Strings.CARD_OPTIONS_MESSAGE, leftClickListener,
            cancelText, rightClickListener, Strings.MODIFY_PHONE);
    }


    private void refreshCards()
    {
        if (basicInfo == null)
            return;

        if (basicInfo.bindcards == null)
            return;

        // Called at the end of setup and after each removal, so the adapter receives the current
        // contents of bindcards.
        adapter.setCards(basicInfo.bindcards);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == 6
            && Activity.RESULT_OK == resultCode && data != null)
        {
            // The new number arrives under "intent_extra_phone_num". It is stored on the selected
            // card at once, but it is only merged into PayInfo's list on back press.
            String phoneNum = data
                .getStringExtra("intent_extra_phone_num");
            selectedCard.card.bind_mob = phoneNum;
            phoneChanged = true;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return false;
    }


    @Override
    public void onClick(View v)
    {
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        selectedCard = adapter.getCardItem(position);
        // Any options dialog still open is dismissed before a new one is built for the newly
        // tapped card.
        CommonUtils.dismissDialog(phoneDialog);
        showOptionsDialog();
    }

}
