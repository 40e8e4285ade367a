/*
 * Shows the signed-in member's flown-flight records in a pull-to-refresh list, with a numbers-only
 * search box that filters the list. onCreateView binds the views and calls getBookings.
 * getBookings shows the spinner and asks APIClient for the list, using the member number stored in
 * PrefDB. The reply comes back as an EventBus event: a MemberFlownRecordRes goes through
 * displayBookings, and an ErrorBus switches to the connection-error panel. flownRecordList holds
 * the latest reply and controls whether search filtering runs. The retry button, pull-to-refresh
 * and first view creation all start the same getBookings request.
 */
package com.daltador.k78m.common.fragments;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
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

import com.daltador.k78m.AbstractFragment;
import com.daltador.k78m.R;
import com.daltador.k78m.api.ffp.APIClient;
import com.daltador.k78m.common.adapters.MemberFlownListAdapter;
import com.daltador.k78m.common.models.MemberFlownRecord;
import com.daltador.k78m.common.models.MemberFlownRecordRes;
import com.daltador.k78m.common.models.MemberNo;
import com.daltador.k78m.kbz.models_kbz.ErrorBus;
import com.daltador.k78m.utils.PrefDB;
import com.daltador.k78m.utils.Util;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class FlownListFragment extends AbstractFragment {

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.bookings)
    RecyclerView mBookingsView;
    @BindView(R.id.info)
    TextView mInfoView;
    @BindView(R.id.img_error)
    ImageView mErrorImage;
    @BindView(R.id.tv_error_message)
    TextView mErrorMessage;
    @BindView(R.id.connection_error)
    LinearLayout mConnectionError;
    @BindView(R.id.btn_retry)
    Button mRetry;

    private MemberFlownListAdapter mMemberFlownAdapter;
    /**
     * Static, so every instance shares one reference; it is set when the options menu is built and
     * cleared in onDestroy.
     */
    public static SearchView searchView;
    private Unbinder unbinder;
    private PrefDB prefDB;
    /**
     * Latest list from the server; null until the first MemberFlownRecordRes arrives.
     */
    List<MemberFlownRecord> flownRecordList;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The guard keeps unbind to a single call, since the binding throws IllegalStateException
        // if it is unbound twice.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        searchView = null;
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_booking, container, false);
        // Must run before the refresh listener is set, because mSwipeRefreshLayout stays null
        // until binding.
        unbinder = ButterKnife.bind(this, view);

        // Without this, onCreateOptionsMenu is never called and the search view is never created.
        setHasOptionsMenu(true);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getBookings();
            }
        });

        // Only starts the request; the list is drawn later when the response event arrives.
        getBookings();

        return view;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search_bookings, menu);
        super.onCreateOptionsMenu(menu, inflater);

        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.action_search);

        //set searchable & hint
        searchView = (SearchView) searchItem.getActionView();
        // Ties the search view to the activity's searchable configuration.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        // Integer.MAX_VALUE lets the expanded search view take the full toolbar width instead of
        // its default cap.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setQueryHint(getActivity().getResources().getString(R.string.action_search_ticket));
        // Restricts the soft keyboard to digits.
        searchView.setInputType(InputType.TYPE_CLASS_NUMBER);

        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // listening to search strings query
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                Util.hideSoftKeyboard(getActivity());
                // Returning true marks the submit as handled, so SearchView does not run its
                // default search action.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // mMemberFlownAdapter is only created once a non-empty list has arrived, so this
                // check keeps typing from reaching a null adapter before then.
                if (flownRecordList != null && flownRecordList.size() > 0) {
                    mMemberFlownAdapter.getFilter().filter(s);
                }
                return true;
            }
        });
    }

    @OnClick(R.id.btn_retry)
    public void clickRetry() {
        getBookings();
    }

    private void getBookings() {
        // Clears the info text and error panel and shows the spinner; the spinner stays until one
        // of the onEvent handlers stops it.
        mInfoView.setVisibility(View.GONE);
        mSwipeRefreshLayout.setRefreshing(true);
        mConnectionError.setVisibility(View.GONE);

        prefDB = new PrefDB(getActivity());

        // The member number is read from the preference key PREF_KEY_MEMBER_NO each time, so a
        // changed member number takes effect on the next refresh.
        APIClient.getFlownList(new MemberNo(prefDB.getString("PREF_KEY_MEMBER_NO"), null));
    }

    @Subscribe
    public void onEvent(MemberFlownRecordRes res) {
        // Replaces the whole list and does not merge it with the old one, then redraws.
        flownRecordList = res.getFlownRecordList();
        displayBookings();
    }

    private void displayBookings() {
        mSwipeRefreshLayout.setRefreshing(false);
        mBookingsView.setVisibility(View.VISIBLE);
        mConnectionError.setVisibility(View.GONE);

        if (flownRecordList != null && flownRecordList.size() > 0) {
            // A new adapter and layout manager are built for every reply, so any active search
            // filter is lost on refresh.
            mMemberFlownAdapter = new MemberFlownListAdapter(flownRecordList, new MemberFlownListAdapter.MemberFlownRecordDetailsClickListener() {
                @Override
                public void onClick(View view, int position) {
                    MemberFlownRecord flownRecord = flownRecordList.get(position);
                }
            });
            mBookingsView.setLayoutManager(new LinearLayoutManager(getActivity()));
            mBookingsView.setAdapter(mMemberFlownAdapter);
            mMemberFlownAdapter.notifyDataSetChanged();
        } else if (flownRecordList == null || flownRecordList.size() < 1) {
            showErrorView(true);
        }
    }

    @Subscribe
    public void onEvent(ErrorBus errorBus) {
        mSwipeRefreshLayout.setRefreshing(false);
        // Hides the list so that only the error panel shows on a failed request.
        mBookingsView.setVisibility(View.GONE);

        showErrorView(false);
    }

    /**
     * true shows the empty-data image and the no-flown-list message; false shows the
     * network-timeout image and the no-internet message.
     */
    public void showErrorView(boolean showNoBookView) {
        mConnectionError.setVisibility(View.VISIBLE);

        if (showNoBookView) {
            mErrorMessage.setText(getString(R.string.bookings_no_flown_list));
            mErrorImage.setImageResource(R.drawable.ic_empty_data);
        } else {
            mErrorImage.setImageResource(R.mipmap.ic_network_timeout);
            mErrorMessage.setText(getString(R.string.no_internet_connection));
        }
    }

}
