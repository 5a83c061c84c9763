/*
 * Binds BankCardOkActivity's nine annotated fields to their views. Clicks on both the dial row and
 * the rebind button go to the one onViewClicked(View), which is passed the clicked view so it can
 * switch on that view's id. unbind clears the fields, then removes both listeners through views
 * this class keeps for itself. Every lookup is required, so a layout without one of these ids, or
 * with the wrong view type, fails in the constructor.
 */
package com.valmeno.quan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BankCardOkActivity_ViewBinding<T extends BankCardOkActivity> implements Unbinder {
  protected T target;

  /**
   * The two clickable views are held here as well as in the target, so their listeners can still
   * be removed after unbind has nulled the target's fields.
   */
  private View bankCardOkDhView;

  private View bankCardOkLijiView;

  @UiThread
  public BankCardOkActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.bankCardImg = Utils.findRequiredViewAsType(source, R.id.bank_card_ok_img, "field 'bankCardImg'", ImageView.class);
    target.bankCardEnter = Utils.findRequiredViewAsType(source, R.id.bank_card_ok_enter, "field 'bankCardEnter'", TextView.class);
    target.bankCardName = Utils.findRequiredViewAsType(source, R.id.bank_card_ok_name, "field 'bankCardName'", TextView.class);
    target.bankCardTime = Utils.findRequiredViewAsType(source, R.id.bank_card_ok_time, "field 'bankCardTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bank_card_ok_dh, "field 'bankCardOkDh' and method 'onViewClicked'");
    // The view is fetched untyped first because it needs a listener as well as a typed field.
    // castView then throws if the view with this id is not a LinearLayout.
    target.bankCardOkDh = Utils.castView(view, R.id.bank_card_ok_dh, "field 'bankCardOkDh'", LinearLayout.class);
    bankCardOkDhView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view, here the bank_card_ok_dh row, so the activity's switch takes the
        // dial branch.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bank_card_ok_liji, "field 'bankCardLiji' and method 'onViewClicked'");
    target.bankCardLiji = Utils.castView(view, R.id.bank_card_ok_liji, "field 'bankCardLiji'", Button.class);
    bankCardOkLijiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Same method as the dial row; the activity's switch takes the rebind branch because p0
        // carries bank_card_ok_liji.
        target.onViewClicked(p0);
      }
    });
    target.bankCardFail = Utils.findRequiredViewAsType(source, R.id.bank_card_fail, "field 'bankCardFail'", TextView.class);
    // The field yhkT is bound to the id textView3, so the layout must keep that id for this lookup
    // to succeed.
    target.yhkT = Utils.findRequiredViewAsType(source, R.id.textView3, "field 'yhkT'", TextView.class);
    target.bankCardOkTel = Utils.findRequiredViewAsType(source, R.id.bank_card_ok_tel, "field 'bankCardOkTel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bankCardImg = null;
    target.bankCardEnter = null;
    target.bankCardName = null;
    target.bankCardTime = null;
    target.bankCardOkDh = null;
    target.bankCardLiji = null;
    target.bankCardFail = null;
    target.yhkT = null;
    target.bankCardOkTel = null;

    // Listeners are removed through the saved views, since the target's fields are already null by
    // this point.
    bankCardOkDhView.setOnClickListener(null);
    bankCardOkDhView = null;
    bankCardOkLijiView.setOnClickListener(null);
    bankCardOkLijiView = null;
  }
}
