/*
 * Lists the user's addresses from the server so one can be picked and handed back to the caller as
 * its town text and addressId. The list is fetched on every onResume, so coming back from the
 * management screen reloads it. Each successful response fills the adapter and records the default
 * address in AppApplication.addressListBean, which onStop writes to config under "ADDRESS".
 * Requests are tagged with the activity, so a new fetch and onStop both cancel one still pending.
 */
package com.syrator.forest2.shopcar;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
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
import com.syrator.forest2.mine.AddressManageActivity;
import com.syrator.forest2.mine.adress.AddAddressActivity;
import com.syrator.forest2.mine.bean.AddressListBean;
import com.syrator.forest2.util.API;
import com.syrator.forest2.util.DialogHelper;
import com.syrator.forest2.util.HeaderCustomRequest;
import com.syrator.forest2.util.StringUtil;
import com.syrator.forest2.util.ToastUtil;
import com.syrator.forest2.util.VolleyUtil;

import org.json.JSONObject;

public class SelectAddressActivity extends AppCompatActivity implements View.OnClickListener {
    AddressSelectAdapter addressSelectAdapter;
    TextView txtRight;
    TextView txtTitle;
    ImageView imgBack;
    TextView txtAddAddress;
    ListView listAddress;
    /**
     * Progress dialog shown while a fetch runs. Both listeners dismiss it before anything else, so
     * it closes on success and on error alike.
     */
    Dialog mDialog;
    Context mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_manage);
        mContext=this;
        // Created once here and reused by every getAddress call.
        mDialog = new AlertDialog.Builder(mContext).create();
        initView();
    }

    private void initView() {
        txtTitle=(TextView)findViewById(R.id.txt_title);
        txtRight=(TextView)findViewById(R.id.txt_right);
        txtTitle.setText("选择地址");
        txtRight.setText("管理");
        txtRight.setOnClickListener(this);
        imgBack=(ImageView)findViewById(R.id.img_back);
        imgBack.setOnClickListener(this);
        txtAddAddress=(TextView)findViewById(R.id.txt_add_address);

        // The add-address view stays hidden on this screen, and txtRight opens
        // AddressManageActivity.
        txtAddAddress.setVisibility(View.GONE);
        listAddress=(ListView)findViewById(R.id.list_address);
        addressSelectAdapter=new AddressSelectAdapter(mContext,R.layout.address_item);
        listAddress.setAdapter(addressSelectAdapter);
        listAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                addressSelectAdapter.getmListBean().get(position).getTown();
                Intent i=new Intent();
                i.putExtra("address",addressSelectAdapter.getmListBean().get(position).getTown());
                i.putExtra("addressId",addressSelectAdapter.getmListBean().get(position).getAddressId());
                setResult(RESULT_OK,i);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        getAddress();
    }

    @Override
    protected void onStop() {
        // Cancels this screen's pending request so its listener cannot run after the user has
        // left. It then saves whatever default address the last response recorded.
        super.onStop();
        VolleyUtil.getQueue(AppApplication.getInstance()).cancelAll(this);
        AppApplication.getInstance().config.putString("ADDRESS", JSON.
                toJSONString(AppApplication.addressListBean));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.txt_add_address://添加地址
                Intent i = new Intent(this, AddAddressActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("type", 0);
                i.putExtras(bundle);
                startActivity(i);
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.txt_right:
                Intent it=new Intent(this, AddressManageActivity.class);
                startActivity(it);
                break;
        }
    }

    /**
     * GETs the address search endpoint with no body. Earlier requests tagged with this activity
     * are cancelled before the new one is tagged and queued, so only the latest fetch delivers a
     * response.
     */
    private void getAddress() {
        HeaderCustomRequest request = new HeaderCustomRequest(Request.Method.GET, StringUtil
                .preUrl(API.ADDRESS_SEARCH.trim()), null, new AddressListener(), new MyErrorListener());
        VolleyUtil.getQueue(AppApplication.getInstance()).cancelAll(this);
        request.setTag(this);
        DialogHelper.showRoundProcessDialog(mDialog);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(request); }

    class MyErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            // The dialog is dismissed before the toast so a failed fetch does not leave the
            // spinner up.
            DialogHelper.dismissDialog(mDialog);
            ToastUtil.showMessage(error.toString());
        }
    }

    class AddressListener implements Response.Listener<JSONObject> {
        @Override
        public void onResponse(JSONObject response) {
            Log.i("hh", response.toString());
            DialogHelper.dismissDialog(mDialog);
            // Only msgState 1 counts as success. Any other value shows the server's msgContent,
            // leaves the list as it was, and does not change addressListBean.
            if (response.optInt("msgState") == 1) {
                ReturnValueBean<AddressListBean> mReturnValue = JSON.parseObject(response.toString(), new
                        TypeReference<ReturnValueBean<AddressListBean>>() {
                        });
                // Takes the first entry whose defaultAdress is "1"; for example, flags "0","1","1"
                // select index 1. If no entry is flagged, AppApplication.addressListBean keeps its
                // earlier value.
                for (int i = 0; i < mReturnValue.getReturnValue().size(); i++) {
                    if (mReturnValue.getReturnValue().get(i).getDefaultAdress().equals("1")) {
                        AppApplication.addressListBean = mReturnValue.getReturnValue().get(i);
                        break;
                    }
                }
                // Hands the parsed list to the adapter and redraws it, so later row clicks index
                // into this list.
                addressSelectAdapter.setmListBean(mReturnValue.getReturnValue());
                addressSelectAdapter.notifyDataSetChanged();
            } else {
                ToastUtil.showMessage(response.optString("msgContent")); } }

    }

}
