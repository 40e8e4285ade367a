/*
 * Binds HomeActivity's layout views to its fields and routes clicks to its handler methods. The
 * constructor looks up each id under a root view and stores the result in the activity's field.
 * For seven of those views it also attaches a click listener that calls the matching activity
 * method, and keeps that view in a private field. unbind() later clears the activity's fields and
 * detaches those listeners. It must be called exactly once after construction, since a second call
 * throws.
 */
package com.daltador.k78m.common.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltador.k78m.R;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  /**
   * These seven views are held only so unbind() can remove their listeners. The activity fields
   * pointing at the same views are cleared separately.
   */
  private View searchFlightView;

  private View checkInView;

  private View bookingsView;

  private View newsView;

  private View exchangeView;

  private View dutyFreeStoreView;

  private View retryView;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // The decor view is the window's top-level view, so ids anywhere in the activity's content can
    // be found from it. The content view must already be set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    // Views without a click handler are looked up and typed in one call. The quoted text names the
    // field in the error raised when the id is missing.
    target.mImageClose = Utils.findRequiredViewAsType(source, R.id.imgClose, "field 'mImageClose'", ImageView.class);
    View view;
    // Views with a handler are found first and then cast in a separate step, because the same
    // untyped View is also kept for unbinding. The description names both the field and the
    // method.
    view = Utils.findRequiredView(source, R.id.search_flight, "field 'mSearchFlights' and method 'searchFlightClick'");
    target.mSearchFlights = Utils.castView(view, R.id.search_flight, "field 'mSearchFlights'", TextView.class);
    searchFlightView = view;
    // The debouncing listener ignores further clicks until its reset runs on the main thread, so a
    // fast double tap calls searchFlightClick() once. The listener captures the final target
    // parameter rather than the field.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.searchFlightClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.check_in, "field 'mCheckIn' and method 'checkInClick'");
    target.mCheckIn = Utils.castView(view, R.id.check_in, "field 'mCheckIn'", TextView.class);
    checkInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.checkInClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.bookings, "field 'mBookings' and method 'myBookingsClick'");
    target.mBookings = Utils.castView(view, R.id.bookings, "field 'mBookings'", TextView.class);
    bookingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.myBookingsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.news, "field 'mNews' and method 'newsClick'");
    target.mNews = Utils.castView(view, R.id.news, "field 'mNews'", TextView.class);
    newsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.newsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvExchange, "field 'mExchange' and method 'exchangeClick'");
    target.mExchange = Utils.castView(view, R.id.tvExchange, "field 'mExchange'", TextView.class);
    exchangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.exchangeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.duty_free_store, "field 'mDutyFreeStore' and method 'dutyFreeStoreClick'");
    target.mDutyFreeStore = Utils.castView(view, R.id.duty_free_store, "field 'mDutyFreeStore'", TextView.class);
    dutyFreeStoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.dutyFreeStoreClick();
      }
    });
    // The connection-error layout gets no listener. Only the retry button below it forwards
    // clicks.
    target.mConnectionError = Utils.findRequiredViewAsType(source, R.id.connection_error, "field 'mConnectionError'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_retry, "field 'mRetry' and method 'retryClick'");
    target.mRetry = Utils.castView(view, R.id.btn_retry, "field 'mRetry'", Button.class);
    retryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.retryClick();
      }
    });
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeContainer, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mNavigationView = Utils.findRequiredViewAsType(source, R.id.navigation_view, "field 'mNavigationView'", NavigationView.class);
    target.rvPromotions = Utils.findRequiredViewAsType(source, R.id.rv_promotions, "field 'rvPromotions'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and then the field is nulled before any clearing. A repeated
    // unbind() therefore finds null and throws instead of running twice.
    HomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields lets the views be collected with the layout. Any later use of
    // a field fails with a null pointer error instead of touching a detached view.
    target.mImageClose = null;
    target.mSearchFlights = null;
    target.mCheckIn = null;
    target.mBookings = null;
    target.mNews = null;
    target.mExchange = null;
    target.mDutyFreeStore = null;
    target.mConnectionError = null;
    target.mRetry = null;
    target.mSwipeRefresh = null;
    target.mToolbar = null;
    target.mDrawerLayout = null;
    target.mNavigationView = null;
    target.rvPromotions = null;

    // Each listener still holds the activity through its captured target, so detaching it drops
    // the view's link back to the activity. The binding's own reference is cleared after that.
    searchFlightView.setOnClickListener(null);
    searchFlightView = null;
    checkInView.setOnClickListener(null);
    checkInView = null;
    bookingsView.setOnClickListener(null);
    bookingsView = null;
    newsView.setOnClickListener(null);
    newsView = null;
    exchangeView.setOnClickListener(null);
    exchangeView = null;
    dutyFreeStoreView.setOnClickListener(null);
    dutyFreeStoreView = null;
    retryView.setOnClickListener(null);
    retryView = null;
  }
}
