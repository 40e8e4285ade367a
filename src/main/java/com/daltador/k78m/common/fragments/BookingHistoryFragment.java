/*
 * Shows the signed-in member's booking history in a list, with pull-to-refresh, a retry button and
 * a search box that filters the list. getBookings builds a request from two stored preference
 * values and hands it to APIClient without waiting. The answer comes back as an event to one of
 * the two @Subscribe onEvent handlers. Each handler stops the spinner and then shows either the
 * list (built in displayBookings) or an error panel through showErrorView. Tapping a row opens a
 * details screen for that booking, but only when the network is up. The search filter works only
 * after a non-empty result has created the adapter.
 */
package com.daltador.k78m.common.fragments;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.shashank.sony.fancytoastlib.FancyToast;
import com.daltador.k78m.AbstractFragment;
import com.daltador.k78m.R;
import com.daltador.k78m.api.ffp.APIClient;
import com.daltador.k78m.common.activities.BookingDetailsActivity;
import com.daltador.k78m.common.adapters.BookingHistoryAdapter;
import com.daltador.k78m.common.helper.ConnectivityHelper;
import com.daltador.k78m.common.models.Booking;
import com.daltador.k78m.common.models.BookingHistoryRes;
import com.daltador.k78m.kbz.models_ffp.MemberBookingsReq;
import com.daltador.k78m.kbz.models_kbz.ErrorBus;
import com.daltador.k78m.utils.PrefDB;
import com.daltador.k78m.utils.TypefaceUtils;
import com.daltador.k78m.utils.Util;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class BookingHistoryFragment extends AbstractFragment {


    @BindView(R.id.bookings)
    RecyclerView mBookingsView;

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.info)
    TextView mInfoView;

    @BindView(R.id.connection_error)
    LinearLayout mConnectionError;

    @BindView(R.id.tv_error_message)
    TextView mErrorMessage;

    @BindView(R.id.img_error)
    ImageView mErrorImage;

    @BindView(R.id.btn_retry)
    Button mRetry;

    /**
     * Stays null until the first BookingHistoryRes event arrives. The display code and the search
     * listener check it before use.
     */
    private List<Booking> bookingHistory;
    private BookingHistoryAdapter mBookingHistoryAdapter;
    /**
     * Static, so the field is shared by every instance of this fragment. onCreateOptionsMenu sets
     * it and onDestroy clears it.
     */
    public static SearchView searchView;
    private Unbinder unbinder;
    /**
     * Recreated on every getBookings call. The row click listener reads the TTI number from it,
     * which works because rows only exist after getBookings has run.
     */
    private PrefDB prefDB;

    public BookingHistoryFragment() {
    }


    /**
     * Puts six string extras on an intent for the given activity class and starts that activity
     * right away. The intent it returns has therefore already been launched.
     */
    public Intent newIntent(Context packageContext,
                            String strAirline,
                            String strPNR,
                            String strDEPT_DATE_ON,
                            String strDEPT_DATE_RT,
                            String strCUST_REF,
                            String strPREV_PAGE,
                            Class activityClass) {

        Intent i = new Intent(packageContext, activityClass);
        i.putExtra("AIRLINE", strAirline);
        i.putExtra("PNR", strPNR);
        i.putExtra("DEPT_DATE", strDEPT_DATE_ON);
        i.putExtra("DEPT_DATE1", strDEPT_DATE_RT);
        i.putExtra("CUST_REF", strCUST_REF);
        i.putExtra("PREV_PAGE", strPREV_PAGE);

        startActivity(i);

        return i;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check, together with resetting the field afterwards, keeps unbind from running
        // twice. The binding throws IllegalStateException on a second unbind.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Drops the shared static reference so the old menu's view is not kept once this fragment
        // is gone.
        searchView = null;
        super.onDestroy();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_booking, container, false);

        // Without this call the framework never invokes onCreateOptionsMenu, and the search box
        // would not appear.
        setHasOptionsMenu(true);

        // Initialize dependency injection
        unbinder = ButterKnife.bind(this, view);

        // Pulling down repeats the same request as the first load and the retry button.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getBookings();
            }
        });


        // Show bookings
        getBookings();

        return view;
    }

    @OnClick(R.id.btn_retry)
    public void clickRetry() {

        getBookings();
    }


    /**
     * Resets the screen to a loading state and fires the request. Nothing is returned; the result
     * arrives later through one of the onEvent handlers. The member number and TTI number come
     * from preferences, and the two middle arguments are sent as empty strings.
     */
    private void getBookings() {
        mInfoView.setVisibility(View.GONE);
        // The spinner stays on until one of the onEvent handlers turns it off.
        mSwipeRefreshLayout.setRefreshing(true);
        mConnectionError.setVisibility(View.GONE);

        prefDB = new PrefDB(getActivity());
        APIClient.getBookingHistory(new MemberBookingsReq(
                prefDB.getString("PREF_KEY_MEMBER_NO"),
                "",
                "",
                prefDB.getString("PREF_KEY_TTI_NO")
        ));
    }


    @Subscribe
    public void onEvent(BookingHistoryRes event) {

        // The list may be null. displayBookings treats null the same as an empty list.
        bookingHistory = event.getBookingHistoryList();

        displayBookings();
    }

    /**
     * A non-empty list creates a new adapter and layout manager on every call, which replaces the
     * previous ones. A null or empty list shows the empty-data panel instead.
     */
    private void displayBookings() {

        mSwipeRefreshLayout.setRefreshing(false);
        mBookingsView.setVisibility(View.VISIBLE);
        mConnectionError.setVisibility(View.GONE);
        if (bookingHistory != null && bookingHistory.size() > 0) {
            mBookingHistoryAdapter = new BookingHistoryAdapter(bookingHistory, new BookingHistoryAdapter.BookingDetailsClickListener() {
                @Override
                public void onClick(View view, int position, List<Booking> bookingList) {
                    // Reads the booking from the list the adapter passes to the callback, not from
                    // bookingHistory.
                    Booking booking = bookingList.get(position);

                    // Both extras get the same departure time, formatted as an eight-digit year,
                    // month and day string.
                    String strDEPT_DATE_ON = Util.convertLongDateToString(booking.getDepartureTime(), "yyyyMMdd");
                    String strDEPT_DATE_RT = Util.convertLongDateToString(booking.getDepartureTime(), "yyyyMMdd");
                    // Checks connectivity before opening the details screen. With no network it
                    // shows an error toast and nothing is launched.
                    if (ConnectivityHelper.isNetworkAvailable(getContext())) {
                        newIntent(
                                getContext(),
                                booking.getAirline(),
                                booking.getPnr(),
                                strDEPT_DATE_ON,
                                strDEPT_DATE_RT,
                                prefDB.getString("PREF_KEY_TTI_NO"),
                                "BookingHistory",
                                BookingDetailsActivity.class
                        );
                    } else {
                        FancyToast.makeText(getContext(), getString(R.string.message_no_connection), FancyToast.LENGTH_LONG
                                , FancyToast.ERROR, false).show();
                    }
                }
            });
            mBookingsView.setLayoutManager(new LinearLayoutManager(getActivity()));
            mBookingsView.setAdapter(mBookingHistoryAdapter);
            mBookingHistoryAdapter.notifyDataSetChanged();
        } else {
            // Here true selects the empty-data image and the no-bookings message.
            showErrorView(true);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search_bookings, menu);
        super.onCreateOptionsMenu(menu, inflater);

        // SearchManager links the search view to the activity's searchable configuration.
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);


        searchView =
                (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getActivity().getComponentName()));
        // MAX_VALUE lets the expanded search view take the toolbar's full width.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        TypefaceUtils.overrideSearchViewFont(searchView, getActivity().getAssets());
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting only hides the keyboard, because filtering already happens on every
                // text change.
                Util.hideSoftKeyboard(getActivity());

                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // The adapter only exists after a non-empty list has been shown. Without this
                // guard, typing before that point would call getFilter on a null adapter.
                if (bookingHistory != null && bookingHistory.size() > 0) {
                    mBookingHistoryAdapter.getFilter().filter(newText);
                }
                return true;
            }
        });
    }


    /**
     * Stops the spinner, hides the list and shows the network-timeout panel. If an earlier result
     * left an empty, non-null list, it then picks between the connection panel and an info message
     * based on connectivity.
     */
    @Subscribe
    public void onEvent(ErrorBus event) {
        mSwipeRefreshLayout.setRefreshing(false);
        mBookingsView.setVisibility(View.GONE);
        showErrorView(false);

        // A null list (no earlier result) fails this test, so only the timeout panel set just
        // above remains visible.
        if (bookingHistory != null && bookingHistory.size() <= 0) {
            if (!ConnectivityHelper.isNetworkAvailable(getContext())) {
                mConnectionError.setVisibility(View.VISIBLE);
                mInfoView.setVisibility(View.GONE);

            } else {
                mInfoView.setText(R.string.bookings_error);
                mInfoView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Makes the shared error panel visible and fills it. true gives the empty-data image and
     * no-bookings text; false gives the timeout image and no-internet text.
     */
    public void showErrorView(boolean isEmpty) {
        mConnectionError.setVisibility(View.VISIBLE);
        if (isEmpty) {
            mErrorImage.setImageResource(R.drawable.ic_empty_data);
            mErrorMessage.setText(getString(R.string.error_no_book));
        } else {
            mErrorImage.setImageResource(R.mipmap.ic_network_timeout);
            mErrorMessage.setText(getString(R.string.no_internet_connection));
        }
    }

}
