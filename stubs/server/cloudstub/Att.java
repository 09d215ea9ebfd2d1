// Stand-in for the attendance cloud server the app talks to: attendance statistics, applications/approvals and field-work endpoints.
package cloudstub;

import static cloudstub.CloudServer.arr;
import static cloudstub.CloudServer.day;
import static cloudstub.CloudServer.dayStart;
import static cloudstub.CloudServer.fail;
import static cloudstub.CloudServer.o;
import static cloudstub.CloudServer.ok;
import static cloudstub.CloudServer.ymd;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

class Att {
    static final String[] APP_TYPES = {"", "Leave", "Overtime", "Field punch", "Business trip", "Sign card", "Pre-sign", "Go out"};
    static final String[] MOCK_KINDS = {"Trip", "OT", "Absent", "AskLeave", "EarlyLeave", "Late"};
    static final int[] MOCK_SUBS = {8, 4, 7, 5, 3, 2};
    static final String[] SUB_NAMES = {"Sign in", "Sign out", "Late", "Early leave", "Overtime", "Leave", "Holiday", "Absent", "Trip / out"};
    static final int[] ABNORMAL = {2, 3, 4, 5, 7, 8};
    private final CloudServer s;
    private final Map<Long, Set<Long>> praises = new HashMap<>(); // praised empId -> praising empIds

    Att(CloudServer s) {
        this.s = s;
    }

    static String subName(int t) {
        return t >= 0 && t < SUB_NAMES.length ? SUB_NAMES[t] : "Punch error";
    }

    static String hm(long ms) {
        return java.time.Instant.ofEpochMilli(ms).atZone(CloudServer.ZONE).toLocalTime().format(DateTimeFormatter.ofPattern("HH:mm"));
    }

    void event(long empId, int subType, long start, long end, int value) {
        s.records.add(o("id", s.seq++, "empId", empId, "attDate", ymd(start), "subType", subType, "value", value,
                "startTime", start, "endTime", end, "punchTime", start));
    }

    /** A sign-in if the employee has none that day yet, else a sign-out. */
    void punch(long empId, long t) {
        boolean in = false;
        for (JSONObject r : s.records)
            in |= r.getLongValue("empId") == empId && r.getIntValue("subType") == 0 && r.getString("attDate").equals(ymd(t));
        event(empId, in ? 1 : 0, t, t, 0);
    }

    /** Events of one employee (or of all when empId is null) between two instants, newest first; subType -1 = any. */
    List<JSONObject> recs(Long empId, long from, long to, int subType) {
        String f = ymd(from), t = ymd(to);
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject r : s.records)
            if ((empId == null || r.getLongValue("empId") == empId) && r.getString("attDate").compareTo(f) >= 0
                    && r.getString("attDate").compareTo(t) <= 0 && (subType < 0 || r.getIntValue("subType") == subType)) l.add(r);
        l.sort(Comparator.comparingLong((JSONObject r) -> r.getLongValue("punchTime")).reversed());
        return l;
    }

    /** attDate -> work minutes (last sign-out minus first sign-in) of the days in [from, to]. */
    Map<String, Long> work(long empId, LocalDate from, LocalDate to) {
        Map<String, long[]> io = new TreeMap<>();
        for (JSONObject r : recs(empId, dayStart(from), dayStart(to), -1)) {
            int st = r.getIntValue("subType");
            if (st > 1) continue;
            long[] v = io.computeIfAbsent(r.getString("attDate"), k -> new long[]{Long.MAX_VALUE, Long.MIN_VALUE});
            long t = r.getLongValue("punchTime");
            if (st == 0) v[0] = Math.min(v[0], t); else v[1] = Math.max(v[1], t);
        }
        Map<String, Long> m = new TreeMap<>();
        io.forEach((d, v) -> { if (v[0] != Long.MAX_VALUE && v[1] > v[0]) m.put(d, (v[1] - v[0]) / 60000); });
        return m;
    }

    static long sum(Map<String, Long> m) {
        return m.values().stream().mapToLong(Long::longValue).sum();
    }

    static YearMonth ym(Object v) {
        return v == null || String.valueOf(v).isEmpty() ? YearMonth.now() : YearMonth.parse(String.valueOf(v), DateTimeFormatter.ofPattern("yyyyMM"));
    }

    int workDays(YearMonth ym) {
        int n = 0;
        for (int d = 1; d <= ym.lengthOfMonth(); d++) if (s.workDay(ym.atDay(d))) n++;
        return n;
    }

    List<JSONObject> liveEmps() {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject e : s.emps) if (e.getIntValue("data_flag") == 1 && e.getLongValue("cmp_id") == s.cmpId()) l.add(e);
        return l;
    }

    JSONObject emp(long id) {
        JSONObject e = s.emp(id);
        return e != null ? e : o("first_name", "", "job_number", "", "dept_id", 0L, "gender", 0, "emp_photo_path", "");
    }

    JSONObject logRow(JSONObject r) {
        JSONObject e = emp(r.getLongValue("empId"));
        int st = r.getIntValue("subType");
        String v = String.valueOf(r.getIntValue("value"));
        return o("id", r.getString("id"), "subType", st, "name", e.getString("first_name"), "subName", subName(st),
                "subAttTypeName", st <= 1 ? "Attendance" : "Exception", "attDate", dayStart(day(r.getLongValue("punchTime"))),
                "startTime", hm(r.getLongValue("startTime")), "endTime", hm(r.getLongValue("endTime")),
                "timeShift", s.company.getString("workStart") + "-" + s.company.getString("workEnd"),
                "punchTime", hm(r.getLongValue("punchTime")), "totalMinus", v, "value", v,
                "empId", r.getLongValue("empId"), "jobNumber", e.getString("job_number"));
    }

    JSONObject detailRow(JSONObject r) {
        JSONObject e = emp(r.getLongValue("empId"));
        return o("id", r.getString("id"), "empId", r.getLongValue("empId"), "jobNumber", e.getString("job_number"),
                "name", e.getString("first_name"), "attDate", r.getString("attDate"), "subType", r.getIntValue("subType"),
                "value", r.getIntValue("value"));
    }

    /** Cursor paging by record id (or by curPage when no cursor): {id, punchEventListCount, punchEventList}. */
    static JSONObject cursorPage(List<JSONObject> rows, String id, int curPage, int pageSize) {
        int from = curPage > 1 ? (curPage - 1) * Math.max(pageSize, 1) : 0;
        if (id != null && !id.isEmpty()) for (int i = 0; i < rows.size(); i++) if (rows.get(i).getString("id").equals(id)) from = i + 1;
        from = Math.min(from, rows.size());
        List<JSONObject> sub = rows.subList(from, pageSize > 0 ? Math.min(from + pageSize, rows.size()) : rows.size());
        return o("id", sub.isEmpty() ? id : sub.get(sub.size() - 1).getString("id"), "punchEventListCount", rows.size(),
                "punchEventList", new JSONArray(new ArrayList<>(sub)));
    }

    /** A page answer whose results list moves into results.key. */
    static JSONObject nest(JSONObject page, String key) {
        JSONObject p = page.getJSONObject("payload");
        p.put("results", o(key, p.get("results")));
        return page;
    }

    static JSONObject page(List<?> rows, int curPage, int pageSize) {
        pageSize = pageSize > 0 ? pageSize : 20;
        curPage = Math.max(curPage, 1);
        int from = Math.min((curPage - 1) * pageSize, rows.size());
        return ok("curPage", curPage, "pageSize", pageSize, "totalPages", (rows.size() + pageSize - 1) / pageSize,
                "totalRecords", rows.size(), "results", new JSONArray(new ArrayList<>(rows.subList(from, Math.min(from + pageSize, rows.size())))));
    }

    List<JSONObject> rank(LocalDate from, LocalDate to, JSONObject viewer) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject e : liveEmps()) {
            long id = e.getLongValue("emp_id");
            Map<String, Long> w = work(id, from, to);
            int ot = 0;
            for (JSONObject r : recs(id, dayStart(from), dayStart(to), 4)) ot += r.getIntValue("value");
            Set<Long> p = praises.getOrDefault(id, Set.of());
            l.add(o("empId", String.valueOf(id), "name", e.getString("first_name"), "jobNumber", e.getString("job_number"),
                    "workTime", sum(w), "totalOtMins", ot, "gender", e.getIntValue("gender"),
                    "empPhotoUrl", e.getString("emp_photo_path"), "totalPraise", p.size(),
                    "like", viewer != null && p.contains(viewer.getLongValue("empId")), "workDay", w.values().stream().filter(x -> x > 0).count()));
        }
        l.sort(Comparator.comparingLong((JSONObject r) -> r.getLongValue("workTime")).reversed());
        for (int i = 0; i < l.size(); i++) l.get(i).put("ranking", i + 1);
        return l;
    }

    JSONArray nearestDays(long empId, LocalDate end, int n) {
        Map<String, Long> w = work(empId, end.minusDays(n - 1), end);
        JSONArray a = new JSONArray();
        for (LocalDate d = end.minusDays(n - 1); !d.isAfter(end); d = d.plusDays(1))
            a.add(o("date", dayStart(d), "workMins", w.getOrDefault(d.format(DateTimeFormatter.BASIC_ISO_DATE), 0L)));
        return a;
    }

    /** Minutes (or counts) per exception type of a month: the ABNORMAL types, then the extra ones. */
    JSONArray summary(Long empId, YearMonth ym, boolean counts, int... extra) {
        JSONArray a = new JSONArray();
        for (int st : java.util.stream.IntStream.concat(java.util.Arrays.stream(ABNORMAL), java.util.Arrays.stream(extra)).toArray()) {
            List<JSONObject> l = recs(empId, dayStart(ym.atDay(1)), dayStart(ym.atEndOfMonth()), st);
            a.add(o("name", subName(st), "type", st, "value", counts ? l.size() : l.stream().mapToInt(r -> r.getIntValue("value")).sum()));
        }
        return a;
    }

    // ---- applications ----

    boolean reviewer(long empId) {
        for (JSONObject u : s.users)
            if (u.getBooleanValue("reviewer") && u.getLongValue("empId") == empId && u.getLongValue("boundCompanyId") == s.cmpId()) return true;
        return false;
    }

    /** The user bound to an employee of the company, or null. */
    JSONObject userOf(long empId) {
        for (JSONObject u : s.users) if (u.getLongValue("empId") == empId && u.getLongValue("boundCompanyId") == s.cmpId()) return u;
        return null;
    }

    static String str(JSONObject pr, String k) {
        return pr.getString(k) == null ? "" : pr.getString(k);
    }

    Object apply(int type, JSONObject pr, JSONObject u, int status) {
        if (pr.getLongValue("approveManId") > 0 && !reviewer(pr.getLongValue("approveManId"))) return fail("000003A2", "reviewer not found");
        String sub = type == 1 ? pr.getString("leaveType") : type == 2 ? pr.getString("overtimeType") : null;
        JSONObject a = o("uid", "AP" + s.seq++, "type", type, "cmpId", s.cmpId(),
                "empId", pr.containsKey("empId") ? pr.getLongValue("empId") : u.getLongValue("empId"),
                "approveManId", pr.getLongValue("approveManId"), "approveStatus", status, "reason", str(pr, "reason"),
                "startTime", pr.getLongValue("startTime"), "endTime", pr.getLongValue("endTime"), "punchTime", pr.getLongValue("punchTime"),
                "commitDate", System.currentTimeMillis(), "address", str(pr, "address"), "coorWeft", pr.getDoubleValue("coorWeft"),
                "coorLongitude", pr.getDoubleValue("coorLongitude"), "photoUrl", str(pr, "photo"), "subType", sub == null ? "" : sub,
                "totalMinutes", pr.getIntValue("totalMinutes"), "locTaskId", pr.getIntValue("locTaskId"));
        s.apps.add(a);
        if (status == 1) effect(a);
        else for (JSONObject r : s.users) // waiting: its reviewer (each reviewer when none is named) is told
            if (reviewer(r.getLongValue("empId")) && (a.getLongValue("approveManId") == 0 || r.getLongValue("empId") == a.getLongValue("approveManId")))
                s.message(r, userOf(a.getLongValue("empId")), 3000 + type, APP_TYPES[type] + " request from "
                        + emp(a.getLongValue("empId")).getString("first_name") + ": " + a.getString("reason"), a.getLongValue("commitDate"), 0);
        int st = a.getIntValue("approveStatus");
        return ok("approveStatus", st, "results", o("uid", a.getString("uid"), "approveStatus", st));
    }

    /** The attendance event a passed application stands for. */
    void effect(JSONObject a) {
        long emp = a.getLongValue("empId"), st = a.getLongValue("startTime"), en = a.getLongValue("endTime");
        int mins = (int) Math.max(0, (en - st) / 60000);
        switch (a.getIntValue("type")) {
            case 1: event(emp, 5, st, en, mins); break;
            case 2: event(emp, 4, st, en, a.getIntValue("totalMinutes") > 0 ? a.getIntValue("totalMinutes") : mins); break;
            case 4: case 7: event(emp, 8, st, en, mins); break;
            default: punch(emp, a.getLongValue("punchTime") > 0 ? a.getLongValue("punchTime") : a.getLongValue("commitDate"));
        }
    }

    JSONObject approvalRow(JSONObject a) {
        JSONObject r = (JSONObject) a.clone(), e = emp(a.getLongValue("empId"));
        r.put("title", APP_TYPES[a.getIntValue("type")]);
        r.put("name", e.getString("first_name"));
        r.put("jobNumber", e.getString("job_number"));
        r.put("deptName", s.deptName(e.getLongValue("dept_id")));
        r.put("gender", e.getIntValue("gender"));
        r.put("empPhotoUrl", e.getString("emp_photo_path"));
        return r;
    }

    // ---- field work ----

    JSONObject task(long id) {
        for (JSONObject t : s.tasks) if (t.getLongValue("locTaskId") == id) return t;
        return null;
    }

    JSONObject taskOut(JSONObject t) {
        JSONObject r = (JSONObject) t.clone();
        r.put("id", t.getIntValue("locTaskId"));
        r.put("cmpId", s.cmpId());
        r.put("empNum", t.getJSONArray("members").size());
        r.put("cycleType", "week");
        return r;
    }

    static double meters(double lat1, double lng1, double lat2, double lng2) {
        double p = Math.PI / 180, a = Math.pow(Math.sin((lat2 - lat1) * p / 2), 2)
                + Math.cos(lat1 * p) * Math.cos(lat2 * p) * Math.pow(Math.sin((lng2 - lng1) * p / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    List<JSONObject> points(long empId, long from, long to) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject p : s.tracks)
            if ((empId == 0 || p.getLongValue("empId") == empId) && p.getLongValue("localTime") >= from && p.getLongValue("localTime") <= to) l.add(p);
        l.sort(Comparator.comparingLong(p -> p.getLongValue("localTime")));
        return l;
    }

    JSONObject fieldRow(JSONObject p) {
        JSONObject e = emp(p.getLongValue("empId"));
        boolean in = p.getIntValue("locDistance") <= s.company.getJSONObject("locConfig").getIntValue("gpsValidRange");
        return o("empId", p.getLongValue("empId"), "userName", e.getString("first_name"), "deptName", s.deptName(e.getLongValue("dept_id")),
                "empPhotoPath", e.getString("emp_photo_path"), "locTaskId", p.getIntValue("locTaskId"), "startTime", p.getLongValue("localTime"),
                "innerDate", dayStart(day(p.getLongValue("localTime"))), "locDistance", p.getIntValue("locDistance"), "locDistanceUnit", "m",
                "taskStatus", in ? 1 : 0, "taskStatusView", in ? "In range" : "Out of range");
    }

    static List<JSONObject> rows(List<JSONObject> l, java.util.function.Function<JSONObject, JSONObject> f) {
        List<JSONObject> a = new ArrayList<>();
        for (JSONObject x : l) a.add(f.apply(x));
        return a;
    }

    // ---- routes ----

    Object post(String path, JSONObject pr, JSONObject u) {
        long empId = pr.containsKey("empId") ? pr.getLongValue("empId") : u.getLongValue("empId");
        long now = System.currentTimeMillis();
        int cur = pr.getIntValue("curPage"), size = pr.getIntValue("pageSize");
        switch (path) {
            case "zktime5/myStatistics":
            case "zktime5/queryAllAttStatistics": {
                boolean mine = path.endsWith("myStatistics");
                YearMonth ym = ym(pr.get("yearMonth"));
                String[] keys = mine ? new String[]{"lateInMins", "earlyOutMins", "totalOtMins", "totalLeaveMins", "absenceMins", "tripMins", "punchCardErrorMins"}
                        : new String[]{"lateInTimes", "earlyOutTimes", "totalOtTimes", "totalLeaveTimes", "absenceTimes", "outSideTimes", "punchCardErrorTimes"};
                JSONArray sm = summary(mine ? empId : null, ym, !mine, 99);
                JSONObject st = o();
                for (int i = 0; i < keys.length; i++) st.put(keys[i], sm.getJSONObject(i).getIntValue("value"));
                if (!mine) return ok("results", o("allTotal", o("totoalPersons", liveEmps().size()), "allStatistics", st));
                long out = 0; // passed go-outs (type 7), recorded with the trips as subType 8
                for (JSONObject a : s.apps)
                    if (a.getIntValue("type") == 7 && a.getIntValue("approveStatus") == 1 && a.getLongValue("empId") == empId
                            && YearMonth.from(day(a.getLongValue("startTime"))).equals(ym))
                        out += Math.max(0, (a.getLongValue("endTime") - a.getLongValue("startTime")) / 60000);
                st.put("outSideMins", out);
                st.put("tripMins", st.getLongValue("tripMins") - out);
                return ok("results", o("myTotal", o("realMins", sum(work(empId, ym.atDay(1), ym.atEndOfMonth())),
                        "normalMins", workDays(ym) * s.company.getIntValue("standardDayMinutes")), "myStatistics", st));
            }
            case "zktime5/queryPersonalAttLogs":
                return ok("results", cursorPage(rows(recs(empId, pr.getLongValue("startTime"), pr.getLongValue("endTime"), -1), this::logRow),
                        pr.getString("id"), 0, size));
            case "zktime5/personalAttStatisticsByType":
            case "zktime5/queryAllAttStatisticsByType": {
                int st = str(pr, "subType").matches("-?\\d+") ? Integer.parseInt(pr.getString("subType")) : -2;
                List<JSONObject> l = recs(path.contains("All") ? null : empId, pr.getLongValue("startTime"), pr.getLongValue("endTime"), st);
                return ok("results", cursorPage(rows(l, this::detailRow), pr.getString("id"), cur, size));
            }
            case "zktime5/queryNearestWeekWork":
                return ok("results", o("nearestDays", nearestDays(empId, pr.getLongValue("attDate") == 0 ? LocalDate.now() : day(pr.getLongValue("attDate")),
                        size > 0 ? size : 7)));
            case "zktime5/queryLastMonthWorkRank": {
                YearMonth ym = ym(pr.get("yearMonth"));
                return nest(page(rank(ym.atDay(1), ym.atEndOfMonth(), u), cur, size), "monthWorkRankList");
            }
            case "att/praiseToEmployee": {
                if (s.emp(pr.getLongValue("givedEmpId")) == null) return fail("000002A2", "employee not found");
                praises.computeIfAbsent(pr.getLongValue("givedEmpId"), k -> new HashSet<>()).add(empId);
                return ok();
            }
            case "att/preSignCard": {
                LocalTime t = LocalTime.now().withSecond(0).withNano(0), ws = LocalTime.parse(s.company.getString("workStart")),
                        from = LocalTime.parse(s.company.getString("preSignFrom")), to = LocalTime.parse(s.company.getString("preSignTo"));
                if (t.isBefore(from) || t.isAfter(to)) {
                    JSONObject f = fail("0000123", "pre-sign is only possible from " + from + " to " + to);
                    f.getJSONObject("payload").put("results", o("allowEarly", Duration.between(from, ws).toMinutes(),
                            "allowDelay", Duration.between(ws, to).toMinutes()));
                    return f;
                }
                return apply(6, pr, u, s.company.getIntValue("preSignCardNeedAudit") == 1 ? 0 : 1);
            }
            case "att/fieldPunch": return apply(3, pr, u, pr.getLongValue("approveManId") > 0 ? 0 : 1);
            case "att/askForLeave": return apply(1, pr, u, 0);
            case "att/applyForWorkOvertime": return apply(2, pr, u, 0);
            case "att/applyForBusinessTrip": return apply(4, pr, u, 0);
            case "att/signCard": return apply(5, pr, u, 0);
            case "att/applyForGoOut": return apply(7, pr, u, 0);
            case "att/queryReviewers": {
                JSONArray a = new JSONArray();
                for (JSONObject x : s.users)
                    if (reviewer(x.getLongValue("empId"))) a.add(o("empId", x.getLongValue("empId"), "name", emp(x.getLongValue("empId")).getString("first_name")));
                return ok("results", a);
            }
            case "att/queryApprovalList": {
                boolean mine = pr.containsKey("empId");
                long id = mine ? pr.getLongValue("empId") : pr.getLongValue("approveManId");
                int ret = pr.containsKey("approvalRet") ? pr.getIntValue("approvalRet") : -1;
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject a : s.apps) {
                    int st = a.getIntValue("approveStatus");
                    boolean who = mine ? a.getLongValue("empId") == id : a.getLongValue("approveManId") == id || (a.getLongValue("approveManId") == 0 && reviewer(id));
                    if (who && (ret < 0 || (ret == 3 ? st != 0 : st == ret))) l.add(approvalRow(a));
                }
                l.sort(Comparator.comparingLong((JSONObject a) -> a.getLongValue("commitDate")).reversed());
                return page(l, cur, size);
            }
            case "att/reviewApplication": {
                JSONObject a = null;
                for (JSONObject x : s.apps) if (x.getString("uid").equals(pr.getString("uid"))) a = x;
                if (a == null) return fail("000003A1", "application not found");
                long man = a.getLongValue("approveManId"), me = u.getLongValue("empId");
                if (!(man == me || (man == 0 && reviewer(me)))) return fail("000003A3", "you are not the reviewer of this application");
                if (a.getIntValue("approveStatus") != 0) return fail("000003A4", "this application has already been reviewed");
                int st = pr.getIntValue("approveStatus");
                if (st != 1 && st != 2) return fail(CloudServer.BAD_REQUEST, "approveStatus must be 1 or 2");
                a.put("approveStatus", st);
                if (st == 1) effect(a);
                JSONObject applicant = userOf(a.getLongValue("empId"));
                if (applicant != null) s.message(applicant, u, 3000 + a.getIntValue("type"), APP_TYPES[a.getIntValue("type")] + " request "
                        + (st == 1 ? "approved" : "denied") + ": " + a.getString("reason"), System.currentTimeMillis(), st);
                return ok("results", o("uid", a.getString("uid"), "approveStatus", st));
            }
            case "att/queryAttSubeventByType": {
                YearMonth ym = YearMonth.now();
                return ok("results", rows(recs(null, dayStart(ym.atDay(1)), now, pr.getIntValue("type")), this::detailRow));
            }
            case "att/queryPersonalFieldAttLogs": {
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject a : s.apps) if (a.getIntValue("type") == 3 && a.getLongValue("empId") == empId) l.add(approvalRow(a));
                l.sort(Comparator.comparingLong((JSONObject a) -> a.getLongValue("commitDate")).reversed());
                return page(l, cur, size);
            }
            case "legwork/locemplist": {
                JSONArray a = new JSONArray();
                JSONObject e = emp(empId);
                for (JSONObject t : s.tasks) {
                    int i = t.getJSONArray("members").toJavaList(Long.class).indexOf(empId);
                    if (i >= 0) a.add(o("e2lId", t.getIntValue("locTaskId") * 1000 + i + 1, "cTime", t.getLongValue("startTime"),
                            "empId", empId, "firstName", e.getString("first_name"), "deptId", e.getLongValue("dept_id"),
                            "deptName", s.deptName(e.getLongValue("dept_id")), "taskName", t.getString("taskName"),
                            "locTaskId", t.getIntValue("locTaskId"), "isGpsOn", 1, "isGgreeLoc", "1"));
                }
                return ok("results", o("empLocTaskList", a));
            }
            case "legwork/retLocTask": {
                if (pr.containsKey("locTaskId")) {
                    JSONObject t = task(pr.getLongValue("locTaskId"));
                    return ok("totalRecords", t == null ? 0 : 1, "results", o("employeeList", t == null ? arr() : arr(taskOut(t))));
                }
                return nest(page(rows(s.tasks, this::taskOut), cur, size), "employeeList");
            }
            case "legwork/taskSite/query": {
                JSONObject t = task(pr.getLongValue("locTaskId"));
                return t == null ? fail("000004A1", "field task not found") : ok("results", o("locTask", taskOut(t)));
            }
            case "legwork/track/upload": {
                JSONObject t = task(pr.getLongValue("locTaskId"));
                double lat = pr.getDoubleValue("locLatitude"), lng = pr.getDoubleValue("locLongtitude");
                JSONObject p = o("id", s.seq++, "empId", empId, "cmpId", s.cmpId(), "locTaskId", pr.getIntValue("locTaskId"),
                        "locRange", pr.getIntValue("locRange"), "localTime", pr.getLongValue("localTime"), "serverTime", now,
                        "locName", str(pr, "locName"), "eventType", pr.getIntValue("eventType"), "originalEventType", pr.getIntValue("eventType"),
                        "locLatitude", lat, "locLongtitude", lng, "dataFlag", 1, "createTime", now, "createTimestamp", now, "updateTimestamp", now,
                        "locDistance", t == null ? 0 : (int) meters(lat, lng, t.getDoubleValue("locLatitude"), t.getDoubleValue("locLongtitude")));
                s.tracks.add(p);
                return ok("totalRecords", points(empId, 0, Long.MAX_VALUE).size(), "results", o("id", p.getLongValue("id")));
            }
            case "legwork/track/query":
            case "legwork/historyTrack/day": {
                boolean track = path.endsWith("query");
                LocalDate d = day(pr.getLongValue(track ? "trackTimestamp" : "startDate"));
                List<JSONObject> l = points(empId, dayStart(d), dayStart(d.plusDays(1)) - 1);
                return ok("totalRecords", l.size(), "results", track ? o("trackList", l) : o("dataSourceList", rows(l, this::fieldRow)));
            }
            case "legwork/historyTrackMobile/query": {
                return nest(page(rows(points(empId, 0, Long.MAX_VALUE), this::fieldRow), cur, size), "dataSourceList");
            }
            case "legwork/locreport/list": {
                JSONObject t = task(pr.getLongValue("locTaskId"));
                List<JSONObject> l = new ArrayList<>();
                if (t != null) for (JSONObject p : points(0, pr.getLongValue("startDate"), pr.getLongValue("endDate")))
                    if (p.getLongValue("locTaskId") == t.getLongValue("locTaskId")) l.add(p);
                return ok("totalRecords", l.size(), "results", o("dataSourceList", rows(l, this::fieldRow)));
            }
            case "legwork/empSite/query":
                return ok("results", o("empSiteList", points(empId, 0, Long.MAX_VALUE)));
            default:
                return path.startsWith("Att.") ? dotted(path, pr, u) : null;
        }
    }

    /** The dotted names: POSTed in mode 3 with params, or fetched as mock GETs for the last login (no params). */
    Object dotted(String sid, JSONObject pr, JSONObject u) {
        if (u == null) return fail(CloudServer.NO_SESSION, "nobody has logged in");
        long empId = pr.containsKey("empId") ? pr.getLongValue("empId") : u.getLongValue("empId");
        LocalDate today = LocalDate.now();
        long from = pr.containsKey("startTime") ? pr.getLongValue("startTime") : dayStart(today.withDayOfMonth(1));
        long to = pr.containsKey("endTime") ? pr.getLongValue("endTime") : System.currentTimeMillis();
        int cur = pr.getIntValue("curPage"), size = pr.getIntValue("pageSize");
        for (String prefix : new String[]{"Att.QueryAllAttStatisticsByType", "Att.PersonalAttStatisticsByType"})
            if (sid.startsWith(prefix)) {
                int i = java.util.Arrays.asList(MOCK_KINDS).indexOf(sid.substring(prefix.length()));
                return page(rows(recs(prefix.contains("All") ? null : empId, from, to, i < 0 ? -2 : MOCK_SUBS[i]), this::detailRow), cur, size);
            }
        switch (sid) {
            case "": return page(List.of(), 1, 20);
            case "Att.QueryAllAttStatistics": {
                JSONArray sm = summary(null, YearMonth.from(day(from)), true);
                int n = 0;
                for (Object x : sm) n += ((JSONObject) x).getIntValue("value");
                return ok("totoalPersons", liveEmps().size(), "abnormalTimes", n, "results", sm);
            }
            case "Att.QueryPersonalAttLogs": return page(rows(recs(empId, from, to, -1), this::logRow), cur, size);
            case "Att.QueryWorkaholicsRankFromYesterday": {
                LocalDate y = today.minusDays(1);
                JSONObject r = page(rank(y, y, u), cur, size);
                r.getJSONObject("payload").put("stdDayH", s.company.getIntValue("standardDayMinutes") / 60);
                r.getJSONObject("payload").put("workDay", dayStart(y));
                return r;
            }
            case "Att.QueryWorkHourFromLastWeek": return ok("results", o("nearestDays", nearestDays(empId, today, 7)));
            case "Att.PersonalAttStatistics": {
                YearMonth ym = ym(pr.get("yearMonth"));
                Map<String, Long> w = work(empId, ym.atDay(1), ym.atEndOfMonth());
                JSONArray sm = summary(empId, ym, false);
                int ab = 0;
                for (Object x : sm) ab += ((JSONObject) x).getIntValue("value");
                return ok("workDays", w.size(), "workHours", (int) (sum(w) / 60), "standardDays", workDays(ym),
                        "standardHours", workDays(ym) * s.company.getIntValue("standardDayMinutes") / 60, "abnormalH", ab / 60, "results", sm);
            }
            default: return null;
        }
    }
}
