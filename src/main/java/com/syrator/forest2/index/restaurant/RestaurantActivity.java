/*
 * Shows one restaurant, identified by the ID extra, and opens order screens for its dishes.
 * onCreate builds the views and then fires two independent requests. The detail request fills the
 * header fields, stores foodDetailBean and hands its dish list to a horizontal RecyclerView, while
 * the comment request fills a single preview comment. Dish taps require AppApplication.isLogin and
 * otherwise go to LoginActivity. Both a dish tap and the reserve button build their intent with
 * reserveIntent, which copies the dish into the extras ReserveRestaurantActivity reads. Other taps
 * open the web detail page or the full comment list.
 */
package com.syrator.forest2.index.restaurant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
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
import com.syrator.forest2.index.adapter.eathoteltravel.RestaurantAdapter;
import com.syrator.forest2.index.bean.ReturnValueBean;
import com.syrator.forest2.index.bean.eathoteltravel.EatHotelCommentListBean;
import com.syrator.forest2.index.bean.eathoteltravel.FoodDetailBean;
import com.syrator.forest2.index.eathoteltravel.EatHotelCommentActivity;
import com.syrator.forest2.util.API;
import com.syrator.forest2.util.HttpCallBack;
import com.syrator.forest2.util.ImageLoaderUtils;
import com.syrator.forest2.util.ToastUtil;
import com.syrator.forest2.widgit.DividerItemDecoration;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

import org.json.JSONObject;

public class RestaurantActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView imgBack, imgLike, imgShare;
    TextView txtTitle, txtSeeAllComment, txtOpenMore;
    LinearLayout lineMore, lineRecommand;
    Button btnRederve;
    ImageView imgBg, imgHead;
    TextView txtAdd, txtRemind, txtAddress, txtPhone, txtFoodType, txtOpenTime, txtShopName, txtShopComment, txtPrice,txtDetail;
    Intent i;
    String ID;
    /**
     * Set only by the detail response and null until then, which the reserve button checks before
     * using it.
     */
    FoodDetailBean foodDetailBean;
    RestaurantAdapter restaurantAdapter;
    TravelEatHotelUtils travelEatHotelUtils = new TravelEatHotelUtils();
    Context mContext;
    RecyclerView recyclerView;
    /**
     * Request code for dish order screens opened from the list, which onActivityResult matches.
     */
    int RESTAURANT_REQUEST=5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restaurant);
        mContext = this;
        i = getIntent();
        // ID is the shop id used by every request and passed on to child screens. getExtras() must
        // be non-null here.
        ID = i.getExtras().getString("ID");
        initView();
        // The two requests run independently, so either response may arrive first; neither uses
        // the other's data.
        getRestaurantDetail();
        getCommentData();
    }

    private void initView() {
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(this);
        txtTitle = (TextView) findViewById(R.id.txt_title);
        txtTitle.setText("美食详情");
        imgLike = (ImageView) findViewById(R.id.img_like);
        imgShare = (ImageView) findViewById(R.id.img_share);
        txtSeeAllComment = (TextView) findViewById(R.id.txt_see_all_comment);
        txtSeeAllComment.setOnClickListener(this);
        txtOpenMore = (TextView) findViewById(R.id.txt_open_more);
        lineMore = (LinearLayout) findViewById(R.id.line_more);
        txtOpenMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is chosen before visibility flips. A hidden section gets the close icon
                // and the collapse label because it is about to be shown, and a shown one gets the
                // open icon and the expand label.
                Drawable drawable;
                if (lineMore.getVisibility() == View.GONE) {
                    drawable = getResources().getDrawable(R.mipmap.icon_close_more);
                } else {
                    drawable = getResources().getDrawable(R.mipmap.icon_open_more);
                }
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size first; without them the icon would not appear.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                if (lineMore.getVisibility() == View.GONE) {
                    lineMore.setVisibility(View.VISIBLE);
                    txtOpenMore.setText("收起");
                    txtOpenMore.setCompoundDrawables(null, null, drawable, null);
                } else {
                    lineMore.setVisibility(View.GONE);
                    txtOpenMore.setText("展开");
                    txtOpenMore.setCompoundDrawables(null, null, drawable, null);
                }
            }
        });
        btnRederve = (Button) findViewById(R.id.btn_reserve);
        btnRederve.setOnClickListener(this);

        imgBg = (ImageView) findViewById(R.id.img_bg);
        txtAdd = (TextView) findViewById(R.id.txt_add);
        txtRemind = (TextView) findViewById(R.id.txt_remind);
        txtAddress = (TextView) findViewById(R.id.txt_address);
        txtPhone = (TextView) findViewById(R.id.txt_phone);
        txtFoodType = (TextView) findViewById(R.id.txt_food_type);
        txtOpenTime = (TextView) findViewById(R.id.txt_open_time);
        txtShopName = (TextView) findViewById(R.id.txt_eat_name);
        txtShopComment = (TextView) findViewById(R.id.txt_comment);
        txtPrice = (TextView) findViewById(R.id.txt_price);
        imgHead = (ImageView) findViewById(R.id.img_head);
        txtDetail= (TextView) findViewById(R.id.txt_see_img);
        txtDetail.setOnClickListener(this);
        lineRecommand= (LinearLayout) findViewById(R.id.line_img);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // Dishes scroll sideways in one row, and setHasFixedSize lets RecyclerView skip
        // re-measuring itself when the adapter's data changes.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, 0));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        restaurantAdapter = new RestaurantAdapter(this);
        restaurantAdapter.setOnItemClickListener(new RestaurantAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object object) {
                // Guests are sent to LoginActivity and the tapped dish is dropped, so after
                // signing in they must tap again.
                if (!AppApplication.isLogin){
                    Intent mIntent = new Intent();
                    mIntent.setClass(mContext, LoginActivity.class);
                    mContext.startActivity(mIntent);
                }else {
                    // The adapter hands back the tapped item as Object. It is cast to the dish
                    // type the list was filled with in CallBack.
                    FoodDetailBean.CateListBean cateListBean= (FoodDetailBean.CateListBean) object;
                    startActivityForResult(reserveIntent(cateListBean),RESTAURANT_REQUEST);
                }
            }
        });
        recyclerView.setAdapter(restaurantAdapter);
    }

    /**
     * The order screen for a dish.
     */
    private Intent reserveIntent(FoodDetailBean.CateListBean cateListBean) {
        Intent mIntent=new Intent(this, ReserveRestaurantActivity.class);
        Bundle bundle=new Bundle();
        // ID here is the shop id, which the order screen sends as shopId. preprice must be number
        // text, since the order screen parses it to a float.
        bundle.putString("ID", ID);
        bundle.putString("preprice", cateListBean.getPreprice());
        bundle.putString("cateId", cateListBean.getCateId());
        bundle.putString("cateName", cateListBean.getCateName());
        bundle.putString("img", cateListBean.getCateImg());
        bundle.putString("payinfo", cateListBean.getPayinfo());
        bundle.putString("info", cateListBean.getInfo());
        mIntent.putExtras(bundle);
        return mIntent;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.img_back:
                this.finish();
                break;
            case R.id.btn_reserve:
                // The order screen needs a dish's extras, so the first dish of the loaded list is
                // used. Nothing opens until the detail response has supplied a dish.
                if (foodDetailBean == null || foodDetailBean.getCateList() == null
                        || foodDetailBean.getCateList().size() == 0) {
                    break;
                }
                // This screen is opened with startActivity, so unlike a dish tap its result never
                // reaches onActivityResult.
                startActivity(reserveIntent(foodDetailBean.getCateList().get(0)));
                break;
            case R.id.txt_see_img:
                Intent i = new Intent();
                i.setClass(mContext, WebViewActivity.class);
                // The web detail page is addressed by appending the shop id to a fixed H5 base.
                String url = API.RESTAURANT_DETAIL_H5 + ID;
                Log.i("hh", url);
                if (url != null && !url.equals("")) {
                    i.putExtra("url", url);
                    startActivity(i);
                }
                break;
            case R.id.txt_see_all_comment:
                // The comment screen receives the shop id and the same comment endpoint used for
                // the preview, so it queries the same source.
                Intent mIntent = new Intent(this, EatHotelCommentActivity.class);
                bundle.putString("ID", ID);
                bundle.putString("url", API.RESTAURANT_COMMENT);
                mIntent.putExtras(bundle);
                startActivity(mIntent);
                break;
        }
    }

    void getRestaurantDetail() {
        HashMap<String, String> paramMap = new HashMap<>();
        // The detail endpoint keys on shopid, and the response is handled by CallBack.
        paramMap.put("shopid", ID);
        Log.i("hh", ID);
        travelEatHotelUtils.getHotelDetail(API.RESTAURANT_DETAIL, mContext, paramMap, new CallBack());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from a dish order screen started with RESTAURANT_REQUEST enters this
        // branch.
        if (resultCode==Activity.RESULT_OK&&requestCode==RESTAURANT_REQUEST){

        }
    }

    private void getCommentData() {
        HashMap<String, String> paramMap = new HashMap<>();
        // Page 1 with a page size of 1 asks for a single comment, which is all the preview area
        // shows.
        paramMap.put("pageNo", "1");
        paramMap.put("pageSize", "1");
        paramMap.put("shopid", ID);
        paramMap.put("queryType", "0");
        travelEatHotelUtils.getHotelComment(API.RESTAURANT_COMMENT, this, paramMap, new CommentCallBack());
    }

    class CommentCallBack implements HttpCallBack {
        @Override
        public void onResponseSuccess(JSONObject response) {
            Log.i("hh", response.toString());
            if (response.optInt("msgState") != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
            } else {
                // The whole response is parsed, not just returnValue, into a wrapper whose
                // returnValue is a list of comments.
                ReturnValueBean<EatHotelCommentListBean> mReturnValue = JSON.parseObject(response.toString(),
                        new TypeReference<ReturnValueBean<EatHotelCommentListBean>>() {
                        });
                // Views are looked up when the response arrives. This imgHead (imag_head) is a
                // separate view from the field imgHead (img_head).
                ImageView imgHead = (ImageView) findViewById(R.id.imag_head);
                TextView txtName = (TextView) findViewById(R.id.txt_name);
                TextView txtProductCommentName = (TextView) findViewById(R.id.txt_product_comment_name);
                TextView txtTime = (TextView) findViewById(R.id.txt_time);
                TextView txtCommentCon = (TextView) findViewById(R.id.txt_comment_content);
                TextView txtBuyType = (TextView) findViewById(R.id.txt_buy_type);
                LinearLayout lineImg = (LinearLayout) findViewById(R.id.line_img);
                LinearLayout lineCommentParent = (LinearLayout) findViewById(R.id.comment_item);
                RelativeLayout relatProductComment = (RelativeLayout) findViewById(R.id.relat_product_comment);

                // An empty list hides the whole comment block. Otherwise only element 0 fills the
                // rounded avatar, name, time and text.
                if (mReturnValue.getReturnValue().size() == 0) {
                    lineCommentParent.setVisibility(View.GONE);
                } else {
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

    class CallBack implements HttpCallBack {
        @Override
        public void onResponseSuccess(JSONObject response) {
            Log.i("hh", response.toString());
            if (response.optInt("msgState") != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
            } else {
                ReturnValueBean<FoodDetailBean> mReturnValue = JSON.parseObject(response.toString(),
                        new TypeReference<ReturnValueBean<FoodDetailBean>>() {
                        });
                // Only the first element is taken as the restaurant, and assigning it here is what
                // lets the reserve button open a dish.
                foodDetailBean = mReturnValue.getReturnValue().get(0);
                ImageLoader.getInstance().displayImage(foodDetailBean.getImg(), imgBg, ImageLoaderUtils.getOptions());
                txtAddress.setText(foodDetailBean.getEntitydetail());
                txtPhone.setText(foodDetailBean.getEntityphone());
                txtFoodType.setText(foodDetailBean.getFoodtype());
                txtOpenTime.setText(foodDetailBean.getOpentime());
                txtShopName.setText(foodDetailBean.getName());
                txtShopComment.setText(foodDetailBean.getCommentNum());
                txtPrice.setText(foodDetailBean.getMinprice());
                // The dish list is handed to the adapter and redrawn, and each item later comes
                // back through onItemClick as a CateListBean.
                restaurantAdapter.setListBeans(foodDetailBean.getCateList());
                restaurantAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onResponseFailed(VolleyError error) {
            // Only a toast is shown; the fields keep their previous text and foodDetailBean is
            // left unchanged.
            ToastUtil.showMessage(error.toString());
        }
    }

}
