/*
 * Lists the meal choices for one passenger on the outbound or return leg and walks the user
 * through both legs. initializeControls copies the pax type, passenger index and leg name from the
 * intent; displaySSRCards then takes the adult, child or infant meal list from the shared flight
 * bus by pax type and hands it to the adapter with the index and a return-leg flag. The done item
 * and back navigation move between legs by starting a fresh instance with new extras and finishing
 * the current one, so each leg is its own activity instance.
 */
package com.daltador.k78m.mai.activities;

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
import com.daltador.k78m.mai.adapters.SSRAdapter;
import com.daltador.k78m.mai.models.MealSsr;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

public class SSRActivity extends AppCompatActivity {

    /**
     * Stores the three extras under the keys initializeControls reads, starts the target at once
     * from this activity, and also returns the intent; the callers here ignore the result and pass
     * this class as the target.
     */
    public Intent newIntent(Context context, String paxType, int position, String screen, Class target) {

        Intent intent = new Intent(context, target);
        intent.putExtra("PAX_TYPE", paxType);
        intent.putExtra("POSITION", position);
        intent.putExtra("SCREEN_NAME", screen);
        startActivity(intent);
        return intent;
    }

    /**
     * Filled by ButterKnife.bind in onCreate and null before it.
     */
    @BindView(R.id.rv_ssr_list)
    RecyclerView mRecyclerView;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Copied from the intent in initializeControls; screenName is compared with "RETURN" and
     * "ONWARD" ignoring case, so the extra must be present.
     */
    String paxType, screenName;
    int passengerPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView has to come before binding, since the views are looked up in this layout.
        setContentView(R.layout.activity_ssr);
        ButterKnife.bind(SSRActivity.this, SSRActivity.this);

        // initializeControls must run first because it sets paxType and screenName, which
        // displaySSRCards reads.
        initializeControls();
        // The method body is empty, so its place in this order has no effect.
        initializeEvents();
        displaySSRCards();
    }

    private void initializeControls() {

        paxType = getIntent().getStringExtra("PAX_TYPE");
        // Defaults to 0, the first passenger, if the extra is missing.
        passengerPosition = getIntent().getIntExtra("POSITION", 0);
        screenName = getIntent().getStringExtra("SCREEN_NAME");

        mToolbar.setTitle(screenName + " " + getString(R.string.meal_list_toolbar_title));
        setSupportActionBar(mToolbar);
        // getSupportActionBar is non-null only after setSupportActionBar, so these calls must
        // follow it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    private void displaySSRCards() {

        new ArrayList<String>(Application.maiFlightBus.getBookingPassengers().size());
        // Starts empty so the adapter still gets a non-null list when no case below matches.
        List<MealSsr> mealSsrList = new ArrayList<MealSsr>();

        Log.e("PAX TYPE : ", paxType);
        // paxType must not be null, because a switch on a null String throws
        // NullPointerException. Only "ADT", "CHD" and "INF" pick a meal list; any other value
        // leaves the empty list, so no cards show.
        switch (paxType) {

            case "ADT": {

                mealSsrList = Application.maiFlightBus.getAllMaiMealSSR().getAdultMealSsrList();
                break;
            }

            case "CHD": {
                mealSsrList = Application.maiFlightBus.getAllMaiMealSSR().getChildMealSsrList();
                break;
            }

            case "INF": {
                mealSsrList = Application.maiFlightBus.getAllMaiMealSSR().getInfantMealSsrList();
                break;
            }

        }

        // Change animations are turned off so an item update redraws its card in place instead of
        // running the default change animation.
        RecyclerView.ItemAnimator animator = mRecyclerView.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }

        // e.g. "Return" gives true and "ONWARD" gives false.
        boolean isReturnTrip = (screenName.equalsIgnoreCase("RETURN")) ? true : false;

        final SSRAdapter ssrAdapter = new SSRAdapter(SSRActivity.this, mealSsrList, passengerPosition, isReturnTrip);
        // Each card fades in over 1000 ms with an overshoot curve; setFirstOnly(false) replays the
        // fade whenever a card is bound again during scrolling.
        final AlphaInAnimationAdapter alphaInAnimationAdapter = new AlphaInAnimationAdapter(ssrAdapter);
        alphaInAnimationAdapter.setDuration(1000);
        alphaInAnimationAdapter.setInterpolator(new OvershootInterpolator());
        alphaInAnimationAdapter.setFirstOnly(false);
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(SSRActivity.this));
        mRecyclerView.setAdapter(alphaInAnimationAdapter);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_ssr, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        switch (menuItem.getItemId()) {
            case android.R.id.home:
                SSRActivity.this.onBackPressed();
                break;

            case R.id.action_done:
                // The return-leg prompt appears only when the flight bus trip type equals "R"
                // exactly and this is the "ONWARD" screen; any other case, a "RETURN" screen
                // included, asks for confirmation instead.
                if (Application.maiFlightBus.getAvailableFlightReq().getTripType().equals("R") && screenName.equalsIgnoreCase("ONWARD"))
                    showReturnSSRDialog();
                else {
                    showConfirmDialog();
                }
                break;
        }

        // Both handled items still fall through to the superclass, whose result is returned.
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * OK finishes this screen; the negative button only dismisses the dialog and leaves the list
     * open.
     */
    public void showConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.lbl_information));
        builder.setMessage(getString(R.string.msg_confirm));
        builder.setPositiveButton(getString(R.string.positive_btn_Ok),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(
                            DialogInterface dialog,
                            int which) {

                        SSRActivity.this.finish();

                    }
                });


        builder.setNegativeButton(getString(R.string.negative_btn),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismiss the Dialog
                    }
                });


        // Create the alert dialog using alert dialog builder
        AlertDialog dialog = builder.create();

        // Finally, display the dialog
        dialog.show();

    }

    /**
     * OK opens a new "RETURN" instance for the same passenger and then finishes this one; the
     * negative button finishes this one without opening the return leg.
     */
    public void showReturnSSRDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.lbl_information));
        builder.setMessage(getString(R.string.msg_choose_return_ssr));
        builder.setPositiveButton(getString(R.string.positive_btn_Ok),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(
                            DialogInterface dialog,
                            int which) {
                        newIntent(SSRActivity.this, paxType, passengerPosition, "RETURN", SSRActivity.class);
                        SSRActivity.this.finish();

                    }
                });

        builder.setNegativeButton(getString(R.string.negative_btn),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SSRActivity.this.finish();
                    }
                });


        // Create the alert dialog using alert dialog builder
        AlertDialog dialog = builder.create();

        // Finally, display the dialog
        dialog.show();

    }

    @Override
    public void onBackPressed() {
        // The base call finishes this instance; on a "RETURN" screen a new "ONWARD" instance is
        // started afterwards, so backing out of the return leg reopens the outbound meals for the
        // same passenger.
        super.onBackPressed();
        if (screenName.equalsIgnoreCase("RETURN")) {
            newIntent(SSRActivity.this, paxType, passengerPosition, "ONWARD", SSRActivity.class);
        }
    }

    private void initializeEvents() {

    }
}
