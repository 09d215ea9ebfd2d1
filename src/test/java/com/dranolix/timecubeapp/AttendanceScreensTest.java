/*
 * Drives four screens through Robolectric while a stub server serves the seed data, after a fresh
 * database and a login as the first seeded account. Expected totals are rebuilt from the seed's
 * punch rules with days() and seedDay(), so they follow the real calendar and the current time.
 * Network failure is tested by stopping the server with withServerStopped() and checking the error
 * dialog with assertErrorDialogCloses(). The statistics checks read the donut charts, one of them
 * through reflection.
 */
package com.dranolix.timecubeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quanetia.android.widget.view.DountChartView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.xclcharts.chart.PieData;

import java.lang.reflect.Field;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.util.List;

import cloudstub.CloudServer;

/** Leader board, attendance records, the old statistics screen and the coming-soon page against the seed. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceScreensTest extends TestSupport.WithServer {
    @Before
    public void login() throws Exception {
        TestSupport.resetDatabase();
        TestSupport.logIn("13800000001", "password1");
    }

    /** Seed rule for routine punches: Monday to Friday of the month, not skipped, up to now. */
    public static int days(YearMonth ym, String time, int... skip) {
        // A day counts only if it is Monday to Friday, is not in skip, and its punch time is not
        // after now. In a past month every weekday is counted; in the current month only the days
        // whose punch has already happened.
        int n = 0;
        for (LocalDate d = ym.atDay(1); !d.isAfter(ym.atEndOfMonth()); d = d.plusDays(1)) {
            boolean skipped = false;
            // Day-of-month matching means days(ym, "18:10", 9) leaves out the 9th, whatever
            // weekday it falls on.
            for (int s : skip) skipped |= s == d.getDayOfMonth();
            if (!skipped && d.getDayOfWeek().getValue() <= 5 && !d.atTime(LocalTime.parse(time)).isAfter(LocalDateTime.now())) n++;
        }
        return n;
    }

    /** Seed day of an event: the day of the month, or today if that is still to come. */
    public static LocalDate seedDay(int monthOffset, int day) {
        LocalDate d = YearMonth.now().plusMonths(monthOffset).atDay(day);
        // Events seeded on a day that has not yet arrived are moved to today, so early in the
        // month the expected date is today's date.
        return d.isAfter(LocalDate.now()) ? LocalDate.now() : d;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Stops the server, runs the check, starts a fresh one from the seed. */
    public static CloudServer withServerStopped(CloudServer s, Runnable check) throws Exception {
        // While the server is stopped, the screen under test can only fail to connect, and that
        // failure is what the check exercises.
        s.stop();
        try {
            check.run();
        } finally {
            // The restart in finally runs even when the check fails, so later tests find a running
            // server. The caller must store the returned server, because the old instance stays
            // stopped.
            s = TestSupport.startServer();
        }
        return s;
    }

    /** The single-button error dialog shows the message and its close button goes through the screen's onClick. */
    public static void assertErrorDialogCloses(String message) {
        // The dialog appears only after the failed request returns, so the check waits for a
        // showing dialog that has a message view.
        TestSupport.await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.dialog_message) != null;
        });
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) error.findViewById(R.id.dialog_message)).getText().toString());
        error.findViewById(R.id.dialog_button_single).performClick();
        // The single button must dismiss the dialog through the screen's own click handling; a
        // dialog still showing fails here.
        assertTrue(!error.isShowing());
    }

    @Test
    public void leaderBoardRanksLastMonthsWorkTime() throws Exception {
        Activity a = Robolectric.buildActivity(LeaderBoardActivity.class, new Intent(TestSupport.app(), LeaderBoardActivity.class)).setup().get();
        ListAdapter rows = ((ListView) a.findViewById(R.id.leader_board_lv)).getAdapter();
        // The ranking loads asynchronously; all five seeded employees must appear before any row
        // is read.
        TestSupport.await(() -> rows.getCount() == 5);
        // 李娜 works 08:40-19:05 (625 min) every weekday of last month: the most.
        YearMonth last = YearMonth.now().minusMonths(1);
        // 08:40 to 19:05 is 625 minutes a day. Over 20 weekdays that is 12500 minutes, shown as
        // "208h20min".
        long mins = 625L * days(last, "19:05");
        View first = rows.getView(0, null, null);
        assertEquals("1", text(first, R.id.rank_text));
        assertEquals("李娜", text(first, R.id.rank_name));
        assertEquals(mins / 60 + "h" + mins % 60 + "min", text(first, R.id.rank_work_time));
        // 张伟: 08:52-18:10 (558 min), day 9 skipped.
        long zw = 558L * days(last, "18:10", 9);
        boolean found = false;
        // The row's rank position is not asserted, so every row is searched for the matching name.
        for (int i = 0; i < rows.getCount(); i++) {
            View row = rows.getView(i, null, null);
            if (text(row, R.id.rank_name).equals("张伟")) {
                assertEquals(zw / 60 + "h" + zw % 60 + "min", text(row, R.id.rank_work_time));
                found = true;
            }
        }
        assertTrue(found);

        // A new screen is built while the server is down, and loading the board must show the
        // network error.
        server = withServerStopped(server, () -> {
            Robolectric.buildActivity(LeaderBoardActivity.class, new Intent(TestSupport.app(), LeaderBoardActivity.class)).setup();
            assertErrorDialogCloses("Network connection failed");
        });
    }

    @Test
    public void attendanceRecordListsThisMonthsRecordsPageByPage() throws Exception {
        Activity a = Robolectric.buildActivity(AttendanceRecordActivity.class, new Intent(TestSupport.app(), AttendanceRecordActivity.class)).setup().get();
        ListView lv = (ListView) a.findViewById(R.id.att_record_lv);
        YearMonth now = YearMonth.now();
        // 张伟 this month: sign-in 08:55 and sign-out 18:20 on each weekday so far, plus late, early leave and trip.
        int expected = days(now, "08:55") + days(now, "18:20") + 3;
        // The first answer fills at most 20 rows, so with 33 expected the list first holds 20.
        TestSupport.await(() -> lv.getAdapter().getCount() == Math.min(20, expected));
        // Scrolling to the end asks for the next page with the last answer's cursor.
        for (int n = 0; n < 5 && lv.getAdapter().getCount() < expected; n++) {
            int before = lv.getAdapter().getCount();
            lv.setSelection(before - 1);
            TestSupport.await(() -> {
                // Idling the main looper lets the list lay itself out, and that layout starts the
                // next page request.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // a frame lays the list out
                return lv.getAdapter().getCount() > before;
            });
        }
        assertEquals(expected, lv.getAdapter().getCount());
        String trip = seedDay(0, 4).toString();
        int trips = 0;
        for (int i = 0; i < expected; i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            // Only the trip row shows the 13:00 to 16:00 span. It must fall on the seeded trip
            // day, last 180 minutes and appear exactly once, so no page is repeated.
            if (text(row, R.id.att_record_time).equals("13:00 - 16:00")) {
                assertEquals(trip, text(row, R.id.att_record_date));
                assertEquals("180min", text(row, R.id.att_record_minutes));
                trips++;
            }
        }
        assertEquals(1, trips);

        server = withServerStopped(server, () -> {
            Robolectric.buildActivity(AttendanceRecordActivity.class, new Intent(TestSupport.app(), AttendanceRecordActivity.class)).setup();
            assertErrorDialogCloses("Network connection failed");
        });
    }

    private static String center(View layout) {
        // The chart view is added to the layout only after the data arrives, so the child is
        // awaited before it is read.
        TestSupport.await(() -> ((ViewGroup) layout).getChildCount() > 0);
        return ((DountChartView) ((ViewGroup) layout).getChildAt(0)).getChart().getCenterText();
    }

    /** The hours of the donut's slice i, from its label. */
    private static double slice(View layout, int i) throws Exception {
        TestSupport.await(() -> ((ViewGroup) layout).getChildCount() > 0);
        // The slice data is held in a private field, so it is read through reflection, and a label
        // such as "3.6h" is parsed to 3.6.
        Field data = DountChartView.class.getDeclaredField("mPieData");
        data.setAccessible(true);
        return Double.parseDouble(((List<PieData>) data.get(((ViewGroup) layout).getChildAt(0))).get(i).getLabel().replace("h", ""));
    }

    private static double hours(TextView v) {
        // Text such as "94.2h" is parsed to 94.2; any text other than a number plus "h" makes the
        // parse throw.
        return Double.parseDouble(v.getText().toString().replace("h", ""));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void oldStatisticsScreenAsksForThisMonth() throws Exception {
        Activity a = Robolectric.buildActivity(AttendanceStatisticsActivity.class,
                new Intent(TestSupport.app(), AttendanceStatisticsActivity.class)).setup().get();
        TextView actual = (TextView) a.findViewById(R.id.attendance_month_actual);
        TextView standard = (TextView) a.findViewById(R.id.standard);
        // This month's exceptions of 张伟: late 8 min (0.1 h), early leave 30 min (0.5 h), trip 180 min (3.0 h).
        assertEquals("3.6h", center(a.findViewById(R.id.attendance_personnal_detail_layout)));
        // The worked/exception donut holds the same 3.6 h: the trip is counted once.
        assertEquals(3.6, slice(a.findViewById(R.id.attendace_month_total_layout), 1), 1e-9);
        YearMonth now = YearMonth.now();
        // Sign-in 08:55 to sign-out 18:20 is 565 minutes a weekday, and the screen rounds to
        // tenths of an hour. With 10 days, 5650 / 6.0 = 941.67, which rounds to 942 and gives 94.2
        // h.
        assertEquals(Math.round(565 * days(now, "18:20") / 6.0) / 10.0, hours(actual), 1e-9);
        int workDays = 0;
        // The standard is every Monday to Friday of the whole month, past or not, at 8 hours each,
        // so a month with 22 such days gives 176.
        for (int d = 1; d <= now.lengthOfMonth(); d++) if (now.atDay(d).getDayOfWeek().compareTo(DayOfWeek.FRIDAY) <= 0) workDays++;
        assertEquals(workDays * 8, hours(standard), 1e-9);

        // Company view: this month's counts of late (2), early leave (1) and trip (1); 5 employees.
        a.findViewById(R.id.right_layout).performClick();
        // The company donut counts events rather than minutes: 2 late, 1 early leave and 1 trip
        // give 4.
        assertEquals("4 times", center(a.findViewById(R.id.attendance_admin_layout)));
        assertEquals("Company total: 5 people", standard.getText().toString());
    }

    private static boolean hasText(View v, String text) {
        // Only views that are shown count, so text sitting in a hidden view does not satisfy the
        // check.
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals(text)) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (hasText(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    @Test
    public void comingFeatureIsAStaticPage() {
        Activity a = Robolectric.buildActivity(ComingFeatureActivity.class, new Intent(TestSupport.app(), ComingFeatureActivity.class)).setup().get();
        assertEquals("Coming soon", ((TextView) a.findViewById(R.id.title_text)).getText().toString());
        // The text is searched for through the whole window, because the test does not rely on the
        // id of the view that holds it.
        assertTrue(hasText(a.getWindow().getDecorView(), a.getString(R.string.coming_feature_text)));
        // The left title button is the back control, and clicking it must finish the activity.
        a.findViewById(R.id.left_layout).performClick();
        assertTrue(a.isFinishing());
    }
}
