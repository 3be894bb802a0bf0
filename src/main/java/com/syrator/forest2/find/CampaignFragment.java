/*
 * Shows a paged campaign list that can be filtered and sorted, with an advertisement gallery and a
 * selection bar placed above the rows. onCreateView builds the views and then sends three Volley
 * requests: one for a list page, one for the type names that fill the type spinner, and one for
 * the ads. Spinner choices, pull-to-refresh and load-more all go through getData, which sends the
 * shared fields pageNo, type, order and by. The isRefresh flag tells the list listener whether to
 * replace the rows or append to them. onScroll runs on list scroll and after every layout pass,
 * and moves an overlay bar so it follows the bar inside the list until it would scroll off, then
 * holds it at the top.
 */
package com.syrator.forest2.find;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.syrator.forest2.AppApplication;
import com.syrator.forest2.R;
import com.syrator.forest2.WebViewActivity;
import com.syrator.forest2.find.campaign.NewCampaginActivity;
import com.syrator.forest2.index.AdBean;
import com.syrator.forest2.index.adapter.CampaginAdapter;
import com.syrator.forest2.index.adapter.CustomAdapter;
import com.syrator.forest2.index.bean.AdvertisementItemBean;
import com.syrator.forest2.index.bean.ReturnValueBean;
import com.syrator.forest2.index.bean.campaign.CampaginBean;
import com.syrator.forest2.index.bean.campaign.CampaginType;
import com.syrator.forest2.util.API;
import com.syrator.forest2.util.CustomRequest;
import com.syrator.forest2.util.DialogHelper;
import com.syrator.forest2.util.StringUtil;
import com.syrator.forest2.util.ToastUtil;
import com.syrator.forest2.util.VolleyUtil;
import com.syrator.forest2.widgit.MyAdGallery;
import com.markmao.pulltorefresh.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.angmarch.views.NiceSpinnerDrawable;
import org.json.JSONObject;

/**
 * @describe 活动fragment
 */
public class CampaignFragment extends Fragment implements View.OnClickListener,XListView.OnScrollListerner {


    private MyAdGallery myAdGallery;
    private LinearLayout ovalLayout;
    /**
     * Passed to MyAdGallery.start as its timing argument.
     */
    private static final int galleryTime = 5000;
    /**
     * One-based page sent to the server; reset to 1 on any refresh or filter change and advanced
     * by load-more.
     */
    public int pageNo = 1;
    //每页的数量
    public final int pageSize = 10;
    /**
     * True when the next list response must replace the adapter rows, false when it must append
     * them.
     */
    public boolean isRefresh = true;
    /**
     * Sort key sent as "order"; empty for the first sort choice, otherwise taken from listCount.
     */
    String order = "";
    String by = "asc";

    /**
     * Type entries from the server; spinner position n maps to index n-1 because position 0 is a
     * placeholder label.
     */
    List<CampaginType> mReturnValue;
    CampaginAdapter mCampaginAdapter;
    NiceSpinnerDrawable spinnerType;
    NiceSpinnerDrawable spinnerNum;
    CustomAdapter mCustomAdapter;
    /**
     * One dialog shared by getData and getType; each response or error listener dismisses it.
     */
    public Dialog mDialog;
    public Context mContext;


         XListView mListView;
    private LinearLayout mBuyLayout;
    /**
     * Overlay copy of the selection bar that onScroll positions by hand; mBuyLayout is the copy
     * that scrolls with the list.
     */
    private LinearLayout mTopBuyLayout ;

    String baseUrl = API.FOREST_BREED;

    //广告图片集合
    private List<AdBean> LocalAd = new ArrayList<>();
    /**
     * Rebuilt on each ad response; the gallery click handler indexes it by the clicked slot.
     */
    private List<AdBean> listAd = new ArrayList<>();



    public static CampaignFragment newInstance() {
        CampaignFragment fragment = new CampaignFragment();
        return fragment;
    }

    public CampaignFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Views must exist before the requests start, because their listeners write to the
        // spinner, list and gallery.
        View contentView = inflater.inflate(R.layout.campaign_fragment, container, false);
        initView(contentView);
        mContext = getActivity();
        mDialog = new AlertDialog.Builder(mContext).create();
        getData();
        getType();
        initADSData();
        return contentView;
    }

    /**
     * Selected type ID sent as "type"; empty means no type filter.
     */
    String type = "";

    private void initView(View contentView) {
        spinnerType = (NiceSpinnerDrawable) contentView.findViewById(R.id.spinner_type);
        spinnerNum = (NiceSpinnerDrawable) contentView.findViewById(R.id.spinner_num);
        spinnerType.setOnItemSelectedListener(new  AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder label added in CampaginTypeListListener, so
                // position 2, for example, reads mReturnValue.get(1).
                if(position == 0){
                    type = "";
                }else {
                    type = mReturnValue.get(position-1).getID();
                }
                isRefresh=true;
                pageNo =1;
                getData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The sort labels sit at the same positions as the keys in listCount, so position 1 sends
        // "view".
        spinnerNum.attachDataSource(listSelect);
        spinnerNum.setOnItemSelectedListener(new  AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(position == 0){
                    order = "";
                }else {
                    order = listCount[position];
                }
                isRefresh=true;
                pageNo =1;
                getData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mListView=(XListView) contentView.findViewById(R.id.list_view);
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        mListView.setAutoLoadEnable(true);
        mListView.setOnScrollListerner(this);
        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                pageNo=1;
                getData();
            }

            @Override
            public void onLoadMore() {
                isRefresh = false;
                // pageNo is advanced before the request; the listeners step it back when the page
                // comes back empty or the request fails.
                pageNo++;
                getData();
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Positions below 3 are not treated as campaign rows; subtracting 3 gives the
                // adapter index, so a tap at position 5 opens the item at index 2.
                if(position>=3){
                    Intent i=new Intent(getActivity(),NewCampaginActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("ID",mCampaginAdapter.getmListBeans().get(position-3).getTrainID());
                    i.putExtras(bundle);
                    startActivity(i);
                }
            }
        });

        // Inflated without a parent, so it lives only as a list header; the tag set below is how
        // onScroll finds it among the list's children.
        mBuyLayout =(LinearLayout)LayoutInflater.from(getActivity()).inflate(R.layout.campaign_select_bar, null,false);
        mTopBuyLayout = (LinearLayout) contentView.findViewById(R.id.top_layout_select);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.campaign_imag,null,false);
        myAdGallery=(MyAdGallery) view.findViewById(R.id.gallery_ads);
        ovalLayout = (LinearLayout)view.findViewById(R.id.ovalLayout);
        mListView.addHeaderView(view);
        //添加标签用于判断布局确定问题
        mBuyLayout.setTag("1");
        mListView.addHeaderView(mBuyLayout);

        // Calling onScroll after every layout pass puts the overlay bar in place even when nothing
        // has scrolled, for example after the header images load.
        contentView.findViewById(R.id.parent_layout).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                onScroll(mListView.getScrollY());

            }
        });

        // Created empty; rows arrive through CampaginListListener.
        mCampaginAdapter = new CampaginAdapter(getActivity(),R.layout.campaign_item);
        mListView.setAdapter(mCampaginAdapter);
    }

    /**
     * Double-brace initialisation makes an anonymous LinkedList subclass holding the three sort
     * labels.
     */
    LinkedList<String> listSelect = new LinkedList<String>()
    {
        {
            add("智能排序");
            add("浏览量");
            add("关注量");
        }
    };
    String[] listCount = new String[]{"","view","follow"};



    @Override
    public void onClick(View v) {

    }


    class CampaginListListener implements Response.Listener<JSONObject> {

        public CampaginListListener() {
        }

        @Override
        public void onResponse(JSONObject response) {
            // The progress dialog and both list indicators are stopped before the state check, so
            // they also end when the server reports a failure.
            DialogHelper.dismissDialog(mDialog);
            Log.i("hh",response.toString());
            mListView.stopLoadMore();
            mListView.stopRefresh();
            if (response.optInt("msgState") != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
                return;
            }
            ReturnValueBean<CampaginBean> mReturnValue = JSON.parseObject(response.toString(), new TypeReference<ReturnValueBean<CampaginBean>>() {
            });
            // A refresh swaps in the new page whole; load-more appends it.
            if(isRefresh){
                mCampaginAdapter.setmListBeans(mReturnValue.getReturnValue());
            }else {
                // An empty page steps pageNo back, so with pageNo at 3 an empty reply leaves it at
                // 2 and the next load-more asks for page 3 again.
                if(mReturnValue.getReturnValue().size()==0){
                    pageNo--;
                    ToastUtil.showMessage("没有更多内容");
                }
                for (int i=0;i<mReturnValue.getReturnValue().size();i++){
                    mCampaginAdapter.getmListBeans().add( mReturnValue.getReturnValue().get(i));
                }
            }

            // Required in both branches, because appending to the adapter's list does not by
            // itself redraw the ListView.
            mCampaginAdapter.notifyDataSetChanged();
        }
    }

    class MyErrorListener implements Response.ErrorListener {
        public MyErrorListener() {

        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // Shared by all three requests; the list request overrides it to add more cleanup.
            DialogHelper.dismissDialog(mDialog);
            ToastUtil.showMessage(error.toString());
        }
    }

    /**
     * Builds the POST parameters from the current filter and page fields; the page size sent is
     * the literal 10.
     */
    public void getData() {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("pageNo", "" + pageNo);
        paramMap.put("pageSize", "" + 10);
        paramMap.put("type", "" + type);
        paramMap.put("order", "" + order);
        paramMap.put("by", "" + by);

        CustomRequest request = new CustomRequest(
                Request.Method.POST,
                StringUtil.preUrl(API.CAMPAGIN_LIST.trim()),
                paramMap, new CampaginListListener(), new MyErrorListener() {
                    // Besides the base cleanup, this stops the list indicators and undoes the
                    // load-more increment, so a failed page can be asked for again.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        mListView.stopLoadMore();
                        mListView.stopRefresh();
                        if (!isRefresh) {
                            pageNo--;
                        }
                    }
                });
        // Tagging the request with the fragment groups it with the other requests this fragment
        // sends.
        request.setTag(this);
        DialogHelper.showRoundProcessDialog(mDialog);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(request);
    }

    public void getType() {

        // Sends no parameters; the response fills the type spinner and mReturnValue.
        CustomRequest request = new CustomRequest(
                Request.Method.GET,
                StringUtil.preUrl(API.CAMPAGIN_TYPE.trim()),
                null, new CampaginTypeListListener(), new MyErrorListener());
        request.setTag(this);
        DialogHelper.showRoundProcessDialog(mDialog);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(request);
    }

    class CampaginTypeListListener implements Response.Listener<JSONObject> {

        public CampaginTypeListListener() {
        }

        @Override
        public void onResponse(JSONObject response) {
            DialogHelper.dismissDialog(mDialog);
            Log.i("hh",response.toString());
            if (response.optInt("msgState") != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
                return;
            }
             // Replaces the field that the type spinner listener reads, so the spinner's positions
             // and this list stay in step.
             mReturnValue = JSON.parseArray(response.optString("returnValue"),CampaginType.class);
            List<String> types = new ArrayList<>();
            // The placeholder at position 0 is the reason the spinner listener subtracts one.
            types.add("类型");
            for(int i=0;i<mReturnValue.size();i++){
                types.add(mReturnValue.get(i).getName());

            }
            spinnerType.attachDataSource(types);
        }
    }



    /**
     * 广告信息
     */
    private void initADSData() {
        // 映射一个JSONObjectRequest
        String url=API.ADVERTISEMENT+"?type=3";
        // This request is not tied to mDialog, but its failure still goes through MyErrorListener,
        // which dismisses it.
        JsonObjectRequest request = new JsonObjectRequest(
                StringUtil.preUrl(url.trim()),
                null , new AdvertisementListener(), new MyErrorListener());
        request.setTag(this);
        Log.i("hh",url);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(request);
    }

    class AdvertisementListener implements Response.Listener<JSONObject> {
        @Override
        public void onResponse(JSONObject response) {
            Log.i("hh",response.toString());
            if(response.optInt("msgState") != 1){
                ToastUtil.showMessage(response.optString("msgContent"));
                return;
            }
            ReturnValueBean<AdvertisementItemBean> mReturnValue = JSON.parseObject(response.toString(), new TypeReference<ReturnValueBean<AdvertisementItemBean>>() {
            });
            // Cleared before rebuilding so repeated responses do not pile up duplicate ads.
            listAd.clear();
            for(int i=0;i<mReturnValue.getReturnValue().size();i++)
            {
                AdvertisementItemBean advertisementItemBean=mReturnValue.getReturnValue().get(i);
                // The first argument is a one-based position, i+1, so the third ad gets 3.
                AdBean adBean=new AdBean( i+1,advertisementItemBean.getType(),advertisementItemBean.getPic(),
                        advertisementItemBean.getAddress(),advertisementItemBean.getIscustom(),
                        advertisementItemBean.getID());
                listAd.add(adBean);
            }
            // The gallery is started only when at least one ad arrived; otherwise it stays
            // unstarted and gets no click handler.
            if(listAd!=null&&listAd.size()!=0)
            {
                myAdGallery.start(getActivity(), listAd,
                        LocalAd, galleryTime, ovalLayout,
                        R.mipmap.icon_big, R.mipmap.icon_small);// 一个OvalLayout
                myAdGallery.setMyOnItemClickListener(new MyAdGallery.MyOnItemClickListener() {
                    @Override
                    public void onItemClick(int curIndex) {
                        if(listAd.size()!=0)
                        {
                            AdBean adBean = listAd.get(curIndex);
                            Intent i = new Intent();
                            i.setClass(getActivity(), WebViewActivity.class);
                            String url=API.ADVERTISEMENT_H5;
                            // Only ads whose iscustom is "0" get a page URL, formed by appending
                            // the ad ID to the fixed H5 prefix; any other value leaves url null,
                            // so nothing is opened.
                            if (adBean.getIscustom().equals("0")) {
                                url += adBean.getID();
                            } else {
                                url = null;
                            }
                            Log.i("hh",""+url);
                            if (url != null && !url.equals("")) {
                                i.putExtra("url", url);
                                startActivity(i);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * 让选择栏悬停在列表顶部
     *
     * @param scrollY 列表当前滑动距离
     */
    @Override
    public void onScroll(int scrollY) {

        // 获取ListView子项中目前可见的第一个子项，mBuyLayout标签列
        View v = new View(getActivity());
        int i;
        // Checks only the first five attached children for the view tagged "1", which is
        // mBuyLayout; a header that has scrolled out of view is not among them.
        for (i = 0; i <5; i++) {
            v = mListView.getChildAt(i);
            if (v != null && v.getTag() != null && v.getTag().toString().equals("1")) { //找到了展示布局位置
                break;
            }
        }
        int top;
        // When the bar is not found, the overlay is placed at the very top.
        if (i == 5) {
            top = 0;
            Log.d("jw","onScroll: i=5");
        } else {
            // 上滑，隐藏部分高度为当前列表滑动y和选择栏顶部值得大值
            top = Math.max(v.getTop(), scrollY);
        }
        // Otherwise top is whichever is larger, the bar's top or the scroll offset: with the bar
        // at 120 and scrollY 0 the overlay sits at 120, and once the bar scrolls to -40 it sits at
        // 0, pinned.
        int layoutTop = top;
        // Calling layout directly places the overlay without a new measure pass, keeping its
        // current width and height.
        mTopBuyLayout.layout(0, layoutTop, mTopBuyLayout.getWidth(),
                layoutTop    + mTopBuyLayout.getHeight());
        mTopBuyLayout.invalidate();
    }
}
