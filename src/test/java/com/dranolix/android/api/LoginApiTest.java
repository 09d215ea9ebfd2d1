package com.dranolix.android.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dranolix.android.api.timecube.ZKLoginAPI;
import com.dranolix.android.api.timecube.ZKUserAPI;
import com.dranolix.android.api.timecube.meta.ZKCompanyDetailInfo;
import com.dranolix.android.api.timecube.meta.ZKUser;
import com.dranolix.timecubeapp.TestSupport;
import com.dranolix.timecubeapp.TestSupport.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class LoginApiTest extends TestSupport.WithServer {
    private Context context() {
        return TestSupport.app();
    }

    @Test
    public void loginReturnsSessionAndCompaniesAndTheSessionIsAnswered() {
        Result login = new Result();
        ZKLoginAPI.login(context(), "13800000001", "password1", login);
        login.ok();
        assertNotNull(login.params.get("sessionId"));
        ZKCompanyDetailInfo company = (ZKCompanyDetailInfo) login.list.get(0);
        assertEquals(2001, company.getEmpId());
        assertNotNull(company.getJobNumber());

        Result info = new Result();
        ZKUserAPI.retrieveUserinfo(context(), info);
        assertEquals("张伟", ((ZKUser) info.ok().list.get(0)).getName());

        Result logout = new Result();
        ZKLoginAPI.logout(context(), logout);
        logout.ok();
        Result after = new Result();
        ZKUserAPI.retrieveUserinfo(context(), after);
        assertEquals("000ZZ002", after.await().e.getCode());
    }

    @Test
    public void wrongPasswordIsRefused() {
        Result login = new Result();
        ZKLoginAPI.login(context(), "13800000001", "wrong-password", login);
        assertEquals("000007A4", login.await().e.getCode());
        assertNull(login.list);
    }

    @Test
    public void loginStartsTheHeartbeatWhichKeepsTheSessionUntilLogout() throws Exception {
        Result login = new Result();
        ZKLoginAPI.login(context(), "li.na@brightway.example", "password2", login);
        String sid = (String) login.ok().params.get("sessionId");
        Thread beat = heartbeatThread();
        assertTrue(beat.isAlive());

        Result hb = new Result();
        ZKLoginAPI.heartbeat(context(), 1001, hb);
        hb.ok();
        assertEquals(sid, hb.params.get("sessionId"));
        assertEquals(1001L, hb.params.get("boundCompanyId"));
        assertEquals(2L, hb.params.get("timeCubeUserId"));

        Result logout = new Result();
        ZKLoginAPI.logout(context(), logout);
        logout.ok();
        beat.join(5000);
        assertFalse(beat.isAlive());
        Result after = new Result();
        ZKLoginAPI.heartbeat(context(), 1001, after);
        assertEquals("000ZZ002", after.await().e.getCode());
    }

    /** The thread of the HeartbeatRunnable that maintainSession started. */
    private static Thread heartbeatThread() throws Exception {
        Field f = ZKTimeCubeHelper.class.getDeclaredField("heartbeatRunnable");
        f.setAccessible(true);
        Object runnable = f.get(null);
        assertNotNull(runnable);
        Field t = HeartbeatRunnable.class.getDeclaredField("thread");
        t.setAccessible(true);
        TestSupport.await(() -> {
            try {
                return t.get(runnable) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        return (Thread) t.get(runnable);
    }
}
