/*
 * Drives the home screen, which turns the device's position into a service area and shows that
 * area's service menu and banner. Location runs in a chain: permission check, then a one-shot
 * location fix, then a reverse geocode, then the saved preferences, then onGetLocation, then
 * refresh. refresh calls getGroupInfo, whose response arrives in the inherited onSuccess,
 * onSuccessButNotOk and onFailure overrides; these start the menu and banner requests. The fields
 * city, district, location_lat, location_lng and selectedGroup_id carry state between these steps,
 * and flagLoadMenuFinished decides when the pull-to-refresh animation ends. Menu clicks, the
 * publish button and the OCR camera flows all start the order screens.
 */
package com.selveno.fastdoor.iteration.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.WordSimple;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.selveno.common.utils.AndroidUtil;
import com.selveno.common.utils.DipUtils;
import com.selveno.common.utils.FileUtil;
import com.selveno.common.utils.OnTimeClickListener;
import com.selveno.common.utils.Tips;
import com.selveno.common.utils.log.Logger;
import com.selveno.fastdoor.App;
import com.selveno.fastdoor.R;
import com.selveno.fastdoor.bean.GroupNew;
import com.selveno.fastdoor.dialog.DialogManager;
import com.selveno.fastdoor.dialog.OrderOptionDialog;
import com.selveno.fastdoor.iteration.LocalDataShare;
import com.selveno.fastdoor.iteration.activity.HelpMeBuyActivityNew;
import com.selveno.fastdoor.iteration.activity.NewPageActivity;
import com.selveno.fastdoor.iteration.adapter.UserMenuAdapter;
import com.selveno.fastdoor.iteration.base.BaseFDHandler;
import com.selveno.fastdoor.iteration.base.BasePublishActivity;
import com.selveno.fastdoor.iteration.base.BaseV5HaveBarFragment;
import com.selveno.fastdoor.iteration.bean.CitySkillBean;
import com.selveno.fastdoor.iteration.bean.GetGroupListBeanTemplate;
import com.selveno.fastdoor.iteration.bean.GetSMenuBean;
import com.selveno.fastdoor.iteration.bean.GetUserMenuBean;
import com.selveno.fastdoor.iteration.bean.GroupInfo;
import com.selveno.fastdoor.iteration.bean.ShareController;
import com.selveno.fastdoor.iteration.bean.WebPageController;
import com.selveno.fastdoor.iteration.fragment.pushorder.PushDrdOrderFragment;
import com.selveno.fastdoor.iteration.fragment.pushorder.PushHelpMeGoMultOrderv30Fragment;
import com.selveno.fastdoor.iteration.fragment.pushorder.PushHelpMeGoOrderV30Fragment;
import com.selveno.fastdoor.iteration.helper.DialogHelper;
import com.selveno.fastdoor.iteration.helper.FdCommon;
import com.selveno.fastdoor.iteration.net.NetApi;
import com.selveno.fastdoor.iteration.net.NetHelper;
import com.selveno.fastdoor.iteration.util.FdUtils;
import com.selveno.fastdoor.iteration.util.PrefUtil;
import com.selveno.fastdoor.iteration.util.ResUtil;
import com.selveno.fastdoor.iteration.util.StatisticsHelper;
import com.selveno.fastdoor.iteration.util.imageglider.Glider;
import com.selveno.fastdoor.iteration.util.photopicker.ChosenPhoto;
import com.selveno.fastdoor.iteration.util.photopicker.PhotoChooser;
import com.selveno.fastdoor.iteration.util.photopicker.PhotoChooserListener;
import com.selveno.fastdoor.iteration.util.photopicker.PhotoTakeType;
import com.selveno.fastdoor.location.LocationManager;
import com.selveno.fastdoor.location.OneTimeLocationListener;
import com.selveno.fastdoor.manager.RecognizeService;
import com.selveno.fastdoor.permission.PermissionInterceptor;
import com.selveno.fastdoor.permission.PermissionTipCreator;
import com.selveno.widget.viewpagerlib.bean.PageBean;
import com.selveno.widget.viewpagerlib.callback.PageHelperListener;
import com.selveno.widget.viewpagerlib.indicator.ZoomIndicator;
import com.selveno.widget.viewpagerlib.view.BannerViewPager;
import com.google.gson.Gson;
import com.hjq.permissions.XXPermissions;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.sobot.chat.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class MainHomeFragment extends BaseV5HaveBarFragment<GroupInfo> implements AdapterView.OnItemClickListener, PhotoChooserListener, OnRefreshListener {

    /**
     * Request codes for startActivityForResult, dispatched in onActivityResult: the city chooser
     * returns a group, the OCR camera flow reads a fixed output file, and the plain camera flow
     * reads its path from the result extras.
     */
    private static final int REQUEST_CODE_CHOOSE_CITY = 0x101;
    private static final int REQUEST_CODE_ACCURATE = 0x112;
    private static final int REQUEST_CODE_TAKE_PHOTO = 0x113;

    private TextView tvCity;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Shown while OCR recognition runs; both the result callback and the error callback dismiss
     * it.
     */
    private ProgressDialog progressDialog;
    /**
     * 标记：得到Menu报文后，并处理完成毕,由此可进行判定是否执行下拉刷新的动画终止
     */
    private boolean flagLoadMenuFinished;

    private ListView listView;

    private UserMenuAdapter userMenuAdapter;
    private Dialog order_dialog;
    /**
     * City for which onResume last started an animated auto-refresh; while city still equals it,
     * onResume refreshes without the animation.
     */
    private String lastCity;
    private BroadcastReceiver homeReceiver;
    /**
     * Assigned only in onCityChanged, from the "lat"/"lng" preferences that onSuccess writes with
     * the group's coordinates; these are separate from location_lat/location_lng, which
     * getGroupInfo sends.
     */
    double lng, lat;

    /**
     * Located coordinates stored as floats. They are restored from preferences in onCreate with a
     * default of 0 and replaced in onGetLocation; getGroupInfo sends a request only when both are
     * above 0.
     */
    private float location_lat;
    private float location_lng;
    private FrameLayout mBannerLayout;
    private BannerViewPager mBannerView;
    private ZoomIndicator mZoomIndicator;

    /**
     * Set from each successful menu response; goToPublish uses it to choose between the
     * single-address and multi-address order fragments for the help-me-go skill. Any other value
     * adds no fragment name there.
     */
    private int mul_addr_flag = 0;//是否是地址列表0否 1是
    /**
     * Only onRefresh writes this, so refresh calls from onResume, login broadcasts or location
     * changes do not restart the 5-second window.
     */
    private long lastLoadTimeMs;//上次加载时间,以确保5秒内只能进行一次加载
    /**
     * Restored from preferences and updated by onGetLocation and onCityChanged; onGetLocation
     * compares fresh geocode results against them to skip refreshes when nothing changed.
     */
    private String city, district; //获得的城市
    /**
     * The menu adapter is created with this list, so every handler clears and refills it in place
     * and then notifies the adapter instead of assigning a new list.
     */
    private List<GetUserMenuBean.UserMenuService> menuList = new ArrayList<>(); //获得菜单

    /**
     * Refilled in place on each banner response that has items, then wrapped in a PageBean for the
     * pager.
     */
    private ArrayList<GetSMenuBean.BannerBean> bannerList;
    /**
     * Last fix from the one-shot listener. It is set before the reverse geocode starts, so
     * onGetLocation can read its raw coordinates when the geocode result arrives.
     */
    BDLocation location;
    private GeoCoder geoCoder;
    /**
     * While true, refresh checks that GPS is on and shows the no-location layout instead of
     * loading when it is off. onCityChanged clears it; refresh persists false to preferences but
     * leaves this field unchanged.
     */
    private boolean first_time_location;//第一次定位
    private LinearLayout mLlNoLocation;
    private ImageView mIvPublish;
    private TextView mTvLocationSetting;
    /**
     * Stays 0 until a group response or a city choice sets it; checkCityChange compares groups
     * only once it is above 0.
     */
    private int selectedGroup_id = 0;
    /**
     * True when the menu response's pOrder_flag is 1; it shows the publish button and is passed to
     * the publish screens.
     */
    private boolean isMerchant = false;
    private TextView tv_empty;
    private OrderOptionDialog optionDialog;
    /**
     * Rebuilt for each pick; onActivityResult hands every result to it before its own request-code
     * handling.
     */
    private PhotoChooser photoChooser;
    /**
     * Records which source the last pick used, so the one-key order screen receives it in both the
     * camera-result path and the chooser path.
     */
    private boolean isCamera;
    private View permissionRoot;
    private View notificationPermissionRoot;
    /**
     * Request code for the preferred-merchant web page that goToPublish opens for skill 1232.
     */
    private static final int GO_TO_BUY = 1001;
    /**
     * Becomes true after the OCR access token is obtained; until then takePhotoAndIdentify only
     * starts getting the token.
     */
    private boolean hasGotToken = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the 0 default, getGroupInfo sends nothing on a fresh install until a geocoded
        // position has been saved.
        location_lat = PrefUtil.getFloat("location_lat",0);
        location_lng = PrefUtil.getFloat("location_lng",0);
        city = PrefUtil.getString("location_city");
        district = PrefUtil.getString("location_district");
        // Defaults to true, so the first run takes the GPS check in refresh.
        first_time_location = PrefUtil.getBoolean("is_first_time_location", true);
    }

    @Override
    protected View onInitBarView() {
        View barView = View.inflate(getActivity(), R.layout.bar_main_home, null);

        tvCity = (TextView) barView.findViewById(R.id.tv_city);
        // Tapping the city label opens the city chooser through onClick.
        tvCity.setOnClickListener(this);

        return barView;
    }

    @Override
    protected View onInitContentView() {
        View contentView = View.inflate(getActivity(), R.layout.layout_main_home_content_new, null);
        permissionRoot = contentView.findViewById(R.id.rl_permission_view);
        notificationPermissionRoot = contentView.findViewById(R.id.rl_notification_permission);
        smartRefreshLayout = (SmartRefreshLayout) contentView.findViewById(R.id.swipe_container);
        listView = (ListView) contentView.findViewById(R.id.list_services);
        mIvPublish = (ImageView) contentView.findViewById(R.id.iv_publish_order);
        tv_empty = (TextView) contentView.findViewById(R.id.tv_empty);
        mIvPublish.setOnClickListener(this);
        // The banner and location layouts are looked up before the permission checks, because
        // initLocationPermissionView may start locating at once.
        initBannerView(contentView);
        initLocationLayout(contentView);
        initLocationPermissionView(contentView);
        initNotificationPermissionView(contentView);
        SpannableString spannableString = SpannableString.valueOf("当前城市暂未开通服务\n点击此处加盟>");
        // The first line of the text is 10 characters long, so the span from index 10 to the end
        // colours the newline and the whole second line, the join prompt, in blue.
        spannableString.setSpan(new ForegroundColorSpan(ResUtil.getColor(R.color.qf_blue)), 10, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_empty.setText(spannableString);
        tv_empty.setOnClickListener(this);
        // 得到重新设置的经纬度坐标
        initGeoCoder();
        return contentView;
    }

    /**
     * 检测定位权限
     */
    private void initLocationPermissionView(View contentView) {
        // Without an attached context the permission check cannot run, so the banner keeps its
        // layout default.
        if (getContext() == null) return;
        // When the location permission check fails, the banner's open button asks for permission.
        // Otherwise the banner is hidden and locating starts at once.
        if (!XXPermissions.isGranted(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
            permissionRoot.setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.btn_permission_open).setOnClickListener(new OnTimeClickListener() {
                @Override
                public void onTimeClick(View v) {
                    requestPermission();
                }
            });
        } else {
            permissionRoot.setVisibility(View.GONE);
            initLocation();
        }
    }

    private void initNotificationPermissionView(View contentView) {
        // The banner view may not have been found yet; updateNotificationPermissionView looks it
        // up again before calling here.
        if (getContext() == null || notificationPermissionRoot == null) return;
        if (!isNotificationPermissionGranted()) {
            notificationPermissionRoot.setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.btn_notification_open).setOnClickListener(new OnTimeClickListener() {
                @Override
                public void onTimeClick(View v) {
                    requestNotificationPermission();
                }
            });
        } else {
            notificationPermissionRoot.setVisibility(View.GONE);
        }
    }

    private void updateNotificationPermissionView() {
        // Called from onResume, so a notification permission changed in system settings is
        // reflected when the user returns.
        View contentView = getView();
        if (contentView == null) return;
        if (notificationPermissionRoot == null) {
            notificationPermissionRoot = contentView.findViewById(R.id.rl_notification_permission);
        }
        initNotificationPermissionView(contentView);
    }

    private boolean isNotificationPermissionGranted() {
        if (getContext() == null) {
            // Counts as granted when detached, so no banner logic runs without a context.
            return true;
        }
        return XXPermissions.isGranted(getContext(), "android.permission.NOTIFICATION_SERVICE");
    }

    private void requestPermission() {
        XXPermissions.with(this)
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .interceptor(new PermissionInterceptor(PermissionTipCreator.createLocationTips()))
                .request((permissions, all) -> {
                    // A partial grant or a denial leaves the banner visible and does not start
                    // locating.
                    if (!all) {
                        return;
                    }
                    if (permissionRoot != null) {
                        permissionRoot.setVisibility(View.GONE);
                    }
                    initLocation();
                });
    }

    private void requestNotificationPermission() {
        XXPermissions.with(this)
                .permission("android.permission.NOTIFICATION_SERVICE")
                .interceptor(new PermissionInterceptor(PermissionTipCreator.createNotificationTips()))
                .request((permissions, all) -> {
                    if (notificationPermissionRoot == null) {
                        return;
                    }
                    // Visibility is decided by a fresh permission check rather than by the
                    // callback's all flag.
                    notificationPermissionRoot.setVisibility(isNotificationPermissionGranted() ? View.GONE : View.VISIBLE);
                });
    }

    private void initLocation() {
        // The listener is one-shot: it stores the fix and starts a reverse geocode, whose result
        // arrives in the listener set up by initGeoCoder.
        LocationManager.getInstance().addLocationListener(new OneTimeLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // A null fix is ignored, which leaves the previous location and preferences in
                // place.
                if (location == null) return;
                MainHomeFragment.this.location = location;
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(MainHomeFragment.this.location.getLatitude(), MainHomeFragment.this.location.getLongitude())));
            }
        });
        LocationManager.getInstance().requestLocationNow();
    }


    private void initLocationLayout(View contentView) {
        mLlNoLocation = (LinearLayout) contentView.findViewById(R.id.ll_nolocation);
        mTvLocationSetting = (TextView) contentView.findViewById(R.id.tv_location_setting);
        mTvLocationSetting.setOnClickListener(this);
    }

    private void initBannerView(View contentView) {
        mBannerLayout = (FrameLayout) contentView.findViewById(R.id.fl_banner);
        mBannerView = (BannerViewPager) contentView.findViewById(R.id.banner_view);
        mZoomIndicator = (ZoomIndicator) contentView.findViewById(R.id.banner_indicator);
        int screenWidth = DipUtils.getScreenWidth(getActivity());
        // The banner's height is a quarter of the screen width; for example, a 1080 px wide screen
        // gives a 270 px banner.
        mBannerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (screenWidth * 0.25f)));
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The receiver is registered here and unregistered in onDestroy; registerBroadcastReceiver
        // skips registration when a receiver already exists.
        registerBroadcastReceiver();
        smartRefreshLayout.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateNotificationPermissionView();
        // An empty city loads nothing here. For the same city as last time, refresh runs quietly;
        // for a new city, autoRefresh shows the animation and goes through onRefresh, including
        // its 5-second throttle.
        if (!TextUtils.isEmpty(city)) {
            if (TextUtils.equals(city, lastCity)) {//默认的定位城市与返回的城市一致
                refresh();
            } else {
                lastCity = city;
                smartRefreshLayout.autoRefresh();
            }
        }
        // Page statistics, banner autoplay and the city-change check run only while visible;
        // visibility changes of a hidden fragment are handled in onHiddenChanged.
        if (!this.isHidden()){
            StatisticsHelper.onPageStart("home_page");
            if (mBannerView!=null){
                mBannerView.onResume();
            }
            checkCityChange();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding and showing pair the page-statistics end and start calls and pause or resume the
        // banner, matching onResume and onPause.
        if (hidden) {
            StatisticsHelper.onPageEnd("home_page");
            if (mBannerView!=null){
                mBannerView.onPause();
            }
        } else {
            StatisticsHelper.onPageStart("home_page");
            if (mBannerView!=null){
                mBannerView.onResume();
            }
            checkCityChange();
        }
    }

    private void initGeoCoder() {
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // A failed or null reverse geocode is dropped; the saved location and the screen
                // stay unchanged.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    return;
                }
                // Only the first POI is used, both for saving and for the change check in
                // onGetLocation.
                if (result.getPoiList() != null && !result.getPoiList().isEmpty()) {
                    PoiInfo poiInfo = result.getPoiList().get(0);
                    saveLocationInfo(poiInfo);
                    onGetLocation();
                }
            }
        });
    }

    /**
     * @Description: 保存地址信息到SharePreference中
     */
    private void saveLocationInfo(PoiInfo poiInfo) {
        String local_name = poiInfo.name;
        String city = poiInfo.city;
        String local_address = poiInfo.address;

        // The double coordinates pass through a string to become floats, because the preferences
        // store them with putFloat.
        float lat = Float.valueOf(poiInfo.location.latitude + "");
        float lng = Float.valueOf(poiInfo.location.longitude + "");

        SharedPreferences.Editor editor = PrefUtil.editor();
        // Empty values are not written, so earlier saved values survive a partial POI. The POI
        // address is stored under the location_district key.
        if (!TextUtils.isEmpty(city)) {
            editor.putString("location_city", city);
        }
        if (!TextUtils.isEmpty(local_name)) {
            editor.putString("location_address", local_name);
        }
        if (!TextUtils.isEmpty(local_address)) {
            editor.putString("location_district", local_address);
        }
        // Zero coordinates are not saved, so the above-zero check in getGroupInfo keeps blocking
        // requests until a real position exists.
        if (lat != 0 && lng != 0) {
            editor.putFloat("location_lat", lat)
                    .putFloat("location_lng", lng);
        }
        // apply updates the in-memory preferences at once, so the onGetLocation call right after
        // this reads the new values.
        editor.apply();

    }


    // 获得当前的经纬度
    private void onGetLocation() {
        String city = PrefUtil.getString("location_city", "");
        String district = PrefUtil.getString("location_district", "");
        // For example, a result with the same city and address as the current fields returns here
        // without refreshing; any difference in either value updates the fields and reloads.
        if (city.equals(this.city) && district.equals(this.district)) {
            return;
        }
        this.city = city;
        this.district = district;
        // The coordinates come from the raw location fix, not from the POI that was saved.
        this.location_lat = Float.parseFloat(location.getLatitude() + "");
        this.location_lng = Float.parseFloat(location.getLongitude() + "");
        refresh();
    }

    private void registerBroadcastReceiver() {
        if (homeReceiver == null) {
            homeReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent == null)
                        return;

                    String action = intent.getAction();
                    // Only the login action is acted on: after a login the group, menu and banner
                    // are loaded again.
                    switch (action) {
                        case "fastdoor_action_login":
                            refresh();
                            break;

                        default:
                            break;
                    }
                }
            };

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("fastdoor_action_login");
            // The receiver is registered on the host activity, so onDestroy unregisters it through
            // the activity too.
            getActivity().registerReceiver(homeReceiver, intentFilter);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chooser gets the result before the RESULT_OK check, so it also sees cancelled picks.
        if (photoChooser != null) {
            photoChooser.onResult(requestCode, resultCode, data);
        }
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_CHOOSE_CITY:
                if (data == null) {
                    return;
                }

                // The chosen group is stored through FdCommon before it is applied;
                // checkCityChange later compares that stored group with selectedGroup_id.
                GroupNew selectedCity = (GroupNew) data.getSerializableExtra("key_group");
                FdCommon.setCityGroupNew(selectedCity);
                onCityChanged(selectedCity);
                break;

            case REQUEST_CODE_ACCURATE:
                progressDialog = DialogHelper.showProgressDialog(getContext(), "识别中...");
                // This reads the same file that takePhotoAndIdentify passed to CameraActivity as
                // outputFilePath, so both must keep using getSaveFile. takePicture writes to
                // getPictureSaveFile instead, so the two flows never share a file.
                RecognizeService.recognizeAccurate(getActivity(), FileUtil.getSaveFile(App.getInstance()).getAbsolutePath(),
                        new RecognizeService.ServiceListener() {
                            @Override
                            public void onResult(GeneralResult result) {
                                DialogHelper.dismiss(progressDialog);
                                // The recognized words are collected in order, turned into a JSON
                                // array with Gson and passed to the result screen. When no words
                                // are found, a warning appears whose button starts the camera
                                // again.
                                if (result != null && result.getWordList() != null && !result.getWordList().isEmpty()) {
                                    List<String> wordsList = new ArrayList<>();
                                    for (WordSimple simple : result.getWordList()) {
                                        wordsList.add(simple.getWords());
                                    }
                                    PhotoIdentifyResultFragment.start(getActivity(), new Gson().toJson(wordsList));
                                } else {
                                    DialogHelper.showWarningDialog(getActivity(), "温馨提示", "文字识别失败，请重新拍摄", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            takePhotoAndIdentify();
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onError(String msg) {
                                DialogHelper.dismiss(progressDialog);
                                // On a recognition error only a toast appears; unlike the
                                // empty-result case, the camera is not reopened.
                                ToastUtil.showToast(getActivity(), "文字识别失败，请重新拍摄");
                            }
                        });
                break;

            case REQUEST_CODE_TAKE_PHOTO:
                if (data == null) {
                    return;
                }

                // takePicture starts the camera with callback set to true, and the captured path
                // returns in this extra; a missing or empty path opens nothing.
                String resultPath = data.getStringExtra("outputFilePath");
                if (TextUtils.isEmpty(resultPath)) {
                    return;
                }

                // This opens the same one-key order screen as onPhotoChosen, so both photo paths
                // reach the same order flow.
                Intent intent = new Intent(getActivity(), NewPageActivity.class);
                intent.putExtra("intent_back", "一键下单");
                intent.putExtra("fragmentName", OneKeyOrderFragment.class.getName());
                intent.putExtra("key_pic_path", resultPath);
                intent.putExtra("isCamera", isCamera);
                startActivity(intent);
                break;

        }
    }

    /**
     * 选中的城市信息有更改时
     *
     * @param selectedCity 选择的城市
     */
    private void onCityChanged(GroupNew selectedCity) {
        if (selectedCity == null)
            return;

        // The courier filter list is cleared because it belongs to the previous city's group.
        FdCommon.setCourierFilterList(null);
        selectedGroup_id = selectedCity.getGroup_id();
        city = FdUtils.nonNullString(selectedCity.getText());
        tvCity.setText(city);

        // 更新SharePrefence
        PrefUtil.editor().putInt("group_id", selectedGroup_id).putString("city", city).putString("district", district).apply();
        String locationCity = PrefUtil.getString("location_city");
        Logger.d("location_city = " + locationCity);
        // 下面目的应该是获取当前定位的lat、lng信息
        if (lat == 0 || lng == 0 || city.equals(locationCity)) {
            lat = PrefUtil.getFloat("lat");
            lng = PrefUtil.getFloat("lng");
        }
        // A manual city choice ends the first-run GPS gate, so refresh loads even with GPS off.
        first_time_location = false;

        smartRefreshLayout.setVisibility(View.VISIBLE);
        mLlNoLocation.setVisibility(View.GONE);
        // The reload uses the new group id and city label, but location_lat and location_lng are
        // still the located coordinates.
        refresh();
    }

    /**
     * 页面重新显示时检测城市是否更改,如果更改 调用更改城市相关方法
     */
    private void checkCityChange() {
        Logger.d("check city change");
        GroupNew groupNew = FdCommon.getCityGroupNew();
        // The check runs only after a group is known locally, and it reacts only when the group
        // stored in FdCommon has a different id.
        if (selectedGroup_id > 0 && groupNew != null && groupNew.getGroup_id() != selectedGroup_id) {
            Logger.d("group has changed , execute onCityChanged()");
            onCityChanged(groupNew);
        }
    }

    /**
     * 获取城市列表
     */
    private void getGroupList() {
        NetApi.getGroupListNew(new BaseFDHandler<GetGroupListBeanTemplate>(getActivity()) {
            @Override
            protected void onSuccess(GetGroupListBeanTemplate response, String rawJsonResponse) {

                GetGroupListBeanTemplate.DataBean data = response.getData();
                if (data == null)
                    return;

                // The open and closed group lists are stored in FdCommon; onSuccess calls this
                // only while no open groups are held.
                FdCommon.setGroupsNew(data.getData_o(), data.getData_c());
            }
        });
    }


    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        long duration = System.currentTimeMillis() - getLastLoadTimeMs();
        // Throttle: a pull within 5000 ms of the last pull-triggered load starts no request. After
        // 1.5 s the animation is stopped, but only if the banner request has already finished.
        // lastLoadTimeMs starts at 0, so the first pull always loads.
        if (duration < 5000) {//增加下拉稍后刷新的逻辑,即上次加载时间在5秒内则不进行加载.
            FdCommon.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateLoadFinishedLayout();
                }
            }, 1500); // 延迟1.5秒更新
            return;
        }
        // The timestamp is taken only when a load really starts, so a throttled pull does not
        // extend the window.
        lastLoadTimeMs = System.currentTimeMillis();
        refresh();
    }

    /**
     * Gate for every reload. On the first run, GPS must be on; otherwise the no-location layout
     * replaces the list and the pull ends.
     */
    private void refresh() {
        if (first_time_location) {
            if (!AndroidUtil.isGpsEnabled(mActivity)) {
                tvCity.setText("无法定位");
                mLlNoLocation.setVisibility(View.VISIBLE);
                smartRefreshLayout.setVisibility(View.GONE);
                smartRefreshLayout.finishRefresh();
                return;
            } else {
                smartRefreshLayout.setVisibility(View.VISIBLE);
                mLlNoLocation.setVisibility(View.GONE);
                // Only the preference is cleared here; the field stays true, so later refreshes in
                // this instance still check GPS.
                PrefUtil.applyBoolean("is_first_time_location", false);
            }
        }
        // Starts the chain: the group response leads to the menu and banner requests, and the
        // banner request ends the refresh animation.
        getGroupInfo(city, district, selectedGroup_id);

    }

    private long getLastLoadTimeMs() {
        return lastLoadTimeMs;
    }

    private void getGroupInfo(String city, String district, int group_id) {
        // Coordinates restored from prefs default to 0, so no group request is sent until a
        // located position with both values above 0 has been saved; a pull then ends at once.
        if (location_lat > 0 && location_lng > 0)
            NetApi.getGroupInfo(mJsonHandler, city, district, group_id, location_lat, location_lng);
        else
            smartRefreshLayout.finishRefresh();
    }

    private void getUserMenu(int group_id, String lng, String lat) {
        // Longitude is passed before latitude, both as strings, as the NetApi signature here
        // orders them.
        NetApi.getUserMenu(group_id, lng, lat, new BaseFDHandler<GetUserMenuBean>(getActivity()) {
            @Override
            protected Class<GetUserMenuBean> getResponseClass() {
                return GetUserMenuBean.class;
            }

            @Override
            protected void onSuccessButNotOk(GetUserMenuBean response) {
                // A response that is not OK empties the menu, shows the service-not-open text and
                // rebinds the list, so the old city's services are gone.
                super.onSuccessButNotOk(response);
                if (menuList == null) {
                    menuList = new ArrayList<>();
                } else {
                    menuList.clear();
                }
                tv_empty.setVisibility(View.VISIBLE);
                if (userMenuAdapter == null) {
                    userMenuAdapter = new UserMenuAdapter(MainHomeFragment.this.getActivity(), menuList);
                } else {
                    userMenuAdapter.notifyDataSetChanged();
                }
                notifyListView();
            }

            @Override
            protected void onSuccess(GetUserMenuBean response, String rawJsonResponse) {
                GetUserMenuBean.DataEntity dataEntity = response.getData();
                if (dataEntity == null) {
                    return;
                }
                mul_addr_flag = dataEntity.getMul_addr_flag();
                // A pOrder_flag of 1 marks a merchant; the publish button is shown only for
                // merchants.
                isMerchant = dataEntity.getpOrder_flag() == 1;
                mIvPublish.setVisibility(isMerchant ? View.VISIBLE : View.GONE);
                List<GetUserMenuBean.UserMenuService> data = dataEntity.getData();
                // With items, the list is replaced and a shared copy is saved through
                // LocalDataShare. With no items, only the empty text is shown and the previous
                // items stay in the list.
                if (data != null && data.size() > 0) {
                    if (menuList == null) {
                        menuList = new ArrayList<>();
                    } else {
                        menuList.clear();
                    }
                    tv_empty.setVisibility(View.GONE);
                    menuList.addAll(data);
                    LocalDataShare.getInstance().saveMenuList(menuList);
                    if (userMenuAdapter == null) {
                        userMenuAdapter = new UserMenuAdapter(MainHomeFragment.this.getActivity(), menuList);
                    } else {
                        userMenuAdapter.notifyDataSetChanged();
                    }
                    notifyListView();
                } else {//当前城市未开通服务
                    tv_empty.setVisibility(View.VISIBLE);

                }
            }

            @Override
            protected String getHttpTaskName() {
                return "getUserMenu - 获取服务菜单";
            }
        });
    }

    private void getBanner(String city, String district, int group_id) {
        // Only city and district go to the banner request.
        NetApi.getSMenu(city, district, new BaseFDHandler<GetSMenuBean>(getActivity()) {
            @Override
            protected Class<GetSMenuBean> getResponseClass() {
                return GetSMenuBean.class;
            }

            @Override
            protected void onHttpStart() {
                // Clearing the flag at the start means a throttled pull's delayed stop cannot end
                // the animation while this request is still running.
                flagLoadMenuFinished = false;//重置菜单更新标记为false
            }

            @Override
            protected void onBeforeHandleResult() {
                // The flag is set and the animation stopped before the success handling runs, so
                // the pull ends even when the response has no banner data.
                flagLoadMenuFinished = true;//表示菜单更新请求处理完成
                stopRefreshLayout();
            }

            @Override
            protected void onSuccess(GetSMenuBean response, String rawJsonResponse) {
                GetSMenuBean.DataEntity dataEntity = response.getData();
                if (dataEntity == null) {
                    return;
                }
                List<GetSMenuBean.BannerBean> banner_data = dataEntity.getBanner_data();
                // An empty banner list keeps the previous pages; only a list with items rebuilds
                // the pager.
                if (banner_data != null && banner_data.size() > 0) {
                    if (bannerList == null) {
                        bannerList = new ArrayList<>();
                    } else {
                        bannerList.clear();
                    }
                    bannerList.addAll(banner_data);
                    PageBean pageBean = new PageBean.Builder<GetSMenuBean.BannerBean>()
                            .setDataObjects(bannerList)
                            .setIndicator(mZoomIndicator)
                            .builder();
                    mBannerView.setPageListener(pageBean, R.layout.layout_header_main_home_new, new PageHelperListener() {
                        @Override
                        public void getItemView(View view, Object obj) {
                            // Each page loads its image from the banner URL, and tapping it opens
                            // the banner's web page.
                            ImageView imageView = (ImageView) view.findViewById(R.id.pager_banner);
                            GetSMenuBean.BannerBean bannerData = (GetSMenuBean.BannerBean) obj;
                            Glider.load(imageView, bannerData.getBanner_url());
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    goToWeb(bannerData);
                                }
                            });

                        }
                    });
                }
            }

            @Override
            protected String getHttpTaskName() {
                return "getBanner - banner";
            }
        });
    }

    private void goToWeb(GetSMenuBean.BannerBean bannerBean) {
        //跳转到webactiviity
        String title = bannerBean.getTitle();
        WebPageController pageController = new WebPageController(title, bannerBean.getObj_url(), true);
        // A non-empty banner title stops the loaded page from replacing it. The share content
        // reuses the banner's fields, with the app icon as an image resource.
        if (!TextUtils.isEmpty(title)) {
            pageController.setNotOverrideTitle(true);
        }

        //定义分享内容
        ShareController shareController = new ShareController(true);
        shareController.setTitle(bannerBean.getShare_title());
        shareController.setContent(bannerBean.getContent());
        shareController.setTargetUrl(bannerBean.getObj_url());
        shareController.setImageUrl(bannerBean.getImg_url());
        shareController.setImageResId(R.drawable.icon);
        pageController.setShareController(shareController);

        FdUtils.startCommonWeb(mActivity, pageController);
    }

    private void notifyListView() {
        // The adapter is set again on each update, which also covers the case where the adapter
        // was only just created.
        listView.setAdapter(userMenuAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onSuccessButNotOk(GroupInfo response) {
        // 列表数据如果存在，则清空
        if (menuList == null) {
            menuList = new ArrayList<>();
        } else {
            menuList.clear();
        }
        tv_empty.setVisibility(View.VISIBLE);
        String city = PrefUtil.getString("location_city");
        String district = PrefUtil.getString("location_district");

        if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(district)) {
            // For example, city "X" with district "X East" shows "X East", while district "East"
            // shows "XEast".
            if (district.startsWith(city)) {
                tvCity.setText(district);
            } else {
                tvCity.setText(city + district);
            }
        }

        // 清空列表，响应实时的页面更新
        if (menuList != null) {
            menuList.clear();
        }

        if (userMenuAdapter == null) {
            userMenuAdapter = new UserMenuAdapter(getActivity(), menuList);
        } else {
            userMenuAdapter.notifyDataSetChanged();
        }
        notifyListView();

        // The city and district here come from the saved location, not from a group response.
        getBanner(city, district, selectedGroup_id);
    }

    /** The group request failed: no banner request follows, so the pull ends here. */
    @Override
    protected void onFailure() {
        smartRefreshLayout.finishRefresh();
    }

    @Override
    protected void onSuccess(GroupInfo response, String rawJsonResponse) {
        // 服务数据
        if (response == null) {
            return;
        }
        // The city label and the preferences use the city and district that the server returns for
        // the group.
        String city = response.getData().getCity();
        String district = response.getData().getDistrict();

        if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(district)) {
            if (district.startsWith(city)) {
                tvCity.setText(district);
            } else {
                tvCity.setText(city + district);
            }
        }

        float groupLat = (float) response.getData().getLat();
        float groupLng = (float) response.getData().getLng();
        SharedPreferences.Editor editor = PrefUtil.editor();
        // The group's own coordinates are saved under "lat"/"lng", separate from the located
        // "location_lat"/"location_lng" that getGroupInfo sends.
        editor.putFloat("lat", groupLat)
                .putFloat("lng", groupLng)
                .putString("city", city)
                .putString("district", district)
                .apply();
        editor.putFloat("lat", groupLat)
                .putFloat("lng", groupLng)
                .putInt("group_id", response.getData().getGroup_id()).apply();


        // 使用和当前定位信息关联的GroupNew中的group_id去拉去单个服务信息菜单
        selectedGroup_id = response.getData().getGroup_id();
        // The menu request uses the group's coordinates, with longitude first.
        getUserMenu(selectedGroup_id, "" + groupLng, "" + groupLat);
        // 城市列表数据，拉取一次
        ArrayList<GroupNew> groups = FdCommon.getGroups_open();
        // The city list is fetched only while FdCommon holds no open groups, normally once.
        if (groups == null || groups.isEmpty())
            getGroupList();// 获取城市列表
        getBanner(city, district, selectedGroup_id);
    }



    /**
     * 加载完成，更新页面信息
     */
    private void updateLoadFinishedLayout() {
        stopRefreshLayout();
    }

    /**
     * The refresh animation is tied to the banner request: it finishes after getBanner has handled
     * its response, or when the group request fails and no banner request follows (onFailure).
     */
    private void stopRefreshLayout() {
        // The animation ends only after the banner request has handled its result and only while
        // it is still running; the delayed call from a throttled pull relies on this check.
        if (flagLoadMenuFinished) {
            if (smartRefreshLayout.isRefreshing()) {
                smartRefreshLayout.finishRefresh();
            }
        }
    }

    private void pickPhotoFromCamera() {
        // Closing the order dialog first keeps it from staying over the picker; the chosen photo
        // returns through onActivityResult to onPhotoChosen.
        isCamera = true;
        dismissOrderDialog();
        photoChooser = new PhotoChooser.Builder(this).type(PhotoTakeType.CAMERA).create(this).pick();
    }

    private void pickPhotoFromGallery() {
        isCamera = false;
        dismissOrderDialog();
        // Same as the camera pick but from the gallery, with isCamera false passed on to the order
        // screen.
        photoChooser = new PhotoChooser.Builder(this).type(PhotoTakeType.GALLERY).create(this).pick();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_city://选择城市
                Intent intent = new Intent(getActivity(), NewPageActivity.class);
                intent.putExtra("fragmentName", CityChooseFragment.class.getName());
                intent.putExtra("intent_back", "城市选择");
                // The chooser's result returns as REQUEST_CODE_CHOOSE_CITY with the chosen group
                // in the "key_group" extra.
                startActivityForResult(intent, REQUEST_CODE_CHOOSE_CITY);
                break;
            case R.id.iv_publish_order:
                showOptionDialog();
                break;
            case R.id.tv_empty:
                // The empty-city text opens the city-join web page.
                FdUtils.startSimpleWeb(getActivity(), "城市加盟", "http://u.eqxiu.com/s/RSJ632ui?eqrcode=1", false);
                break;
            case R.id.tv_location_setting:
                // Opens the system location settings so GPS can be turned on; the next refresh
                // then passes the GPS check.
                AndroidUtil.startActivitySettingLocation(mActivity);
                break;
        }
    }


    public void goPlaceAnOrder() {
        // Looks for the first menu item with the help-me-go skill and publishes it; with no
        // adapter, no items or no match, nothing happens.
        if (userMenuAdapter == null || userMenuAdapter.getCount() == 0) {
            return;
        }
        for (int i = 0; i < userMenuAdapter.getCount(); i++) {
            GetUserMenuBean.UserMenuService item = userMenuAdapter.getItem(i);
            if (item != null && item.getSkill_id() == BasePublishActivity.CATEGORY_HELP_ME_GO) {//帮我取送
                CitySkillBean bean = new CitySkillBean();
                bean.setTitle(item.getTitle());
                bean.setSkill_id(item.getSkill_id());
                bean.setPrice_type(item.getPrice_type());
                bean.setSkill_type(item.getSkill_type());
                bean.setUrl(item.getUrl());
                goToPublish(bean);
                return;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Unlike goPlaceAnOrder, the bean built here also carries the item's info.
        GetUserMenuBean.UserMenuService item = userMenuAdapter.getItem(position);
        if (item != null) {
            CitySkillBean bean = new CitySkillBean();
            bean.setTitle(item.getTitle());
            bean.setSkill_id(item.getSkill_id());
            bean.setPrice_type(item.getPrice_type());
            bean.setSkill_type(item.getSkill_type());
            bean.setUrl(item.getUrl());
            bean.setInfo(item.getInfo());
            goToPublish(bean);
        }
    }

    // 此处根据点击的条目，完成对应服务信息发布页面的跳转
    private void goToPublish(CitySkillBean childSkill) {
        // login
        if (!isLogined()) {
            Tips.tipShort("请先登录");
            goToLogin();
            return;
        }

        // The help-me-buy skill uses its own activity and skips the shared page setup below.
        if (childSkill.getSkill_id() == BasePublishActivity.CATEGORY_HELP_ME_BUY) {
            Intent intent = new Intent(getActivity(), HelpMeBuyActivityNew.class);
            intent.putExtra("key_child_skill", childSkill);
            startActivity(intent);
            return;
        }

        // publish
        Intent intent;
        intent = new Intent(getActivity(), NewPageActivity.class);
        intent.putExtra("intent_back", childSkill.getTitle());
        intent.putExtra("key_child_skill", childSkill);
        intent.putExtra("key_is_merchant", isMerchant);
        int skill_id = childSkill.getSkill_id();
        // Price types 3 and 4 get no pricing-rules button in the title bar; all other types show
        // it.
        if (childSkill.getPrice_type() != 3 && childSkill.getPrice_type() != 4) {
            intent.putExtra("intent_show_right", true);
            intent.putExtra("intent_right", "计价规则");
        }
        switch (skill_id) {
            // Skill 1010 adds no fragment name before the page starts.
            case 1010:
                break;
            case BasePublishActivity.CATEGORY_HELP_ME_GO:
                if (mul_addr_flag == 0) {
                    intent.putExtra("fragmentName", PushHelpMeGoOrderV30Fragment.class.getName());
                } else if (mul_addr_flag == 1) {
                    intent.putExtra("fragmentName", PushHelpMeGoMultOrderv30Fragment.class.getName());
                }
                break;
            case 5000://代取到家
                intent.putExtra("fragmentName", PushDrdOrderFragment.class.getName());
                break;
            case 1232:
                //优选商家
                String listUrl = NetHelper.getHostUrl() + "/" + childSkill.getUrl() + "?group_id=" + selectedGroup_id + "&lat=" + PrefUtil.getFloat("location_lat") + "&lng=" + PrefUtil.getFloat("location_lng");
                WebPageController listPage = new WebPageController("优选商家", listUrl, true);
                if (!TextUtils.isEmpty("优选商家")) {
                    listPage.setNotOverrideTitle(true);
                }
                FdUtils.fragmentStartCommonWebForResult(this, listPage, GO_TO_BUY);
                return;
            default://根据price_type搜索响应的跳转类型
                // Other skills choose their order fragment by price type. Any type not listed
                // passes its price type as an extra to the agency fragment.
                switch (childSkill.getPrice_type()) {
                    case 5://同城急送
                        intent.putExtra("fragmentName", PushSameDayOrderFragment.class.getName());
                        break;
                    case 4://小时计价
                        intent.putExtra("fragmentName", PushHourlyOrderFragment.class.getName());
                        break;
                    case 1://时间计价
                        intent.putExtra("fragmentName", PushDurationOrderFragment.class.getName());
                        break;
                    case 0://距离计价
                        intent.putExtra("fragmentName", PushDistanceOrderFragment.class.getName());
                        break;
                    case -1://服务计价
                        intent.putExtra("fragmentName", PushServiceOrderFragment.class.getName());
                        break;
                    default:
                        intent.putExtra("child_price_type", childSkill.getPrice_type());
                        intent.putExtra("fragmentName", PushAgencyOrderFragment.class.getName());
                        break;
                }
                break;
        }
        startActivity(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Statistics end only when the page was visible, matching the start in onResume.
        if (this.isHidden()) {
            Logger.i("onPause MainHome - hidden");
        } else {
            Logger.i("onPause MainHome - show ,count end");
            StatisticsHelper.onPageEnd("home_page");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The banner is paused on stop and resumed in onResume while visible.
        if (mBannerView != null) {
            mBannerView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with registerBroadcastReceiver; the geocoder is destroyed to release its
        // search instance.
        if (homeReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(homeReceiver);
        }
        if (geoCoder != null) { // 释放地理编码检索实例
            geoCoder.destroy();
        }
    }

    @Override
    protected Class<GroupInfo> getResponseClass() {
        return GroupInfo.class;
    }

    @Override
    protected String getHttpTaskName() {
        return "getGroupInfo";
    }

    @Override
    public void onPhotoChosen(ChosenPhoto chosenPhoto) {
        // The photo's original path goes to the one-key order screen together with the source
        // recorded when the pick started.
        String path = chosenPhoto.getOriginalPath();
        Intent intent = new Intent(getActivity(), NewPageActivity.class);
        intent.putExtra("intent_back", "一键下单");
        intent.putExtra("fragmentName", OneKeyOrderFragment.class.getName());
        intent.putExtra("key_pic_path", path);
        intent.putExtra("isCamera", isCamera);
        startActivity(intent);
    }

    @Override
    public void onError(String errorMessage) {

    }

    private void dismissOrderDialog() {
        // The reference is cleared only when the dialog was showing and is now dismissed.
        if (order_dialog != null && order_dialog.isShowing()) {
            order_dialog.dismiss();
            order_dialog = null;
        }
    }

    private void showOptionDialog() {
        // The dialog is built once and reused. Its three options are a plain photo, the
        // recognition result screen with no words, and the OCR camera flow.
        if (optionDialog == null) {
            DialogManager dialogManager = new DialogManager();
            optionDialog = dialogManager.buildOrderOptionDialog(getContext());
            optionDialog.setOnPositiveClickedListener(new OrderOptionDialog.OnOptionSelect() {
                @Override
                public void onTakePhoto() {
                    takePicture();
                }

                @Override
                public void onClickSmart() {
                    PhotoIdentifyResultFragment.start(getActivity(), null);
                }

                @Override
                public void onClickAI() {
                    takePhotoAndIdentify();
                }
            });
        }
        optionDialog.show();
    }

    private void takePhotoAndIdentify() {
        // The first call without a token only starts getting one and opens nothing. On success the
        // callback sets the flag and calls this method again, which then opens the camera.
        if (checkTokenState()) {
            Intent intent = new Intent(getActivity(), CameraActivity.class);
            intent.putExtra("outputFilePath",
                    FileUtil.getSaveFile(App.getInstance()).getAbsolutePath());
            intent.putExtra("contentType", "general");
            startActivityForResult(intent, REQUEST_CODE_ACCURATE);
        }
    }

    private void takePicture() {
        // No OCR token is needed here; with callback set to true, the camera returns the file path
        // in its result for REQUEST_CODE_TAKE_PHOTO.
        Intent intent = new Intent(getActivity(), CameraActivity.class);
        intent.putExtra("outputFilePath", FileUtil.getPictureSaveFile(App.getInstance()).getAbsolutePath());
        intent.putExtra("contentType", "general");
        intent.putExtra("callback", true);
        startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
    }

    private boolean checkTokenState() {
        // The token is requested only until one has been obtained. On failure the error is only
        // logged and the flag stays false, so the next tap tries again.
        if (!hasGotToken) {
            OCR.getInstance(getActivity()).initAccessToken(new OnResultListener<AccessToken>() {
                @Override
                public void onResult(AccessToken accessToken) {
                    hasGotToken = true;
                    takePhotoAndIdentify();
                }

                @Override
                public void onError(OCRError error) {
                    error.printStackTrace();
                    Logger.d("licence方式获取token失败:" + error.getMessage());

                }
            }, getContext().getApplicationContext());
        }
        return hasGotToken;
    }
}
