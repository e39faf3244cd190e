/*
 * Screen for choosing a place for a schedule entry, using a map with a my-location layer, the
 * reverse-geocoded current address, common places loaded from the server, and keyword POI search.
 * Two separate location clients run: a one-shot client fills mScheduleCpId and the current-address
 * row, while the map's LocationSource client draws the location dot and keeps updating the city
 * that searches are limited to. poiList is the list shared by the adapter, the server callback
 * (success) and the search callback (onPoiSearched). A "search" tag on titleLeftButton marks
 * search mode, and success ignores common-place responses while it is set. Tapping a list entry or
 * the current address writes mScheduleCpId, hands it to the SelectPoisition singleton's interface,
 * and finishes the activity.
 */
package activity;

import Interface.SelectPoisition;

import adapter.SchedulePoiAdapter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.feng.skin.manager.base.BaseFragmentActivity;

import com.lorravan.commonx.pulltorefresh.library.PullToRefreshListView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.example.schedulemanagerlibrary.R;
import com.lorravan.api.BookInit;
import com.lorravan.myEnum.LogManagerEnum;
import com.lorravan.thread.AnsynHttpRequest;
import com.lorravan.emportal.entity.OAConText;

import lorravan.com.componentlibrary.listener.ObserverCallBackType;
import lorravan.com.componentlibrary.unit.ServerUrlConstant;

import java.util.ArrayList;

import com.lorravan.proxy.doman.schedulebean.ScheduleCpId;
import com.lorravan.proxy.doman.schedulebean.ScheduleOftenPoiRequestBean;
import com.lorravan.proxy.doman.schedulebean.ScheduleOftenResultBean;

/**
 * 日程管理Poi搜索
 */
public class SchedulePoiSearchActivity extends BaseFragmentActivity implements LocationSource, AMapLocationListener, AMap.OnCameraChangeListener, PoiSearch.OnPoiSearchListener, View.OnClickListener, ObserverCallBackType {
    /**
     * View references, all bound with findViewById in onCreate and used without null checks
     * afterwards, apart from one check on titleLeftButton in onClick.
     */
    MapView mapView;
    EditText etSearch;
    LinearLayout llSearchRoot;
    PullToRefreshListView lvScheduleList;
    TextView tvCurrentValue;
    LinearLayout llCurrentRoot;
    TextView tvOftenLocation;
    TextView tvCurrentKey;
    ImageButton titleLeftButton;
    TextView scheduleTitleNameBack;
    TextView titleName;

    private AMap aMap;
    /**
     * Set by activate and cleared by deactivate; onLocationChanged forwards fixes to the map only
     * while this is non-null.
     */
    private LocationSource.OnLocationChangedListener mListener;
    /**
     * Created lazily in activate for the map's location layer, separate from the one-shot
     * locationClient; deactivate releases it and resets it to null.
     */
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * Backing list for the adapter. onPoiSearched reassigns it to the search result list, so later
     * clears and adds in success and onClick act on whichever list it currently references.
     */
    private ArrayList<PoiItem> poiList = new ArrayList<>();
    public SchedulePoiAdapter mSchedulePoiAdapter;


    private PoiSearch poiSearch;
    private PoiSearch.Query query;// Poi查询条件类
    /**
     * Initial search city; every non-null fix arriving in onLocationChanged overwrites it, and
     * doSearchQuery restricts results to it.
     */
    private String city = "北京";// 城市
    /**
     * Address from the one-shot fix; stays null until a fix succeeds, and is shown as an empty
     * string while null.
     */
    public String currentLocation;

    /**
     * The selection handed back to the caller: title, latitude and longitude as strings, written
     * by a successful one-shot fix and by list taps.
     */
    public ScheduleCpId mScheduleCpId = new ScheduleCpId();

    private ScheduleOftenResultBean scheduleOftenResultBean;

    /**
     * One-shot reverse-geocoding client started in initLocation; onDestroy stops it, destroys it
     * and sets it to null.
     */
    private AMapLocationClient locationClient;

    public SelectPoisition mSelectPoisition;
    /**
     * Read from the "app_id" intent extra in onCreate and sent as appId in the common-places
     * request; null when the extra is absent.
     */
    private String app_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_poi_search);

        mapView = findViewById(R.id.mapView);
        // The MapView needs the activity lifecycle forwarded to it: onCreate here, then onResume,
        // onPause, onSaveInstanceState and onDestroy in the overrides below.
        mapView.onCreate(savedInstanceState);
        etSearch = findViewById(R.id.et_search);
        llSearchRoot = findViewById(R.id.ll_search_root);
        lvScheduleList = findViewById(R.id.lv_schedule_list);
        tvCurrentValue = findViewById(R.id.tv_current_value);
        llCurrentRoot = findViewById(R.id.ll_current_root);
        tvOftenLocation = findViewById(R.id.tv_often_location);
        tvCurrentKey = findViewById(R.id.tv_current_key);
        titleLeftButton = findViewById(R.id.title_left_button);
        scheduleTitleNameBack = findViewById(R.id.schedule_title_name_back);
        titleName = findViewById(R.id.title_name);

        // Starts the asynchronous one-shot fix; its listener writes tvCurrentValue, which is bound
        // above, so this must stay after the findViewById calls.
        initLocation();

        titleName.setText("定位");

        // Must be read before getDataFronServer below, which puts it in the request body.
        app_id = getIntent().getStringExtra("app_id");

        aMap = mapView.getMap();
        // setUpMap enables the my-location layer, which makes the map call activate and start the
        // continuous location client.
        setUpMap();
        aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
        aMap.setOnCameraChangeListener(this);

        // The adapter must exist before getDataFronServer, because the success callback notifies
        // it.
        initAdapter();

        getDataFronServer();// 获取常用地址

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The IME search key enters search mode. It tags the back button, empties the list
                // and refreshes it, then starts an asynchronous search whose results arrive in
                // onPoiSearched. Returning true consumes the action; other actions return false
                // and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    titleLeftButton.setTag("search");
                    if (poiList != null && poiList.size() > 0) {
                        poiList.clear();
                    }
                    mSchedulePoiAdapter.notifyDataSetChanged();
                    doSearchQuery(v.getText().toString());
                    return true;
                }
                return false;
            }
        });

        etSearch.setOnClickListener(this);
        titleLeftButton.setOnClickListener(this);
        tvCurrentValue.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Releases the map's location client first, then the one-shot client, and destroys the
        // MapView before calling super.
        deactivate();
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
        mapView.onDestroy();
        super.onDestroy();
    }


    /**
     * 定位
     */
    private void initLocation() {
        locationClient = new AMapLocationClient(getApplicationContext());
        locationClient.setLocationOption(getDefaultOption());
        // 设置定位监听
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation loc) {
                if (null != loc) {
                    //解析定位结果
                    if (loc.getErrorCode() == 0) {
                        currentLocation = loc.getAddress();
                        mScheduleCpId.cpTitle = loc.getAddress();
                        mScheduleCpId.cpLatitude = loc.getLatitude() + "";
                        mScheduleCpId.cpLongitude = loc.getLongitude() + "";
                        tvCurrentValue.setText(currentLocation == null ? "" : currentLocation);
                    } else {
                        Toast.makeText(SchedulePoiSearchActivity.this, loc.getErrorInfo(), Toast.LENGTH_SHORT).show();
                        Log.e("location", loc.getErrorInfo());
                    }
                } else {
                    Toast.makeText(SchedulePoiSearchActivity.this, "定位失败", Toast.LENGTH_SHORT).show();
                    Log.e("location", "定位失败");
                }
            }
        });
        //开始定位
        locationClient.startLocation();
    }

    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOption() {
        // Single-shot, high-accuracy option with address lookup, so the listener in initLocation
        // receives a fix whose getAddress can fill currentLocation; timeout is 30000 ms.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度模式
        mOption.setGpsFirst(false);//设置不使用gps优先
        mOption.setHttpTimeOut(30000);//设置网络请求超时时间为30秒
        mOption.setInterval(2000);//设置定位间隔为2秒
        mOption.setNeedAddress(true);//设置返回逆地理地址信息
        mOption.setOnceLocation(true);//设置单次定位
        return mOption;
    }

    private void initAdapter() {
        mSchedulePoiAdapter = new SchedulePoiAdapter(this, poiList);
        lvScheduleList.setAdapter(mSchedulePoiAdapter);
        lvScheduleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 当前条目减1
                PoiItem poiItem = poiList.get(position - 1 >= 0 ? position - 1 : 0);
                mScheduleCpId.cpTitle = poiItem.getTitle();
                mScheduleCpId.cpLatitude = poiItem.getLatLonPoint().getLatitude() + "";
                mScheduleCpId.cpLongitude = poiItem.getLatLonPoint().getLongitude() + "";
                // The caller must have set mSelectPoisitionInterface on the SelectPoisition
                // singleton, since it is dereferenced here before the activity finishes.
                SelectPoisition.getInstances().mSelectPoisitionInterface.OnLocationChange(mScheduleCpId);
                finish();
            }
        });
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.strokeColor(Color.BLACK);
        // Accuracy circle fill is blue at alpha 100 of 255, so the map remains visible beneath it.
        myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));
        myLocationStyle.strokeWidth(1.0f);
        aMap.setMyLocationStyle(myLocationStyle);
        // Registering this activity as the location source makes the map call activate and
        // deactivate. Enabling the layer on the next lines triggers activate.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位
    }

    /**
     * 开始进行poi搜索
     */
    public void doSearchQuery(String content) {
        // Keyword search with an empty category in the current city, limited to that city, asking
        // for page 0 with up to 50 items. Each call builds a fresh Query and PoiSearch, and
        // results are delivered asynchronously to onPoiSearched.
        query = new PoiSearch.Query(content, "", city);
        query.setPageSize(50);// 设置每页最多返回多少条poiitem
        query.setPageNum(0);//设置查询页码
        query.setCityLimit(true);
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }


    /**
     * 激活定位
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // The listener is replaced on every call, but the client is created and started only when
        // none exists. Repeated activations therefore reuse one running client, which is
        // configured without the single-shot flag.
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Can run more than once, since the client is null-checked; onDestroy calls it directly.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    /**
     * 定位成功后回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // The city is taken from any non-null fix, including one whose error code is nonzero,
            // before the success check below.
            city = aMapLocation.getCity();
        }
        if (mListener != null && aMapLocation != null) {
            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                // Only a successful fix is forwarded, and only while the map has an active
                // listener; failures are just logged with their code and message.
                mListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
            } else {
                String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {

    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        // A null result empties the current list and passes it to the adapter. Otherwise rCode is
        // not checked and the result's POI list replaces poiList; for example, 12 returned POIs
        // become the 12 rows shown.
        if (poiResult == null) {
            if (poiList != null) {
                poiList.clear();
            }
            mSchedulePoiAdapter.setData(poiList);
            return;
        }
        poiList = poiResult.getPois();
        mSchedulePoiAdapter.setData(poiList);
        mSchedulePoiAdapter.notifyDataSetChanged();
    }

    public void onPoiItemSearched(PoiItem poiItem, int i) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tapping the search box hides the current-address row and both header labels, leaving
        // room for search results.
        if (id == R.id.et_search) {
            llCurrentRoot.setVisibility(View.GONE);
            tvOftenLocation.setVisibility(View.GONE);
            tvCurrentKey.setVisibility(View.GONE);
        } else if (id == R.id.title_left_button) {
            // In search mode, back returns to the common-places view. It clears the list, requests
            // the common places again, re-shows the hidden rows, and clears the tag and the search
            // text. success accepts common-place responses only while the tag is not "search".
            // Outside search mode, back closes the screen.
            if (titleLeftButton != null && titleLeftButton.getTag() != null && titleLeftButton.getTag().equals("search")) {
                if (poiList != null && poiList.size() > 0) {
                    poiList.clear();
                }
                mSchedulePoiAdapter.notifyDataSetChanged();
                getDataFronServer();
                llCurrentRoot.setVisibility(View.VISIBLE);
                tvOftenLocation.setVisibility(View.VISIBLE);
                tvCurrentKey.setVisibility(View.VISIBLE);
                titleLeftButton.setTag("");
                etSearch.setText("");
            } else {
                finish();
            }
        } else if (id == R.id.tv_current_value) {
            // Choosing the current address returns the selection two ways: as result code 2000
            // with mScheduleCpId serialized to JSON under "positionInfo", and through the
            // SelectPoisition singleton's interface.
            setResult(2000, new Intent().putExtra("positionInfo", JSONObject.toJSONString(mScheduleCpId)));
            tvCurrentValue.setText(currentLocation == null ? "" : currentLocation);
            SelectPoisition.getInstances().mSelectPoisitionInterface.OnLocationChange(mScheduleCpId);
            finish();
        }
    }

    /**
     * 获取常用地址
     */
    public void getDataFronServer() {
        try {
            // Posts a request for the first page of 10 common places for this app, corporation,
            // group corporation and user. Request code 4100 and the type "oftenPosition" route the
            // reply back to success or fail on this activity.
            String url = ServerUrlConstant.SERVER_EMPAPI_URL() + "schplace/getcommonplacelist";
            ScheduleOftenPoiRequestBean mScheduleOftenPoiRequestBean = new ScheduleOftenPoiRequestBean();
            mScheduleOftenPoiRequestBean.appId = app_id;
            mScheduleOftenPoiRequestBean.corpId = BookInit.getInstance().getCorp_id();
            mScheduleOftenPoiRequestBean.groupCorpId = OAConText.getInstance(this).group_corp_id;
            mScheduleOftenPoiRequestBean.pageNum = "1";
            mScheduleOftenPoiRequestBean.pageSize = "10";
            mScheduleOftenPoiRequestBean.userId = OAConText.getInstance(this).UserID;
            AnsynHttpRequest.requestByPostWithToken(this, mScheduleOftenPoiRequestBean, url, 4100, this, "oftenPosition", LogManagerEnum.GGENERAL.getFunctionCode());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void callbackMainUI(String taskId) {
    }

    @Override
    public void success(String success, int responcount, String type) {
        try {
            // Only the common-places response is handled, and only outside search mode. The list
            // is cleared before the entries are added.
            if (!TextUtils.isEmpty(type) && type.equals("oftenPosition") && !"search".equals(titleLeftButton.getTag())) {
                if (!TextUtils.isEmpty(success)) {
                    poiList.clear();
                    scheduleOftenResultBean = JSONObject.parseObject(success, ScheduleOftenResultBean.class);
                    if (scheduleOftenResultBean != null && scheduleOftenResultBean.result != null && scheduleOftenResultBean.result.list != null) {
                        for (int i = 0; i < scheduleOftenResultBean.result.list.size(); i++) {
                            // Entries missing either coordinate are skipped. A non-numeric
                            // coordinate throws NumberFormatException, which is caught below; this
                            // stops the loop, keeps the entries already added, and skips the
                            // notify call.
                            if (!TextUtils.isEmpty(scheduleOftenResultBean.result.list.get(i).cpLongitude) && !TextUtils.isEmpty(scheduleOftenResultBean.result.list.get(i).cpLatitude)) {
                                LatLonPoint latLonPoint = new LatLonPoint(Double.parseDouble(scheduleOftenResultBean.result.list.get(i).cpLatitude), Double.parseDouble(scheduleOftenResultBean.result.list.get(i).cpLongitude));
                                // cpTitle is passed for all three string arguments of the PoiItem,
                                // so every row is built from the title and coordinates alone.
                                PoiItem poiItem = new PoiItem(scheduleOftenResultBean.result.list.get(i).cpTitle, latLonPoint, scheduleOftenResultBean.result.list.get(i).cpTitle, scheduleOftenResultBean.result.list.get(i).cpTitle);
                                poiList.add(poiItem);
                            }
                        }
                    }
                    mSchedulePoiAdapter.notifyDataSetChanged();
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fail(String fail, int responcode, String type) {
        // Every failure shows the same toast, whatever the request type or response code.
        Toast.makeText(this, "数据异常请联系后台管理员！", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void notNetwork() {

    }

}
