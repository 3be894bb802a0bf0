/*
 * Shows a paged, searchable list of food, homestay or travel listings, chosen by the "orginal"
 * intent extra, beside a map that marks the places from the latest reply. onCreate reads the type,
 * builds the list, map and filter spinners, then calls getData. getData sends the request through
 * getFood, getHotel or getSpot, and the matching inner callback fills the adapter and passes the
 * parsed coordinates to addMarkersToMap, which redraws numbered markers and fits the camera. The
 * fields isRefresh, pageTravelsNo, nearest, userchoice and toppopularity are shared state; the
 * spinners, the search button, pull-to-refresh and scrolling set them before each getData call.
 */
package com.syrator.forest2.index;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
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
import com.syrator.forest2.index.adapter.newadapter.MyFoodAdapter;
import com.syrator.forest2.index.adapter.newadapter.MyHotelAdapter;
import com.syrator.forest2.index.adapter.newadapter.MySpotAdapter;
import com.syrator.forest2.index.bean.ReturnValueBean;
import com.syrator.forest2.index.bean.eathoteltravel.FoodListBean;
import com.syrator.forest2.index.bean.eathoteltravel.HotelListBean;
import com.syrator.forest2.index.bean.eathoteltravel.SpotListBean;
import com.syrator.forest2.index.eathoteltravel.EatHotelActivity;
import com.syrator.forest2.map.Constants;
import com.syrator.forest2.util.API;
import com.syrator.forest2.util.HttpCallBack;
import com.syrator.forest2.util.MyMapView;
import com.syrator.forest2.util.ToastUtil;
import com.syrator.forest2.util.VolleyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.angmarch.views.NiceSpinner;
import org.json.JSONObject;

/**
 * Serves as its own listener for the map, pull-to-refresh and click events; setUpMap registers the
 * map listeners once, and intiView registers the view listeners.
 */
public class FroestRestaurantActivity extends AppCompatActivity implements
		SwipeRefreshLayout.OnRefreshListener, AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener,
		AMap.OnMarkerDragListener, AMap.OnMapLoadedListener, AMap.InfoWindowAdapter,
		View.OnClickListener {
	private AMap aMap;
	ImageView imgBack;//返回
	private String city = AppApplication.areaName;
	private MyMapView mapView;
	LinearLayout relatMap;
	RecyclerView recyclerView;// 美食，民宿，旅行RecyclerView
	TextView txtSearch;
	EditText edSearch;// 搜索框
	SwipeRefreshLayout mSwipeRefreshLayout;//刷新控件
	CoordinatorLayout myCoordinatorLayout;//地图父布局
	private Marker marker2; // 有跳动效果的marker对象
	private MarkerOptions markerOption;// 图标配置item
	/**
	 * Position used only by drawMarkers for its single draggable marker.
	 */
	private LatLng latlng = new LatLng(36.061, 103.834);// 地图中心点坐标
	List<MakerBean> listMakerHotel = new ArrayList<>();// 民宿地图坐标
	List<MakerBean> listMakerSpot = new ArrayList<>();// 旅行地图坐标
	List<MakerBean> listMakerRes = new ArrayList<>();// 美食地图坐标
	TravelEatHotelUtils travelEatHotelUtils = new TravelEatHotelUtils();
	/**
	 * Listing type from the "orginal" extra: "1" selects food, "2" selects homestay, and any other
	 * value selects travel. The extra must be present, because equals is called on it in intiView
	 * before anything else runs.
	 */
	String comeType;
	/**
	 * When true, getData restarts at page 1 and the reply replaces the list and marker set; when
	 * false, the reply is appended as the next page.
	 */
	boolean isRefresh = true;//是否刷新标识
	/**
	 * One-based page number sent as "pageTravelsNo". A load-more action increments it before
	 * calling getData, and getData resets it to 1 only when isRefresh is true.
	 */
	int pageTravelsNo = 1;//加载当前页码
	LinearLayoutManager mLayoutManager;
	int lastVisibleItem;
	MyHotelAdapter myHotelAdapter;
	MyFoodAdapter myFoodAdapter;
	MySpotAdapter mySpotAdapter;
	NiceSpinner spinnerInte;
	NiceSpinner spinnerDis;
	TextView txtMostView;
	/**
	 * Distance filter sent as "nearest". It starts at "1"; the distance spinner then sets it to
	 * "0.1" for position 0, or to dis[position] for any other position.
	 */
	String nearest = "1";
	/**
	 * Indexed by the distance spinner position, in step with the labels in listSelectDis. For
	 * example, position 3 ("4km") sends "4". Position 0 is mapped to "0.1" instead, so entry 0 is
	 * never sent.
	 */
	String[] dis = new String[] { "0.5", "1", "2", "4", "8", "20" };
	LinkedList<String> listSelectDis;
	LinkedList<String> listSelect;
	/**
	 * Sent with every request; it is 0 until txtMostView is tapped, which sets it to 1, and
	 * nothing in this class sets it back.
	 */
	int toppopularity = 0;
	/**
	 * Index of the selected sort label. The "userchoice" parameter is sent only when this is not
	 * 0, so the first label means the server's default order.
	 */
	int userchoice = 0;
	/**
	 * Ten numbered icons, indexed by a marker's position in addMarkersToMap; that method draws at
	 * most ten markers, so the index stays in range.
	 */
	private int[] markers = { R.drawable.poi_marker_1, R.drawable.poi_marker_2, R.drawable.poi_marker_3, R.drawable.poi_marker_4,
			R.drawable.poi_marker_5, R.drawable.poi_marker_6, R.drawable.poi_marker_7, R.drawable.poi_marker_8,
			R.drawable.poi_marker_9, R.drawable.poi_marker_10 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_froest_restaurant);
		// Read before intiView and initSpinner, because both branch on comeType to pick the
		// adapter, hint and sort labels.
		comeType = getIntent().getStringExtra("orginal");
		// Runs before the map is set up and before getData, because it creates mSwipeRefreshLayout
		// and the adapter that getData and the callbacks use.
		intiView();
		mapView = (MyMapView) findViewById(R.id.mapView);
		myCoordinatorLayout = (CoordinatorLayout) findViewById(R.id.coord_parent);
		mapView.setViewParent(myCoordinatorLayout);
		// The map view must receive the saved state here, and the pause, resume, save and destroy
		// overrides below pass the other lifecycle calls on to it.
		mapView.onCreate(savedInstanceState);// 此方法必须调用
		// Obtains aMap before the first request, so a reply that reaches addMarkersToMap always
		// has a map to draw on.
		initMap();
		initSpinner();
		getData();
	}

	/**
	 * 获取接口数据
	 */
	void getData() {
		// Shows the refresh spinner for every request; each callback hides it again, on success
		// and on failure.
		mSwipeRefreshLayout.setRefreshing(true);
		if (isRefresh) {
			pageTravelsNo = 1;
		}
		// Sends the request that matches the listing type; every value other than "1" and "2"
		// falls through to travel.
		if (comeType.equals("1")) {
			getFood();
		} else if (comeType.equals("2")) {
			getHotel();

		} else {
			getSpot();
		}
	}

	private void initSpinner() {
		spinnerInte = (NiceSpinner) findViewById(R.id.spinner2);
		spinnerDis = (NiceSpinner) findViewById(R.id.spinner3);
		txtMostView = (TextView) findViewById(R.id.spinner1);
		// Labels for the distance spinner, kept in step with the dis array so that a position
		// picks both a label and the value sent.
		listSelectDis = new LinkedList<String>() {
			{
				add("离我最近");
				add("1km");
				add("2km");
				add("4km");
				add("8km");
				add("20km");
			}
		};// 距离我最近
		// The sort labels differ by type, but only the position is sent as userchoice. For
		// example, the third food label and the third homestay label both send userchoice=2.
		if (comeType.equals("1")) {
			edSearch.setHint("美食");
			listSelect = new LinkedList<String>() {
				{
					add("智能排序");
					add("好评优先");
					add("人均最高");
					add("人均最低");
					add("服务最好");
					add("口味最佳");
				}
			};// 美食
		} else if (comeType.equals("2")) {
			edSearch.setHint("民宿");
			listSelect = new LinkedList<String>() {
				{
					add("智能排序");
					add("好评优先");
					add("价格最低");
					add("价格最高");
				}
			};// 民宿
		} else {
			edSearch.setHint("旅行");
			listSelect = new LinkedList<String>() {
				{
					add("智能排序");
					add("好评优先");
					add("价格最低");
					add("价格最高");
				}
			};// 旅行
		}
		spinnerInte.attachDataSource(listSelect);
		spinnerInte
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
											   View view, int position, long id) {
						// Any new sort choice restarts paging at page 1 and replaces the current
						// list.
						isRefresh = true;
						Log.i("hh", position + "   gg");
						userchoice = position;
						getData();
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
		spinnerDis.attachDataSource(listSelectDis);
		spinnerDis
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
											   View view, int position, long id) {
						isRefresh = true;
						Log.i("hh", position + "   gg");
						// Position 0 means nearest first and sends "0.1"; for example, position 5
						// sends "20".
						if (position == 0) {
							nearest = "0.1";// 离我最近
						} else {
							nearest = dis[position];
						}
						getData();
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
		txtMostView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sets toppopularity to 1 and reloads from page 1; the flag then stays in all
				// later requests.
				isRefresh = true;
				toppopularity = 1;
				getData();
			}
		});
	}

	/**
	 * 初始化地图，设置事件监听
	 */
	private void initMap() {
		// The guard makes only the first call fetch the map and register listeners, so listeners
		// are not added twice.
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
		}

	}

	/**
	 * 试着设置一些amap的属性
	 */
	private void setUpMap() {
		aMap.setOnMarkerDragListener(this);// 绑定marker被拖拽事件
		aMap.setOnMapLoadedListener(this);// 绑定地图加载完成事件
		aMap.setOnMarkerClickListener(this);// 绑定marker点击事件
		aMap.setOnInfoWindowClickListener(this);// 绑定infowindow点击事件
		aMap.setInfoWindowAdapter(this);// 设置自定义InfoWindow样式
	}

	private void intiView() {
		imgBack = (ImageView) findViewById(R.id.img_back);
		txtSearch = (TextView) findViewById(R.id.txt_search);
		edSearch = (EditText) findViewById(R.id.ed_search);
		imgBack.setOnClickListener(this);
		txtSearch.setOnClickListener(this);
		recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
		recyclerView.setHasFixedSize(true);
		mLayoutManager = new LinearLayoutManager(this,
				LinearLayoutManager.VERTICAL, false);
		// 设置布局管理器
		recyclerView.setLayoutManager(mLayoutManager);
		// 设置ItemAnimator
		recyclerView.setItemAnimator(new DefaultItemAnimator());

		// Only the adapter for the current type is created, and the other two stay null. Every
		// later use of an adapter sits behind the same comeType check.
		if (comeType.equals("1")) {
			myFoodAdapter = new MyFoodAdapter(this);
			myFoodAdapter
					.setOnItemClickListener(new MyFoodAdapter.OnItemClickListener() {
						public void onItemClick(int position, Object object) { // 将点击事件的实现,放到接口实现类中
							// A tap at position getItemCount, or one with no row object, is
							// treated as the footer: the adapter's footer text is set and the next
							// page is requested and appended.
							if (position == myFoodAdapter.getItemCount() || object == null) {//最后一条点击事件
								isRefresh = false;
								pageTravelsNo++;
								myFoodAdapter.setStrLoad("正在加载更多");
								getData();
							} else {
								//点击跳转到美食详情页
								Intent mIntent = new Intent(FroestRestaurantActivity.this, EatHotelActivity.class);
								FoodListBean foodListBean = (FoodListBean) object;
								Bundle bundle = new Bundle();
								bundle.putString("ID", foodListBean.getShopId());
								mIntent.putExtras(bundle);
								// The target activity gets an int "orginal" code: 0 for food, 2
								// for homestay and 1 for travel. These differ from the string
								// codes this activity receives.
								mIntent.putExtra("orginal", 0);
								startActivity(mIntent);
							}
						}
					});
			recyclerView.setAdapter(myFoodAdapter);
		} else if (comeType.equals("2")) {
			myHotelAdapter = new MyHotelAdapter(this);
			myHotelAdapter
					.setOnItemClickListener(new MyHotelAdapter.OnItemClickListener() {

						public void onItemClick(int position, Object object) { // 将点击事件的实现,放到接口实现类中
							if (position == myHotelAdapter.getItemCount() || object == null) {//最后一条点击事件
								isRefresh = false;
								pageTravelsNo++;
								myHotelAdapter.setStrLoad("正在加载更多");
								getData();
							} else {
								//点击跳转到 客栈详情页
								Intent mIntent = new Intent(FroestRestaurantActivity.this, EatHotelActivity.class);
								Bundle bundle = new Bundle();
								HotelListBean hotelListBean = (HotelListBean) object;
								bundle.putString("ID", hotelListBean.getShopId());
								mIntent.putExtras(bundle);
								mIntent.putExtra("orginal", 2);
								startActivity(mIntent);
							}

						}
					});
			recyclerView.setAdapter(myHotelAdapter);
		} else {
			mySpotAdapter = new MySpotAdapter(this);
			mySpotAdapter
					.setOnItemClickListener(new MySpotAdapter.OnItemClickListener() {

						public void onItemClick(int position, Object object) { // 将点击事件的实现,放到接口实现类中
							if (position == mySpotAdapter.getItemCount() || object == null) {//最后一条点击事件
								isRefresh = false;// 当前加载更多
								pageTravelsNo++;
								mySpotAdapter.setStrLoad("正在加载更多");
								getData();
							} else {
								//点击跳转到 旅行详情页
								Intent mIntent = new Intent(FroestRestaurantActivity.this, EatHotelActivity.class);
								Bundle bundle = new Bundle();
								SpotListBean spotListBean = (SpotListBean) object;
								bundle.putString("ID", spotListBean.getSpotId());
								// Travel rows also pass their shop id, because a travel item has
								// both a spot id and a shop id.
								bundle.putString("spotshopid", spotListBean.getShopid());
								mIntent.putExtras(bundle);
								mIntent.putExtra("orginal", 1);
								startActivity(mIntent);
							}
						}
					});
			recyclerView.setAdapter(mySpotAdapter);
		}
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView,
											 int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// Checks only when scrolling stops, so a fling triggers at most one load instead
				// of one per scroll frame.
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					int itemCount = 0;
					boolean isLoad = false;
					if (comeType.equals("1")) {
						itemCount = myFoodAdapter.getItemCount();
						isLoad = myFoodAdapter.isLoad();
					} else if (comeType.equals("2")) {
						itemCount = myHotelAdapter.getItemCount();
						isLoad = myHotelAdapter.isLoad();
					} else {
						itemCount = mySpotAdapter.getItemCount();
						isLoad = mySpotAdapter.isLoad();
					}
					// Loads the next page once the last visible position reaches the end and the
					// adapter still allows loading. For example, with 10 items and last visible
					// index 9, 9 + 1 == 10 triggers page 2.
					if (mLayoutManager.findLastVisibleItemPosition() + 1 == itemCount
							&& isLoad) {
						Log.i("hh", "load");
						isRefresh = false;
						pageTravelsNo++;// 加载下一页
						getData();
					}
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				lastVisibleItem = mLayoutManager
						.findLastVisibleItemPosition();
			}
		});
		// Looked up here rather than in onCreate, so it exists before onCreate's first getData
		// call.
		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mSwipeRefreshLayout.setProgressViewOffset(true, -20, 100);// 设置下拉刷新的视图偏移
		AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
		appBarLayout
				.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
					@Override
					public void onOffsetChanged(AppBarLayout appBarLayout,
												int verticalOffset) {
						// Pull-to-refresh is enabled only while the app bar is fully expanded
						// (offset 0). Any negative offset means the bar is partly collapsed, and a
						// downward drag there should scroll instead.
						if (verticalOffset >= 0) {
							mSwipeRefreshLayout.setEnabled(true);
						} else {
							mSwipeRefreshLayout.setEnabled(false);
						}
					}
				});
	}

	// 获取美食
	void getFood() {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		// Built again from the current fields on each call. For example, the first load sends
		// pageTravelsNo=1, pageTravlesSize=10, toppopularity=0 and nearest=1, and omits search and
		// userchoice.
		paramMap.put("pageTravelsNo", (pageTravelsNo) + "");
		// The page size of 10 matches the "< 10" check in the callbacks that decides whether more
		// pages exist.
		paramMap.put("pageTravlesSize", 10 + "");
		paramMap.put("log", (AppApplication.log) + "");
		paramMap.put("lat", (AppApplication.lat) + "");
		paramMap.put("toppopularity", (toppopularity) + "");
		// An empty search box leaves out the "search" parameter, so the server applies no text
		// filter.
		String search = edSearch.getText().toString();
		if (nearest != null && nearest.length() > 0)
			paramMap.put("nearest", nearest);
		if (search != null && search.length() > 0)
			paramMap.put("search", search);
		if (userchoice != 0)
			paramMap.put("userchoice", (userchoice) + "");
		travelEatHotelUtils.getFood(API.FOOD, this, paramMap,
				new CallBackFood());
	}

	@Override
	public void onRefresh() {
		// Waits 100 ms before reloading page 1; the Handler is created on the UI thread, so
		// getData runs there too.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				isRefresh = true;
				getData();
			}
		}, 100);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_back:
				finish();
				break;
			case R.id.txt_search:// 查询
				// A search always restarts at page 1 and replaces the list.
				isRefresh = true;
				getData();
				break;
			default:
				break;
		}
	}

	// 获取旅行
	void getSpot() {
		// Sends the same parameters as getFood; only the endpoint and the callback differ.
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("pageTravelsNo", (pageTravelsNo) + "");
		paramMap.put("pageTravlesSize", 10 + "");
		paramMap.put("log", (AppApplication.log) + "");
		paramMap.put("lat", (AppApplication.lat) + "");
		paramMap.put("toppopularity", (toppopularity) + "");
		if (nearest != null && nearest.length() > 0)
			paramMap.put("nearest", nearest);
		String search = edSearch.getText().toString();
		if (search != null && search.length() > 0)
			paramMap.put("search", search);
		if (userchoice != 0)
			paramMap.put("userchoice", (userchoice) + "");
		travelEatHotelUtils.getSpot(API.SPOT, this, paramMap,
				new CallBackSpot());

	}

	// 获取民宿
	void getHotel() {
		// Sends the same parameters as getFood; only the endpoint and the callback differ.
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("pageTravelsNo", (pageTravelsNo) + "");
		paramMap.put("pageTravlesSize", 10 + "");
		paramMap.put("log", (AppApplication.log) + "");
		paramMap.put("lat", (AppApplication.lat) + "");
		paramMap.put("toppopularity", (toppopularity) + "");
		if (nearest != null && nearest.length() > 0)
			paramMap.put("nearest", nearest);
		String search = edSearch.getText().toString();
		if (search != null && search.length() > 0)
			paramMap.put("search", search);
		if (userchoice != 0)
			paramMap.put("userchoice", (userchoice) + "");
		travelEatHotelUtils.getHotel(API.HOTEL, this, paramMap,
				new CallBackHotel());
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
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

	class CallBackFood implements HttpCallBack {

		@Override
		public void onResponseSuccess(JSONObject response) {
			// Hides the spinner before any other work, so it also stops on a reply that reports an
			// error.
			mSwipeRefreshLayout.setRefreshing(false);
			Log.i("hh" + toString(), response.toString());
			// A msgState other than 1 shows the server's msgContent and leaves the list and the
			// map as they were.
			if (response.optInt("msgState") != 1) {

				ToastUtil.showMessage(response.optString("msgContent"));
			} else {
				ReturnValueBean<FoodListBean> mReturnValue = JSON.parseObject(
						response.toString(),
						new TypeReference<ReturnValueBean<FoodListBean>>() {
						});
				// A refresh replaces the adapter's whole list; a load-more appends this page to
				// the existing list, and notifyDataSetChanged then redraws it.
				if (isRefresh) {
					listMakerRes.clear();
					myFoodAdapter.setList(mReturnValue.getReturnValue());
				} else {
					for (int i = 0; i < mReturnValue.getReturnValue().size(); i++) {
						myFoodAdapter.getList().add(
								mReturnValue.getReturnValue().get(i));
					}
				}
				// A short page ends paging. For example, 4 rows on page 3 turn off isLoad, so the
				// scroll trigger stops, and the footer shows the no-more-data text.
				if (mReturnValue.getReturnValue().size() < 10) {
					myFoodAdapter.setLoad(false);
					myFoodAdapter.setStrLoad("没有更多数据了");
				}
				myFoodAdapter.notifyDataSetChanged();
				listMakerRes.clear();
				// Markers are built from the rows of the page just received.
				for (int i = 0; i < mReturnValue.getReturnValue().size(); i++) {
					MakerBean makerBean = new MakerBean();
					if (mReturnValue.getReturnValue().get(i).getLatitudes().length() > 0
							&& mReturnValue.getReturnValue().get(i).getLongitudes()
							.length() > 0) {
						makerBean.lat = Double.valueOf(mReturnValue.getReturnValue()
								.get(i).getLatitudes());
						makerBean.log = Double.valueOf(mReturnValue.getReturnValue()
								.get(i).getLongitudes());
						makerBean.name = mReturnValue.getReturnValue().get(i)
								.getName();
						listMakerRes.add(makerBean);
					}

				}
				// The map shows only this page's places, not every row in the list.
				addMarkersToMap(listMakerRes);
			}
		}

		@Override
		public void onResponseFailed(VolleyError error) {
			ToastUtil.showMessage(error.toString());
			mSwipeRefreshLayout.setRefreshing(false);
		}
	}

	class CallBackSpot implements HttpCallBack {

		@Override
		public void onResponseSuccess(JSONObject response) {
			mSwipeRefreshLayout.setRefreshing(false);
			Log.i("hh" + toString(), response.toString());
			if (response.optInt("msgState") != 1) {
				ToastUtil.showMessage(response.optString("msgContent"));
			} else {
				ReturnValueBean<SpotListBean> mReturnValue = JSON.parseObject(
						response.toString(),
						new TypeReference<ReturnValueBean<SpotListBean>>() {
						});
				// Unlike the food and homestay callbacks, the marker list here is cleared only on
				// refresh. After a load-more it holds the rows of every loaded page,
				// addMarkersToMap draws the first ten of them, and zoomToSpan fits all of them.
				if (isRefresh) {
					listMakerSpot.clear();
					mySpotAdapter.setList(mReturnValue.getReturnValue());
				} else {
					for (int i = 0; i < mReturnValue.getReturnValue().size(); i++) {
						mySpotAdapter.getList().add(
								mReturnValue.getReturnValue().get(i));
					}
				}
				if (mReturnValue.getReturnValue().size() < 10) {
					mySpotAdapter.setLoad(false);
					mySpotAdapter.setStrLoad("没有更多数据了");
				}
				mySpotAdapter.notifyDataSetChanged();
				for (int i = 0; i < mReturnValue.getReturnValue().size(); i++) {
					MakerBean makerBean = new MakerBean();
					// Travel rows are checked for null and for an empty coordinate before
					// Double.valueOf.
					if (mReturnValue.getReturnValue().get(i).getLatitudes() != null
							&& mReturnValue.getReturnValue().get(i).getLatitudes().length() > 0
							&& mReturnValue.getReturnValue().get(i).getLongitudes() != null
							&& mReturnValue.getReturnValue().get(i).getLongitudes().length() > 0) {
						makerBean.lat = Double.valueOf(mReturnValue.getReturnValue()
								.get(i).getLatitudes());
						makerBean.log = Double.valueOf(mReturnValue.getReturnValue()
								.get(i).getLongitudes());
						makerBean.name = mReturnValue.getReturnValue().get(i)
								.getName();
						listMakerSpot.add(makerBean);
					}

				}
				addMarkersToMap(listMakerSpot);
			}
		}

		@Override
		public void onResponseFailed(VolleyError error) {
			ToastUtil.showMessage(error.toString());
			mSwipeRefreshLayout.setRefreshing(false);
		}
	}

	class CallBackHotel implements HttpCallBack {

		@Override
		public void onResponseSuccess(JSONObject response) {
			// Hides the spinner on every reply, as the food callback does.
			mSwipeRefreshLayout.setRefreshing(false);
			Log.i("hh" + toString(), response.toString());
			if (response.optInt("msgState") != 1) {
				ToastUtil.showMessage(response.optString("msgContent"));
			} else {
				ReturnValueBean<HotelListBean> mReturnValue = JSON
						.parseObject(
								response.toString(),
								new TypeReference<ReturnValueBean<HotelListBean>>() {
								});
				// A refresh replaces the list and a load-more appends to it, as in the food
				// callback.
				if (isRefresh) {
					listMakerHotel.clear();
					myHotelAdapter.setList(mReturnValue.getReturnValue());
				} else {
					for (int i = 0; i < mReturnValue.getReturnValue().size(); i++) {
						myHotelAdapter.getList().add(
								mReturnValue.getReturnValue().get(i));
					}
				}
				// Fewer than 10 rows means this was the last page, so loading more is turned off.
				if (mReturnValue.getReturnValue().size() < 10) {
					myHotelAdapter.setLoad(false);
					myHotelAdapter.setStrLoad("没有更多数据了");
				}
				myHotelAdapter.notifyDataSetChanged();
				// The marker list is rebuilt from the current page only.
				listMakerHotel.clear();
				for (int i = 0; i < mReturnValue.getReturnValue().size(); i++) {
					MakerBean makerBean = new MakerBean();
					if (mReturnValue.getReturnValue().get(i).getLatitudes()
							.length() > 0
							&& mReturnValue.getReturnValue().get(i).getLongitudes()
							.length() > 0) {
						makerBean.lat = Double.valueOf(mReturnValue.getReturnValue()
								.get(i).getLatitudes());
						makerBean.log = Double.valueOf(mReturnValue.getReturnValue()
								.get(i).getLongitudes());
						makerBean.name = mReturnValue.getReturnValue().get(i)
								.getName();
						listMakerHotel.add(makerBean);
					}
				}
				addMarkersToMap(listMakerHotel);
			}
		}

		@Override
		public void onResponseFailed(VolleyError error) {
			ToastUtil.showMessage(error.toString());
			mSwipeRefreshLayout.setRefreshing(false);
		}
	}

	/*
	 * 结束生命周期
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		// Cancels the Volley requests tagged with this activity, so no reply reaches the views
		// after the activity is destroyed.
		VolleyUtil.getQueue(AppApplication.getInstance()).cancelAll(
				FroestRestaurantActivity.this);
	}

	/**
	 * 往地图上添加marker
	 */
	private void addMarkersToMap(List<MakerBean> makerBeanList) {
		// Draws at most ten markers, one per numbered icon. For example, 14 places draw 10 markers
		// and 3 places draw 3.
		int total = 10;
		if (makerBeanList.size() <= 10) {
			total = makerBeanList.size();
		}
		// Removes every earlier marker first, so the map shows only the current set.
		aMap.clear();
		for (int i = 0; i < total; i++) {
			MakerBean makerBean = makerBeanList.get(i);
			BitmapDescriptor icon = BitmapDescriptorFactory
					.fromBitmap(BitmapFactory.decodeResource(getResources(), markers[i]));
			double lat = makerBean.lat;
			double log = makerBean.log;
			Marker marker = aMap.addMarker(new MarkerOptions()
					.position(
							new LatLng(lat, log))
					.snippet(makerBean.name));
			marker.setIcon(icon);
		}
		// The camera is fitted to every entry in the list, including any beyond the ten that were
		// drawn.
		zoomToSpan(makerBeanList);

	}

	public void zoomToSpan(List<MakerBean> makerBeanList) {
		// A null or empty list leaves the camera where it is, so a reply with no coordinates does
		// not move the map.
		if (makerBeanList != null && makerBeanList.size() > 0) {
			if (aMap == null)
				return;
			LatLngBounds.Builder b = LatLngBounds.builder();
			for (int i = 0; i < makerBeanList.size(); i++) {
				b.include(new LatLng(makerBeanList.get(i).lat, makerBeanList
						.get(i).log));
			}

			float zoom = aMap.getCameraPosition().zoom;
			// Moves the camera to fit all the points, with a 10-pixel margin.
			aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(b.build(), 10));
		}
	}

	// 初始化地图覆盖物
	public void drawMarkers() {
		// Adds a draggable marker at latlng, using the default marker tinted to hue 210, and opens
		// its info window at once.
		Marker marker = aMap.addMarker(new MarkerOptions()
				.position(latlng)
				.title("好好学习")
				.icon(BitmapDescriptorFactory
						.defaultMarker(210.0F))
				.draggable(true));
		//显示InfoWindow
		marker.showInfoWindow();

	}

	/**
	 * 对marker标注点点击响应事件
	 * 当你点击Marker时，比如这个Marker默认是显示着infowindow的话，则把这个infowindow隐藏。
	 * 反之，这个Marker默认是隐藏着的infowindow的话，则显示这个infowindow。默认情况是隐藏infowindow的
	 */
	@Override
	public boolean onMarkerClick(final Marker marker) {

		// Only marker2 gets the bounce animation. Returning false keeps the map's default click
		// handling for every marker.
		if (marker.equals(marker2)) {
			if (aMap != null) {
				jumpPoint(marker);
			}
		}
		return false;
	}

	/**
	 * marker点击时跳动一下
	 */
	public void jumpPoint(final Marker marker) {
		final Handler handler = new Handler();
		final long start = SystemClock.uptimeMillis();
		Projection proj = aMap.getProjection();
		// The animation starts 100 screen pixels above Constants.XIAN and moves the marker down
		// onto that point.
		Point startPoint = proj.toScreenLocation(Constants.XIAN);
		startPoint.offset(0, -100);
		final LatLng startLatLng = proj.fromScreenLocation(startPoint);
		final long duration = 1500;

		final Interpolator interpolator = new BounceInterpolator();
		handler.post(new Runnable() {

			@Override
			public void run() {
				long elapsed = SystemClock.uptimeMillis() - start;
				// t is the bounce-eased fraction of the 1500 ms duration. The position is blended
				// linearly, so t = 0 is the start point and t = 1 is Constants.XIAN.
				float t = interpolator.getInterpolation((float) elapsed
						/ duration);
				double lng = t * Constants.XIAN.longitude + (1 - t)
						* startLatLng.longitude;
				double lat = t * Constants.XIAN.latitude + (1 - t)
						* startLatLng.latitude;
				marker.setPosition(new LatLng(lat, lng));
				aMap.invalidate();// 刷新地图
				// Schedules the next frame about every 16 ms for as long as t is below 1.
				if (t < 1.0) {
					handler.postDelayed(this, 16);
				}
			}
		});
	}

	/**
	 * 监听amap地图加载成功事件回调
	 */
	@Override
	public void onMapLoaded() {
	}

	/**
	 * 监听点击infowindow窗口事件回调
	 */
	@Override
	public void onInfoWindowClick(Marker marker) {
	}

	/**
	 * 监听拖动marker时事件回调
	 */
	@Override
	public void onMarkerDrag(Marker marker) {
		String curDes = marker.getTitle() + "拖动时当前位置:(lat,lng)\n("
				+ marker.getPosition().latitude + ","
				+ marker.getPosition().longitude + ")";
	}

	/**
	 * 监听拖动marker结束事件回调
	 */

	@Override
	public void onMarkerDragEnd(Marker marker) {

		// Shows the marker title when a drag ends, as onMarkerDragStart does when one begins.
		ToastUtil.showMessage(marker.getTitle() + "停止拖动");
	}

	/**
	 * 监听开始拖动marker事件回调
	 */
	@Override
	public void onMarkerDragStart(Marker marker) {
		ToastUtil.showMessage( marker.getTitle() + "开始拖动");
	}

	/**
	 * 监听自定义infowindow窗口的infocontents事件回调
	 */
	@Override
	public View getInfoContents(Marker marker) {

		// Returning null from this method and from getInfoWindow leaves the map's own info window
		// layout in use.
		return null;
	}

	/**
	 * 监听自定义infowindow窗口的infowindow事件回调
	 */
	@Override
	public View getInfoWindow(Marker marker) {
		return null;

	}

	/**
	 * A single map marker: name becomes the snippet, lat comes from the row's latitude string, and
	 * log comes from its longitude string and is passed as LatLng's second argument.
	 */
	class MakerBean {
		public String name;
		public double lat;
		public double log;
	}
}
