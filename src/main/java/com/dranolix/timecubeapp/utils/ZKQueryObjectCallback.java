/*
 * Delivers a single query result and a ZKException through one done call.
 */
package com.dranolix.timecubeapp.utils;

public interface ZKQueryObjectCallback<T> {
    public void done(T object, ZKException e);
}
