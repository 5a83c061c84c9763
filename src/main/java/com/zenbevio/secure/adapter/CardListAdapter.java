/*
 * Shows the bound BankCards as list rows. Each card is wrapped in a BankCardItem, and each row is
 * built in code as three text lines and reused through convertView. The constructor loads the
 * cards of the PayInfo, and setCards replaces them and redraws the list.
 */
package com.zenbevio.secure.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/** Rows of the bound cards: bank name, card type and tail, reserved phone. */
public class CardListAdapter extends BaseAdapter
{
    private final Context context;

    /**
     * Wrappers are kept in card order, so a list position indexes this list directly, and
     * getItemId returns that position.
     */
    private final List<BankCardItem> items = new ArrayList<BankCardItem>();


    /** Starts with the cards of the PayInfo's basic info. */
    public CardListAdapter(Context context, PayInfo payInfo)
    {
        this.context = context;
        // A null PayInfo or basic info leaves the list empty.
        if (payInfo != null && payInfo.getBasicInfo() != null)
            fill(payInfo.getBasicInfo().bindcards);
    }


    public void setCards(List<BankCard> cards)
    {
        fill(cards);
        notifyDataSetChanged();
    }


    private void fill(List<BankCard> cards)
    {
        // Clearing first makes setCards replace the cards instead of appending them; a null list
        // leaves no rows.
        items.clear();
        if (cards == null)
            return;
        for (BankCard card : cards)
        {
            BankCardItem item = new BankCardItem();
            item.card = card;
            items.add(item);
        }
    }


    public BankCardItem getCardItem(int position)
    {
        return items.get(position);
    }


    @Override
    public int getCount()
    {
        return items.size();
    }


    @Override
    public Object getItem(int position)
    {
        return getCardItem(position);
    }


    @Override
    public long getItemId(int position)
    {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LinearLayout row = (LinearLayout)convertView;
        if (row == null)
        {
            // unit is 8dp in pixels: at density 2.0 it is 16, so the row padding is 32 pixels.
            int unit = (int)(context.getResources().getDisplayMetrics().density * 8);
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setBackgroundColor(Color.WHITE);
            row.setPadding(unit * 2, unit * 2, unit * 2, unit * 2);
            // Children in this order are bank name (17sp, dark), type and tail, then phone;
            // getView finds them by index.
            for (int i = 0; i < 3; i++)
            {
                TextView text = new TextView(context);
                text.setTextColor(i == 0 ? Color.parseColor("#333333") : Color.GRAY);
                text.setTextSize(i == 0 ? 17 : 14);
                row.addView(text);
            }
        }
        // Every text is set again because a recycled row still shows its previous card.
        BankCard card = items.get(position).card;
        ((TextView)row.getChildAt(0)).setText(card.bankname);
        ((TextView)row.getChildAt(1)).setText(card.getCardTypeString() + " | 尾号" + CommonUtils.getCardTail(card.cardno));
        ((TextView)row.getChildAt(2)).setText("预留手机号 " + maskPhone(card.bind_mob));
        return row;
    }


    /** 13800138000 → 138****8000. */
    private static String maskPhone(String phone)
    {
        // Only 11-character numbers are masked; other numbers show whole, and null shows as empty
        // text.
        if (phone == null || phone.length() != 11)
            return phone == null ? "" : phone;
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }


    public static class BankCardItem
    {
        public BankCard card;
    }
}
