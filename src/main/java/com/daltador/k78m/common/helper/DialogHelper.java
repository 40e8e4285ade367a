/*
 * Shows a short warning-style CustomToast with the no-connection text; the Context supplies both
 * the string resource and the toast's display.
 */
package com.daltador.k78m.common.helper;

import android.content.Context;
import android.widget.Toast;

import com.daltador.k78m.R;
import com.daltador.k78m.kbz.widget.CustomToast;

public class DialogHelper {

    public static void showToast(Context context) {
        CustomToast toast = new CustomToast(context);
        toast.setToastType(CustomToast.TYPE_WARNING);
        toast.setText(context.getString(R.string.message_no_connection));
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
