package com.daltador.k78m.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.daltador.k78m.Application;
import com.daltador.k78m.R;
import com.daltador.k78m.common.constants.Constants;
import com.daltador.k78m.kbz.models_kbz.BookingPassenger;
import com.daltador.k78m.mai.models.FromStationDto;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Currency;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Static helpers shared by the screens: dates, validation, number formatting and small UI tasks.
 * Date patterns are read and written with Locale.US, since the servers send English month names
 * and AM/PM markers.
 */
public class Util {

    private static final String TAG = "Util";

    /**
     * Set by the KBZ passenger card: true while the card shows NRC entry (Myanmar nationality),
     * so no passport expiry date is required.
     */
    public static boolean isNRC;

    /** Pattern of the dates typed in or picked on the passenger and registration forms. */
    private static final String FORM_DATE_FORMAT = "dd/MM/yyyy";

    /** A passport must stay valid this many months after the onward date. */
    private static final int PASSPORT_VALID_MONTHS = 6;

    private static final int ADULT_MIN_AGE = 12;
    private static final int CHILD_MIN_AGE = 2;

    // ---------------------------------------------------------------------------------- dates

    public static Date now() {
        return new Date();
    }

    /**
     * Today at 00:00:00.000, local time.
     */
    public static Calendar todayDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * Parses the text with the pattern; null when the text is null or does not parse.
     */
    public static Date convertDateStringToDate(String date, String format) {
        if (date == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(format, Locale.US).parse(date);
        } catch (ParseException e) {
            Log.e(TAG, "convertDateStringToDate: " + e.getMessage());
            return null;
        }
    }

    /**
     * Formats the date with the pattern; null when the date is null.
     */
    public static String convertDateToString(Date date, String format) {
        if (date == null) {
            return null;
        }
        return new SimpleDateFormat(format, Locale.US).format(date);
    }

    /**
     * Rewrites a date text from one pattern to another, for example "20190305" from "yyyyMMdd"
     * to "dd/MM/yyyy" gives "05/03/2019". Returns the value unchanged when it does not parse.
     */
    public static String transformStringDateTime(String fromFormat, String toFormat, String value) {
        Date date = convertDateStringToDate(value, fromFormat);
        if (date == null) {
            return value;
        }
        return convertDateToString(date, toFormat);
    }

    /**
     * Same as transformStringDateTime, with the value first.
     */
    public static String convertDateFormat(String value, String fromFormat, String toFormat) {
        return transformStringDateTime(fromFormat, toFormat, value);
    }

    /**
     * Rewrites a form date (dd/MM/yyyy) with the given pattern.
     */
    public static String convertDateFormat(String value, String toFormat) {
        return transformStringDateTime(FORM_DATE_FORMAT, toFormat, value);
    }

    /**
     * Check-in record date ("MM/dd/yyyy hh:mm:ss") as dd/MM/yyyy.
     */
    public static String formatDate(String value) {
        return transformStringDateTime("MM/dd/yyyy hh:mm:ss", "dd/MM/yyyy", value);
    }

    /**
     * Check-in boarding time ("yyyy-MM-dd hh:mm:ss a") as dd/MM/yyyy HH:mm.
     */
    public static String formatDateTime(String value) {
        return transformStringDateTime("yyyy-MM-dd hh:mm:ss a", "dd/MM/yyyy HH:mm", value);
    }

    /**
     * True only for an existing calendar date written exactly as dd/MM/yyyy.
     */
    public static boolean validateJavaDate(String value) {
        if (isNullOrEmpty(value)) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat(FORM_DATE_FORMAT, Locale.US);
        format.setLenient(false);
        try {
            format.parse(value.trim());
            return value.trim().matches("\\d{2}/\\d{2}/\\d{4}");
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * A dd/MM/yyyy date as epoch milliseconds at local midnight; 0 when it does not parse.
     */
    public static long convertDateStringToInt(String value) {
        Date date = convertDateStringToDate(value, FORM_DATE_FORMAT);
        return date == null ? 0L : date.getTime();
    }

    public static DateTime getDateTime(String value, String format) {
        return DateTimeFormat.forPattern(format).parseDateTime(value);
    }

    /**
     * Epoch milliseconds formatted with the pattern; null when the value is null.
     */
    public static String convertLongDateToString(Long epochMillis, String format) {
        if (epochMillis == null) {
            return null;
        }
        return convertDateToString(new Date(epochMillis), format);
    }

    // ----------------------------------------------------------------------------- validation

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }

    public static boolean isValidEmaillId(String email) {
        return !isNullOrEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /**
     * True when the passport (expiry date as dd/MM/yyyy, as the forms hold it) is still valid
     * six months after the onward date, which is parsed with the given pattern. False when
     * either date does not parse.
     */
    public static boolean checkPassportExpDate(String expDate, String onwardDate, String format) {
        Date expiry = convertDateStringToDate(expDate, FORM_DATE_FORMAT);
        Date onward = convertDateStringToDate(onwardDate, format);
        if (expiry == null || onward == null) {
            return false;
        }
        Calendar limit = Calendar.getInstance();
        limit.setTime(onward);
        limit.add(Calendar.MONTH, PASSPORT_VALID_MONTHS);
        return !expiry.before(limit.getTime());
    }

    /**
     * Adult: 12 years or older on the onward date.
     */
    public static boolean isAdultValid(Date dob, String onwardDate, String format) {
        int age = ageOn(dob, onwardDate, format);
        return age >= ADULT_MIN_AGE;
    }

    /**
     * Child: from 2 up to but not including 12 years on the onward date.
     */
    public static boolean isChildValid(Date dob, String onwardDate, String format) {
        int age = ageOn(dob, onwardDate, format);
        return age >= CHILD_MIN_AGE && age < ADULT_MIN_AGE;
    }

    /**
     * Infant: born on or before the onward date and under 2 years on it.
     */
    public static boolean isInfantValid(Date dob, String onwardDate, String format) {
        int age = ageOn(dob, onwardDate, format);
        return age >= 0 && age < CHILD_MIN_AGE;
    }

    /**
     * Completed years between the birth date and the onward date; -1 when the birth is after the
     * onward date or either date is missing.
     */
    private static int ageOn(Date dob, String onwardDate, String format) {
        Date onward = convertDateStringToDate(onwardDate, format);
        if (dob == null || onward == null || dob.after(onward)) {
            return -1;
        }
        Calendar birth = Calendar.getInstance();
        birth.setTime(dob);
        Calendar on = Calendar.getInstance();
        on.setTime(onward);
        int age = on.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (on.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (on.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && on.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    /**
     * True when two passengers carry the same non-empty member (FFP) number, ignoring case and
     * surrounding spaces.
     */
    public static boolean isDuplicateFFPNo(List<BookingPassenger> passengers) {
        List<String> seen = new ArrayList<>();
        if (passengers == null) {
            return false;
        }
        for (BookingPassenger passenger : passengers) {
            String memberNo = passenger.getSkySmileNo();
            if (isNullOrEmpty(memberNo)) {
                continue;
            }
            String key = memberNo.trim().toUpperCase(Locale.US);
            if (seen.contains(key)) {
                return true;
            }
            seen.add(key);
        }
        return false;
    }

    // ----------------------------------------------------------------------------- formatting

    public static String decimalFormat(double value) {
        return new DecimalFormat("#,##0.00").format(value);
    }

    public static String nonDecimalFormat(double value) {
        return new DecimalFormat("#,##0").format(value);
    }

    /**
     * Trims the ends and collapses inner runs of whitespace to one space.
     */
    public static String trimSpaces(String value) {
        if (value == null) {
            return null;
        }
        return value.trim().replaceAll("\\s+", " ");
    }

    // ------------------------------------------------------------------------------------- UI

    public static void hideSoftKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static float dpToPx(Context context, int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Logo for a flight number or carrier code: the KBZ logo when it starts with the KBZ operating
     * code ("K7"), the MAI logo otherwise.
     */
    public static int getCarrierLogDrawable(String carrierCode) {
        if (carrierCode != null
                && carrierCode.trim().toUpperCase(Locale.US).startsWith(Constants.KBZ_OPERATING_AIRLINE)) {
            return R.mipmap.kbz_logo;
        }
        return R.mipmap.mai_logo;
    }

    /**
     * Station label for a code from the loaded station lists (MAI first, then KBZ); the code itself
     * when no list has it.
     */
    public static String getStationName(String code) {
        if (code == null) {
            return null;
        }
        String label = findStationLabel(Application.maiFlightBus.getFromStationDtoList(), code);
        if (label == null) {
            label = findStationLabel(Application.kbzFlightsBus.getFromStationDtoList(), code);
        }
        return label == null ? code : label;
    }

    private static String findStationLabel(List<FromStationDto> stations, String code) {
        if (stations == null) {
            return null;
        }
        for (FromStationDto station : stations) {
            if (station.getValue() != null && station.getValue().trim().equalsIgnoreCase(code.trim())) {
                return station.getLabel();
            }
        }
        return null;
    }

    /**
     * Code out of a description such as "Myanmar Kyat (MMK)"; text without brackets is taken as
     * the code itself.
     */
    public static String getCurrencyCode(Context context, String description) {
        if (description == null) {
            return null;
        }
        int open = description.lastIndexOf('(');
        int close = description.lastIndexOf(')');
        if (open >= 0 && close > open) {
            return description.substring(open + 1, close).trim();
        }
        return description.trim();
    }

    /**
     * Description such as "Myanmar Kyat (MMK)" for a currency code; the code alone when it is not
     * a known currency.
     */
    public static String getCurrencyDescription(Context context, String code) {
        if (code == null) {
            return null;
        }
        String trimmed = code.trim();
        try {
            String name = Currency.getInstance(trimmed.toUpperCase(Locale.US)).getDisplayName(Locale.US);
            return String.format("%s (%s)", name, trimmed);
        } catch (IllegalArgumentException e) {
            return trimmed;
        }
    }

    // -------------------------------------------------------------------------------- session

    /**
     * A session exists while Application.AUTH_TOKEN holds a token (restored from preferences at
     * start).
     */
    public static boolean isLoggedIn() {
        return !isNullOrEmpty(Application.AUTH_TOKEN);
    }

    // ---------------------------------------------------------------------------------- other

    /**
     * Deep copy by Java serialisation; null when the object cannot be serialised.
     */
    public static Object deepClone(Object object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            out.close();
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
            Object copy = in.readObject();
            in.close();
            return copy;
        } catch (IOException | ClassNotFoundException e) {
            Log.e(TAG, "deepClone: " + e.getMessage());
            return null;
        }
    }
}
