package com.dranolix.android.api.timecube;

import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.dranolix.android.api.MAsyncHttpClient;
import com.dranolix.android.api.ZKTimeCubeHelper;
import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.exception.IZKException;
import com.dranolix.android.api.exception.ZKHttpException;
import com.dranolix.android.api.exception.ZKOperateFailException;
import com.dranolix.android.api.exception.ZKParseJsonException;
import com.dranolix.android.api.message.ZKMessage;
import com.dranolix.android.api.message.ZKPayload;
import com.dranolix.android.api.message.ZKResponseMessageHelper;
import com.dranolix.android.api.util.Log;
import com.dranolix.android.api.util.MD5Helper;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

class ZKRegisterAPIImpl {

	protected static final String REGSTEP_SEND = "send";
	
	protected static final String REGSTEP_ACTIVATED = "activated";

	protected static final String REGSTEP_REGISTERED = "registered";

	private static final String URL_SUBFIX_REGISTER = "user/register";

	private static final String URL_SUBFIX_POSTREGSTEP = "user/postregstep";

	private static final String URL_SUBFIX_POLLREGSTATUS = "user/pollregstatus/";

	private static final String URL_SUBFIX_VERIFYCAPTCHA = "user/verifycaptcha/";
	
	private static final String URL_SUBFIX_SENDMAIL = "user/sendmail";
	
	private static final String URL_SUBFIX_VERIFY = "user/verify";
	
	private static final String URL_SUBFIX_SENDSMSCATPCHA = "user/sendsmscaptcha";

	private static final String TAG = ZKRegisterAPI.class.getCanonicalName();

	private static ZKMessage generateMessageForPostRegStep(long companyId, String userName, String stepTag) {
		Map<String, Object> params = new HashMap<String, Object>();
		if (companyId > 0) {
			params.put("companyId", companyId);
		}
		params.put("username", userName);
		params.put("status", stepTag);
		ZKPayload payload = new ZKPayload();
		payload.setParams(params);
		return ZKTimeCubeHelper.createMessage(payload);
	}

	private static ZKMessage generateMessageForRegister(String userName, String password, boolean createCompany) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("username", userName);
		params.put("password", password);
		params.put("createCompany", createCompany);
		ZKPayload payload = new ZKPayload();
		payload.setParams(params);
		return ZKTimeCubeHelper.createMessage(payload);
	}
	
	private static ZKMessage generateMessageForSendMail(String userName) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("username", userName);
		ZKPayload payload = new ZKPayload();
		payload.setParams(params);
		return ZKTimeCubeHelper.createMessage(payload);
	}
	
	private static ZKMessage generateMessageForVerify(String userName) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("username", userName);
		ZKPayload payload = new ZKPayload();
		payload.setParams(params);
		return ZKTimeCubeHelper.createMessage(payload);
	}
	
	private static ZKMessage generateMessageSendSMSCaptcha (String userName){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("username", userName);
		ZKPayload payload = new ZKPayload();
		payload.setParams(params);
		return ZKTimeCubeHelper.createMessage(payload);
	}

	private static void parsePollRegStatus(String response, final OperateCallback callback) {
		try {
			ZKResponseMessageHelper respHelper = new ZKResponseMessageHelper(response);
			ZKOperateFailException e = respHelper.checkIsOperationSuccessful();
			if (e != null) {
				callback.done(null, e);
			} else {
				JSONObject results = respHelper.getPayload();
				Map<String, Object> payloadHead = ZKResponseMessageHelper.initCallbackParams(respHelper.getMessage());
				payloadHead.put("status", results.getString("status"));
				callback.done(payloadHead, null);
			}
		} catch (Exception e) {
			IZKException ex = new ZKParseJsonException();
			callback.done(null, ex);
			Log.e(TAG, Log.getStackTraceString(e));
		}
	}

	private static void parseRegisterResp(String response, final OperateCallback callback) {
		try {
			ZKResponseMessageHelper respHelper = new ZKResponseMessageHelper(response);
			ZKOperateFailException e = respHelper.checkIsOperationSuccessful();
			if (e != null) {
				callback.done(null, e);
			} else {
				JSONObject results = respHelper.getPayload();
				Map<String, Object> payloadHead = ZKResponseMessageHelper.initCallbackParams(respHelper.getMessage());
				payloadHead.put("timeCubeUserId", results.getString("timeCubeUserId"));
				callback.done(payloadHead, null);
			}
		} catch (Exception e) {
			IZKException ex = new ZKParseJsonException();
			callback.done(null, ex);
			Log.e(TAG, Log.getStackTraceString(e));
		}
	}

	/**
	 * This function is used to poll the registration status of a new account.
	 * 
	 * @param context
	 *            A object command object which is used to initialize Http
	 *            Request.
	 * @param encryptedTimeCubeID
	 *            The account's time cube id; its MD5 hash is appended to the
	 *            request url.
	 * @param callback
	 *            Callback object with response object containing the account's
	 *            registration status.
	 * @return
	 */
	protected static RequestHandle pollRegStatus(Context context, String encryptedTimeCubeID,
			final OperateCallback callback) {
		Log.d(TAG, "pollRegStatus url---->" + ZKTimeCubeHelper.getUrlPrefix() + URL_SUBFIX_POLLREGSTATUS
				+ MD5Helper.getMD5StringToLowerCase(encryptedTimeCubeID));
		return MAsyncHttpClient.get(context,
				ZKTimeCubeHelper.getUrlPrefix() + URL_SUBFIX_POLLREGSTATUS
						+ MD5Helper.getMD5StringToLowerCase(encryptedTimeCubeID),
				new AsyncHttpResponseHandler(Looper.getMainLooper()) {

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						Log.e(TAG, "pollRegStatus fail code:" + statusCode);
						IZKException e = new ZKHttpException(statusCode);
						callback.done(null, e);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						try {
							Log.d(TAG, "pollRegStatus success response:" + new String(responseBody, "utf-8"));
							parsePollRegStatus(new String(responseBody, "utf-8"), callback);
						} catch (UnsupportedEncodingException e) {
							Log.e(TAG, Log.getStackTraceString(e));
						}
					}
				});
	}

	/**
	 * This function is used to post registration steps to server.
	 * 
	 * @param context
	 *            A object command object which is used to initialize Http
	 *            Request.
	 * @param companyId
	 *            Only sent when greater than zero.
	 * @param userName
	 * @param stepTag
	 *            One of REGSTEP_SEND, REGSTEP_ACTIVATED, REGSTEP_REGISTERED
	 * @param callback
	 *            Callback object without any response payload. If an exception
	 *            occurs, a failure event is triggered.
	 * @return
	 */
	protected static RequestHandle postRegStep(Context context, long companyId, String userName, String stepTag,
			final OperateCallback callback) {
		ZKMessage message = generateMessageForPostRegStep(companyId, userName, stepTag);
		Log.d(TAG, "postRegStep request:" + JSON.toJSONString(message));
		StringEntity entity = ZKTimeCubeHelper.createStringEntity(message);
		return MAsyncHttpClient.post(context, ZKTimeCubeHelper.getUrlPrefix() + URL_SUBFIX_POSTREGSTEP, entity,
				new AsyncHttpResponseHandler(Looper.getMainLooper()) {

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						Log.e(TAG, "postRegStep fail code:" + statusCode);
						IZKException e = new ZKHttpException(statusCode);
						callback.done(null, e);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						try {
							Log.d(TAG, "postRegStep success response:" + new String(responseBody, "utf-8"));
							ZKTimeCubeHelper.parseNoPayloadResp(new String(responseBody, "utf-8"), callback);
						} catch (UnsupportedEncodingException e) {
							Log.e(TAG, Log.getStackTraceString(e));
						}
					}
				});
	}

	/**
	 * This function is used to register a new account.
	 * 
	 * @param context
	 *            A object command object which is used to initialize Http
	 *            Request.
	 * @param userName
	 * @param password
	 *            Sent as its lower case MD5 hash.
	 * @param createCompany
	 * @param callback
	 *            Callback object whose response payload contains the new
	 *            account's timeCubeUserId.
	 * @return
	 */
	protected static RequestHandle register(Context context, String userName, String password, boolean createCompany,
			final OperateCallback callback) {
		ZKMessage message = generateMessageForRegister(userName, MD5Helper.getMD5StringToLowerCase(password),
				createCompany);
		Log.d(TAG, "register request username:" + userName);
		StringEntity entity = ZKTimeCubeHelper.createStringEntity(message);
		return MAsyncHttpClient.post(context, ZKTimeCubeHelper.getUrlPrefix() + URL_SUBFIX_REGISTER, entity,
				new AsyncHttpResponseHandler(Looper.getMainLooper()) {

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						IZKException e = new ZKHttpException(statusCode);
						callback.done(null, e);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						try {
							Log.d(TAG, "register success response:" + new String(responseBody, "utf-8"));
							parseRegisterResp(new String(responseBody, "utf-8"), callback);
						} catch (UnsupportedEncodingException e) {
							Log.e(TAG, Log.getStackTraceString(e));
						}
					}
				});
	}
	
	/**
	 * This function is used to ask the server to send a mail to the account.
	 * 
	 * @param context
	 *            A object command object which is used to initialize Http
	 *            Request.
	 * @param userName
	 * @param callback
	 *            Callback object without any response payload.
	 * @return
	 */
	protected static RequestHandle sendMail(Context context, String userName, final OperateCallback callback) {
		ZKMessage message = generateMessageForSendMail(userName);
		Log.d(TAG, "sendMail request:" + JSON.toJSONString(message));
		StringEntity entity = ZKTimeCubeHelper.createStringEntity(message);
		return MAsyncHttpClient.post(context, ZKTimeCubeHelper.getUrlPrefix() + URL_SUBFIX_SENDMAIL, entity,
				new AsyncHttpResponseHandler(Looper.getMainLooper()) {

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						Log.e(TAG, "sendMail fail code:" + statusCode);
						IZKException e = new ZKHttpException(statusCode);
						callback.done(null, e);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						try {
							Log.d(TAG, "sendMail success response:" + new String(responseBody, "utf-8"));
							ZKTimeCubeHelper.parseNoPayloadResp(new String(responseBody, "utf-8"), callback);
						} catch (UnsupportedEncodingException e) {
							Log.e(TAG, Log.getStackTraceString(e));
						}
					}
				});
	}
	
	/**
	 * This function is used to verify if the account exists.
	 * 
	 * @param context
	 *            A object command object which is used to initialize Http
	 *            Request.
	 * @param userName
	 *            The account's user name.
	 * @param callback
	 *            Callback object without any response payload.
	 * @return
	 */
	protected static RequestHandle verifyAccountIfExists(Context context, String userName, final OperateCallback callback) {
		ZKMessage message = generateMessageForVerify(userName);
		Log.d(TAG, "verify request:" + JSON.toJSONString(message));
		StringEntity entity = ZKTimeCubeHelper.createStringEntity(message);
		return MAsyncHttpClient.post(context, ZKTimeCubeHelper.getUrlPrefix() + URL_SUBFIX_VERIFY, entity,
				new AsyncHttpResponseHandler(Looper.getMainLooper()) {

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						Log.e(TAG, "verify fail code:" + statusCode);
						IZKException e = new ZKHttpException(statusCode);
						callback.done(null, e);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						try {
							Log.d(TAG, "verify success response:" + new String(responseBody, "utf-8"));
							ZKTimeCubeHelper.parseNoPayloadResp(new String(responseBody, "utf-8"), callback);
						} catch (UnsupportedEncodingException e) {
							Log.e(TAG, Log.getStackTraceString(e));
						}
					}
				});
	}
	/**
	 * This function is used to send sms captcha
	 * 
	 * @param context
	 *            A object command object which is used to initialize Http
	 *            Request.
	 * @param userName
	 *            The account's user name.
	 * @param callback
	 *            Callback object without any response payload.
	 * @return
	 */
	protected static RequestHandle sendSMSCaptcha(Context context, String userName, final OperateCallback callback) {
		ZKMessage message = generateMessageSendSMSCaptcha(userName);
		Log.d(TAG, "sendSMSCaptcha request:" + JSON.toJSONString(message));
		StringEntity entity = ZKTimeCubeHelper.createStringEntity(message);
		return MAsyncHttpClient.post(context, ZKTimeCubeHelper.getUrlPrefix() + URL_SUBFIX_SENDSMSCATPCHA, entity,
				new AsyncHttpResponseHandler(Looper.getMainLooper()) {

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						Log.e(TAG, "sendSMSCaptcha fail code:" + statusCode);
						IZKException e = new ZKHttpException(statusCode);
						callback.done(null, e);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						try {
							Log.d(TAG, "sendSMSCaptcha success response:" + new String(responseBody, "utf-8"));
							ZKTimeCubeHelper.parseNoPayloadResp(new String(responseBody, "utf-8"), callback);
						} catch (UnsupportedEncodingException e) {
							Log.e(TAG, Log.getStackTraceString(e));
						}
					}
				});
	}
	
	/**
	 * This function is used to verify sms captcha. The time cube id and the
	 * captcha are sent as their lower case MD5 hashes in the request url.
	 */
	protected static RequestHandle verifySMSCaptcha(Context context, String encryptedTimeCubeID, String captcha,
			final OperateCallback callback) {
		
		String urlSubfix = URL_SUBFIX_VERIFYCAPTCHA 
				+MD5Helper.getMD5StringToLowerCase(encryptedTimeCubeID) + "/"
				+MD5Helper.getMD5StringToLowerCase(captcha) + ("?lang="+ZKMessage.CURRENT_LANGUAGE_CODE_WITH_COUNTRY);
		Log.d(TAG, "verifyCaptcha url--->"+urlSubfix);
		return MAsyncHttpClient.get(context, ZKTimeCubeHelper.getUrlPrefix() + urlSubfix,
				new AsyncHttpResponseHandler(Looper.getMainLooper()) {

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						Log.e(TAG, "verifyCaptcha fail code:" + statusCode);
						IZKException e = new ZKHttpException(statusCode);
						callback.done(null, e);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						try {
							Log.d(TAG, "verifyCaptcha success response:" + new String(responseBody, "utf-8"));
							ZKTimeCubeHelper.parseNoPayloadResp(new String(responseBody, "utf-8"), callback);
						} catch (UnsupportedEncodingException e) {
							Log.e(TAG, Log.getStackTraceString(e));
						}
					}
				});
	}
}
