/*
 * Exercises direct connection mode, where the app runs on the Wi-Fi of a stored attendance device
 * and talks to it through UdkHelper instead of the cloud. setUp resets the device with a password
 * and one user. It adds punches for the last three workdays of this month before today, or fewer
 * if fewer exist, stores a matching UuDevice row and connects Wi-Fi to its BSSID with a loopback
 * gateway. startDirect goes from the login screen's direct-connection button to the workbench,
 * from which each test drives check-in, the week chart, or the month and company statistics. The
 * punched days depend on today's date, so expected values come from workdays and punchedDays.
 * Checks that need late, overtime or lone punches run only when enough workdays exist.
 */
package com.dranolix.timecubeapp.activity.uudevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranolix.timecubeapp.LoginActivity;
import com.dranolix.timecubeapp.MainActivityV2;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.SharePreferencesManager;
import com.dranolix.timecubeapp.TestSupport;
import com.dranolix.timecubeapp.database.UuDetailData;
import com.dranolix.timecubeapp.database.UuDevice;
import com.dranolix.timecubeapp.database.util.DBManager;
import com.dranolix.timecubeapp.models.UuDeviceReportForm;
import com.dranolix.timecubeapp.receiver.NetConnReceiver;
import com.dranolix.timecubeapp.task.UdkInterface;
import com.quanetia.coreservice.UdkHelper;

import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import cloudstub.CloudServer;

/** Direct connection mode on the Wi-Fi of a stored attendance device (the UdkHelper stand-in loaded with punches). */
@RunWith(RobolectricTestRunner.class)
public class DeviceModeTest {
    /**
     * BSSID of the stored device; connectWifi with any other value puts the app off the device's
     * network.
     */
    private static final String BSSID = "aa:bb:cc:dd:ee:01";
    /**
     * Set on the device and stored in the device row; resetting the device to another password
     * makes the stored one fail.
     */
    private static final String DEVICE_PWD = "udk-pass";
    // Minutes of the day punched on the last (up to) three workdays before today, oldest first; a lone punch last.
    private static final int[][] PUNCHES = {{8 * 60 + 55, 18 * 60 + 10}, {9 * 60 + 20, 18 * 60}, {9 * 60}};

    /**
     * JUnit builds a new instance for each test, so this list is filled by one setUp only and
     * never grows across tests.
     */
    private final List<Calendar> workdays = new ArrayList<>(); // this month's workdays before today
    /**
     * The smaller of 3 and the workdays before today; on a month's first workday it is 0 and no
     * punches are added.
     */
    private int punchedDays;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetDatabase();
        // The device is reset with this password before this test's user and punches are added.
        UdkHelper.reset(DEVICE_PWD);
        UdkHelper.addUser("1001", "张伟", "8888", 1);
        Calendar today = midnight(Calendar.getInstance());
        Calendar c = (Calendar) today.clone();
        // Walks from day 1 up to yesterday; today is left out because c.before(today) compares
        // midnights.
        for (c.set(Calendar.DAY_OF_MONTH, 1); c.before(today); c.add(Calendar.DAY_OF_MONTH, 1)) {
            if (isWorkday(c)) workdays.add((Calendar) c.clone());
        }
        punchedDays = Math.min(3, workdays.size());
        // Day i gets the punches in PUNCHES[i]; with only two workdays the third row, the lone
        // punch, is never used.
        for (int i = 0; i < punchedDays; i++) {
            for (int min : PUNCHES[i]) {
                // Minutes are added to the day's midnight in milliseconds; for example 8*60+55 =
                // 535 min is 08:55.
                UdkHelper.addPunch("1001", punched(i).getTimeInMillis() + min * 60000L);
            }
        }
        // MD5 of the "8888" value given to addUser, written as 32 lowercase hex digits; the %032x
        // width restores leading zeros that BigInteger drops, and signum 1 keeps the digest
        // positive.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest("8888".getBytes(StandardCharsets.UTF_8))));
        new DBManager<UuDevice>(TestSupport.app(), UuDevice.class).insert(new UuDevice("UU-Office", BSSID, 1, "wifi-pass", "",
                true, "hw-1", "1001", "张伟", md5, 1, DEVICE_PWD, 4370));
        SharePreferencesManager.putExtra(TestSupport.app(), "ACCOUNT", "13800000001");
        connectWifi(BSSID);
    }

    private Calendar punched(int i) {
        // Index i counts from the oldest punched day: with 10 workdays and 3 punched, punched(0)
        // is workdays[7] and punched(2) is workdays[9].
        return workdays.get(workdays.size() - punchedDays + i);
    }

    private static Calendar midnight(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    private static boolean isWorkday(Calendar c) {
        // Only Saturday and Sunday are excluded, so every other day counts as a workday.
        return c.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY && c.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY;
    }

    private static void connectWifi(String bssid) {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setBSSID(bssid);
        shadowOf(info).setMacAddress("02:00:00:00:00:01");
        shadowOf(wifi).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0100007f; // 127.0.0.1, low byte first
        shadowOf(wifi).setDhcpInfo(dhcp);
    }

    /** LoginActivity's direct connection, then the workbench it opens. */
    private static MainActivityV2 startDirect() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View button = login.findViewById(R.id.direct_conn_btn);
        // On the device's network the direct-connection button must be shown before it can be
        // pressed.
        assertTrue(button.isShown());
        button.performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivityV2.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        return Robolectric.buildActivity(MainActivityV2.class, next).setup().get();
    }

    /** Runs the AsyncTasks handed out so far and their results on the main looper. */
    private static void finishAsyncTasks() throws InterruptedException {
        // A task queued on the serial executor runs only after every task queued before it. So
        // once the latch opens, the earlier AsyncTasks' background work is done, and idling the
        // main looper then delivers their results.
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        done.await();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void directConnectionOpensTheWorkbenchInDeviceMode() {
        // Signing in on the device's Wi-Fi opens the workbench as the direct connection does, with no cloud login after it.
        LoginActivity signIn = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) signIn.findViewById(R.id.password)).setText("password1");
        signIn.attemptLogin(null);
        assertEquals(MainActivityV2.class.getName(), shadowOf(signIn).getNextStartedActivity().getComponent().getClassName());
        assertTrue(signIn.isFinishing());
        // No dialog at all has appeared in this test so far, so the sign-in showed no error or
        // progress dialog.
        assertNull(ShadowDialog.getLatestDialog());

        MainActivityV2 main = startDirect();
        assertEquals("Device mode", text(main, R.id.title_text));
        // Review and field clock-in are disabled both on the workbench and in the side menu, whose
        // items use MainActivityV2 constants as view ids.
        assertFalse(main.findViewById(R.id.request_review).isEnabled());
        assertFalse(main.findViewById(R.id.field_clock).isEnabled());
        View menu = main.leftMenuFragment.getView();
        assertFalse(menu.findViewById(MainActivityV2.ACTIVITY_FIELD_CLOCK).isEnabled());
        assertFalse(menu.findViewById(MainActivityV2.ACTIVITY_APPROCAL).isEnabled());

        // Another Wi-Fi: the button asks to join a device's Wi-Fi and stays on the login screen.
        connectWifi("aa:bb:cc:dd:ee:99");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.direct_conn_btn).performClick();
        assertNull(shadowOf(login).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(login.getString(R.string.prompt_cannot_join_uu_mode),
                ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        assertEquals("tag_is_jump_sys_wifi", dialog.findViewById(R.id.dialog_button_right).getTag());
        // The left button only closes the dialog, leaving the login screen in place.
        dialog.findViewById(R.id.dialog_button_left).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void wifiCheckInPunchesOnTheDevice() {
        MainActivityV2 main = startDirect();
        // No punch yet today: the day's report holds the detail section's header alone.
        UuDevice device = UuDeviceBusiness.getCurrentDevice();
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new java.util.Date());
        // connect is called before each read of the device report in this test.
        UdkInterface.connect(device);
        assertTrue(UdkInterface.getPersonalForm(device, today, today).getDetailDataList().isEmpty());
        main.findViewById(R.id.wifi_checkIn).performClick();
        // Check-in completes after the click returns, so wait for its result dialog to appear.
        TestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Clock-in succeeded", shadowOf(dialog).getTitle().toString());
        String message = shadowOf(dialog).getMessage().toString();
        // The message carries the punch time as yyyy.MM.dd-HH:mm:ss; the substrings below cut it
        // at fixed positions.
        assertTrue(message, message.matches("Clocked in at \\d{4}\\.\\d{2}\\.\\d{2}-\\d{2}:\\d{2}:\\d{2}"));
        String time = message.substring("Clocked in at ".length());

        // The device holds the punch: today's report row starts and ends at that minute.
        String day = time.substring(0, 10).replace(".", "");
        // Characters 0 to 9 are the dotted date, and removing the dots gives yyyyMMdd to compare
        // with today.
        assertEquals(today, day);
        UdkInterface.connect(device);
        UuDeviceReportForm form = UdkInterface.getPersonalForm(device, day, day);
        UuDetailData row = form.getDetailDataList().get(0);
        assertEquals(day, row.getAttExptDate());
        // Hours sit at 11-12 and minutes at 14-15; one punch makes the first time range start and
        // end at the same HHmm, such as 0907-0907.
        String hhmm = time.substring(11, 13) + time.substring(14, 16);
        assertEquals(hhmm + "-" + hhmm, row.getAtt1stTZ());

        // The device no longer takes the stored password: the failure dialog.
        UdkHelper.reset("changed");
        main.findViewById(R.id.wifi_checkIn).performClick();
        // The wait compares by identity, so it ends only when a dialog other than the success one
        // is shown.
        TestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog);
        assertEquals("Clock-in failed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void weekChartShowsTheWorkHoursOfThePunches() throws Exception {
        // 8 h on the week's first day, six days ago (in last month during a month's first six days).
        Calendar day = midnight(Calendar.getInstance());
        day.add(Calendar.DAY_OF_MONTH, -6);
        // Punches at 09:00 and 17:00 give the 8 hours expected on the first day of the week.
        UdkHelper.addPunch("1001", day.getTimeInMillis() + 9 * 3600000L);
        UdkHelper.addPunch("1001", day.getTimeInMillis() + 17 * 3600000L);
        MainActivityV2 main = startDirect();
        RelativeLayout chartLayout = main.findViewById(R.id.chart_leader_board_layout);
        // The chart is added to the layout after start-up, so wait until it is there.
        TestSupport.await(() -> chartLayout.getChildCount() > 0);
        // The chart and its data are private fields of achartengine classes, so they are read
        // through field by reflection.
        Object chart = field(chartLayout.getChildAt(0), GraphicalView.class, "mChart");
        XYSeries series = ((XYMultipleSeriesDataset) field(chart, BarChart.class, "mDataset")).getSeriesAt(0);
        Map<Double, String> labels = ((XYMultipleSeriesRenderer) field(chart, BarChart.class, "mRenderer")).getXTextLabels();
        // One bar per day of the 7 days ending today, after the month label; the daily average below.
        assertEquals(8, series.getItemCount());
        // Worked minutes of the setUp days: 1090 - 535 = 555 and 1080 - 560 = 520; the lone punch
        // counts as none.
        int[] mins = {18 * 60 + 10 - (8 * 60 + 55), 18 * 60 - (9 * 60 + 20), 0}; // 9.25 h, 8.67 h, lone punch
        float total = 0;
        // day starts six days ago and moves forward one day per step, ending at today.
        for (int x = 0; x < 7; x++, day.add(Calendar.DAY_OF_MONTH, 1)) {
            int min = x == 0 ? 8 * 60 : 0;
            for (int i = 0; i < punchedDays; i++) {
                // When a setUp punch day falls inside this week, its minutes replace the default
                // for that day.
                if (punched(i).getTimeInMillis() == day.getTimeInMillis()) min = mins[i];
            }
            assertEquals(day.get(Calendar.DAY_OF_MONTH) + "d", labels.get((double) x));
            assertEquals(min / 60.0, series.getY(x + 1), 1e-9);
            total += min;
        }
        // The average covers all 7 days. The text keeps whole hours and truncated minutes: 480 +
        // 555 + 520 = 1555 min gives 3.70 h, shown as "3h42min".
        float avg = total / 60 / 7;
        assertEquals((int) avg + "h" + (int) ((avg - (int) avg) * 60) + "min", text(main, R.id.day_avg_work_hour_minute));

        // The device refuses the stored password: the workbench opens without a week chart.
        UdkHelper.reset("changed");
        // Built after the reset, so this workbench's device connection fails.
        MainActivityV2 refused = startDirect();
        // The start-up thread has handed out the week task once it registers its network receiver.
        TestSupport.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(r -> r.broadcastReceiver instanceof NetConnReceiver).count() == 2);
        // The executor is drained only after the week task has been handed out, so the drain
        // covers it; its result must leave the chart layout empty.
        finishAsyncTasks();
        assertEquals(0, ((ViewGroup) refused.findViewById(R.id.chart_leader_board_layout)).getChildCount());
    }

    private static Object field(Object target, Class<?> type, String name) throws Exception {
        // getDeclaredField finds only fields declared in that exact class, so callers pass
        // GraphicalView or BarChart rather than the runtime class.
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    /** The abnormal-type rows as "type value, ...". */
    private static String rows(ListView lv) {
        // The wrapped adapter leaves out the list header, so position 0 is the first type row;
        // each row ends in ", ", which the expected strings include.
        ListAdapter adapter = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, lv);
            sb.append(((TextView) row.findViewById(R.id.att_status_type)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.att_status_time)).getText()).append(", ");
        }
        return sb.toString();
    }

    /** Clicks the view and waits for the device report to fill the first info line again. */
    private static void clickAndLoad(Activity a, int id) {
        TextView info = a.findViewById(R.id.att_real_time);
        // Clearing the line first lets the wait detect the new load instead of the text left from
        // the last one.
        info.setText("");
        a.findViewById(id).performClick();
        TestSupport.await(() -> info.length() > 0);
    }

    private static String hours(int min) {
        // Locale.US keeps the decimal point; for example 20 min gives "0.3h" and 540 min gives
        // "9.0h".
        return String.format(Locale.US, "%.1fh", min / 60.0);
    }

    @Test
    public void monthStatisticsFromThePunches() {
        MainActivityV2 main = startDirect();
        main.findViewById(R.id.chart_attendance_statistics).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AttStatisticsActivity.class.getName(), intent.getComponent().getClassName());
        AttStatisticsActivity a = Robolectric.buildActivity(AttStatisticsActivity.class, intent).setup().get();
        TextView info = a.findViewById(R.id.att_real_time);
        // The first report load fills att_real_time.
        TestSupport.await(() -> info.length() > 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.uuDevice_overView_info).getVisibility());
        assertEquals("Last month", text(a, R.id.att_month_switch));

        // The screen opens on last month; the switch moves it to this month, which holds setUp's
        // punches.
        clickAndLoad(a, R.id.att_month_switch);
        assertEquals("This month", text(a, R.id.att_month_switch));
        assertEquals("Current device: UU-Office", text(a, R.id.att_device_name));
        // The first punched day adds 555 min and the second 520, and the lone punch adds none.
        // Three days give 1075 min, shown as "17.9". A whole-hour total is shown without a
        // decimal, so 0 min reads "0".
        int realMin = (punchedDays > 0 ? 555 : 0) + (punchedDays > 1 ? 520 : 0); // 17:55 for three days
        String real = realMin % 60 == 0 ? String.valueOf(realMin / 60) : String.format("%.1f", realMin / 60.0);
        assertEquals("Actual: " + real + " h / " + punchedDays + " days", text(a, R.id.att_real_time));
        Calendar c = midnight(Calendar.getInstance());
        int month = c.get(Calendar.MONTH), stdDays = 0;
        // Standard time counts every workday of the whole month, including days after today, at 9
        // hours each.
        for (c.set(Calendar.DAY_OF_MONTH, 1); c.get(Calendar.MONTH) == month; c.add(Calendar.DAY_OF_MONTH, 1)) {
            if (isWorkday(c)) stdDays++;
        }
        assertEquals("Standard: " + stdDays * 9 + " h / " + stdDays + " days", text(a, R.id.att_std_time));
        // Unpunched workdays are absences of the 9-hour shift (09:00-18:00); 20 min late, 10 min overtime and a lone punch.
        int absent = (workdays.size() - punchedDays) * 540;
        // Rows appear only when non-zero. The late row is the second day's 09:20 start and the
        // overtime row the first day's 18:10 end. The lone punch becomes a punch error worth a
        // full 540-minute shift.
        String expected = (absent > 0 ? "Absent " + hours(absent) + ", " : "") + (punchedDays > 1 ? "Late 0.3h, " : "")
                + (punchedDays > 0 ? "Overtime 0.2h, " : "") + (punchedDays > 2 ? "Punch error 9.0h, " : "");
        ListView lv = a.findViewById(R.id.attendance_overview_listView);
        assertEquals(expected, rows(lv));
        // With fewer than two punched days there is no late row to open.
        if (punchedDays < 2) return;

        // The late row opens the device's late days.
        int lateRow = absent > 0 ? 1 : 0;
        // Position lateRow + 1 skips the list header.
        lv.performItemClick(null, lateRow + 1, lateRow + 1);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertTrue(detail.getBooleanExtra("isUuDevice", false));
        Activity d = Robolectric.buildActivity(AttUserDetailActivity.class, detail).setup().get();
        ListView dl = d.findViewById(R.id.att_detail_lv);
        // Only the second punched day is late, by 20 minutes from 09:00.
        assertEquals(1, dl.getAdapter().getCount());
        View row = dl.getAdapter().getView(0, null, dl);
        assertEquals(new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(punched(1).getTime()),
                ((TextView) row.findViewById(R.id.att_status_date)).getText().toString());
        assertEquals("20min", ((TextView) row.findViewById(R.id.att_status_time)).getText().toString());
    }

    @Test
    public void companyStatisticsAreThisMonthsAndOpenTheSummary() throws Exception {
        MainActivityV2 main = startDirect();
        main.findViewById(R.id.chart_attendance_statistics).performClick();
        AttStatisticsActivity a = Robolectric.buildActivity(AttStatisticsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        TextView info = a.findViewById(R.id.att_real_time);
        TestSupport.await(() -> info.length() > 0);

        // The screen opens on last month; the device's company form covers this month only.
        clickAndLoad(a, R.id.right_layout);
        // In the company view the month switch is hidden, and the info lines show the employee
        // count and the report period.
        assertEquals(View.GONE, a.findViewById(R.id.att_month_switch).getVisibility());
        assertEquals("Employees: 1", text(a, R.id.att_real_time));
        Calendar c = Calendar.getInstance();
        // The pattern prints a literal 01 after year and month to give the month's first day;
        // getActualMaximum then gives its last day.
        String start = new SimpleDateFormat("yyyyMM01", Locale.US).format(c.getTime());
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        String end = new SimpleDateFormat("yyyyMMdd", Locale.US).format(c.getTime());
        assertEquals("Report period: " + start + "-" + end, text(a, R.id.att_std_time));
        ListView lv = a.findViewById(R.id.attendance_overview_listView);
        // Company rows count occurrences: each unpunched workday once, and at most one late, one
        // overtime and one punch-error day.
        int absentDays = workdays.size() - punchedDays;
        assertEquals((absentDays > 0 ? "Absent " + absentDays + " times, " : "") + (punchedDays > 1 ? "Late 1 times, " : "")
                + (punchedDays > 0 ? "Overtime 1 times, " : "") + (punchedDays > 2 ? "Punch error 1 times, " : ""), rows(lv));

        a.findViewById(R.id.att_summary_img).performClick();
        Intent summary = shadowOf(a).getNextStartedActivity();
        assertEquals(AttSummaryActivity.class.getName(), summary.getComponent().getClassName());
        Activity s = Robolectric.buildActivity(AttSummaryActivity.class, summary).setup().get();
        ListView sl = s.findViewById(R.id.att_summary_lv);
        // The device has a single user, so the summary has one row showing name and user number.
        assertEquals(1, sl.getAdapter().getCount());
        assertEquals("张伟 (1001)", ((TextView) sl.getAdapter().getView(0, null, sl).findViewById(R.id.summary_name)).getText().toString());

        // 张伟 is no manager: from the company view the cloud button shows his own figures, with the toggle hidden.
        CloudServer cloud = TestSupport.startServer();
        try {
            TestSupport.logIn("13800000001", "password1");
            a.findViewById(R.id.att_data_cloud).performClick();
            TextView cloudInfo = a.findViewById(R.id.att_zkt5_real_time);
            // The cloud figures are loaded once their first line starts with "Actual: ".
            TestSupport.await(() -> cloudInfo.getText().toString().startsWith("Actual: "));
            assertEquals(View.GONE, a.findViewById(R.id.right_layout).getVisibility());
        } finally {
            cloud.stop();
        }
    }
}
