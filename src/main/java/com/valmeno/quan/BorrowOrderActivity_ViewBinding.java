/*
 * Connects the views of an inflated BorrowOrderActivity layout to the target's fields, and routes
 * clicks on all four tab radio buttons to the single onViewClicked method. The constructor finds
 * each required view, throwing if one is missing or the wrong type, and attaches a debouncing
 * listener to each tab. The four view fields keep those tabs so unbind can detach their listeners
 * after nulling the target's fields. Calling unbind a second time throws, because target is null
 * by then.
 */
package com.valmeno.quan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BorrowOrderActivity_ViewBinding<T extends BorrowOrderActivity> implements Unbinder {
  protected T target;

  /**
   * These four fields hold the tab buttons in the order they are bound below: quanbu, huankuanz,
   * yuqi, jieqing.
   */
  private View view2131231135;

  private View view2131230939;

  private View view2131231461;

  private View view2131230976;

  @UiThread
  public BorrowOrderActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each tab is cast to RadioButton and keeps its view for unbind. All four tabs share
    // onViewClicked, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.quanbu, "field 'quanbu' and method 'onViewClicked'");
    target.quanbu = Utils.castView(view, R.id.quanbu, "field 'quanbu'", RadioButton.class);
    view2131231135 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.huankuanz, "field 'huankuanz' and method 'onViewClicked'");
    target.huankuanz = Utils.castView(view, R.id.huankuanz, "field 'huankuanz'", RadioButton.class);
    view2131230939 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.yuqi, "field 'yuqi' and method 'onViewClicked'");
    target.yuqi = Utils.castView(view, R.id.yuqi, "field 'yuqi'", RadioButton.class);
    view2131231461 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.jieqing, "field 'jieqing' and method 'onViewClicked'");
    target.jieqing = Utils.castView(view, R.id.jieqing, "field 'jieqing'", RadioButton.class);
    view2131230976 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The list, the empty-state panel, the summary texts and the radio group are bound without
    // listeners.
    target.orderList = Utils.findRequiredViewAsType(source, R.id.order_list, "field 'orderList'", ListView.class);
    target.orderZtai = Utils.findRequiredViewAsType(source, R.id.order_ztai, "field 'orderZtai'", LinearLayout.class);
    target.borrowOrderSl = Utils.findRequiredViewAsType(source, R.id.borrow_order_sl, "field 'borrowOrderSl'", TextView.class);
    target.borrowOrderYq = Utils.findRequiredViewAsType(source, R.id.borrow_order_yq, "field 'borrowOrderYq'", TextView.class);
    target.borrowZe = Utils.findRequiredViewAsType(source, R.id.borrow_ze, "field 'borrowZe'", TextView.class);
    target.borrowOrderRz = Utils.findRequiredViewAsType(source, R.id.borrow_order_rz, "field 'borrowOrderRz'", TextView.class);
    target.gloryRadiogroup = Utils.findRequiredViewAsType(source, R.id.glory_radiogroup, "field 'gloryRadiogroup'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second call, since the target reference is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.quanbu = null;
    target.huankuanz = null;
    target.yuqi = null;
    target.jieqing = null;
    target.orderList = null;
    target.orderZtai = null;
    target.borrowOrderSl = null;
    target.borrowOrderYq = null;
    target.borrowZe = null;
    target.borrowOrderRz = null;
    target.gloryRadiogroup = null;

    // Each tab's listener is removed before its reference is dropped, so none of the buttons keeps
    // the target reachable.
    view2131231135.setOnClickListener(null);
    view2131231135 = null;
    view2131230939.setOnClickListener(null);
    view2131230939 = null;
    view2131231461.setOnClickListener(null);
    view2131231461 = null;
    view2131230976.setOnClickListener(null);
    view2131230976 = null;

    this.target = null;
  }
}
