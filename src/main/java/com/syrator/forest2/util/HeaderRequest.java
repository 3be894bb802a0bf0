package com.syrator.forest2.util;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A JSON request (GET when there is no body) that sends the session token in the "token" header.
 */
public class HeaderRequest extends JsonObjectRequest {

    public HeaderRequest(String url, JSONObject jsonRequest,
                         Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // With jsonRequest null the request is a GET; otherwise it is a POST with that JSON as the
        // body.
        super(url, jsonRequest, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Reads Config.TOKEN each time headers are built, so a token set after login is picked up.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("token", Config.TOKEN);
        return headers;
    }
}
