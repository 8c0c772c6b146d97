/*
 * Shows a Baidu map centred on an address and marks service halls near it, with a way to start
 * navigation to a chosen hall. onCreate geocodes the city and address passed in the Intent, and
 * the geocode callback starts the location client through initMap. So the map is only ever centred
 * after geocoding has answered. The first usable location callback centres the map on the geocoded
 * point, or on the device's own fix if geocoding failed. It then either requests nearby halls
 * (openType "01") or reads a single hall from the Intent (openType "02"), and draws the markers.
 * The latitude, longitude, poiFlag and isFirstLoc fields carry state between these asynchronous
 * callbacks.
 */
package com.valvalio.easybuy.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.fragment.ApplyAppDialogFragment;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.utils.DialogUtil;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG00185Request;
import com.valvalio.gx.mapp.model.rsp.CG00185Response;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 百度地图导航
 */
public class BaiduMapActivity extends BaseActivity {


    //百度地图控件
    private MapView mMapView;
    //百度地图对象
    private BaiduMap mBaiduMap;
    //地理编码
    private GeoCoder mCoder;
    //用来判断进入百度地图入口方式
    private String openType;
    // 定位相关声明
    private LocationClient mLocationClient;
    // 是否首次定位
    private boolean isFirstLoc = true;
    /**
     * Centre coordinates, taken from the geocoded address or, if that failed, from the first
     * accepted device fix. They are used as the query point, the blue marker position and the
     * navigation origin.
     */
    private double latitude;
    private double longitude;
    /**
     * Stays true while geocoding succeeded. The geocode callback sets it false, which makes the
     * location callback use the device fix instead of these coordinates.
     */
    private boolean poiFlag = true;

    //适配器
    private ApplyAppTabAdapter applyAppTabAdapter;
    //百度地图包名
    public static String BAIDU_MAP = "com.baidu.BaiduMap";
    //要申请的地图导航列表
    private List<String> appNameList;
    /**
     * Created again each time the navigation button is pressed.
     */
    private ApplyAppDialogFragment mApplyAppTabDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The map view, geocoder and location client are all created before initGeoCoder runs,
        // because its callback calls initMap, which uses mLocationClient and mBaiduMap.
        super.onCreate(savedInstanceState);
        mMapView = new MapView(this);
        mBaiduMap = mMapView.getMap();
        mCoder = GeoCoder.newInstance();
        mLocationClient = new LocationClient(this);
        setContentView(mMapView);
        //接收其他activity传递过来的参数，并显示标题栏
        Intent intent = getIntent();
        String cityName = intent.getStringExtra("cityName");
        String addrDetail = intent.getStringExtra("addrDetail");
        String title = intent.getStringExtra("title");
        // openType is read by the location callback's switch. A value other than "01" or "02"
        // centres the map but draws no markers.
        openType = intent.getStringExtra("openType");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        initGeoCoder(cityName, addrDetail);
        initAppNameList();
    }

    /**
     * 获取经纬度数据
     */
    private void getCG00185Data() {
        // Asks for up to 70 halls within a radius of 5000 around the current centre coordinates.
        CG00185Request req = new CG00185Request();
        req.setCount("70");
        req.setLatitude(String.valueOf(latitude));
        req.setLongitude(String.valueOf(longitude));
        req.setRadius(String.valueOf(5000));
        mJsonService.requestCG00185(this, req, true, new JsonService.CallBack<CG00185Response>() {
            @Override
            public void oncallback(CG00185Response response) {
                // Only the literal "success" counts as success. Any other value, including null,
                // ends in the error dialog.
                if ("success".equals(response.getSuccess())) {
                    BaiduMapActivity.this.initMapOverlay(response.getBusinessHallList());
                } else {
                    handleError("获取经纬度数据失败。");
                }
            }

            @Override
            public void onErro(GXCHeader header) {
                handleError(header != null ? header.getRespMsg() : "无法获取营业厅经纬度数据。");
            }

            @Override
            protected boolean getNetWorkError() {
                handleError("无法获取营业厅经纬度数据。");
                // Returns true after showing its own dialog.
                return true;
            }

            // Every failure path shows an OK dialog whose button calls onBackPressed, so the user
            // leaves the map instead of staying on an empty map.
            private void handleError(String msg) {
                DialogUtil.showOkAlertDialog(BaiduMapActivity.this, msg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BaiduMapActivity.this.onBackPressed();
                    }
                });
            }
        });
        // Stopping the client here ends the 1000 ms periodic fixes once the hall request has been
        // issued, so no further location callbacks arrive on this path.
        mLocationClient.stop();
    }

    /**
     * Called only from the geocode callback. It enables the location layer, registers the listener
     * and starts periodic location requests.
     */
    private void initMap() {
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);//普通地图
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);

        BDAbstractLocationListener listener = new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // 只在首次定位时加载数据
                if (isFirstLoc) {
                    // The scan span of 1000 ms makes this callback fire about once a second, so
                    // this flag lets only the first fix load data. Later fixes are ignored, except
                    // that a fix rejected by checkLocation lets the next fix try again.
                    isFirstLoc = false;
                    // When geocoding succeeded, the device fix is not checked at all. It only
                    // serves as the trigger that centres the map on the geocoded coordinates.
                    if (!poiFlag) {
                        //地址解析失败，使用定位得到的经纬度加载地图数据
                        if (checkLocation(location)) {
                            latitude = location.getLatitude();
                            longitude = location.getLongitude();
                            // Zoom 18 gives a street-level view around the centre before the
                            // markers are added.
                            LatLng loc = new LatLng(latitude, longitude);
                            MapStatus.Builder builder = new MapStatus.Builder();
                            //设置缩放中心点；缩放比例；
                            builder.target(loc).zoom(18.0f);
                            //给地图设置状态
                            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                            switch (openType) {
                                case "01":
                                    getCG00185Data();
                                    break;
                                case "02":
                                    // For openType "02" the hall comes from the Intent's
                                    // serializable extra. If it is missing, initMapOverlay shows
                                    // the "not found" dialog and closes the screen.
                                    CG00185Response.BusinessHallVO businessHallVO = (CG00185Response.BusinessHallVO) getIntent().getSerializableExtra("businessHallVO");
                                    initMapOverlay(businessHallVO);
                                    break;
                            }
                        } else {
                            // 定位结果不可用，等待下一次定位
                            isFirstLoc = true;
                        }
                    } else {
                        //地址解析得到的经纬度
                        LatLng loc = new LatLng(latitude, longitude);
                        MapStatus.Builder builder = new MapStatus.Builder();
                        //设置缩放中心点；缩放比例；
                        builder.target(loc).zoom(18.0f);
                        //给地图设置状态
                        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                        switch (openType) {
                            case "01":
                                getCG00185Data();
                                break;
                            case "02":
                                CG00185Response.BusinessHallVO businessHallVO = (CG00185Response.BusinessHallVO) getIntent().getSerializableExtra("businessHallVO");
                                initMapOverlay(businessHallVO);
                                break;
                        }
                    }
                }
            }
        };
        // The options must be set before start() so that the first request already uses GPS,
        // bd09ll coordinates and the 1000 ms span.
        LocationClientOption option = new LocationClientOption();
        initMapOption(option);
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(listener); // 注册监听函数
        mLocationClient.start();
    }

    /**
     * 各种配置
     *
     * @param option
     */
    private void initMapOption(LocationClientOption option) {
        //可选，设置是否打开gps进行定位
        option.setOpenGps(true);
        //可选，设置返回经纬度坐标类型
        //gcj02：国测局坐标；
        //bd09ll：百度经纬度坐标；
        //bd09：百度墨卡托坐标；
        option.setCoorType("bd09ll");
        //可选，设置发起定位请求的间隔，int类型，单位ms
        option.setScanSpan(1000);
        // 可选，设置是否需要地址信息
        option.setIsNeedAddress(true);
        //是否需要地址位置信息描述
        option.setIsNeedLocationDescribe(true);
        //是否需要周边poi信息
        option.setIsNeedLocationPoiList(true);
        //可选，设置是否在stop的时候杀死定位进程
        option.setIgnoreKillProcess(false);
        //可选，设置是否收集Crash信息
        option.SetIgnoreCacheException(false);
        //可选，设置是否需要过滤gps仿真结果
        option.setEnableSimulateGps(false);
    }


    /**
     * Accepts GPS, network and offline fixes, showing their address as a toast. It rejects server
     * errors, network exceptions and missing-permission results with a reason toast, and rejects
     * any other location type silently. A rejected fix leads the caller to reset isFirstLoc and
     * wait for the next fix.
     */
    private boolean checkLocation(BDLocation location) {
        if (location.getLocType() == BDLocation.TypeGpsLocation) {
            // GPS定位结果
            Toast.makeText(this, location.getAddrStr(), Toast.LENGTH_SHORT).show();
            return true;
        } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
            // 网络定位结果，网络定位定位成功
            Toast.makeText(this, location.getAddrStr(), Toast.LENGTH_SHORT).show();
            return true;
        } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
            Toast.makeText(this, location.getAddrStr(), Toast.LENGTH_SHORT).show();
            return true;
        } else if (location.getLocType() == BDLocation.TypeServerError) {
            Toast.makeText(this, "服务器错误，请检查", Toast.LENGTH_SHORT).show();
            return false;
        } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
            Toast.makeText(this, "网络错误，请检查", Toast.LENGTH_SHORT).show();
            return false;
        } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
            Toast.makeText(this, "定位权限未打开，请打开后重试", Toast.LENGTH_SHORT).show();
            return false;
        }
        return false;
    }


    /**
     * 画点
     *
     * @param businessHallVOList
     */
    private void initMapOverlay(List<CG00185Response.BusinessHallVO> businessHallVOList) {
        // A null list shows the "no halls found" dialog and leaves the screen. An empty list draws
        // only the blue centre marker.
        if (businessHallVOList == null) {
            //提示信息
            DialogUtil.showOkAlertDialog(this, "未找到营业厅数据", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    BaiduMapActivity.this.onBackPressed();
                }
            });
            return;
        }
        //蓝色标记
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.icon_baidu_gcoding_layout, null);
        ImageView icon_baidu_gcoding_img = (ImageView) view.findViewById(R.id.icon_baidu_gcoding_img);
        icon_baidu_gcoding_img.setImageResource(R.drawable.icon_baidu_gcoding_blue);
        BitmapDescriptor blueImage = BitmapDescriptorFactory.fromView(view);
        //拿经纬度画点
        Bundle blueBundle = new Bundle();
        // The "type" entry in each marker's extra Bundle is how onMarkerClick tells the centre
        // marker ("01") apart from a hall marker ("02").
        blueBundle.putString("type", "01");
        blueBundle.putDouble("longitude", longitude);
        blueBundle.putDouble("latitude", latitude);
        LatLng latLng = new LatLng(latitude, longitude);
        //构建蓝色MarkerOption，用于在地图上添加Marker
        MarkerOptions blueOptions = new MarkerOptions().position(latLng).icon(blueImage);
        //在地图上添加Marker，并显示
        Marker blueMaker = (Marker) mBaiduMap.addOverlay(blueOptions);
        blueMaker.setExtraInfo(blueBundle);
        //红色标记
        icon_baidu_gcoding_img.setImageResource(R.drawable.icon_baidu_gcoding_red);
        BitmapDescriptor redImage = BitmapDescriptorFactory.fromView(view);
        //拿经纬度画点
        for (CG00185Response.BusinessHallVO businessHallVO : businessHallVOList) {
            // These locals shadow the fields, so the centre coordinates stay unchanged while each
            // hall is placed at its own position.
            double latitude = businessHallVO.getLatitude();
            double longitude = businessHallVO.getLongitude();
            Bundle recBundle = new Bundle();
            recBundle.putString("type", "02");
            // The whole hall object travels in the marker's Bundle so the click handler can fill
            // the popup without looking it up again.
            recBundle.putSerializable("info", businessHallVO);
            LatLng latLng1 = new LatLng(latitude, longitude);
            //构建红色MarkerOption，用于在地图上添加Marker
            MarkerOptions options = new MarkerOptions().position(latLng1).icon(redImage);
            //在地图上添加Marker，并显示
            Marker redMaker = (Marker) mBaiduMap.addOverlay(options);
            redMaker.setExtraInfo(recBundle);
        }
        // The click listener is attached only after the markers exist. Each call to either
        // overload attaches it again.
        initMarkerClickListener();
    }

    /**
     * 画点
     *
     * @param businessHallVO
     */
    private void initMapOverlay(CG00185Response.BusinessHallVO businessHallVO) {
        // Same drawing as the list overload, but for exactly one hall: a blue centre marker plus
        // one red marker.
        if (businessHallVO == null) {
            //提示信息
            DialogUtil.showOkAlertDialog(this, "未找到营业厅数据", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    BaiduMapActivity.this.onBackPressed();
                }
            });
            return;
        }
        //蓝色标记
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.icon_baidu_gcoding_layout, null);
        ImageView icon_baidu_gcoding_img = (ImageView) view.findViewById(R.id.icon_baidu_gcoding_img);
        icon_baidu_gcoding_img.setImageResource(R.drawable.icon_baidu_gcoding_blue);
        BitmapDescriptor blueImage = BitmapDescriptorFactory.fromView(view);
        //拿经纬度画点
        Bundle blueBundle = new Bundle();
        blueBundle.putString("type", "01");
        blueBundle.putDouble("longitude", longitude);
        blueBundle.putDouble("latitude", latitude);
        LatLng latLng = new LatLng(latitude, longitude);
        //构建蓝色MarkerOption，用于在地图上添加Marker
        MarkerOptions blueOptions = new MarkerOptions().position(latLng).icon(blueImage);
        //在地图上添加Marker，并显示
        Marker blueMaker = (Marker) mBaiduMap.addOverlay(blueOptions);
        blueMaker.setExtraInfo(blueBundle);
        //红色标记
        icon_baidu_gcoding_img.setImageResource(R.drawable.icon_baidu_gcoding_red);
        BitmapDescriptor redImage = BitmapDescriptorFactory.fromView(view);
        //拿经纬度画点
        double latitude = businessHallVO.getLatitude();
        double longitude = businessHallVO.getLongitude();
        Bundle recBundle = new Bundle();
        recBundle.putString("type", "02");
        recBundle.putSerializable("info", businessHallVO);
        LatLng latLng1 = new LatLng(latitude, longitude);
        //构建红色MarkerOption，用于在地图上添加Marker
        MarkerOptions options = new MarkerOptions().position(latLng1).icon(redImage);
        //在地图上添加Marker，并显示
        Marker redMaker = (Marker) mBaiduMap.addOverlay(options);
        redMaker.setExtraInfo(recBundle);
        initMarkerClickListener();
    }

    /**
     * marker点击事件
     */
    private void initMarkerClickListener() {
        //给地图Marker设置点击事件
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                //通过extraInfo获取Marker绑定的对象
                Bundle bundle = marker.getExtraInfo();
                // Every marker added in this class carries an extra Bundle with a "type" of "01"
                // or "02", so these two branches cover every marker drawn here.
                if ("01".equals(bundle.getString("type"))) {
                    final LatLng ll = new LatLng(bundle.getDouble("latitude"), bundle.getDouble("longitude"));
                    InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
                        public void onInfoWindowClick() {
                            mBaiduMap.hideInfoWindow();
                        }
                    };
                    final LayoutInflater mInflater = LayoutInflater.from(getApplicationContext());
                    View bufView = mInflater.inflate(R.layout.icon_baidu_popup_layout, null);
                    BitmapDescriptor bufImage = BitmapDescriptorFactory.fromView(bufView);
                    // The centre popup is a static bitmap raised 130 pixels above the point.
                    // Clicking it only hides it.
                    InfoWindow mInfoWindow = new InfoWindow(bufImage, ll, -130, listener);
                    mBaiduMap.showInfoWindow(mInfoWindow);
                } else if ("02".equals(bundle.getString("type"))) {
                    final CG00185Response.BusinessHallVO businessHallVO = (CG00185Response.BusinessHallVO) bundle.getSerializable("info");
                    final LatLng ll = new LatLng(businessHallVO.getLatitude(), businessHallVO.getLongitude());
                    final LayoutInflater mInflater = LayoutInflater.from(getApplicationContext());
                    View bufView = mInflater.inflate(R.layout.icon_baidu_popup_layout_hall, null);
                    TextView bufHallName = (TextView) bufView.findViewById(R.id.icon_baidu_popup_text_hallName);
                    TextView bufHallAddr = (TextView) bufView.findViewById(R.id.icon_baidu_popup_text_hallAddr);
                    TextView bufWordTime = (TextView) bufView.findViewById(R.id.icon_baidu_popup_text_wordTime);
                    Button bufNavid = (Button) bufView.findViewById(R.id.icon_baidu_popup_text_navigation);
                    bufHallName.setText(businessHallVO.getHallName());
                    bufHallAddr.setText("地址：" + businessHallVO.getAddress());
                    bufWordTime.setText("营业时间：" + businessHallVO.getBussinessTime());
                    bufNavid.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // latitude and longitude here are the fields (the map centre), not the
                            // hall, so navigation runs from the centre to the clicked hall.
                            showApplyAppTabDialog(latitude, longitude, businessHallVO);
                        }
                    });
                    // Tapping anywhere else on the hall popup closes it.
                    bufView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mBaiduMap.hideInfoWindow();
                        }
                    });
                    //垂直偏移-120
                    InfoWindow mInfoWindow = new InfoWindow(bufView, ll, -120);
                    mBaiduMap.showInfoWindow(mInfoWindow);
                }
                // Returning true consumes the click, so only this handler's info window is shown
                // for it.
                return true;
            }
        });
    }

    /**
     * 展示APP对话框
     */
    private void showApplyAppTabDialog(final Double latitude, final Double longitude, final CG00185Response.BusinessHallVO info) {
        View view = getLayoutInflater().inflate(R.layout.apply_app_tab_layout, null);
        mApplyAppTabDialog = new ApplyAppDialogFragment(view);
        ListView listView = (ListView) mApplyAppTabDialog.findView(R.id.app_name_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only row 0 reacts. appNameList holds at most one entry, the Baidu Map name,
                // added only when that package is installed. An empty list therefore shows no
                // rows, and nothing can start.
                if (position == 0) {
                    // The origin and destination are sent as "lat,lng" strings. For example, a
                    // centre of 31.2, 121.5 becomes "31.2,121.5". "BD09" is passed as the
                    // coordinate type, alongside the bd09ll coordinates requested from the
                    // location client.
                    toBaiDuDirection(getApplicationContext(), String.valueOf(latitude) + "," + String.valueOf(longitude), info.getLatitude() + "," + info.getLongitude(), "driving", "BD09", "EasyBuy");
                }
            }
        });
        applyAppTabAdapter = new ApplyAppTabAdapter(appNameList);
        listView.setAdapter(applyAppTabAdapter);
        mApplyAppTabDialog.show(getSupportFragmentManager(), "applyAppTab");
    }

    /**
     * 添加地图app应用
     */
    private void initAppNameList() {
        // Filled once in onCreate, so an app installed while this screen is open is not listed
        // until it is recreated.
        appNameList = new ArrayList<>();
        if (isInstalled(getApplicationContext(), BAIDU_MAP)) {
            appNameList.add("百度地图");
        }
    }

    /***
     * InitGeoCoder 第一步：地址编码
     *
     * @param cityName
     * @param msg
     */
    private void initGeoCoder(final String cityName, final String msg) {
        OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
                // A null result or a result with no location counts as failure. An error code
                // other than NO_ERROR also counts as failure. All three paths set poiFlag false.
                if (result == null || result.getLocation() == null) {
                    poiFlag = false;
                } else {
                    if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                        latitude = result.getLocation().latitude;
                        longitude = result.getLocation().longitude;
                    } else {
                        poiFlag = false;
                    }
                }
                // initMap runs on every branch, so the location client starts only after geocoding
                // has answered, whether it succeeded or not.
                initMap();
            }

            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            }
        };
        // The listener is registered before geocode() so that the answer cannot arrive without a
        // handler.
        mCoder.setOnGetGeoCodeResultListener(listener);
        GeoCodeOption option = new GeoCodeOption();
        option.city(cityName).address(msg);
        mCoder.geocode(option);
    }


    /**
     * Returns false for an empty package name. Otherwise it scans the installed application list
     * linearly and stops at the first exact package name match.
     */
    public static boolean isInstalled(Context context, String pack_name) {
        if (TextUtils.isEmpty(pack_name)) {
            return false;
        }
        boolean isExist = false;
        //获取所有已安装程序的包信息
        List<ApplicationInfo> pakageinfos = context.getPackageManager().getInstalledApplications(0);
        for (ApplicationInfo applicationInfo : pakageinfos) {
            String pkName = applicationInfo.packageName;
            if (pack_name.equals(pkName)) {
                isExist = true;
                break;
            }
        }
        return isExist;
    }


    /**
     * 调起高德地图导航功能，如果没安装高德地图，会进入异常
     *
     * @param context
     * @param sourceApplication 第三方调用应用名称
     * @param slat        起点纬度
     * @param slon        起点经度
     * @param dlat        终点纬度
     * @param dlon        终点经度
     * @param dev         是否偏移
     *                    0:lat 和 lon 是已经加密后的,不需要国测加密
     *                    1:需要国测加密
     * @param t           t = 0（驾车）= 1（公交）= 2（步行）= 3（骑行）= 4（火车）= 5（长途客车）
     */
    public static void toGaoDeRoute(Context context, String sourceApplication, String slat, String slon, String dlat, String dlon, String dev, String t) {
        StringBuffer stringBuffer = new StringBuffer("androidamap://route/plan?sourceApplication=");
        //第三方调用应用名称
        stringBuffer.append(sourceApplication);
        if (!TextUtils.isEmpty(slat)) {
            //起点纬度
            stringBuffer.append("&slat=").append(slat);
        }
        if (!TextUtils.isEmpty(slon)) {
            //起点经度
            stringBuffer.append("&slon=").append(slon);
        }
        if (!TextUtils.isEmpty(dlat)) {
            stringBuffer.append("&dlat=").append(dlat);
        }
        if (!TextUtils.isEmpty(dlon)) {
            stringBuffer.append("&dlon=").append(dlon);
        }
        stringBuffer.append("&dev=").append(dev).append("&t=").append(t);
        // 调用高德地图client
        Intent i = new Intent();
        // A VIEW intent in the DEFAULT category is resolved by whichever installed app handles the
        // androidamap scheme.
        i.setAction("android.intent.action.VIEW");
        i.addCategory("android.intent.category.DEFAULT");
        i.setData(Uri.parse(stringBuffer.toString()));
        context.startActivity(i);
    }


    /**
     * 调起百度地图导航功能，如果没安装百度地图，会进入异常
     *
     * @param context
     * @param origin      起点名称或经纬度
     * @param destination 终点名称或经纬度
     * @param mode        导航类型
     * @param coordType   坐标类型
     * @param src         应用名称
     */
    private static void toBaiDuDirection(Context context, String origin, String destination, String mode, String coordType, String src) {
        StringBuffer stringBuffer = new StringBuffer("baidumap://map/direction?").append("mode=").append(mode);
        boolean have = false;
        if (!TextUtils.isEmpty(origin)) {
            stringBuffer.append("&origin=" + origin);
            have = true;
        }
        if (!TextUtils.isEmpty(destination)) {
            stringBuffer.append("&destination=" + destination);
            have = true;
        }
        // 起点和终点都为空时不调起
        if (!have) {
            return;
        }
        if (!TextUtils.isEmpty(coordType)) {
            stringBuffer.append("&coord_type=" + coordType);
        }
        if (!TextUtils.isEmpty(src)) {
            stringBuffer.append("&src=" + src);
        }
        // The intent carries only the data URI and no explicit action.
        Intent intent = new Intent();
        intent.setData(Uri.parse(stringBuffer.toString()));
        context.startActivity(intent);
    }


    /**
     * 调起腾讯地图路线规划
     *
     * @param context
     * @param type
     * @param fromcoord
     * @param tocoord
     * @param referer
     */
    public static void toTenCent(Context context, String type, String fromcoord, String tocoord, String referer) {
        // Builds a qqmap route-planning URI, appending each non-empty argument as "&key=value"
        // after the "?".
        StringBuffer stringBuffer = new StringBuffer("qqmap://map/routeplan?");
        if (!TextUtils.isEmpty(type)) {
            stringBuffer.append("&type=" + type);
        }
        if (!TextUtils.isEmpty(fromcoord)) {
            stringBuffer.append("&fromcoord=" + fromcoord);
        }
        if (!TextUtils.isEmpty(tocoord)) {
            stringBuffer.append("&tocoord=" + tocoord);
        }

        if (!TextUtils.isEmpty(referer)) {
            stringBuffer.append("&referer=" + referer);
        }
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setData(Uri.parse(stringBuffer.toString()));
        context.startActivity(intent);
    }

    /**
     * 地图应用列表适配器
     */
    private class ApplyAppTabAdapter extends BaseAdapter {
        /**
         * Keeps a reference to the given list, so the rows reflect that list's current contents.
         */
        private List<String> dataList;

        public ApplyAppTabAdapter(List<String> dataList) {
            this.dataList = dataList;
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public String getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled row views are reused, and only the label is reset for the new position.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.apply_app_tab_item, parent, false);
            }
            String appName = getItem(position);
            TextView tvAppName = (TextView) convertView.findViewById(R.id.app_name);
            tvAppName.setText(appName);
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply positions, because the list holds plain names with no stable ids.
            return position;
        }
    }

    //生命周期开始

    //重写onResume方法
    //当此Activity又可以和用户交互时回调
    @Override
    public void onResume() {
        // The map view is forwarded each lifecycle step so that its rendering pauses and resumes
        // with the Activity.
        mMapView.onResume();
        super.onResume();
    }

    //重写onPause方法
    //此Activity不能和用户交互时回调
    @Override
    public void onPause() {
        mMapView.onPause();
        // Hides any open hall or centre popup, so that it is not still showing when the user comes
        // back.
        mBaiduMap.hideInfoWindow();
        super.onPause();
    }

    //重写onDestroy方法
    //此Activity将被销毁时回调
    @Override
    protected void onDestroy() {
        // 退出时销毁定位
        mLocationClient.stop();
        // 关闭定位图层
        mMapView.getMap().setMyLocationEnabled(false);
        // Location is stopped and the location layer turned off before the map view is destroyed.
        // mMapView is then set to null, and the geocoder is destroyed last.
        mMapView.onDestroy();
        mMapView = null;
        mCoder.destroy();
        super.onDestroy();
    }
    //生命周期结束
}
