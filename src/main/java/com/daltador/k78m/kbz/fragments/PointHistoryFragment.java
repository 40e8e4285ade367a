/*
 * Shows the signed-in member's point transaction history in a list, with a progress bar and an
 * error view with a retry button. Loading starts in getTransactions, which reads the member number
 * from PrefDB and fires APIClient.getPointTransactions without waiting for a result. Results come
 * back as EventBus events: onPointHistoryResponseEvent fills the list or shows a no-transactions
 * message, and onEvent shows a failure message. Events reach this fragment only between onStart
 * and onStop. Bound views live from onCreateView until onDestroyView.
 */
package com.daltador.k78m.kbz.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.daltador.k78m.kbz.adapters.TransferHistoryAdapter;
import com.daltador.k78m.kbz.models_ffp.MemberDetailReq;
import com.daltador.k78m.kbz.models_kbz.ErrorBus;
import com.daltador.k78m.kbz.models_kbz.FFPHistoryRes;
import com.daltador.k78m.kbz.models_kbz.FFPHistoryWrapperRes;
import com.daltador.k78m.utils.PrefDB;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PointHistoryFragment extends Fragment {

    public static final String TAG = "PointHistoryFragment";

    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;

    @BindView(R.id.point_transactions)
    RecyclerView mRecyclerView;

    @BindView(R.id.error_view)
    View mErrorView;

    @BindView(R.id.try_again)
    Button mTryAgain;

    @BindView(R.id.tv_error_point)
    TextView mErrorPoint;

    private TransferHistoryAdapter mTransferHistoryAdapter;
    /**
     * The list handed to the adapter at creation; responses clear and refill it in place and then
     * notify the adapter, so it is never replaced.
     */
    private List<FFPHistoryRes> mPointTransactions;
    /**
     * Set when views are bound in onCreateView and released and nulled in onDestroyView.
     */
    private Unbinder mUnbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_point_transactions, container, false);

        // Binding must come first because every bound view field used below is null until it is
        // done.
        mUnbinder = ButterKnife.bind(this, view);

        mPointTransactions = new ArrayList<>();
        mTransferHistoryAdapter = new TransferHistoryAdapter(mPointTransactions);

        AlphaInAnimationAdapter alphaInAnimationAdapter = new AlphaInAnimationAdapter(mTransferHistoryAdapter);
        // The duration is in milliseconds, and setFirstOnly(false) replays the fade each time an
        // item is bound, not just on its first appearance.
        alphaInAnimationAdapter.setDuration(3000);
        alphaInAnimationAdapter.setInterpolator(new OvershootInterpolator());
        alphaInAnimationAdapter.setFirstOnly(false);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Adapters are nested as ScaleIn around AlphaIn around TransferHistoryAdapter, so each row
        // both scales and fades in.
        ScaleInAnimationAdapter scaleInAnimationAdapter = new ScaleInAnimationAdapter(alphaInAnimationAdapter);
        mRecyclerView.setAdapter(scaleInAnimationAdapter);

        // The load runs one second later on the main thread; the getView check skips it if the
        // view was destroyed in that second and its bound fields were cleared.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() != null) {
                    getTransactions();
                }
            }
        }, 1000);

        return view;
    }

    //try again button click
    @OnClick(R.id.try_again)
    public void tryAgainClick() {
        getTransactions();
    }

    //get point transactions
    public void getTransactions() {

        // Only the progress bar stays visible until a response or error event switches the views.
        mErrorView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);

        MemberDetailReq memberDetailReq = new MemberDetailReq();

        // Without an attached activity no preferences can be read and no request is sent, so the
        // progress bar stays visible.
        if (getActivity() != null) {
            PrefDB prefDB = new PrefDB(getActivity());
            memberDetailReq.setMemberNo(prefDB.getString("PREF_KEY_MEMBER_NO"));
            // No result is returned here; the outcome arrives later as an event handled below.
            APIClient.getPointTransactions(memberDetailReq);
        }
    }

    @Subscribe
    public void onPointHistoryResponseEvent(FFPHistoryWrapperRes ffpHistoryWrapperRes) {

        // A null or empty list shows the error view with the no-transactions text, and the list
        // stays hidden from getTransactions; for example, 0 entries gives the message, while 3
        // entries replace the old rows and show the list.
        if (ffpHistoryWrapperRes.getFfpHistoryDtoList() == null || ffpHistoryWrapperRes.getFfpHistoryDtoList().size() == 0) {
            mErrorView.setVisibility(View.VISIBLE);
            mErrorPoint.setText(getString(R.string.error_no_transaction));
        } else {
            mPointTransactions.clear();

            mPointTransactions.addAll(ffpHistoryWrapperRes.getFfpHistoryDtoList());
            mTransferHistoryAdapter.notifyDataSetChanged();

            mErrorView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
        mProgressBar.setVisibility(View.GONE);
    }

    @Subscribe
    public void onEvent(ErrorBus event) {
        // Every ErrorBus post reaches this handler, but only failed calls whose request URL
        // contains this path are shown here; the rest are ignored.
        if (event.getCall().request().url().toString().contains("api/searchTransactionList")) {
            mRecyclerView.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
            mErrorView.setVisibility(View.VISIBLE);
            mErrorPoint.setText(getString(R.string.point_details_error));
            Log.e("Earned Points", Log.getStackTraceString(event.getT()));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment resumes, so the history is refreshed whenever it comes
        // back into view.
        getTransactions();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and reset stop a second unbind, which the binding class rejects with an
        // exception.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop; events posted while the fragment is stopped are
        // not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
