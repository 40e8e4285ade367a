/*
 * Wires a PreCheckInActivity to its layout by looking up each annotated view by id, casting it to
 * the field's type and storing it on the activity. The continue button and the departure-date
 * field also get click listeners that call OnTapCheckin and showDepartureDateCalendar. Those two
 * views are kept here, so unbind can remove the listeners and release them.
 */
package com.daltador.k78m.common.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltador.k78m.R;

public class PreCheckInActivity_ViewBinding implements Unbinder {
  private PreCheckInActivity target;

  private View continueCheckinView;
  private View departureDateView;

  @UiThread
  public PreCheckInActivity_ViewBinding(PreCheckInActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PreCheckInActivity_ViewBinding(final PreCheckInActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // The view is looked up as required, so a layout without this id fails during binding and the
    // field is never left null.
    view = Utils.findRequiredView(source, R.id.btn_continue_checkin, "field 'mContinue' and method 'OnTapCheckin'");
    target.mContinue = Utils.castView(view, R.id.btn_continue_checkin, "field 'mContinue'", Button.class);
    continueCheckinView = view;
    // DebouncingOnClickListener drops a repeat tap that arrives before the first one is handled,
    // so a fast double tap does not send two check-in requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnTapCheckin();
      }
    });
    target.mPnrNumber = Utils.findRequiredViewAsType(source, R.id.et_pnr_no, "field 'mPnrNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tiet_departure_date, "field 'mDepartureDate' and method 'showDepartureDateCalendar'");
    target.mDepartureDate = Utils.castView(view, R.id.tiet_departure_date, "field 'mDepartureDate'", EditText.class);
    departureDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDepartureDateCalendar();
      }
    });
    target.mLastName = Utils.findRequiredViewAsType(source, R.id.et_last_name, "field 'mLastName'", EditText.class);
    target.mDateError = Utils.findRequiredViewAsType(source, R.id.date_error, "field 'mDateError'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreCheckInActivity target = this.target;
    // Unbinding works only once; a second call throws, because the target has already been
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mContinue = null;
    target.mPnrNumber = null;
    target.mDepartureDate = null;
    target.mLastName = null;
    target.mDateError = null;

    // The listeners are removed, as well as the fields nulled, because each anonymous listener
    // holds the activity through the captured target.
    continueCheckinView.setOnClickListener(null);
    continueCheckinView = null;
    departureDateView.setOnClickListener(null);
    departureDateView = null;
  }
}
