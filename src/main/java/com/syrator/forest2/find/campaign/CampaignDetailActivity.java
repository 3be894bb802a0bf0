/*
 * Shows one campaign's details. onCreate reads the campaign ID from the intent, builds the loading
 * dialog, binds the views and calls getData, which posts a Volley request with the ID in the query
 * string. CampaginDetailListener parses the reply, keeps it in mReturnValue and fills the title,
 * price, time, address, participant, organiser and content views from its first entry.
 * MyErrorListener reports network failures. The dialog is shown before the request is queued and
 * dismissed by whichever listener runs, and the confirm button opens AttendCampaignActivity with
 * the same ID.
 */
package com.syrator.forest2.find.campaign;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syrator.forest2.AppApplication;
import com.syrator.forest2.R;
import com.syrator.forest2.index.bean.ReturnValueBean;
import com.syrator.forest2.index.bean.campaign.CampaginDetailBean;
import com.syrator.forest2.util.API;
import com.syrator.forest2.util.CustomRequest;
import com.syrator.forest2.util.DialogHelper;
import com.syrator.forest2.util.ImageLoaderUtils;
import com.syrator.forest2.util.StringUtil;
import com.syrator.forest2.util.ToastUtil;
import com.syrator.forest2.util.VolleyUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

public class CampaignDetailActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView imgBg;
    ImageView imgShare;
    ImageView imgBack;
    TextView txtTitle;

    //活动主题
    TextView txtCampaignTitle;
    TextView txtLabel;
    TextView txtPrice;
    TextView txtTime;
    TextView txtAdress;
    TextView txtPeopleNum;

    //店铺
    ImageView imgShop;
    TextView txtShopName;
    TextView txtShopType;
    TextView txtShopAuth;
    TextView txtShopAddress;

    //内容
    TextView txtProjectContent;
    TextView txtSeeDetail;
    TextView txtRemind;
    TextView txtillContent;
    ImageView imgLike;
    Button btnComfirm;

    String ID;
    Intent i;
    Context mContext;
    Dialog mDialog;
    /**
     * Holds the last parsed detail response. It is set only when msgState is 1.
     */
    ReturnValueBean<CampaginDetailBean> mReturnValue;
    GridView gridPeople;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_campaign_detail);
        mContext = this;
        // The dialog is created before getData runs because getData shows it and both listeners
        // dismiss it.
        mDialog = new AlertDialog.Builder(mContext).create();
        i = getIntent();
        // Requires the campaign ID under the "ID" extra. It is sent as trainId and forwarded to
        // the sign-up screen.
        ID = i.getExtras().getString("ID");
        initView();
        getData();
    }

    private void initView() {
        imgBg = (ImageView) findViewById(R.id.img_head);

        txtCampaignTitle = (TextView) findViewById(R.id.txt_campaign_title);
        txtLabel = (TextView) findViewById(R.id.txt_campgin_label);
        txtPrice = (TextView) findViewById(R.id.txt_price);
        txtTime = (TextView) findViewById(R.id.txt_campgin__date);
        txtAdress = (TextView) findViewById(R.id.txt_campgin__address);
        txtPeopleNum = (TextView) findViewById(R.id.txt_people);

        //参加人员列表
        gridPeople = (GridView) findViewById(R.id.grid_people);


        imgShop = (ImageView) findViewById(R.id.img_shop);
        txtShopName = (TextView) findViewById(R.id.txt_shop_name);
        txtShopType = (TextView) findViewById(R.id.txt_topic);
        txtShopAuth = (TextView) findViewById(R.id.txt_see);
        txtShopAddress = (TextView) findViewById(R.id.txt_adress);

        txtProjectContent = (TextView) findViewById(R.id.txt_project_content);
        txtSeeDetail = (TextView) findViewById(R.id.txt_see_detail);
        txtRemind = (TextView) findViewById(R.id.txt_remind_content);
        txtillContent = (TextView) findViewById(R.id.txt_illustrate_content);

        imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(this);
        txtTitle = (TextView) findViewById(R.id.txt_title);
        txtTitle.setText("活动详情");
        imgLike = (ImageView) findViewById(R.id.img_like);
        imgShare = (ImageView) findViewById(R.id.img_share);
        btnComfirm = (Button) findViewById(R.id.btn_comfirm);
        btnComfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the ID under the same "ID" key that AttendCampaignActivity reads in its
                // onCreate.
                Intent i = new Intent(CampaignDetailActivity.this, AttendCampaignActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("ID", ID);
                i.putExtras(bundle);
                startActivity(i);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    /***
     * 获取数据
     */
    public void getData() {
        // The ID is appended as a trainId query parameter and the body params are null, so the
        // request carries its input only in the URL. That URL is trimmed before StringUtil.preUrl
        // is applied.
        CustomRequest request = new CustomRequest(Request.Method.POST, StringUtil.preUrl((API.CAMPAGIN_DETAIL + "?trainId=" + ID).trim()),
                null, new CampaginDetailListener(), new MyErrorListener());
        // Tagging the request with this activity lets RequestQueue.cancelAll(this) drop it by tag.
        request.setTag(this);
        // The dialog is shown before queueing so it is already up before either listener can
        // dismiss it.
        DialogHelper.showRoundProcessDialog(mDialog);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(request);
    }

    class MyErrorListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            // Dismisses the dialog before the toast so a network failure does not leave it
            // spinning.
            DialogHelper.dismissDialog(mDialog);
            ToastUtil.showMessage(error.toString());
        }
    }

    class CampaginDetailListener implements Response.Listener<JSONObject> {

        @Override
        public void onResponse(JSONObject response) {
            // Dismissal comes first so the dialog closes on both the rejected and the accepted
            // path.
            DialogHelper.dismissDialog(mDialog);
            Log.i("hh", response.toString());
            // A msgState of 1 marks success. Any other value shows the server's msgContent and
            // leaves the views unchanged.
            if (response.optInt("msgState") != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
            } else {
                mReturnValue = JSON.parseObject(response.toString(),
                        new TypeReference<ReturnValueBean<CampaginDetailBean>>() {
                        });
                // Only the first entry of returnValue is displayed.
                CampaginDetailBean mCampaginDetailBean = mReturnValue.getReturnValue().get(0);
                ImageLoader.getInstance().displayImage(mCampaginDetailBean.getPoster(), imgBg, ImageLoaderUtils.getOptions());
                txtCampaignTitle.setText(mCampaginDetailBean.getTrain_hall());
                txtPrice.setText(mCampaginDetailBean.getToaPrice());
                txtTime.setText(mCampaginDetailBean.getStartTime() + " - " + mCampaginDetailBean.getEndTime());
                txtAdress.setText(mCampaginDetailBean.getUseRom());
                txtPeopleNum.setText(mCampaginDetailBean.getJoinNum());

                txtShopName.setText(mCampaginDetailBean.getMasterName());
                txtShopType.setText(mCampaginDetailBean.getIndustry());

                txtProjectContent.setText(mCampaginDetailBean.getDetail());
                txtRemind.setText(mCampaginDetailBean.getDetail());


            }

        }
    }
}
