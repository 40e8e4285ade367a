/*
 * Binds the views of a customer service form layout to the fields of a CustomerServiceFragment and
 * routes five clickable views to handler methods on that fragment. The constructor looks up each
 * view by id in the given source view; ButterKnife's Utils throws if a required view is missing or
 * has the wrong type. It also stores every view that received a click listener. unbind() can run
 * only once after construction: it nulls all bound fields on the fragment, detaches the five
 * listeners and drops the stored views, so the fragment keeps no references to the inflated
 * layout.
 */
package com.daltador.k78m.mai.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hbb20.CountryCodePicker;
import com.daltador.k78m.R;

public class CustomerServiceFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. It is set to null by unbind(), and that null is how a second
   * unbind() call is detected.
   */
  private CustomerServiceFragment target;

  /**
   * These five views are kept separately from the fragment's fields so that unbind() can still
   * remove their listeners after it has nulled those fields.
   */
  private View dobView;
  private View desiredDateView;
  private View imgEnquiryView;
  private View tvRefundConditionView;
  private View submitView;

  @UiThread
  public CustomerServiceFragment_ViewBinding(final CustomerServiceFragment target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a click handler: it is fetched once as a
    // plain View, cast for the field, saved for unbind(), and then given its listener.
    View view;
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner_services, "field 'spinner'", Spinner.class);
    target.enquiryLayout = Utils.findRequiredViewAsType(source, R.id.layout_enquiry, "field 'enquiryLayout'", LinearLayout.class);
    target.refundLayout = Utils.findRequiredViewAsType(source, R.id.layout_refund, "field 'refundLayout'", LinearLayout.class);
    target.dateChangLayout = Utils.findRequiredViewAsType(source, R.id.layout_date_change, "field 'dateChangLayout'", LinearLayout.class);
    target.refundConditionLayout = Utils.findRequiredViewAsType(source, R.id.layoutRefundCondition, "field 'refundConditionLayout'", LinearLayout.class);
    target.fullName = Utils.findRequiredViewAsType(source, R.id.full_name, "field 'fullName'", EditText.class);
    target.phoneNo = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phoneNo'", EditText.class);
    target.enquiry = Utils.findRequiredViewAsType(source, R.id.enquiry, "field 'enquiry'", EditText.class);
    target.passportNumber = Utils.findRequiredViewAsType(source, R.id.passport_number, "field 'passportNumber'", EditText.class);
    target.bookingRefNumber = Utils.findRequiredViewAsType(source, R.id.booking_reference_number, "field 'bookingRefNumber'", EditText.class);
    target.ticketNumber = Utils.findRequiredViewAsType(source, R.id.ticket_number, "field 'ticketNumber'", EditText.class);
    // The description string names both the field and the method, so a lookup failure reports
    // which binding needed this id.
    view = Utils.findRequiredView(source, R.id.date_of_birth, "field 'dob' and method 'dobClick'");
    target.dob = Utils.castView(view, R.id.date_of_birth, "field 'dob'", EditText.class);
    dobView = view;
    // ButterKnife's DebouncingOnClickListener drops repeated taps that arrive before the previous
    // click has been reset, so one quick double tap calls dobClick() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dobClick();
      }
    });
    target.enquiryEmail = Utils.findRequiredViewAsType(source, R.id.email, "field 'enquiryEmail'", EditText.class);
    target.refundEmail = Utils.findRequiredViewAsType(source, R.id.refund_email, "field 'refundEmail'", EditText.class);
    view = Utils.findRequiredView(source, R.id.desired_date, "field 'desiredDate' and method 'desiredDateClick'");
    target.desiredDate = Utils.castView(view, R.id.desired_date, "field 'desiredDate'", EditText.class);
    desiredDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.desiredDateClick();
      }
    });
    target.desiredFlight = Utils.findRequiredViewAsType(source, R.id.desired_flight, "field 'desiredFlight'", EditText.class);
    view = Utils.findRequiredView(source, R.id.imgEnquiry, "field 'imgEnquiry' and method 'imageEnquiryClick'");
    target.imgEnquiry = Utils.castView(view, R.id.imgEnquiry, "field 'imgEnquiry'", ImageView.class);
    imgEnquiryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imageEnquiryClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvRefundCondition, "field 'tvRefundCondition' and method 'refunConditionClick'");
    target.tvRefundCondition = Utils.castView(view, R.id.tvRefundCondition, "field 'tvRefundCondition'", TextView.class);
    tvRefundConditionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refunConditionClick();
      }
    });
    target.chkRefund = Utils.findRequiredViewAsType(source, R.id.cbRefundCondition, "field 'chkRefund'", CheckBox.class);
    // The phone prefix and the country are both CountryCodePicker widgets, bound like the plain
    // fields without click handlers.
    target.phonePrefix = Utils.findRequiredViewAsType(source, R.id.phone_prefix, "field 'phonePrefix'", CountryCodePicker.class);
    target.country = Utils.findRequiredViewAsType(source, R.id.countryPicker, "field 'country'", CountryCodePicker.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'submitClick'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitClick();
      }
    });
    target.mDateError = Utils.findRequiredViewAsType(source, R.id.date_error, "field 'mDateError'", TextView.class);
    target.mDOBError = Utils.findRequiredViewAsType(source, R.id.date_of_birth_error, "field 'mDOBError'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and this.target is nulled before any field is cleared, so a
    // repeated call fails at the null check instead of clearing twice.
    CustomerServiceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinner = null;
    target.enquiryLayout = null;
    target.refundLayout = null;
    target.dateChangLayout = null;
    target.refundConditionLayout = null;
    target.fullName = null;
    target.phoneNo = null;
    target.enquiry = null;
    target.passportNumber = null;
    target.bookingRefNumber = null;
    target.ticketNumber = null;
    target.dob = null;
    target.enquiryEmail = null;
    target.refundEmail = null;
    target.desiredDate = null;
    target.desiredFlight = null;
    target.imgEnquiry = null;
    target.tvRefundCondition = null;
    target.chkRefund = null;
    target.phonePrefix = null;
    target.country = null;
    target.btnSubmit = null;
    target.mDateError = null;
    target.mDOBError = null;

    // Listeners are removed through the stored views because the fragment's matching fields were
    // already set to null above.
    dobView.setOnClickListener(null);
    dobView = null;
    desiredDateView.setOnClickListener(null);
    desiredDateView = null;
    imgEnquiryView.setOnClickListener(null);
    imgEnquiryView = null;
    tvRefundConditionView.setOnClickListener(null);
    tvRefundConditionView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
