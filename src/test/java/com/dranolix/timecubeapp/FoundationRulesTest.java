/*
 * Pins the rules of small helpers that screens and sync tasks depend on, all without a server. The
 * checks cover the server prefix chosen from a resource array by a saved index, the yyyyMM month
 * codes, the phone and email checks, and a time zone code with quarter hours. They also cover
 * section positions in the contact index, and how device report rows split absence minutes from
 * punch errors when summed.
 */
package com.dranolix.timecubeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dranolix.android.api.ZKTimeCubeHelper;
import com.dranolix.android.api.attendance.meta.ZKTime5AllAtt;
import com.dranolix.android.api.attendance.meta.ZKTime5MyAtt;
import com.dranolix.android.api.util.LocaleHelper;
import com.dranolix.timecubeapp.activity.addresslist.ZKSectionIndexer;
import com.dranolix.timecubeapp.activity.uudevice.UuDeviceBusiness;
import com.dranolix.timecubeapp.database.UuDetailData;
import com.dranolix.timecubeapp.utils.ZKTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/** Rules of the foundation classes that the screens and tasks rest on. */
@RunWith(RobolectricTestRunner.class)
public class FoundationRulesTest {

    @Test
    public void serverAddressComesFromTheUrlPrefixSetting() {
        Context app = RuntimeEnvironment.getApplication();
        String[] prefixes = app.getResources().getStringArray(R.array.server_url_prefix);
        // A dummy value is written first, so the assertions prove that setUrlPrefix overwrote it.
        ZKTimeCubeHelper.setUrlPrefix("http://unset.example/");
        ZKTools.setUrlPrefix(app);
        // With no urlPrefix saved in this fresh test application, entry 1 of the array is used,
        // and it points at the local stub server.
        assertEquals(prefixes[1], ZKTimeCubeHelper.getUrlPrefix());
        assertEquals("http://127.0.0.1:18088/", ZKTimeCubeHelper.getUrlPrefix());

        // Saving index 0 makes the next setUrlPrefix pick the first array entry.
        SharePreferencesManager.putExtra(app, "urlPrefix", 0);
        ZKTimeCubeHelper.setUrlPrefix("http://unset.example/");
        ZKTools.setUrlPrefix(app);
        assertEquals(prefixes[0], ZKTimeCubeHelper.getUrlPrefix());
    }

    @Test
    public void monthDigitsAndAccountForms() {
        // The statistics calls send Integer.valueOf(yyyyMM).
        Calendar now = Calendar.getInstance();
        // Calendar months start at 0, so the +1 below turns June of 2024 into 202406.
        int thisMonth = Integer.valueOf(ZKTools.getYearAndMonth(false));
        int lastMonth = Integer.valueOf(ZKTools.getYearAndMonth(true));
        assertEquals(now.get(Calendar.YEAR) * 100 + now.get(Calendar.MONTH) + 1, thisMonth);
        // In January, going back a month changes the year: 202401 - 89 = 202312. Otherwise the
        // code simply drops by one.
        assertEquals(thisMonth % 100 == 1 ? thisMonth - 89 : thisMonth - 1, lastMonth);
        assertEquals(6, ZKTools.getYearAndMonth(true).length());

        // Only 11 digits starting with 1 pass; 10 digits, a leading 2, or 12 digits fail.
        assertTrue(ZKTools.isPhoneNum("13800000001"));
        assertFalse(ZKTools.isPhoneNum("1380000000"));
        assertFalse(ZKTools.isPhoneNum("23800000001"));
        assertFalse(ZKTools.isPhoneNum("138000000012"));
        // isEmail needs a domain with a dot after the @, while checkIfEmail below accepts a
        // partial address that already has an @.
        assertTrue(ZKTools.isEmail("li.na@brightway.example"));
        assertFalse(ZKTools.isEmail("li.na@brightway"));
        assertFalse(ZKTools.isEmail("13800000001"));
        assertTrue(ZKTools.checkIfEmail("li.na@"));
        assertFalse(ZKTools.checkIfEmail("13800000001"));
    }

    @Test
    public void timeZoneCodeCarriesQuarterHours() {
        TimeZone zone = TimeZone.getDefault();
        try {
            // This zone is offset by 5 hours 45 minutes, and the code must keep the minutes as
            // "+5:45".
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kathmandu"));
            assertEquals("+5:45", LocaleHelper.getCurrentTimeZoneCode());
        } finally {
            // The default zone is process-wide, so it is restored even when the assertion fails.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void sectionIndexerSkipsEmptyLetters() {
        // EmployeeListActivity: counts per letter; the blade leaves the list alone on -1.
        ZKSectionIndexer indexer = new ZKSectionIndexer(new String[] {"A", "B", "C", "#"}, new int[] {2, 0, 3, 1});
        // Counts {2, 0, 3, 1} give section starts 0, 2, 2 and 5, so C starts at 2 and # at 5.
        assertEquals(0, indexer.getPositionForSection(0));
        // Section B has no entries, and the index answers -1 for it rather than C's start. An
        // out-of-range section such as -1 also gives -1.
        assertEquals(-1, indexer.getPositionForSection(1));
        assertEquals(2, indexer.getPositionForSection(2));
        assertEquals(5, indexer.getPositionForSection(3));
        assertEquals(-1, indexer.getPositionForSection(-1));
        // Positions map back to the section that holds them: position 2 belongs to C, not to the
        // empty B.
        assertEquals(0, indexer.getSectionForPosition(1));
        assertEquals(2, indexer.getSectionForPosition(2));
        assertEquals(3, indexer.getSectionForPosition(5));
    }

    private static UuDetailData row(String pin, String first, String second, int late, int leave, int ot, int absent) {
        return new UuDetailData(pin, "张伟", "20240603", first, second, "", late, leave, ot, absent);
    }

    @Test
    public void deviceReportRowsSplitAbsenceFromPunchErrors() {
        // Punch ranges are HHmm-HHmm. 09:12 to 18:30 is 558 minutes.
        UuDetailData worked = row("1", "0912-1830", "", 12, 0, 30, 0);
        UuDetailData split = row("1", "0900-1200", "1300-1745", 0, 15, 0, 0);
        UuDetailData absent = row("1", "", "", 0, 0, 0, 540);
        UuDetailData lonePunch = row("1", "0855-0855", "", 0, 0, 0, 540);

        assertEquals(558, worked.getPunchWorkMin());
        // Split shifts are summed: 09:00 to 12:00 is 180 minutes, 13:00 to 17:45 is 285, 465 in
        // all.
        assertEquals(465, split.getPunchWorkMin());
        assertEquals(0, absent.getPunchWorkMin());
        assertTrue(absent.isAbsenteeism());
        // Absence minutes alone do not make a row absenteeism: a row with a punch, even a
        // zero-length one, counts as a punch error instead.
        assertFalse(lonePunch.isAbsenteeism());
        assertFalse(worked.isAbsenteeism());
        // A row with an empty pin and no values is the null row.
        assertTrue(row("", "", "", 0, 0, 0, 0).isNull());
        assertFalse(worked.isNull());

        List<UuDetailData> rows = Arrays.asList(worked, split, absent, lonePunch, absent);
        ZKTime5MyAtt mins = UuDeviceBusiness.transformForm(rows);
        assertEquals(12, mins.getLateInMins(), 0);
        assertEquals(15, mins.getEarlyOutMins(), 0);
        assertEquals(30, mins.getTotalOtMins(), 0);
        // Absence is summed only over the two rows without punches, 2 x 540 = 1080, while the
        // lone-punch row's 540 goes to punch errors.
        assertEquals(1080, mins.getAbsenceMins(), 0);
        assertEquals(540, mins.getPunchCardErrorMins(), 0);

        ZKTime5AllAtt times = UuDeviceBusiness.transformFormTimes(rows);
        assertEquals(1, times.getLateInTimes());
        assertEquals(1, times.getEarlyOutTimes());
        assertEquals(1, times.getTotalOtTimes());
        // The times form counts rows instead of minutes, so the absent row listed twice counts
        // twice.
        assertEquals(2, times.getAbsenceTimes());
        assertEquals(1, times.getPunchCardErrorTimes());
    }
}
