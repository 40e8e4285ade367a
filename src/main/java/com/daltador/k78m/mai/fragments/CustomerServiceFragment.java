/*
 * Presents one form for three customer-service requests: a general enquiry, a flight date change
 * and a refund. A spinner chooses among them, and its position is kept in selectedService (0, 1,
 * 2) while its listener shows and hides the matching input groups. On submit, submitClick checks
 * connectivity, runs the validator for the selected request, shows a modal progress dialog and
 * hands a request object to APIClient. The outcome arrives later through EventBus subscriber
 * methods, which dismiss the progress dialog and, on a success code, show a dialog whose OK button
 * clears the form.
 */
package com.daltador.k78m.mai.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hbb20.CountryCodePicker;
import com.shashank.sony.fancytoastlib.FancyToast;
import com.daltador.k78m.AbstractFragment;
import com.daltador.k78m.R;
import com.daltador.k78m.api.ffp.APIClient;
import com.daltador.k78m.common.constants.Constants;
import com.daltador.k78m.common.helper.ConnectivityHelper;
import com.daltador.k78m.kbz.fragments.DatePickerFragment;
import com.daltador.k78m.kbz.models_ffp.ContactUsRequest;
import com.daltador.k78m.kbz.models_ffp.ContactUsResponse;
import com.daltador.k78m.kbz.models_ffp.DateChangeRequest;
import com.daltador.k78m.kbz.models_ffp.DateChangeResponse;
import com.daltador.k78m.kbz.models_ffp.RefundRequest;
import com.daltador.k78m.kbz.models_ffp.RefundResponse;
import com.daltador.k78m.kbz.models_kbz.ErrorBus;
import com.daltador.k78m.mai.activities.RefundConditionActivity;
import com.daltador.k78m.utils.Util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;

public class CustomerServiceFragment extends AbstractFragment {

    /**
     * These views are filled by ButterKnife.bind in onCreateView and are usable only after that
     * call.
     */
    @BindView(R.id.ticket_number) EditText ticketNumber;
    @BindView(R.id.full_name) EditText fullName;
    @BindView(R.id.passport_number) EditText passportNumber;
    @BindView(R.id.booking_reference_number) EditText bookingRefNumber;
    @BindView(R.id.date_of_birth) EditText dob;
    @BindView(R.id.refund_email)
    EditText refundEmail;
    @BindView(R.id.spinner_services) Spinner spinner;
    @BindView(R.id.enquiry) EditText enquiry;
    @BindView(R.id.btn_submit) Button btnSubmit;
    @BindView(R.id.tvRefundCondition)
    TextView tvRefundCondition;
    @BindView(R.id.cbRefundCondition)
    CheckBox chkRefund;
    @BindView(R.id.date_of_birth_error) TextView mDOBError;
    @BindView(R.id.layoutRefundCondition) LinearLayout refundConditionLayout;
    @BindView(R.id.layout_refund) LinearLayout refundLayout;
    @BindView(R.id.layout_enquiry) LinearLayout enquiryLayout;
    @BindView(R.id.imgEnquiry) ImageView imgEnquiry;
    @BindView(R.id.layout_date_change) LinearLayout dateChangLayout;
    @BindView(R.id.phone_prefix) CountryCodePicker phonePrefix;
    @BindView(R.id.countryPicker) CountryCodePicker country;
    @BindView(R.id.email) EditText enquiryEmail;
    @BindView(R.id.phone) EditText phoneNo;
    @BindView(R.id.desired_date) EditText desiredDate;
    @BindView(R.id.desired_flight) EditText desiredFlight;
    @BindView(R.id.date_error) TextView mDateError;

    /**
     * Created in onCreateView as non-cancellable, so once shown it stays up until a response or
     * ErrorBus event dismisses it.
     */
    ProgressDialog mProgressDialog;

    ArrayAdapter<String> spinnerAdapter;
    /**
     * Spinner labels. Their order defines the values of selectedService, so reordering them
     * changes which request submitClick builds.
     */
    List<String> list = new ArrayList<>();
    /**
     * Spinner position of the current request type: 0 enquiry, 1 date change, 2 refund. It starts
     * at 0 and is updated by the spinner listener.
     */
    int selectedService = 0;


    /**
     * Binding must come before initializeData and initializeEvents, since both use the bound
     * views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mai_customer_service, container, false);
        ButterKnife.bind(this, view);
        initializeData(view);
        initializeEvents();
        // Built before any submit can happen, because submitClick shows it.
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage(getString(R.string.refund_sending_request));
        return view;
    }

    private void initializeData(View view) {
        // Clearing first keeps the list from gaining duplicate labels if the view is created again
        // for the same fragment instance.
        list.clear();
        list.add("Enquiry");
        list.add("Date Change");
        list.add("Refund");

        SpannableString refundConditionSpannable = new SpannableString("I have read & agree to the refund conditions.");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                startActivity(new Intent(getActivity(), RefundConditionActivity.class));
            }
        };
        // link covers "refund conditions."
        refundConditionSpannable.setSpan(clickableSpan, 27, 45, 0);
        tvRefundCondition.setText(refundConditionSpannable);
        // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpan.
        tvRefundCondition.setMovementMethod(LinkMovementMethod.getInstance());

        // The adapter starts empty and receives the labels through addAll below, using the
        // platform's simple spinner layouts.
        spinnerAdapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item, android.R.id.text1);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinnerAdapter);
        spinnerAdapter.addAll(list);
        spinnerAdapter.notifyDataSetChanged();
    }

    /**
     * With a network, selectedService picks refund (2), date change (1) or, for any other value,
     * enquiry. Each branch validates first and only then shows the progress dialog and calls
     * APIClient, so a failed validation leaves the dialog hidden.
     */
    @OnClick(R.id.btn_submit)
    public void submitClick(){
        if (ConnectivityHelper.isNetworkAvailable(getActivity())) {
            if (selectedService == 2) { // for Refund
                // false makes validation require the date of birth and the refund-conditions
                // checkbox instead of the desired date and flight.
                if (validateRefundFields(false)) {
                    // Hides the soft keyboard before the progress dialog appears. The null check
                    // covers getSystemService returning no manager.
                    InputMethodManager inputManager = (InputMethodManager)
                            getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputManager != null) {
                        inputManager.hideSoftInputFromWindow(fullName.getWindowToken(),
                                0);
                    }
                    mProgressDialog.show();

                    RefundRequest request = new RefundRequest();
                    request.setFullName(fullName.getText().toString());
                    request.setPassportNo(passportNumber.getText().toString());
                    request.setBookingRefNo(bookingRefNumber.getText().toString());
                    request.setTicketNo(ticketNumber.getText().toString());
                    // dd/MM/yyyy matches the day/month/year text written by the date picker
                    // listener in showDatePickerDialog.
                    DateFormat dataFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.UK);
                    Date date = new Date();
                    // If the text cannot be parsed, the exception is only logged and date keeps
                    // the current time assigned just above.
                    try {
                        date = dataFormat.parse(dob.getText().toString());
                    } catch (ParseException e) {
                        Log.e("DATE_PARSE", Log.getStackTraceString(e));
                    }
                    // Sent as epoch milliseconds from Date.getTime, which is midnight of the
                    // parsed day in the device's default time zone.
                    request.setDateOfBirth(date.getTime());
                    request.setEmail(refundEmail.getText().toString());
                    // All three request types carry the fixed airline value "MAI".
                    request.setAirline("MAI");

                    APIClient.refund(request);
                }
            } else if (selectedService == 1) { // for DATE CHANGE
                // true makes validation require the desired date and flight instead of the date of
                // birth and the checkbox.
                if (validateRefundFields(true)) {
                    InputMethodManager inputManager = (InputMethodManager)
                            getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputManager != null) {
                        inputManager.hideSoftInputFromWindow(fullName.getWindowToken(),
                                0);
                    }
                    mProgressDialog.show();

                    DateChangeRequest request = new DateChangeRequest();
                    request.setFullName(fullName.getText().toString());
                    request.setPassportNo(passportNumber.getText().toString());
                    request.setBookingRefNo(bookingRefNumber.getText().toString());
                    request.setTicketNo(ticketNumber.getText().toString());
                    // Same format and parse fallback as the refund branch, applied to the desired
                    // date.
                    DateFormat dataFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.UK);
                    Date date = new Date();
                    try {
                        date = dataFormat.parse(desiredDate.getText().toString());
                    } catch (ParseException e) {
                        Log.e("DATE_PARSE", Log.getStackTraceString(e));
                    }
                    request.setDesiredDate(date.getTime());
                    request.setDesiredFlight(desiredFlight.getText().toString());
                    // The date change request takes its email from the same refundEmail field that
                    // the refund branch uses.
                    request.setEmail(refundEmail.getText().toString());
                    request.setAirline("MAI");

                    APIClient.dateChange(request);
                }
            } else {    // for enquiry
                // The enquiry validator checks name, email, phone number and enquiry text, but
                // none of the refund fields.
                if (validateEnquiryFields()) {
                    mProgressDialog.show();
                    ContactUsRequest request = new ContactUsRequest();
                    request.setFullName(fullName.getText().toString());
                    request.setEmail(enquiryEmail.getText().toString());
                    // The phone number is the picker's country code with a leading plus, followed
                    // directly by the typed number with no separator.
                    request.setPhone(phonePrefix.getSelectedCountryCodeWithPlus()+ phoneNo.getText().toString());
                    request.setCountry(country.getSelectedCountryName());
                    request.setEnquiry(enquiry.getText().toString());
                    request.setAirline("MAI");

                    APIClient.contactUs(request);
                }
            }
        } else{
            // When offline, nothing is validated or sent; only an error toast is shown.
            FancyToast.makeText(getActivity(),getString(R.string.message_no_connection),FancyToast.LENGTH_LONG, FancyToast.ERROR,false).show();
        }

    }

    @OnClick(R.id.date_of_birth)
    public void dobClick(){
        // The error label is hidden before the picker opens and is shown again only by
        // validateRefundFields.
        mDOBError.setVisibility(View.GONE);
        showDatePickerDialog("DATE_OF_BIRTH", false);
    }

    @OnClick(R.id.desired_date)
    public void desiredDateClick(){
        mDateError.setVisibility(View.GONE);
        // The true flag makes the picker start from, and write back to, desiredDate rather than
        // dob.
        showDatePickerDialog("DATE_OF_BIRTH", true);
    }

    @OnClick(R.id.imgEnquiry)
    public void imageEnquiryClick(){
        // A title-less dialog showing the enquiry image layout, built anew on each click.
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_enquiry_image);
        dialog.show();
    }

    @OnClick(R.id.tvRefundCondition)
    public void refunConditionClick(){

    }

    private void initializeEvents(){
        // Each position sets visibility for the groups it touches. Positions 1 and 2 both show
        // refundLayout and differ in the date-change layout, date of birth, refund-conditions row
        // and image.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Stored so that submitClick and alertSuccessDialog know which request is active.
                selectedService = position;
                if(position == 0){
                    imgEnquiry.setVisibility(View.GONE);
                    enquiry.setVisibility(View.VISIBLE);
                    enquiryLayout.setVisibility(View.VISIBLE);
                    refundConditionLayout.setVisibility(View.GONE);
                    refundLayout.setVisibility(View.GONE);
                } else if(position == 1){
                    imgEnquiry.setVisibility(View.GONE);
                    enquiry.setVisibility(View.GONE);
                    enquiryLayout.setVisibility(View.GONE);
                    refundConditionLayout.setVisibility(View.GONE);
                    dob.setVisibility(View.GONE);
                    refundLayout.setVisibility(View.VISIBLE);
                    dateChangLayout.setVisibility(View.VISIBLE);
                } else {
                    imgEnquiry.setVisibility(View.VISIBLE);
                    enquiry.setVisibility(View.GONE);
                    enquiryLayout.setVisibility(View.GONE);
                    dateChangLayout.setVisibility(View.GONE);
                    refundConditionLayout.setVisibility(View.VISIBLE);
                    dob.setVisibility(View.VISIBLE);
                    refundLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * The chosen field's current text is passed under "BUNDLE_KEY_DATE" so the picker can start
     * from it. dateTAG is used only as the fragment manager tag.
     */
    private void showDatePickerDialog(String dateTAG, final boolean isDateChange) {
        DatePickerFragment datePickerFragment = new DatePickerFragment();
        EditText mDatePicker = (isDateChange)? desiredDate: dob;
        Bundle args = new Bundle();
        args.putString("BUNDLE_KEY_DATE", mDatePicker.getText().toString());
        datePickerFragment.setArguments(args);

        datePickerFragment.setOnDateSelectedListener(new DatePickerFragment.OnDateSelectedListener() {
            @Override
            public void onDateSelected(DatePicker view, int year, int month, int day) {
                // Day and month are zero-padded to two digits, and the month is shifted because
                // DatePicker months start at 0. For example, picker month 2 with day 7 gives "03"
                // and "07", written as "07/03/" followed by the year.
                String date = String.format(Locale.US, "%02d", view.getDayOfMonth());
                String mon = String.format(Locale.US, "%02d", view.getMonth() + 1);
                String yer = String.format(Locale.US, "%02d", view.getYear());

                if(isDateChange){
                    desiredDate.setText(String.format("%s/%s/%s", date, mon, yer));
                } else {
                    dob.setText(String.format("%s/%s/%s", date, mon, yer));
                }
            }
        });

        datePickerFragment.show(getActivity().getSupportFragmentManager(), dateTAG);
    }

    /**
     * All four checks run even after a failure, so every empty or bad field shows its error at
     * once. Only fullName takes focus.
     */
    private boolean validateEnquiryFields(){
        boolean isValid = true;
        // Old errors are cleared first, so a corrected field does not keep a stale message.
        initEnquiryFields();
        if (fullName.getText().toString().trim().isEmpty()) {
            fullName.requestFocus();
            fullName.setError(getString(R.string.refund_error_required, "Full Name"));
            isValid = false;
        }
        if (enquiryEmail.getText().toString().trim().isEmpty()) {
            enquiryEmail.setError(getString(R.string.refund_error_required, "Email "));
            isValid = false;
        } else if(!Util.isValidEmaillId(enquiryEmail.getText().toString())){
            enquiryEmail.setError(getString(R.string.refund_error_invalid_email_format));
            isValid = false;
        }
        if (phoneNo.getText().toString().trim().isEmpty()) {
            phoneNo.setError(getString(R.string.refund_error_required, "Phone Number"));
            isValid = false;
        }
        if (enquiry.getText().toString().trim().isEmpty()) {
            enquiry.setError(getString(R.string.refund_error_required, "Enquire"));
            isValid = false;
        }

        return isValid;
    }

    private void initEnquiryFields(){
        fullName.setError(null);
        enquiryEmail.setError(null);
        phoneNo.setError(null);
        enquiry.setError(null);
    }

    /**
     * The fields common to refund and date change are checked first. isDateChange then adds the
     * desired date and flight; otherwise it requires the date of birth and the refund-conditions
     * checkbox.
     */
    private boolean validateRefundFields(boolean isDateChange) {
        boolean isValid = true;

        // initDataFields clears EditText errors only. The separate date error labels are hidden by
        // dobClick and desiredDateClick.
        initDataFields();
        if (fullName.getText().toString().trim().isEmpty()) {
            fullName.requestFocus();
            fullName.setError(getString(R.string.refund_error_required, "Full Name "));
            isValid = false;
        }
        if (passportNumber.getText().toString().trim().isEmpty()) {
            passportNumber.setError(getString(R.string.refund_error_required, "Passport Number "));
            isValid = false;
        }
        if (bookingRefNumber.getText().toString().trim().isEmpty()) {
            bookingRefNumber.setError(getString(R.string.refund_error_required, "Booking Reference Number "));
            isValid = false;
        }
        if (ticketNumber.getText().toString().trim().isEmpty()) {
            ticketNumber.setError(getString(R.string.refund_error_required, "Ticket Number"));
            isValid = false;
        }
        if (refundEmail.getText().toString().trim().isEmpty()) {
            refundEmail.setError(getString(R.string.refund_error_required, "Email "));
            isValid = false;
        } else if(!Util.isValidEmaillId(refundEmail.getText().toString())){
            refundEmail.setError(getString(R.string.refund_error_invalid_email_format));
            isValid = false;
        }

        if (isDateChange) {
            if (desiredDate.getText().toString().trim().isEmpty()) {
                // A missing date is reported through the mDateError label, made visible here,
                // rather than through the EditText's error.
                mDateError.setVisibility(View.VISIBLE);
                mDateError.setText(getString(R.string.refund_error_required, "Desired date"));
                isValid = false;
            }
            if (desiredFlight.getText().toString().trim().isEmpty()) {
                desiredFlight.setError(getString(R.string.refund_error_required, "Desired Flight"));
                isValid = false;
            }
        } else {
            if (dob.getText().toString().trim().isEmpty()) {
                mDOBError.setVisibility(View.VISIBLE);
                mDOBError.setText(getString(R.string.refund_error_required, "Date of Birth"));
                isValid = false;
            }
            // An unchecked refund-conditions box shows a toast as well as marking the form
            // invalid.
            if(!chkRefund.isChecked()){
                Toast.makeText(getActivity(), R.string.reg_error_refund_unchecked, Toast.LENGTH_LONG).show();
                isValid = false;
            }
        }
        return isValid;
    }

    private void initDataFields() {
        fullName.setError(null);
        passportNumber.setError(null);
        bookingRefNumber.setError(null);
        ticketNumber.setError(null);
        dob.setError(null);
        refundEmail.setError(null);
        desiredFlight.setError(null);
        desiredDate.setError(null);
    }

    /**
     * Runs when a RefundResponse is posted. The progress dialog is dismissed whatever the result.
     * The success dialog appears only when the message code equals the string form of the SUCCESS
     * constant, so any other code ends without a message.
     */
    @Subscribe
    public void onEvent(RefundResponse refundResponse){
        mProgressDialog.dismiss();
        if (refundResponse.getMessageCode().equals(Constants.RESPONSE_STATUS.SUCCESS.toString())) {
            alertSuccessDialog();
        }
    }

    @Subscribe
    public void onEvent(DateChangeResponse response){
        mProgressDialog.dismiss();
        if (response.getMessageCode().equals(Constants.RESPONSE_STATUS.SUCCESS.toString())) {
            alertSuccessDialog();
        }
    }

    @Subscribe
    public void onEvent(ContactUsResponse response){
        mProgressDialog.dismiss();
        if (response.getMessageCode().equals(Constants.RESPONSE_STATUS.SUCCESS.toString())) {
            alertSuccessDialog();
        }
    }

    /**
     * The message is chosen from selectedService at the time the response arrives, so changing the
     * spinner while waiting changes which message is shown.
     */
    private void alertSuccessDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setTitle("Successfully sent!");
        if(selectedService == 0) {
            alertDialog.setMessage(getResources().getString(R.string.contact_request_success));
        } else if(selectedService == 1) {
            alertDialog.setMessage(getResources().getString(R.string.date_change_success));
        }else{
            alertDialog.setMessage(getResources().getString(R.string.refund_request_success));
        }

        alertDialog.setIcon(R.drawable.ic_tick);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.positive_btn_Ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Only the OK button clears the form; the spinner selection is left as it is.
                clearAllFields();
            }
        });

        // The button colour is set in onShow because the AlertDialog's buttons exist only once it
        // is shown.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                button.setTextColor(getResources().getColor(R.color.colorAccent));
            }
        });
        alertDialog.show();

        // The message view is looked up after show(), once the dialog's content exists, and its
        // text is then centred.
        TextView textView = alertDialog.findViewById(android.R.id.message);
        textView.setGravity(Gravity.CENTER);
    }

    /**
     * Resets the text of every input of all three request types. The checkbox, country pickers and
     * spinner keep their state.
     */
    private void clearAllFields() {
        fullName.setText("");
        passportNumber.setText("");
        bookingRefNumber.setText("");
        ticketNumber.setText("");
        dob.setText("");
        refundEmail.setText("");
        fullName.setText("");
        enquiryEmail.setText("");
        phoneNo.setText("");
        enquiry.setText("");
        desiredDate.setText("");
        desiredFlight.setText("");
    }

    @Subscribe
    public void onEvent(ErrorBus errorBus){
        mProgressDialog.dismiss();
        Snackbar.make(fullName, R.string.refund_request_failure, Snackbar.LENGTH_LONG).show();
    }
}
