package com.zenbevio.secure.util;

import android.view.View;
import android.widget.EditText;

public final class InputUtils
{
    private InputUtils()
    {
    }


    /** Moves the focus to the view; in a text field the cursor goes to the end of its text. */
    public static void requestFocus(View view)
    {
        if (view == null)
            return;
        // Made focusable first, because requestFocus does nothing on a view that cannot take
        // focus.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        if (view instanceof EditText)
        {
            EditText edit = (EditText)view;
            // The cursor goes to the end, so typing continues after the existing text.
            edit.setSelection(edit.getText().length());
        }
    }
}
