/*
 * Sends the discover-page requests for campaigns and travel stories as Volley POSTs. Every method
 * trims the URL, passes the caller's map to either a CustomRequest or a HeaderCustomRequest, tags
 * the request with the caller's Context and enqueues it. Successful JSON goes straight to
 * HttpCallBack.onResponseSuccess. Every failure is reported with the single myError object this
 * instance holds, so callers get a fixed message instead of Volley's own error. The only shared
 * state is that field, so the methods can be called in any order and may overlap.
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

//发现页面相关
public class FindUtils {
    /**
     * Created once per FindUtils object and never changed; every failed request on this instance
     * hands the same object to its callback, so all failures look identical to the caller.
     */
    VolleyError myError = new VolleyError("网络请求错误");//请求失败时统一回调的错误
    /**
     * Plain CustomRequest POST; the map entries are passed through exactly as the caller built
     * them.
     */
    public void getCampaginInfo(String url,Context context,Map<String,String> map,HttpCallBack callBack){
        CustomRequest postRequest = new CustomRequest(Request.Method.POST,
                url.trim(), map, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                callBack.onResponseSuccess(jsonObject);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The incoming volleyError is dropped here and only myError reaches the caller, so
                // the status code, timeout or other cause is not visible in the callback.
                callBack.onResponseFailed(myError);

            }
        });
        // Tagging with the caller's Context lets cancelAll(context) on the queue stop this request
        // together with the page's other pending calls.
        postRequest.setTag(context);
        // Added only after the tag is set, so a cancel issued right after this call still matches
        // the request.
        VolleyUtil.getQueue(AppApplication.getInstance()).add(postRequest);
    }

    /**
     * Same POST, tag and error handling as getCampaginInfo, but built as a HeaderCustomRequest.
     */
    public void attendCampagin(String url,Context context,Map<String,String> map,HttpCallBack callBack){
        HeaderCustomRequest postRequest = new HeaderCustomRequest(Request.Method.POST,
                url.trim(), map, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                callBack.onResponseSuccess(jsonObject);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                callBack.onResponseFailed(myError);

            }
        });
        postRequest.setTag(context);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(postRequest);
    }
    /**
     * getTravel, getTravelDetail and travelStoryPub use CustomRequest while getMyTravel,
     * deleteTravel and attendCampagin use HeaderCustomRequest; both classes take the same
     * constructor arguments, so the compiler will not flag a swap when editing these methods.
     */
    public void getTravel(String url,Context context,Map<String,String> map,HttpCallBack callBack){
        CustomRequest postRequest = new CustomRequest(Request.Method.POST,
                url.trim(), map, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                callBack.onResponseSuccess(jsonObject);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                callBack.onResponseFailed(myError);

            }
        });
        postRequest.setTag(context);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(postRequest);
    }
    /**
     * HeaderCustomRequest variant, like attendCampagin and deleteTravel; failures still surface
     * only as myError.
     */
    public void getMyTravel(String url,Context context,Map<String,String> map,HttpCallBack callBack){
        HeaderCustomRequest postRequest = new HeaderCustomRequest(Request.Method.POST,
                url.trim(), map, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                callBack.onResponseSuccess(jsonObject);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                callBack.onResponseFailed(myError);

            }
        });
        postRequest.setTag(context);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(postRequest);
    }
    /**
     * CustomRequest POST; whatever identifies the item must be in map or url, because nothing else
     * is sent.
     */
    public void getTravelDetail(String url,Context context,Map<String,String> map,HttpCallBack callBack){
        CustomRequest postRequest = new CustomRequest(Request.Method.POST,
                url.trim(), map, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                callBack.onResponseSuccess(jsonObject);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                callBack.onResponseFailed(myError);

            }
        });
        postRequest.setTag(context);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(postRequest);
    }
    /**
     * HeaderCustomRequest POST; like the rest of this class it reports success only through the
     * JSON the server returns.
     */
    public void deleteTravel(String url,Context context,Map<String,String> map,HttpCallBack callBack){
        HeaderCustomRequest postRequest = new HeaderCustomRequest(Request.Method.POST,
                url.trim(), map, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                callBack.onResponseSuccess(jsonObject);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                callBack.onResponseFailed(myError);

            }
        });
        postRequest.setTag(context);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(postRequest);
    }

    /**
     * Built as a plain CustomRequest, so it is not one of the HeaderCustomRequest calls in this
     * class.
     */
    public void travelStoryPub(String url,Context context,Map<String,String> map,HttpCallBack callBack){
        CustomRequest postRequest = new CustomRequest(Request.Method.POST,
                url.trim(), map, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                callBack.onResponseSuccess(jsonObject);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // As everywhere in this class, the real error is replaced by the shared myError.
                callBack.onResponseFailed(myError);

            }
        });
        postRequest.setTag(context);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(postRequest);
    }


}
