/*
 * Lets the user pick a place on a map, centred on the stored current position, and save it as the
 * current location. Each time the map stops moving, the centre is reverse-geocoded. The result
 * becomes the centre address followed by nearby points of interest, which fill the list.
 * MapSearchView can also pick a place from a search menu; it then moves the map itself and sets
 * mIsClicked so the next camera stop does not trigger a second lookup. Confirm checks the selected
 * entry for 西安, saves it on a worker thread, stores it in DataStore and closes the page.
 */
package com.ixbevo.xianmlog.mlog;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.ixbevo.xianmlog.R;
import com.ixbevo.xianmlog.adapters.PoiAdapter;
import com.ixbevo.xianmlog.db.PoiInfoDao;
import com.ixbevo.xianmlog.ui.MapSearchView;
import com.ixbevo.xianmlog.utils.Utility;

import java.util.ArrayList;

import rx.Subscriber;

public class AddPlaceActivityMy extends MyBaseActivity implements OnGetGeoCoderResultListener, PoiAdapter.PoiListener, MapSearchView.MapClickBack {
  @BindView(R.id.cancel)
  TextView           mCancel;
  @BindView(R.id.title)
  TextView           mTitle;
  @BindView(R.id.confirm)
  TextView           mConfirm;
  @BindView(R.id.map)
  MapView            mMapView;
  @BindView(R.id.list)
  RecyclerView       mList;
  private BaiduMap            mMap;
  private SuggestionSearch    mSuggestionSearch;
  /**
   * Reverse geocoder; this activity is its listener, and every lookup ends in
   * onGetReverseGeoCodeResult rebuilding the list.
   */
  GeoCoder                mSearch           = null;
  private LatLng              mMyLocation;
  private BitmapDescriptor    mBitDesc;
  private PoiSearch           mPoiSearch;// poi搜索
  private PoiAdapter          mAdapter;
  /**
   * Camera target from the last camera stop that was not suppressed by mIsClicked.
   */
  private LatLng              mChangeLatlng;
  private MapSearchView       mMapSearchView;
  @BindView(R.id.search_input)
  EditText           mSearchInput;
  private Unbinder            unbinder;
  private Marker              mMarkerLocation;
  @BindView(R.id.map_center)
  ImageView mMapCenter;
  /**
   * Set by MapSearchView through canClickable. While true, a camera move keeps the list and skips
   * its lookup. The first camera stop then clears the flag, so only one move is suppressed.
   */
  private boolean             mIsClicked        = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_add_place);
    unbinder = ButterKnife.bind(this);
    mMap = mMapView.getMap();
    mBitDesc = BitmapDescriptorFactory.fromResource(R.drawable.pin2);
    // Start point taken from the stored current position, not the user's real position that the
    // search view uses for its city.
    mMyLocation = new LatLng(DataStore.instance().getCurrentPos().getLat(), DataStore.instance().getCurrentPos().getLng());
    log.d(mMyLocation.toString());
    // 设置初始化坐标
    mMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(mMyLocation, 13));
    // Must follow the mMyLocation and mBitDesc assignments, because the marker is built from both.
    initOverlay();
    // 初始化搜索模块，注册事件监听
    mPoiSearch = PoiSearch.newInstance();
    mSearch = GeoCoder.newInstance();
    // 初始化搜索模块，注册搜索事件监听
    mSearch.setOnGetGeoCodeResultListener(this);
    // The city given here scopes the search menu; searchRequestFocus refreshes it before each
    // showing.
    mMapSearchView = new MapSearchView(this, this,
        DataStore.instance().getUserRealPos().getCity());
    mPoiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
      @Override
      public void onGetPoiResult(PoiResult poiResult) {
        if (poiResult != null) {
          for (int i = 0; i < poiResult.getAllPoi().size(); i++) {
            log.d(poiResult.getAllPoi().get(i).address);
            log.d(poiResult.getSuggestCityList().toString());

          }
          for (CityInfo cityInfo : poiResult.getSuggestCityList()) {
            log.d(cityInfo.city);
          }
        }
      }

      @Override
      public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

      }

      @Override
      public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

      }
    });
    // Looks up the start point so the list is filled before the user moves the map.
    mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(mMyLocation));
    mMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
      @Override
      public void onMapStatusChangeStart(MapStatus mapStatus) {
        // The null check covers a camera move before the adapter is created further down. Clearing
        // the list and selection stops a stale entry from being confirmed while the centre
        // changes.
        if (mAdapter != null && !mIsClicked) {
          mAdapter.resetData(null);
          mAdapter.setSelectPos(-1);
        }
      }

      @Override
      public void onMapStatusChange(MapStatus mapStatus) {

      }

      @Override
      public void onMapStatusChangeFinish(MapStatus mapStatus) {
        if (!mIsClicked) {
          mChangeLatlng = mapStatus.target;
          mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(mChangeLatlng));
          log.d("中心点:" + mChangeLatlng.toString());
        } else {
          mIsClicked = false;
        }
      }
    });
    mSearchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Search and Done are consumed so the keyboard action does nothing further; all other
        // actions fall through to default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
          log.d("search");
          return true;
        }
        return false;
      }
    });
    mAdapter = new PoiAdapter(null, this);
    LinearLayoutManager manager = new LinearLayoutManager(this);
    mList.setLayoutManager(manager);
    mList.setAdapter(mAdapter);
  }

  @OnClick(R.id.cancel)
  void cancel() {
    finish();
  }

  @OnClick(R.id.input_bg) void searchRequestFocus() {
    // The keyboard is hidden first so the popup menu is not covered; the city is re-read in case
    // the real position changed.
    if (mMapSearchView != null) {
      Utility.hideInputMethod(getContext(), mSearchInput);
      mMapSearchView.setCity(DataStore.instance().getUserRealPos().getCity());
      mMapSearchView.showMenu(mSearchInput);
    }
  }

  @OnClick(R.id.confirm)
  void confirm() {
    mSearchInput.getText().toString().trim();
    final com.ixbevo.xianmlog.db.PoiInfo info = mAdapter.getCurrentInfo();
    // The current entry is null until a list item is selected, and after a camera move resets the
    // selection.
    if (info == null) {
      showToast(R.string.search_hint);
      return;
    }
    log.d(info.toString());
    // Rejects only when all three fields are non-empty and none contains 西安. A name of 钟楼 with an
    // address of 西安市碑林区 passes on the address. An entry with an empty city always passes.
    if (!TextUtils.isEmpty(info.getName()) && !info.getName().contains("西安")
        && !TextUtils.isEmpty(info.getAddress()) && !info.getAddress().contains("西安")
        && !TextUtils.isEmpty(info.getCity()) && !info.getCity().contains("西安")) {
      showToast("抱歉，目前只能选择西安市的地点!");
      return;
    }
    // The insert runs on the thread chosen by workerThreadChange. The activity is finished only in
    // onNext, so a failed save leaves the page open for another try.
    PoiInfoDao.addPoiInfo(getContext(), info)
        .compose(Mlog.workerThreadChange())
        .subscribe(new Subscriber<Integer>() {
          @Override
          public void onCompleted() {
            log.d("onCompleted");
          }

          @Override
          public void onError(Throwable e) {
            log.e("保存地点失败！", e);
            showToast("保存地点失败！");
          }

          @Override
          public void onNext(Integer integer) {
            log.d("pos:" + integer);
            showToast(R.string.add_success);
            // The saved entry becomes the shared current location that other screens read.
            DataStore.instance().setCurrentLocation(info);
            finish();
          }
        });
  }

  @Override
  protected void onResume() {
    super.onResume();
    mMapView.onResume();
  }

  @Override
  protected void onPause() {
    super.onPause();
    mMapView.onPause();
  }

  public static void startAddPage(Context context) {
    Intent intent = new Intent(context, AddPlaceActivityMy.class);
    context.startActivity(intent);
  }

  /**
   * Drops a fixed, non-draggable pin at the start point; zIndex 9 keeps it above lower overlays.
   */
  public void initOverlay() {
    // add marker overlay
    MarkerOptions markerOptions = new MarkerOptions().position(mMyLocation).icon(mBitDesc)
        .zIndex(9).draggable(false);
    mMarkerLocation = (Marker) mMap.addOverlay(markerOptions);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Releases resources in reverse order of use. Unbind comes last because it nulls mMapView,
    // which is still needed for onDestroy.
    mBitDesc.recycle();
    mSearch.destroy();
    mPoiSearch.destroy();
    mMapSearchView.destroy();
    mMapView.onDestroy();
    unbinder.unbind();
  }

  @Override
  public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
    log.d("result:" + geoCodeResult.toString());

  }

  @Override
  public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
    if (result != null) {
      // Drops the centre pin from 150 pixels above to rest over one second, as feedback that the
      // new centre was resolved.
      ObjectAnimator animator = ObjectAnimator.ofFloat(mMapCenter, "translationY", -150, 0);
      animator.setDuration(1000);
      animator.start();
      log.d("onGetReverseGeoCodeResult result:" + result.toString());
      if (result.getAddressDetail() != null) {
        log.d("result:" + result.getAddressDetail().city);
      }
      // The first list entry describes the map centre itself. Its name is the street, if address
      // details exist.
      com.ixbevo.xianmlog.db.PoiInfo info = new com.ixbevo.xianmlog.db.PoiInfo();
      info.setAddress(result.getAddress());
      if (result.getAddressDetail() != null) {
        info.setCity(result.getAddressDetail().city);
        info.setProvince(result.getAddressDetail().province);
        info.setDistrict(result.getAddressDetail().district);
      }
      if (result.getAddressDetail() != null) {
        info.setName(result.getAddressDetail().street);
      }
      if (result.getLocation() != null) {
        info.setLat(result.getLocation().latitude);
        info.setLng(result.getLocation().longitude);
      }
      ArrayList<com.ixbevo.xianmlog.db.PoiInfo> list = new ArrayList<>();
      if (!TextUtils.isEmpty(info.getAddress())) {
        if (TextUtils.isEmpty(info.getName())) {
          // With no street, the name falls back to the first three characters of the address;
          // 陕西省西安市 gives 陕西省. An address of three characters or fewer is used whole.
          info.setName(info.getAddress().length() > 3 ? info.getAddress().substring(0, 3) : info.getAddress());
        }
        list.add(info);
      }
      if (result.getPoiList() != null) {
        for (int i = 0; i < result.getPoiList().size(); i++) {
          com.ixbevo.xianmlog.db.PoiInfo poiInfo = new com.ixbevo.xianmlog.db.PoiInfo();
          PoiInfo nearbyPoi = result.getPoiList().get(i);
          poiInfo.setAddress(nearbyPoi.address);
          String name = nearbyPoi.name;
          // Name fallbacks run in order: POI name, then POI city, then the first three characters
          // of the POI address.
          if (TextUtils.isEmpty(name)) {
            name = nearbyPoi.city;
          }
          if (TextUtils.isEmpty(name) && !TextUtils.isEmpty(nearbyPoi.address)) {
            name = nearbyPoi.address.length() > 3 ? nearbyPoi.address.substring(0, 3) : nearbyPoi
                .address;
          }
          poiInfo.setName(name);
          poiInfo.setLat(nearbyPoi.location.latitude);
          poiInfo.setLng(nearbyPoi.location.longitude);
          poiInfo.setPostCode(nearbyPoi.postCode);
          poiInfo.setPhone(nearbyPoi.phoneNum);
          // A POI without its own city inherits the city of the centre's address details, if
          // present.
          if (!TextUtils.isEmpty(nearbyPoi.city)) {
            poiInfo.setCity(nearbyPoi.city);
          } else {
            if (result.getAddressDetail() != null) {
              poiInfo.setCity(result.getAddressDetail().city);
            }
          }
          poiInfo.setAddress(nearbyPoi.address);
          // Entries still without a name after every fallback are left out of the list.
          if (!TextUtils.isEmpty(name)) {
            list.add(poiInfo);
          } else {
            log.d("没有找到附近的地址");
          }
        }
      }
      log.d("update nearby data.");
      // Replaces, rather than appends to, the list. Any earlier entries and the selection from a
      // previous centre are gone.
      mAdapter.resetData(list);
    }
  }

  @Override
  public void canClickable(boolean flag) {
    // MapSearchView sets this before moving the map, so the camera listener skips its own lookup
    // for that move.
    mIsClicked = flag;
  }

  @Override
  public void mapMove(MapStatusUpdate mapStatusUpdate) {
    mMap.animateMapStatus(mapStatusUpdate);
  }

  @Override
  public void onClick(String address, LatLng chooseLatLng) {

  }

  @Override
  public void onMenuSelected(final String address, LatLng latLngClicked) {
    mSearchInput.setText(address);
    // The map moves and the lookup is requested here directly, so the list does not depend on the
    // camera listener, which mIsClicked may suppress.
    mMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLngClicked));
    mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latLngClicked));
  }
}
