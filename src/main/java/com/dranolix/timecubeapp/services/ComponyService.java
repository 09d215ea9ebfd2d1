/*
 * Singleton pass-through that forwards company binding and ending of company relationships to
 * ZKRelationWithCompanyAPI, handing the caller's context and callback on unchanged, so results
 * arrive only through those callbacks.
 */
package com.dranolix.timecubeapp.services;

import android.content.Context;

import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.callback.QueryListCallback;
import com.dranolix.android.api.timecube.ZKRelationWithCompanyAPI;

public class ComponyService {

    private static ComponyService componyInstance = new ComponyService();

    private ComponyService() {
    }

    public static ComponyService getInstance() {
        return componyInstance;
    }

    public void bindCompony(Context activity, long cmpId, String jobNumber, String sn, OperateCallback callback) {
        ZKRelationWithCompanyAPI.bindCompany(activity, cmpId, jobNumber, sn, callback);
    }

    /**
     * The flag and id array are forwarded as given; the method declares Exception, so callers must
     * catch it as well as read the callback.
     */
    public void terminateRelationship(Context activity, boolean isTerminateCompany, long[] timeCubeUserIdList, QueryListCallback<Long> callback) throws Exception {
        ZKRelationWithCompanyAPI.terminateRelationship(activity, isTerminateCompany, timeCubeUserIdList, callback);
    }

}
