package com.daltador.k78m.common.helper;

import android.content.Context;

import com.daltador.k78m.R;
import com.daltador.k78m.kbz.widget.CustomToast;

public class DialogHelper {

    public static void showToast(Context context) {
        CustomToast toast = new CustomToast(context);
        toast.setToastType(2);
        toast.setText(context.getString(R.string.message_no_connection));
        toast.setDuration(0);
        toast.show();
    }
}
