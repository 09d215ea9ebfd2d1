/*
 * Carries a failure code that the server returned, with the server's text, as an IZKException that
 * can be passed in a Parcel. ZKResponseMessageHelper.checkIsOperationSuccessful creates it.
 */
package com.dranolix.android.api.exception;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The server answered with a code other than "00000000"; carries that code and the server's message.
 */
public class ZKOperateFailException extends IZKException {

    public static final Parcelable.Creator<ZKOperateFailException> CREATOR = new Parcelable.Creator<ZKOperateFailException>() {

        @Override
        public ZKOperateFailException createFromParcel(Parcel source) {
            return new ZKOperateFailException(source);
        }

        @Override
        public ZKOperateFailException[] newArray(int size) {
            return new ZKOperateFailException[size];
        }
    };

    public ZKOperateFailException(String code, String message) {
        this.code = code;
        // A missing server message becomes "", so callers can show getMessage() without a null
        // check.
        this.message = message != null ? message : "";
    }

    /**
     * Reads code and then message, the same order writeToParcel uses.
     */
    public ZKOperateFailException(Parcel in) {
        code = in.readString();
        message = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(message);
    }
}
