/*
 * Butter Knife binding for AuthenticatingActivity: it finds the two TextViews by id and stores
 * them in the activity without any click listeners. unbind() therefore only nulls the two fields
 * and the target.
 */
package com.valmeno.quan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AuthenticatingActivity_ViewBinding<T extends AuthenticatingActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AuthenticatingActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.authenticatingTv = Utils.findRequiredViewAsType(source, R.id.authenticating_tv, "field 'authenticatingTv'", TextView.class);
    target.authenticatingSy = Utils.findRequiredViewAsType(source, R.id.authenticating_sy, "field 'authenticatingSy'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() throws here because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.authenticatingTv = null;
    target.authenticatingSy = null;

    this.target = null;
  }
}
