/*
 * Collects the booking contact's title, first name, email and phone, and stores them as the PNR
 * request held by Application.kbzFlightsBus before opening PassengerInfoActivity. onCreate finds
 * the views and fills the title spinner from a string array. It then pre-fills the form, either
 * from the signed-in user's preferences or from contact info saved earlier. The Continue menu item
 * validates and saves before moving on. The up button saves without validating and finishes.
 */
package com.daltador.k78m.kbz.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.daltador.k78m.Application;
import com.daltador.k78m.R;
import com.daltador.k78m.kbz.models_ffp.ContactInfo;
import com.daltador.k78m.kbz.models_ffp.InsertPNRReq;
import com.daltador.k78m.kbz.models_kbz.SearchFlightReq;
import com.daltador.k78m.utils.PrefDB;
import com.daltador.k78m.utils.Util;

public class ContactInfoActivity extends AppCompatActivity {

    private Toolbar mToolbar;
    private Spinner mTitle;
    private EditText mFirstName;
    private EditText mLastName;
    private EditText mPhoneNo;

    private EditText mEmail;

    private boolean isEmailMe;
    private CheckBox cbEmailMe;
    private DrawerLayout mDrawerLayout;
    private NavigationView mNavigationView;
    private EditText mRegionCode;

    private EditText mFFPNo;

    private Button mAdd;
    private EditText mPassportNo;

    private EditText mCompanyName;

    private EditText mNRCNo;

    private EditText mPassportExpDate;
    private EditText mDOB;
    private EditText mCountry;
    private EditText mState;
    private EditText mCity;
    private EditText mAddress;
    private RadioGroup rgGender;
    private RadioButton rbMale;
    private RadioButton rbFemale;
    private Button mContinue;
    private EditText mCountryCode;
    private EditText mMemberID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_info);
        initializeControls();
        initializeEvents();

    }

    private PrefDB prefDB;
    private final String TAG = RegistrationActivity.class.getSimpleName();

    SearchFlightReq searchFlightReq = new SearchFlightReq();

    /**
     * Initialize the controls
     */
    private void initializeControls() {
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("CONTACT INFO");

        mTitle = findViewById(R.id.title_spinner);

        mFirstName = findViewById(R.id.first_name);

        mPhoneNo = findViewById(R.id.phone_no);
        mEmail = findViewById(R.id.email);

        prefDB = new PrefDB(ContactInfoActivity.this);
        // The spinner entries come from kbz_title_array; populateContactInfo finds a saved title
        // by its position in this adapter, so the adapter must be set before that call.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.kbz_title_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mTitle.setAdapter(adapter);

        //Prepopulate for Registered user
        if (Long.valueOf(prefDB.getLong("PREF_KEY_USER_ID", -1L)) != -1 && Application.kbzFlightsBus.getPnrInfo() == null) {
            mEmail.setText(prefDB.getString("PREF_KEY_EMAIL"));
            mPhoneNo.setText(prefDB.getString("PREF_KEY_MOBILE"));
            mFirstName.setText(prefDB.getString("PREF_KEY_FIRST_NAME"));
        }

        //populate From Memory
        if (Application.kbzFlightsBus.getPnrInfo() != null && Application.kbzFlightsBus.getPnrInfo().getContactInfo() != null) {
            populateContactInfo();
        }


    }

    /**
     * Populate the contact info
     */
    private void populateContactInfo() {
        ContactInfo contactInfo = Application.kbzFlightsBus.getPnrInfo().getContactInfo();
        // The saved title is matched by its text against the spinner entries to find the index to
        // select.
        mTitle.setSelection(((ArrayAdapter) mTitle.getAdapter()).getPosition(contactInfo.getTitle()));
        mFirstName.setText(contactInfo.getFirstName());
        mEmail.setText(contactInfo.getEmail());
        mPhoneNo.setText(contactInfo.getPhone());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item is added in code with id 0 and is always shown on the action bar.
        menu.add(0, 0, 0, "Continue").setOnMenuItemClickListener(new
                                                                         MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // With valid input, the contact is saved before PassengerInfoActivity starts with
                // request code 999. With invalid input, the errors set by validate stay on the
                // fields and the screen remains open.
                if (validate()) {
                    saveData();
                    startActivityForResult(new Intent(ContactInfoActivity.this, PassengerInfoActivity.class), 999);
                    invalidateOptionsMenu();
                    return false;
                }
                return true;
            }
        }).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Replaces the PNR request on kbzFlightsBus with a new InsertPNRReq. The new request holds the
     * contact fields read from the form.
     */
    private void saveData() {
        InsertPNRReq req = new InsertPNRReq();
        ContactInfo contactInfo = req.getContactInfo();
        // The title is stored as the spinner's displayed text, the same text populateContactInfo
        // matches when restoring.
        contactInfo.setTitle(mTitle.getSelectedItem().toString());
        contactInfo.setFirstName(mFirstName.getText().toString());
        contactInfo.setEmail(mEmail.getText().toString());
        contactInfo.setPhone(mPhoneNo.getText().toString());
        req.setContactInfo(contactInfo);
        Application.kbzFlightsBus.setPnrInfo(req);
    }

    /**
     * Checks phone, then first name, then email, and stops at the first error. For example, phone
     * "12345" has length 5, fails the six-character minimum and leaves the later fields unchecked;
     * "123456" passes that check.
     */
    private boolean validate() {
        if (mPhoneNo.getText().length() == 0) {
            mPhoneNo.setError(getResources().getString(R.string.reg_error_contact_no_blank));
            return false;
        }
        if (mPhoneNo.getText().length() < 6) {
            mPhoneNo.setError(getResources().getString(R.string.reg_error_contact_min_length));
            return false;
        }
        if (mFirstName.getText().length() == 0) {
            mFirstName.setError(getResources().getString(R.string.reg_error_first_name_blank));
            return false;
        }

        if (mEmail.getText().length() == 0) {
            mEmail.setError(getResources().getString(R.string.reg_error_email_blank));
            return false;
        }
        // The email must be non-empty and also pass Util.isValidEmaillId before the form is
        // accepted.
        if (!Util.isValidEmaillId(mEmail.getText().toString())) {
            mEmail.setError(getResources().getString(R.string.reg_error_valid_email));
            return false;
        }
        return true;
    }

    private void initializeEvents() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The up button saves without validating, so unchecked values are kept in
            // kbzFlightsBus for the next visit.
            saveData();
            finish();
        }
        // Returns true for every item, so no selection reaches the superclass handler.
        return true;
    }
}
