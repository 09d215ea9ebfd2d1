package com.dranolix.timecubeapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.dranolix.android.api.callback.IncrementalSyncDataCallback;
import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.callback.QueryListCallback;
import com.dranolix.android.api.exception.IZKException;
import com.dranolix.timecubeapp.database.util.DBHelper;
import com.dranolix.timecubeapp.database.util.DBMulManager;
import com.dranolix.timecubeapp.utils.ZKTools;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import cloudstub.CloudServer;

/** Starts the stand-in server on the app's configured port and waits for the app's asynchronous answers. */
public final class TestSupport {
    public static final int PORT = 18088;

    /** A fresh server from the seed. */
    public static CloudServer startServer() throws Exception {
        return CloudServer.start(PORT, "stubs/seed.json");
    }

    /** The application, with the API pointed at the server by the app's own setting (urlPrefix). */
    public static Context app() {
        Context context = RuntimeEnvironment.getApplication();
        ZKTools.setUrlPrefix(context);
        return context;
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
