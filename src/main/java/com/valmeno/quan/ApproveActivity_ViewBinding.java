/*
 * Butter Knife binding for ApproveActivity: the constructor fills eleven view fields from the
 * given tree and gives five LinearLayout rows one click listener each. All five listeners forward
 * to the single onViewClicked(View) and pass the clicked view, so the activity must tell the rows
 * apart by view id. unbind() reverses this work once: it nulls every field, strips the five
 * listeners and drops the target, so a later click cannot reach a destroyed activity.
 */
package com.valmeno.quan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ApproveActivity_ViewBinding<T extends ApproveActivity> implements Unbinder {
    protected T target;

    /**
     * There is one saved reference per clickable row, used only by unbind() to remove that row's
     * listener. The field order here differs from the binding order below, so match each field by
     * the view assigned to it, not by its position.
     */
    private View view2131230790;
    private View view2131230792;
    private View view2131230793;
    private View view2131230794;
    private View view2131230791;

    @UiThread
    public ApproveActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view1;
        // findRequiredView throws if the id is absent from the layout, and its message names the
        // field and the method. A layout edit that drops this row therefore fails at bind time
        // rather than on a later null.
        view1 = Utils.findRequiredView(source, R.id.approve_sm, "field 'approveSm' and method 'onViewClicked'");
        target.approveSm = Utils.castView(view1, R.id.approve_sm, "field 'approveSm'", LinearLayout.class);
        view2131230790 = view1;
        // The debouncing listener drops a click that arrives before the previous click's handling
        // has finished its pass on the main thread, so a fast double tap calls onViewClicked once.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View view2;
        view2 = Utils.findRequiredView(source, R.id.approve_yhk, "field 'approveYhk' and method 'onViewClicked'");
        target.approveYhk = Utils.castView(view2, R.id.approve_yhk, "field 'approveYhk'", LinearLayout.class);
        view2131230792 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View view3;
        view3 = Utils.findRequiredView(source, R.id.approve_yys, "field 'approveYys' and method 'onViewClicked'");
        target.approveYys = Utils.castView(view3, R.id.approve_yys, "field 'approveYys'", LinearLayout.class);
        view2131230793 = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View view4;
        view4 = Utils.findRequiredView(source, R.id.approve_zfb, "field 'approveZfb' and method 'onViewClicked'");
        target.approveZfb = Utils.castView(view4, R.id.approve_zfb, "field 'approveZfb'", LinearLayout.class);
        view2131230794 = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // These six text fields get no listener, so they need no saved view and only their fields
        // are nulled in unbind().
        target.approveRz = Utils.findRequiredViewAsType(source, R.id.approve_rz, "field 'approveRz'", TextView.class);
        target.appSm = Utils.findRequiredViewAsType(source, R.id.app_sm, "field 'appSm'", TextView.class);
        target.appYhk = Utils.findRequiredViewAsType(source, R.id.app_yhk, "field 'appYhk'", TextView.class);
        target.appYys = Utils.findRequiredViewAsType(source, R.id.app_yys, "field 'appYys'", TextView.class);
        target.appZfb = Utils.findRequiredViewAsType(source, R.id.app_zfb, "field 'appZfb'", TextView.class);
        target.appTb = Utils.findRequiredViewAsType(source, R.id.app_tb, "field 'appTb'", TextView.class);
        View view5;
        // This fifth clickable row is bound after the text fields, and its saved view is
        // view2131230791.
        view5 = Utils.findRequiredView(source, R.id.approve_tb, "field 'approveTb' and method 'onViewClicked'");
        target.approveTb = Utils.castView(view5, R.id.approve_tb, "field 'approveTb'", LinearLayout.class);
        view2131230791 = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.approveSm = null;
        target.approveYhk = null;
        target.approveYys = null;
        target.approveZfb = null;
        target.approveRz = null;
        target.appSm = null;
        target.appYhk = null;
        target.appYys = null;
        target.appZfb = null;
        target.appTb = null;
        target.approveTb = null;

        // Each listener is removed before its reference is dropped, because clearing the reference
        // first would leave no handle on the view to detach it from.
        view2131230790.setOnClickListener(null);
        view2131230790 = null;
        view2131230792.setOnClickListener(null);
        view2131230792 = null;
        view2131230793.setOnClickListener(null);
        view2131230793 = null;
        view2131230794.setOnClickListener(null);
        view2131230794 = null;
        view2131230791.setOnClickListener(null);
        view2131230791 = null;

        this.target = null;
    }
}
