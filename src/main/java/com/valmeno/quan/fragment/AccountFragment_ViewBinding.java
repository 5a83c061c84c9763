/*
 * Binds the account fragment's header views and its five clickable rows from a root view into the
 * fragment's fields. Each clickable row is looked up once, stored in its field, kept in a private
 * reference and given a debouncing listener that passes the clicked view to onViewClicked, which
 * branches on its id. unbind reverses this: it clears all eight fields, detaches the five
 * listeners and drops the target, and it throws if the bindings were already cleared.
 */
package com.valmeno.quan.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmeno.quan.R;

public class AccountFragment_ViewBinding<T extends AccountFragment> implements Unbinder {
  protected T target;

  /**
   * These private references exist only so unbind can remove the listeners after the target's
   * fields are nulled.
   */
  private View viewNavMyRz;

  private View viewMyApprove;

  private View viewMyLianxi;

  private View viewMyXiuagimima;

  private View viewMyTuchudenglu;

  @UiThread
  public AccountFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.nav_my_rz, "field 'navMyRz' and method 'onViewClicked'");
    target.navMyRz = Utils.castView(view, R.id.nav_my_rz, "field 'navMyRz'", LinearLayout.class);
    viewNavMyRz = view;
    // DebouncingOnClickListener drops a click that comes in quick succession after another, so a
    // double tap opens one screen, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The three text views take no clicks, so they are only found and cast.
    target.navMyDr = Utils.findRequiredViewAsType(source, R.id.nav_my_dr, "field 'navMyDr'", TextView.class);
    target.contactUsTel = Utils.findRequiredViewAsType(source, R.id.contact_us_tel, "field 'contactUsTel'", TextView.class);
    target.navMyTel = Utils.findRequiredViewAsType(source, R.id.nav_my_tel, "field 'navMyTel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.my_approve, "field 'myApprove' and method 'onViewClicked'");
    target.myApprove = Utils.castView(view, R.id.my_approve, "field 'myApprove'", LinearLayout.class);
    viewMyApprove = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_lianxi, "field 'myLianxi' and method 'onViewClicked'");
    target.myLianxi = Utils.castView(view, R.id.my_lianxi, "field 'myLianxi'", LinearLayout.class);
    viewMyLianxi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_xiuagimima, "field 'myXiuagimima' and method 'onViewClicked'");
    target.myXiuagimima = Utils.castView(view, R.id.my_xiuagimima, "field 'myXiuagimima'", LinearLayout.class);
    viewMyXiuagimima = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The logout row's clicks reach onViewClicked, which opens the confirm popup when a token is
    // known.
    view = Utils.findRequiredView(source, R.id.my_tuchudenglu, "field 'myTuchudenglu' and method 'onViewClicked'");
    target.myTuchudenglu = Utils.castView(view, R.id.my_tuchudenglu, "field 'myTuchudenglu'", LinearLayout.class);
    viewMyTuchudenglu = view;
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
    // Guards against a second unbind, where target would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.navMyRz = null;
    target.navMyDr = null;
    target.contactUsTel = null;
    target.navMyTel = null;
    target.myApprove = null;
    target.myLianxi = null;
    target.myXiuagimima = null;
    target.myTuchudenglu = null;

    // Listeners are removed through the kept views because the fragment's fields are already null
    // at this point.
    viewNavMyRz.setOnClickListener(null);
    viewNavMyRz = null;
    viewMyApprove.setOnClickListener(null);
    viewMyApprove = null;
    viewMyLianxi.setOnClickListener(null);
    viewMyLianxi = null;
    viewMyXiuagimima.setOnClickListener(null);
    viewMyXiuagimima = null;
    viewMyTuchudenglu.setOnClickListener(null);
    viewMyTuchudenglu = null;

    // Dropping the target last marks the binding as cleared for the guard above.
    this.target = null;
  }
}
