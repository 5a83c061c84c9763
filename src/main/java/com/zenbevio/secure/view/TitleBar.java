/*
 * Draws a page's top bar as a frame with a back text pinned to the start and a title centred over
 * the full width, both at one fixed height. Pressing back calls onBackPressed only when the
 * context is an Activity; otherwise the press does nothing. The constructor applies style 0, which
 * setStyle can change later.
 */
package com.zenbevio.secure.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/** The bar at the top of a page: a back control on the left and the title in the middle. */
public class TitleBar extends FrameLayout
{
    private final TextView backView;

    private final TextView titleView;


    public TitleBar(final Context context)
    {
        super(context);
        // 48 dp in pixels; at density 2.0 this is 96 px, giving the back text 24 px of padding on
        // each side.
        int height = (int)(48 * context.getResources().getDisplayMetrics().density);
        setMinimumHeight(height);

        backView = new TextView(context);
        backView.setText("〈 返回");
        backView.setTextSize(15);
        backView.setGravity(Gravity.CENTER_VERTICAL);
        backView.setPadding(height / 4, 0, height / 4, 0);
        backView.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (context instanceof Activity)
                    ((Activity)context).onBackPressed();
            }
        });
        addView(backView, new LayoutParams(LayoutParams.WRAP_CONTENT, height, Gravity.START));

        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, height, Gravity.CENTER));

        // Runs last, once both text views exist, because setStyle colours them.
        setStyle(0);
    }


    public void setTitle(String title)
    {
        titleView.setText(title);
    }


    /** 0: light bar with dark texts; any other: blue bar with white texts. */
    public void setStyle(int style)
    {
        int textColor = style == 0 ? Color.parseColor("#333333") : Color.WHITE;
        setBackgroundColor(style == 0 ? Color.WHITE : Color.parseColor("#2f7de1"));
        titleView.setTextColor(textColor);
        backView.setTextColor(textColor);
    }
}
