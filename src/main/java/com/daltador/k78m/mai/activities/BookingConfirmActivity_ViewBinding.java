/*
 * Connects a BookingConfirmActivity to the views in its window. The constructor looks up each view
 * by resource id, casts it to the expected widget class and stores it in the matching activity
 * field. It also attaches click listeners that forward to seven handler methods on the activity.
 * Those clickable views are also kept in fields of this object, so unbind can later remove their
 * listeners. unbind clears every activity field and listener and may run only once, because a
 * second call throws. Each lookup requires its id to be present, so the layout must already
 * contain all of these views when the binding is built.
 */
package com.daltador.k78m.mai.activities;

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
   * This is the activity that receives the bindings. unbind sets it to null, and that null is how
   * a repeated unbind is detected.
   */
  private BookingConfirmActivity target;

  /**
   * This and the six View fields below each hold a clickable view bound in the constructor. They
   * are kept only so unbind can remove that view's listener.
   */
  private View tvFareConditionView;

  private View tvGeneralConditionView;

  private View tvRestrictedConditionView;

  private View tvDangerousConditionView;

  private View btnConfirmBookingView;

  private View btnPaymentWithFFPView;

  private View btnReturnHomeView;

  /**
   * Uses the window's decor view as the lookup root, so the search covers the whole view hierarchy
   * of the activity's window.
   */
  @UiThread
  public BookingConfirmActivity_ViewBinding(BookingConfirmActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup searches source. Each find call throws when its id is missing, and the
   * description string naming the field (and method) goes into that error. A layout lacking any of
   * these ids therefore fails here, instead of later through a null field.
   */
  @UiThread
  public BookingConfirmActivity_ViewBinding(final BookingConfirmActivity target, View source) {
    this.target = target;

    // A reusable holder for each clickable view, which needs both a cast for its field and a
    // listener.
    View view;
    // findRequiredViewAsType finds the view and casts it to the given class in one step. A view of
    // a different class gives an error that names the field.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mExchangeBaseAmount = Utils.findRequiredViewAsType(source, R.id.exchange_base_amount, "field 'mExchangeBaseAmount'", TextView.class);
    target.mExchangeTaxAmount = Utils.findRequiredViewAsType(source, R.id.exchange_tax_amount, "field 'mExchangeTaxAmount'", TextView.class);
    target.mTotalAmountToPay = Utils.findRequiredViewAsType(source, R.id.total_amount_to_pay, "field 'mTotalAmountToPay'", TextView.class);
    target.mExchangeTotalAmount = Utils.findRequiredViewAsType(source, R.id.exchange_total_amount, "field 'mExchangeTotalAmount'", TextView.class);
    target.mFareDifferent = Utils.findRequiredViewAsType(source, R.id.fare_different, "field 'mFareDifferent'", TextView.class);
    target.mPenaltyAmount = Utils.findRequiredViewAsType(source, R.id.penalty_amount, "field 'mPenaltyAmount'", TextView.class);
    target.mBaseAmountLabel = Utils.findRequiredViewAsType(source, R.id.tv_base_amount_label, "field 'mBaseAmountLabel'", TextView.class);
    target.mBaseAmount = Utils.findRequiredViewAsType(source, R.id.base_amount, "field 'mBaseAmount'", TextView.class);
    target.mTaxAmountLabel = Utils.findRequiredViewAsType(source, R.id.tv_tax_amount_label, "field 'mTaxAmountLabel'", TextView.class);
    target.mTaxAmount = Utils.findRequiredViewAsType(source, R.id.tax_amount, "field 'mTaxAmount'", TextView.class);
    target.mTotalAmountLabel = Utils.findRequiredViewAsType(source, R.id.tv_grand_total_amount_label, "field 'mTotalAmountLabel'", TextView.class);
    target.mTotalAmount = Utils.findRequiredViewAsType(source, R.id.total_amount, "field 'mTotalAmount'", TextView.class);
    target.mSpecialServiceLabel = Utils.findRequiredViewAsType(source, R.id.tv_special_service_label, "field 'mSpecialServiceLabel'", TextView.class);
    target.mSpecialServiceFee = Utils.findRequiredViewAsType(source, R.id.special_service_fee, "field 'mSpecialServiceFee'", TextView.class);
    target.mPnrNo = Utils.findRequiredViewAsType(source, R.id.pnrno, "field 'mPnrNo'", TextView.class);
    target.mDepartAirCraftType = Utils.findRequiredViewAsType(source, R.id.depart_aircraft_type, "field 'mDepartAirCraftType'", TextView.class);
    target.mReturnAirCraftType = Utils.findRequiredViewAsType(source, R.id.return_aircraft_type, "field 'mReturnAirCraftType'", TextView.class);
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
    target.mTimerView = Utils.findRequiredViewAsType(source, R.id.count_down, "field 'mTimerView'", TextView.class);
    // Each clickable view is found once, cast for the activity field, saved in this object's field
    // and then given a listener. That way the same instance is bound now and unhooked later.
    view = Utils.findRequiredView(source, R.id.tv_fare_condition, "field 'mFareCondition' and method 'fareConditionClick'");
    target.mFareCondition = Utils.castView(view, R.id.tv_fare_condition, "field 'mFareCondition'", TextView.class);
    tvFareConditionView = view;
    // DebouncingOnClickListener ignores further debounced clicks until the main thread has
    // re-enabled them after the first one. A rapid double tap therefore reaches fareConditionClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fareConditionClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_general_condition, "field 'mGeneralCondition' and method 'generalConditionClick'");
    target.mGeneralCondition = Utils.castView(view, R.id.tv_general_condition, "field 'mGeneralCondition'", TextView.class);
    tvGeneralConditionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.generalConditionClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_restricted_condition, "field 'mRestrictedCondition' and method 'restrictedConditionClick'");
    target.mRestrictedCondition = Utils.castView(view, R.id.tv_restricted_condition, "field 'mRestrictedCondition'", TextView.class);
    tvRestrictedConditionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.restrictedConditionClick();
      }
    });
    // This handler is named dangerousCondition, without the Click suffix used by the other three
    // condition views.
    view = Utils.findRequiredView(source, R.id.tv_dangerous_condition, "field 'mDangerousCondition' and method 'dangerousCondition'");
    target.mDangerousCondition = Utils.castView(view, R.id.tv_dangerous_condition, "field 'mDangerousCondition'", TextView.class);
    tvDangerousConditionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dangerousCondition();
      }
    });
    // recyclerView is bound to passenger_list, while mPassengerList further down is bound to a
    // different id, passenger_list_container.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.passenger_list, "field 'recyclerView'", RecyclerView.class);
    target.mDepartCarrierLogo = Utils.findRequiredViewAsType(source, R.id.depart_carrier_logo, "field 'mDepartCarrierLogo'", ImageView.class);
    target.mReturnCarrierLogo = Utils.findRequiredViewAsType(source, R.id.return_carrier_logo, "field 'mReturnCarrierLogo'", ImageView.class);
    target.mReturnInfoLayout = Utils.findRequiredViewAsType(source, R.id.return_info_layout, "field 'mReturnInfoLayout'", CardView.class);
    target.mNewExchangeAmountView = Utils.findRequiredViewAsType(source, R.id.new_exchange_amount_view, "field 'mNewExchangeAmountView'", CardView.class);
    target.mFareDifferenceExchangeAmountView = Utils.findRequiredViewAsType(source, R.id.exchange_amount_view, "field 'mFareDifferenceExchangeAmountView'", CardView.class);
    // The confirm, FFP payment and return-home buttons follow the same pattern as the condition
    // texts, and each one calls its own activity method.
    view = Utils.findRequiredView(source, R.id.btn_confirm_booking, "field 'mConfirmBooking' and method 'bookingConfirm'");
    target.mConfirmBooking = Utils.castView(view, R.id.btn_confirm_booking, "field 'mConfirmBooking'", Button.class);
    btnConfirmBookingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bookingConfirm();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_payment_with_FFP, "field 'mPaymentWithFFP' and method 'paymentWithFFP'");
    target.mPaymentWithFFP = Utils.castView(view, R.id.btn_payment_with_FFP, "field 'mPaymentWithFFP'", Button.class);
    btnPaymentWithFFPView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.paymentWithFFP();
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
    // This view is bound as a plain View with no cast, so any widget class at timer_container is
    // accepted.
    target.mTimerContainer = Utils.findRequiredView(source, R.id.timer_container, "field 'mTimerContainer'");
    target.mPassengerList = Utils.findRequiredViewAsType(source, R.id.passenger_list_container, "field 'mPassengerList'", LinearLayout.class);
    target.mLayoutTermAndCondition = Utils.findRequiredViewAsType(source, R.id.layout_term_and_condition, "field 'mLayoutTermAndCondition'", LinearLayout.class);
    target.mTextPassengerList = Utils.findRequiredViewAsType(source, R.id.tvPassenger_list, "field 'mTextPassengerList'", TextView.class);
    target.mAgreeAll = Utils.findRequiredViewAsType(source, R.id.agree_all, "field 'mAgreeAll'", CheckBox.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.layout_scroll_view, "field 'mScrollView'", NestedScrollView.class);
    target.mBookingReferenceLayout = Utils.findRequiredViewAsType(source, R.id.booking_reference_layout, "field 'mBookingReferenceLayout'", CardView.class);
  }

  /**
   * Undoes the constructor's work. Once it returns, every bound activity field is null, so
   * activity code reading those fields afterwards gets null.
   */
  @Override
  @CallSuper
  public void unbind() {
    BookingConfirmActivity target = this.target;
    // target also serves as the bound flag, so a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the resets below, so this binding object stops referring to the
    // activity.
    this.target = null;

    // Every field the constructor assigned is reset in the same order, which drops the activity's
    // references to its views.
    target.mToolbar = null;
    target.mExchangeBaseAmount = null;
    target.mExchangeTaxAmount = null;
    target.mTotalAmountToPay = null;
    target.mExchangeTotalAmount = null;
    target.mFareDifferent = null;
    target.mPenaltyAmount = null;
    target.mBaseAmountLabel = null;
    target.mBaseAmount = null;
    target.mTaxAmountLabel = null;
    target.mTaxAmount = null;
    target.mTotalAmountLabel = null;
    target.mTotalAmount = null;
    target.mSpecialServiceLabel = null;
    target.mSpecialServiceFee = null;
    target.mPnrNo = null;
    target.mDepartAirCraftType = null;
    target.mReturnAirCraftType = null;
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
    target.mTimerView = null;
    target.mFareCondition = null;
    target.mGeneralCondition = null;
    target.mRestrictedCondition = null;
    target.mDangerousCondition = null;
    target.recyclerView = null;
    target.mDepartCarrierLogo = null;
    target.mReturnCarrierLogo = null;
    target.mReturnInfoLayout = null;
    target.mNewExchangeAmountView = null;
    target.mFareDifferenceExchangeAmountView = null;
    target.mConfirmBooking = null;
    target.mPaymentWithFFP = null;
    target.mReturnHome = null;
    target.mTimerContainer = null;
    target.mPassengerList = null;
    target.mLayoutTermAndCondition = null;
    target.mTextPassengerList = null;
    target.mAgreeAll = null;
    target.mScrollView = null;
    target.mBookingReferenceLayout = null;

    // The listeners are removed through this object's saved views, because the activity fields
    // were already nulled above. Each listener is an anonymous class that captured the activity,
    // so leaving it attached would keep the activity reachable through its view.
    tvFareConditionView.setOnClickListener(null);
    tvFareConditionView = null;
    tvGeneralConditionView.setOnClickListener(null);
    tvGeneralConditionView = null;
    tvRestrictedConditionView.setOnClickListener(null);
    tvRestrictedConditionView = null;
    tvDangerousConditionView.setOnClickListener(null);
    tvDangerousConditionView = null;
    btnConfirmBookingView.setOnClickListener(null);
    btnConfirmBookingView = null;
    btnPaymentWithFFPView.setOnClickListener(null);
    btnPaymentWithFFPView = null;
    btnReturnHomeView.setOnClickListener(null);
    btnReturnHomeView = null;
  }
}
