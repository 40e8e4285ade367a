/*
 * Shows one editable card per booking passenger in a RecyclerView and copies every edit straight
 * back into the matching BookingPassenger object. bind() fills a card from the passenger, the
 * error entry at the same position and the header map at the same position. It then attaches text
 * watchers, pickers and spinner listeners that write into that passenger. Member-number taps go to
 * the delegate, SSR taps start SSRActivity, and date fields open a DatePickerFragment through the
 * context, which must be a ContactPassengersActivity. loadPassengers swaps both lists and redraws
 * every card.
 */
package com.daltador.k78m.kbz.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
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

import com.google.android.gms.common.util.Strings;
import com.hbb20.CountryCodePicker;
import com.daltador.k78m.R;
import com.daltador.k78m.common.constants.Constants;
import com.daltador.k78m.common.delegates.ContactPassengerDelegate;
import com.daltador.k78m.kbz.activities.ContactPassengersActivity;
import com.daltador.k78m.kbz.activities.SSRActivity;
import com.daltador.k78m.kbz.fragments.DatePickerFragment;
import com.daltador.k78m.kbz.models_kbz.BookingContact;
import com.daltador.k78m.kbz.models_kbz.BookingPassenger;
import com.daltador.k78m.utils.Util;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ContactPassengerAdapter extends RecyclerView.Adapter<ContactPassengerAdapter.ItemViewHolder> {

    /**
     * Passengers being edited; the card at position i reads from and writes into element i.
     */
    private List<BookingPassenger> bookingPassengers;
    /**
     * Parallel list of error messages by position: a non-empty string in a field is the message
     * shown on that field. Only the member-number getter is null-checked in bind, so the other
     * error getters must return non-null strings.
     */
    private List<BookingPassenger> bookingPassengerErrors;
    private BookingContact bookingContact;
    private BookingContact bookingContactError;
    private Context mContext;
    private ContactPassengerDelegate contactPassengerDelegate;
    /**
     * Per-card header source: bind reads passengerMapList.get(position).get(position), using the
     * position as both list index and map key.
     */
    private List<HashMap<Integer, String>> passengerMapList;
    public static final String MYANMAR = "Myanmar";
    /**
     * When true, the title row stays visible for every passenger but is disabled for non-adults;
     * when false, non-adults have the row hidden.
     */
    private boolean isModifyBooking;
    public static final String FOREIGN = "FOREIGN";

    public ContactPassengerAdapter(Context context,
                                   BookingContact bookingContact, BookingContact bookingContactError,
                                   List<BookingPassenger> bookingPassengers, List<BookingPassenger> bookingPassengerError,
                                   List<HashMap<Integer, String>> passengerMapList, ContactPassengerDelegate delegate, boolean isModifyBooking) {
        this.bookingContact = bookingContact;
        this.bookingContactError = bookingContactError;
        this.bookingPassengers = bookingPassengers;
        this.bookingPassengerErrors = bookingPassengerError;
        this.mContext = context;
        this.contactPassengerDelegate = delegate;
        this.passengerMapList = passengerMapList;
        this.isModifyBooking = isModifyBooking;
    }

    /**
     * Both lists are replaced by reference and every card is rebound, so edits from then on go
     * into the new passenger objects.
     */
    public void loadPassengers(List<BookingPassenger> bookingPassengers, List<BookingPassenger> bookingPassengerErrors) {
        this.bookingPassengers = bookingPassengers;
        this.bookingPassengerErrors = bookingPassengerErrors;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        holder.bind(position);
        holder.setIsRecyclable(false);
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_passenger_kbz, parent, false);
        return new ItemViewHolder(v);
    }

    /**
     * Fills the spinner from the string-array resource and preselects civilityPosition. bind
     * passes the stored position, so a card reopens on the title chosen before.
     */
    private void showTitleSpinner(Spinner sp, final int myArrId, int civilityPosition) {
        final List myResArrayList = Arrays.asList(mContext.getResources().getStringArray(myArrId));

        //Create an adapter to describe how the items are displayed, adapters are used in several places in android.
        //There are multiple variations of this, but this is the basic variant.
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, myResArrayList) {
            @Override
            public int getCount() {
                return myResArrayList.size();
            }
        };
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp.setAdapter(spinnerArrayAdapter);
        sp.setSelection(civilityPosition);
    }

    @Override
    public int getItemCount() {
        return bookingPassengers.size();
    }

    /**
     * Holds the bound views of one passenger card, plus nationalityCode, the code last applied
     * through checkPassportOrNRC.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ssr)
        TextView ssr;
        @BindView(R.id.btn_skysmile_no)
        ImageButton btnSkySmileNo;

        /**
         * "MM" hides the expiry field, switches the id hint to NRC and clears the expiry text.
         * Once the watcher is attached, that clearing also empties the passenger's passport
         * expiry. Any other code, for example "SG", shows the expiry field with a passport hint.
         * Util.isNRC is static and shared by all cards, so the card that called last decides its
         * value. nationality must be non-null.
         */
        public void checkPassportOrNRC(String nationality) {
            if (nationality.equals("MM")) {
                expDateLayout.setVisibility(View.GONE);
                expDate.setVisibility(View.GONE);
                foIdLayout.setHint(mContext.getString(R.string.passenger_nrc_no_hint));
                Util.isNRC = true;
                expDate.setText("");
            } else {
                expDateLayout.setVisibility(View.VISIBLE);
                expDate.setVisibility(View.VISIBLE);
                foIdLayout.setHint(mContext.getString(R.string.passenger_passport_no_hint));
                Util.isNRC = false;
            }
            this.nationalityCode = nationality;
        }

        @BindView(R.id.email_layout)
        TextInputLayout emailLayout;
        @BindView(R.id.id_label)
        TextInputLayout foIdLayout;
        @BindView(R.id.passport_exp_date_label)
        TextInputLayout expDateLayout;
        @BindView(R.id.ti_dob)
        TextInputLayout tiDob;
        String nationalityCode;
        @BindView(R.id.passenger_card_header)
        TextView cardHeader;
        @BindView(R.id.sky_smile_no)
        EditText skySmileNo;
        @BindView(R.id.title_spinner)
        Spinner title;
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
        @BindView(R.id.phone)
        EditText phoneNo;
        @BindView(R.id.phone_prefix)
        CountryCodePicker phonePrefix;
        @BindView(R.id.nationality)
        CountryCodePicker nationality;
        @BindView(R.id.passport_exp_date_error)
        TextView expDateErrorText;
        @BindView(R.id.date_of_birth_error)
        TextView dateOfBirthErrorText;

        @BindView(R.id.layout_title)
        LinearLayout titleLayout;

        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @SuppressLint("ClickableViewAccessibility")
        void bind(int position) {
            String header = passengerMapList.get(position).get(position);

            cardHeader.setText(String.format("%s INFORMATION", header));
            // Adult cards mark date of birth optional. Other types mark it required and email and
            // phone optional.
            if (header.contains(Constants.PASSENGER_TYPE.ADULT.toString())) {
                tiDob.setHint(mContext.getString(R.string.field_optional));
            } else {
                tiDob.setHint(mContext.getString(R.string.dob_required));
                email.setHint(mContext.getString(R.string.email_optional));
                phoneNo.setHint(mContext.getString(R.string.phone_optional));
            }

            final BookingPassenger bookingPassenger = bookingPassengers.get(position);
            final BookingPassenger bookingPassengerError = bookingPassengerErrors.get(position);
            // Only this error is null-checked. Setting "" and then null clears any error icon left
            // on the field.
            if (bookingPassengerError.getSkySmileNo() != null && bookingPassengerError.getSkySmileNo().length() > 0) {
                skySmileNo.setError(bookingPassengerError.getSkySmileNo());
            } else {
                skySmileNo.setError("");
                skySmileNo.setError(null);
            }
            // Each field with an error requests focus in turn, so the last one in this order ends
            // up focused; a phone error, for example, wins over a first-name error.
            if (bookingPassengerError.getFirstName().length() != 0) {
                firstName.setError(bookingPassengerError.getFirstName());
                firstName.requestFocus();
            }
            if (bookingPassengerError.getLastName().length() != 0) {
                lastName.setError(bookingPassengerError.getLastName());
                lastName.requestFocus();
            }
            if (bookingPassengerError.getFoid().length() != 0) {
                foId.setError(bookingPassengerError.getFoid());
                foId.requestFocus();
            }
            // Expiry and date-of-birth errors also show in a separate TextView, and both are
            // explicitly cleared when there is no error.
            if (bookingPassengerError.getPassportExpDate().length() != 0) {
                expDate.setError(bookingPassengerError.getPassportExpDate());
                expDateErrorText.setVisibility(View.VISIBLE);
                expDateErrorText.setText(bookingPassengerError.getPassportExpDate());
                expDate.requestFocus();
            } else {
                expDate.setError(null);
                expDateErrorText.setVisibility(View.GONE);
                expDateErrorText.setText("");
            }
            if (bookingPassengerError.getDob().length() != 0) {
                dob.setError(bookingPassengerError.getDob());
                dateOfBirthErrorText.setVisibility(View.VISIBLE);
                dateOfBirthErrorText.setText(bookingPassengerError.getDob());
                dob.requestFocus();
            } else {
                dob.setError(null);
                dateOfBirthErrorText.setVisibility(View.GONE);
                dateOfBirthErrorText.setText("");
            }
            // The email field is shown only on the first card; every later card hides its layout,
            // so an email error is only shown for position 0.
            if (position == 0) {
                if (bookingPassengerError.getEmail().length() != 0) {
                    email.setError(bookingPassengerError.getEmail());
                    email.requestFocus();
                }
            } else {
                emailLayout.setVisibility(View.GONE);
            }
            if (bookingPassengerError.getPhoneNo().length() != 0) {
                phoneNo.setError(bookingPassengerError.getPhoneNo());
                phoneNo.requestFocus();
            }
            // Each watcher captures this card's bookingPassenger and copies the whole text after
            // every change, including changes made by setText further down.
            skySmileNo.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    bookingPassenger.setSkySmileNo(editable.toString());
                }
            });
            btnSkySmileNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty member number does nothing; otherwise the delegate gets the view,
                    // the text and this card's position.
                    if (!TextUtils.isEmpty(skySmileNo.getText())) {
                        contactPassengerDelegate.onTapMemberNo(view, skySmileNo.getText().toString(), position);
                    }
                }
            });
            firstName.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            bookingPassenger.setFirstName(editable.toString());
                        }
                    }
            );
            lastName.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            bookingPassenger.setLastName(editable.toString());
                        }
                    }
            );
            foId.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    bookingPassenger.setFoid(editable.toString());
                }
            });
            expDate.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    bookingPassenger.setPassportExpDate(editable.toString());
                }
            });
            dob.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    bookingPassenger.setDob(editable.toString());
                }
            });
            email.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    bookingPassenger.setEmail(editable.toString());
                }
            });
            phoneNo.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    bookingPassenger.setPhoneNo(editable.toString());
                }
            });

            // A country code of 0 counts as unset and is seeded from the picker's current
            // selection; the listener below keeps it in step with later picks.
            if (bookingPassenger.getCountryCode() == 0) {
                bookingPassenger.setCountryCode(phonePrefix.getSelectedCountryCodeAsInt());
            }
            phonePrefix.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
                @Override
                public void onCountrySelected() {
                    bookingPassenger.setCountryCode(phonePrefix.getSelectedCountryCodeAsInt());
                }
            });

            // A missing nationality is filled in on the passenger here, before the card shows it,
            // so the picker's first change already counts as a pick.
            if (Strings.isEmptyOrWhitespace(bookingPassenger.getNationalityCountryCode())) {
                // No nationality yet: a passport expiry date means foreign, otherwise Myanmar
                if (!Strings.isEmptyOrWhitespace(bookingPassenger.getPassportExpDate())) {
                    // Foreign passengers default to "SG" with a single-space nationality, while
                    // Myanmar gets "MM" in both nationality fields. Both stored code fields are
                    // filled either way.
                    bookingPassenger.setNationalityCodeString("SG");
                    bookingPassenger.setNationality(" ");
                    nationalityCode = "SG";
                } else {
                    bookingPassenger.setNationality("MM");
                    bookingPassenger.setNationalityCodeString("MM");
                    nationalityCode = "MM";
                }
                // Stored so that setCountryForNameCode further down shows the derived country on
                // the picker.
                bookingPassenger.setNationalityCountryCode(nationalityCode);
            } else {
                nationalityCode = bookingPassenger.getNationalityCountryCode();
            }
            // Runs after the expiry watcher is attached. For "MM" the passenger's expiry is
            // therefore emptied, and the later expDate.setText restores an empty value.
            checkPassportOrNRC(nationalityCode);

            // Tapping opens the date dialog prefilled with the field's current text; the tag
            // string picks the dialog title.
            dob.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDatePickerDialog(v, "DOB");
                }
            });
            expDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDatePickerDialog(v, "PPEXPDATE");
                }
            });
            // Non-adults get an empty civility code in both modes, since the spinner listener
            // returns before setting one for them.
            if (isModifyBooking) {
                titleLayout.setVisibility(View.VISIBLE);
                if (!bookingPassenger.getType().equalsIgnoreCase(Constants.K7_PASSENGER_TYPE.AD.toString())) {
                    title.setEnabled(false);
                    bookingPassenger.setCivilityCode("");
                }
            } else {
                if (!bookingPassenger.getType().equalsIgnoreCase(Constants.K7_PASSENGER_TYPE.AD.toString())) {
                    titleLayout.setVisibility(View.GONE);
                    bookingPassenger.setCivilityCode("");
                }
            }
            showTitleSpinner(title, R.array.kbz_title_array, bookingPassenger.getCivilityCodePosition());
            title.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int civilityPosition, long l) {
                    // Map the displayed title text to its civility code
                    bookingPassenger.setCivilityCodePosition(civilityPosition);
                    // Non-adults only record the spinner position, so their civility code stays
                    // "".
                    if (!bookingPassenger.getType().equalsIgnoreCase(Constants.K7_PASSENGER_TYPE.AD.toString())) {
                        return;
                    }
                    // Title text maps to an index and the index to a code; for example "Ms." gives
                    // 3 and then "MS". Unknown text gives -1, which matches no case, so the
                    // previous civility code is kept.
                    String civilityCodeText = title.getSelectedItem().toString();
                    int civilityCodePosition;
                    switch (civilityCodeText) {
                        case "Mr.":
                            civilityCodePosition = 0;
                            break;
                        case "Ms.":
                            civilityCodePosition = 3;
                            break;
                        case "Mrs.":
                            civilityCodePosition = 1;
                            break;
                        case "Miss.":
                            civilityCodePosition = 2;
                            break;
                        case "Mstr.":
                            civilityCodePosition = 4;
                            break;
                        default:
                            civilityCodePosition = -1;
                            break;
                    }
                    switch (civilityCodePosition) {
                        case 0:
                            bookingPassenger.setCivilityCode("MR");
                            break;
                        case 1:
                            bookingPassenger.setCivilityCode("MRS");
                            break;
                        case 2:
                            bookingPassenger.setCivilityCode("MISS");
                            break;
                        case 3:
                            bookingPassenger.setCivilityCode("MS");
                            break;
                        case 4:
                            bookingPassenger.setCivilityCode("MSTR");
                            break;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                    // With nothing selected the passenger goes back to position 0 and an empty
                    // civility code.
                    bookingPassenger.setCivilityCodePosition(0);
                    bookingPassenger.setCivilityCode("");
                }
            });
            // Three branches pick the code applied to the form. If no country code is stored yet,
            // it is derived from the expiry date as in bind. If a country code exists but the code
            // string is empty, the stored country code is kept. Otherwise the picker's selection
            // is used. Both stored codes are then overwritten with the picker's selection in every
            // branch. For example, stored "MM" plus a pick of SG takes the last branch and shows
            // the expiry field.
            nationality.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
                @Override
                public void onCountrySelected() {
                    if (Strings.isEmptyOrWhitespace(bookingPassenger.getNationalityCountryCode())) {
                        // No nationality yet: a passport expiry date means foreign, otherwise Myanmar
                        if (!Strings.isEmptyOrWhitespace(bookingPassenger.getPassportExpDate())) {
                            bookingPassenger.setNationalityCodeString("SG");
                            bookingPassenger.setNationality(" ");
                            nationalityCode = "SG";
                        } else {
                            bookingPassenger.setNationality("MM");
                            bookingPassenger.setNationalityCodeString("MM");
                            nationalityCode = "MM";
                        }
                    } else if (Strings.isEmptyOrWhitespace(bookingPassenger.getNationalityCodeString())) {
                        nationalityCode = bookingPassenger.getNationalityCountryCode();
                    } else {
                        nationalityCode = nationality.getSelectedCountryNameCode();
                    }
                    checkPassportOrNRC(nationalityCode);
                    bookingPassenger.setNationalityCodeString(nationality.getSelectedCountryNameCode());
                    bookingPassenger.setNationalityCountryCode(nationality.getSelectedCountryNameCode());
                }
            });

            skySmileNo.setText(bookingPassenger.getSkySmileNo());
            firstName.setText(bookingPassenger.getFirstName());
            lastName.setText(bookingPassenger.getLastName());
            // A stored id containing "ID/" or "PP/" is shown without its first three characters;
            // for example "PP/A123" shows "A123". Because the foId watcher is already attached,
            // the passenger's id becomes "A123" as well.
            if (bookingPassenger.getFoid() != null &&
                    (bookingPassenger.getFoid().contains("ID/") || bookingPassenger.getFoid().contains("PP/"))) {
                foId.setText(bookingPassenger.getFoid().substring(3));
            } else
                foId.setText(bookingPassenger.getFoid());
            expDate.setText(bookingPassenger.getPassportExpDate());
            dob.setText(bookingPassenger.getDob());
            email.setText(bookingPassenger.getEmail());
            phoneNo.setText(bookingPassenger.getPhoneNo());
            // The nationality picker is restored by name code and the phone prefix by numeric
            // country code.
            nationality.setCountryForNameCode(bookingPassenger.getNationalityCountryCode());
            phonePrefix.setCountryForPhoneCode(bookingPassenger.getCountryCode());

            // The SSR screen gets the passenger type, this card's position and a fixed "ONWARD"
            // screen name.
            ssr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intentSSR = new Intent(mContext, SSRActivity.class);
                    intentSSR.putExtra("PAX_TYPE", bookingPassenger.getType());
                    intentSSR.putExtra("POSITION", position);
                    intentSSR.putExtra("SCREEN_NAME", "ONWARD");
                    mContext.startActivity(intentSSR);
                }
            });
        }

    }

    /**
     * view must be an EditText, since it is cast to read its text and later to write the picked
     * date. Its current text and a title chosen from viewType go to the fragment in a Bundle, and
     * viewType also serves as the fragment tag.
     */
    private void showDatePickerDialog(View view, String viewType) {
        DatePickerFragment newFragment = new DatePickerFragment();
        String get_selected_date = (((EditText) view).getText().toString());
        String title = "Select date";
        if (viewType.equalsIgnoreCase("PPEXPDATE")) {
            title = "Select Passport Expiry Date";
        } else if (viewType.equalsIgnoreCase("DOB")) {
            title = "Select Date of Birth";
        }

        Bundle args = new Bundle();
        args.putString("BUNDLE_KEY_DATE", get_selected_date);
        args.putString("BUNDLE_KEY_TITLE", title);
        newFragment.setArguments(args);

        // Set Call back to capture selected date
        newFragment.setOnDateSelectedListener(new DatePickerFragment.OnDateSelectedListener() {
            @Override
            public void onDateSelected(DatePicker picker, int year, int monthOfYear, int dayOfMonth) {
                // Values are read from the picker, not from the callback arguments. For example, 5
                // March 1990 (getMonth() returns 2) gives "05/03/1990". Writing the text fires
                // that field's watcher, which stores the date on the passenger.
                String dd = String.format(Locale.US, "%02d", picker.getDayOfMonth());
                String mm = String.format(Locale.US, "%02d", picker.getMonth() + 1);
                String yyyy = String.format(Locale.US, "%02d", picker.getYear());
                ((EditText) view).setText(String.format("%s/%s/%s", dd, mm, yyyy));
            }
        });
        // mContext is cast to ContactPassengersActivity to get its fragment manager, so any other
        // context throws ClassCastException here.
        newFragment.show(((ContactPassengersActivity) mContext).getSupportFragmentManager(), viewType);
    }
}
