package com.zenbevio.secure.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenbevio.secure.view.res.Ids;

/** The card list page: the list of bound cards under Ids.CARD_LIST. */
public class CardListLayout extends LinearLayout
{
    public CardListLayout(Context context)
    {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#f2f2f2"));

        ListView list = new ListView(context);
        list.setId(Ids.CARD_LIST);
        // Ten dp between cards, which is 30 px at density 3.0.
        list.setDividerHeight((int)(10 * context.getResources().getDisplayMetrics().density));
        // Height 0 with weight 1 gives the list all the height the page has.
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }
}
