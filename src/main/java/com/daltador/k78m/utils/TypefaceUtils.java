package com.daltador.k78m.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.widget.TextView;

import java.lang.reflect.Field;

/**
 * Applies the bundled font app-wide and to search boxes.
 */
public class TypefaceUtils {

    private static final String TAG = "TypefaceUtils";

    /** The bundled font, under src/main/assets. */
    private static final String SEARCH_FONT_ASSET = "fonts/Roboto-Regular.ttf";

    /**
     * Replaces the system default typeface named by defaultFontNameToOverride (a static field of
     * Typeface such as "SERIF") with the font file from the assets, so text styled with that
     * family uses it. Failures are logged and the system font stays.
     */
    public static void overrideFont(Context context, String defaultFontNameToOverride, String customFontFileNameInAssets) {
        try {
            Typeface customFontTypeface = Typeface.createFromAsset(context.getAssets(), customFontFileNameInAssets);
            Field defaultFontTypefaceField = Typeface.class.getDeclaredField(defaultFontNameToOverride);
            defaultFontTypefaceField.setAccessible(true);
            defaultFontTypefaceField.set(null, customFontTypeface);
        } catch (Exception e) {
            Log.e(TAG, "Can not set custom font " + customFontFileNameInAssets + " instead of "
                    + defaultFontNameToOverride + ": " + e);
        }
    }

    /**
     * Sets the bundled font on the search view's text field.
     */
    public static void overrideSearchViewFont(SearchView searchView, AssetManager assetManager) {
        if (searchView == null) {
            return;
        }
        TextView searchText = searchView.findViewById(android.support.v7.appcompat.R.id.search_src_text);
        if (searchText == null) {
            return;
        }
        try {
            searchText.setTypeface(Typeface.createFromAsset(assetManager, SEARCH_FONT_ASSET));
        } catch (RuntimeException e) {
            Log.e(TAG, "overrideSearchViewFont: " + e.getMessage());
        }
    }
}
