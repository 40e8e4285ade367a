/*
 * Connects each view field of a FlightSearchActivity to its widget and later releases them all.
 * The one-argument constructor takes the window's decor view as the search root and passes it to
 * the two-argument constructor. That constructor looks up every id under the root and assigns the
 * result straight to the activity's package-visible fields, so a layout missing any of these ids
 * fails at bind time rather than later. unbind forgets the target and nulls the same set of
 * fields, and it may be called only once per binding.
 */
package com.daltador.k78m.kbz.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltador.k78m.R;

public class FlightSearchActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; a null value here is how unbind tells that the bindings
   * were already cleared.
   */
  private FlightSearchActivity target;

  @UiThread
  public FlightSearchActivity_ViewBinding(FlightSearchActivity target) {
    // The decor view is the window's top-level view, so the lookups reach everything set by
    // setContentView; binding therefore has to happen after the layout is inflated, or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FlightSearchActivity_ViewBinding(FlightSearchActivity target, View source) {
    this.target = target;

    // ButterKnife finds the view by id under source and casts it to the given class; if the id is
    // absent or the view has another type it throws IllegalStateException, and the quoted text
    // (here "field 'mToolbar'") names the failing field in that message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.txtDepartureCity = Utils.findRequiredViewAsType(source, R.id.departure_city_code, "field 'txtDepartureCity'", TextView.class);
    target.txtArrivalCity = Utils.findRequiredViewAsType(source, R.id.arrival_city_code, "field 'txtArrivalCity'", TextView.class);
    target.txtDepartureDesc = Utils.findRequiredViewAsType(source, R.id.departure_city_desc, "field 'txtDepartureDesc'", TextView.class);
    target.txtArrivalDesc = Utils.findRequiredViewAsType(source, R.id.arrival_city_desc, "field 'txtArrivalDesc'", TextView.class);
    target.txtDepartDate = Utils.findRequiredViewAsType(source, R.id.depart_date, "field 'txtDepartDate'", TextView.class);
    target.txtDepartDay = Utils.findRequiredViewAsType(source, R.id.depart_day, "field 'txtDepartDay'", TextView.class);
    target.txtDepartMonth = Utils.findRequiredViewAsType(source, R.id.depart_month, "field 'txtDepartMonth'", TextView.class);
    target.txtReturnDate = Utils.findRequiredViewAsType(source, R.id.return_date, "field 'txtReturnDate'", TextView.class);
    target.txtReturnDay = Utils.findRequiredViewAsType(source, R.id.return_day, "field 'txtReturnDay'", TextView.class);
    target.txtReturnMonth = Utils.findRequiredViewAsType(source, R.id.return_month, "field 'txtReturnMonth'", TextView.class);
    // The nationality control is bound as a SwitchCompat, so the layout must supply that widget
    // type (or a subclass) for this cast to succeed.
    target.switchNationality = Utils.findRequiredViewAsType(source, R.id.nationality, "field 'switchNationality'", SwitchCompat.class);
    target.depRetDateLayout = Utils.findRequiredViewAsType(source, R.id.depRetDateLayout, "field 'depRetDateLayout'", LinearLayout.class);
    target.departDateLayout = Utils.findRequiredViewAsType(source, R.id.depart_date_layout, "field 'departDateLayout'", LinearLayout.class);
    target.returnDateLayout = Utils.findRequiredViewAsType(source, R.id.return_date_layout, "field 'returnDateLayout'", LinearLayout.class);
    target.departCityLayout = Utils.findRequiredViewAsType(source, R.id.layout_departure, "field 'departCityLayout'", LinearLayout.class);
    target.arrivalCityLayout = Utils.findRequiredViewAsType(source, R.id.layout_arrival, "field 'arrivalCityLayout'", LinearLayout.class);
    // The round-trip and one-way choices are bound as two separate RadioButton fields; nothing
    // here links them, so any grouping between them comes from the layout or the activity.
    target.mRoundTrip = Utils.findRequiredViewAsType(source, R.id.round_trip, "field 'mRoundTrip'", RadioButton.class);
    target.mOneWay = Utils.findRequiredViewAsType(source, R.id.one_way, "field 'mOneWay'", RadioButton.class);
    target.mVsArrow = Utils.findRequiredViewAsType(source, R.id.vice_versa_arrow, "field 'mVsArrow'", ImageView.class);
    target.mFromProgressBar = Utils.findRequiredViewAsType(source, R.id.fromProgressBar, "field 'mFromProgressBar'", ProgressBar.class);
    target.mToProgressBar = Utils.findRequiredViewAsType(source, R.id.toProgressBar, "field 'mToProgressBar'", ProgressBar.class);
    target.mAdultMinus = Utils.findRequiredViewAsType(source, R.id.adult_minus, "field 'mAdultMinus'", ImageView.class);
    target.mAdultPlus = Utils.findRequiredViewAsType(source, R.id.adult_plus, "field 'mAdultPlus'", ImageView.class);
    target.mChildMinus = Utils.findRequiredViewAsType(source, R.id.child_minus, "field 'mChildMinus'", ImageView.class);
    target.mChildPlus = Utils.findRequiredViewAsType(source, R.id.child_plus, "field 'mChildPlus'", ImageView.class);
    target.mInfantMinus = Utils.findRequiredViewAsType(source, R.id.infant_minus, "field 'mInfantMinus'", ImageView.class);
    target.mInfantPlus = Utils.findRequiredViewAsType(source, R.id.infant_plus, "field 'mInfantPlus'", ImageView.class);
    target.mLayoutOneWay = Utils.findRequiredViewAsType(source, R.id.layout_one_way, "field 'mLayoutOneWay'", LinearLayout.class);
    target.mLayoutRoundTrip = Utils.findRequiredViewAsType(source, R.id.layout_round_trip, "field 'mLayoutRoundTrip'", LinearLayout.class);
    // These two use findRequiredView with no type argument, so only the presence of the id is
    // enforced and the fields receive a plain View of whatever widget type the layout holds.
    target.mReturnLayout = Utils.findRequiredView(source, R.id.return_layout_color, "field 'mReturnLayout'");
    target.mDepartLayout = Utils.findRequiredView(source, R.id.depart_layout_color, "field 'mDepartLayout'");
    target.mAdultCount = Utils.findRequiredViewAsType(source, R.id.adult_count, "field 'mAdultCount'", TextView.class);
    target.mChildCount = Utils.findRequiredViewAsType(source, R.id.child_count, "field 'mChildCount'", TextView.class);
    target.mInfantCount = Utils.findRequiredViewAsType(source, R.id.infant_count, "field 'mInfantCount'", TextView.class);
    target.mTotalPassengers = Utils.findRequiredViewAsType(source, R.id.passenger, "field 'mTotalPassengers'", TextView.class);
    target.labelNationality = Utils.findRequiredViewAsType(source, R.id.nationality_label, "field 'labelNationality'", TextView.class);
    target.tvCurrency = Utils.findRequiredViewAsType(source, R.id.currency_list, "field 'tvCurrency'", TextView.class);
    // The search control is bound as a LinearLayout, not a button, so the layout element for this
    // id must be that container type.
    target.mSearch = Utils.findRequiredViewAsType(source, R.id.search, "field 'mSearch'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlightSearchActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing, which exposes double-release paths
    // in the caller.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped first and the local copy is used for the resets below, so the
    // binding holds no link to the activity once this method returns.
    this.target = null;

    // Every field assigned in the constructor is reset here, in the same order; a binding added
    // above needs a matching null here, or the activity keeps a reference to that view after
    // unbind.
    target.mToolbar = null;
    target.txtDepartureCity = null;
    target.txtArrivalCity = null;
    target.txtDepartureDesc = null;
    target.txtArrivalDesc = null;
    target.txtDepartDate = null;
    target.txtDepartDay = null;
    target.txtDepartMonth = null;
    target.txtReturnDate = null;
    target.txtReturnDay = null;
    target.txtReturnMonth = null;
    target.switchNationality = null;
    target.depRetDateLayout = null;
    target.departDateLayout = null;
    target.returnDateLayout = null;
    target.departCityLayout = null;
    target.arrivalCityLayout = null;
    target.mRoundTrip = null;
    target.mOneWay = null;
    target.mVsArrow = null;
    target.mFromProgressBar = null;
    target.mToProgressBar = null;
    target.mAdultMinus = null;
    target.mAdultPlus = null;
    target.mChildMinus = null;
    target.mChildPlus = null;
    target.mInfantMinus = null;
    target.mInfantPlus = null;
    target.mLayoutOneWay = null;
    target.mLayoutRoundTrip = null;
    target.mReturnLayout = null;
    target.mDepartLayout = null;
    target.mAdultCount = null;
    target.mChildCount = null;
    target.mInfantCount = null;
    target.mTotalPassengers = null;
    target.labelNationality = null;
    target.tvCurrency = null;
    target.mSearch = null;
  }
}
