/*
 * Wraps the shop endpoints for product types, search, detail, following and buying in Volley
 * requests that report back through HttpCallBack with Volley's own error. Type and detail lookups
 * are bodiless JsonObjectRequest GETs, search is a CustomRequest POST, and follow, checkFollow and
 * productBuy are static HeaderCustomRequest POSTs callable without an instance. Each request is
 * tagged with the caller's Context before it is added to the queue from VolleyUtil, so the caller
 * can cancel them together.
 */
package com.syrator.forest2.http;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.syrator.forest2.AppApplication;
import com.syrator.forest2.util.CustomRequest;
import com.syrator.forest2.util.HeaderCustomRequest;
import com.syrator.forest2.util.HttpCallBack;
import com.syrator.forest2.util.VolleyUtil;

import java.util.Map;

import org.json.JSONObject;

public class MallUtils {
    /**
     * Passing null as the JSON body makes JsonObjectRequest send a GET, so any filter must already
     * be encoded in url.
     */
    public void getProductType(String url,Context context,HttpCallBack callBack) {
        JsonObjectRequest getRequest = new JsonObjectRequest(url.trim(),
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                callBack.onResponseSuccess(jsonObject);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Volley's error is forwarded as is, so callers can inspect its network response
                // or cause.
                callBack.onResponseFailed(volleyError);
            }
        });
        // The Context tag is set before queuing, so cancelAll(context) catches this request even
        // if it has not started.
        getRequest.setTag(context);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(getRequest);
    }

    /**
     * POST whose form parameters come from map via CustomRequest; the trimmed url turns an input
     * like "search " into "search".
     */
    public void productSearch(String url, Context context, Map<String, String> map, HttpCallBack callBack) {
        CustomRequest postRequest = new CustomRequest(Request.Method.POST,
                url.trim(), map, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                callBack.onResponseSuccess(jsonObject);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                callBack.onResponseFailed(volleyError);
            }
        });
        postRequest.setTag(context);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(postRequest);
    }

    /**
     * Same bodiless GET as getProductType: nothing but url is sent, so anything that picks the
     * product must be part of it.
     */
    public void productDetail(String url, Context context, HttpCallBack callBack) {
        JsonObjectRequest getRequest = new JsonObjectRequest(url.trim(),
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                callBack.onResponseSuccess(jsonObject);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                callBack.onResponseFailed(volleyError);
            }
        });
        getRequest.setTag(context);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(getRequest);
    }

    /**
     * Static, unlike the instance methods above, so no MallUtils object is needed; the map is sent
     * through a HeaderCustomRequest POST.
     */
    public static void follow(String url, Context context, Map<String, String> map, HttpCallBack callBack) {
        HeaderCustomRequest postRequest = new HeaderCustomRequest(Request.Method.POST,
                url.trim(), map, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                callBack.onResponseSuccess(jsonObject);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                callBack.onResponseFailed(volleyError);
            }
        });

        postRequest.setTag(context);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(postRequest);
    }

    /**
     * Built exactly like follow apart from the URL it is given, so the caller can tell the two
     * results apart only by the JSON that comes back.
     */
    public static void checkFollow(String url, Context context, Map<String, String> map, HttpCallBack callBack) {
        HeaderCustomRequest postRequest = new HeaderCustomRequest(Request.Method.POST,
                url.trim(), map, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                callBack.onResponseSuccess(jsonObject);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                callBack.onResponseFailed(volleyError);
            }
        });

        postRequest.setTag(context);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(postRequest);
    }

    /**
     * Another static HeaderCustomRequest POST; the purchase outcome is known only from the JSON
     * passed to onResponseSuccess or from the Volley error.
     */
    public static void productBuy(String url, Context context, Map<String, String> map, HttpCallBack callBack) {
        HeaderCustomRequest postRequest = new HeaderCustomRequest(Request.Method.POST,
                url.trim(), map, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                callBack.onResponseSuccess(jsonObject);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                callBack.onResponseFailed(volleyError);
            }
        });

        // Tag first, then enqueue, matching every other method so one cancelAll(context) covers
        // the whole shop screen.
        postRequest.setTag(context);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(postRequest);
    }


}
