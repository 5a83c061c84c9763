/*
 * Connects ChangePasswordActivity's annotated fields to views found in the given source view, and
 * routes taps on the submit button to onViewClicked. The constructor fills all four fields; unbind
 * clears them and detaches the listener, and a second unbind throws IllegalStateException.
 */
package com.valmeno.quan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ChangePasswordActivity_ViewBinding<T extends ChangePasswordActivity> implements Unbinder {
  protected T target;

  private View view2131230864;

  @UiThread
  public ChangePasswordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException naming the field when the id is missing
    // from source or the view has the wrong type, so a layout mismatch fails at bind time.
    target.changeRegisterMobile = Utils.findRequiredViewAsType(source, R.id.change_register_mobile, "field 'changeRegisterMobile'", EditText.class);
    target.changeRegisterPassword = Utils.findRequiredViewAsType(source, R.id.change_register_password, "field 'changeRegisterPassword'", EditText.class);
    target.changeOkPassword = Utils.findRequiredViewAsType(source, R.id.change_ok_password, "field 'changeOkPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.change_register_ok, "field 'changeRegisterOk' and method 'onViewClicked'");
    target.changeRegisterOk = Utils.castView(view, R.id.change_register_ok, "field 'changeRegisterOk'", Button.class);
    // The button is kept so unbind can remove its listener.
    view2131230864 = view;
    // DebouncingOnClickListener drops clicks that follow the first one before the main thread has
    // run again, so a fast double tap does not submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.changeRegisterMobile = null;
    target.changeRegisterPassword = null;
    target.changeOkPassword = null;
    target.changeRegisterOk = null;

    view2131230864.setOnClickListener(null);
    view2131230864 = null;

    this.target = null;
  }
}
