package com.dranolix.android.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dranolix.android.api.synchronization.ZKDataSynchronizationAPI;
import com.dranolix.android.api.synchronization.meta.AttSettingConfig;
import com.dranolix.android.api.synchronization.meta.ZKTable;
import com.dranolix.android.api.util.FilePathManager;
import com.dranolix.android.api.util.FileWriteTask;
import com.dranolix.timecubeapp.TestSupport;
import com.dranolix.timecubeapp.TestSupport.Result;
import com.dranolix.timecubeapp.database.Department;
import com.dranolix.timecubeapp.database.Employee;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The contact tables in full (zip) and by increment, and the company's field-work and attendance settings. */
@RunWith(RobolectricTestRunner.class)
public class DataSyncApiTest extends TestSupport.WithServer {
    @Before
    public void logIn() {
        TestSupport.session("13800000001", "password1");
    }

    private static Context context() {
        return TestSupport.app();
    }

    private static ArrayList<ZKTable> tables(long empSince, long deptSince) {
        ArrayList<ZKTable> tables = new ArrayList<>();
        ZKTable emp = new ZKTable(), dept = new ZKTable();
        emp.setTableName("employee");
        emp.setColumns(com.dranolix.android.api.synchronization.meta.Employee.getColumns());
        emp.setLastUpdateTime(empSince);
        dept.setTableName("department");
        dept.setColumns(com.dranolix.android.api.synchronization.meta.Department.getColumns());
        dept.setLastUpdateTime(deptSince);
        tables.add(emp);
        tables.add(dept);
        return tables;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void allContactsComeAsAZipOfTheLiveEmployeesAndDepartments() throws Exception {
        Result all = new Result();
        ZKDataSynchronizationAPI.getAllTCData(context(), 1001, tables(0, 0), all);
        String url = (String) all.ok().params.get("url");
        Result file = new Result();
        ZKDataSynchronizationAPI.getDataFile(context(), url, file);
        byte[] zip = (byte[]) file.await().params.get("responseBody");
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(zip)));
        assertEquals(all.params.get("md5"), md5);

        File dir = new File(context().getFilesDir(), "data");
        Map<String, Object> entries = FileWriteTask.unZip(new ByteArrayInputStream(zip), dir.getPath());
        assertTrue(new File(dir, FilePathManager.empJson).isFile());
        List<Employee> emps = (List<Employee>) ZKDataSynchronizationAPI.parseGetAll(
                new String((byte[]) entries.get(FilePathManager.empJson), StandardCharsets.UTF_8), Employee.class);
        assertEquals(5, emps.size()); // Kenji Sato (left, data_flag 2) is not among them
        Employee zhang = emps.get(0);
        assertEquals(Long.valueOf(2001), zhang.getEmp_id());
        assertEquals("张伟", zhang.getFirst_name());
        assertEquals(12, zhang.getDept_id());
        List<Department> depts = (List<Department>) ZKDataSynchronizationAPI.parseGetAll(
                new String((byte[]) entries.get(FilePathManager.deptJson), StandardCharsets.UTF_8), Department.class);
        assertEquals(3, depts.size());
        assertEquals("研发部", depts.get(1).getDept_name());

        Result foreign = new Result();
        ZKDataSynchronizationAPI.getAllTCData(context(), 9999, tables(0, 0), foreign);
        assertEquals("000002A1", foreign.await().e.getCode());
    }

    @Test
    public void incrementsHoldTheRowsChangedSinceTheGivenTimesAndSettingsComeFromTheCompany() throws Exception {
        // employees changed after 2024-01-01 00:00 UTC: 王芳, Tom Baker, Anna Schmidt and the leaver Kenji Sato;
        // departments after 2024-02-01: Sales
        Result inc = new Result();
        ZKDataSynchronizationAPI.getIncrementalTCData(context(), 1001, tables(1704067200000L, 1706745600000L),
                new Class[] {Employee.class, Department.class}, inc);
        List<?> emps = inc.ok().data.get("employee");
        assertEquals(4, emps.size());
        Employee leaver = (Employee) emps.get(3);
        assertEquals("Kenji Sato", leaver.getFirst_name());
        assertEquals(Integer.valueOf(2), leaver.getData_flag());
        assertEquals("Sales", ((Department) inc.data.get("department").get(0)).getDept_name());
        assertEquals(1, inc.data.get("department").size());

        Result leg = new Result();
        ZKDataSynchronizationAPI.getLegWorkData(context(), 1001, leg);
        assertEquals(200, leg.ok().params.get("gpsValidRange"));
        assertEquals(5, leg.params.get("pushGpsMins"));
        assertEquals(1001L, leg.params.get("cmpId"));
        Result att = new Result();
        ZKDataSynchronizationAPI.getAttSetting(context(), 1001, att);
        assertEquals(300, ((AttSettingConfig) att.ok().params.get("results")).getGpsAttValidRange());
        Result client = new Result();
        ZKDataSynchronizationAPI.regClinetID(context(), 1001, "client-0001", client);
        client.ok();
        Result foreign = new Result();
        ZKDataSynchronizationAPI.regClinetID(context(), 9999, "client-0001", foreign);
        assertEquals("000002A1", foreign.await().e.getCode());
    }
}
