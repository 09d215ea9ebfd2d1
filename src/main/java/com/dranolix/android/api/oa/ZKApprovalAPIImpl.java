/*
 * Sends two attendance-approval requests, a paged query of approval records and a review decision
 * on one application, and turns the server's replies into callbacks. Each entry point pairs a
 * private builder with an anonymous AsyncHttpResponseHandler. The builder packs parameters into a
 * ZKPayload and wraps it with ZKTimeCubeHelper.createMessage. The handler is bound to the main
 * looper, so callbacks run on the UI thread. HTTP failures become a ZKHttpException carrying the
 * status code. Successful bodies are decoded as UTF-8; ZKTimeCubeHelper.parsePageResponse parses
 * the list and parseReviewApplicationResp parses the review.
 */
package com.dranolix.android.api.oa;

import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.dranolix.android.api.ZKTimeCubeHelper;
import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.callback.QueryListCallback;
import com.dranolix.android.api.exception.IZKException;
import com.dranolix.android.api.exception.ZKHttpException;
import com.dranolix.android.api.exception.ZKOperateFailException;
import com.dranolix.android.api.exception.ZKParseJsonException;
import com.dranolix.android.api.message.ZKMessage;
import com.dranolix.android.api.message.ZKMessageConstants;
import com.dranolix.android.api.message.ZKPayload;
import com.dranolix.android.api.message.ZKResponseMessageHelper;
import com.dranolix.android.api.oa.meta.ZKApproval;
import com.dranolix.android.api.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

class ZKApprovalAPIImpl {

    private static final String TAG = ZKMessageConstants.class.getCanonicalName();

    /**
     * Service identifiers handed to ZKTimeCubeHelper.sendRequest to select the server operation.
     */
    private static final String SID_ATT_QUERY_APPROVAL_LIST = "att/queryApprovalList";
    private static final String SID_ATT_REVIEW_APPLICATION = "att/reviewApplication";

    /**
     * Returns the RequestHandle straight from sendRequest, so the caller can hold it while the
     * reply arrives later through the callback.
     */
    protected static RequestHandle queryApprovalList(final Context con, long cmpId, Long empId, final int cur_page,
            final int page_size, Long approveManId, final int approvalRet,
            final QueryListCallback<ZKApproval> callback) throws Exception {
        return ZKTimeCubeHelper.sendRequest(con, SID_ATT_QUERY_APPROVAL_LIST,
                generateMessageForQueryApprovalList(cmpId, empId, cur_page, page_size, approveManId, approvalRet),
                new AsyncHttpResponseHandler(Looper.getMainLooper()) {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                            Throwable error) {
                        Log.e(TAG, "queryApprovalList fail code:" + statusCode);
                        IZKException e = new ZKHttpException(statusCode);
                        // On transport failure both data slots of the list callback are null and
                        // only the exception is set.
                        callback.done(null, null, e);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            // The body is decoded twice, once for the debug log and once for the
                            // parser; both use UTF-8.
                            Log.d(TAG, "queryApprovalList success response:" + new String(responseBody, "utf-8"));
                            ZKTimeCubeHelper.parsePageResponse(new String(responseBody, "utf-8"), ZKApproval.class,
                                    callback);
                        } catch (UnsupportedEncodingException e) {
                            Log.e(TAG, Log.getStackTraceString(e));
                        }
                    }
                });
    }

    /**
     * The status value is sent unchanged as approveStatus, and the result or error reaches the
     * caller only through the OperateCallback.
     */
    protected static RequestHandle reviewApplication(final Context con, final long companyId, final String uid,
            final int type, final int status, final OperateCallback callback) throws Exception {
        return ZKTimeCubeHelper.sendRequest(con, SID_ATT_REVIEW_APPLICATION,
                generateMessageForReviewApplication(companyId, uid, type, status),
                new AsyncHttpResponseHandler(Looper.getMainLooper()) {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                            Throwable error) {
                        Log.e(TAG, "reviewApplication fail code:" + statusCode);
                        IZKException e = new ZKHttpException(statusCode);
                        // Unlike the list query, OperateCallback has a single data slot, left null
                        // here.
                        callback.done(null, e);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            Log.d(TAG, "reviewApplication success response:" + new String(responseBody, "utf-8"));
                            parseReviewApplicationResp(new String(responseBody, "utf-8"), callback);
                        } catch (UnsupportedEncodingException e) {
                            Log.e(TAG, Log.getStackTraceString(e));
                        }
                    }
                });
    }

    private static ZKMessage generateMessageForQueryApprovalList(long cmpId, Long empId, int cur_page, int page_size,
            Long approveManId, int approvalRet) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cmpId", cmpId);
        params.put("curPage", cur_page);
        params.put("pageSize", page_size);
        // Only one of the two ids is sent, and empId wins when both are given. If empId is null,
        // approveManId is unboxed, so both being null throws NullPointerException while the
        // message is built.
        if (null != empId) {
            params.put("empId", empId.longValue());
        } else {
            params.put("approveManId", approveManId.longValue());
        }
        // A negative approvalRet, for example -1, leaves the key out entirely rather than sending
        // it; 0 and above are sent.
        if (approvalRet >= 0)
            params.put("approvalRet", approvalRet);
        ZKPayload payload = new ZKPayload();
        payload.setParams(params);
        return ZKTimeCubeHelper.createMessage(payload);
    }

    private static ZKMessage generateMessageForReviewApplication(long companyId, String uid, int type, int status) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cmpId", companyId);
        params.put("uid", uid);
        // A type of 0 or less is omitted from the request, while approveStatus is always included.
        if (type > 0)
            params.put("type", type);
        params.put("approveStatus", status);
        ZKPayload payload = new ZKPayload();
        payload.setParams(params);
        return ZKTimeCubeHelper.createMessage(payload);
    }

    private static void parseReviewApplicationResp(String httpResponse, OperateCallback callback) {
        ZKResponseMessageHelper respHelper = new ZKResponseMessageHelper(httpResponse);
        try {
            // A non-null exception means the server reported the operation as failed, and it is
            // passed to the caller as is.
            ZKOperateFailException e = respHelper.checkIsOperationSuccessful();
            if (e != null) {
                callback.done(null, e);
            } else {
                // The cast assumes the results are a JSON object; a different shape or a null
                // results value raises an exception that the catch below turns into a parse error.
                JSONObject results = (JSONObject) respHelper.getResults(respHelper.getPayload(), false);
                Map<String, Object> payloadHead = ZKResponseMessageHelper.initCallbackParams(respHelper.getMessage());
                payloadHead.put("code", respHelper.getCode());
                // approveStatus is read as a string here and placed next to code in the map built
                // from the response message.
                payloadHead.put("approveStatus", results.getString("approveStatus"));
                callback.done(payloadHead, null);
            }

        } catch (Exception e) {
            // Any exception in the try ends up here, including one thrown by the success callback
            // itself, since that call sits inside the try. The caller then gets a generic
            // ZKParseJsonException, and the real cause is only logged.
            IZKException ex = new ZKParseJsonException();
            callback.done(null, ex);
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }
}
