/*
 * Collects the shared constants for building and reading messages: string keys for named entries,
 * small int codes for formats, update actions and read state, and numeric message codes together
 * with the ranges that group them. The class has no behaviour and only holds static final values.
 * The string and int literals are compile-time constants, so Java inlines them into the classes
 * that use them, and those classes must be recompiled when a value changes. The two int arrays
 * pair up to mark code ranges whose bounds meet end to start, 999 then 1000.
 */
package com.dranolix.android.api.message;

public class ZKMessageConstants {
	/**
	 * This is a charset name string, not a Charset object; Java charset lookup ignores case, so it
	 * names the same charset as UTF-8.
	 */
	public static final String UTF8 = "utf-8";

	public static final int DATAFMT1 = 1;
	public static final int DATAFMT2 = 2;

	/**
	 * Department and employee actions reuse the same numbers, 1 and 2, so a value on its own does
	 * not say which kind of record it refers to; the surrounding message has to.
	 */
	public static final int DEPARTMENT_UPDATE_OR_ADD = 1;
	public static final int DEPARTMENT_DATELE = 2;

	public static final int EMPLOYEE_UPDATE_OR_ADD = 1;
	public static final int EMPLOYEE_DATELE = 2;

	public static final String KEY_APNS_TOKEN = "apnsToken";

	/**
	 * Request codes; under the ranges in MSG_CODE_START_ARRAY and MSG_CODE_END_ARRAY they all fall
	 * in 3000–3999.
	 */
	public static final int TIME_OFF = 3001;
	public static final int OVER_TIME = 3002;
	public static final int FORGET_PUNCH = 3003;
	public static final int BUSINESS_TRIP = 3004;
	public static final int SIGN_CARD = 3005;
	/**
	 * No constant is defined for 3006, so the request codes are not contiguous even though all of
	 * them lie in the 3000 range.
	 */
	public static final int GO_OUT = 3007;

	public static final String PRE_LOCATION = "pre_location";
	public static final String CUR_LOCATION = "cur_location";

	public static final String KEY_MSG_CODE = "msgCode";

	public static final String KEY_ERRORREMINDERPIC = "errorReminderPic";
	public static final String KEY_AUTOREMINDERPIC = "autoReminderPic";
	public static final String KEY_GPSVALIDRANGE = "gpsValidRange";
	public static final String KEY_PUSHGPSMINS = "pushGpsMins";
	public static final String KEY_REMINDERPUSH = "reminderPush";
	public static final String KEY_LOGO = "logo";

	public static final String KEY_PAYLOAD = "payload";
	public static final String KEY_RESPONSE_BODY = "responseBody";
	public static final String KEY_CLIENT_ID = "clientId";
	/**
	 * KEY_CODE, KEY_MESSAGE and KEY_STATUS are three separate keys, and KEY_MSG_CODE above is
	 * msgCode, not code, so the two code keys never address the same entry.
	 */
	public static final String KEY_CODE = "code";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_STATUS = "status";
	public static final String KEY_CUBE_ID = "cubeId";
	public static final String KEY_EMP_ID = "empId";
	/**
	 * KEY_EMP_ID and KEY_EMPID hold the same string, so either one reads or writes the same entry;
	 * changing only one of them would split them into two keys.
	 */
	public static final String KEY_EMPID = "empId";
	public static final String KEY_GIVED_EMP_ID = "givedEmpId";
	public static final String KEY_SESSION_ID = "sessionId";
	public static final String KEY_SN = "sn";
	public static final String KEY_UID = "uid";
	public static final String KEY_URL = "url";

	public static final String KEY_STARTTIME = "startTime";
	public static final String KEY_ENDTIME = "endTime";
	public static final String KEY_CONTENT = "content";

	public static final String KEY_USERNAME = "username";
	public static final String KEY_PASSWORD = "password";
	public static final String KEY_NAME = "name";
	public static final String KEY_DATAFMT = "dataFmt";
	public static final String KEY_PUNCH_TIME = "punchTime";

	public static final String KEY_LOC_RANGE = "locRange";

	/**
	 * These message type values run from 0 to 4, five in all, the same count as the ranges in
	 * MSG_CODE_START_ARRAY, whose first entry is MSG_CODE_SYSTEM_INFO itself.
	 */
	public static final int MSG_CODE_SYSTEM_INFO = 0;
	public static final int MSG_CODE_ENTERPRISE_INFO = 1;
	public static final int MSG_CODE_EXCEPTION_ATTENDANCE = 2;
	public static final int MSG_CODE_REQUEST_REVIEW = 3;
	public static final int MSG_CODE_FIELD_NOTICE = 4;

	/**
	 * The seven notice codes run from 4001 to 4007 without gaps and fill the last range of the two
	 * arrays exactly, so a new notice code above 4007 falls outside every range unless the end
	 * value moves with it.
	 */
	public static final int FIELD_NOTICE_UPDATE_LOCATION_TASK = 4001;
	public static final int FIELD_NOTICE_CANCLE_LOCATION_TASK = 4002;
	public static final int FIELD_NOTICE_SCHEDULE_PERSONNEL_TASK = 4003;
	public static final int FIELD_NOTICE_UPDATE_PERSONNEL_TASK = 4004;
	public static final int FIELD_NOTICE_CANCLE_PERSONNEL_TASK = 4005;
	public static final int FIELD_NOTICE_ARRIVALS_SIGN_SUCCESS = 4006;
	/**
	 * 忘签提醒
	 */
	public static final int FIELD_NOTICE_ARRIVALS_SIGN_FORGET = 4007;

	/**
	 * This array runs in parallel with MSG_CODE_END_ARRAY: entry i of each bounds one range. For
	 * example, code 2500 lies between start[2] = 2000 and end[2] = 2999. Both arrays must keep the
	 * same length and order. The last range is tied to FIELD_NOTICE_UPDATE_LOCATION_TASK and
	 * FIELD_NOTICE_ARRIVALS_SIGN_FORGET, so it moves when those constants change.
	 */
	public static final int[] MSG_CODE_START_ARRAY = new int[] {
			MSG_CODE_SYSTEM_INFO, 1000, 2000, 3000,
			FIELD_NOTICE_UPDATE_LOCATION_TASK };
	/**
	 * The ranges do not overlap, but 4000 lies in none of them: it is above end[3] = 3999 and
	 * below start[4] = 4001. Any code below 0 or above 4007 likewise matches no range.
	 */
	public static final int[] MSG_CODE_END_ARRAY = new int[] { 999, 1999, 2999,
			3999, FIELD_NOTICE_ARRIVALS_SIGN_FORGET };

	/**
	 * Unread is 0 and read is 1, so an int left at its default value matches MSG_UNREAD.
	 */
	public static final int MSG_UNREAD = 0;
	public static final int MSG_READ = 1;

	public static final String KEY_TO_CMP_ID = "toCmpId";
	public static final String KEY_FROM_CMP_ID = "fromCmpId";
	public static final String KEY_TO_EMP_PHOTO_PATH = "toEmpPhotoPath";
	public static final String KEY_FROM_EMP_PHOTO_PATH = "fromEmpPhotoPath";

	public static final String KEY_ID = "id";
	public static final String KEY_TIME = "time";
	public static final String KEY_EXTEND = "extend";
	public static final String KEY_CUR_PAGE = "curPage";
	public static final String KEY_PAGE_SIZE = "pageSize";
	public static final String KEY_TOTAL_PAGES = "totalPages";
	public static final String KEY_TOTAL_RECORDS = "totalRecords";
	public static final String KEY_RESULTS = "results";
	public static final String KEY_RECORDS = "records";
	// region Key For Department
	public static final String KEY_COMPANY_ID = "companyId";
	// endregion

	// region Key For Employee
	public static final String KEY_JOBNUMBER = "jobNumber";
	public static final String KEY_HEAD_PORTRAIT = "headPortrait";
	public static final String KEY_SALUTATION = "salutation";
	public static final String KEY_AREAID = "areaId";
	public static final String KEY_BIRTHDAY = "birthday";
	/**
	 * KEY_GENDAR holds "gender": lookups go by the string value, not by the constant's name, so
	 * renaming a constant has no effect on the data, while editing its string changes which entry
	 * is read.
	 */
	public static final String KEY_GENDAR = "gender";
	public static final String KEY_ADDRESS = "address";
	public static final String KEY_EMPLOYEE_LIST = "employeeList";

	public static final String KEY_EMP_LOC_TASK_LIST = "empLocTaskList";
	public static final String KEY_EMP_SITE_LIST = "empSiteList";

	// endregion

	// region Key
	public static final String KEY_FROM_NAME = "fromName";
	public static final String KEY_TO_NAME = "toName";

	public static final String KEY_FROM = "from";
	public static final String KEY_TO = "to";

	public static final String KEY_FROM_CUBE_ID = "fromCubeId";
	public static final String KEY_TO_CUBE_ID = "toCubeId";

	public static final String KEY_TYPE = "type";
	public static final String KEY_SUB_TYPE = "subType";

	/**
	 * startDate/endDate and startTime/endTime are distinct keys, so swapping one pair for the
	 * other addresses different entries.
	 */
	public static final String KEY_STARTDATE = "startDate";
	public static final String KEY_ENDDATE = "endDate";
	public static final String KEY_YEARMONTH = "yearMonth";

	public static final String KEY_FILE = "file";
	// endregion

	// region Key for attDatar
	public static final String KEY_C = "c";
	public static final String KEY_S = "s";
	public static final String KEY_V = "v";
	public static final String KEY_X = "x";
	public static final String KEY_Y = "y";
	public static final String KEY_R = "r";

	public static final String KEY_DATETIME = "dateTime";
	public static final String KEY_LOCAL_TIME = "localTime";
	public static final String KEY_COORDLON = "coorLongitude";
	/**
	 * These coordinate keys, coorLongitude and coorWeft, are different strings from locLongtitude
	 * and locLatitude in the punching group, so the two pairs address different entries.
	 */
	public static final String KEY_COORDLAT = "coorWeft";
	public static final String KEY_PHOTO = "photo";

	// endregion

	// region Key for attData
	public static final String KEY_STATE = "state";
	// endregion

	// region Key for Agent
	public static final String KEY_CMP_ID = "cmpId";

	// endregion

	// region Key for punching
	public static final String KEY_LOC_LONGTITUDE = "locLongtitude";
	/**
	 * These strings, with locLongtitude above, are spelled exactly like the matching fields of
	 * Track, as are KEY_LOC_RANGE, KEY_LOCAL_TIME, KEY_CMP_ID, KEY_EMP_ID and KEY_ID.
	 */
	public static final String KEY_LOC_LATITUDE = "locLatitude";
	public static final String KEY_LOC_TASK_ID = "locTaskId";
	public static final String KEY_EVENT_TYPE = "eventType";
	public static final String KEY_LOC_NAME = "locName";
	public static final String KEY_DATAFLAG = "dataFlag";
	/**
	 * Track has no field named trackTimestamp; its time fields are startTimestamp, endTimestamp,
	 * createTimestamp and updateTimestamp.
	 */
	public static final String KEY_TRACK_TIME_STAMP = "trackTimestamp";
	public static final String KEY_TRACK_LIST = "trackList";
	// endregion

	public static final String KEY_MONTH_WORK_RANK_LIST = "monthWorkRankList";

	// region Key for ReqRec
	public static final String KEY_APPROVE_MAN_ID = "approveManId";
	public static final String KEY_NEW_PASSWORD = "newPassword";
	public static final String KEY_OLD_PASSWORD = "oldPassword";
	public static final String KEY_URL_PREFIX = "urlPrefix";
	// endregion

	// region Key for get punchEvent list
	public static final String KEY_EMP_PHOTO_PATH = "empPhotoPath";
	public static final String KEY_PUNCH_EVENT_LIST = "punchEventList";
	public static final String KEY_PUNCH_EVENT_LIST_COUNT = "punchEventListCount";
	// endregion

	// region Key for get checkin
	public static final String KEY_EMP_DATA_SOURCE_LIST = "dataSourceList";
	public static final String KEY_LOC_TASK = "locTask";
	public static final String KEY_LOC_CONFIG = "locConfig";
	public static final String KEY_NEAREST_DAYS = "nearestDays";
	// endregion

	// region Key for get workrule
	public static final String KEY_ALLOW_DELAY = "allowDelay";

	public static final String KEY_ALLOW_EARLY = "allowEarly";
	// endregion

	// region Key for ABNORMAL COUNT
	public static final String KEY_ABNORMAL_TIMES = "abnormalTimes";
	public static final String KEY_LATE_IN_TIMES = "lateInTimes";
	public static final String KEY_EARLY_OUT_TIMES = "earlyOutTimes";
	public static final String KEY_ABSENCE_TIMES = "absenceTimes";
	public static final String KEY_OUTSIDE_TIMES = "outSideTimes";

	/**
	 * The constant name says HOURS, but only its string abnormalH is matched, and that string
	 * follows a different pattern from the Times and Mins keys around it.
	 */
	public static final String KEY_ABNORMAL_HOURS = "abnormalH";
	public static final String KEY_LATE_IN_MINS = "lateInMins";
	public static final String KEY_EARLY_OUT_MINS = "earlyOutMins";
	public static final String KEY_ABSENCE_MINS = "absenceMins";
	public static final String KEY_OUTSIDE_MINS = "outSideMins";
	public static final String KEY_NORMAL_MINS = "normalMins";
	public static final String KEY_REAL_MINS = "realMins";

	// endregion

	// region Key for OVERTIME、LEAVE
	public static final String KEY_ALL_TOTAL = "allTotal";
	public static final String KEY_TOTAL_OT_TIMES = "totalOtTimes";
	public static final String KEY_TOTAL_OT_MINS = "totalOtMins";
	public static final String KEY_TOTAL_LEAVE_TIMES = "totalLeaveTimes";
	public static final String KEY_TOTAL_LEAVE_MINS = "totalLeaveMins";
	// endregion

	// region Key for myData ALL TOTAL
	public static final String KEY_MY_TOTAL = "myTotal";
	// endregion

	// region Key for ACTUAL WORK DAYS
	public static final String KEY_ACTUAL_WORK_DAYS = "workDays";
	// endregion

	// region Key for ACTUAL WORK HOURS
	public static final String KEY_TOTAL_MINUTES = "totalMinutes";
	public static final String KEY_ACTUAL_WORK_HOURS = "workHours";
	public static final String KEY_STD_MONTH_HOURS = "stdMonthAttH";
	public static final String KEY_STANDARDS_MONTH_HOURS = "standardHours";
	/**
	 * KEY_STANDARDS_MONTH_HOURS and KEY_STANDARDS_HOURS both hold standardHours and are
	 * interchangeable, while KEY_STD_MONTH_HOURS is the separate key stdMonthAttH.
	 */
	public static final String KEY_STANDARDS_HOURS = "standardHours";
	public static final String KEY_STANDARDS_DAY = "standardDays";
	public static final String KEY_STD_DAY_HOURS = "stdDayH";

	// endregion

	// region Key for leave View Record
	public static final String KEY_APPROVAL = "approval";
	public static final String KEY_REVIEWER_ROLE_ID = "reviewerRoleId";

	public static final String KEY_CAUSE = "cause";
	public static final String KEY_TABEL_NAME = "tableName";

	public static final String KEY_LEAVE_TYPE = "leaveType";
	public static final String KEY_REASON = "reason";
	public static final String KEY_APPROVE_STATUS = "approveStatus";
	public static final String KEY_OVERTIME_TYPE = "overtimeType";

	public static final String KEY_TABLES = "tables";
	public static final String KEY_ATT_DATE = "attDate";
	public static final String KEY_CREATE_COMPANY = "createCompany";
	public static final String KEY_CHILDREN = "children";
	public static final String KEY_COMPANY_ID_LIST = "companyIdList";
	public static final String KEY_EMPLOYEE = "employee";
	public static final String KEY_APPROVAL_RET = "approvalRet";
	public static final String KEY_ALL_STATISTICS = "allStatistics";
	public static final String KEY_MY_STATISTICS = "myStatistics";
	// endregion

	// region Key for Irregularities Statistics
	public static final String KEY_TOTAL_PERSONS = "totoalPersons";
	public static final String KEY_WORKSTATUS = "workstatus";
	// endregion

	public static final String KEY_DEPARTMENT = "department";
	public static final String KEY_IS_FINISHED_PERSONAL_INFO = "isFinishedPersonalInfo";
	public static final String KEY_IS_FINISHED_COMPANY_INFO = "isFinishedCompanyInfo";

	public static final String KEY_TIME_CUBE_USER_ID = "timeCubeUserId";

	public static final String KEY_TIME_CUBE_USER_ID_LIST = "timeCubeUserIdList";

	public static final String KEY_FIELD_ROLE_ID = "fieldRoleId";
	/**
	 * Same string as KEY_GIVED_EMP_ID, so both constants address one entry.
	 */
	public static final String KEY_GIVED_EMPID = "givedEmpId";
	public static final String KEY_IS_IOT_ADMIN = "isIotAdmin";

	public static final String KEY_PPL = "ppl";

	public static final String KEY_LEFT_FUNC_LIST = "leftFuncList";
	public static final String KEY_RIGHT_FUNC_LIST = "rightFuncList";

	public static final String KEY_ROLE_FUNC_LIST = "roleFuncList";

	public static final String KEY_MD5 = "md5";
	/**
	 * isAdmin and isIotAdmin above are different keys, not aliases.
	 */
	public static final String KEY_IS_ADMIN = "isAdmin";
	public static final String KEY_BOUND_COMPANY_ID = "boundCompanyId";

}
