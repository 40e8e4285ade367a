/*
 * Wires ExchangeSearchActivity's annotated fields to their views, and its two click handlers to
 * the continue button and the departure-date field; unbind undoes all of it. Views are looked up
 * in the activity's decor view, and a missing or wrongly typed view makes the required-view
 * lookups throw during binding.
 */
package com.daltador.k78m.common.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltador.k78m.R;

public class ExchangeSearchActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target means the bindings were already released.
   */
  private ExchangeSearchActivity target;

  /**
   * Kept so unbind can detach the click listeners after the activity fields are nulled.
   */
  private View continueCheckinView;
  private View departureDateView;

  @UiThread
  public ExchangeSearchActivity_ViewBinding(ExchangeSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExchangeSearchActivity_ViewBinding(final ExchangeSearchActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    View view;
    target.mContinue = Utils.castView(view = Utils.findRequiredView(source, R.id.btn_continue_checkin, "field 'mContinue' and method 'OnTapCheckin'"), R.id.btn_continue_checkin, "field 'mContinue'", Button.class);
    continueCheckinView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling into the activity, so a
    // fast double tap does not start two lookups.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnTapCheckin();
      }
    });
    target.mPnrNumber = Utils.findRequiredViewAsType(source, R.id.et_pnr_no, "field 'mPnrNumber'", EditText.class);
    target.mDepartureDate = Utils.castView(view = Utils.findRequiredView(source, R.id.tiet_departure_date, "field 'mDepartureDate' and method 'showDepartureDateCalendar'"), R.id.tiet_departure_date, "field 'mDepartureDate'", EditText.class);
    departureDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showDepartureDateCalendar();
      }
    });
    target.mLastName = Utils.findRequiredViewAsType(source, R.id.et_last_name, "field 'mLastName'", EditText.class);
    target.mExchange = Utils.findRequiredViewAsType(source, R.id.rgExchange, "field 'mExchange'", RadioGroup.class);
    target.mDateError = Utils.findRequiredViewAsType(source, R.id.date_error, "field 'mDateError'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExchangeSearchActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mContinue = null;
    target.mPnrNumber = null;
    target.mDepartureDate = null;
    target.mLastName = null;
    target.mExchange = null;
    target.mDateError = null;

    continueCheckinView.setOnClickListener(null);
    continueCheckinView = null;
    departureDateView.setOnClickListener(null);
    departureDateView = null;
  }
}
