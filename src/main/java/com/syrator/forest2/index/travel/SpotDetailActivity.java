/*
 * Shows one scenic spot: its header details, a list of its tickets and a one-comment preview, with
 * links to a web detail page and to the full comment list. onCreate reads the spot ID and
 * spotshopid from the extras, builds the views and starts two independent requests. CallBack fills
 * the header and loads the ticket list into spotTicketAdapter. CommentCallBack fills or hides the
 * single preview comment. Tapping a ticket row shows that ticket's info from the adapter's current
 * list in a dialog.
 */
package com.syrator.forest2.index.travel;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.VolleyError;
import com.syrator.forest2.R;
import com.syrator.forest2.WebViewActivity;
import com.syrator.forest2.http.TravelEatHotelUtils;
import com.syrator.forest2.index.adapter.eathoteltravel.SpotTicketAdapter;
import com.syrator.forest2.index.bean.ReturnValueBean;
import com.syrator.forest2.index.bean.eathoteltravel.EatHotelCommentListBean;
import com.syrator.forest2.index.bean.eathoteltravel.SpotDetailBean;
import com.syrator.forest2.index.eathoteltravel.EatHotelCommentActivity;
import com.syrator.forest2.util.API;
import com.syrator.forest2.util.Helper;
import com.syrator.forest2.util.HttpCallBack;
import com.syrator.forest2.util.ImageLoaderUtils;
import com.syrator.forest2.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

import org.json.JSONObject;

public class SpotDetailActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * ID is the spot id; it is used in the detail query, the H5 URL, the comment request and the
     * adapter, while spotshopid is only passed to the adapter.
     */
    String ID, spotshopid;
    Intent i;
    Context mContext;
    TextView txtTitle, txtName, txtGone, txtAdd, txtSee, txtDescribe, txtAddress, txtTimeOpen,
            txtBtnMore, txtRemind, txtSeeAllComment, txtPname, txtLevel, txtTimeComment, txtContent,
            txtSpotDetail, txtImgNum;
    ImageView imgBack, imgLike, imgShare, imgBg, imgHead, imgPoint;
    ListView listTicket;
    RelativeLayout relatImg;
    LinearLayout lineImg, lineLike;
    TravelEatHotelUtils travelEatHotelUtils = new TravelEatHotelUtils();
    /**
     * Holds the first spot from the latest successful detail response; it is null before that.
     */
    SpotDetailBean spotDetail;
    /**
     * Created empty in initView; CallBack later gives it the ticket list and the spot image URL.
     */
    SpotTicketAdapter spotTicketAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spot_detail);
        mContext = this;
        i = getIntent();
        Bundle bunde = i.getExtras();
        ID = bunde.getString("ID");
        spotshopid = bunde.getString("spotshopid");
        initView();
        // The detail and comment requests are independent, so their callbacks can arrive in either
        // order.
        getSpotDetail();
        getCommentData();
    }

    private void initView() {
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(this);
        txtTitle = (TextView) findViewById(R.id.txt_title);
        txtTitle.setText("景区详情");
        imgLike = (ImageView) findViewById(R.id.img_like);
        imgShare = (ImageView) findViewById(R.id.img_share);

        listTicket = (ListView) findViewById(R.id.list_ticket);
        // The adapter receives the spot id and shop id at construction.
        spotTicketAdapter = new SpotTicketAdapter(this, ID, spotshopid);
        listTicket.setAdapter(spotTicketAdapter);
        listTicket.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("门票详情");
                // position indexes the adapter's current list, which CallBack replaces when the
                // detail arrives.
                builder.setMessage(spotTicketAdapter.getmListBean().get(position).getInfo());
                builder.show();
            }
        });
        // 计算门票列表的高度
        Helper.setListViewHeightBasedOnChildren(listTicket);

        imgBg = (ImageView) findViewById(R.id.img_bg);

        txtName = (TextView) findViewById(R.id.txt_spot_name);
        txtGone = (TextView) findViewById(R.id.txt_gone);
        txtAdd = (TextView) findViewById(R.id.txt_add);
        txtSee = (TextView) findViewById(R.id.txt_see_img);
        txtDescribe = (TextView) findViewById(R.id.txt_describe);
        txtAddress = (TextView) findViewById(R.id.txt_adress);
        txtTimeOpen = (TextView) findViewById(R.id.txt_open_time);
        txtBtnMore = (TextView) findViewById(R.id.btn_detail);
        txtRemind = (TextView) findViewById(R.id.txt_remind);
        txtSeeAllComment = (TextView) findViewById(R.id.txt_see_all_comment);
        txtSeeAllComment.setOnClickListener(this);

        txtSpotDetail = (TextView) findViewById(R.id.txt_product_name);
        txtSpotDetail.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The bundle is only filled in the comment case.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.txt_product_name:
                Intent i = new Intent();
                i.setClass(mContext, WebViewActivity.class);
                // The web page URL is the H5 base followed directly by the spot ID.
                String url = API.SPOT_DETAIL_H5 + ID;
                Log.i("hh", url);
                if (url != null && !url.equals("")) {
                    i.putExtra("url", url);
                    mContext.startActivity(i);
                }
                break;
            case R.id.txt_see_all_comment:
                // The comment screen gets the spot ID and the comment endpoint, which is the same
                // endpoint the preview request uses.
                Intent mIntent = new Intent(this, EatHotelCommentActivity.class);
                bundle.putString("ID", ID);
                bundle.putString("url", API.TICKET_COMMENT);
                mIntent.putExtras(bundle);
                startActivity(mIntent);
                break;

        }
    }

    void getSpotDetail() {
        // The spot ID is sent as a query string on the URL rather than in a parameter map.
        travelEatHotelUtils.getSpotDetail(API.SPOT_DETAIL + "?spotid=" + ID,
                mContext, new CallBack());
    }

    private void getCommentData() {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        // Requests page 1 with a page size of 1, so at most one comment comes back for the
        // preview.
        paramMap.put("pageNo", "1");
        paramMap.put("pageSize", "1");
        // The spot ID is sent under the key "shopid".
        paramMap.put("shopid", ID);
        paramMap.put("queryType", "0");
        travelEatHotelUtils.getHotelComment(API.TICKET_COMMENT, this, paramMap,
                new CommentCallBack());
    }

    /**
     * Handles the spot detail reply; a msgState other than 1 only shows msgContent, leaving the
     * views and adapter empty.
     */
    class CallBack implements HttpCallBack {
        @Override
        public void onResponseSuccess(JSONObject response) {
            Log.i("hh", response.toString());
            if (response.optInt("msgState") != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
            } else {
                ReturnValueBean<SpotDetailBean> mReturnValue = JSON.parseObject(response.toString(),
                        new TypeReference<ReturnValueBean<SpotDetailBean>>() {
                        });
                // Only the first spot in returnValue is used.
                spotDetail = mReturnValue.getReturnValue().get(0);
                ImageLoader.getInstance().displayImage(spotDetail.getImg(), imgBg,
                        ImageLoaderUtils.getOptions());
                txtName.setText(spotDetail.getName());
                txtDescribe.setText(spotDetail.getDepict());
                txtAddress.setText(spotDetail.getAddressDetail());
                txtTimeOpen.setText(spotDetail.getStartdate() + " -- " + spotDetail.getEnddate());
                txtRemind.setText(spotDetail.getReminder());
                // notifyDataSetChanged below is what makes the list show the new tickets.
                spotTicketAdapter.setmListBean(spotDetail.getTicketList());
                // The spot image is given to the adapter as well as shown in the header.
                spotTicketAdapter.setImgUrl(spotDetail.getImg());
                spotTicketAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onResponseFailed(VolleyError error) {
            ToastUtil.showMessage(error.toString());

        }
    }

    /**
     * Fills the preview slot from the comment reply.
     */
    class CommentCallBack implements HttpCallBack {
        @Override
        public void onResponseSuccess(JSONObject response) {
            Log.i("hh", response.toString());
            if (response.optInt("msgState") != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
            } else {
                ReturnValueBean<EatHotelCommentListBean> mReturnValue = JSON.parseObject(response
                        .toString(),
                        new TypeReference<ReturnValueBean<EatHotelCommentListBean>>() {
                        });
                // The preview views are looked up on each reply rather than kept as fields.
                ImageView imgHead = (ImageView) findViewById(R.id.imag_head);
                TextView txtName = (TextView) findViewById(R.id.txt_name);
                TextView txtProductCommentName = (TextView) findViewById(R.id.txt_product_comment_name);
                TextView txtTime = (TextView) findViewById(R.id.txt_time);
                TextView txtCommentCon = (TextView) findViewById(R.id.txt_comment_content);
                TextView txtBuyType = (TextView) findViewById(R.id.txt_buy_type);
                LinearLayout lineImg = (LinearLayout) findViewById(R.id.line_img);
                LinearLayout lineCommentParent = (LinearLayout) findViewById(R.id.comment_item);
                RelativeLayout relatProductComment = (RelativeLayout) findViewById(R.id.relat_product_comment);
                // With no comments, the whole preview block is hidden.
                if (mReturnValue.getReturnValue().size() == 0) {
                    lineCommentParent.setVisibility(View.GONE);
                } else {
                    // Only the first comment is shown, which matches the page size of 1 in
                    // getCommentData.
                    EatHotelCommentListBean eatHotelCommentListBean = mReturnValue.getReturnValue()
                            .get(0);
                    // A rounded image option is used for the commenter's portrait.
                    ImageLoader.getInstance().displayImage(eatHotelCommentListBean.getPortrait(),
                            imgHead, ImageLoaderUtils.getRoundOptions(360));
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
}
