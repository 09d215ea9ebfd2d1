/*
 * Static queries over the employee, device, detail and summary tables, each built with greenDAO's
 * QueryBuilder on a DBManager's DAO. Every DBManager takes its session from DBHelper's cached one.
 * Most methods create a new manager on each call, while getWeekData reuses a detail manager cached
 * on first use. Employee lookups need a Context from the caller, and the rest use
 * TimecubeApplication's.
 */
package com.dranolix.timecubeapp.database.util;

import android.content.Context;

import com.dranolix.timecubeapp.TimecubeApplication;
import com.dranolix.timecubeapp.database.Employee;
import com.dranolix.timecubeapp.database.EmployeeDao;
import com.dranolix.timecubeapp.database.UuDetailData;
import com.dranolix.timecubeapp.database.UuDetailDataDao;
import com.dranolix.timecubeapp.database.UuDevice;
import com.dranolix.timecubeapp.database.UuDeviceDao;
import com.dranolix.timecubeapp.database.UuSummaryData;
import com.dranolix.timecubeapp.database.UuSummaryDataDao;
import com.quanetia.android.tool.ZKLog;

import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class DBMulManager {
    private static final String TAG = "DBMulManager";

    /**
     * Created on first getDetailManager call and never reset in this class. The local of the same
     * name in cleanUuDbData shadows it.
     */
    private static DBManager<UuDetailData> dbDetailManager;

    public static List<Employee> getEmpByName(Context context, String param) {
        // Wrapping in % makes LIKE match anywhere in the value, so "an" becomes "%an%" and matches
        // "Dana". A null param becomes "%null%", and any % or _ inside param also act as
        // wildcards.
        String paramRe = "%" + param + "%";
        DBManager<Employee> dbManager = new DBManager<>(context, Employee.class);
        QueryBuilder<Employee> queryBuilder = dbManager.getTDao().queryBuilder();
        // whereOr keeps an employee if either the job number or the first name matches.
        Query<Employee> employeeQuery = queryBuilder.
                whereOr(EmployeeDao.Properties.Job_number.like(paramRe), EmployeeDao.Properties.First_name.like(paramRe))
                .build();

        return employeeQuery.list();
    }

    public static Employee getEmpByEmpId(Context context, Long emp_id) {
        DBManager<Employee> dbManager = new DBManager<>(context, Employee.class);
        QueryBuilder<Employee> queryBuilder = dbManager.getTDao().queryBuilder();
        Query<Employee> employeeQuery = queryBuilder.
                where(EmployeeDao.Properties.Emp_id.eq(emp_id))
                .build();
        // unique gives null when no employee has this id, and fails if more than one row matches.
        return employeeQuery.unique();
    }

    public static UuDevice getUuDeviceByMac(String BSSID) {
        UuDevice uuDevice = null;
        // A null or empty BSSID returns null without opening a DAO.
        if(BSSID == null || BSSID.length() == 0) {
            return uuDevice;
        } else {
            DBManager<UuDevice> dbmanager = new DBManager<>(TimecubeApplication.getContext(), UuDevice.class);
            // unique returns null when no device has this BSSID, which the log line below reports.
            uuDevice = dbmanager.getTDao().queryBuilder().where(UuDeviceDao.Properties.BSSID.eq(BSSID)).unique();
            ZKLog.d(TAG, "getUuDeviceByMac: " + (uuDevice != null ? "find in db" : "cannot find in db"));
        }

        return uuDevice;
    }

    public static List<UuDetailData> getUuDetailDataAsc() {
        DBManager<UuDetailData> dbmanager = new DBManager<>(TimecubeApplication.getContext(), UuDetailData.class);
        Query<UuDetailData> detailDataQuery = dbmanager.getTDao().queryBuilder()
                .orderAsc(UuDetailDataDao.Properties.Pin)
                .build();
        return detailDataQuery.list();
    }

    public static List<UuSummaryData> getUuSummaryDataAsc() {
        DBManager<UuSummaryData> dbmanager = new DBManager<>(TimecubeApplication.getContext(), UuSummaryData.class);
        // PIN is a TEXT column, so the ascending order is by text: "10" sorts before "9".
        Query<UuSummaryData> summaryDataQuery = dbmanager.getTDao().queryBuilder()
                .orderAsc(UuSummaryDataDao.Properties.Pin)
                .build();

        return summaryDataQuery.list();
    }

    /**
     * Clean All data of Table
     */
    public static void cleanUuDbData(){
        // Summary rows are cleared first and detail rows second, each through its own deleteAll
        // call.
        DBManager<UuSummaryData> dbSumManager = new DBManager<>(TimecubeApplication.getContext(), UuSummaryData.class);
        dbSumManager.deleteAll();

        DBManager<UuDetailData> dbDetailManager = new DBManager<>(TimecubeApplication.getContext(), UuDetailData.class);
        dbDetailManager.deleteAll();
    }

    public static DBManager<UuDetailData> getDetailManager () {
        // Built once and then returned on every call, so later callers share the same DAO.
        if (dbDetailManager == null){
            dbDetailManager = new DBManager<>(TimecubeApplication.getContext(), UuDetailData.class);
        }
        return dbDetailManager;
    }

    public static List<UuDetailData> getWeekData(String date, String nextDate) {
        ZKLog.d(TAG, "getWeekData: " + date + "  " + nextDate);
        // BETWEEN includes both bounds and compares the stored values directly, so date and
        // nextDate must use the same format as AttExptDate.
        return getDetailManager().getTDao().queryBuilder().where(UuDetailDataDao.Properties.AttExptDate.between(date, nextDate)).build().list();
    }
}
