/*
 * Wires LoginActivity's view fields and button click handlers to views found under a root view,
 * and undoes that wiring on unbind. The constructor looks up each required view by id and assigns
 * it to the activity's field. For the three buttons it also attaches a click listener that calls
 * the matching activity method. Those three button views are kept here so unbind can later remove
 * their listeners. An instance binds once and may be unbound once; a second unbind throws.
 */
package com.daltador.k78m.kbz.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltador.k78m.R;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    private View btnLoginView;

    private View btnForgotpasswordView;

    private View btnSignupView;

    /**
     * Uses the window's decor view as the search root, so the activity's content view must already
     * be set or the required lookups fail.
     */
    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if no view with that id exists or it is not of the given
        // class; the quoted text names the field in that error.
        target.mUserName = Utils.findRequiredViewAsType(source, com.daltador.k78m.R.id.user_name, "field 'mUserName'", EditText.class);
        target.mPassword = Utils.findRequiredViewAsType(source, com.daltador.k78m.R.id.password, "field 'mPassword'", EditText.class);
        // One lookup serves both the mLogin field and the onTapLogin handler. The view is kept in
        // btnLoginView so unbind() can detach its listener.
        view = Utils.findRequiredView(source, com.daltador.k78m.R.id.btn_login, "field 'mLogin' and method 'onTapLogin'");
        target.mLogin = Utils.castView(view, com.daltador.k78m.R.id.btn_login, "field 'mLogin'", Button.class);
        btnLoginView = view;
        // The debouncing listener filters out rapid repeat taps before calling onTapLogin.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTapLogin();
            }
        });
        view = Utils.findRequiredView(source, com.daltador.k78m.R.id.btn_forgotpassword, "field 'mForgotPassword' and method 'onTapForgotPassword'");
        target.mForgotPassword = Utils.castView(view, com.daltador.k78m.R.id.btn_forgotpassword, "field 'mForgotPassword'", Button.class);
        btnForgotpasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTapForgotPassword();
            }
        });
        view = Utils.findRequiredView(source, com.daltador.k78m.R.id.btn_signup, "field 'mSignUp' and method 'onTapSignUp'");
        target.mSignUp = Utils.castView(view, com.daltador.k78m.R.id.btn_signup, "field 'mSignUp'", Button.class);
        btnSignupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTapSignUp();
            }
        });
        target.toolbar = Utils.findRequiredViewAsType(source, com.daltador.k78m.R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.mPasswordTextInput = Utils.findRequiredViewAsType(source, com.daltador.k78m.R.id.passwordTextInputLayout, "field 'mPasswordTextInput'", TextInputLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        // Clearing target first makes a second unbind fail here instead of nulling fields that are
        // already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mUserName = null;
        target.mPassword = null;
        target.mLogin = null;
        target.mForgotPassword = null;
        target.mSignUp = null;
        target.toolbar = null;
        target.mPasswordTextInput = null;

        // Listeners are removed so the views no longer hold the activity through the anonymous
        // handlers.
        btnLoginView.setOnClickListener(null);
        btnLoginView = null;
        btnForgotpasswordView.setOnClickListener(null);
        btnForgotpasswordView = null;
        btnSignupView.setOnClickListener(null);
        btnSignupView = null;
    }
}
