/*
 * Shows a paged, sortable list of plants from a search endpoint, below a header image and a select
 * bar of three sort spinners. Spinner choices, pull-to-refresh and load-more each set order, by,
 * pageNo and isRefresh, then call getData, which builds the query URL and queues a Volley request.
 * PlantListListener replaces or appends the adapter's list depending on isRefresh, and
 * MyErrorListener undoes a failed page step. onScroll moves a floating copy of the select bar so
 * it follows the in-list bar and sticks to the top once that bar scrolls away.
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.syrator.forest2.AppApplication;
import com.syrator.forest2.R;
import com.syrator.forest2.index.adapter.CustomAdapter;
import com.syrator.forest2.index.adapter.PlantAdapter;
import com.syrator.forest2.index.bean.PlantBean;
import com.syrator.forest2.index.bean.ReturnValueBean;
import com.syrator.forest2.index.plant.PlantDetailActivity;
import com.syrator.forest2.util.API;
import com.syrator.forest2.util.Config;
import com.syrator.forest2.util.DialogHelper;
import com.syrator.forest2.util.ImageLoaderUtils;
import com.syrator.forest2.util.MyBaseActivity;
import com.syrator.forest2.util.StringUtil;
import com.syrator.forest2.util.ToastUtil;
import com.syrator.forest2.util.VolleyUtil;
import com.markmao.pulltorefresh.widget.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.angmarch.views.NiceSpinner;
import org.json.JSONObject;

public class FroestPlantActivity extends MyBaseActivity implements View.OnClickListener, XListView.OnScrollListerner {

    ImageView imgBack;
    PlantAdapter mPlantAdapter;
    /**
     * Sort field and direction sent as the order and by query parameters; the first load sorts by
     * sales, descending.
     */
    String order = "sales", by = "desc";
    /**
     * Reassigned to the same endpoint after each request, so every query starts from this base.
     */
    String baseUrl = API.FOREST_BREED_SEARCH;

    /**
     * Only the first getData call shows the round progress dialog; later refreshes rely on the
     * list's own indicators.
     */
    boolean isFirst = true;
    XListView mListView;
    private LinearLayout mBuyLayout;
    private LinearLayout mTopBuyLayout;
    CustomAdapter mCustomAdapter;

    NiceSpinner spinnerPrice, spinnerSale, spinnerTime;

    int chushi = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_froest_plant);
        mContext = this;
        // The dialog must exist before getData runs, because getData shows it on the first load.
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
                // Position 0 leaves by unchanged and only switches the sort field. A sort change
                // resets pageNo and isRefresh, so it reloads from the first page.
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

        spinnerSale.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                order = "sales";
                // As with price, position 0 only switches the sort field to sales and keeps the
                // current direction.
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
                order = "date";
                // The direction mapping is reversed here: position 1 sorts dates ascending and
                // position 2 descending, unlike the price and sales spinners.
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
        // The in-list select bar, added as a header below the image; mTopBuyLayout is the floating
        // bar that onScroll keeps aligned with it.
        mBuyLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.froest_plant_select_bar, null, false);

        mTopBuyLayout = (LinearLayout) findViewById(R.id.top_layout_select);
        View view = LayoutInflater.from(this).inflate(R.layout.froest_plant_imag_head, null, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.imag_title);
        ImageLoader.getInstance().displayImage(AppApplication.PLANT, imageView, ImageLoaderUtils.getOptions());
        mListView.addHeaderView(view);
        // tag used by onScroll to find the select bar among the list children
        mBuyLayout.setTag("1");
        mListView.addHeaderView(mBuyLayout);

        // Calls onScroll after every layout pass, so the floating bar's position is reapplied
        // whenever the view tree is laid out again.
        findViewById(R.id.parent_layout).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                onScroll(mListView.getScrollY());
            }
        });
        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                pageNo = 1;
                getData();
            }

            // pageNo is advanced before the request; the error listener and the empty-page branch
            // step it back, so the next load asks for the same page again.
            @Override
            public void onLoadMore() {
                isRefresh = false;
                pageNo++;
                getData();
            }
        });

        mPlantAdapter = new PlantAdapter(this, R.layout.froest_plant_item);
        mListView.setAdapter(mPlantAdapter);


        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // the first three rows are header views
                if (position >= 3) {
                    Intent mIntent = new Intent(FroestPlantActivity.this, PlantDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // Row positions count the header rows, so the adapter index is position minus
                    // 3; for example, tapping position 5 opens the item at index 2.
                    bundle.putString("ID", mPlantAdapter.getmListBeans().get(position - 3).getID());
                    mIntent.putExtras(bundle);
                    startActivity(mIntent);
                }


            }
        });
    }

    public void getData() {
        Log.i("hh", baseUrl + "?pageNo=" + pageNo + "&pageSize=" + pageSize + "&order=" + order + "&by=" + by);
        // For example, with the defaults the URL ends in ?pageNo=1&pageSize=…&order=sales&by=desc.
        // It is trimmed and passed through StringUtil.preUrl; a null request body makes Volley
        // send a GET.
        JsonObjectRequest request = new JsonObjectRequest(StringUtil.preUrl((baseUrl + "?pageNo=" + pageNo + "&pageSize=" + pageSize + "&order=" + order + "&by=" + by).trim()), null, new PlantListListener(), new MyErrorListener());
        if (isFirst) {
            DialogHelper.showRoundProcessDialog(mContext, mDialog);
        }
        isFirst = false;
        // Tagging with this activity lets the queue cancel all of this screen's requests by tag.
        request.setTag(this);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(request);
        baseUrl = API.FOREST_BREED_SEARCH;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back://返回
                finish();
                break;

        }
    }


    // keeps the floating select bar aligned with the in-list select bar, pinned at the top once scrolled past
    @Override
    public void onScroll(int scrollY) {
        // Scans the first five attached children for the one tagged "1". If none matches, the loop
        // ends with i equal to 5 and the floating bar goes to the top.
        View v = new View(this);
        int i = 0;
        for (i = 0; i < 5; i++) {
            v = mListView.getChildAt(i);
            if (v != null) {
                if (v.getTag() != null) {
                    if (v.getTag().toString().equals("1")) {
                        break;
                    }
                }
            }
        }
        int mBuyLayout2ParentTop = 0;
        if (i == 5) {
            mBuyLayout2ParentTop = 0;
            Log.d("jw", "onScroll: i=5");
        } else {
            // Follows the in-list bar while it is below the top and pins at scrollY once it
            // scrolls above. For example, a child top of 200 with scrollY 0 gives 200, and a child
            // top of -30 gives 0.
            mBuyLayout2ParentTop = Math.max(v.getTop(), scrollY);
        }
        // layout() places the view directly without a layout request; the global layout listener
        // reapplies this after each layout pass.
        mTopBuyLayout.layout(0, mBuyLayout2ParentTop, mTopBuyLayout.getWidth(), mBuyLayout2ParentTop
                + mTopBuyLayout.getHeight());
        mTopBuyLayout.invalidate();

    }

    class MyErrorListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            DialogHelper.dismissDialog(mDialog);
            mListView.stopRefresh();
            mListView.stopLoadMore();
            // Only a load-more raised pageNo, so only that case is rolled back; a refresh already
            // sits on page 1.
            if (!isRefresh) {
                pageNo--;
            }
            ToastUtil.showMessage(error.toString());
        }
    }

    class PlantListListener implements Response.Listener<JSONObject> {

        @Override
        public void onResponse(JSONObject response) {
            DialogHelper.dismissDialog(mDialog);
            Log.i("hh", response.toString());
            // A msgState other than 1 means the server rejected the query: its msgContent is shown
            // and both indicators are stopped, leaving the list and pageNo as they are.
            if (response.optInt("msgState") != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
                mListView.stopRefresh();
                mListView.stopLoadMore();
            } else {
                // The anonymous TypeReference subclass keeps the generic PlantBean type, so
                // fastjson builds a typed returnValue list.
                ReturnValueBean<PlantBean> mReturnValue = JSON.parseObject(response.toString(), new TypeReference<ReturnValueBean<PlantBean>>() {
                });
                // A refresh, which includes any sort change, replaces the whole list. A load-more
                // appends the new page to the existing list instead.
                if (isRefresh) {
                    mPlantAdapter.setmListBeans(mReturnValue.getReturnValue());
                    mListView.stopRefresh();
                } else {
                    // An empty page means the end of the data: pageNo is stepped back so the next
                    // load-more asks for the same page, and a "no more content" message is shown.
                    if (mReturnValue.getReturnValue().size() == 0) {
                        pageNo--;
                        ToastUtil.showMessage("没有更多内容");
                    }
                    for (int i = 0; i < mReturnValue.getReturnValue().size(); i++) {
                        mPlantAdapter.getmListBeans().add(mReturnValue.getReturnValue().get(i));
                    }
                    mListView.stopLoadMore();
                }
                // Runs after both the replace and the append branch, so the list view redraws with
                // the new rows.
                mPlantAdapter.notifyDataSetChanged();
            }
        }
    }


}
