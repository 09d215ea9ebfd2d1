/*
 * Sends attendance approval requests (leave, going out, field punch, pre-sign, business trip,
 * overtime, sign card), plus a reviewer query and a file upload, and turns each server reply into
 * a callback result. Each request method builds its message with a matching generate* helper,
 * which puts named fields into a map wrapped in a ZKPayload. It then hands the message to
 * ZKTimeCubeHelper with one of the URL suffix constants and an AsyncHttpResponseHandler tied to
 * the main looper. HTTP failures reach the callback as a ZKHttpException. A successful body is
 * decoded as UTF-8 and passed to a parse* method, which reports either a result map or an
 * exception. The class holds no mutable state; its only fields are constant strings.
 */
package com.dranolix.android.api.oa;

import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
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
import com.dranolix.android.api.oa.meta.ZKReviewer;
import com.dranolix.android.api.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

/**
 * Package-private holder of static methods only; no instance is ever created here, and each method
 * is self-contained apart from the shared constants below.
 */
class ZKApplicationAPIImpl {
	/**
	 * The tag comes from ZKMessageConstants rather than from this class, so this class's log lines
	 * appear under that class's canonical name.
	 */
	private static final String TAG = ZKMessageConstants.class
			.getCanonicalName();
	
	/**
	 * 请假
	 * @throws Exception 
	 */
	protected static RequestHandle askForLeave(Context context,
			final long empId, final long approveManId, final long cmpId, final long starttime,
			final long endtime, final String reason, final long lvType, final OperateCallback callback) throws Exception {

		// The handler is built with the main Looper, so onFailure and onSuccess, and therefore the
		// caller's callback, run on the main thread. The message itself is built before the
		// request is sent.
		return ZKTimeCubeHelper.sendRequest(context, URL_SUBFIX_ASK_FOR_LEAVE,
				generateMessageForAskForLeave(empId, approveManId, cmpId, starttime, endtime, reason, lvType),
				new AsyncHttpResponseHandler(Looper.getMainLooper()) {
					/**
					 * 可以放到主线程里执行
					 */
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// A non-2xx status or a transport error ends here; statusCode is whatever
						// the HTTP library reports, which can be 0 when no response arrived.
						Log.e(TAG, "askForLeave fail code:" + statusCode);
						IZKException e = new ZKHttpException(statusCode);
						// The result argument is null on every failure path, so callers must check
						// the exception before reading the map.
						callback.done(null, e);
					}

					/**
					 * 可以放到主线程里执行
					 */
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// The body is decoded twice, once for the log and once for parsing; both
						// use UTF-8 explicitly.
						try {
							Log.d(TAG, "askForLeave success response:"
									+ new String(responseBody, "utf-8"));

							// Delegates to the shared parser, which reads uid and approveStatus
							// from the results or reports an operate or parse exception.
							parseUidAndStateResponse(new String(responseBody,
									"utf-8"), callback);
						} catch (UnsupportedEncodingException e) {
							// Every Java platform must support UTF-8, so this branch is not
							// expected to run; if it did, only a log line is written and the
							// callback is not invoked.
							Log.e(TAG, Log.getStackTraceString(e));
						}
					}
				});
	}
	
	/**
	 * 外出申请
	 * @throws Exception 
	 */
	protected static RequestHandle requestField(Context context,
			final long empId, final long approveManId, final long cmpId, final long starttime, final long endtime,
			final String reason, final OperateCallback callback) throws Exception {

		// Same flow as askForLeave, but the message carries no leave type, only the time range and
		// reason.
		return ZKTimeCubeHelper.sendRequest(context, URL_SUBFIX_REQUEST_FIELD,
				generateMessageForField(empId, approveManId, cmpId, starttime, endtime, reason),
				new AsyncHttpResponseHandler(Looper.getMainLooper()) {
					/**
					 * 可以放到主线程里执行
					 */
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// The log text uses the method name so failures of different request types
						// can be told apart.
						Log.e(TAG, "requestField fail code:" + statusCode);
						IZKException e = new ZKHttpException(statusCode);
						callback.done(null, e);
					}

					/**
					 * 可以放到主线程里执行
					 */
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						try {
							Log.d(TAG, "requestField success response:"
									+ new String(responseBody, "utf-8"));

							parseUidAndStateResponse(new String(responseBody,
									"utf-8"), callback);
						} catch (UnsupportedEncodingException e) {
							Log.e(TAG, Log.getStackTraceString(e));
						}
					}
				});
	}
	
	/**
	 * uploadFileToOSS
	 */
	protected static RequestHandle uploadFileToOSS(Context context,
			long cmpId, long empId, String type, File file,
			final OperateCallback callback) throws FileNotFoundException {
		// Unlike the other requests, this one is sent as form parameters rather than as a
		// ZKMessage, so the fields go out as separate parts instead of a JSON payload.
		RequestParams params = new RequestParams();
		params.put("cmpId", cmpId);
		params.put("empId", empId);
		params.put("type", type);
		// Putting a File declares FileNotFoundException, which this method passes to its caller
		// before any request is made.
		params.put("file", file);

		// Uses postRequestWithSession instead of sendRequest, because the body is the multipart
		// params built above.
		return ZKTimeCubeHelper.postRequestWithSession(context, URL_SUBFIX_UPLOAD_FILE, params, new AsyncHttpResponseHandler(Looper.getMainLooper()) {
			/**
			 * 可以放到主线程里执行
			 */
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Log.e(TAG, "uploadFileToOSS fail code:" + statusCode);
				IZKException e = new ZKHttpException(statusCode);
				callback.done(null, e);
			}
			/**
			 * 可以放到主线程里执行
			 */
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// This log line decodes with the platform default charset, while the parse below
				// uses UTF-8, so the two can differ for non-ASCII bodies.
				Log.d(TAG, "uploadFileToOSS response:" + new String(responseBody));
				try {
					// The parser looks for a url value in the results instead of uid and
					// approveStatus.
					parseUploadFileToOSSResp(new String(responseBody,"utf-8"), callback);
				} catch (UnsupportedEncodingException e) {
					// Failure to decode is only printed to standard error; the callback is not
					// invoked in that case.
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 外勤打卡
	 * @throws Exception 
	 */
	protected static RequestHandle fieldPunch(Context context,
			final long empId, final long approveManId, final long cmpId, final String reason, final double coorLon,
			final double coorLat, final String address, final String photo, final OperateCallback callback) throws Exception {
		// The photo argument is sent as a plain string field, together with the coordinates and
		// address from generateMessageForFieldPunch.
		return ZKTimeCubeHelper.sendRequest(context, URL_SUBFIX_FIELD_PUNCH,
				generateMessageForFieldPunch(empId, approveManId, cmpId, reason, coorLon, coorLat, address, photo),
				new AsyncHttpResponseHandler(Looper.getMainLooper()) {
					/**
					 * 可以放到主线程里执行
					 */
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						Log.e(TAG, "field punch fail code:" + statusCode);
						IZKException e = new ZKHttpException(statusCode);
						callback.done(null, e);
					}

					/**
					 * 可以放到主线程里执行
					 */
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						try {
							Log.d(TAG, "field punch success response:"
									+ new String(responseBody, "utf-8"));

							parseUidAndStateResponse(new String(responseBody,
									"utf-8"), callback);
						} catch (UnsupportedEncodingException e) {
							Log.e(TAG, Log.getStackTraceString(e));
						}
					}
				});
	}


    /**
     * approveManId is a boxed Long but the message builder takes a primitive long, so a null value
     * throws NullPointerException during unboxing before any request is sent.
     */
    protected final static RequestHandle preSign(Context context,
												 final long empId, final Long approveManId, final long cmpId,
												 final String reason, final double coorLon,
												 final double coorLat, final String address,
												 final OperateCallback callback) throws Exception {
        return ZKTimeCubeHelper.sendRequest(context, URL_SUBFIX_PRESIGNCARD,
                generateMessageForPreSign(empId, approveManId, cmpId, reason, coorLon, coorLat, address),
                new AsyncHttpResponseHandler(Looper.getMainLooper()) {
                    /**
                     * 可以放到主线程里执行
                     */
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        // This failure is logged at debug level, while the other request methods
                        // log failures at error level.
                        Log.d(TAG, "pre sign card fail code:" + statusCode);
                        IZKException e = new ZKHttpException(statusCode);
                        callback.done(null, e);
                    }

                    /**
                     * 可以放到主线程里执行
                     */
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        try {
                            Log.d(TAG, "pre sign card success response:"
                                    + new String(responseBody, "utf-8"));

                            // Routed to parsePreSignResponse, which treats one specific response
                            // code differently from the shared parser.
                            parsePreSignResponse(new String(responseBody,
                                    "utf-8"), callback);
                        } catch (UnsupportedEncodingException e) {
                            Log.e(TAG, Log.getStackTraceString(e));
                        }
                    }
                });
    }

    /**
     * Returns a list through QueryListCallback, so its callback signature differs from the
     * OperateCallback used by the other request methods.
     */
    protected static RequestHandle queryReviewer(Context context, long companyId,
										long empId, final QueryListCallback<ZKReviewer> callback)
			throws Exception {
		// The message is built once for this log line and again for the request, giving two
		// separate but equal ZKMessage instances.
		Log.d(TAG, "query my Reviewer request:" + JSON.toJSONString(generateMessageForQueryReviewer(companyId, empId)));
		return ZKTimeCubeHelper.sendRequest(context, URL_SUBFIX_QUERY_APPROVAL_MEN,
				generateMessageForQueryReviewer(companyId, empId),
				new AsyncHttpResponseHandler(Looper
						.getMainLooper()) {

					@Override
					public void onFailure(int statusCode, Header[] headers,
										  byte[] responseBody, Throwable error) {
						Log.e(TAG,
								"query my Reviewer list fail code:"
										+ statusCode);
						IZKException e = new ZKHttpException(
								statusCode);
						// The list callback takes three arguments; on failure both the list and
						// the second value are null and only the exception is set.
						callback.done(null, null, e);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						try {
							Log.d(TAG,
									"query my Reviewer list success response:"
											+ new String(responseBody, "utf-8"));
							// ZKTimeCubeHelper converts the results into ZKReviewer objects and
							// calls the callback itself, so this handler does not call it
							// directly.
							ZKTimeCubeHelper.parseListResponse(new String(
											responseBody, "utf-8"), ZKReviewer.class,
									callback);
						} catch (UnsupportedEncodingException e) {
							Log.e(TAG, Log.getStackTraceString(e));
						}
					}
				});

	}
	
	/**
	 * 出差申请
	 * @throws Exception 
	 */
	protected static RequestHandle requestBusinessTrip(Context context,
			final long empId, final long approveManId, final long cmpId, final double coordLon, final double coordLat,
			final String address, final long starttime, final long endtime, final String reason, final OperateCallback callback)
			throws Exception {
		// Besides the time range, this request sends the coordinates and address, in the same
		// field names used by the field punch and pre-sign messages.
		return ZKTimeCubeHelper.sendRequest(context, URL_SUBFIX_REQUEST_BUSINESSTRIP,
				generateMessageForRequestBusinessTrip(empId, approveManId, cmpId, coordLon, coordLat,
						address, starttime, endtime, reason),
				new AsyncHttpResponseHandler(Looper.getMainLooper()) {
					/**
					 * 可以放到主线程里执行
					 */
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						Log.e(TAG, "requestBusinessTrip fail code:" + statusCode);
						IZKException e = new ZKHttpException(statusCode);
						callback.done(null, e);
					}

					/**
					 * 可以放到主线程里执行
					 */
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						try {
							Log.d(TAG, "requestBusinessTrip success response:"
									+ new String(responseBody, "utf-8"));

							parseUidAndStateResponse(new String(responseBody,
									"utf-8"), callback);
						} catch (UnsupportedEncodingException e) {
							Log.e(TAG, Log.getStackTraceString(e));
						}
					}
				});
	}
	/**
	 * 申请加班
	 * @throws Exception 
	 */
	protected static RequestHandle requestOverTimeWork(Context context,
			final long empId, final long approveManId, final long cmpId, final int totalMinutes,
			final long starttime, final long endtime, final String reason, final long overtimeType, final OperateCallback callback)
			throws Exception {
		// The request is logged through its string form at error level before sending; the message
		// is then built a second time for the actual call.
		Log.e(TAG, "requestOverTimeWork request:"+generateMessageForRequestOverTimeWork(
				empId, approveManId, cmpId, totalMinutes, starttime, endtime, reason, overtimeType));

		// totalMinutes is sent as a separate field alongside startTime and endTime; this code does
		// not check it against the time range.
		return ZKTimeCubeHelper.sendRequest(context, URL_SUBFIX_REQUEST_OVERTIME,
				generateMessageForRequestOverTimeWork(empId, approveManId, cmpId, totalMinutes, starttime,
						endtime, reason, overtimeType),
				new AsyncHttpResponseHandler(Looper.getMainLooper()) {
					/**
					 * 可以放到主线程里执行
					 */
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						Log.e(TAG, "requestOverTimeWork fail code:" + statusCode);
						IZKException e = new ZKHttpException(statusCode);
						callback.done(null, e);
					}

					/**
					 * 可以放到主线程里执行
					 */
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						try {
							Log.d(TAG, "requestOverTimeWork success response:"
									+ new String(responseBody, "utf-8"));

							parseUidAndStateResponse(new String(responseBody,
									"utf-8"), callback);
						} catch (UnsupportedEncodingException e) {
							Log.e(TAG, Log.getStackTraceString(e));
						}
					}
				});
	}

	/**
	 * 补签卡
	 */
	protected static RequestHandle signCard(Context context,
			final long empId, final long approveManId, final long cmpId, final String reason, final long punchTime,
			final OperateCallback callback) throws Exception {
		// As with overtime, the message is built twice, first for this log line and then for the
		// request.
		Log.e(TAG, "signCard request:"+generateMessageSignCard(empId, approveManId, cmpId, reason, punchTime));

		// Sign card sends a single punchTime instead of a start and end time.
		return ZKTimeCubeHelper.sendRequest(context, URL_SUBFIX_SIGN,
				generateMessageSignCard(empId, approveManId, cmpId, reason, punchTime),
				new AsyncHttpResponseHandler(Looper.getMainLooper()) {
					/**
					 * 可以放到主线程里执行
					 */
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						Log.e(TAG, "signCard fail code:" + statusCode);
						IZKException e = new ZKHttpException(statusCode);
						callback.done(null, e);
					}

					/**
					 * 可以放到主线程里执行
					 */
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						try {
							Log.d(TAG, "signCard success response:"
									+ new String(responseBody, "utf-8"));

							parseUidAndStateResponse(new String(responseBody,
									"utf-8"), callback);
						} catch (UnsupportedEncodingException e) {
                            Log.e(TAG, Log.getStackTraceString(e));
						}
					}
				});
	}
	
	/**
	 * 组装请假申请json
	 * @param empId
	 * @param approveManId
	 * @param cmpId
	 * @param starttime
	 * @param endtime
	 * @param reason
	 * @param lvType
	 */
	private static ZKMessage generateMessageForAskForLeave(long empId,
			long approveManId, long cmpId, final long starttime, final long endtime,
			String reason, final long lvType) {
		// Keys are the server's field names; HashMap order does not matter because the payload is
		// serialized by name. Primitive arguments are boxed as Long or String values.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("empId", empId);
		params.put("cmpId", cmpId);
		params.put("approveManId", approveManId);
		params.put("leaveType", lvType);
		params.put("reason", reason);
		params.put("startTime", starttime);
		params.put("endTime", endtime);

		ZKPayload payload = new ZKPayload();
		payload.setParams(params);

		// createMessage wraps the payload in the common ZKMessage envelope that sendRequest
		// expects.
		return ZKTimeCubeHelper.createMessage(payload);
	}
	
	/**
	 * 组装外出申请json
	 * @param empId
	 * @param approveManId
	 * @param cmpId
	 * @param starttime
	 * @param endtime
	 * @param reason
	 */
	private static ZKMessage generateMessageForField(final long empId,
			final long approveManId, final long cmpId, final long starttime, final long endtime, final String reason) {
		// The same fields as the leave message, minus leaveType.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("empId", empId);
		params.put("cmpId", cmpId);
		params.put("approveManId", approveManId);
		params.put("reason", reason);
		params.put("startTime", starttime);
		params.put("endTime", endtime);

		ZKPayload payload = new ZKPayload();
		payload.setParams(params);

		return ZKTimeCubeHelper.createMessage(payload);
	}
	/**
	 * 组建外勤打卡json
	 * @param empId
	 * @param cmpId
	 * @param reason
	 * @param coorLon
	 * @param coorLat
	 * @param address
	 * @param photo
	 */
	private static ZKMessage generateMessageForFieldPunch(final long empId,
			final long approveManId, final long cmpId, final String reason, final double coorLon, final double coorLat,
			final String address, final String photo) {
		// Latitude is sent under the key coorWeft and longitude under coorLongitude; the doubles
		// are boxed as Double.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("empId", empId);
		params.put("approveManId", approveManId);
		params.put("cmpId", cmpId);
		params.put("reason", reason);
		params.put("coorLongitude", coorLon);
		params.put("coorWeft", coorLat);
		params.put("address", address);
		params.put("photo", photo);
		
		ZKPayload payload = new ZKPayload();
		payload.setParams(params);
		
		return ZKTimeCubeHelper.createMessage(payload);
	}

    private static ZKMessage generateMessageForPreSign(final long empId,
                                                       final long approveManId, final long cmpId, final String reason,
                                                       final double coorLon, final double coorLat, final String address) {
        // Identical to the field punch map except that no photo is sent.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("empId", empId);
        params.put("approveManId", approveManId);
        params.put("cmpId", cmpId);
        params.put("reason", reason);
        params.put("coorLongitude", coorLon);
        params.put("coorWeft", coorLat);
        params.put("address", address);

        ZKPayload payload = new ZKPayload();
        payload.setParams(params);

        return ZKTimeCubeHelper.createMessage(payload);
    }

    /**
     * 组装请求获取审批人json
     */
    private static ZKMessage generateMessageForQueryReviewer(long companyId,
                                                              long empId) {
        // Only the company id is put into the params; the empId argument does not reach the
        // message.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cmpId",companyId);

        ZKPayload payload = new ZKPayload();
        payload.setParams(params);
        return ZKTimeCubeHelper.createMessage(payload);
    }
	/**
	 * 组装出差申请json
	 * @param empId
	 * @param approveManId
	 * @param cmpId
	 * @param coordLon
	 * @param coordLat
	 * @param address
	 * @param starttime
	 * @param endtime
	 * @param reason
	 */
	private static ZKMessage generateMessageForRequestBusinessTrip(
			final long empId, final long approveManId, final long cmpId, final double coordLon,
			final double coordLat, final String address, final long starttime, final long endtime,
			final String reason) {
		// Combines the location fields of a field punch with the time range of a leave request.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("empId", empId);
		params.put("cmpId", cmpId);
		params.put("approveManId", approveManId);
		params.put("coorLongitude", coordLon);
		params.put("coorWeft", coordLat);
		params.put("address", address);
		params.put("reason", reason);
		params.put("startTime", starttime);
		params.put("endTime", endtime);
		
		ZKPayload payload = new ZKPayload();
		payload.setParams(params);
		
		return ZKTimeCubeHelper.createMessage(payload);
	}
	/**
	 * 组装申请加班json
	 * @param empId
	 * @param approveManId
	 * @param cmpId
	 * @param totalMinutes
	 * @param starttime
	 * @param endtime
	 * @param reason
	 * @param overtimeType
	 */
	private static ZKMessage generateMessageForRequestOverTimeWork(
			final long empId, final long approveManId, final long cmpId, final int totalMinutes,
			final long starttime, final long endtime, final String reason, final long overtimeType) {
		// totalMinutes is boxed as Integer, while the other numeric fields are Long.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("empId", empId);
		params.put("cmpId", cmpId);
		params.put("approveManId", approveManId);
		params.put("overtimeType", overtimeType);
		params.put("reason", reason);
		params.put("totalMinutes", totalMinutes);
		params.put("startTime", starttime);
		params.put("endTime", endtime);
		
		ZKPayload payload = new ZKPayload();
		payload.setParams(params);
		
		return ZKTimeCubeHelper.createMessage(payload);
	}
	/**
	 * 组装签卡json
	 * @param empId
	 * @param approveManId
	 * @param cmpId
	 * @param reason
	 * @param punchTime
	 */
	private static ZKMessage generateMessageSignCard(final long empId,
			final long approveManId, final long cmpId, final String reason, final long punchTime) {
		// punchTime is the only time value; it is sent as a long in whatever unit the caller
		// supplies.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("empId", empId);
		params.put("cmpId", cmpId);
		params.put("approveManId", approveManId);
		params.put("reason", reason);
		params.put("punchTime", punchTime);
		
		ZKPayload payload = new ZKPayload();
		payload.setParams(params);
		
		return ZKTimeCubeHelper.createMessage(payload);
	}
	
	/**
	 * 解析预签卡请求
	 * @param response
	 * @param callback
	 */
	private static void parsePreSignResponse(String response,
                                             OperateCallback callback) {
		// Built outside the try, so an exception thrown by this constructor goes back to onSuccess
		// and is not turned into ZKParseJsonException, and the callback is not called.
		ZKResponseMessageHelper respHelper = new ZKResponseMessageHelper(response);
        try {
        	// If getCode returns null, the equals call below throws, and the catch reports a
        	// ZKParseJsonException.
        	String respCode = respHelper.getCode();
        	// The response code compared here by literal gets both a result map and a
        	// ZKOperateFailException in the same callback. The callback must therefore read
        	// allowDelay and allowEarly even though an exception is present.
        	if(respCode.equals("0000123")){
        		ZKOperateFailException e = new ZKOperateFailException(respCode, respHelper.getMessage());
        		// The cast assumes the results are a JSON object; any other shape throws
        		// ClassCastException, which the catch reports as a parse error.
        		JSONObject results = (JSONObject) respHelper
						.getResults(respHelper.getPayload(), false);
				Map<String, Object> payloadHead = ZKResponseMessageHelper.initCallbackParams(respHelper.getMessage());
        		// getInteger returns null when the key is missing, so the map can hold null values
        		// for allowDelay and allowEarly.
        		payloadHead.put("allowDelay", results.getInteger("allowDelay"));
        		payloadHead.put("allowEarly", results.getInteger("allowEarly"));
        		
        		callback.done(payloadHead, e);
        	}else{
        		// Every other code goes through the standard success check; a non-null result
        		// means the server reported a failure, and no results are read.
        		ZKOperateFailException e = respHelper.checkIsOperationSuccessful();
                if (e != null) {
                    callback.done(null, e);
                } else {
                    JSONObject results = (JSONObject) respHelper
                            .getResults(respHelper.getPayload(), false);
                    Map<String, Object> payloadHead = ZKResponseMessageHelper.initCallbackParams(respHelper.getMessage());
                    // On success the result carries uid as a String and approveStatus as an
                    // Integer, the same shape produced by parseUidAndStateResponse.
                    payloadHead.put("uid", results.getString("uid"));
                    payloadHead.put("approveStatus", results.getInteger("approveStatus"));
                    callback.done(payloadHead, null);
                }
        	}
        } catch (Exception e) {
            // Any exception in the try, including one thrown from inside callback.done, lands
            // here, so the callback can be invoked a second time, now with a ZKParseJsonException.
            IZKException ex = new ZKParseJsonException();
            callback.done(null, ex);
            Log.e(TAG, Log.getStackTraceString(e));
        }
	}
	
	/**
	 * 解析申请response
	 * @param response
	 * @param callback
	 */
	private static void parseUidAndStateResponse(String response,
			OperateCallback callback) {
		// As in parsePreSignResponse, the helper is built outside the try, so an exception from
		// its constructor skips the callback.
		ZKResponseMessageHelper respHelper = new ZKResponseMessageHelper(response);
        try {
            // A non-null exception means the server reported an operation failure; the callback
            // then receives only that exception.
            ZKOperateFailException e = respHelper.checkIsOperationSuccessful();
            if (e != null) {
                callback.done(null, e);
            } else {
                JSONObject results = (JSONObject) respHelper
                        .getResults(respHelper.getPayload(), false);
                // initCallbackParams seeds the map from the response message, and uid and
                // approveStatus are added on top of it.
                Map<String, Object> payloadHead = ZKResponseMessageHelper.initCallbackParams(respHelper.getMessage());
                payloadHead.put("uid", results.getString("uid"));
                // If results lack approveStatus, a null Integer is stored rather than an exception
                // being thrown.
                payloadHead.put("approveStatus", results.getInteger("approveStatus"));
                callback.done(payloadHead, null);
                
            }
        } catch (Exception e) {
            // A cast failure, null results, or an exception thrown by the callback itself is
            // reported as a ZKParseJsonException, so the callback may run twice.
            IZKException ex = new ZKParseJsonException();
            callback.done(null, ex);
            Log.e(TAG, Log.getStackTraceString(e));
        }
	}
	/**
	 * Parses the upload reply and reports the url value from the results instead of uid and
	 * approveStatus.
	 */
	private static void parseUploadFileToOSSResp(String response, OperateCallback callback) {
		try {
			// Here the helper is built inside the try, so a constructor failure is reported to the
			// callback as a parse error.
			ZKResponseMessageHelper respHelper = new ZKResponseMessageHelper(response);
			ZKOperateFailException e = respHelper.checkIsOperationSuccessful();
			if (e != null) {
				callback.done(null, e);
			} else {
				JSONObject resultObj = (JSONObject) respHelper.getResults(respHelper.getPayload(), false);
				Map<String, Object> payloadHead = ZKResponseMessageHelper.initCallbackParams(respHelper.getMessage());
				// get keeps the raw JSON value type instead of coercing it to a String, so callers
				// must cast the url value themselves.
				payloadHead.put("url",  resultObj.get("url"));
				callback.done(payloadHead, null);
			}
		} catch (Exception e) {
			IZKException ex = new ZKParseJsonException();
			callback.done(null, ex);
			Log.e(TAG, Log.getStackTraceString(e));
		}
	}
	
    /**
     * Path suffixes passed to ZKTimeCubeHelper, one for each request method above.
     */
    private static final String URL_SUBFIX_ASK_FOR_LEAVE = "att/askForLeave";
    private static final String URL_SUBFIX_FIELD_PUNCH = "att/fieldPunch";
    private static final String URL_SUBFIX_REQUEST_BUSINESSTRIP = "att/applyForBusinessTrip";
    private static final String URL_SUBFIX_REQUEST_OVERTIME = "att/applyForWorkOvertime";
    private static final String URL_SUBFIX_REQUEST_FIELD = "att/applyForGoOut";
    private static final String URL_SUBFIX_SIGN = "att/signCard";
    private static final String URL_SUBFIX_PRESIGNCARD = "att/preSignCard";
	/**审批人 **/
	private static final String URL_SUBFIX_QUERY_APPROVAL_MEN = "att/queryReviewers";
	/**
	 * Unlike the other suffixes, this one has no att/ prefix, and it is sent through
	 * postRequestWithSession.
	 */
	private static final String URL_SUBFIX_UPLOAD_FILE = "uploadFileToOSS";
}
