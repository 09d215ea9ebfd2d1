/*
 * Runs the statistics screen in cloud mode against a local server started once for the class, with
 * the database reset before each test. shown turns the donut header and the wrapped adapter's rows
 * into one line, such as "Leave 8.0h, ..., centre 10.2h". assertShown polls until that line
 * matches and then compares once more, so a timeout reports the actual text. Row taps add one to
 * the position for the list header, and each started intent builds the detail or summary screen.
 * One test covers a single user's hours over two months. The other covers company counts, and a
 * detail that fails while the server is down.
 */
package com.dranolix.timecubeapp.activity.uudevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dranolix.timecubeapp.AttendanceScreensTest;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.TestSupport;
import com.quanetia.android.widget.view.DountChartView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;

import cloudstub.CloudServer;

/** The statistics screen in cloud mode, its abnormal-type rows and the detail and summary screens they open. */
@RunWith(RobolectricTestRunner.class)
public class AttStatisticsActivityTest {
    /**
     * Shared by both tests; the second test replaces it with the server that withServerStopped
     * returns, and stopServer stops whichever is current.
     */
    private static CloudServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void resetDatabase() throws Exception {
        TestSupport.resetDatabase();
    }

    private static Activity open() {
        // An explicit intent without extras opens the screen in its cloud-mode default.
        return Robolectric.buildActivity(AttStatisticsActivity.class,
                new Intent(TestSupport.app(), AttStatisticsActivity.class)).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits for the abnormal-type rows ("type value") and the donut's centre to show what is expected. */
    private static void assertShown(String expected, ListView lv) {
        try {
            TestSupport.await(() -> expected.equals(shown(lv)));
        } catch (AssertionError e) {
            assertEquals(expected, shown(lv));
        }
    }

    private static String shown(ListView lv) {
        ListAdapter adapter = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        // Position 0 of the header-wrapping adapter is the header. It has no child until the chart
        // is added, and that case reads as an empty string.
        ViewGroup header = (ViewGroup) lv.getAdapter().getView(0, null, lv);
        if (header.getChildCount() == 0) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, lv);
            sb.append(((TextView) row.findViewById(R.id.att_status_type)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.att_status_time)).getText()).append(", ");
        }
        // The header's first child is the donut; its centre text holds the total of the rows.
        return sb + "centre " + ((DountChartView) header.getChildAt(0)).getChart().getCenterText();
    }

    /** Taps the row at the adapter position and returns the screen it starts. */
    private static Intent tap(Activity a, ListView lv, int row) {
        // Position row + 1 skips the header, so row 0 is the first type row.
        lv.performItemClick(null, row + 1, row + 1);
        return shadowOf(a).getNextStartedActivity();
    }

    private static int weekdays(YearMonth ym) {
        int n = 0;
        // DayOfWeek orders MONDAY first, so "at most FRIDAY" counts Monday to Friday; for example,
        // a 30-day month starting on a Monday has 22 weekdays.
        for (int d = 1; d <= ym.lengthOfMonth(); d++) if (ym.atDay(d).getDayOfWeek().compareTo(DayOfWeek.FRIDAY) <= 0) n++;
        return n;
    }

    @Test
    public void personalTotalsOfBothMonthsAndALeaveDetail() {
        TestSupport.logIn("13800000001", "password1");
        Activity a = open();
        ListView lv = (ListView) a.findViewById(R.id.attendance_overview_listView);
        // 张伟 last month: leave 480 min (day 9), late 14 min (day 6), overtime 120 min (day 20).
        assertShown("Leave 8.0h, Late 0.2h, Overtime 2.0h, centre 10.2h", lv);
        YearMonth last = YearMonth.now().minusMonths(1);
        // Each counted day is worth 558 minutes, and the expected text rounds to tenths of an
        // hour: 10 days give 5580 min, round(930.0) / 10 = 93.0, shown as "93.00 h".
        long real = 558L * AttendanceScreensTest.days(last, "18:10", 9);
        assertEquals(String.format("Actual: %.2f h", Math.round(real / 6.0) / 10.0), text(a, R.id.att_zkt5_real_time));
        // Standard time is 8 hours per weekday of last month, for example 22 weekdays give "176.00
        // h".
        assertEquals(String.format("Standard: %.2f h", weekdays(last) * 8.0), text(a, R.id.att_zkt5_std_time));
        // In this personal view the right title action, which switches to company counts, stays
        // hidden.
        assertEquals(View.GONE, a.findViewById(R.id.right_layout).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.att_summary_img).getVisibility());

        // Row 0 is the leave row, the first in the list above.
        Intent detail = tap(a, lv, 0);
        assertEquals(AttUserDetailActivity.class.getName(), detail.getComponent().getClassName());
        Activity d = Robolectric.buildActivity(AttUserDetailActivity.class, detail).setup().get();
        assertEquals("Leave statistics", text(d, R.id.title_text));
        ListView dl = (ListView) d.findViewById(R.id.att_detail_lv);
        // The detail list loads after the screen starts; last month holds one leave day.
        TestSupport.await(() -> dl.getAdapter().getCount() == 1);
        View row = dl.getAdapter().getView(0, null, dl);
        LocalDate day9 = AttendanceScreensTest.seedDay(-1, 9);
        // The row date must match the seeded day 9 of last month, in yyyy/MM/dd form.
        assertEquals(String.format("%d/%02d/%02d", day9.getYear(), day9.getMonthValue(), day9.getDayOfMonth()),
                ((TextView) row.findViewById(R.id.att_status_date)).getText().toString());
        assertEquals("480min", ((TextView) row.findViewById(R.id.att_status_time)).getText().toString());

        // This month: early leave 30 min (day 3), late 8 min (day 2), trip 180 min (day 4).
        a.findViewById(R.id.att_month_switch).performClick();
        assertEquals("This month", text(a, R.id.att_month_switch));
        // The centre is the rounded sum of the rows: 30 + 8 + 180 = 218 min, 3.6h. Last month's
        // 480 + 14 + 120 = 614 min gave 10.2h.
        assertShown("Early leave 0.5h, Late 0.1h, Business trip 3.0h, centre 3.6h", lv);

        // The summary icon opens the summary screen, which has no device report in cloud mode.
        a.findViewById(R.id.att_summary_img).performClick();
        Intent summary = shadowOf(a).getNextStartedActivity();
        assertEquals(AttSummaryActivity.class.getName(), summary.getComponent().getClassName());
        Activity s = Robolectric.buildActivity(AttSummaryActivity.class, summary).setup().get();
        assertEquals("Attendance summary", text(s, R.id.title_text));
        assertEquals(0, ((ListView) s.findViewById(R.id.att_summary_lv)).getAdapter().getCount());
    }

    @Test
    public void companyCountsForTheReviewerAndAnAbsenceDetail() throws Exception {
        TestSupport.logIn("li.na@brightway.example", "password2");
        Activity a = open();
        ListView lv = (ListView) a.findViewById(R.id.attendance_overview_listView);
        // For this account the type list starts empty; wait for the first info line too, so the
        // switch below happens after loading ends.
        TestSupport.await(() -> ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount() == 0
                && text(a, R.id.att_zkt5_real_time).startsWith("Actual"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.right_layout).getVisibility());
        // right_layout switches the screen to company-wide figures, counted in times rather than
        // hours.
        a.findViewById(R.id.right_layout).performClick();
        // Last month in the company: leave 1 (张伟), absent 2 (Tom Baker), early leave 1 (Anna Schmidt), late 1 (张伟),
        // overtime 2 (张伟, Tom Baker).
        assertShown("Leave 1 times, Absent 2 times, Early leave 1 times, Late 1 times, Overtime 2 times, centre 7 times", lv);
        // The centre adds the counts, 1 + 2 + 1 + 1 + 2 = 7, and the info lines change to the
        // employee count and a label.
        assertEquals("Employees: 5", text(a, R.id.att_zkt5_std_time));
        assertEquals("Attendance last month", text(a, R.id.att_zkt5_real_time));

        // Row 1 is the absence row, which follows leave.
        Intent detail = tap(a, lv, 1);
        Activity d = Robolectric.buildActivity(AttUserDetailActivity.class, detail).setup().get();
        assertEquals("Absence statistics", text(d, R.id.title_text));
        ListView dl = (ListView) d.findViewById(R.id.att_detail_lv);
        // Both absence rows belong to one employee, each a full 480-minute day.
        TestSupport.await(() -> dl.getAdapter().getCount() == 2);
        for (int i = 0; i < 2; i++) {
            View row = dl.getAdapter().getView(i, null, dl);
            assertEquals("Tom Baker", ((TextView) row.findViewById(R.id.att_status_name)).getText().toString());
            assertEquals("B001", ((TextView) row.findViewById(R.id.att_status_pin)).getText().toString());
            assertEquals("480min", ((TextView) row.findViewById(R.id.att_status_time)).getText().toString());
        }

        // The returned server replaces the shared field, so stopServer in AfterClass stops the one
        // running after this block.
        server = AttendanceScreensTest.withServerStopped(server, () -> {
            // A new detail screen built from the same intent cannot reach the server and must show
            // the network error in a dialog that closes.
            Robolectric.buildActivity(AttUserDetailActivity.class, detail).setup();
            AttendanceScreensTest.assertErrorDialogCloses("Network connection failed");
        });
    }
}
