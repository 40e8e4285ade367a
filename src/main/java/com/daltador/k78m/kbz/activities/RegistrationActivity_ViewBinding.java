/*
 * Binds RegistrationActivity's annotated fields to views found by id under a root view, and clears
 * them again in unbind. Only lookups happen here: no click listeners are set, so unbind has
 * nothing to detach and just nulls the target's fields. Each lookup goes through
 * Utils.findRequiredViewAsType, which fails with the quoted field description when the id is
 * absent or the view is not of the requested class. The layout must therefore contain every one of
 * these ids, and unbind may run only once.
 */
package com.daltador.k78m.kbz.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hbb20.CountryCodePicker;
import com.daltador.k78m.R;

public class RegistrationActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind; null afterwards marks the bindings as cleared.
     */
    private RegistrationActivity target;

    @UiThread
    public RegistrationActivity_ViewBinding(RegistrationActivity target) {
        // The single-argument form searches the whole window by starting from its decor view.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Any root view can be passed in, as long as every id below is found beneath it.
     */
    @UiThread
    public RegistrationActivity_ViewBinding(RegistrationActivity target, View source) {
        this.target = target;

        // Lookups run one after another in this order, so the first missing id throws and leaves
        // every later field unassigned.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        // Three TextViews under readonly_ ids are bound here, apart from the editable fields that
        // follow.
        target.mMemberID = Utils.findRequiredViewAsType(source, R.id.readonly_memberid_text, "field 'mMemberID'", TextView.class);
        target.mUsernameText = Utils.findRequiredViewAsType(source, R.id.readonly_user_name_text, "field 'mUsernameText'", TextView.class);
        target.mMemberCard = Utils.findRequiredViewAsType(source, R.id.readonly_card_number_text, "field 'mMemberCard'", TextView.class);
        target.tvTac = Utils.findRequiredViewAsType(source, R.id.tv_tac, "field 'tvTac'", TextView.class);
        // Each of these inputs is requested as an EditText; a layout that used another class for
        // any of these ids would throw here.
        target.mFFPNo = Utils.findRequiredViewAsType(source, R.id.ffp_no, "field 'mFFPNo'", EditText.class);
        target.mFirstName = Utils.findRequiredViewAsType(source, R.id.first_name, "field 'mFirstName'", EditText.class);
        target.mLastName = Utils.findRequiredViewAsType(source, R.id.last_name, "field 'mLastName'", EditText.class);
        target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", EditText.class);
        target.mPassword = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPassword'", EditText.class);
        target.mConfirmPassword = Utils.findRequiredViewAsType(source, R.id.confirm_password, "field 'mConfirmPassword'", EditText.class);
        target.mDOB = Utils.findRequiredViewAsType(source, R.id.date_of_birth, "field 'mDOB'", EditText.class);
        target.mCompanyName = Utils.findRequiredViewAsType(source, R.id.company_name, "field 'mCompanyName'", EditText.class);
        target.mID = Utils.findRequiredViewAsType(source, R.id.id_no, "field 'mID'", EditText.class);
        target.mOccupation = Utils.findRequiredViewAsType(source, R.id.occupation, "field 'mOccupation'", EditText.class);
        // The phone, mobile and fax prefixes are CountryCodePicker views from the com.hbb20
        // library, each bound just before the EditText for its number.
        target.mPhonePrefix = Utils.findRequiredViewAsType(source, R.id.phone_prefix, "field 'mPhonePrefix'", CountryCodePicker.class);
        target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", EditText.class);
        target.mMobilePrefix = Utils.findRequiredViewAsType(source, R.id.mobile_prefix, "field 'mMobilePrefix'", CountryCodePicker.class);
        target.mMobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mMobile'", EditText.class);
        target.mEmail = Utils.findRequiredViewAsType(source, R.id.email, "field 'mEmail'", EditText.class);
        target.mFaxPrefix = Utils.findRequiredViewAsType(source, R.id.fax_prefix, "field 'mFaxPrefix'", CountryCodePicker.class);
        target.mFax = Utils.findRequiredViewAsType(source, R.id.fax, "field 'mFax'", EditText.class);
        target.mPosition = Utils.findRequiredViewAsType(source, R.id.position, "field 'mPosition'", EditText.class);
        target.mOfficeAddress = Utils.findRequiredViewAsType(source, R.id.officeAddress, "field 'mOfficeAddress'", EditText.class);
        target.mHomeAddress = Utils.findRequiredViewAsType(source, R.id.homeAddress, "field 'mHomeAddress'", EditText.class);
        target.mAltEmail = Utils.findRequiredViewAsType(source, R.id.alt_email, "field 'mAltEmail'", EditText.class);
        // The radio group and its two buttons are bound separately, so the activity can read
        // either the group or each button directly.
        target.mIDTypeGroup = Utils.findRequiredViewAsType(source, R.id.rgIDType, "field 'mIDTypeGroup'", RadioGroup.class);
        target.mNRC = Utils.findRequiredViewAsType(source, R.id.rbNrc, "field 'mNRC'", RadioButton.class);
        target.mPassport = Utils.findRequiredViewAsType(source, R.id.rbPassport, "field 'mPassport'", RadioButton.class);
        // Both checkboxes are bound here, while the RelativeLayouts under rl_tac and rl_email_me
        // are bound further down as separate fields.
        target.mEmailMe = Utils.findRequiredViewAsType(source, R.id.cb_email_me, "field 'mEmailMe'", CheckBox.class);
        target.mTac = Utils.findRequiredViewAsType(source, R.id.cb_tac, "field 'mTac'", CheckBox.class);
        target.mRegister = Utils.findRequiredViewAsType(source, R.id.btn_register, "field 'mRegister'", Button.class);
        // TextInputLayout views are bound under *_label ids, distinct from the EditText fields
        // bound above, so both kinds of view are reachable from the activity.
        target.mFirstNameLayout = Utils.findRequiredViewAsType(source, R.id.first_name_label, "field 'mFirstNameLayout'", TextInputLayout.class);
        target.mLastNameLayout = Utils.findRequiredViewAsType(source, R.id.last_name_label, "field 'mLastNameLayout'", TextInputLayout.class);
        target.mIDLayout = Utils.findRequiredViewAsType(source, R.id.id_label, "field 'mIDLayout'", TextInputLayout.class);
        target.mDOBLayout = Utils.findRequiredViewAsType(source, R.id.dob_label, "field 'mDOBLayout'", TextInputLayout.class);
        // The date of birth error is bound as a plain TextView, unlike the TextInputLayout fields
        // around it.
        target.mDOBError = Utils.findRequiredViewAsType(source, R.id.date_of_birth_error, "field 'mDOBError'", TextView.class);
        target.mEmailLayout = Utils.findRequiredViewAsType(source, R.id.email_label, "field 'mEmailLayout'", TextInputLayout.class);
        target.mAltEmailLayout = Utils.findRequiredViewAsType(source, R.id.alt_email_label, "field 'mAltEmailLayout'", TextInputLayout.class);
        target.mUserNameLayout = Utils.findRequiredViewAsType(source, R.id.user_name_label, "field 'mUserNameLayout'", TextInputLayout.class);
        target.mPasswordLayout = Utils.findRequiredViewAsType(source, R.id.password_label, "field 'mPasswordLayout'", TextInputLayout.class);
        target.mConfirmPasswordLayout = Utils.findRequiredViewAsType(source, R.id.password_confirm_label, "field 'mConfirmPasswordLayout'", TextInputLayout.class);
        // Five RelativeLayout containers are bound by their rl_ ids.
        target.rlReadonlyUsername = Utils.findRequiredViewAsType(source, R.id.rl_readonly_username, "field 'rlReadonlyUsername'", RelativeLayout.class);
        target.rlReadonlyMemberId = Utils.findRequiredViewAsType(source, R.id.rl_readonly_memberid, "field 'rlReadonlyMemberId'", RelativeLayout.class);
        target.rlCardNumber = Utils.findRequiredViewAsType(source, R.id.rl_readonly_card_number, "field 'rlCardNumber'", RelativeLayout.class);
        target.rlTac = Utils.findRequiredViewAsType(source, R.id.rl_tac, "field 'rlTac'", RelativeLayout.class);
        target.rlEmailMe = Utils.findRequiredViewAsType(source, R.id.rl_email_me, "field 'rlEmailMe'", RelativeLayout.class);
        target.mLoginInfo = Utils.findRequiredViewAsType(source, R.id.lbl_login_info, "field 'mLoginInfo'", TextView.class);
        // The field named spinner holds the view under spinner_title.
        target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner_title, "field 'spinner'", Spinner.class);
        // The ScrollView under sv_register is bound last, as mRegisterLayout.
        target.mRegisterLayout = Utils.findRequiredViewAsType(source, R.id.sv_register, "field 'mRegisterLayout'", ScrollView.class);
    }

    /**
     * Throws if the bindings were already cleared, then nulls every field the constructor set, in
     * the same order, so the activity keeps no reference to these views.
     */
    @Override
    @CallSuper
    public void unbind() {
        RegistrationActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so a repeat call fails the null check above.
        this.target = null;

        target.mToolbar = null;
        target.mMemberID = null;
        target.mUsernameText = null;
        target.mMemberCard = null;
        target.tvTac = null;
        target.mFFPNo = null;
        target.mFirstName = null;
        target.mLastName = null;
        target.mUserName = null;
        target.mPassword = null;
        target.mConfirmPassword = null;
        target.mDOB = null;
        target.mCompanyName = null;
        target.mID = null;
        target.mOccupation = null;
        target.mPhonePrefix = null;
        target.mPhone = null;
        target.mMobilePrefix = null;
        target.mMobile = null;
        target.mEmail = null;
        target.mFaxPrefix = null;
        target.mFax = null;
        target.mPosition = null;
        target.mOfficeAddress = null;
        target.mHomeAddress = null;
        target.mAltEmail = null;
        target.mIDTypeGroup = null;
        target.mNRC = null;
        target.mPassport = null;
        target.mEmailMe = null;
        target.mTac = null;
        target.mRegister = null;
        target.mFirstNameLayout = null;
        target.mLastNameLayout = null;
        target.mIDLayout = null;
        target.mDOBLayout = null;
        target.mDOBError = null;
        target.mEmailLayout = null;
        target.mAltEmailLayout = null;
        target.mUserNameLayout = null;
        target.mPasswordLayout = null;
        target.mConfirmPasswordLayout = null;
        target.rlReadonlyUsername = null;
        target.rlReadonlyMemberId = null;
        target.rlCardNumber = null;
        target.rlTac = null;
        target.rlEmailMe = null;
        target.mLoginInfo = null;
        target.spinner = null;
        target.mRegisterLayout = null;
    }
}
