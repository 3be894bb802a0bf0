/*
 * Builds the home screen as a support Fragment. It holds a location header with search and
 * messages, two rows of four shortcut icons, a banner gallery, plant and pre-sale item rows, a
 * themes pager, a "spot man" image and a crowdfunding card that starts hidden. onCreateView wires
 * all views in initView and then sends several Volley GET requests tagged with the fragment. Each
 * response listener accepts only msgState 1, parses the body with fastjson into a ReturnValueBean
 * and pushes the list into an adapter or view. Pull-to-refresh sends the same requests again, and
 * onDestroy cancels everything tagged with this fragment and interrupts the announcement ticker
 * thread.
 */
package com.syrator.forest2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.amap.api.services.geocoder.RegeocodeResult;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.syrator.forest2.adapter.HorzCampaginAdapter;
import com.syrator.forest2.adapter.HorzMallAdapter;
import com.syrator.forest2.adapter.HrozPlantAdapter;
import com.syrator.forest2.city.Activity01;
import com.syrator.forest2.crowdfund.CrowdFoundDetailActivity;
import com.syrator.forest2.find.campaign.CampaignDetailActivity;
import com.syrator.forest2.index.AdBean;
import com.syrator.forest2.index.CollectActivity;
import com.syrator.forest2.index.CustomActivity;
import com.syrator.forest2.index.FineActivity;
import com.syrator.forest2.index.InterestTribeActivity;
import com.syrator.forest2.index.ThemeActivity;
import com.syrator.forest2.index.bean.AdvertisementItemBean;
import com.syrator.forest2.index.bean.AnnouncementBean;
import com.syrator.forest2.index.bean.BarragEAdvertisementBean;
import com.syrator.forest2.index.bean.PlantBean;
import com.syrator.forest2.index.bean.ReturnValueBean;
import com.syrator.forest2.index.bean.SpotManBean;
import com.syrator.forest2.index.bean.ThemBean;
import com.syrator.forest2.index.bean.campaign.CampaginBean;
import com.syrator.forest2.index.bean.collect.CollectListBean;
import com.syrator.forest2.index.bean.sale.SaleListBean;
import com.syrator.forest2.index.bean.tribe.TribeListBean;
import com.syrator.forest2.index.plant.PlantDetailActivity;
import com.syrator.forest2.index.sale.ProductDetailActivity;
import com.syrator.forest2.index.tribe.TribeDetailActivity;
import com.syrator.forest2.mine.MessageActivity;
import com.syrator.forest2.serach.SearchActivity;
import com.syrator.forest2.util.API;
import com.syrator.forest2.util.CustomRequest;
import com.syrator.forest2.util.Helper;
import com.syrator.forest2.util.ImageLoaderUtils;
import com.syrator.forest2.util.StringUtil;
import com.syrator.forest2.util.ToastUtil;
import com.syrator.forest2.util.VolleyUtil;
import com.syrator.forest2.widgit.BadgeView;
import com.syrator.forest2.widgit.CircleIndicator;
import com.syrator.forest2.widgit.MyAdGallery;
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
 * The fragment is its own click listener for several header and section views, its own AMap
 * location listener (passed to Helper.getLocation) and its own geocode listener, so location
 * updates, geocode results and clicks all arrive at this one instance.
 */
public class IndexFragement02 extends Fragment implements View.OnClickListener
        , AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener {
    /**
     * Passed as the time argument to MyAdGallery.start together with the server and local banner
     * lists.
     */
    private static final int        galleryTime = 5000;
    private        Context          mContext;
    ClipViewPager                                 mViewPager;
    private        ImageView                      imagHide;
    private        ImageView                      imagMessage;
    private        ImageView                      imgAdsDiss;
    private        LinearLayout                   lineIcon2;
    private        LinearLayout                   lineTravel;
    private        LinearLayout                   lineIcon1;
    private        LinearLayout                   lineList;
    private        LinearLayout                   ovalLayout;
    private        MyAdGallery                    myAdGallery;
    private        ScrollView                     mScrollView;
    private        TextView                       txtAdress;
    private        PtrClassicFrameLayout          mPtrFrame;
    /**
     * Starts true, but initView flips it once, so a freshly built view shows the second icon row
     * with the up arrow. Every btn_hide click flips it again, and initView flips it on each call,
     * so it must stay in step with imagHide and lineIcon2.
     */
    private        boolean                        hide        = true;
    /**
     * Four fixed banners built by initLocalAd. They are passed to the gallery as its second list
     * next to the server banners in listAd.
     */
    private        List<AdBean>                   LocalAd     = new ArrayList<AdBean>();
    /**
     * Rebuilt from scratch on each type=1 advertisement response. The gallery click handler
     * indexes it with the gallery's current index.
     */
    private        List<AdBean>                   listAd      = new ArrayList<AdBean>();
    /**
     * Holds the same ViewHolder objects as myListViewHolder, one per content row that initView
     * inflates.
     */
    private        List<ViewHolder>               viewHolders = new ArrayList<ViewHolder>();
    List<ViewHolder>                              myListViewHolder                     = new ArrayList<ViewHolder>();
    FrameLayout                                   relatFramMessage;
    private ImageView imgHideADS;
    TextView                                      txtLabel;
    EditText                                      edSearch;
    RelativeLayout                                relatAds;
    /**
     * Fully qualified activity class names that are started with Intent.setClassName. The first
     * icon row uses only index 0 and index 1 (see its click listener).
     */
    String[]                                      strIconActivity1                     = {"com.syrator.forest.index.FroestPlantActivity", "com.syrator.forest.index.FroestTravelActivity", "com.syrator.forest.index.FroestRestaurantActivity", "com.syrator.forest.index.FroestHostelActivity"};
    /**
     * Labels for the first icon row, index-aligned with imagSrc[0..3].
     */
    String[]                                      strIconName1                         = {"养吧", "旅行", "餐馆", "客栈"};
    /**
     * Targets for the second icon row. The last entry is never started, because tile 3 only shows
     * a toast.
     */
    String                                        strIconActivity2[]                   = {"com.syrator.forest.index.SaleActivity", "com.syrator.forest.index.HealthActivity", "com.syrator.forest.index.GiftActivity", "com.syrator.forest.index.MoreActivity"};
    String                                        strIconName2[]                       = {"预售", "休闲", "礼物", "更多"};
    /**
     * Eight icons: indices 0 to 3 belong to the first row and 4 to 7 to the second row, which
     * reads them as imagSrc[i + 4].
     */
    int                                           imagSrc[]                            = {R.mipmap.farm, R.mipmap.travel, R.mipmap.resturant, R.mipmap.hotel, R.mipmap.presale, R.mipmap.health, R.mipmap.gift, R.mipmap.more};
    /**
     * Titles, targets and banner images for the content rows. All three arrays are indexed by the
     * same loop position in initView.
     */
    String[]                                      strListName                          = {"认 养", "“森林”奇境", "“野”在森林", "预 售"};
    String                                        strIconActivityList[]                = {"com.syrator.forest.index.FroestPlantActivity", "com.syrator.forest.index.FroestTravelActivity", "com.syrator.forest.index.HealthActivity", "com.syrator.forest.index.SaleActivity"};
    int                                           imagSrcList[]                        = {R.mipmap.plant_banner, R.mipmap.img_froest_travel, R.mipmap.img_froest_campagin, R.mipmap.sale_banner};
    HrozPlantAdapter                              hrozPlantAdapter;
    HorzMallAdapter                               horzMallAdapter;
    HorzCampaginAdapter                           horzCampaginAdapter;
    ViewHolder                                    viewHolder;
    ViewHolder                                    viewHolderFroest;
    /**
     * Item count reported by mAdapter.
     */
    private int       mCount          = 6;
    Dialog                                  mDialog;
    /**
     * Adapter that only inflates empty horizontal_item views and sizes them. getItem returns the
     * position rather than a data object.
     */
    private BaseAdapter                     mAdapter        = new BaseAdapter() {
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.horizontal_item, parent, false);
            }

            // The cast assumes the inflated view was given LinearLayout params, which holds
            // because it is inflated against a LinearLayout-based parent.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) convertView.getLayoutParams();
            // Three items fit across the screen after 44 dp of margins. On a 1080 px wide screen
            // at 3x density, dp2px(44) is 132, so each item is (1080 - 132) / 3 = 316 px, with
            // integer division dropping the remainder.
            int tabWidth = (Helper.getDisplayWidth() - Helper.dp2px(44)) / 3;
            params.width = tabWidth;
            convertView.setLayoutParams(params);
            return convertView;
        }

        public int getCount() {
            return mCount;
        }
    };
    /**
     * Item click listener that only toasts the tapped position.
     */
    LinearListView.OnItemClickListener mListener = new LinearListView.OnItemClickListener() {
        @Override
        public void onItemClick(LinearListView parent, View view, int position, long id) {
            ToastUtil.showMessage("Tapped position " + position);
        }
    };
    /**
     * Adapter for the theme ClipViewPager. It has no items until ThemeListener supplies a list.
     */
    private TubatuAdapter                        mPagerAdapter;
    BarragEAdvertisementBean                     barragEAdvertisementBean;
    AdBean                                       adBean;
    TextView                                     txtCurrent;
    ProgressBar                                  progress;
    ImageView                                    imgDay;
    CollectListBean                              collectListBean;
    TextView                                     txtGoal;
    TextView                                     txtName;
    TextView                                     txtAttentNum;
    TextView                                     txtAnnounce;
    TextView                                     txtAddress;
    ImageView                                    imgBg;
    LinearLayout                                 lineParent;
    private ImageView                            imgFineTravel, imgMyselfTravel;
    TextView                                     txtMore, txtNameBar;
    ImageView imgSpotMan;
    /**
     * Created in onCreate with this fragment as its listener. onActivityResult sends a forward
     * geocode query through it after the user picks a city.
     */
    private GeocodeSearch               geocoderSearch;
    /**
     * Replaced by the announcement response. The handler cycles through it on every ticker
     * message.
     */
    List<AnnouncementBean> announcementBeanList = new ArrayList<AnnouncementBean>();
    BadgeView                                    badgeMessage;
    /**
     * Factory that returns a new fragment with no arguments.
     */
    public static IndexFragement02 newInstance() {
        IndexFragement02 fragment = new IndexFragement02();
        return fragment;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs after the fragment is attached, so getActivity is non-null here and
        // mContext serves as the context for GeocodeSearch.
        mContext = getActivity();
        // A location fix is requested only while no city name is stored, so later fragments reuse
        // the stored city. areaName must not be null, since length() is called on it.
        if (AppApplication.areaName.length() == 0)
            Helper.getLocation(this);
        // The listener is set before any query can be issued, because the result comes back
        // asynchronously through onGeocodeSearched.
        geocoderSearch = new GeocodeSearch(mContext);
        geocoderSearch.setOnGeocodeSearchListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before the requests, because every listener writes into views and
        // adapters that it creates. initLocalAd must run before the banner response arrives, since
        // MyAdGallery.start receives LocalAd. initView also posts an auto refresh that sends these
        // same requests again.
        View contentView = inflater.inflate(R.layout.fragment_index, container, false);
        initView(contentView);
        initLocalAd();
        initADSData();
        getForestPlantData();
        getProductData();
        initSpotTheme();
        initSpotMan();
        return contentView;
    }

    /**
     * GET request for announcements. AnnouncementListener shows the first entry and starts the
     * ticker thread that rotates the rest.
     */
    private void initAnnouncement() {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(StringUtil.preUrl(API.ANNOUNCEMENT.trim()), null, new AnnouncementListener(), new MyErrorListener());
        // Tagged with the fragment so that cancelAll(this) in onDestroy drops the request if it is
        // still pending.
        jsonObjectRequest.setTag(this);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(jsonObjectRequest);
    }

    /**
     * GET request for recommended tribes. TribeListener replaces the list in mTribeIndexAdapter.
     */
    private void getTribeData() {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(StringUtil.preUrl(API.TRIBE_REMOMMENT.trim()), null, new TribeListener(), new MyErrorListener());
        jsonObjectRequest.setTag(this);

        VolleyUtil.getQueue(AppApplication.getInstance()).add(jsonObjectRequest);
    }

    private void initADSData() {
        // type=1 feeds the banner gallery through AdvertisementListener, while type=2
        // (initHideADSData) feeds the single floating ad through BarragEAdvertisementListener.
        String url = API.ADVERTISEMENT + "?type=1";
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(StringUtil.preUrl(url.trim()), null, new AdvertisementListener(), new MyErrorListener());
        jsonObjectRequest.setTag(this);
        Log.i("hh", url);
        // Volley's default timeout with 1 retry and a backoff of 1.0 for the banner request; the
        // other requests keep the queue's default policy.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 1, 1.0f));
        VolleyUtil.getQueue(AppApplication.getInstance()).add(jsonObjectRequest);
    }

    /**
     * Fetches the floating ad. A failure or an empty result hides the relatAds container, and a
     * result stores the first item for the imag_travel click.
     */
    private void initHideADSData() {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(StringUtil.preUrl((API.ADVERTISEMENT + "?type=2").trim()), null, new BarragEAdvertisementListener(), new MyErrorListener());
        Log.i("hh", hide + "");
        jsonObjectRequest.setTag(this);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(jsonObjectRequest);
    }

    /**
     * Finds and wires every view, in this order: the header, the content rows, the tribe and
     * recommend sections, the two icon rows and their toggle, pull-to-refresh, the travel images,
     * the crowdfunding card and the theme pager. The response listeners rely on the fields
     * assigned here.
     */
    private void initView(View contentView) {

        imgAdsDiss = (ImageView) contentView.findViewById(R.id.img_diss_ads);
        imgHideADS = (ImageView) contentView.findViewById(R.id.imag_travel);
        imgHideADS.setOnClickListener(this);
        imgAdsDiss.setOnClickListener(this);
        relatAds = (RelativeLayout) contentView.findViewById(R.id.relat_ads);
        relatFramMessage = (FrameLayout) contentView.findViewById(R.id.fram_message);
        relatFramMessage.setOnClickListener(this);
        edSearch = (EditText) contentView.findViewById(R.id.search);
        edSearch.setOnClickListener(this);
        txtAnnounce = (TextView) contentView.findViewById(R.id.text_notice);
        txtAnnounce.setOnClickListener(this);
        txtAnnounce.setSelected(true);
        txtAdress = (TextView) contentView.findViewById(R.id.address);
        txtAdress.setText(AppApplication.areaName);
        txtAdress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(getActivity(), Activity01.class);
                startActivityForResult(mIntent, 1);
            }
        });
        lineList = (LinearLayout) contentView.findViewById(R.id.line_list);
        hrozPlantAdapter = new HrozPlantAdapter(getActivity(), R.layout.index_item);
        horzCampaginAdapter = new HorzCampaginAdapter(getActivity(), R.layout.index_item);
        horzMallAdapter = new HorzMallAdapter(getActivity(), R.layout.index_item);
        // Four positions are scanned, but the condition below builds rows only for positions 0 and
        // 3. lineList therefore holds two rows: the plant row backed by hrozPlantAdapter and the
        // pre-sale row backed by horzMallAdapter.
        for (int i = 0; i < 4; i++) {
            // Final copy of the loop index so the anonymous listeners can capture it; Java lambdas
            // and inner classes cannot capture the changing loop variable.
            final int pos = i;
            final View lineLayout;
            // A new holder is created on each pass and the field is overwritten, so after the loop
            // viewHolderFroest refers to the last row built.
            viewHolderFroest = new ViewHolder();
            if (pos != 1 && pos != 2) {
                // Inflated with no parent, so the row gets its layout params only when
                // lineList.addView adds it below.
                lineLayout = getActivity().getLayoutInflater().inflate(R.layout.index_item, null, false);
                viewHolderFroest.txtName = (TextView) lineLayout.findViewById(R.id.txt_name);
                viewHolderFroest.btnMore = (TextView) lineLayout.findViewById(R.id.btn_more);
                viewHolderFroest.imagFirst = (ImageView) lineLayout.findViewById(R.id.imag_first_modify);
                viewHolderFroest.horizontalScrollView = (LinearListView) lineLayout.findViewById(R.id.horizontal_list);
                viewHolderFroest.relatTitle = (RelativeLayout) lineLayout.findViewById(R.id.relat_title);
                viewHolderFroest.txtTitle = (TextView) lineLayout.findViewById(R.id.txt_title);
                // The row hides its title bar and shows only the plain txtTitle label, which is
                // also clickable.
                viewHolderFroest.relatTitle.setVisibility(View.GONE);
                viewHolderFroest.txtTitle.setVisibility(View.VISIBLE);
                if (pos == 0)
                    viewHolderFroest.horizontalScrollView.setAdapter(hrozPlantAdapter);
                else if (pos == 2)
                    viewHolderFroest.horizontalScrollView.setAdapter(horzCampaginAdapter);
                else if (pos == 3)
                    viewHolderFroest.horizontalScrollView.setAdapter(horzMallAdapter);
                // The item click picks the detail activity from the captured row position and
                // reads the ID from the matching adapter at the tapped index. The adapter's list
                // must already be set by its response; for example, tapping item 2 in the pre-sale
                // row sends horzMallAdapter's third product id.
                viewHolderFroest.horizontalScrollView.setOnItemClickListener(new LinearListView.OnItemClickListener() {
                    @Override
                    public void onItemClick(LinearListView parent, View view, int position1 , long id) {
                        Intent mIntent;
                        if (pos == 0) {
                            mIntent = new Intent(getActivity(), PlantDetailActivity.class);
                            Bundle bundle = new Bundle();
                            // Plant rows pass the plant bean's ID under the "ID" key, the same key
                            // used by every branch.
                            bundle.putString("ID", hrozPlantAdapter.getmListBeans().get(position1 ).getID());
                            mIntent.putExtras(bundle);
                        } else if(pos == 1){
                            mIntent = new Intent(getActivity(), TribeDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("ID", hrozPlantAdapter.getmListBeans().get(position1 ).getID());
                            mIntent.putExtras(bundle);
                        }
                        else if(pos == 2)
                        {
                            mIntent = new Intent(getActivity(), CampaignDetailActivity.class);
                            Bundle bundle = new Bundle();
                            // Campaign items use getTrainID as their ID value.
                            bundle.putString("ID", horzCampaginAdapter.getmListBeans().get(position1 ).getTrainID());
                            mIntent.putExtras(bundle);
                        }
                        else{
                            mIntent = new Intent(getActivity(), ProductDetailActivity.class);
                            Bundle bundle = new Bundle();
                            // Pre-sale items pass getProductId rather than an ID field.
                            bundle.putString("ID", horzMallAdapter.getmListBeans().get(position1 ).getProductId());
                            mIntent.putExtras(bundle);
                        }

                            startActivity(mIntent);

                    }
                });
                viewHolderFroest.txtTitle.setText(strListName[i]);
                viewHolderFroest.imagFirst.setImageResource(imagSrcList[i]);
                // The banner image and the title both open the activity named by
                // strIconActivityList[pos]. setClassName resolves that name within the activity's
                // own package.
                viewHolderFroest.imagFirst.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent myIntent = new Intent();
                        myIntent.setClassName(getActivity(), strIconActivityList[pos]);
                        startActivity(myIntent);
                    }
                });
                viewHolderFroest.txtTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent myIntent = new Intent();
                        myIntent.setClassName(getActivity(), strIconActivityList[pos]);
                        startActivity(myIntent);
                    }
                });
                // Each built row is recorded in both holder lists before its view is appended, so
                // the list order matches the visual order.
                myListViewHolder.add(viewHolderFroest);
                viewHolders.add(viewHolderFroest);
                lineList.addView(lineLayout);
            }

        }

        // Tribe section. Its "more" button uses the fragment's onClick, whose btn_more case opens
        // InterestTribeActivity. The other btn_more views in this layout either get their own
        // listeners or none.
        View favorite = (View) contentView.findViewById(R.id.layout_favorite);
        txtInterestTribeMore = (TextView) favorite.findViewById(R.id.btn_more);
        txtInterestTribeMore.setOnClickListener(this);
        LinearListView horizontalScrollView = (LinearListView) favorite.findViewById(R.id.horizontal_list);
        // Starts with an empty list, so the row renders nothing until TribeListener fills it.
        mTribeIndexAdapter = new TribeIndexAdapter();
        horizontalScrollView.setAdapter(mTribeIndexAdapter);
        horizontalScrollView.setOnItemClickListener(new LinearListView.OnItemClickListener() {
            @Override
            public void onItemClick(LinearListView parent, View view, int position, long id) {
                // Shows a toast with the position and then opens the tribe detail with that item's
                // ID.
                ToastUtil.showMessage(position + "xin");
                Intent mIntent = new Intent(getActivity(), TribeDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("ID", mTribeIndexAdapter.getmListBeans().get(position).getID());
                mIntent.putExtras(bundle);
                startActivity(mIntent);
            }
        });
        // The recommend section's "more" button opens ThemeActivity directly instead of going
        // through the fragment's onClick.
        View recommend = (View) contentView.findViewById(R.id.layout_recommend);
        TextView txtRecommendMore = (TextView) recommend.findViewById(R.id.btn_more);
        txtRecommendMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent();
                myIntent.setClass(getActivity(), ThemeActivity.class);
                startActivity(myIntent);
            }
        });
        imagMessage = (ImageView) contentView.findViewById(R.id.imag_message);
        lineTravel = (LinearLayout) contentView.findViewById(R.id.line_travel);
        lineIcon2 = (LinearLayout) contentView.findViewById(R.id.line_icon2);
        lineIcon1 = (LinearLayout) contentView.findViewById(R.id.line_icon1);
        // Both rows are cleared first so that rebuilding the view never stacks a second set of
        // four icons.
        lineIcon1.removeAllViews();
        lineIcon2.removeAllViews();
        for (int i = 0; i < 4; i++) {
            View myView = LayoutInflater.from(getActivity()).inflate(R.layout.icon_item, null, false);
            ImageView imagIcon = (ImageView) myView.findViewById(R.id.imag_icon);
            TextView txtName = (TextView) myView.findViewById(R.id.txt_icon);
            imagIcon.setImageResource(imagSrc[i]);
            final int position = i;
            // Tile 0 opens strIconActivity1[0]. Tiles 1 to 3 all open strIconActivity1[1] and pass
            // their own index as the "orginal" extra; for example, tapping tile 2 starts the class
            // at index 1 with orginal = 2.
            myView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent myIntent = new Intent();
                    if (position == 0)
                        myIntent.setClassName(getActivity(), strIconActivity1[position]);
                    else {
                        myIntent.setClassName(getActivity(), strIconActivity1[1]);
                        myIntent.putExtra("orginal", position);
                    }
                    startActivity(myIntent);
                }
            });
            txtName.setText(strIconName1[position]);
            // Each icon is inserted at index i using the shared Helper.defaultTabLayoutParams.
            lineIcon1.addView(myView, i, Helper.defaultTabLayoutParams);
        }
        for (int i = 0; i < 4; i++) {
            View myView = LayoutInflater.from(getActivity()).inflate(R.layout.icon_item, null, false);
            ImageView imagIcon = (ImageView) myView.findViewById(R.id.imag_icon);
            TextView txtName = (TextView) myView.findViewById(R.id.txt_icon);
            // The + 4 offset makes the second row use the last four icons.
            imagIcon.setImageResource(imagSrc[i + 4]);
            final int position = i;
            myView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tile 3 only shows a toast and starts no activity.
                    if (position == 3)
                        ToastUtil.showMessage("没有更多了");
                    else {
                        Intent myIntent = new Intent();
                        myIntent.setClassName(getActivity(), strIconActivity2[position]);
                        startActivity(myIntent);
                    }
                }
            });
            txtName.setText(strIconName2[position]);
            lineIcon2.addView(myView, i, Helper.defaultTabLayoutParams);
        }
        // Set to GONE here, but the toggle block just below immediately changes it according to
        // the current value of hide.
        lineIcon2.setVisibility(View.GONE);
        imagHide = (ImageView) contentView.findViewById(R.id.btn_hide);
        myAdGallery = (MyAdGallery) contentView.findViewById(R.id.gallery_ads);
        ovalLayout = (LinearLayout) contentView.findViewById(R.id.ovalLayout);
        imagHide.setOnClickListener(this);
        // Same toggle as the btn_hide click. Because hide starts true, the first build ends with
        // hide false, the up arrow and the row visible.
        if (hide == false) {
            hide = true;
            imagHide.setImageResource(R.mipmap.btn_down);
            lineIcon2.setVisibility(View.GONE);
        } else {
            hide = false;
            imagHide.setImageResource(R.mipmap.btn_up);
            lineIcon2.setVisibility(View.VISIBLE);
        }
        // The pull handler checks this scroll view to decide whether the content is at its top.
        mScrollView = (ScrollView) contentView.findViewById(R.id.rotate_header_scroll_view);
        mPtrFrame = (PtrClassicFrameLayout) contentView.findViewById(R.id.rotate_header_web_view_frame);
        // Configures pull-to-refresh and posts an auto refresh. It runs after mScrollView is
        // assigned, although the handler reads that field only when a pull is checked.
        sePtrFrametefresh();
        imgFineTravel = (ImageView) contentView.findViewById(R.id.img_fine_travel);
        imgMyselfTravel = (ImageView) contentView.findViewById(R.id.img_myself_travel);
        imgSpotMan = (ImageView) contentView.findViewById(R.id.img_spot_man);
        imgFineTravel.setOnClickListener(this);
        imgMyselfTravel.setOnClickListener(this);
        // Binds the crowdfunding card. It stays hidden until CollectListListener receives at least
        // one record.
        initCollect(contentView);
        mViewPager = (ClipViewPager) contentView.findViewById(R.id.viewpager_index);
        themeCircleIndicator = (CircleIndicator) contentView.findViewById(R.id.indicator_view_index);
        // Scales pages as they move. Passing true makes the pager draw pages in reverse order.
        mViewPager.setPageTransformer(true, new ScalePageTransformer());
        // Touches anywhere on the container are forwarded to the pager. Swipes on the area around
        // the pager therefore move it too, and the return value reports whether the pager consumed
        // the event.
        contentView.findViewById(R.id.page_container).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mViewPager.dispatchTouchEvent(event);
            }
        });

        // The adapter starts with a null list, which getCount reports as zero pages.
        mPagerAdapter = new TubatuAdapter(getActivity());

        mViewPager.setAdapter(mPagerAdapter);

    }

    /**
     * Bound to the pager only after theme data arrives, so the indicator matches the page count.
     */
    CircleIndicator themeCircleIndicator;

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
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

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        // Only rCode 1000 takes the result path. Any other code is passed unchanged to showerror.
        if (rCode == 1000) {
            if (result != null && result.getGeocodeAddressList() != null && result.getGeocodeAddressList().size() > 0) {
                // The first matching address supplies the coordinates and overwrites
                // AppApplication.log and lat, the same fields onLocationChanged writes.
                GeocodeAddress address = result.getGeocodeAddressList().get(0);
                AppApplication.log = address.getLatLonPoint().getLongitude();
                AppApplication.lat = address.getLatLonPoint().getLatitude();
            } else {
                ToastUtil.showMessage("对不起，没有搜索到相关数据！");
            }
        } else {
            // Uses the ToastUtil from the testclass package, not the imported one, because it
            // takes the activity and the raw code.
            com.syrator.forest2.testclass.ToastUtil.showerror(getActivity(), rCode);
        }

    }


    /**
     * View references for one content row, filled in initView.
     */
    class ViewHolder {
        TextView     btnMore;
        TextView     txtTitle;
        TextView     txtName;
        LinearListView  horizontalScrollView;
        ImageView    imagFirst;
        RelativeLayout relatTitle;
    }

    /**
     * Binds the crowdfunding card inside layout_forest_popular. Its "more" button opens
     * CollectActivity directly.
     */
    private void initCollect(View contentView) {
        View view = (View) contentView.findViewById(R.id.layout_forest_popular);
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
        // Kept hidden so that an empty card never shows. CollectListListener makes it visible once
        // a record arrives.
        lineParent.setVisibility(View.GONE);
        txtMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), CollectActivity.class);
                startActivity(i);
            }
        });
    }

    /**
     * Fills LocalAd with four fixed banners, ids 1 to 4. The adBean field is reused for each
     * entry, so afterwards it holds the fourth.
     */
    private void initLocalAd() {
        adBean = new AdBean(1, "多重保障 保驾护航", "2130903125", "http://banners.example/app/banner_1.html");
        LocalAd.add(adBean);
        adBean = new AdBean(2, "多重保障 保驾护航", "2130903125", "http://banners.example/app/banner_2.html");
        LocalAd.add(adBean);
        adBean = new AdBean(3, "多重保障 保驾护航", "2130903125", "http://banners.example/app/banner_3.html");
        LocalAd.add(adBean);
        adBean = new AdBean(4, "投资有礼", "2130903125", "http://banners.example/app/banner_4.html");
        LocalAd.add(adBean);
        // Only a hint to the VM; it has no effect on the list built above.
        System.gc();
    }

    /**
     * Dispatches clicks by view id for every view registered with this fragment as its listener.
     * Most cases share the myIntent created up front.
     */
    @Override
    public void onClick(View v) {
        Intent myIntent = new Intent();
        switch (v.getId()) {
            case R.id.search:
                myIntent.setClass(getActivity(), SearchActivity.class);
                startActivity(myIntent);
                break;
            // Only the tribe section's btn_more is registered with this listener, so this case
            // always opens the interest-tribe list.
            case R.id.btn_more:
                myIntent.setClass(getActivity(), InterestTribeActivity.class);
                startActivity(myIntent);
                break;
            // Flips hide and keeps the arrow image and the second icon row in step with it.
            case R.id.btn_hide:
                if (hide == false) {
                    hide = true;
                    imagHide.setImageResource(R.mipmap.btn_down);
                    lineIcon2.setVisibility(View.GONE);
                } else {
                    hide = false;
                    imagHide.setImageResource(R.mipmap.btn_up);
                    lineIcon2.setVisibility(View.VISIBLE);
                }
                break;
            // Opens the floating ad in a web view only after BarragEAdvertisementListener has
            // stored a bean with a non-empty address. Otherwise the click does nothing.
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
            // Hides the whole floating-ad container for the life of this view.
            case R.id.img_diss_ads:
                relatAds.setVisibility(View.GONE);
                break;
            case R.id.img_fine_travel: {
                myIntent.setClass(getActivity(), FineActivity.class);
                startActivity(myIntent);
            }
            break;
            case R.id.img_myself_travel: {
                // The activity starts only when Helper.checkLogin returns true.
                if (Helper.checkLogin(getActivity())) {
                    myIntent.setClass(getActivity(), CustomActivity.class);
                    startActivity(myIntent);
                }
            }
            break;
            case R.id.fram_message:
                if (Helper.checkLogin(getActivity())) {
                    // Reuses the variable i declared in the imag_travel case. All cases share one
                    // block scope in a switch, so the declaration is visible here, but it must be
                    // assigned again before use.
                    i = new Intent();
                    i.setClass(getActivity(), MessageActivity.class);
                    startActivity(i);
                }
                break;
        }

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * Configures the pull-to-refresh frame and posts an automatic first refresh.
     */
    private void sePtrFrametefresh() {
        // The "last updated" time shown in the header is stored per object, keyed by this
        // fragment.
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when PtrDefaultHandler finds that the scroll view cannot
                // scroll further up, meaning it is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mScrollView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // After 100 ms the banner, plant, pre-sale, theme and spot-man requests are sent
                // again. The header closes through refreshComplete, which is called by
                // AdvertisementListener or by MyErrorListener, whichever runs first.
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initADSData();
                        getForestPlantData();
                        getProductData();
                        initSpotTheme();
                        initSpotMan();
                    }
                }, 100);
            }
        });

        // Horizontal drags are ignored by the frame, so swiping the gallery and the pager does not
        // start a pull.
        mPtrFrame.disableWhenHorizontalMove(true);
        // The pull must reach 1.2 times the header height. Because pull-to-refresh is false, the
        // refresh fires on release rather than as soon as that height is passed, and the header
        // stays shown while refreshing.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        // Triggers onRefreshBegin once after setup, so these requests go out a second time after
        // the ones sent from onCreateView.
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 100);
    }

    /**
     * Always requests the first page of six plants, e.g. FOREST_BREED_SEARCH +
     * "?pageNo=1&pageSize=6", to fill the plant row.
     */
    public void getForestPlantData() {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(StringUtil.preUrl((API.FOREST_BREED_SEARCH + "?pageNo=" + 1 + "&pageSize=" + 6).trim()), null, new PlantListListener(), new MyErrorListener());
        jsonObjectRequest.setTag(this);

        VolleyUtil.getQueue(AppApplication.getInstance()).add(jsonObjectRequest);

    }

    /**
     * Sends the same page as form parameters in a POST through CustomRequest. The response
     * replaces horzCampaginAdapter's list.
     */
    public void getCampaginData() {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("pageNo", "1");
        paramMap.put("pageSize", "6");
        CustomRequest jsonObjectRequest = new CustomRequest(Request.Method.POST, StringUtil.preUrl(API.CAMPAGIN_SEARCH.trim()), paramMap, new CampaginListListener(), new MyErrorListener());
        jsonObjectRequest.setTag(this);

        VolleyUtil.getQueue(AppApplication.getInstance()).add(jsonObjectRequest);

    }

    private void getProductData() {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(StringUtil.preUrl((API.PRE_SALE_ORDER_SEARCH + "?pageNo=" + 1 + "&pageSize=" + 6).trim()), null, new SaleListListener(), new MyErrorListener());
        jsonObjectRequest.setTag(this);

        VolleyUtil.getQueue(AppApplication.getInstance()).add(jsonObjectRequest);

    }

    /**
     * Asks for a page of one record, because CollectListListener uses only the first record for
     * the card.
     */
    public void getCollectData() {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(StringUtil.preUrl((API.COLLECT_SEARCH + "?pageNo=" + 1 + "&pageSize=" + 1).trim()), null, new CollectListListener(), new MyErrorListener());
        jsonObjectRequest.setTag(this);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(jsonObjectRequest);

    }

    /**
     * Replaces the plant row's list with the returned page.
     */
    class PlantListListener implements Response.Listener<JSONObject> {

        @Override
        public void onResponse(JSONObject response) {
            Log.i("hh", response.toString());
            // optInt yields 0 when msgState is missing, so a missing field takes the failure path,
            // and optString yields an empty string when msgContent is missing.
            if (response.optInt("msgState") != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
            } else {
                // The body is parsed again as a string with fastjson. The anonymous TypeReference
                // subclass keeps the generic type so that the list holds PlantBean objects.
                ReturnValueBean<PlantBean> mReturnValue = JSON.parseObject(response.toString(), new TypeReference<ReturnValueBean<PlantBean>>() {
                });
                hrozPlantAdapter.setmListBeans(mReturnValue.getReturnValue());
                hrozPlantAdapter.notifyDataSetChanged();

            }
        }
    }

    /**
     * Same pattern as the plant listener, but it fills the campaign adapter.
     */
    class CampaginListListener implements Response.Listener<JSONObject> {

        @Override
        public void onResponse(JSONObject response) {
            Log.i("hh", response.toString());
            if (response.optInt("msgState") != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
            } else {
                ReturnValueBean<CampaginBean> mReturnValue = JSON.parseObject(response.toString(), new TypeReference<ReturnValueBean<CampaginBean>>() {
                });
                horzCampaginAdapter.setmListBeans(mReturnValue.getReturnValue());
                horzCampaginAdapter.notifyDataSetChanged();

            }
        }
    }

    /**
     * Same pattern, filling the pre-sale row through horzMallAdapter.
     */
    class SaleListListener implements Response.Listener<JSONObject> {

        @Override
        public void onResponse(JSONObject response) {
            Log.i("hh", response.toString());
            if (response.optInt("msgState") != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
            } else {
                ReturnValueBean<SaleListBean> mReturnValue = JSON.parseObject(response.toString(), new TypeReference<ReturnValueBean<SaleListBean>>() {
                });
                horzMallAdapter.setmListBeans(mReturnValue.getReturnValue());
                horzMallAdapter.notifyDataSetChanged();


            }
        }
    }

    /**
     * Fills the crowdfunding card from the first record and shows it. An empty list leaves the
     * card hidden.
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
                    // The click listener reads the collectListBean field when tapped, so it always
                    // opens the record from the latest response.
                    imgBg.setOnClickListener(new View.OnClickListener() {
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
                    // The same finish value drives both the label and the bar; for example, 45
                    // shows "45%" and sets the progress to 45.
                    txtCurrent.setText(collectListBean.getFinish() + "%");
                    progress.setProgress(Integer.valueOf(collectListBean.getFinish()));
                }
            }
        }
    }

    /**
     * Shared by every request. Any failure ends the refresh animation and shows the error's text.
     */
    class MyErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            mPtrFrame.refreshComplete();
            ToastUtil.showMessage(error.toString());
        }
    }

    class AdvertisementListener implements Response.Listener<JSONObject> {

        @Override
        public void onResponse(JSONObject response) {
            // refreshComplete runs before the status check, so the header closes even when the
            // server reports a failure.
            mPtrFrame.refreshComplete();
            Log.i("hh", response.toString());
            if (response.optInt("msgState") != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
            } else {
                ReturnValueBean<AdvertisementItemBean> mReturnValue = JSON.parseObject(response.toString(), new TypeReference<ReturnValueBean<AdvertisementItemBean>>() {
                });
                // The banner list is cleared and rebuilt, with ids numbered from 1 in response
                // order.
                listAd.clear();
                for (int i = 0; i < mReturnValue.getReturnValue().size(); i++) {
                    AdvertisementItemBean advertisementItemBean = mReturnValue.getReturnValue().get(i);
                    AdBean adBean = new AdBean(i + 1, advertisementItemBean.getType(), advertisementItemBean.getPic(), advertisementItemBean.getAddress());
                    listAd.add(adBean);
                }
                if (listAd.size() != 0) {
                    // The gallery is restarted only when the server sent at least one banner. An
                    // empty result leaves the gallery as it was.
                    myAdGallery.start(getActivity(), listAd, LocalAd, galleryTime, ovalLayout, R.mipmap.icon_big, R.mipmap.icon_small);
                    myAdGallery.setMyOnItemClickListener(new MyAdGallery.MyOnItemClickListener() {
                        @Override
                        public void onItemClick(int curIndex) {
                            // The curIndex reported by the gallery is used directly as an index
                            // into listAd. A banner with an empty or null link opens nothing.
                            if (listAd.size() != 0) {
                                AdBean adBean = listAd.get(curIndex);
                                Intent i = new Intent();
                                i.setClass(getActivity(), WebViewActivity.class);
                                if (adBean.getRefUrl() != null && !adBean.getRefUrl().equals("")) {
                                    i.putExtra("url", adBean.getRefUrl());
                                    startActivity(i);
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Stores the first floating ad and loads its image. A failure or an empty list hides the
     * container instead.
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

    /**
     * Shows the first announcement immediately, stores the list for the handler and starts the
     * ticker.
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
                    // isAlive prevents a second start while the thread runs. A Java thread that
                    // has already ended cannot be started again, and start() would throw.
                    if (!thread.isAlive())
                        thread.start();
                }
            }
        }
    }


    /**
     * Static, so it holds no reference to the fragment. It keeps its own context for inflating
     * pages and starting activities.
     */
    public static class TubatuAdapter extends RecyclingPagerAdapter {
        private List<ThemBean> mList;

        public List<ThemBean> getmList() {
            return mList;
        }

        private Context mContext;

        public TubatuAdapter(Context context) {
            mContext = context;
        }

        /**
         * Replaces the list reference and refreshes the pager in one step.
         */
        public void setmList(List<ThemBean> mList) {
            this.mList = mList;
            notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup container) {
            // A recycled view is reused, and its click listener is replaced on every bind so the
            // captured position always matches the current page.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.viewpager_index_item, container, false);
            }
            ImageView img = (ImageView) convertView.findViewById(R.id.img_bg);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent();
                    i.setClass(mContext, WebViewActivity.class);
                    String url = "";
                    // When iscustom is "0" the URL is API.THEME + id (e.g. id "12" gives API.THEME
                    // + "12"). Otherwise the item's own address is used, and an empty one shows a
                    // toast instead of opening.
                    if (mList.get(position).getIscustom().equals("0"))
                        url = API.THEME + mList.get(position).getId();
                    else
                        url = mList.get(position).getAddress();
                    Log.i("hh", url);
                    if (url != null && !url.equals("")) {
                        i.putExtra("url", url);
                        mContext.startActivity(i);
                    } else {
                        ToastUtil.showMessage("近期上线、敬请期待");
                    }
                }
            });
            ImageLoader.getInstance().displayImage(mList.get(position).getImg(), img, ImageLoaderUtils.getOptions());
            return convertView;
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages, which is the state before the first theme
            // response.
            return mList == null ? 0 : mList.size();
        }

        class ViewHolder {
            ImageView img;
        }
    }

    /**
     * Cancels every request tagged with this fragment so that no listener touches destroyed views,
     * then interrupts the announcement ticker.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        VolleyUtil.getQueue(AppApplication.getInstance()).cancelAll(this);
        Log.i("hh", "fff");
        thread.interrupt();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fills the label with AppApplication.areaName if it is still empty, picking up a city
        // stored after the view was built.
        if (txtAdress.getText().equals("")) {
            txtAdress.setText(AppApplication.areaName);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the startActivityForResult call in the address click listener.
        // The chosen city becomes the label and is geocoded into coordinates.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            String city = data.getStringExtra("city");
            txtAdress.setText(city);
            // The city is passed as both the place name and the city to search within. The result
            // arrives in onGeocodeSearched.
            GeocodeQuery query = new GeocodeQuery(city, city);
            geocoderSearch.getFromLocationNameAsyn(query);
        }
    }

    TribeIndexAdapter                            mTribeIndexAdapter;
    TextView                                     txtInterestTribeMore;

    /**
     * Fetches the themes shown in the ClipViewPager through ThemeListener.
     */
    private void initSpotTheme() {
        String url = API.SPOT_THEME;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(StringUtil.preUrl(url.trim()), null, new ThemeListener(), new MyErrorListener());
        jsonObjectRequest.setTag(this);
        Log.i("hh", url);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(jsonObjectRequest);
    }

    /**
     * Fetches the spot-man entry. SpotManListener loads its image and links it to API.MAN plus its
     * id.
     */
    private void initSpotMan() {
        String url = API.SPOT_MAN;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(StringUtil.preUrl(url.trim()), null, new SpotManListener(), new MyErrorListener());
        jsonObjectRequest.setTag(this);
        Log.i("hh" + getClass(), url);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(jsonObjectRequest);
    }

    class SpotManListener implements Response.Listener<JSONObject> {

        @Override
        public void onResponse(JSONObject response) {
            Log.i("hh", response.toString());
            if (response.optInt("msgState") != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
            } else {
                ReturnValueBean<SpotManBean> mReturnValue = JSON.parseObject(response.toString(), new TypeReference<ReturnValueBean<SpotManBean>>() {
                });
                if (mReturnValue.getReturnValue() != null && mReturnValue.getReturnValue().size() > 0) {
                    // The first entry's id is captured as a final local, so the click builds
                    // API.MAN + urlID from the response that set the listener.
                    final String urlID = mReturnValue.getReturnValue().get(0).getId();
                    ImageLoader.getInstance().displayImage(mReturnValue.getReturnValue().get(0).getImg(), imgSpotMan, ImageLoaderUtils.getOptions());
                    imgSpotMan.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent();
                            i.setClass(getActivity(), WebViewActivity.class);
                            String url = API.MAN + urlID;
                            Log.i("hh", url);
                            if (url != null && !url.equals("")) {
                                i.putExtra("url", url);
                                getActivity().startActivity(i);
                            }

                        }
                    });
                }
            }
        }
    }

    class ThemeListener implements Response.Listener<JSONObject> {

        @Override
        public void onResponse(JSONObject response) {
            Log.i("hh" + getClass(), response.toString());
            if (response.optInt("msgState") != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
            } else {
                ReturnValueBean<ThemBean> mReturnValue = JSON.parseObject(response.toString(), new TypeReference<ReturnValueBean<ThemBean>>() {
                });
                if (mReturnValue.getReturnValue() != null && mReturnValue.getReturnValue().size() != 0) {
                    // The offscreen limit equals the theme count, so every page stays built. With
                    // more than one theme the pager opens on the second page, which leaves a
                    // neighbor on each side; with three themes the limit is 3 and the current page
                    // is 1.
                    mViewPager.setOffscreenPageLimit(mReturnValue.getReturnValue().size());
                    mPagerAdapter.setmList(mReturnValue.getReturnValue());
                    if (mReturnValue.getReturnValue().size() > 1)
                        mViewPager.setCurrentItem(1);
                    // The indicator is bound after the adapter and current item are set, so it
                    // reads the final page count and position.
                    themeCircleIndicator.setViewPager(mViewPager);
                }
            }
        }
    }

    class TribeListener implements Response.Listener<JSONObject> {

        @Override
        public void onResponse(JSONObject response) {
            // Ends the refresh animation like the banner listener, then replaces the tribe list.
            mPtrFrame.refreshComplete();
            Log.i("hh", response.toString());
            if (response.optInt("msgState") != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
            } else {
                ReturnValueBean<TribeListBean> mReturnValue = JSON.parseObject(response.toString(), new TypeReference<ReturnValueBean<TribeListBean>>() {
                });

                // The old list object is cleared before the new one is assigned, then the row is
                // redrawn.
                mTribeIndexAdapter.getmListBeans().clear();
                mTribeIndexAdapter.setmListBeans(mReturnValue.getReturnValue());
                mTribeIndexAdapter.notifyDataSetChanged();
            }
        }
    }

    // Shows the next announcement each time a message arrives
    Handler handler = new Handler() {
        // The no-argument Handler binds to the Looper of the thread that constructs the fragment,
        // so messages from the ticker thread are handled there and can update the TextView.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // showPos is advanced and then wrapped by the list size. With three
                    // announcements the sequence is 1, 2, 0, 1, and so on. Because the ticker
                    // sends its first message at once, item 0 is replaced by item 1 right after
                    // the listener shows item 0.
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
     * Index of the announcement currently shown. Only the handler advances it.
     */
    int showPos = 0;

    // Posts a message to the handler every 5 seconds until interrupted
    Thread thread = new Thread(new Runnable() {


        @Override

        public void run() {

            // The loop ends once the interrupt flag is set, for example by onDestroy.
            while (!Thread.currentThread().isInterrupted()) {

                // A fresh Message is built on each pass, because a Message must not be sent again
                // after it has been queued.
                Message message = new Message();

                message.what = 1;

                handler.sendMessage(message);
                try {

                    Thread.sleep(5000);

                } catch (InterruptedException e) {
                    // sleep clears the interrupt flag when it throws, so setting the flag again
                    // lets the loop condition see it and exit.
                    Thread.currentThread().interrupt();
                }
            }
        }
    });

    /**
     * Adapter for the tribe section. It holds the list that TribeListener fills and sizes each
     * cell to a quarter of the usable width.
     */
    class TribeIndexAdapter extends BaseAdapter {
        List<TribeListBean> mListBeans = new ArrayList<TribeListBean>();

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.favorite_time_sub, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.imgBg = (ImageView) convertView.findViewById(R.id.img_bg);
                viewHolder.txtTitle = (TextView) convertView.findViewById(R.id.txt_category);
                viewHolder.txtNum = (TextView) convertView.findViewById(R.id.txt_num);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) convertView.getLayoutParams();
            // Four cells fit across the screen after 54 dp of margins. At 1080 px and 3x density,
            // dp2px(54) is 162, so each cell is (1080 - 162) / 4 = 229 px.
            int tabWidth = (Helper.getDisplayWidth() -  Helper.dp2px(54))/ 4;
            params.width = tabWidth;
            convertView.setLayoutParams(params);
            // position is always below getCount, so this index stays within mListBeans.
            TribeListBean tribeListBean = mListBeans.get(position);
            ImageLoader.getInstance().displayImage(tribeListBean.getImg(), viewHolder.imgBg, ImageLoaderUtils.getRoundOptions());
            viewHolder.txtTitle.setText(tribeListBean.getName());
            viewHolder.txtNum.setText(tribeListBean.getTopicNum());
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return mListBeans.size();
        }

        public List<TribeListBean> getmListBeans() {
            return mListBeans;
        }

        /**
         * Replaces the reference without notifying the list. TribeListener calls
         * notifyDataSetChanged right after this.
         */
        public void setmListBeans(List<TribeListBean> mListBeans) {
            this.mListBeans = mListBeans;
        }

        /**
         * Caches the three views of one cell in the convertView's tag, so recycled views skip
         * findViewById.
         */
        class ViewHolder {
            ImageView imgBg;
            TextView  txtTitle;
            TextView  txtNum;
        }

    }
}
