/*
 * Shows a Holo-themed date picker dialog and hands the picked date to a listener that the caller
 * sets. The starting date and the title can come from the fragment arguments. Without arguments
 * the dialog opens on today with the title "Select date".
 */
package com.daltador.k78m.kbz.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.view.ContextThemeWrapper;
import android.widget.DatePicker;

import com.google.android.gms.common.util.Strings;
import com.daltador.k78m.dialog.FixedHoloDatePickerDialog;
import com.daltador.k78m.utils.Util;

import java.util.Calendar;

import org.joda.time.DateTime;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    private OnDateSelectedListener onDateSelectedListener;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        String title = "Select date";
        // Each argument is optional, and a missing, empty or blank value leaves the default in
        // place.
        if(getArguments() != null) {
            String dateStr = getArguments().getString("BUNDLE_KEY_DATE");
            if(!Strings.isEmptyOrWhitespace(dateStr)) {
                // The date string must follow dd/MM/yyyy. Joda numbers months 1 to 12, while
                // DatePickerDialog expects 0 to 11, so a March date gives month 3 here and is
                // passed on as 2.
                DateTime dateTime = Util.getDateTime(dateStr, "dd/MM/yyyy");
                year = dateTime.getYear();
                month = dateTime.getMonthOfYear() -1;
                day = dateTime.getDayOfMonth();
            }

            String titleStr = getArguments().getString("BUNDLE_KEY_TITLE");
            if(!Strings.isEmptyOrWhitespace(titleStr)) {
                title = titleStr;
            }
        }

        // Wrapping the context in the Holo light dialog theme makes the dialog use that theme
        // whatever the app theme is.
        ContextThemeWrapper contextThemeWrapper =
                new ContextThemeWrapper(getContext(), android.R.style.Theme_Holo_Light_Dialog);

        // This fragment is the dialog's OnDateSetListener, so the picked date comes back through
        // onDateSet.
        DatePickerDialog datePickerDialog = new FixedHoloDatePickerDialog(contextThemeWrapper, this, year, month, day);
        datePickerDialog.setTitle(title);
        return datePickerDialog;
    }

    public void setOnDateSelectedListener(OnDateSelectedListener onDateSelectedListener) {
        this.onDateSelectedListener = onDateSelectedListener;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // The month arrives zero-based, as DatePicker reports it. If no listener is set, for
        // example after the fragment has been recreated, the chosen date is not passed on.
        if (onDateSelectedListener != null) {
            onDateSelectedListener.onDateSelected(view, year, month, day);
        }
    }

    /**
     * Receives the picked date with a zero-based month, exactly as onDateSet gets it.
     */
    public interface OnDateSelectedListener {
        public void onDateSelected(DatePicker view, int year, int month, int day);
    }
}
