/*
 * Shows the signed-in user's page: it binds the layout's views, sends each tap to the matching
 * screen, and fills the header and the order badges from two server calls. onCreateView binds the
 * views before it calls getOrderNum, because the order listener writes into the five badge views
 * bound there. onResume asks for user info only when AppApplication.isLogin is set. The shared
 * callBack stores the parsed answer in userInfoBean, which onClick later serializes into the
 * extras for the profile and VIP screens. Both answers need msgState equal to 1; any other value
 * only shows msgContent in a toast.
 */
package com.syrator.forest2;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.syrator.forest2.http.MineUtils;
import com.syrator.forest2.mine.AddressManageActivity;
import com.syrator.forest2.mine.CouponActivity;
import com.syrator.forest2.mine.FootprintActivity;
import com.syrator.forest2.mine.GoodsActivity;
import com.syrator.forest2.mine.MessageActivity;
import com.syrator.forest2.mine.MyAssetActivity;
import com.syrator.forest2.mine.MyAttentionActivity;
import com.syrator.forest2.mine.MyGiftActivity;
import com.syrator.forest2.mine.MyTribeActivity;
import com.syrator.forest2.mine.PersonInfoActivity;
import com.syrator.forest2.mine.SetActivity;
import com.syrator.forest2.mine.ShareActivity;
import com.syrator.forest2.mine.VipActivity;
import com.syrator.forest2.mine.bean.UserInfoBean;
import com.syrator.forest2.mine.forestcoin.FroestCoinActivity;
import com.syrator.forest2.mine.set.AboutUsActivity;
import com.syrator.forest2.util.API;
import com.syrator.forest2.util.Config;
import com.syrator.forest2.util.GlideRoundTransform;
import com.syrator.forest2.util.HeaderCustomRequest;
import com.syrator.forest2.util.HttpCallBack;
import com.syrator.forest2.util.ToastUtil;
import com.syrator.forest2.util.VolleyUtil;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Implements OnClickListener so that one onClick, switching on the view id, serves every view
 * wired in initView.
 */
public class MineFragment extends Fragment implements View.OnClickListener{
    Context mContext;
    ImageView imgSet;
    TextView txtName;
    TextView txtLevelSex;
    TextView txtFroestCoin;
    TextView txtCoupon;
    ImageView imgHead;
    LinearLayout linePay;
    TextView txtPayNum;
    LinearLayout lineSend;
    TextView txtDeliveryNum;
    LinearLayout lineReceive;
    TextView txtReceiveNum;
    TextView btnFootprint;
    TextView btnAttention;
    RelativeLayout myAsset;
    RelativeLayout myTribe;
    RelativeLayout myRecommend;
    RelativeLayout myFriend;
    RelativeLayout myHelp;
    LinearLayout lineComment;
    TextView txtCommentNum;
    LinearLayout lineReturn;
    TextView txtReturnNum;
    RelativeLayout myGoods;
    RelativeLayout addressManage;
    FrameLayout fragmentMessage;

    RelativeLayout myGiftmyVip;
    RelativeLayout myGift;
    /**
     * Stays null until the first successful user info answer; onClick serializes it for the name,
     * head and VIP taps.
     */
    UserInfoBean userInfoBean;
    public boolean select = false;

    public static MineFragment newInstance() {
        MineFragment fragment = new MineFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_mine, container, false);
        // The host activity is kept here; the user info callback uses it for Glide, and the help
        // row uses it as the Intent context.
        mContext = getActivity();
        initView(contentView);
        // Order counts are asked for only when the view is created, not on resume, so the badges
        // refresh only when the view is built again.
        getOrderNum();

        return contentView;
    }

    /**
     * Each clickable view registers this fragment as its listener; a new clickable view needs both
     * a setOnClickListener call here and a case in onClick.
     */
    private void initView(View contentView) {
        imgSet = (ImageView) contentView.findViewById(R.id.img_set);
        imgSet.setOnClickListener(this);
        imgHead = (ImageView) contentView.findViewById(R.id.imag_head);
        imgHead.setOnClickListener(this);
        //订单
        txtPayNum = (TextView) contentView.findViewById(R.id.txt_pay);
        txtDeliveryNum = (TextView) contentView.findViewById(R.id.txt_delivery);
        txtReceiveNum = (TextView) contentView.findViewById(R.id.txt_take);
        txtCommentNum = (TextView) contentView.findViewById(R.id.txt_comment);
        txtReturnNum = (TextView) contentView.findViewById(R.id.txt_return);
        // These five rows open GoodsActivity with state 0 to 4 in onClick, in the same order as
        // the badge list in OrderNumListener.
        linePay = (LinearLayout) contentView.findViewById(R.id.line_pay);
        lineSend = (LinearLayout) contentView.findViewById(R.id.line_wait_send);
        lineReceive = (LinearLayout) contentView.findViewById(R.id.line_wait_receive);
        lineComment = (LinearLayout) contentView.findViewById(R.id.line_wait_comment);
        lineReturn = (LinearLayout) contentView.findViewById(R.id.line_return);
        linePay.setOnClickListener(this);
        lineSend.setOnClickListener(this);
        lineReceive.setOnClickListener(this);
        lineComment.setOnClickListener(this);
        lineReturn.setOnClickListener(this);

        btnFootprint = (TextView) contentView.findViewById(R.id.btn_footprint);
        btnAttention = (TextView) contentView.findViewById(R.id.btn_attention);
        myAsset = (RelativeLayout) contentView.findViewById(R.id.relat_my_asset);
        myGiftmyVip = (RelativeLayout) contentView.findViewById(R.id.relat_vip);
        myFriend = (RelativeLayout) contentView.findViewById(R.id.relat_friend);
        myTribe = (RelativeLayout) contentView.findViewById(R.id.relat_tribe);
        myRecommend = (RelativeLayout) contentView.findViewById(R.id.relat_recommend);
        myHelp = (RelativeLayout) contentView.findViewById(R.id.relat_help);
        myGift = (RelativeLayout) contentView.findViewById(R.id.relat_my_gift);
        myGoods = (RelativeLayout) contentView.findViewById(R.id.relat_goods);
        addressManage = (RelativeLayout) contentView.findViewById(R.id.relat_address);
        fragmentMessage = (FrameLayout) contentView.findViewById(R.id.fram_message);

        txtFroestCoin = (TextView) contentView.findViewById(R.id.txt_froest_money);
        txtCoupon = (TextView) contentView.findViewById(R.id.txt_coupon);
        txtName = (TextView) contentView.findViewById(R.id.txt_name);
        txtCoupon = (TextView) contentView.findViewById(R.id.txt_coupon);
        txtLevelSex = (TextView) contentView.findViewById(R.id.txt_level);
        // The name opens the profile screen with modify 1, while the head image opens it with
        // modify 0.
        txtName.setOnClickListener(this);

        myAsset.setOnClickListener(this);
        myGiftmyVip.setOnClickListener(this);
        myFriend.setOnClickListener(this);
        myTribe.setOnClickListener(this);
        myRecommend.setOnClickListener(this);
        myHelp.setOnClickListener(this);
        btnFootprint.setOnClickListener(this);
        btnAttention.setOnClickListener(this);
        myGoods.setOnClickListener(this);
        fragmentMessage.setOnClickListener(this);
        txtFroestCoin.setOnClickListener(this);
        addressManage.setOnClickListener(this);
        txtCoupon.setOnClickListener(this);
        myGift.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A fresh Intent and Bundle are made per tap; the bundle reaches the next screen only in
        // the cases that call putExtras.
        Intent i = new Intent();
        Bundle bundle = new Bundle();
        switch (v.getId()){
            case R.id.relat_address:
                i.setClass(getActivity(), AddressManageActivity.class);
                startActivity(i);
                break;
            case R.id.txt_coupon:
                i.setClass(getActivity(), CouponActivity.class);
                startActivity(i);
                break;
            case R.id.txt_name:
                    // fastjson turns userInfoBean into a JSON string under Config.USER_INFO, so
                    // the profile screen gets whatever the last user info answer held.
                    bundle.putString(Config.USER_INFO,JSON.toJSONString(userInfoBean));
                    i.putExtra("modify",1);
                    i.putExtras(bundle);
                    i.setClass(getActivity(), PersonInfoActivity.class);
                    startActivity(i);
                break;
            case R.id.imag_head:
                bundle.putString(Config.USER_INFO,JSON.toJSONString(userInfoBean));
                i.putExtra("modify",0);
                i.putExtras(bundle);
                i.setClass(getActivity(), PersonInfoActivity.class);
                startActivity(i);
                break;
            // The state extra picks the order list: 0 for awaiting payment here, then 1 send, 2
            // receive, 3 comment, 4 return, and -1 for all orders.
            case R.id.line_pay:
                i.setClass(getActivity(), GoodsActivity.class);
                i.putExtra("state",0);
                startActivity(i);
                break;
            case R.id.img_set:
                i.setClass(getActivity(), SetActivity.class);
                startActivity(i);
                break;
            case R.id.txt_froest_money:
                i.setClass(getActivity(), FroestCoinActivity.class);
                startActivity(i);
                break;
            case R.id.btn_attention:
                i.setClass(getActivity(), MyAttentionActivity.class);
                startActivity(i);
                break;
            case R.id.btn_footprint:
                i.setClass(getActivity(), FootprintActivity.class);
                startActivity(i);
                break;
            case R.id.relat_goods:
                i.setClass(getActivity(), GoodsActivity.class);
                i.putExtra("state",-1);
                startActivity(i);
                break;
            case R.id.line_wait_send:
                i.setClass(getActivity(), GoodsActivity.class);
                i.putExtra("state",1);
                startActivity(i);
                break;
            case R.id.line_wait_receive:
                i.setClass(getActivity(), GoodsActivity.class);
                i.putExtra("state",2);
                startActivity(i);
                break;
            case R.id.line_wait_comment:
                i.setClass(getActivity(), GoodsActivity.class);
                i.putExtra("state",3);
                startActivity(i);
                break;
            case R.id.line_return:
                i.setClass(getActivity(), GoodsActivity.class);
                i.putExtra("state",4);
                startActivity(i);
                break;
            case R.id.relat_my_asset:
                i.setClass(getActivity(), MyAssetActivity.class);
                startActivity(i);
                break;
            case R.id.relat_my_gift:
                i.setClass(getActivity(), MyGiftActivity.class);
                startActivity(i);
                break;
            case R.id.relat_vip:
                bundle.putString(Config.USER_INFO,JSON.toJSONString(userInfoBean));
                i.putExtras(bundle);
                i.setClass(getActivity(), VipActivity.class);
                startActivity(i);
                break;
            case R.id.relat_friend:
                // This row opens no screen and only shows a toast.
                ToastUtil.showMessage("功能暂未开放");
                break;
            case R.id.relat_tribe:
                i.setClass(getActivity(), MyTribeActivity.class);
                startActivity(i);
                break;
            case R.id.relat_recommend:
                i.setClass(getActivity(), ShareActivity.class);
                startActivity(i);
                break;
            case R.id.relat_help:
                // mContext is the same activity that getActivity gives, set in onCreateView.
                i.setClass(mContext, AboutUsActivity.class);
                startActivity(i);
                break;
            case R.id.fram_message:
                i.setClass(getActivity(), MessageActivity.class);
                startActivity(i);
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cast needs the host to be MainActivity; a logged-out visit asks it to switch to tab
        // 0.
        if(!AppApplication.isLogin){
            ((MainActivity)getActivity()).select(0);
        }
        Log.i("hh", "gggggggg1"+select);
        // Only a logged-in visit reloads user info, so a logged-out visit leaves the header as it
        // was.
        if(AppApplication.isLogin){
            getUserInfo();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only logs; no result is read here.
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("hh", "gggggggg");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The user info request is tagged with the activity; an answer after the view is gone
        // would write into a dead screen.
        VolleyUtil.getQueue(AppApplication.getInstance()).cancelAll(getActivity());
    }

    /**
     * Shared callback for user info requests; it updates views directly, so onDestroyView cancels
     * it before the view goes.
     */
    HttpCallBack  callBack = new HttpCallBack(){

        @Override
        public void onResponseSuccess(JSONObject response) {
            Log.i("hh", response.toString());
            // Any msgState other than 1 leaves every view unchanged and shows the server's
            // message.
            if (response.optInt("msgState") != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
            } else {
                // The whole response is parsed into UserInfoBean, and the profile fields are then
                // read through getReturnValue.
                UserInfoBean mReturnValue = JSON.parseObject(response.toString(), UserInfoBean.class);
                userInfoBean = mReturnValue;
                // When there is no portrait, Glide is skipped and the head view keeps its current
                // image.
                if(userInfoBean.getReturnValue().getPortrait()!=null) {
                    Glide.with(mContext).load(userInfoBean.getReturnValue().getPortrait()).transform(new GlideRoundTransform(mContext)).into(imgHead);
                }
                txtName.setText(userInfoBean.getReturnValue().getNickname());
                txtFroestCoin.setText(userInfoBean.getReturnValue().getMoney());
                // The same boy icon is used whatever the answer holds.
                Drawable drawable= getResources().getDrawable(R.mipmap.icon_sex_boy);
                // setCompoundDrawables draws with the drawable's own bounds, so without this
                // setBounds call the icon would have zero size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                txtLevelSex.setCompoundDrawables(drawable, null, null, null);
            }
        }

        @Override
        public void onResponseFailed(VolleyError error) {
            // A transport failure shows the VolleyError text in a toast and leaves the views
            // unchanged.
            ToastUtil.showMessage(error.toString());
        }
    };

    private void getUserInfo() {
        MineUtils.getUserInfo(API.USER_INFO,getActivity(),callBack);
    }

    /**
     * Sends a POST with no body through HeaderCustomRequest, tagged with this fragment, on the
     * app-wide Volley queue.
     */
    public void getOrderNum(){
        HeaderCustomRequest request = new HeaderCustomRequest(Request.Method.POST, API.ORDER_NUM.trim(), null, new OrderNumListener(), new MineFragment.MyErrorListener());
        request.setTag(this);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(request);
    }

    class MyErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            ToastUtil.showMessage(error.toString());
        }
    }

    class OrderNumListener implements Response.Listener<JSONObject> {
        @Override
        public void onResponse(JSONObject response) {
            Log.i("hh", response.toString());
            if (response.optInt("msgState") != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
            } else {
                // Key i fills view i: waitpay fills pay, waitsend fills delivery, waitaffirm fills
                // receive, finish fills comment, and refund fills return.
                String[] name = new String[]{"waitpay","waitsend","waitaffirm","finish","refund"};
                final ArrayList<TextView> txtViews = new ArrayList<TextView>(){{
                    add(txtPayNum);
                    add(txtDeliveryNum);
                    add(txtReceiveNum);
                    add(txtCommentNum);
                    add(txtReturnNum);
                }};
                for(int i = 0; i < name.length; i++){
                    // optString gives an empty string for a missing key, so a key that is absent
                    // or empty leaves its badge untouched.
                    if(!response.optJSONObject("returnValue").optString(name[i]).equals("")){
                        // For example, 12 shows "·", 10 shows "10", 3 shows "3", and 0, a negative
                        // value or a non-numeric string, which optInt reads as 0, hides the badge.
                        if(response.optJSONObject("returnValue").optInt(name[i])>10){
                            txtViews.get(i).setText("·");
                        }else if(response.optJSONObject("returnValue").optInt(name[i])>0){
                            txtViews.get(i).setText(response.optJSONObject("returnValue").optString(name[i]));
                        }else{
                            // Nothing in this listener sets VISIBLE again, so once a badge is
                            // hidden it stays hidden for the life of this view.
                            txtViews.get(i).setVisibility(View.INVISIBLE);
                        }
                    }
                }


            }
        }
    }
}
