/*
 * Binds the views of a RefundActivity to its fields. The constructor finds each required view by
 * id, casts it into the target's field and gives the six pay boxes and the pay button a debouncing
 * listener that forwards to onViewClicked. unbind reverses this by nulling the view fields and
 * detaching the seven listeners, and a second call throws. A missing or wrongly typed view makes
 * the constructor throw rather than leave a field null.
 */
package com.valmeno.quan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * The type parameter lets the same binding serve any subclass of RefundActivity, since only the
 * inherited fields and onViewClicked are touched.
 */
public class RefundActivity_ViewBinding<T extends RefundActivity> implements Unbinder {
  protected T target;

  /**
   * These references to the seven clickable views let unbind detach their listeners after the
   * target's fields have already been nulled.
   */
  private View viewRefundXyk;

  private View viewRefundLian;

  private View viewRefundZfb;

  private View viewRefundLiji;

  private View viewRefundHlb;

  private View viewRefundHui;

  private View viewRefundHuizfb;

  @UiThread
  public RefundActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the given description when the id is absent, and castView
    // throws when the view is not the named class, so a layout change surfaces here instead of as
    // a later NullPointerException.
    view = Utils.findRequiredView(source, R.id.refund_xyk, "field 'refundXyk' and method 'onViewClicked'");
    target.refundXyk = Utils.castView(view, R.id.refund_xyk, "field 'refundXyk'", CheckBox.class);
    viewRefundXyk = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // processed on the main thread, so a quick double tap on the pay button sends one repay
    // request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.refund_lian, "field 'refundLian' and method 'onViewClicked'");
    target.refundLian = Utils.castView(view, R.id.refund_lian, "field 'refundLian'", CheckBox.class);
    viewRefundLian = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.refund_zfb, "field 'refundZfb' and method 'onViewClicked'");
    target.refundZfb = Utils.castView(view, R.id.refund_zfb, "field 'refundZfb'", CheckBox.class);
    viewRefundZfb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.refund_liji, "field 'refundLiji' and method 'onViewClicked'");
    target.refundLiji = Utils.castView(view, R.id.refund_liji, "field 'refundLiji'", Button.class);
    viewRefundLiji = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Display-only views get no listener, so findRequiredViewAsType finds and casts them in one
    // call and no view reference is kept.
    target.refundZe = Utils.findRequiredViewAsType(source, R.id.refund_ze, "field 'refundZe'", TextView.class);
    target.refundBj = Utils.findRequiredViewAsType(source, R.id.refund_bj, "field 'refundBj'", TextView.class);
    target.refundSxf = Utils.findRequiredViewAsType(source, R.id.refund_sxf, "field 'refundSxf'", TextView.class);
    target.refundZnj = Utils.findRequiredViewAsType(source, R.id.refund_znj, "field 'refundZnj'", TextView.class);
    target.zfbhkZt = Utils.findRequiredViewAsType(source, R.id.zfbhk_zt, "field 'zfbhkZt'", LinearLayout.class);
    target.hbhkZt = Utils.findRequiredViewAsType(source, R.id.hbhk_zt, "field 'hbhkZt'", LinearLayout.class);
    target.xykhkZt = Utils.findRequiredViewAsType(source, R.id.xykhk_zt, "field 'xykhkZt'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.refund_hlb, "field 'refundHlb' and method 'onViewClicked'");
    target.refundHlb = Utils.castView(view, R.id.refund_hlb, "field 'refundHlb'", CheckBox.class);
    viewRefundHlb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.hlbZt = Utils.findRequiredViewAsType(source, R.id.hlb_zt, "field 'hlbZt'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.refund_hui, "field 'refundHui' and method 'onViewClicked'");
    target.refundHui = Utils.castView(view, R.id.refund_hui, "field 'refundHui'", CheckBox.class);
    viewRefundHui = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.huicZt = Utils.findRequiredViewAsType(source, R.id.huic_zt, "field 'huicZt'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.refund_huizfb, "field 'refundHuizfb' and method 'onViewClicked'");
    target.refundHuizfb = Utils.castView(view, R.id.refund_huizfb, "field 'refundHuizfb'", CheckBox.class);
    viewRefundHuizfb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.huiczfbZt = Utils.findRequiredViewAsType(source, R.id.huiczfb_zt, "field 'huiczfbZt'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: it is nulled at the end of unbind, so a second call throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refundXyk = null;
    target.refundLian = null;
    target.refundZfb = null;
    target.refundLiji = null;
    target.refundZe = null;
    target.refundBj = null;
    target.refundSxf = null;
    target.refundZnj = null;
    target.zfbhkZt = null;
    target.hbhkZt = null;
    target.xykhkZt = null;
    target.refundHlb = null;
    target.hlbZt = null;
    target.refundHui = null;
    target.huicZt = null;
    target.refundHuizfb = null;
    target.huiczfbZt = null;

    // The anonymous listeners hold target, so detaching them stops the views from keeping the
    // activity reachable.
    viewRefundXyk.setOnClickListener(null);
    viewRefundXyk = null;
    viewRefundLian.setOnClickListener(null);
    viewRefundLian = null;
    viewRefundZfb.setOnClickListener(null);
    viewRefundZfb = null;
    viewRefundLiji.setOnClickListener(null);
    viewRefundLiji = null;
    viewRefundHlb.setOnClickListener(null);
    viewRefundHlb = null;
    viewRefundHui.setOnClickListener(null);
    viewRefundHui = null;
    viewRefundHuizfb.setOnClickListener(null);
    viewRefundHuizfb = null;

    this.target = null;
  }
}
