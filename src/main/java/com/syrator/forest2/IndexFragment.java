/*
 * Builds the app's home screen: the fragment inflates one scrolling layout, wires its search,
 * message, address and section views, then queues a batch of Volley JSON requests whose listeners
 * parse the server envelope with fastjson and push the results into adapters, pagers and image
 * views. Every request here is tagged with the fragment so that onStop and onDestroy can cancel
 * them together, and each listener first checks that msgState is 1, otherwise it toasts
 * msgContent. Location comes either from the AMap callback or, after the user picks a city, from a
 * forward geocode, and both write into static fields of AppApplication that later requests read. A
 * pull-to-refresh frame re-issues part of the requests and several listeners end that refresh,
 * while a background thread posting to a Handler rotates the announcement text on the thread that
 * owns the Handler.
 */
package com.syrator.forest2;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.syrator.forest2.adapter.HorzCampaginAdapter;
import com.syrator.forest2.adapter.HorzMallAdapter;
import com.syrator.forest2.adapter.HorzTravelAdapter;
import com.syrator.forest2.adapter.HrozPlantAdapter;
import com.syrator.forest2.bean.VersionBean;
import com.syrator.forest2.city.Activity01;
import com.syrator.forest2.crowdfund.CrowdFoundDetailActivity;
import com.syrator.forest2.find.campaign.CampaignDetailActivity;
import com.syrator.forest2.find.campaign.NewCampaginActivity;
import com.syrator.forest2.http.TravelEatHotelUtils;
import com.syrator.forest2.index.AdBean;
import com.syrator.forest2.index.CollectActivity;
import com.syrator.forest2.index.FineActivity;
import com.syrator.forest2.index.ForestManDetailActivity;
import com.syrator.forest2.index.InterestTribeActivity;
import com.syrator.forest2.index.MallNativeActivity;
import com.syrator.forest2.index.ThemeActivity;
import com.syrator.forest2.index.adapter.AllSeeAdapter;
import com.syrator.forest2.index.adapter.BestSaleAdapter;
import com.syrator.forest2.index.bean.AdvertisementItemBean;
import com.syrator.forest2.index.bean.AnnouncementBean;
import com.syrator.forest2.index.bean.BarragEAdvertisementBean;
import com.syrator.forest2.index.bean.BestSellerBean;
import com.syrator.forest2.index.bean.PlantBean;
import com.syrator.forest2.index.bean.ReturnValueBean;
import com.syrator.forest2.index.bean.ThemBean;
import com.syrator.forest2.index.bean.campaign.CampaginBean;
import com.syrator.forest2.index.bean.collect.CollectListBean;
import com.syrator.forest2.index.bean.eathoteltravel.SpotListBean;
import com.syrator.forest2.index.bean.sale.SaleListBean;
import com.syrator.forest2.index.bean.tribe.TribeListBean;
import com.syrator.forest2.index.eathoteltravel.EatHotelActivity;
import com.syrator.forest2.index.plant.PlantDetailActivity;
import com.syrator.forest2.index.sale.ProductDetailActivity;
import com.syrator.forest2.index.tribe.TribeDetailActivity;
import com.syrator.forest2.mine.MessageActivity;
import com.syrator.forest2.serach.SearchActivity;
import com.syrator.forest2.util.API;
import com.syrator.forest2.util.CustomRequest;
import com.syrator.forest2.util.Helper;
import com.syrator.forest2.util.HttpCallBack;
import com.syrator.forest2.util.ImageLoaderUtils;
import com.syrator.forest2.util.StringUtil;
import com.syrator.forest2.util.ToastUtil;
import com.syrator.forest2.util.VolleyUtil;
import com.syrator.forest2.widgit.BadgeView;
import com.syrator.forest2.widgit.CircleIndicator;
import com.syrator.forest2.widgit.DividerItemDecoration;
import com.syrator.forest2.widgit.MyAdGallery;
import com.syrator.forest2.widgit.MyGridView;
import com.syrator.forest2.widgit.myviewpager.ClipViewPager;
import com.syrator.forest2.widgit.myviewpager.ScalePageTransformer;
import com.syrator.forest2.widgit.myviewpager.adapter.RecyclingPagerAdapter;
import com.linearlistview.LinearListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Serves as the click listener for its own header and floating-ad views, as the AMap location
 * listener started in onCreate, and as the geocode listener for the city picker. Its fields hold
 * views found in initView, which the asynchronous response listeners fill later.
 */
public class IndexFragment extends Fragment implements OnClickListener, AMapLocationListener, OnGeocodeSearchListener {
    /**
     * Interval in milliseconds shared by the ad gallery's auto-scroll and the announcement
     * thread's sleep, so both advance every five seconds.
     */
    private static final int galleryTime = 5000;

    private Context mContext;
    private ImageView imagMessage;
    /**
     * Holds the first floating ad from the type=2 response. The imag_travel click reads its
     * address, and while it is still null that click does nothing.
     */
    BarragEAdvertisementBean barragEAdvertisementBean;
    /**
     * Toggle state for the second icon row. It starts true and initView flips it once, so after
     * creation it is false and the row is visible; each btn_hide click flips it again.
     */
    private boolean hide = true;
    private MyAdGallery myAdGallery;
    private ImageView imgAdsDiss;
    private LinearLayout ovalLayout;
    /**
     * Fixed ad entries built by initLocalAd and handed to the gallery next to the server list.
     */
    private List<AdBean> LocalAd = new ArrayList<>();
    /**
     * Server ads rebuilt on each type=1 response; the gallery click looks up an entry here with
     * the gallery's current index, so this list must match what the gallery was started with.
     */
    private List<AdBean> listAd = new ArrayList<>();
    /**
     * getSpot passes its parameters to this helper, which answers through CallBackSpot.
     */
    TravelEatHotelUtils travelEatHotelUtils = new TravelEatHotelUtils();
    /**
     * Forward geocoder created in onCreate; onActivityResult feeds it the picked city and the
     * result comes back to onGeocodeSearched.
     */
    private GeocodeSearch geocoderSearch;

    /**
     * Receives the same row holders as myListViewHolder while initView builds the section rows.
     */
    private List<ViewHolder> viewHolders = new ArrayList<>();

    RelativeLayout relatAds;
    private ImageView imgHideADS;
    private LinearLayout lineIcon2;
    private LinearLayout lineIcon1;
    private LinearLayout lineTravel;
    private ImageView imagHide;
    TextView txtInterestTribeMore;
    Dialog mDialog;
    EditText edSearch;
    private LinearLayout lineList;
    private LinearLayout lineList1;

    private TextView txtAdress;
    private ImageView imgFineTravel;
    private ImageView imgMyselfTravel;
    FrameLayout relatFramMessage;


    /**
     * Target activities for the first icon row, started by class name with the icon's index.
     * Because they are plain strings, the compiler does not check them against the real activity
     * classes.
     */
    String[] strIconActivity1 = {"com.syrator.forest2.index.FroestRestaurantActivity",
            "com.syrator.forest2.index.FroestRestaurantActivity",
            "com.syrator.forest2.index.FroestRestaurantActivity",
            "com.syrator.forest2.index.SpotHealthActivity"};
    /**
     * Labels for the first icon row, read with the same index as strIconActivity1.
     */
    String[] strIconName1 = {"旅行", "民宿", "美食", "活动"};
    /**
     * Targets for the second icon row; initView reads indexes 0 to 3 of this array and of
     * strIconName2.
     */
    String[] strIconActivity2 = {"com.syrator.forest2.index.FroestRestaurantActivity",
            "com.syrator.forest2.index.MallNativeActivity",
            "com.syrator.forest2.index.SaleActivity",
            "com.syrator.forest2.index.FroestPlantActivity",
            "com.syrator.forest2.index.SpotHealthActivity"};
    String[] strIconName2 = {"美食", "特产", "预售", "认养", "休闲", "更多"};

    /**
     * Icon drawables for both rows: the first row reads indexes 0 to 3 and the second row reads i
     * + 4, so its four icons are indexes 4 to 7. Index 0 holds 0, and the matching first-row view
     * is set GONE.
     */
    int[] imagSrc = {0, R.mipmap.travel_new, R.mipmap.hotel_new, R.mipmap.campagin_icon,
            R.mipmap.food, R.mipmap.product, R.mipmap.sale_pre, R.mipmap.plant, R.mipmap.free};

    /**
     * Section titles for the first loop in initView, read with that loop's index together with
     * imagSrcList and strIconActivityList.
     */
    String[] strListName = {"认 养", "“森林”奇境", "“野”在森林", "预 售"};
    String[] strIconActivityList = {"com.syrator.forest2.index.SaleActivity",
            "com.syrator.forest2.index.SaleActivity",
            "com.syrator.forest2.index.SpotHealthActivity",
            "com.syrator.forest2.index.FroestPlantActivity",};
    int[] imagSrcList = {R.mipmap.plant_banner, R.mipmap.img_loading, R.mipmap.img_froest_campagin, R.mipmap.img_loading,};

    private int mCount = 6;
    private BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mCount;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.horizontal_item, parent, false);
            }
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) convertView.getLayoutParams();
            int tabWidth = (Helper.getDisplayWidth() - Helper.dp2px(44)) / 3;
            params.width = tabWidth;
            convertView.setLayoutParams(params);
            return convertView;
        }
    };
    LinearListView.OnItemClickListener mListener = new LinearListView.OnItemClickListener() {
        @Override
        public void onItemClick(LinearListView parent, View view, int position, long id) {
            ToastUtil.showMessage("Tapped position " + position);
        }
    };

    private ScrollView mScrollView;
    private PtrClassicFrameLayout mPtrFrame;
    ImageView imgBg;
    TextView txtAddress;
    TextView txtAttentNum;
    ImageView imgDay;
    TextView txtName;
    TextView txtLabel;
    TextView txtGoal;
    ProgressBar progress;
    TextView txtCurrent;
    TextView txtNameBar;
    TextView txtMore;
    LinearLayout lineParent;
    ImageView imgBannerSale;
    ImageView imgBannerPlant;


    MyGridView mGridView;
    BestSaleAdapter bestSaleAdapter;
    AllSeeAdapter allSeeAdapter;
    ImageView imgProduct;
    TextView txtProductName;
    TextView txtSalePrice;
    TextView txtPrice;
    TextView txtPayNum;
    ArrayList<BestSellerBean> bestSellerBeans;
    ArrayList<BestSellerBean> allSeeListBeans;
    HorzTravelAdapter horzTravelAdapter;
    HrozPlantAdapter hrozPlantAdapter;
    HorzCampaginAdapter horzCampaginAdapter;
    HorzMallAdapter horzMallAdapter;


    LinearLayout lineBanner;
    ImageView imgBanner1;
    ImageView imgBanner2;
    ImageView imgBanner3;
    BadgeView badgeMessage;
    TribeIndexAdapter mTribeIndexAdapter;
    CollectListBean collectListBean;


    /**
     * Creates the fragment without arguments; all its content comes from the requests made when
     * the view is created.
     */
    public static IndexFragment newInstance() {
        IndexFragment fragment = new IndexFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached once; it is the hosting Activity, and adapters, dialogs, geocoding and several
        // intents use it later.
        mContext = getActivity();

        // Runs only when no city is known yet. It asks for fine location with request code 100 and
        // starts a location request whose fix arrives in onLocationChanged, since this fragment is
        // the AMapLocationListener.
        if (AppApplication.areaName.length() == 0) {
            String[] mPermissionList = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
            ActivityCompat.requestPermissions(getActivity(), mPermissionList, 100);
            Helper.getLocation(this);
        }

        // Created here, before any view exists, because onActivityResult calls
        // getFromLocationNameAsyn on it.
        geocoderSearch = new GeocodeSearch(mContext);
        geocoderSearch.setOnGeocodeSearchListener(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: initView finds the views and creates the adapters and pager adapters that
        // the request listeners below write into, so it has to run before any request is queued.
        View contentView = inflater.inflate(R.layout.fragment_index, container, false);

        initView(contentView);
        // The version check may show a non-cancelable update dialog once the server answers.
        getVerSion();
        initBestSeller(contentView);
        initSee(contentView);
        initBanner(contentView);
        // The local ads must be in LocalAd before the type=1 response starts the gallery, which
        // receives both lists.
        initLocalAd();
        initADSData();
        initHideADSData();
        initAnnouncement();

        getTribeData();
        getForestPlantData();
        getCollectData();

        getProductData();
        initSpotTheme();

        initSpotMan();
        initSpotManLocal();

        // getSpot reads AppApplication.log and lat as they are at this moment, so on first launch
        // it can run before the location callback has updated them.
        getSpot();
        getBestSeller();
        getAllSee();

        // BannerListener writes into imgBannerSale and imgBannerPlant, which initView takes from
        // the section rows, so this call also depends on initView having run.
        getBannerData();

        return contentView;
    }


    /**
     * Only looks up the three top banner images; their pictures and click listeners are set later
     * by BannerListener.
     */
    private void initBanner(View contentView) {
        imgBanner1 = (ImageView) contentView.findViewById(R.id.img_banner1);
        imgBanner2 = (ImageView) contentView.findViewById(R.id.img_banner2);
        imgBanner3 = (ImageView) contentView.findViewById(R.id.img_banner3);

    }


    ViewHolder viewHolder;

    private void initSee(View contentView) {
        mGridView = (MyGridView) contentView.findViewById(R.id.grid_float);
        mGridView.setFocusable(false);
        allSeeAdapter = new AllSeeAdapter(mContext);
        mGridView.setAdapter(allSeeAdapter);
        // Opens product detail for the tapped cell, reading the product id from the adapter's
        // current list by position, so that list has to match what the grid shows.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent mIntent = new Intent(getActivity(), ProductDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("ID", allSeeAdapter.getmListBeans().get(position).getProduct_id());
                mIntent.putExtras(bundle);
                startActivity(mIntent);
            }
        });
    }

    private void initBestSeller(View contentView) {
        // All best-seller views live inside the included sale_best layout, so they are looked up
        // from that subtree and not from the root view.
        View saleBestView = (View) contentView.findViewById(R.id.sale_best);
        ImageView view1 = (ImageView) saleBestView.findViewById(R.id.img_more);
        RecyclerView recyclerView = (RecyclerView) saleBestView.findViewById(R.id.recyclerview);
        imgProduct = (ImageView) saleBestView.findViewById(R.id.img_product);
        txtProductName = (TextView) saleBestView.findViewById(R.id.txt_product_name);
        txtSalePrice = (TextView) saleBestView.findViewById(R.id.txt_sale_price);
        txtPrice = (TextView) saleBestView.findViewById(R.id.txt_price);
        txtPayNum = (TextView) saleBestView.findViewById(R.id.txt_buy_num);

        // Draws the list price with a strike-through line next to the sale price.
        txtPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // A horizontal strip of best sellers; fixed size tells RecyclerView that item changes do
        // not resize the list itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, 0));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        bestSaleAdapter = new BestSaleAdapter(mContext);
        recyclerView.setAdapter(bestSaleAdapter);

        // The adapter passes back the bound object, which is cast to BestSellerBean to read the
        // product id.
        bestSaleAdapter.setOnItemClickListener(new BestSaleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object object) {
                Intent mIntent = new Intent(getActivity(), ProductDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("ID", ((BestSellerBean) object).getProduct_id());
                mIntent.putExtras(bundle);
                startActivity(mIntent);

            }
        });
    }


    /**
     * Fetches announcements; AnnouncementListener shows the first one and starts the rotation
     * thread.
     */
    private void initAnnouncement() {
        JsonObjectRequest request = new JsonObjectRequest(
                StringUtil.preUrl(API.ANNOUNCEMENT.trim()),
                null, new AnnouncementListener(), new MyErrorListener());

        request.setTag(this);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(request);
    }

    /**
     * Fetches recommended tribes for the favorite strip; TribeListener replaces the adapter's
     * list.
     */
    private void getTribeData() {
        JsonObjectRequest request = new JsonObjectRequest(
                StringUtil.preUrl(API.TRIBE_REMOMMENT.trim()),
                null, new TribeListener(), new MyErrorListener());

        request.setTag(this);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(request);
    }




    /**
     * type=1 selects the ads for the top gallery; pull-to-refresh calls this again.
     */
    private void initADSData() {
        String url = API.ADVERTISEMENT + "?type=1";
        JsonObjectRequest request = new JsonObjectRequest(
                StringUtil.preUrl(url.trim()),
                null, new AdvertisementListener(), new MyErrorListener());

        request.setTag(this);
        Log.i("hh", url);
        // Volley's default timeout with the default retry count and a backoff multiplier of 1.
        request.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        VolleyUtil.getQueue(AppApplication.getInstance()).add(request);
    }



    /**
     * type=2 selects the floating ad shown inside relatAds.
     */
    private void initHideADSData() {
        JsonObjectRequest request = new JsonObjectRequest(
                StringUtil.preUrl((API.ADVERTISEMENT + "?type=2").trim()),
                null, new BarragEAdvertisementListener(), new MyErrorListener());

        Log.i("hh", hide + "");
        request.setTag(this);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(request);
    }


    TextView txtHour;
    TextView txtMin;
    TextView txtSecond;
    public CountDownTimer countDownTimer;

    private void initView(View contentView) {
        View viewAct = contentView.findViewById(R.id.index_act);
        txtHour = (TextView) viewAct.findViewById(R.id.txt_hour);
        txtMin = (TextView) viewAct.findViewById(R.id.txt_min);
        txtSecond = (TextView) viewAct.findViewById(R.id.txt_second);
        viewAct.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MallNativeActivity.class);
                startActivity(intent);
            }
        });


        // A 24-hour countdown (86,400,000 ms) ticking once a second with nothing on finish. Each
        // tick splits the remaining time: with 3,723,000 ms left, hour = 3723000 / 1000 / 60 / 60
        // % 24 = 1, min = 62 % 60 = 2 and second = 3723 % 60 = 3, each passed to Helper.addZero
        // with width 2. The timer starts from the full span each time the view is created and is
        // cancelled in onDestroy.
        countDownTimer = new CountDownTimer(86400000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long days = millisUntilFinished / 1000 / 24 / 60 / 60;
                long hour = (millisUntilFinished / 1000 / 60 / 60) % 24;
                long min = (millisUntilFinished / 1000 / 60) % 60;
                long second = (millisUntilFinished / 1000) % 60;
                txtHour.setText(Helper.addZero((int) hour, 2));
                txtMin.setText(Helper.addZero((int) min, 2));
                txtSecond.setText(Helper.addZero((int) second, 2));
            }

            @Override
            public void onFinish() {
            }
        };
        countDownTimer.start();

        // Floating ad: imag_travel opens the ad's address and img_diss_ads hides the whole
        // relatAds box; both go through this fragment's onClick.
        imgAdsDiss = (ImageView) contentView.findViewById(R.id.img_diss_ads);
        imgHideADS = (ImageView) contentView.findViewById(R.id.imag_travel);
        imgHideADS.setOnClickListener(this);
        imgAdsDiss.setOnClickListener(this);
        relatAds = (RelativeLayout) contentView.findViewById(R.id.relat_ads);
        relatFramMessage = (FrameLayout) contentView.findViewById(R.id.fram_message);
        relatFramMessage.setOnClickListener(this);
        edSearch = (EditText) contentView.findViewById(R.id.search);
        imgSearch = (ImageView) contentView.findViewById(R.id.img_search);
        // The search field and its icon share one onClick case, so tapping the field opens the
        // search screen instead of typing in place.
        edSearch.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        txtAnnounce = (TextView) contentView.findViewById(R.id.text_notice);
        txtAnnounce.setOnClickListener(this);
        // Selecting the view lets a TextView that uses marquee ellipsize scroll its text.
        txtAnnounce.setSelected(true);

        txtAdress = (TextView) contentView.findViewById(R.id.address);
        // Shows whatever city is known now, which may be empty; onLocationChanged, onResume and
        // onActivityResult update the label later.
        txtAdress.setText(AppApplication.areaName);
        txtAdress.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 is the one onActivityResult checks before reading the picked
                // city.
                Intent mIntent = new Intent(getActivity(), Activity01.class);
                startActivityForResult(mIntent, 1);
            }
        });

        lineList = (LinearLayout) contentView.findViewById(R.id.line_list);
        lineList1 = (LinearLayout) contentView.findViewById(R.id.line_list1);
        // Each row adapter is created once here and kept; the response listeners only swap in a
        // new list and notify.
        hrozPlantAdapter = new HrozPlantAdapter(getActivity(), R.layout.index_item);
        horzCampaginAdapter = new HorzCampaginAdapter(getActivity(), R.layout.index_item);
        horzMallAdapter = new HorzMallAdapter(getActivity(), R.layout.index_item);
        horzTravelAdapter = new HorzTravelAdapter(getActivity(), R.layout.index_item);

        // Pager adapter for the second people carousel; the int is sent as the type extra when a
        // page is clicked, and API.MAN is prefixed to the id of non-custom pages.
        mPagerAdapterLocalPeop = new TubatuAdapter(getActivity(), 2);
        mPagerAdapterLocalPeop.setBaseUrl(API.MAN);
        // Builds the section rows, capturing each index in pos for the click listeners. The pass
        // for index 2 creates a holder and then continues, so rows are built for 0, 1 and 3: row 0
        // goes into lineList and rows 1 and 3 into lineList1.
        for (int i = 0; i < 4; i++) {
            final int pos = i;
            viewHolderFroest = new ViewHolder();
            if (pos == 2) continue;
            View lineLayout = getActivity().getLayoutInflater().inflate(R.layout.index_item, null, false);
            viewHolderFroest.txtName = (TextView) lineLayout.findViewById(R.id.txt_name);
            viewHolderFroest.btnMore = (TextView) lineLayout.findViewById(R.id.btn_more);
            viewHolderFroest.imagFirst = (ImageView) lineLayout.findViewById(R.id.imag_first_modify);
            viewHolderFroest.horizontalScrollView = (LinearListView) lineLayout.findViewById(R.id.horizontal_list);
            viewHolderFroest.relatTitle = (RelativeLayout) lineLayout.findViewById(R.id.relat_title);
            viewHolderFroest.relatNewTitle = (RelativeLayout) lineLayout.findViewById(R.id.relat_new_title);
            viewHolderFroest.txtTitle = (TextView) lineLayout.findViewById(R.id.txt_title);
            // Row 0 swaps the plain title and leading image for the new-style title bar. Rows 1
            // and 3 keep their leading image and expose it as imgBannerSale and imgBannerPlant so
            // BannerListener can replace the picture.
            if (pos == 0) {
                viewHolderFroest.horizontalScrollView.setAdapter(horzTravelAdapter);
                viewHolderFroest.relatNewTitle.setVisibility(View.VISIBLE);
                viewHolderFroest.imagFirst.setVisibility(View.GONE);
                viewHolderFroest.relatTitle.setVisibility(View.GONE);
            } else if (pos == 1) {
                viewHolderFroest.txtName.setText("预售 Limited Sale");
                imgBannerSale = viewHolderFroest.imagFirst;
                viewHolderFroest.horizontalScrollView.setAdapter(horzMallAdapter);
            } else if (pos == 2) {
                viewHolderFroest.horizontalScrollView.setAdapter(horzCampaginAdapter);
            } else if (pos == 3) {
                viewHolderFroest.txtName.setText("认养 Adopt");
                imgBannerPlant = viewHolderFroest.imagFirst;
                viewHolderFroest.horizontalScrollView.setAdapter(hrozPlantAdapter);
            }

            // Maps a tapped item to its detail screen by the captured row index, reading the id
            // from that row's adapter at the tapped position. The travel row also passes the shop
            // id and an int extra orginal of 1.
            viewHolderFroest.horizontalScrollView.setOnItemClickListener(new LinearListView.OnItemClickListener() {
                @Override
                public void onItemClick(LinearListView parent, View view, int position, long id) {
                    Intent mIntent;
                    if (pos == 0) {
                        mIntent = new Intent(getActivity(), EatHotelActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("ID", horzTravelAdapter.getmListBeans().get(position).getSpotId());
                        bundle.putString("spotshopid", horzTravelAdapter.getmListBeans().get(position).getShopid());
                        mIntent.putExtras(bundle);
                        mIntent.putExtra("orginal", 1);
                    } else if (pos == 1) {
                        mIntent = new Intent(getActivity(), ProductDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("ID", horzMallAdapter.getmListBeans().get(position).getProductId());
                        mIntent.putExtras(bundle);
                    } else if (pos == 2) {
                        mIntent = new Intent(getActivity(), CampaignDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("ID", horzCampaginAdapter.getmListBeans().get(position).getTrainID());
                        mIntent.putExtras(bundle);
                    } else {
                        mIntent = new Intent(getActivity(), PlantDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("ID", hrozPlantAdapter.getmListBeans().get(position).getID());
                        mIntent.putExtras(bundle);
                    }

                    startActivity(mIntent);
                }
            });

            // The title and the leading image both start strIconActivityList[pos] by class name.
            viewHolderFroest.txtTitle.setText(strListName[i]);
            viewHolderFroest.imagFirst.setImageResource(imagSrcList[i]);
            viewHolderFroest.imagFirst.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent myIntent = new Intent();
                    myIntent.setClassName(getActivity(), strIconActivityList[pos]);
                    startActivity(myIntent);
                }
            });
            viewHolderFroest.txtTitle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent myIntent = new Intent();
                    myIntent.setClassName(getActivity(), strIconActivityList[pos]);
                    startActivity(myIntent);
                }
            });

            // Each holder goes into both lists; after the loop viewHolderFroest still points at
            // the last one built.
            myListViewHolder.add(viewHolderFroest);
            viewHolders.add(viewHolderFroest);
            if (pos == 0) {
                lineList.addView(lineLayout);
            } else {
                lineList1.addView(lineLayout);
            }
        }

        // The tribe strip's more button has the btn_more id, which onClick routes to
        // InterestTribeActivity.
        View favorite = contentView.findViewById(R.id.layout_favorite);
        txtInterestTribeMore = (TextView) favorite.findViewById(R.id.btn_more);
        txtInterestTribeMore.setOnClickListener(this);
        LinearListView horizontalScrollView = (LinearListView) favorite.findViewById(R.id.horizontal_list);
        mTribeIndexAdapter = new TribeIndexAdapter();
        horizontalScrollView.setAdapter(mTribeIndexAdapter);
        horizontalScrollView.setOnItemClickListener(new LinearListView.OnItemClickListener() {
            @Override
            public void onItemClick(LinearListView parent, View view, int position, long id) {

                ToastUtil.showMessage(position + "xin");
                Intent mIntent = new Intent(getActivity(), TribeDetailActivity.class);
                Bundle bundle = new Bundle();
                // The id comes from the adapter's current list at the tapped position.
                bundle.putString("ID", mTribeIndexAdapter.getmListBeans().get(position).getID());
                mIntent.putExtras(bundle);
                startActivity(mIntent);
            }
        });


        View recommend = contentView.findViewById(R.id.layout_recommend);
        TextView txtRecommendMore = (TextView) recommend.findViewById(R.id.btn_more);
        txtRecommendMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent();
                myIntent.setClass(getActivity(), ThemeActivity.class);
                startActivity(myIntent);
            }
        });


        // Same pager setup as the other two carousels: a scale transformer on the pages, and a
        // container that forwards its touches to the pager so swipes beside the clipped pager
        // still move it.
        mViewPagerLocalPeop = (ClipViewPager) contentView.findViewById(R.id.viewpager_index_people1);
        themeCircleIndicatorLocalPeop = (CircleIndicator) contentView.findViewById(R.id.indicator_view_index_people1);
        mViewPagerLocalPeop.setPageTransformer(true, new ScalePageTransformer());
        contentView.findViewById(R.id.page_container_people1).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mViewPagerLocalPeop.dispatchTouchEvent(event);
            }
        });
        // The adapter needs the pager before any page change, because onPageSelected calls
        // setCurrentItem on it to jump across the wrap copies.
        mPagerAdapterLocalPeop.setmViewPager(mViewPagerLocalPeop);
        mViewPagerLocalPeop.setOnPageChangeListener(mPagerAdapterLocalPeop);
        mViewPagerLocalPeop.setAdapter(mPagerAdapterLocalPeop);

        imagMessage = (ImageView) contentView.findViewById(R.id.imag_message);
        lineTravel = (LinearLayout) contentView.findViewById(R.id.line_travel);
        lineIcon2 = (LinearLayout) contentView.findViewById(R.id.line_icon2);
        lineIcon1 = (LinearLayout) contentView.findViewById(R.id.line_icon1);

        // Removes any existing children before the icon rows are built.
        lineIcon1.removeAllViews();
        lineIcon2.removeAllViews();

        // First icon row. The view for index 0 is hidden. For indexes 0 to 2 the click passes
        // orginal as the string 3 - position, so index 1 sends "2" and index 2 sends "1"; index 3
        // starts its activity with no extra.
        for (int i = 0; i < 4; i++) {
            View myView = LayoutInflater.from(getActivity()).inflate(R.layout.icon_item, null, false);
            ImageView imagIcon = (ImageView) myView.findViewById(R.id.imag_icon);
            TextView txtName = (TextView) myView.findViewById(R.id.txt_icon);
            imagIcon.setImageResource(imagSrc[i]);
            final int position = i;
            if (i == 0) myView.setVisibility(View.GONE);
            myView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent myIntent = new Intent();
                    if (position == 3) {
                        myIntent.setClassName(getActivity(), strIconActivity1[position]);
                    } else {
                        myIntent.setClassName(getActivity(), strIconActivity1[position]);
                        myIntent.putExtra("orginal", "" + (3 - position));
                    }
                    startActivity(myIntent);
                }
            });
            txtName.setText(strIconName1[position]);
        }
        // Second icon row: four icons from imagSrc[4..7], each added to lineIcon2 with the shared
        // tab layout params and starting its activity with orginal set to "1".
        for (int i = 0; i < 4; i++) {
            View myView = LayoutInflater.from(getActivity()).inflate(R.layout.icon_item, null, false);
            ImageView imagIcon = (ImageView) myView.findViewById(R.id.imag_icon);
            TextView txtName = (TextView) myView.findViewById(R.id.txt_icon);
            imagIcon.setImageResource(imagSrc[i + 4]);

            final int position = i;
            myView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent myIntent = new Intent();
                    myIntent.setClassName(getActivity(), strIconActivity2[position]);
                    myIntent.putExtra("orginal", "1");
                    startActivity(myIntent);
                }
            });
            txtName.setText(strIconName2[position]);
            lineIcon2.addView(myView, i, Helper.defaultTabLayoutParams);
        }
        // Hidden here, but the hide block below runs next and shows the row again because hide
        // starts true.
        lineIcon2.setVisibility(View.GONE);

        imagHide = (ImageView) contentView.findViewById(R.id.btn_hide);
        myAdGallery = (MyAdGallery) contentView.findViewById(R.id.gallery_ads);
        ovalLayout = (LinearLayout) contentView.findViewById(R.id.ovalLayout);
        imagHide.setOnClickListener(this);
        // On first creation hide is true, so this takes the else branch: hide becomes false, the
        // arrow shows btn_up and the row becomes visible. onClick repeats the same toggle for
        // btn_hide.
        if (!hide) {
            hide = true;
            imagHide.setImageResource(R.mipmap.btn_down);
            lineIcon2.setVisibility(View.GONE);
        } else {
            hide = false;
            imagHide.setImageResource(R.mipmap.btn_up);
            lineIcon2.setVisibility(View.VISIBLE);
        }
        mScrollView = (ScrollView) contentView.findViewById(R.id.rotate_header_scroll_view);
        mPtrFrame = (PtrClassicFrameLayout) contentView.findViewById(R.id.rotate_header_web_view_frame);
        // Configures pull-to-refresh and schedules an automatic refresh.
        sePtrFrametefresh();
        imgFineTravel = (ImageView) contentView.findViewById(R.id.img_fine_travel);
        imgMyselfTravel = (ImageView) contentView.findViewById(R.id.img_myself_travel);
        imgFineTravel.setOnClickListener(this);
        imgMyselfTravel.setOnClickListener(this);

        // initCollect keeps the crowdfunding card hidden until CollectListListener has data.
        initCollect(contentView);


        // Theme carousel: type 0, with API.THEME as the base for non-custom pages.
        mViewPager = (ClipViewPager) contentView.findViewById(R.id.viewpager_index);
        Log.i("hh", Helper.getDisplayWidth() + "  width" + Helper.dp2px(325));
        themeCircleIndicator = (CircleIndicator) contentView.findViewById(R.id.indicator_view_index);
        mViewPager.setPageTransformer(true, new ScalePageTransformer());
        contentView.findViewById(R.id.page_container).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mViewPager.dispatchTouchEvent(event);
            }
        });

        mPagerAdapter = new TubatuAdapter(getActivity(), 0);
        mPagerAdapter.setBaseUrl(API.THEME);

        mPagerAdapter.setmViewPager(mViewPager);
        mViewPager.setOnPageChangeListener(mPagerAdapter);
        mViewPager.setAdapter(mPagerAdapter);


        mViewPagerPeop = (ClipViewPager) contentView.findViewById(R.id.viewpager_index_people);
        themeCircleIndicatorPeop = (CircleIndicator) contentView.findViewById(R.id.indicator_view_index_people);
        mViewPagerPeop.setPageTransformer(true, new ScalePageTransformer());
        contentView.findViewById(R.id.page_container_people).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mViewPagerPeop.dispatchTouchEvent(event);
            }
        });
        // People carousel: type 1, with API.MAN as the base for non-custom pages.
        mPagerAdapterPeop = new TubatuAdapter(getActivity(), 1);
        mPagerAdapterPeop.setBaseUrl(API.MAN);
        mPagerAdapterPeop.setmViewPager(mViewPagerPeop);
        mViewPagerPeop.setOnPageChangeListener(mPagerAdapterPeop);
        mViewPagerPeop.setAdapter(mPagerAdapterPeop);
    }

    /**
     * Receives each AMap fix requested in onCreate. The city, full address and coordinates go into
     * AppApplication's static fields, where getSpot reads log and lat, and the city is shown in
     * the address label; a null location changes nothing.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (null != aMapLocation) {
            AppApplication.areaName = aMapLocation.getCity();
            AppApplication.areaNameAll = aMapLocation.getAddress();
            AppApplication.log = aMapLocation.getLongitude();
            AppApplication.lat = aMapLocation.getLatitude();
            txtAdress.setText(AppApplication.areaName);
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

    }

    /**
     * Handles the forward geocode started in onActivityResult. Code 1000 counts as success: the
     * first match's coordinates then replace AppApplication.log and lat. No match shows a toast,
     * and any other code goes to a helper that reports that code.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
        if (rCode == 1000) {
            if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null && geocodeResult.getGeocodeAddressList().size() > 0) {
                GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
                AppApplication.log = address.getLatLonPoint().getLongitude();
                AppApplication.lat = address.getLatLonPoint().getLatitude();
            } else {
                ToastUtil.showMessage("对不起，没有搜索到相关数据！");
            }
        } else {
            com.syrator.forest2.testclass.ToastUtil.showerror(getActivity(), rCode);
        }
    }

    /**
     * Adapter for the tribe strip. getItem and getItemId both return the position, so click
     * listeners read the bean through getmListBeans.
     */
    class TribeIndexAdapter extends BaseAdapter {
        public List<TribeListBean> getmListBeans() {
            return mListBeans;
        }

        /**
         * Replaces the list reference itself; callers call notifyDataSetChanged afterwards, as
         * TribeListener does.
         */
        public void setmListBeans(List<TribeListBean> mListBeans) {
            this.mListBeans = mListBeans;
        }

        List<TribeListBean> mListBeans = new ArrayList<>();

        @Override
        public int getCount() {
            return mListBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Holder reuse: a new view has its children looked up once and stored as its tag, and
            // a recycled view reads them back from the tag.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.favorite_time_sub, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.imgBg = (ImageView) convertView.findViewById(R.id.img_bg);
                viewHolder.txtTitle = (TextView) convertView.findViewById(R.id.txt_category);
                viewHolder.txtNum = (TextView) convertView.findViewById(R.id.txt_num);
                convertView.setTag(viewHolder);
            } else
                viewHolder = (ViewHolder) convertView.getTag();

            // Four items fit across the screen: width = (display width - 54 dp) / 4. On a 1080 px
            // display where 54 dp is 162 px, that gives 918 / 4 = 229 px with integer division.
            // The cast requires the parent to supply LinearLayout.LayoutParams.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) convertView.getLayoutParams();
            int tabWidth = (Helper.getDisplayWidth() - Helper.dp2px(54)) / 4;
            params.width = tabWidth;
            convertView.setLayoutParams(params);

            TribeListBean tribeListBean = mListBeans.get(position);
            ImageLoader.getInstance().displayImage(tribeListBean.getImg(), viewHolder.imgBg, ImageLoaderUtils.getRoundOptions());
            viewHolder.txtTitle.setText(tribeListBean.getName());
            viewHolder.txtNum.setText(tribeListBean.getTopicNum());

            return convertView;
        }

        class ViewHolder {
            ImageView imgBg;
            TextView txtTitle;
            TextView txtNum;
        }
    }

    /**
     * Holder for one section row built in initView; it is separate from TribeIndexAdapter's inner
     * holder of the same name.
     */
    class ViewHolder {
        TextView btnMore;
        LinearListView horizontalScrollView;
        ImageView imagFirst;
        RelativeLayout relatNewTitle;
        RelativeLayout relatTitle;
        TextView txtName;
        TextView txtTitle;
    }

    /**
     * Collects the crowdfunding card's views; lineParent stays GONE, so the card is hidden until a
     * response has an item.
     */
    private void initCollect(View contentView) {
        View view = contentView.findViewById(R.id.layout_forest_popular);
        txtNameBar = (TextView) view.findViewById(R.id.txt_name_title);
        txtMore = (TextView) view.findViewById(R.id.btn_more);
        txtNameBar.setText("森林热门");
        imgBg = (ImageView) view.findViewById(R.id.img_bg);
        imgDay = (ImageView) view.findViewById(R.id.img_left);
        txtAddress = (TextView) view.findViewById(R.id.txt_address);
        txtAttentNum = (TextView) view.findViewById(R.id.txt_favorite);
        txtName = (TextView) view.findViewById(R.id.txt_name);
        txtLabel = (TextView) view.findViewById(R.id.txt_label);
        txtGoal = (TextView) view.findViewById(R.id.txt_goal_num);
        txtCurrent = (TextView) view.findViewById(R.id.txt_current);
        progress = (ProgressBar) view.findViewById(R.id.progress);
        lineParent = (LinearLayout) view.findViewById(R.id.line_parent);
        lineParent.setVisibility(View.GONE);

        txtMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), CollectActivity.class);
                startActivity(i);
            }
        });
    }

    AdBean adBean;

    /**
     * Builds four fixed AdBeans with ids 1 to 4, which the gallery receives as its local list.
     */
    private void initLocalAd() {
        adBean = new AdBean(1, "多重保障 保驾护航", "2130903125", "http://style.banner.example/app/banner_1.html");
        LocalAd.add(adBean);

        adBean = new AdBean(2, "多重保障 保驾护航", "2130903125", "http://style.banner.example/app/banner_2.html");
        LocalAd.add(adBean);

        adBean = new AdBean(3, "多重保障 保驾护航", "2130903125", "http://style.banner.example/app/banner_3.html");
        LocalAd.add(adBean);

        adBean = new AdBean(4, "投资有礼", "2130903125", "http://style.banner.example/app/banner_4.html");
        LocalAd.add(adBean);

        System.gc();

    }


    /**
     * Single handler for every view registered with setOnClickListener(this), dispatched by view
     * id. myIntent is shared by the branches that only open a screen.
     */
    @Override
    public void onClick(View v) {
        Intent myIntent = new Intent();
        switch (v.getId()) {
            case R.id.search:
            case R.id.img_search:
                myIntent.setClass(getActivity(), SearchActivity.class);
                startActivity(myIntent);
                break;
            case R.id.btn_more:
                myIntent.setClass(getActivity(), InterestTribeActivity.class);
                startActivity(myIntent);
                break;
            case R.id.btn_hide:
                if (!hide) {
                    hide = true;
                    imagHide.setImageResource(R.mipmap.btn_down);
                    lineIcon2.setVisibility(View.GONE);
                } else {
                    hide = false;
                    imagHide.setImageResource(R.mipmap.btn_up);
                    lineIcon2.setVisibility(View.VISIBLE);
                }

                break;
            // Opens the floating ad's address in WebViewActivity only after the type=2 response
            // has stored a bean with a non-empty address.
            case R.id.imag_travel:
                Intent i = new Intent();
                i.setClass(getActivity(), WebViewActivity.class);
                if (barragEAdvertisementBean != null) {
                    String url = barragEAdvertisementBean.getAddress();
                    if (url != null && !url.equals("")) {
                        i.putExtra("url", url);
                        startActivity(i);
                    }

                }
                break;
            // Hides the floating ad box for as long as this view lives.
            case R.id.img_diss_ads:
                relatAds.setVisibility(View.GONE);
                break;
            case R.id.img_fine_travel:
                myIntent.setClass(getActivity(), FineActivity.class);
                startActivity(myIntent);
                break;
            case R.id.img_myself_travel:
                ToastUtil.showMessage("近期上线、敬请期待");
                break;
            // The message screen opens only when Helper.checkLogin returns true.
            case R.id.fram_message:
                if (Helper.checkLogin(getActivity())) {
                    i = new Intent();
                    i.setClass(getActivity(), MessageActivity.class);
                    startActivity(i);
                }
                break;
        }
    }

    /**
     * Three independent carousels, each with its own TubatuAdapter, pager and indicator.
     */
    private TubatuAdapter mPagerAdapter;
    ClipViewPager mViewPager;
    CircleIndicator themeCircleIndicator;

    private TubatuAdapter mPagerAdapterPeop;
    ClipViewPager mViewPagerPeop;
    CircleIndicator themeCircleIndicatorPeop;

    private TubatuAdapter mPagerAdapterLocalPeop;
    ClipViewPager mViewPagerLocalPeop;
    CircleIndicator themeCircleIndicatorLocalPeop;
    /**
     * Scratch reference reused by initView's row loop.
     */
    ViewHolder viewHolderFroest;
    List<ViewHolder> myListViewHolder = new ArrayList<>();

    /**
     * Cancels every Volley request tagged with this fragment, so no tagged response is delivered
     * while the fragment is stopped.
     */
    @Override
    public void onStop() {
        super.onStop();
        VolleyUtil.getQueue(AppApplication.getInstance()).cancelAll(this);
    }

    private void sePtrFrametefresh() {

        mPtrFrame.setLastUpdateTimeRelateObject(this);

        // A pull may start only when mScrollView is at its top, and the reloads run 100 ms after
        // the refresh begins. Only ads, plants, pre-sale products, themes, best sellers and spots
        // are reloaded; the header closes when a listener or MyErrorListener calls
        // refreshComplete.
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mScrollView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initADSData();

                        getForestPlantData();

                        getProductData();
                        initSpotTheme();
                        getBestSeller();
                        getSpot();
                    }
                }, 100);
            }
        });

        // Horizontal drags stay with the carousels instead of starting a pull. Resistance 1.7
        // slows the pull, the header has to be pulled 1.2 times its height, pullToRefresh false
        // fires on release, and the header stays visible while refreshing.
        mPtrFrame.disableWhenHorizontalMove(true);
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);

        // Starts one automatic refresh 100 ms after setup, so the sections already requested in
        // onCreateView are requested a second time on first display.
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 100);
    }


    /**
     * Requests page 1 with six plants for the adopt row; pull-to-refresh calls this again.
     */
    public void getForestPlantData() {
        JsonObjectRequest request = new JsonObjectRequest(
                StringUtil.preUrl((API.FOREST_BREED_SEARCH + "?pageNo=1&pageSize=6").trim()),
                null, new PlantListListener(), new MyErrorListener());

        request.setTag(this);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(request);

    }

    /**
     * Sends page 1 with six items as POST form parameters; CampaginListListener fills the campaign
     * adapter.
     */
    public void getCampaginData() {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("pageNo", "1");
        paramMap.put("pageSize", "6");

        CustomRequest request = new CustomRequest(Request.Method.POST,
                StringUtil.preUrl(API.CAMPAGIN_SEARCH.trim()),
                paramMap, new CampaginListListener(), new MyErrorListener());

        request.setTag(this);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(request);
    }


    /**
     * Pre-sale products, page 1 with six items, for the limited-sale row; pull-to-refresh calls
     * this again.
     */
    private void getProductData() {
        JsonObjectRequest request = new JsonObjectRequest(
                StringUtil.preUrl((API.PRE_SALE_ORDER_SEARCH + "?pageNo=1&pageSize=6").trim()),
                null, new SaleListListener(), new MyErrorListener());

        request.setTag(this);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(request);
    }


    /**
     * Asks for a single crowdfunding item, which CollectListListener shows as the card.
     */
    public void getCollectData() {
        JsonObjectRequest request = new JsonObjectRequest(
                StringUtil.preUrl((API.COLLECT_SEARCH + "?pageNo=1&pageSize=1").trim()),
                null, new CollectListListener(), new MyErrorListener());

        request.setTag(this);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(request);
    }


    /**
     * Shared failure handler for the Volley requests: it ends the refresh header so a failed
     * request does not leave it open, then toasts the error text.
     */
    class MyErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            mPtrFrame.refreshComplete();
            ToastUtil.showMessage(error.toString());
        }
    }


    /**
     * Stops what the fragment started: the countdown, the tagged requests and the announcement
     * thread, whose loop ends once it sees the interrupt.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) countDownTimer.cancel();
        VolleyUtil.getQueue(AppApplication.getInstance()).cancelAll(this);
        Log.i("hh", "fff");
        thread.interrupt();
    }


    /**
     * Refills the address label if it is still empty, picking up a city that arrived while the
     * fragment was in the background.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (txtAdress.getText().equals("")) {
            txtAdress.setText(AppApplication.areaName);
        }

    }

    /**
     * Handles only the city picker's result (request code 1 with RESULT_OK). The city goes into
     * the label and is geocoded with the city as both address and city, and onGeocodeSearched then
     * updates the coordinates; AppApplication.areaName is left unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            String city = data.getStringExtra("city");
            txtAdress.setText(city);
            GeocodeQuery query = new GeocodeQuery(city, city);
            geocoderSearch.getFromLocationNameAsyn(query);
        }
    }

    /**
     * 特色主题
     */


    private void initSpotTheme() {
        // Loads the theme carousel; pull-to-refresh calls this again.
        String url = API.SPOT_THEME;

        JsonObjectRequest request = new JsonObjectRequest(
                StringUtil.preUrl(url.trim()),
                null, new ThemeListener(), new MyErrorListener());

        request.setTag(this);
        Log.i("hh", url);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(request);
    }


    /**
     * Fills the theme carousel. The offscreen limit comes from the server count before setmList
     * adds its two wrap copies, so for three themes it is 3 while the adapter then holds 5 pages.
     * After the wrap, item 1 is the first real theme, so with two or more themes the pager starts
     * there, and the indicator is bound last.
     */
    class ThemeListener implements Response.Listener<JSONObject> {

        @Override
        public void onResponse(JSONObject response) {
            Log.i("hh" + String.valueOf(getClass()), response.toString());

            if (response.optInt("msgState") != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
            } else {
                // fastjson reads the whole response into the generic envelope; the anonymous
                // TypeReference keeps the ThemBean type argument available at runtime.
                ReturnValueBean<ThemBean> mReturnValue = JSON.parseObject(response.toString(), new TypeReference<ReturnValueBean<ThemBean>>() {
                });
                // A missing or empty list leaves the carousel as it was.
                if (mReturnValue.getReturnValue() == null || mReturnValue.getReturnValue().size() == 0)
                    return;
                mViewPager.setOffscreenPageLimit(mReturnValue.getReturnValue().size());
                mPagerAdapter.setmList(mReturnValue.getReturnValue());

                if (mReturnValue.getReturnValue().size() > 1)
                    mViewPager.setCurrentItem(1);
                themeCircleIndicator.setViewPager(mViewPager);
            }
        }
    }

    /**
     * Same endpoint as initSpotManLocal but without the type parameter; SpotManListener fills the
     * first people carousel.
     */
    private void initSpotMan() {
        String url = API.SPOT_MAN;

        JsonObjectRequest request = new JsonObjectRequest(
                StringUtil.preUrl(url.trim()),
                null, new SpotManListener(), new MyErrorListener());

        request.setTag(this);
        Log.i("hh" + String.valueOf(getClass()), url);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(request);
    }

    /**
     * Same wrap-and-start-at-1 flow as ThemeListener, applied to the first people carousel.
     */
    class SpotManListener implements Response.Listener<JSONObject> {

        @Override
        public void onResponse(JSONObject response) {
            Log.i("hh" + toString(), response.toString());

            if (response.optInt("msgState") != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
            } else {
                ReturnValueBean<ThemBean> mReturnValue = JSON.parseObject(response.toString(), new TypeReference<ReturnValueBean<ThemBean>>() {
                });
                if (mReturnValue.getReturnValue() == null || mReturnValue.getReturnValue().size() <= 0)
                    return;
                String url = mReturnValue.getReturnValue().get(0).getId();
                mViewPagerPeop.setOffscreenPageLimit(mReturnValue.getReturnValue().size());
                mPagerAdapterPeop.setmList(mReturnValue.getReturnValue());
                if (mReturnValue.getReturnValue().size() > 1)
                    mViewPagerPeop.setCurrentItem(1);
                themeCircleIndicatorPeop.setViewPager(mViewPagerPeop);
            }
        }
    }

    /**
     * type=1 selects the list for the second people carousel.
     */
    private void initSpotManLocal() {
        String url1 = API.SPOT_MAN + "?type=1";
        JsonObjectRequest request = new JsonObjectRequest(
                StringUtil.preUrl(url1.trim()),
                null, new SpotManLocalListener(), new MyErrorListener());
        request.setTag(this);
        Log.i("hh" + String.valueOf(getClass()), url1);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(request);
    }


    /**
     * Same wrap-and-start-at-1 flow as ThemeListener, applied to the second people carousel.
     */
    class SpotManLocalListener implements Response.Listener<JSONObject> {

        @Override
        public void onResponse(JSONObject response) {
            Log.i("hh" + toString(), response.toString() + mViewPagerLocalPeop.toString());

            if (response.optInt("msgState") != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
            } else {
                ReturnValueBean<ThemBean> mReturnValue = JSON.parseObject(response.toString(), new TypeReference<ReturnValueBean<ThemBean>>() {
                });
                if (mReturnValue.getReturnValue() == null || mReturnValue.getReturnValue().size() <= 0)
                    return;
                String url = mReturnValue.getReturnValue().get(0).getId();
                mViewPagerLocalPeop.setOffscreenPageLimit(mReturnValue.getReturnValue().size());
                mPagerAdapterLocalPeop.setmList(mReturnValue.getReturnValue());
                if (mReturnValue.getReturnValue().size() > 1)
                    mViewPagerLocalPeop.setCurrentItem(1);
                themeCircleIndicatorLocalPeop.setViewPager(mViewPagerLocalPeop);
            }
        }
    }


    /**
     * Pager adapter for the three carousels that fakes endless paging: setmList surrounds the data
     * with copies of its last and first items, and onPageSelected jumps without animation from a
     * copy to the matching real page. onPageSelected reads mList directly, so setmList has to have
     * run before pages change.
     */
    public static class TubatuAdapter extends RecyclingPagerAdapter implements
            ViewPager.OnPageChangeListener {

        public List<ThemBean> getmList() {
            return mList;
        }

        public String getBaseUrl() {
            return baseUrl;
        }

        private List<ThemBean> mList;
        private String baseUrl;
        private Context mContext;

        public ViewPager getmViewPager() {
            return mViewPager;
        }

        public void setmViewPager(ViewPager mViewPager) {
            this.mViewPager = mViewPager;
        }

        private ViewPager mViewPager;

        public void setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
        }

        /**
         * Keeps the given list and changes it in place. For [A, B, C] it inserts the last item at
         * the front, giving [C, A, B, C], then appends mList.get(1), which after the insert is A,
         * giving [C, A, B, C, A]. Lists of zero or one item stay as they are.
         */
        public void setmList(List<ThemBean> mList) {
            this.mList = mList;
            if (mList != null && mList.size() > 1) {
                this.mList.add(0, mList.get(mList.size() - 1));
                this.mList.add(mList.get(1));
            }
            notifyDataSetChanged();
        }

        /**
         * man becomes the type extra sent on each click: 0 for themes, 1 and 2 for the two people
         * carousels.
         */
        public TubatuAdapter(Context context, int man) {
            mContext = context;
            this.man = man;
        }

        private int man = 0;

        /**
         * Each page is an image whose click opens ForestManDetailActivity. For iscustom "0" the
         * url is baseUrl plus the bean id, otherwise the bean's own address, and nothing starts
         * when that url is null or empty. The listener is set again on each call, so a recycled
         * view opens its new position.
         */
        @Override
        public View getView(final int position, View convertView, final ViewGroup container) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.viewpager_index_item, container, false);
            }
            ImageView img = (ImageView) convertView.findViewById(R.id.img_bg);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent();
                    Bundle bundle = new Bundle();
                    i.setClass(mContext, ForestManDetailActivity.class);
                    String url;
                    if (mList.get(position).getIscustom().equals("0"))
                        url = baseUrl + mList.get(position).getId();
                    else {
                        url = mList.get(position).getAddress();
                    }
                    Log.i("hh", url + "");

                    if (url != null && !url.equals("")) {
                        i.putExtra("url", url);
                        i.putExtra("ID", mList.get(position).getId());
                        i.putExtra("type", "" + man);
                        mContext.startActivity(i);
                    }
                }
            });
            ImageLoader.getInstance().displayImage(mList.get(position).getImg(), img, ImageLoaderUtils.getOptions());

            return convertView;
        }

        @Override
        public int getCount() {
            // Zero until setmList runs, so the pager can be attached before the first response.
            return mList == null ? 0 : mList.size();
        }

        class ViewHolder {
            ImageView img;

        }

        @Override
        public void onPageScrolled(int i, float v, int i2) {
        }

        /**
         * Jumps from the wrap copies to the real page. With [C, A, B, C, A] of size 5, landing on
         * 0 (the copy of C) jumps to size - 2 = 3, the real C, and landing on 4 (the copy of A),
         * which is above size - 2, jumps to 1, the real A. A one-item list is not wrapped and
         * never jumps.
         */
        @Override
        public void onPageSelected(int position) {
            if (mList.size() > 1 && mViewPager != null) {
                if (position < 1) { // 首位之前，跳转到末尾（N）
                    int i = mList.size() - 2;
                    mViewPager.setCurrentItem(i, false);
                } else if (position > mList.size() - 2) { // 末位之后，跳转到首位（1）
                    mViewPager.setCurrentItem(1, false);//false:不显示跳转过程的动画
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    }


    /**
     * Replaces the adopt row's list with the parsed returnValue and redraws the row.
     */
    class PlantListListener implements Response.Listener<JSONObject> {

        @Override
        public void onResponse(JSONObject response) {
            Log.i("hh", response.toString());

            if (response.optInt("msgState") != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
            }else{
                ReturnValueBean<PlantBean> mReturnValue = JSON.parseObject(response.toString(), new TypeReference<ReturnValueBean<PlantBean>>() {
                });
                hrozPlantAdapter.setmListBeans(mReturnValue.getReturnValue());
                hrozPlantAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Replaces the campaign adapter's list with the parsed returnValue and redraws it.
     */
    class CampaginListListener implements Response.Listener<JSONObject> {

        @Override
        public void onResponse(JSONObject response) {
            Log.i("hh", response.toString());

            if (response.optInt("msgState") != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
            }else{
                ReturnValueBean<CampaginBean> mReturnValue = JSON.parseObject(response.toString(), new TypeReference<ReturnValueBean<CampaginBean>>() {
                });
                horzCampaginAdapter.setmListBeans(mReturnValue.getReturnValue());
                horzCampaginAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Replaces the limited-sale row's list with the parsed pre-sale products and redraws the row.
     */
    class SaleListListener implements Response.Listener<JSONObject> {

        @Override
        public void onResponse(JSONObject response) {
            Log.i("hh", response.toString());

            if (response.optInt("msgState") != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
            }else{
                ReturnValueBean<SaleListBean> mReturnValue = JSON.parseObject(response.toString(), new TypeReference<ReturnValueBean<SaleListBean>>() {
                });
                horzMallAdapter.setmListBeans(mReturnValue.getReturnValue());
                horzMallAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Shows only the first crowdfunding item and reveals the card. Its finish value is shown with
     * a percent sign and also parsed as the progress, so "45" gives the text 45% and progress 45.
     * The image click reads collectListBean when tapped, so it follows the item the last response
     * stored.
     */
    class CollectListListener implements Response.Listener<JSONObject> {

        @Override
        public void onResponse(JSONObject response) {
            Log.i("hh", response.toString());

            if (response.optInt("msgState") != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
            } else {
                ReturnValueBean<CollectListBean> mReturnValue = JSON.parseObject(response.toString(), new TypeReference<ReturnValueBean<CollectListBean>>() {
                });
                if (mReturnValue.getReturnValue().size() > 0) {

                    collectListBean = mReturnValue.getReturnValue().get(0);
                    lineParent.setVisibility(View.VISIBLE);

                    ImageLoader.getInstance().displayImage(collectListBean.getImg(), imgBg, ImageLoaderUtils.getOptions());
                    imgBg.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(getActivity(), CrowdFoundDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("ID", collectListBean.getID());
                            i.putExtras(bundle);
                            startActivity(i);
                        }
                    });

                    txtAddress.setText(collectListBean.getLocation());
                    txtAttentNum.setText(collectListBean.getSupport());
                    txtName.setText(collectListBean.getTitle());
                    txtGoal.setText(collectListBean.getTargetmoey());
                    txtCurrent.setText(collectListBean.getFinish() + "%");
                    progress.setProgress(Integer.valueOf(collectListBean.getFinish()));

                }
            }
        }
    }

    /**
     * Ends the refresh and replaces the tribe list: clear() empties the old list object, then
     * setmListBeans swaps in the parsed list.
     */
    class TribeListener implements Response.Listener<JSONObject> {

        @Override
        public void onResponse(JSONObject response) {
            mPtrFrame.refreshComplete();
            Log.i("hh" + toString(), response.toString());

            if (response.optInt("msgState") != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
            } else {
                ReturnValueBean<TribeListBean> mReturnValue = JSON.parseObject(response.toString(), new TypeReference<ReturnValueBean<TribeListBean>>() {
                });
                mTribeIndexAdapter.getmListBeans().clear();
                mTribeIndexAdapter.setmListBeans(mReturnValue.getReturnValue());
                mTribeIndexAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Rebuilds listAd from the type=1 response with ids counted from 1 and starts the gallery with
     * the server and local ads, the five-second interval and the indicator drawables; an empty
     * result leaves the gallery as it was.
     */
    class AdvertisementListener implements Response.Listener<JSONObject> {

        @Override
        public void onResponse(JSONObject response) {
            mPtrFrame.refreshComplete();
            Log.i("hh", toString() + response.toString());

            if (response.optInt("msgState") != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
            } else {
                ReturnValueBean<AdvertisementItemBean> mReturnValue = JSON.parseObject(response.toString(), new TypeReference<ReturnValueBean<AdvertisementItemBean>>() {
                });
                // Cleared before refilling, so a refresh does not append the same ads again.
                listAd.clear();
                for (int i = 0; i < mReturnValue.getReturnValue().size(); i++) {
                    final AdvertisementItemBean advertisementItemBean = mReturnValue.getReturnValue().get(i);
                    AdBean adBean = new AdBean(i + 1, advertisementItemBean.getType(), advertisementItemBean.getPic(), advertisementItemBean.getAddress(), advertisementItemBean.getIscustom(),
                            advertisementItemBean.getID());
                    listAd.add(adBean);

                }
                if (listAd.size() != 0) {
                    myAdGallery.start(getActivity(), listAd, LocalAd, galleryTime,
                            ovalLayout, R.mipmap.icon_big, R.mipmap.icon_small);
                    // Only ads with iscustom "0" open a page, at API.ADVERTISEMENT_H5 plus the ad
                    // id; for other ads url stays null and the tap does nothing. The ad's title is
                    // passed as connectProductType.
                    myAdGallery.setMyOnItemClickListener(new MyAdGallery.MyOnItemClickListener() {
                        @Override
                        public void onItemClick(int curIndex) {
                            if (listAd.size() != 0) {
                                AdBean adBean = listAd.get(curIndex);
                                Intent i = new Intent();
                                i.setClass(getActivity(), ForestManDetailActivity.class);
                                String url = null;
                                final String baseUrl = API.ADVERTISEMENT_H5;

                                if (adBean.getIscustom().equals("0"))
                                    url = baseUrl + adBean.getID();
                                Log.i("hh", url + "");

                                if (url != null && !url.equals("")) {
                                    i.putExtra("url", url);
                                    i.putExtra("ID", adBean.getID());
                                    i.putExtra("connectProductType", adBean.getTitle());
                                    mContext.startActivity(i);
                                }

                            }

                        }
                    });
                }
            }
        }
    }

    /**
     * Stores the first floating ad and loads its picture into imgHideADS; a server error or an
     * empty list hides relatAds.
     */
    class BarragEAdvertisementListener implements Response.Listener<JSONObject> {

        @Override
        public void onResponse(JSONObject response) {
            mPtrFrame.refreshComplete();
            Log.i("hh", response.toString());

            if (response.optInt("msgState") != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
                relatAds.setVisibility(View.GONE);
            } else {
                ReturnValueBean<BarragEAdvertisementBean> mReturnValue = JSON.parseObject(response.toString(), new TypeReference<ReturnValueBean<BarragEAdvertisementBean>>() {
                });
                if (mReturnValue.getReturnValue().size() == 0)
                    relatAds.setVisibility(View.GONE);
                else {

                    barragEAdvertisementBean = mReturnValue.getReturnValue().get(0);
                    ImageLoader.getInstance().displayImage(mReturnValue.getReturnValue().get(0).getPic(), imgHideADS, ImageLoaderUtils.getOptions());
                }
            }
        }
    }

    TextView txtAnnounce;

    /**
     * Shows the first announcement, keeps the whole list for the Handler, and starts the rotation
     * thread when it is not already running.
     */
    class AnnouncementListener implements Response.Listener<JSONObject> {

        @Override
        public void onResponse(JSONObject response) {
            mPtrFrame.refreshComplete();
            Log.i("hh", response.toString());

            if (response.optInt("msgState") != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
            } else {
                ReturnValueBean<AnnouncementBean> mReturnValue = JSON.parseObject(response.toString(), new TypeReference<ReturnValueBean<AnnouncementBean>>() {
                });
                if (mReturnValue.getReturnValue() != null && mReturnValue.getReturnValue().size() > 0) {
                    txtAnnounce.setText(mReturnValue.getReturnValue().get(0).getContent());
                    announcementBeanList = mReturnValue.getReturnValue();
                    if (!thread.isAlive()) {
                        thread.start();
                    }

                }
            }
        }
    }

    /**
     * type=11 returns the banner pictures for the top three slots and for the pre-sale and adopt
     * rows.
     */
    private void getBannerData() {
        String url = API.ADVERTISEMENT + "?type=11";
        JsonObjectRequest request = new JsonObjectRequest(
                StringUtil.preUrl(url.trim()),
                null, new BannerListener(), new MyErrorListener());

        request.setTag(this);
        Log.i("hh", url);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(request);
    }

    /**
     * Ends the refresh, then fills the banners in two passes: one keyed by type for the row
     * images, one keyed by position for the top slots.
     */
    class BannerListener implements Response.Listener<JSONObject> {

        @Override
        public void onResponse(JSONObject response) {
            mPtrFrame.refreshComplete();
            Log.i("hh" + toString(), response.toString());

            if (response.optInt("msgState") != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
            } else {
                ReturnValueBean<AdvertisementItemBean> mReturnValue = JSON.parseObject(response.toString(), new TypeReference<ReturnValueBean<AdvertisementItemBean>>() {
                });

                // Slot order matters: the second pass loads item i into imgs[i], so indexes 0 to 2
                // are the top banners and 3 and 4 are the sale and plant images.
                ArrayList<ImageView> imgs = new ArrayList<ImageView>() {{
                    add(imgBanner1);
                    add(imgBanner2);
                    add(imgBanner3);
                    add(imgBannerSale);
                    add(imgBannerPlant);
                }};

                // First pass: each type "8" item sets the pre-sale picture and stores its URL in
                // AppApplication.PRE_SALE_IMGURL, each type "9" item sets the adopt picture and
                // stores it in AppApplication.PLANT; a later item of the same type overwrites an
                // earlier one.
                for (int i = 0; i < mReturnValue.getReturnValue().size();i++) {
                    Log.i("hh" , " hhh    " + mReturnValue.getReturnValue().get(i).getPic());

                    // type:7 顶部三张 8: 预售 9:认养
                   if(mReturnValue.getReturnValue().get(i).getType() != null && mReturnValue.getReturnValue().get(i).getType().equals("8") ){
                       AppApplication.PRE_SALE_IMGURL = mReturnValue.getReturnValue().get(i).getPic();
                       ImageLoader.getInstance().displayImage(AppApplication.PRE_SALE_IMGURL, imgBannerSale, ImageLoaderUtils.getOptions());
                   }else if(mReturnValue.getReturnValue().get(i).getType() != null && mReturnValue.getReturnValue().get(i).getType().equals("9")){
                       AppApplication.PLANT = mReturnValue.getReturnValue().get(i).getPic();
                       ImageLoader.getInstance().displayImage(AppApplication.PLANT, imgBannerPlant, ImageLoaderUtils.getOptions());
                   }
                }
                // The second pass runs only when the response has at least five items and stops
                // after five. Only type "7" items load, into the slot with the same index, so a
                // type 7 item at index 3 would load into imgBannerSale; only slots 0 and 1 get a
                // click listener.
                for (int i = 0; i < mReturnValue.getReturnValue().size() && i < imgs.size() && mReturnValue.getReturnValue().size() >= 5; i++) {
                    if(mReturnValue.getReturnValue().get(i).getType() != null && mReturnValue.getReturnValue().get(i).getType().equals("7") ) {
                        ImageLoader.getInstance().displayImage(mReturnValue.getReturnValue().get(i).getPic(), imgs.get(i), ImageLoaderUtils.getOptions());
                        final AdvertisementItemBean advertisementItemBean = mReturnValue.getReturnValue().get(i);
                        switch (i) {
                            case 0:
                            case 1:
                                imgs.get(i).setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        String url;
                                        // For iscustom "0" the bean's ID is used as the campaign
                                        // id; otherwise a fixed URL prefix is removed from the
                                        // address and the rest is used. An empty result opens
                                        // nothing.
                                        if (advertisementItemBean.getIscustom().equals("0")) {
                                            url = advertisementItemBean.getID();

                                        } else {
                                            url = advertisementItemBean.getAddress().replace("http://www.forest.example/ecology.web/h5/findTrain/", "");
                                        }
                                        Log.i("hh", url + "");
                                        if (url != null && !url.equals("")) {
                                            Intent i = new Intent(getActivity(), NewCampaginActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putString("ID", url);
                                            i.putExtras(bundle);
                                            mContext.startActivity(i);
                                        }
                                    }
                                });
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Index of the announcement on screen, advanced by the Handler and kept within the list size.
     */
    int showPos = 0;
    List<AnnouncementBean> announcementBeanList = new ArrayList<>();


    /**
     * Handles messages on the Looper of the thread that built the fragment, which is where
     * txtAnnounce can be touched. Each message 1 advances showPos and wraps it by the list size,
     * so with three items it goes 1, 2, 0, 1; an empty list skips the update.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    showPos++;
                    if (announcementBeanList.size() != 0) {
                        showPos = showPos % announcementBeanList.size();
                        txtAnnounce.setText(announcementBeanList.get(showPos).getContent());
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Sends message 1 right away, then again every galleryTime ms until interrupted. Catching
     * InterruptedException clears the interrupt flag, so the flag is set again to let the while
     * condition end the loop. Because the first message comes right after start, the first
     * announcement set by the listener is replaced by the second almost at once.
     */
    Thread thread = new Thread(new Runnable() {
        @Override
        public void run() {
            while (!Thread.currentThread().isInterrupted()) {
                android.os.Message message = new android.os.Message();
                message.what = 1;
                handler.sendMessage(message);
                try {
                    Thread.sleep(galleryTime);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    });


    /*------------------------
    start spot
    ------------------------*/


    ImageView imgSearch;


    /**
     * Asks for page 1 with ten spots near the coordinates currently in AppApplication; the
     * parameter keys are sent exactly as written here.
     */
    void getSpot() {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("pageTravelsNo", "1");
        paramMap.put("pageTravlesSize", "10");
        paramMap.put("log", "" + AppApplication.log);
        paramMap.put("lat", "" + AppApplication.lat);
        travelEatHotelUtils.getSpot(API.SPOT, mContext, paramMap, new CallBackSpot());
    }

    /**
     * Replaces the travel row's list on success. A failure only toasts; unlike MyErrorListener it
     * does not end the refresh header.
     */
    class CallBackSpot implements HttpCallBack {
        @Override
        public void onResponseSuccess(JSONObject response) {

            Log.i("hh" + toString(), response.toString());

            if (response.optInt("msgState") != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
            } else {
                ReturnValueBean<SpotListBean> mReturnValue = JSON.parseObject(response.toString(), new TypeReference<ReturnValueBean<SpotListBean>>() {
                });

                horzTravelAdapter.setmListBeans(mReturnValue.getReturnValue());
                horzTravelAdapter.notifyDataSetChanged();
            }


        }

        @Override
        public void onResponseFailed(VolleyError error) {
            ToastUtil.showMessage(error.toString());
        }
    }

/*-------------------------
best sale
--------------------------*/

    private void getBestSeller() {
        // Page 1 with eight items and sort 1; getAllSee uses the same endpoint with sort 2 and six
        // items.
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("pageNo", "1");
        paramMap.put("pageSize", "8");
        paramMap.put("sort", "1");

        CustomRequest request = new CustomRequest(Request.Method.POST,
                StringUtil.preUrl(API.BEST_SALE.trim()),
                paramMap, new BestSaleListener(), new MyErrorListener());

        request.setTag(this);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(request);
    }

    class BestSaleListener implements Response.Listener<JSONObject> {

        @Override
        public void onResponse(JSONObject response) {
            Log.i("hh" + String.valueOf(getClass()), response.toString());

            if (response.optInt("msgState") != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
            } else {
                // Parses the bare returnValue array instead of the ReturnValueBean envelope the
                // other listeners use.
                bestSellerBeans = (ArrayList<BestSellerBean>) JSON.parseArray(response.optString("returnValue"), BestSellerBean.class);
                if (bestSellerBeans == null || bestSellerBeans.isEmpty())
                    return;
                // The first best-seller is also shown as the featured product. An empty
                // returnValue leaves the section as it was.
                final String productId = bestSellerBeans.get(0).getProduct_id();
                ImageLoader.getInstance().displayImage(bestSellerBeans.get(0).getReportimage(), imgProduct, ImageLoaderUtils.getOptions());
                imgProduct.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent mIntent = new Intent(getActivity(), ProductDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("ID", productId);
                        mIntent.putExtras(bundle);
                        startActivity(mIntent);
                    }
                });
                // The adapter gets the whole list, including the first item already shown as the
                // featured product.
                bestSaleAdapter.setListBeans(bestSellerBeans);
                bestSaleAdapter.notifyDataSetChanged();
            }
        }
    }

    private void getAllSee() {
        // Page 1 with six items and sort 2 on the best-sale endpoint; AllSeeListener fills the
        // grid.
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("pageNo", "1");
        paramMap.put("pageSize", "6");
        paramMap.put("sort", "2");

        CustomRequest request = new CustomRequest(Request.Method.POST,
                StringUtil.preUrl(API.BEST_SALE.trim()),
                paramMap, new AllSeeListener(), new MyErrorListener());

        request.setTag(this);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(request);
    }

    /**
     * Fills the grid; the grid's click reads from this same adapter list, so taps match the cells
     * shown.
     */
    class AllSeeListener implements Response.Listener<JSONObject> {

        @Override
        public void onResponse(JSONObject response) {
            Log.i("hh" + String.valueOf(getClass()), response.toString());

            if (response.optInt("msgState") != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
            } else {
                // Unlike BestSaleListener, an empty or missing list is passed straight to the
                // adapter.
                allSeeListBeans = (ArrayList<BestSellerBean>) JSON.parseArray(response.optString("returnValue"), BestSellerBean.class);

                allSeeAdapter.setmListBeans(allSeeListBeans);
                allSeeAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Handles the version reply: it stores the server's edition code in AppApplication.VERSION_NET
     * and compares it with the installed version name.
     */
    class VersionListener implements Response.Listener<JSONObject> {
        @Override
        public void onResponse(JSONObject response) {
            Log.i("hh" + String.valueOf(getClass()), response.toString());
            if (response.optInt("msgState") != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
            } else {
                final VersionBean versionBean = JSON.parseObject(response.optString("returnValue"), VersionBean.class);
                String version = Helper.getVersionName(mContext);
                AppApplication.VERSION_NET = versionBean.getEditionCode();
                // Versions are compared part by part, numerically where possible. Example:
                // "1.10" counts as higher than "1.9".
                if (versionBean.getEditionCode() != null && compareVersion(versionBean.getEditionCode(), version) > 0){
                    // Non-cancelable dialog. The positive button opens the server URL with
                    // ACTION_VIEW; when isUpdate is 1 both buttons also finish the hosting
                    // activity, so the old version cannot be used past this dialog.
                    AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(mContext)
                            .setTitle("有新版本啦")
                            .setMessage("版本描述:" + versionBean.getComment())
                            .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    Uri content_url = Uri.parse(versionBean.getUrl());
                                    intent.setData(content_url);
                                    startActivity(intent);
                                    if (versionBean.getIsUpdate() == 1)
                                        getActivity().finish();
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    if (versionBean.getIsUpdate() == 1)
                                        getActivity().finish();
                                }
                            });
                    builder.setCancelable(false).create().show();
                }
            }
        }
    }

    /**
     * Sends the version request with type=2; VersionListener decides whether to show the update
     * dialog.
     */
    private void getVerSion() {
        CustomRequest request = new CustomRequest(
                StringUtil.preUrl((API.VERSION + "?type=2").trim()),
                null, new VersionListener(), new MyErrorListener());

        request.setTag(this);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(request);

    }

    /**
     * Returns a positive value when a is newer, negative when older and 0 when equal. Parts are
     * split on dots and trimmed, and a missing part counts as "0", so "1.2" equals "1.2.0". Each
     * pair is compared as integers when both parse; otherwise, as with "2a" against "2b", a
     * case-insensitive string comparison decides, and the first unequal part ends the comparison.
     */
    private static int compareVersion(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String x = i < pa.length ? pa[i].trim() : "0";
            String y = i < pb.length ? pb[i].trim() : "0";
            int c;
            try {
                c = Integer.valueOf(x).compareTo(Integer.valueOf(y));
            } catch (NumberFormatException e) {
                c = x.compareToIgnoreCase(y);
            }
            if (c != 0) return c;
        }
        return 0;
    }

}
