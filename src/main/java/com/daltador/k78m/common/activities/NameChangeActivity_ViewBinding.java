/*
 * Connects NameChangeActivity's fields to its layout views by ID and routes taps on the two date
 * fields and the confirm button to the activity's matching handler methods. unbind() reverses
 * every step and can run only once.
 */
package com.daltador.k78m.common.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltador.k78m.R;

public class NameChangeActivity_ViewBinding implements Unbinder {
  private NameChangeActivity target;

  /**
   * These three views are kept only so unbind() can detach their click listeners.
   */
  private View originDateClickView;
  private View newDateClickView;
  private View confirmButtonClickView;

  @UiThread
  public NameChangeActivity_ViewBinding(NameChangeActivity target) {
    // Searches the whole window, starting from the decor view, for the bound IDs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NameChangeActivity_ViewBinding(final NameChangeActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups make a missing ID or a wrong view type fail during binding, rather than
    // leaving a null field to fail later.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.etBookingRefNo = Utils.findRequiredViewAsType(source, R.id.et_booking_ref_no, "field 'etBookingRefNo'", EditText.class);
    target.etTicketNo = Utils.findRequiredViewAsType(source, R.id.et_ticket_no, "field 'etTicketNo'", EditText.class);
    target.etOriginFullName = Utils.findRequiredViewAsType(source, R.id.et_origin_full_name, "field 'etOriginFullName'", EditText.class);
    target.etOriginPassportNo = Utils.findRequiredViewAsType(source, R.id.et_origin_passport_no, "field 'etOriginPassportNo'", EditText.class);
    target.etOriginFlightNo = Utils.findRequiredViewAsType(source, R.id.et_origin_flight_no, "field 'etOriginFlightNo'", EditText.class);
    // The view is found once as a plain View and then cast, so the same instance serves both as
    // the field and as the click source.
    view = Utils.findRequiredView(source, R.id.et_origin_date, "field 'etOriginDate' and method 'onTapOriginDate'");
    target.etOriginDate = Utils.castView(view, R.id.et_origin_date, "field 'etOriginDate'", EditText.class);
    originDateClickView = view;
    // The debouncing listener filters rapid repeat taps, so a double tap on a date field opens one
    // picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onTapOriginDate(clicked);
      }
    });
    target.etOriginEmail = Utils.findRequiredViewAsType(source, R.id.et_origin_email, "field 'etOriginEmail'", EditText.class);
    target.etNewFullName = Utils.findRequiredViewAsType(source, R.id.et_new_full_name, "field 'etNewFullName'", EditText.class);
    target.etNewPassportNo = Utils.findRequiredViewAsType(source, R.id.et_new_passport_no, "field 'etNewPassportNo'", EditText.class);
    target.etNewFlightNo = Utils.findRequiredViewAsType(source, R.id.et_new_flight_no, "field 'etNewFlightNo'", EditText.class);
    view = Utils.findRequiredView(source, R.id.et_new_date, "field 'etNewDate' and method 'onTapNewDate'");
    target.etNewDate = Utils.castView(view, R.id.et_new_date, "field 'etNewDate'", EditText.class);
    newDateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onTapNewDate(clicked);
      }
    });
    target.etNewEmail = Utils.findRequiredViewAsType(source, R.id.et_new_email, "field 'etNewEmail'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm_name_change, "field 'btnConfirmNameChange' and method 'onTapConfirmButton'");
    target.btnConfirmNameChange = Utils.castView(view, R.id.btn_confirm_name_change, "field 'btnConfirmNameChange'", Button.class);
    confirmButtonClickView = view;
    // The same debouncing applies here, so a double tap on confirm does not send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onTapConfirmButton(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NameChangeActivity target = this.target;
    // Clearing target before anything else makes a second unbind() call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.etBookingRefNo = null;
    target.etTicketNo = null;
    target.etOriginFullName = null;
    target.etOriginPassportNo = null;
    target.etOriginFlightNo = null;
    target.etOriginDate = null;
    target.etOriginEmail = null;
    target.etNewFullName = null;
    target.etNewPassportNo = null;
    target.etNewFlightNo = null;
    target.etNewDate = null;
    target.etNewEmail = null;
    target.btnConfirmNameChange = null;

    // Detaching the listeners stops the views from keeping this binding, and through it the
    // activity, reachable.
    originDateClickView.setOnClickListener(null);
    originDateClickView = null;
    newDateClickView.setOnClickListener(null);
    newDateClickView = null;
    confirmButtonClickView.setOnClickListener(null);
    confirmButtonClickView = null;
  }
}
