/*
 * Receives the reply params of an operation, or an error.
 */
package com.dranolix.android.api.callback;

import com.dranolix.android.api.exception.IZKException;

import java.util.Map;

public interface OperateCallback {
    void done(Map<String, Object> params, IZKException e);
}
