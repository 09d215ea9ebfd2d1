/*
 * Receives the reply params and the parsed rows of type T, or an error.
 */
package com.dranolix.android.api.callback;

import com.dranolix.android.api.exception.IZKException;

import java.util.List;
import java.util.Map;

public interface QueryListCallback<T> {
    void done(Map<String, Object> params, List<T> list, IZKException e);
}
