/*
 * Butter Knife binding for AutonymActivity: the constructor fills ten view fields from the given
 * tree. It attaches one debouncing click listener, on the autonym_dh row, which forwards the
 * clicked view to onViewClicked(View). unbind() must run only once: it nulls all ten fields,
 * removes that listener and drops the target.
 */
package com.valmeno.quan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AutonymActivity_ViewBinding<T extends AutonymActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind() can remove the listener from the same view it was set on.
   */
  private View view2131230800;

  @UiThread
  public AutonymActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The row is looked up first as a plain View so that one reference serves both the field cast
    // and the listener. castView throws if that view is not a LinearLayout.
    view = Utils.findRequiredView(source, R.id.autonym_dh, "field 'autonymDh' and method 'onViewClicked'");
    target.autonymDh = Utils.castView(view, R.id.autonym_dh, "field 'autonymDh'", LinearLayout.class);
    view2131230800 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The nine TextViews get no listeners, and a missing id or a wrong view type throws during
    // binding.
    target.autonymTel = Utils.findRequiredViewAsType(source, R.id.autonym_tel, "field 'autonymTel'", TextView.class);
    target.autonymMz = Utils.findRequiredViewAsType(source, R.id.autonym_mz, "field 'autonymMz'", TextView.class);
    target.autonymSfz = Utils.findRequiredViewAsType(source, R.id.autonym_sfz, "field 'autonymSfz'", TextView.class);
    target.autonymYxq = Utils.findRequiredViewAsType(source, R.id.autonym_yxq, "field 'autonymYxq'", TextView.class);
    target.autonymZt = Utils.findRequiredViewAsType(source, R.id.autonym_zt, "field 'autonymZt'", TextView.class);
    target.autonymTj = Utils.findRequiredViewAsType(source, R.id.autonym_tj, "field 'autonymTj'", TextView.class);
    target.autonymSh = Utils.findRequiredViewAsType(source, R.id.autonym_sh, "field 'autonymSh'", TextView.class);
    target.autonymFail = Utils.findRequiredViewAsType(source, R.id.autonym_fail, "field 'autonymFail'", TextView.class);
    target.smTt = Utils.findRequiredViewAsType(source, R.id.sm_tt, "field 'smTt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.autonymDh = null;
    target.autonymTel = null;
    target.autonymMz = null;
    target.autonymSfz = null;
    target.autonymYxq = null;
    target.autonymZt = null;
    target.autonymTj = null;
    target.autonymSh = null;
    target.autonymFail = null;
    target.smTt = null;

    view2131230800.setOnClickListener(null);
    view2131230800 = null;

    this.target = null;
  }
}
