/*
 * Volley POST request that builds a multipart/form-data body by hand. getBodyContentType announces
 * the boundary. getBody writes one part for each file, then one part for each param, and ends with
 * the closing boundary, building the whole body, file bytes included, in memory. The reply is
 * decoded to a String and passed to the listener on the main thread.
 */
package com.syrator.forest2.util;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

/**
 * Uploads files as multipart/form-data: every file as a part named partName, then the params as
 * plain fields. The answer is read as a string.
 */
public class MultipartRequest extends Request<String> {
    private static final String TAG = "MultipartRequest";
    /**
     * Must not occur inside any file or value, because the server splits the body at every line
     * holding it.
     */
    private static final String BOUNDARY = "----ForestBoundary7MA4YWxkTrZu0gW";
    /**
     * Multipart boundaries and part headers are separated by CRLF.
     */
    private static final String LINE_END = "\r\n";

    private Response.Listener<String> mListener;
    private String mPartName;
    private List<File> mFiles;
    private Map<String, String> mParams;

    public MultipartRequest(String url, Response.ErrorListener errorListener,
                            Response.Listener<String> listener, String partName,
                            List<File> files, Map<String, String> params) {
        // Always POST; this constructor takes no method.
        super(Method.POST, url, errorListener);
        this.mListener = listener;
        this.mPartName = partName;
        this.mFiles = files;
        this.mParams = params;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            if (mFiles != null) {
                for (File file : mFiles) {
                    // For a file a.jpg with partName file, the part is: the boundary line,
                    // Content-Disposition: form-data; name="file"; filename="a.jpg", then the
                    // Content-Type line, an empty line, the raw bytes and a CRLF.
                    write(bos, "--" + BOUNDARY + LINE_END);
                    write(bos, "Content-Disposition: form-data; name=\"" + mPartName
                            + "\"; filename=\"" + file.getName() + "\"" + LINE_END);
                    write(bos, "Content-Type: application/octet-stream" + LINE_END + LINE_END);
                    InputStream in = new FileInputStream(file);
                    try {
                        // Copies the file in 8 KB chunks; the stream is closed in finally even
                        // when a read throws.
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            bos.write(buffer, 0, len);
                        }
                    } finally {
                        in.close();
                    }
                    // This CRLF ends the part before the next boundary line.
                    write(bos, LINE_END);
                }
            }
            if (mParams != null) {
                for (Map.Entry<String, String> entry : mParams.entrySet()) {
                    write(bos, "--" + BOUNDARY + LINE_END);
                    write(bos, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END + LINE_END);
                    // Field parts carry no Content-Type, so the value is read as text; it is
                    // written as UTF-8.
                    write(bos, entry.getValue() + LINE_END);
                }
            }
            // The trailing -- marks this as the closing boundary of the body.
            write(bos, "--" + BOUNDARY + "--" + LINE_END);
        } catch (IOException e) {
            Log.e(TAG, "getBody: " + e);
        }
        return bos.toByteArray();
    }

    private static void write(ByteArrayOutputStream bos, String text) throws IOException {
        // UTF-8, so Chinese names and values arrive as UTF-8 bytes.
        bos.write(text.getBytes("UTF-8"));
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            // A charset name the platform does not know falls back to the platform's default
            // charset.
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        mListener.onResponse(response);
    }
}
