package com.dranolix.timecubeapp.activity.addresslist;

import static com.dranolix.timecubeapp.activity.addresslist.EmployeeListActivityTest.addStaleKenji;
import static com.dranolix.timecubeapp.activity.addresslist.EmployeeListActivityTest.fullSync;
import static com.dranolix.timecubeapp.activity.addresslist.EmployeeListActivityTest.header;
import static com.dranolix.timecubeapp.activity.addresslist.EmployeeListActivityTest.names;
import static com.dranolix.timecubeapp.activity.addresslist.EmployeeListActivityTest.openSynced;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.dranolix.android.api.timecube.ZKUserAPI;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.TestSupport;
import com.dranolix.timecubeapp.TestSupport.Result;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The contact list's incremental fetch (getIncrementalTCData), with the server's data changed; own server. */
@RunWith(RobolectricTestRunner.class)
public class EmployeeListSyncTest extends TestSupport.WithServer {
    @Before
    public void setUp() throws Exception {
        EmployeeListActivityTest.logIn();
    }

    @Test
    public void incrementalChangesApplyOnlyAfterTheFirstFullSync() {
        // Without the finished-sync flag nothing is fetched: the local row stays.
        addStaleKenji();
        EmployeeListActivity before = Robolectric.buildActivity(EmployeeListActivity.class, new Intent()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Kenji Sato"), names(before.findViewById(R.id.emp_lv)));

        fullSync();
        // 张伟 renames himself on the server (his row gets a newer timestamp): fetched, upserted under the new initial.
        new Result() {{ ZKUserAPI.modifyUserInfo(TestSupport.app(), 639878400000L, null, "欧阳伟", "1", null, 0, null, this); }}.ok();
        ListView lv = openSynced().findViewById(R.id.emp_lv);
        assertEquals(List.of("Anna Schmidt", "李娜", "欧阳伟", "Tom Baker", "王芳"), names(lv));
        assertEquals("O", header(lv, "欧阳伟"));
    }
}
