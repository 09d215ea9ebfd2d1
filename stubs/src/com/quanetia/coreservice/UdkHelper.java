// Stand-in for the attendance device SDK's UdkHelper: an in-memory device holding users, punches and its password.
package com.quanetia.coreservice;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class UdkHelper {
    public static final int TCP = 1;
    public static long handle;

    // The device's shift, in minutes of the day, Monday to Friday.
    private static final int SHIFT_START = 9 * 60, SHIFT_END = 18 * 60;
    private static final String SUMMARY_HEADER = "pin,name,department,stdWorkHour,realWorkHour,stdAttDay,realAttDay,"
            + "repStartDate,repEndDate,overTimeHour,absentDay,cmpEmpNum";
    private static final String DETAIL_HEADER = "pin,name,attExptDate,att1stTZ,att2ndTZ,attOtTZ,lateMin,leaveMin,OtMin,absentMin";

    private static String sDevicePwd; // null: no device answers
    private static final Map<String, String[]> sUsers = new LinkedHashMap<>(); // pin -> {pin, name, password, right}
    private static final Map<String, List<Long>> sPunches = new HashMap<>(); // pin -> punch times (ms)
    private static final Map<String, String> sHwIds = new HashMap<>(); // bound hwid -> pin
    private static final Map<String, String> sParams = new HashMap<>();
    private static long sNextHandle = 1;

    // Loading: a fresh device with the given connect password and no users, punches or bindings.
    public static synchronized void reset(String devicePwd) {
        sDevicePwd = devicePwd;
        sUsers.clear();
        sPunches.clear();
        sHwIds.clear();
        sParams.clear();
        handle = 0;
    }

    public static synchronized void addUser(String pin, String name, String password, int right) {
        sUsers.put(pin, new String[]{pin, name, password, String.valueOf(right)});
    }

    public static synchronized void addPunch(String pin, long timeMillis) {
        List<Long> punches = sPunches.get(pin);
        if (punches == null) {
            punches = new ArrayList<>();
            sPunches.put(pin, punches);
        }
        punches.add(timeMillis);
    }

    // A handle when the device is loaded and the password matches, else 0. Address and port are not used.
    public static synchronized long connect(int type, String ip, int port, int timeoutMs, String pwd) {
        if (type != TCP || sDevicePwd == null || !sDevicePwd.equals(pwd)) {
            return 0;
        }
        handle = sNextHandle++;
        return handle;
    }

    // "Key=Value"
    public static synchronized int setDeviceParam(String param) {
        int eq = param.indexOf('=');
        if (handle == 0 || eq < 0) {
            return -1;
        }
        sParams.put(param.substring(0, eq), param.substring(eq + 1));
        return 0;
    }

    public static synchronized int udkResetDeviceExt(String params) {
        return handle == 0 ? -1 : 0;
    }

    public static synchronized void disconnect() {
        handle = 0;
    }

    // The stand-in keeps no last-error state.
    public static void cleanLastError() {
    }

    public static int mobileAtt(int op, String params, byte[] buffer) {
        return write(reply(op, params), buffer, null);
    }

    public static int mobileAtt(int op, String params, byte[] buffer, int[] length) {
        return write(reply(op, params), buffer, length);
    }

    private static int write(String reply, byte[] buffer, int[] length) {
        if (reply == null) {
            return -1;
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        if (bytes.length > buffer.length) {
            return -1;
        }
        System.arraycopy(bytes, 0, buffer, 0, bytes.length);
        if (length != null) {
            length[0] = bytes.length;
        }
        return bytes.length;
    }

    // The reply text of an operation, or null when it fails.
    private static synchronized String reply(int op, String params) {
        if (handle == 0 || params == null) {
            return null;
        }
        Map<String, String> p = new HashMap<>();
        for (String item : params.split(",")) {
            int eq = item.indexOf('=');
            if (eq > 0) {
                p.put(item.substring(0, eq), item.substring(eq + 1));
            }
        }
        if (op == 1) { // right of a bound phone
            String pin = sHwIds.get(p.get("hwid"));
            String[] user = pin == null ? null : sUsers.get(pin);
            return user == null ? null : userLine(user);
        }
        String[] user = sUsers.get(p.get("pin"));
        if (user == null || !md5(user[2]).equals(p.get("pwd"))) {
            return null;
        }
        switch (op) {
            case 2: // bind
                sHwIds.put(p.get("hwid"), user[0]);
                return userLine(user);
            case 3: // check-in
                long now = System.currentTimeMillis();
                addPunch(user[0], now);
                return "time=" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(now));
            case 4: // personal report
                return report(Collections.singletonList(user), p.get("start"), p.get("end"));
            case 5: // company report, administrators only
                return Integer.parseInt(user[3]) > 0
                        ? report(new ArrayList<>(sUsers.values()), p.get("start"), p.get("end")) : null;
            default:
                return null;
        }
    }

    private static String userLine(String[] user) {
        return "pin=" + user[0] + ",name=" + user[1] + ",right=" + user[3];
    }

    // Summary CSV, then "\n\t\r" and the detail CSV (one row per user and workday or punched day up to today; its
    // header alone when there is none).
    private static String report(List<String[]> users, String start, String end) {
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.US);
        Calendar from = Calendar.getInstance(), to = Calendar.getInstance(), today = Calendar.getInstance();
        try {
            from.setTime(day.parse(start));
            to.setTime(day.parse(end));
            today.setTime(day.parse(day.format(new Date())));
        } catch (ParseException | NullPointerException e) {
            return null;
        }
        int stdDays = 0;
        for (Calendar c = (Calendar) from.clone(); !c.after(to); c.add(Calendar.DAY_OF_MONTH, 1)) {
            if (isWorkday(c)) {
                stdDays++;
            }
        }
        int shift = SHIFT_END - SHIFT_START;
        StringBuilder summary = new StringBuilder(SUMMARY_HEADER);
        StringBuilder detail = new StringBuilder(DETAIL_HEADER);
        for (String[] user : users) {
            // Punch minutes of the day, by date.
            Map<String, List<Integer>> days = new TreeMap<>();
            List<Long> punches = sPunches.get(user[0]);
            Calendar t = Calendar.getInstance();
            for (long time : punches == null ? Collections.<Long>emptyList() : punches) {
                t.setTimeInMillis(time);
                String key = day.format(t.getTime());
                if (!days.containsKey(key)) {
                    days.put(key, new ArrayList<Integer>());
                }
                days.get(key).add(t.get(Calendar.HOUR_OF_DAY) * 60 + t.get(Calendar.MINUTE));
            }
            int realDays = 0, absentDays = 0, workMin = 0, otTotal = 0;
            for (Calendar c = (Calendar) from.clone(); !c.after(to) && !c.after(today); c.add(Calendar.DAY_OF_MONTH, 1)) {
                String date = day.format(c.getTime());
                List<Integer> mins = days.get(date);
                boolean workday = isWorkday(c);
                // Today is not over: no absence or early leave yet.
                boolean past = c.before(today);
                if (mins == null && (!workday || !past)) {
                    continue;
                }
                String first = "", ot = "";
                int late = 0, leave = 0, otMin = 0, absent = 0;
                if (mins == null) {
                    absent = shift;
                    absentDays++;
                } else {
                    Collections.sort(mins);
                    int in = mins.get(0), out = mins.get(mins.size() - 1);
                    first = hhmm(in) + "-" + hhmm(out);
                    realDays++;
                    if (mins.size() == 1) {
                        // A lone punch leaves the workday unaccounted (a punch error).
                        absent = workday && past ? shift : 0;
                    } else if (workday) {
                        workMin += out - in;
                        late = Math.max(0, Math.min(in, SHIFT_END) - SHIFT_START);
                        leave = past ? Math.max(0, SHIFT_END - Math.max(out, SHIFT_START)) : 0;
                        if (out > SHIFT_END) {
                            otMin = out - Math.max(in, SHIFT_END);
                            ot = hhmm(Math.max(in, SHIFT_END)) + "-" + hhmm(out);
                        }
                    } else {
                        workMin += out - in;
                        otMin = out - in;
                        ot = first;
                    }
                }
                otTotal += otMin;
                detail.append("\r\n").append(user[0]).append(',').append(user[1]).append(',').append(date)
                        .append(',').append(first).append(",,").append(ot).append(',').append(late)
                        .append(',').append(leave).append(',').append(otMin).append(',').append(absent);
            }
            summary.append("\r\n").append(user[0]).append(',').append(user[1]).append(",,")
                    .append(hm(stdDays * shift)).append(',').append(hm(workMin)).append(',').append(stdDays)
                    .append(',').append(realDays).append(',').append(start).append(',').append(end)
                    .append(',').append(otTotal / 60).append(',').append(absentDays).append(',').append(sUsers.size());
        }
        return summary + "\n\t\r" + detail;
    }

    private static boolean isWorkday(Calendar c) {
        int d = c.get(Calendar.DAY_OF_WEEK);
        return d != Calendar.SATURDAY && d != Calendar.SUNDAY;
    }

    private static String hhmm(int min) {
        return String.format(Locale.US, "%02d%02d", min / 60, min % 60);
    }

    private static String hm(int min) {
        return String.format(Locale.US, "%d:%02d", min / 60, min % 60);
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
