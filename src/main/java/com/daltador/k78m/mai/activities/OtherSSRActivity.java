/*
 * Shows a list of extra service cards for one passenger on either the outbound or the return leg,
 * with the leg chosen by the "SCREEN_NAME" extra. onCreate binds the views, then
 * initializeControls copies the intent extras into fields and sets the toolbar; only after that
 * does displayOtherSSRCards read screenName and passengerPosition to build the adapter. The done
 * menu item either offers to open this screen again for the "RETURN" leg or asks for confirmation
 * and closes. Moving between legs starts a fresh instance with new extras and finishes the current
 * one, so each leg runs in its own activity instance.
 */
package com.daltador.k78m.mai.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.animation.OvershootInterpolator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltador.k78m.AbstractActivity;
import com.daltador.k78m.Application;
import com.daltador.k78m.R;
import com.daltador.k78m.mai.adapters.OtherSSRAdapter;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

public class OtherSSRActivity extends AbstractActivity {

    /**
     * Both view fields are filled by ButterKnife.bind in onCreate, so they stay null until
     * setContentView and bind have run.
     */
    @BindView(R.id.rv_ssr_list)
    RecyclerView mRecyclerView;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Copied from the launching intent in initializeControls; screenName is compared
     * case-insensitively with "RETURN" and "ONWARD" in several places, so the extra must be
     * supplied.
     */
    String paxType, screenName;
    int passengerPosition;

    /**
     * Puts the pax type, passenger index and leg name under the keys that initializeControls
     * reads, starts the target at once from this activity, and also returns the intent; the
     * context argument only sets the intent's source.
     */
    public Intent newIntent(Context context, String paxType, int position, String screenName, Class target) {
        Intent intent = new Intent(context, target);
        intent.putExtra("PAX_TYPE", paxType);
        intent.putExtra("POSITION", position);
        intent.putExtra("SCREEN_NAME",screenName);
        startActivity(intent);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ssr);
        // Binding must follow setContentView, since the views are looked up in the layout it
        // inflates.
        ButterKnife.bind(OtherSSRActivity.this, OtherSSRActivity.this);

        // Must run before displayOtherSSRCards, which reads the screenName and passengerPosition
        // set here.
        initializeControls();
        displayOtherSSRCards();
    }

    private void displayOtherSSRCards() {

        // Turning off change animations makes an item update redraw its card in place instead of
        // running the default change animation.
        RecyclerView.ItemAnimator animator = mRecyclerView.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }

        // True only for "RETURN" in any letter case, e.g. "return" gives true and "ONWARD" gives
        // false.
        boolean isReturnTrip = (screenName.equalsIgnoreCase("RETURN")) ? true : false;

        final OtherSSRAdapter otherSSRAdapter = new OtherSSRAdapter(OtherSSRActivity.this, passengerPosition, isReturnTrip);
        // Each card fades in over 1000 ms with an overshoot curve; setFirstOnly(false) replays the
        // fade whenever a card is bound again while scrolling, not just the first time.
        final AlphaInAnimationAdapter alphaInAnimationAdapter = new AlphaInAnimationAdapter(otherSSRAdapter);
        alphaInAnimationAdapter.setDuration(1000);
        alphaInAnimationAdapter.setInterpolator(new OvershootInterpolator());
        alphaInAnimationAdapter.setFirstOnly(false);
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(OtherSSRActivity.this));
        mRecyclerView.setAdapter(alphaInAnimationAdapter);
    }

    private void initializeControls() {

        paxType = getIntent().getStringExtra("PAX_TYPE");
        // Defaults to 0, the first passenger, when the extra is absent.
        passengerPosition = getIntent().getIntExtra("POSITION", 0);
        screenName = getIntent().getStringExtra("SCREEN_NAME");

        // The title is the leg name, a space, then the localized label, e.g. "ONWARD " followed by
        // the label text.
        mToolbar.setTitle(screenName + " " + getString(R.string.special_service_toolbar_title));
        setSupportActionBar(mToolbar);
        // getSupportActionBar is non-null only after setSupportActionBar installs the toolbar, so
        // these calls must stay after it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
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
                OtherSSRActivity.this.onBackPressed();
                break;

            case R.id.action_done:
                // The return-leg prompt appears only when the shared flight bus trip type equals
                // "R" exactly and this is the "ONWARD" screen; every other case, a "RETURN" screen
                // included, goes to the confirm dialog.
                if (Application.maiFlightBus.getAvailableFlightReq().getTripType().equals("R") && screenName.equalsIgnoreCase("ONWARD"))
                    showReturnSSRDialog();
                else {
                    showConfirmDialog();
                }
                break;
        }
        // Both handled items still fall through to the superclass handler, whose result is
        // returned.
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * OK starts a new "RETURN" instance for the same passenger and pax type, then finishes this
     * one; the negative button finishes this screen without opening the return leg.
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
                        newIntent(OtherSSRActivity.this, paxType, passengerPosition, "RETURN", OtherSSRActivity.class);
                        OtherSSRActivity.this.finish();

                    }
                });

        builder.setNegativeButton(getString(R.string.negative_btn),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        OtherSSRActivity.this.finish();
                    }
                });


        // Create the alert dialog using alert dialog builder
        AlertDialog dialog = builder.create();

        // Finally, display the dialog
        dialog.show();

    }

    /**
     * OK finishes this screen; the negative button only dismisses the dialog, leaving the list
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
                        OtherSSRActivity.this.finish();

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

    @Override
    public void onBackPressed() {
        // The base call finishes this instance; on a "RETURN" screen a new "ONWARD" instance is
        // then started, so backing out of the return leg reopens the outbound list for the same
        // passenger.
        super.onBackPressed();
        if(screenName.equalsIgnoreCase("RETURN")){
            newIntent(OtherSSRActivity.this, paxType, passengerPosition, "ONWARD", OtherSSRActivity.class);
        }
    }
}
