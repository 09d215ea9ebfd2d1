/*
 * Receives the names of the synced tables with their rows keyed by table name, or an error.
 */
package com.dranolix.android.api.callback;

import com.dranolix.android.api.exception.IZKException;

import java.util.List;
import java.util.Map;

public interface IncrementalSyncDataCallback {
    void done(String[] tableNames, Map<String, List<?>> data, IZKException e);
}
