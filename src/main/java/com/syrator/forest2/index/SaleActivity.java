/*
 * Shows a paged, sortable product list in a pull-to-refresh list, with a sort bar that sticks to
 * the top once scrolled past. Three spinners set the order and by fields and restart at page 1,
 * while pull-to-refresh and load-more change isRefresh and pageNo. Every path ends in getData,
 * which builds the query URL and queues a Volley request tagged with the activity.
 * SaleListListener then replaces or appends the parsed page in the grid adapter held inside a list
 * header, and MyErrorListener and non-success states undo a load-more page increment. onScroll,
 * called on list scrolls and on each global layout, repositions the pinned copy of the sort bar.
 */
package com.syrator.forest2.index;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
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
import com.syrator.forest2.index.adapter.CustomAdapter;
import com.syrator.forest2.index.adapter.SaleAdapter;
import com.syrator.forest2.index.bean.ReturnValueBean;
import com.syrator.forest2.index.bean.sale.SaleListBean;
import com.syrator.forest2.index.sale.ProductDetailActivity;
import com.syrator.forest2.testclass.AdapterOpen;
import com.syrator.forest2.util.API;
import com.syrator.forest2.util.Config;
import com.syrator.forest2.util.DialogHelper;
import com.syrator.forest2.util.ImageLoaderUtils;
import com.syrator.forest2.util.MyBaseActivity;
import com.syrator.forest2.util.StringUtil;
import com.syrator.forest2.util.ToastUtil;
import com.syrator.forest2.util.VolleyUtil;
import com.syrator.forest2.widgit.MyGridView;
import com.markmao.pulltorefresh.widget.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.angmarch.views.NiceSpinner;
import org.json.JSONObject;

public class SaleActivity extends MyBaseActivity implements View.OnClickListener, XListView.OnScrollListerner {
    ImageView imgBack;

    NiceSpinner spinnerPrice;
    NiceSpinner spinnerSale;
    NiceSpinner spinnerTime;

    /**
     * Sort field and direction sent as the order and by query parameters; they start as sales,
     * descending, and each spinner overwrites them.
     */
    String order = "sales";
    String by = "desc";
    /**
     * Endpoint that getData appends its query to; getData sets it back to the same constant after
     * each request.
     */
    String baseUrl = API.PRE_SALE_ORDER_SEARCH;
    /**
     * True until the first getData call, so only the initial load shows the round progress dialog.
     */
    boolean isFirst = true;

    XListView mListView;
    CustomAdapter mCustomAdapter;
    /**
     * Holds the product rows shown in the grid header; the response listener either replaces its
     * list or appends to it.
     */
    SaleAdapter mSaleAdapter;
    //    吸附效果
    private LinearLayout mBuyLayout, mTopBuyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale);
        mContext = this;
        // mContext and mDialog must be set before getData runs, because the first request shows
        // this dialog.
        mDialog = new AlertDialog.Builder(mContext).create();
        initView();
        getData();
    }

    private void initView() {
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(this);

        spinnerPrice = (NiceSpinner) findViewById(R.id.spinner_price);
        spinnerSale = (NiceSpinner) findViewById(R.id.sales);
        spinnerTime = (NiceSpinner) findViewById(R.id.comment);
        spinnerPrice.attachDataSource(Config.listPrice);
        spinnerSale.attachDataSource(Config.listSale);
        spinnerTime.attachDataSource(Config.listTime);

        spinnerPrice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                order = "price";
                // Position 1 sorts price descending and position 2 ascending; any other position
                // switches the field to price but keeps the previous direction.
                if (position == 1) {
                    by = "desc";
                } else if (position == 2) {
                    by = "asc";
                }
                // A sort change acts as a refresh: back to page 1 with isRefresh set, so the
                // listener replaces the grid contents rather than appending.
                isRefresh = true;
                pageNo = 1;
                getData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnerSale.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                order = "sales";
                if (position == 1) {
                    by = "desc";
                } else if (position == 2) {
                    by = "asc";
                }
                isRefresh = true;
                pageNo = 1;
                getData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnerTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // For date the mapping is reversed: position 1 is ascending and position 2
                // descending.
                order = "date";
                if (position == 1) {
                    by = "asc";
                } else if (position == 2) {
                    by = "desc";
                }
                isRefresh = true;
                pageNo = 1;
                getData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mListView = (XListView) findViewById(R.id.list_view);
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        mListView.setAutoLoadEnable(true);
        mListView.setOnScrollListerner(this);
        // Sort bar added as a list header; its tag "1" is what onScroll looks for among the
        // visible children.
        mBuyLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.froest_plant_select_bar, null, false);
        // Pinned copy of the bar outside the list, moved by onScroll.
        mTopBuyLayout = (LinearLayout) findViewById(R.id.top_layout_select);
        View view = LayoutInflater.from(this).inflate(R.layout.froest_plant_imag_head, null, false);
        view.setTag("ff");
        ImageView imageView = (ImageView) view.findViewById(R.id.imag_title);
        ImageLoader.getInstance().displayImage(AppApplication.PRE_SALE_IMGURL, imageView, ImageLoaderUtils.getOptions());
        TextView textView = (TextView) view.findViewById(R.id.txt_explain);
        textView.setText("预售定制");
        mListView.addHeaderView(view);
        mBuyLayout.setTag("1");
        mListView.addHeaderView(mBuyLayout);
        //        监听list的高度
        View parentView = findViewById(R.id.parent_layout);
        ViewTreeObserver vto = parentView.getViewTreeObserver();
        // Re-runs the pin placement on every layout pass, so the pinned bar is positioned before
        // any scroll event arrives.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                onScroll(mListView.getScrollY());
            }
        });
        // The product grid is the third header, after the image header and the sort bar, so
        // products are shown through mSaleAdapter.
        View strawberryFloatView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.gridview_float, null, false);
        MyGridView mGridView = (MyGridView) strawberryFloatView.findViewById(R.id.grid_float);
        mSaleAdapter = new SaleAdapter(this, R.layout.sale_item);
        mGridView.setAdapter(mSaleAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent mIntent = new Intent(SaleActivity.this, ProductDetailActivity.class);
                Bundle bundle = new Bundle();
                // The click position indexes the adapter's list directly; the product ID and
                // saletype "1" go to the detail screen as extras.
                bundle.putString("ID", mSaleAdapter.getmListBeans().get(position).getProductId());
                bundle.putString("saletype", "1");
                mIntent.putExtras(bundle);
                startActivity(mIntent);
            }
        });

        mListView.addHeaderView(strawberryFloatView);

        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                pageNo = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                // Load-more raises pageNo before the request; the failure paths lower it again so
                // the same page is asked for next time.
                isRefresh = false;
                pageNo++;
                getData();
            }
        });

        // The list gets an adapter so its headers are displayed; the product rows come from
        // mSaleAdapter in the grid header.
        mListView.setAdapter(new AdapterOpen(SaleActivity.this, R.layout.froest_plant_imag_head, 0));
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
    protected void onDestroy() {
        super.onDestroy();
        // Requests are tagged with this activity, so destroying it cancels any pending page load and
        // its callbacks never run.
        VolleyUtil.getQueue(AppApplication.getInstance()).cancelAll(this);
    }

    public void getData() {
        // For example, pageNo 2 with order price and by asc gives baseUrl?pageNo=2&pageSize=, then
        // the page size, then &order=price&by=asc.
        String request = baseUrl + "?pageNo=" + pageNo + "&pageSize=" + pageSize + "&order=" + order + "&by=" + by;
        request = request.trim();
        JsonObjectRequest jsonRequest = new JsonObjectRequest(StringUtil.preUrl(request),
                null, new SaleListListener(), new MyErrorListener());
        if (isFirst) {
            DialogHelper.showRoundProcessDialog(mContext, mDialog);
        }
        isFirst = false;
        jsonRequest.setTag(this);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(jsonRequest);
        baseUrl = API.PRE_SALE_ORDER_SEARCH;
    }

    @Override
    public void onScroll(int scrollY) {
        // Finds the in-list sort bar among the first five children by its tag "1" and places the
        // top copy at the larger of that bar's top and scrollY. For example, a bar top of 240 with
        // scrollY 0 puts the copy at 240 over the real bar, and a top of -30 puts it at 0.
        int mBuyLayout2ParentTop = 0;
        View view = new View(this);
        int i = 0;
        for (i = 0; i < 5; i++) {
            view = mListView.getChildAt(i);
            if (view != null && view.getTag() != null&&view.getTag().toString().equals("1")) {
                break;
            }
        }
        // The bar is not among the first five children, for instance after it scrolls out, so the
        // top stays 0 and the copy sits at the top edge.
        if (i == 5) {
            Log.d("jw", "onScroll: i=5" );
        } else {
            mBuyLayout2ParentTop = Math.max(view.getTop(), scrollY);
        }
        // Lays the copy out directly, keeping its current width and height and shifting it to the
        // computed top.
        mTopBuyLayout.layout(0, mBuyLayout2ParentTop, mTopBuyLayout.getWidth(), mTopBuyLayout.getHeight() + mBuyLayout2ParentTop);
        mTopBuyLayout.invalidate();
    }

    class SaleListListener implements Response.Listener<JSONObject> {
        @Override
        public void onResponse(JSONObject response) {
            DialogHelper.dismissDialog(mDialog);
            Log.i("hh", response.toString());
            // msgState 1 marks success; any other value shows msgContent as a toast.
            int ret = response.optInt("msgState");
            if (ret == 1) {
                ReturnValueBean<SaleListBean> mReturnValue = JSON.parseObject(response.toString(), new TypeReference<ReturnValueBean<SaleListBean>>() {
                });
                if (isRefresh) {
                    // On a refresh, a page with fewer than 10 rows turns pull-to-load off: 7 rows
                    // disables it, while 10 keeps it on.
                    if (mReturnValue.getReturnValue().size() < 10) {//如果小于10条
                        mListView.setPullLoadEnable(false);
                    } else {
                        mListView.setPullLoadEnable(true);
                    }
                    mSaleAdapter.setmListBeans(mReturnValue.getReturnValue());
                    mListView.stopRefresh();

                } else {
                    // An empty load-more page undoes the increment, so the next load asks for the
                    // same page again.
                    if (mReturnValue.getReturnValue().size() == 0) {
                        pageNo--;
                        ToastUtil.showMessage("没有更多内容");
                    }
                    for (int i = 0; i < mReturnValue.getReturnValue().size(); i++) {
                        mSaleAdapter.getmListBeans().add(mReturnValue.getReturnValue().get(i));
                    }
                    mListView.stopLoadMore();
                }
                mSaleAdapter.notifyDataSetChanged();
            } else {
                // Only a load-more beyond page 1 is rolled back; a refresh leaves pageNo as it is.
                if (!isRefresh && pageNo > 1) {
                    pageNo--;
                }
                mListView.stopRefresh();
                mListView.stopLoadMore();
                ToastUtil.showMessage(response.optString("msgContent"));
            }

        }
    }

    /**
     * Handles Volley failures by clearing the dialog and both list indicators, rolling back a
     * load-more page and showing the error text as a toast.
     */
    class MyErrorListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            DialogHelper.dismissDialog(mDialog);
            mListView.stopRefresh();
            mListView.stopLoadMore();
            if (!isRefresh && pageNo > 1) {
                pageNo--;
            }
            ToastUtil.showMessage(error.toString());
        }
    }
}
