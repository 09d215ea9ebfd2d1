package com.dranolix.android.api.timecube;

import android.content.Context;

import com.loopj.android.http.RequestHandle;
import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.callback.QueryListCallback;
import com.dranolix.android.api.timecube.meta.ZKApplyJoinResponse;

/**
 * This class is used to manage the relationship between users and companies.
 */
public class ZKRelationWithCompanyAPI {

	
	/**
	 * This function is used to apply join company with specified 'jobNumber'
	 * and 'companyId'.
	 * 
	 * @param context
	 *            A object command object which is used to initialize Http
	 *            Request.
	 * @param jobNumber
	 * @param companyId
	 * @param callback
	 *            Callback object with a list of ZKApplyJoinResponse as its
	 *            response payload.
	 */
	public static RequestHandle applyJoinCompany(Context context, String jobNumber, long companyId,
			QueryListCallback<ZKApplyJoinResponse> callback) {
		return ZKRelationWithCompanyAPIImpl.applyJoinCompany(context, jobNumber, companyId, callback);
		
	}

	/**
	 * This function is used to terminate relationships, either with the
	 * company or only between the given time cube users.
	 * 
	 * @param context
	 *            A object command object which is used to initialize Http
	 *            Request.
	 * @param isTerminateCompany
	 *            Whether the relationship with the company is terminated.
	 * @param timeCubeUserIdList
	 *            The time cube user ids concerned.
	 * @param callback
	 *            Callback object with a list of numeric values as its response
	 *            payload.
	 * @return
	 */
	public static RequestHandle terminateRelationship(Context context, boolean isTerminateCompany, long[] timeCubeUserIdList,
			QueryListCallback<Long> callback) throws Exception {
		return ZKRelationWithCompanyAPIImpl.terminateRelationship(context, isTerminateCompany, timeCubeUserIdList, callback);
	}

	/**
	 * This function is used to bind an existing company.
	 * 
	 * @param context
	 *            A object command object which is used to initialize Http
	 *            Request.
	 * @param companyId
	 * @param jobNumber
	 * @param sn
	 * @param callback
	 *            Callback object without response payload which will used to
	 *            denote if this action is performed successfully.
	 */
	public static RequestHandle bindCompany(Context context, long companyId, String jobNumber, String sn,
											OperateCallback callback) {
		return ZKRelationWithCompanyAPIImpl.bindCompany(context, companyId, jobNumber, sn, callback);
	}
}
