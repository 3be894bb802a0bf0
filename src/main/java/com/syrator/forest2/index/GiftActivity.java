/*
 * Shows a paged, sortable grid of products from the mall search endpoint and opens a product's
 * detail screen when one is tapped. onCreate builds the views and asks for the first page.
 * Pull-to-refresh, load-more and each of the three sort spinners change the shared paging and sort
 * state (pageNo, isRefresh, order, by) and then call getProductData again. The CallBack reply
 * handler reads isRefresh to decide whether the returned list replaces the grid contents or is
 * appended to them. It also moves pageNo back when a load-more fails or returns nothing. The
 * product grid sits inside a header view of the pull list, and the list's own adapter is
 * AdapterOpen.
 */
package com.syrator.forest2.index;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.VolleyError;
import com.syrator.forest2.R;
import com.syrator.forest2.bean.ProductListBean;
import com.syrator.forest2.http.MallUtils;
import com.syrator.forest2.index.adapter.GiftListAdapter;
import com.syrator.forest2.index.bean.ReturnValueBean;
import com.syrator.forest2.index.sale.ProductDetailActivity;
import com.syrator.forest2.testclass.AdapterOpen;
import com.syrator.forest2.util.API;
import com.syrator.forest2.util.Config;
import com.syrator.forest2.util.HttpCallBack;
import com.syrator.forest2.util.MyBaseActivity;
import com.syrator.forest2.util.ToastUtil;
import com.syrator.forest2.widgit.MyGridView;
import com.markmao.pulltorefresh.widget.XListView;

import java.util.HashMap;

import org.angmarch.views.NiceSpinner;
import org.json.JSONObject;

public class GiftActivity extends MyBaseActivity implements View.OnClickListener, XListView.OnScrollListerner{

    ImageView imgBack;

    TextView txtTitle;
    XListView mListView;
    private LinearLayout mBuyLayout;
    private LinearLayout mTopBuyLayout;
    NiceSpinner spinnerPrice;
    NiceSpinner spinnerSale;
    NiceSpinner spinnerComment;
    /**
     * Sort field and direction sent with each search. Both start empty, so requests carry no sort
     * until a spinner selection sets them.
     */
    String order = "";
    String by ="";

    /**
     * Sent with every search but never assigned in this class, so it stays empty.
     */
    String productType = "";
    GiftListAdapter giftListAdapter;
    MallUtils mallUtils = new MallUtils();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift);
        // mContext has to be set before getProductData runs, because it is passed to
        // productSearch.
        mContext = this;

        initView();
        // First page request. Nothing here sets pageNo or isRefresh, so it uses whatever starting
        // values they already hold.
        getProductData();
    }

    private void initView() {
        spinnerPrice = (NiceSpinner) findViewById(R.id.spinner_price);
        spinnerSale = (NiceSpinner) findViewById(R.id.sales);
        spinnerComment = (NiceSpinner) findViewById(R.id.comment);
        setNicespinner();

        imgBack = (ImageView) findViewById(R.id.img_back);
        txtTitle = (TextView) findViewById(R.id.search);
        imgBack.setOnClickListener(this);
        txtTitle.setText("特产");

        mListView = (XListView) findViewById(R.id.list_view);
        mListView.setOverScrollMode(XListView.OVER_SCROLL_NEVER);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        mListView.setAutoLoadEnable(true);
        mListView.setOnScrollListerner(this);

        mBuyLayout = (LinearLayout) LayoutInflater.from(this)
                .inflate(R.layout.froest_plant_select_bar, null, false);
        mTopBuyLayout = (LinearLayout) findViewById(R.id.top_layout_select);

        View mHeadView = LayoutInflater.from(this).inflate(
                R.layout.froest_plant_imag_head, null, false);
        ImageView imageTitle = (ImageView) mHeadView
                .findViewById(R.id.imag_title);
        TextView txtExplain = (TextView) mHeadView
                .findViewById(R.id.txt_explain);

        txtExplain.setText("特产");
        mBuyLayout.setTag("1");

        // The product grid is not the pull list's adapter content. It is inflated into its own
        // layout and added as a header view of mListView, so it scrolls with the pull list while
        // giftListAdapter holds the product data.
        View myGrid = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.gridview_float, null, false);
        MyGridView mGridView = (MyGridView) myGrid.findViewById(R.id.grid_float);
        giftListAdapter = new GiftListAdapter(this);
        mGridView.setAdapter(giftListAdapter);
        mListView.addHeaderView(myGrid);


        // Refresh restarts at page 1 and marks the request as a refresh so the reply replaces the
        // grid. Load-more increments pageNo first, for example from 2 to 3, and marks the request
        // as an append. CallBack undoes that increment if the page fails or comes back empty.
        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                pageNo = 1;
                getProductData();
            }

            @Override
            public void onLoadMore() {
                isRefresh = false;
                pageNo++;
                getProductData();
            }
        });
        // This is set after addHeaderView, so the grid header shows above whatever rows
        // AdapterOpen supplies.
        mListView.setAdapter(new AdapterOpen(this,
                R.layout.froest_plant_imag_head, 0));

        // The position comes from the grid itself, with no header offset, so it indexes
        // giftListAdapter's bean list directly. The product id is passed under the key "ID".
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent mIntent = new Intent(GiftActivity.this, ProductDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("ID", giftListAdapter.getmListBeans().get(position).getProductId());
                mIntent.putExtras(bundle);
                startActivity(mIntent);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
            default:break;

        }
    }

    /**
     * All three spinners write to the same order and by fields, so the latest selection on any
     * spinner decides the sort for later refreshes and page loads.
     */
    private void setNicespinner() {
        spinnerPrice.attachDataSource(Config.listPrice);
        spinnerSale.attachDataSource(Config.listSale);
        spinnerComment.attachDataSource(Config.listComment);

        spinnerPrice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A selection sets the sort field and asks for replacement data. The direction
                // changes only at positions 1 and 2; any other position keeps the previous
                // direction. The request starts again at page 1.
                isRefresh = true;
                pageNo = 1;
                order = "price";
                if(position == 1){
                    by = "asc";
                }else if(position == 2){
                    by = "desc";
                }

                getProductData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinnerSale.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                isRefresh = true;
                pageNo = 1;
                // Same steps as the price spinner, with sales as the sort field. Because by is
                // shared, picking price at position 2 and then sales at position 0 sends sales
                // with desc.
                order = "sales";
                if(position == 1){
                    by = "asc";
                }else if(position == 2){
                    by = "desc";
                }

                getProductData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinnerComment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                isRefresh = true;
                pageNo = 1;
                // Comment sort, following the same position rules as the other two spinners.
                order = "comment";
                if(position == 1){
                    by = "asc";
                }else if(position == 2){
                    by = "desc";
                }
                getProductData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Builds the whole query from the shared state on each call, so callers must change pageNo,
     * isRefresh, order or by before calling. For example, pageNo 3 becomes the text "3".
     * isspecialty is always "0".
     */
    private void getProductData() {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("pageNo", ""+ pageNo);
        paramMap.put("pageSize", "" + pageSize);
        paramMap.put("productType", productType);
        paramMap.put("by", by);
        paramMap.put("order", order);
        paramMap.put("isspecialty", "0");
        // The reply arrives later in a new CallBack, which reads isRefresh when the reply arrives,
        // not when the request was sent.
        mallUtils.productSearch(API.MALL_SEARCH, mContext, paramMap, new CallBack());
    }

    @Override
    public void onScroll(int scrollY) {

    }

    /**
     * Handles every product reply. Both paths stop the refresh and load-more indicators first, so
     * whichever gesture started the request is ended whatever the outcome.
     */
    class CallBack implements HttpCallBack{

        @Override
        public void onResponseSuccess(JSONObject response) {
            mListView.stopRefresh();
            mListView.stopLoadMore();

            Log.i("hh", response.toString());
            // A msgState other than 1 is a refusal from the server. For an append, pageNo goes
            // back one so the next load-more asks for the same page again.
            if (response.optInt("msgState") != 1) {
                if (!isRefresh) {
                    pageNo--;
                }
                ToastUtil.showMessage(response.optString("msgContent"));
            } else {
                ReturnValueBean<ProductListBean> mReturnValue = JSON.parseObject(response.toString(),
                        new TypeReference<ReturnValueBean<ProductListBean>>() {
                        });
                // A refresh replaces the adapter's list. An append adds each returned item to the
                // end of the existing list.
                if (isRefresh) {
                    giftListAdapter.setmListBeans(mReturnValue.getReturnValue());
                } else {
                    // An empty append means there are no further pages. If page 4 comes back
                    // empty, pageNo returns to 3 and the next load-more asks for page 4 again.
                    if(mReturnValue.getReturnValue().size() == 0){
                        pageNo--;
                        ToastUtil.showMessage("没有更多内容");
                    }
                    for (int i = 0; i < mReturnValue.getReturnValue().size(); i++) {
                        giftListAdapter.getmListBeans().add(mReturnValue.getReturnValue().get(i));
                    }
                }
                giftListAdapter.notifyDataSetChanged();
            }

        }

        @Override
        public void onResponseFailed(VolleyError error) {
            mListView.stopRefresh();
            mListView.stopLoadMore();
            // A Volley failure follows the same rollback rule as a refused reply, so a failed
            // load-more does not skip a page.
            if (!isRefresh) {
                pageNo--;
            }
            ToastUtil.showMessage(error.toString());
        }
    }
}
