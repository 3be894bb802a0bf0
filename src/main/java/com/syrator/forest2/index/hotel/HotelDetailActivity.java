/*
 * Shows one hotel's details, its room types, its service list and its newest comment, and sends
 * taps on to web pages, the album, the full comment list, login or reservation. onCreate reads the
 * hotel ID from the launching intent, binds the views and then starts two requests. The detail
 * request fills the texts, images and both lists through CallBack. The comment request asks for
 * page 1 with one item and fills the comment block through CommentCallBack. hotelDetailBean and
 * the room adapter's list are filled only by the detail callback, and the reserve and room
 * handlers read them. Reserving needs AppApplication.isLogin; otherwise LoginActivity opens.
 */
package com.syrator.forest2.index.hotel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.VolleyError;
import com.syrator.forest2.AppApplication;
import com.syrator.forest2.Login.LoginActivity;
import com.syrator.forest2.R;
import com.syrator.forest2.WebViewActivity;
import com.syrator.forest2.http.TravelEatHotelUtils;
import com.syrator.forest2.index.adapter.eathoteltravel.HotelServiceAdapter;
import com.syrator.forest2.index.adapter.eathoteltravel.RoomNewAdapter;
import com.syrator.forest2.index.bean.ReturnValueBean;
import com.syrator.forest2.index.bean.eathoteltravel.EatHotelCommentListBean;
import com.syrator.forest2.index.bean.eathoteltravel.HotelDetailBean;
import com.syrator.forest2.index.eathoteltravel.EatHotelCommentActivity;
import com.syrator.forest2.util.API;
import com.syrator.forest2.util.Helper;
import com.syrator.forest2.util.HttpCallBack;
import com.syrator.forest2.util.ImageLoaderUtils;
import com.syrator.forest2.util.ToastUtil;
import com.syrator.forest2.widgit.MyListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

import org.json.JSONObject;

public class HotelDetailActivity extends AppCompatActivity implements View.OnClickListener,RoomNewAdapter.BuyOnclickListener{

    Button btnRederve;
    RelativeLayout relatImg;
    ImageView imgBg,imgPoint,imgCommentHead,imgHead;
    LinearLayout lineLike,lineImg;
    TextView txtLevel,txtSee,txtAdd,txtDetail,txtAlbum,txtRoomTitle;
    TextView txtShopName,txtShopComment,txtPrice,txtAddress,txtPhone,txtImgNum;
    TextView txtPname,txtTimeComment,txtContent,txtShopSpotName,txtShopDescribe,txtUnsubscribe,txtSeeAllComment;
    MyListView listServiceTool,listRoom;
    HotelServiceAdapter hotelServiceAdapter;
    RoomNewAdapter roomNewAdapter;
    ImageView imgBack;
    Intent i;
    /**
     * Read once in onCreate, then sent as shopid in both requests and passed as the ID extra to
     * the reserve and comment screens.
     */
    String ID;
    /**
     * Holds the first entry of a successful detail response and is null before that.
     */
    HotelDetailBean hotelDetailBean;
    Context mContext;
    /**
     * A single helper instance is shared by the detail and comment requests.
     */
    TravelEatHotelUtils travelEatHotelUtils=new TravelEatHotelUtils();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_detail);
        mContext = this;
        i = getIntent();
        // The caller must add an "ID" string extra, because getExtras() returns null when an
        // intent carries no extras.
        ID = i.getExtras().getString("ID");
        // initView must run before the requests, since both callbacks write into the views and
        // adapters it creates.
        initView();
        getHotelDetail();
        getCommentData();
    }
    private void initView(){
        imgBack = (ImageView)findViewById(R.id.img_back);
        imgBack.setOnClickListener(this);

        btnRederve = (Button) findViewById(R.id.btn_reserve);
        btnRederve.setOnClickListener(this);

        txtAlbum = (TextView)findViewById(R.id.txt_see_img);
        txtRoomTitle = (TextView) findViewById(R.id.txt_room_title);
        txtAlbum.setOnClickListener(this);

        listServiceTool = (MyListView) findViewById(R.id.list_tool);
        hotelServiceAdapter = new HotelServiceAdapter(this);
        // The adapter starts empty; CallBack gives it the service list once the detail arrives.
        listServiceTool.setAdapter(hotelServiceAdapter);

        imgBg = (ImageView)findViewById(R.id.img_bg);
        imgHead = (ImageView)findViewById(R.id.img_shop_head);
        
        txtAdd = (TextView)findViewById(R.id.txt_add);
        // Bound to the same view id as txtAlbum, so both fields refer to the one view that opens
        // the album.
        txtSee = (TextView)findViewById(R.id.txt_see_img);
        txtShopName = (TextView)findViewById(R.id.txt_eat_name);
        txtShopComment = (TextView)findViewById(R.id.txt_comment);
        txtPrice = (TextView)findViewById(R.id.txt_price);
        txtAddress = (TextView)findViewById(R.id.txt_adress);
        txtPhone = (TextView)findViewById(R.id.txt_phone);

        txtShopSpotName = (TextView)findViewById(R.id.txt_spot_name);
        txtShopDescribe = (TextView)findViewById(R.id.txt_remind_content);
        txtUnsubscribe = (TextView)findViewById(R.id.txt_unsubscribe_content);
        txtSeeAllComment = (TextView)findViewById(R.id.txt_see_all_comment);
        txtSeeAllComment.setOnClickListener(this);

        txtDetail = (TextView)findViewById(R.id.txt_remind);
        txtDetail.setOnClickListener(this);

        listRoom = (MyListView) findViewById(R.id.list_room);
        roomNewAdapter = new RoomNewAdapter(mContext);
        listRoom.setAdapter(roomNewAdapter);
        // Buy taps inside a room row come back to this activity through OnBuyClick.
        roomNewAdapter.setMyBuyOnclickListener(this);
        listRoom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent();
                i.setClass(mContext, WebViewActivity.class);
                // position indexes the adapter's list, so the room page URL is HOTEL_ROOM_H5
                // followed by the tapped row's room id.
                String url = API.HOTEL_ROOM_H5+roomNewAdapter.getmListBean().get(position).getRoomId();
                Log.i("hh",url);
                if (url != null && !url.equals("")) {
                    i.putExtra("url", url);
                    mContext.startActivity(i);
                }
            }
        });

    }
    @Override
    public void onClick(View view) {
        // A new bundle is built on every click, and only the reserve and all-comments branches
        // fill it.
        Bundle bundle = new Bundle();
        switch (view.getId()){
            case R.id.txt_remind:
                Intent i = new Intent();
                i.setClass(mContext, WebViewActivity.class);
                // The hotel's detail page is HOTEL_DETAIL_H5 followed by the same hotel ID used in
                // the requests.
                String url = API.HOTEL_DETAIL_H5+ID;
                Log.i("hh",url);
                if (url != null && !url.equals("")) {
                    i.putExtra("url", url);
                    startActivity(i);
                }
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_reserve:
                // A user who is not logged in is sent to the login screen and nothing is reserved.
                // hotelDetailBean stays null until the detail callback runs, so a tap while logged
                // in does nothing until then.
                if (!AppApplication.isLogin){
                    Intent mIntent = new Intent();
                    mIntent.setClass(mContext, LoginActivity.class);
                    mContext.startActivity(mIntent);
                }else if (hotelDetailBean != null) {
                    Intent mIntent = new Intent(this, ReserveHotelActivity.class);
                    bundle.putString("ID",ID);
                    bundle.putString("name",hotelDetailBean.getName());
                    // No room picked yet: the price stays 0 until RoomChoiceActivity returns one.
                    bundle.putString("price","0");
                    mIntent.putExtras(bundle );
                    startActivity(mIntent);
                }
                break;
            case R.id.txt_see_img:
                // The album screen is opened without extras, so it gets no hotel ID.
                Intent mIntent = new Intent(this, AlbumActivity.class);
                startActivity(mIntent);
                break;
            case R.id.txt_see_all_comment:
                Intent mmIntent = new Intent(this, EatHotelCommentActivity.class);
                bundle.putString("ID",ID);
                // The comment screen receives both the hotel ID and the comment endpoint, which is
                // the same one getCommentData queries.
                bundle.putString("url",API.HOTEL_COMMENT);
                mmIntent.putExtras(bundle );
                startActivity(mmIntent);
                break;
        }
    }
    /**
     * Sends the hotel ID as shopid to the detail endpoint; CallBack handles the reply.
     */
    void getHotelDetail(){
        HashMap<String,String> paramMap=new HashMap<>();
        paramMap.put("shopid",ID);
        Log.i("hh",ID);
        travelEatHotelUtils.getHotelDetail(API.HOTEL_DETAIL,mContext,paramMap,new CallBack());
    }
    /**
     * Asks for page 1 with a page size of 1, so at most one comment comes back for the preview
     * block.
     */
    private  void getCommentData(){
        HashMap<String,String> paramMap=new HashMap<>();
        paramMap.put("pageNo","1");
        paramMap.put("pageSize","1");
        paramMap.put("shopid",ID);
        paramMap.put("queryType","0");
        travelEatHotelUtils.getHotelComment(API.HOTEL_COMMENT,this,paramMap,new CommentCallBack());
    }
    class CallBack implements HttpCallBack {

        @Override
        public void onResponseSuccess(JSONObject response) {
            Log.i("hh" ,response.toString());
            // Any msgState other than 1 only shows msgContent. The views are left unchanged and
            // hotelDetailBean keeps its earlier value, which is null if no detail has arrived yet.
            if(response.optInt("msgState")!=1){
                ToastUtil.showMessage(response.optString("msgContent"));
            }else{
                // The anonymous TypeReference keeps the generic argument, so fastjson builds
                // returnValue entries as HotelDetailBean and not as plain maps.
                ReturnValueBean<HotelDetailBean> mReturnValue = JSON.parseObject(response.toString(),
                        new TypeReference<ReturnValueBean<HotelDetailBean>>() {
                        });
                // Only the first returned entry is used.
                hotelDetailBean = mReturnValue.getReturnValue().get(0);
                ImageLoader.getInstance().displayImage(hotelDetailBean.getImg(), imgBg, ImageLoaderUtils.getOptions());
                // The logo uses the round display options with 360 as the argument, and the
                // background uses the default options.
                ImageLoader.getInstance().displayImage(hotelDetailBean.getLogo(),imgHead, ImageLoaderUtils.getRoundOptions(360));
                txtShopName.setText(hotelDetailBean.getName());
                txtShopComment.setText(hotelDetailBean.getNum());
                txtPrice.setText(hotelDetailBean.getMinPrice());
                txtAddress.setText(hotelDetailBean.getEntitydetail());
                txtPhone.setText(hotelDetailBean.getEntityphone());
                txtShopSpotName.setText(hotelDetailBean.getName());
                txtShopDescribe.setText(hotelDetailBean.getInfo());
                txtUnsubscribe.setText(hotelDetailBean.getInfo());
                hotelServiceAdapter.setmListBean(hotelDetailBean.getServiceList());
                // The room adapter's list set here is what the room-tap handler and OnBuyClick
                // later index by position.
                roomNewAdapter.setmListBean(hotelDetailBean.getRoomtype());
                // The title holds the number of room types in brackets, so three room types give
                // "预订[3]".
                txtRoomTitle.setText("预订["+hotelDetailBean.getRoomtype().size()+"]");
                // Both list heights are recalculated right after the new lists are handed to their
                // adapters.
                Helper.setListViewHeightBasedOnChildren(listServiceTool);
                Helper.setListViewHeightBasedOnChildren(listRoom);
                hotelServiceAdapter.notifyDataSetChanged();
                roomNewAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onResponseFailed(VolleyError error) {
            ToastUtil.showMessage(error.toString());
        }
    }
    class CommentCallBack implements HttpCallBack {

        @Override
        public void onResponseSuccess(JSONObject response) {
            Log.i("hh" ,response.toString());
            // Same msgState rule as the detail reply: anything other than 1 shows msgContent and
            // changes nothing.
            if(response.optInt("msgState")!=1){
                ToastUtil.showMessage(response.optString("msgContent"));
            }else{
                ReturnValueBean<EatHotelCommentListBean> mReturnValue = JSON.parseObject(response.toString(),
                        new TypeReference<ReturnValueBean<EatHotelCommentListBean>>() {
                        });
                // 点评
                ImageView imgHead = (ImageView)findViewById(R.id.imag_head);
                TextView txtName = (TextView) findViewById(R.id.txt_name);
                TextView txtName1 = (TextView) findViewById(R.id.txt_product_comment_name);
                TextView txtTime = (TextView) findViewById(R.id.txt_time);
                TextView txtCommentCon = (TextView)findViewById(R.id.txt_comment_content);
                TextView txtRoomType = (TextView)findViewById(R.id.txt_buy_type);
                LinearLayout line = (LinearLayout)findViewById(R.id.line_img);
                LinearLayout commentParent = (LinearLayout)findViewById(R.id.comment_item);
                RelativeLayout parent = (RelativeLayout)findViewById(R.id.relat_product_comment);
                // An empty result hides the whole comment_item block. Otherwise the first comment
                // fills the portrait, nickname, time and text.
                if (mReturnValue.getReturnValue().size()==0){
                    commentParent.setVisibility(View.GONE);
                }else {
                    EatHotelCommentListBean eatHotelCommentListBean = mReturnValue.getReturnValue().get(0);
                    ImageLoader.getInstance().displayImage(eatHotelCommentListBean.getPortrait(), imgHead, ImageLoaderUtils.getRoundOptions(360));
                    txtName.setText(eatHotelCommentListBean.getNickname());
                    txtTime.setText(eatHotelCommentListBean.getCreatetime());
                    txtCommentCon.setText(eatHotelCommentListBean.getCommentContext());
                }
            }
        }

        @Override
        public void onResponseFailed(VolleyError error) {
            ToastUtil.showMessage(error.toString());
        }
    }

    @Override
    public void OnBuyClick(int position) {
        Bundle bundle = new Bundle();
        // Same login rule as the reserve button: without a login only LoginActivity opens.
        if (!AppApplication.isLogin){
            Intent mIntent = new Intent();
            mIntent.setClass(mContext, LoginActivity.class);
            mContext.startActivity(mIntent);
        }else {

            Intent mIntent = new Intent(mContext, ReserveHotelActivity.class);
            bundle.putString("ID",ID);
            bundle.putString("roomId",roomNewAdapter.getmListBean().get(position).getRoomId());
            bundle.putString("name",roomNewAdapter.getmListBean().get(position).getName());
            bundle.putString("info",roomNewAdapter.getmListBean().get(position).getInfo());
            bundle.putString("price",roomNewAdapter.getmListBean().get(position).getPrice());
            bundle.putString("img",roomNewAdapter.getmListBean().get(position).getPoster());
            mIntent.putExtras(bundle );
            startActivity(mIntent);
        }
    }
}
