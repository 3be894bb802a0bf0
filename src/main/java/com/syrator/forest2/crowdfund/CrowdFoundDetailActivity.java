/*
 * Shows one crowdfunding campaign: its details, its launcher, its reward and progress lists, and a
 * preview of one comment, all keyed by the "ID" string extra of the starting intent. onCreate
 * finds the views first and only then starts two requests, the detail fetch and the comment fetch,
 * whose listeners write into those views in whatever order the responses return. A tap on the
 * support button sends a third request, and its listener reuses returnValueBean, the kept detail
 * response, to raise the shown count. One dialog, mDialog, is shown by the support request and
 * dismissed by its listener or by the shared error listener.
 */
package com.syrator.forest2.crowdfund;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.syrator.forest2.AppApplication;
import com.syrator.forest2.R;
import com.syrator.forest2.http.CollectUtils;
import com.syrator.forest2.index.adapter.CollectDetailProgressAdapter;
import com.syrator.forest2.index.adapter.CollectDetailRewardAdapter;
import com.syrator.forest2.index.bean.ReturnValueBean;
import com.syrator.forest2.index.bean.collect.CollectCommentBean;
import com.syrator.forest2.index.bean.collect.CollectDeatilBean;
import com.syrator.forest2.index.bean.collect.CollectDetailReturnValueBean;
import com.syrator.forest2.util.API;
import com.syrator.forest2.util.DialogHelper;
import com.syrator.forest2.util.Helper;
import com.syrator.forest2.util.HttpCallBack;
import com.syrator.forest2.util.ImageLoaderUtils;
import com.syrator.forest2.util.StringUtil;
import com.syrator.forest2.util.ToastUtil;
import com.syrator.forest2.util.VolleyUtil;
import com.syrator.forest2.wholeactivity.CommentAvtivity;
import com.syrator.forest2.widgit.MyListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;

import org.json.JSONObject;

public class CrowdFoundDetailActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Used only by getCommentData to fetch the comment preview.
     */
    CollectUtils collectUtils = new CollectUtils();

    CollectDetailRewardAdapter collectDetailRewardAdapter;
    CollectDetailProgressAdapter collectDetailProgressAdapter;
    ImageView imgBack;
    TextView txtTitle;
    ImageView imgLike;
    ImageView imgShare;
    ImageView imgBg;
    ImageView imgStage;
    TextView txtAddress;
    TextView txtLike;
    TextView txtName;
    TextView txtCurrent;
    TextView txtProgress;
    TextView txtGoal;
    TextView txtTime;
    TextView txtLabel;
    TextView txtPurpose;
    TextView txtBtnLike;
    TextView txtSeeMore;
    ProgressBar progress;
    ImageView imgShop;
    TextView txtShopName,txtShopType,txtShopAuth,txtShopAddress;
    MyListView listReward, listProgress;
    ImageView imgHead, imgPoint;
    TextView txtPname, txtLevel, txtCommTime, txtContent,txtImgNum;

    LinearLayout lineImg;
    Context mContext;
    Intent i;
    /**
     * Campaign id read once in onCreate, appended to every request URL and handed on to the
     * comment list screen.
     */
    String ID;

    /**
     * Null until a successful detail response arrives; the support listener reads and updates it.
     */
    CollectDetailReturnValueBean returnValueBean;
    /**
     * A single dialog instance shared by like(), CollectLikeListener and MyErrorListener, so
     * whichever finishes the request closes the same dialog that was opened.
     */
    Dialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crowd_found_detail);
        i = getIntent();
        // Precondition: the starting intent carries an extras bundle whose "ID" entry names the
        // campaign.
        ID = i.getExtras().getString("ID");
        mContext = this;
        // Built here but not shown; only like() shows it.
        mDialog = new AlertDialog.Builder(mContext).create();
        // Must run before the two requests below, because their listeners write into the views
        // that initView looks up.
        initView();
        getData();
        getCommentData();
    }

    private void initView() {
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(this);
        txtTitle = (TextView) findViewById(R.id.txt_title);
        txtTitle.setText("众筹详情");
        imgLike = (ImageView) findViewById(R.id.img_like);
        imgShare = (ImageView) findViewById(R.id.img_share);
        listReward = (MyListView) findViewById(R.id.list_reward);
        listProgress = (MyListView) findViewById(R.id.list_progress);
        // Both adapters start with no data; CollectDetailListener gives them their lists once the
        // detail response arrives.
        collectDetailRewardAdapter = new CollectDetailRewardAdapter(this, R.layout.reward_item);
        collectDetailProgressAdapter = new CollectDetailProgressAdapter(this, R.layout.project_progress_item);
        listReward.setAdapter(collectDetailRewardAdapter);
        listProgress.setAdapter(collectDetailProgressAdapter);


        // Runs while both adapters are still empty, before any list data has arrived.
        Helper.setListViewHeightBasedOnChildren(listProgress);
        Helper.setListViewHeightBasedOnChildren(listReward);
        listReward.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                // The row position is not passed on, so every reward row opens the same
                // reservation screen.
                Intent i = new Intent(CrowdFoundDetailActivity.this, ReserveCrowdActivity.class);
                startActivity(i);


            }
        });


        imgBg = (ImageView) findViewById(R.id.img_product);
        imgStage = (ImageView) findViewById(R.id.img_crowd_stage);
        txtAddress = (TextView) findViewById(R.id.txt_address_source);
        txtLike = (TextView) findViewById(R.id.txt_favorite);
        txtName = (TextView) findViewById(R.id.txt_crowd_name);
        txtCurrent = (TextView) findViewById(R.id.txt_current_num);
        txtProgress = (TextView) findViewById(R.id.txt_current_progress);
        txtGoal = (TextView) findViewById(R.id.txt_goal_num);
        txtTime = (TextView) findViewById(R.id.txt_left_day);
        txtLabel = (TextView) findViewById(R.id.txt_label);
        txtPurpose = (TextView) findViewById(R.id.txt_purpose);
        txtBtnLike = (TextView) findViewById(R.id.txt_like);
        progress = (ProgressBar) findViewById(R.id.progress);
        // Only the back button, the support button and the see-more link are registered with this
        // activity's onClick.
        txtBtnLike.setOnClickListener(this);
        imgShop = (ImageView) findViewById(R.id.img_shop);
        txtShopName = (TextView) findViewById(R.id.txt_title_name);
        txtShopType = (TextView) findViewById(R.id.txt_topic);
        txtShopAuth = (TextView) findViewById(R.id.txt_see);

        txtShopAddress = (TextView) findViewById(R.id.txt_address_company);


        txtPname = (TextView) findViewById(R.id.txt_name);
        txtLevel = (TextView) findViewById(R.id.txt_local);
        txtCommTime = (TextView) findViewById(R.id.txt_time);
        txtContent = (TextView) findViewById(R.id.txt_comment_content);
        txtImgNum = (TextView) findViewById(R.id.txt_img_num);
        imgHead = (ImageView) findViewById(R.id.img_head);

        imgPoint = (ImageView) findViewById(R.id.img_comment_point);

        lineImg = (LinearLayout) findViewById(R.id.line_img);



        txtSeeMore = (TextView) findViewById(R.id.txt_see_more);
        txtSeeMore.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_like:
                like();
                break;
            case R.id.txt_see_more:
                // Hands the campaign id on under the same "ID" key this activity reads in
                // onCreate.
                Intent mIntent = new Intent(this, CommentAvtivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("ID",ID);
                mIntent.putExtras(bundle);

                startActivity(mIntent);



                break;

            case R.id.img_back:
                finish();
                break;

            default:
                break;

        }

    }

    /**
     * Shared by the detail and support requests: it closes mDialog and shows the error text in a
     * toast.
     */
    class MyErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            DialogHelper.dismissDialog(mDialog);

            ToastUtil.showMessage(error.toString());
        }
    }

    //获取众筹详情
    public void getData() {


        // Volley's JsonObjectRequest with a null body sends a GET; the URL is COLLECT_DETAIL plus
        // "?crowfundingId=" and the id, e.g. ID "42" gives "...?crowfundingId=42", trimmed and
        // then passed through StringUtil.preUrl.
        JsonObjectRequest request = new JsonObjectRequest(StringUtil.preUrl((API.COLLECT_DETAIL
                + "?crowfundingId=" + ID).trim()), null, new CollectDetailListener(), new MyErrorListener());
        // Tagging with the activity lets its queued requests be cancelled together through this
        // tag.
        request.setTag(this);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(request);
    }

    class CollectDetailListener implements Response.Listener<JSONObject> {

        @Override
        public void onResponse(final JSONObject response) {

            Log.i("hh", response.toString());
            // optInt yields 0 for a missing msgState, so only an explicit 1 counts as success; any
            // other value shows the server's msgContent.
            if (response.optInt("msgState") != 1) {

                ToastUtil.showMessage(response.optString("msgContent"));

            } else {
                // The whole body is parsed; its returnValue carries the campaign detail, the
                // launcher detail and the two lists for the adapters.
                CollectDeatilBean mReturnValue = JSON.parseObject(response.toString(),
                        CollectDeatilBean.class);
                returnValueBean = mReturnValue.getReturnValue();
                CollectDetailReturnValueBean.CrowfundingDetailBean crowfundingDetailBean = returnValueBean.getCrowfundingDetail();


                ImageLoader.getInstance()
                        .displayImage(crowfundingDetailBean.getImg(), imgBg, ImageLoaderUtils.getOptions());
                txtAddress.setText(crowfundingDetailBean.getLocation());
                txtLike.setText(crowfundingDetailBean.getSupport());
                txtName.setText(crowfundingDetailBean.getTitle());
                txtCurrent.setText(crowfundingDetailBean.getYetmoney());
                // finish is a percentage used twice: as text with a "%" suffix here and as the bar
                // value below, e.g. "65" shows "65%" and sets progress 65.
                txtProgress.setText(crowfundingDetailBean.getFinish() + "%");
                txtGoal.setText(crowfundingDetailBean.getTargetmoey());
                // Days from today to the end date; an ended campaign has 0 left.
                int leftDay = Math.max(0, Helper.daysBetween(Helper.getTime(new Date()),
                        crowfundingDetailBean.getEnddate()));
                // Concatenating with "" makes this the CharSequence overload; setText(int) would
                // treat the number as a string resource id.
                txtTime.setText(leftDay + "");
                txtPurpose.setText(crowfundingDetailBean.getTarget());
                // finish must parse as a whole number for Integer.valueOf.
                progress.setProgress(Integer.valueOf(crowfundingDetailBean.getFinish()));



                CollectDetailReturnValueBean.CrowfundingLauchDetailBean crowfundingLauchDetailBean=returnValueBean.getCrowfundingLauchDetail();

                txtShopName.setText(crowfundingLauchDetailBean.getName());

                txtShopType.setText(crowfundingLauchDetailBean.getLanchtype());
                txtShopAuth.setText(crowfundingLauchDetailBean.getRealflag());
                // The launcher carries no address of its own: the campaign's location stands for it.
                txtShopAddress.setText(crowfundingDetailBean.getLocation());





                // Rewards come from crowfundingInandout and progress entries from
                // crowfundingDynamic; each adapter is told to redraw after its list is replaced.
                collectDetailRewardAdapter.setmListBeans(returnValueBean.getCrowfundingInandout());
                collectDetailProgressAdapter.setmListBeans(returnValueBean.getCrowfundingDynamic());
                collectDetailRewardAdapter.notifyDataSetChanged();
                collectDetailProgressAdapter.notifyDataSetChanged();


            }


        }

    }

    //支持众筹
    public void like() {


        // Same URL shape as getData, built on COLLECT_DETAIL_LIKE, and it shares the same error
        // listener.
        JsonObjectRequest request = new JsonObjectRequest(StringUtil.preUrl((API.COLLECT_DETAIL_LIKE
                + "?crowfundingId=" + ID).trim()), null, new CollectLikeListener(), new MyErrorListener());
        // The dialog is shown before the request is queued, so either listener can close it.
        DialogHelper.showRoundProcessDialog(this, mDialog);
        request.setTag(this);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(request);
    }

    class CollectLikeListener implements Response.Listener<JSONObject> {

        @Override
        public void onResponse(final JSONObject response) {

            Log.i("hh", response.toString());
            // Dismissed before the check so the dialog closes on success and on failure alike.
            DialogHelper.dismissDialog(mDialog);
            // Success needs both msgState 1 and a returnValue of 1; anything else shows
            // msgContent.
            if (response.optInt("msgState") != 1||response.optInt("returnValue")!=1) {

                ToastUtil.showMessage(response.optString("msgContent"));


            } else {

                // Increments the cached count locally instead of refetching; e.g. support "12"
                // becomes 13. If the detail response has not arrived yet, the count is left for
                // it to fill.
                if (returnValueBean != null) {
                int support = Integer.valueOf(returnValueBean.getCrowfundingDetail().getSupport()) + 1;

                returnValueBean.getCrowfundingDetail().setSupport(support + "");
                // After a successful support the count is shown with a label prefix, e.g. "支持数
                // 13".
                txtLike.setText("支持数  " + support);
                }


            }


        }
    }


    //获取最新评论
    private void getCommentData() {

       
        // Asks for page 1 with a page size of 1, so at most one comment comes back to fill the
        // preview.
        collectUtils.getComment(API.COLLECT_COMMENT_SEARCH + "?pageNo=" + 1 + "&pageSize=" + 1
                        + "&crowfundingId=" + ID, this
                , new CallBack());


    }

    /**
     * Fills the single comment preview from the first entry of the returned list.
     */
    class CallBack implements HttpCallBack {

        @Override
        public void onResponseSuccess(JSONObject response) {
            if (response.optInt("msgState") != 1) {

                ToastUtil.showMessage(response.optString("msgContent"));

            } else {


                ReturnValueBean<CollectCommentBean> mReturnValue = JSON.parseObject(response.toString(),
                        new TypeReference<ReturnValueBean<CollectCommentBean>>() {
                        }
                );

                // An empty list leaves the preview views as they were.
                if (mReturnValue.getReturnValue().size()!=0){

                    CollectCommentBean collectCommentBean=mReturnValue.getReturnValue().get(0);
                    txtPname.setText(collectCommentBean.getNickname());
                    txtLevel.setText(collectCommentBean.getLevel());
                    txtCommTime.setText(collectCommentBean.getCommentDate());
                    txtContent.setText(collectCommentBean.getContext());
                    txtContent.setText(collectCommentBean.getContext());
                    ImageLoader.getInstance()
                            .displayImage(collectCommentBean.getPortrait(), imgHead, ImageLoaderUtils.getOptions());

                    // Old thumbnails are cleared first so a repeated response does not stack new
                    // ones after them.
                    lineImg.removeAllViews();
                    // A comment without images shows a count of "0" and no thumbnails.
                    if (collectCommentBean.getUrl()==null){
                        txtImgNum.setText("0");

                    }else {

                        // url is a comma-separated list, e.g. "a.jpg,b.jpg,c.jpg,d.jpg" shows a
                        // count of 4 but only the first three as thumbnails.
                        String[] url=collectCommentBean.getUrl().split(",");
                        txtImgNum.setText(url.length+"");

                        ImageLoader.getInstance()
                                .displayImage(collectCommentBean.getPortrait(), imgHead, ImageLoaderUtils.getOptions());

                        // Screen width less 12dp, split into three, e.g. 1080 px with 12dp = 36 px
                        // gives (1080 - 36) / 3 = 348 px per thumbnail.
                        int tabWidth = (Helper.getDisplayWidth() - Helper.dp2px(12)) / 3;
                        // A thumbnail for each URL, at most three, each loading its comment image.
                        for (int i = 0; i < 3 && i < url.length; i++) {
                            // Inflating against lineImg without attaching gives the view
                            // LinearLayout.LayoutParams, which the cast on the next statement
                            // relies on.
                            View view = LayoutInflater.from(mContext)
                                    .inflate(R.layout.picture_three, lineImg, false);
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view
                                    .getLayoutParams();
                            // Looked up inside the inflated thumbnail, so it does not reach the
                            // commenter avatar that shares the img_head id.
                            ImageView imgPicture=(ImageView)view.findViewById(R.id.img_head);

                            ImageLoader.getInstance()
                                    .displayImage(url[i], imgPicture, ImageLoaderUtils.getOptions());
                            params.width = tabWidth;
                            view.setLayoutParams(params);
                            lineImg.addView(view);
                        }








                    }
                }

            }
        }

        /**
         * Network failure of the comment request only shows the error text; no dialog is involved
         * here.
         */
        @Override
        public void onResponseFailed(VolleyError error) {
            ToastUtil.showMessage(error.toString());

        }

       
    }


}
