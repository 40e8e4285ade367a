/*
 * Hosts a bottom navigation bar whose tabs each open another screen, and puts a new FragmentSlider
 * into the home_content container whenever its view is created. A tap goes through
 * mOnNavigationItemSelectedListener, which calls one of the three newIntent overloads; each builds
 * an Intent, starts it at once and returns it. The bookings tab first reads the stored member
 * number and opens the login screen instead when none is stored. The duty-free tab opens and
 * closes a two-entry ListPopupWindow anchored to that tab. The tab handler, the item click handler
 * and the dismiss listener all keep isPopUpShow in step with that popup.
 */
package com.daltador.k78m.common.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.ListPopupWindow;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daltador.k78m.AbstractFragment;
import com.daltador.k78m.R;
import com.daltador.k78m.common.activities.BookingListActivity;
import com.daltador.k78m.common.activities.DutyFreeActivity;
import com.daltador.k78m.common.activities.FlightSearchActivity;
import com.daltador.k78m.common.activities.PreCheckInActivity;
import com.daltador.k78m.common.adapters.ListPopupWindowAdapter;
import com.daltador.k78m.common.models.ListPopUpItem;
import com.daltador.k78m.kbz.activities.LoginActivity;
import com.daltador.k78m.kbz.activities.NewsActivity;
import com.daltador.k78m.kbz.models_kbz.ErrorBus;
import com.daltador.k78m.utils.PrefDB;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class HomeFragment extends AbstractFragment {

    private TextView mTextMessage;
    /**
     * Stays null until the duty-free tab is first tapped and is replaced by a new popup on each
     * opening. The toggle tests isPopUpShow before calling isShowing, so the short-circuit keeps
     * that call off a null field.
     */
    ListPopupWindow listPopupWindow;
    /**
     * True from the moment the popup is shown until it is dismissed by any route: item pick,
     * second tab tap, outside tap or back key.
     */
    boolean isPopUpShow = false;

    public HomeFragment() {}

    /**
     * Starts the activity right away, so the returned Intent is only a record: passing it to
     * startActivity again would open a second instance.
     */
    public Intent newIntent(Context context, Class activity) {
        Intent intent = new Intent(context, activity);
        startActivity(intent);
        return intent;
    }

    /**
     * The URL travels under the "DUTY_FREE_URL" extra for the opened activity to read.
     */
    public Intent newIntent(Context context, Class activity, String duty_free_url) {
        Intent intent = new Intent(context, activity);
        intent.putExtra("DUTY_FREE_URL", duty_free_url);
        startActivity(intent);
        return intent;
    }
    /**
     * The flag comes before the page name and the class comes last, unlike the other overloads.
     * loginAlert uses this to give the login screen "BOOKING_ALERT" true and the name of the page
     * that asked for it in "PREV_PAGE".
     */
    public Intent newIntent(Context context, Boolean isBookingAlert, String prevPage, Class activity) {
        Intent intent = new Intent(context, activity);
        intent.putExtra("BOOKING_ALERT",isBookingAlert);
        intent.putExtra("PREV_PAGE",prevPage);
        startActivity(intent);
        return intent;
    }

    /**
     * Registered on the bottom bar in onCreateView. Returning true shows the tapped item as
     * selected; an id not matched below returns false and the selection stays as it was.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_mybookings:
                    // A missing or empty member number counts as not logged in: an empty string
                    // opens LoginActivity with PREV_PAGE "BookingList", while any non-empty value
                    // opens BookingListActivity directly.
                    PrefDB prefDB = new PrefDB(getActivity());
                    String memberNo = prefDB.getString("PREF_KEY_MEMBER_NO");
                    if(memberNo == null || memberNo.equals(""))
                        loginAlert("BookingList");
                    else
                        newIntent(getContext(), BookingListActivity.class);
                    return true;
                case R.id.navigation_checkin:
                    newIntent(getActivity(), PreCheckInActivity.class);
                    return true;
                case R.id.navigation_dutyfree:
                    // The tab's own view inside this fragment's layout, so the popup drops down
                    // from the duty-free tab itself.
                    final View anchor = getView().findViewById(R.id.navigation_dutyfree);

                    // isPopUpShow makes a second tap on the duty-free tab close the popup. The
                    // flag is cleared here, in the item click handler and by the popup's dismiss
                    // listener (outside tap, back key).
                    if(isPopUpShow && listPopupWindow.isShowing()) {
                        listPopupWindow.dismiss();
                        isPopUpShow = false;
                    }
                    else {
                        showListPopupWindow(anchor);
                        isPopUpShow = true;
                    }
                    return true;
                case R.id.navigation_home:
                    newIntent(getContext(), FlightSearchActivity.class);
                    return true;
                case R.id.navigation_news:
                    newIntent(getActivity(), NewsActivity.class);
                    return true;
            }
            return false;
        }
    };

    /**
     * Always sends true as the booking-alert flag; only the page name varies by caller.
     */
    private void loginAlert(String pageName) {
        newIntent(getActivity(), true, pageName, LoginActivity.class);
    }
    /**
     * The order in which the entries are added fixes the positions used in onItemClick: the first
     * entry is position 0 and the second is position 1. Reordering the list without changing that
     * switch would open the wrong shop.
     */
    private void showListPopupWindow(View anchor) {
        List<ListPopUpItem> listPopUpItemList = new ArrayList<>();
        ListPopUpItem kbzDutyFree = new ListPopUpItem("Carrier One", R.drawable.ic_kbz_logo);
        ListPopUpItem maiDutyFree = new ListPopUpItem("Carrier Two", R.drawable.ic_mai_logo);
        listPopUpItemList.add(kbzDutyFree);
        listPopUpItemList.add(maiDutyFree);

        listPopupWindow = createListPopupWindow(anchor,listPopUpItemList);
        // A modal popup takes touch input, and a tap outside closes it, which fires the dismiss
        // listener below and clears the flag.
        listPopupWindow.setModal(true);
        listPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isPopUpShow = false;
            }
        });
        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The popup is closed before the activity starts, and the flag is cleared here as
                // well as in the dismiss listener.
                listPopupWindow.dismiss();
                isPopUpShow = false;
                // Position 0 opens DutyFreeActivity with the first shop address and position 1
                // with the second. Any other position only closes the popup.
                switch (i) {
                    case 0:
                        newIntent(getActivity(), DutyFreeActivity.class , "https://shop.carrier-one.example/");
                        break;
                    case 1:
                        newIntent(getActivity(), DutyFreeActivity.class, "https://shop.carrier-two.example/");
                        break;
                }
            }
        });

        listPopupWindow.show();
    }

    /**
     * The popup is half the default display's width in pixels: a display 1080 pixels wide gives a
     * popup 540 pixels wide.
     */
    private ListPopupWindow createListPopupWindow(View anchor, List<ListPopUpItem> listPopUpItemList) {
        ListPopupWindow popup = new ListPopupWindow(getContext());
        ListPopupWindowAdapter adapter = new ListPopupWindowAdapter(listPopUpItemList);
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        popup.setAnchorView(anchor);
        popup.setWidth(width/2);
        popup.setAdapter(adapter);
        return popup;
    }

    /**
     * Each time the view is created, the listener is wired again and switchToSlider puts a new
     * slider in place.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home, container, false);
        BottomNavigationView navigation = root.findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
       switchToSlider();
        return root;
    }

    /**
     * Uses the activity's fragment manager, so home_content is found in the activity's views.
     * commit() schedules the replace rather than running it, so the slider shows up after the
     * current work finishes.
     */
    public void switchToSlider(){
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        FragmentSlider fragmentSlider = new FragmentSlider();
        ft.replace(R.id.home_content,fragmentSlider);
        ft.commit();
    }
    /**
     * Receives ErrorBus events through EventBus's Subscribe annotation and does nothing with them.
     */
    @Subscribe
    public void onEvent(ErrorBus errorBus) {

    }

}
