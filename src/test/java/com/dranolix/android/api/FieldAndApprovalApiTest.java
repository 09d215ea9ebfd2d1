package com.dranolix.android.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dranolix.android.api.attendance.ZKAttendanceAPI;
import com.dranolix.android.api.attendance.meta.ZKFieldAttRecord;
import com.dranolix.android.api.attendance.meta.ZKTime5AttDetail;
import com.dranolix.android.api.field.ZKFieldTaskAPI;
import com.dranolix.android.api.field.meta.EmpFieldTask;
import com.dranolix.android.api.field.meta.FieldEmp;
import com.dranolix.android.api.field.meta.FieldTask;
import com.dranolix.android.api.field.meta.MyField;
import com.dranolix.android.api.field.meta.Track;
import com.dranolix.android.api.oa.ZKApplicationAPI;
import com.dranolix.android.api.oa.ZKApprovalAPI;
import com.dranolix.android.api.oa.meta.ZKApproval;
import com.dranolix.android.api.oa.meta.ZKReviewer;
import com.dranolix.timecubeapp.TestSupport;
import com.dranolix.timecubeapp.TestSupport.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Field work (tasks, sites, tracks, reports, field punches) and applications with their review. */
@RunWith(RobolectricTestRunner.class)
public class FieldAndApprovalApiTest extends TestSupport.WithServer {
    private static final long H = 3600000L;
    private static Context context() {
        return TestSupport.app();
    }

    private static long at(LocalDate d) {
        return d.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    @Test
    public void fieldTasksSitesTracksAndReports() throws Exception {
        TestSupport.session("13800000001", "password1");
        Result mine = new Result();
        ZKFieldTaskAPI.getLegWorkLocempList(context(), 1001, 2001, mine);
        FieldEmp member = (FieldEmp) mine.ok().list.get(0);
        assertEquals(301, member.getLocTaskId());
        assertEquals("张伟", member.getFirstName());
        Result task = new Result();
        ZKFieldTaskAPI.getLegWorkRetLocTask(context(), 1001, 301L, task);
        FieldTask t = (FieldTask) task.ok().list.get(0);
        assertEquals("Lujiazui client office", t.getLocName());
        assertEquals(2, t.getEmpNum());
        Result site = new Result();
        ZKFieldTaskAPI.getTaskSiteQuery(context(), 1001, 301, site);
        assertEquals(31.2397, ((FieldTask) site.ok().params.get("locTask")).getLocLatitude(), 0);
        Result noSite = new Result();
        ZKFieldTaskAPI.getTaskSiteQuery(context(), 1001, 999, noSite);
        assertEquals("000004A1", noSite.await().e.getCode());

        // one point at the task site, one 0.01 degrees of latitude (about 1112 m) north of it
        long now = System.currentTimeMillis();
        Result up1 = new Result(), up2 = new Result();
        ZKFieldTaskAPI.trackUploadQuery(context(), 30, 301, 2001, now - 60000, "site", 1, 1001, 31.2397, 121.4998, up1);
        up1.ok();
        ZKFieldTaskAPI.trackUploadQuery(context(), 30, 301, 2001, now, "north", 1, 1001, 31.2497, 121.4998, up2);
        up2.ok();
        Result track = new Result();
        ZKFieldTaskAPI.getTrackQuery(context(), 1001, 2001, now, track);
        List<?> points = track.ok().list;
        assertEquals(2, points.size());
        assertEquals("site", ((Track) points.get(0)).getLocName());
        assertEquals(0, ((Track) points.get(0)).getLocDistance());
        int far = ((Track) points.get(1)).getLocDistance();
        assertTrue(String.valueOf(far), far > 1100 && far < 1125);
        Result day = new Result();
        ZKFieldTaskAPI.getHistoryTrackDay(context(), 1001, 2001, now, day);
        assertEquals(1, ((EmpFieldTask) day.ok().list.get(0)).getTaskStatus()); // within gpsValidRange 200 m
        assertEquals(0, ((EmpFieldTask) day.list.get(1)).getTaskStatus());
        Result report = new Result();
        ZKFieldTaskAPI.getLocReportList(context(), at(LocalDate.now()), 301, now, 1001, report);
        assertEquals(2, report.ok().list.size());
        Result sites = new Result(), history = new Result(), tasks = new Result();
        ZKFieldTaskAPI.getLegworkEmpsiteQuery(context(), 1001, 2001, sites);
        assertEquals(2, sites.ok().list.size());
        ZKFieldTaskAPI.getHistoryTrackQueryList(context(), 10, 2001, 1, 1001, history);
        assertEquals(2, history.ok().list.size());
        ZKFieldTaskAPI.getLegWorkRetLocTask(context(), 1001, 1, 10, tasks);
        assertEquals(301, ((FieldTask) tasks.ok().list.get(0)).getLocTaskId());

        Result punch = new Result();
        ZKFieldTaskAPI.submitLocTask(context(), "", 301, "visited the client", 31.2397, 121.4998, "Lujiazui", 2001, 1001, punch);
        assertEquals("1", punch.ok().params.get("approveStatus"));
        Result record = new Result();
        ZKAttendanceAPI.queryFieldRecord(context(), 2001, 1001, 1, 10, record);
        assertEquals("visited the client", ((ZKFieldAttRecord) record.ok().list.get(0)).getReason()); // newest first
        Result mineToo = new Result();
        ZKFieldTaskAPI.getQueryPersonalFieldAttLogs(context(), 10, 2001, 1, 1001, mineToo);
        assertEquals("visited the client", ((MyField) mineToo.ok().list.get(0)).getReason());
    }

    @Test
    public void applicationsReachTheReviewerWhoseDecisionChangesTheirStatus() throws Exception {
        TestSupport.session("13800000001", "password1");
        Result reviewers = new Result();
        ZKApplicationAPI.queryReviewer(context(), 1001, 2001, reviewers);
        ZKReviewer reviewer = (ZKReviewer) reviewers.ok().list.get(0);
        assertEquals(1, reviewers.list.size());
        assertEquals(2002, reviewer.getEmpId());

        long day = at(LocalDate.now().plusDays(7));
        Result leave = new Result(), out = new Result(), trip = new Result(), ot = new Result(), sign = new Result(), field = new Result();
        ZKApplicationAPI.askForLeave(context(), 2001, 2002, 1001, day + 9 * H, day + 18 * H, "dentist", 1, leave);
        ZKApplicationAPI.requestFiled(context(), 2001, 2002, 1001, day + 14 * H, day + 16 * H, "bank", out);
        ZKApplicationAPI.requestBusinessTrip(context(), 2001, 2002, 1001, 120.15, 30.27, "Hangzhou", day + 33 * H, day + 42 * H, "fair", trip);
        ZKApplicationAPI.requestOverTimeWork(context(), 2001, 2002, 1001, 120, day + 18 * H, day + 20 * H, "release", 1, ot);
        ZKApplicationAPI.signCard(context(), 2001, 2002, 1001, "forgot my card", at(LocalDate.now()) + 9 * H, sign);
        ZKApplicationAPI.fieldPunch(context(), 2001, 2002, 1001, "client visit", 121.4998, 31.2397, "Lujiazui", "", field);
        Set<Object> sent = new HashSet<>();
        for (Result r : new Result[] {leave, out, trip, ot, sign, field}) {
            assertEquals(0, r.ok().params.get("approveStatus"));
            sent.add(r.params.get("uid"));
        }
        Result pre = new Result();
        ZKApplicationAPI.preSign(context(), 2001, 0L, 1001, "early start", 121.4737, 31.2304, "office", pre);
        assertEquals(1, pre.ok().params.get("approveStatus")); // pre-sign needs no audit in the seed
        Result notReviewer = new Result();
        ZKApplicationAPI.askForLeave(context(), 2001, 2003, 1001, day + 9 * H, day + 18 * H, "dentist", 1, notReviewer);
        assertEquals("000003A2", notReviewer.await().e.getCode());

        Set<Object> waiting = uids(1001L, 2001L, null, ZKApprovalAPI.APPROVALRET_NOTREVIEW);
        assertTrue(waiting.containsAll(sent));
        assertEquals(7, waiting.size()); // with the seed's waiting leave AP9001

        TestSupport.session("li.na@brightway.example", "password2");
        assertEquals(waiting, uids(1001L, null, 2002L, ZKApprovalAPI.APPROVALRET_NOTREVIEW));
        Result pass = new Result(), deny = new Result(), twice = new Result();
        ZKApprovalAPI.reviewApplication(context(), 1001, (String) leave.params.get("uid"), ZKApprovalAPI.APPROVAL_ASKFORLEAVE,
                ZKApprovalAPI.APPROVAL_STATUS_PASS, pass);
        assertEquals("1", pass.ok().params.get("approveStatus"));
        ZKApprovalAPI.reviewApplication(context(), 1001, (String) ot.params.get("uid"), ZKApprovalAPI.APPROVAL_OVERTIME,
                ZKApprovalAPI.APPROVAL_STATUS_DENY, deny);
        assertEquals("2", deny.ok().params.get("approveStatus"));
        ZKApprovalAPI.reviewApplication(context(), 1001, (String) leave.params.get("uid"), ZKApprovalAPI.APPROVAL_ASKFORLEAVE,
                ZKApprovalAPI.APPROVAL_STATUS_DENY, twice);
        assertEquals("000003A4", twice.await().e.getCode());
        Set<Object> done = uids(1001L, null, 2002L, ZKApprovalAPI.APPROVALRET_HADREVIEW_OR_REJECT);
        assertTrue(done.containsAll(Set.of("AP9002", leave.params.get("uid"), ot.params.get("uid"))));
        Set<Object> still = uids(1001L, null, 2002L, ZKApprovalAPI.APPROVALRET_NOTREVIEW);
        assertEquals(5, still.size());
        assertTrue(Collections.disjoint(done, still));

        // the passed leave is now 张伟's leave of 540 minutes that day
        Result leaveDay = new Result();
        ZKAttendanceAPI.queryPersonalAttStatisticsByType(context(), "A001", 2001, 1001, 1, 20, null, day, day, "5", leaveDay);
        assertEquals(1, leaveDay.ok().list.size());
        assertEquals(540, ((ZKTime5AttDetail) leaveDay.list.get(0)).getValue(), 0);
    }

    private static Set<Object> uids(long cmpId, Long empId, Long approveManId, int ret) throws Exception {
        Result list = new Result();
        ZKApprovalAPI.queryApprovalList(context(), cmpId, empId, 1, 50, approveManId, ret, list);
        Set<Object> uids = new HashSet<>();
        for (Object o : list.ok().list) {
            ZKApproval a = (ZKApproval) o;
            assertNotNull(a.getTitle());
            uids.add(a.getUid());
        }
        return uids;
    }
}
