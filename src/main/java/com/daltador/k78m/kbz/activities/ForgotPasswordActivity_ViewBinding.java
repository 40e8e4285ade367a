/*
 * Connects each view field of a ForgotPasswordActivity to its widget by id and later clears them.
 * The one-argument constructor searches from the window's decor view, so binding must happen after
 * the layout is set. Every lookup is required, so a layout missing any id fails at once.
 */
package com.daltador.k78m.kbz.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltador.k78m.R;

public class ForgotPasswordActivity_ViewBinding implements Unbinder {
  private ForgotPasswordActivity target;

  @UiThread
  public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity target) {
    // Delegates with the decor view as root, so the lookups cover the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity target, View source) {
    this.target = target;

    // Each lookup finds the view by id and casts it to the given class; a missing id or wrong type
    // throws IllegalStateException naming the quoted field.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mMemberNo = Utils.findRequiredViewAsType(source, R.id.member_no, "field 'mMemberNo'", EditText.class);
    target.mEmail = Utils.findRequiredViewAsType(source, R.id.member_email, "field 'mEmail'", EditText.class);
    target.mActivationCode = Utils.findRequiredViewAsType(source, R.id.activation_code, "field 'mActivationCode'", EditText.class);
    // The password fields are bound as TextView, so an EditText in the layout also satisfies the
    // cast.
    target.mNewPassword = Utils.findRequiredViewAsType(source, R.id.new_password, "field 'mNewPassword'", TextView.class);
    target.mConfirmPassword = Utils.findRequiredViewAsType(source, R.id.confirm_password, "field 'mConfirmPassword'", TextView.class);
    target.mSentEmail = Utils.findRequiredViewAsType(source, R.id.sent_email, "field 'mSentEmail'", TextView.class);
    target.mSendAgain = Utils.findRequiredViewAsType(source, R.id.send_again, "field 'mSendAgain'", TextView.class);
    target.mSend = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'mSend'", Button.class);
    target.mSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'mSubmit'", Button.class);
    target.mChangePassword = Utils.findRequiredViewAsType(source, R.id.btn_change_password, "field 'mChangePassword'", Button.class);
    target.mLayoutCodeRequest = Utils.findRequiredViewAsType(source, R.id.layout_code_request, "field 'mLayoutCodeRequest'", LinearLayout.class);
    target.mLayoutCodeConfirm = Utils.findRequiredViewAsType(source, R.id.layout_code_confirm, "field 'mLayoutCodeConfirm'", LinearLayout.class);
    target.mLayoutNewPassword = Utils.findRequiredViewAsType(source, R.id.layout_new_password, "field 'mLayoutNewPassword'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgotPasswordActivity target = this.target;
    // Unbinding twice throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Mirrors the constructor; a binding added there needs a matching reset here, or the activity
    // keeps that view after unbind.
    target.mToolbar = null;
    target.mMemberNo = null;
    target.mEmail = null;
    target.mActivationCode = null;
    target.mNewPassword = null;
    target.mConfirmPassword = null;
    target.mSentEmail = null;
    target.mSendAgain = null;
    target.mSend = null;
    target.mSubmit = null;
    target.mChangePassword = null;
    target.mLayoutCodeRequest = null;
    target.mLayoutCodeConfirm = null;
    target.mLayoutNewPassword = null;
  }
}
