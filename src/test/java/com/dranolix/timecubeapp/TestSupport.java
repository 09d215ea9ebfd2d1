package com.dranolix.timecubeapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.dranolix.android.api.callback.IncrementalSyncDataCallback;
import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.callback.QueryListCallback;
import com.dranolix.android.api.exception.IZKException;
import com.dranolix.android.api.timecube.ZKLoginAPI;
import com.dranolix.android.api.timecube.meta.ZKCompanyDetailInfo;
import com.dranolix.timecubeapp.database.util.DBHelper;
import com.dranolix.timecubeapp.database.util.DBMulManager;
import com.dranolix.timecubeapp.services.UserService;
import com.dranolix.timecubeapp.utils.ZKTools;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import cloudstub.CloudServer;
import pushstub.PushClient;

/** Starts the stand-in server on the app's configured port and waits for the app's asynchronous answers. */
public final class TestSupport {
    public static final int PORT = 18088;

    /** A fresh server from the seed, pushing through the push stand-in of this process (which forgets what it held). */
    public static CloudServer startServer() throws Exception {
        Field held = PushClient.class.getDeclaredField("sHeld");
        held.setAccessible(true);
        ((Map<?, ?>) held.get(null)).clear();
        CloudServer server = CloudServer.start(PORT, "stubs/seed.json");
        server.setPushSink((alias, payload) ->
                PushClient.deliver(RuntimeEnvironment.getApplication(), alias, payload.getBytes(StandardCharsets.UTF_8)));
        return server;
    }

    /** Base of the test classes that use the server: a fresh one from the seed for each class. */
    public abstract static class WithServer {
        protected static CloudServer server;

        @BeforeClass
        public static void startClassServer() throws Exception {
            server = startServer();
        }

        @AfterClass
        public static void stopClassServer() {
            server.stop();
        }
    }

    /** The application, with the API pointed at the server by the app's own setting (urlPrefix). */
    public static Context app() {
        Context context = RuntimeEnvironment.getApplication();
        ZKTools.setUrlPrefix(context);
        return context;
    }

    /** Logs in through the API (the session only); fails the test on an error. */
    public static Result session(String account, String password) {
        Result r = new Result();
        ZKLoginAPI.login(app(), account, password, r);
        return r.ok();
    }

    /** Logs in through UserService and keeps the answer in UserService's fields as LoginActivity does. */
    public static Result logIn(String account, String password) {
        Result r = new Result();
        UserService.getInstance().logIn(account, password, app(), r);
        Map<String, Object> p = r.ok().params;
        UserService.timeCubeUserId = (Long) p.get("timeCubeUserId");
        UserService.isAdmin = (Boolean) p.get("isAdmin");
        UserService.roleFieldId = p.containsKey("fieldRoleId") ? (Integer) p.get("fieldRoleId") : 0;
        UserService.roleReviewerId = p.containsKey("reviewerRoleId") ? (Integer) p.get("reviewerRoleId") : 0;
        ZKCompanyDetailInfo c = (ZKCompanyDetailInfo) r.list.get(0);
        UserService.companyId = c.getCompanyId();
        UserService.empId = c.getEmpId();
        UserService.companyName = c.getCompanyName();
        UserService.userName = account;
        UserService.companyLat = c.getCoorWeft();
        UserService.companyLng = c.getCoorLongitude();
        UserService.jobNumber = c.getJobNumber();
        return r;
    }

    /** Runs the main looper (where answers are posted) until the condition holds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Forgets the database that Robolectric closed after the previous test. */
    public static void resetDatabase() throws Exception {
        for (String name : new String[] {"mSQLiteDatabase", "mDaoMaster", "mDaoSession"}) {
            Field f = DBHelper.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
        Field f = DBMulManager.class.getDeclaredField("dbDetailManager");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** One answer of the API, whichever callback form the call takes. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static class Result implements OperateCallback, QueryListCallback, IncrementalSyncDataCallback {
        public Map<String, Object> params;
        public List list;
        public Map<String, List<?>> data;
        public IZKException e;
        private volatile boolean done;

        @Override
        public void done(Map<String, Object> params, IZKException e) {
            this.params = params;
            this.e = e;
            done = true;
        }

        @Override
        public void done(Map params, List list, IZKException e) {
            this.list = list;
            done(params, e);
        }

        @Override
        public void done(String[] tableNames, Map<String, List<?>> data, IZKException e) {
            this.data = data;
            done(null, e);
        }

        public Result await() {
            TestSupport.await(() -> done);
            return this;
        }

        /** The answer, failing the test when it is an error. */
        public Result ok() {
            await();
            if (e != null) {
                throw new AssertionError("error " + e.getCode() + ": " + e.getMessage());
            }
            return this;
        }
    }
}
