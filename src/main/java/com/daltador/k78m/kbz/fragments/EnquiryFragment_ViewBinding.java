/*
 * Fills the enquiry form's eight view fields from the layout by id and routes submit-button clicks
 * to enquirySubmitClick. unbind clears all eight fields and detaches the click listener. A binding
 * can be unbound only once, because a second unbind throws IllegalStateException.
 */
package com.daltador.k78m.kbz.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hbb20.CountryCodePicker;
import com.daltador.k78m.R;

public class EnquiryFragment_ViewBinding implements Unbinder {
  private EnquiryFragment target;

  private View btnSubmitView;

  @UiThread
  public EnquiryFragment_ViewBinding(final EnquiryFragment target, View source) {
    this.target = target;

    View view;
    // Every lookup is required: a missing id or a view of the wrong type throws, and the message
    // names the field concerned.
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner_services, "field 'spinner'", Spinner.class);
    target.fullName = Utils.findRequiredViewAsType(source, R.id.full_name, "field 'fullName'", EditText.class);
    target.enquiryEmail = Utils.findRequiredViewAsType(source, R.id.email, "field 'enquiryEmail'", EditText.class);
    target.phoneNo = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phoneNo'", EditText.class);
    target.enquiry = Utils.findRequiredViewAsType(source, R.id.enquiry, "field 'enquiry'", EditText.class);
    target.phonePrefix = Utils.findRequiredViewAsType(source, R.id.phone_prefix, "field 'phonePrefix'", CountryCodePicker.class);
    target.country = Utils.findRequiredViewAsType(source, R.id.countryPicker, "field 'country'", CountryCodePicker.class);
    // The submit button is first found as a plain View so that one lookup serves both the cast
    // field and the click listener. It is also kept in btnSubmitView so unbind can detach that
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'enquirySubmitClick'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    btnSubmitView = view;
    // The debouncing listener ignores taps that arrive in quick succession, so a rapid double tap
    // on submit sends one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enquirySubmitClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EnquiryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled before the fields are cleared, so any later unbind hits the check above
    // and throws.
    this.target = null;

    target.spinner = null;
    target.fullName = null;
    target.enquiryEmail = null;
    target.phoneNo = null;
    target.enquiry = null;
    target.phonePrefix = null;
    target.country = null;
    target.btnSubmit = null;

    // Detaching the listener stops the button from keeping the fragment reachable through the
    // click callback.
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
