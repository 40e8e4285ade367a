// Stand-in for the FancyToast library (not served): the app only builds and shows plain toasts
// through it, so this returns a real android.widget.Toast carrying the text; the type and icon
// flags only styled the original and are ignored here.
package com.shashank.sony.fancytoastlib;

import android.content.Context;
import android.widget.Toast;

public class FancyToast {
    public static final int LENGTH_LONG = Toast.LENGTH_LONG;

    public static final int SUCCESS = 1;
    public static final int WARNING = 2;
    public static final int ERROR = 3;

    /** Any duration int is passed on as is; Toast treats everything but LENGTH_LONG as short. */
    public static Toast makeText(Context context, CharSequence message, int duration, int type, boolean androidIcon) {
        return Toast.makeText(context, message, duration);
    }
}
