/*
 * Butter Knife binding for ApplyingActivity: the constructor looks up the applying_sm TextView and
 * the applying_ok Button in the given view tree and stores them in the activity's fields. It also
 * routes clicks on the button to onViewClicked(). unbind() undoes all of this once.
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

public class ApplyingActivity_ViewBinding<T extends ApplyingActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind() can detach the click listener from the same view it was set on.
   */
  private View view2131230786;

  @UiThread
  public ApplyingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.applyingSm = Utils.findRequiredViewAsType(source, R.id.applying_sm, "field 'applyingSm'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.applying_ok, "field 'applyingOk' and method 'onViewClicked'");
    target.applyingOk = Utils.castView(view, R.id.applying_ok, "field 'applyingOk'", Button.class);
    view2131230786 = view;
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
    // A second unbind() fails here instead of touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.applyingSm = null;
    target.applyingOk = null;

    view2131230786.setOnClickListener(null);
    view2131230786 = null;

    this.target = null;
  }
}
