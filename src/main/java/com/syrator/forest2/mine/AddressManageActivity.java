/*
 * Screen that lists the user's saved addresses and lets them add, edit, delete, or pick a default
 * address. The list is fetched again each time the activity resumes, so changes made in
 * AddAddressActivity appear on return. The adapter's callbacks lead to setDefaultAddress,
 * deleteAddress, or an edit launch. Every request follows the same order: cancel all requests
 * tagged with this activity, tag the new one, show the progress dialog, then add it to the shared
 * Volley queue. Every listener dismisses the dialog first and treats msgState 1 as success. After
 * a successful delete or set-default, the list is fetched again, and onStop cancels whatever is
 * still pending.
 */
package com.syrator.forest2.mine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syrator.forest2.AppApplication;
import com.syrator.forest2.R;
import com.syrator.forest2.index.bean.ReturnValueBean;
import com.syrator.forest2.mine.adapter.AddressAdapter;
import com.syrator.forest2.mine.adress.AddAddressActivity;
import com.syrator.forest2.mine.bean.AddressListBean;
import com.syrator.forest2.util.API;
import com.syrator.forest2.util.DialogHelper;
import com.syrator.forest2.util.HeaderCustomRequest;
import com.syrator.forest2.util.StringUtil;
import com.syrator.forest2.util.ToastUtil;
import com.syrator.forest2.util.VolleyUtil;

import org.json.JSONObject;

/**
 * classname：com.syrator.forest2.mine
 * describe:: 地址管理
 */
public class AddressManageActivity extends AppCompatActivity implements View.OnClickListener, AddressAdapter.CheckBoxListener {
    Context mContext;
    Dialog mDialog;
    ListView listAddress;
    AddressAdapter addressAdapter;
    TextView txtTitle, txtAddAddress;
    ImageView imgBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_manage);
        mContext = this;
        // An empty AlertDialog that DialogHelper shows as the progress indicator and dismisses;
        // one instance is reused by every request.
        mDialog = new AlertDialog.Builder(mContext).create();
        initView();
    }

    private void initView() {
        txtTitle = (TextView) findViewById(R.id.txt_title);
        txtTitle.setText("地址管理");
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(this);
        txtAddAddress = (TextView) findViewById(R.id.txt_add_address);
        txtAddAddress.setOnClickListener(this);
        listAddress = (ListView) findViewById(R.id.list_address);
        // The activity registers itself as the adapter's listener, so its row actions call
        // setCheckListener, deleteCheckListener and modifyListener with a row position.
        addressAdapter = new AddressAdapter(mContext, R.layout.address_item);
        addressAdapter.setmCheckBoxListener(this);
        listAddress.setAdapter(addressAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here, not in onCreate, is what makes the list reflect additions and edits made
        // in AddAddressActivity.
        getAddress();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removes requests tagged with this activity, so their listeners are not called after the
        // screen stops.
        VolleyUtil.getQueue(AppApplication.getInstance()).cancelAll(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.txt_add_address:
                intent = new Intent(this, AddAddressActivity.class);
                Bundle b = new Bundle();
                // The add button sends type 0; modifyListener sends type 1 together with the
                // address itself.
                b.putInt("type", 0);
                intent.putExtras(b);
                startActivity(intent);
                break;
        }
    }

    /**
     * 添加默认地址
     *
     * @param b
     * @param postion
     */
    @Override
    public void setCheckListener(boolean b, int postion) {
        // Only the position is used to find the address id; the boolean is ignored.
        setDefaultAddress(addressAdapter.getmListBean().get(postion).getAddressId());
    }

    @Override
    public void deleteCheckListener(int postion) {
        deleteAddress(addressAdapter.getmListBean().get(postion).getAddressId());
    }

    @Override
    public void modifyListener(int postion) {
        Intent intent = new Intent(this, AddAddressActivity.class);
        Bundle b = new Bundle();
        b.putInt("type", 1);
        // The whole address bean is serialized to a JSON string with fastjson so it fits in the
        // Bundle.
        b.putString("address", JSON.toJSONString(addressAdapter.getmListBean().get(postion)));
        intent.putExtras(b);
        startActivity(intent);
    }

    class MyErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // Runs for a failure on any of the three requests; it hides the progress dialog and
            // shows the VolleyError text.
            DialogHelper.dismissDialog(mDialog);
            ToastUtil.showMessage(volleyError.toString());
        }
    }

    /**
     * 地址列表接收
     */
    class AddressListener implements Response.Listener<JSONObject> {

        @Override
        public void onResponse(JSONObject jsonObject) {
            Log.i("hh", jsonObject.toString());
            DialogHelper.dismissDialog(mDialog);
            // Any msgState other than 1, including a missing field, which optInt reads as 0, shows
            // msgContent and leaves the current list unchanged.
            if (jsonObject.optInt("msgState") != 1) {
                ToastUtil.showMessage(jsonObject.optString("msgContent"));
                return;
            }
            ReturnValueBean<AddressListBean> mReturnValue;
            // The full response is parsed again with a TypeReference so that fastjson keeps the
            // generic AddressListBean type inside ReturnValueBean.
            mReturnValue = JSON.parseObject(jsonObject.toString(), new TypeReference<ReturnValueBean<AddressListBean>>() {
            });
            addressAdapter.setmListBean(mReturnValue.getReturnValue());
            addressAdapter.notifyDataSetChanged();

        }
    }

    class DefaultAddressListener implements Response.Listener<JSONObject> {

        @Override
        public void onResponse(JSONObject jsonObject) {
            Log.i("hh", jsonObject.toString());
            DialogHelper.dismissDialog(mDialog);
            if (jsonObject.optInt("msgState") != 1) {
                ToastUtil.showMessage(jsonObject.optString("msgContent"));
                return;
            }
            // On success the list is fetched again, so the default marker comes from the server,
            // not from local state.
            getAddress();
        }
    }

    class DeleteAddressListener implements Response.Listener<JSONObject> {

        @Override
        public void onResponse(JSONObject jsonObject) {
            Log.i("hh", jsonObject.toString());
            DialogHelper.dismissDialog(mDialog);
            if (jsonObject.optInt("msgState") != 1) {
                ToastUtil.showMessage(jsonObject.optString("msgContent"));
                return;
            }
            // On success the list is fetched again, so the deleted row disappears only once the
            // server has confirmed it.
            getAddress();
        }
    }

    /**
     * 删除地址
     *
     * @param ID
     */
    private void deleteAddress(String ID) {
        // Only the ID is trimmed here, while setDefaultAddress trims the whole URL; a null ID
        // would throw a NullPointerException before any request is made.
        HeaderCustomRequest mRequest = new HeaderCustomRequest(Request.Method.GET, StringUtil.preUrl(API.DELETE_ADDRESS + "?addressId=" + ID.trim()), null, new DeleteAddressListener(), new MyErrorListener());
        // Cancelling first keeps at most one tagged request in flight; for example, deleting while
        // the list is still loading drops that load, and this request's success starts a new one.
        VolleyUtil.getQueue(AppApplication.getInstance()).cancelAll(this);
        // The tag is what lets cancelAll(this) here and in onStop find this request.
        mRequest.setTag(this);
        DialogHelper.showRoundProcessDialog(mDialog);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(mRequest);
    }

    /**
     * 设置默认地址
     *
     * @param ID
     */
    private void setDefaultAddress(String ID) {
        HeaderCustomRequest mRequest = new HeaderCustomRequest(Request.Method.GET, StringUtil.preUrl((API.ADDRESS_DEFAULT + "?addressId=" + ID).trim()), null, new DefaultAddressListener(), new MyErrorListener());
        VolleyUtil.getQueue(AppApplication.getInstance()).cancelAll(this);
        mRequest.setTag(this);
        DialogHelper.showRoundProcessDialog(mDialog);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(mRequest);
    }

    /**
     * 获取地址列表
     */
    private void getAddress() {
        HeaderCustomRequest mRequest = new HeaderCustomRequest(Request.Method.GET, StringUtil.preUrl(API.ADDRESS_SEARCH.trim()), null, new AddressListener(), new MyErrorListener());
        VolleyUtil.getQueue(AppApplication.getInstance()).cancelAll(this);
        mRequest.setTag(this);
        DialogHelper.showRoundProcessDialog(mDialog);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(mRequest);
    }
}
