/*
 * Connects RefundActivity's annotated fields to views in its layout and wires its two click
 * handlers, then undoes both in unbind. The constructor looks up each view by id and fails with
 * the quoted field description if a required view is missing or has the wrong type. unbind may be
 * called only once, after which the activity no longer holds the views.
 */
package com.daltador.k78m.kbz.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltador.k78m.R;

public class RefundActivity_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind, which uses that null to mark the bindings as cleared.
     */
    private RefundActivity target;

    /**
     * Kept only so that unbind can remove the click listeners the constructor sets on these views.
     */
    private View dateOfBirthView;
    private View requestRefundView;

    @UiThread
    public RefundActivity_ViewBinding(RefundActivity target) {
        // Uses the window's decor view as the root for every id lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RefundActivity_ViewBinding(final RefundActivity target, View source) {
        this.target = target;

        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mFullName = Utils.findRequiredViewAsType(source, R.id.full_name, "field 'mFullName'", EditText.class);
        target.mPassportNumber = Utils.findRequiredViewAsType(source, R.id.passport_number, "field 'mPassportNumber'", EditText.class);
        target.mBookingReferenceNumber = Utils.findRequiredViewAsType(source, R.id.booking_reference_number, "field 'mBookingReferenceNumber'", EditText.class);
        target.mTicketNumber = Utils.findRequiredViewAsType(source, R.id.ticket_number, "field 'mTicketNumber'", EditText.class);
        // Looked up once as a plain View so the same instance serves as both the mDateOfBirth
        // field and the click target.
        view = Utils.findRequiredView(source, R.id.date_of_birth, "field 'mDateOfBirth' and method 'showDateOfBirthCalendar'");
        target.mDateOfBirth = Utils.castView(view, R.id.date_of_birth, "field 'mDateOfBirth'", EditText.class);
        dateOfBirthView = view;
        // ButterKnife's debouncing listener drops repeat clicks that land in quick succession, so
        // a double tap opens one picker or sends one request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showDateOfBirthCalendar();
            }
        });
        target.mEmail = Utils.findRequiredViewAsType(source, R.id.email, "field 'mEmail'", EditText.class);
        view = Utils.findRequiredView(source, R.id.request_refund, "field 'mRequestRefund' and method 'requestRefund'");
        target.mRequestRefund = Utils.castView(view, R.id.request_refund, "field 'mRequestRefund'", Button.class);
        requestRefundView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.requestRefund();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RefundActivity target = this.target;
        // A second call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mFullName = null;
        target.mPassportNumber = null;
        target.mBookingReferenceNumber = null;
        target.mTicketNumber = null;
        target.mDateOfBirth = null;
        target.mEmail = null;
        target.mRequestRefund = null;

        // Detaching the listeners stops later clicks from calling into an activity whose fields
        // are already null.
        dateOfBirthView.setOnClickListener(null);
        dateOfBirthView = null;
        requestRefundView.setOnClickListener(null);
        requestRefundView = null;
    }
}
