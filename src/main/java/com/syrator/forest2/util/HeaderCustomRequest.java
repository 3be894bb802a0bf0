/*
 * Adds only the header hook; the body, parsing and delivery are those of CustomRequest.
 */
package com.syrator.forest2.util;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A CustomRequest that also sends the session token in the "token" header.
 */
public class HeaderCustomRequest extends CustomRequest {

    public HeaderCustomRequest(int method, String url, Map<String, String> params,
                               Response.Listener<JSONObject> reponseListener, Response.ErrorListener errorListener) {
        super(method, url, params, reponseListener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Builds a fresh map on each call, holding only the token. Config.TOKEN is read whenever
        // Volley asks for headers, so the token current at that moment is sent.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("token", Config.TOKEN);
        return headers;
    }
}
