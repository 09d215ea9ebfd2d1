/*
 * Sends user-account requests to a server as asynchronous HTTP POSTs: password change and reset,
 * profile retrieval and update, portrait change, and a user-info query. Most request methods put
 * their arguments in a parameter map, wrap it in a ZKPayload and a ZKMessage through
 * ZKTimeCubeHelper, turn that into a JSON string entity, and post it to the helper's URL prefix
 * plus an endpoint path. The RequestHandle is returned to the caller. Response handlers run on the
 * main looper: a success body is decoded as UTF-8 and handed to a parser that calls the callback,
 * while an HTTP failure becomes a ZKHttpException. Every member is static and the class keeps no
 * mutable state.
 */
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
import com.dranolix.android.api.callback.QueryListCallback;
import com.dranolix.android.api.exception.IZKException;
import com.dranolix.android.api.exception.ZKHttpException;
import com.dranolix.android.api.exception.ZKOperateFailException;
import com.dranolix.android.api.exception.ZKParseJsonException;
import com.dranolix.android.api.message.ZKMessage;
import com.dranolix.android.api.message.ZKPayload;
import com.dranolix.android.api.message.ZKResponseMessageHelper;
import com.dranolix.android.api.timecube.meta.ZKUser;
import com.dranolix.android.api.util.Log;
import com.dranolix.android.api.util.MD5Helper;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

/**
 * Package-private holder of static request methods; callers in the same package reach the server
 * through it.
 */
class ZKUserAPIImpl {
	
	/**
	 * Log tag for every message written by this class, taken from the class's canonical name.
	 */
	private static final String TAG=ZKUserAPIImpl.class.getCanonicalName();

	/**
	 * Each endpoint path is appended to ZKTimeCubeHelper.getUrlPrefix(), so changePassword posts
	 * to that prefix followed by "user/chgpwd".
	 */
	private  static final String URL_SUBFIX_CHANGE_PASSWORD = "user/chgpwd";

	private static final String URL_SUBFIX_RESET_PASSWORD = "user/resetpwd";
	
	private static final String URL_SUBFIX_RETRIEVE_USERINFO = "user/retrieveuserinfo";
	
	private static final String URL_SUBFIX_MODIFY_USERINFO = "user/modifyuserinfo";
	
	private static final String URL_SUBFIX_CHANGE_PORTRAIT = "user/chguserportrait";
	
	/**
	 * This path sits under "att/" rather than "user/", yet it is joined to the same URL prefix.
	 */
	private static final String URL_QUERY_USERINFO = "att/queryUserInfo";

	/**
	 * Hashes both passwords, builds the message, posts it, and reports the outcome through
	 * callback.done with either a result or an IZKException.
	 */
	protected static RequestHandle changePassword(Context ctx,String oldPassword,String newPassword,final  OperateCallback callback){
		
		// Both values are replaced by their lowercase MD5 hex digests, so the server receives
		// digests under "password" and "newPassword".
		oldPassword=MD5Helper.getMD5StringToLowerCase(oldPassword);
		
		newPassword=MD5Helper.getMD5StringToLowerCase(newPassword);
		
		ZKMessage msg=generateMessageForChangePassword(oldPassword,newPassword);
		
		// the message carries the password hashes, so its content is not logged
		Log.d(TAG, "change password request");
		
		StringEntity stringEntity=ZKTimeCubeHelper.createStringEntity(msg);
		
		// Passing the main looper to the handler makes onSuccess and onFailure, and so
		// callback.done, run on the Android main thread.
		return MAsyncHttpClient.post(ctx, ZKTimeCubeHelper.getUrlPrefix()+URL_SUBFIX_CHANGE_PASSWORD, stringEntity,new AsyncHttpResponseHandler(Looper.getMainLooper()) {
					
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						
						// UTF-8 is a charset every Java platform must support, so this catch is
						// not expected to run; if it did, the callback would not be called.
						try {
							
							Log.d(TAG, "changePassword success response:"+new String(responseBody,"utf-8"));
							// parseNoPayloadResp reads a response that carries no payload and
							// reports success or failure to the callback itself.
							ZKTimeCubeHelper.parseNoPayloadResp(new String(responseBody,"utf-8"), callback);
							
						} catch (UnsupportedEncodingException e) {
							
				    		Log.e(TAG, Log.getStackTraceString(e));
				    	}
					}
					
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						
						Log.e(TAG, "changePassword fail code:"+statusCode);
						// The HTTP status code is wrapped unchanged in the exception, so a 500
						// reply reaches the caller as ZKHttpException(500) with a null result.
						IZKException exp=new ZKHttpException(statusCode);
						callback.done(null,exp);
						
					}
				}
				);
		
	}



	/**
	 * Builds a two-key parameter map; the values are expected to be the MD5 digests computed by
	 * changePassword.
	 */
	private static ZKMessage generateMessageForChangePassword(String oldPwd,String newPwd) {
		
		Map<String,Object> paramsMap=new HashMap<String,Object>();
		paramsMap.put("password", oldPwd);
		paramsMap.put("newPassword", newPwd);
		
		ZKPayload payload=new ZKPayload();
		payload.setParams(paramsMap);
		
		return ZKTimeCubeHelper.createMessage(payload);
	}
	
	/**
	 * Wraps the image URL under the single key "headPortrait".
	 */
	private static ZKMessage generateMessageForChgUserPortrait(String imgUrl) {
		
		Map<String,Object> paramsMap=new HashMap<String,Object>();
		paramsMap.put("headPortrait", imgUrl);
		
		ZKPayload payload=new ZKPayload();
		payload.setParams(paramsMap);
		
		return ZKTimeCubeHelper.createMessage(payload);
	}

	
	/**
	 * Wraps the user name under the single key "username"; the request carries no password.
	 */
	private static ZKMessage generateMessageForResetPassword(String userName) {
		
		Map<String,Object> paramsMap=new HashMap<String,Object>();
		paramsMap.put("username", userName);
		
		ZKPayload payload=new ZKPayload();
		payload.setParams(paramsMap);
		
		return ZKTimeCubeHelper.createMessage(payload);
	}

	/**
	 * Asks the server to reset the password for userName; the reply is parsed like the other
	 * no-payload operations.
	 */
	protected static RequestHandle resetPassword(Context ctx,String userName, final OperateCallback callback) {
		
		ZKMessage msg=generateMessageForResetPassword(userName);
		
		Log.d(TAG, "reset password request:"+JSON.toJSONString(msg));
		
		StringEntity stringEntity=null;
		
		try {
			
			// Unlike the other methods, this one serializes the message with fastjson and builds
			// the UTF-8 entity directly rather than through ZKTimeCubeHelper.createStringEntity.
			stringEntity=new StringEntity(JSON.toJSONString(msg), "utf-8");
			
		} catch (UnsupportedEncodingException e) {
			
			Log.e(TAG, Log.getStackTraceString(e));
		}
		
		return MAsyncHttpClient.post(ctx, ZKTimeCubeHelper.getUrlPrefix()+URL_SUBFIX_RESET_PASSWORD, stringEntity,new AsyncHttpResponseHandler(Looper.getMainLooper()) {
					
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						
						try {
							
							Log.d(TAG, "resetPassword success response:"+new String(responseBody,"utf-8"));
							ZKTimeCubeHelper.parseNoPayloadResp(new String(responseBody,"utf-8"), callback);
							
						} catch (UnsupportedEncodingException e) {
							
				    		Log.e(TAG, Log.getStackTraceString(e));
				    	}
					}
					
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						
						Log.e(TAG, "resetPassword fail code:"+statusCode);
						IZKException exp=new ZKHttpException(statusCode);
						callback.done(null,exp);
						
					}
					
				}
				);
	}

	/**
	 * Requests the current user's profile and delivers it as a list of ZKUser through a
	 * QueryListCallback.
	 */
	protected static RequestHandle retrieveUserinfo(Context ctx,final QueryListCallback<ZKUser> callback) {
		
		ZKPayload payload=new ZKPayload();
		// The map is empty: the request sends no parameters beyond what createMessage adds.
		Map<String,Object> paramsMap=new HashMap<String,Object>();
		payload.setParams(paramsMap);
		
		ZKMessage msg=ZKTimeCubeHelper.createMessage(payload);
		
		StringEntity stringEntity=ZKTimeCubeHelper.createStringEntity(msg);
		
		Log.d(TAG, "request content:"+JSON.toJSONString(msg));
		
		return MAsyncHttpClient.post(ctx, ZKTimeCubeHelper.getUrlPrefix()+URL_SUBFIX_RETRIEVE_USERINFO, stringEntity,new AsyncHttpResponseHandler(Looper.getMainLooper()) {
					
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						
						try {
							
							Log.d(TAG, "retrieveUserinfo success response:"+new String(responseBody,"utf-8"));
							// parseListResponse maps the response entries to ZKUser and passes the
							// list to the callback.
							ZKTimeCubeHelper.parseListResponse(new String(responseBody,"utf-8"), ZKUser.class,callback);
							
						} catch (UnsupportedEncodingException e) {
							
				    		Log.e(TAG, Log.getStackTraceString(e));
				    	}
						
					}
					
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						
						Log.e(TAG, "retrieveUserinfo fail code:"+statusCode);
						IZKException exp=new ZKHttpException(statusCode);
						// QueryListCallback.done takes three arguments; on an HTTP failure only
						// the third, the exception, is non-null.
						callback.done(null,null,exp);
						
					}
				}
				);
	}
	
	/**
	 * Sends the given profile fields; see generateMessageForUserInfo for which fields are left out
	 * when empty.
	 */
	protected static RequestHandle modifyUserInfo(Context ctx,long birthday,String address,String name,String gender,String salutation,int areaId, String logo,final OperateCallback callback) {
		
		ZKMessage msg=generateMessageForUserInfo(birthday, address, name, gender, salutation,areaId, logo);
		
		StringEntity stringEntity=ZKTimeCubeHelper.createStringEntity(msg);
		
		Log.d(TAG, "request content:"+JSON.toJSONString(msg));
		
		return MAsyncHttpClient.post(ctx, ZKTimeCubeHelper.getUrlPrefix()+URL_SUBFIX_MODIFY_USERINFO, stringEntity,new AsyncHttpResponseHandler(Looper.getMainLooper()) {
					
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						
						try {
							
							Log.d(TAG, "retrieveUserinfo success response:"+new String(responseBody,"utf-8"));
							// The reply is parsed locally so that the returned timeCubeUserId can
							// be added to the callback parameters.
							parseModifyUserInfo(new String(responseBody,"utf-8"), callback);
							
						} catch (UnsupportedEncodingException e) {
							
				    		Log.e(TAG, Log.getStackTraceString(e));
				    	}
						
					}
					
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						
						Log.e(TAG, "retrieveUserinfo fail code:"+statusCode);
						IZKException exp=new ZKHttpException(statusCode);
						callback.done(null,exp);
						
					}
				}
				);
	}
	
	
	/**
	 * 修改用户头像
	 * */
	protected static RequestHandle chgUserPortrait(Context ctx,String imgUrl,final OperateCallback callback) {
		
		// The image URL is sent as a reference under "headPortrait"; no image bytes are uploaded
		// here.
		ZKMessage msg=generateMessageForChgUserPortrait(imgUrl);
		
		Log.d(TAG, "chgUserPortrait request:"+JSON.toJSONString(msg));
		
		StringEntity stringEntity=ZKTimeCubeHelper.createStringEntity(msg);
		
		return MAsyncHttpClient.post(ctx, ZKTimeCubeHelper.getUrlPrefix()+URL_SUBFIX_CHANGE_PORTRAIT, stringEntity,new AsyncHttpResponseHandler(Looper.getMainLooper()) {
					
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						
						try {
							
							Log.d(TAG, "chgUserPortrait success response:"+new String(responseBody,"utf-8"));
							ZKTimeCubeHelper.parseNoPayloadResp(new String(responseBody,"utf-8"), callback);
							
						} catch (UnsupportedEncodingException e) {
							
				    		Log.e(TAG, Log.getStackTraceString(e));
				    	}
					}
					
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						
						Log.e(TAG, "chgUserPortrait fail code:"+statusCode);
						IZKException exp=new ZKHttpException(statusCode);
						callback.done(null,exp);
						
					}
				}
				);
		
	}
	
	/**
	 * Builds the profile-update map; birthday and gender are optional, and the other fields are
	 * always sent, even when null.
	 */
	private static ZKMessage generateMessageForUserInfo(long birthday,String address,String name,String gender,String salutation,int areaId, String logo) {
		
		Map<String,Object> paramsMap=new HashMap<String,Object>();
		// A birthday of 0 counts as not given. For example, birthday=0 and gender="" leave five
		// keys (address, name, salutation, areaId, logo); a non-zero birthday and a non-empty
		// gender give seven.
		if(!(birthday==0)){
			paramsMap.put("birthday", birthday);
		}
		paramsMap.put("address", address);
		paramsMap.put("name", name);
		// A null or empty gender is omitted rather than sent as an empty value.
		if(!(null==gender|| "".equals(gender))){
			paramsMap.put("gender", gender);
		}
		paramsMap.put("salutation", salutation);
		// areaId is boxed to an Integer and always sent, including 0.
		paramsMap.put("areaId", areaId);
		paramsMap.put("logo", logo);
		ZKPayload payload=generatePayload(paramsMap);
		
		
		return ZKTimeCubeHelper.createMessage(payload);
	}

	/**
	 * Overload used by queryUserInfo; it selects by argument types (three longs) and sends the
	 * company id, the caller's employee id and the employee being looked up.
	 */
	private static ZKMessage generateMessageForUserInfo(long cmpId,long empId,long givedEmpId) {
		
		Map<String,Object> paramsMap=new HashMap<String,Object>();
		paramsMap.put("cmpId", cmpId);
		paramsMap.put("empId", empId);
		paramsMap.put("givedEmpId", givedEmpId);
		
		ZKPayload payload=generatePayload(paramsMap);
		
		return ZKTimeCubeHelper.createMessage(payload);
	}

	/**
	 * Posts to the same endpoint path as changePassword and handles the reply the same way.
	 */
	protected static RequestHandle uploadFileToOSS(Context ctx, long cmpId,long empId,String type, final OperateCallback callback) {
		
		StringEntity stringEntity=null;
		
		return MAsyncHttpClient.post(ctx, ZKTimeCubeHelper.getUrlPrefix()+URL_SUBFIX_CHANGE_PASSWORD, stringEntity,new AsyncHttpResponseHandler(Looper.getMainLooper()) {
					
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						
						try {
							
							Log.d(TAG, "changePassword success response:"+new String(responseBody,"utf-8"));
							// As in changePassword, success and operation failure are both
							// reported by parseNoPayloadResp.
							ZKTimeCubeHelper.parseNoPayloadResp(new String(responseBody,"utf-8"), callback);
							
						} catch (UnsupportedEncodingException e) {
							
				    		Log.e(TAG, Log.getStackTraceString(e));
				    	}
					}
					
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						
						Log.e(TAG, "changePassword fail code:"+statusCode);
						IZKException exp=new ZKHttpException(statusCode);
						callback.done(null,exp);
						
					}
				}
				);
		
	}
	
	/**
	 * Queries the profile of employee givedEmpId within company cmpId and delivers a single ZKUser
	 * in the callback map under "results".
	 */
	protected static RequestHandle queryUserInfo(Context ctx, long cmpId,long empId,long givedEmpId,final OperateCallback callback) {
		
		ZKMessage msg=generateMessageForUserInfo(cmpId, empId, givedEmpId);
		
		StringEntity stringEntity=ZKTimeCubeHelper.createStringEntity(msg);
		
		Log.d(TAG, "request content:"+JSON.toJSONString(msg));
		
		return MAsyncHttpClient.post(ctx, ZKTimeCubeHelper.getUrlPrefix()+URL_QUERY_USERINFO, stringEntity,new AsyncHttpResponseHandler(Looper.getMainLooper()) {
					
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						
						try {
							
							Log.d(TAG, "queryUserInfo success response:"+new String(responseBody,"utf-8"));
							// Parsing is local because the user sits under payload.results rather
							// than in a list.
							parseQueryUserInfo(new String(responseBody, "utf-8"), callback);
							
						} catch (UnsupportedEncodingException e) {
							
				    		Log.e(TAG, Log.getStackTraceString(e));
				    	}
					}
					
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						
						Log.e(TAG, "queryUserInfo fail code:"+statusCode);
						IZKException exp=new ZKHttpException(statusCode);
						callback.done(null,exp);
						
					}
				}
				);
		
	}
	
	/**
	 * Reports an operation failure from the response as-is; otherwise returns the standard
	 * callback parameters plus the new timeCubeUserId.
	 */
	private static void parseModifyUserInfo(String response,OperateCallback callback){
		try {
			
			ZKResponseMessageHelper respHelper=new ZKResponseMessageHelper(response);
			
			// checkIsOperationSuccessful returns null on success and otherwise the failure
			// exception, which goes straight to the callback.
			ZKOperateFailException exp=respHelper.checkIsOperationSuccessful();
			
			if(exp!=null){
			
				callback.done(null, exp);
				
			}else{
				
				JSONObject payload=respHelper.getPayload();
				
				// initCallbackParams builds the base result map from the response message; the
				// payload's "timeCubeUserId" is then added as a String.
				Map<String,Object> callbackParams=ZKResponseMessageHelper.initCallbackParams(respHelper.getMessage());
				callbackParams.put("timeCubeUserId", payload.getString("timeCubeUserId"));
				callback.done(callbackParams,null);
				
			}
		}catch (Exception e) {
			
			// Any exception in parsing, including a missing payload that causes a
			// NullPointerException, is reported as ZKParseJsonException with a null result.
			IZKException parseExp=new ZKParseJsonException();
			
			callback.done(null, parseExp);
			
			Log.e(TAG, Log.getStackTraceString(e));
		}
	}
	
	/**
	 * Checks the response status, then maps the payload's "results" object onto a ZKUser placed in
	 * a new map.
	 */
	private static void parseQueryUserInfo(String response,OperateCallback callback){
		
		try {
			
			ZKResponseMessageHelper respHelper=new ZKResponseMessageHelper(response);
			
			ZKOperateFailException exp=respHelper.checkIsOperationSuccessful();
			
			if(exp!=null){
			
				callback.done(null, exp);
				
			}else{
				
				Map<String,Object> params=new HashMap<String, Object>();
				JSONObject payload=respHelper.getPayload();
				// fastjson's getJSONObject returns null for an absent key, so a reply without
				// "results" fails on the next line and ends in the catch below.
				JSONObject results=payload.getJSONObject("results");
				// The object is written back to a JSON string and parsed again to bind it to
				// ZKUser's fields.
				ZKUser user=JSON.parseObject(results.toString(), ZKUser.class);
				params.put("results", user);
				
				callback.done(params,null);
				
			}
			
		} catch (Exception e) {
			
			// Parse errors and unexpected response shapes both reach the caller as
			// ZKParseJsonException; the stack trace is only logged.
			IZKException parseExp=new ZKParseJsonException();
			
			callback.done(null, parseExp);
			
			Log.e(TAG, Log.getStackTraceString(e));
			
		}
		
	}
	
	/**
	 * Wraps an already-built parameter map in a new ZKPayload; the generateMessageFor helpers pass
	 * their maps through it or do the same inline.
	 */
	private static ZKPayload generatePayload(Map<String,Object> params){
		ZKPayload payload=new ZKPayload();
		payload.setParams(params);
		return payload;
		
	}
	
	
	
}
