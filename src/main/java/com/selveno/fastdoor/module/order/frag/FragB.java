/*
 * Shows a map centred on the device's location with markers for nearby couriers, a pager of three
 * titled pages, and a left drawer whose header reflects the login and courier verification state
 * kept in App.pref. The first location fix, like initMap, sends the nearby-courier request through
 * initOverlay, whose response replaces cList and redraws the markers. A city picked through
 * request 101 goes through moveToCity, which looks up the city's position and calls initOverlay
 * again. onActivityCreated needs the views bound by onCreateView, and App.flag_fragb, set before a
 * card flip, makes onResume redraw from cList once.
 */
package com.selveno.fastdoor.module.order.frag;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.selveno.fastdoor.App;
import com.selveno.fastdoor.R;
import com.selveno.fastdoor.bean.Courier;
import com.selveno.fastdoor.confige.Confige;
import com.selveno.fastdoor.iteration.activity.MyCouponActivity;
import com.selveno.fastdoor.iteration.activity.NewPageActivity;
import com.selveno.fastdoor.iteration.base.BaseFDHttpResponseHandler;
import com.selveno.fastdoor.iteration.bean.CourierStatusBean;
import com.selveno.fastdoor.iteration.fragment.CityChooseFragment;
import com.selveno.fastdoor.iteration.net_new.NetApi;
import com.selveno.fastdoor.module.order.act.ActMainNew;
import com.selveno.fastdoor.module.order.act.ActPrice;
import com.selveno.fastdoor.module.order.act.ActPublish;
import com.selveno.fastdoor.module.order.act.ActTasksB;
import com.selveno.fastdoor.module.user.act.ActLogin;
import com.selveno.fastdoor.module.user.act.ActMore;
import com.selveno.fastdoor.module.user.act.ActReg;
import com.selveno.fastdoor.module.user.act.ActRegComplete;
import com.selveno.fastdoor.module.user.act.ActRegOne;
import com.selveno.fastdoor.module.user.task.GetNearbyCourierNewData;
import com.selveno.fastdoor.module.user.task.GetNearbyCourierNewReq;
import com.selveno.fastdoor.module.user.task.GetNearbyCourierNewRes;
import com.selveno.fastdoor.module.user.task.GetNearbyCourierNewTask;
import com.selveno.fastdoor.views.ModelPagerAdapter;
import com.selveno.fastdoor.views.PagerModelManager;
import com.selveno.fastdoor.views.springindicator.SpringIndicator;
import com.selveno.fastdoor.views.springindicator.viewpager.ScrollerViewPager;
import com.core.log.Logger;
import com.core.task.AsyncTaskHandler;
import com.core.utils.Tips;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.ArrayList;
import java.util.List;

public class FragB extends Fragment implements View.OnClickListener {
    /**
     * Host activity, cast in onCreateView; used to build intents, show tips, supply the support
     * fragment manager for the pager and run flipCard.
     */
    private ActMainNew act;

    private DrawerLayout mDrawerLayout;
    private LinearLayout left_slide;

    MapView mMapView;
    BaiduMap mBaiduMap;

    private Button btn_login;
    private TextView tv_tel;

    LocationClient mLocationClient = null;
    MyBDLocationListener mListener = null;
    /**
     * Latest fix coordinates; both stay 0.0 until the first fix arrives, so onResume before that
     * centres the map on latitude 0, longitude 0.
     */
    double mLatitude;
    double mLongitude;
    /**
     * Cleared by the first fix, so the camera jump and the courier request happen once per
     * fragment instance, not on every periodic fix.
     */
    boolean isFirstLoc = true;
    /**
     * Screen point of the map centre captured in onActivityCreated; the touch listener only checks
     * it for null.
     */
    Point mCenterPoint = null;
    LatLng mLocationLatLng;
    ScrollerViewPager viewPager;
    SpringIndicator springIndicator;
    ModelPagerAdapter adapter;
    PagerModelManager manager;
    private TextView tv_city_select;
    private String currentCity;
    private int currentGroup_id;
    private ImageView imgAvatar;
    private LinearLayout ll_unlogin;
    private LinearLayout ll_logined;
    private TextView tv_fillin_flag;
    private TextView tv_nickname;
    /**
     * Couriers from the last initOverlay response; each response overwrites it, possibly with
     * null, and onResume reuses it to redraw markers after a flip.
     */
    private ArrayList<Courier> cList = new ArrayList<>();

    /**
     * 初始化定位相关代码
     */
    private class MyBDLocationListener implements BDLocationListener {

        /**
         * Called for every fix, about every 300000 ms per the scan span set in onActivityCreated.
         * Each fix moves the location dot and the stored coordinates; only the first also
         * recentres the map and requests couriers.
         */
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null)
                return;
            // The fix's radius becomes the accuracy value shown around the location dot.
            MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
                    .latitude(location.getLatitude()).longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);

            MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
            boolean enableDirection = true;
            BitmapDescriptor mCurrentMarker = null;
            // NORMAL mode keeps the camera still on later fixes; the null bitmap leaves the map's
            // default location icon in place.
            MyLocationConfiguration config = new MyLocationConfiguration(mCurrentMode, enableDirection, mCurrentMarker);

            mBaiduMap.setMyLocationConfigeration(config);
            mLatitude = location.getLatitude();
            mLongitude = location.getLongitude();
            LatLng currentLatLng = new LatLng(mLatitude, mLongitude);
            // Overwrites the centre target stored in onActivityCreated with the real position.
            mLocationLatLng = new LatLng(mLatitude, mLongitude);

            if (isFirstLoc) {
                isFirstLoc = false;
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(currentLatLng);
                mBaiduMap.animateMapStatus(u);
                Logger.i("定位后---》请求服务器 、打点  ");
                // Coordinates are narrowed to float for the request; a float keeps about seven
                // significant digits, so 116.404269 may arrive as 116.40427.
                initOverlay(location.getCity(), (float) mLongitude, (float) mLatitude, location.getDistrict());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assumes the host is ActMainNew; any other host makes this cast throw ClassCastException.
        act = (ActMainNew) getActivity();
        // The returned manager is discarded.
        act.getFragmentManager();

        // The layout holds the drawer, the map, the pager with its indicator and the side menu
        // items bound below.
        View view = inflater.inflate(R.layout.fragd, container, false);

        LinearLayout ll_flab = (LinearLayout) view.findViewById(R.id.ll_flab);
        ll_flab.setOnClickListener(this);

        ImageButton ib_meun = (ImageButton) view.findViewById(R.id.ib_meun);
        ib_meun.setOnClickListener(this);

        mDrawerLayout = (DrawerLayout) view.findViewById(R.id.drawer);
        // The header is refreshed on both open and close so login or profile changes made on other
        // screens show the next time the drawer moves.
        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerStateChanged(int newState) {

            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Any slide unlocks the drawer so it can be dragged after a locked state.
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                //更新立即发单页面--头部
                initView_open();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                initView_open();
            }
        });

        left_slide = (LinearLayout) view.findViewById(R.id.left_slide);
        mMapView = (MapView) view.findViewById(R.id.chooseplace_bmapView);
        viewPager = (ScrollerViewPager) view.findViewById(R.id.view_pager);
        springIndicator = (SpringIndicator) view.findViewById(R.id.indicator);
        tv_tel = (TextView) view.findViewById(R.id.tv_tel);
        tv_tel.setOnClickListener(this);
        btn_login = (Button) view.findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);

        RelativeLayout rl_tasks = (RelativeLayout) view.findViewById(R.id.rl_tasks);
        rl_tasks.setOnClickListener(this);
        RelativeLayout rl_feed = (RelativeLayout) view.findViewById(R.id.rl_feed);
        rl_feed.setOnClickListener(this);
        RelativeLayout rl_more = (RelativeLayout) view.findViewById(R.id.rl_more);
        rl_more.setOnClickListener(this);
        RelativeLayout rl_price = (RelativeLayout) view.findViewById(R.id.rl_price);
        rl_price.setOnClickListener(this);
        RelativeLayout rl_coupon = (RelativeLayout) view.findViewById(R.id.rl_coupon);
        rl_coupon.setOnClickListener(this);

        //城市选择功能
        tv_city_select = (TextView) view.findViewById(R.id.tv_city_select);
        tv_city_select.setOnClickListener(this);
        // With nothing saved, group id falls back to 0 and the label to the placeholder "选择城市";
        // currentGroup_id is later handed to the city picker.
        currentGroup_id = App.pref.getInt(Confige.Key.group_id, 0);
        currentCity = App.pref.getString(Confige.Key.city, "选择城市");
        tv_city_select.setText(currentCity);

        Logger.d("  -- 获取保存的城市 -- currentGroup_id ：" + currentGroup_id);
        Logger.d("  -- 获取保存的城市 -- currentCity ：" + currentCity);
        imgAvatar = (ImageView) view.findViewById(R.id.imgAvatar);

        ll_unlogin = (LinearLayout) view.findViewById(R.id.ll_unlogin);
        ll_logined = (LinearLayout) view.findViewById(R.id.ll_logined);
        ll_logined.setOnClickListener(this);

        Button btn_reg = (Button) view.findViewById(R.id.btn_reg);
        btn_reg.setOnClickListener(this);

        tv_fillin_flag = (TextView) view.findViewById(R.id.tv_fillin_flag);
        tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);

        //侧滑栏空白区域
        View view_blank = view.findViewById(R.id.view_blank);
        view_blank.setOnClickListener(this);
        // Map and location setup wait for onActivityCreated, which relies on the fields bound
        // here.
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set by the ll_flab click just before flipCard; cleared here so the redraw runs only on
        // the first resume after a flip.
        if (App.flag_fragb) {
            App.flag_fragb = false;
            // All overlays are removed before markers are re-added from cList, so none are
            // duplicated.
            mBaiduMap.clear();
            LatLng currentLatLng = new LatLng(mLatitude, mLongitude);
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(currentLatLng);
            mBaiduMap.animateMapStatus(u);
            // cList can be null when the last response carried a null list; then only the
            // recentring happens.
            if (cList != null && cList.size() > 0) {
                BitmapDescriptor bitmap;
                // One descriptor is built and shared by every marker in the loop.
                bitmap = BitmapDescriptorFactory
                        .fromResource(R.drawable.men);
                for (int i = 0; i < cList.size(); i++) {
                    // LatLng takes latitude first, so courier_lat goes before courier_lng.
                    LatLng point = new LatLng(cList.get(i).getCourier_lat(), cList.get(i).getCourier_lng());
                    // 构建MarkerOption，用于在地图上添加Marker
                    OverlayOptions option = new MarkerOptions()
                            .position(point)
                            .icon(bitmap);
                    // 在地图上添加Marker，并显示
                    mBaiduMap.addOverlay(option);
                }
            }
            // Rebuilds the pager the same way onActivityCreated does, with a fresh manager and
            // adapter.
            manager = new PagerModelManager();
            manager.addCommonFragment(GuideFragment.class,
                    getBgRes(), getTitles());
            adapter = new ModelPagerAdapter(act.getSupportFragmentManager(),
                    manager);
            viewPager.setAdapter(adapter);
            viewPager.fixScrollSpeed();
            springIndicator.setViewPager(viewPager);

        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView, so mMapView, viewPager and springIndicator are already bound.
        super.onActivityCreated(savedInstanceState);

        //隐藏缩放按钮
        mMapView.showZoomControls(false);
        mBaiduMap = mMapView.getMap();

        // 缩放比例
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
        mBaiduMap.setMapStatus(msu);
        mBaiduMap.setOnMapTouchListener(touchListener);

        // 获取当前屏幕中心点位置
        mCenterPoint = mBaiduMap.getMapStatus().targetScreen;
        // Holds the map's default centre until the first fix replaces it.
        mLocationLatLng = mBaiduMap.getMapStatus().target;

        //中心定位
        mBaiduMap.setMyLocationEnabled(true);
        // Location setup: the listener is registered and options are set before start, so the
        // first fix reaches MyBDLocationListener.
        mLocationClient = new LocationClient(getActivity()); // 声明LocationClient类

        mListener = new MyBDLocationListener(); // 注册监听
        mLocationClient.registerLocationListener((mListener));
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // bd09ll asks for coordinates in the same system the map draws in, so the dot and markers
        // line up with the tiles.
        option.setCoorType("bd09ll");
        // 300000 ms means a new fix roughly every five minutes.
        option.setScanSpan(300000);

        mLocationClient.setLocOption(option);
        mLocationClient.start();

        //设置图片广播
        manager = new PagerModelManager();
        manager.addCommonFragment(GuideFragment.class,
                getBgRes(), getTitles());
        adapter = new ModelPagerAdapter(act.getSupportFragmentManager(),
                manager);

        viewPager.setAdapter(adapter);
        viewPager.fixScrollSpeed();
        // The indicator is attached after the adapter is set so it reads the page count and titles
        // from it.
        springIndicator.setViewPager(viewPager);

        //附近快递员位置标注
        initMap();
    }

    /**
     * 用户地图移动完毕回调
     */
    BaiduMap.OnMapTouchListener touchListener = new BaiduMap.OnMapTouchListener() {

        // Only logs when a touch ends and the centre point is known; no request is sent.
        @Override
        public void onTouch(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP && mCenterPoint != null) {

                Logger.i("改变位置后 ----》 请求服务器 、打点  ");

            }
        }
    };

    // 根据城市获取经纬度
    public void moveToCity(String city) {
        // Initialize Suggestion Search
        SuggestionSearchOption option = new SuggestionSearchOption();
        // The city name serves as both the search scope and the keyword, and the first suggestion
        // is treated as the city's position.
        option.city(city).keyword(city);

        SuggestionSearch suggestionSearch = SuggestionSearch.newInstance();
        // The search runs asynchronously; the listener below handles the result.
        suggestionSearch.requestSuggestion(option);
        suggestionSearch.setOnGetSuggestionResultListener(new OnGetSuggestionResultListener() {

            @Override
            public void onGetSuggestionResult(SuggestionResult suggestionResult) {
                // Two outcomes: at least one suggestion moves the map and requests couriers there,
                // otherwise a tip is shown and the map stays put.
                List<SuggestionResult.SuggestionInfo> result = suggestionResult.getAllSuggestions();
                if(result != null && result.size()>0){
                    SuggestionResult.SuggestionInfo info = result.get(0);
                    LatLng pt = info.pt;
                    MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newLatLng(pt);
                    // setMapStatus jumps without animation, unlike the animated move on the first
                    // fix.
                    mBaiduMap.setMapStatus(statusUpdate);
                    //选择城市后，初始化当前经纬度地点
                    initOverlay(city,(float)pt.longitude, (float)pt.latitude,info.district);


                }else{
                    // Also shown when the lookup simply found no suggestion for the name.
                    Tips.tipShort(act,"网络异常，获取位置失败");
                }

            }
        });
    }

    @Override
    public void onDestroy() {
        // The listener is unregistered before the client stops, so no fix arrives mid-teardown.
        super.onDestroy();
        if (mLocationClient != null) {
            Logger.i("onDestroy");
            mLocationClient.unRegisterLocationListener(mListener);
            mLocationClient.stop();
        }
        mMapView.onDestroy();
        // Nulling the view makes onReceiveLocation drop any fix delivered after destruction.
        mMapView = null;
    }


    /**
     * Only updates the field; the value reaches the city picker on its next launch through
     * tv_city_select.
     */
    public void setCurrentGroup_id(int currentGroup_id) {
        this.currentGroup_id = currentGroup_id;

    }

    /**
     * Only the label changes; the null check covers calls made before onCreateView has bound the
     * view.
     */
    public void setSelectCity(String select) {
        if (tv_city_select != null) {
            tv_city_select.setText(select);

        }

    }


    //更新立即发单页面--头部
    private void initView_open() {
        // courier_id会员id是否有保存
        int courier_id = App.pref.getInt(Confige.Key.user_id, 0);

        // A saved user_id above 0 counts as logged in; the default 0 means logged out.
        if (courier_id > 0) {
            // 己登录
            ll_logined.setVisibility(View.VISIBLE);
            tv_tel.setVisibility(View.VISIBLE);
            String mobile = App.pref.getString(Confige.Key.mobile, "");
            tv_tel.setText(mobile);

            String nickname = App.pref.getString(Confige.Key.user_nickname, "");

            // A stored literal "null" is treated like an empty nickname and hides the field.
            if (!TextUtils.isEmpty(nickname)&&!"null".equals(nickname)) {
                tv_nickname.setVisibility(View.VISIBLE);
                tv_nickname.setText(nickname);
            } else {
                tv_nickname.setVisibility(View.GONE);
            }

            ll_unlogin.setVisibility(View.GONE);
            // The login button stops responding while logged in; the logged-out branch reattaches
            // this listener.
            btn_login.setOnClickListener(null);

            // Avatar precedence: local file path first, then remote URL, then a default by gender,
            // where 1 gives head_men, 2 gives head_women and anything else the neutral head.
            String path = App.pref.getString(Confige.Key.head_path, "");
            if (!TextUtils.isEmpty(path)){
                // The raw path is wrapped in the file scheme so the image loader reads it from
                // disk.
                String file_path = ImageDownloader.Scheme.FILE.wrap(path);
                App.mImageLoader.displayImage(file_path, imgAvatar, App.options);
            }else {
                String head_url = App.pref.getString(Confige.Key.head_portrait_url, "");
                if (TextUtils.isEmpty(head_url)){
                    int gender = App.pref.getInt(Confige.Key.user_gender, 0);
                    if (gender == 1){
                        imgAvatar.setImageResource(R.drawable.head_men);
                    }else if (gender == 2){
                        imgAvatar.setImageResource(R.drawable.head_women);
                    }else {
                        imgAvatar.setImageResource(R.drawable.head);
                    }
                }else {
                    App.mImageLoader.displayImage(head_url, imgAvatar, App.options);
                }
            }

            // Shows the stored status at once; true lets a server refresh follow when that status
            // is 0 or 1.
            int courier_status = App.pref.getInt(Confige.Key.courier_status, 0);
            initCourierStatusLayout(courier_status, true);

        } else {
            // 未登录状态
            ll_unlogin.setVisibility(View.VISIBLE);
            ll_logined.setVisibility(View.GONE);
            tv_fillin_flag.setVisibility(View.GONE);
            btn_login.setOnClickListener(this);
            imgAvatar.setImageResource(R.drawable.head);

        }
    }

    /**
     * 更新认证标签的状态
     * @param courier_status 认证状态
     * @param netWork 是否向服务器查询最新状态
     */
    private void initCourierStatusLayout(int courier_status, boolean netWork){
        // tv_fillin_flag is null before onCreateView, so calls that early change nothing.
        if (tv_fillin_flag != null){
            /** 0 未认证       1 认证中       其他 不显示标签*/
            if (courier_status == 0){
                tv_fillin_flag.setVisibility(View.VISIBLE);
                tv_fillin_flag.setText("未认证");
                // Only states 0 and 1 can still change, so only they trigger a server query.
                if (netWork){
                    getCourier_status();
                }

            }else if (courier_status == 1){
                tv_fillin_flag.setVisibility(View.VISIBLE);
                tv_fillin_flag.setText("认证中");
                if (netWork){
                    getCourier_status();
                }

            }else {
                tv_fillin_flag.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 获取快递员认证状态
     */
    private void getCourier_status(){
        // The query is asynchronous; the response handler is built with act.
        NetApi.getCourier_status(new BaseFDHttpResponseHandler<CourierStatusBean>(act) {
            @Override
            protected Class<CourierStatusBean> getResponseClass() {
                return CourierStatusBean.class;
            }

            @Override
            protected void onSuccess(CourierStatusBean response) {
                CourierStatusBean.DataEntity data = response.getData();
                // Only an "ok" status updates storage and the label; other responses leave both as
                // they were.
                if ("ok".equals(data.getStatus())){
                    int courier_status = data.getCourier_status();
                    App.pref.edit().putInt(Confige.Key.courier_status, courier_status).commit();
                    // false stops a query loop: stored 0 queries the server; a reply of 2 hides
                    // the label, and a reply of 0 shows "未认证", neither querying again.
                    initCourierStatusLayout(courier_status, false);
                }
            }
        });
    }

    /**
     * Requests couriers around the last saved city, district and coordinates; never-saved values
     * fall back to empty strings and 0, and it can race the first fix, whose response may draw
     * later.
     */
    private void initMap() {
        initOverlay(App.pref.getString(Confige.Key.city, ""),
                App.pref.getFloat(Confige.Key.key_lng, 0), App.pref.getFloat(Confige.Key.key_lat, 0), App.pref.getString(Confige.Key.district, ""));

    }

    /**
     * Replaces cList with the server's list, which may be null, and, when it has couriers, redraws
     * the map with a marker per courier (initMap and the first fix may both ask). Failures, start
     * and progress are ignored.
     */
    public void initOverlay(String city, float lng, float lat, String district){
        GetNearbyCourierNewReq req = new GetNearbyCourierNewReq();
        // A logged-out user is sent as user_id 0.
        req.setUser_id(App.pref.getInt(Confige.Key.user_id, 0));
        req.setCity(city);       //城市
        req.setUser_lng(lng);
        req.setUser_lat(lat);
        req.setDistrict(district);     //区县
        GetNearbyCourierNewTask task = new GetNearbyCourierNewTask();
        task.setReq(req);
        // The handler runs when the task finishes; no arguments are passed to execute.
        task.execute(new AsyncTaskHandler<Void, Void, GetNearbyCourierNewRes>() {
            @Override
            public void onTaskFinish(GetNearbyCourierNewRes result) {
                // A null result leaves cList and the map unchanged.
                if (result != null) {
                    // 1：获取快递员ok
                    GetNearbyCourierNewData data = result.getData();
                    if(data!=null){
                        // Overwritten even when the new list is null or empty; the map is only
                        // cleared when the list has couriers, so old markers stay for an empty
                        // list.
                        cList = data.getData();
                        //标注快递员位置
                        if (cList != null && cList.size() > 0) {
                            // Clearing first keeps markers from piling up when initMap, the first
                            // fix and moveToCity each request couriers.
                            mBaiduMap.clear();
                            BitmapDescriptor bitmap;
                            bitmap = BitmapDescriptorFactory
                                    .fromResource(R.drawable.men);
                            for (int i = 0; i < cList.size(); i++) {
                                LatLng point = new LatLng(cList.get(i).getCourier_lat(), cList.get(i).getCourier_lng());
                                // 构建MarkerOption，用于在地图上添加Marker
                                OverlayOptions option = new MarkerOptions()
                                        .position(point)
                                        .icon(bitmap);
                                // 在地图上添加Marker，并显示
                                mBaiduMap.addOverlay(option);
                            }
                        }
                    }
                }
            }

            @Override
            public void onTaskFailed(GetNearbyCourierNewRes result, Exception exception) {

            }

            @Override
            public void onTaskProgress(Void... value) {

            }

            @Override
            public void onTaskStart() {

            }
        }, new Void[]{});
    }

    // 点击事件
    public void onClick(View v) {
        Intent intent;
        // Each case opens a screen for one view id; the drawer entries close the drawer
        // afterwards.
        switch (v.getId()) {
            case R.id.btn_reg:
                intent = new Intent(act,
                        ActReg.class);
                startActivity(intent);
                closeLeftMenu();
                break;
            case R.id.btn_login:
                Intent i = new Intent(getActivity(),
                        ActLogin.class);
                // The "publish" extra is passed to the login screen on every login route in this
                // switch.
                i.putExtra("flag", "publish");
                // The result of request 100 goes to the activity, which hands it on to this
                // fragment's onActivityResult.
                getActivity().startActivityForResult(i, 100);
                closeLeftMenu();
                break;

            case R.id.ll_flab:
                // Must be set before flipCard so the next onResume redraws the markers and pager.
                App.flag_fragb = true;
                // Detaches left_slide from the drawer only while it is open and still its child;
                // once detached, the parent test fails, so it is never removed twice.
                if (mDrawerLayout.equals(left_slide.getParent())) {
                    if (mDrawerLayout.isDrawerOpen(left_slide)) {
                        mDrawerLayout.removeView(left_slide);
                        Logger.d("Fragment A - onClick() -- closeDrawer(left_slide)");
                    }
                }
                act.flipCard();
                break;
            case R.id.btn_publish:
                // Logged-in users go to ActPublish, others to ActLogin, both with plain
                // startActivity.
                if (App.pref.getInt(Confige.Key.user_id, 0) > 0) {
                    i = new Intent(getActivity(),
                            ActPublish.class);
                    getActivity().startActivity(i);
                } else {
                    i = new Intent(act,
                            ActLogin.class);
                    i.putExtra("flag", "publish");
                    getActivity().startActivity(i);
                }

                break;
            case R.id.ib_meun:
                // Visibility of left_slide decides whether the menu button closes or opens the
                // drawer.
                if (left_slide.getVisibility() == View.VISIBLE) {
                    closeLeftMenu();

                } else {
                    openLeftMenu();

                }
                break;
            case R.id.tv_city_select:        //城市选择
                intent = new Intent(act,
                        NewPageActivity.class);

                intent.putExtra("currentGroup_id", currentGroup_id);

                intent.putExtra("fragmentName",
                        CityChooseFragment.class.getSimpleName());

                intent.putExtra("intent_back", "城市选择");
                // Started from the fragment, so result 101 comes back to this fragment's
                // onActivityResult.
                startActivityForResult(intent, 101);

                break;

            case R.id.rl_tasks:
                int tasksUserId = App.pref.getInt(Confige.Key.user_id, 0);
                if (tasksUserId > 0) {

                    Intent next = new Intent(getActivity(),
                            ActTasksB.class);
                    getActivity().startActivity(next);

                } else {
                    Intent next = new Intent(getActivity(),
                            ActLogin.class);
                    next.putExtra("flag", "publish");
                    // Unlike the city picker, login results for 100 go through the activity first.
                    getActivity().startActivityForResult(next, 100);

                }
                closeLeftMenu();
                break;
            case R.id.rl_price:
                int priceUserId = App.pref.getInt(Confige.Key.user_id, 0);
                if (priceUserId > 0) {
                    Intent next = new Intent(getActivity(),
                            ActPrice.class);
                    getActivity().startActivity(next);

                } else {
                    Intent next = new Intent(getActivity(),
                            ActLogin.class);
                    next.putExtra("flag", "publish");
                    getActivity().startActivityForResult(next, 100);

                }
                closeLeftMenu();
                break;
            case R.id.rl_coupon:
                int couponUserId = App.pref.getInt(Confige.Key.user_id, 0);
                if (couponUserId > 0) {
                    Intent couponIntent = new Intent(act, MyCouponActivity.class);
                    // The "from" extra carries this class's simple name, "FragB".
                    couponIntent.putExtra("from", getClass().getSimpleName());
                    getActivity().startActivity(couponIntent);

                } else {
                    Intent next = new Intent(getActivity(),
                            ActLogin.class);
                    next.putExtra("flag", "publish");
                    getActivity().startActivityForResult(next, 100);

                }
                closeLeftMenu();
                break;
            case R.id.rl_feed:
                int feedUserId = App.pref.getInt(Confige.Key.user_id, 0);
                // Verification status picks the screen: 0 opens ActRegOne, 1 opens ActRegComplete
                // with flag_new_submit, any other value opens it with flag_finished.
                int courier_status = App.pref.getInt(Confige.Key.courier_status, 0);
                if (feedUserId > 0) {
                    if (courier_status == 0){   //未认证
                        Intent regIntent = new Intent(act, ActRegOne.class);
                        startActivity(regIntent);
                    }else if (courier_status == 1){    //认证中
                        Intent regIntent = new Intent(act, ActRegComplete.class);
                        regIntent.putExtra("key_status", "flag_new_submit");
                        startActivity(regIntent);
                    }else{
                        Intent regIntent = new Intent(act, ActRegComplete.class);
                        regIntent.putExtra("key_status", "flag_finished");
                        startActivity(regIntent);
                    }

                } else {
                    Intent next = new Intent(getActivity(),
                            ActLogin.class);
                    next.putExtra("flag", "publish");
                    getActivity().startActivityForResult(next, 100);

                }
                closeLeftMenu();
                break;
            case R.id.rl_more:
                // The only drawer entry that needs no login.
                Intent moreIntent = new Intent(getActivity(), ActMore.class);
                getActivity().startActivity(moreIntent);
                closeLeftMenu();
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 101, the city picker, is handled here; other codes are ignored.
        switch (requestCode) {
            case 101:
                // With no result intent the field, label and saved values stay unchanged.
                if (data != null) {
                    currentGroup_id = data.getIntExtra(
                            "currentGroup_id", 0);

                    currentCity = data.getStringExtra("currentCity");
                    String currentDistrict = data.getStringExtra("currentDistrict");
                    tv_city_select.setText(currentCity);

                    // Group id, city and district are saved in three separate commits so initMap
                    // and the next onCreateView start from the chosen city.
                    App.pref.edit()
                            .putInt(Confige.Key.group_id,
                                    currentGroup_id).commit();

                    App.pref.edit()
                            .putString(Confige.Key.city, currentCity)
                            .commit();

                    App.pref.edit()
                            .putString(Confige.Key.district, currentDistrict)
                            .commit();

                    Logger.d("  -- 城市选择 -- currentGroup_id ：" + currentGroup_id);
                    Logger.d("  -- 城市选择 -- ：" + currentCity);

                    // Moves the map to the chosen city and requests couriers there.
                    moveToCity(currentCity);

                }
                break;

        }
    }

    /**
     * Refreshes the header first so the drawer opens showing current login state, and unlocks it
     * in case it was locked.
     */
    public void openLeftMenu() {
        initView_open();   //更新立即发单侧滑页面
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        mDrawerLayout.openDrawer(left_slide);

    }

    /**
     * The header is refreshed after closing so it matches any login change made from a launched
     * screen.
     */
    public void closeLeftMenu() {
        mDrawerLayout.closeDrawer(left_slide);
        initView_open();
    }

    /**
     * Three page titles, matched by position with getBgRes for the pager pages.
     */
    private List<String> getTitles() {
        List<String> list = new ArrayList<>();
        list.add("帮我送");
        list.add("帮我买");
        list.add("帮我办");
        return list;
    }

    /**
     * Runs parallel to getTitles with the same length of three; the values are passed to
     * addCommonFragment as they are.
     */
    private List<Integer> getBgRes() {
        List<Integer> list = new ArrayList<Integer>();
        list.add(1);
        list.add(2);
        list.add(3);
        return list;
    }
}
