/*
 * Robolectric test that runs the API calls no screen makes against the test server, in one
 * sequence under one logged-in session, checking both results and error codes. Each call reports
 * into a Result; the test reads a success through ok() and a failure through await().e. Steps
 * depend on server state left by earlier ones: praise comes before the rank query, track uploads
 * before the track and history queries, the field punch before the record queries, and logout
 * last, since it ends the heartbeat thread and the session.
 */
package com.dranolix.android.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dranolix.android.api.attendance.ZKAttendanceAPI;
import com.dranolix.android.api.attendance.ZKWorkaholicsAPI;
import com.dranolix.android.api.attendance.meta.ZKAttSubevent;
import com.dranolix.android.api.attendance.meta.ZKAttSumDetailOfAll;
import com.dranolix.android.api.attendance.meta.ZKAttSumDetailOfPerson;
import com.dranolix.android.api.attendance.meta.ZKAttendanceSummary;
import com.dranolix.android.api.attendance.meta.ZKFieldAttRecord;
import com.dranolix.android.api.attendance.meta.ZKWeekdayWorkHour;
import com.dranolix.android.api.attendance.meta.ZKWorkaholicsRank;
import com.dranolix.android.api.field.ZKFieldTaskAPI;
import com.dranolix.android.api.field.meta.EmpFieldTask;
import com.dranolix.android.api.field.meta.FieldTask;
import com.dranolix.android.api.field.meta.MyField;
import com.dranolix.android.api.field.meta.Track;
import com.dranolix.android.api.oa.ZKApplicationAPI;
import com.dranolix.android.api.timecube.ZKLoginAPI;
import com.dranolix.android.api.timecube.ZKRelationWithCompanyAPI;
import com.dranolix.timecubeapp.TestSupport;
import com.dranolix.timecubeapp.TestSupport.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;

/**
 * The API calls that no screen makes (the screen tests cover the others), with their error paths: the heartbeat,
 * the join request, the older statistics queries, praise and the workaholics lists, the pre-sign application and
 * the field-work queries. This month, 张伟 (2001, A001) is late on the 2nd and Tom Baker on the 1st,
 * 张伟 leaves early on the 3rd and is on a trip on the 4th (seed.json).
 */
@RunWith(RobolectricTestRunner.class)
public class CallsWithoutScreenTest extends TestSupport.WithServer {
    /**
     * The previous month as a six-digit year-month string, taken from the device clock when the
     * class loads.
     */
    private static final String LAST_YM = YearMonth.now().minusMonths(1).format(DateTimeFormatter.ofPattern("yyyyMM"));

    private static Context context() {
        return TestSupport.app();
    }

    /**
     * Local midnight of the date in epoch milliseconds, in the system time zone, the form in which
     * the day timestamps are passed and compared.
     */
    private static long at(LocalDate d) {
        return d.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    @Test
    public void callsNoScreenMakesAnswerFromTheServersStateAndCarryItsErrors() throws Exception {
        // The session id from login is compared later with the heartbeat's.
        String sid = (String) TestSupport.session("13800000001", "password1").params.get("sessionId");
        Result apply = new Result(), noJob = new Result();
        // A known job number joins with one row back; an unknown one fails with the expected error
        // code.
        ZKRelationWithCompanyAPI.applyJoinCompany(context(), "A003", 1001, apply);
        assertEquals(1, apply.ok().list.size());
        ZKRelationWithCompanyAPI.applyJoinCompany(context(), "Z999", 1001, noJob);
        assertEquals("000002A2", noJob.await().e.getCode());

        // the older statistics queries go through the server mock
        Result all = new Result();
        ZKAttendanceAPI.queryAllAttStatistics(context(), 1001, 0, 0, all);
        // The key is read with this spelling.
        assertEquals(5, all.ok().params.get("totoalPersons"));
        // Four abnormal events this month: two lates, one early leave, one trip; the first summary
        // row has type 2 and value 2.
        assertEquals(4, all.params.get("abnormalTimes"));
        ZKAttendanceSummary lateSum = (ZKAttendanceSummary) all.list.get(0);
        assertEquals(2, lateSum.getType());
        assertEquals(2, lateSum.getValue(), 0);
        Result late = new Result();
        ZKAttendanceAPI.queryAllAttStatisticsByType(context(), 1001, 1, 20, 0, 0, "迟到", late);
        assertEquals(2, late.ok().list.size());
        Result trip = new Result();
        ZKAttendanceAPI.queryPersonalAttStatisticsByType(context(), 2001, 1001, 1, 20, 0, 0, "出差", trip);
        assertEquals(1, trip.ok().list.size());
        // the rows carry what the server sends: 张伟's late of the 2nd, his trip of the 4th
        assertEquals("张伟", ((ZKAttSumDetailOfAll) late.list.get(0)).getName());
        assertEquals(180, ((ZKAttSumDetailOfPerson) trip.list.get(0)).getValue(), 0);
        Result personal = new Result();
        ZKAttendanceAPI.queryPersonalAttStatistics(context(), LAST_YM, 2001, 1001, personal);
        assertEquals(6, personal.ok().list.size());
        Result logs = new Result(), month = new Result();
        ZKAttendanceAPI.queryPersonalAttLogs(context(), 2001, 1001, 0, 0, logs);
        logs.ok(); // back in normal mode: this month's logs count the same
        ZKAttendanceAPI.queryZKTime5PersonalAttLogs(context(), 2001, "A001", 1001, at(LocalDate.now().withDayOfMonth(1)),
                at(LocalDate.now()), null, 1, month);
        // The dated punch query from the 1st of the month through today must count as many punches
        // as the undated log query reports.
        assertEquals(month.ok().params.get("punchEventListCount"), logs.params.get("totalRecords"));
        Result sub = new Result();
        ZKAttendanceAPI.queryAttSubeventByType(context(), 1001, "2", sub);
        assertEquals(2, sub.ok().list.size());
        // The first row of the type "2" subevent query belongs to job number A001.
        assertEquals("A001", ((ZKAttSubevent) sub.list.get(0)).getJobNumber());

        // praise counts once per colleague
        for (int i = 0; i < 2; i++) {
            Result praise = new Result();
            // Praising the same colleague twice succeeds both times, yet the rank below shows one
            // praise.
            ZKWorkaholicsAPI.praiseToEmployee(context(), 1001, 2001, 2002, praise);
            praise.ok();
        }
        Result nobody = new Result();
        // An unknown employee id fails with the same error code as the unknown job number.
        ZKWorkaholicsAPI.praiseToEmployee(context(), 1001, 2001, 9999, nobody);
        assertEquals("000002A2", nobody.await().e.getCode());
        Result rank = new Result();
        ZKWorkaholicsAPI.queryZKTime5LastMonthWorkRank(context(), LAST_YM, 1, 1001, 10, rank);
        // The first rank row is the praised colleague, with one praise and isLike set for the
        // praising user.
        ZKWorkaholicsRank praised = (ZKWorkaholicsRank) rank.ok().list.get(0);
        assertEquals("李娜", praised.getName());
        assertEquals(1, praised.getTotalPraise());
        assertTrue(praised.isLike());
        Result yesterday = new Result();
        ZKWorkaholicsAPI.queryWorkaholicsRankOfYesterday(context(), 1001, 1, 10, yesterday);
        // Yesterday's rank lists five people, the company's head count; the reply also carries
        // standard day hours and yesterday's local midnight.
        assertEquals(5, yesterday.ok().list.size());
        assertEquals(8, yesterday.params.get(ZKWorkaholicsAPI.KEY_STD_DAY_HOURS));
        assertEquals(at(LocalDate.now().minusDays(1)), yesterday.params.get(ZKWorkaholicsAPI.KEY_WORKDAY));
        Result lastWeek = new Result();
        ZKWorkaholicsAPI.queryWorkHourOfLastweek(context(), 1001, 2001, lastWeek);
        // The seventh entry is today's midnight, so last week's list ends today.
        assertEquals(at(LocalDate.now()), ((ZKWeekdayWorkHour) lastWeek.ok().list.get(6)).getDate());

        Result pre = new Result();
        ZKApplicationAPI.preSign(context(), 2001, 0L, 1001, "early start", 121.4737, 31.2304, "office", pre);
        assertEquals(1, pre.ok().params.get("approveStatus")); // pre-sign needs no audit in the seed

        // field work: the task's site, then one point at it and one 0.01 degrees of latitude (about 1112 m) north
        Result site = new Result(), noSite = new Result();
        ZKFieldTaskAPI.getTaskSiteQuery(context(), 1001, 301, site);
        // Task 301's site latitude equals the first upload point's; unknown task 999 fails with
        // its own error code.
        assertEquals(31.2397, ((FieldTask) site.ok().params.get("locTask")).getLocLatitude(), 0);
        ZKFieldTaskAPI.getTaskSiteQuery(context(), 1001, 999, noSite);
        assertEquals("000004A1", noSite.await().e.getCode());
        long now = System.currentTimeMillis();
        Result up1 = new Result(), up2 = new Result();
        // A minute apart, the two points keep their upload order in the track queries below.
        ZKFieldTaskAPI.trackUploadQuery(context(), 30, 301, 2001, now - 60000, "site", 1, 1001, 31.2397, 121.4998, up1);
        up1.ok();
        ZKFieldTaskAPI.trackUploadQuery(context(), 30, 301, 2001, now, "north", 1, 1001, 31.2497, 121.4998, up2);
        up2.ok();
        Result track = new Result();
        ZKFieldTaskAPI.getTrackQuery(context(), 1001, 2001, now, track);
        List<?> points = track.ok().list;
        assertEquals(2, points.size());
        // Distances are in metres from the task site: 0 for the point on it, and a range around
        // 1112 for the northern one, printed on failure.
        assertEquals(0, ((Track) points.get(0)).getLocDistance());
        int far = ((Track) points.get(1)).getLocDistance();
        assertTrue(String.valueOf(far), far > 1100 && far < 1125);
        Result day = new Result();
        ZKFieldTaskAPI.getHistoryTrackDay(context(), 1001, 2001, now, day);
        assertEquals(1, ((EmpFieldTask) day.ok().list.get(0)).getTaskStatus()); // within gpsValidRange 200 m
        // The northern point lies beyond the 200 m range, so its status is 0.
        assertEquals(0, ((EmpFieldTask) day.list.get(1)).getTaskStatus());
        Result report = new Result(), sites = new Result(), history = new Result(), tasks = new Result();
        ZKFieldTaskAPI.getLocReportList(context(), at(LocalDate.now()), 301, now, 1001, report);
        // Each listing holds the two uploads or sites made above; the task list leads with task
        // 301.
        assertEquals(2, report.ok().list.size());
        ZKFieldTaskAPI.getLegworkEmpsiteQuery(context(), 1001, 2001, sites);
        assertEquals(2, sites.ok().list.size());
        ZKFieldTaskAPI.getHistoryTrackQueryList(context(), 10, 2001, 1, 1001, history);
        assertEquals(2, history.ok().list.size());
        ZKFieldTaskAPI.getLegWorkRetLocTask(context(), 1001, 1, 10, tasks);
        assertEquals(301, ((FieldTask) tasks.ok().list.get(0)).getLocTaskId());
        Result punch = new Result(), record = new Result(), mine = new Result();
        // The punch at the task's site is read back from two record queries, both newest first.
        ZKFieldTaskAPI.submitLocTask(context(), "", 301, "visited the client", 31.2397, 121.4998, "Lujiazui", 2001, 1001, punch);
        punch.ok();
        ZKAttendanceAPI.queryFieldRecord(context(), 2001, 1001, 1, 10, record);
        assertEquals("visited the client", ((ZKFieldAttRecord) record.ok().list.get(0)).getReason()); // newest first
        ZKFieldTaskAPI.getQueryPersonalFieldAttLogs(context(), 10, 2001, 1, 1001, mine);
        assertEquals("visited the client", ((MyField) mine.ok().list.get(0)).getReason());

        // the login started the heartbeat, which keeps the session until logout
        Thread beat = heartbeatThread();
        assertTrue(beat.isAlive());
        Result hb = new Result();
        ZKLoginAPI.heartbeat(context(), 1001, hb);
        // The heartbeat returns the login's session id and the company and user ids as longs.
        assertEquals(sid, hb.ok().params.get("sessionId"));
        assertEquals(1001L, hb.params.get("boundCompanyId"));
        assertEquals(1L, hb.params.get("timeCubeUserId"));
        Result logout = new Result();
        ZKLoginAPI.logout(context(), logout);
        logout.ok();
        // Waits up to five seconds for the heartbeat thread to end after logout.
        beat.join(5000);
        assertFalse(beat.isAlive());
        Result after = new Result();
        ZKLoginAPI.heartbeat(context(), 1001, after);
        // After logout the heartbeat fails with the expected error code.
        assertEquals("000ZZ002", after.await().e.getCode());
    }

    /** The thread of the HeartbeatRunnable that maintainSession started. */
    private static Thread heartbeatThread() throws Exception {
        // Reads the private static field by reflection; the test fails if no runnable was stored.
        Field f = ZKTimeCubeHelper.class.getDeclaredField("heartbeatRunnable");
        f.setAccessible(true);
        Object runnable = f.get(null);
        assertNotNull(runnable);
        Field t = HeartbeatRunnable.class.getDeclaredField("thread");
        t.setAccessible(true);
        // Polls until the runnable's thread field is set, so the thread returned is not null.
        TestSupport.await(() -> {
            try {
                return t.get(runnable) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        return (Thread) t.get(runnable);
    }
}
