/*
 * Shows a pull-to-refresh grid of products loaded page by page from the mall search API. The list
 * is filtered by a category picked in a two-level grid spinner and sorted by the price or sales
 * spinners. onCreateView builds the views and asks for the category list, then one second later
 * starts a refresh that loads page 1. Every filter or sort change sets pageNo to 1 and isRefresh
 * to true before calling getProductData, while a pull-up raises pageNo with isRefresh false. The
 * fields productType, order, by, pageNo and isspecialty form each query, and each request's
 * CallBack either replaces or appends the adapter's items.
 */
package com.syrator.forest2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.syrator.forest2.bean.ProductListBean;
import com.syrator.forest2.bean.ProductTypeBean;
import com.syrator.forest2.http.MallUtils;
import com.syrator.forest2.index.bean.ReturnValueBean;
import com.syrator.forest2.index.sale.ProductDetailActivity;
import com.syrator.forest2.mall.ProductGridAdapter;
import com.syrator.forest2.mine.MessageActivity;
import com.syrator.forest2.serach.SearchActivity;
import com.syrator.forest2.shopcar.ShopCarActivity;
import com.syrator.forest2.util.API;
import com.syrator.forest2.util.Config;
import com.syrator.forest2.util.Helper;
import com.syrator.forest2.util.HttpCallBack;
import com.syrator.forest2.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.multi.DataWrap;
import org.angmarch.views.multi.MultiGridSpinner;
import org.json.JSONObject;

/**
 * 商城fragment
 */
public class MallFragment extends Fragment implements View.OnClickListener {

    ImageView imgSearch;
    Context mContext;
    private MultiGridSpinner multiGridSpinner;

    LinearLayout buyCar;

    //商品列表相关
    private PullToRefreshGridView productGrid;
    private GridView mGridView;
    ProductGridAdapter productGridAdapter;
    /**
     * 1-based page sent as "pageNo". A pull-up raises it before the request, and an empty or
     * failed append lowers it again: if page 3 comes back empty, pageNo returns to 2, so the next
     * pull-up asks for 3 again.
     */
    int pageNo = 1;
    final int pageSize = 10;
    /**
     * Mode of the next request: true replaces the grid's items and false appends to them. CallBack
     * copies it when the request is built.
     */
    boolean isRefresh = true;
    /**
     * order and by are sent as they are. Both start empty, so the first load carries no sort until
     * a sort spinner reports a selection.
     */
    String order = "";
    String by = "";

    //搜索字段
    String productType = "";
    /**
     * When non-empty, initView hides the search bar and getProductData adds this value to each
     * request. It must be set before onCreateView for initView to see it.
     */
    public String isspecialty = "";//专区id

    NiceSpinner spinnerPrice;
    NiceSpinner spinnerSale;
    NiceSpinner spinnerComment;
    /**
     * Top-level categories from CallBackType; null until that response arrives.
     */
    List<ProductTypeBean> productTypeBeanList;

    private LinkedList<String> mListItems;
    private TextView txtSales;
    private TextView txtComment;

    public static MallFragment newInstance() {
        MallFragment fragment = new MallFragment();
        return fragment;
    }

    public MallFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hosting activity, used as the context for requests and intents. It is set here so it
        // is ready before onCreateView uses it.
        mContext = getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_mall, container, false);
        // Runs first because it creates productGrid and the adapter, which the delayed runnable
        // and both callbacks use.
        initView(contentView);
        getProductType();//初始化产品分类
        // The Handler is created on the main thread, so this runnable runs there about one second
        // later. setRefreshing shows the indicator and leads to onPullDownToRefresh, which loads
        // page 1.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                productGrid.setRefreshing();
            }
        }, 1000);
        return contentView;
    }

    private void initView(View contentView) {
        View search = contentView.findViewById(R.id.search);
        RelativeLayout layout = (RelativeLayout) search.findViewById(R.id.head);
        // Reads isspecialty as it was when the view was created; a later change does not bring the
        // search bar back.
        if (isspecialty != null && isspecialty.length() > 0) {
            search.setVisibility(View.GONE);
        }

        //搜索栏
        imgSearch = (ImageView) contentView.findViewById(R.id.img_search);
        imgSearch.setOnClickListener(this);

        //消息按钮
        FrameLayout relatFramMessage = (FrameLayout) contentView.findViewById(R.id.fram_message);
        relatFramMessage.setOnClickListener(this);


        txtSales = (TextView) contentView.findViewById(R.id.sales);
        txtComment = (TextView) contentView.findViewById(R.id.comment);
        multiGridSpinner = (MultiGridSpinner) contentView.findViewById(R.id.grid_spinner);
        buyCar = (LinearLayout) contentView.findViewById(R.id.line_car);
        buyCar.setOnClickListener(this);

        //商品列表相关
        productGrid = (PullToRefreshGridView) contentView.findViewById(R.id.pull_refresh_grid);
        productGrid.setScrollingWhileRefreshingEnabled(true);

        mGridView = productGrid.getRefreshableView();
        // The adapter holds the list on screen. CallBack replaces or extends it, and the item
        // click reads it by position.
        productGridAdapter = new ProductGridAdapter(getActivity());
        mGridView.setAdapter(productGridAdapter);


        // OnRefreshListener2 splits the two pull directions: pulling down reloads page 1 and
        // replaces the items, pulling up asks for the next page and appends to them.
        productGrid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                isRefresh = true;
                pageNo = 1;
                getProductData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                isRefresh = false;
                pageNo++;
                getProductData();
            }
        });
        // position indexes the adapter's list directly, and the product id is passed to the detail
        // screen under the key "ID".
        productGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent mIntent = new Intent(getActivity(), ProductDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("ID", productGridAdapter.getmListBeans().get(position).getProductId());
                mIntent.putExtras(bundle);
                startActivity(mIntent);
            }
        });
        mListItems = new LinkedList<String>();
        TextView tv = new TextView(getActivity());
        tv.setGravity(Gravity.CENTER);
        tv.setText("没有相关内容");
        // The grid shows this view in place of the items when the adapter is empty.
        productGrid.setEmptyView(tv);

        List<DataWrap> mDataWraps = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            DataWrap mDataWrap = new DataWrap();
            mDataWrap.setName("" + i);
            mDataWrap.setId("" + i);
            if (i < 5) {
                mDataWraps.add(mDataWrap);
            }
        }
        mListItems.add("价格");
        mListItems.add("价高");
        mListItems.add("价低");


        // Position 0 is the "全部" entry that CallBackType adds first. It clears the category
        // filter, reloads page 1 and closes the dropdown. Other positions only fill the sub grid,
        // and no request is sent until a sub item is clicked.
        multiGridSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i == 0) {
                    productType = "";
                    isRefresh = true;
                    pageNo = 1;
                    getProductData();
                    multiGridSpinner.dismissDropDown();
                } else {
                    // Position i is productTypeBeanList's i - 1 (after "全部"), so the spinner's
                    // items must stay in the same order as that list. A null children list is
                    // shown as an empty sub grid.
                    if (productTypeBeanList.get(i - 1).getChildren() == null) {
                        multiGridSpinner.setSubData(new ArrayList<DataWrap>());
                    } else {
                        multiGridSpinner.setSubData(productTypeBeanList.get(i - 1).getChildren());
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        multiGridSpinner.setSubOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The clicked sub item's id becomes the category filter. position indexes the list
                // last passed to setSubData.
                productType = multiGridSpinner.getSubData().get(position).getId();
                isRefresh = true;
                pageNo = 1;
                getProductData();
            }
        });

        spinnerPrice = (NiceSpinner) contentView.findViewById(R.id.spinner_price);
        spinnerSale = (NiceSpinner) contentView.findViewById(R.id.sales);
        spinnerComment = (NiceSpinner) contentView.findViewById(R.id.comment);
        // Needs all three spinners found first, because it attaches data and listeners to each of
        // them.
        setNicespinner();
    }

    /**
     * Fills the sort spinners from Config's lists and makes each selection set order and by, then
     * reload page 1. The comment spinner is set up but hidden.
     */
    private void setNicespinner() {
        spinnerPrice.attachDataSource(Config.listPrice);
        spinnerSale.attachDataSource(Config.listSale);
        spinnerComment.attachDataSource(Config.listComment);
        spinnerComment.setVisibility(View.GONE);
        spinnerPrice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                isRefresh = true;
                pageNo = 1;

                // Position 1 gives "desc" and 2 gives "asc". Any other position, such as 0, keeps
                // the previous by value: after choosing "desc", picking position 0 still sorts by
                // price descending.
                order = "price";
                if (i == 1) {
                    by = "desc";
                } else if (i == 2) {
                    by = "asc";
                }
                getProductData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinnerSale.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                isRefresh = true;
                pageNo = 1;
                // Same position mapping as price: 1 is "desc", 2 is "asc", and other positions
                // keep the previous by.
                order = "sales";
                if (i == 1) {
                    by = "desc";
                } else if (i == 2) {
                    by = "asc";
                }
                getProductData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinnerComment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                isRefresh = true;
                pageNo = 1;
                // Here position 1 gives "asc" and 2 gives "desc", the reverse of the price and
                // sales spinners.
                order = "comment";
                if (i == 1) {
                    by = "asc";
                } else if (i == 2) {
                    by = "desc";
                }
                getProductData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Handles header clicks by view id. Only the message screen needs Helper.checkLogin to
        // return true; search and cart open directly.
        switch (view.getId()) {
            case R.id.fram_message:
                if (Helper.checkLogin(getActivity())) {
                    Intent i = new Intent();
                    i.setClass(getActivity(), MessageActivity.class);
                    startActivity(i);
                }
                break;
            case R.id.img_search:
                Intent mIntent = new Intent(mContext, SearchActivity.class);
                startActivity(mIntent);
                break;
            case R.id.line_car:
                Intent mIntent2 = new Intent(mContext, ShopCarActivity.class);
                startActivity(mIntent2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    /**
     * Builds the query from the current fields and sends it. Callers must set pageNo and isRefresh
     * first, because the new CallBack copies isRefresh when it is created.
     */
    private void getProductData() {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("pageNo", "" + pageNo);
        paramMap.put("pageSize", "" + 10);
        paramMap.put("productType", productType);
        paramMap.put("by", by);
        paramMap.put("order", order);
        // The key is added only when non-empty, so normal browsing sends no isspecialty parameter.
        if(isspecialty!=null&&isspecialty.length()>0){
            paramMap.put("isspecialty", isspecialty);
        }
        // Each request gets a new CallBack. That callback keeps the request's number and mode
        // from when the request was sent, and only the latest request's response is used.
        requestSeq++;
        mallUtils.productSearch(API.MALL_SEARCH, mContext, paramMap, new CallBack());
    }

    /**
     * One MallUtils instance shared by the product search and both category requests.
     */
    MallUtils mallUtils = new MallUtils();
    /**
     * Counts search requests. It is raised before each CallBack is built, so two quick requests
     * get seq 1 and 2; if request 1 answers after request 2 was sent, 1 != 2 and its response is
     * dropped.
     */
    int requestSeq = 0;

    /**
     * Its field initializers run when getProductData builds it, fixing this request's number and
     * append mode.
     */
    class CallBack implements HttpCallBack {
        final int seq = requestSeq;
        final boolean append = !isRefresh;

        @Override
        public void onResponseSuccess(JSONObject response) {
            if (seq != requestSeq) {
                return;
            }
            // Ends the indicator before msgState is checked, so a server-side error also stops it.
            productGrid.onRefreshComplete();
            Log.i("hh", response.toString());
            // msgState 1 means success. Otherwise the server's msgContent is shown and the list
            // stays as it was.
            if (response.optInt("msgState") != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
                return;
            }
            ReturnValueBean<ProductListBean> mReturnValue = JSON.parseObject(response.toString(), new TypeReference<ReturnValueBean<ProductListBean>>() {
            });
            // The request's mode decides between replacing the list and appending to it. Every
            // filter and sort change sets isRefresh to true together with pageNo 1.
            if (!append) {
                productGridAdapter.setmListBeans(mReturnValue.getReturnValue());
            } else {
                // An empty page marks the end: pageNo steps back so the next pull-up asks for the
                // same page again, and the loop below adds nothing.
                if (mReturnValue.getReturnValue().size() == 0) {
                    pageNo--;
                    ToastUtil.showMessage("没有更多内容");
                }
                for (int i = 0; i < mReturnValue.getReturnValue().size(); i++) {
                    productGridAdapter.getmListBeans().add(mReturnValue.getReturnValue().get(i));
                }
            }
            // Runs after both branches so the grid redraws with the replaced or extended list.
            productGridAdapter.notifyDataSetChanged();
        }

        @Override
        public void onResponseFailed(VolleyError error) {
            // Network failure ends the indicator, and a failed pull-up steps pageNo back so the
            // same page is asked for again.
            if (seq != requestSeq) {
                return;
            }
            productGrid.onRefreshComplete();
            if (append) {
                pageNo--;
            }
            ToastUtil.showMessage(error.toString());
        }
    }

    /**
     * Asks for the top-level categories by sending an empty categoryId.
     */
    private void getProductType() {
        mallUtils.getProductType(API.MALL_PRODUCT_TYPE + "?categoryId=", mContext, new CallBackType());

    }

    /**
     * Top-level spinner entries: "全部" first, then one entry per category. The list is rebuilt on
     * each successful response.
     */
    List<DataWrap> dataWrapList = new ArrayList<>();

    class CallBackType implements HttpCallBack {

        @Override
        public void onResponseSuccess(JSONObject response) {
            Log.i("hh", response.toString());
            if (response.optInt("msgState") != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
                return;
            }
            ReturnValueBean<ProductTypeBean> mReturnValue = JSON.parseObject(response.toString(), new TypeReference<ReturnValueBean<ProductTypeBean>>() {
            });
            // Cleared before rebuilding, so a repeated response does not add entries twice.
            dataWrapList.clear();
            DataWrap dataWrap = new DataWrap();
            dataWrap.setId("");
            dataWrap.setName("全部");
            dataWrapList.add(dataWrap);
            // The spinner positions after "全部" map onto this list, which onItemSelected reads by
            // index.
            productTypeBeanList = mReturnValue.getReturnValue();
            for (int i = 0; i < mReturnValue.getReturnValue().size(); i++) {
                DataWrap dataWrapItem = new DataWrap();
                dataWrapItem.setName(mReturnValue.getReturnValue().get(i).getCategoryName());
                dataWrapItem.setId(mReturnValue.getReturnValue().get(i).getCategoryId());
                dataWrapList.add(dataWrapItem);
            }
            // The spinner positions now match dataWrapList, which has "全部" at index 0 followed by
            // the categories in productTypeBeanList order.
            multiGridSpinner.attachDataSource(dataWrapList);
        }

        @Override
        public void onResponseFailed(VolleyError error) {
            // A failed category load also ends the grid's refresh indicator. The spinner keeps
            // whatever entries it had.
            productGrid.onRefreshComplete();
            ToastUtil.showMessage(error.toString());
        }
    }

    /**
     * Turns the child categories of categoryId into listSub and shows them in the sub grid,
     * replacing the earlier contents.
     */
    class CallBackTypeSub implements HttpCallBack {

        @Override
        public void onResponseSuccess(JSONObject response) {
            Log.i("hh", response.toString());
            if (response.optInt("msgState") != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
                return;
            }
            ReturnValueBean<ProductTypeBean> mReturnValue = JSON.parseObject(response.toString(), new TypeReference<ReturnValueBean<ProductTypeBean>>() {
            });
            listSub.clear();
            DataWrap dataWrap = new DataWrap();
            for (int i = 0; i < mReturnValue.getReturnValue().size(); i++) {
                DataWrap dataWrapItem = new DataWrap();
                dataWrapItem.setName(mReturnValue.getReturnValue().get(i).getCategoryName());
                dataWrapItem.setId(mReturnValue.getReturnValue().get(i).getCategoryId());
                listSub.add(dataWrapItem);
            }
            // The same listSub object is cleared, refilled and passed again on every success.
            multiGridSpinner.setSubData(listSub);
        }

        @Override
        public void onResponseFailed(VolleyError error) {
            productGrid.onRefreshComplete();
            ToastUtil.showMessage(error.toString());
        }
    }

    /**
     * categoryId is appended to the category URL. Left empty, it makes the same request as
     * getProductType.
     */
    List<DataWrap> listSub = new ArrayList<>();
    String categoryId = "";

    /**
     * Asks for the children of categoryId; CallBackTypeSub handles the answer.
     */
    private void getProductTypeSub() {
        mallUtils.getProductType(API.MALL_PRODUCT_TYPE + "?categoryId=" + categoryId, mContext, new CallBackTypeSub());

    }
}
