/*
 * Fixed string labels, one per screen action, each written in Chinese as the screen or feature
 * name, a hyphen, then the action. There is no logic or state; callers refer to the constants by
 * name. Static final String values are inlined into callers at compile time, so a changed label
 * only shows up once every class that uses it is recompiled. Several actions appear twice under
 * different prefixes, so the same feature can be told apart by where it was opened.
 */
package com.quanetia.android.flurry.meta;

public class DataAnalyticsConstants {
    //主页面
    public static final String HOME_LOGIN = "首页-登录";
    public static final String HOME_SIGN = "首页-注册";
    public static final String HOME_QUICK_LOGIN = "首页-快速体验";

    //绑定企业
    public static final String BIND_ENTERPRISE_UNBIND = "绑定企业-解绑企业";

    //设置界面
    public static final String SETTING_DEVICE_MANAGER = "设置-设备管理";
    /**
     * Every settings label shares the 设置 prefix, so all of them can be picked out by that one
     * prefix.
     */
    public static final String SETTING_ACCOUNT_SAFE = "设置-账号与安全";
    public static final String SETTING_BIND_ENTERPRISE = "设置-绑定企业";
    public static final String SETTING_SYSTEM_SETTING = "设置-系统设置";
    public static final String SETTING_LOGOUT = "设置-注销登录";
    public static final String SETTING_PERSON_INFO = "设置-个人信息";

    //账号与安全
    public static final String ACCOUNT_SAFE_MODIFY_PASSWORD = "账号与安全-修改密码";

    //工作台
    //--考勤记录
    public static final String MAIN_WORK_BENCH_ATTENDANCE_RECORD = "工作台-考勤记录";
    /**
     * The week, month, previous-month and next-month labels use the attendance-record prefix
     * rather than the workbench one, so they mark actions inside that screen, not how it was
     * opened.
     */
    public static final String ATTENDANCE_RECORD_WEEK = "考勤记录-周";
    public static final String ATTENDANCE_RECORD_MONTH = "考勤记录-月";
    public static final String ATTENDANCE_RECORD_LAST_MONTH = "考勤记录-上月";
    public static final String ATTENDANCE_RECORD_NEXT_MONTH = "考勤记录-下月";
    //--考勤统计
    public static final String MAIN_WORK_BENCH_ATTENDANCE_STASTISTICS = "工作台-考勤统计";
    //--考勤统计-从设备获取
    public static final String ATTENDANCE_STASTISTICS_GET_FROM_DEVICE = "考勤统计-从设备获取";
    /**
     * The device and cloud groups mirror each other: each has a root label, person and company
     * labels, and a detail label for each, differing only in the source segment.
     */
    public static final String ATTENDANCE_STASTISTICS_GET_FROM_DEVICE_PERSON = "考勤统计-从设备获取-个人";
    public static final String ATTENDANCE_STASTISTICS_GET_FROM_DEVICE_PERSON_DETAIL = "考勤统计-从设备获取-个人详情";
    public static final String ATTENDANCE_STASTISTICS_GET_FROM_DEVICE_COMPANY = "考勤统计-从设备获取-公司";
    public static final String ATTENDANCE_STASTISTICS_GET_FROM_DEVICE_COMPANY_DETAIL = "考勤统计-从设备获取-公司详情";
    //--考勤统计-从云端获取
    public static final String ATTENDANCE_STASTISTICS_GET_FROM_CLOUD = "考勤统计-从云端获取";
    public static final String ATTENDANCE_STASTISTICS_GET_FROM_CLOUD_PERSON = "考勤统计-从云端获取-个人";
    public static final String ATTENDANCE_STASTISTICS_GET_FROM_CLOUD_PERSON_DETAIL = "考勤统计-从云端获取-个人详情";
    public static final String ATTENDANCE_STASTISTICS_GET_FROM_CLOUD_COMPANY = "考勤统计-从云端获取-公司";
    public static final String ATTENDANCE_STASTISTICS_GET_FROM_CLOUD_COMPANY_DETAIL = "考勤统计-从云端获取-公司详情";
    //--申请审批-签卡
    public static final String REQUEST_AND_REVIEW_SIGN = "申请审批-签卡";
    //--申请审批-外出
    public static final String REQUEST_AND_REVIEW_FIELD = "申请审批-外出";
    //--申请审批-出差
    public static final String REQUEST_AND_REVIEW_BUSSINESS = "申请审批-出差";
    //--申请审批-请假
    public static final String REQUEST_AND_REVIEW_SET_OFF = "申请审批-请假";
    //--申请审批-申请历史
    public static final String REQUEST_AND_REVIEW_REQUEST_HISTORY = "申请审批-申请历史";
    //--申请审批-草稿箱
    public static final String REQUEST_AND_REVIEW_DRAFT = "申请审批-草稿箱";
    //--申请审批-管理员审批
    public static final String REQUEST_AND_REVIEW_ADMIN_REVIEW = "申请审批-管理员审批";
    /**
     * Label for the workbench entry to an upcoming feature; the menu has its own copy under
     * WORK_BENCH_MENU_COMING_FEATURE.
     */
    public static final String MAIN_WORK_BENCH_COMING_FEATURE = "工作台-即将推出";
    //wifi打卡
    public static final String MAIN_WORK_BENCH_WIFI_PUNCH = "工作台-wifi打卡";
    //移动外勤
    public static final String MAIN_WORK_BENCH_FIELD_CLOCK_IN = "工作台-移动外勤";
    /**
     * These four share the 移动外勤 prefix with the punch label below, so every action inside that
     * screen sits under one prefix.
     */
    public static final String FIELD_CLOCK_IN_POSITION_TRACK = "移动外勤-定位轨迹";
    public static final String FIELD_CLOCK_IN_POSITION_TASK = "移动外勤-定位任务";
    public static final String FIELD_CLOCK_IN_POSITION_MY_FIELD = "移动外勤-我的外出";
    public static final String FIELD_CLOCK_IN_POSITION_FIELD_ATTENDANCE = "移动外勤-外出考勤";
    //外勤打卡
    public static final String FIELD_CLOCK_IN_POSITION_FIELD_ATTENDANCE_PUNCH = "移动外勤-外勤打卡";

    //消息中心
    public static final String MAIN_WORK_BENCH_OPEN_MESSAGE_CENTER = "工作台-查看消息中心";
    /**
     * Message-center actions use their own prefix, while opening the center is recorded separately
     * from the workbench or from the menu.
     */
    public static final String MESSAGE_CENTER_REQUEST_FIELD_NOTICE = "消息中心-外勤通知";
    public static final String MESSAGE_CENTER_REQUEST_AND_REVIEW = "消息中心-请求与审批";
    public static final String MESSAGE_CENTER_SYSTEM_MESSAGE = "消息中心-系统消息";
    public static final String MESSAGE_CENTER_ENTERPERISE_BULLETIN = "消息中心-企业公告";
    //通讯录
    public static final String CONTACTS_SEARCH = "通讯录-搜索";
    //申请审批
    public static final String MAIN_WORK_BENCH_REQUEST_REVIEW = "工作台-申请审批";

    /**
     * Opening the menu has its own label, so menu visits can be counted apart from the choices
     * made inside it.
     */
    public static final String MAIN_WORK_BENCH_OPEN_MENU = "工作台-查看工作台菜单";
    public static final String MAIN_WORK_BENCH_LEADER_BOARD = "工作台-工作狂人";
    public static final String MAIN_WORK_BENCH_CONTACTS = "工作台-通讯录";

    //工作台菜单
    public static final String WORK_BENCH_MENU_ATTENDANCE_RECORD = "工作台菜单-考勤记录";
    /**
     * All but the settings entry pair with a MAIN_WORK_BENCH_ label for the same feature; for
     * example, 考勤统计 appears under both 工作台 and 工作台菜单, so rename both when a feature's name
     * changes.
     */
    public static final String WORK_BENCH_MENU_ATTENDANCE_STASTISTICS = "工作台菜单-考勤统计";
    public static final String WORK_BENCH_MENU_REQUEST_REVIEW = "工作台菜单-申请审批";
    public static final String WORK_BENCH_MENU_WIFI_PUNCH = "工作台菜单-wifi打卡";
    public static final String WORK_BENCH_MENU_FIELD_CLOCK_IN = "工作台菜单-移动外勤";
    public static final String WORK_BENCH_MENU_LEADER_BOARD = "工作台菜单-工作狂人";
    public static final String WORK_BENCH_MENU_COMING_FEATURE = "工作台菜单-即将推出";
    public static final String WORK_BENCH_MENU_CONTACTS = "工作台菜单-通讯录";
    public static final String WORK_BENCH_MENU_SETTING = "工作台菜单-设置";
    public static final String WORK_BENCH_MENU_OPEN_MESSAGE_CENTER = "工作台菜单-消息";
}
