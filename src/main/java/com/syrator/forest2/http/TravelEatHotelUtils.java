/*
 * Sends travel requests for hotels, scenic spots, food and tickets. Each instance method builds a
 * POST, tags it with the caller's Context and enqueues it, forwarding the JSON and Volley's own
 * error unchanged to the HttpCallBack. All use CustomRequest except getTicketDetail, which uses
 * HeaderCustomRequest, and getSpotDetail is the only one that takes no map and passes null. The
 * class holds no state, so one instance can issue any number of concurrent calls.
 */
package com.syrator.forest2.http;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syrator.forest2.AppApplication;
import com.syrator.forest2.util.CustomRequest;
import com.syrator.forest2.util.HeaderCustomRequest;
import com.syrator.forest2.util.HttpCallBack;
import com.syrator.forest2.util.VolleyUtil;

import java.util.Map;

import org.json.JSONObject;

//旅游相关
public class TravelEatHotelUtils {
    /**
     * CustomRequest POST with the caller's map as parameters; a null url throws
     * NullPointerException at trim before anything is queued.
     */
    public void getHotel(String url, Context context, Map<String, String> map, HttpCallBack callBack) {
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
        // The Context tag lets the caller cancel this with cancelAll(context) when its screen no
        // longer needs the result.
        postRequest.setTag(context);
        // Added after the tag is set, so the request can be cancelled from the moment it is
        // queued.
        VolleyUtil.getQueue(AppApplication.getInstance()).add(postRequest);
    }

    /**
     * Same POST shape as getHotel; only the URL and map contents differ.
     */
    public void getSpot(String url, Context context, Map<String, String> map, HttpCallBack callBack) {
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
     * Same POST shape again; the food list arrives as raw JSON for the caller to parse.
     */
    public void getFood(String url, Context context, Map<String, String> map, HttpCallBack callBack) {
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
     * Passes null instead of a map, so anything that picks the spot must be encoded in url.
     */
    public void getSpotDetail(String url, Context context, HttpCallBack callBack) {
        CustomRequest postRequest = new CustomRequest(Request.Method.POST,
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
     * The only method in this class built as a HeaderCustomRequest; otherwise the same POST, tag
     * and callback wiring.
     */
    public void getTicketDetail(String url, Context context, Map<String, String> map, HttpCallBack callBack) {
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
     * Built as a plain CustomRequest, unlike getTicketDetail just above; the purchase result is
     * known only from the JSON or the Volley error.
     */
    public void buyTicket(String url, Context context, Map<String, String> map, HttpCallBack callBack) {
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
     * CustomRequest POST; the map must carry whatever selects the hotel, since url is the only
     * other input.
     */
    public void getHotelDetail(String url, Context context, Map<String, String> map, HttpCallBack callBack) {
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
     * Same wiring as getHotelDetail; any paging of comments has to travel in map or url.
     */
    public void getHotelComment(String url, Context context, Map<String, String> map, HttpCallBack callBack) {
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
        // Queued last, as in every method, so the tag is already in place for cancelAll(context).
        VolleyUtil.getQueue(AppApplication.getInstance()).add(postRequest);
    }
}
