/*
 * Gets each handled JSON reply together with its request's url.
 */
package com.quanotro.ddps.model;

import org.json.JSONException;
import org.json.JSONObject;

public interface BusinessResponse {
    void OnMessageResponse(String url, JSONObject jo)throws JSONException;
}
