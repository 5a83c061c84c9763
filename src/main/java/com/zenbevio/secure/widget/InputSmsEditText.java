package com.zenbevio.secure.widget;

import android.content.Context;
import android.text.InputFilter;
import android.widget.EditText;

/** The input of an SMS code: at most six characters. */
public class InputSmsEditText extends EditText
{
    public InputSmsEditText(Context context)
    {
        super(context);
        setHint("短信验证码");
        // setFilters replaces any filters the view had, so this length limit is the only one and a
        // longer pasted code is cut to six.
        setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
    }
}
