/*
 * Connects an EnterActivity to its layout. The constructor finds each required view in source,
 * stores it in the activity's fields, and routes clicks on the register and forgotten-password
 * buttons to onViewClicked through DebouncingOnClickListener. unbind reverses this by clearing the
 * activity's fields, detaching those two listeners and dropping target. A second unbind throws
 * IllegalStateException.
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

public class EnterActivity_ViewBinding<T extends EnterActivity> implements Unbinder {
  protected T target;

  private View loginRegisterBtn;

  private View forgetPasswdBtn;

  @UiThread
  public EnterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string goes into the error raised when the id is absent from source or the
    // view has another type.
    target.user = Utils.findRequiredViewAsType(source, R.id.login_user_edit, "field 'user'", EditText.class);
    target.passwd = Utils.findRequiredViewAsType(source, R.id.login_passwd_edit, "field 'passwd'", EditText.class);
    target.btnLoginLogin = Utils.findRequiredViewAsType(source, R.id.btn_login_login, "field 'btnLoginLogin'", Button.class);
    view = Utils.findRequiredView(source, R.id.login_register_btn, "field 'loginRegisterBtn' and method 'onViewClicked'");
    target.loginRegisterBtn = Utils.castView(view, R.id.login_register_btn, "field 'loginRegisterBtn'", Button.class);
    // A private copy of the view is kept so that unbind can still detach the listener after the
    // activity's field is nulled.
    loginRegisterBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_passwd_btn, "field 'forgetPasswdBtn' and method 'onViewClicked'");
    target.forgetPasswdBtn = Utils.castView(view, R.id.forget_passwd_btn, "field 'forgetPasswdBtn'", Button.class);
    forgetPasswdBtn = view;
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
    // A null target is what marks the bindings as already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.user = null;
    target.passwd = null;
    target.btnLoginLogin = null;
    target.loginRegisterBtn = null;
    target.forgetPasswdBtn = null;

    loginRegisterBtn.setOnClickListener(null);
    loginRegisterBtn = null;
    forgetPasswdBtn.setOnClickListener(null);
    forgetPasswdBtn = null;

    this.target = null;
  }
}
