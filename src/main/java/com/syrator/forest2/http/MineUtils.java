/*
 * Gathers the account-page calls for suggestions, user info, VIP, gifts, messages, photo change
 * and products as static helpers that each build one HeaderCustomRequest, tag it with the caller's
 * Context and add it to the queue from VolleyUtil. Only sendSuggest and getUserInfo use POST; the
 * other eight use GET. Six methods take no map and pass null parameters. Responses and Volley's
 * own errors go unchanged to the HttpCallBack, so parsing and error display stay with the caller.
 * No fields are kept, so calls are independent and may overlap.
 */
package com.syrator.forest2.http;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syrator.forest2.AppApplication;
import com.syrator.forest2.util.HeaderCustomRequest;
import com.syrator.forest2.util.HttpCallBack;
import com.syrator.forest2.util.VolleyUtil;

import java.util.Map;

import org.json.JSONObject;

public class MineUtils {

    /**
     * POST whose map is handed to HeaderCustomRequest as the parameters; the callback fires once,
     * with either the JSON or the Volley error.
     */
    public static void sendSuggest(String url, Context context, Map<String, String> map, HttpCallBack callBack) {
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
        // Tagging with the Context lets the calling screen cancel this and its other pending
        // requests through cancelAll(context).
        postRequest.setTag(context);
        // The queue is looked up with the application instance rather than the caller's Context;
        // the caller's Context is used only as the tag.
        VolleyUtil.getQueue(AppApplication.getInstance()).add(postRequest);

    }

    /**
     * POST with null parameters; what HeaderCustomRequest sends for a null map is decided inside
     * that class.
     */
    public static void getUserInfo(String url, Context context, HttpCallBack callBack) {
        HeaderCustomRequest postRequest = new HeaderCustomRequest(Request.Method.POST,
                url.trim(), null, new Response.Listener<JSONObject>() {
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
     * GET with null parameters, so everything the server needs must be in url.
     */
    public static void getUserVip(String url, Context context, HttpCallBack callBack) {
        HeaderCustomRequest postRequest = new HeaderCustomRequest(Request.Method.GET,
                url.trim(), null, new Response.Listener<JSONObject>() {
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
     * Same null-parameter GET as getUserVip; only the URL passed in changes what is fetched.
     */
    public static void getUserGift(String url, Context context, HttpCallBack callBack) {
        HeaderCustomRequest postRequest = new HeaderCustomRequest(Request.Method.GET,
                url.trim(), null, new Response.Listener<JSONObject>() {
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
     * Null-parameter GET; any paging or filtering must be encoded in url by the caller.
     */
    public static void getUserMeaaage(String url, Context context, HttpCallBack callBack) {
        HeaderCustomRequest postRequest = new HeaderCustomRequest(Request.Method.GET,
                url.trim(), null, new Response.Listener<JSONObject>() {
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
     * Null-parameter GET; the message to load can only be chosen through url.
     */
    public static void getUserMeaaageDetail(String url, Context context, HttpCallBack callBack) {
        HeaderCustomRequest postRequest = new HeaderCustomRequest(Request.Method.GET,
                url.trim(), null, new Response.Listener<JSONObject>() {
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
     * Also a GET with null parameters, so the message it acts on must be named in url.
     */
    public static void deletMeaaage(String url, Context context, HttpCallBack callBack) {
        HeaderCustomRequest postRequest = new HeaderCustomRequest(Request.Method.GET,
                url.trim(), null, new Response.Listener<JSONObject>() {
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
     * GET that still passes map to HeaderCustomRequest; how those entries are sent on a GET is
     * left to that class.
     */
    public static void changePhoto(String url, Context context, Map<String, String> map, HttpCallBack callBack) {
        HeaderCustomRequest postRequest = new HeaderCustomRequest(Request.Method.GET,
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
        // Tagged before queuing, like every method here, so a single cancelAll(context) covers it.
        postRequest.setTag(context);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(postRequest);
    }

    /**
     * GET with a map, built the same way as changePhoto.
     */
    public static void readMessage(String url, Context context, Map<String, String> map, HttpCallBack callBack) {
        HeaderCustomRequest postRequest = new HeaderCustomRequest(Request.Method.GET,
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
     * GET with a map; the product list reaches the caller only through onResponseSuccess.
     */
    public static void getProdut(String url, Context context, Map<String, String> map, HttpCallBack callBack) {
        HeaderCustomRequest postRequest = new HeaderCustomRequest(Request.Method.GET,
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
}
