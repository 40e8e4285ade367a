/*
 * Presents an enquiry form with name, email, phone with country code, country, enquiry text and a
 * single-entry service spinner, and submits it as a contact-us request. Submit validates every
 * field, shows a progress dialog that cannot be cancelled, and calls the API. The outcome is
 * handled by the @Subscribe methods, which receive either a ContactUsResponse or an ErrorBus
 * event, and each of them closes the progress dialog. A success opens a dialog whose OK button
 * empties the text fields, and a failure shows a snackbar.
 */
package com.daltador.k78m.kbz.fragments;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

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
import com.daltador.k78m.kbz.models_ffp.ContactUsRequest;
import com.daltador.k78m.kbz.models_ffp.ContactUsResponse;
import com.daltador.k78m.kbz.models_kbz.ErrorBus;
import com.daltador.k78m.utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

    public class EnquiryFragment extends AbstractFragment {

        @BindView(R.id.spinner_services)
        Spinner spinner;

        @BindView(R.id.full_name)
        EditText fullName;

        @BindView(R.id.email)
        EditText enquiryEmail;

        @BindView(R.id.phone)
        EditText phoneNo;

        @BindView(R.id.enquiry)
        EditText enquiry;

        @BindView(R.id.phone_prefix)
        CountryCodePicker phonePrefix;

        @BindView(R.id.countryPicker)
        CountryCodePicker country;

        @BindView(R.id.btn_submit)
        Button btnSubmit;

        /**
         * The dialog is created in onCreateView and reused for every submission, and it closes
         * only when the event handlers dismiss it.
         */
        ProgressDialog mProgressDialog;
        ArrayAdapter<String> spinnerAdapter;
        List<String> list = new ArrayList<String>();

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_kbz_enquiry, container, false);
            ButterKnife.bind(this, rootView);
            initializeData(rootView);
            mProgressDialog = new ProgressDialog(getActivity());
            // The dialog cannot be cancelled, so it stays up until a response or error event
            // dismisses it.
            mProgressDialog.setCancelable(false);
            mProgressDialog.setMessage(getString(R.string.refund_sending_request));
            return rootView;
        }

        private void initializeData(View rootView) {
            // The list is cleared first so that recreating the view does not add a second
            // "Enquiry" entry.
            list.clear();
            list.add("Enquiry");
            spinner = rootView.findViewById(R.id.spinner_services);
            // The adapter starts empty, with text1 as the row text view, and entries are added
            // after it is set on the spinner. That leaves "Enquiry" as the only option.
            spinnerAdapter = new ArrayAdapter<String>(getActivity(),
                    android.R.layout.simple_spinner_item, android.R.id.text1);
            spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(spinnerAdapter);
            spinnerAdapter.addAll(list);
            spinnerAdapter.notifyDataSetChanged();
        }

        @OnClick(R.id.btn_submit)
        public void enquirySubmitClick() {
            // A missing connection only shows a toast; validation and the request still go ahead.
            checkNetwork();
            if (!validateEnquiryFields()) {
                // Focus goes to the name field whenever any check fails, even when the name itself
                // is valid.
                fullName.requestFocus();
                return;
            } else {
                mProgressDialog.show();
                ContactUsRequest request = new ContactUsRequest();
                request.setFullName(fullName.getText().toString());
                request.setEmail(enquiryEmail.getText().toString());
                // The phone number joins the picker's code, with its plus sign, to the typed
                // digits: "+44" and "1234567" give "+441234567".
                request.setPhone(phonePrefix.getSelectedCountryCodeWithPlus() + phoneNo.getText().toString());
                request.setCountry(country.getSelectedCountryName());
                request.setEnquiry(enquiry.getText().toString());
                request.setAirline("KBZ");
                APIClient.contactUs(request);
            }
        }

        public void checkNetwork() {
            if (!ConnectivityHelper.isNetworkAvailable(getActivity())) {
                FancyToast.makeText(getActivity(), getString(R.string.message_no_connection), FancyToast.LENGTH_LONG,
                        FancyToast.ERROR, false).show();
            }
        }

        private boolean validateEnquiryFields() {
            // All four checks run without stopping at the first failure, so every invalid field
            // shows its error at once.
            boolean valid = true;
            // Earlier errors are cleared first, so fields that have been corrected lose their
            // marks.
            initEnquiryFields();
            // The text is trimmed, so a name of only spaces counts as empty.
            if (fullName.getText().toString().trim().isEmpty()) {
                fullName.setError(getString(R.string.refund_error_required, "Full Name "));
                valid = false;
            }

            if (enquiryEmail.getText().toString().trim().isEmpty()) {
                enquiryEmail.setError(getString(R.string.refund_error_required, "Email "));
                valid = false;
            } else {
                // The email format is checked only once the field is non-empty, and the untrimmed
                // text is what gets checked.
                if (!Util.isValidEmaillId(enquiryEmail.getText().toString())) {
                    enquiryEmail.setError(getString(R.string.refund_error_invalid_email_format));
                    valid = false;
                }
            }

            if (phoneNo.getText().toString().trim().isEmpty()) {
                phoneNo.setError(getString(R.string.refund_error_required, "Phone Number "));
                valid = false;
            }

            if (enquiry.getText().toString().trim().isEmpty()) {
                enquiry.setError(getString(R.string.refund_error_required, "Enquiry"));
                valid = false;
            }
            return valid;
        }

        private void initEnquiryFields() {
            fullName.setError(null);
            enquiryEmail.setError(null);
            phoneNo.setError(null);
            enquiry.setError(null);
        }

        @Subscribe
        public void onEvent(ContactUsResponse contactUsResponse) {
            mProgressDialog.dismiss();
            // Only a message code equal to the string of the SUCCESS constant opens the success
            // dialog. Any other code just closes the progress dialog without showing a message.
            if (contactUsResponse.getMessageCode().equals(Constants.RESPONSE_STATUS.SUCCESS.toString()))
                alertSuccessDialog();
        }

        private void alertSuccessDialog() {
            final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();

            alertDialog.setTitle(getString(R.string.msg_enquiry_success));
            alertDialog.setMessage(getResources().getString(R.string.contact_request_success));
            alertDialog.setIcon(R.drawable.ic_tick);
            //Positive button clears the form fields; the dialog closes by default
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.positive_btn_Ok),
                    new DialogInterface.OnClickListener()
                    {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            clearAllFields();
                        }
                    });

            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

                @Override
                public void onShow(DialogInterface arg0) {
                    // The button colour is set in onShow because getButton has no button to return
                    // until the dialog is shown.
                    alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorAccent));
                }
            });

            alertDialog.show();

            //Center the message
            TextView msg = alertDialog.findViewById(android.R.id.message);
            // This runs after show() because the dialog's message view exists only once the dialog
            // has been shown.
            msg.setGravity(Gravity.CENTER);
        }

        private void clearAllFields() {
            // Only the four text fields are emptied; the country pickers and the spinner keep
            // their selections.
            fullName.setText("");
            enquiryEmail.setText("");
            phoneNo.setText("");
            enquiry.setText("");
        }

        @Subscribe
        public void onEvent(ErrorBus errorBus) {
            // Any ErrorBus event, whichever request it came from, closes the progress dialog and
            // shows the failure snackbar anchored on the name field.
            mProgressDialog.dismiss();
            Snackbar.make(fullName, R.string.refund_request_failure, Snackbar.LENGTH_LONG).show();
        }
}
