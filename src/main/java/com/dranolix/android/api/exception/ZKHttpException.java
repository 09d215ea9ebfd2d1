/*
 * Carries an HTTP failure as an IZKException and can be passed in a Parcel. The message is built
 * from the status.
 */
package com.dranolix.android.api.exception;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * HTTP failure; the code is the status as a string ("0" when no connection could be made).
 */
public class ZKHttpException extends IZKException {

    /**
     * Rebuilds an exception from a Parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<ZKHttpException> CREATOR = new Parcelable.Creator<ZKHttpException>() {

        @Override
        public ZKHttpException createFromParcel(Parcel source) {
            return new ZKHttpException(source);
        }

        @Override
        public ZKHttpException[] newArray(int size) {
            return new ZKHttpException[size];
        }
    };

    public ZKHttpException(int statusCode) {
        code = String.valueOf(statusCode);
        // For example, 404 gives code "404" and message "HTTP error 404", and 0 gives "Network
        // connection failed".
        message = statusCode == 0 ? "Network connection failed" : "HTTP error " + statusCode;
    }

    /**
     * Reads the values in the order writeToParcel writes them, code first and then message;
     * changing one order without the other swaps the two.
     */
    public ZKHttpException(Parcel in) {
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
