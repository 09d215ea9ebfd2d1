/*
 * Sends the requests that tie the user to a company: asking to join one, ending relationships and
 * binding to one. Each public method puts its arguments into a map. post() wraps that map into a
 * ZKPayload and a ZKMessage, logs it as JSON and sends it to ZKTimeCubeHelper's URL prefix plus
 * the endpoint path. The loopj handler is built on the main Looper, so the callback runs on the UI
 * thread. An HTTP failure becomes a ZKHttpException. A body that arrives is decoded as UTF-8 and
 * handed to a ZKTimeCubeHelper parser, which invokes the callback.
 */
package com.dranolix.android.api.timecube;

import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.dranolix.android.api.MAsyncHttpClient;
import com.dranolix.android.api.ZKTimeCubeHelper;
import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.callback.QueryListCallback;
import com.dranolix.android.api.exception.ZKHttpException;
import com.dranolix.android.api.message.ZKMessage;
import com.dranolix.android.api.message.ZKPayload;
import com.dranolix.android.api.timecube.meta.ZKApplyJoinResponse;
import com.dranolix.android.api.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

class ZKRelationWithCompanyAPIImpl {

	private static final String URL_SUBFIX_APPLYJOINCOMPANY = "user/applyjoincompany";

	private static final String URL_SUBFIX_TERMINATERELATIONSHIP = "user/terminaterelationship";

	private static final String URL_SUBFIX_BINDCOMPANY = "user/bindcompany";

	private static final String TAG = ZKRelationWithCompanyAPI.class.getCanonicalName();

	/**
	 * The params map becomes the payload of a message that ZKTimeCubeHelper creates.
	 */
	private static ZKMessage generateMessage(Map<String, Object> params) {
		ZKPayload payload = new ZKPayload();
		payload.setParams(params);
		return ZKTimeCubeHelper.createMessage(payload);
	}

	private static RequestHandle post(Context context, String urlSubfix, Map<String, Object> params,
			AsyncHttpResponseHandler handler) {
		ZKMessage message = generateMessage(params);
		// Logs the whole request, parameters included, under the endpoint path.
		Log.d(TAG, urlSubfix + " request:" + JSON.toJSONString(message));
		// The URL is the shared prefix followed by the endpoint path, for example prefix +
		// "user/bindcompany".
		return MAsyncHttpClient.post(context, ZKTimeCubeHelper.getUrlPrefix() + urlSubfix,
				ZKTimeCubeHelper.createStringEntity(message), handler);
	}

	protected static RequestHandle applyJoinCompany(Context context, String jobNumber, long companyId,
			final QueryListCallback<ZKApplyJoinResponse> callback) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("jobNumber", jobNumber);
		params.put("companyId", companyId);
		// Asks to join the company with the given id under the given job number. The reply rows
		// are parsed as ZKApplyJoinResponse.
		return post(context, URL_SUBFIX_APPLYJOINCOMPANY, params, new AsyncHttpResponseHandler(Looper.getMainLooper()) {

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Log.e(TAG, "applyJoinCompany fail code:" + statusCode);
				// No params and no list on failure; the status code alone becomes the error, and 0
				// means no connection.
				callback.done(null, null, new ZKHttpException(statusCode));
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					Log.d(TAG, "applyJoinCompany success response:" + new String(responseBody, "utf-8"));
					// The body is decoded a second time here; parseListResponse fills the list and
					// invokes the callback.
					ZKTimeCubeHelper.parseListResponse(new String(responseBody, "utf-8"), ZKApplyJoinResponse.class,
							callback);
				} catch (UnsupportedEncodingException e) {
					Log.e(TAG, Log.getStackTraceString(e));
				}
			}
		});
	}

	protected static RequestHandle terminateRelationship(Context context, boolean isTerminateCompany,
			long[] timeCubeUserIdList, final QueryListCallback<Long> callback) throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("isTerminateCompany", isTerminateCompany);
		// The array of user ids is serialised with the rest of the map. isTerminateCompany is sent
		// unchanged as a flag.
		params.put("timeCubeUserIdList", timeCubeUserIdList);
		return post(context, URL_SUBFIX_TERMINATERELATIONSHIP, params, new AsyncHttpResponseHandler(Looper.getMainLooper()) {

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Log.e(TAG, "terminateRelationship fail code:" + statusCode);
				callback.done(null, null, new ZKHttpException(statusCode));
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					Log.d(TAG, "terminateRelationship success response:" + new String(responseBody, "utf-8"));
					// Each row of the reply is read as a Long.
					ZKTimeCubeHelper.parseListResponse(new String(responseBody, "utf-8"), Long.class, callback);
				} catch (UnsupportedEncodingException e) {
					Log.e(TAG, Log.getStackTraceString(e));
				}
			}
		});
	}

	protected static RequestHandle bindCompany(Context context, long companyId, String jobNumber, String sn,
			final OperateCallback callback) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("companyId", companyId);
		params.put("jobNumber", jobNumber);
		// sn is sent next to the company id and the job number.
		params.put("sn", sn);
		return post(context, URL_SUBFIX_BINDCOMPANY, params, new AsyncHttpResponseHandler(Looper.getMainLooper()) {

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Log.e(TAG, "bindCompany fail code:" + statusCode);
				callback.done(null, new ZKHttpException(statusCode));
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					Log.d(TAG, "bindCompany success response:" + new String(responseBody, "utf-8"));
					// The reply has no payload to read, so only its outcome reaches the
					// OperateCallback.
					ZKTimeCubeHelper.parseNoPayloadResp(new String(responseBody, "utf-8"), callback);
				} catch (UnsupportedEncodingException e) {
					Log.e(TAG, Log.getStackTraceString(e));
				}
			}
		});
	}
}
