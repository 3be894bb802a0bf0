/*
 * Wraps the comment endpoints in Volley requests. Each method builds one request for the trimmed
 * URL, wires its success and error listeners straight to the caller's HttpCallBack, tags it with
 * the caller's Context and adds it to the queue from VolleyUtil. Results arrive later through the
 * callback rather than as return values, so nothing is available when a method returns.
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

//收藏相关  评论
public class CollectUtils {
    /**
     * A null JSON body makes Volley's JsonObjectRequest send a GET, so any query must already be
     * in url; a null url throws NullPointerException at trim before anything is queued.
     */
    public void getComment(String url,Context context,HttpCallBack callBack){//for最新评论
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
        // Tagging with the Context lets the caller cancel every pending request it started through
        // the queue's cancelAll(context).
        getRequest.setTag(context);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(getRequest);
    }

    /**
     * POST overload: the map goes to CustomRequest as the request parameters, and Volley's error
     * is forwarded unchanged.
     */
    public void getComment(String url,Context context,Map<String,String> map,HttpCallBack callBack){//for加载评论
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
        }                );
        postRequest.setTag(context);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(postRequest);
    }


    /**
     * Same POST flow as the map overload of getComment, but built as a HeaderCustomRequest instead
     * of a CustomRequest.
     */
    public void sendComment(String url,Context context,Map<String,String> map,HttpCallBack callBack){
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
        // The tag is set before the request is queued, so cancelAll(context) can find it from the
        // moment it is added.
        postRequest.setTag(context);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(postRequest);
    }


}
