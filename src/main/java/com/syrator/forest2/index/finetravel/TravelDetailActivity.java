/*
 * Shows the detail of one recommended travel route. onCreate reads the "travelId" extra, looks up
 * the views, creates the progress dialog and calls getData, which sends a Volley JSON request for
 * that id while the dialog spins. MyErrorListener or TravelDetailListener then dismisses the
 * dialog. On success the reply is parsed with fastjson, and the first detail record fills the
 * header fields. One day header plus one collapsible schedule row per stop are then appended to
 * lineDay. The back arrow closes the screen, and the buy button only shows a toast.
 */
package com.syrator.forest2.index.finetravel;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.syrator.forest2.AppApplication;
import com.syrator.forest2.R;
import com.syrator.forest2.index.bean.ReturnValueBean;
import com.syrator.forest2.index.bean.SystravelRecommendDetailBean;
import com.syrator.forest2.util.API;
import com.syrator.forest2.util.DialogHelper;
import com.syrator.forest2.util.ImageLoaderUtils;
import com.syrator.forest2.util.StringUtil;
import com.syrator.forest2.util.ToastUtil;
import com.syrator.forest2.util.VolleyUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.net.URL;

import org.json.JSONObject;

public class TravelDetailActivity extends AppCompatActivity implements View.OnClickListener {
    Context mContext;
    ImageView imgBack, imgLike, imgShare, imgHeadBg, imgHeadPeople;
    TextView txtTitle, txtName, txtLocal, txtTime, txtDestinationName, txtDayNum, txtConsume, txtAbstract, txtBuy;
    LinearLayout lineDay;
    Intent intent;
    String travelId;
    Dialog mDialog;
    ReturnValueBean<SystravelRecommendDetailBean> mReturnValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_detail);
        mContext = this;
        intent = getIntent();
        // An intent without extras makes getExtras() return null, so this line throws. A missing
        // "travelId" key leaves travelId null, and the query then carries the literal text "null".
        travelId = intent.getExtras().getString("travelId");
        initView();
        // The dialog must exist before getData runs, because getData shows it and both listeners
        // dismiss it.
        mDialog = new AlertDialog.Builder(this).create();
        getData();
    }

    private void initView() {
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(this);
        txtTitle = (TextView) findViewById(R.id.txt_title);
        txtTitle.setText("行程详情");
        imgLike = (ImageView) findViewById(R.id.img_like);
        imgShare = (ImageView) findViewById(R.id.img_share);
        imgLike.setVisibility(View.GONE);
        imgHeadBg = (ImageView) findViewById(R.id.img_head_bg);
        imgHeadPeople = (ImageView) findViewById(R.id.imag_head);
        txtName = (TextView) findViewById(R.id.txt_name);
        txtLocal = (TextView) findViewById(R.id.txt_local);
        txtTime = (TextView) findViewById(R.id.txt_time);
        txtDestinationName = (TextView) findViewById(R.id.txt_spot_name);
        txtDayNum = (TextView) findViewById(R.id.txt_day_num);
        txtConsume = (TextView) findViewById(R.id.txt_consume);
        txtAbstract = (TextView) findViewById(R.id.txt_abstract);
        txtBuy = (TextView) findViewById(R.id.btn_buy_immediately);
        lineDay = (LinearLayout) findViewById(R.id.line_day);
        txtBuy.setOnClickListener(this);

    }

    private void getData() {
        // The id is concatenated into the query string without encoding. With a null request body
        // this JsonObjectRequest constructor issues a GET.
        JsonObjectRequest request = new JsonObjectRequest(StringUtil.preUrl(API.SYSTRAVEL_RECOMMEND_DETAIL + "?travelId=" + travelId).trim(), null,
                new TravelDetailListener(), new MyErrorListener());
        // Tagging the request with the activity lets the queue cancel it by tag.
        request.setTag(this);
        DialogHelper.showRoundProcessDialog(mDialog);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(request);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_buy_immediately:
                ToastUtil.showMessage("暂时不可购买");
                break;
        }

    }

    /**
     * Any network or parse failure from Volley closes the dialog and toasts the error's toString.
     * The views keep their layout defaults.
     */
    class MyErrorListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            DialogHelper.dismissDialog(mDialog);
            ToastUtil.showMessage(error.toString());
        }
    }

    class TravelDetailListener implements Response.Listener<JSONObject> {

        @Override
        public void onResponse(JSONObject response) {
            DialogHelper.dismissDialog(mDialog);
            Log.i("hh", response.toString());
            // The anonymous TypeReference subclass keeps the full generic type, so fastjson builds
            // SystravelRecommendDetailBean items inside the list rather than plain JSON maps.
            mReturnValue = JSON.parseObject(response.toString(),
                    new TypeReference<ReturnValueBean<SystravelRecommendDetailBean>>() {
                    });
            // Only the first element is used; a missing or empty list leaves the screen unfilled,
            // after the dialog is already dismissed.
            if (mReturnValue.getReturnValue() == null || mReturnValue.getReturnValue().isEmpty()) {
                return;
            }
            SystravelRecommendDetailBean systravelRecommendDetailBean = mReturnValue.getReturnValue().get(0);
            ImageLoader.getInstance().displayImage(systravelRecommendDetailBean.getImg(), imgHeadBg, ImageLoaderUtils.getOptions());
            ImageLoaderUtils.getRoundOptions();
            ImageLoader.getInstance().displayImage(systravelRecommendDetailBean.getUserportrait(), imgHeadPeople, ImageLoaderUtils.getRoundOptions(360));
            txtDestinationName.setText(systravelRecommendDetailBean.getEndplace());
            txtAbstract.setText(systravelRecommendDetailBean.getDis());
            txtConsume.setText("￥" + systravelRecommendDetailBean.getPrice());
            txtTime.setText(systravelRecommendDetailBean.getInputdate());
            txtName.setText(systravelRecommendDetailBean.getUsername());
            // The day count is the size of the day list, so three days show "3天". A null day list
            // throws here, before any rows are built.
            txtDayNum.setText(systravelRecommendDetailBean.getDayList().size() + "天");

            // Each day adds its header view, followed by its schedule rows, so lineDay's children
            // alternate header, rows, header, rows. For example, day one with two stops and day
            // two with one stop adds five children. Nothing clears lineDay first, so a second
            // response would append below the first.
            for (int i = 0; i < systravelRecommendDetailBean.getDayList().size(); i++) {
                View viewDay = LayoutInflater.from(mContext).inflate(R.layout.travel_day_item, null, false);
                TextView txtDay = (TextView) viewDay.findViewById(R.id.txt_day_name);
                txtDay.setText(systravelRecommendDetailBean.getDayList().get(i).getDaytravelname());
                lineDay.addView(viewDay);
                for (int j = 0; j < systravelRecommendDetailBean.getDayList().get(i).getScheduleList().size(); j++) {
                    final View viewDayDetail = LayoutInflater.from(mContext).inflate(R.layout.travel_day_detail_item, null, false);
                    final SystravelRecommendDetailBean.DayListBean.ScheduleListBean scheduleListBean = systravelRecommendDetailBean.getDayList().get(i).getScheduleList().get(j);
                    // This local txtName shadows the activity field of the same name. Only the
                    // row's own name view is set inside the loop.
                    TextView txtName = (TextView) viewDayDetail.findViewById(R.id.txt_name);
                    TextView txtContent = (TextView) viewDayDetail.findViewById(R.id.txt_content);
                    ImageView imgBg = (ImageView) viewDayDetail.findViewById(R.id.img_eat_bg);

                    Html.ImageGetter imgGetter = new Html.ImageGetter() {

                        @Override
                        public Drawable getDrawable(String source) {
                            Drawable drawable = null;
                            URL url;
                            try {
                                url = new URL(source);
                                drawable = Drawable.createFromStream(url.openStream(), "");
                                Log.i("hh", source + "    kkk" + drawable.getIntrinsicHeight());
                            } catch (Exception e) {
                                return null;
                            }
                            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                            return drawable;
                        }
                    };
                    // The plain-text content view is hidden because the schedule body is rendered
                    // as HTML in the row's WebView instead.
                    txtContent.setVisibility(View.GONE);
                    txtName.setText(scheduleListBean.getSpotsname());
                    WebView web = (WebView) viewDayDetail.findViewById(R.id.webView);
                    // The schedule text is treated as an HTML document in UTF-8 with an empty base
                    // URL. Relative links or image paths inside it therefore have no host to
                    // resolve against.
                    web.loadDataWithBaseURL("", scheduleListBean.getScheduleContext(), "text/html", "utf-8", "");

                    ImageLoader.getInstance().displayImage(scheduleListBean.getSpotsimg(), imgBg, ImageLoaderUtils.getOptions());

                    // Each listener captures its own final viewDayDetail, so a tap toggles only
                    // that row's detail block. Hidden becomes visible with the down arrow, and
                    // anything else becomes hidden with the back arrow.
                    viewDayDetail.findViewById(R.id.relat_item).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            View myView = viewDayDetail.findViewById(R.id.line_detail);
                            ImageView myImg = (ImageView) viewDayDetail.findViewById(R.id.img_detail);
                            if (myView.getVisibility() == View.GONE) {
                                myImg.setImageResource(R.mipmap.btn_back_down_60);
                                myView.setVisibility(View.VISIBLE);
                            } else {
                                myImg.setImageResource(R.mipmap.btn_back_60);
                                myView.setVisibility(View.GONE);
                            }
                        }
                    });
                    lineDay.addView(viewDayDetail);
                }
            }
        }
    }
}
