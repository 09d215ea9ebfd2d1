package com.dranolix.android.api.exception;

import android.os.Parcelable;

/**
 * Error handed to API callbacks (never thrown): a server, HTTP or parse code and a readable message.
 */
public abstract class IZKException extends Exception implements Parcelable {
    protected String code;
    protected String message;

    public IZKException() {
    }

    public String getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
