/*
 * Robolectric tests that pin down the Util rules for passenger ages, passport expiry, date parsing
 * and format rewriting, and duplicate member numbers, plus an object round trip through PrefDB.
 * Every date is fixed in the test, so the results never depend on today's date.
 */
package com.daltador.k78m.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.daltador.k78m.kbz.models_ffp.MemberPointsRes;
import com.daltador.k78m.kbz.models_kbz.BookingPassenger;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Date;

/** The rules of Util and PrefDB that the search, booking and check-in forms rest on. */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    /**
     * Birth dates are built through Util itself, so the age tests also rely on
     * convertDateStringToDate parsing dd/MM/yyyy.
     */
    private static Date day(String ddMMyyyy) {
        return Util.convertDateStringToDate(ddMMyyyy, "dd/MM/yyyy");
    }

    @Test
    public void passengerAgesAreCountedOnTheOnwardDate() {
        // The onward date uses a different layout from the birth dates; the pattern argument
        // describes only this string.
        String onward = "2027/03/10";
        // Born 10/03/2015, the passenger turns 12 exactly on the onward date and counts as an
        // adult; born a day later, they are still 11.
        assertTrue(Util.isAdultValid(day("10/03/2015"), onward, "yyyy/MM/dd"));
        assertFalse(Util.isAdultValid(day("11/03/2015"), onward, "yyyy/MM/dd"));
        assertTrue(Util.isChildValid(day("11/03/2015"), onward, "yyyy/MM/dd"));
        // Born 10/03/2025, the passenger is exactly 2 on the onward date and still a child; born a
        // day later, they are an infant.
        assertTrue(Util.isChildValid(day("10/03/2025"), onward, "yyyy/MM/dd"));
        assertFalse(Util.isChildValid(day("11/03/2025"), onward, "yyyy/MM/dd"));
        assertTrue(Util.isInfantValid(day("11/03/2025"), onward, "yyyy/MM/dd"));
        // A birth date after the onward date is refused even as an infant.
        assertFalse(Util.isInfantValid(day("11/03/2027"), onward, "yyyy/MM/dd"));
    }

    @Test
    public void passportMustOutlastTheOnwardDateBySixMonths() {
        // Six months after 10/03/2027 is 10/09/2027: that day passes, a day earlier fails, and an
        // empty expiry gives false.
        assertTrue(Util.checkPassportExpDate("10/09/2027", "10/03/2027", "dd/MM/yyyy"));
        assertFalse(Util.checkPassportExpDate("09/09/2027", "10/03/2027", "dd/MM/yyyy"));
        assertFalse(Util.checkPassportExpDate("", "10/03/2027", "dd/MM/yyyy"));
    }

    @Test
    public void datesAreCheckedAndRewrittenBetweenTheServersFormats() {
        // 2028 is a leap year; 30 February and a dashed layout are both rejected.
        assertTrue(Util.validateJavaDate("29/02/2028"));
        assertFalse(Util.validateJavaDate("30/02/2027"));
        assertFalse(Util.validateJavaDate("2027-03-10"));
        assertEquals("05/03/2019", Util.transformStringDateTime("yyyyMMdd", "dd/MM/yyyy", "20190305"));
        assertEquals("20190305", Util.convertDateFormat("05/03/2019", "yyyyMMdd"));
        assertEquals(day("05/03/2019").getTime(), Util.convertDateStringToInt("05/03/2019"));
    }

    @Test
    public void aMemberNumberGivenTwiceIsADuplicate() {
        BookingPassenger first = new BookingPassenger();
        first.setSkySmileNo("10000001");
        BookingPassenger second = new BookingPassenger();
        // The padded copy still counts as a duplicate, and two passengers with no number do not.
        second.setSkySmileNo(" 10000001 ");
        BookingPassenger none = new BookingPassenger();
        BookingPassenger noneEither = new BookingPassenger();
        assertTrue(Util.isDuplicateFFPNo(Arrays.asList(first, none, second)));
        assertFalse(Util.isDuplicateFFPNo(Arrays.asList(first, none, noneEither)));
    }

    @Test
    public void memberPointsSurviveTheTripThroughPreferences() {
        PrefDB prefDB = new PrefDB(RuntimeEnvironment.getApplication());
        assertNull(prefDB.getObject("PREF_KEY_MEMBER", MemberPointsRes.class));
        MemberPointsRes points = new Gson().fromJson("{\"memberNo\":\"10000001\",\"totalPoint\":1650,\"amount\":16.5}", MemberPointsRes.class);
        prefDB.putObject("PREF_KEY_MEMBER", points);
        MemberPointsRes back = prefDB.getObject("PREF_KEY_MEMBER", MemberPointsRes.class);
        assertEquals("10000001", back.getMemberNo());
        // totalPoint comes back as a Long, hence Long.valueOf.
        assertEquals(Long.valueOf(1650), back.getTotalPoint());
    }
}
