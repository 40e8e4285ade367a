// Stand-in for the country-code picker library's widget (its served builds are AndroidX only):
// holds one selected country from CCPCountry's table, Myanmar until set otherwise, and shows it
// as e.g. "+95 MM". The setCountryFor* methods change the selection and call the
// OnCountryChangeListener; unknown codes are ignored. There is no country dialog.
package com.hbb20;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CountryCodePicker extends TextView {
    private static final String DEFAULT_NAME_CODE = "MM";

    private CCPCountry selectedCountry;
    private OnCountryChangeListener onCountryChangeListener;

    public CountryCodePicker(Context context) {
        super(context);
        init();
    }

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CountryCodePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        select(CCPCountry.forNameCode(DEFAULT_NAME_CODE));
    }

    public void setOnCountryChangeListener(OnCountryChangeListener listener) {
        onCountryChangeListener = listener;
    }

    /** Selects the main country of the calling code, e.g. 44 gives GB. */
    public void setCountryForPhoneCode(int phoneCode) {
        changeTo(CCPCountry.forPhoneCode(phoneCode));
    }

    /** Selects the country of an ISO code such as "SG"; case does not matter. */
    public void setCountryForNameCode(String nameCode) {
        changeTo(nameCode == null ? null : CCPCountry.forNameCode(nameCode));
    }

    public String getSelectedCountryCode() {
        return selectedCountry.phoneCode;
    }

    public String getSelectedCountryCodeWithPlus() {
        return "+" + selectedCountry.phoneCode;
    }

    public int getSelectedCountryCodeAsInt() {
        return Integer.parseInt(selectedCountry.phoneCode);
    }

    public String getSelectedCountryNameCode() {
        return selectedCountry.nameCode;
    }

    public String getSelectedCountryName() {
        return selectedCountry.englishName;
    }

    private void changeTo(CCPCountry country) {
        if (country == null) {
            return;
        }
        select(country);
        if (onCountryChangeListener != null) {
            onCountryChangeListener.onCountrySelected();
        }
    }

    private void select(CCPCountry country) {
        selectedCountry = country;
        setText(getSelectedCountryCodeWithPlus() + " " + country.nameCode);
    }

    public interface OnCountryChangeListener {
        void onCountrySelected();
    }
}
