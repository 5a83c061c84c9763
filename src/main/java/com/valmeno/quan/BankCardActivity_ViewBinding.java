/*
 * Connects BankCardActivity's annotated fields to the views in a layout and routes clicks on the
 * submit button to onViewClicked. unbind undoes each of these steps. Every lookup is required, so
 * a missing view or a view of the wrong type fails in the constructor.
 */
package com.valmeno.quan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BankCardActivity_ViewBinding<T extends BankCardActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can still detach the click listener after the target's own field has been
   * cleared.
   */
  private View bankCardLijiView;

  @UiThread
  public BankCardActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.bankCardEid = Utils.findRequiredViewAsType(source, R.id.bank_card_eid, "field 'bankCardEid'", EditText.class);
    target.bankCardYhk = Utils.findRequiredViewAsType(source, R.id.bank_card_yhk, "field 'bankCardYhk'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bank_card_liji, "field 'bankCardLiji' and method 'onViewClicked'");
    target.bankCardLiji = Utils.castView(view, R.id.bank_card_liji, "field 'bankCardLiji'", Button.class);
    bankCardLijiView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, which limits how many code-3
    // messages a double tap can post.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.bankCardName = Utils.findRequiredViewAsType(source, R.id.bank_card_name, "field 'bankCardName'", TextView.class);
    target.bankCardSfz = Utils.findRequiredViewAsType(source, R.id.bank_card_sfz, "field 'bankCardSfz'", TextView.class);
    target.yhkTt = Utils.findRequiredViewAsType(source, R.id.yhk_tt, "field 'yhkTt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bankCardEid = null;
    target.bankCardYhk = null;
    target.bankCardLiji = null;
    target.bankCardName = null;
    target.bankCardSfz = null;
    target.yhkTt = null;

    bankCardLijiView.setOnClickListener(null);
    bankCardLijiView = null;
  }
}
