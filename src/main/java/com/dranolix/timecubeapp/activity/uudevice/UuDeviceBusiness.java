/*
 * Static helpers for device mode, where the phone's current Wi-Fi access point matches a stored
 * attendance device. getCurrentDevice looks up the connection's BSSID in the database, and
 * isDeviceMode and wifiCheckInBusiness build on it. wifiCheckInBusiness punches through
 * UdkInterface on a worker thread and posts the result dialog back to the main thread.
 * transformForm and transformFormTimes turn device detail rows into totals and counts for the
 * attendance summary types.
 */
package com.dranolix.timecubeapp.activity.uudevice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.dranolix.android.api.attendance.meta.ZKTime5AllAtt;
import com.dranolix.android.api.attendance.meta.ZKTime5MyAtt;
import com.dranolix.android.api.util.MD5Helper;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.TimecubeApplication;
import com.dranolix.timecubeapp.database.UuDetailData;
import com.dranolix.timecubeapp.database.UuDevice;
import com.dranolix.timecubeapp.database.util.DBMulManager;
import com.dranolix.timecubeapp.task.UdkInterface;
import com.quanetia.android.dialog.ZKCustomDialogUtils;
import com.quanetia.android.dialog.entity.DialogInfo;
import com.quanetia.android.tool.ZKLog;

import java.util.List;

// Device mode: the phone is on the Wi-Fi of a stored attendance device (UU_DEVICE row by BSSID).
public class UuDeviceBusiness {
    private static final String TAG = "UuDeviceBusiness";

    private static WifiManager getWifiManager() {
        return (WifiManager) TimecubeApplication.getContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Each call does a fresh Wi-Fi query and database lookup; nothing is cached.
     */
    public static boolean isDeviceMode() {
        return getCurrentDevice() != null;
    }

    // The device whose Wi-Fi is connected, or null outside device mode.
    public static UuDevice getCurrentDevice() {
        WifiInfo info = getWifiManager().getConnectionInfo();
        UuDevice device = DBMulManager.getUuDeviceByMac(info == null ? null : info.getBSSID());
        // A BSSID match alone is not enough: the row's isUuDevice flag must be Boolean.TRUE, so a
        // stored row whose flag is null or false leaves the phone outside device mode.
        return device != null && Boolean.TRUE.equals(device.getIsUuDevice()) ? device : null;
    }

    // The Wi-Fi's gateway (the device) as a dotted address; DhcpInfo keeps it low byte first.
    public static String getGateway() {
        int ip = getWifiManager().getDhcpInfo().gateway;
        // Each byte is masked after shifting, so sign bits from the arithmetic shift never leak
        // in. For example, 0x0101A8C0 gives 192.168.1.1.
        return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >> 24) & 0xff);
    }

    public static String getWifiMAC() {
        return getWifiManager().getConnectionInfo().getMacAddress();
    }

    public static String getMD5(String str) {
        return MD5Helper.getMD5StringToLowerCase(str);
    }

    public static void jump2SysWifi(Context context) {
        context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    // Offers the Wi-Fi settings; the right button carries the tag "tag_is_jump_sys_wifi".
    public static void checkChangeWifi(Activity activity, int msgRes) {
        DialogInfo dialogInfo = new DialogInfo();
        dialogInfo.setmDialogMessage(activity.getString(msgRes));
        dialogInfo.setmLeftText(activity.getString(R.string.action_cancel));
        dialogInfo.setmRightText(activity.getString(R.string.action_ok));
        dialogInfo.setmDialogStyle(2);
        // This method only shows the dialog; it does not open the Wi-Fi settings itself, which is
        // what jump2SysWifi does.
        dialogInfo.setmTag("tag_is_jump_sys_wifi");
        ZKCustomDialogUtils.show(activity, dialogInfo);
    }

    // Punches on the device off the UI thread and shows the result; outside device mode asks
    // the user to join a device's Wi-Fi.
    public static void wifiCheckInBusiness(final Context context) {
        if (!isDeviceMode()) {
            // Because of this cast, the context must be an Activity whenever the phone is outside
            // device mode.
            checkChangeWifi((Activity) context, R.string.prompt_cannot_join_uu_mode);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Device mode is checked again on the worker thread, because the Wi-Fi can change
                // between the first check and this point. A null device goes straight to the
                // failure dialog.
                UuDevice device = getCurrentDevice();
                String time = null;
                // A non-zero return from connect is taken as success. On zero, time stays null and
                // the failure dialog is shown.
                if (device != null && UdkInterface.connect(device) != 0) {
                    time = UdkInterface.wifiCheckIn(device);
                }
                ZKLog.d(TAG, "wifiCheckIn: " + time);
                final String checkInTime = time;
                // Dialogs must be touched only from the UI thread, so the result dialog is built
                // through a Handler on the main Looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                        if (checkInTime != null) {
                            dialog.setTitle(R.string.clock_success);
                            dialog.setMessage(context.getString(R.string.clock_success_message, checkInTime));
                        } else {
                            dialog.setTitle(R.string.clock_failure);
                            dialog.setMessage(R.string.clock_failure_message);
                        }
                        dialog.setPositiveButton(R.string.action_ok, null);
                        dialog.show();
                    }
                });
            }
        }).start();
    }

    // Minutes per kind over the rows; absent minutes of a day with punches count as punch errors.
    public static ZKTime5MyAtt transformForm(List<UuDetailData> list) {
        ZKTime5MyAtt att = new ZKTime5MyAtt();
        // Each kind of minute is summed across all rows. An empty list returns the new object with
        // no setter called.
        for (UuDetailData data : list) {
            att.setLateInMins(att.getLateInMins() + data.getLateMin());
            att.setEarlyOutMins(att.getEarlyOutMins() + data.getLeaveMin());
            att.setTotalOtMins(att.getTotalOtMins() + data.getOtMin());
            // Example: a row with absentMin 480 and isAbsenteeism true adds 480 to absence, while
            // a row with absentMin 30 and false adds 30 to punch-card errors.
            if (data.isAbsenteeism()) {
                att.setAbsenceMins(att.getAbsenceMins() + data.getAbsentMin());
            } else {
                att.setPunchCardErrorMins(att.getPunchCardErrorMins() + data.getAbsentMin());
            }
        }
        return att;
    }

    // Same split as transformForm, counting the rows with a non-zero value.
    public static ZKTime5AllAtt transformFormTimes(List<UuDetailData> list) {
        ZKTime5AllAtt att = new ZKTime5AllAtt();
        for (UuDetailData data : list) {
            // Counts rows, not minutes: two rows with 5 and 40 late minutes give lateInTimes 2.
            if (data.getLateMin() != 0) {
                att.setLateInTimes(att.getLateInTimes() + 1);
            }
            if (data.getLeaveMin() != 0) {
                att.setEarlyOutTimes(att.getEarlyOutTimes() + 1);
            }
            if (data.getOtMin() != 0) {
                att.setTotalOtTimes(att.getTotalOtTimes() + 1);
            }
            // Rows with zero absent minutes are skipped before the split, so a day without absence
            // adds to neither the absence count nor the punch-error count.
            if (data.getAbsentMin() != 0) {
                if (data.isAbsenteeism()) {
                    att.setAbsenceTimes(att.getAbsenceTimes() + 1);
                } else {
                    att.setPunchCardErrorTimes(att.getPunchCardErrorTimes() + 1);
                }
            }
        }
        return att;
    }
}
