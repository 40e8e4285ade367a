/*
 * Hosts the app's main screen: a toolbar, a navigation drawer whose items open other screens, and
 * a content area that holds the home fragment. onCreate binds views, looks up the drawer menu
 * items and header views, wires their listeners, shows the home fragment and asks the API client
 * for cities and member points. Login state is read from PrefDB on each check rather than cached,
 * so after a login or logout the drawer menu and header change the next time they are refreshed.
 * Points, station lists, notification changes and login events arrive as EventBus events and
 * update the drawer header, the shared flight buses or the unread badge.
 */
package com.daltador.k78m.common.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.shashank.sony.fancytoastlib.FancyToast;
import com.daltador.k78m.AbstractActivity;
import com.daltador.k78m.Application;
import com.daltador.k78m.R;
import com.daltador.k78m.api.ffp.APIClient;
import com.daltador.k78m.common.fragments.FlightSearchFragment;
import com.daltador.k78m.common.fragments.HomeFragment;
import com.daltador.k78m.common.helper.ConnectivityHelper;
import com.daltador.k78m.common.helper.ForceUpdateChecker;
import com.daltador.k78m.kbz.activities.ChangePasswordActivity;
import com.daltador.k78m.kbz.activities.InboxActivity;
import com.daltador.k78m.kbz.activities.LoginActivity;
import com.daltador.k78m.kbz.activities.NewsActivity;
import com.daltador.k78m.kbz.activities.PointDetailsActivity;
import com.daltador.k78m.kbz.activities.ProfileActivity;
import com.daltador.k78m.kbz.activities.RegistrationActivity;
import com.daltador.k78m.kbz.events.LoggedInEvent;
import com.daltador.k78m.kbz.events.NotificationEvent;
import com.daltador.k78m.kbz.models_ffp.MemberDetailReq;
import com.daltador.k78m.kbz.models_ffp.MemberPointsRes;
import com.daltador.k78m.kbz.models_kbz.LogoutReq;
import com.daltador.k78m.mai.models.StationsRes;
import com.daltador.k78m.services.AppFirebaseBackgroundHandler;
import com.daltador.k78m.utils.PrefDB;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends AbstractActivity implements ForceUpdateChecker.OnUpdateNeededListener {

    private static final String TAG = "MainActivity";
    /**
     * Text shown on the unread badge when the stored count is above nine.
     */
    public static final String NOTIFICATION_COUNT = "9+";

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.drawer)
    DrawerLayout mDrawerLayout;

    @BindView(R.id.navigation_view)
    NavigationView mNavigationView;

    private Toast mToast;
    /**
     * True for the 2000 ms after a first back press; a second press inside that window leaves the
     * screen.
     */
    private boolean doubleBackToExitPressedOnce = false;
    private boolean flagAttendanceRequest;

    private MenuItem mMenuHome, mMenuLogin, mMenuRegister, mMenuProfile, mMenuNameChange, mMenuBookFlight, mMenuCheckIn;
    private MenuItem mMenuManageBooking, mMenuPromotion, mMenuNews, mMenuEarnPoints, mMenuChangePassword, mMenuContactUs, mMenuLogout;

    private PrefDB prefDB;
    private ImageView mImageClose;
    private TextView tvProfileName, tvPoints;

    /**
     * Set only in onCreateOptionsMenu, so it stays null until the options menu has been inflated.
     */
    private TextView tvNotificationCount;
    private int notificationCount = 0;

    /**
     * Starts the activity right away and returns the intent that was used, with no extras.
     */
    public Intent newIntent(Context context, Class kls) {
        Intent intent = new Intent(context, kls);
        startActivity(intent);
        return intent;
    }

    /**
     * Same as above, but adds BOOKING_ALERT and PREV_PAGE extras so the target screen knows where
     * the user came from.
     */
    public Intent newIntent(Context context, Boolean bookingAlert, String pref, Class kls) {
        Intent intent = new Intent(context, kls);
        intent.putExtra("BOOKING_ALERT", bookingAlert);
        intent.putExtra("PREV_PAGE", pref);
        startActivity(intent);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run before initializeControls, which reads the bound toolbar and
        // navigation view. initializeControls must run before initializeEvents and
        // searchMemberPoints, which use the menu items and header views it looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        initializeControls();
        initializeEvents();
        switchToHome();
        APIClient.GetCityList();
        searchMemberPoints();
        // A push tapped while the app was in the background arrives as the launcher's extras.
        AppFirebaseBackgroundHandler.processMessage(this, getIntent().getExtras());
    }

    @Override
    public void onUpdateNeeded(final String updateUrl) {
        // The dialog can't be cancelled and offers only Update, so the user can't close it and go
        // on using this version.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("New Version Available")
                .setMessage("There is a newer version available for download. Please update the app by clicking update button.")
                .setCancelable(false)
                .setPositiveButton("Update",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                redirectStore(updateUrl);
                            }
                        }).create();
        dialog.show();
    }

    private void redirectStore(String updateUrl) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // finishAffinity closes this task's activities and the store intent is then started in a
        // new task, so pressing back from the store doesn't return to the old version.
        finishAffinity();
        startActivity(intent);
    }

    private void initializeControls() {
        mToolbar.setTitle(R.string.app_name);
        setSupportActionBar(mToolbar);

        prefDB = new PrefDB(getApplicationContext());
        mMenuHome = mNavigationView.getMenu().findItem(R.id.home);
        mMenuLogin = mNavigationView.getMenu().findItem(R.id.login);
        mMenuRegister = mNavigationView.getMenu().findItem(R.id.register);
        mMenuProfile = mNavigationView.getMenu().findItem(R.id.profile);
        mMenuContactUs = mNavigationView.getMenu().findItem(R.id.contactUs);
        mMenuNameChange = mNavigationView.getMenu().findItem(R.id.name_change);
        mMenuBookFlight = mNavigationView.getMenu().findItem(R.id.book_a_flight);
        mMenuCheckIn = mNavigationView.getMenu().findItem(R.id.checkin);
        mMenuManageBooking = mNavigationView.getMenu().findItem(R.id.manage_booking);
        mMenuPromotion = mNavigationView.getMenu().findItem(R.id.promotions);
        mMenuNews = mNavigationView.getMenu().findItem(R.id.news);
        mMenuChangePassword = mNavigationView.getMenu().findItem(R.id.change_password);
        mMenuEarnPoints = mNavigationView.getMenu().findItem(R.id.earned_points);
        mMenuLogout = mNavigationView.getMenu().findItem(R.id.logout);

        setProfileMenuVisibility();

        View header = mNavigationView.getHeaderView(0);
        mImageClose = header.findViewById(R.id.imgClose);
        tvProfileName = header.findViewById(R.id.profile_name);
        tvPoints = header.findViewById(R.id.points);

        // Gets filled even when no one is logged in, but searchMemberPoints hides this view when
        // there is no member number.
        tvProfileName.setText(String.format("%s %s", prefDB.getString("PREF_KEY_FIRST_NAME"), prefDB.getString("PREF_KEY_LAST_NAME")));
    }

    @Subscribe
    public void onEvent(MemberPointsRes res) {
        if (res != null) {
            if (res.getTotalPoint() != null) {
                tvPoints.setText(res.getTotalPoint() + " " + getString(R.string.text_points));
            } else {
                tvPoints.setText(getString(R.string.text_no_points));
            }
        } else {
            tvPoints.setText(getString(R.string.text_no_points));
        }
    }

    private void setProfileMenuVisibility() {
        // Logged-in state depends only on whether the stored auth token is blank after trimming.
        // Manage Booking is set only in the logged-out branch, so the logged-in branch leaves its
        // visibility as it was.
        if (prefDB.getString("PREF_KEY_AUTH_TOKEN").trim().isEmpty()) {
            mMenuLogin.setVisible(true);
            mMenuRegister.setVisible(true);
            mMenuProfile.setVisible(false);
            mMenuEarnPoints.setVisible(false);
            mMenuLogout.setVisible(false);
            mMenuChangePassword.setVisible(false);
            mMenuManageBooking.setVisible(true);
        } else {
            mMenuLogin.setVisible(false);
            mMenuRegister.setVisible(false);
            mMenuProfile.setVisible(true);
            mMenuEarnPoints.setVisible(true);
            mMenuChangePassword.setVisible(true);
            mMenuLogout.setVisible(true);
        }
        // Name change is hidden in both states, so its item is never visible.
        mMenuNameChange.setVisible(false);
    }

    private void searchMemberPoints() {
        // The member number, not the auth token, decides whether the header shows the name and
        // points. Runs on create and on each drawer opening, so the total is requested again every
        // time the drawer opens.
        if (prefDB.getString("PREF_KEY_MEMBER_NO") != null && !prefDB.getString("PREF_KEY_MEMBER_NO").equals("")) {
            // A login made while this screen lives brings the name and points back.
            tvProfileName.setText(String.format("%s %s", prefDB.getString("PREF_KEY_FIRST_NAME"), prefDB.getString("PREF_KEY_LAST_NAME")));
            tvProfileName.setVisibility(View.VISIBLE);
            tvPoints.setVisibility(View.VISIBLE);
            MemberDetailReq req = new MemberDetailReq();
            req.setMemberNo(prefDB.getString("PREF_KEY_MEMBER_NO"));
            APIClient.searchMemberPoints(req);
        } else {
            tvPoints.setVisibility(View.GONE);
            tvProfileName.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // The notifications item uses a custom action view, so its clicks go to the listener below
        // rather than to onOptionsItemSelected.
        View view = menu.findItem(R.id.menu_notifications).getActionView();
        tvNotificationCount = view.findViewById(R.id.notification_count);
        updateNotificationCount();
        new MyMenuItemStuffListener(view, getString(R.string.activity_notifications_title)) {
            @Override
            public void onClick(View v) {
                // Without a member number, tapping goes to login with PREV_PAGE "Inbox". With one,
                // the inbox opens directly.
                if (prefDB.getString("PREF_KEY_MEMBER_NO").equals("") || prefDB.getString("PREF_KEY_MEMBER_NO") == null) {
                    onDrawerDelay("Inbox");
                } else {
                    newIntent(MainActivity.this, true, "Inbox", InboxActivity.class);
                }
            }
        };
        return true;
    }

    private void updateNotificationCount() {

        // The badge is hidden unless the unread flag is set, whatever count is stored.
        boolean hasUnreadNotification = prefDB.getBoolean("PREF_KEY_HAS_UNREAD_NOTIFICATIONS");

        if (!hasUnreadNotification) {
            tvNotificationCount.setVisibility(View.INVISIBLE);
        } else {

            notificationCount = prefDB.getInt("PREF_KEY_UNREAD_NOTIFICATION_COUNT", 0);

            Log.d(TAG, "Notification Count: " + notificationCount);

            // For example, 12 shows as "9+" and 5 shows as "5". With the flag set and no count
            // stored, it shows "0".
            if (notificationCount > 9) {
                tvNotificationCount.setText(NOTIFICATION_COUNT);
            } else {
                tvNotificationCount.setText(String.valueOf(notificationCount));
            }
            tvNotificationCount.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // update notification count here
        if (tvNotificationCount != null) {
            updateNotificationCount();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotificationEvent(NotificationEvent event) {
        // do update the notification count here
        updateNotificationCount();
    }

    /**
     * Sticky, so a login posted before this activity subscribed is still delivered. The badge is
     * hidden because unread state belongs to the previous user.
     */
    @Subscribe(sticky = true)
    public void onLoggedInEvent(LoggedInEvent event) {
        setProfileMenuVisibility();
        if (tvNotificationCount != null) {
            tvNotificationCount.setVisibility(View.INVISIBLE);
        }
        // Removing the sticky event stops it from being delivered again the next time this or
        // another subscriber registers.
        EventBus.getDefault().removeStickyEvent(event);
    }

    private void initializeEvents() {

        // The update check is started before the drawer is set up. If an update is needed,
        // onUpdateNeeded shows the blocking dialog.
        ForceUpdateChecker.with(this).onUpdateNeeded(this).check();

        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(
                this, mDrawerLayout, mToolbar, R.string.openDrawer, R.string.closeDrawer) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                searchMemberPoints();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }
        };

        mDrawerLayout.addDrawerListener(actionBarDrawerToggle);
        // Makes the toolbar's drawer icon match the drawer's current open or closed state.
        actionBarDrawerToggle.syncState();

        tvProfileName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newIntent(MainActivity.this, ProfileActivity.class);
            }
        });

        mMenuHome.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                mToolbar.setTitle(R.string.app_name);
                // The getItem indices in these listeners are positions in the drawer menu
                // resource. Reordering that menu changes which entry gets marked checked.
                mNavigationView.getMenu().getItem(0).setChecked(true);
                mDrawerLayout.closeDrawer(GravityCompat.START);
                // Unlike the other entries, Home replaces the fragment in place instead of
                // starting an activity.
                onDrawerFragmentDelay();
                return false;
            }
        });

        mMenuLogin.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                mNavigationView.getMenu().getItem(1).setChecked(true);
                mDrawerLayout.closeDrawer(GravityCompat.START);
                onDrawerDelay(LoginActivity.class);
                return false;
            }
        });

        mMenuRegister.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                mNavigationView.getMenu().getItem(2).setChecked(true);
                mDrawerLayout.closeDrawer(GravityCompat.START);
                onDrawerDelay(RegistrationActivity.class);
                return false;
            }
        });

        mImageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDrawerLayout.closeDrawer(GravityCompat.START);
            }
        });

        mMenuBookFlight.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Sets the toolbar title to the booking title, even though the search itself opens
                // in a separate activity.
                mToolbar.setTitle(R.string.book_a_flight_toolbar_title);
                mNavigationView.getMenu().getItem(3).setChecked(true);
                mDrawerLayout.closeDrawer(GravityCompat.START);
                onDrawerDelay(FlightSearchActivity.class);
                return false;
            }
        });

        mMenuCheckIn.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                mNavigationView.getMenu().getItem(4).setChecked(true);
                mDrawerLayout.closeDrawer(GravityCompat.START);
                onDrawerDelay(PreCheckInActivity.class);
                return false;
            }
        });

        mMenuManageBooking.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                mNavigationView.getMenu().getItem(5).setChecked(true);
                mDrawerLayout.closeDrawer(GravityCompat.START);
                // Same member-number check as the inbox badge. Guests go to login tagged
                // "BookingList", and members go straight to the booking list.
                if (prefDB.getString("PREF_KEY_MEMBER_NO").equals("") || prefDB.getString("PREF_KEY_MEMBER_NO") == null) {
                    onDrawerDelay("BookingList");
                } else {
                    newIntent(MainActivity.this, true, "BookingList", BookingListActivity.class);
                }
                return false;
            }
        });

        mMenuPromotion.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                mNavigationView.getMenu().getItem(6).setChecked(true);
                mDrawerLayout.closeDrawer(GravityCompat.START);
                onDrawerDelay(PromotionActivity.class);
                return false;
            }
        });

        mMenuNews.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                mNavigationView.getMenu().getItem(7).setChecked(true);
                mDrawerLayout.closeDrawer(GravityCompat.START);
                onDrawerDelay(NewsActivity.class);
                return false;
            }
        });

        mMenuProfile.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                mNavigationView.getMenu().getItem(8).setChecked(true);
                mDrawerLayout.closeDrawer(GravityCompat.START);
                onDrawerDelay(ProfileActivity.class);
                return false;
            }
        });

        mMenuContactUs.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                mNavigationView.getMenu().getItem(9).setChecked(true);
                mDrawerLayout.closeDrawer(GravityCompat.START);
                onDrawerDelay(ContactUsActivity.class);
                return false;
            }
        });

        mMenuNameChange.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                mNavigationView.getMenu().getItem(10).setChecked(true);
                mDrawerLayout.closeDrawer(GravityCompat.START);
                onDrawerDelay(NameChangeActivity.class);
                return false;
            }
        });

        mMenuEarnPoints.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                mNavigationView.getMenu().getItem(11).setChecked(true);
                mDrawerLayout.closeDrawer(GravityCompat.START);
                onDrawerDelay(PointDetailsActivity.class);
                return false;
            }
        });

        mMenuChangePassword.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                mNavigationView.getMenu().getItem(12).setChecked(true);
                mDrawerLayout.closeDrawer(GravityCompat.START);
                onDrawerDelay(ChangePasswordActivity.class);
                return false;
            }
        });

        mMenuLogout.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // checkNetwork only shows an error toast. The logout request below is still sent
                // when there is no connection.
                checkNetwork();
                mNavigationView.getMenu().getItem(13).setChecked(true);
                mDrawerLayout.closeDrawer(GravityCompat.START);
                // Falls back to user id 0 when none has been stored.
                long userId = prefDB.getLong("PREF_KEY_USER_ID", 0);
                LogoutReq req = new LogoutReq();
                req.setUserId(userId);
                APIClient.MobileLogout(req);
                return false;
            }
        });
    }

    /**
     * Starts the target 300 ms after the caller has begun closing the drawer, with BOOKING_ALERT
     * true and PREV_PAGE "Main".
     */
    private void onDrawerDelay(final Class c) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                newIntent(MainActivity.this, true, "Main", c);
            }
        }, 300);
    }

    /**
     * Always opens LoginActivity and passes prev as PREV_PAGE, so the login screen knows which
     * feature sent the user there.
     */
    private void onDrawerDelay(final String prev) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                newIntent(MainActivity.this, true, prev, LoginActivity.class);
            }
        }, 300);
    }

    /**
     * Uses the same 300 ms delay as the activity launches before rebuilding the home fragment.
     */
    private void onDrawerFragmentDelay() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                switchToHome();
            }
        }, 300);
    }

    private void switchToHome() {
        // Uses replace, so whatever fragment was in R.id.content is removed, and a new
        // HomeFragment is created on each call.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, new HomeFragment())
                .commit();
    }

    private void switchToBookFlight() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, new FlightSearchFragment())
                .commit();
    }

    @Subscribe
    public void onEvent(StationsRes res) {
        Application.maiFlightBus.setStationDtoMap(res.getStationDtoMap());
        Application.maiFlightBus.setFromStationDtoList(res.getFromStationDtoList());
        Application.kbzFlightsBus.setStationDtoMap(res.getStationDtoMap());
        Application.kbzFlightsBus.setFromStationDtoList(res.getFromStationDtoList());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        // The toolbar's home button calls the base back handling directly, so it skips the
        // double-press check below.
        if (itemId == android.R.id.home) {
            super.onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // mToast is always set by the first press, which is the only way the flag becomes true, so
        // it isn't null here.
        if (doubleBackToExitPressedOnce) {
            mToast.cancel();
            super.onBackPressed();
            return;
        }

        // The first press only closes the drawer and shows the hint. It never leaves the screen.
        mDrawerLayout.closeDrawer(GravityCompat.START);

        this.doubleBackToExitPressedOnce = true;
        mToast = Toast.makeText(getBaseContext(), "", Toast.LENGTH_SHORT);
        mToast.setText(R.string.home_press_back_again);
        mToast.show();

        flagAttendanceRequest = true;


        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // After 2000 ms without a second press, the next back press counts as a first
                // press again.
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    /**
     * Used on the notification action view. The constructor attaches this object as both the click
     * and long-click listener, and each subclass supplies what a click does.
     */
    abstract class MyMenuItemStuffListener implements View.OnClickListener, View.OnLongClickListener {
        private String hint;
        private View view;

        MyMenuItemStuffListener(View view, String hint) {
            this.view = view;
            this.hint = hint;
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        @Override abstract public void onClick(View v);

        /**
         * Shows the hint as a toast near the view. If the view's vertical centre is above the
         * bottom of the visible frame, the toast is placed top-right, offset from the right edge
         * to the view's centre. For example, screen 1080, view x 960, width 96 gives 1080 - 960 -
         * 48 = 72. Otherwise the toast sits at the bottom centre.
         */
        @Override public boolean onLongClick(View v) {
            final int[] screenPos = new int[2];
            final Rect displayFrame = new Rect();
            view.getLocationOnScreen(screenPos);
            view.getWindowVisibleDisplayFrame(displayFrame);
            final Context context = view.getContext();
            final int width = view.getWidth();
            final int height = view.getHeight();
            final int midy = screenPos[1] + height / 2;
            final int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            final Toast cheatSheet = Toast.makeText(context, hint, Toast.LENGTH_SHORT);
            if (midy < displayFrame.height()) {
                cheatSheet.setGravity(Gravity.TOP|Gravity.RIGHT,
                        screenWidth - screenPos[0] - width / 2, height);
            } else {
                cheatSheet.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, height);
            }
            cheatSheet.show();
            // Checks whether the installed app was built with the debuggable flag.
            if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                ClipboardManager clipboardManager = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                // In debuggable builds, a long press also copies the stored FCM token to the
                // clipboard and confirms this with a second toast.
                ClipData clipData = ClipData.newPlainText("FCM Token", prefDB.getString("PREF_KEY_FCM_TOKEN"));
                clipboardManager.setPrimaryClip(clipData);
                android.widget.Toast.makeText(MainActivity.this, "FCM token copied to clipboard", android.widget.Toast.LENGTH_LONG).show();
            }
            // Returning true consumes the long press, so no click follows it.
            return true;
        }
    }

    public void checkNetwork() {
        // Only warns the user. It returns nothing and doesn't stop the caller.
        if (!ConnectivityHelper.isNetworkAvailable(this)) {
            FancyToast.makeText(this, getString(R.string.message_no_connection), FancyToast.LENGTH_LONG, FancyToast.ERROR, false).show();
        }
    }
}
