/*
 * Backs the contact and passenger form list: row 0 is a contact card, and each later row is one
 * passenger card. Each holder's bind reads its model and error object, shows any error text, and
 * attaches listeners that write every edit straight back into the shared BookingContact or
 * BookingPassenger objects. It then fills the views from the model. Row positions run one ahead of
 * passenger indices, so bookingPassengers, bookingPassengerErrors and passengerMapList are read at
 * position - 1. Date fields open a DatePickerFragment, the member number button goes through
 * ContactPassengerDelegate, and the SSR links start other activities when the network is
 * available.
 */
package com.daltador.k78m.mai.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hbb20.CountryCodePicker;
import com.shashank.sony.fancytoastlib.FancyToast;
import com.daltador.k78m.R;
import com.daltador.k78m.common.constants.Constants;
import com.daltador.k78m.common.delegates.ContactPassengerDelegate;
import com.daltador.k78m.common.helper.ConnectivityHelper;
import com.daltador.k78m.kbz.fragments.DatePickerFragment;
import com.daltador.k78m.kbz.models_kbz.BookingContact;
import com.daltador.k78m.kbz.models_kbz.BookingPassenger;
import com.daltador.k78m.mai.activities.ContactPassengerActivity;
import com.daltador.k78m.mai.activities.OtherSSRActivity;
import com.daltador.k78m.mai.activities.SSRActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The adapter uses the base ViewHolder type so it can return both card holders. onBindViewHolder
 * picks the right bind by checking the holder's class.
 */
public class ContactPassengerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = ContactPassengerAdapter.class.getSimpleName();
    /**
     * These are the view type codes that getItemViewType returns. Only position 0 gets
     * TYPE_HEADER, and every other position gets TYPE_ITEM.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    /**
     * bookingContact receives whatever is typed into the contact card. bookingContactError holds
     * one message per field, and an empty string means that field has no error.
     */
    private BookingContact bookingContact, bookingContactError;
    /**
     * These lists run in parallel by passenger. Entry i of each list belongs to adapter row i + 1,
     * so the error list must be at least as long as the passenger list.
     */
    private List<BookingPassenger> bookingPassengers, bookingPassengerErrors;
    /**
     * Entry i is a map that is looked up with key i. The result is the label shown in the header
     * of passenger card i.
     */
    private List<HashMap<Integer, String>> passengerMapList = new ArrayList<>();
    private Context mContext;
    /**
     * This is the same object as mContext, cast once in the constructor so newIntent can start
     * activities from it.
     */
    private Activity mActivity;
    private ContactPassengerDelegate contactPassengerDelegate;
    /**
     * When true, every passenger card hides its ssr link. The otherSSR link is not affected.
     */
    private boolean isCodeShare;

    /**
     * context must be an Activity. showDatePickerDialog also casts it to ContactPassengerActivity,
     * so any other context makes one of those casts throw ClassCastException.
     */
    public ContactPassengerAdapter(Context context, BookingContact bookingContact, BookingContact bookingContactError
            , List<BookingPassenger> bookingPassengers, List<BookingPassenger> bookingPassengerErrors
            , List<HashMap<Integer, String>> passengerMapList, ContactPassengerDelegate contactPassengerDelegate, boolean isCodeShare) {
        this.bookingContact = bookingContact;
        this.bookingContactError = bookingContactError;
        this.bookingPassengers = bookingPassengers;
        this.bookingPassengerErrors = bookingPassengerErrors;
        this.passengerMapList = passengerMapList;
        mContext = context;
        mActivity = (Activity) mContext;
        this.contactPassengerDelegate = contactPassengerDelegate;
        this.isCodeShare = isCodeShare;
    }

    /**
     * Replaces the contact and error objects and redraws every row. notifyDataSetChanged does not
     * say which rows changed, so all visible cards are bound again.
     */
    public void loadContact(BookingContact bookingContact, BookingContact bookingContactError) {
        this.bookingContact = bookingContact;
        this.bookingContactError = bookingContactError;
        notifyDataSetChanged();
    }

    /**
     * Both lists are read at the same index in ItemViewHolder.bind. passengerErrors needs an entry
     * for every passenger, and passengerMapList must also cover them.
     */
    public void loadPassengers(List<BookingPassenger> passengers, List<BookingPassenger> passengerErrors) {
        bookingPassengers = passengers;
        bookingPassengerErrors = passengerErrors;
        notifyDataSetChanged();
    }

    //Create Intent to pass saved value to the other page
    public Intent newIntent(Context context, String paxType, int position, String screenName, Class cls) {
        // Besides building the intent, this starts the activity through mActivity right away. The
        // callers in this class pass the adapter row as position, which is the passenger index
        // plus one.
        Intent myIntent = new Intent(context, cls);
        myIntent.putExtra("PAX_TYPE", paxType);
        myIntent.putExtra("POSITION", position);
        myIntent.putExtra("SCREEN_NAME", screenName);
        mActivity.startActivity(myIntent);
        return myIntent;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if (viewType == TYPE_HEADER) {
            // Passing false lets RecyclerView attach the card itself, while the card still takes
            // its layout params from parent.
            View v = inflater.inflate(R.layout.card_contact, parent, false);
            return new HeaderViewHolder(v);
        } else if (viewType == TYPE_ITEM) {
            View v = inflater.inflate(R.layout.card_passenger, parent, false);
            return new ItemViewHolder(v);
        }

        // This line is not reached with the values getItemViewType returns, because it only gives
        // TYPE_HEADER or TYPE_ITEM.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The two instanceof tests are independent, and any holder from onCreateViewHolder matches
        // exactly one of them.
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            headerHolder.bind(position);
            // With recycling off, this holder stays out of the shared pool. Its listeners capture
            // this row's model objects, so the holder is never handed to another row.
            headerHolder.setIsRecyclable(false);
        }

        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            itemViewHolder.bind(position);
            itemViewHolder.setIsRecyclable(false);
        }
    }

    /**
     * Fills spinner with the strings of resArray and selects selectedPosition. The index comes
     * from the model, so it only means the right item if the model's stored index follows the same
     * array order.
     */
    private void showTitleSpinner(Spinner spinner, int resArray, int selectedPosition) {

        // Arrays.asList returns a fixed-size view of the resource strings, so calling add or
        // remove on the adapter would throw. The adapter here only reads from it.
        final List<String> myResArrayList =
                Arrays.asList(mContext.getResources().getStringArray(resArray));

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(mContext,
                android.R.layout.simple_spinner_item, myResArrayList) {
            @Override
            public int getCount() {
                return myResArrayList.size();
            }
        };

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
        spinner.setSelection(selectedPosition);
    }

    /**
     * Opens a date picker for the given field, starting from the field's current text, and writes
     * the chosen date back into it. That text change then reaches the model through the field's
     * own text watcher.
     */
    private void showDatePickerDialog(final View view, String datePickerTag) {
        // Any tag other than PPEXPDATE or DOB keeps this generic title. Both comparisons ignore
        // case.
        String title = "Select date";

        DatePickerFragment datePickerFragment = new DatePickerFragment();

        if (datePickerTag.equalsIgnoreCase("PPEXPDATE")) {
            title = "Select Passport Expiry Date";
        } else if (datePickerTag.equalsIgnoreCase("DOB")) {
            title = "Select Date of Birth";
        }


        Bundle args = new Bundle();
        // view must be an EditText. The only callers pass the dob or expDate field.
        String currentDate = ((EditText) view).getText().toString();
        args.putString("BUNDLE_KEY_DATE", currentDate);
        args.putString("BUNDLE_KEY_TITLE", title);
        datePickerFragment.setArguments(args);

        datePickerFragment.setOnDateSelectedListener(new DatePickerFragment.OnDateSelectedListener() {

            @Override
            public void onDateSelected(DatePicker view0, int year, int monthOfYear, int dayOfMonth) {
                String day = String.format(Locale.US, "%02d", Integer.valueOf(view0.getDayOfMonth()));
                // getMonth is zero-based, which is why 1 is added. Month index 0 becomes "01" and
                // day 5 becomes "05", and the text is built as day/month/year.
                String month = String.format(Locale.US, "%02d", Integer.valueOf(view0.getMonth() + 1));
                // %02d only pads with zeros, so a four-digit year stays as it is.
                String yearText = String.format(Locale.US, "%02d", Integer.valueOf(view0.getYear()));
                String formattedText = String.format("%s/%s/%s", day, month, yearText);

                ((EditText) view).setText(formattedText);
            }
        });
        // The same tag serves as the fragment's tag in the activity's fragment manager.
        datePickerFragment.show(((ContactPassengerActivity) mContext).getSupportFragmentManager(), datePickerTag);
    }

    @Override
    public int getItemCount() {
        // There is one contact row plus one row per passenger. For example, three passengers give
        // four rows at positions 0 to 3.
        return bookingPassengers.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return isPositionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    /**
     * Holder for row 0. ButterKnife binds its fields to the card_contact views, and bind fills
     * them from bookingContact.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.title_spinner)
        Spinner title;
        @BindView(R.id.first_name)
        EditText firstName;
        @BindView(R.id.last_name)
        EditText lastName;
        @BindView(R.id.email)
        EditText email;
        @BindView(R.id.phone)
        EditText phoneNo;
        @BindView(R.id.phone_prefix)
        CountryCodePicker phonePrefix;


        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Applies the errors first, then attaches the listeners, then loads the stored values.
         * position is not used because there is only one contact.
         */
        public void bind(int position) {

            // Each error is read with length(), so every field of bookingContactError must be
            // non-null. Each requestFocus moves focus again, so when several fields have errors,
            // focus ends on the last one in this order: first name, last name, email, phone.
            if (bookingContactError.getFirstName().length() != 0) {
                firstName.setError(bookingContactError.getFirstName());
                firstName.requestFocus();
            }
            if (bookingContactError.getLastName().length() != 0) {
                lastName.setError(bookingContactError.getLastName());
                lastName.requestFocus();
            }
            if (bookingContactError.getEmail().length() != 0) {
                email.setError(bookingContactError.getEmail());
                email.requestFocus();
            }
            if (bookingContactError.getPhoneNo().length() != 0) {
                phoneNo.setError(bookingContactError.getPhoneNo());
                phoneNo.requestFocus();
            }

            // The listeners are attached before the setText calls at the end of bind, so those
            // calls run them and write the same values back into bookingContact.
            firstName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    bookingContact.setFirstName(s.toString());
                }
            });

            lastName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    bookingContact.setLastName(s.toString());
                }
            });

            email.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // This watcher stores the text in onTextChanged instead of afterTextChanged.
                    // Either way s holds the whole field, so the stored value is the same.
                    bookingContact.setEmail(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // This first selection uses the stored index, not the stored title text.
            showTitleSpinner(title, R.array.mai_title_array, bookingContact.getTitlePosition());

            title.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The index is kept for the next bind, and the text is turned into a title
                    // code. Mr is stored as "MR" and the other five keep their spelling. Any item
                    // outside these six leaves the previous title in place.
                    bookingContact.setTitlePosition(position);
                    String selectItem = title.getSelectedItem().toString();
                    switch (selectItem) {
                        case "Mr":
                            bookingContact.setTitle("MR");
                            break;
                        case "Mrs":
                            bookingContact.setTitle("Mrs");
                            break;
                        case "Ms":
                            bookingContact.setTitle("Ms");
                            break;
                        case "Dr":
                            bookingContact.setTitle("Dr");
                            break;
                        case "Prof":
                            bookingContact.setTitle("Prof");
                            break;
                        case "Rev":
                            bookingContact.setTitle("Rev");
                            break;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    // Clears the title when the spinner reports that nothing is selected.
                    bookingContact.setTitle("");
                }
            });

            phoneNo.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    bookingContact.setPhoneNo(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // On the first bind, this fills the model from the picker's current country. That way
            // setCountryForPhoneCode further down gets a stored code instead of null.
            if (bookingContact.getCountryCode() == null)
                bookingContact.setCountryCode(phonePrefix.getSelectedCountryCodeAsInt());
            phonePrefix.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
                @Override
                public void onCountrySelected() {
                    bookingContact.setCountryCode(phonePrefix.getSelectedCountryCodeAsInt());
                }
            });

            // This is a second try at the selection, using the title text. indexOf is
            // case-sensitive, so a stored "MR" finds no "Mr" entry and the index-based selection
            // stays, while "Mrs" finds its own entry and selects it.
            List<String> stringList = Arrays.asList(mContext.getResources().getStringArray(R.array.mai_title_array));
            int spinnerPosition = stringList.indexOf(bookingContact.getTitle());
            if (spinnerPosition >= 0) {
                title.setSelection(spinnerPosition);
            }

            phonePrefix.setCountryForPhoneCode(bookingContact.getCountryCode());
            firstName.setText(bookingContact.getFirstName());
            lastName.setText(bookingContact.getLastName());
            email.setText(bookingContact.getEmail());
            phoneNo.setText(bookingContact.getPhoneNo());
        }
    }

    /**
     * Holder for every row after the first. The passenger at list index position - 1 owns the
     * card.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.passenger_card_header)
        TextView cardHeader;
        @BindView(R.id.sky_smile_no)
        EditText skySmileNo;
        @BindView(R.id.btn_skysmile_no)
        ImageButton btnSkySmileNo;
        @BindView(R.id.title_spinner)
        Spinner title;
        @BindView(R.id.title_gender)
        Spinner gender;
        @BindView(R.id.rbNrc)
        RadioButton nrc;
        @BindView(R.id.rbPassport)
        RadioButton passport;
        @BindView(R.id.id_no)
        EditText foId;
        @BindView(R.id.passport_exp_date)
        EditText expDate;
        @BindView(R.id.date_of_birth)
        EditText dob;
        @BindView(R.id.first_name)
        EditText firstName;
        @BindView(R.id.last_name)
        EditText lastName;
        @BindView(R.id.email)
        EditText email;
        @BindView(R.id.countryPicker)
        CountryCodePicker issuingCountry;
        @BindView(R.id.passport_exp_date_label)
        TextInputLayout expDateLayout;
        @BindView(R.id.doc_type_layout)
        LinearLayout docTypeLayout;
        @BindView(R.id.til_email)
        TextInputLayout tilEmail;
        @BindView(R.id.layout_skysmileno)
        TextInputLayout layoutSkySmileNo;
        @BindView(R.id.date_of_birth_error)
        TextView dateOfBirthErrorText;
        @BindView(R.id.passport_exp_date_error)
        TextView expDateErrorText;
        @BindView(R.id.ssr)
        TextView ssr;
        @BindView(R.id.otherSSR)
        TextView otherSSR;
        public ItemViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        /**
         * Follows the same flow as the contact card: reset some views, show errors, attach
         * listeners that write into passenger, then load the stored values. position stays the
         * adapter row, and that value is what the member button and the SSR links pass on.
         */
        public void bind(final int position) {
            final BookingPassenger passenger = bookingPassengers.get(position - 1);
            final BookingPassenger passengerError = bookingPassengerErrors.get(position - 1);
            // Each bind starts on the passport document type with the type chooser hidden. The
            // foId watcher tests passport before nrc, so it adds PP/ while passport is checked.
            passport.setChecked(true);
            docTypeLayout.setVisibility(View.GONE);
            // With position 2, this reads list entry 1, then key 1 in that map, and shows that
            // label followed by " information".
            cardHeader.setText(passengerMapList.get(position - 1).get(position - 1) + " information");

            // Infants get no otherSSR link. getType is called without a null check here and again
            // below, so the type must be set.
            if(passenger.getType().equalsIgnoreCase(Constants.MAI_PASSENGER_TYPE.INF.toString())){
                otherSSR.setVisibility(View.GONE);
            }

            // Only ADT passengers keep the member number field and its button, and only they get
            // the full title list. Every other type gets the child title list, and the stored
            // civility index then counts within that list.
            if (!"ADT".equalsIgnoreCase(passenger.getType())) {
                layoutSkySmileNo.setVisibility(View.GONE);
                btnSkySmileNo.setVisibility(View.GONE);
                showTitleSpinner(title, R.array.mai_child_title_array, passenger.getCivilityCodePosition());
            } else {
                showTitleSpinner(title, R.array.mai_title_array, passenger.getCivilityCodePosition());
            }

            // Unlike in the contact card, each passenger error is null-checked here, and a null or
            // empty message counts as no error.
            if (passengerError.getSkySmileNo() != null && passengerError.getSkySmileNo().length() > 0) {
                skySmileNo.setError(passengerError.getSkySmileNo());
            } else {
                skySmileNo.setError("");
                skySmileNo.setError(null);
            }

            // Only the member number and the two date fields are cleared when they have no error.
            // The name and foId fields keep any error they showed before.
            if (passengerError.getFirstName() != null && passengerError.getFirstName().length() != 0) {
                firstName.setError(passengerError.getFirstName());
                firstName.requestFocus();
            }

            if (passengerError.getLastName() != null && passengerError.getLastName().length() != 0) {
                lastName.setError(passengerError.getLastName());
                lastName.requestFocus();
            }


            if (passengerError.getFoid() != null && passengerError.getFoid().length() != 0) {
                foId.setError(passengerError.getFoid());
                foId.requestFocus();
            }

            // Date errors appear twice: as the field's error and in a separate text view. That
            // text view is emptied and hidden again once the error is gone.
            if (passengerError.getPassportExpDate() != null && passengerError.getPassportExpDate().length() != 0) {
                expDate.setError(passengerError.getPassportExpDate());
                expDateErrorText.setVisibility(View.VISIBLE);
                expDateErrorText.setText(passengerError.getPassportExpDate());
                expDate.requestFocus();
            } else {
                expDate.setError(null);
                expDateErrorText.setVisibility(View.GONE);
                expDateErrorText.setText("");
            }

            if (passengerError.getDob() != null && passengerError.getDob().length() != 0) {
                dob.setError(passengerError.getDob());
                dateOfBirthErrorText.setVisibility(View.VISIBLE);
                dateOfBirthErrorText.setText(passengerError.getDob());
                dob.requestFocus();
            } else {
                dob.setError(null);
                dateOfBirthErrorText.setVisibility(View.GONE);
                dateOfBirthErrorText.setText("");
            }

            skySmileNo.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    passenger.setSkySmileNo(s.toString());
                }
            });
            // The member number goes to the delegate only when the field has text, so tapping the
            // button with an empty field does nothing.
            btnSkySmileNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(skySmileNo.getText())) {
                        contactPassengerDelegate.onTapMemberNo(v, skySmileNo.getText().toString(), position);
                    }
                }
            });

            firstName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    passenger.setFirstName(s.toString());
                }
            });

            lastName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    passenger.setLastName(s.toString());
                }
            });

            foId.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The number is stored twice: foid gets the document prefix and passport does
                    // not. For example, text "PP/A12" with passport checked gives cleanID "A12",
                    // foid "PP/A12" and passport "A12". If neither button is checked, foid gets no
                    // prefix.
                    String foidType = "";
                    String cleanID = s.toString();
                    // Drop an existing document-type prefix before prepending the current one
                    if(cleanID.contains("ID/") || cleanID.contains("PP/")){
                        // The test uses contains, but the cut always removes the first three
                        // characters, wherever the prefix appears in the text.
                        cleanID = cleanID.substring(3, cleanID.length());
                    }

                    if (passport.isChecked()) {
                        foidType = "PP/";
                    }
                    else if (nrc.isChecked()) {
                        foidType = "ID/";
                    }

                    passenger.setFoid(foidType + cleanID);
                    passenger.setPassport(cleanID);
                }
            });

            // On the first bind, this fills the issuing country from the picker's default
            // selection, so the setCountryForNameCode call near the end gets a code.
            if (passenger.getIssuingCountry() == null) {
                passenger.setCountryCodeString(issuingCountry.getSelectedCountryNameCode());
                passenger.setIssuingCountry(issuingCountry.getSelectedCountryName());
            }

            issuingCountry.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
                @Override
                public void onCountrySelected() {
                    passenger.setIssuingCountry(issuingCountry.getSelectedCountryName());
                    passenger.setCountryCodeString(issuingCountry.getSelectedCountryNameCode());
                }
            });

            expDate.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    passenger.setPassportExpDate(s.toString());
                }
            });

            dob.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    passenger.setDob(s.toString());
                }
            });
            email.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    passenger.setEmail(s.toString());
                }
            });

            // Hides the expiry fields for the nrc document type when bind runs, matching what the
            // nrc click handler below does.
            if (nrc.isChecked()) {
                expDateLayout.setVisibility(View.GONE);
                expDate.setVisibility(View.GONE);
            }

            nrc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    expDateLayout.setVisibility(View.GONE);
                    expDate.setVisibility(View.GONE);
                    // A click rebuilds only foid, using the current unprefixed text. The passport
                    // value keeps whatever the foId watcher last stored.
                    passenger.setFoid("ID/" + foId.getText().toString());
                }
            });

            passport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    expDateLayout.setVisibility(View.VISIBLE);
                    expDate.setVisibility(View.VISIBLE);
                    passenger.setFoid("PP/" + foId.getText().toString());
                }
            });

            // Both focus and click open the picker, because clicking a field that already has
            // focus produces no new focus event.
            dob.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        showDatePickerDialog(v, "DOB");
                    }
                }
            });
            dob.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDatePickerDialog(v, "DOB");
                }
            });

            expDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        showDatePickerDialog(v, "PPEXPDATE");
                    }
                }
            });

            expDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDatePickerDialog(v, "PPEXPDATE");
                }
            });

            // Gender is stored as both an index and a one-letter code. When nothing is selected
            // the code falls back to M, and items other than Male and Female change only the
            // index.
            showTitleSpinner(gender, R.array.gender_title_array, passenger.getGenderPosition());
            gender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position1, long id) {
                    passenger.setGenderPosition(position1);
                    String selectedItem = gender.getSelectedItem().toString();
                    switch (selectedItem) {
                        case "Male":
                            passenger.setGender("M");
                            break;
                        case "Female":
                            passenger.setGender("F");
                            break;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    passenger.setGender("M");
                }
            });

            // Besides storing the title, this moves the gender spinner by index. It relies on
            // gender_title_array having the male entry at 0 and the female entry at 1. Dr, Prof
            // and Rev leave gender unchanged.
            title.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position1, long id) {
                    // The stored index feeds showTitleSpinner on the next bind. It counts within
                    // whichever title list this passenger's type received.
                    passenger.setCivilityCodePosition(position1);
                    String selectedItem = title.getSelectedItem().toString();
                    switch (selectedItem) {
                        case "Mr":
                            passenger.setCivilityCode("MR");
                            gender.setSelection(0);
                            break;
                        case "Mrs":
                            passenger.setCivilityCode("Mrs");
                            gender.setSelection(1);
                            break;
                        case "Ms":
                            passenger.setCivilityCode("Ms");
                            gender.setSelection(1);
                            break;
                        case "Dr":
                            passenger.setCivilityCode("Dr");
                            break;
                        case "Prof":
                            passenger.setCivilityCode("Prof");
                            break;
                        case "Rev":
                            passenger.setCivilityCode("Rev");
                            break;
                        case "Mstr":
                            gender.setSelection(0);
                            passenger.setCivilityCode("Mstr");
                            break;
                        case "Miss":
                            gender.setSelection(1);
                            passenger.setCivilityCode("Miss");
                            break;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    passenger.setCivilityCode("");
                }
            });
            // The watchers are already attached at this point, so these setText calls also write
            // each value back into passenger.
            firstName.setText(passenger.getFirstName());
            lastName.setText(passenger.getLastName());

            // The field shows the number without its prefix, so a stored "ID/987" appears as
            // "987". The foId watcher then stores it again with the prefix for whichever document
            // button is checked.
            if(passenger.getFoid() != null && (passenger.getFoid().contains("ID/") || passenger.getFoid().contains("PP/"))){
                foId.setText(passenger.getFoid().substring(3, passenger.getFoid().length()));
            }else {
                foId.setText(passenger.getFoid());
            }

            expDate.setText(passenger.getPassportExpDate());
            dob.setText(passenger.getDob());
            email.setText(passenger.getEmail());
            skySmileNo.setText(passenger.getSkySmileNo());
            issuingCountry.setCountryForNameCode(passenger.getCountryCodeString());
            // Code-share bookings hide only the ssr link. Its click listener is still attached
            // below, and otherSSR keeps the visibility set earlier.
            if(isCodeShare){
                ssr.setVisibility(View.GONE);
            }
            ssr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each link checks connectivity first. With no network it shows an error toast
                    // and starts nothing. Otherwise it passes the passenger type, this row's
                    // adapter position and the screen name ONWARD.
                    if(ConnectivityHelper.isNetworkAvailable(mContext)){
                        newIntent(mContext, passenger.getType(), position, "ONWARD", SSRActivity.class);
                    }else{
                        FancyToast.makeText(mContext, mContext.getString(R.string.message_no_connection), FancyToast.LENGTH_LONG, FancyToast.ERROR, false).show();
                    }
                }
            });
            otherSSR.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(ConnectivityHelper.isNetworkAvailable(mContext)){
                        newIntent(mContext, passenger.getType(), position, "ONWARD", OtherSSRActivity.class);
                    }else{
                        FancyToast.makeText(mContext, mContext.getString(R.string.message_no_connection), FancyToast.LENGTH_LONG, FancyToast.ERROR, false).show();
                    }
                }
            });
        }
    }
}
