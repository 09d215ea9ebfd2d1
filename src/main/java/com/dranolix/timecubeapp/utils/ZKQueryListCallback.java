/*
 * Delivers a query's list result and a ZKException through one done call.
 */
package com.dranolix.timecubeapp.utils;

import java.util.List;

public interface ZKQueryListCallback<T> {

    public void done(List<T> object, ZKException e);

}
