/*
 * Wires HomePageFragment to its layout: each annotated field gets a view from the inflated source,
 * and the four tappable views get listeners that call onViewClicked. unbind reverses this by
 * clearing the fields and listeners, and it may run only once per binding.
 */
package com.valmeno.quan.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmeno.quan.R;

/**
 * Keeps each clickable view so that unbind can remove its listener.
 */
public class HomePageFragment_ViewBinding<T extends HomePageFragment> implements Unbinder {
  protected T target;

  private View chaxunView;

  private View huankuanView;

  private View approveOkView;

  private View meWoyjkView;

  @UiThread
  public HomePageFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout; the text names the field and
    // method for that error.
    view = Utils.findRequiredView(source, R.id.chaxun, "field 'chaxun' and method 'onViewClicked'");
    target.chaxun = Utils.castView(view, R.id.chaxun, "field 'chaxun'", LinearLayout.class);
    chaxunView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.huankuan, "field 'huankuan' and method 'onViewClicked'");
    target.huankuan = Utils.castView(view, R.id.huankuan, "field 'huankuan'", LinearLayout.class);
    huankuanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.approve_ok, "field 'approveOk' and method 'onViewClicked'");
    target.approveOk = Utils.castView(view, R.id.approve_ok, "field 'approveOk'", LinearLayout.class);
    approveOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These two views are only read and written by the fragment, so they are looked up by type
    // with no listener.
    target.undrawn = Utils.findRequiredViewAsType(source, R.id.undrawn, "field 'undrawn'", TextView.class);
    target.remainingUndrawn = Utils.findRequiredViewAsType(source, R.id.remaining_undrawn, "field 'remainingUndrawn'", TextView.class);
    view = Utils.findRequiredView(source, R.id.me_woyjk, "field 'meWoyjk' and method 'onViewClicked'");
    target.meWoyjk = Utils.castView(view, R.id.me_woyjk, "field 'meWoyjk'", Button.class);
    meWoyjkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.chaxun = null;
    target.huankuan = null;
    target.approveOk = null;
    target.undrawn = null;
    target.remainingUndrawn = null;
    target.meWoyjk = null;

    // Removing the listeners means the views no longer hold a reference to the fragment.
    chaxunView.setOnClickListener(null);
    chaxunView = null;
    huankuanView.setOnClickListener(null);
    huankuanView = null;
    approveOkView.setOnClickListener(null);
    approveOkView = null;
    meWoyjkView.setOnClickListener(null);
    meWoyjkView = null;

    this.target = null;
  }
}
