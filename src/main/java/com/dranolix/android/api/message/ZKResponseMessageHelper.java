/*
 * Parses one response body with fastjson and gives read access to the top-level code, message,
 * sessionId and payload. getResults and getRabbitmq then dig into a payload that the caller
 * fetched first. checkIsOperationSuccessful turns a code other than success into a
 * ZKOperateFailException.
 */
package com.dranolix.android.api.message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dranolix.android.api.exception.ZKOperateFailException;
import com.dranolix.android.api.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Wraps one response body. A body that is not JSON leaves the wrapper empty, so the getters throw
 * inside the callers' try blocks.
 */
public class ZKResponseMessageHelper {
    /**
     * The only code counted as success; any other code, including a missing one, is treated as
     * failure.
     */
    private static final String SUCCESS_CODE = "00000000";
    private static final String TAG = ZKResponseMessageHelper.class.getCanonicalName();

    private JSONObject response;

    public ZKResponseMessageHelper(String json) {
        try {
            response = JSON.parseObject(json);
        } catch (Exception e) {
            // A parse failure is only logged, and response keeps its null value.
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }

    public String getCode() {
        return response.getString("code");
    }

    public String getMessage() {
        return response.getString("message");
    }

    public String getSession() {
        return response.getString("sessionId");
    }

    public JSONObject getPayload() {
        return response.getJSONObject("payload");
    }

    /**
     * Returns null when the payload is missing or has no "results" key. Otherwise isArray selects
     * whether "results" is read as a JSON array or as a JSON object.
     */
    public Object getResults(JSONObject payload, boolean isArray) {
        if (payload == null || !payload.containsKey("results")) {
            return null;
        }
        return isArray ? payload.getJSONArray("results") : payload.getJSONObject("results");
    }

    /**
     * Reads key "r", where login puts the message-queue settings that ZKRabbitmq describes.
     */
    public Object getRabbitmq(JSONObject payload) {
        return payload == null ? null : payload.getJSONObject("r");
    }

    public ZKOperateFailException checkIsOperationSuccessful() {
        String code = getCode();
        // The constant is on the left, so a null code gives a failure exception rather than an
        // error.
        return SUCCESS_CODE.equals(code) ? null : new ZKOperateFailException(code, getMessage());
    }

    /**
     * Starts a callback params map that holds only the "message" entry.
     */
    public static Map<String, Object> initCallbackParams(String message) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("message", message);
        return params;
    }
}
