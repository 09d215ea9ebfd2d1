/*
 * Holds app-wide values: the two broadcast action names, a chart ratio and the sex codes, plus
 * mutable static settings. These are the tracking flag, the attendance settings with a default GPS
 * range, and a LocConfig holder for location settings.
 */
package com.dranolix.timecubeapp;

import com.dranolix.android.api.synchronization.meta.AttSettingConfig;

public class Config {
    // Broadcast actions: push messages (MessagePushService) and location fixes (LocService).
    public static final String MESSAGE_FILTER = "com.dranolix.timecubeapp.action.MESSAGE";
    public static final String LOCATION_IPC_FILTER = "com.dranolix.timecubeapp.action.LOCATION";

    // Set from legwork/retLocTask: whether the user is tracked by LocService.
    public static boolean IS_LOC = false;

    // Inner radius of the donut charts as a share of the outer radius.
    public static final float INNER_DOUNT_RADIO = 0.6f;

    /**
     * Numeric sex codes: 1 for men, 2 for women.
     */
    public static final int SEX_MAN = 1;
    public static final int SEX_WOMEN = 2;

    // Replaced by the server's settings after the first sync.
    public static AttSettingConfig AttSettingConfig = new AttSettingConfig();

    static {
        // Sets the GPS attendance range default of 1000, used until the settings object is
        // replaced.
        AttSettingConfig.setGpsAttValidRange(1000);
    }

    /**
     * One shared, mutable instance. Every field starts as null until a setter is called.
     */
    public static LocConfig LOC_CONFIG = new LocConfig();

    /**
     * Fields are boxed types, so a value never set reads back as null rather than 0. Callers
     * unboxing them must handle null.
     */
    public static class LocConfig {
        private Long cmpId;
        private Integer autoReminderPic;
        private Integer gpsValidRange;
        private Integer errorReminderPic;
        private Integer pushGpsMins;
        private Integer dataFlag;
        private Integer reminderPush;

        public Long getCmpId() {
            return cmpId;
        }

        public void setCmpId(Long cmpId) {
            this.cmpId = cmpId;
        }

        public Integer getAutoReminderPic() {
            return autoReminderPic;
        }

        public void setAutoReminderPic(Integer autoReminderPic) {
            this.autoReminderPic = autoReminderPic;
        }

        public Integer getGpsValidRange() {
            return gpsValidRange;
        }

        public void setGpsValidRange(Integer gpsValidRange) {
            this.gpsValidRange = gpsValidRange;
        }

        public Integer getErrorReminderPic() {
            return errorReminderPic;
        }

        public void setErrorReminderPic(Integer errorReminderPic) {
            this.errorReminderPic = errorReminderPic;
        }

        public Integer getPushGpsMins() {
            return pushGpsMins;
        }

        public void setPushGpsMins(Integer pushGpsMins) {
            this.pushGpsMins = pushGpsMins;
        }

        public Integer getDataFlag() {
            return dataFlag;
        }

        public void setDataFlag(Integer dataFlag) {
            this.dataFlag = dataFlag;
        }

        public Integer getReminderPush() {
            return reminderPush;
        }

        public void setReminderPush(Integer reminderPush) {
            this.reminderPush = reminderPush;
        }
    }
}
