/*
 * Binds the web view screen's title text, web view, confirm button and container panel from a root
 * view into the activity's fields, and routes the button's clicks to the activity's no-argument
 * onViewClicked. The button view is also kept privately so unbind can detach its listener. unbind
 * then clears every bound field and the target, and a second unbind throws.
 */
package com.valmeno.quan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WebViewActivity_ViewBinding<T extends WebViewActivity> implements Unbinder {
  protected T target;

  private View viewPactOk;

  @UiThread
  public WebViewActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.biaoti = Utils.findRequiredViewAsType(source, R.id.biaoti, "field 'biaoti'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    // One lookup serves both the field and the click listener, so the cast and the listener refer
    // to the same view.
    view = Utils.findRequiredView(source, R.id.pact_ok, "field 'pactOk' and method 'onViewClicked'");
    target.pactOk = Utils.castView(view, R.id.pact_ok, "field 'pactOk'", Button.class);
    viewPactOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.pactWeb = Utils.findRequiredViewAsType(source, R.id.pact_web, "field 'pactWeb'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.biaoti = null;
    target.webView = null;
    target.pactOk = null;
    target.pactWeb = null;

    viewPactOk.setOnClickListener(null);
    viewPactOk = null;

    this.target = null;
  }
}
