/*
 * Collects contact and passenger details for a flight booking, checks them, and turns them into a
 * booking request for the confirmation screen. onCreate asks for the logged-in member's details
 * and the meal SSR list. It then builds one passenger row per adult, child and infant count held
 * on Application.maiFlightBus, and binds each row and a matching error object to the recycler
 * adapter. Continue checks the contact, then the passengers, and on success builds a
 * BookingRequest from the data stored on the bus. API replies come back through the @Subscribe
 * handlers, which fill in the contact, check member numbers, and either start confirmation or
 * redraw the errors.
 */
package com.daltador.k78m.mai.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.shashank.sony.fancytoastlib.FancyToast;
import com.daltador.k78m.AbstractActivity;
import com.daltador.k78m.Application;
import com.daltador.k78m.R;
import com.daltador.k78m.api.ffp.APIClient;
import com.daltador.k78m.common.delegates.ContactPassengerDelegate;
import com.daltador.k78m.common.helper.ConnectivityHelper;
import com.daltador.k78m.kbz.models_ffp.MemberDetailReq;
import com.daltador.k78m.kbz.models_ffp.MemberDetailRes;
import com.daltador.k78m.kbz.models_kbz.BookingContact;
import com.daltador.k78m.kbz.models_kbz.BookingPassenger;
import com.daltador.k78m.kbz.models_kbz.ErrorBus;
import com.daltador.k78m.mai.adapters.ContactPassengerAdapter;
import com.daltador.k78m.mai.models.AllMealSSRRes;
import com.daltador.k78m.mai.models.BookingPassengerInformation;
import com.daltador.k78m.mai.models.BookingRequest;
import com.daltador.k78m.mai.models.BookingSegments;
import com.daltador.k78m.mai.models.ContactDetails;
import com.daltador.k78m.mai.models.GetMemberReq;
import com.daltador.k78m.mai.models.GetMemberRes;
import com.daltador.k78m.mai.models.Member;
import com.daltador.k78m.mai.models.MemberReq;
import com.daltador.k78m.mai.models.MemberRes;
import com.daltador.k78m.mai.models.OtherSSR;
import com.daltador.k78m.mai.models.PassengerInfo;
import com.daltador.k78m.mai.models.PaxFare;
import com.daltador.k78m.mai.models.PricingItineraryRes;
import com.daltador.k78m.utils.PrefDB;
import com.daltador.k78m.utils.Util;

import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class ContactPassengerActivity extends AbstractActivity implements ContactPassengerDelegate {
    /**
     * Used as the address, city and state of every contact sent in createBooking, because the form
     * collects none of these.
     */
    public static final String YANGON = "Yangon";
    private static final String TAG = ContactPassengerActivity.class.getSimpleName();
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.rv_passengers)
    RecyclerView mRecyclerView;
    @BindView(R.id.btn_continue)
    Button mContinue;
    /**
     * Holds the last member-detail reply from onEvent(MemberDetailRes); it is only stored here.
     */
    MemberDetailRes res;
    /**
     * Values the user typed for the contact; the adapter edits this object, and the checks read
     * it.
     */
    BookingContact bookingContact;
    /**
     * Same type as bookingContact, but each field holds an error message for that field; an empty
     * string means no error.
     */
    BookingContact bookingContactError;
    /**
     * Passenger rows in adult, child, infant order; bookingPassengerErrors holds the message
     * object for the same index, so both lists must stay the same length.
     */
    List<BookingPassenger> bookingPassengers;
    List<BookingPassenger> bookingPassengerErrors;
    /**
     * One request object reused across createBooking calls (including a retry from the error
     * dialog); each call overwrites its fields rather than starting fresh.
     */
    BookingRequest bookingRequest = new BookingRequest();
    private NavigationView mNavigationView;
    private DrawerLayout mDrawerLayout;
    private RecyclerView rvPassenger;
    private PricingItineraryRes mPricingItineraryResponse;
    private ProgressDialog mProgressDialog;
    /**
     * Read from the "CodeShare" intent extra and passed to the adapter; it is false when the extra
     * is absent.
     */
    private boolean isCodeShare;
    ContactPassengerAdapter contactPassengerAdapter;


    /**
     * Puts the request JSON under the "Booking Request" key and starts the target activity at
     * once; the returned intent is not used by the callers here.
     */
    public Intent newIntent(Context context,String bookingRequest,Class mClass){
        Intent intent = new Intent(context, mClass);
        intent.putExtra("Booking Request", bookingRequest);
        startActivity(intent);
        return intent;

    }

    /**
     * The member-detail handler writes into bookingContact and the adapter, and both exist only
     * once displayPassengerCards has run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kbzpassengers);
        ButterKnife.bind(this, this);
        callMemberDetailsApi();
        initializeControls();
        initializeEvents();
        displayPassengerCards();
        // The reply is only stored on the shared bus by onEvent(AllMealSSRRes).
        APIClient.GetMaiAllMealSSR();

    }

    /**
     * Requires the launching intent to carry extras, because getExtras() is used without a null
     * check.
     */
    private void initializeControls() {
        mProgressDialog = new ProgressDialog(ContactPassengerActivity.this);
        mProgressDialog.setCancelable(false);

        isCodeShare = getIntent().getExtras().getBoolean("CodeShare");
        Log.d(TAG, "isCodeShare: " + isCodeShare);


        mToolbar.setTitle(R.string.passenger_info_toolbar_title);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * The passenger check runs only if the contact passes. A screen with a bad contact therefore
     * shows only contact errors, and the passenger error objects keep whatever the last check put
     * in them.
     */
    private void initializeEvents() {
        mContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isValid = false;
                if (validateContactDetail()) {
                    if (validatePassengerDetail()) {
                        isValid = true;
                    }
                }

                // The network check comes after validation, so with no connection the user sees
                // only the toast and no field errors.
                if (ConnectivityHelper.isNetworkAvailable(getApplicationContext())) {
                    if (isValid) {

                        // createBooking reads the contact and passengers back from the bus, so
                        // they must be stored there first.
                        Application.maiFlightBus.setBookingContact(bookingContact);
                        Application.maiFlightBus.setBookingPassengers(bookingPassengers);
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(mToolbar.getWindowToken(), 0);
                        }
                        createBooking();
                    } else {
                        // The same data objects, now carrying messages, are handed back so the
                        // adapter redraws each card with its errors.
                        contactPassengerAdapter = (ContactPassengerAdapter) mRecyclerView.getAdapter();
                        contactPassengerAdapter.loadContact(bookingContact, bookingContactError);
                        contactPassengerAdapter.loadPassengers(bookingPassengers, bookingPassengerErrors);

                    }

                } else {

                    FancyToast.makeText(getApplicationContext(), getString(R.string.message_no_connection), FancyToast.LENGTH_LONG, FancyToast.ERROR, false).show();

                }


            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The Up arrow closes the screen; any other item returns false, which reports it as not
     * handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
         switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;

        }
        return false;
    }


    private void showProgressDialog(String message) {
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }

    /**
     * Returns false at once with a dialog when Util reports a repeated frequent-flyer number; the
     * per-field checks run only when there is none. Otherwise every passenger is checked and every
     * failing field gets a message, so the user sees all problems together.
     */
    private boolean validatePassengerDetail() {

        boolean isValid = true;
        clearAllPassengerError();
        List<String> foidList = new ArrayList<String>();
        BookingPassenger mPassenger;
        BookingPassenger mPassengerError;
        // Age and passport-expiry rules are judged against this onward travel date, with
        // "dd/MM/yyyy" passed to Util as the pattern.
        String onwardDate = Application.maiFlightBus.getAvailableFlightReq().getOnwardDate();


        if (Util.isDuplicateFFPNo(bookingPassengers)) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.duplicate_sky_smile_no);
            builder.setPositiveButton(getString(R.string.positive_btn_Ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.show();

            return false;
        }

        for (int index = 0; index < bookingPassengers.size(); index++) {

            mPassenger = bookingPassengers.get(index);
            mPassengerError = bookingPassengerErrors.get(index);

            // The name rules are tried in order, and only the first failure is reported. For
            // example, "Ann2" gets the digit message, "Anne-Marie" gets the special-character
            // message, and "Mary Ann" passes because whitespace is allowed.
            if (Util.isNullOrEmpty(mPassenger.getFirstName())) {

                mPassengerError.setFirstName(getResources().getString(R.string.reg_error_first_name_blank));
                isValid = false;
            } else if (mPassenger.getFirstName().matches(".*\\d.*")) {

                mPassengerError.setFirstName(getResources().getString(R.string.reg_error_first_name_invalid_number));
                isValid = false;
            } else if (!mPassenger.getFirstName().matches("[a-zA-Z\\s]+")) {
                mPassengerError.setFirstName(getResources().getString(R.string.reg_error_special_character));

                isValid = false;
            }
            if (Util.isNullOrEmpty(mPassenger.getLastName())) {
                mPassengerError.setLastName(getResources().getString(R.string.reg_error_last_name_blank));
                isValid = false;
            } else if (mPassenger.getLastName().matches(".*\\d.*")) {
                mPassengerError.setLastName(getResources().getString(R.string.reg_error_last_name_invalid_number));
                isValid = false;
            } else if (!mPassenger.getLastName().matches("[a-zA-Z\\s]+")) {
                mPassengerError.setLastName(getResources().getString(R.string.reg_error_special_character));

                isValid = false;
            }

            // A missing passport number is shown on the foid field. The expiry-date and duplicate
            // checks run only when a number is present.
            if (Util.isNullOrEmpty(mPassenger.getPassport())) {
                mPassengerError.setFoid(getResources().getString(R.string.reg_error_id_blank));
                isValid = false;
            } else {

                if (Util.isNullOrEmpty(mPassenger.getPassportExpDate())) {
                    mPassengerError.setPassportExpDate(getResources().getString(R.string.reg_error_passport_exp_date_blank));
                    isValid = false;
                } else {

                    if (!Util.checkPassportExpDate(mPassenger.getPassportExpDate(), onwardDate, "dd/MM/yyyy")) {
                        mPassengerError.setPassportExpDate(getResources().getString(R.string.reg_error_passport_exp_date_grater));
                        isValid = false;
                    }
                }
                // foidList keeps the first passenger with each passport number, and a later
                // passenger with the same exact string is marked as a duplicate. The comparison is
                // case-sensitive.
                if (!foidList.contains(mPassenger.getPassport())) {

                    if (!Util.isNullOrEmpty(mPassenger.getPassport())) {
                        foidList.add(mPassenger.getPassport());
                    }

                } else {
                    //Duplication happened with the foid no
                    mPassengerError.setFoid(getResources().getString(R.string.reg_error_passport_duplicate));
                    isValid = false;
                }


            }
            if (Util.isNullOrEmpty(mPassenger.getIssuingCountry())) {
                mPassengerError.setIssuingCountry(getResources().getString(R.string.reg_error_issuing_country_blank));
                isValid = false;
            }
            // The age check is chosen by the type set in displayPassengerCards, and a row with a
            // blank type skips it.
            if (Util.isNullOrEmpty(mPassenger.getDob())) {

                mPassengerError.setDob(getResources().getString(R.string.reg_error_dob_blank));
                isValid = false;


            } else if (!Util.isNullOrEmpty(mPassenger.getType())) {

                // SimpleDateFormat is lenient by default, so "1/2/1990" parses. When the age is
                // valid, the date is written back as "01/02/1990". A parse failure is only logged
                // and does not mark the row invalid.
                if (mPassenger.getType().equalsIgnoreCase("ADT")) {
                    java.text.SimpleDateFormat formatter = new java.text.SimpleDateFormat("dd/MM/yyyy");
                    java.text.SimpleDateFormat formatter2 = new java.text.SimpleDateFormat("yyyy/MM/dd");
                    try {
                        Date mDate = formatter.parse(mPassenger.getDob());
                        if (!Util.isAdultValid(mDate, onwardDate, "dd/MM/yyyy")) {

                            mPassengerError.setDob(getResources().getString(R.string.reg_error_adult_age));
                            isValid = false;
                        } else {

                            mPassenger.setDob(formatter.format(mDate));
                        }
                    } catch (java.text.ParseException e) {

                        Log.e(TAG, "validatePassengerDetail: " + e.getMessage());
                    }


                }
                if (mPassenger.getType().equalsIgnoreCase("CHD")) {
                    java.text.SimpleDateFormat formatter = new java.text.SimpleDateFormat("dd/MM/yyyy");
                    java.text.SimpleDateFormat formatter2 = new java.text.SimpleDateFormat("yyyy/MM/dd");
                    try {
                        Date mDate = formatter.parse(mPassenger.getDob());
                        if (!Util.isChildValid(mDate, onwardDate, "dd/MM/yyyy")) {

                            mPassengerError.setDob(getResources().getString(R.string.reg_error_child_age));
                            isValid = false;
                        } else {

                            mPassenger.setDob(formatter.format(mDate));
                        }
                    } catch (java.text.ParseException e) {

                        Log.e(TAG, "validatePassengerDetail: " + e.getMessage());
                    }

                }
                if (mPassenger.getType().equalsIgnoreCase("INF")) {
                    java.text.SimpleDateFormat formatter = new java.text.SimpleDateFormat("dd/MM/yyyy");
                    java.text.SimpleDateFormat formatter2 = new java.text.SimpleDateFormat("yyyy/MM/dd");
                    try {
                        Date mDate = formatter.parse(mPassenger.getDob());
                        if (!Util.isInfantValid(mDate, onwardDate, "dd/MM/yyyy")) {

                            mPassengerError.setDob(getResources().getString(R.string.reg_error_infant_age));
                            isValid = false;
                        } else {

                            mPassenger.setDob(formatter.format(mDate));
                        }
                    } catch (java.text.ParseException e) {

                        Log.e(TAG, "validatePassengerDetail: " + e.getMessage());
                    }
                }

            }

        }


        return isValid;
    }

    /**
     * Resets every field message to an empty string. Member-number messages are not touched here;
     * the member-lookup handlers set and clear those.
     */
    private void clearAllPassengerError() {
        for (BookingPassenger bookingPassenger : bookingPassengerErrors) {
            bookingPassenger.setCivilityCode("");
            bookingPassenger.setFirstName("");
            bookingPassenger.setLastName("");
            bookingPassenger.setEmail("");
            bookingPassenger.setPhoneNo("");
            bookingPassenger.setIssuingCountry("");
            bookingPassenger.setPassportExpDate("");
            bookingPassenger.setFoid("");
            bookingPassenger.setDob("");
        }
    }


    /**
     * All four checks run, so every contact problem shows at once. Title and country code are not
     * checked.
     */
    private boolean validateContactDetail() {
        clearAllContactError();
        boolean isValid = true;
        if (Util.isNullOrEmpty(bookingContact.getFirstName())) {
            bookingContactError.setFirstName(getResources().getString(R.string.reg_error_first_name_blank));
            isValid = false;
        }
        if (Util.isNullOrEmpty(bookingContact.getLastName())) {
            bookingContactError.setLastName(getResources().getString(R.string.reg_error_last_name_blank));
            isValid = false;
        }
        if (Util.isNullOrEmpty(bookingContact.getEmail())) {
            bookingContactError.setEmail(getResources().getString(R.string.reg_error_email_blank));
            isValid = false;
        } else if (!Util.isValidEmaillId(bookingContact.getEmail())) {
            bookingContactError.setEmail(getResources().getString(R.string.reg_error_valid_email));
            isValid = false;
        }
        if (Util.isNullOrEmpty(bookingContact.getPhoneNo())) {
            bookingContactError.setPhoneNo(getResources().getString(R.string.reg_error_mobile_blank));
            isValid = false;
        }
        return isValid;

    }

    private void clearAllContactError() {

        bookingContactError.setFirstName("");
        bookingContactError.setLastName("");
        bookingContactError.setEmail("");
        bookingContactError.setPhoneNo("");
    }


    /**
     * Static, so it is shared by all instances. onTapMemberNo sets it to the tapped position minus
     * one (position 3 gives passenger index 2), and onEvent(GetMemberRes) uses it as the index
     * into bookingPassengers.
     */
    static int skySmilePosition;

    /**
     * Builds adults, then children, then infants, with index running on across the three groups.
     * For 2 adults, 1 child and 1 infant, the titles are {0:"adult 1"}, {1:"adult 2"}, {2:"child
     * 1"} and {3:"infant 1"}. Each passenger gets a blank error object at the same index.
     */
    private void displayPassengerCards() {

        bookingContact = new BookingContact();
        bookingContactError = new BookingContact();
        bookingPassengers = new ArrayList<>();
        bookingPassengerErrors = new ArrayList<>();

        List<HashMap<Integer, String>> passengerTitles = new ArrayList<>();

        int counter = 0;
        int index = 0;
        while (counter < Application.maiFlightBus.getAvailableFlightReq().getPassengerDetail().getAdultCount()) {
            BookingPassenger bookingPassenger = new BookingPassenger();
            bookingPassenger.setType("ADT");
            bookingPassengers.add(bookingPassenger);
            bookingPassengerErrors.add(new BookingPassenger());
            HashMap<Integer, String> passengerTitle = new HashMap<>();
            passengerTitle.put(index, "adult " + (counter + 1));
            passengerTitles.add(passengerTitle);
            index++;
            counter++;
        }
        counter = 0;
        while (counter < Application.maiFlightBus.getAvailableFlightReq().getPassengerDetail().getChildCount()) {
            BookingPassenger bookingPassenger = new BookingPassenger();
            bookingPassenger.setType("CHD");
            bookingPassengers.add(bookingPassenger);
            bookingPassengerErrors.add(new BookingPassenger());
            HashMap<Integer, String> passengerTitle = new HashMap<>();
            passengerTitle.put(index, "child " + (counter + 1));
            passengerTitles.add(passengerTitle);
            index++;
            counter++;
        }
        counter = 0;
        while (counter < Application.maiFlightBus.getAvailableFlightReq().getPassengerDetail().getInfantCount()) {
            BookingPassenger bookingPassenger = new BookingPassenger();
            bookingPassenger.setType("INF");
            bookingPassengers.add(bookingPassenger);
            bookingPassengerErrors.add(new BookingPassenger());
            HashMap<Integer, String> passengerTitle = new HashMap<>();
            passengerTitle.put(index, "infant " + (counter + 1));
            passengerTitles.add(passengerTitle);
            index++;
            counter++;
        }
        // The clears turn the new error objects' fields into empty strings before the adapter
        // reads them.
        clearAllContactError();
        clearAllPassengerError();
        // The fresh passenger list is stored on the bus right away, before anything has been
        // entered.
        Application.maiFlightBus.setBookingPassengers(bookingPassengers);
        contactPassengerAdapter = new ContactPassengerAdapter(ContactPassengerActivity.this, bookingContact, bookingContactError, bookingPassengers,
                bookingPassengerErrors, passengerTitles, this, isCodeShare);
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(contactPassengerAdapter);
        mRecyclerView.getAdapter().notifyDataSetChanged();


    }

    /**
     * Sends the member number saved under "PREF_KEY_MEMBER_NO" in PrefDB; the reply is handled by
     * onEvent(MemberDetailRes).
     */
    private void callMemberDetailsApi() {
        PrefDB prefDB = new PrefDB(ContactPassengerActivity.this);
        MemberDetailReq mMemberDetailReq = new MemberDetailReq(prefDB.getString("PREF_KEY_MEMBER_NO"));
        APIClient.GetMemberDetail(mMemberDetailReq);
    }


    /**
     * Builds the request from the search held on the bus, the pricing reply, and the contact and
     * passengers stored by the Continue click. It then either sends member numbers for a check
     * first or goes straight to confirmation with the request as JSON.
     */
    private void createBooking() {


        mPricingItineraryResponse = Application.maiFlightBus.getPricingItineraryResponse();
        bookingRequest.setCurrencyCode(Application.maiFlightBus.getAvailableFlightReq().getCurrencyCode());
        bookingRequest.setSequenceID(mPricingItineraryResponse.getSequenceID());
        bookingRequest.setCabin(Application.maiFlightBus.getAvailableFlightReq().getCabin());
        bookingRequest.setTripType(Application.maiFlightBus.getAvailableFlightReq().getTripType());
        bookingRequest.setPaymentmode("P");
        // The booking amount is the gross fare of the first pax fare only.
        bookingRequest.setBookingAmount(mPricingItineraryResponse.getFlight().getPaxFares().get(0).getGrossFare());
        bookingRequest.setBookingSegments(new BookingSegments(mPricingItineraryResponse.getFlight().getSegments()));
        bookingRequest.setPassengerDetail(Application.maiFlightBus.getAvailableFlightReq().getPassengerDetail());
        bookingRequest.setPromoCode(Application.maiFlightBus.getAvailableFlightReq().getPromoCode());
        // This local variable hides the field and reads the copy stored on the bus.
        final BookingContact bookingContact = Application.maiFlightBus.getBookingContact();
        List<BookingPassenger> passengerList = null;
        passengerList = Application.maiFlightBus.getBookingPassengers();
        ContactDetails contactdetails = new ContactDetails();
        contactdetails.setTitle(bookingContact.getTitle());
        // All whitespace is removed from the names, so "Mary Ann" is sent as "MaryAnn".
        contactdetails.setFirstName(bookingContact.getFirstName().replaceAll("\\s+", ""));
        contactdetails.setLastName(bookingContact.getLastName().replaceAll("\\s+", ""));
        contactdetails.setEmailID(bookingContact.getEmail());
        contactdetails.setAddress(YANGON);
        contactdetails.setCountry("Myanmar");
        contactdetails.setCity(YANGON);
        contactdetails.setState(YANGON);
        contactdetails.setPinCode("");
        contactdetails.setFaxNumber("");
        // Country code and number are joined behind a plus sign; code 95 and number "9123456"
        // become "+959123456". The same value fills both mobile and phone.
        contactdetails.setMobileNumber("+" + bookingContact.getCountryCode() + bookingContact.getPhoneNo());
        contactdetails.setPhoneNumber("+" + bookingContact.getCountryCode() + bookingContact.getPhoneNo());
        contactdetails.setRemarks("");
        bookingRequest.setContactDetails(contactdetails);

        List<PassengerInfo> passengerInfoList = new ArrayList<>();


        // index is zero-based and picks this passenger's meal and wheelchair codes from the
        // Application collections; paxNo numbers passengers from 1.
        int index = 0;
        int paxNo = 1;
        /*Check Skysmile*/
        List<Member> checkMemberList = new ArrayList<>();
        Member member;
        for (BookingPassenger passenger : passengerList) {
            PassengerInfo passengerInfo = new PassengerInfo();
            // Only passengers with a non-empty member number are added to the check list.
            if (passenger.getSkySmileNo()!= null && !passenger.getSkySmileNo().equals("")) {
                member = new Member();
                member.setFirstName(passenger.getFirstName());
                member.setLastName(passenger.getLastName());
                member.setMemberNo(passenger.getSkySmileNo());
                checkMemberList.add(member);
            }
            passengerInfo.setPaxType(passenger.getType());
            passengerInfo.setPaxNo(paxNo++);
            passengerInfo.setTitle(passenger.getCivilityCode());
            passengerInfo.setFirstName(Util.trimSpaces(passenger.getFirstName().replaceAll("\\s+", "")));
            passengerInfo.setLastName(Util.trimSpaces(passenger.getLastName().replaceAll("\\s+", "")));
            passengerInfo.setDateOfBirth(passenger.getDob());
            passengerInfo.setGender(passenger.getGender());
            passengerInfo.setCarryInfant(String.valueOf(0));
            passengerInfo.setFFPNo(passenger.getSkySmileNo());
            passengerInfo.setOnwardMealsCode(Application.passengerObMealCode.get(index));
            passengerInfo.setReturnMealsCode(Application.passengerIbMealCode.get(index));
            passengerInfo.setIbwheelChair(Application.passengerIbServiceCode.get(index));
            passengerInfo.setObWheelChair(Application.passengerObServiceCode.get(index));
            // When a wheelchair code is set for a direction, the amount taken is that of the first
            // other SSR in the pricing reply.
            if (Application.passengerObServiceCode.get(index) != null) {
                passengerInfo.setObwheelAmount(mPricingItineraryResponse.getSSR().getOtherSSRS().get(0).getAmount());
            }
            if (Application.passengerIbServiceCode.get(index) != null) {
                passengerInfo.setIbwheelAmount(mPricingItineraryResponse.getSSR().getOtherSSRS().get(0).getAmount());
            }
            // Passport fields
            passengerInfo.setPassportCountryId(passenger.getCountryCodeString());
            passengerInfo.setPassportNo(passenger.getPassport());
            passengerInfo.setPassportExpiryDate(passenger.getPassportExpDate());
            passengerInfo.setEmail(passenger.getEmail());
            index++;
            passengerInfoList.add(passengerInfo);
        }
        Application.maiFlightBus.setBookingContact(bookingContact);
        Application.maiFlightBus.setBookingPassengers(passengerList);
        bookingRequest.setPassengerInformation(new BookingPassengerInformation(passengerInfoList));

        /*Check members first, otherwise go to booking confirmation*/
        Gson gson = new Gson();
        String json = gson.toJson(bookingRequest);
        Log.d("CreateTicket", "Log=> " + json);
        // With member numbers present, confirmation waits for onEvent(MemberRes); without them, it
        // starts here with the JSON built above.
        if (checkMemberList.size() > 0) {
            MemberReq memberReq = new MemberReq();
            memberReq.setCheckMemberList(checkMemberList);
            APIClient.checkMembers(memberReq);
        }else
            newIntent(ContactPassengerActivity.this,json, BookingConfirmActivity.class);

    }

    @Subscribe
    public void onEvent(MemberRes memberRes) {
        // The member check runs only when at least one passenger entered a number; when all are
        // known the booking goes on to confirmation. All number errors are reset first, then every
        // row whose number matches an unknown member (count 0, compared case-insensitively) is
        // flagged. A single unknown member stops the booking.
        List<Member> checkMemberList = memberRes.getCheckMemberList();
        boolean isSuccess = true;
        /*Reset All Ffp Field Error*/
        for (int i = 0; i < bookingPassengers.size(); i++)
            bookingPassengerErrors.get(i).setSkySmileNo("");
        for (Member member : checkMemberList) {
            if (member.getCount() == 0) {
                for (int i = 0; i < bookingPassengers.size(); i++) {
                    if (bookingPassengers.get(i).getSkySmileNo() != null && bookingPassengers.get(i).getSkySmileNo().equalsIgnoreCase(member.getMemberNo()))
                        bookingPassengerErrors.get(i).setSkySmileNo(getResources().getString(R.string.reg_error_sky_smile_no));
                }
                isSuccess = false;
            }
        }
        // On success the field request is serialized again; it is the same object that
        // createBooking filled.
        if (isSuccess)
            newIntent(ContactPassengerActivity.this, new Gson().toJson(bookingRequest), BookingConfirmActivity.class);
        else {
            // Member-number errors show only after a redraw, because the adapter reloads the error
            // list here.
            mProgressDialog.dismiss();
            contactPassengerAdapter = (ContactPassengerAdapter) mRecyclerView.getAdapter();
            contactPassengerAdapter.loadPassengers(bookingPassengers, bookingPassengerErrors);
            contactPassengerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Any API failure that reaches this handler shows the dialog. Try again re-runs createBooking
     * only when the failed request's URL contains "AirBook"; for any other failure the button just
     * closes the dialog.
     */
    @Subscribe
    public void onEvent(@NonNull final ErrorBus errorBus) {
        //Failed to call APIs
        mProgressDialog.dismiss();
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(ContactPassengerActivity.this);
        alertDialog.setCancelable(false);
        alertDialog.setMessage(getString(R.string.network_error));
        alertDialog.setPositiveButton(R.string.try_again, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (errorBus.getCall().request().url().toString().contains("AirBook")) {
                    createBooking();
                }
            }
        });
        alertDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }


    /**
     * The contact is filled only when the reply and its email are present. Even so, the adapter is
     * reloaded every time, so the contact card is drawn either way.
     */
    @Subscribe
    public void onEvent(MemberDetailRes response) {
        mProgressDialog.dismiss();
        res = response;

        if (response != null && response.getEmail() != null) {

            bookingContact.setFirstName(response.getFirstName());
            bookingContact.setLastName(response.getLastName());
            bookingContact.setEmail(response.getEmail());
            bookingContact.setTitle(response.getTitle());

            //extract country code and phone number from complex phone number
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.createInstance(getApplicationContext());
            Phonenumber.PhoneNumber phNumberProto;
            try {
                // With an empty default region, only numbers in international form parse; "+95 1
                // 234567" gives country code 95 and national number 1234567. On a parse failure,
                // the name, email and title are still set, but the country code and number stay
                // empty.
                phNumberProto = phoneUtil.parse(response.getMobile(), "");
                bookingContact.setCountryCode(phNumberProto.getCountryCode());
                bookingContact.setPhoneNo(phNumberProto.getNationalNumber() + "");


            } catch (NumberParseException e) {
                Log.e(TAG, "Phone Number conversion failed: " + e.toString());
            }
        }
        contactPassengerAdapter.loadContact(bookingContact, bookingContactError);

    }
    /**
     * Stores the meal SSR list on the shared bus for later screens.
     */
    @Subscribe
    public void onEvent(AllMealSSRRes response) {
        Application.maiFlightBus.setAllMaiMealSSR(response);
    }

    /**
     * Shows a progress dialog, records which passenger asked, and requests that member's details;
     * the reply arrives in onEvent(GetMemberRes).
     */
    @Override
    public void onTapMemberNo(View view,String text,int pos) {
        Util.hideSoftKeyboard(ContactPassengerActivity.this);
        GetMemberReq getMemberReq = new GetMemberReq();
        showProgressDialog("Getting member info...");
        skySmilePosition = pos-1;
        getMemberReq.setMemberNo(text);
        APIClient.getMemberInfo(getMemberReq);

    }
    /**
     * The member-number error for the row is cleared first. A found member fills in whichever
     * names the reply carries.
     */
    @Subscribe
    public void onEvent(GetMemberRes res) {
        mProgressDialog.dismiss();
        bookingPassengerErrors.get(skySmilePosition).setSkySmileNo("");
        if (res!=null && !res.getMessageCode().equalsIgnoreCase("NO_MEMBER_FOUND")){
            if( res.getFirstName()!=null){
                bookingPassengers.get(skySmilePosition).setFirstName(res.getFirstName());
            }
            if(res.getLastName()!=null){
                bookingPassengers.get(skySmilePosition).setLastName(res.getLastName());
            }
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
        else {
            // The error is set only if the row still holds the number that was looked up (compared
            // case-insensitively), so a number changed while waiting is not flagged.
            if( bookingPassengers.get(skySmilePosition).getSkySmileNo().equalsIgnoreCase(res.getMemberNo()))
                bookingPassengerErrors.get(skySmilePosition).setSkySmileNo(getResources().getString(R.string.invalid_sky_smile_no));
            contactPassengerAdapter = (ContactPassengerAdapter) mRecyclerView.getAdapter();
            contactPassengerAdapter.loadPassengers(bookingPassengers,bookingPassengerErrors);
            contactPassengerAdapter.notifyDataSetChanged();
        }
    }

}
