package com.valmeno.quan.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框
 * A small box with a spinner and "加载中..." in the middle of the screen. Touches outside do not
 * close it; the back key does.
 */
public class LoadingDialog {

	private Context context;
	private Dialog dialog;

	public LoadingDialog(Context context) {
		this.context = context;
	}

	public void showDialog() {
		// With no context there is nothing to build the dialog on, so this does nothing.
		if (context == null) {
			return;
		}
		// Built once and reused, so repeated showDialog calls never stack dialogs.
		if (dialog == null) {
			dialog = createDialog();
		}
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * Closes the dialog if it is showing; does nothing otherwise, so it can be called more than
	 * once.
	 */
	public void closeDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	private Dialog createDialog() {
		float density = context.getResources().getDisplayMetrics().density;
		// 20 dp in pixels: at a density of 3.0 this is 60 px.
		int padding = (int) (20 * density);

		LinearLayout box = new LinearLayout(context);
		box.setOrientation(LinearLayout.VERTICAL);
		box.setGravity(Gravity.CENTER);
		box.setPadding(padding, padding, padding, padding);
		// Black at alpha 0xCC, about 80% opaque.
		box.setBackgroundColor(Color.parseColor("#CC000000"));

		ProgressBar progressBar = new ProgressBar(context);
		box.addView(progressBar);

		TextView text = new TextView(context);
		text.setText("加载中...");
		text.setTextColor(Color.WHITE);
		text.setPadding(0, padding / 2, 0, 0);
		box.addView(text);

		Dialog d = new Dialog(context);
		// Must come before setContentView, because window features cannot be requested once
		// content is added.
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(box);
		d.setCanceledOnTouchOutside(false);
		if (d.getWindow() != null) {
			// A transparent window background, so only the dark box shows and not the dialog
			// frame.
			d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		return d;
	}
}
