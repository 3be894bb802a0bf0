/*
 * Volley request that sends form fields and hands back a JSONObject. The constructor stores the
 * listener and params. Volley then takes the body from getParams and decodes the reply in
 * parseNetworkResponse on a worker thread. After that it calls deliverResponse with the result on
 * the main thread.
 */
package com.syrator.forest2.util;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Sends params as form fields and reads the answer as a JSONObject.
 */
public class CustomRequest extends Request<JSONObject> {
    /**
     * Used only when the response headers name no charset.
     */
    protected static final String PROTOCOL_CHARSET = "utf-8";

    private Response.Listener<JSONObject> mListener;
    private Map<String, String> mParams;

    /**
     * A GET request.
     */
    public CustomRequest(String url, Map<String, String> params,
                         Response.Listener<JSONObject> reponseListener, Response.ErrorListener errorListener) {
        this(Method.GET, url, params, reponseListener, errorListener);
    }

    public CustomRequest(int method, String url, Map<String, String> params,
                         Response.Listener<JSONObject> reponseListener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mListener = reponseListener;
        this.mParams = params;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley form-encodes this map as the body of methods that carry one, such as POST; a null
        // or empty map means no body.
        return mParams;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        // Both a charset name the platform does not know and a body that is not a JSON object
        // become a ParseError, which goes to the error listener.
        try {
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
            return Response.success(new JSONObject(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        mListener.onResponse(response);
    }
}
