/*
 * Public calls on the logged-in user's own account. Each method passes its arguments unchanged to
 * ZKUserAPIImpl and returns the RequestHandle of the request that was sent. The result arrives
 * later through the callback and not through the return value.
 */
package com.dranolix.android.api.timecube;

import android.content.Context;

import com.loopj.android.http.RequestHandle;
import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.callback.QueryListCallback;
import com.dranolix.android.api.timecube.meta.ZKUser;

/**
 * Public entry for the logged-in user's own account and profile.
 */
public class ZKUserAPI {

    /**
     * The result arrives only through the OperateCallback.
     */
    public static RequestHandle changePassword(Context context, String oldPassword, String newPassword,
            OperateCallback callback) {
        return ZKUserAPIImpl.changePassword(context, oldPassword, newPassword, callback);
    }

    /**
     * The profile arrives as ZKUser rows in the list of the callback.
     */
    public static RequestHandle retrieveUserinfo(Context context, QueryListCallback<ZKUser> callback) {
        return ZKUserAPIImpl.retrieveUserinfo(context, callback);
    }

    /**
     * All profile fields are passed together: birthday as a long, gender as a string and areaId as
     * an int.
     */
    public static RequestHandle modifyUserInfo(Context context, long birthday, String address, String name,
            String gender, String salutation, int areaId, String logo, OperateCallback callback) {
        return ZKUserAPIImpl.modifyUserInfo(context, birthday, address, name, gender, salutation, areaId, logo,
                callback);
    }

    /**
     * Sets the portrait to the image URL given; the image itself is not sent here.
     */
    public static RequestHandle chgUserPortrait(Context context, String url, OperateCallback callback) {
        return ZKUserAPIImpl.chgUserPortrait(context, url, callback);
    }
}
