/*
 * Loads the member's earned-points list and shows it in an animated RecyclerView. A progress bar
 * is shown while loading, and an error view with a retry button appears on failure. A request goes
 * out one second after the view is created and again on each retry. Its result arrives over the
 * default EventBus as an EarnedPointsWrapperResponse or an ErrorBus, which the fragment receives
 * only between onStart and onStop. The list shown is a field shared with the adapter and is
 * refilled in place on each non-empty response.
 */
package com.daltador.k78m.kbz.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.daltador.k78m.R;
import com.daltador.k78m.api.ffp.APIClient;
import com.daltador.k78m.kbz.adapters.EarnedPointsAdapter;
import com.daltador.k78m.kbz.models_ffp.MemberDetailReq;
import com.daltador.k78m.kbz.models_kbz.EarnedPointsResponse;
import com.daltador.k78m.kbz.models_kbz.EarnedPointsWrapperResponse;
import com.daltador.k78m.kbz.models_kbz.ErrorBus;
import com.daltador.k78m.utils.PrefDB;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EarnedPointsFragment extends Fragment {

    @BindView(R.id.earned_points)
    RecyclerView mRecyclerView;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.error_view)
    View mErrorView;
    @BindView(R.id.try_again)
    Button mTryAgain;
    @BindView(R.id.tv_error_point)
    TextView mErrorPoint;
    public static final String TAG = "EarnedPointsFragment";
    /**
     * The adapter is given this very list, so it has to be changed in place and never replaced.
     */
    private List<EarnedPointsResponse> mEarnedPointsList;
    private EarnedPointsAdapter mEarnedPointsAdapter;
    private Unbinder mUnbinder;

    public EarnedPointsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_earned_points, container, false);
        mUnbinder = ButterKnife.bind(this, rootView);
        mEarnedPointsList = new ArrayList<>();
        mEarnedPointsAdapter = new EarnedPointsAdapter(getActivity(), mEarnedPointsList);
        // Rows fade in over three seconds with an overshoot curve. Because setFirstOnly is false,
        // this runs on every bind and not only on a row's first appearance. The fade adapter is
        // then wrapped in a scale-in adapter, so both effects apply.
        AlphaInAnimationAdapter alphaInAnimationAdapter = new AlphaInAnimationAdapter(mEarnedPointsAdapter);
        alphaInAnimationAdapter.setDuration(3000);
        alphaInAnimationAdapter.setInterpolator(new OvershootInterpolator());
        alphaInAnimationAdapter.setFirstOnly(false);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ScaleInAnimationAdapter scaleInAnimationAdapter = new ScaleInAnimationAdapter(alphaInAnimationAdapter);
        mRecyclerView.setAdapter(scaleInAnimationAdapter);

        // The request starts one second after the view is created. If the view has been destroyed
        // during that delay, getView is null and nothing is touched or sent.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) {
                    return;
                }
                mErrorView.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.VISIBLE);
                getEarnedPoints();
            }
        }, 1000);
        return rootView;
    }

    @OnClick(R.id.try_again)
    public void tryAgainClick() {
        mRecyclerView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        getEarnedPoints();
    }

    private void getEarnedPoints() {
        MemberDetailReq memberDetailReq = new MemberDetailReq();
        // Without an activity there is no context for PrefDB, so no request is sent and the
        // progress bar set just before stays visible.
        if (getActivity() != null) {

            memberDetailReq.setMemberNo(new PrefDB(getActivity())
                    .getString("PREF_KEY_MEMBER_NO"));
            APIClient.getEarnedPoints(memberDetailReq);
        }
    }

    @Subscribe
    public void onEarnedPointsResponseEvent(EarnedPointsWrapperResponse earnedPointsWrapperResponse) {
        // A null or empty list counts as no points: the error view shows the no-points message,
        // and the recycler view stays hidden as the caller left it.
        if (earnedPointsWrapperResponse.getEarnedPointsList() != null &&
                earnedPointsWrapperResponse.getEarnedPointsList().size() != 0) {

            mEarnedPointsList.clear();
            mEarnedPointsList.addAll(earnedPointsWrapperResponse.getEarnedPointsList());
            mEarnedPointsAdapter.notifyDataSetChanged();
            mErrorView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mErrorView.setVisibility(View.VISIBLE);
            mErrorPoint.setText(getString(R.string.error_no_point));
        }
        // The progress bar is hidden on both paths, whether rows were shown or not.
        mProgressBar.setVisibility(View.GONE);

    }

    @Subscribe
    public void onEvent(ErrorBus errorBus) {
        // ErrorBus events can come from any request. Only a failure whose request URL contains
        // "api/memberFlownRecordList" is treated as this screen's failure; all others are ignored
        // here.
        if (errorBus.getCall().request().url().toString().contains("api/memberFlownRecordList")){
            mRecyclerView.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
            mErrorView.setVisibility(View.VISIBLE);
            mErrorPoint.setText(getString(R.string.point_details_error));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The unbinder is nulled after use because a second unbind on the same binding would
        // throw.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events posted while the fragment is stopped are not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
