/*
 * Binds RenewOkActivity's two TextViews and its confirm Button by id, and sends the button's
 * debounced clicks to onViewClicked. unbind nulls those three fields, removes the listener and
 * clears the target; a second unbind throws IllegalStateException.
 */
package com.valmeno.quan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RenewOkActivity_ViewBinding<T extends RenewOkActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the listener after the activity's renewOkQd field has been nulled.
   */
  private View renewOkQdView;

  @UiThread
  public RenewOkActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.renewOkJe = Utils.findRequiredViewAsType(source, R.id.renew_ok_je, "field 'renewOkJe'", TextView.class);
    target.renewOkTel = Utils.findRequiredViewAsType(source, R.id.renew_ok_tel, "field 'renewOkTel'", TextView.class);
    // A missing id, or a view that is not a Button, throws at bind time with this description in
    // the message.
    view = Utils.findRequiredView(source, R.id.renew_ok_qd, "field 'renewOkQd' and method 'onViewClicked'");
    target.renewOkQd = Utils.castView(view, R.id.renew_ok_qd, "field 'renewOkQd'", Button.class);
    renewOkQdView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.renewOkJe = null;
    target.renewOkTel = null;
    target.renewOkQd = null;

    renewOkQdView.setOnClickListener(null);
    renewOkQdView = null;

    this.target = null;
  }
}
