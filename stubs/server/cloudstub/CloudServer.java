// Stand-in for the attendance cloud server the app talks to: HTTP plumbing, in-memory state from the seed, user/company/sync endpoints,
// and the push messages it sends through the push service to each user's registered client.
package cloudstub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class CloudServer {
    static final String OK = "00000000", NO_SESSION = "000ZZ002", BAD_PWD = "000007A4", NO_USER = "000007A3",
            EXISTS = "000001A0", BAD_CAPTCHA = "000001A2", NO_COMPANY = "000002A1", BAD_REQUEST = "00000001";
    static final ZoneId ZONE = ZoneId.systemDefault();
    static final Set<String> OPEN = Set.of("user/login", "user/verify", "user/sendsmscaptcha", "user/register",
            "user/sendmail", "user/postregstep", "user/resetpwd");

    private final HttpServer http;
    final String base;
    JSONObject company;
    final List<JSONObject> depts = new ArrayList<>(), emps = new ArrayList<>(), users = new ArrayList<>(),
            records = new ArrayList<>(), tasks = new ArrayList<>(), apps = new ArrayList<>(), tracks = new ArrayList<>();
    final Map<String, Long> sessions = new HashMap<>();
    final Map<String, String> captchas = new HashMap<>(), activationUrls = new HashMap<>(), tokens = new HashMap<>(),
            regStatus = new HashMap<>(), clientIds = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<Long, List<String>> outbox = new HashMap<>(); // timeCubeUserId -> push payloads not yet sent
    final SecureRandom random = new SecureRandom();
    long seq = 1;
    JSONObject lastLogin;
    private final Att att = new Att(this);
    private PushSink push;

    /** The push service: sends a payload to the clients bound to an alias (the user's timeCubeUserId). */
    public interface PushSink {
        void send(String alias, String payload);
    }

    public static void main(String[] args) throws IOException {
        CloudServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18088,
                args.length > 1 ? args[1] : "stubs/seed.json");
        log("listening on " + s.base);
    }

    public static CloudServer start(int port, String seedFile) throws IOException {
        return new CloudServer(port, seedFile);
    }

    private CloudServer(int port, String seedFile) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        load(JSON.parseObject(Files.readString(Path.of(seedFile), StandardCharsets.UTF_8)));
        http.createContext("/", this::handle);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Without a push service the server only holds its messages. */
    public synchronized void setPushSink(PushSink push) {
        this.push = push;
    }

    public synchronized String lastCaptcha(String phone) {
        return captchas.get(phone);
    }

    public synchronized String lastActivationUrl(String email) {
        return activationUrls.get(email);
    }

    // ---- seed ----

    private void load(JSONObject s) {
        company = s.getJSONObject("company");
        for (Object o : s.getJSONArray("departments")) depts.add((JSONObject) o);
        for (Object o : s.getJSONArray("employees")) emps.add((JSONObject) o);
        for (Object o : s.getJSONArray("users")) {
            JSONObject u = (JSONObject) o;
            u.put("password", md5(u.getString("password")));
            users.add(u);
        }
        for (Object o : s.getJSONArray("attendance")) {
            JSONObject r = (JSONObject) o;
            long empId = r.getLongValue("empId");
            int m = r.getIntValue("month");
            if (r.containsKey("days")) { // routine sign-in/sign-out on each work weekday of a day range
                String[] range = r.getString("days").split("-");
                List<Integer> skip = r.containsKey("skip") ? r.getJSONArray("skip").toJavaList(Integer.class) : List.of();
                YearMonth ym = YearMonth.now().plusMonths(m);
                for (int d = Integer.parseInt(range[0]); d <= Integer.parseInt(range[1]) && d <= ym.lengthOfMonth(); d++) {
                    LocalDate day = ym.atDay(d);
                    if (day.isAfter(LocalDate.now()) || skip.contains(d) || !workDay(day)) continue;
                    for (String[] p : new String[][]{{"in", "0"}, {"out", "1"}}) {
                        long t = at(day, r.getString(p[0]));
                        if (t <= System.currentTimeMillis()) att.event(empId, Integer.parseInt(p[1]), t, t, 0);
                    }
                }
            } else {
                long t = at(relDay(m, r.getIntValue("day")), r.getString("at"));
                int mins = r.getIntValue("minutes");
                att.event(empId, r.getIntValue("subType"), t, t + mins * 60000L, mins);
            }
        }
        for (Object o : s.getJSONArray("fieldTasks")) {
            JSONObject t = (JSONObject) o;
            t.put("startTime", at(LocalDate.now(), t.getString("startTime")));
            t.put("endTime", at(LocalDate.now(), t.getString("endTime")));
            tasks.add(t);
        }
        for (Object o : s.getJSONArray("applications")) {
            JSONObject a = (JSONObject) o;
            LocalDate day = relDay(a.getIntValue("month"), a.getIntValue("day"));
            long start = at(day, a.getString("start"));
            a.put("startTime", start);
            a.put("endTime", at(day, a.getString("end")));
            a.put("punchTime", a.getIntValue("type") == 5 ? start : 0L);
            a.put("commitDate", at(day.minusDays(1), "10:00"));
            a.remove("start"); a.remove("end"); a.remove("month"); a.remove("day");
            apps.add(a);
        }
        for (Object o : s.getJSONArray("messages")) { // to one user, or (no "to") to each user of the company
            JSONObject m = (JSONObject) o;
            JSONObject from = m.containsKey("from") ? userById(m.getLongValue("from")) : null;
            for (JSONObject u : users)
                if (m.containsKey("to") ? u.getLongValue("timeCubeUserId") == m.getLongValue("to") : u.getLongValue("boundCompanyId") == cmpId())
                    message(u, from, m.getIntValue("msgCode"), m.getString("content"), at(LocalDate.now().minusDays(m.getIntValue("daysAgo")), "09:00"), null);
        }
    }

    static LocalDate relDay(int monthOffset, int day) {
        YearMonth ym = YearMonth.now().plusMonths(monthOffset);
        LocalDate d = ym.atDay(Math.max(1, Math.min(day, ym.lengthOfMonth())));
        return d.isAfter(LocalDate.now()) ? LocalDate.now() : d;
    }

    static long at(LocalDate day, String hhmm) {
        return day.atTime(LocalTime.parse(hhmm)).atZone(ZONE).toInstant().toEpochMilli();
    }

    static LocalDate day(long ms) {
        return java.time.Instant.ofEpochMilli(ms).atZone(ZONE).toLocalDate();
    }

    static long dayStart(LocalDate d) {
        return d.atStartOfDay(ZONE).toInstant().toEpochMilli();
    }

    static String ymd(long ms) {
        return day(ms).format(DateTimeFormatter.BASIC_ISO_DATE);
    }

    boolean workDay(LocalDate d) {
        return Arrays.asList(company.getString("workWeekdays").split(",")).contains(String.valueOf(d.getDayOfWeek().getValue() % 7));
    }

    // ---- http ----

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        Object res;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            synchronized (this) {
                res = "GET".equals(ex.getRequestMethod()) ? get(path, query(ex.getRequestURI().getRawQuery()))
                        : post(path, body, ex.getRequestHeaders().getFirst("Content-Type"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            res = fail(BAD_REQUEST, "bad request: " + e);
        }
        byte[] out;
        int status = 200;
        if (res == null) {
            status = 404;
            res = fail("00000404", "unknown route " + path);
        }
        if (res instanceof byte[]) {
            out = (byte[]) res;
            String type = URLConnection.guessContentTypeFromName(path);
            ex.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
        } else {
            out = JSON.toJSONString(res, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        }
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static Map<String, String> query(String q) {
        Map<String, String> m = new HashMap<>();
        if (q != null) for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    static JSONArray arr(Object... items) {
        return new JSONArray(new ArrayList<>(Arrays.asList(items)));
    }

    static JSONObject o(Object... kv) {
        JSONObject j = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) j.put((String) kv[i], kv[i + 1]);
        return j;
    }

    /** Success answer; payload gets dataFmt 1 plus the given keys. */
    static JSONObject ok(Object... kv) {
        JSONObject p = o(kv);
        p.put("dataFmt", 1);
        return o("code", OK, "message", "ok", "payload", p);
    }

    static JSONObject fail(String code, String message) {
        return o("code", code, "message", message, "payload", new JSONObject());
    }

    private Object get(String path, Map<String, String> q) throws IOException {
        if (files.containsKey(path)) return files.get(path);
        if (path.startsWith("mobile-app-backend-mock/") && path.endsWith(".json"))
            return att.dotted(path.substring(24, path.length() - 5), new JSONObject(), lastLogin);
        String[] p = path.split("/");
        if (p.length == 4 && path.startsWith("user/verifycaptcha/")) {
            for (Map.Entry<String, String> e : captchas.entrySet())
                if (md5(e.getKey()).equals(p[2]) && md5(e.getValue()).equals(p[3])) return ok();
            return fail(BAD_CAPTCHA, "wrong verification code");
        }
        if (p.length == 3 && path.startsWith("user/pollregstatus/")) {
            for (JSONObject u : users) if (md5(u.getString("username")).equals(p[2])) return ok("status", "registered");
            for (Map.Entry<String, String> e : regStatus.entrySet())
                if (md5(e.getKey()).equals(p[2])) return ok("status", e.getValue());
            return ok("status", "none");
        }
        if (p.length == 3 && path.startsWith("user/activate/")) return activate(p[2], q.get("password"));
        return null;
    }

    private Object post(String path, byte[] body, String ctype) throws IOException {
        if (path.equals("uploadFileToOSS")) return upload(body, ctype);
        JSONObject req = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
        if (req == null) req = new JSONObject();
        JSONObject pl = req.getJSONObject("payload");
        JSONObject pr = pl != null && pl.getJSONObject("params") != null ? pl.getJSONObject("params") : new JSONObject();
        JSONObject u = null;
        if (!OPEN.contains(path)) {
            u = sessionUser(req.getString("sessionId"));
            if (u == null) return fail(NO_SESSION, "session expired, please log in again");
            long cmp = pr.containsKey("cmpId") ? pr.getLongValue("cmpId") : pr.getLongValue("companyId");
            if (cmp == 0) cmp = req.getLongValue("cmpId");
            if (cmp > 0 && cmp != cmpId()) return fail(NO_COMPANY, "company " + cmp + " not found");
        }
        switch (path) {
            case "user/login": return login(pr);
            case "user/logout": sessions.remove(req.getString("sessionId")); return ok();
            case "user/beatheart":
                JSONObject hb = ok("boundCompanyId", u.getLongValue("boundCompanyId"), "timeCubeUserId", u.getLongValue("timeCubeUserId"));
                hb.put("sessionId", req.getString("sessionId"));
                return hb;
            case "user/choosecompany":
                if (u.getLongValue("boundCompanyId") != cmpId()) return fail(NO_COMPANY, "not a member of this company");
                return ok("companyId", cmpId(), "timeCubeUserId", u.getLongValue("timeCubeUserId"), "results", arr(companyInfo(u)));
            case "user/verify": return user(pr.getString("username")) != null ? fail(EXISTS, "account already exists") : ok();
            case "user/sendsmscaptcha": {
                String code = String.format("%06d", random.nextInt(1000000));
                captchas.put(pr.getString("username"), code);
                log("SMS to " + pr.getString("username") + ": verification code " + code);
                return ok();
            }
            case "user/register": {
                String name = pr.getString("username");
                if (user(name) != null) return fail(EXISTS, "account already exists");
                JSONObject nu = newUser(name, pr.getString("password"));
                regStatus.put(name, "registered");
                return ok("timeCubeUserId", nu.getLongValue("timeCubeUserId"));
            }
            case "user/sendmail":
            case "user/postregstep": { // both "send" the activation mail (postregstep only if none is pending)
                String name = pr.getString("username"), st = path.endsWith("sendmail") ? "send" : pr.getString("status");
                if (path.endsWith("sendmail") || ("send".equals(st) && !activationUrls.containsKey(name))) mail(name, "activate your account");
                regStatus.put(name, st);
                return ok();
            }
            case "user/resetpwd":
                if (user(pr.getString("username")) == null) return fail(NO_USER, "account does not exist");
                mail(pr.getString("username"), "set a new password");
                return ok();
            case "user/retrieveuserinfo":
                return ok("totalRecords", 1, "results", arr(o("name", u.getString("name"), "birthday", u.getString("birthday"),
                        "gender", u.getIntValue("gender"), "headPortrait", u.getString("headPortrait"))));
            case "user/modifyuserinfo": return modify(u, pr);
            case "user/chgpwd":
                if (!u.getString("password").equals(pr.getString("password"))) return fail(BAD_PWD, "the old password is wrong");
                u.put("password", pr.getString("newPassword"));
                return ok();
            case "user/chguserportrait": {
                u.put("headPortrait", pr.getString("headPortrait"));
                JSONObject e = emp(u.getLongValue("empId"));
                if (e != null) { e.put("emp_photo_path", pr.getString("headPortrait")); e.put("update_timestamp", System.currentTimeMillis()); }
                return ok();
            }
            case "att/queryUserInfo": {
                JSONObject e = emp(pr.getLongValue("givedEmpId"));
                if (e == null) return fail("000002A2", "employee not found");
                Long bd = e.getLong("birthday");
                return ok("results", o("name", e.getString("first_name"), "birthday", bd == null ? "" : day(bd).toString(),
                        "gender", e.getIntValue("gender"), "headPortrait", e.getString("emp_photo_path"), "jobNumber", e.getString("job_number")));
            }
            case "user/bindcompany": return bind(u, pr);
            case "user/terminaterelationship": {
                JSONArray done = new JSONArray();
                for (Object id : pr.getJSONArray("timeCubeUserIdList")) {
                    JSONObject t = userById(((Number) id).longValue());
                    if (t == null || t.getLongValue("boundCompanyId") == 0 || (t != u && !u.getBooleanValue("isAdmin"))) continue;
                    JSONObject e = emp(t.getLongValue("empId"));
                    if (e != null) { e.remove("cube_id"); e.put("update_timestamp", System.currentTimeMillis()); }
                    t.put("boundCompanyId", 0L); t.put("empId", 0L);
                    done.add(t.getLongValue("timeCubeUserId"));
                }
                if (done.isEmpty()) return fail("000002A5", "no relationship to terminate");
                return ok("results", done);
            }
            case "user/applyjoincompany": {
                JSONObject e = empByJob(pr.getString("jobNumber"));
                if (e == null) return fail("000002A2", "no employee with this job number");
                log("join request: user " + u.getString("username") + " asks to join company " + cmpId() + " as " + pr.getString("jobNumber"));
                return ok("results", arr(o("companyId", cmpId(), "jobNumber", pr.getString("jobNumber"), "empId", e.getLongValue("emp_id"))));
            }
            case "base/getAllTCData": return allData();
            case "base/getIncrementalTCData": {
                JSONObject res = o("employee", new JSONArray(), "department", new JSONArray());
                for (Object t : pr.getJSONArray("tables")) {
                    JSONObject tb = (JSONObject) t;
                    List<JSONObject> rows = "employee".equals(tb.getString("tableName")) ? emps : depts;
                    for (JSONObject r : rows)
                        if (r.getLongValue("update_timestamp") > tb.getLongValue("lastUpdateTime")) res.getJSONArray(tb.getString("tableName")).add(r);
                }
                return ok("results", res);
            }
            case "base/regclientid":
                clientIds.put(u.getString("timeCubeUserId"), pr.getString("clientId"));
                flush(u.getLongValue("timeCubeUserId"));
                return ok();
            case "schedule/attSettings/query/app":
                return ok("results", o("cmpId", cmpId(), "gpsAttValidRange", company.getIntValue("gpsAttValidRange"),
                        "workStart", company.getString("workStart"), "workEnd", company.getString("workEnd"),
                        "standardDayMinutes", company.getIntValue("standardDayMinutes")));
            case "legwork/config": {
                JSONObject lc = (JSONObject) company.getJSONObject("locConfig").clone();
                lc.put("cmpId", cmpId());
                return ok("results", o("locConfig", lc));
            }
            default: return att.post(path, pr, u);
        }
    }

    // ---- users, registration ----

    long cmpId() {
        return company.getLongValue("companyId");
    }

    JSONObject sessionUser(String sid) {
        Long id = sid == null ? null : sessions.get(sid);
        return id == null ? null : userById(id);
    }

    JSONObject user(String username) {
        for (JSONObject u : users) if (u.getString("username").equalsIgnoreCase(String.valueOf(username))) return u;
        return null;
    }

    JSONObject userById(long id) {
        for (JSONObject u : users) if (u.getLongValue("timeCubeUserId") == id) return u;
        return null;
    }

    JSONObject emp(long empId) {
        for (JSONObject e : emps) if (e.getLongValue("emp_id") == empId) return e;
        return null;
    }

    JSONObject empByJob(String job) {
        for (JSONObject e : emps) if (e.getIntValue("data_flag") == 1 && e.getString("job_number").equals(job)) return e;
        return null;
    }

    String deptName(long deptId) {
        for (JSONObject d : depts) if (d.getLongValue("dept_id") == deptId) return d.getString("dept_name");
        return "";
    }

    private JSONObject newUser(String username, String pwdMd5) {
        long id = 1;
        for (JSONObject u : users) id = Math.max(id, u.getLongValue("timeCubeUserId") + 1);
        JSONObject nu = o("timeCubeUserId", id, "username", username, "password", pwdMd5, "boundCompanyId", 0L, "empId", 0L,
                "isAdmin", false, "reviewer", false, "fieldRoleId", 0, "name", username.split("@")[0], "gender", 0,
                "birthday", "", "headPortrait", "");
        users.add(nu);
        log("new account " + username + " (timeCubeUserId " + nu.get("timeCubeUserId") + ")");
        return nu;
    }

    private void mail(String to, String what) {
        String token = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        String url = base + "user/activate/" + token;
        tokens.put(token, to);
        activationUrls.put(to, url);
        log("mail to " + to + ": " + what + " at " + url + "?password=<new password>");
    }

    private Object activate(String token, String password) {
        String to = tokens.get(token);
        if (to == null) return fail("000001A3", "link expired or unknown");
        if (password == null || password.isEmpty()) return fail(BAD_REQUEST, "password is required");
        tokens.remove(token);
        JSONObject u = user(to);
        if (u == null) u = newUser(to, md5(password));
        else u.put("password", md5(password));
        regStatus.put(to, "registered");
        return ok("timeCubeUserId", u.getLongValue("timeCubeUserId"), "status", "registered");
    }

    private Object login(JSONObject pr) {
        JSONObject u = user(pr.getString("username"));
        if (u == null) return fail(NO_USER, "account does not exist");
        if (!u.getString("password").equals(pr.getString("password"))) return fail(BAD_PWD, "wrong password");
        String sid = String.format("%016x%016x", random.nextLong(), random.nextLong());
        sessions.put(sid, u.getLongValue("timeCubeUserId"));
        lastLogin = u;
        boolean bound = u.getLongValue("boundCompanyId") > 0;
        JSONObject r = ok("boundCompanyId", u.getLongValue("boundCompanyId"), "timeCubeUserId", u.getLongValue("timeCubeUserId"),
                "isAdmin", u.getBooleanValue("isAdmin"), "isIotAdmin", false, "headPortrait", u.getString("headPortrait"),
                "isFinishedCompanyInfo", bound, "isFinishedPersonalInfo", !u.getString("birthday").isEmpty() && u.getIntValue("gender") > 0);
        r.getJSONObject("payload").put("results", bound ? arr(companyInfo(u)) : arr());
        r.put("sessionId", sid);
        return r;
    }

    /** The bound user's company as the login lists it, with the user's job data and role functions. */
    private JSONObject companyInfo(JSONObject u) {
        JSONObject c = (JSONObject) company.clone();
        JSONObject e = emp(u.getLongValue("empId"));
        c.put("empId", u.getLongValue("empId"));
        c.put("jobNumber", e == null ? "" : e.getString("job_number"));
        JSONArray right = arr(o("id", 12, "name", "attendance"), o("id", 13, "name", "statistics"));
        if (u.getBooleanValue("reviewer")) right.add(o("id", 14, "name", "review"));
        c.put("roleFuncList", arr(o("leftFuncList", arr(o("id", u.getIntValue("fieldRoleId") > 0 ? u.getIntValue("fieldRoleId") : company.getIntValue("fieldRoleId"), "name", "field")),
                "rightFuncList", arr(o("id", 10, "children", right)))));
        return c;
    }

    private Object modify(JSONObject u, JSONObject pr) {
        JSONObject e = emp(u.getLongValue("empId"));
        if (pr.containsKey("birthday")) u.put("birthday", day(pr.getLongValue("birthday")).toString());
        if (pr.getString("name") != null) u.put("name", pr.getString("name"));
        if (pr.getString("gender") != null) u.put("gender", Integer.parseInt(pr.getString("gender")));
        for (String k : new String[]{"address", "salutation", "areaId", "logo"}) if (pr.containsKey(k)) u.put(k, pr.get(k));
        if (e != null) {
            e.put("first_name", u.getString("name"));
            e.put("gender", u.getIntValue("gender"));
            if (pr.containsKey("birthday")) e.put("birthday", pr.getLongValue("birthday"));
            e.put("update_timestamp", System.currentTimeMillis());
        }
        return ok("timeCubeUserId", u.getLongValue("timeCubeUserId"));
    }

    private Object bind(JSONObject u, JSONObject pr) {
        if (pr.getLongValue("companyId") != cmpId()) return fail(NO_COMPANY, "company not found");
        if (u.getLongValue("boundCompanyId") > 0) return fail("000002A3", "this account is already bound to a company");
        JSONObject e = empByJob(pr.getString("jobNumber"));
        if (e == null) return fail("000002A2", "no employee with this job number");
        if (e.getLongValue("cube_id") > 0) return fail("000002A4", "this job number is bound to another account");
        e.put("cube_id", u.getLongValue("timeCubeUserId"));
        e.put("update_timestamp", System.currentTimeMillis());
        u.put("boundCompanyId", cmpId());
        u.put("empId", e.getLongValue("emp_id"));
        return ok();
    }

    // ---- push messages ----

    /** A push payload (as the app's MessagePushService reads it) to user `to`, sent once the user's client has registered. */
    void message(JSONObject to, JSONObject from, int msgCode, String content, long time, Integer approveStatus) {
        JSONObject extend = o("level", "1", "from", from == null ? null : party(from), "to", party(to));
        if (approveStatus != null) extend.put("approval", o("approveStatus", approveStatus));
        long id = to.getLongValue("timeCubeUserId");
        outbox.computeIfAbsent(id, k -> new ArrayList<>())
                .add(JSON.toJSONString(o("id", seq++, "msgCode", msgCode, "content", content, "time", time, "extend", extend)));
        flush(id);
    }

    private JSONObject party(JSONObject u) {
        JSONObject e = emp(u.getLongValue("empId"));
        return o("cubeId", u.getLongValue("timeCubeUserId"), "cmpId", u.getLongValue("boundCompanyId"),
                "empPhotoPath", e == null ? "" : e.getString("emp_photo_path"), "name", u.getString("name"));
    }

    private void flush(long userId) {
        List<String> held = outbox.get(userId);
        if (push == null || held == null || held.isEmpty() || !clientIds.containsKey(String.valueOf(userId))) return;
        for (String payload : held) push.send(String.valueOf(userId), payload);
        held.clear();
        log("pushed the messages of user " + userId);
    }

    // ---- files, contacts zip ----

    private Object upload(byte[] body, String ctype) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(ctype));
        if (!bm.find()) return fail(BAD_REQUEST, "multipart body expected");
        byte[] sep = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, String> fields = new HashMap<>();
        String fileName = null;
        byte[] data = null;
        for (int i = indexOf(body, sep, 0); i >= 0; ) {
            int h = i + sep.length + 2, hEnd = indexOf(body, "\r\n\r\n".getBytes(), h), next = indexOf(body, sep, hEnd);
            if (hEnd < 0 || next < 0) break;
            String head = new String(body, h, hEnd - h, StandardCharsets.UTF_8);
            byte[] part = Arrays.copyOfRange(body, hEnd + 4, next - 2);
            Matcher n = Pattern.compile("name=\"([^\"]*)\"").matcher(head), f = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (f.find()) { fileName = f.group(1); data = part; }
            else if (n.find()) fields.put(n.group(1), new String(part, StandardCharsets.UTF_8));
            i = next;
        }
        if (sessionUser(fields.get("sessionId")) == null) return fail(NO_SESSION, "session expired, please log in again");
        if (data == null) return fail(BAD_REQUEST, "no file");
        String path = "files/" + (seq++) + "-" + fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(path, data);
        return ok("results", o("url", base + path));
    }

    static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private Object allData() throws IOException {
        JSONArray e = new JSONArray(), d = new JSONArray();
        for (JSONObject r : emps) if (r.getIntValue("data_flag") == 1 && r.getLongValue("cmp_id") == cmpId()) e.add(r);
        for (JSONObject r : depts) if (r.getIntValue("data_flag") == 1 && r.getLongValue("cmp_id") == cmpId()) d.add(r);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bos)) {
            for (Object[] entry : new Object[][]{{"employee.json", e}, {"department.json", d}}) {
                zip.putNextEntry(new ZipEntry((String) entry[0]));
                zip.write(JSON.toJSONString(entry[1]).getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        String path = "files/contacts-" + cmpId() + "-" + (seq++) + ".zip";
        files.put(path, bos.toByteArray());
        return ok("md5", md5(bos.toByteArray()), "url", base + path, "results", new JSONObject());
    }

    static String md5(String s) {
        return md5(s.getBytes(StandardCharsets.UTF_8));
    }

    static String md5(byte[] b) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b)) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void log(String s) {
        System.out.println("[cloudstub] " + s);
    }
}
