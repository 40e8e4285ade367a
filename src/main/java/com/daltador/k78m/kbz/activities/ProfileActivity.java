/*
 * Shows the member menu, where each row opens another screen and the logout row sends a logout
 * request for the stored user id. newIntent both builds and starts an explicit intent, so calling
 * it is enough to navigate, and the click handlers ignore its return value. Logout is
 * asynchronous: logout() only sends the request, and the screen closes later in onEvent when a
 * LogoutRes arrives with a SUCCESS code.
 */
package com.daltador.k78m.kbz.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.shashank.sony.fancytoastlib.FancyToast;
import com.daltador.k78m.AbstractActivity;
import com.daltador.k78m.R;
import com.daltador.k78m.api.ffp.APIClient;
import com.daltador.k78m.common.helper.ConnectivityHelper;
import com.daltador.k78m.kbz.models_kbz.LogoutReq;
import com.daltador.k78m.kbz.models_kbz.LogoutRes;
import com.daltador.k78m.utils.PrefDB;

import org.greenrobot.eventbus.Subscribe;

/**
 * Member menu: edit profile, change password, points, and log out. Logging out sends the same
 * request as the drawer; AbstractActivity handles the LogoutRes and this screen then closes.
 */
public class ProfileActivity extends AbstractActivity {

    Toolbar mToolbar;
    LinearLayout mMyProfile;
    LinearLayout mChangePassword;
    LinearLayout mFrequentFlyerProgram;
    LinearLayout mLogOut;

    /**
     * Starts the given activity at once and returns the intent it used, so a caller must not start
     * the returned intent again or the screen opens twice.
     */
    public Intent newIntent(Context context, Class c) {
        Intent intent = new Intent(context, c);
        startActivity(intent);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        ButterKnife.bind(this);

        mToolbar.setTitle(R.string.title_activity_profile);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        initializeEvents();
    }

    /**
     * Attaches one click listener per row. Profile editing builds its own intent because it needs
     * the MODE extra, while the other two rows go through newIntent.
     */
    private void initializeEvents() {
        mMyProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProfileActivity.this, RegistrationActivity.class);
                intent.putExtra("MODE", "EDIT");
                startActivity(intent);
            }
        });

        mChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newIntent(ProfileActivity.this, ChangePasswordActivity.class);
            }
        });

        mFrequentFlyerProgram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newIntent(ProfileActivity.this, PointDetailsActivity.class);
            }
        });

        mLogOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });
    }

    private void logout() {
        // Like the drawer, this only warns when offline; the request is still sent.
        if (!ConnectivityHelper.isNetworkAvailable(getApplicationContext())) {
            FancyToast.makeText(this, getString(R.string.message_no_connection), FancyToast.LENGTH_LONG, FancyToast.ERROR, false).show();
        }
        PrefDB prefDB = new PrefDB(getApplicationContext());
        // With no stored id, the default 0 is sent as the user id.
        long userId = prefDB.getLong("PREF_KEY_USER_ID", 0);
        LogoutReq req = new LogoutReq();
        req.setUserId(userId);
        APIClient.MobileLogout(req);
    }

    /**
     * Overrides the base handler (EventBus delivers to this one only), lets it clear the session,
     * then closes the member menu after a successful logout.
     */
    @Override
    @Subscribe
    public void onEvent(LogoutRes event) {
        super.onEvent(event);
        // The constant is compared first, so a null message code counts as failure and the menu
        // stays open. The base handler has already run in either case.
        if ("SUCCESS".equals(event.getMessageCode())) {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen, returning to whatever started it, and
        // consumes the event.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
