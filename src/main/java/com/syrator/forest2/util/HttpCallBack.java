/*
 * Callback contract for HTTP calls: a parsed JSON body on success, or the Volley error on failure.
 */
package com.syrator.forest2.util;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface HttpCallBack {

    void onResponseSuccess(JSONObject response);

    void onResponseFailed(VolleyError error);
}
