/*
 * Holds a fixed error code and message for JSON parse failures and can be carried inside an
 * Android Parcel. writeToParcel writes code then message, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order.
 */
package com.dranolix.android.api.exception;

import android.os.Parcel;
import android.os.Parcelable;

public class ZKParseJsonException extends IZKException {

    private static final String PARSE_JSON_ERROR = "Wrong json string format";
    public static final Parcelable.Creator<ZKParseJsonException> CREATOR = new Parcelable.Creator<ZKParseJsonException>() {

        @Override
        public ZKParseJsonException createFromParcel(Parcel source) {
            return new ZKParseJsonException(source);
        }

        @Override
        public ZKParseJsonException[] newArray(int size) {
            return new ZKParseJsonException[size];
        }
    };

    /**
     * Sets the inherited code and message fields to fixed values; no cause or input detail is
     * kept.
     */
    public ZKParseJsonException() {
        code = "2";
        message = PARSE_JSON_ERROR;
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

    /**
     * The read order must match writeToParcel: code first, then message. Both are strings, so a
     * swap would not fail, it would only put each value in the other field.
     */
    public ZKParseJsonException(Parcel in) {
        code = in.readString();
        message = in.readString();
    }
}
