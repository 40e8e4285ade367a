/*
 * Shows the signed-in member's loyalty point balance and its money worth, with two paged tabs
 * below, and starts the buy and transfer flows. Requests go out through APIClient and their
 * results come back to the @Subscribe onEvent handlers. A MemberPointsRes fills the balance and is
 * cached in PrefDB, an FfpExchangeRateResponse opens the purchase screen, and an ErrorBus is
 * routed by the URL of the failed request. memberName, memberNO and points are set only once a
 * balance response arrives, and both follow-on screens receive them as extras. A successful
 * purchase triggers a fresh balance request and reloads the history tab.
 */
package com.daltador.k78m.kbz.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.util.Strings;
import com.shashank.sony.fancytoastlib.FancyToast;
import com.daltador.k78m.AbstractActivity;
import com.daltador.k78m.R;
import com.daltador.k78m.api.ffp.APIClient;
import com.daltador.k78m.common.helper.ConnectivityHelper;
import com.daltador.k78m.kbz.adapters.FfpPagerAdapter;
import com.daltador.k78m.kbz.fragments.PointHistoryFragment;
import com.daltador.k78m.kbz.models_ffp.FfpExchangeRateResponse;
import com.daltador.k78m.kbz.models_ffp.MemberDetailReq;
import com.daltador.k78m.kbz.models_ffp.MemberPointsRes;
import com.daltador.k78m.kbz.models_kbz.ErrorBus;
import com.daltador.k78m.utils.PrefDB;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;

public class PointDetailsActivity extends AbstractActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.points_view)
    View mPointsView;
    @BindView(R.id.points)
    TextView mPoints;
    @BindView(R.id.worth)
    TextView mWorth;
    @BindView(R.id.buy_points)
    View mBuyPoints;
    @BindView(R.id.error_view)
    View mErrorView;
    @BindView(R.id.try_again)
    Button mTryAgain;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;

    /**
     * Blocking, non-cancelable dialog shown while the exchange rate loads; the rate response or
     * its error dismisses it.
     */
    private ProgressDialog mProgressDialog;
    private ViewPager mViewPager;
    private FragmentStatePagerAdapter mPagerAdapter;

    /**
     * These three stay null until the first MemberPointsRes; points holds the US-formatted total,
     * e.g. 12345 becomes "12,345", which the transfer screen strips of commas before parsing.
     */
    private String memberName;
    private String memberNO;
    private String points;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_points_detail);
        ButterKnife.bind(this, this);
        initializeControls();
        initializeEvents();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the balance each time the screen comes back to the foreground, so figures
        // changed on other screens show up here.
        getMemberDetails();
    }

    private void initializeControls() {
        mToolbar.setTitle(R.string.points_details_toolbar_title);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCancelable(false);

        // Initialize tabs
        final TabLayout tabLayout = findViewById(R.id.tabLayout);
        // Two tabs, matching the tab count passed to the pager adapter; setupWithViewPager then
        // links the tabs to the pager's pages.
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // Initialize view pager and attach the adapter
        mViewPager = findViewById(R.id.pager);
        mPagerAdapter = new FfpPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        mViewPager.setAdapter(mPagerAdapter);
        tabLayout.setupWithViewPager(mViewPager);

        // Issues one more balance request about a second (1000 ms) after creation, in addition to
        // the one onResume already makes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getMemberDetails();
            }
        }, 1000);
    }

    private void initializeEvents() {
        mTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getMemberDetails();
            }
        });
        mBuyPoints.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buyPoints();
            }
        });
    }

    /**
     * Shows the blocking dialog and requests the exchange rate; onEvent(FfpExchangeRateResponse)
     * or the ErrorBus handler dismisses the dialog.
     */
    private void buyPoints() {
        mProgressDialog.setMessage(getString(R.string.point_details_loading_prices));
        mProgressDialog.show();
        APIClient.getFfpExchangeRate();
    }

    /**
     * Puts the screen into its loading state and asks for the balance of the member number stored
     * under PREF_KEY_MEMBER_NO; INVISIBLE keeps the points layout's space while it is hidden. The
     * answer arrives in onEvent(MemberPointsRes) or, on failure, in onEvent(ErrorBus).
     */
    private void getMemberDetails() {
        mErrorView.setVisibility(View.GONE);
        mPointsView.setVisibility(View.INVISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
        MemberDetailReq memberDetailReq = new MemberDetailReq();
        PrefDB prefDB = new PrefDB(this);
        memberDetailReq.setMemberNo(prefDB.getString("PREF_KEY_MEMBER_NO"));
        APIClient.searchMemberPoints(memberDetailReq);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_points_details, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            // Opening the transfer screen needs a network connection and a loaded balance; until
            // points holds text the user only gets the loading toast.
            case R.id.menu_transfer_points:
                if (ConnectivityHelper.isNetworkAvailable(this)) {
                    if (Strings.isEmptyOrWhitespace(points)) {
                        Toast.makeText(getApplicationContext(), getString(R.string.loading_message), Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(this, PointsTransferActivity.class);
                        intent.putExtra("MEMBERNAME", memberName);
                        intent.putExtra("MEMBERNO", memberNO);
                        intent.putExtra("POINTS", points);
                        startActivity(intent);
                    }
                } else {
                    FancyToast.makeText(getApplicationContext(), getString(R.string.message_no_connection),
                        FancyToast.LENGTH_LONG, FancyToast.ERROR, false).show();
                }
                // Returns true on both branches, marking the item as handled even when nothing
                // opens.
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Subscribe
    public void onEvent(FfpExchangeRateResponse response) {
        mProgressDialog.dismiss();
        float ffpExchangeRate = response.getPurchasePrice();
        Intent intent = new Intent(PointDetailsActivity.this, BuyFfpPointsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putFloat("FFP_EXCHANGE_RATE", ffpExchangeRate);
        bundle.putString("MEMBERNAME", memberName);
        bundle.putString("MEMBERNO", memberNO);
        bundle.putString("POINTS", points);
        intent.putExtras(bundle);
        startActivityForResult(intent, BuyFfpPointsActivity.BUY_FFP_POINT_REQUEST);
    }

    @Subscribe
    public void onEvent(MemberPointsRes memberPointsRes) {
        mProgressBar.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        mPointsView.setVisibility(View.VISIBLE);
        memberName = memberPointsRes.getName();
        memberNO = memberPointsRes.getMemberNo();
        // The US locale makes the grouping separator a comma on any device locale, which
        // PointsTransferActivity relies on when it removes commas to parse the total.
        points = NumberFormat.getNumberInstance(Locale.US).format(memberPointsRes.getTotalPoint());
        mPoints.setText(points);
        // Grouped by three, e.g. 12345.5 is shown as "12,345.50".
        mWorth.setText(getString(R.string.point_details_worth, new DecimalFormat("#,##0.00").format(memberPointsRes.getAmount())));
        saveMemberDetail(memberPointsRes);
    }

    @Subscribe
    public void onEvent(ErrorBus errorBus) {
        String url = errorBus.getCall().request().url().toString();
        if (url.contains("api/getFfpExchangeRate")) {
            mProgressDialog.dismiss();
            Snackbar snackbar = Snackbar.make(mPointsView, R.string.point_details_error_loading_prices, Snackbar.LENGTH_LONG);
            snackbar.setAction(R.string.point_details_try_again, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buyPoints();
                }
            });
            snackbar.show();
        } else if (url.contains("api/searchMemberPoint")) {
            mPointsView.setVisibility(View.INVISIBLE);
            mProgressBar.setVisibility(View.GONE);
            mErrorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK from the buy screen refreshes; a cancelled purchase leaves the screen
        // as it is.
        if (requestCode == BuyFfpPointsActivity.BUY_FFP_POINT_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                getMemberDetails();
                // instantiateItem hands back the fragment at page index 1, the second tab, and the
                // cast expects a PointHistoryFragment so its transactions can be reloaded after
                // the purchase.
                PointHistoryFragment fragment = (PointHistoryFragment) mPagerAdapter.instantiateItem(mViewPager, 1);
                fragment.getTransactions();
            }
        }
    }

    /**
     * Stores the full response under PREF_KEY_MEMBER; PointsTransferActivity reads it back as the
     * sending member.
     */
    private void saveMemberDetail(MemberPointsRes res) {
        PrefDB prefDB = new PrefDB(getApplicationContext());
        prefDB.putObject("PREF_KEY_MEMBER", res);
    }

}
