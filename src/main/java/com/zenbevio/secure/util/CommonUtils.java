package com.zenbevio.secure.util;

import android.content.Context;
import android.widget.Toast;

import com.zenbevio.secure.widget.dialog.BaseDialog;

public final class CommonUtils
{
    private CommonUtils()
    {
    }


    /** Closes the dialog when there is one and it shows. */
    public static void dismissDialog(BaseDialog dialog)
    {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }


    /** The last four characters of the card number, spaces left out. */
    public static String getCardTail(String cardNo)
    {
        if (cardNo == null)
            return "";
        // "6222 0000 1234 5678" gives "5678". A number of four characters or fewer comes back
        // whole.
        String number = cardNo.replace(" ", "");
        return number.length() <= 4 ? number : number.substring(number.length() - 4);
    }


    /** True for null, and for text of blanks only. */
    public static boolean isEmpty(String text)
    {
        // "  " counts as empty.
        return text == null || text.trim().length() == 0;
    }


    /** duration: Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1). */
    public static void showToast(Context context, String text, int duration)
    {
        // Any other duration value falls back to short.
        Toast.makeText(context, text, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
