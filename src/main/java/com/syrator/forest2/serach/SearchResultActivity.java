/*
 * Shows paged search results for a query passed in the "search" extra, fetched by POST and listed
 * in a RecyclerView with type and price-order filters. Every trigger (first load, search button,
 * pull-to-refresh, either spinner, scrolling to the end, tapping the footer) sets pageNo and
 * isRefresh and then calls getSearchData. The response listener reads isRefresh to either replace
 * or append the list. It also sets load, which allows the next scroll-triggered page only after
 * the previous one has answered. Failed next-page requests roll pageNo back so a retry asks for
 * the same page.
 */
package com.syrator.forest2.serach;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syrator.forest2.AppApplication;
import com.syrator.forest2.R;
import com.syrator.forest2.index.eathoteltravel.EatHotelActivity;
import com.syrator.forest2.index.sale.ProductDetailActivity;
import com.syrator.forest2.util.API;
import com.syrator.forest2.util.Config;
import com.syrator.forest2.util.CustomRequest;
import com.syrator.forest2.util.StringUtil;
import com.syrator.forest2.util.ToastUtil;
import com.syrator.forest2.util.VolleyUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.angmarch.views.NiceSpinner;
import org.json.JSONObject;

public class SearchResultActivity extends AppCompatActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    ImageView imgBack;
    TextView txtSearch;
    EditText edSearch;
    String strSearch;
    RecyclerView recyclerView;
    LinearLayoutManager mLayoutManager;
    ResultAdapter resultAdapter;
    int lastVisibleItem;
    SwipeRefreshLayout mSwipeRefreshLayout;
    int pageNo = 1;
    /**
     * A page with fewer than this many items is taken as the last one.
     */
    final int pageSize = 6;
    /**
     * Indexed by select and kept in the same order as typesCN, so one index gives both the label
     * and the server type value.
     */
    String[] types = {"train", "spots", "hotelroom","cate", "product"};
    String[] strActivity = {"com.syrator.forest.index.HealthActivity", "com.syrator.forest.index.eathoteltravel.EatHotelActivity", "com.syrator.forest.index.eathoteltravel.EatHotelActivity","com.syrator.forest.index.eathoteltravel.EatHotelActivity", "com.syrator.forest.index.sale.ProductDetailActivity"};
    String[] typesCN = {"活动", "景点", "住宿","美食", "产品"};
    NiceSpinner spinnerAll;
    NiceSpinner spinnerPrice;
    /**
     * isRefresh true means the next response replaces the list and false means it is appended;
     * load is true only while another page may exist and no next-page request is pending.
     */
    boolean isRefresh =true,load=false;
    /**
     * Position 0 is the unfiltered choice; the other labels are looked up in typesCN to find their
     * index.
     */
    List<String> typeArr = new LinkedList<String>() {{
        add("综合");
        add("活动");
        add("景点");
        add("住宿");
        add("美食");
        add("产品");
    }};
    /**
     * -1 means no type filter, so getSearchData sends no "type" parameter.
     */
    int select=-1;
    /**
     * priceSelect indexes bys and starts at 1, so results are first ordered by descending price.
     */
    int selectBy=0,priceSelect=1;
    String bys[]={"asc","desc"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        strSearch = getIntent().getStringExtra("search");
        // Must run before the next line, because mSwipeRefreshLayout is assigned at the end of
        // intiView.
        intiView();
        mSwipeRefreshLayout.setRefreshing(true);
        getSearchData();
    }

    private void intiView() {
        imgBack = (ImageView) findViewById(R.id.img_back);
        txtSearch = (TextView) findViewById(R.id.txt_search);
        edSearch = (EditText) findViewById(R.id.ed_search);
        edSearch.setText(strSearch);
        imgBack.setOnClickListener(this);
        txtSearch.setOnClickListener(this);
        spinnerAll = (NiceSpinner) findViewById(R.id.spinner1);
        spinnerPrice = (NiceSpinner) findViewById(R.id.spinner2);
        setSpinner();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        resultAdapter = new ResultAdapter(this);

        recyclerView.setAdapter(resultAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Fires once scrolling stops with the last adapter position, the footer row, in
                // view.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == resultAdapter.getItemCount()) {
                    Log.i("hh", mLayoutManager.findFirstCompletelyVisibleItemPosition() + " jj   " + lastVisibleItem);
                    // load gates paging, so a page already requested or known to be the last is
                    // not requested again.
                    if (mLayoutManager.findLastVisibleItemPosition()+1 == resultAdapter.getItemCount()&&load) {
                        // Clearing load before the request stops repeated idle events from
                        // requesting the same page twice; the response or error handler sets it
                        // again.
                        isRefresh = false;
                        load = false;
                       pageNo ++;
                        getSearchData();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Tracked on every scroll so onScrollStateChanged can compare it with the item
                // count.
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                Log.i("hh", mLayoutManager.findFirstCompletelyVisibleItemPosition() + "    " + lastVisibleItem);
            }
        });

        resultAdapter.setOnItemClickListener(new ResultAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object object) {
                // A click with no data object, or at a position equal to the item count, is
                // treated as a footer tap and loads the next page.
                if (position != resultAdapter.getItemCount() && object != null) {
                    ResultBean.DataBean bean = (ResultBean.DataBean) object;
                    Log.i("hh", bean.getType());
                    // Finds the index of the bean's type in types; index 0 ("train") matches but
                    // opens nothing.
                    for (int i = 0; i < types.length; i++) {
                        if (bean.getType().equals(types[i])) {
                            // activity results (index 0) open nothing
                            if (i != 0) {
                                // Indices 1 to 3 (spots, hotelroom, cate) share EatHotelActivity,
                                // keyed by shop id, and the "orginal" extra tells them apart:
                                // spots 1, hotelroom 2, cate 0.
                                if (i >= 1 && i <= 3) {
                                    final Intent mIntent = new Intent(SearchResultActivity.this,
                                            EatHotelActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("ID", bean.getShopId());
                                    mIntent.putExtras(bundle);

                                    if(i == 1){
                                        mIntent.putExtra("orginal", 1);
                                    }else if(i== 2){
                                        mIntent.putExtra("orginal", 2);
                                    }else{
                                        mIntent.putExtra("orginal", 0);
                                    }

                                    startActivity(mIntent);
                                } else {
                                    // Index 4 (product) opens the product detail, keyed by the
                                    // bean's own ID rather than its shop id.
                                    final Intent mI = new Intent(SearchResultActivity.this,ProductDetailActivity.class);
                                    Bundle buBundle = new Bundle();
                                    buBundle.putString("ID",bean.getID());
                                    mI.putExtras(buBundle);
                                    startActivity(mI);
                                }
                                // Stops at the first matching type so only one screen is started.
                                break;
                            }
                        }
                    }
                }else{
                    // Footer tap: fetch the next page and append it, showing the loading text
                    // meanwhile.
                    isRefresh=false;
                   pageNo++;
                    resultAdapter.setStrLoad("正在加载更多");
                    getSearchData();
                }
            }
        });

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Scales the spinner in and moves it from -20 to 100 pixels from the top.
        mSwipeRefreshLayout.setProgressViewOffset(true, -20, 100);
    }

    private void setSpinner() {


        spinnerPrice.attachDataSource(Config.listPrice);
        spinnerPrice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Any change of order restarts from page 1 and replaces the list.
                isRefresh=true;
                pageNo=1;
                Log.i("hh",position+"   gg");
                // Positions 0 and 1 both map to priceSelect 0 ("asc"), and position 2 maps to 1
                // ("desc"); for example position 2 gives 2-1=1, so "by" is sent as "desc".
                if(position!=0){
                    priceSelect = position-1;
                }else{
                    priceSelect=position;
                }
                getSearchData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        spinnerAll.attachDataSource(typeArr);
        spinnerAll.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                isRefresh=true;
                pageNo=1;
                // Maps the chosen label to its index in typesCN; for example position 3 is "住宿",
                // found at typesCN index 2, so select is 2 and "hotelroom" is sent.
                if(position!=0){
                    for(int i=0;i<typesCN.length;i++) {
                        if (typesCN[i].equals(typeArr.get(position))) {
                            select=i;
                            break;
                        }
                    }
                }else{
                    // The unfiltered choice removes the type filter.
                    select=-1;
                }
                getSearchData();


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:   //返回
                finish();
                break;
            case R.id.txt_search://搜索
                // Takes the edited text as the new query; an empty box sends nothing and keeps the
                // current results.
                strSearch = edSearch.getText().toString();
                if (strSearch != null && strSearch.length() > 0) {
                    isRefresh = true;
                    pageNo = 1;
                    getSearchData();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {

        // Pull-to-refresh reloads page 1 with the current query and filters, replacing the list.
        isRefresh=true;
        pageNo=1;
        getSearchData();

    }

    /**
     * Only a failed next-page request changes paging state: pageNo goes back to the page still
     * missing and load is re-enabled, so a scroll or footer tap retries it. A failed refresh
     * leaves the list as it was.
     */
    class MyErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            Log.i("hh" + getClass(), volleyError.toString());
            mSwipeRefreshLayout.setRefreshing(false);
            if (!isRefresh) {
                pageNo--;
                load = true;
                resultAdapter.setStrLoad("点击加载更多");
                resultAdapter.notifyDataSetChanged();
            }
            ToastUtil.showMessage(volleyError.toString());
        }

    }

    /**
     * Sends the current query with pageNo, pageSize, the optional type and the price order; the
     * result arrives in SearchResultListener or MyErrorListener.
     */
    private void getSearchData() {
        HashMap<String, String> paramMap = new HashMap<>();
        Log.i("hh", pageNo + "  hhh");
        paramMap.put("pageNo", pageNo + "");
        paramMap.put("pageSize", pageSize + "");
        paramMap.put("name", strSearch);
        // Only sent when a type is selected; otherwise the server gets no type filter.
        if(select!=-1){
            paramMap.put("type", types[select]);
        }
        // Results are always ordered by price; only the direction changes.
        paramMap.put("order", "price");
        paramMap.put("by", bys[priceSelect]);
        CustomRequest customRequest = new CustomRequest(Request.Method.POST, StringUtil.preUrl(API.SEARCH.trim()), paramMap, new SearchResultListener(), new MyErrorListener());
        // Tagging with this activity lets the queue cancel its requests by tag.
        customRequest.setTag(this);
        // Uses the one queue obtained through the application instance, not one per activity.
        VolleyUtil.getQueue(AppApplication.getInstance()).add(customRequest);
    }

    class SearchResultListener implements Response.Listener<JSONObject> {
        @Override
        public void onResponse(JSONObject jsonObject) {
            mSwipeRefreshLayout.setRefreshing(false);
            Log.i("hh" + getClass(), jsonObject.toString());
            // Any msgState other than 1 is a server-side failure; a failed next page is rolled
            // back as in MyErrorListener, but the footer text is left unchanged.
            if (jsonObject.optInt("msgState") != 1) {
                if (!isRefresh) {
                    pageNo--;
                    load = true;
                }
                ToastUtil.showMessage(jsonObject.optString("msgContent"));
            } else {
                // The payload is a JSON string inside "returnValue", parsed separately with
                // fastjson.
                ResultBean resultBean = JSON.parseObject(jsonObject.optString("returnValue"), ResultBean.class);
                // Refresh replaces the adapter's list; next pages are appended in place to the
                // list the adapter already holds.
                if (isRefresh) {
                    resultAdapter.setListBeans(resultBean.getData());
                } else {
                    for (int i = 0; i < resultBean.getData().size(); i++) {
                        resultAdapter.getListBeans().add(resultBean.getData().get(i));
                    }
                }
                // A short page ends paging: 4 items gives load false and the "no more data"
                // footer. Exactly 6 items keeps load true, so one more request may return an empty
                // page.
                if (resultBean.getData().size() < pageSize) {
                    load=false;
                    resultAdapter.setStrLoad("没有更多数据了");
                } else {
                    load=true;
                    resultAdapter.setStrLoad("点击加载更多");
                }
                // One notify after the list and footer text are both updated redraws every row,
                // including the footer.
                resultAdapter.notifyDataSetChanged();
                Log.i("hh","ffff");
            }


        }

    }

}
