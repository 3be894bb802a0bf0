/*
 * Shows a map screen with three horizontal lists (food, sightseeing spots, hotels) that are filled
 * from three server requests sent on creation. Each request's callback parses its reply into its
 * adapter and also builds a matching list of MakerBean coordinates. The food callback draws its
 * markers at once; the other two lists are drawn only when their image button is tapped, or, for
 * hotels, on resume. Drawing a list clears the map, places at most ten numbered markers and moves
 * the camera to fit the list. The MapView must receive each lifecycle call of the activity, so the
 * overridden lifecycle methods forward to it.
 */
package com.syrator.forest2.index;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.Projection;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.android.volley.VolleyError;
import com.syrator.forest2.AppApplication;
import com.syrator.forest2.R;
import com.syrator.forest2.http.TravelEatHotelUtils;
import com.syrator.forest2.index.adapter.eathoteltravel.EatAdapter;
import com.syrator.forest2.index.adapter.eathoteltravel.HotelAdapter;
import com.syrator.forest2.index.adapter.eathoteltravel.SpotAdapter;
import com.syrator.forest2.index.bean.ReturnValueBean;
import com.syrator.forest2.index.bean.eathoteltravel.FoodListBean;
import com.syrator.forest2.index.bean.eathoteltravel.HotelListBean;
import com.syrator.forest2.index.bean.eathoteltravel.SpotListBean;
import com.syrator.forest2.index.eathoteltravel.EatHotelActivity;
import com.syrator.forest2.map.Constants;
import com.syrator.forest2.util.API;
import com.syrator.forest2.util.HttpCallBack;
import com.syrator.forest2.util.ToastUtil;
import com.syrator.forest2.widgit.DividerItemDecoration;
import com.syrator.forest2.widgit.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class FroestTravelActivity extends AppCompatActivity implements View.OnClickListener, AMap.OnMarkerClickListener,
        AMap.OnInfoWindowClickListener, AMap.OnMarkerDragListener, AMap.OnMapLoadedListener, AMap.InfoWindowAdapter {
    TextView txtDestination;
    TextView txtReLoca;
    TextView txtAddress;
    ImageView imgBack;
    ImageView imgLive;
    ImageView imgTravel;
    ImageView imgEat;//七寻八找按钮
    LinearLayout lineContent;
    MyListView mListView;
    Context mContext;
    RecyclerView recyclerView;//通用recyclerView
    private MapView mapView;//地图
    /**
     * Copied once from AppApplication when the activity is created, so later changes to areaName
     * are not seen here.
     */
    private String city = AppApplication.areaName;

    private AMap aMap;
    /**
     * Default position used by drawMarkers for its single draggable marker.
     */
    private LatLng latlng = new LatLng(36.061, 103.834);
    private RadioGroup radioOption;
    /**
     * onMarkerClick compares the clicked marker against this field by equals before starting the
     * jump animation.
     */
    private Marker marker2;// 有跳动效果的marker对象
    private Button markerButton;
    private MarkerOptions markerOption;
    int parentId;
    Intent parentIntent;
    /**
     * The three marker lists are filled by CallBackHotel, CallBackSpot and CallBackFood and read
     * by addMarkersToMap; each callback clears its list before refilling it.
     */
    List<MakerBean> listMakerHotel = new ArrayList<>();
    List<MakerBean> listMakerSpot = new ArrayList<>();
    List<MakerBean> listMakerRes = new ArrayList<>();
    /**
     * Shared helper that sends all three requests; each call gets its own HttpCallBack instance.
     */
    TravelEatHotelUtils travelEatHotelUtils = new TravelEatHotelUtils();
    EatAdapter eatAdapter;
    HotelAdapter hotelAdapter;
    SpotAdapter spotAdapter;
    /**
     * Ten numbered marker icons; addMarkersToMap uses entry i for the i-th marker, which is why it
     * never draws more than ten markers.
     */
    private int markers[] = {R.drawable.poi_marker_1,
            R.drawable.poi_marker_2,
            R.drawable.poi_marker_3,
            R.drawable.poi_marker_4,
            R.drawable.poi_marker_5,
            R.drawable.poi_marker_6,
            R.drawable.poi_marker_7,
            R.drawable.poi_marker_8,
            R.drawable.poi_marker_9,
            R.drawable.poi_marker_10

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eat_live_travel);
        parentIntent = getIntent();
        parentId = parentIntent.getIntExtra("orginal", 0);
        mapView = (MapView) findViewById(R.id.mapView);
        // mapView.onCreate must run before init calls mapView.getMap, so this call stays ahead of
        // init().
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        mContext = this;
        // initView creates the three adapters, so it must run before the requests below, whose
        // callbacks write into those adapters.
        initView();
        init();
        // The three requests are asynchronous and may return in any order; each callback only
        // touches its own adapter and marker list.
        getHotel();
        getSpot();
        getFood();
    }

    /**
     * Binds the header views and builds the three list rows. Clicking img_travel shows spot
     * markers and img_live shows hotel markers; this follows from the ids the views are bound to,
     * not from the names of the fields holding them.
     */
    private void initView() {
        txtDestination = (TextView) findViewById(R.id.txt_destination);
        imgBack = (ImageView) findViewById(R.id.img_back);
        txtDestination.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        imgLive = (ImageView) findViewById(R.id.img_travel);
        imgTravel = (ImageView) findViewById(R.id.img_live);
        imgEat = (ImageView) findViewById(R.id.img_eat);
        imgLive.setOnClickListener(this);
        imgTravel.setOnClickListener(this);
        imgEat.setOnClickListener(this);
        txtAddress = (TextView) findViewById(R.id.txt_adress_name);
        txtAddress.setText("当前所在位置：" + AppApplication.areaNameAll);
        txtReLoca = (TextView) findViewById(R.id.txt_modify);
        txtReLoca.setOnClickListener(this);
        lineContent = (LinearLayout) findViewById(R.id.line_content);
        eatAdapter = new EatAdapter(mContext);
        hotelAdapter = new HotelAdapter(mContext);
        spotAdapter = new SpotAdapter(mContext);
        // The loop index picks both the title and the adapter: 0 is food, 1 is spots, 2 is hotels,
        // so this array order must match the if chain below.
        String[] name = {"七寻八找-美食", "七寻八找-游玩", "七寻八找-住宿",};
        for (int i = 0; i < 3; i++) {
            // Passing lineContent with attachToRoot false lets the row use the parent's layout
            // params; the row is attached explicitly by addView at the end of the loop body.
            View view = getLayoutInflater().inflate(R.layout.eat_live_travel_item, lineContent, false);
            TextView txtName = (TextView) view.findViewById(R.id.txt_name);
            TextView txtMore = (TextView) view.findViewById(R.id.btn_more);
            txtName.setText(name[i]);
            txtMore.setText("附近20km");
            // This local recyclerView hides the field of the same name; the field itself is never
            // assigned here.
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
            //设置固定大小
            recyclerView.setHasFixedSize(true);
            //创建线性布局
            //水平方向
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            //添加分割线
            recyclerView.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.HORIZONTAL));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            if (i == 0) {
                eatAdapter.setOnItemClickListener(new EatAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, Object object) {
                        // The "orginal" extra tells EatHotelActivity which category it was opened
                        // from: 0 for food here, 1 for spots, 2 for hotels.
                        Intent mIntent = new Intent(FroestTravelActivity.this, EatHotelActivity.class);
                        FoodListBean foodListBean = (FoodListBean) object;
                        Bundle bundle = new Bundle();
                        bundle.putString("ID", foodListBean.getShopId());
                        mIntent.putExtras(bundle);
                        mIntent.putExtra("orginal", 0);
                        startActivity(mIntent);
                    }
                });
                recyclerView.setAdapter(eatAdapter);
            } else if (i == 1) {
                spotAdapter.setOnItemClickListener(new SpotAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, Object object) {
                        Intent mIntent = new Intent(FroestTravelActivity.this, EatHotelActivity.class);
                        Bundle bundle = new Bundle();
                        SpotListBean spotListBean = (SpotListBean) object;
                        // Spots send a second id under "spotshopid" besides "ID"; the food and
                        // hotel rows send only "ID".
                        bundle.putString("ID", spotListBean.getSpotId());
                        bundle.putString("spotshopid", spotListBean.getShopid());
                        mIntent.putExtras(bundle);
                        mIntent.putExtra("orginal", 1);
                        startActivity(mIntent);
                    }
                });
                recyclerView.setAdapter(spotAdapter);
            } else {
                hotelAdapter.setOnItemClickListener(new HotelAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, Object object) {
                        Intent mIntent = new Intent(FroestTravelActivity.this, EatHotelActivity.class);
                        Bundle bundle = new Bundle();
                        HotelListBean hotelListBean = (HotelListBean) object;
                        bundle.putString("ID", hotelListBean.getShopId());
                        mIntent.putExtras(bundle);
                        mIntent.putExtra("orginal", 2);
                        startActivity(mIntent);
                    }
                });
                recyclerView.setAdapter(hotelAdapter);
            }
            lineContent.addView(view);
        }
    }

    @Override
    public void onClick(View v) {
        // Switches on the view id. Each image button redraws the map with one category's markers,
        // and a list that has not loaded yet only clears the map.
        switch (v.getId()) {
            //目的地
            case R.id.txt_destination:
                Intent i = new Intent();
                i.setClass(this, DestinationActivity.class);
                this.startActivity(i);
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.img_travel:
                addMarkersToMap(listMakerSpot);
                break;
            case R.id.img_live:
                addMarkersToMap(listMakerHotel);
                break;
            case R.id.img_eat:
                addMarkersToMap(listMakerRes);
                break;
            default:
                break;
        }
    }

    /**
     * Asks for the first page of ten hotels near the stored position. The log and lat values are
     * turned into strings by concatenation with "", so a null value would be sent as the text
     * "null". The reply goes to CallBackHotel.
     */
    void getHotel() {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("pageTravelsNo", "1");
        paramMap.put("pageTravlesSize", "10");
        paramMap.put("log", "" + AppApplication.log);
        paramMap.put("lat", "" + AppApplication.lat);
        travelEatHotelUtils.getHotel(API.HOTEL, mContext, paramMap, new CallBackHotel());
    }

    /**
     * Same parameters as getHotel, sent to the spot endpoint; the reply is handled by
     * CallBackSpot.
     */
    void getSpot() {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("pageTravelsNo", "1");
        paramMap.put("pageTravlesSize", "10");
        paramMap.put("log", "" + AppApplication.log);
        paramMap.put("lat", "" + AppApplication.lat);
        travelEatHotelUtils.getSpot(API.SPOT, mContext, paramMap, new CallBackSpot());
    }

    /**
     * Same parameters as getHotel, sent to the food endpoint; CallBackFood is the only callback
     * that draws its markers as soon as the reply arrives.
     */
    void getFood() {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("pageTravelsNo", "1");
        paramMap.put("pageTravlesSize", "10");
        paramMap.put("log", "" + AppApplication.log);
        paramMap.put("lat", "" + AppApplication.lat);
        travelEatHotelUtils.getFood(API.FOOD, mContext, paramMap, new CallBackFood());
    }

    /**
     * 初始化AMap对象
     */
    private void init() {
        // The null check makes the listeners get registered only once, even if init were called
        // again.
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // The activity itself is the listener for every map event, so the handlers further down
        // all receive these callbacks.
        aMap.setOnMarkerDragListener(this);// 设置marker可拖拽事件监听器
        aMap.setOnMapLoadedListener(this);// 设置amap加载成功事件监听器
        aMap.setOnMarkerClickListener(this);// 设置点击marker事件监听器
        aMap.setOnInfoWindowClickListener(this);// 设置点击infoWindow事件监听器
        aMap.setInfoWindowAdapter(this);// 设置自定义InfoWindow样式
    }

    /**
     * Redraws the hotel markers on every resume once the hotel list has entries. On the first
     * resume the hotel request is usually still pending, so nothing is drawn here and the food
     * markers drawn later by CallBackFood stay on the map.
     */
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        if (listMakerHotel != null && listMakerHotel.size() > 0) {
            addMarkersToMap(listMakerHotel);
        }

    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        // MapView keeps its own rendering state and is told about pause, save and destroy through
        // these forwarding calls; leaving one out would let the map miss that lifecycle step.
        mapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    private void addMarkersToMap(List<MakerBean> makerBeanList) {
        // clear removes every marker already on the map, so only one category is shown at a time.
        aMap.clear();
        //地图标记最多10个
        int total;
        // Caps the count at the ten icons in markers. For example, 14 entries give total 10,
        // markers use poi_marker_1 to poi_marker_10, and entries 11 to 14 get no marker.
        if (makerBeanList.size() <= 10) {
            total = makerBeanList.size();
        } else
            total = 10;
        for (int i = 0; i < total; i++) {
            MakerBean makerBean = makerBeanList.get(i);
            // The bitmap is decoded again for each marker on every redraw; index i matches the
            // marker's place in the list, so the first entry always shows icon 1.
            BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), markers[i]));
            double lat = makerBean.lat;
            double log = makerBean.log;
            Marker marker = aMap.addMarker(new MarkerOptions().position(new LatLng(lat, log))
                    .snippet(makerBean.name));
            marker.setIcon(icon);
        }
        // zoomToSpan receives the whole list, so the camera bounds also cover entries past the
        // tenth that got no marker.
        zoomToSpan(makerBeanList);
    }

    /**
     * 根据自定义标签的坐标动态缩放地图大小
     */
    public void zoomToSpan(List<MakerBean> makerBeanList) {
        // An empty or null list returns without moving the camera, so after clearing the map the
        // view stays where it was.
        if (makerBeanList != null && makerBeanList.size() > 0) {
            if (aMap == null)
                return;
            LatLngBounds.Builder b = LatLngBounds.builder();
            for (int i = 0; i < makerBeanList.size(); i++) {
                b.include(new LatLng(makerBeanList.get(i).lat, makerBeanList.get(i).log));
            }
            // The current zoom is read only for the log line below; the camera move does not use
            // it.
            float mZoom = aMap.getCameraPosition().zoom;
            Log.i("hh", mZoom + "     llllll");
            // Fits the camera to the rectangle around every point, with 10 pixels of padding on
            // each side.
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(b.build(), 10));
        }


    }

    /**
     * 往地图上添加marker
     */
    public void drawMarkers() {
        // Places one draggable marker at latlng with a default marker colour of hue 210 and opens
        // its info window at once.
        Marker marker = aMap.addMarker(new MarkerOptions().position(latlng)
                .title("好好学习").icon(BitmapDescriptorFactory.defaultMarker(210))
                .draggable(true));
        marker.showInfoWindow();// 设置默认显示一个infowinfow
    }

    /**
     * marker点击时跳动一下
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // A click only triggers the jump animation when the clicked marker equals marker2, and the
        // aMap check keeps jumpPoint from reading the projection of an uninitialised map.
        if (marker.equals(marker2)) {
            if (aMap != null) {
                jumpPoint(marker);
            }

        }
        // Returning false leaves the click to the map's default handling as well, such as showing
        // the marker's info window.
        return false;
    }

    /**
     * 监听amap地图加载成功事件回调
     */
    @Override
    public void onMapLoaded() {
    }


    /**
     * Animates the marker so it drops from 100 screen pixels above Constants.XIAN and bounces into
     * place there, wherever the marker stood before. The Handler is bound to the calling thread's
     * looper, the main thread when called from a map click, so every frame runs where views may be
     * changed.
     */
    public void jumpPoint(final Marker marker) {
        // 获取 projection 可以把坐标从经纬度转换成屏幕上 AMap 的像素坐标
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        Projection proj = aMap.getProjection();
        // 从和 AMap 相同的投影中获取目标位置
        Point startPoint = proj.toScreenLocation(Constants.XIAN);
        // A negative y offset moves the start point up the screen; converting it back through the
        // same projection gives the start position in latitude and longitude for the current zoom.
        startPoint.offset(0, -100);
        final LatLng startLatLngT = proj.fromScreenLocation(startPoint);
        final long duration = 1500;

        final Interpolator interpolator = new BounceInterpolator();
        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                // The elapsed fraction goes through the bounce curve. At 0 ms t is 0 and the
                // marker is at the start point; at 1500 ms the fraction is 1 and t is 1, placing
                // it exactly on Constants.XIAN. Values between overshoot back and forth to give
                // the bounce.
                float t = interpolator.getInterpolation((float) elapsed
                        / duration);
                // Linear blend of the two positions, weighted t toward the target and 1 - t toward
                // the start, done separately for longitude and latitude.
                double lng = t * Constants.XIAN.longitude + (1 - t)
                        * startLatLngT.longitude;

                double lat = t * Constants.XIAN.latitude + (1 - t)
                        * startLatLngT.latitude;
                marker.setPosition(new LatLng(lat, lng));
                aMap.invalidate();
                // Frames repeat about every 16 ms while t is below 1, which gives about 60 updates
                // per second; the first frame where t reaches 1 ends the loop.
                if (t < 1.0) {
                    // Post again 16ms later.
                    handler.postDelayed(this, 16);
                }
            }
        });

    }

    /**
     * 方法必须重写
     */
    @Override
    public void onInfoWindowClick(Marker marker) {


    }


    /**
     * 方法必须重写
     */
    @Override
    public void onMarkerDrag(Marker marker) {
        // The text is built from the marker's live position during the drag but not shown
        // anywhere.
        String curTitle = marker.getTitle() + "拖动时当前位置:(lat,lng)\n("
                + marker.getPosition().latitude + ","
                + marker.getPosition().longitude + ")";
    }

    /**
     * 方法必须重写,拖动结束
     */
    @Override
    public void onMarkerDragEnd(Marker marker) {
        // Drag start and end both show a toast made from the marker's title; markers from
        // addMarkersToMap have no title, only a snippet.
        ToastUtil.showMessage(marker.getTitle() + "停止拖动");
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onMarkerDragStart(Marker marker) {
        ToastUtil.showMessage(marker.getTitle() + "开始拖动");
    }

    /**
     * Handles the hotel reply: fills the hotel row and rebuilds listMakerHotel without drawing
     * anything on the map.
     */
    class CallBackHotel implements HttpCallBack {

        @Override
        public void onResponseSuccess(JSONObject response) {
            Log.i("hh" + toString(), response.toString());
            // A msgState other than 1, or missing, since optInt then gives 0, is treated as a
            // server-side error, and the server's msgContent is shown instead of parsing.
            if (response.optInt("msgState") != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
            } else {
                // The anonymous TypeReference keeps the generic argument HotelListBean at runtime
                // so fastjson can build typed list items.
                ReturnValueBean<HotelListBean> mReturnValue = JSON.parseObject(response.toString(), new TypeReference<ReturnValueBean<HotelListBean>>() {
                });

                hotelAdapter.setList(mReturnValue.getReturnValue());
                hotelAdapter.notifyDataSetChanged();
                listMakerHotel.clear();
                // Items whose latitude or longitude string is empty are skipped, so the marker
                // list can be shorter than the adapter list, and marker index no longer matches
                // list position. Items are read back through hotelAdapter.getList() by the same
                // index i as the parsed list.
                for (int i = 0; i < mReturnValue.getReturnValue().size(); i++) {
                    MakerBean makerBean = new MakerBean();
                    if (((HotelListBean) hotelAdapter.getList().get(i)).getLatitudes().length() > 0 && ((HotelListBean) hotelAdapter.getList().get(i)).getLongitudes().length() > 0) {
                        // Double.valueOf parses the coordinate strings; a non-empty string that is
                        // not a number makes it throw NumberFormatException inside this callback.
                        makerBean.lat = Double.valueOf(((HotelListBean) hotelAdapter.getList().get(i)).getLatitudes());
                        makerBean.log = Double.valueOf(((HotelListBean) hotelAdapter.getList().get(i)).getLongitudes());
                        makerBean.name = ((HotelListBean) hotelAdapter.getList().get(i)).getName();
                        listMakerHotel.add(makerBean);
                    }
                }
            }
        }

        @Override
        public void onResponseFailed(VolleyError error) {
            // Network failures only show the Volley error text; the adapter and the marker list
            // keep whatever they held before.
            ToastUtil.showMessage(error.toString());
        }
    }

    /**
     * Same flow as CallBackHotel for the spot endpoint, filling spotAdapter and listMakerSpot; its
     * markers appear only after the img_travel button is tapped.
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
                spotAdapter.setList(mReturnValue.getReturnValue());
                spotAdapter.notifyDataSetChanged();
                listMakerSpot.clear();
                for (int i = 0; i < mReturnValue.getReturnValue().size(); i++) {
                    MakerBean makerBean = new MakerBean();
                    if (((SpotListBean) spotAdapter.getList().get(i)).getLatitudes().length() > 0 && ((SpotListBean) spotAdapter.getList().get(i)).getLongitudes().length() > 0) {
                        makerBean.lat = Double.valueOf(((SpotListBean) spotAdapter.getList().get(i)).getLatitudes());
                        makerBean.log = Double.valueOf(((SpotListBean) spotAdapter.getList().get(i)).getLongitudes());
                        makerBean.name = ((SpotListBean) spotAdapter.getList().get(i)).getName();
                        listMakerSpot.add(makerBean);
                    }
                }
            }
        }

        @Override
        public void onResponseFailed(VolleyError error) {
            ToastUtil.showMessage(error.toString());
        }
    }

    /**
     * Same flow as CallBackHotel for the food endpoint, except that it draws its markers as soon
     * as parsing finishes.
     */
    class CallBackFood implements HttpCallBack {

        @Override
        public void onResponseSuccess(JSONObject response) {
            Log.i("hh" + toString(), response.toString());
            if (response.optInt("msgState") != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
            } else {
                ReturnValueBean<FoodListBean> mReturnValue = JSON.parseObject(response.toString(), new TypeReference<ReturnValueBean<FoodListBean>>() {
                });
                eatAdapter.setList(mReturnValue.getReturnValue());
                eatAdapter.notifyDataSetChanged();
                listMakerRes.clear();
                for (int i = 0; i < mReturnValue.getReturnValue().size(); i++) {
                    MakerBean makerBean = new MakerBean();
                    if (((FoodListBean) eatAdapter.getList().get(i)).getLatitudes().length() > 0 && ((FoodListBean) eatAdapter.getList().get(i)).getLongitudes().length() > 0) {
                        makerBean.lat = Double.valueOf(((FoodListBean) eatAdapter.getList().get(i)).getLatitudes());
                        makerBean.log = Double.valueOf(((FoodListBean) eatAdapter.getList().get(i)).getLongitudes());
                        makerBean.name = ((FoodListBean) eatAdapter.getList().get(i)).getName();
                        listMakerRes.add(makerBean);

                    }
                }
                // Drawing here makes food the category shown when the screen opens, and it
                // replaces whatever markers are on the map at the moment the reply arrives.
                addMarkersToMap(listMakerRes);
            }
        }

        @Override
        public void onResponseFailed(VolleyError error) {
            ToastUtil.showMessage(error.toString());
        }
    }


    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    /**
     * One map point built from a list item: log is passed as the longitude argument of LatLng and
     * name becomes the marker snippet.
     */
    class MakerBean {
        public double lat;
        public double log;
        public String name;
    }


}
