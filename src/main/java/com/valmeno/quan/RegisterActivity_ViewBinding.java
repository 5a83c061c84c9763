/*
 * Connects RegisterActivity to its layout. The constructor looks up each view by id and stores it
 * in the activity's field, and for the three clickable views it installs a listener that forwards
 * to onViewClicked. unbind undoes this by nulling the fields and removing the listeners, and it
 * may run only once per binding.
 */
package com.valmeno.quan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null here marks the binding as cleared.
   */
  protected T target;

  /**
   * The clickable views are kept so that unbind can remove their listeners.
   */
  private View editRegisterValidcodeView;

  private View editReadView;

  private View editRegisterOkView;

  @UiThread
  public RegisterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type throws, and the quoted field text is used in the message.
    target.editRegisterMobile = Utils.findRequiredViewAsType(source, R.id.edit_register_mobile, "field 'editRegisterMobile'", EditText.class);
    target.editRegisterValid = Utils.findRequiredViewAsType(source, R.id.edit_register_valid, "field 'editRegisterValid'", EditText.class);
    view = Utils.findRequiredView(source, R.id.edit_register_validcode, "field 'editRegisterValidcode' and method 'onViewClicked'");
    target.editRegisterValidcode = Utils.castView(view, R.id.edit_register_validcode, "field 'editRegisterValidcode'", Button.class);
    editRegisterValidcodeView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a double
    // tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textView8 = Utils.findRequiredViewAsType(source, R.id.textView8, "field 'textView8'", TextView.class);
    target.editRegisterPassword = Utils.findRequiredViewAsType(source, R.id.edit_register_password, "field 'editRegisterPassword'", EditText.class);
    target.editOkPassword = Utils.findRequiredViewAsType(source, R.id.edit_ok_password, "field 'editOkPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.edit_read, "field 'editRead' and method 'onViewClicked'");
    target.editRead = Utils.castView(view, R.id.edit_read, "field 'editRead'", LinearLayout.class);
    editReadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_register_ok, "field 'editRegisterOk' and method 'onViewClicked'");
    target.editRegisterOk = Utils.castView(view, R.id.edit_register_ok, "field 'editRegisterOk'", Button.class);
    editRegisterOkView = view;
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
    // A second call finds target null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.editRegisterMobile = null;
    target.editRegisterValid = null;
    target.editRegisterValidcode = null;
    target.textView8 = null;
    target.editRegisterPassword = null;
    target.editOkPassword = null;
    target.editRead = null;
    target.editRegisterOk = null;

    // Removing the listeners drops the views' references back to the activity.
    editRegisterValidcodeView.setOnClickListener(null);
    editRegisterValidcodeView = null;
    editReadView.setOnClickListener(null);
    editReadView = null;
    editRegisterOkView.setOnClickListener(null);
    editRegisterOkView = null;

    this.target = null;
  }
}
