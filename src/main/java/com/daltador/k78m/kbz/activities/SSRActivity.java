/*
 * Shows the meal options for one passenger as a list and closes once the choice is confirmed.
 * onCreate binds the views and reads the passenger type, position and screen name from the
 * launching intent. It then takes the adult, child or infant meal list from the shared flight bus
 * and hands it, with the position and a return flag, to SSRAdapter. The done action either
 * confirms and finishes, or, on the onward leg of a round trip, relaunches this same activity for
 * the return leg and closes the current one.
 */
package com.daltador.k78m.kbz.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.animation.OvershootInterpolator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltador.k78m.Application;
import com.daltador.k78m.R;
import com.daltador.k78m.kbz.adapters.SSRAdapter;
import com.daltador.k78m.mai.models.MealSsr;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

public class SSRActivity extends AppCompatActivity {

    /**
     * Filled from the launching intent in initializeControls. displaySSRCards and the dialogs read
     * them afterwards, so they hold values only once onCreate has run.
     */
    String paxType, screenName;
    int passengerPosition;
    /**
     * Set only by showReturnSSRDialog; the confirm dialog is shown without being kept.
     */
    AlertDialog alertDialog;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.rv_ssr_list)
    RecyclerView mRecyclerView;

    /**
     * Builds the intent with the passenger extras and starts the given activity.
     */
    public Intent newIntent(Context context, String paxType, int position, String screenName, Class<?> serviceClass) {
        // The extra keys must match those read back in initializeControls. The returned intent has
        // already been started here, so a caller must not start it again.
        Intent intent = new Intent(context, serviceClass);
        intent.putExtra("PAX_TYPE", paxType);
        intent.putExtra("POSITION", position);
        intent.putExtra("SCREEN_NAME", screenName);
        startActivity(intent);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ssr);
        // This fills mToolbar and mRecyclerView through SSRActivity_ViewBinding, so it must come
        // after setContentView and before anything touches those views.
        ButterKnife.bind(this, this);
        initializeControls();
        initializeEvents();
        // Runs last because it needs paxType and screenName, which initializeControls reads.
        displaySSRCards();
    }


    /**
     * Initialize all view
     * variables, etc.
     */
    private void initializeControls() {
        // Set Toolbar title
        mToolbar.setTitle(R.string.meal_list_toolbar_title);
        paxType = getIntent().getStringExtra("PAX_TYPE");
        // A missing position falls back to 0, the first passenger.
        passengerPosition = getIntent().getIntExtra("POSITION", 0);
        screenName = getIntent().getStringExtra("SCREEN_NAME");
        // The getSupportActionBar calls below rely on this toolbar having been installed as the
        // action bar first.
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    /**
     * Prepare data and display
     * into recycler view.
     */
    private void displaySSRCards() {

        // Starts as an empty list, so a paxType other than AD, CHD or INF shows no rows instead of
        // leaving the list unset.
        List<MealSsr> MealSsrList = new ArrayList<>();
        Log.e("PAX TYPE : ", paxType);


        // Each case replaces the list with the bus's list for that passenger type. For example,
        // "CHD" takes getChildMealSsrList().
        switch (paxType) {
            case "AD":
                MealSsrList = Application.kbzFlightsBus.getAllKbzMealSSR().getAdultMealSsrList();
                break;
            case "CHD":
                MealSsrList = Application.kbzFlightsBus.getAllKbzMealSSR().getChildMealSsrList();
                break;
            case "INF":
                MealSsrList = Application.kbzFlightsBus.getAllKbzMealSSR().getInfantMealSsrList();
                break;
        }

        RecyclerView.ItemAnimator animator = mRecyclerView.getItemAnimator();
        // With change animations off, a row is redrawn in place rather than cross-faded each time
        // the adapter reports a change to it.
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        boolean isReturn = false;
        // Only a case-insensitive "RETURN" marks the return leg; "ONWARD" and every other value
        // count as onward.
        if (screenName.equalsIgnoreCase("RETURN")) {
            isReturn = true;
        }
        SSRAdapter mAdapter = new SSRAdapter(SSRActivity.this, MealSsrList, passengerPosition, isReturn);
        // Wraps the adapter so rows fade in over 1000 ms with an overshoot. setFirstOnly(false)
        // repeats the fade whenever a row is bound again while scrolling, not just on first
        // display.
        AlphaInAnimationAdapter alphaInAnimationAdapter = new AlphaInAnimationAdapter(mAdapter);
        alphaInAnimationAdapter.setDuration(1000);
        alphaInAnimationAdapter.setInterpolator(new OvershootInterpolator());
        alphaInAnimationAdapter.setFirstOnly(false);

        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(alphaInAnimationAdapter);
    }

    private void initializeEvents() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_ssr, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        switch (item.getItemId()) {
            // The up arrow enabled in initializeControls acts like the back key.
            case android.R.id.home: {
                onBackPressed();
                break;
            }
            case R.id.action_done: {
                // On a round trip, offer to pick the return meals after the onward ones
                if (Application.kbzFlightsBus.getPnrInfo().getTripType().equals("R")
                        && screenName.equalsIgnoreCase("ONWARD")) {
                    showReturnSSRDialog();
                } else {
                    showConfirmDialog();
                }
                break;
            }
        }
        // Returns true for every item, handled or not, so the menu event is always consumed here.
        return true;

    }

    public void showConfirmDialog() {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(R.string.lbl_information);
        dialogBuilder.setMessage(R.string.msg_confirm);

        dialogBuilder.setPositiveButton(R.string.positive_btn_Ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // OK only closes the screen. Cancel does nothing, so the dialog simply dismisses
                // and the user stays on the list.
                finish();
            }
        });
        dialogBuilder.setNegativeButton(R.string.negative_btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        dialogBuilder.create().show();
    }

    public void showReturnSSRDialog() {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(R.string.lbl_information);
        dialogBuilder.setMessage(R.string.msg_choose_return_ssr);

        dialogBuilder.setPositiveButton(R.string.positive_btn_Ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // This screen closes as the return screen opens, so a meal tapped there reaches no
                // onward list. The application context only names the target class, because
                // startActivity runs on this activity.
                newIntent(getApplicationContext(), paxType, passengerPosition, "RETURN", SSRActivity.class);
                finish();

            }
        });
        dialogBuilder.setNegativeButton(R.string.negative_btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Declining the return leg also closes this screen, so either answer leaves the
                // onward list.
                finish();
            }
        });
        alertDialog = dialogBuilder.create();
        alertDialog.show();
    }
}
