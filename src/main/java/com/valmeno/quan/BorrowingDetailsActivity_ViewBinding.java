/*
 * Connects BorrowingDetailsActivity's annotated fields to the views inside a given source view and
 * routes clicks on four of them into its onViewClicked. The constructor looks up each view by id,
 * casts it to the field's type and stores it on the target. The four clickable views are also kept
 * in this class's own fields so that unbind can take their listeners off. unbind nulls every bound
 * field on the target, detaches the listeners and clears the target, so it can succeed only once.
 */
package com.valmeno.quan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Holds one target activity until unbind clears it.
 */
public class BorrowingDetailsActivity_ViewBinding<T extends BorrowingDetailsActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the repay button so unbind can remove its click listener; the next three fields do the
   * same for the renew, day-renew and notice views.
   */
  private View view2131230837;

  private View view2131230843;

  private View view2131230844;

  private View view2131230840;

  @UiThread
  public BorrowingDetailsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.borrowing_huankuan, "field 'borrowingHuankuan' and method 'onViewClicked'");
    target.borrowingHuankuan = Utils.castView(view, R.id.borrowing_huankuan, "field 'borrowingHuankuan'", Button.class);
    view2131230837 = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier bound click is still
    // being handled, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.borrowing_xujie, "field 'borrowingXujie' and method 'onViewClicked'");
    target.borrowingXujie = Utils.castView(view, R.id.borrowing_xujie, "field 'borrowingXujie'", Button.class);
    view2131230843 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.borrowing_xujie_t, "field 'borrowingXujieT' and method 'onViewClicked'");
    target.borrowingXujieT = Utils.castView(view, R.id.borrowing_xujie_t, "field 'borrowingXujieT'", Button.class);
    view2131230844 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handlers are looked up and cast in a single call.
    target.borrowingZe = Utils.findRequiredViewAsType(source, R.id.borrowing_ze, "field 'borrowingZe'", TextView.class);
    target.borrowingTs = Utils.findRequiredViewAsType(source, R.id.borrowing_ts, "field 'borrowingTs'", TextView.class);
    target.borrowingSxf = Utils.findRequiredViewAsType(source, R.id.borrowing_sxf, "field 'borrowingSxf'", TextView.class);
    target.borrowingZt = Utils.findRequiredViewAsType(source, R.id.borrowing_zt, "field 'borrowingZt'", TextView.class);
    target.borrowingSj = Utils.findRequiredViewAsType(source, R.id.borrowing_sj, "field 'borrowingSj'", TextView.class);
    target.borrowingJk = Utils.findRequiredViewAsType(source, R.id.borrowing_jk, "field 'borrowingJk'", TextView.class);
    target.borrowingYq = Utils.findRequiredViewAsType(source, R.id.borrowing_yq, "field 'borrowingYq'", TextView.class);
    view = Utils.findRequiredView(source, R.id.borrowing_sm, "field 'borrowingSm' and method 'onViewClicked'");
    target.borrowingSm = Utils.castView(view, R.id.borrowing_sm, "field 'borrowingSm'", TextView.class);
    view2131230840 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.borrowList = Utils.findRequiredViewAsType(source, R.id.borrow_list, "field 'borrowList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.borrowingHuankuan = null;
    target.borrowingXujie = null;
    target.borrowingXujieT = null;
    target.borrowingZe = null;
    target.borrowingTs = null;
    target.borrowingSxf = null;
    target.borrowingZt = null;
    target.borrowingSj = null;
    target.borrowingJk = null;
    target.borrowingYq = null;
    target.borrowingSm = null;
    target.borrowList = null;

    // Listeners come off before the references are dropped, so these views no longer call into the
    // activity.
    view2131230837.setOnClickListener(null);
    view2131230837 = null;
    view2131230843.setOnClickListener(null);
    view2131230843 = null;
    view2131230844.setOnClickListener(null);
    view2131230844 = null;
    view2131230840.setOnClickListener(null);
    view2131230840 = null;

    this.target = null;
  }
}
