/*
 * Connects a MAIFlightSearchFragment's view fields to the views under a root view and routes taps
 * on the search row to the fragment's searchClick. The constructor fills each field by resource
 * id. It then takes R.id.search once as a plain View, casts it for the mSearch field and keeps the
 * same view in mSearchView so its listener can be removed later. unbind clears every field and
 * that listener, and can succeed only once for each binding object.
 */
package com.daltador.k78m.common.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltador.k78m.R;

public class MAIFlightSearchFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that null is how a repeated unbind is detected.
   */
  private MAIFlightSearchFragment target;

  /**
   * Kept in the binding rather than read back from the fragment, because unbind nulls mSearch
   * before it removes the click listener.
   */
  private View mSearchView;

  /**
   * Marked to run on the UI thread. The target parameter is final because the click listener below
   * captures it. Each lookup fails if its id is missing or the view type differs, and the quoted
   * field name appears in that error.
   */
  @UiThread
  public MAIFlightSearchFragment_ViewBinding(final MAIFlightSearchFragment target,
      View source) {
    this.target = target;

    target.txtDepartureCity = Utils.findRequiredViewAsType(source, R.id.departure_city_code, "field 'txtDepartureCity'", TextView.class);
    target.txtArrivalCity = Utils.findRequiredViewAsType(source, R.id.arrival_city_code, "field 'txtArrivalCity'", TextView.class);
    target.txtDepartureDesc = Utils.findRequiredViewAsType(source, R.id.departure_city_desc, "field 'txtDepartureDesc'", TextView.class);
    target.txtArrivalDesc = Utils.findRequiredViewAsType(source, R.id.arrival_city_desc, "field 'txtArrivalDesc'", TextView.class);
    target.tvCurrency = Utils.findRequiredViewAsType(source, R.id.currency_list, "field 'tvCurrency'", TextView.class);
    target.txtCabinLabel = Utils.findRequiredViewAsType(source, R.id.cabin_label, "field 'txtCabinLabel'", TextView.class);
    target.txtDepartDate = Utils.findRequiredViewAsType(source, R.id.depart_date, "field 'txtDepartDate'", TextView.class);
    target.txtDepartDay = Utils.findRequiredViewAsType(source, R.id.depart_day, "field 'txtDepartDay'", TextView.class);
    target.txtDepartMonth = Utils.findRequiredViewAsType(source, R.id.depart_month, "field 'txtDepartMonth'", TextView.class);
    target.txtReturnDate = Utils.findRequiredViewAsType(source, R.id.return_date, "field 'txtReturnDate'", TextView.class);
    target.txtReturnDay = Utils.findRequiredViewAsType(source, R.id.return_day, "field 'txtReturnDay'", TextView.class);
    target.txtReturnMonth = Utils.findRequiredViewAsType(source, R.id.return_month, "field 'txtReturnMonth'", TextView.class);
    // Bound as SwitchCompat, so a different switch type under cabin_list makes the lookup fail
    // instead of assigning.
    target.switchCabin = Utils.findRequiredViewAsType(source, R.id.cabin_list, "field 'switchCabin'", SwitchCompat.class);
    target.depRetDateLayout = Utils.findRequiredViewAsType(source, R.id.depRetDateLayout, "field 'depRetDateLayout'", LinearLayout.class);
    target.departDateLayout = Utils.findRequiredViewAsType(source, R.id.depart_date_layout, "field 'departDateLayout'", LinearLayout.class);
    target.returnDateLayout = Utils.findRequiredViewAsType(source, R.id.return_date_layout, "field 'returnDateLayout'", LinearLayout.class);
    target.departCityLayout = Utils.findRequiredViewAsType(source, R.id.layout_departure, "field 'departCityLayout'", LinearLayout.class);
    target.arrivalCityLayout = Utils.findRequiredViewAsType(source, R.id.layout_arrival, "field 'arrivalCityLayout'", LinearLayout.class);
    target.mFromProgressBar = Utils.findRequiredViewAsType(source, R.id.fromProgressBar, "field 'mFromProgressBar'", ProgressBar.class);
    target.mToProgressBar = Utils.findRequiredViewAsType(source, R.id.toProgressBar, "field 'mToProgressBar'", ProgressBar.class);
    target.mRoundTrip = Utils.findRequiredViewAsType(source, R.id.round_trip, "field 'mRoundTrip'", RadioButton.class);
    target.mOneWay = Utils.findRequiredViewAsType(source, R.id.one_way, "field 'mOneWay'", RadioButton.class);
    target.mLayoutOneWay = Utils.findRequiredViewAsType(source, R.id.layout_one_way, "field 'mLayoutOneWay'", LinearLayout.class);
    target.mLayoutRoundTrip = Utils.findRequiredViewAsType(source, R.id.layout_round_trip, "field 'mLayoutRoundTrip'", LinearLayout.class);
    target.mVsArrow = Utils.findRequiredViewAsType(source, R.id.vice_versa_arrow, "field 'mVsArrow'", ImageView.class);
    // This field and the next are plain View with no type check, so any kind of view under these
    // ids is accepted.
    target.mReturnLayout = Utils.findRequiredView(source, R.id.return_layout_color, "field 'mReturnLayout'");
    target.mDepartLayout = Utils.findRequiredView(source, R.id.depart_layout_color, "field 'mDepartLayout'");
    target.mAdultMinus = Utils.findRequiredViewAsType(source, R.id.adult_minus, "field 'mAdultMinus'", ImageView.class);
    target.mAdultPlus = Utils.findRequiredViewAsType(source, R.id.adult_plus, "field 'mAdultPlus'", ImageView.class);
    target.mChildMinus = Utils.findRequiredViewAsType(source, R.id.child_minus, "field 'mChildMinus'", ImageView.class);
    target.mChildPlus = Utils.findRequiredViewAsType(source, R.id.child_plus, "field 'mChildPlus'", ImageView.class);
    target.mInfantMinus = Utils.findRequiredViewAsType(source, R.id.infant_minus, "field 'mInfantMinus'", ImageView.class);
    target.mInfantPlus = Utils.findRequiredViewAsType(source, R.id.infant_plus, "field 'mInfantPlus'", ImageView.class);
    target.mAdultCount = Utils.findRequiredViewAsType(source, R.id.adult_count, "field 'mAdultCount'", TextView.class);
    target.mChildCount = Utils.findRequiredViewAsType(source, R.id.child_count, "field 'mChildCount'", TextView.class);
    target.mInfantCount = Utils.findRequiredViewAsType(source, R.id.infant_count, "field 'mInfantCount'", TextView.class);
    target.mTotalPassengers = Utils.findRequiredViewAsType(source, R.id.passenger, "field 'mTotalPassengers'", TextView.class);
    // One lookup serves both the field and the click handler. Its description names both, so a
    // missing search id is reported against both.
    View view = Utils.findRequiredView(source, R.id.search, "field 'mSearch' and method 'searchClick'");
    // castView checks that the same view is a LinearLayout before it goes into the field, and the
    // uncast view is kept for the listener.
    target.mSearch = Utils.castView(view, R.id.search, "field 'mSearch'", LinearLayout.class);
    mSearchView = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a quick double tap calls searchClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls the captured constructor argument, not this.target. unbind therefore removes the
        // listener so that no tap reaches the fragment afterwards.
        target.searchClick();
      }
    });
  }

  /**
   * Subclasses that override this must call it. The target is copied to a local and the field is
   * cleared first, so a second call throws "Bindings already cleared.".
   */
  @Override
  @CallSuper
  public void unbind() {
    MAIFlightSearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the fragment's references into the view tree. Any later use of
    // them in the fragment throws a NullPointerException until the fragment is bound again.
    target.txtDepartureCity = null;
    target.txtArrivalCity = null;
    target.txtDepartureDesc = null;
    target.txtArrivalDesc = null;
    target.tvCurrency = null;
    target.txtCabinLabel = null;
    target.txtDepartDate = null;
    target.txtDepartDay = null;
    target.txtDepartMonth = null;
    target.txtReturnDate = null;
    target.txtReturnDay = null;
    target.txtReturnMonth = null;
    target.switchCabin = null;
    target.depRetDateLayout = null;
    target.departDateLayout = null;
    target.returnDateLayout = null;
    target.departCityLayout = null;
    target.arrivalCityLayout = null;
    target.mFromProgressBar = null;
    target.mToProgressBar = null;
    target.mRoundTrip = null;
    target.mOneWay = null;
    target.mLayoutOneWay = null;
    target.mLayoutRoundTrip = null;
    target.mVsArrow = null;
    target.mReturnLayout = null;
    target.mDepartLayout = null;
    target.mAdultMinus = null;
    target.mAdultPlus = null;
    target.mChildMinus = null;
    target.mChildPlus = null;
    target.mInfantMinus = null;
    target.mInfantPlus = null;
    target.mAdultCount = null;
    target.mChildCount = null;
    target.mInfantCount = null;
    target.mTotalPassengers = null;
    target.mSearch = null;

    // The listener is removed from the kept view so that taps after unbinding no longer call
    // searchClick. The reference is then dropped, as with the fragment's fields.
    mSearchView.setOnClickListener(null);
    mSearchView = null;
  }
}
