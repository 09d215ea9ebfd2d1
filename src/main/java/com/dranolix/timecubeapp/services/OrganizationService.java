/*
 * Eagerly created singleton that forwards file uploads to ZKApplicationAPI unchanged; results
 * reach the caller only through the OperateCallback.
 */
package com.dranolix.timecubeapp.services;

import android.content.Context;

import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.oa.ZKApplicationAPI;

import java.io.File;
import java.io.FileNotFoundException;

public class OrganizationService {

    private static OrganizationService instance = new OrganizationService();

    private OrganizationService() {
    }

    public static OrganizationService getInstance() {
        return instance;
    }

    // The callback's params hold the stored file's address under "url".
    public void uploadFileToOSS(Context context, long cmpId, long empId, String type, File file, OperateCallback callback) throws FileNotFoundException {
        // Any FileNotFoundException is thrown to the caller rather than reported through the
        // callback.
        ZKApplicationAPI.uploadFileToOSS(context, cmpId, empId, type, file, callback);
    }
}
