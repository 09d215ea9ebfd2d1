/*
 * Starts the main workbench from a saved account and checks what its start-up fills in from the
 * test server: the week chart and daily average, last month's donut, the first contacts sync into
 * the database, attendance and field settings, the location service and the push alias. Expected
 * figures come from the same StatisticsService queries the screen makes, so the assertions follow
 * whatever the server data holds. The rest of the file clicks every workbench tile and every
 * left-menu entry and checks the screen each one opens, the wifi clock-in dialog, and that closing
 * the workbench at once unregisters its push receiver and ends its timer thread. Static Config
 * fields and location permissions are reset before each test because the workbench reads and
 * writes them.
 */
package com.dranolix.timecubeapp;

import static com.dranolix.timecubeapp.LoginFlowTest.assertOpens;
import static com.dranolix.timecubeapp.LoginFlowTest.clickDialog;
import static com.dranolix.timecubeapp.LoginFlowTest.dialogMessage;
import static com.dranolix.timecubeapp.LoginFlowTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranolix.android.api.attendance.meta.ZKTime5MyTotal;
import com.dranolix.android.api.attendance.meta.ZKWeekdayWorkHour;
import com.dranolix.timecubeapp.TestSupport.Result;
import com.dranolix.timecubeapp.activity.addresslist.EmployeeListActivity;
import com.dranolix.timecubeapp.activity.approval.RequestReviewActivity;
import com.dranolix.timecubeapp.activity.field.FieldClockInActivity;
import com.dranolix.timecubeapp.activity.message.MessageCenterActivity;
import com.dranolix.timecubeapp.activity.setting.SettingsActivity;
import com.dranolix.timecubeapp.activity.uudevice.AttStatisticsActivity;
import com.dranolix.timecubeapp.database.Department;
import com.dranolix.timecubeapp.database.Employee;
import com.dranolix.timecubeapp.database.util.DBManager;
import com.dranolix.timecubeapp.receiver.NetConnReceiver;
import com.dranolix.timecubeapp.services.LocService;
import com.dranolix.timecubeapp.services.StatisticsService;
import com.dranolix.timecubeapp.utils.ZKTools;
import com.quanetia.android.widget.view.DountChartView;

import org.achartengine.GraphicalView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.math.BigDecimal;
import java.util.List;
import java.util.Set;

import pushstub.PushClient;

/** The workbench of a saved account: charts and settings from the server, the red dot, every route. */
@RunWith(RobolectricTestRunner.class)
public class MainWorkbenchTest extends TestSupport.WithServer {
    @Before
    public void setUp() throws Exception {
        TestSupport.resetDatabase();
        prefs().edit().clear().commit();
        // Config.IS_LOC and LOC_CONFIG are static and the workbench changes them, so without this
        // reset a field task seen in one test would leave tracking on in the next.
        Config.IS_LOC = false;
        Config.LOC_CONFIG = new Config.LocConfig();
        shadowOf((Application) TestSupport.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Splash with a saved account opens the workbench; its start-up thread has registered its receivers. */
    static ActivityController<MainActivityV2> workbench(String userName, String account, String password) {
        // Goes through the splash exactly as a user with a saved account would, then builds the
        // workbench from the intent the splash sent.
        Intent main = LoginFlowTest.startWithSavedAccount(userName, account, password);
        assertOpens(MainActivityV2.class, main);
        ActivityController<MainActivityV2> controller = Robolectric.buildActivity(MainActivityV2.class, main).setup();
        // Receivers are registered by the workbench's start-up thread, not in onCreate, so the
        // test waits for both before touching the screen.
        TestSupport.await(() -> registered(NetConnReceiver.class) && registered(Config.MESSAGE_FILTER));
        return controller;
    }

    /**
     * Accepts either a receiver class, matched with isInstance on each registered receiver, or an
     * action string, matched against each receiver's intent filter; any other argument type fails
     * at the String cast.
     */
    static boolean registered(Object receiverClassOrAction) {
        for (ShadowApplication.Wrapper w : shadowOf((Application) TestSupport.app()).getRegisteredReceivers()) {
            if (receiverClassOrAction instanceof Class ? ((Class<?>) receiverClassOrAction).isInstance(w.broadcastReceiver)
                    : w.intentFilter.hasAction((String) receiverClassOrAction)) {
                return true;
            }
        }
        return false;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Checks only direct children of the layout, which is where the charts are added once their
     * data arrives.
     */
    private static boolean holds(Activity a, int layoutId, Class<?> type) {
        ViewGroup layout = (ViewGroup) a.findViewById(layoutId);
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (type.isInstance(layout.getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Turns minutes into hours rounded half-up to one decimal with an "h" suffix, as the screen
     * shows them: 500 minutes gives 8.333, then 8.3, then "8.3h", and 480 minutes gives "8.0h".
     */
    private static String hours(double minutes) {
        return new BigDecimal(minutes / 60.00).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "h";
    }

    @Test
    @SuppressWarnings("unchecked")
    public void savedAccountStartsIntoTheWorkbenchFilledFromTheServer() throws Exception {
        MainActivityV2 main = workbench("张伟", "13800000001", "password1").get();
        Result week = new Result();
        // Repeats the workbench's own week and month queries for company 1001 and employee 2001,
        // so the expected text is derived from the same answers.
        StatisticsService.getInstance().queryZKTime5NearestWeekWork(main, "A001", 1001, 2001, 0L, 7, week);
        Result month = new Result();
        StatisticsService.getInstance().queryZKTime5MyAttSum(main, "A001", ZKTools.getYearAndMonth(true), 2001, 1001, month);
        List<ZKWeekdayWorkHour> days = week.ok().list;
        ZKTime5MyTotal total = (ZKTime5MyTotal) month.ok().params.get("myTotal");

        // week bar chart and the daily average of the server's days
        TestSupport.await(() -> holds(main, R.id.chart_leader_board_layout, GraphicalView.class));
        float sum = 0;
        for (ZKWeekdayWorkHour d : days) {
            sum += d.getWorkMins();
        }
        // The daily average in hours is the summed minutes over 60 over the number of days, shown
        // as whole hours plus the remaining fraction times 60 in minutes; for example 2550 minutes
        // over 5 days gives 8.5, so "8h30min".
        float avg = sum / 60 / days.size();
        assertEquals((int) avg + "h" + (int) ((avg - (int) avg) * 60) + "min", text(main, R.id.day_avg_work_hour_minute));
        // last month's donut: actual and standard hours
        TestSupport.await(() -> holds(main, R.id.chart_attendance_statistics_layout, DountChartView.class));
        assertNotNull(LoginFlowTest.byText(main.getWindow().getDecorView(), "Standard last month"));
        assertNotNull(LoginFlowTest.byText(main.getWindow().getDecorView(), "Actual last month"));
        assertTrue(total.getRealMins() > 0);
        assertEquals(hours(total.getRealMins()), text(main, R.id.main_month_actual_value));
        assertEquals(hours(total.getNormalMins()), text(main, R.id.day_work_hour_minute));

        // first contacts sync: the zip's active employees and departments in the database
        TestSupport.await(() -> prefs().getBoolean("isSyncDataFinish", false));
        List<Employee> emps = new DBManager<Employee>(main, Employee.class).loadAll();
        assertEquals(5, emps.size());
        assertEquals(3, new DBManager<Department>(main, Department.class).loadAll().size());
        // Employee 2001's sort key must be the one stored by the sync, "Z".
        assertEquals("Z", emps.stream().filter(e -> e.getEmp_id() == 2001).findFirst().get().getSort_key());

        // attendance and field settings; the field task turns tracking on
        TestSupport.await(() -> Config.LOC_CONFIG.getGpsValidRange() != null && Config.AttSettingConfig.getGpsAttValidRange() == 300);
        assertEquals(Long.valueOf(1001), Config.LOC_CONFIG.getCmpId());
        assertEquals(Integer.valueOf(200), Config.LOC_CONFIG.getGpsValidRange());
        TestSupport.await(() -> Config.IS_LOC);
        Intent loc;
        // Other services may have been started before tracking; the loop pops started services
        // until it reaches LocService, whose intent must carry the company and employee ids.
        do {
            loc = shadowOf((Application) TestSupport.app()).getNextStartedService();
        } while (!LocService.class.getName().equals(loc.getComponent().getClassName()));
        assertEquals(1001, loc.getLongExtra("cmpId", 0));
        assertEquals(2001, loc.getLongExtra("empId", 0));

        // push client registered, alias bound to the user
        TestSupport.await(() -> "1".equals(PushClient.getAlias()));
    }

    @Test
    public void workbenchClosedAtOnceReleasesItsPushReceiverAndSyncTimer() {
        // TestSupport.logIn leaves a logged-in session, so the workbench can be built without
        // going through the splash.
        TestSupport.logIn("13800000001", "password1");
        // Threads alive now are remembered so that only threads the workbench starts are checked
        // afterwards.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        // closed before its start-up thread is through
        ActivityController<MainActivityV2> main = Robolectric.buildActivity(MainActivityV2.class).create();
        main.destroy();
        assertFalse(registered(Config.MESSAGE_FILTER));
        // the periodic sync's timer thread ends with the screen
        TestSupport.await(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> !before.contains(t) && t.getName().startsWith("Timer-")));
    }

    /** Clicks the view and opens the screen it starts. */
    private void opens(MainActivityV2 main, View v, Class<? extends Activity> screen) {
        v.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertNotNull(screen.getSimpleName(), intent);
        assertOpens(screen, intent);
        // Building the opened screen from its intent checks that it accepts what the workbench
        // sent instead of finishing right away.
        Activity opened = Robolectric.buildActivity(screen, intent).setup().get();
        assertFalse(screen.getSimpleName(), opened.isFinishing());
    }

    private void offersWifiSettings(MainActivityV2 main, View v) {
        v.performClick();
        // Wifi clock-in is not opened directly here: it shows the cannot-join dialog, whose right
        // button sends the user to the system wifi settings.
        assertEquals(main.getString(R.string.prompt_cannot_join_uu_mode), dialogMessage());
        clickDialog(R.id.dialog_button_right);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void workbenchTilesOpenTheirScreens() {
        MainActivityV2 main = workbench("张伟", "13800000001", "password1").get();
        opens(main, main.findViewById(R.id.attendance_record), AttendanceRecordActivity.class);
        opens(main, main.findViewById(R.id.coming_feature), ComingFeatureActivity.class);
        opens(main, main.findViewById(R.id.contact_book), EmployeeListActivity.class);
        opens(main, main.findViewById(R.id.chart_leader_board), LeaderBoardActivity.class);
        opens(main, main.findViewById(R.id.chart_attendance_statistics), AttStatisticsActivity.class);
        opens(main, main.findViewById(R.id.pre_clock), PreClockInActivityV2.class);
        opens(main, main.findViewById(R.id.field_clock), FieldClockInActivity.class);
        opens(main, main.findViewById(R.id.request_review), RequestReviewActivity.class);
        opens(main, main.findViewById(R.id.right_layout), MessageCenterActivity.class);
        offersWifiSettings(main, main.findViewById(R.id.wifi_checkIn));
        main.findViewById(R.id.left_layout).performClick();
        // The left title area opens the sliding menu instead of starting a screen.
        assertTrue(main.getSlidingMenu().isMenuShowing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void leftMenuItemsOpenTheirScreens() {
        MainActivityV2 main = workbench("张伟", "13800000001", "password1").get();
        View menu = main.leftMenuFragment.getView();
        // The menu header shows the saved user name and the company name returned by the server.
        assertEquals("张伟", ((TextView) menu.findViewById(R.id.menu_user_name)).getText().toString());
        assertEquals("Brightway Trading Co.", ((TextView) menu.findViewById(R.id.menu_company_name)).getText().toString());
        Class<?>[] screens = {FieldClockInActivity.class, RequestReviewActivity.class, LeaderBoardActivity.class,
                AttendanceRecordActivity.class, AttStatisticsActivity.class, ComingFeatureActivity.class,
                EmployeeListActivity.class, MessageCenterActivity.class, SettingsActivity.class};
        // Menu entry ids run consecutively from ACTIVITY_FIELD_CLOCK in the order of screens, so
        // id plus i is entry i; the menu is reopened before each click because each click closes
        // it.
        for (int i = 0; i < screens.length; i++) {
            main.showLeftMenu();
            opens(main, menu.findViewById(MainActivityV2.ACTIVITY_FIELD_CLOCK + i), (Class<? extends Activity>) screens[i]);
            assertFalse(main.getSlidingMenu().isMenuShowing());
        }
        main.showLeftMenu();
        offersWifiSettings(main, menu.findViewById(MainActivityV2.ACTIVITY_WIFI_CHECK));
    }
}
