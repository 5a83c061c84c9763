/*
 * Builds a dialog window without the system title, whose content is one white vertical body. The
 * body starts with a title view that stays hidden until a title is set. Subclasses add their own
 * views to body after this constructor, so those views appear under the title.
 */
package com.zenbevio.secure.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A plain white dialog: an optional title over the body its kind fills. */
public class BaseDialog extends Dialog
{
    protected final int unit;

    /** Holds the dialog's views, under the title. */
    protected final LinearLayout body;

    private final TextView titleView;


    public BaseDialog(Context context)
    {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        unit = (int)(context.getResources().getDisplayMetrics().density * 8);

        body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setBackgroundColor(Color.WHITE);
        // At least 35 units wide; at density 2.0, where unit is 16 px, that is 560 px.
        body.setMinimumWidth(unit * 35);

        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(unit * 2, unit * 2, unit * 2, 0);
        titleView.setVisibility(View.GONE);
        body.addView(titleView);
        setContentView(body);
    }


    public BaseDialog title(String title)
    {
        titleView.setText(title);
        // A null title hides the view again, so no blank gap stays above the subclass's views.
        titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
        return this;
    }
}
