/*
 * Volley string request that sends a caller-supplied raw string as the body instead of form
 * parameters, encoded as UTF-8. The response bytes are decoded with the charset named in the
 * response headers, falling back to utf-8. setmRequestBody must be called before the request is
 * queued, or no body is sent.
 */
package com.syrator.forest2.util;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;

public class ContentPostRequest extends StringRequest {

    private static final String TAG = "CustomRequest";

    protected static final String PROTOCOL_CHARSET = "utf-8";

    private String mRequestBody;

    public ContentPostRequest(int method, String url,
                              Response.Listener<String> reponseListener, Response.ErrorListener errorListener) {
        super(method, url, reponseListener, errorListener);

    }

    /**
     * A null body returns null directly. super.getBody() is reached only if encoding throws, which
     * cannot happen for the fixed UTF-8 name.
     */
    @Override
    public byte[] getBody() throws AuthFailureError {
        try {
            return (mRequestBody == null ? null : mRequestBody
                    .getBytes(getParamsEncoding()));
        } catch (UnsupportedEncodingException uee) {

            uee.printStackTrace();
        }
        return super.getBody();
    }

    @Override
    protected String getParamsEncoding() {
        return "UTF-8";
    }

    public String getmRequestBody() {
        return mRequestBody;
    }

    public void setmRequestBody(String mRequestBody) {
        this.mRequestBody = mRequestBody;
    }

    /**
     * Cache headers are taken from the response so Volley can apply its caching rules. An unknown
     * charset becomes a ParseError for the error listener.
     */
    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            parsed = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
            return Response.success(parsed,
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }
}
