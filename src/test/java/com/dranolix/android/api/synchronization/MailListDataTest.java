/*
 * Checks the contact file download against the stub server in two chained calls. It first opens a
 * session for a seeded account and asks getAllTCData for the employee and department tables of
 * company 1001. It then passes the url from that answer to getMailListData. The file it fetches
 * must hold five employee rows and three department rows.
 */
package com.dranolix.android.api.synchronization;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.dranolix.android.api.synchronization.meta.Department;
import com.dranolix.android.api.synchronization.meta.Employee;
import com.dranolix.android.api.synchronization.meta.ZKTable;
import com.dranolix.timecubeapp.TestSupport;
import com.dranolix.timecubeapp.TestSupport.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The contact file fetched with getMailListData (the protected call no screen makes). */
@RunWith(RobolectricTestRunner.class)
public class MailListDataTest extends TestSupport.WithServer {
    @Test
    public void contactFileAnswersWithItsEmployeesAndDepartments() throws Exception {
        TestSupport.session("13800000001", "password1");
        // Each table request carries its name and the column list of the matching meta class, so
        // employee rows come back with fields such as first_name.
        ArrayList<ZKTable> tables = new ArrayList<>();
        for (String name : new String[] {"employee", "department"}) {
            ZKTable table = new ZKTable();
            table.setTableName(name);
            table.setColumns("employee".equals(name) ? Employee.getColumns() : Department.getColumns());
            tables.add(table);
        }
        Result all = new Result();
        ZKDataSynchronizationAPI.getAllTCData(TestSupport.app(), 1001, tables, all);
        Result file = new Result();
        // The url comes from the first call's answer, so getAllTCData must finish before the
        // contact file can be fetched.
        ZKDataSynchronizationAPI.getMailListData(TestSupport.app(), (String) all.ok().params.get("url"), file);
        List<?> employees = file.ok().data.get("employee");
        assertEquals(5, employees.size());
        // Rows arrive as fastjson objects, and the first one must belong to the first employee of
        // the seed.
        assertEquals("张伟", ((JSONObject) employees.get(0)).getString("first_name"));
        assertEquals(3, file.data.get("department").size());
    }
}
