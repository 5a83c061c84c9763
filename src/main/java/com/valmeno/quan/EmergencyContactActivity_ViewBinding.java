/*
 * Connects EmergencyContactActivity's fields to views found in source and wires three click
 * targets. The two relation text views call onViewClicked(View) with the tapped view, and the
 * submit button calls the no-argument onViewClicked; the name and phone fields get no listener.
 * unbind clears all seven fields, removes the three listeners and then clears target, so a second
 * call throws IllegalStateException.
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

public class EmergencyContactActivity_ViewBinding<T extends EmergencyContactActivity> implements Unbinder {
  protected T target;

  /**
   * These three fields keep the clickable views so unbind can detach their listeners; the
   * constructor sets each right after its lookup.
   */
  private View view2131230898;

  private View view2131230899;

  private View view2131230904;

  @UiThread
  public EmergencyContactActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.emergencyContactName = Utils.findRequiredViewAsType(source, R.id.emergency_contact_name, "field 'emergencyContactName'", EditText.class);
    // findRequiredView throws IllegalStateException naming the field and method when the id is
    // absent from source, and castView throws when the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.emergency_contact_gx, "field 'emergencyContactGx' and method 'onViewClicked'");
    target.emergencyContactGx = Utils.castView(view, R.id.emergency_contact_gx, "field 'emergencyContactGx'", TextView.class);
    view2131230898 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing p0 lets the activity's switch tell the first relation view from the second by
        // id.
        target.onViewClicked(p0);
      }
    });
    target.emergencyContactPon = Utils.findRequiredViewAsType(source, R.id.emergency_contact_pon, "field 'emergencyContactPon'", EditText.class);
    target.emergencyContactName2 = Utils.findRequiredViewAsType(source, R.id.emergency_contact_name2, "field 'emergencyContactName2'", EditText.class);
    view = Utils.findRequiredView(source, R.id.emergency_contact_gx2, "field 'emergencyContactGx2' and method 'onViewClicked'");
    target.emergencyContactGx2 = Utils.castView(view, R.id.emergency_contact_gx2, "field 'emergencyContactGx2'", TextView.class);
    view2131230899 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.emergencyContactPon2 = Utils.findRequiredViewAsType(source, R.id.emergency_contact_pon2, "field 'emergencyContactPon2'", EditText.class);
    view = Utils.findRequiredView(source, R.id.emergency_contact_xia, "field 'emergencyContactXia' and method 'onViewClicked'");
    target.emergencyContactXia = Utils.castView(view, R.id.emergency_contact_xia, "field 'emergencyContactXia'", Button.class);
    view2131230904 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The submit button uses the no-argument overload, which runs the validation and sends the
        // request.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.emergencyContactName = null;
    target.emergencyContactGx = null;
    target.emergencyContactPon = null;
    target.emergencyContactName2 = null;
    target.emergencyContactGx2 = null;
    target.emergencyContactPon2 = null;
    target.emergencyContactXia = null;

    // Listeners are removed before the references are nulled, because afterwards nothing would
    // reach these views.
    view2131230898.setOnClickListener(null);
    view2131230898 = null;
    view2131230899.setOnClickListener(null);
    view2131230899 = null;
    view2131230904.setOnClickListener(null);
    view2131230904 = null;

    this.target = null;
  }
}
