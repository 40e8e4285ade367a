// Stand-in for the country-code picker library's country entry (its served builds are AndroidX
// only): the table comes from libphonenumber-android's built-in calling-code map (every region it
// knows, with its phone code) and the English names from java.util.Locale.
package com.hbb20;

import io.michaelrocks.libphonenumber.android.MetadataLoader;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class CCPCountry {
    /**
     * Only the calling-code map compiled into the library is read here, never per-region metadata,
     * so the util needs no Context (whose assets the metadata would be loaded from).
     */
    private static final PhoneNumberUtil PHONE_NUMBER_UTIL = PhoneNumberUtil.createInstance(new MetadataLoader() {
        @Override
        public InputStream loadMetadata(String metadataFileName) {
            return null;
        }
    });
    private static final List<CCPCountry> COUNTRIES = buildCountries();

    /** ISO 3166 region code, e.g. "MM". */
    final String nameCode;
    /** Calling code without "+", e.g. "95". */
    final String phoneCode;
    final String englishName;

    CCPCountry(String nameCode, int phoneCode) {
        this.nameCode = nameCode;
        this.phoneCode = String.valueOf(phoneCode);
        this.englishName = new Locale("", nameCode).getDisplayCountry(Locale.ENGLISH);
    }

    /** Every country, sorted by English name. */
    public static List<CCPCountry> getLibraryMasterCountriesEnglish() {
        return new ArrayList<>(COUNTRIES);
    }

    /** The country for an ISO code in any case, or null if unknown. */
    static CCPCountry forNameCode(String nameCode) {
        for (CCPCountry country : COUNTRIES) {
            if (country.nameCode.equalsIgnoreCase(nameCode)) {
                return country;
            }
        }
        return null;
    }

    /** The main country for a calling code (e.g. 1 gives US, 44 gives GB), or null if unknown. */
    static CCPCountry forPhoneCode(int phoneCode) {
        return forNameCode(PHONE_NUMBER_UTIL.getRegionCodeForCountryCode(phoneCode));
    }

    private static List<CCPCountry> buildCountries() {
        List<CCPCountry> countries = new ArrayList<>();
        for (int phoneCode : PHONE_NUMBER_UTIL.getSupportedCallingCodes()) {
            for (String nameCode : PHONE_NUMBER_UTIL.getRegionCodesForCountryCode(phoneCode)) {
                // "001" stands for non-geographic codes such as 800, which are no country.
                if (!PhoneNumberUtil.REGION_CODE_FOR_NON_GEO_ENTITY.equals(nameCode)) {
                    countries.add(new CCPCountry(nameCode, phoneCode));
                }
            }
        }
        Collections.sort(countries, new Comparator<CCPCountry>() {
            @Override
            public int compare(CCPCountry a, CCPCountry b) {
                return a.englishName.compareTo(b.englishName);
            }
        });
        return Collections.unmodifiableList(countries);
    }
}
