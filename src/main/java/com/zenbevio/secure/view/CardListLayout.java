package com.zenbevio.secure.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbevio.secure.view.res.Ids;

/** The card list page: the list of bound cards under Ids.CARD_LIST, and a notice when it is empty. */
public class CardListLayout extends LinearLayout
{
    public CardListLayout(Context context)
    {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#f2f2f2"));

        ListView list = new ListView(context);
        list.setId(Ids.CARD_LIST);
        list.setDividerHeight((int)(10 * context.getResources().getDisplayMetrics().density));
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        TextView empty = new TextView(context);
        empty.setText("暂无绑定的银行卡");
        empty.setGravity(Gravity.CENTER);
        empty.setTextColor(Color.GRAY);
        empty.setVisibility(GONE);
        addView(empty, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        list.setEmptyView(empty);
    }
}
