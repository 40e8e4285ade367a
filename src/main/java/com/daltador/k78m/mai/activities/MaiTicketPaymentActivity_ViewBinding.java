/*
 * Finds the six widgets of the payment screen by resource id and writes them into the matching
 * fields of a MaiTicketPaymentActivity, then nulls those fields on unbind. The one-argument
 * constructor searches the window's decor view, so the content view must be set first. Every
 * lookup is required and throws if an id is missing or the view has another type.
 */
package com.daltador.k78m.mai.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltador.k78m.R;

public class MaiTicketPaymentActivity_ViewBinding implements Unbinder {
    /**
     * Set on construction and cleared by the first unbind, which relies on that null to reject a
     * repeated call.
     */
    private MaiTicketPaymentActivity target;

    @UiThread
    public MaiTicketPaymentActivity_ViewBinding(MaiTicketPaymentActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MaiTicketPaymentActivity_ViewBinding(MaiTicketPaymentActivity target, View source) {
        this.target = target;

        target.mWebView = Utils.findRequiredViewAsType(source, R.id.paymentView, "field 'mWebView'", WebView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_payment, "field 'mToolbar'", Toolbar.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
        target.mBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mBack'", ImageView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
        target.mLoadngProgressBar = Utils.findRequiredViewAsType(source, R.id.loading_progress_bar, "field 'mLoadngProgressBar'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MaiTicketPaymentActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is nulled before its fields, so a second unbind throws instead of clearing
        // again.
        this.target = null;

        target.mWebView = null;
        target.mToolbar = null;
        target.mProgressBar = null;
        target.mBack = null;
        target.mTitle = null;
        target.mLoadngProgressBar = null;
    }
}
