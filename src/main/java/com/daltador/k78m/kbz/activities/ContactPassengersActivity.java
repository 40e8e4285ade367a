/*
 * Collects and validates passenger details for a flight booking, then submits either a new booking
 * or a change to an existing one. onCreate picks the mode: any intent extras mean a
 * ModifyBookingReq is read and its passengers bound into editable cards, while no extras mean
 * blank cards are built from the searched passenger counts. The continue button validates into a
 * parallel error list that the adapter displays, stores the passengers on
 * Application.kbzFlightsBus, and either modifies the booking or, for a new booking, checks any
 * member numbers before creating it. Server replies arrive as events on the @Subscribe onEvent
 * methods, which dismiss the progress dialog and then open the confirmation screen, return a
 * result, or show the shared dialog builder with retry buttons. bookingPassengers and
 * bookingPassengerErrors are kept index-aligned throughout.
 */
package com.daltador.k78m.kbz.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.util.Strings;
import com.shashank.sony.fancytoastlib.FancyToast;
import com.daltador.k78m.AbstractActivity;
import com.daltador.k78m.Application;
import com.daltador.k78m.R;
import com.daltador.k78m.api.ffp.APIClient;
import com.daltador.k78m.common.constants.Constants;
import com.daltador.k78m.common.delegates.ContactPassengerDelegate;
import com.daltador.k78m.common.helper.ConnectivityHelper;
import com.daltador.k78m.kbz.adapters.ContactPassengerAdapter;
import com.daltador.k78m.kbz.models_kbz.BookingContact;
import com.daltador.k78m.kbz.models_kbz.BookingDetails;
import com.daltador.k78m.kbz.models_kbz.BookingPassenger;
import com.daltador.k78m.kbz.models_kbz.CreateBookingRes;
import com.daltador.k78m.kbz.models_kbz.CreateBookingResult;
import com.daltador.k78m.kbz.models_kbz.ErrorBus;
import com.daltador.k78m.kbz.models_kbz.K7Passenger;
import com.daltador.k78m.kbz.models_kbz.K7PassengerCount;
import com.daltador.k78m.kbz.models_kbz.ModifyBookingReq;
import com.daltador.k78m.kbz.models_kbz.ModifyBookingRes;
import com.daltador.k78m.kbz.models_kbz.Passenger;
import com.daltador.k78m.kbz.models_kbz.PrepareFlightRes;
import com.daltador.k78m.mai.models.AllMealSSRRes;
import com.daltador.k78m.mai.models.GetMemberReq;
import com.daltador.k78m.mai.models.GetMemberRes;
import com.daltador.k78m.mai.models.Member;
import com.daltador.k78m.mai.models.MemberReq;
import com.daltador.k78m.mai.models.MemberRes;
import com.daltador.k78m.utils.PrefDB;
import com.daltador.k78m.utils.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class ContactPassengersActivity extends AbstractActivity implements ContactPassengerDelegate {

	/**
	 * Passed to startActivityForResult in newIntent and checked together with RESULT_CODE in
	 * onActivityResult.
	 */
	public static final int REQUEST_CODE = 1;
	public static final int RESULT_CODE = 200;
	/**
	 * Extra key for a serialized ModifyBookingReq, read both when this screen opens and when a
	 * launched screen returns a result.
	 */
	public static final String BOOKING_KEY = "BOOKING_KEY";

	@BindView(R.id.rv_passengers) RecyclerView mRecyclerView;
	@BindView(R.id.btn_continue) Button mContinue;
	@BindView(R.id.toolbar) Toolbar mToolbar;
	/**
	 * Edited passenger data; the same list object is handed to the adapter and to
	 * Application.kbzFlightsBus, so edits made in the cards show up here.
	 */
	private List<BookingPassenger> bookingPassengers;
	/**
	 * One entry per passenger at the same index; each String field holds the error message for
	 * that field, and an empty string means no error.
	 */
	private List<BookingPassenger> bookingPassengerErrors;
	private BookingContact bookingContactError;
	private ProgressDialog mProgressDialog;
	/**
	 * isModifyBooking is set by onCreate when extras exist or by onActivityResult;
	 * isCreatingBooking is set only when opened without extras. Both can be true after a result
	 * returns, and onEvent(ModifyBookingRes) then opens the confirmation screen instead of
	 * returning a result.
	 */
	private boolean isModifyBooking, isCreatingBooking;
	/**
	 * Taken from the bus once in initializeControls; createBooking fills its passenger list and
	 * submits it, so it must be non-null in creation mode.
	 */
	private PrepareFlightRes prepareFlightRes;
	private ModifyBookingReq modifyBookingReq;

	/**
	 * A single builder shared by every dialog here, with its title set once. Each path overwrites
	 * the message and buttons before show, and a button set by an earlier path, such as the cancel
	 * button from a failed booking, is still on the builder for later dialogs unless replaced.
	 */
	private AlertDialog.Builder builder;
	/**
	 * Static adapter position of the last member-number lookup, written by onTapMemberNo and read
	 * by onEvent(GetMemberRes); only one lookup at a time is tracked.
	 */
	private static int skySmilePosition;
	private static final String TAG = ContactPassengersActivity.class.getSimpleName();
	/**
	 * One single-entry map per passenger, keyed by list index, holding the type constant's text
	 * plus a running count per type. A passenger whose type matches none of AD, CHD or INF adds no
	 * map.
	 */
	private 	List<HashMap<Integer, String>> passengerMapList=new ArrayList<>();


	/**
	 * For Create New Booking
	 */
	public Intent newIntent(Context packageContext, String key, String pnr, Class activityClass) {

		// Builds the intent with KEY_ID and KEY_PNR and also launches it for a result, so the
		// returned intent has already been used.
		Intent intent = new Intent(packageContext, activityClass);
		Bundle bundle = new Bundle();
		bundle.putString("KEY_ID", key);
		bundle.putString("KEY_PNR", pnr);
		intent.putExtras(bundle);
		startActivityForResult(intent, REQUEST_CODE);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kbzpassengers);
		// Views must be bound before initializeControls and initializeEvents touch the toolbar,
		// button and list.
		ButterKnife.bind(this, this);
		initializeControls();
		initializeEvents();
		// Any extras at all select modify mode, so a caller passing extras must include
		// BOOKING_KEY; bindPassengerCards reads modifyBookingReq right away.
		if (getIntent().getExtras() != null) {
			modifyBookingReq = (ModifyBookingReq) getIntent().getSerializableExtra(BOOKING_KEY);
			isModifyBooking = true;
			bindPassengerCards();
		} else {
			isCreatingBooking = true;
			displayPassengerCards();
		}
		// The meal SSR list is requested in both modes; the reply is stored on the bus by
		// onEvent(AllMealSSRRes).
		APIClient.GetKbzAllMealSSR();

	}

	/**
	 * Initialize objects/components
	 */
	private void initializeControls() {
		mToolbar.setTitle(R.string.passenger_info_toolbar_title);
		setSupportActionBar(mToolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
		}
		mProgressDialog = new ProgressDialog(ContactPassengersActivity.this);
		// Non-cancelable so the user cannot dismiss it while a request is pending;
		// showProgressDialog reuses this one instance.
		mProgressDialog.setCancelable(false);

		builder = new AlertDialog.Builder(ContactPassengersActivity.this);
		builder.setTitle(getString(R.string.dialog_title_booking_fail));
		// Default message; the duplicate member-number check swaps it out and restores it right
		// after showing its dialog.
		builder.setMessage(getString(R.string.dialog_msg_server_error));

		prepareFlightRes = Application.kbzFlightsBus.getPrepareFlightRes();
	}

	/**
	 * Component events
	 */
	private void initializeEvents() {


		mContinue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Util.hideSoftKeyboard(ContactPassengersActivity.this);
				// Validation runs before the connectivity check, but its messages reach the
				// adapter only when online; offline, only the toast appears.
				boolean validate = validatePassengerDetail();
				if (ConnectivityHelper.isNetworkAvailable(getApplicationContext())) {
					if (validate) {
						// prepareBooking, createBooking and modifyBooking read the passengers from
						// the bus rather than from the field, so this must come before either
						// call.
						Application.kbzFlightsBus.setBookingPassengers(bookingPassengers);
						if (isModifyBooking)
							modifyBooking();
						else
							prepareBooking();
					} else {

						((ContactPassengerAdapter) mRecyclerView.getAdapter()).loadPassengers(bookingPassengers, bookingPassengerErrors);
					}
				} else {

					FancyToast.makeText(getApplicationContext(), getString(R.string.message_no_connection), FancyToast.LENGTH_LONG, FancyToast.ERROR, false).show();
				}
			}
		});
	}

	/**
	 * When the launched screen returns RESULT_CODE (200, which is not RESULT_OK) with a
	 * BOOKING_KEY, the screen switches to modify mode and the next continue sends the returned
	 * request; the cards are not rebuilt. A null data intent or a bad cast is caught and logged.
	 */
	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			super.onActivityResult(requestCode, resultCode, data);

			if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE) {
				modifyBookingReq = (ModifyBookingReq) data.getSerializableExtra(BOOKING_KEY);
				isModifyBooking = true;
			}
		} catch (Exception ex) {
			Log.e(TAG, "Failed to retrieve result.", ex);
		}
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {

		// The toolbar up arrow closes the screen; other items are left unhandled by returning
		// false.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return false;
	}


	/**
	 * Validate Passenger Detail
	 */
	private boolean validatePassengerDetail() {
		// Full FOID strings already seen, kept per prefix; a duplicate is an exact, case-sensitive
		// repeat of the whole string.
		List<String> passportFoids = new ArrayList<>();
		List<String> nrcFoids = new ArrayList<>();
		boolean isValid = true;

		String departureDate;
		// Departure date for expiry and age checks: the first origin-destination's depart time
		// when modifying, otherwise the searched date; both are later parsed with yyyy/MM/dd.
		if (isModifyBooking)
			departureDate = modifyBookingReq.getOriginDestinations().get(0).getDepartTime();
		else
			departureDate = Application.kbzFlightsBus.getSearchFlightReq().getDepartureDate();

		// Each check below writes only on failure, so messages from the previous attempt are wiped
		// first.
		clearAllPassengerError();
		// A repeated member number stops validation at once: the dialog is shown, the default
		// message is restored for later dialogs, and false is returned with no per-field errors
		// set.
		if (Util.isDuplicateFFPNo(bookingPassengers)) {
			builder.setMessage(R.string.duplicate_sky_smile_no);
			builder.setPositiveButton(getString(R.string.positive_btn_Ok), new DialogInterface.OnClickListener() {
				@Override public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.show();
			builder.setMessage(getString(R.string.dialog_msg_server_error));

			return false;
		}
		// Walks both lists by index, so bookingPassengerErrors must be at least as long as
		// bookingPassengers.
		for (int i = 0; i < bookingPassengers.size(); i++) {
			BookingPassenger data = bookingPassengers.get(i);
			BookingPassenger error = bookingPassengerErrors.get(i);

			// The nationality code is copied from its string form before any check, so it is
			// updated even when validation fails.
			data.setNationalityCountryCode(bookingPassengers.get(i).getNationalityCodeString());

			// Validation check for "FirstName"
			if (Util.isNullOrEmpty(data.getFirstName())) {
				error.setFirstName(getResources().getString(R.string.reg_error_first_name_blank));
				isValid = false;
			} else if (data.getFirstName().matches(".*\\d.*")) {
				error.setFirstName(getResources().getString(R.string.reg_error_first_name_invalid_number));
				isValid = false;
			} else if (!data.getFirstName().matches("[a-zA-Z\\- ]+")) {
				error.setFirstName(getResources().getString(R.string.reg_error_special_character));
				isValid = false;
			}

			// Validation check for "LastName"
			if (Util.isNullOrEmpty(data.getLastName())) {
				error.setLastName(getResources().getString(R.string.reg_error_last_name_blank));
				isValid = false;
			} else if (data.getLastName().matches(".*\\d.*")) {
				error.setLastName(getResources().getString(R.string.reg_error_last_name_invalid_number));
				isValid = false;
			} else if (!data.getLastName().matches("[a-zA-Z\\- ]+")) {
				error.setLastName(getResources().getString(R.string.reg_error_special_character));
				isValid = false;
			}

			// Validation check for "FOID(PassportNo / NRCNo)"
			if (Util.isNullOrEmpty(data.getFoid())) {
				error.setFoid(getResources().getString(R.string.reg_error_id_blank));
				isValid = false;
			} else {

				if (data.getFoid().equalsIgnoreCase("PP/")) {
					error.setFoid(getResources().getString(R.string.reg_error_passport_blank));
					isValid = false;
				} else if (data.getFoid().equalsIgnoreCase("ID/")) {
					error.setFoid(getResources().getString(R.string.reg_error_nrc_no_blank));
					isValid = false;
				} else if (data.getFoid().contains("PP/")) {

					if (!(passportFoids.contains(data.getFoid()))) {
						if (!Util.isNullOrEmpty(data.getFoid()))
							passportFoids.add(data.getFoid());
					} else {
						error.setFoid(getResources().getString(R.string.reg_error_passport_duplicate));
						isValid = false;
					}
				} else if (data.getFoid().contains("ID/")) {

					if (!(nrcFoids.contains(data.getFoid()))) {
						if (!Util.isNullOrEmpty(data.getFoid()))
							nrcFoids.add(data.getFoid());
					} else {
						error.setFoid(getResources().getString(R.string.reg_error_nrc_no_duplicate));
						isValid = false;
					}
				}
			}

			// Validation check for "Dob"
			if (Util.isNullOrEmpty(data.getDob())) {
				error.setDob(getResources().getString(R.string.reg_error_dob_blank));
				isValid = false;
			}

			// Expiry is checked only when Util.isNRC is false and the FOID contains "PP/"; the
			// expiry must pass Util.checkPassportExpDate against departureDate.
			if (!Util.isNRC && !Util.isNullOrEmpty(data.getFoid()) && data.getFoid().contains("PP/")) {
				// Validation check for "PassportExpDate"
				if (Util.isNullOrEmpty(data.getPassportExpDate())) {
					error.setPassportExpDate(getResources().getString(R.string.reg_error_passport_exp_date_blank));
					isValid = false;
				} else if (!Util.checkPassportExpDate(data.getPassportExpDate(), departureDate, "yyyy/MM/dd")) {
					error.setPassportExpDate(getResources().getString(R.string.reg_error_passport_exp_date_grater));
					isValid = false;
				}
			}

			// Adult age validation
			if (!Util.isNullOrEmpty(data.getType()) && !Util.isNullOrEmpty(data.getDob())
					&& data.getType().equalsIgnoreCase(Constants.K7_PASSENGER_TYPE.AD.toString())) {

				Date dob = Util.convertDateStringToDate(data.getDob(), "dd/MM/yyyy");

				if (!Util.isAdultValid(dob, departureDate, "yyyy/MM/dd")) {
					error.setDob(getResources().getString(R.string.reg_error_adult_age));
					isValid = false;
				} else {
					data.setDob(Util.convertDateToString(dob, "dd/MM/yyyy"));
				}
			}

			// Child age validation
			if (!Util.isNullOrEmpty(data.getType()) && !Util.isNullOrEmpty(data.getDob())
					&& data.getType().equalsIgnoreCase(Constants.K7_PASSENGER_TYPE.CHD.toString())) {

				Date dob = Util.convertDateStringToDate(data.getDob(), "dd/MM/yyyy");

				if (!Util.isChildValid(dob, departureDate, "yyyy/MM/dd")) {
					error.setDob(getResources().getString(R.string.reg_error_child_age));
					isValid = false;
				} else {
					data.setDob(Util.convertDateToString(dob, "dd/MM/yyyy"));
				}
			}

			// Infant age validation
			if (!Util.isNullOrEmpty(data.getType()) && !Util.isNullOrEmpty(data.getDob())
					&& data.getType().equalsIgnoreCase(Constants.K7_PASSENGER_TYPE.INF.toString())) {

				Date dob = Util.convertDateStringToDate(data.getDob(), "dd/MM/yyyy");

				if (!Util.isInfantValid(dob, departureDate, "yyyy/MM/dd")) {
					error.setDob(getResources().getString(R.string.reg_error_infant_age));
					isValid = false;
				} else {
					data.setDob(Util.convertDateToString(dob, "dd/MM/yyyy"));
				}
			}
			// Email and phone are required only for the first passenger, who acts as the booking
			// contact. The phone must be digits only, so "5551234" passes and "+1234" fails.
			if (i == 0) {
				// Validation check for "EMail"
				if (Util.isNullOrEmpty(data.getEmail())) {
					error.setEmail(getResources().getString(R.string.reg_error_email_blank));
					isValid = false;
				} else if (!Util.isValidEmaillId(data.getEmail())) {
					error.setEmail(getResources().getString(R.string.reg_error_valid_email));
					isValid = false;
				}

				// Validation check for "MobileNo"
				if (Util.isNullOrEmpty(data.getPhoneNo())) {
					error.setPhoneNo(getResources().getString(R.string.reg_error_mobile_blank));
					isValid = false;
				} else if (!data.getPhoneNo().matches("[0-9]+")) {
					error.setPhoneNo(getResources().getString(R.string.reg_error_mobile_not_number));
					isValid = false;
				}
			}
		}
		return isValid;
	}

	/**
	 * Clear all passenger error
	 */
	private void clearAllPassengerError() {
		// Resets every message field to an empty string; the member-number error is not among them
		// and is cleared by the member response handlers instead.
		for (BookingPassenger error : bookingPassengerErrors) {
			error.setCivilityCode("");
			error.setFirstName("");
			error.setLastName("");
			error.setEmail("");
			error.setPhoneNo("");
			error.setIssuingCountry("");
			error.setPassportExpDate("");
			error.setFoid("");
			error.setDob("");
		}
	}

	/**
	 * Clear all contact error
	 */
	private void clearAllContactError() {
		bookingContactError.setFirstName("");
		bookingContactError.setLastName("");
		bookingContactError.setEmail("");
		bookingContactError.setPhoneNo("");
	}

	/**
	 * Bind exist booking data
	 */
	private void bindPassengerCards() {
		// The contact object passed to the adapter starts empty and is not filled from the
		// request.
		BookingContact bookingContact = new BookingContact();
		int adult = 0, child = 0, infant = 0;
		bookingContactError = new BookingContact();
		bookingPassengers = new ArrayList<>();
		bookingPassengerErrors = new ArrayList<>();

		// Each existing passenger becomes an editable BookingPassenger with a matching empty error
		// entry, and gets a label counted within its type. For example AD, AD, CHD gives adult 1,
		// adult 2 and child 1 at indices 0, 1 and 2. getType must be non-null here.
		for (int i = 0; i < modifyBookingReq.getBookingPassengers().size(); i++) {
			K7Passenger k7Passenger = modifyBookingReq.getBookingPassengers().get(i);
			bindBookingPassenger(k7Passenger, bookingPassengers);
			bookingPassengerErrors.add(new BookingPassenger());

			HashMap<Integer,String> passengerMap = new HashMap<>();
			if (k7Passenger.getType().equalsIgnoreCase(Constants.K7_PASSENGER_TYPE.AD.toString())) {
				adult++;

				passengerMap.put(i, Constants.PASSENGER_TYPE.ADULT.toString()+" "+adult);
				passengerMapList.add(passengerMap);
			} else if (k7Passenger.getType().equalsIgnoreCase(Constants.K7_PASSENGER_TYPE.CHD.toString())) {
				child++;

				passengerMap.put(i,Constants.PASSENGER_TYPE.CHILD.toString()+" "+child);
				passengerMapList.add(passengerMap);
			} else if (k7Passenger.getType().equalsIgnoreCase(Constants.K7_PASSENGER_TYPE.INF.toString())) {
				infant++;

				passengerMap.put(i,Constants.PASSENGER_TYPE.INFANT.toString()+" "+infant);
				passengerMapList.add(passengerMap);
			}
		}

		// Clears messages on the fresh error objects so every field starts as an empty string
		// rather than null.
		clearAllContactError();
		clearAllPassengerError();

		mRecyclerView.setHasFixedSize(false);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		// Passing this as the delegate routes member-number taps from the cards to onTapMemberNo.
		mRecyclerView.setAdapter(new ContactPassengerAdapter(ContactPassengersActivity.this, bookingContact, bookingContactError, bookingPassengers, bookingPassengerErrors,passengerMapList,this,isModifyBooking));
		mRecyclerView.getAdapter().notifyDataSetChanged();
	}

	/**
	 * @param k7Passenger k7Passenger object
	 * @param bookingPassengers List of bookingPassengers
	 */
	private void bindBookingPassenger(K7Passenger k7Passenger, List<BookingPassenger> bookingPassengers) {
		// Dates go from the request's yyyy/MM/dd to the dd/MM/yyyy form the cards and validation
		// use. The nrc or passport value is built as title, slash, FOID: title "PP" and FOID
		// "A123" give "PP/A123". getFoidTitle must be non-null.
		BookingPassenger passenger = new BookingPassenger();
		passenger.setType(k7Passenger.getType());
		passenger.setRef(k7Passenger.getRef());
		passenger.setDob(Util.transformStringDateTime("yyyy/MM/dd", "dd/MM/yyyy", k7Passenger.getDateOfBirth()));
		passenger.setPhoneNo(k7Passenger.getPhoneNumber());
		passenger.setCivilityCode(k7Passenger.getCivilityCode());
		passenger.setEmail(k7Passenger.getEmail());
		passenger.setFirstName(k7Passenger.getFirstName());
		passenger.setLastName(k7Passenger.getLastName());
		passenger.setFoid(k7Passenger.getFoid());
		passenger.setFoidTitle(k7Passenger.getFoidTitle());
		passenger.setNationalityCountryCode(k7Passenger.getNationalityCountryCode());

		if (k7Passenger.getFoidTitle().contains(Constants.ID_TYPE.ID.toString())) {
			passenger.setNrc(String.format("%s/%s", k7Passenger.getFoidTitle(), k7Passenger.getFoid()));
		} else if (k7Passenger.getFoidTitle().contains(Constants.ID_TYPE.PP.toString())) {
			passenger.setPassport(String.format("%s/%s", k7Passenger.getFoidTitle(), k7Passenger.getFoid()));
		}

		// A blank expiry is left unset rather than passed to the date conversion.
		if (!Strings.isEmptyOrWhitespace(k7Passenger.getPassportExpDate()))
			passenger.setPassportExpDate(Util.transformStringDateTime("yyyy/MM/dd", "dd/MM/yyyy", k7Passenger.getPassportExpDate()));

		bookingPassengers.add(passenger);
	}

	/**
	 * Display Passenger Card
	 */
	private void displayPassengerCards() {
		// Creates one blank passenger per unit of each searched count. position runs across all
		// counts so the map keys match list indices: counts AD 2 and CHD 1 give keys 0 and 1 for
		// adults and key 2 for the child.
		BookingContact bookingContact = new BookingContact();
		int adult = 0, child = 0, infant = 0;
		bookingContactError = new BookingContact();
		bookingPassengers = new ArrayList<>();
		bookingPassengerErrors = new ArrayList<>();
		List<Integer> skyPlustPassengerPositions = new ArrayList<>();

		int position = 0;
		for (K7PassengerCount count : Application.kbzFlightsBus.getSearchFlightReq().getK7Passengers()) {
			for (int i = 0; i < count.getCount(); i++) {
				BookingPassenger passenger = new BookingPassenger();
				passenger.setType(count.getPassengerType());
				bookingPassengers.add(passenger);
				bookingPassengerErrors.add(new BookingPassenger());

				HashMap<Integer,String> passengerMap = new HashMap<>();
				if (count.getPassengerType().equalsIgnoreCase(Constants.K7_PASSENGER_TYPE.AD.toString())) {
					adult++;
					passengerMap.put(position, Constants.PASSENGER_TYPE.ADULT.toString()+" "+adult);
					passengerMapList.add(passengerMap);
				} else if (count.getPassengerType().equalsIgnoreCase(Constants.K7_PASSENGER_TYPE.CHD.toString())) {
					child++;
					passengerMap.put(position, Constants.PASSENGER_TYPE.CHILD.toString()+" "+child);
					passengerMapList.add(passengerMap);
				} else if (count.getPassengerType().equalsIgnoreCase(Constants.K7_PASSENGER_TYPE.INF.toString())) {
					infant++;
					passengerMap.put(position, Constants.PASSENGER_TYPE.INFANT.toString()+" "+infant);
					passengerMapList.add(passengerMap);
				}
				position++;
			}
		}

		clearAllContactError();
		clearAllPassengerError();

		mRecyclerView.setHasFixedSize(false);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		mRecyclerView.setAdapter(new ContactPassengerAdapter(ContactPassengersActivity.this, bookingContact, bookingContactError, bookingPassengers, bookingPassengerErrors,passengerMapList,this,isModifyBooking));
		mRecyclerView.getAdapter().notifyDataSetChanged();
	}

	/**
	 * Prepare flight request
	 */
	private void prepareBooking() {

		// Only passengers with a non-empty member number are sent for checking. If any are found,
		// onEvent(MemberRes) decides whether to continue; otherwise the booking is created
		// straight away. The progress dialog is shown in both cases, and createBooking then
		// changes its message.
		List<Member> memberList = new ArrayList<>();
		List<BookingPassenger> bookingPassengers = Application.kbzFlightsBus.getBookingPassengers();

		for (int j = 0; j < bookingPassengers.size(); j++) {
			if (bookingPassengers.get(j).getSkySmileNo() != null && !bookingPassengers.get(j).getSkySmileNo().equals("")) {
				Member member = new Member();
				member.setFirstName(bookingPassengers.get(j).getFirstName());
				member.setLastName(bookingPassengers.get(j).getLastName());
				member.setMemberNo(bookingPassengers.get(j).getSkySmileNo());
				memberList.add(member);
			}
		}

		showProgressDialog("Preparing Flight");

		if (memberList.size() > 0) {
			MemberReq memberReq = new MemberReq();
			memberReq.setCheckMemberList(memberList);
			APIClient.checkMembers(memberReq);
		} else {
			createBooking();
		}

	}

	/**
	 * Create booking
	 */
	private void createBooking() {

		// Copies fields by index into the prepared flight's passenger list, which must hold at
		// least as many entries as bookingPassengers; the list is changed in place and then set
		// back on the result.
		List<BookingPassenger> bookingPassengers = Application.kbzFlightsBus.getBookingPassengers();
		List<Passenger> pPassangers = prepareFlightRes.getResult().getBookingPassengerList();
		for (int i = 0; i < bookingPassengers.size(); i++) {
			pPassangers.get(i).setCivilityCode(bookingPassengers.get(i).getCivilityCode());
			pPassangers.get(i).setFirstName(bookingPassengers.get(i).getFirstName());
			pPassangers.get(i).setLastName(bookingPassengers.get(i).getLastName());

			pPassangers.get(i).setEmail(bookingPassengers.get(i).getEmail());
			pPassangers.get(i).setFfpNumber(bookingPassengers.get(i).getSkySmileNo());
			pPassangers.get(i).setSkySmileNo(bookingPassengers.get(i).getSkySmileNo());
			pPassangers.get(i).setPassport(bookingPassengers.get(i).getPassport());
			// The raw expiry is copied here and replaced further down with the yyyy/MM/dd form
			// when it is not blank, so a blank value passes through unchanged.
			pPassangers.get(i).setPassportExpDate(bookingPassengers.get(i).getPassportExpDate());
			pPassangers.get(i).setNationalityCountryCode(bookingPassengers.get(i).getNationalityCodeString());		

			// The FOID prefix follows the nationality the passenger holds: "MM" gets "ID/",
			// everything else gets "PP/".
			if (bookingPassengers.get(i).getNationalityCodeString().equals("MM")) {
				pPassangers.get(i).setFoid("ID/" + bookingPassengers.get(i).getFoid());
			} else {
				pPassangers.get(i).setFoid("PP/" + bookingPassengers.get(i).getFoid());
			}

			if (!Strings.isEmptyOrWhitespace(bookingPassengers.get(i).getPassportExpDate()))
				pPassangers.get(i).setPassportExpDate(Util.transformStringDateTime("dd/MM/yyyy", "yyyy/MM/dd", bookingPassengers.get(i).getPassportExpDate()));

			if (!Strings.isEmptyOrWhitespace(bookingPassengers.get(i).getPhoneNo())) {
				pPassangers.get(i).setPhoneNumber(bookingPassengers.get(i).getPhoneNo());
				// The bare digits go to the phone number, while the mobile number gets a plus sign
				// and the country code: country code "1" and phone "5551234" give "+15551234".
				pPassangers.get(i).setMobileNumber("+" + bookingPassengers.get(i).getCountryCode() + bookingPassengers.get(i).getPhoneNo());
			}

			// The date of birth is converted only when a type is set and the dd/MM/yyyy value is
			// not blank.
			if (bookingPassengers.get(i).getType() != null && !Strings.isEmptyOrWhitespace(bookingPassengers.get(i).getDob())) {
				pPassangers.get(i).setDateOfBirth(Util.transformStringDateTime("dd/MM/yyyy", "yyyy/MM/dd", bookingPassengers.get(i).getDob()));
			}

		}
		prepareFlightRes.getResult().setBookingPassengerList(pPassangers);
		PrefDB prefDB=new PrefDB(this);
		// The customer reference comes from the stored preference under this key and is sent with
		// the booking.
		prepareFlightRes.getResult().setCustomerRef(prefDB.getString("PREF_KEY_TTI_NO"));
		prepareFlightRes.getResult().setPromoCode(Application.kbzFlightsBus.getSearchFlightReq().getPromoCode());
		showProgressDialog("Creating booking");
		// Sent through the client in the api.kbz package rather than the imported one; the reply
		// arrives as CreateBookingRes on success or ErrorBus on failure.
		com.daltador.k78m.api.kbz.APIClient.CreateBooking(prepareFlightRes.getResult());
	}

	/**
	 * Modify booking
	 */
	private void modifyBooking() {
		// Updates the request's own K7Passenger objects in place by index. The passenger name is
		// read from the first passenger's last name before the loop, so it holds the value already
		// in the booking rather than the edited one. The reply arrives as ModifyBookingRes or
		// ErrorBus.
		List<BookingPassenger> bookingPassengers =Application.kbzFlightsBus.getBookingPassengers();
		List<K7Passenger> k7Passengers = modifyBookingReq.getBookingPassengers();
		modifyBookingReq.setPassengerName(k7Passengers.get(0).getLastName()); // Set passenger name

		for (int i = 0; i < bookingPassengers.size(); i++) {

			// Only adults keep a civility code; children and infants are sent an empty one.
			if (k7Passengers.get(i).getType().equalsIgnoreCase(Constants.K7_PASSENGER_TYPE.AD.toString())) {
				k7Passengers.get(i).setCivilityCode(bookingPassengers.get(i).getCivilityCode());
			} else {
				k7Passengers.get(i).setCivilityCode("");
			}
			k7Passengers.get(i).setFfpNumber(bookingPassengers.get(i).getSkySmileNo());
			k7Passengers.get(i).setFirstName(bookingPassengers.get(i).getFirstName());
			k7Passengers.get(i).setLastName(bookingPassengers.get(i).getLastName());
			k7Passengers.get(i).setFoid(bookingPassengers.get(i).getFoid());
			k7Passengers.get(i).setEmail(bookingPassengers.get(i).getEmail());
			k7Passengers.get(i).setNationalityCountryCode(bookingPassengers.get(i).getNationalityCodeString());
			// Here only the FOID title follows the nationality, and the FOID itself is copied
			// unchanged.
			if (bookingPassengers.get(i).getNationalityCodeString().equals("MM"))
				k7Passengers.get(i).setFoidTitle(Constants.ID_TYPE.ID.toString());
			else k7Passengers.get(i).setFoidTitle(Constants.ID_TYPE.PP.toString());

			if (!Strings.isEmptyOrWhitespace(bookingPassengers.get(i).getPassportExpDate()))
				k7Passengers.get(i).setPassportExpDate(Util.transformStringDateTime("dd/MM/yyyy", "yyyy/MM/dd", bookingPassengers.get(i).getPassportExpDate()));

			if (!Strings.isEmptyOrWhitespace(bookingPassengers.get(i).getPhoneNo())) {
				k7Passengers.get(i).setPhoneNumber(bookingPassengers.get(i).getPhoneNo());
				k7Passengers.get(i).setMobileNumber("+" + bookingPassengers.get(i).getCountryCode() + bookingPassengers.get(i).getPhoneNo());
			}

			if (bookingPassengers.get(i).getType() != null && !Strings.isEmptyOrWhitespace(bookingPassengers.get(i).getDob())) {
				k7Passengers.get(i).setDateOfBirth(Util.transformStringDateTime("dd/MM/yyyy", "yyyy/MM/dd", bookingPassengers.get(i).getDob()));
			}

		}

		modifyBookingReq.setBookingPassengers(k7Passengers);
		PrefDB prefDB=new PrefDB(this);
		modifyBookingReq.setCustomerRef(prefDB.getString("PREF_KEY_TTI_NO"));
		showProgressDialog("Modify booking");

		com.daltador.k78m.api.kbz.APIClient.ModifyBooking(modifyBookingReq);
	}

	@Subscribe
	public void onEvent(AllMealSSRRes res) {
		// Stored on the bus for screens that read meal options later.
		Application.kbzFlightsBus.setAllKbzMealSSR(res);
	}

	@Subscribe public void onEvent(ErrorBus error) {
		// The dialog is built in layers: each later match replaces the message and positive button
		// set by an earlier one, and the title stays as set in initializeControls.
		mProgressDialog.dismiss();

		String url = "";
		if (error.getCall() != null) {
			// The failed request's URL decides which message and retry action apply below; with no
			// call the URL stays empty and neither URL check matches.
			url = error.getCall().request().url().toString();
			builder.setPositiveButton(getString(R.string.positive_btn_Ok), new DialogInterface.OnClickListener() {
				@Override public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}

		// A server message is used only when no exception is attached, and getMessage must then be
		// non-null.
		if (error.getT() == null && error.getMessage().length() > 0) {
			builder.setMessage(error.getMessage().toString());
			builder.setPositiveButton(getString(R.string.positive_btn_Ok), new DialogInterface.OnClickListener() {
				@Override public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}

		// indexOf greater than zero means the marker appears after the start of the URL. Retrying
		// resends whichever request matches the current mode.
		if (url.indexOf("create-booking") > 0) {
			builder.setMessage(getResources().getString(R.string.confirm_booking_error_create_booking));
			builder.setPositiveButton(getString(R.string.positive_btn_retry), new DialogInterface.OnClickListener() {
				@Override public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					if (isModifyBooking)
						modifyBooking();
					else
						createBooking();
				}
			});
		}

		// This URL gets the search-flight message, and its retry button only closes the dialog.
		if (url.indexOf("b001a100") > 0) {
			builder.setMessage(getResources().getString(R.string.search_flight_error_search_flight));
			builder.setPositiveButton(R.string.positive_btn_retry, new DialogInterface.OnClickListener() {
				@Override public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}

		builder.show();
	}

	private void showProgressDialog(String msg) {
		// Reuses the single dialog and only changes its message, so calling it again while shown
		// just updates the text.
		mProgressDialog.setMessage(msg);
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
	}

	@Subscribe
	public void onEvent(CreateBookingRes res) {
		// On success the stored booking details feed the confirmation screen, which is launched
		// for a result.
		mProgressDialog.dismiss();
		CreateBookingResult result = res.getResult();

		if (result != null) {

			Application.kbzFlightsBus.setBookingDetails(res.getResult().getBooking());

			newIntent(this, result.getId(), result.getPnr(), BookingConfirmActivity.class);
		} else {
			// result is null
			if (res.getStatusCode() != null && res.getStatusCode().equalsIgnoreCase("PROCESS_FAILED")) {
				String msg = (res.getMessage() != null) ? res.getMessage() : getResources().getString(R.string.confirm_booking_error_create_booking);
				builder.setMessage(msg);
				builder.setPositiveButton(getString(R.string.positive_btn_Ok), new DialogInterface.OnClickListener() {
					@Override public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
			} else {
				builder.setMessage(getResources().getString(R.string.confirm_booking_error_create_booking));
				builder.setPositiveButton(getString(R.string.positive_btn_retry), new DialogInterface.OnClickListener() {
					@Override public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (isModifyBooking)
							modifyBooking();
						else
							createBooking();
					}
				});
				builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
					@Override public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
			}
			builder.show();
		}
	}

	@Subscribe public void onEvent(ModifyBookingRes res) {
		mProgressDialog.dismiss();
		if (res.getResult() != null) {
			BookingDetails bookingDetails = res.getResult().getBookingDetails();

			// updateExchangeAmount reads the old details from the bus, so it must run before they
			// are replaced on the next line.
			if (Application.kbzFlightsBus.isExchange()) {
				updateExchangeAmount(bookingDetails);
			}
				Application.kbzFlightsBus.setBookingDetails(bookingDetails);

			// In creation mode the confirmation screen opens; otherwise id and PNR go back to the
			// caller as RESULT_OK. The screen closes only for an exchange and otherwise stays open
			// with the result set.
			if (isCreatingBooking) {
				newIntent(this, res.getResult().getId(), bookingDetails.getPnr(), BookingConfirmActivity.class);
			} else {
				Intent intent = new Intent();
				Bundle mBundle = new Bundle();
				mBundle.putString("KEY_ID", res.getResult().getId());
				mBundle.putString("KEY_PNR", bookingDetails.getPnr());
				intent.putExtras(mBundle);
				setResult(RESULT_OK, intent);
			}
			if (Application.kbzFlightsBus.isExchange()) {
				finish();
			}
		} else {
			// result is null
			if (res.getStatusCode() != null && res.getStatusCode().equalsIgnoreCase("PROCESS_FAILED")) {
				String msg = (res.getMessage() != null) ? res.getMessage() : getResources().getString(R.string.confirm_booking_error_create_booking);
				builder.setMessage(msg);
				builder.setPositiveButton(getString(R.string.positive_btn_Ok), new DialogInterface.OnClickListener() {
					@Override public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
			} else {
				builder.setMessage(getResources().getString(R.string.confirm_booking_error_create_booking));
				builder.setPositiveButton(getString(R.string.positive_btn_retry), new DialogInterface.OnClickListener() {
					@Override public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (isModifyBooking)
							modifyBooking();
						else
							createBooking();
					}
				});
				builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
					@Override public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
			}
			builder.show();
		}
	}

	@Subscribe public void onEvent(MemberRes memberRes) {
		// Member errors are reset first. Any member with a count of 0 marks every passenger
		// holding that number, compared ignoring case, and blocks submission. The progress dialog
		// is dismissed only on failure, because the create and modify calls show it again.
		List<Member> memberList = memberRes.getCheckMemberList();
		boolean isSkySmileNoValid = true;
		for (int i = 0; i < bookingPassengers.size(); i++)
			bookingPassengerErrors.get(i).setSkySmileNo("");

		for (Member member : memberList) {
			if (member.getCount() == 0) {
				for (int i = 0; i < bookingPassengers.size(); i++) {
					if (bookingPassengers.get(i).getSkySmileNo() != null && bookingPassengers.get(i).getSkySmileNo().equalsIgnoreCase(member.getMemberNo())) {
						bookingPassengerErrors.get(i).setSkySmileNo(getResources().getString(R.string.reg_error_sky_smile_no));
					}
				}
				isSkySmileNoValid = false;
			}
		}

		if (isSkySmileNoValid) {

			if (isModifyBooking)
				modifyBooking();
			else
				createBooking();

		} else {
			mProgressDialog.dismiss();
			((ContactPassengerAdapter) mRecyclerView.getAdapter()).loadPassengers(bookingPassengers, bookingPassengerErrors);
			mRecyclerView.getAdapter().notifyDataSetChanged();
		}
	}

	/**
	 * Called from the adapter when a member number is entered on a card; the position is kept
	 * statically for the reply handler.
	 */
	@Override public void onTapMemberNo(View view, String memberNo, int position) {
		Util.hideSoftKeyboard(ContactPassengersActivity.this);

		showProgressDialog(getString(R.string.msg_getting_member_info));
		skySmilePosition = position;
		GetMemberReq getMemberReq = new GetMemberReq();
		getMemberReq.setMemberNo(memberNo);
		APIClient.getMemberInfo(getMemberReq);
	}

	@Subscribe public void onEvent(GetMemberRes getMemberRes) {
		mProgressDialog.dismiss();
		// The old error is cleared first, so a found member leaves the card without one.
		bookingPassengerErrors.get(skySmilePosition).setSkySmileNo("");
		// Names are replaced only when the reply provides them. getMessageCode must be non-null.
		if (getMemberRes != null && !getMemberRes.getMessageCode().equalsIgnoreCase("NO_MEMBER_FOUND")) {
			if (getMemberRes.getFirstName() != null)
				bookingPassengers.get(skySmilePosition).setFirstName(getMemberRes.getFirstName());

			if (getMemberRes.getLastName() != null)
				bookingPassengers.get(skySmilePosition).setLastName(getMemberRes.getLastName());

			mRecyclerView.getAdapter().notifyDataSetChanged();

		} else {
			// The invalid-number error is set only if the card still holds the number that was
			// looked up, so a reply for a number the user has since changed leaves the card
			// unmarked.
			if (bookingPassengers.get(skySmilePosition).getSkySmileNo().equalsIgnoreCase(getMemberRes.getMemberNo())) {
				bookingPassengerErrors.get(skySmilePosition).setSkySmileNo(getResources().getString(R.string.invalid_sky_smile_no));
			}
			((ContactPassengerAdapter) mRecyclerView.getAdapter()).loadPassengers(bookingPassengers, bookingPassengerErrors);
			mRecyclerView.getAdapter().notifyDataSetChanged();
		}
	}

	/**
	 * Keeps the old booking's base, tax and total amounts on the new details. With no previous
	 * details stored, the new amounts are left as they are.
	 */
	private void updateExchangeAmount(BookingDetails newBookingDetail) {

		BookingDetails oldBookingDetails = Application.kbzFlightsBus.getBookingDetails();
		if (oldBookingDetails != null) {
			newBookingDetail.setBaseAmount(oldBookingDetails.getBaseAmount());
			newBookingDetail.setTaxAmount(oldBookingDetails.getTaxAmount());
			newBookingDetail.setTotalAmount(oldBookingDetails.getTotalAmount());

		}
	}
}
