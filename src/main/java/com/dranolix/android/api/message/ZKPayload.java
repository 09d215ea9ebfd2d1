/*
 * The payload of a request: the map of parameters that
 * ZKRelationWithCompanyAPIImpl.generateMessage fills before ZKTimeCubeHelper wraps it into a
 * message.
 */
package com.dranolix.android.api.message;

import java.util.Map;

public class ZKPayload {
    private Map<String, Object> params;

    public ZKPayload() {
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    @Override
    public String toString() {
        // Shows the parameter map for debugging.
        return "ZKPayload{params=" + params + '}';
    }
}
