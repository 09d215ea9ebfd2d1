/*
 * Carries an integer code, but no constructor assigns it, so getCode returns 0 for every instance.
 */
package com.dranolix.timecubeapp.utils;

public class ZKException {
    private int code;

    public ZKException(int theCode, String theMessage) {
    }

    public ZKException(Throwable theThrowable) {
    }

    public ZKException(String theMessage, Throwable theThrowable) {
    }

    public int getCode() {
        return code;
    }
}
