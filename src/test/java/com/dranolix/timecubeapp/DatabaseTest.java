package com.dranolix.timecubeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.alibaba.fastjson.JSON;
import com.dranolix.android.api.synchronization.ZKDataSynchronizationAPI;
import com.dranolix.timecubeapp.activity.uudevice.UuDeviceBusiness;
import com.dranolix.timecubeapp.database.Department;
import com.dranolix.timecubeapp.database.Employee;
import com.dranolix.timecubeapp.database.Track;
import com.dranolix.timecubeapp.database.UuDetailData;
import com.dranolix.timecubeapp.database.UuDevice;
import com.dranolix.timecubeapp.database.UuSummaryData;
import com.dranolix.timecubeapp.database.util.DBManager;
import com.dranolix.timecubeapp.database.util.DBMulManager;
import com.quanetia.android.tool.ZKTool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Rows through DBManager / DBMulManager as the app writes and reads them. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetDatabase();
        context = RuntimeEnvironment.getApplication();
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> seed(String key, Class<T> type) throws Exception {
        String json = new String(Files.readAllBytes(Paths.get("stubs/seed.json")), "UTF-8");
        return (List<T>) ZKDataSynchronizationAPI.parseGetAll(JSON.parseObject(json).getJSONArray(key).toJSONString(), type);
    }

    @Test
    public void contactsStoredAsTheFullSyncDoesAreFoundByNameAndJobNumber() throws Exception {
        // MainActivityV2.downLoadMailListData: replace the table with the data_flag 1 rows, sort_key from pinyin.
        DBManager<Employee> empManager = new DBManager<>(context, Employee.class);
        empManager.insertOrReplace(new Employee(9999L));
        empManager.deleteAll();
        for (Employee emp : seed("employees", Employee.class)) {
            if (1 == emp.getData_flag()) {
                emp.setSort_key(ZKTool.getPinYinFirstLetter(emp.getFirst_name()));
                empManager.insertOrReplace(emp);
            }
        }
        DBManager<Department> deptManager = new DBManager<>(context, Department.class);
        deptManager.insertOrReplace(seed("departments", Department.class));

        assertEquals(5, empManager.getDataCount());
        assertNull(DBMulManager.getEmpByEmpId(context, 2006L));
        Employee zhang = DBMulManager.getEmpByEmpId(context, 2001L);
        assertEquals("张伟", zhang.getFirst_name());
        assertEquals("Z", zhang.getSort_key());
        assertEquals(12L, zhang.getDept_id());
        assertEquals(Long.valueOf(639878400000L), zhang.getBirthday());
        assertEquals("13800000001", zhang.getPhone());

        List<Employee> byName = DBMulManager.getEmpByName(context, "伟");
        assertEquals(1, byName.size());
        assertEquals(Long.valueOf(2001), byName.get(0).getEmp_id());
        List<Employee> byJobNumber = DBMulManager.getEmpByName(context, "B00");
        assertEquals(2, byJobNumber.size());
        assertEquals("王芳", DBMulManager.getEmpByName(context, "A003").get(0).getFirst_name());
        assertTrue(DBMulManager.getEmpByName(context, "Sato").isEmpty());

        // EmployeeListActivity's incremental sync: upsert a changed row, delete a removed one.
        Department rd = deptManager.load(12L);
        assertEquals("研发部", rd.getDept_name());
        rd.setDept_name("研发中心");
        deptManager.insertOrReplace(rd);
        deptManager.delete(deptManager.load(13L));
        assertEquals("研发中心", deptManager.load(12L).getDept_name());
        assertEquals(2, deptManager.loadAll().size());
    }

    @Test
    public void trackKeptWhileTheUploadFailsAndDroppedWhenSent() {
        // LocService.uploadTrackQuery: a failed upload stores the fix, a later success deletes it by id.
        DBManager<Track> trackManager = new DBManager<>(context, Track.class);
        Track track = new Track();
        track.setLocRange(200);
        track.setLocTaskId(301);
        track.setEmpId(2001L);
        track.setLocalTime(1717225200000L);
        track.setLocName("Lujiazui client office");
        track.setEventType(1);
        track.setCmpId(1001L);
        track.setLocLatitude(31.2397);
        track.setLocLongtitude(121.4998);
        trackManager.insertOrReplace(track);

        List<Track> stored = trackManager.loadAll();
        assertEquals(1, stored.size());
        Track t = stored.get(0);
        assertNotNull(t.getId());
        assertEquals(Integer.valueOf(301), t.getLocTaskId());
        assertEquals(121.4998, t.getLocLongtitude(), 0);
        assertEquals("Lujiazui client office", t.getLocName());

        trackManager.deleteByKey(t.getId());
        assertTrue(trackManager.loadAll().isEmpty());
    }

    @Test
    public void deviceRowFoundByTheConnectedWifiSetsDeviceMode() {
        DBManager<UuDevice> manager = new DBManager<>(context, UuDevice.class);
        manager.insert(new UuDevice("TC-Device", "aa:bb:cc:dd:ee:01", 3, "wifipass1", "front door", true,
                "HW01", "1", "张伟", "123456", 14, "udkpwd", 4370));
        manager.insert(new UuDevice("Office", "aa:bb:cc:dd:ee:02", 4, "", "", false, "", "", "", "", 0, "", 0));

        UuDevice device = DBMulManager.getUuDeviceByMac("aa:bb:cc:dd:ee:01");
        assertEquals("udkpwd", device.getUdkPwd());
        assertEquals(4370, device.getUdkPort());
        assertEquals(Boolean.TRUE, device.getIsUuDevice());
        assertNull(DBMulManager.getUuDeviceByMac("aa:bb:cc:dd:ee:09"));
        assertNull(DBMulManager.getUuDeviceByMac(""));

        assertFalse(UuDeviceBusiness.isDeviceMode());
        connectTo("aa:bb:cc:dd:ee:02");
        assertFalse(UuDeviceBusiness.isDeviceMode());
        connectTo("aa:bb:cc:dd:ee:01");
        assertTrue(UuDeviceBusiness.isDeviceMode());
        assertEquals("HW01", UuDeviceBusiness.getCurrentDevice().getBindHwId());
    }

    private void connectTo(String bssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setBSSID(bssid);
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    @Test
    public void reportRowsReplaceTheLastReportAndAreReadByPinAndWeek() {
        // UUReportFormAsyncTask: cleanUuDbData, then the summary and detail rows of the new form.
        storeReport(Arrays.asList(summary("2"), summary("1")),
                Arrays.asList(detail("2", "20240603"), detail("1", "20240604")));
        storeReport(Arrays.asList(summary("9"), summary("10")),
                Arrays.asList(detail("9", "20240602"), detail("10", "20240603"), detail("9", "20240610"),
                        detail("10", "20240609")));

        List<UuSummaryData> summaries = DBMulManager.getUuSummaryDataAsc();
        assertEquals(2, summaries.size());
        assertEquals("10", summaries.get(0).getPin());
        assertEquals("9", summaries.get(1).getPin());
        assertEquals(4, DBMulManager.getUuDetailDataAsc().size());
        assertEquals("0855-1820", DBMulManager.getUuDetailDataAsc().get(0).getAtt1stTZ());

        List<UuDetailData> week = DBMulManager.getWeekData("20240603", "20240609");
        assertEquals(2, week.size());
        for (UuDetailData d : week) {
            assertTrue(d.getAttExptDate().compareTo("20240603") >= 0 && d.getAttExptDate().compareTo("20240609") <= 0);
        }

        DBMulManager.cleanUuDbData();
        assertTrue(DBMulManager.getUuSummaryDataAsc().isEmpty());
        assertTrue(DBMulManager.getWeekData("20240601", "20240630").isEmpty());
    }

    private void storeReport(List<UuSummaryData> summaries, List<UuDetailData> details) {
        DBMulManager.cleanUuDbData();
        new DBManager<UuSummaryData>(context, UuSummaryData.class).insert(new ArrayList<>(summaries));
        new DBManager<UuDetailData>(context, UuDetailData.class).insert(new ArrayList<>(details));
    }

    private static UuSummaryData summary(String pin) {
        return new UuSummaryData(pin, "emp" + pin, "", "168:00", "170:10", 21, 21, "20240601", "20240630", 2, 0, 2);
    }

    private static UuDetailData detail(String pin, String date) {
        return new UuDetailData(pin, "emp" + pin, date, "0855-1820", "", "1800-1820", 0, 0, 20, 0);
    }
}
