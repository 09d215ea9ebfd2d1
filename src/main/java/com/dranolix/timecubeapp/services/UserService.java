/*
 * Holds the session as public static fields that any class reads and writes directly. An eagerly
 * created singleton forwards its methods to ZKLoginAPI, ZKUserAPI and ZKRegisterAPI. None of the
 * shown methods touches the static fields, so they keep their values until other code overwrites
 * them. Every call's result arrives through its callback.
 */
package com.dranolix.timecubeapp.services;

import android.content.Context;

import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.callback.QueryListCallback;
import com.dranolix.android.api.timecube.ZKLoginAPI;
import com.dranolix.android.api.timecube.ZKRegisterAPI;
import com.dranolix.android.api.timecube.ZKUserAPI;
import com.dranolix.android.api.timecube.meta.ZKCompanyDetailInfo;
import com.dranolix.android.api.timecube.meta.ZKUser;

// The logged-in user's state (filled by login) and the account calls of the API.
public class UserService {

    private static UserService instance = new UserService();

    /**
     * Numeric ids default to 0 and strings to null until assigned, so reading them before they are
     * set gives those values.
     */
    public static long companyId;
    public static long empId;
    public static long timeCubeUserId;
    public static String companyName;
    public static String companyLogo;
    public static String creatorJobNumber;
    public static String jobNumber;
    public static String userName;
    public static String headPortrait;
    /**
     * Company coordinates stay 0.0 until assigned.
     */
    public static double companyLat;
    public static double companyLng;
    public static boolean isAdmin;
    /**
     * Starts false, and nothing in this class sets it.
     */
    public static boolean isSyncAllDataFinish;
    public static int roleFieldId;
    public static int roleReviewerId;

    private UserService() {
    }

    public static UserService getInstance() {
        return instance;
    }

    public void logIn(String account, String pwd, Context context, QueryListCallback<ZKCompanyDetailInfo> callback) {
        // The argument order differs: the API takes context first, then account and password.
        ZKLoginAPI.login(context, account, pwd, callback);
    }

    public void logOut(Context context, OperateCallback callback) {
        ZKLoginAPI.logout(context, callback);
    }

    public void retrieveUserinfo(Context context, QueryListCallback<ZKUser> callback) {
        ZKUserAPI.retrieveUserinfo(context, callback);
    }

    public void changePassword(Context context, String oldPwd, String newPwd, OperateCallback callback) {
        ZKUserAPI.changePassword(context, oldPwd, newPwd, callback);
    }

    public void modifyUserInfo(Context context, long birthday, String address, String name, String gender,
                               String salutation, int areaId, String logo, OperateCallback callback) {
        // Profile fields are passed straight through, with birthday as a long and areaId as an
        // int.
        ZKUserAPI.modifyUserInfo(context, birthday, address, name, gender, salutation, areaId, logo, callback);
    }

    public void chgUserPortrait(Context context, String url, OperateCallback callback) {
        // The static headPortrait field is not updated by this call.
        ZKUserAPI.chgUserPortrait(context, url, callback);
    }

    public void verifyPhoneOrEmail(Context context, String phoneOrEmail, OperateCallback callback) {
        // Forwards to verifyAccountIfExists; only the name differs, and the arguments pass
        // unchanged.
        ZKRegisterAPI.verifyAccountIfExists(context, phoneOrEmail, callback);
    }

    public void sendEmail(Context context, String email, OperateCallback callback) {
        ZKRegisterAPI.sendMail(context, email, callback);
    }

    public void postRegStep(Context context, long companyId, String user, String step, OperateCallback callback) {
        // companyId here is the parameter, not the static field of the same name.
        ZKRegisterAPI.postRegStep(context, companyId, user, step, callback);
    }

    public void pollRegStatus(Context context, String email, OperateCallback callback) {
        ZKRegisterAPI.pollRegStatus(context, email, callback);
    }

    public void sendSMSCaptcha(Context context, String phone, OperateCallback callback) {
        ZKRegisterAPI.sendSMSCaptcha(context, phone, callback);
    }

    public void verifySmsCaptcha(Context context, String phone, String captcha, OperateCallback callback) {
        ZKRegisterAPI.verifySMSCaptcha(context, phone, captcha, callback);
    }

    public void register(Context context, String phone, String pwd, boolean createCompany, OperateCallback callback) {
        ZKRegisterAPI.register(context, phone, pwd, createCompany, callback);
    }
}
