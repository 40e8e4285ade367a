package com.daltador.k78m.dialog;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * Date picker dialog opened on a Holo-themed context.
 */
public class FixedHoloDatePickerDialog extends DatePickerDialog {

    public FixedHoloDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        super(context, callBack, year, monthOfYear, dayOfMonth);
    }
}
