/*
 * Collects the details of every passenger on a flight booking, one form at a time, and hands the
 * finished list on for confirmation. The grouped passenger counts from the search request held by
 * Application.kbzFlightsBus are expanded into one entry per passenger (k7Passengers), and
 * passengerIndex points at the entry being entered or edited. Each press of the Add/Save button
 * builds a Passenger from the form, validates it against that entry's type, appends it or replaces
 * its slot in passengerList, and writes the list back to the bus. Once passengerList has one
 * passenger per entry, the menu offers Continue, which opens BookingConfirmActivity. Sticky
 * EventBus events can replace the stored search request or jump to an already entered passenger
 * for editing.
 */
package com.daltador.k78m.kbz.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.daltador.k78m.AbstractActivity;
import com.daltador.k78m.Application;
import com.daltador.k78m.R;
import com.daltador.k78m.common.constants.Constants;
import com.daltador.k78m.kbz.fragments.DatePickerFragment;
import com.daltador.k78m.kbz.models_kbz.K7PassengerCount;
import com.daltador.k78m.kbz.models_kbz.Passenger;
import com.daltador.k78m.kbz.models_kbz.SearchFlightReq;
import com.daltador.k78m.utils.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTime;
import org.joda.time.Days;

public class PassengerInfoActivity extends AbstractActivity {
    private final String TAG = RegistrationActivity.class.getSimpleName();
    private DrawerLayout mDrawerLayout;
    private Toolbar mToolbar;

    private EditText mUserName;
    private EditText mPassword;
    private RadioGroup rgGender;
    private EditText mFirstName;
    private EditText mLastName;
    private EditText mDOB;
    private EditText mID;
    private EditText mEmail;
    private EditText mCompanyName;
    private EditText mFFPNo;
    private EditText mMemberID;
    private EditText mCountryCode;
    private EditText mRegionCode;
    private EditText mPhoneNo;
    SearchFlightReq searchFlightReq = new SearchFlightReq();
    private RadioButton rbMale;
    private RadioButton rbFemale;
    private RadioButton mIdTypeNrc;
    private RadioButton mIdTypePassport;
    private RadioGroup mIDTypeGroup;
    private EditText mPassportExpDate;
    private EditText mPassportNo;
    private TextInputLayout mPPExpDateLabel;
    private boolean isEmailMe;
    private CheckBox cbEmailMe;
    private NavigationView mNavigationView;
    private RecyclerView mRecyclerView;

    private Button mAdd;
    private EditText mSkySmileNo;
    private Spinner mTitle;

    private Button mContinue;

    /**
     * Passengers entered so far, in k7Passengers order. It grows by one per successful Add until
     * its size equals k7Passengers.size(). initializeControls may replace it with the list already
     * held by the bus.
     */
    private List<Passenger> passengerList = new ArrayList<Passenger>();
    private int passengerCount = 0;
    /**
     * Position in k7Passengers of the passenger shown in the form. It picks the passenger type for
     * validation and the title, and in Save mode it picks the slot to overwrite.
     */
    private int passengerIndex = 0;
    /**
     * One entry of count 1 per passenger, rebuilt by initializeControls. Its size is the number of
     * passengers the booking needs.
     */
    List<K7PassengerCount> k7Passengers;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passenger_info);
        // Views and k7Passengers must exist before listeners are attached and before the title is
        // computed, so these three calls must run in this order.
        initializeControls();
        initializeEvents();
        populatePassengersList();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the confirmation screen reloads the passengers from the bus and resets
        // passengerIndex to 0.
        initializeControls();
        initializeEvents();
        populatePassengersList();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Continue is offered only when every passenger slot is filled. The invalidateOptionsMenu
        // calls after Add and after Continue re-run this method, so the item appears as soon as
        // the last passenger is added.
        if(passengerList.size() == k7Passengers.size()){
           menu.add(0, 0, 0, "Continue").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem item) {
                   Application.kbzFlightsBus.setPassengerList(passengerList);
                   ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mToolbar.getWindowToken(), 0);
                   // Request code 999 is not checked on return; onActivityResult reloads the
                   // screen whatever the code or result.
                   startActivityForResult(new Intent(PassengerInfoActivity.this, BookingConfirmActivity.class), 999);
                   invalidateOptionsMenu();
                   return false;
                }
            }).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
       }
       return super.onCreateOptionsMenu(menu);
    }
    private void initializeControls() {
        mToolbar = findViewById(R.id.toolbar);
        // setSupportActionBar must precede the getSupportActionBar calls below, which would
        // otherwise return null. This method also runs again from onActivityResult.
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        mSkySmileNo = findViewById(R.id.sky_smile_no);
        mTitle = findViewById(R.id.title_spinner);
        mFirstName = findViewById(R.id.first_name);
        mLastName = findViewById(R.id.last_name);
        mDOB = findViewById(R.id.date_of_birth);
        mID = findViewById(R.id.id_no);
        mPassportExpDate = findViewById(R.id.passport_exp_date);
        rbMale = findViewById(R.id.rbMale);
        rbFemale = findViewById(R.id.rbFemale);
        mEmail = findViewById(R.id.email);
        mIDTypeGroup = findViewById(R.id.rgIDType);
        mIdTypeNrc = findViewById(R.id.rbNrc);
        mIdTypePassport = findViewById(R.id.rbPassport);
        mPPExpDateLabel = findViewById(R.id.passport_exp_date_label);
        mPhoneNo = findViewById(R.id.phone_no);
        mAdd = findViewById(R.id.btn_add);

        // Titles come from a string array resource. The text of the selected item later becomes
        // the passenger's civility code.
        ArrayAdapter<CharSequence> adapter =
                ArrayAdapter.createFromResource(this, R.array.mai_title_array,
                        android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mTitle.setAdapter(adapter);

        // Expand the grouped passenger counts into one entry per passenger
        k7Passengers = new ArrayList<K7PassengerCount>();
        // Each grouped count becomes one entry of count 1. For example, AD×2 and CHD×1 become AD,
        // AD, CHD. The list is rebuilt on every call, so repeated calls never accumulate
        // entries.
        for(K7PassengerCount k7PassengerCount:  Application.kbzFlightsBus.getSearchFlightReq().getK7Passengers()){
            for(int i=0;i<k7PassengerCount.getCount();i++){
                k7Passengers.add(new K7PassengerCount(k7PassengerCount.getPassengerType(),1));
            }
        }
        // The passport expiry field starts hidden. Only the ID type listeners in initializeEvents
        // change its visibility.
        mPPExpDateLabel.setVisibility(View.GONE);
        // If the bus already holds passengers, for example on returning from confirmation, they
        // are adopted, and the first one is loaded into the form in Save mode.
        if(Application.kbzFlightsBus.getPassengerList()!= null && !Application.kbzFlightsBus.getPassengerList().isEmpty()){
            passengerList = Application.kbzFlightsBus.getPassengerList();
            populatePassengerDetail(0);
        }
    }

    /**
     * Keeps the last posted search request in a field. The expansion in initializeControls and the
     * date checks in validate read the request from Application.kbzFlightsBus instead.
     */
    @Subscribe(sticky = true)
    public void onEvent(SearchFlightReq searchFlightReq) {
        this.searchFlightReq = searchFlightReq;
    }

    private void populatePassengersList() {
        passengerIndex = 0;
        showPassengerIndexTitle(passengerIndex);
    }

    /**
     * An index past the end leaves the title unchanged. This happens after the last Add, when
     * passengerIndex equals the size. Numbering uses the overall position, not a count per type.
     * For AD, AD, CHD at index 2 the title is "Child 3 of 3". An unknown type leaves the title as
     * " of 3".
     */
    private void showPassengerIndexTitle(Integer index) {
        if (index >= k7Passengers.size())
            return;

        K7PassengerCount k7passenger = k7Passengers.get(index);
        String title = "";
        switch (k7passenger.getPassengerType()) {
            case "AD":
                title = "Adult " + (index + 1);
                break;
            case "CHD":
                title = "Child " + (index + 1);
                break;
            case "INF":
                title = "Infant " + (index + 1);
                break;
        }
        getSupportActionBar().setTitle(title + " of " + k7Passengers.size());
    }

    private void initializeEvents() {
        mAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The passenger is built from the form before validation. The civility code is
                // the selected title in capitals, e.g. "Mrs" gives "MRS".
                Passenger passenger = new Passenger();
                passenger.setSkySmileNo(mSkySmileNo.getText().toString());
                passenger.setFirstName(mFirstName.getText().toString());
                passenger.setLastName(mLastName.getText().toString());
                passenger.setDob(mDOB.getText().toString());
                passenger.setNrc(mID.getText().toString());
                passenger.setEmail(mEmail.getText().toString());
                // NRC passengers get an empty expiry date. populatePassengerDetail relies on this
                // to choose which ID type to select.
                passenger.setPassportExpDate(mIdTypePassport.isChecked() ? mPassportExpDate.getText().toString() : "");
                // The type comes from the slot being edited, so validate and the stored passenger
                // agree on it.
                passenger.setType(k7Passengers.get(passengerIndex).getPassengerType());
                passenger.setCivilityCode(mTitle.getSelectedItem().toString().toUpperCase());
                passenger.setPhoneNumber(mPhoneNo.getText().toString());

                if (validate()) {
                    // The button label chooses the mode: "Add" appends and "Save" (set by
                    // populatePassengerDetail) overwrites. The Add block never changes the label,
                    // and the Save block resets it only after the Add check has already run, so at
                    // most one block runs per click.
                    if(mAdd.getText().toString().equalsIgnoreCase("ADD")) {
                        // The index moves forward before clearTextFields so that the refreshed
                        // title names the next passenger. For example, adding index 0 of 3 gives
                        // "Adult 2 of 3".
                        passengerIndex++;
                        clearTextFields();
                        // Appends only while slots remain. Filling the last slot disables the
                        // button, and invalidateOptionsMenu then brings up Continue.
                        if(passengerList.size() < k7Passengers.size()) {
                            passengerList.add(passenger);
                            if(passengerList.size() == k7Passengers.size()){
                                addButtonEnabled(false);
                            }
                        }
                        invalidateOptionsMenu();
                    }
                    if(mAdd.getText().toString().equalsIgnoreCase("SAVE")) {
                       clearTextFields();
                        // Save mode overwrites the slot of the passenger loaded by
                        // populatePassengerDetail, so passengerIndex must be below
                        // passengerList.size().
                        passengerList.set(passengerIndex, passenger);
                        // After an edit, an unfilled list sends the index to the first empty slot.
                        // With 3 slots, 2 filled, and index 0 edited, the index becomes 2. In a
                        // full list the index stays put.
                        if(passengerList.size() < k7Passengers.size()){
                            passengerIndex=passengerList.size();
                        }
                        mAdd.setText("Add");
                        if(passengerList.size() == k7Passengers.size()){
                            addButtonEnabled(false);
                        }
                    }
                    if (mRecyclerView != null && mRecyclerView.getAdapter() != null) {
                        mRecyclerView.getAdapter().notifyDataSetChanged();
                    }
                }
                // The list is written to the bus on every click, whether or not validation passed.
                Application.kbzFlightsBus.setPassengerList(passengerList);

            }
        });


        mDOB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            showDatePickerDialog(v,"DOB");
            }
        });
        mPassportExpDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog(v,"PPEXPDATE");
            }
        });


        mIdTypeNrc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Choosing NRC fades the expiry field out over 1000 ms and removes it from the
                    // layout only when the fade ends.
                    mPPExpDateLabel.animate()
                            .alpha(0.0f).setDuration(1000)
                             .setListener(new AnimatorListenerAdapter() {
                             @Override
                             public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                        mPPExpDateLabel.setVisibility(View.GONE);
                    }
                });
                }

            }
        });

        mIdTypePassport.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Choosing passport animates the alpha back to 1 while the field is still
                    // GONE. The field becomes visible only when the 1000 ms animation ends.
                    mPPExpDateLabel.animate()
                            .alpha(1.0f).setDuration(1000)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    mPPExpDateLabel.setVisibility(View.VISIBLE);
                                }
                            });
                }

            }
        });


    }

    /**
     * Loads a stored passenger into the form for editing. Passport is selected when the stored
     * expiry date is non-empty, and NRC otherwise. The label then switches to Save, the button is
     * re-enabled even when the list is full, and the title shows this passenger. index must be
     * below passengerList.size().
     */
    private void populatePassengerDetail(Integer index){
        mSkySmileNo.setText(passengerList.get(index).getSkySmileNo());
        mFirstName.setText(passengerList.get(index).getFirstName());
        mLastName.setText(passengerList.get(index).getLastName());
        mDOB.setText(passengerList.get(index).getDob());
        mID.setText(passengerList.get(index).getNrc());
        mEmail.setText(passengerList.get(index).getEmail());
        mPhoneNo.setText(passengerList.get(index).getPhoneNumber());
        mPassportExpDate.setText(passengerList.get(index).getPassportExpDate());
        if(passengerList.get(index).getPassportExpDate().toString().length() > 0){
            mIdTypePassport.setChecked(true);
        }else{
            mIdTypeNrc.setChecked(true);
        }
        mAdd.setText("Save");
        addButtonEnabled(true);
        showPassengerIndexTitle(index);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's home arrow closes the screen. Every item is reported as handled.
        if (id == android.R.id.home) {
            finish();
        }
        return true;
    }


    /**
     * Resets the form to its defaults: first title, male, and empty fields. It then refreshes the
     * title from the current passengerIndex, so callers must update the index first.
     */
    private void clearTextFields(){
        mSkySmileNo.setText("");
        mTitle.setSelection(0);
        mFirstName.setText("");
        mLastName.setText("");
        mDOB.setText("");
        mID.setText("");
        rbMale.setChecked(true);
        mEmail.setText("");
        mPassportExpDate.setText("");
        mPhoneNo.setText("");
        showPassengerIndexTitle(passengerIndex);
    }

    /**
     * The fragment tag is "DOB" or "PPEXPDATE", set by the two date field listeners.
     */
    public void showDatePickerDialog(View v,String tag) {
        DialogFragment newFragment = new DatePickerFragment();
        newFragment.show(getSupportFragmentManager(), tag);
    }

    /**
     * Checks run in this order and stop at the first failure, setting the error on that field.
     * Rules depend on the type at passengerIndex. Birth and expiry dates are parsed as dd/MM/yyyy
     * and the departure date as yyyy/MM/dd.
     */
    private boolean validate() {
        if (mFirstName.getText().length() == 0) {
            mFirstName.setError(getResources().getString(R.string.reg_error_first_name_blank));
            return false;
        }
        if (mLastName.getText().length() == 0) {
            mLastName.setError(getResources().getString(R.string.reg_error_last_name_blank));
            return false;
        }
        // A birth date is required here only for children and infants.
        if(!k7Passengers.get(passengerIndex).getPassengerType().equalsIgnoreCase(Constants.K7_PASSENGER_TYPE.AD.toString())){
            if (mDOB.getText().length() == 0) {
                mDOB.setError(getResources().getString(R.string.reg_error_dob_blank));
                return false;
            }
        }
        // Adults must be at least 12 years old on the departure date. A blank or unparsable adult
        // birth date throws ParseException, which is only logged, so the age rule is then skipped.
        if(k7Passengers.get(passengerIndex).getPassengerType().equalsIgnoreCase(Constants.K7_PASSENGER_TYPE.AD.toString())){
            Date toDate = new Date();
            Date fromDate = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            SimpleDateFormat sdfFD = new SimpleDateFormat("yyyy/MM/dd");
            try {
                toDate = sdf.parse(mDOB.getText().toString());
                fromDate = sdfFD.parse(Application.kbzFlightsBus.getSearchFlightReq().getDepartureDate());
                if (!checkUserAge(new DateTime(toDate), new DateTime(fromDate), 12) == true) {
                    mDOB.setError(getResources().getString(R.string.reg_error_adult_age));
                    return false;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if(k7Passengers.get(passengerIndex).getPassengerType().equalsIgnoreCase("CHD")){
            Date toDate = new Date();
            Date fromDate = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            SimpleDateFormat sdfFD = new SimpleDateFormat("yyyy/MM/dd");
            try {
                toDate = sdf.parse(mDOB.getText().toString());
                fromDate = sdfFD.parse(Application.kbzFlightsBus.getSearchFlightReq().getDepartureDate());
                // Children must be at least 2 years old at departure. An unparsable date counts as
                // a failure.
                if (!checkUserAge(new DateTime(toDate), new DateTime(fromDate), 2) == true) {
                    mDOB.setError(getResources().getString(R.string.reg_error_child_age));
                    return false;
                }
            } catch (ParseException e) {
                e.printStackTrace();
                mDOB.setError(getResources().getString(R.string.reg_error_child_age));
                return false;
            }
        }

        if(k7Passengers.get(passengerIndex).getPassengerType().equalsIgnoreCase("INF")){
            Date toDate = new Date();
            Date fromDate = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            SimpleDateFormat sdfFD = new SimpleDateFormat("yyyy/MM/dd");
            try {
                toDate = sdf.parse(mDOB.getText().toString());
                fromDate = sdfFD.parse(Application.kbzFlightsBus.getSearchFlightReq().getDepartureDate());
                // The comparison is inverted here: an infant fails when already 2 or older at
                // departure, so infants must be under 2.
                if (checkUserAge(new DateTime(toDate), new DateTime(fromDate), 2) == true) {
                    mDOB.setError(getResources().getString(R.string.reg_error_infant_age));
                    return false;
                }
            } catch (ParseException e) {
                e.printStackTrace();
                mDOB.setError(getResources().getString(R.string.reg_error_infant_age));
                return false;
            }
        }
        if (mID.getText().length() == 0) {
            mID.setError(getResources().getString(R.string.reg_error_id_blank));
            return false;
        }
        // An expiry date is needed only when passport is selected, and it must pass
        // checkPassportExpDate against the departure date.
        if (mIdTypePassport.isChecked()) {
            if (mPassportExpDate.getText().length() == 0) {
                mPassportExpDate.setError(getResources().getString(R.string.reg_error_passport_exp_date_blank));
                return false;
            }else{
                Date toDate = new Date();
                Date fromDate = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                SimpleDateFormat sdfFD = new SimpleDateFormat("yyyy/MM/dd");
                try {
                    toDate = sdf.parse(mPassportExpDate.getText().toString());
                    fromDate = sdfFD.parse(Application.kbzFlightsBus.getSearchFlightReq().getDepartureDate());
                   if(!checkPassportExpDate(new DateTime(toDate),new DateTime(fromDate))){
                       mPassportExpDate.setError(getResources().getString(R.string.reg_error_passport_exp_date_grater));
                       return false;
                   }
                } catch (ParseException e) {
                    e.printStackTrace();
                    mPassportExpDate.setError(getResources().getString(R.string.reg_error_passport_exp_date_grater));
                    return false;
                }
            }

        }

        // Email is required for every passenger type and must also pass Util.isValidEmaillId.
        if (mEmail.getText().length() == 0) {
            mEmail.setError(getResources().getString(R.string.reg_error_email_blank));
            return false;
        }

        if (!Util.isValidEmaillId(mEmail.getText().toString())) {
            mEmail.setError(getResources().getString(R.string.reg_error_valid_email));
            return false;
        }

        return true;
    }

    /**
     * Returns true when the expiry date falls on or after the day six months after departure. An
     * expiry exactly six months after departure gives 0 days and passes.
     */
    public static boolean checkPassportExpDate (DateTime toDate, DateTime fromDate){
        // Shifts departure forward six months and counts whole days from there to the expiry date.
        int days = Days.daysBetween(fromDate.plusMonths(6), toDate).getDays();
        return days >= 0;
    }

    /**
     * toDate is the birth date and fromDate the departure date, as validate passes them. The day
     * count runs from birth to departure minus userAge years. A count of zero or more means the
     * person has reached that age. Born exactly 12 years before departure gives 0 and passes; born
     * one day later gives -1 and fails.
     */
    public static boolean checkUserAge (DateTime toDate, DateTime fromDate, int userAge){
        int days = Days.daysBetween(toDate, fromDate.minusYears(userAge)).getDays();
        return days >= 0;
    }

    /**
     * A sticky event carrying an index selects an entered passenger for editing. The form is
     * filled and switched to Save mode, so the index must be within passengerList.
     */
    @Subscribe(sticky = true)
    public void onEvent(Integer passengerIndex) {
        this.passengerIndex = passengerIndex;
        populatePassengerDetail(this.passengerIndex);
    }

    /**
     * A disabled button also gets the aluminum text color so it looks inactive. An enabled button
     * gets white text.
     */
    private void addButtonEnabled(boolean addEnabled){
        if(addEnabled){
            mAdd.setEnabled(true);
            mAdd.setTextColor(ContextCompat.getColor(this, R.color.white));

        }else{
            mAdd.setEnabled(false);
            mAdd.setTextColor(ContextCompat.getColor(this, R.color.aluminum));
        }
    }
}
