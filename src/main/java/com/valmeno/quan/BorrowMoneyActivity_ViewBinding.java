/*
 * Connects the views of an inflated BorrowMoneyActivity layout to the target's fields, and sends
 * clicks on the money_ok button to the target's onViewClicked. The constructor does every lookup,
 * and each one throws if its id is missing or the view has the wrong type. unbind undoes this: it
 * nulls every field and detaches the one click listener. unbind may run only once per binding.
 */
package com.valmeno.quan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmeno.quan.view.MyGridView;

public class BorrowMoneyActivity_ViewBinding<T extends BorrowMoneyActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the money_ok view so that unbind can remove the listener set on it here.
   */
  private View view2131231046;

  @UiThread
  public BorrowMoneyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.money_ok, "field 'moneyOk' and method 'onViewClicked'");
    target.moneyOk = Utils.castView(view, R.id.money_ok, "field 'moneyOk'", Button.class);
    view2131231046 = view;
    // Butter Knife's debouncing listener drops a second click that arrives before the first one
    // has been handled, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These views are only looked up and cast. No listeners are attached to them.
    target.lGa = Utils.findRequiredViewAsType(source, R.id.l_ga, "field 'lGa'", LinearLayout.class);
    target.lGb = Utils.findRequiredViewAsType(source, R.id.l_gb, "field 'lGb'", LinearLayout.class);
    target.lGc = Utils.findRequiredViewAsType(source, R.id.l_gc, "field 'lGc'", LinearLayout.class);
    target.borrowDays = Utils.findRequiredViewAsType(source, R.id.borrow_days, "field 'borrowDays'", TextView.class);
    target.interestFee = Utils.findRequiredViewAsType(source, R.id.interest_fee, "field 'interestFee'", TextView.class);
    target.manageFee = Utils.findRequiredViewAsType(source, R.id.manage_fee, "field 'manageFee'", TextView.class);
    target.transferredAmount = Utils.findRequiredViewAsType(source, R.id.transferred_amount, "field 'transferredAmount'", TextView.class);
    target.bankcardName = Utils.findRequiredViewAsType(source, R.id.bankcard_name, "field 'bankcardName'", TextView.class);
    target.borrowFormula = Utils.findRequiredViewAsType(source, R.id.borrow_formula, "field 'borrowFormula'", TextView.class);
    target.borrowGridview = Utils.findRequiredViewAsType(source, R.id.borrow_gridview, "field 'borrowGridview'", MyGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so a second call fails here instead of touching
    // views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.moneyOk = null;
    target.lGa = null;
    target.lGb = null;
    target.lGc = null;
    target.borrowDays = null;
    target.interestFee = null;
    target.manageFee = null;
    target.transferredAmount = null;
    target.bankcardName = null;
    target.borrowFormula = null;
    target.borrowGridview = null;

    // The listener is removed before the reference is dropped, so the button no longer holds the
    // target through its anonymous listener.
    view2131231046.setOnClickListener(null);
    view2131231046 = null;

    this.target = null;
  }
}
