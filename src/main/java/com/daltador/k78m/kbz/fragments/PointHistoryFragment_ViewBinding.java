/*
 * Connects PointHistoryFragment's annotated fields and its retry click handler to the views in an
 * inflated layout. The constructor finds each view by id, throws if a required one is missing or
 * of the wrong type, and wires retry-button clicks to tryAgainClick. unbind reverses this by
 * nulling the fragment's view fields and the click listener, and it can succeed only once.
 */
package com.daltador.k78m.kbz.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltador.k78m.R;

public class PointHistoryFragment_ViewBinding implements Unbinder {
    private PointHistoryFragment target;

    /**
     * The retry button is kept so that unbind can later detach its click listener.
     */
    private View tryAgainView;

    @UiThread
    public PointHistoryFragment_ViewBinding(final PointHistoryFragment target, View source) {
        this.target = target;

        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.point_transactions, "field 'mRecyclerView'", RecyclerView.class);
        target.mErrorView = Utils.findRequiredView(source, R.id.error_view, "field 'mErrorView'");
        View view;
        // One lookup serves both the button field and the click method, and the description names
        // both for the error message if the id is missing.
        view = Utils.findRequiredView(source, R.id.try_again, "field 'mTryAgain' and method 'tryAgainClick'");
        target.mTryAgain = Utils.castView(view, R.id.try_again, "field 'mTryAgain'", Button.class);
        tryAgainView = view;
        // The anonymous listener captures the fragment, and clicks pass through the debouncing
        // listener before reaching tryAgainClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tryAgainClick();
            }
        });
        target.mErrorPoint = Utils.findRequiredViewAsType(source, R.id.tv_error_point, "field 'mErrorPoint'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PointHistoryFragment target = this.target;
        // Clearing target first means a second unbind call finds null and throws instead of
        // repeating the cleanup.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mProgressBar = null;
        target.mRecyclerView = null;
        target.mErrorView = null;
        target.mTryAgain = null;
        target.mErrorPoint = null;

        // Removing the listener drops the button's reference to the fragment that the anonymous
        // listener holds.
        tryAgainView.setOnClickListener(null);
        tryAgainView = null;
    }
}
