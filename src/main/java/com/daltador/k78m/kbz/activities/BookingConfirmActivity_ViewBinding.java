/*
 * Attaches BookingConfirmActivity's view fields to views found by resource id under a root view,
 * and routes taps on four buttons and the travel-policy text to activity methods. The constructor
 * does all lookups in one pass, and ButterKnife's Utils throws IllegalStateException, naming the
 * field in the description string, if an id is missing or the view has the wrong type. The five
 * clickable views are also kept here so that unbind can detach their listeners later. Call unbind
 * once: it nulls every bound field on the activity, and a second call throws.
 */
package com.daltador.k78m.kbz.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltador.k78m.R;

public class BookingConfirmActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value tells unbind the bindings are
   * already gone.
   */
  private BookingConfirmActivity target;

  /**
   * The raw clickable view is kept apart from the activity's cast field, so unbind can detach the
   * listener without going through the activity.
   */
  private View btnConfirmBookingView;

  private View btnPaymentWithFFPView;

  private View btnModifyPassengersView;

  private View btnReturnHomeView;

  private View tvTravelPolicyView;

  @UiThread
  public BookingConfirmActivity_ViewBinding(BookingConfirmActivity target) {
    // Searches the whole window through the decor view, so it only works after the activity has
    // set its content view; before that, the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookingConfirmActivity_ViewBinding(final BookingConfirmActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup finds the view by id under source and casts it to the class given. The
    // quoted text only labels the error, so a layout missing this id fails here, naming the field.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mBaseAmount = Utils.findRequiredViewAsType(source, R.id.base_amount, "field 'mBaseAmount'", TextView.class);
    target.mTaxAmount = Utils.findRequiredViewAsType(source, R.id.tax_amount, "field 'mTaxAmount'", TextView.class);
    target.mTotalAmount = Utils.findRequiredViewAsType(source, R.id.total_amount, "field 'mTotalAmount'", TextView.class);
    target.mLayoutDiscountAmount = Utils.findRequiredViewAsType(source, R.id.layout_discount_amount, "field 'mLayoutDiscountAmount'", LinearLayout.class);
    target.mDiscountAmountLabel = Utils.findRequiredViewAsType(source, R.id.tv_discount_amount_label, "field 'mDiscountAmountLabel'", TextView.class);
    target.mDiscountAmount = Utils.findRequiredViewAsType(source, R.id.discount_amount, "field 'mDiscountAmount'", TextView.class);
    target.mTotalDiscountLabel = Utils.findRequiredViewAsType(source, R.id.tv_total_discount_label, "field 'mTotalDiscountLabel'", TextView.class);
    target.mTotalDiscountAmount = Utils.findRequiredViewAsType(source, R.id.total_discount, "field 'mTotalDiscountAmount'", TextView.class);
    target.mExchangeBaseAmount = Utils.findRequiredViewAsType(source, R.id.exchange_base_amount, "field 'mExchangeBaseAmount'", TextView.class);
    target.mExchangeTaxAmount = Utils.findRequiredViewAsType(source, R.id.exchange_tax_amount, "field 'mExchangeTaxAmount'", TextView.class);
    target.mExchangeTotalAmount = Utils.findRequiredViewAsType(source, R.id.exchange_total_amount, "field 'mExchangeTotalAmount'", TextView.class);
    target.mLayoutExchangeDiscount = Utils.findRequiredViewAsType(source, R.id.layout_exchange_discount, "field 'mLayoutExchangeDiscount'", LinearLayout.class);
    target.mExchangeDiscountAmount = Utils.findRequiredViewAsType(source, R.id.exchange_discount_amount, "field 'mExchangeDiscountAmount'", TextView.class);
    target.mExchangeTotalDiscount = Utils.findRequiredViewAsType(source, R.id.exchange_total_discount, "field 'mExchangeTotalDiscount'", TextView.class);
    target.mTotalAmountToPay = Utils.findRequiredViewAsType(source, R.id.total_amount_to_pay, "field 'mTotalAmountToPay'", TextView.class);
    target.mPnrNo = Utils.findRequiredViewAsType(source, R.id.pnrno, "field 'mPnrNo'", TextView.class);
    target.mDepartCityOnward = Utils.findRequiredViewAsType(source, R.id.depart_city1, "field 'mDepartCityOnward'", TextView.class);
    target.mArriveCityOnward = Utils.findRequiredViewAsType(source, R.id.arrive_city1, "field 'mArriveCityOnward'", TextView.class);
    target.mDepartTimeOnward = Utils.findRequiredViewAsType(source, R.id.depart_time1, "field 'mDepartTimeOnward'", TextView.class);
    target.mArriveTimeOnward = Utils.findRequiredViewAsType(source, R.id.arrive_time1, "field 'mArriveTimeOnward'", TextView.class);
    target.mDepartCityReturn = Utils.findRequiredViewAsType(source, R.id.depart_city2, "field 'mDepartCityReturn'", TextView.class);
    target.mArriveCityReturn = Utils.findRequiredViewAsType(source, R.id.arrive_city2, "field 'mArriveCityReturn'", TextView.class);
    target.mDepartTimeReturn = Utils.findRequiredViewAsType(source, R.id.depart_time2, "field 'mDepartTimeReturn'", TextView.class);
    target.mArriveTimeReturn = Utils.findRequiredViewAsType(source, R.id.arrive_time2, "field 'mArriveTimeReturn'", TextView.class);
    target.mDepartDate = Utils.findRequiredViewAsType(source, R.id.depart_date, "field 'mDepartDate'", TextView.class);
    target.mReturnDate = Utils.findRequiredViewAsType(source, R.id.return_date, "field 'mReturnDate'", TextView.class);
    target.mDepartFlightNo = Utils.findRequiredViewAsType(source, R.id.depart_flight_no, "field 'mDepartFlightNo'", TextView.class);
    target.mReturnFlightNo = Utils.findRequiredViewAsType(source, R.id.return_flight_no, "field 'mReturnFlightNo'", TextView.class);
    target.mVia = Utils.findRequiredViewAsType(source, R.id.tvVia, "field 'mVia'", TextView.class);
    target.mReturnVia = Utils.findRequiredViewAsType(source, R.id.tvViaReturn, "field 'mReturnVia'", TextView.class);
    target.departLayoutTransit = Utils.findRequiredViewAsType(source, R.id.depart_layout_transit, "field 'departLayoutTransit'", LinearLayout.class);
    target.returnLayoutTransit = Utils.findRequiredViewAsType(source, R.id.return_layout_transit, "field 'returnLayoutTransit'", LinearLayout.class);
    target.mTimer = Utils.findRequiredViewAsType(source, R.id.count_down, "field 'mTimer'", TextView.class);
    // Found as a plain View with no cast, so any view type with this id is accepted.
    target.mTimerContainer = Utils.findRequiredView(source, R.id.timer_container, "field 'mTimerContainer'");
    target.mCountdownText = Utils.findRequiredViewAsType(source, R.id.count_down_text, "field 'mCountdownText'", TextView.class);
    target.mReturnInfoLayout = Utils.findRequiredViewAsType(source, R.id.return_info_layout, "field 'mReturnInfoLayout'", CardView.class);
    target.mNewAmountView = Utils.findRequiredViewAsType(source, R.id.exchange_amount_view, "field 'mNewAmountView'", CardView.class);
    target.mNewAmountToPayView = Utils.findRequiredViewAsType(source, R.id.exchange_amount_topay_view, "field 'mNewAmountToPayView'", CardView.class);
    // Clickable views follow four steps: find the raw view, cast it into the activity field, keep
    // the raw view for unbind, then attach the listener. The description names both the field and
    // the method, so an error points to both.
    view = Utils.findRequiredView(source, R.id.btn_confirm_booking, "field 'mConfirmBooking' and method 'bookingConfirm'");
    target.mConfirmBooking = Utils.castView(view, R.id.btn_confirm_booking, "field 'mConfirmBooking'", Button.class);
    btnConfirmBookingView = view;
    // ButterKnife's debouncing listener ignores a click that arrives while an earlier one is still
    // being handled. A quick double tap therefore calls bookingConfirm only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls through the constructor's final parameter, not this.target, so the call does not
        // depend on the field that unbind clears.
        target.bookingConfirm();
      }
    });
    // Same steps as the confirm button. Taps go to PaymentWithFFP, whose name keeps its capital
    // first letter.
    view = Utils.findRequiredView(source, R.id.btn_payment_with_FFP, "field 'mPaymentWithFFP' and method 'PaymentWithFFP'");
    target.mPaymentWithFFP = Utils.castView(view, R.id.btn_payment_with_FFP, "field 'mPaymentWithFFP'", Button.class);
    btnPaymentWithFFPView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.PaymentWithFFP();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_modify_passengers, "field 'mModifyPassengers' and method 'modifyPassengers'");
    target.mModifyPassengers = Utils.castView(view, R.id.btn_modify_passengers, "field 'mModifyPassengers'", Button.class);
    btnModifyPassengersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modifyPassengers();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_return_home, "field 'mReturnHome' and method 'returnHomeClick'");
    target.mReturnHome = Utils.castView(view, R.id.btn_return_home, "field 'mReturnHome'", Button.class);
    btnReturnHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.returnHomeClick();
      }
    });
    // The checkbox is bound as a field only. It gets no listener here, so unbind has nothing to
    // detach for it.
    target.mAgreeAll = Utils.findRequiredViewAsType(source, R.id.agree_all, "field 'mAgreeAll'", CheckBox.class);
    // A TextView is made clickable the same way as the buttons. Its cast uses TextView, so any
    // TextView subclass with this id passes.
    view = Utils.findRequiredView(source, R.id.tv_travel_policy, "field 'mTravelPolicy' and method 'travelPolicyClick'");
    target.mTravelPolicy = Utils.castView(view, R.id.tv_travel_policy, "field 'mTravelPolicy'", TextView.class);
    tvTravelPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.travelPolicyClick();
      }
    });
    // The remaining plain lookups can sit after the listener blocks: they don't depend on one
    // another, so their order doesn't matter.
    target.mTextPassengerList = Utils.findRequiredViewAsType(source, R.id.passenger_list, "field 'mTextPassengerList'", TextView.class);
    target.mDepartAircraftType = Utils.findRequiredViewAsType(source, R.id.depart_aircraft_type, "field 'mDepartAircraftType'", TextView.class);
    target.mReturnAircraftType = Utils.findRequiredViewAsType(source, R.id.return_aircraft_type, "field 'mReturnAircraftType'", TextView.class);
    target.mFareAmountLabel = Utils.findRequiredViewAsType(source, R.id.tv_fare_amount_label, "field 'mFareAmountLabel'", TextView.class);
    target.mTaxAmountLabel = Utils.findRequiredViewAsType(source, R.id.tv_tax_amount_label, "field 'mTaxAmountLabel'", TextView.class);
    target.mTotalAmountLabel = Utils.findRequiredViewAsType(source, R.id.tv_total_amount_label, "field 'mTotalAmountLabel'", TextView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.layout_scroll_view, "field 'mScrollView'", NestedScrollView.class);
    target.mPassengerList = Utils.findRequiredViewAsType(source, R.id.passenger_list_container, "field 'mPassengerList'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.passenger_ticket_list, "field 'recyclerView'", RecyclerView.class);
    target.mDepartCarrierLogo = Utils.findRequiredViewAsType(source, R.id.depart_carrier_logo, "field 'mDepartCarrierLogo'", ImageView.class);
    target.mReturnCarrierLogo = Utils.findRequiredViewAsType(source, R.id.return_carrier_logo, "field 'mReturnCarrierLogo'", ImageView.class);
  }

  /**
   * Reverses the constructor: it drops every view reference the activity holds and removes the
   * five click listeners.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The field is read into a local and nulled before any other work. A repeated call sees null
    // and throws "Bindings already cleared.", even if an earlier call failed partway through.
    BookingConfirmActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field the constructor set is nulled. Touching one of these views after unbind gives a
    // NullPointerException instead of working on a view that is no longer attached.
    target.mToolbar = null;
    target.mBaseAmount = null;
    target.mTaxAmount = null;
    target.mTotalAmount = null;
    target.mLayoutDiscountAmount = null;
    target.mDiscountAmountLabel = null;
    target.mDiscountAmount = null;
    target.mTotalDiscountLabel = null;
    target.mTotalDiscountAmount = null;
    target.mExchangeBaseAmount = null;
    target.mExchangeTaxAmount = null;
    target.mExchangeTotalAmount = null;
    target.mLayoutExchangeDiscount = null;
    target.mExchangeDiscountAmount = null;
    target.mExchangeTotalDiscount = null;
    target.mTotalAmountToPay = null;
    target.mPnrNo = null;
    target.mDepartCityOnward = null;
    target.mArriveCityOnward = null;
    target.mDepartTimeOnward = null;
    target.mArriveTimeOnward = null;
    target.mDepartCityReturn = null;
    target.mArriveCityReturn = null;
    target.mDepartTimeReturn = null;
    target.mArriveTimeReturn = null;
    target.mDepartDate = null;
    target.mReturnDate = null;
    target.mDepartFlightNo = null;
    target.mReturnFlightNo = null;
    target.mVia = null;
    target.mReturnVia = null;
    target.departLayoutTransit = null;
    target.returnLayoutTransit = null;
    target.mTimer = null;
    target.mTimerContainer = null;
    target.mCountdownText = null;
    target.mReturnInfoLayout = null;
    target.mNewAmountView = null;
    target.mNewAmountToPayView = null;
    target.mConfirmBooking = null;
    target.mPaymentWithFFP = null;
    target.mModifyPassengers = null;
    target.mReturnHome = null;
    target.mAgreeAll = null;
    target.mTravelPolicy = null;
    target.mTextPassengerList = null;
    target.mDepartAircraftType = null;
    target.mReturnAircraftType = null;
    target.mFareAmountLabel = null;
    target.mTaxAmountLabel = null;
    target.mTotalAmountLabel = null;
    target.mScrollView = null;
    target.mPassengerList = null;
    target.recyclerView = null;
    target.mDepartCarrierLogo = null;
    target.mReturnCarrierLogo = null;

    // The listeners are removed before the references are dropped. Otherwise each view would keep
    // its anonymous listener, and through it the activity, for as long as the view lives.
    btnConfirmBookingView.setOnClickListener(null);
    btnConfirmBookingView = null;
    btnPaymentWithFFPView.setOnClickListener(null);
    btnPaymentWithFFPView = null;
    btnModifyPassengersView.setOnClickListener(null);
    btnModifyPassengersView = null;
    btnReturnHomeView.setOnClickListener(null);
    btnReturnHomeView = null;
    tvTravelPolicyView.setOnClickListener(null);
    tvTravelPolicyView = null;
  }
}
