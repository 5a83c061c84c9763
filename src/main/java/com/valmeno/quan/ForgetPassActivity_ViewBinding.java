/*
 * Connects a ForgetPassActivity to its layout. The constructor finds the four text fields and two
 * buttons in source and stores them in the activity's fields. For the code and submit buttons it
 * also keeps a private reference and attaches a DebouncingOnClickListener that forwards to
 * onViewClicked. unbind clears the six fields, detaches those two listeners and drops target,
 * after which a second unbind throws IllegalStateException.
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

public class ForgetPassActivity_ViewBinding<T extends ForgetPassActivity> implements Unbinder {
  protected T target;

  private View forRegisterValidcode;

  private View forRegisterOk;

  @UiThread
  public ForgetPassActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType raises an error naming the field when the id is missing from source
    // or the view has a different type.
    target.forRegisterMobile = Utils.findRequiredViewAsType(source, R.id.for_register_mobile, "field 'forRegisterMobile'", EditText.class);
    target.forRegisterValid = Utils.findRequiredViewAsType(source, R.id.for_register_valid, "field 'forRegisterValid'", EditText.class);
    view = Utils.findRequiredView(source, R.id.for_register_validcode, "field 'forRegisterValidcode' and method 'onViewClicked'");
    target.forRegisterValidcode = Utils.castView(view, R.id.for_register_validcode, "field 'forRegisterValidcode'", Button.class);
    forRegisterValidcode = view;
    // DebouncingOnClickListener forwards a click to doClick and ignores further clicks that follow
    // in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.forRegisterPassword = Utils.findRequiredViewAsType(source, R.id.for_register_password, "field 'forRegisterPassword'", EditText.class);
    target.forOkPassword = Utils.findRequiredViewAsType(source, R.id.for_ok_password, "field 'forOkPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.for_register_ok, "field 'forRegisterOk' and method 'onViewClicked'");
    target.forRegisterOk = Utils.castView(view, R.id.for_register_ok, "field 'forRegisterOk'", Button.class);
    forRegisterOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target marks the bindings as already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.forRegisterMobile = null;
    target.forRegisterValid = null;
    target.forRegisterValidcode = null;
    target.forRegisterPassword = null;
    target.forOkPassword = null;
    target.forRegisterOk = null;

    // The listeners are detached through the private copies, since the activity's fields were just
    // set to null.
    forRegisterValidcode.setOnClickListener(null);
    forRegisterValidcode = null;
    forRegisterOk.setOnClickListener(null);
    forRegisterOk = null;

    this.target = null;
  }
}
