/*
 * Shows the signed-in member's upcoming bookings in a pull-to-refresh list that the toolbar search
 * box filters as the user types. getBookings resets the error and info views, starts the spinner
 * and sends a request built from the member and TTI numbers in PrefDB. The reply comes back as an
 * event: UpcomingBookingRes fills the list through displayBookings, and ErrorBus shows the
 * connection error layout. Tapping a booking stores its details in
 * Application.bookingDetailsParams and, when online, opens BookingDetailsActivity with the same
 * values as extras.
 */
package com.daltador.k78m.common.fragments;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.daltador.k78m.Application;
import com.daltador.k78m.R;
import com.daltador.k78m.api.ffp.APIClient;
import com.daltador.k78m.common.activities.BookingDetailsActivity;
import com.daltador.k78m.common.adapters.UpcomingBookingAdapter;
import com.daltador.k78m.common.helper.ConnectivityHelper;
import com.daltador.k78m.common.models.Booking;
import com.daltador.k78m.common.models.BookingDetailsParams;
import com.daltador.k78m.common.models.UpcomingBookingRes;
import com.daltador.k78m.kbz.models_ffp.MemberBookingsReq;
import com.daltador.k78m.kbz.models_kbz.ErrorBus;
import com.daltador.k78m.utils.PrefDB;
import com.daltador.k78m.utils.TypefaceUtils;
import com.daltador.k78m.utils.Util;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class UpcomingBookingFragment extends AbstractFragment {
    /**
     * The fragment argument representing the section number for a fragment.
     */
    private static final String ARG_SECTION_INDEX = "section_number";
    /**
     * Static, so the search view is shared by every instance of this fragment; onDestroy clears it
     * only while it still holds the view this instance created.
     */
    public static SearchView searchView;
    public static int position;

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.bookings)
    RecyclerView mBookingsView;
    @BindView(R.id.info)
    TextView mInfoView;
    @BindView(R.id.connection_error)
    LinearLayout mConnectionError;
    @BindView(R.id.img_error)
    ImageView mErrorImage;
    @BindView(R.id.tv_error_message)
    TextView mErrorMessage;
    @BindView(R.id.btn_retry)
    Button mRetry;


    private UpcomingBookingAdapter mUpcomingBookingAdapter;
    /**
     * Null until the first UpcomingBookingRes arrives; both the search listener and
     * displayBookings check it for null and emptiness.
     */
    List<Booking> upcomingBookings;
    /**
     * Created in getBookings, which onCreateView calls before any list exists, so the booking
     * click listener can rely on it being set.
     */
    private PrefDB prefDB;
    private Unbinder unbinder;
    /**
     * Remembers which view this instance put in the static searchView, so onDestroy does not clear
     * a view created by another instance.
     */
    private SearchView mSearchView;

    public UpcomingBookingFragment() {
    }

    /**
     * Starts the activity itself and returns the intent only for reference, so callers must not
     * start it again. Extras use the keys AIRLINE, PNR, DEPT_DATE, DEPT_DATE1 and CUST_REF.
     */
    public Intent newIntent(Context context, String airline, String pnr, String deptDate, String deptDate2, String custRef,
                            Class activityClass) {
        Intent intent = new Intent(context, activityClass);
        intent.putExtra("AIRLINE", airline);
        intent.putExtra("PNR", pnr);
        intent.putExtra("DEPT_DATE", deptDate);
        intent.putExtra("DEPT_DATE1", deptDate2);
        intent.putExtra("CUST_REF", custRef);
        startActivity(intent);
        return intent;
    }

    public static UpcomingBookingFragment newInstance(int sectionNumber) {
        UpcomingBookingFragment fragment = new UpcomingBookingFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_INDEX, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_booking, container, false);
        setHasOptionsMenu(true);
        // Binding must happen before the refresh listener and getBookings touch the bound fields,
        // which are null until then.
        unbinder = ButterKnife.bind(this, view);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getBookings();
            }
        });
        // Runs on every view creation, so returning to this fragment after its view was destroyed
        // fetches the bookings again.
        getBookings();
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search_bookings, menu);
        super.onCreateOptionsMenu(menu, inflater);
        SearchManager searchManager =
                (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        searchView =
                (SearchView) menu.findItem(R.id.action_search).getActionView();
        mSearchView = searchView;
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getActivity().getComponentName()));
        // Integer.MAX_VALUE lets the expanded search view fill the whole toolbar width instead of
        // the default maximum.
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
                Util.hideSoftKeyboard(getActivity());

                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The adapter is created only for a non-empty list, so before that it is null and
                // filtering would throw; with no bookings the text change is ignored.
                if (upcomingBookings != null && upcomingBookings.size() > 0) {
                    mUpcomingBookingAdapter.getFilter().filter(newText);
                }
                return true;
            }


        });

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The unbinder is nulled after use because unbinding a second time throws
        // IllegalStateException in the generated binding.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (searchView == mSearchView) {
            searchView = null;
        }
        mSearchView = null;
    }

    /**
     * Get Customers Upcoming Bookings
     */
    private void getBookings() {

        // Clear any previous empty or error state and show the spinner before the request goes
        // out, since the reply arrives later through an onEvent method.
        mInfoView.setVisibility(View.GONE);
        mSwipeRefreshLayout.setRefreshing(true);
        mConnectionError.setVisibility(View.GONE);
        prefDB = new PrefDB(getActivity());
        // The two middle arguments are sent as empty strings; only the member number and TTI
        // number come from preferences.
        APIClient.getUpcomingBooking(new MemberBookingsReq(prefDB.getString("PREF_KEY_MEMBER_NO"), "", "", prefDB.getString("PREF_KEY_TTI_NO")));
    }

    @Subscribe
    public void onEvent(UpcomingBookingRes data) {
        this.upcomingBookings = data.getUpcomingBookingList();
        displayBookings();
    }

    private void displayBookings() {

        mSwipeRefreshLayout.setRefreshing(false);
        mBookingsView.setVisibility(View.VISIBLE);
        mConnectionError.setVisibility(View.GONE);

        // A new adapter is built on every non-empty reply, so the search filter starts from the
        // fresh list.
        if (upcomingBookings != null && upcomingBookings.size() > 0) {
            mUpcomingBookingAdapter = new UpcomingBookingAdapter(this.upcomingBookings, new UpcomingBookingAdapter.BookingDetailsClickListener() {
                @Override
                public void onClick(View view, int position, List<Booking> bookingList) {
                    Booking booking = bookingList.get(position);
                    // The same departure time is formatted twice: year-month-day digits for the
                    // request parameters and the DEPT_DATE extra, and day/month/year for the
                    // DEPT_DATE1 extra.
                    String deptDate1 = Util.convertLongDateToString(booking.getDepartureTime(), "yyyyMMdd");
                    String deptDate2 = Util.convertLongDateToString(booking.getDepartureTime(), "dd/MM/yyyy");
                    BookingDetailsParams params = new BookingDetailsParams();
                    params.setAirLine(booking.getAirline());
                    params.setPnr(booking.getPnr());
                    params.setCustomerRef(prefDB.getString("PREF_KEY_TTI_NO"));
                    params.setDeptDate(deptDate1);
                    // The params go into a static field on Application before the connectivity
                    // check, so they are replaced even when the tap ends in the offline toast.
                    Application.bookingDetailsParams = params;
                    // Offline taps show an error toast and do not open the details screen.
                    if (ConnectivityHelper.isNetworkAvailable(getContext())) {
                        newIntent(getContext(), booking.getAirline(), booking.getPnr(),
                                deptDate1, deptDate2, prefDB.getString("PREF_KEY_TTI_NO"), BookingDetailsActivity.class);
                    } else {
                        FancyToast.makeText(getContext(), getString(R.string.message_no_connection), FancyToast.LENGTH_LONG, FancyToast.ERROR, false).show();
                    }
                }
            });
            mBookingsView.setLayoutManager(new LinearLayoutManager(getActivity()));
            mBookingsView.setAdapter(mUpcomingBookingAdapter);
            mUpcomingBookingAdapter.notifyDataSetChanged();
        } else {
            // A null or empty reply shows the empty-bookings message; the list view stays visible
            // but gets no new adapter.
            showErrorView(true);
        }

    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onEvent(ErrorBus data) {
        // A failed request stops the spinner, shows the connection error image and text, and hides
        // the list, whatever was shown before.
        mSwipeRefreshLayout.setRefreshing(false);
        showErrorView(false);
        mBookingsView.setVisibility(View.GONE);
    }


    @OnClick(R.id.btn_retry)
    public void clickRetry() {
        getBookings();
    }

    /**
     * This is to show error occurred layout.
     *
     * @param isEmpty - If it is true, there are no bookings / else, the connection failed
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
