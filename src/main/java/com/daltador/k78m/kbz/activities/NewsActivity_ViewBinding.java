/*
 * Assigns NewsActivity's view fields from views found under a root view and routes retry button
 * clicks to retryClick, then undoes both on unbind. The retry view is kept here so its listener
 * can be removed later. unbind may run only once and throws on a second call.
 */
package com.daltador.k78m.kbz.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltador.k78m.R;

public class NewsActivity_ViewBinding implements Unbinder {
    private NewsActivity target;

    private View btnRetryView;

    /**
     * Searches the window's decor view, so setContentView must have run first or the required
     * lookups throw.
     */
    @UiThread
    public NewsActivity_ViewBinding(NewsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewsActivity_ViewBinding(final NewsActivity target, View source) {
        this.target = target;

        View view;
        // Every lookup here is required: a missing id or a view of another class throws, with the
        // quoted text naming the field.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mConnectionError = Utils.findRequiredViewAsType(source, R.id.connection_error, "field 'mConnectionError'", LinearLayout.class);
        // One lookup gives both mRetry and the retryClick handler. The view is kept in
        // btnRetryView so unbind() can detach its listener.
        view = Utils.findRequiredView(source, R.id.btn_retry, "field 'mRetry' and method 'retryClick'");
        target.mRetry = Utils.castView(view, R.id.btn_retry, "field 'mRetry'", Button.class);
        btnRetryView = view;
        // The debouncing listener filters rapid repeat taps before calling retryClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.retryClick();
            }
        });
        target.mErrorImage = Utils.findRequiredViewAsType(source, R.id.img_error, "field 'mErrorImage'", ImageView.class);
        target.mErrorMessage = Utils.findRequiredViewAsType(source, R.id.tv_error_message, "field 'mErrorMessage'", TextView.class);
        target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeContainer, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
        target.rvNews = Utils.findRequiredViewAsType(source, R.id.rv_news, "field 'rvNews'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewsActivity target = this.target;
        // target is nulled before the fields so a repeat call is caught here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mConnectionError = null;
        target.mRetry = null;
        target.mErrorImage = null;
        target.mErrorMessage = null;
        target.mSwipeRefresh = null;
        target.rvNews = null;

        // Removing the listener stops the button's handler from keeping the activity reachable
        // after unbind.
        btnRetryView.setOnClickListener(null);
        btnRetryView = null;
    }
}
