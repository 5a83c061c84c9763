package com.zenbevio.secure.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevio.secure.view.res.Strings;

/**
 * A message with one or two buttons. A button without a listener just closes the dialog; a button
 * with one leaves closing to the listener.
 */
public class MessageDialog extends BaseDialog
{
    /**
     * The row of buttons under the message. Each button added takes an equal share of its width.
     */
    private final LinearLayout buttons;


    /**
     * Private, so dialogs come only from show, which adds the buttons before showing.
     */
    private MessageDialog(Context context, String message)
    {
        super(context);
        TextView messageView = new TextView(context);
        messageView.setText(message);
        messageView.setTextSize(16);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(unit * 3, unit * 3, unit * 3, unit * 3);
        body.addView(messageView);

        buttons = new LinearLayout(context);
        // Added after the message, so the buttons sit below it.
        body.addView(buttons);
    }


    private void addButton(String text, final View.OnClickListener listener)
    {
        Button button = new Button(getContext());
        button.setText(text);
        button.setTextColor(Color.parseColor("#2f7de1"));
        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // With no listener the click closes the dialog. With a listener the dialog stays
                // open until the listener dismisses it.
                if (listener == null)
                    dismiss();
                else
                    listener.onClick(v);
            }
        });
        // Width 0 with weight 1 splits the row evenly between the buttons.
        buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }


    /** Two buttons; a null text means "取消" on the left and "确定" on the right. */
    public static MessageDialog show(Context context, String message, View.OnClickListener left,
        String leftText, View.OnClickListener right, String rightText)
    {
        MessageDialog dialog = new MessageDialog(context, message);
        // The left button is added first, so it is the one on the left.
        dialog.addButton(leftText == null ? Strings.CANCEL : leftText, left);
        dialog.addButton(rightText == null ? "确定" : rightText, right);
        dialog.show();
        return dialog;
    }


    /** "确定" on the right, and "取消" on the left only when a left listener is given. */
    public static MessageDialog show(Context context, String message, View.OnClickListener left,
        View.OnClickListener right)
    {
        MessageDialog dialog = new MessageDialog(context, message);
        // Without a left listener there is a single button. A null listener would otherwise give a
        // 取消 button that just closes.
        if (left != null)
            dialog.addButton(Strings.CANCEL, left);
        dialog.addButton("确定", right);
        dialog.show();
        return dialog;
    }
}
