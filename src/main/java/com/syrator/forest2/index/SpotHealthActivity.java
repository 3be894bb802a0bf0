/*
 * Lists spots in a RecyclerView ten per page and opens a detail screen on tap. getData delegates
 * to getSpot, which shows the swipe spinner and sends pageNo, pageSize and toppopularity through
 * TravelEatHotelUtils, with CallBackSpot as the callback. The scroll listener requests the next
 * page when scrolling stops on the last item while the adapter still allows loading. CallBackSpot
 * then replaces or appends rows according to isRefresh, and on failure undoes the page increment.
 */
package com.syrator.forest2.index;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.VolleyError;
import com.syrator.forest2.R;
import com.syrator.forest2.http.TravelEatHotelUtils;
import com.syrator.forest2.index.adapter.newadapter.MySpotAdapter;
import com.syrator.forest2.index.bean.ReturnValueBean;
import com.syrator.forest2.index.bean.eathoteltravel.SpotListBean;
import com.syrator.forest2.index.eathoteltravel.EatHotelActivity;
import com.syrator.forest2.util.API;
import com.syrator.forest2.util.HttpCallBack;
import com.syrator.forest2.util.ToastUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class SpotHealthActivity extends AppCompatActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    ImageView imgBack;
    TextView txtTitle;

    RecyclerView recyclerView;
    MySpotAdapter mySpotAdapter;
    /**
     * Updated in onScrolled and only logged.
     */
    int lastVisibleItem;
    SwipeRefreshLayout mSwipeRefreshLayout;
    LinearLayoutManager mLayoutManager;

    TravelEatHotelUtils travelEatHotelUtils = new TravelEatHotelUtils();

    /**
     * True means the next response replaces the list; only the scroll listener changes it, setting
     * it to false before loading another page.
     */
    boolean isRefresh = true;
    int pageTravelsNo = 1;
    /**
     * Sent as the toppopularity parameter; it stays 0 in this class.
     */
    int toppopularity = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spot_health);
        intiView();
        getData();
    }

    private void intiView() {
        imgBack = (ImageView) findViewById(R.id.img_back);
        txtTitle = (TextView) findViewById(R.id.search);
        imgBack.setOnClickListener(this);
        txtTitle.setText("休闲");

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mySpotAdapter = new MySpotAdapter(this);
        mySpotAdapter.setOnItemClickListener(new MySpotAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object object) {
                //点击
                Intent mIntent = new Intent(SpotHealthActivity.this, EatHotelActivity.class);
                Bundle bundle = new Bundle();
                // The adapter passes the clicked item as an Object, which is cast to SpotListBean
                // to read the spot and shop IDs.
                SpotListBean spotListBean = (SpotListBean) object;
                bundle.putString("ID", spotListBean.getSpotId());
                bundle.putString("spotshopid", spotListBean.getShopid());
                mIntent.putExtras(bundle);
                // orginal is added as an int extra of 1, separately from the string extras in the
                // bundle.
                mIntent.putExtra("orginal", 1);
                startActivity(mIntent);


            }
        });
        recyclerView.setAdapter(mySpotAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only when scrolling settles: if the last visible position plus one equals the
                // item count and the adapter reports isLoad, the next page is requested. For
                // example, with 10 items, a last visible position of 9 requests page 2.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Log.i("hh", mLayoutManager.findFirstCompletelyVisibleItemPosition() + " jj   " + lastVisibleItem);
                    int count = mySpotAdapter.getItemCount();
                    boolean load = mySpotAdapter.isLoad();
                    if (mLayoutManager.findLastVisibleItemPosition() + 1 == count && load) {
                        isRefresh = false;
                        pageTravelsNo++;
                        getData();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                Log.i("hh", mLayoutManager.findFirstCompletelyVisibleItemPosition() + "    " + lastVisibleItem);
            }
        });
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The refresh spinner starts 20 px above the top and comes to rest 100 px down, with
        // scaling enabled.
        mSwipeRefreshLayout.setProgressViewOffset(true, -20, 100);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
    }

    void getData() {
        getSpot();
    }


    void getSpot() {
        // The spinner is shown for every request, including load-more pages, and both callback
        // outcomes clear it.
        mSwipeRefreshLayout.setRefreshing(true);
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("pageNo", pageTravelsNo + "");
        // The page size is fixed at 10, matching the short-page check in the callback.
        paramMap.put("pageSize", "10");
        paramMap.put("toppopularity", toppopularity + "");
        travelEatHotelUtils.getSpot(API.SPOT_HEALTH, this, paramMap, new CallBackSpot());
    }

    class CallBackSpot implements HttpCallBack {
        @Override
        public void onResponseSuccess(JSONObject response) {
            mSwipeRefreshLayout.setRefreshing(false);
            Log.i("hh" + this.toString(), response.toString());
            int number = response.optInt("msgState");
            if (number == 1) {
                ReturnValueBean<SpotListBean> mReturnValue = JSON.parseObject(response.toString(), new TypeReference<ReturnValueBean<SpotListBean>>() {
                });
                if (isRefresh) {
                    mySpotAdapter.setList(mReturnValue.getReturnValue());
                } else {
                    // Appends into the list the adapter returns; the notifyDataSetChanged call
                    // below makes the new rows visible.
                    for (int i = 0; i < mReturnValue.getReturnValue().size(); i++) {
                        mySpotAdapter.getList().add(mReturnValue.getReturnValue().get(i));
                    }
                }
                // Checks the new page's size; a short page switches loading off.
                if (mReturnValue.getReturnValue().size() < 10) {
                    mySpotAdapter.setLoad(false);
                    mySpotAdapter.setStrLoad("没有更多数据了");
                }
                mySpotAdapter.notifyDataSetChanged();
            } else {
                ToastUtil.showMessage(response.optString("msgContent"));
            }
        }

        @Override
        public void onResponseFailed(VolleyError error) {
            ToastUtil.showMessage(error.toString());
            // Undoes a load-more increment so a later scroll asks for the same page; the first
            // load stays on page 1.
            if (!isRefresh) {
                pageTravelsNo--;
            }
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }


}
