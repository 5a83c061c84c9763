/*
 * Connects a RenewActivity to its inflated layout. The constructor looks up twenty views by id,
 * stores them in the activity's fields and sends clicks on seven of them to the activity's
 * onViewClicked. unbind reverses both steps. A lookup that finds no view, or finds a view of the
 * wrong class, throws at bind time, and the message names the field. Between the two calls the
 * instance holds the target and the seven clickable views, and unbind may run only once.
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

public class RenewActivity_ViewBinding<T extends RenewActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind nulls it last, and that is how a second unbind
   * call is detected.
   */
  protected T target;

  /**
   * Each clickable view is also kept here, apart from the activity's typed field, so unbind can
   * still remove its listener after the activity's fields have been nulled.
   */
  private View renewXykView;

  private View renewLianView;

  private View renewZfbView;

  private View renewLijiView;

  private View renewHlbView;

  private View renewHuicView;

  private View renewHuiczfbView;

  @UiThread
  public RenewActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView and castView are called separately so the untyped view can be kept for the
    // listener. The description string goes into the exception text if the id is absent.
    view = Utils.findRequiredView(source, R.id.renew_xyk, "field 'renewXyk' and method 'onViewClicked'");
    target.renewXyk = Utils.castView(view, R.id.renew_xyk, "field 'renewXyk'", CheckBox.class);
    renewXykView = view;
    // The listener hands the clicked view to onViewClicked, so a single activity method can tell
    // all seven sources apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.renew_lian, "field 'renewLian' and method 'onViewClicked'");
    target.renewLian = Utils.castView(view, R.id.renew_lian, "field 'renewLian'", CheckBox.class);
    renewLianView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.renew_zfb, "field 'renewZfb' and method 'onViewClicked'");
    target.renewZfb = Utils.castView(view, R.id.renew_zfb, "field 'renewZfb'", CheckBox.class);
    renewZfbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.renew_liji, "field 'renewLiji' and method 'onViewClicked'");
    // Unlike the other clickable views, this one is cast to Button rather than CheckBox. A
    // CheckBox in the layout would still pass, since CheckBox extends Button.
    target.renewLiji = Utils.castView(view, R.id.renew_liji, "field 'renewLiji'", Button.class);
    renewLijiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here on, views without a click method are only looked up and typed. They get no
    // listener, so this class keeps no field for them.
    target.renewYf = Utils.findRequiredViewAsType(source, R.id.renew_yf, "field 'renewYf'", TextView.class);
    target.renewBj = Utils.findRequiredViewAsType(source, R.id.renew_bj, "field 'renewBj'", TextView.class);
    target.renewTs = Utils.findRequiredViewAsType(source, R.id.renew_ts, "field 'renewTs'", TextView.class);
    target.renewSq = Utils.findRequiredViewAsType(source, R.id.renew_sq, "field 'renewSq'", TextView.class);
    target.renewHk = Utils.findRequiredViewAsType(source, R.id.renew_hk, "field 'renewHk'", TextView.class);
    target.renewSxf = Utils.findRequiredViewAsType(source, R.id.renew_sxf, "field 'renewSxf'", TextView.class);
    target.renewZnj = Utils.findRequiredViewAsType(source, R.id.renew_znj, "field 'renewZnj'", TextView.class);
    target.zfbhkA = Utils.findRequiredViewAsType(source, R.id.zfbhk_a, "field 'zfbhkA'", LinearLayout.class);
    target.hbhkA = Utils.findRequiredViewAsType(source, R.id.hbhk_a, "field 'hbhkA'", LinearLayout.class);
    target.xykhkA = Utils.findRequiredViewAsType(source, R.id.xykhk_a, "field 'xykhkA'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.renew_hlb, "field 'renewHlb' and method 'onViewClicked'");
    target.renewHlb = Utils.castView(view, R.id.renew_hlb, "field 'renewHlb'", CheckBox.class);
    renewHlbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.hlbA = Utils.findRequiredViewAsType(source, R.id.hlb_a, "field 'hlbA'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.renew_huic, "field 'renewHuic' and method 'onViewClicked'");
    target.renewHuic = Utils.castView(view, R.id.renew_huic, "field 'renewHuic'", CheckBox.class);
    renewHuicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.huicA = Utils.findRequiredViewAsType(source, R.id.huic_a, "field 'huicA'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.renew_huiczfb, "field 'renewHuiczfb' and method 'onViewClicked'");
    target.renewHuiczfb = Utils.castView(view, R.id.renew_huiczfb, "field 'renewHuiczfb'", CheckBox.class);
    renewHuiczfbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.huicZfb = Utils.findRequiredViewAsType(source, R.id.huic_zfb, "field 'huicZfb'", LinearLayout.class);
  }

  /**
   * Undoes the constructor in three steps: it nulls the twenty target fields, removes the seven
   * click listeners, then drops the target. Subclasses that override it must call this version.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws here, before it touches any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.renewXyk = null;
    target.renewLian = null;
    target.renewZfb = null;
    target.renewLiji = null;
    target.renewYf = null;
    target.renewBj = null;
    target.renewTs = null;
    target.renewSq = null;
    target.renewHk = null;
    target.renewSxf = null;
    target.renewZnj = null;
    target.zfbhkA = null;
    target.hbhkA = null;
    target.xykhkA = null;
    target.renewHlb = null;
    target.hlbA = null;
    target.renewHuic = null;
    target.huicA = null;
    target.renewHuiczfb = null;
    target.huicZfb = null;

    // Removing the listener also drops the view's reference to the anonymous listener, which holds
    // the captured target.
    renewXykView.setOnClickListener(null);
    renewXykView = null;
    renewLianView.setOnClickListener(null);
    renewLianView = null;
    renewZfbView.setOnClickListener(null);
    renewZfbView = null;
    renewLijiView.setOnClickListener(null);
    renewLijiView = null;
    renewHlbView.setOnClickListener(null);
    renewHlbView = null;
    renewHuicView.setOnClickListener(null);
    renewHuicView = null;
    renewHuiczfbView.setOnClickListener(null);
    renewHuiczfbView = null;

    this.target = null;
  }
}
