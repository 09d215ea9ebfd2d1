package com.dranolix.android.api.util;

import android.content.Context;

import com.loopj.android.http.ResponseHandlerInterface;
import com.dranolix.android.api.MAsyncHttpClient;
import com.dranolix.android.api.ZKTimeCubeHelper;

/**
 * Request mode used by ZKTimeCubeHelper.sendRequest: 1 local mock, 2 server mock, 3 normal.
 */
public class DataRequestUtil {
    private static volatile int dataMode = 3;

    public static int getDataMode() {
        return dataMode;
    }

    public static void setMockMode(int mode) {
        dataMode = mode;
    }

    /** Fetches the mock answer of sid from the server's mock path. */
    public static void getMockData(Context context, String sid, ResponseHandlerInterface responseHandler) {
        MAsyncHttpClient.get(context, ZKTimeCubeHelper.getUrlPrefix() + "mobile-app-backend-mock/" + sid + ".json",
                responseHandler);
    }
}
