/*
 * Builds a tabbed page for followed items: four pull-to-refresh pages are inflated and wired, and
 * the product and plant pages go into a ViewPager linked to a TabLayout. Each list keeps a page
 * counter and an isRefresh flag. A pull-down sets the flag and resets the page to 1, and a pull-up
 * clears the flag and advances the page before a fetch is sent. The response handlers then replace
 * the adapter's list on a refresh or append to it on a load-more, stepping the page back when a
 * load-more returns nothing. onCreate loads the first product page through MineUtils and CallBack.
 * The plant and collect requests go straight onto the shared Volley queue with their own
 * listeners.
 */
package com.syrator.forest2.mine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrator.forest2.AppApplication;
import com.syrator.forest2.R;
import com.syrator.forest2.bean.ProductListBean;
import com.syrator.forest2.crowdfund.CrowdFoundDetailActivity;
import com.syrator.forest2.find.campaign.CampaignDetailActivity;
import com.syrator.forest2.http.MineUtils;
import com.syrator.forest2.index.adapter.CampaginAdapter;
import com.syrator.forest2.index.adapter.CollectAdapter;
import com.syrator.forest2.index.adapter.PlantAdapter;
import com.syrator.forest2.index.bean.PlantBean;
import com.syrator.forest2.index.bean.ReturnValueBean;
import com.syrator.forest2.index.bean.campaign.CampaginBean;
import com.syrator.forest2.index.bean.collect.CollectListBean;
import com.syrator.forest2.index.plant.PlantDetailActivity;
import com.syrator.forest2.index.sale.ProductDetailActivity;
import com.syrator.forest2.mall.ProductGridAdapter;
import com.syrator.forest2.util.API;
import com.syrator.forest2.util.CustomRequest;
import com.syrator.forest2.util.DialogHelper;
import com.syrator.forest2.util.HeaderCustomRequest;
import com.syrator.forest2.util.HttpCallBack;
import com.syrator.forest2.util.StringUtil;
import com.syrator.forest2.util.ToastUtil;
import com.syrator.forest2.util.VolleyUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyAttentionActivity extends AppCompatActivity implements View.OnClickListener{
    ImageView imgBack;
    TextView txtTitle;
    ImageView imgSearch;
    public Context mContext;
    public Dialog mDialog;
    PullToRefreshGridView pullGridProduct;
    PullToRefreshListView pullListPlant;
    PullToRefreshListView pullListCollect;
    PullToRefreshListView pullListCampagin;
    ProductGridAdapter productGridAdapter;
    PlantAdapter mPlantAdapter;
    CollectAdapter collectAdapter;
    CampaginAdapter campaginAdapter;
    private GridView mGridView;
    /**
     * Counters start at 1 and are sent as pageNo with pageSize 10. For example, the first pull-up
     * after the initial load requests ?pageNo=2&pageSize=10.
     */
    public int pageNoProduct=1;
    public int pageNoPlant=1;
    public int pageNoCollect=1;
    public int pageNoCampagin=1;
    String order="member";
    String by="desc";
    public final int pageSize=10;
    /**
     * True means the next reply replaces the list, and false means it is appended. The initial
     * true makes the load from onCreate a replace.
     */
    public boolean isRefreshProduct=true;
    public boolean isRefreshPlant=true;
    public boolean isRefreshCollect=true;
    public boolean isRefreshCampagin=true;
    TabLayout mTabLayout;
    ViewPager mViewPager;
    private List<View> mViewList = new ArrayList<>();
    private List<String> mTitleList=new ArrayList<>();
    private View view1,view2,view3,view4;
    LayoutInflater mInflater;
    MineUtils mineUtils=new MineUtils();
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interest_tribe);
        mContext=this;
        // Created once and reused: getData shows it, and CampaginListListener and MyErrorListener
        // dismiss it.
        mDialog=new AlertDialog.Builder(mContext).create();
        initView();
        // Must come after initView, because CallBack uses pullGridProduct and productGridAdapter,
        // which initViewPage1 assigns.
        getProductData();
    }
    private void initView(){
        imgBack=(ImageView)findViewById(R.id.img_back);
        txtTitle=(TextView)findViewById(R.id.search);
        imgSearch= (ImageView) findViewById(R.id.imag_notice);
        imgBack.setOnClickListener(this);
        txtTitle.setText("我的关注");
        imgSearch.setVisibility(View.GONE);

        mViewPager = (ViewPager) findViewById(R.id.vp_view);
        mInflater = LayoutInflater.from(this);
        view1 = mInflater.inflate(R.layout.my_attention_product,null);
        view2 = mInflater.inflate(R.layout.my_attention_plant,null);
        view3=mInflater.inflate(R.layout.my_attention_plant,null);
        view4 = mInflater.inflate(R.layout.my_attention_plant,null);
        // These calls look up views inside view1 to view4, so the inflation above must happen
        // first.
        initViewPage1();
        initViewPage2();
        initViewPage3();
        initViewPage4();
        // only the product and plant pages are shown as tabs
        mViewList.add(view1);
        mViewList.add(view2);
        mTitleList.add("商品");
        mTitleList.add("认养");
        mTabLayout = (TabLayout) findViewById(R.id.tabs);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(0)));
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(1)));
        MyPagerAdapter mAdapter = new MyPagerAdapter(mViewList);
        mViewPager.setAdapter(mAdapter);
        // Tabs are filled from the adapter's getPageTitle, which reads mTitleList, so titles match
        // pages only while both lists are filled in the same order.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(mAdapter);
    }
    private void initViewPage1(){
        pullGridProduct= (PullToRefreshGridView) view1.findViewById(R.id.pull_refresh_grid);
        mGridView = pullGridProduct.getRefreshableView();
        pullGridProduct.setScrollingWhileRefreshingEnabled(true);
        pullGridProduct.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // A pull-down restarts at page 1 and marks the reply as a replacement, so stale
                // rows from later pages are dropped.
                isRefreshProduct=true;
                pageNoProduct=1;
                getProductData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                isRefreshProduct=false;
                // The page is advanced before the request; CallBack steps it back if that page
                // comes back empty or the request fails.
                pageNoProduct++;
                getProductData();
            }
        });
        pullGridProduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent mIntent = new Intent(mContext,
                        ProductDetailActivity.class);
                Bundle bundle = new Bundle();
                // A GridView has no header row, so the clicked position indexes the adapter's list
                // directly.
                bundle.putString("ID",productGridAdapter.getmListBeans().get(position).getProductId());
                mIntent.putExtras(bundle);
                startActivity(mIntent);
            }
        });
        // The click listener reads productGridAdapter only when a cell is tapped, so creating the
        // adapter after registering the listener is fine.
        productGridAdapter=new ProductGridAdapter(mContext);
            mGridView.setAdapter(productGridAdapter);
        TextView tv=new TextView(this);
        tv.setGravity(Gravity.CENTER);
        tv.setText("没有相关内容");
        // The empty view is shown in place of the grid while the adapter has no items, including
        // before the first reply arrives.
        pullGridProduct.setEmptyView(tv);

    }
    private void initViewPage2(){
        pullListPlant = (PullToRefreshListView) view2.findViewById(R.id.pull_refresh_list);
        pullListPlant.setScrollingWhileRefreshingEnabled(true);
        mPlantAdapter = new PlantAdapter(this, R.layout.froest_plant_item);
        pullListPlant.setAdapter(mPlantAdapter);
        pullListPlant.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The plant list follows the same reset and advance scheme as the products, using
                // its own counter and flag.
                isRefreshPlant=true;
                pageNoPlant=1;
                getPlantData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isRefreshPlant=false;
                pageNoPlant++;
                getPlantData();
            }
        });
        pullListPlant.setOnItemClickListener(new AdapterView.OnItemClickListener() {
             @Override
           public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ToastUtil.showMessage(""+position);
                Intent mIntent = new Intent(mContext,
                    PlantDetailActivity.class);
                Bundle bundle = new Bundle();
                // position 0 is the pull-to-refresh header
                bundle.putString("ID",mPlantAdapter.getmListBeans().get(position-1).getID());
                mIntent.putExtras(bundle);
                startActivity(mIntent);
                }
            });
        TextView tv=new TextView(this);
        tv.setGravity(Gravity.CENTER);
        tv.setText("没有相关内容");
        pullListPlant.setEmptyView(tv);

    }

    private void initViewPage3(){
        pullListCollect = (PullToRefreshListView) view3.findViewById(R.id.pull_refresh_list);
        pullListCollect.setScrollingWhileRefreshingEnabled(true);
        // The collect page uses the comment_item row layout through CollectAdapter and opens
        // CrowdFoundDetailActivity with the row's ID.
        collectAdapter = new CollectAdapter(this, R.layout.comment_item);
        pullListCollect.setAdapter(collectAdapter);
        pullListCollect.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isRefreshCollect=true;
                pageNoCollect=1;
                getCollectData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isRefreshCollect=false;
                pageNoCollect++;
                getCollectData();
            }
        });
        pullListCollect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
             @Override
             public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ToastUtil.showMessage(""+position);
                Intent i=new Intent(mContext, CrowdFoundDetailActivity.class);
                Bundle bundle = new Bundle();
                // As on the plant page, the list header takes position 0, so the bean index is one
                // less than the clicked position.
                bundle.putString("ID",collectAdapter.getmListBeans().get(position-1).getID());
                i.putExtras(bundle);
                startActivity(i);
            }
        });
        TextView tv=new TextView(this);
        tv.setGravity(Gravity.CENTER);
        tv.setText("没有相关内容");
        pullListCollect.setEmptyView(tv);

    }
    private void initViewPage4(){
        pullListCampagin= (PullToRefreshListView) view3.findViewById(R.id.pull_refresh_list);
        pullListCampagin.setScrollingWhileRefreshingEnabled(true);
        campaginAdapter=new CampaginAdapter(mContext,R.layout.campaign_item);
        pullListCampagin.setAdapter(campaginAdapter);
        pullListCampagin.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isRefreshCampagin=true;
                pageNoCampagin=1;
                getCollectData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isRefreshCampagin=false;
                pageNoCampagin++;
                getCollectData();
            }
        });
        pullListCampagin.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ToastUtil.showMessage(""+position);
                Intent i=new Intent(mContext, CampaignDetailActivity.class);
                Bundle bundle = new Bundle();
                // The campaign's getTrainID value travels under the same "ID" key that the other
                // pages use for their detail screens.
                bundle.putString("ID",campaginAdapter.getmListBeans().get(position-1).getTrainID());
                i.putExtras(bundle);
                startActivity(i);
            }
        });
        TextView tv=new TextView(this);
        tv.setGravity(Gravity.CENTER);
        tv.setText("没有相关内容");
        pullListCampagin.setEmptyView(tv);
    }
    /**
     * Serves the prebuilt views directly. Each view is its own key, which is why isViewFromObject
     * compares identity. destroyItem detaches a view but leaves it in the list, so it can be added
     * back when the user swipes to it again.
     */
    class MyPagerAdapter extends PagerAdapter {
        private List<View> mViewList;
        /**
         * The list is kept by reference, not copied, so views added to mViewList later would also
         * change getCount.
         */
        public MyPagerAdapter(List<View> mViewList) {
            this.mViewList = mViewList;
        }

        @Override
        public int getCount() {
            return mViewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mViewList.get(position));
            return mViewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mViewList.get(position));
        }
        @Override
        public CharSequence getPageTitle(int position) {
            // Reads the activity's mTitleList, so title index n must belong to the view at index n
            // of mViewList.
            return mTitleList.get(position);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;


        }
    }
    /**
     * Handles the product grid replies. The refresh spinner is stopped first, so it ends even when
     * msgState reports a failure. For example, if a load-more of page 3 returns zero items,
     * pageNoProduct drops back to 2 and the next pull-up asks for page 3 again.
     */
    class CallBack implements HttpCallBack{

        @Override
        public void onResponseSuccess(JSONObject response) {
            pullGridProduct.onRefreshComplete();
            Log.i("hh",response.toString());
            if(response.optInt("msgState")!=1){
                ToastUtil.showMessage(response.optString("msgContent"));
            }else{
                // The anonymous TypeReference keeps the generic argument, so fastjson builds
                // ProductListBean elements rather than plain JSON objects.
                ReturnValueBean<ProductListBean> mReturnValue= JSON.parseObject(response.toString(), new TypeReference<ReturnValueBean<ProductListBean>>() {});
                if(isRefreshProduct){
                    productGridAdapter.setmListBeans(mReturnValue.getReturnValue());
                }else{
                    if(mReturnValue.getReturnValue().size()==0){
                        pageNoProduct--;
                        ToastUtil.showMessage("没有更多内容");
                    }
                    // New items are appended to the list the adapter already holds, so the
                    // notifyDataSetChanged below is what makes them appear.
                    for(int i=0;i<mReturnValue.getReturnValue().size();i++){
                        productGridAdapter.getmListBeans().add(mReturnValue.getReturnValue().get(i));
                    }
                }
                productGridAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onResponseFailed(VolleyError error) {
            pullGridProduct.onRefreshComplete();
            // Only a load-more rolls back its page; a failed pull-down leaves the counter at 1.
            if(!isRefreshProduct){
                pageNoProduct--;
            }
            ToastUtil.showMessage(error.toString());
        }
    }
 private void getProductData(){
     // The page and size go into the query string. The body passed is null, and CallBack receives
     // both the success and the failure paths.
     MineUtils.getProdut((API.ATTENTION_PRODUCT +"?pageNo="+pageNoProduct+"&pageSize="+pageSize).trim(),mContext,null,new CallBack());
    }
    /**
     * Posted with a null body, the page in the URL as for the products. Tagging with mContext lets
     * the queue cancel the request by this activity.
     */
    public void getPlantData(){
        HeaderCustomRequest request = new HeaderCustomRequest(Request.Method.POST,
                (API.ATTENTION_PLANT + "?pageNo=" + pageNoPlant + "&pageSize=" + pageSize).trim(), null,
                new PlantListListener(), new MyErrorListener());
        request.setTag(mContext);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(request);
    }
    /**
     * Same request shape as getPlantData, but it reads pageNoCollect and parses replies with
     * CollectListListener.
     */
    public void getCollectData(){
        HeaderCustomRequest request = new HeaderCustomRequest(Request.Method.POST,
                (API.ATTENTION_COLLECT + "?pageNo=" + pageNoCollect + "&pageSize=" + pageSize).trim(), null,
                new CollectListListener(), new MyErrorListener());
        request.setTag(mContext);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(request);
    }
    /**
     * Posts to the campaign address after StringUtil.preUrl, with no paging parameters. The
     * progress dialog shown here stays up until CampaginListListener or MyErrorListener dismisses
     * it.
     */
    public void getData(){
        CustomRequest request = new CustomRequest(Request.Method.POST,
                StringUtil.preUrl(API.ATTENTION_CAMPAGIN.trim()), null,
                new CampaginListListener(), new MyErrorListener());
        request.setTag(this);
        DialogHelper.showRoundProcessDialog(mDialog);
         VolleyUtil.getQueue(AppApplication.getInstance()).add(request);
    }


    class CollectListListener implements Response.Listener<JSONObject> {
        @Override
        public void onResponse(JSONObject response) {
            Log.i("hh",response.toString());
            // The spinner is stopped before the msgState check, so a rejected reply still ends the
            // pull gesture.
            pullListCollect.onRefreshComplete();
            if(response.optInt("msgState")!=1){
                ToastUtil.showMessage(response.optString("msgContent"));
            }else{
                ReturnValueBean<CollectListBean> mReturnValue=JSON.parseObject(response.toString(), new TypeReference<ReturnValueBean<CollectListBean>>() {});
                if (isRefreshCollect){
                    collectAdapter.setmListBeans(mReturnValue.getReturnValue());
                }else{
                    // An empty load-more page moves pageNoCollect back one, so the next pull-up
                    // retries the same page number.
                    if(mReturnValue.getReturnValue().size()==0){
                        pageNoCollect--;
                        ToastUtil.showMessage("没有更多内容");
                    }
                    for(int i=0;i<mReturnValue.getReturnValue().size();i++){
                        collectAdapter.getmListBeans().add(mReturnValue.getReturnValue().get(i));
                    }
                }
                collectAdapter.notifyDataSetChanged();
            }
        }
    }
    class PlantListListener implements Response.Listener<JSONObject> {
        @Override
        public void onResponse(JSONObject response) {
            Log.i("hh", response.toString());
            // Same order as the other list handlers: stop the spinner, log, then check msgState
            // before parsing into PlantBean items.
            pullListPlant.onRefreshComplete();
            if (response.optInt("msgState") != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
            } else {
                ReturnValueBean<PlantBean> mReturnValue = JSON.parseObject(response.toString(), new TypeReference<ReturnValueBean<PlantBean>>() {
                });
                if (isRefreshPlant) {
                    mPlantAdapter.setmListBeans(mReturnValue.getReturnValue());
                } else {
                    if (mReturnValue.getReturnValue().size() == 0) {
                        pageNoPlant--;
                        ToastUtil.showMessage("没有更多内容");
                    }
                    for (int i = 0; i < mReturnValue.getReturnValue().size(); i++) {
                        mPlantAdapter.getmListBeans().add(mReturnValue.getReturnValue().get(i));
                    }
                }
                mPlantAdapter.notifyDataSetChanged();
            }
        }
    }
    class CampaginListListener implements Response.Listener<JSONObject>{
        @Override
        public void onResponse(JSONObject response) {
            // The dialog is dismissed before anything else, so it closes whether msgState reports
            // success or failure.
            DialogHelper.dismissDialog(mDialog);
            Log.i("hh",response.toString());
            pullListCampagin.onRefreshComplete();
            if(response.optInt("msgState")!=1){
                ToastUtil.showMessage(response.optString("msgContent"));
            }else{
                ReturnValueBean<CampaginBean> mReturnValue= JSON.parseObject(response.toString(), new TypeReference<ReturnValueBean<CampaginBean>>() {});
                if(isRefreshCampagin){
                    campaginAdapter.setmListBeans(mReturnValue.getReturnValue());
                }else{
                    if(mReturnValue.getReturnValue().size()==0){
                        pageNoCampagin--;
                        ToastUtil.showMessage("没有更多内容");
                    }
                    for(int i=0;i<mReturnValue.getReturnValue().size();i++){
                        campaginAdapter.getmListBeans().add(mReturnValue.getReturnValue().get(i));
                    }
                }
                campaginAdapter.notifyDataSetChanged();
            }

        }
    }



    /**
     * Shared by the plant, collect and campaign requests. It dismisses the dialog that getData may
     * have shown and displays the Volley error text.
     */
    class MyErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            DialogHelper.dismissDialog(mDialog);
            ToastUtil.showMessage(error.toString());
        }
    }

}
