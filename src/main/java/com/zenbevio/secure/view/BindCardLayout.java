/*
 * Builds the reserved-phone change page in code as one vertical layout: a title bar, then two
 * white sections in order, then the confirm button below them. Each view a caller must reach later
 * gets an id from Ids. The host can then find the bank name, card info, phone and code inputs and
 * both buttons by id, to fill or enable them. All padding and margins are multiples of unit, so
 * spacing follows screen density.
 */
package com.zenbevio.secure.view;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevio.secure.view.res.Ids;
import com.zenbevio.secure.view.res.Strings;
import com.zenbevio.secure.widget.InputSmsEditText;

/**
 * The page that changes a card's reserved phone: the card (bank name, card info), the new phone,
 * the SMS code with its send button, and the confirm button. Both buttons start disabled.
 */
public class BindCardLayout extends LinearLayout
{
    /**
     * Eight density-independent pixels expressed in pixels, the base of every padding and margin
     * here; at density 2.0 it is 16 px.
     */
    private final int unit;


    public BindCardLayout(Context context)
    {
        super(context);
        // unit must be set before section() runs below, because section reads it for its padding
        // and top margin.
        unit = (int)(context.getResources().getDisplayMetrics().density * 8);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#f2f2f2"));

        TitleBar titleBar = new TitleBar(context);
        titleBar.setTitle(Strings.MODIFY_PHONE);
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // section() adds the new section to this layout itself, so sections appear in the order
        // they are created: card first, then form.
        LinearLayout card = section(context);
        TextView bankName = new TextView(context);
        bankName.setId(Ids.BANK_NAME);
        bankName.setTextSize(17);
        bankName.setTextColor(Color.parseColor("#333333"));
        card.addView(bankName);
        TextView cardInfo = new TextView(context);
        cardInfo.setId(Ids.CARD_INFO);
        cardInfo.setTextColor(Color.GRAY);
        card.addView(cardInfo);

        LinearLayout form = section(context);
        EditText phone = new EditText(context);
        phone.setId(Ids.PHONE_INPUT);
        phone.setHint("请输入银行预留的新手机号");
        phone.setInputType(InputType.TYPE_CLASS_PHONE);
        // This filter only limits length to 13 characters; the 11-digit rule in
        // PhoneUtils.isValidPhone is a separate check.
        phone.setFilters(new InputFilter[] { new InputFilter.LengthFilter(13) });
        form.addView(phone, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout smsRow = new LinearLayout(context);
        smsRow.setGravity(Gravity.CENTER_VERTICAL);
        InputSmsEditText sms = new InputSmsEditText(context);
        sms.setId(Ids.SMS_INPUT);
        // Width 0 with weight 1 lets the code input take all the width the send button leaves.
        smsRow.addView(sms, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setId(Ids.SEND_SMS_BUTTON);
        send.setText(Strings.GET_SMS_CODE);
        send.setEnabled(false);
        smsRow.addView(send, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        form.addView(smsRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        Button confirm = new Button(context);
        confirm.setId(Ids.CONFIRM_BUTTON);
        confirm.setText("确认修改");
        confirm.setEnabled(false);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(unit * 2, unit * 3, unit * 2, 0);
        addView(confirm, params);
    }


    private LinearLayout section(Context context)
    {
        LinearLayout section = new LinearLayout(context);
        section.setOrientation(VERTICAL);
        section.setBackgroundColor(Color.WHITE);
        section.setPadding(unit * 2, unit * 2, unit * 2, unit * 2);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = unit * 2;
        addView(section, params);
        return section;
    }
}
