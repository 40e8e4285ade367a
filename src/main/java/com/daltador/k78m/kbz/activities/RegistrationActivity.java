/*
 * Runs one screen that either registers a new customer or edits an existing member's profile,
 * chosen by the "MODE" intent extra. In edit mode, setup requests the member detail, and the
 * MemberDetailRes handler fills the form from it. The register button validates the form, builds
 * either a CustomerRegisterReq or an UpdateMemberReq from the fields, shows a progress dialog and
 * sends the request through APIClient. Results come back as event-bus events, and every handler
 * dismisses that shared progress dialog. The mode string and the chosen ID-type radio button are
 * the state that setup, validation, submission and the response handlers share.
 */
package com.daltador.k78m.kbz.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hbb20.CountryCodePicker;
import com.shashank.sony.fancytoastlib.FancyToast;
import com.daltador.k78m.kbz.models_kbz.ErrorBus;
import com.daltador.k78m.AbstractActivity;
import com.daltador.k78m.R;
import com.daltador.k78m.api.ffp.APIClient;
import com.daltador.k78m.common.activities.TermAndConditionActivity;
import com.daltador.k78m.common.constants.Constants;
import com.daltador.k78m.common.helper.AnswerEvent;
import com.daltador.k78m.common.helper.ConnectivityHelper;
import com.daltador.k78m.kbz.fragments.DatePickerFragment;
import com.daltador.k78m.kbz.models_ffp.MemberDetailReq;
import com.daltador.k78m.kbz.models_ffp.MemberDetailRes;
import com.daltador.k78m.kbz.models_ffp.UpdateMemberReq;
import com.daltador.k78m.kbz.models_ffp.UpdateMemberRes;
import com.daltador.k78m.kbz.models_kbz.CustomerRegisterReq;
import com.daltador.k78m.kbz.models_kbz.CustomerRegisterRes;
import com.daltador.k78m.utils.PrefDB;
import com.daltador.k78m.utils.Util;

import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;

public class RegistrationActivity extends AbstractActivity {

    @BindView(R.id.password_label)
    TextInputLayout mPasswordLayout;
    @BindView(R.id.password_confirm_label)
    TextInputLayout mConfirmPasswordLayout;
    @BindView(R.id.email_label)
    TextInputLayout mEmailLayout;
    @BindView(R.id.id_label)
    TextInputLayout mIDLayout;
    @BindView(R.id.alt_email_label)
    TextInputLayout mAltEmailLayout;
    @BindView(R.id.dob_label)
    TextInputLayout mDOBLayout;

    @BindView(R.id.user_name_label)
    TextInputLayout mUserNameLayout;
    @BindView(R.id.first_name_label)
    TextInputLayout mFirstNameLayout;
    @BindView(R.id.last_name_label)
    TextInputLayout mLastNameLayout;

    @BindView(R.id.user_name)
    EditText mUserName;
    @BindView(R.id.first_name)
    EditText mFirstName;
    @BindView(R.id.last_name)
    EditText mLastName;
    @BindView(R.id.email)
    EditText mEmail;
    @BindView(R.id.password)
    EditText mPassword;
    @BindView(R.id.confirm_password)
    EditText mConfirmPassword;
    @BindView(R.id.company_name)
    EditText mCompanyName;
    @BindView(R.id.occupation)
    EditText mOccupation;
    @BindView(R.id.position)
    EditText mPosition;
    @BindView(R.id.homeAddress)
    EditText mHomeAddress;
    @BindView(R.id.officeAddress)
    EditText mOfficeAddress;
    @BindView(R.id.date_of_birth)
    EditText mDOB;
    @BindView(R.id.id_no)
    EditText mID;
    @BindView(R.id.ffp_no)
    EditText mFFPNo;
    @BindView(R.id.phone)
    EditText mPhone;
    @BindView(R.id.mobile)
    EditText mMobile;
    @BindView(R.id.fax)
    EditText mFax;
    @BindView(R.id.alt_email)
    EditText mAltEmail;

    @BindView(R.id.btn_register)
    Button mRegister;
    @BindView(R.id.lbl_login_info)
    TextView mLoginInfo;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.sv_register)
    ScrollView mRegisterLayout;

    @BindView(R.id.mobile_prefix)
    CountryCodePicker mMobilePrefix;
    @BindView(R.id.phone_prefix)
    CountryCodePicker mPhonePrefix;
    @BindView(R.id.fax_prefix)
    CountryCodePicker mFaxPrefix;

    @BindView(R.id.rgIDType)
    RadioGroup mIDTypeGroup;
    @BindView(R.id.rbNrc)
    RadioButton mNRC;
    @BindView(R.id.rbPassport)
    RadioButton mPassport;
    /**
     * Radio button for the checked ID type. It is looked up again on each register click, and its
     * label text becomes the request's ID type.
     */
    private RadioButton mIDType;

    @BindView(R.id.cb_email_me)
    CheckBox mEmailMe;
    @BindView(R.id.rl_email_me)
    RelativeLayout rlEmailMe;

    @BindView(R.id.cb_tac)
    CheckBox mTac;
    @BindView(R.id.rl_tac)
    RelativeLayout rlTac;
    @BindView(R.id.tv_tac)
    TextView tvTac;

    @BindView(R.id.readonly_user_name_text)
    TextView mUsernameText;
    @BindView(R.id.readonly_memberid_text)
    TextView mMemberID;
    @BindView(R.id.readonly_card_number_text)
    TextView mMemberCard;
    @BindView(R.id.rl_readonly_username)
    RelativeLayout rlReadonlyUsername;
    @BindView(R.id.rl_readonly_memberid)
    RelativeLayout rlReadonlyMemberId;
    @BindView(R.id.rl_readonly_card_number)
    RelativeLayout rlCardNumber;
    @BindView(R.id.spinner_title)
    Spinner spinner;
    @BindView(R.id.date_of_birth_error)
    TextView mDOBError;
    /**
     * Adapter for the title spinner. Its item order (Mr, Mrs, Miss) must match the indexes that
     * the MemberDetailRes handler selects.
     */
    ArrayAdapter<String> spinnerAdapter;
    private final String TAG = RegistrationActivity.class.getSimpleName();
    private ProgressDialog mProgressDialog;
    /**
     * Either "NEW" (set when the extra is absent), "EDIT", or whatever string the caller passed.
     * It decides which fields are validated and which request is sent.
     */
    private String mode;

    /**
     * Title choices copied into the spinner adapter during setup.
     */
    List<String> list = new ArrayList<>();

    /**
     * Starts the given activity with the terms URL and a title as extras, then returns the same
     * intent. The activity is already launched, so callers must not start the returned intent
     * again.
     */
    public Intent newIntent(Context mContext, String url, String editType, Class className) {
        Intent intent = new Intent(mContext, className);
        intent.putExtra("TERM_AND_CONDITION_URL", url);
        intent.putExtra("TERM_AND_CONDITION_TITLE",
                editType);
        startActivity(intent);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        // Binding has to happen before initializeControls and initializeEvents, because both touch
        // the bound views.
        ButterKnife.bind(this, this);
        initializeControls();
        initializeEvents();
    }

    /**
     * Sets up the toolbar, title spinner, name filters and progress dialog. It then adapts the
     * form to the mode, and in edit mode it fires the member detail request whose reply fills the
     * fields.
     */
    private void initializeControls() {
        mToolbar.setTitle(R.string.customer_registration_toolbar_title);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }


        list.add("Mr");
        list.add("Mrs");
        list.add("Miss");
        // The adapter starts empty and is filled afterwards with addAll. notifyDataSetChanged then
        // refreshes the spinner that is already attached.
        spinnerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, android.R.id.text1);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinnerAdapter);
        spinnerAdapter.addAll(list);
        spinnerAdapter.notifyDataSetChanged();

        // Preferences store holding the logged-in member's number, which the edit-mode detail
        // lookup uses.
        PrefDB mPref = new PrefDB(this);

        mProgressDialog = new ProgressDialog(this);

        //Only Alphabetical Characters accepted
        InputFilter textFilter = new InputFilter() {
            // Accepts a typed or pasted chunk only if it consists wholly of ASCII letters and
            // spaces. An empty source, as on deletion, passes through. Any other chunk is replaced
            // with "", so pasting "Ann-Marie" inserts nothing at all rather than "AnnMarie".
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.equals("")) {
                    return source;
                }
                if (source.toString().matches("[a-zA-Z ]+")) {
                    return source;
                }
                return "";
            }
        };

        mFirstName.setFilters(new InputFilter[]{textFilter});
        mLastName.setFilters(new InputFilter[]{textFilter});


        // No extra means a fresh registration. The "EDIT" comparison ignores case, so "edit" also
        // selects edit mode.
        mode = getIntent().getStringExtra("MODE");

        if (mode == null) {
            mode = "NEW";
            // The read-only username, member ID and card rows only apply to an existing member, so
            // they are hidden for new sign-ups.
            rlReadonlyUsername.setVisibility(View.GONE);
            rlReadonlyMemberId.setVisibility(View.GONE);
            rlCardNumber.setVisibility(View.GONE);

        } else if (mode.equalsIgnoreCase("EDIT")) {
            mToolbar.setTitle(getString(R.string.customer_edit_toolbar_title));
            // Edit mode hides the credential, newsletter and terms fields, because the update
            // request carries none of them and validate skips their checks outside "NEW".
            mUserNameLayout.setVisibility(View.GONE);
            mPasswordLayout.setVisibility(View.GONE);
            mConfirmPasswordLayout.setVisibility(View.GONE);
            rlEmailMe.setVisibility(View.GONE);
            rlTac.setVisibility(View.GONE);
            mLoginInfo.setVisibility(View.GONE);
            mRegister.setText("UPDATE");
            // The reply arrives asynchronously in onEvent(MemberDetailRes). The form stays empty
            // until then.
            APIClient.GetMemberDetail(new MemberDetailReq(mPref.getString("PREF_KEY_MEMBER_NO")));
        }
    }

    /**
     * Wires the date-of-birth picker, the clickable terms link and the register button that
     * validates and submits the form.
     */
    private void initializeEvents() {

        //Show DatePicker
        mDOB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears any earlier "date of birth blank" message before the picker opens. The
                // message is a separate TextView, not an EditText error, so it does not clear
                // itself.
                mDOBError.setVisibility(View.GONE);
                showDatePickerDialog(v, "DOB");
            }
        });

        // Also opens the picker when the field gains focus, for example by moving focus into it,
        // not only when it is tapped.
        mDOB.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showDatePickerDialog(v, "DOB");
                }
            }
        });

        // Only part of this sentence becomes the link, so the span offsets below depend on this
        // exact text.
        SpannableString ss = new SpannableString("I have read & agree to the terms and conditions.");

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                newIntent(RegistrationActivity.this,
                        "https://www.airline.example/mobile-static/registration-terms-and-conditions",
                        getString(R.string.action_terms_and_conditions),
                        TermAndConditionActivity.class);
            }
        };
        ss.setSpan(clickableSpan, 27, 47, 0);
        tvTac.setText(ss);
        // Without LinkMovementMethod the ClickableSpan is drawn but does not react to taps.
        tvTac.setMovementMethod(LinkMovementMethod.getInstance());

        //Register
        mRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only shows a toast when offline. The actual gate is the connectivity check just
                // below.
                checkNetwork();
                int selectedID = mIDTypeGroup.getCheckedRadioButtonId();
                // If no radio button is checked, getCheckedRadioButtonId returns -1, and this
                // lookup is then used for the ID type further down.
                mIDType = findViewById(selectedID);

                if (ConnectivityHelper.isNetworkAvailable(getApplicationContext())) {
                    if (validate()) {
                        // Chooses which request to build. Any mode other than "EDIT", including an
                        // unexpected one, goes to the registration branch.
                        if (mode.equalsIgnoreCase("EDIT")) {
                            mProgressDialog.setMessage(RegistrationActivity.this.getString(R.string.registration_updating));
                            mProgressDialog.show();

                            PrefDB mPref = new PrefDB(RegistrationActivity.this);

                            UpdateMemberReq req = new UpdateMemberReq();
                            // The user and customer IDs fall back to 0 when the preferences do not
                            // hold them.
                            req.setUserId(mPref.getLong("PREF_KEY_USER_ID", 0L));
                            req.setCustomerId(mPref.getLong("PREF_KEY_CUSTOMER_ID", 0L));
                            req.setFirstName(mFirstName.getText().toString().trim());
                            req.setLastName(mLastName.getText().toString().trim());
                            // The ID type is the radio button's label in upper case, for example
                            // "Passport" becomes "PASSPORT".
                            req.setIdType(mIDType.getText().toString().toUpperCase());
                            req.setIdNo(mID.getText().toString().trim());
                            // The field holds dd/MM/yyyy text written by the date picker or the
                            // detail handler, and Util turns it into the integer form the request
                            // takes.
                            req.setDob(Util.convertDateStringToInt(mDOB.getText().toString()));
                            req.setOccupation(mOccupation.getText().toString().trim());
                            req.setCompanyName(mCompanyName.getText().toString().trim());
                            req.setPosition(mPosition.getText().toString());
                            req.setOfficeAddress(mOfficeAddress.getText().toString());
                            req.setHomeAddress(mHomeAddress.getText().toString());
                            req.setEmail(mEmail.getText().toString().trim());
                            req.setAltEmail(mAltEmail.getText().toString().trim());
                            req.setUserName(mPref.getString("PREF_KEY_USER_NAME"));
                            // Optional numbers are sent only when the field is non-empty, joined
                            // to the picker's code, for example "+65" and "91234567" become
                            // "+6591234567". An empty field leaves the request value unset.
                            if (mPhone.getText().toString().length() > 0) {
                                req.setPhoneNo(mPhonePrefix.getSelectedCountryCodeWithPlus() + mPhone.getText().toString().trim());
                            }
                            if (mMobile.getText().toString().length() > 0) {
                                req.setMobile(mMobilePrefix.getSelectedCountryCodeWithPlus() + mMobile.getText().toString().trim());
                            }
                            if (mFax.getText().toString().length() > 0) {
                                req.setFax(mFaxPrefix.getSelectedCountryCodeWithPlus() + mFax.getText().toString().trim());
                            }
                            req.setEmailMe(mEmailMe.isChecked());
                            // The terms flag is always sent as true. In new mode validate refuses
                            // to submit until the box is ticked, and edit mode never shows the
                            // box.
                            req.setTac(true);
                            // The spinner always holds the three titles, so a selected item exists
                            // to read.
                            req.setTitle(spinner.getSelectedItem().toString());
                            req.setTtiNo(mPref.getString("PREF_KEY_TTI_NO"));

                            // The reply comes back through onEvent(UpdateMemberRes) or the error
                            // handlers, which dismiss the progress dialog shown above.
                            APIClient.UpdateUser(req);
                        } else {
                            mProgressDialog.setMessage(RegistrationActivity.this.getString(R.string.registration_registering));
                            mProgressDialog.show();
                            CustomerRegisterReq req = new CustomerRegisterReq();
                            req.setFirstName(mFirstName.getText().toString().trim());
                            req.setLastName(mLastName.getText().toString().trim());
                            req.setUsername(mUserName.getText().toString().trim());
                            req.setPassword(mPassword.getText().toString().trim());
                            req.setIdType(mIDType.getText().toString().toUpperCase());
                            req.setIdNo(mID.getText().toString().trim());
                            req.setDob(Util.convertDateStringToInt(mDOB.getText().toString()));
                            req.setOccupation(mOccupation.getText().toString().trim());
                            req.setCompanyName(mCompanyName.getText().toString());
                            req.setPosition(mPosition.getText().toString());
                            req.setOfficeAddress(mOfficeAddress.getText().toString());
                            req.setHomeAddress(mHomeAddress.getText().toString());
                            req.setEmail(mEmail.getText().toString().trim());
                            req.setAltEmail(mAltEmail.getText().toString().trim());
                            if (mPhone.getText().toString().length() > 0) {
                                req.setPhoneNo(mPhonePrefix.getSelectedCountryCodeWithPlus() + mPhone.getText().toString().trim());
                            }
                            if (mMobile.getText().toString().length() > 0) {
                                req.setMobile(mMobilePrefix.getSelectedCountryCodeWithPlus() + mMobile.getText().toString().trim());
                            }
                            if (mFax.getText().toString().length() > 0) {
                                req.setFax(mFaxPrefix.getSelectedCountryCodeWithPlus() + mFax.getText().toString().trim());
                            }
                            req.setEmailMe(mEmailMe.isChecked());
                            req.setTitle(spinner.getSelectedItem().toString());
                            req.setTac(true);
                            // The reply is handled in onEvent(CustomerRegisterRes).
                            APIClient.RegisterCustomer(req);
                        }
                    } else {
                        // Scrolls to the top so the user sees the first flagged fields after
                        // validation fails.
                        mRegisterLayout.fullScroll(ScrollView.FOCUS_UP);
                        mUserName.requestFocus();
                    }
                } else {
                    FancyToast.makeText(getApplicationContext(), getString(R.string.message_no_connection), Toast.LENGTH_LONG, FancyToast.ERROR, false).show();
                }
            }
        });
    }

    /**
     * Appends a red asterisk to each layout's hint through HTML. Each call appends again, so
     * calling it twice on the same layout shows two asterisks.
     */
    public void showEditTextsAsMandatory(TextInputLayout... inputs) {
        for (TextInputLayout text : inputs) {
            text.setHint(fromHtml(text.getHint().toString() + " <font color=\"#ff0000\">* </font>"));
        }
    }

    public @NonNull
    Spanned fromHtml(@NonNull String html) {

        // From API 24 Html.fromHtml needs a mode flag. Older platforms only have the one-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(html);
        }
    }

    /**
     * Handles the update reply. The raw message code is always shown as a toast. Only "SUCCESS"
     * opens a dialog, whose OK returns RESULT_OK to the caller and closes the screen.
     */
    @Subscribe
    public void onEvent(UpdateMemberRes res) {
        mProgressDialog.dismiss();

        Toast.makeText(getApplicationContext(), res.getMessageCode(), Toast.LENGTH_LONG).show();
        if (res.getMessageCode().equals("SUCCESS")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(RegistrationActivity.this);
            builder.setTitle(getString(R.string.success));
            builder.setMessage(getString(R.string.msg_info_update_success));
            builder.setPositiveButton(getString(R.string.positive_btn_Ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent result = new Intent();
                    setResult(RESULT_OK, result);
                    RegistrationActivity.this.finish();
                }
            });
            builder.show();
        }
    }

    /**
     * Fills the edit form from the fetched member record. Null text fields become empty strings,
     * and optional values such as date of birth, ID type and phone numbers are only set when
     * present.
     */
    @Subscribe
    public void onEvent(MemberDetailRes res) {
        mProgressDialog.dismiss();
        int selectedTitle = -1;
        PrefDB mPref = new PrefDB(this);

        // Normalises the title before matching it, for example "Mrs." becomes "MRS." and then
        // "MRS", which is index 1. A null title becomes "", matches nothing, and leaves the
        // spinner on its default entry.
        switch ((res.getTitle() != null ? res.getTitle() : "").toUpperCase().replace(".", "")) {
            case "MR":
                selectedTitle = 0;
                break;
            case "MRS":
                selectedTitle = 1;
                break;
            case "MISS":
                selectedTitle = 2;
                break;

        }

        // Each index matches the position of that title in the spinner list built in
        // initializeControls.
        switch (selectedTitle) {
            case 0:
                spinner.setSelection(0);
                break;
            case 1:
                spinner.setSelection(1);
                break;
            case 2:
                spinner.setSelection(2);
                break;
        }

        // Username and card type come from stored preferences, not from the reply, while the
        // member number comes from the reply.
        mUsernameText.setText(mPref.getString("PREF_KEY_USER_NAME"));
        mMemberID.setText(res.getMemberNo());
        mMemberCard.setText(mPref.getString("PREF_KEY_CARD_TYPE"));

        mFirstName.setText(res.getFirstName() != null ? res.getFirstName() : "");
        mLastName.setText(res.getLastName() != null ? res.getLastName() : "");
        mID.setText(res.getIdNo());

        // Uses the same dd/MM/yyyy layout as the date picker, so the register button can convert
        // either source the same way.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

        if (res.getDob() != null) {
            mDOB.setText(dateFormat.format(res.getDob()));
        }
        if (res.getIdType() != null) {
            // Any ID type containing "NRC" selects NRC. Every other non-null value selects
            // Passport.
            if (res.getIdType().contains("NRC")) {
                mNRC.setChecked(true);
            } else {
                mPassport.setChecked(true);
            }
        }

        mOccupation.setText(res.getOccupation() != null ? res.getOccupation() : "");
        mCompanyName.setText(res.getCompanyName() != null ? res.getCompanyName() : "");
        mPosition.setText(res.getPosition() != null ? res.getPosition() : "");

        // With an empty default region, parse only accepts numbers in international form starting
        // with "+". Others throw NumberParseException.
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.createInstance(getApplicationContext());
        try {
            if (res.getPhoneNo() != null && res.getPhoneNo().length() > 0) {
                // For "+6591234567" the country code 65 sets the prefix picker, and the national
                // number 91234567 fills the field. The national number is a long, so leading zeros
                // are not kept.
                Phonenumber.PhoneNumber phoneNumber = phoneUtil.parse(res.getPhoneNo(), "");
                mPhonePrefix.setCountryForPhoneCode(phoneNumber.getCountryCode());
                mPhone.setText(phoneNumber.getNationalNumber() + "");
            }
            if (res.getMobile() != null && res.getMobile().length() > 0) {
                Phonenumber.PhoneNumber phoneNumber = phoneUtil.parse(res.getMobile(), "");
                mMobilePrefix.setCountryForPhoneCode(phoneNumber.getCountryCode());
                mMobile.setText(phoneNumber.getNationalNumber() + "");
            }
            if (res.getFax() != null && res.getFax().length() > 0) {
                Phonenumber.PhoneNumber phoneNumber = phoneUtil.parse(res.getFax(), "");
                mFaxPrefix.setCountryForPhoneCode(phoneNumber.getCountryCode());
                mFax.setText(phoneNumber.getNationalNumber() + "");
            }
        } catch (NumberParseException e) {
            Log.e(TAG, "Phone Number conversion failed: " + e.toString());
        }

        mHomeAddress.setText(res.getHomeAddress() != null ? res.getHomeAddress() : "");
        mOfficeAddress.setText(res.getOfficeAddress() != null ? res.getOfficeAddress() : "");
        mEmail.setText(res.getEmail() != null ? res.getEmail() : "");
        mAltEmail.setText(res.getAltEmail() != null ? res.getAltEmail() : "");
    }


    /**
     * Handles the registration reply. On success it logs the sign-up and shows a dialog that
     * closes the screen. On failure it logs the failure and then flags the field that matches the
     * code: username taken, email duplicated, or a general system error dialog.
     */
    @Subscribe
    public void onEvent(CustomerRegisterRes res) {
        mProgressDialog.dismiss();
        // The success path returns early, so the failure logging and field errors below run only
        // for non-success codes.
        if (res.getMessageCode().equals(Constants.REGISTER_MESSAGE_CODE.SUCCESS.toString())) {
            logSignUpStatus("SUCCESS");
            AlertDialog.Builder builder = new AlertDialog.Builder(RegistrationActivity.this);
            if (mode.equals("EDIT")) {
                builder.setMessage(getString(R.string.msg_member_updat_success));
            } else {
                builder.setMessage(getString(R.string.msg_member_registration_success));
            }
            builder.setPositiveButton(getString(R.string.positive_btn_Ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    RegistrationActivity.this.finish();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
            return;
        }

        logSignUpStatus("FAILED");
        // These checks are independent ifs, so a code matching none of them only records the
        // failure and shows nothing to the user.
        if (res.getMessageCode().equals(Constants.REGISTER_MESSAGE_CODE.USERNAME_EXIST.toString())) {
            mUserName.setError(getResources().getString(R.string.reg_error_username_exist));

            FancyToast.makeText(RegistrationActivity.this, getString(R.string.reg_error_username_exist), Toast.LENGTH_LONG, FancyToast.WARNING, false).show();
        }
        if (res.getMessageCode().equals(Constants.REGISTER_MESSAGE_CODE.EMAIL_DUPLICATED.toString())) {
            mEmail.setError(getResources().getString(R.string.reg_error_email_exist));

            FancyToast.makeText(RegistrationActivity.this, getString(R.string.reg_error_email_exist), Toast.LENGTH_LONG, FancyToast.WARNING, false).show();
        }
        if (res.getMessageCode().equals(Constants.REGISTER_MESSAGE_CODE.SYSTEM_ERROR.toString())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(RegistrationActivity.this);
            builder.setMessage(getString(R.string.msg_registration_fail));
            builder.setPositiveButton(getString(R.string.positive_btn_Ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Server and transport errors only need the dialog closed here. Nothing is shown to the user.
     */
    @Subscribe
    public void onEvent(ErrorBus errorBus) {
        mProgressDialog.dismiss();
    }

    @Subscribe
    public void onEvent(Throwable err) {
        mProgressDialog.dismiss();
        // String.valueOf keeps Log.e from receiving a null message, since many throwables carry
        // none.
        Log.e(TAG, String.valueOf(err.getMessage()));
    }

    /**
     * Runs every check instead of stopping at the first failure, so all invalid fields get their
     * errors at once. It returns false if any check fails.
     */
    private boolean validate() {
        Boolean isValid = true;
        if (mFirstName.getText().toString().trim().length() == 0) {
            mFirstName.setError(getResources().getString(R.string.reg_error_first_name_blank));
            isValid = false;
        }
        if (mLastName.getText().toString().trim().length() == 0) {
            mLastName.setError(getResources().getString(R.string.reg_error_last_name_blank));
            isValid = false;
        }

        // Credential checks apply only in "NEW" mode, since edit mode hides those fields and sends
        // no password.
        if (mode.equals("NEW")) {
            if (mUserName.getText().toString().trim().length() == 0) {
                mUserName.setError(getResources().getString(R.string.reg_error_username_blank));
                mUserName.requestFocus();

                isValid = false;
            }
            if (mPassword.getText().toString().trim().length() == 0) {
                mPassword.setError(getResources().getString(R.string.reg_error_password_blank));
                isValid = false;
            }
            // Runs even when the blank check above has already fired, so a blank password ends up
            // showing the too-short message.
            if (mPassword.getText().toString().trim().length() < 8) {
                mPassword.setError(getResources().getString(R.string.reg_error_password_too_short));
                isValid = false;
            }
            if (mConfirmPassword.getText().toString().trim().length() == 0) {
                mConfirmPassword.setError(getResources().getString(R.string.reg_error_confirm_password_blank));
                isValid = false;
            }
            // Compares the untrimmed texts. On a mismatch both boxes are cleared, so the user has
            // to retype both.
            if (!mPassword.getText().toString().equals(mConfirmPassword.getText().toString())) {
                mPassword.setText("");
                mConfirmPassword.setText("");
                mPassword.setError(getResources().getString(R.string.reg_error_password_does_not_match));
                isValid = false;
            }
        }

        if (mID.getText().toString().trim().length() == 0) {
            mID.setError(getResources().getString(R.string.reg_error_id_blank));
            isValid = false;
        }

        // Date of birth reports its error through a separate TextView rather than setError,
        // because the field opens a picker instead of taking typed text.
        if (mDOB.getText().toString().trim().length() == 0) {
            mDOBError.setVisibility(View.VISIBLE);
            mDOBError.setText(getResources().getString(R.string.reg_error_dob_blank));
            isValid = false;
        } else {
            mDOBError.setVisibility(View.GONE);
        }

        if (mEmail.getText().toString().trim().length() == 0) {
            mEmail.setError(getResources().getString(R.string.reg_error_email_blank));
            isValid = false;
        } else if (!Util.isValidEmaillId(mEmail.getText().toString())) {
            mEmail.setError(getResources().getString(R.string.reg_error_valid_email));
            isValid = false;
        }

        // The alternate email is optional and is format-checked only when it contains something
        // besides spaces.
        if (mAltEmail.getText().toString().trim().length() > 0 && !Util.isValidEmaillId(mAltEmail.getText().toString())) {
            mAltEmail.setError(getResources().getString(R.string.reg_error_valid_email));
            isValid = false;
        }

        // Compares the untrimmed texts, so the two emails must differ in raw content.
        if (mEmail.getText().toString().equals(mAltEmail.getText().toString())) {
            mAltEmail.setError(getResources().getString(R.string.reg_error_same_email));
            isValid = false;
        }

        if (mHomeAddress.getText().toString().trim().length() == 0) {
            mHomeAddress.setError(getResources().getString(R.string.reg_error_home_blank));
            isValid = false;
        }
        // The mobile length is checked without trimming, so a field holding only spaces passes
        // this check.
        if (mMobile.getText().length() == 0) {
            mMobile.setError(getResources().getString(R.string.reg_error_mobile_blank));
            isValid = false;
        }

        // The terms toast appears only when every other check passed, so the user fixes field
        // errors first and then sees the terms prompt.
        if (mode.equals("NEW") && isValid && !mTac.isChecked()) {
            Toast.makeText(this, R.string.reg_error_tac_unchecked, Toast.LENGTH_LONG).show();
            isValid = false;
        }
        return isValid;
    }

    /**
     * Opens the date picker seeded with the field's current text, and writes the chosen date back
     * as dd/MM/yyyy. The view must be an EditText, because it is cast both ways.
     */
    private void showDatePickerDialog(final View v, String tag) {
        DatePickerFragment datePicker = new DatePickerFragment();

        // Pass the current date text to the picker.
        Bundle bundle = new Bundle();
        // The fragment reads the existing date from this key, so an edited date reopens on the
        // same day.
        bundle.putString("BUNDLE_KEY_DATE", ((EditText) v).getText().toString());
        datePicker.setArguments(bundle);

        datePicker.setOnDateSelectedListener(new DatePickerFragment.OnDateSelectedListener() {
            @Override
            public void onDateSelected(DatePicker datePicker, int year, int month, int day) {
                String sDay, sMonth, sYear;
                // Reads from the picker widget rather than the callback values. Months are
                // zero-based, hence the +1, so 5 March 1990 becomes "05/03/1990". The year keeps
                // all four digits despite %02d.
                sDay = String.format(Locale.US, "%02d", datePicker.getDayOfMonth());
                sMonth = String.format(Locale.US, "%02d", (datePicker.getMonth() + 1));
                sYear = String.format(Locale.US, "%02d", datePicker.getYear());
                ((EditText) v).setText(String.format("%s/%s/%s", sDay, sMonth, sYear));
            }
        });
        // The tag passed in ("DOB" here) names the fragment in the fragment manager.
        datePicker.show(getSupportFragmentManager(), tag);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow, enabled in initializeControls, closes the screen with no result
        // set.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Warns the user with a toast when offline and returns nothing, so callers still need their
     * own connectivity check before sending anything.
     */
    public void checkNetwork() {
        if (!ConnectivityHelper.isNetworkAvailable(this)) {
            FancyToast.makeText(RegistrationActivity.this, getString(R.string.message_no_connection), Toast.LENGTH_LONG, FancyToast.ERROR, false).show();
        }
    }

    /**
     * Records the sign-up outcome together with the username typed into the form.
     */
    private void logSignUpStatus(String status) {
        AnswerEvent.logSignUp(mUserName.getText().toString(), status);
    }
}
