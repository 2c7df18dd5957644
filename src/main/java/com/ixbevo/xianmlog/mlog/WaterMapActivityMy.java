/*
 * Shows a Baidu map of measuring stations, each drawn as a pin with its name and value. The intent
 * extras choose the title, the focus point, the zoom level and which cached DataStore list is
 * loaded. The chosen list is turned into MapOverlayData rows and passed to showMapData.
 * showMapData builds marker options inside an Observable and adds them to the map in the
 * subscriber. The MapView gets the activity's pause, resume and destroy calls.
 */
package com.ixbevo.xianmlog.mlog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.ixbevo.xianmlog.R;
import com.ixbevo.xianmlog.data.RainAllData;
import com.ixbevo.xianmlog.data.RainPositionDetailData;
import com.ixbevo.xianmlog.data.WaterRiverResData;
import com.ixbevo.xianmlog.data.WaterRsvrResData;
import com.ixbevo.xianmlog.db.PoiInfo;
import com.ixbevo.xianmlog.ui.RiverMarkMarker;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

public class WaterMapActivityMy extends MyBaseActivity {

    private static final String PARAM_IS_RAIN = "PARAM_IS_RAIN";
    private static final String PARAM_TYPE = "PARAM_TYPE";
    private static final String PARAM_WATER_CODE = "PARAM_WATER_CODE";
    private static final String PARAM_WATER_TYPE = "PARAM_WATER_TYPE";
    private static final String PARAM_FOCUS_LAT = "PARAM_FOCUS_LAT";
    private static final String PARAM_FOCUS_LNG = "PARAM_FOCUS_LNG";
    private static final String PARAM_FOCUS_MAP_LEVEL = "PARAM_FOCUS_MAP_LEVEL";


    private MapView mapView;
    private int type = 0;

    /**
     * Launches directly with PARAM_IS_RAIN true, so onCreate uses type to set the title and, for 3
     * and 4, to pick the data.
     */
    public static void start(Context context, int type, double lat, double lng, int mapLevel){
        Intent intent = new Intent(context, WaterMapActivityMy.class);
        intent.putExtra(PARAM_IS_RAIN, true);
        intent.putExtra(PARAM_TYPE, type);
        intent.putExtra(PARAM_FOCUS_LAT, lat);
        intent.putExtra(PARAM_FOCUS_LNG, lng);
        intent.putExtra(PARAM_FOCUS_MAP_LEVEL, mapLevel);
        context.startActivity(intent);
    }


    /**
     * Returns the intent instead of starting it, so the caller decides how to launch; the focus
     * point and level are read back in onCreate.
     */
    public static Intent getWaterStartIntent(Context context, boolean isRain, double lat, double lng, int mapLevel){
        Intent intent = new Intent(context, WaterMapActivityMy.class);
        intent.putExtra(PARAM_IS_RAIN, true);
        intent.putExtra(PARAM_TYPE, isRain);
        intent.putExtra(PARAM_FOCUS_LAT, lat);
        intent.putExtra(PARAM_FOCUS_LNG, lng);
        intent.putExtra(PARAM_FOCUS_MAP_LEVEL, mapLevel);
        return intent;
    }

    /**
     * get the intent to start this activity with rain position map data
     */
    public static Intent getRainStartIntent(Context context, int areaType, String areaCode, double lat, double lng, int mapLevel){
        // PARAM_IS_RAIN false sends onCreate to getRainCountryData with the area type and code
        // stored here.
        Intent intent = new Intent(context, WaterMapActivityMy.class);
        intent.putExtra(PARAM_IS_RAIN, false);
        intent.putExtra(PARAM_WATER_TYPE, areaType);
        intent.putExtra(PARAM_WATER_CODE, areaCode);
        intent.putExtra(PARAM_FOCUS_LAT, lat);
        intent.putExtra(PARAM_FOCUS_LNG, lng);
        intent.putExtra(PARAM_FOCUS_MAP_LEVEL, mapLevel);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_map);
        // Kept in a field because the lifecycle overrides and the marker click listener below use
        // it.
        mapView = (MapView) findViewById(R.id.water_map);
        TextView tvTitle = (TextView) findViewById(R.id.header_title);

        findViewById(R.id.header_back).setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WaterMapActivityMy.this.finish();
                }
            }
        );
        // A missing extra gives 0; values outside 1–4 leave the layout's own title text.
        type = getIntent().getIntExtra(PARAM_TYPE, 0);
        switch (type)
        {
            case 1:
                tvTitle.setText("地质灾害");
                break;
            case 2:
                tvTitle.setText("山洪危险");
                break;

            case 3:
                tvTitle.setText("雨情");
                break;
            case 4:
                tvTitle.setText("水情");
                break;

        }

        // When no focus extras were given, the map centres on PoiInfo.DEF_POS at zoom level 9.
        PoiInfo posInfo = PoiInfo.DEF_POS;
        double lat = getIntent().getDoubleExtra(PARAM_FOCUS_LAT,posInfo.getLat());
        double lng = getIntent().getDoubleExtra(PARAM_FOCUS_LNG,posInfo.getLng());
        int level = getIntent().getIntExtra(PARAM_FOCUS_MAP_LEVEL, 9);

        mapView.getMap().animateMapStatus(
            MapStatusUpdateFactory.newLatLngZoom(new LatLng(lat, lng), level)
        );
        // Tapping a pin recentres the map on it without changing the zoom level.
        mapView.getMap().setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            /**
             * 地图 Marker 覆盖物点击事件监听函数
             * @param marker 被点击的 marker
             */
            @Override
            public boolean onMarkerClick(Marker marker) {

                MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(marker.getPosition());
                mapView.getMap().setMapStatus(update);
                // Returning false does not report the click as consumed.
                return false;
            }
        });

        // The stations shown follow the start: getRainStartIntent an area's rain, start with type 3
        // the city's rain and type 4 the rivers, getWaterStartIntent (type 0) the reservoirs.
        if (!getIntent().getBooleanExtra(PARAM_IS_RAIN, true)) {
            // The code comes from getStringExtra and is null if the intent lacks PARAM_WATER_CODE.
            showMapData(getRainCountryData(getIntent().getIntExtra(PARAM_WATER_TYPE, 0), getIntent().getStringExtra(PARAM_WATER_CODE)));
        } else if (type == 3) {
            showMapData(getRainCityData());
        } else if (type == 4) {
            showMapData(getRiverOverlayData());
        } else if (type == 0) {
            // Types 1 and 2 with PARAM_IS_RAIN true match no branch, so those maps get a title but
            // no markers.
            showMapData(getRsvrOverlayData());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // MapView has to be told about pause, resume and destroy so it can stop, restart and
        // release its map rendering along with the activity.
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * One pin's label, raw coordinates and the number printed under it, in a shared form so
     * showMapData can draw any of the four sources.
     */
    static class MapOverlayData {
        String name;
        double lat, lng;
        float value; // 雨量或水位
    }

    /**
     * Reads the cached river result; on missing or empty data it finishes the activity and returns
     * null, which showMapData ignores.
     */
    private List<MapOverlayData> getRiverOverlayData() {
        WaterRiverResData riverData = DataStore.instance().getWaterRiverData();

        if (null == riverData || null == riverData.getResult() || riverData.getResult().getItems().size() == 0) {
            log.e("show river map with null data!");
            this.finish();
            return null;
        }

        List<WaterRiverResData.Items> items = riverData.getResult().getItems();
        List<MapOverlayData> mapOverlayDatas = new ArrayList<>(items.size());
        for (WaterRiverResData.Items item : items) {
            MapOverlayData mapOverlayData = new MapOverlayData();
            mapOverlayData.lat = item.getLat();
            mapOverlayData.lng = item.getLng();
            mapOverlayData.name = item.getName();
            // River pins show the current discharge.
            mapOverlayData.value = item.getCurrentDischarge();
            mapOverlayDatas.add(mapOverlayData);
        }

        return mapOverlayDatas;
    }

    private List<MapOverlayData> getRsvrOverlayData() {
        WaterRsvrResData rsvrData = DataStore.instance().getWaterRsvrData();

        if (null == rsvrData || null == rsvrData.getResult() || rsvrData.getResult().getItems().size() == 0) {
            log.e("show rsvr map with null data!");
            this.finish();
            return null;
        }

        List<WaterRsvrResData.Items> items = rsvrData.getResult().getItems();
        List<MapOverlayData> mapOverlayDatas = new ArrayList<>(items.size());
        for (WaterRsvrResData.Items item : items) {
            MapOverlayData mapOverlayData = new MapOverlayData();
            mapOverlayData.lat = item.getLat();
            mapOverlayData.lng = item.getLng();
            mapOverlayData.name = item.getName();
            // Reservoir pins show the current stage.
            mapOverlayData.value = item.getCurrentStage();
            mapOverlayDatas.add(mapOverlayData);
        }

        return mapOverlayDatas;
    }

    private List<MapOverlayData> getRainCountryData(int areaType, String areaCode) {

        RainPositionDetailData resData;
        // areaType 0 reads the country detail cache for areaCode; any other value reads the valley
        // cache.
        if (areaType == 0) {
            resData = DataStore.instance().getRainCountryDetailData(areaCode);
        } else {
            resData = DataStore.instance().getRainValleyDetailData(areaCode);
        }

        if (null == resData || null == resData.getResult() || resData.getResult().getItems().size() == 0) {
            log.e("show rain position map with null data!");
            this.finish();
            return null;
        }

        List<RainPositionDetailData.Items> items = resData.getResult().getItems();
        List<MapOverlayData> mapOverlayDatas = new ArrayList<>(items.size());
        for (RainPositionDetailData.Items item : items) {
            MapOverlayData mapOverlayData = new MapOverlayData();
            mapOverlayData.lat = item.getLat();
            mapOverlayData.lng = item.getLng();
            mapOverlayData.name = item.getName();
            // Area rain pins show rain1.
            mapOverlayData.value = item.getRain1();
            mapOverlayDatas.add(mapOverlayData);
        }

        return mapOverlayDatas;
    }

    private List<MapOverlayData> getRainCityData() {

        RainAllData resData = DataStore.instance().getRainAllData();

        if (null == resData || null == resData.getResult() || resData.getResult().getItems().size() == 0) {
            log.e("show rain city map with null data!");
            this.finish();
            return null;
        }

        List<RainAllData.Items> items = resData.getResult().getItems();
        List<MapOverlayData> mapOverlayDatas = new ArrayList<>(items.size());
        for (RainAllData.Items item : items) {
            MapOverlayData mapOverlayData = new MapOverlayData();
            mapOverlayData.lat = item.getLat();
            mapOverlayData.lng = item.getLng();
            mapOverlayData.name = item.getName();
            // City rain pins also show rain1.
            mapOverlayData.value = item.getRain1();
            mapOverlayDatas.add(mapOverlayData);
        }

        return mapOverlayDatas;
    }

    private void showMapData(final List<MapOverlayData> data) {
        // Null covers every loader that finished the activity, so no work is started for a closing
        // screen.
        if (null == data || data.size() == 0) {
            return;
        }

        // Decoded once and shared by every marker in the loop.
        final Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.pin);
        final RiverMarkMarker marker = new RiverMarkMarker(getApplicationContext());

        // Registered through addSubscription; the marker bitmaps are built in the Observable body,
        // and the overlays are added in the subscriber.
        addSubscription(Observable.create(new Observable.OnSubscribe<List<OverlayOptions>>() {
            @Override
            public void call(Subscriber<? super List<OverlayOptions>> subscriber) {
                List<OverlayOptions> options = new ArrayList<>(data.size());
                CoordinateConverter converter = new CoordinateConverter();
                // Each station's lat/lng is treated as GPS and converted into the Baidu map's own
                // coordinates before use.
                converter.from(CoordinateConverter.CoordType.GPS);
                for (MapOverlayData mapOverlayData : data) {
                    // The label text is String.valueOf of a float, so 12.5f prints as "12.5" and
                    // 3f prints as "3.0".
                    Bitmap markBitMap = marker.buildBitmap(icon, mapOverlayData.name, String.valueOf(mapOverlayData.value));
                    BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(markBitMap);//构建MarkerOption，用于在地图上添加Marker
                    // Anchor x is half the pin width as a share of the composed bitmap width: for
                    // a pin 40 wide in a bitmap 120 wide, 40 × 0.5 / 120 ≈ 0.167.
                    float anchorX = (float) icon.getWidth() * 0.5f / (float) markBitMap.getWidth();
                    // Anchor y is (pin height + bitmap height) / 2 as a share of bitmap height: a
                    // 60-high pin in a 100-high bitmap gives 160 × 0.5 / 100 = 0.8.
                    float anchorY = ((float)icon.getHeight() + (float) markBitMap.getHeight()) * 0.5f / (float) markBitMap.getHeight();
                    // The single converter is reused, so coord must be set again before every
                    // convert call.
                    converter.coord(new LatLng(mapOverlayData.lat, mapOverlayData.lng));
                    LatLng sourceLatLng = converter.convert();
                    OverlayOptions option =   new MarkerOptions()
                            .icon(bitmap)
                            .position(sourceLatLng)
                            .anchor(anchorX, anchorY)
                            .zIndex(9);
                    options.add(option);
                }
                // Emits the whole list once and then completes, so the subscriber adds everything
                // in one addOverlays call.
                subscriber.onNext(options);
                subscriber.onCompleted();

            }
        }).compose(Mlog.<List<OverlayOptions>>workerThreadChange())
        .subscribe(new Action1<List<OverlayOptions>>() {
            @Override
            public void call(List<OverlayOptions> options) {
                mapView.getMap().addOverlays(options); // might cost for a while!
            }
        }));
    }


}
