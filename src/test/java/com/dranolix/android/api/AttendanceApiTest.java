package com.dranolix.android.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dranolix.android.api.attendance.ZKAttendanceAPI;
import com.dranolix.android.api.attendance.ZKWorkaholicsAPI;
import com.dranolix.android.api.attendance.meta.ZKAttSubevent;
import com.dranolix.android.api.attendance.meta.ZKAttSumDetailOfAll;
import com.dranolix.android.api.attendance.meta.ZKAttSumDetailOfPerson;
import com.dranolix.android.api.attendance.meta.ZKAttendance;
import com.dranolix.android.api.attendance.meta.ZKAttendanceSummary;
import com.dranolix.android.api.attendance.meta.ZKTime5AllAtt;
import com.dranolix.android.api.attendance.meta.ZKTime5AllTotal;
import com.dranolix.android.api.attendance.meta.ZKTime5AttDetail;
import com.dranolix.android.api.attendance.meta.ZKTime5MyAtt;
import com.dranolix.android.api.attendance.meta.ZKTime5MyTotal;
import com.dranolix.android.api.attendance.meta.ZKWeekdayWorkHour;
import com.dranolix.android.api.attendance.meta.ZKWorkaholicsRank;
import com.dranolix.timecubeapp.TestSupport;
import com.dranolix.timecubeapp.TestSupport.Result;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Attendance statistics, logs and details, and the workaholics ranking, against figures worked out from the seed.
 * Last month, 张伟 (2001, A001) signs in at 08:52 and out at 18:10 (558 minutes) every weekday except the 9th,
 * is late 14 minutes on the 6th, on leave 480 minutes on the 9th and works 120 minutes overtime on the 20th.
 */
@RunWith(RobolectricTestRunner.class)
public class AttendanceApiTest extends TestSupport.WithServer {
    private static final YearMonth LAST = YearMonth.now().minusMonths(1);
    private static final String LAST_YM = LAST.format(DateTimeFormatter.ofPattern("yyyyMM"));
    @Before
    public void logIn() {
        TestSupport.session("13800000001", "password1");
    }

    private static Context context() {
        return TestSupport.app();
    }

    private static long at(LocalDate d) {
        return d.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static boolean weekday(LocalDate d) {
        return d.getDayOfWeek() != DayOfWeek.SATURDAY && d.getDayOfWeek() != DayOfWeek.SUNDAY;
    }

    private static int weekdaysOfLastMonth() {
        int n = 0;
        for (int d = 1; d <= LAST.lengthOfMonth(); d++) n += weekday(LAST.atDay(d)) ? 1 : 0;
        return n;
    }

    /** Days 张伟 worked last month: every weekday but the 9th. */
    private static int zhangDays() {
        return weekdaysOfLastMonth() - (weekday(LAST.atDay(9)) ? 1 : 0);
    }

    @Test
    public void monthSummariesAddUpTheSeededRecords() throws Exception {
        Result my = new Result();
        ZKAttendanceAPI.queryZKTime5MyAttSum(context(), "A001", LAST_YM, 2001, 1001, my);
        ZKTime5MyTotal total = (ZKTime5MyTotal) my.ok().params.get("myTotal");
        assertEquals(558.0 * zhangDays(), total.getRealMins(), 0);
        assertEquals(480.0 * weekdaysOfLastMonth(), total.getNormalMins(), 0);
        ZKTime5MyAtt mine = (ZKTime5MyAtt) my.params.get("myStatistics");
        assertEquals(14, mine.getLateInMins(), 0);
        assertEquals(480, mine.getTotalLeaveMins(), 0);
        assertEquals(120, mine.getTotalOtMins(), 0);
        assertEquals(0, mine.getEarlyOutMins() + mine.getAbsenceMins() + mine.getTripMins(), 0);

        Result all = new Result();
        ZKAttendanceAPI.queryZKTime5AllAttSum(context(), LAST_YM, 1001, all);
        assertEquals(5, ((ZKTime5AllTotal) all.ok().params.get("allTotal")).getTotoalPersons());
        ZKTime5AllAtt counts = (ZKTime5AllAtt) all.params.get("allStatistics");
        assertEquals(1, counts.getLateInTimes());
        assertEquals(1, counts.getEarlyOutTimes());
        assertEquals(2, counts.getTotalOtTimes());
        assertEquals(1, counts.getTotalLeaveTimes());
        assertEquals(2, counts.getAbsenceTimes());

        Result old = new Result();
        ZKAttendanceAPI.queryPersonalAttStatistics(context(), LAST_YM, 2001, 1001, old);
        old.ok();
        assertEquals(zhangDays(), old.params.get("workDays"));
        assertEquals(558 * zhangDays() / 60, old.params.get("workHours"));
        assertEquals((14 + 480 + 120) / 60, old.params.get("abnormalH"));
        assertEquals(6, old.list.size());

        Result foreign = new Result();
        ZKAttendanceAPI.queryZKTime5MyAttSum(context(), "A001", LAST_YM, 2001, 9999, foreign);
        assertEquals("000002A1", foreign.await().e.getCode());
    }

    @Test
    public void logsComePageByPageAndDetailsByType() throws Exception {
        long from = at(LAST.atDay(1)), to = at(LAST.atEndOfMonth());
        Result whole = new Result();
        ZKAttendanceAPI.queryZKTime5PersonalAttLogs(context(), 2001, "A001", 1001, from, to, null, 1000, whole);
        int events = 2 * zhangDays() + 3;
        assertEquals(events, ((Number) whole.ok().params.get("punchEventListCount")).intValue());
        assertEquals("18:10", ((ZKAttendance) whole.list.get(0)).getPunchTime());

        Result p1 = new Result(), p2 = new Result();
        ZKAttendanceAPI.queryZKTime5PersonalAttLogs(context(), 2001, "A001", 1001, from, to, null, 10, p1);
        ZKAttendanceAPI.queryZKTime5PersonalAttLogs(context(), 2001, "A001", 1001, from, to,
                String.valueOf(p1.ok().params.get("id")), 10, p2);
        List<String> paged = new ArrayList<>(), expected = new ArrayList<>();
        for (Object o : p1.list) paged.add(key((ZKAttendance) o));
        for (Object o : p2.ok().list) paged.add(key((ZKAttendance) o));
        for (Object o : whole.list.subList(0, 20)) expected.add(key((ZKAttendance) o));
        assertEquals(expected, paged);

        Result late = new Result();
        ZKAttendanceAPI.queryPersonalAttStatisticsByType(context(), "A001", 2001, 1001, 1, 20, null, from, to, "2", late);
        ZKTime5AttDetail row = (ZKTime5AttDetail) late.ok().list.get(0);
        assertEquals(1, late.list.size());
        assertEquals(14, row.getValue(), 0);
        assertEquals(LAST.atDay(6).format(DateTimeFormatter.BASIC_ISO_DATE), row.getAttDate());
        Result absent = new Result();
        ZKAttendanceAPI.queryAllAttStatisticsByType(context(), null, "A001", 2001, 1001, 1, 20, from, to, "7", absent);
        assertEquals(2, absent.ok().list.size());
        for (Object o : absent.list) {
            assertEquals("B001", ((ZKTime5AttDetail) o).getJobNumber());
            assertEquals(480, ((ZKTime5AttDetail) o).getValue(), 0);
        }
        // this month: 张伟 late on the 2nd, Tom Baker on the 1st
        Result sub = new Result();
        ZKAttendanceAPI.queryAttSubeventByType(context(), 1001, "2", sub);
        assertEquals(2, sub.ok().list.size());
    }

    private static String key(ZKAttendance a) {
        return a.getAttDate() + " " + a.getPunchTime() + " " + a.getSubType();
    }

    @Test
    public void olderQueriesGoThroughTheServerMockAndPreSignAddsAPunch() throws Exception {
        // this month: late 张伟 (2nd) and Tom Baker (1st), early leave 张伟 (3rd), trip 张伟 (4th)
        Result all = new Result();
        ZKAttendanceAPI.queryAllAttStatistics(context(), 1001, 0, 0, all);
        assertEquals(5, all.ok().params.get("totoalPersons"));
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
        Result sub = new Result();
        ZKAttendanceAPI.queryAttSubeventByType(context(), 1001, "8", sub);
        assertEquals("A001", ((ZKAttSubevent) sub.ok().list.get(0)).getJobNumber());
        Result unknown = new Result();
        ZKAttendanceAPI.queryAllAttStatisticsByType(context(), 1001, 1, 20, 0, 0, "other", unknown);
        assertEquals(0, unknown.ok().list.size());
        Result logs = new Result();
        ZKAttendanceAPI.queryPersonalAttLogs(context(), 2001, 1001, 0, 0, logs);
        logs.ok();

        // back in normal mode: this month's logs count the same; today's before and after a pre-sign
        long today = at(LocalDate.now());
        Result month = new Result();
        ZKAttendanceAPI.queryZKTime5PersonalAttLogs(context(), 2001, "A001", 1001, at(LocalDate.now().withDayOfMonth(1)), today, null, 1, month);
        assertEquals(month.ok().params.get("punchEventListCount"), logs.params.get("totalRecords"));
        Result before = new Result();
        ZKAttendanceAPI.queryZKTime5PersonalAttLogs(context(), 2001, "A001", 1001, today, today, null, 100, before);
        int n = ((Number) before.ok().params.get("punchEventListCount")).intValue();
        boolean signedIn = false;
        for (Object o : before.list) signedIn |= ((ZKAttendance) o).getSubType() == 0;
        Result pre = new Result();
        ZKAttendanceAPI.preSignCard(context(), 31.2304, "on my way", 2001, 121.4737, 1001, pre);
        pre.ok();
        Result after = new Result();
        ZKAttendanceAPI.queryZKTime5PersonalAttLogs(context(), 2001, "A001", 1001, today, today, null, 100, after);
        assertEquals(n + 1, ((Number) after.ok().params.get("punchEventListCount")).intValue());
        assertEquals(signedIn ? 1 : 0, ((ZKAttendance) after.list.get(0)).getSubType());
    }

    @Test
    public void workaholicsRankSumsTheMonthAndPraiseCountsOncePerColleague() throws Exception {
        Result rank = new Result();
        ZKWorkaholicsAPI.queryZKTime5LastMonthWorkRank(context(), LAST_YM, 1, 1001, 10, rank);
        assertEquals(5, rank.ok().list.size());
        // minutes a day (sign-out minus sign-in) times the weekdays each one worked last month
        int w = weekdaysOfLastMonth();
        Map<String, Long> expected = Map.of("李娜", 625L * w, "张伟", 558L * zhangDays(), "王芳", 540L * w,
                "Tom Baker", 520L * (w - (weekday(LAST.atDay(15)) ? 1 : 0) - (weekday(LAST.atDay(16)) ? 1 : 0)),
                "Anna Schmidt", 540L * w);
        for (int i = 0; i < 5; i++) {
            ZKWorkaholicsRank r = (ZKWorkaholicsRank) rank.list.get(i);
            assertEquals(r.getName(), expected.get(r.getName()).longValue(), r.getWorkTime());
            assertEquals(i + 1, r.getRanking());
            if (i > 0) assertTrue(((ZKWorkaholicsRank) rank.list.get(i - 1)).getWorkTime() >= r.getWorkTime());
            if (r.getName().equals("张伟")) assertEquals(120, r.getTotalOtMins());
        }

        for (int i = 0; i < 2; i++) {
            Result praise = new Result();
            ZKWorkaholicsAPI.praiseToEmployee(context(), 1001, 2001, 2002, praise);
            praise.ok();
        }
        Result nobody = new Result();
        ZKWorkaholicsAPI.praiseToEmployee(context(), 1001, 2001, 9999, nobody);
        assertEquals("000002A2", nobody.await().e.getCode());
        Result again = new Result();
        ZKWorkaholicsAPI.queryZKTime5LastMonthWorkRank(context(), LAST_YM, 1, 1001, 10, again);
        ZKWorkaholicsRank praised = (ZKWorkaholicsRank) again.ok().list.get(0);
        assertEquals("李娜", praised.getName());
        assertEquals(1, praised.getTotalPraise());
        assertTrue(praised.isLike());

        Result week = new Result();
        ZKWorkaholicsAPI.queryZKTime5NearestWeekWork(context(), "A001", 1001, 2001, at(LAST.atDay(12)), 7, week);
        assertEquals(7, week.ok().list.size());
        for (int i = 0; i < 7; i++) {
            LocalDate d = LAST.atDay(6 + i);
            ZKWeekdayWorkHour h = (ZKWeekdayWorkHour) week.list.get(i);
            assertEquals(at(d), h.getDate());
            assertEquals(weekday(d) && d.getDayOfMonth() != 9 ? 558 : 0, h.getWorkMins(), 0);
        }

        Result yesterday = new Result();
        ZKWorkaholicsAPI.queryWorkaholicsRankOfYesterday(context(), 1001, 1, 10, yesterday);
        assertEquals(5, yesterday.ok().list.size());
        assertEquals(8, yesterday.params.get(ZKWorkaholicsAPI.KEY_STD_DAY_HOURS));
        assertEquals(at(LocalDate.now().minusDays(1)), yesterday.params.get(ZKWorkaholicsAPI.KEY_WORKDAY));
        Result lastWeek = new Result();
        ZKWorkaholicsAPI.queryWorkHourOfLastweek(context(), 1001, 2001, lastWeek);
        assertEquals(at(LocalDate.now()), ((ZKWeekdayWorkHour) lastWeek.ok().list.get(6)).getDate());
    }
}
