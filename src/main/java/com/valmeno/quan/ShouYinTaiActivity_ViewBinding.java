/*
 * Binds ShouYinTaiActivity's five EditTexts, two Buttons and amount TextView by id. Only the code
 * button's clicks go to onViewClicked; the confirm button gets its listener in the activity's
 * onCreate. unbind nulls the eight fields, removes the code button's listener and clears the
 * target, and it throws IllegalStateException if called twice.
 */
package com.valmeno.quan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ShouYinTaiActivity_ViewBinding<T extends ShouYinTaiActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the listener after target.sytValidcode has been set to null.
   */
  private View sytValidcodeView;

  @UiThread
  public ShouYinTaiActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.sytYhk = Utils.findRequiredViewAsType(source, R.id.syt_yhk, "field 'sytYhk'", EditText.class);
    target.sytShouji = Utils.findRequiredViewAsType(source, R.id.syt_shouji, "field 'sytShouji'", EditText.class);
    target.sytXinming = Utils.findRequiredViewAsType(source, R.id.syt_xinming, "field 'sytXinming'", EditText.class);
    target.sytSfz = Utils.findRequiredViewAsType(source, R.id.syt_sfz, "field 'sytSfz'", EditText.class);
    target.sytYanzma = Utils.findRequiredViewAsType(source, R.id.syt_yanzma, "field 'sytYanzma'", EditText.class);
    view = Utils.findRequiredView(source, R.id.syt_validcode, "field 'sytValidcode' and method 'onViewClicked'");
    target.sytValidcode = Utils.castView(view, R.id.syt_validcode, "field 'sytValidcode'", Button.class);
    sytValidcodeView = view;
    // This debouncing listener runs before onViewClicked, which makes its own utils.isFastClick
    // check as well.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // sytQr is only typed here. Since no listener is set, unbind has nothing to remove for it.
    target.sytQr = Utils.findRequiredViewAsType(source, R.id.syt_qr, "field 'sytQr'", Button.class);
    target.sytJe = Utils.findRequiredViewAsType(source, R.id.syt_je, "field 'sytJe'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.sytYhk = null;
    target.sytShouji = null;
    target.sytXinming = null;
    target.sytSfz = null;
    target.sytYanzma = null;
    target.sytValidcode = null;
    target.sytQr = null;
    target.sytJe = null;

    sytValidcodeView.setOnClickListener(null);
    sytValidcodeView = null;

    this.target = null;
  }
}
