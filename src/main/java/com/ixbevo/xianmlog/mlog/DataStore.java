/*
 * Keeps the app's latest fetched data in one process-wide instance. Weather data belongs to the
 * current position: each of its setters stores a value only when the caller's position equals
 * getCurrentPos. Every change of position clears that data and posts a RefreshDataEvent, so
 * screens fetch again. The current position falls back to the user's real position while none has
 * been chosen. Water and rain data do not depend on the position and are not touched by clearData,
 * and per-place rain details are cached by code.
 */
package com.ixbevo.xianmlog.mlog;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.util.Log;

import com.ixbevo.xianmlog.busEvents.RefreshDataEvent;
import com.ixbevo.xianmlog.data.NcData;
import com.ixbevo.xianmlog.data.RainAllData;
import com.ixbevo.xianmlog.data.RainPositionData;
import com.ixbevo.xianmlog.data.RainPositionDetailData;
import com.ixbevo.xianmlog.data.TodayOverViewData;
import com.ixbevo.xianmlog.data.W24hData;
import com.ixbevo.xianmlog.data.WaterRiverResData;
import com.ixbevo.xianmlog.data.WaterRsvrResData;
import com.ixbevo.xianmlog.data.WeatherWarn;
import com.ixbevo.xianmlog.data.WeekHourData;
import com.ixbevo.xianmlog.data.WeekOverViewResultData;
import com.ixbevo.xianmlog.db.PoiInfo;

import java.util.List;

/**
 * 管理实时数据
 */

public class DataStore {
    /**
     * Null means the current position follows userRealPos, as getCurrentPos shows.
     */
    private PoiInfo currentPos;
    /**
     * Starts at PoiInfo.DEF_POS. It is volatile so that getUserRealPos, which is not synchronized,
     * sees the latest value stored by the synchronized setter.
     */
    private volatile PoiInfo userRealPos = PoiInfo.DEF_POS;

    private DataStore() {
    }

    private TodayOverViewData todayOverViewData;
    private W24hData w24hData;
    private NcData ncData;
    private List<WeekOverViewResultData.ResultBean.DailyFcstsBean> weekOverViewData;
    private WeekHourData weekHourData;
    private List<WeatherWarn> weatherWarns;

    private WaterRsvrResData mWaterRsvrData;
    private WaterRiverResData mWaterRiverData;
    private RainPositionData mRainCountyData;
    private RainPositionData mRainValleyData;
    private RainAllData mRainAllData;
    private ArrayMap<String, RainPositionDetailData> mRainCountyDetailData = new ArrayMap<>();
    private ArrayMap<String, RainPositionDetailData> mRainValleyDetailData = new ArrayMap<>();

    /**
     * The holder class defers creating the instance until instance() is first called, and class
     * initialisation makes that creation happen once.
     */
    private static class Holder {
        static final DataStore instance = new DataStore();
    }

    public static DataStore instance() {
        return Holder.instance;
    }


    /**
     * Clears only the position-bound weather data. The water, rain and detail caches are kept.
     */
    public void clearData() {
        this.todayOverViewData = null;
        this.w24hData = null;
        this.ncData = null;
        this.weekOverViewData = null;
        this.weekHourData = null;
        this.weatherWarns = null;
    }


    public synchronized void setCurrentLocation(PoiInfo currentPos) {
        // Compares references, not equals, so passing an equal but distinct PoiInfo still clears
        // the data and posts a refresh.
        if (this.currentPos != currentPos) {
            this.currentPos = currentPos;
            clearData();
            Mlog.eBus().post(new RefreshDataEvent());
        } else Log.d("DataStore", "equals");
    }

    /**
     * Points the current position at the real-position object itself. A later setUserRealPos then
     * finds current equal to the old real position and moves current along with it.
     */
    public void setToRealPosition() {
        setCurrentLocation(userRealPos);
    }


    public PoiInfo getUserRealPos() {
        return userRealPos;
    }

    public synchronized void setUserRealPos(@NonNull PoiInfo userRealPos) {
        // The argument's id is overwritten with -1 before any comparison. If the new value already
        // equals the current position, the method returns without storing it.
        userRealPos.setId(-1L);
        if (userRealPos.equals(getCurrentPos()))
            return;
        // True when the current position was following the old real position. In that case current
        // moves to the new one, the old place's data is cleared and a refresh is posted. Otherwise
        // the new value is only stored.
        boolean needRefresh = getCurrentPos().equals(this.userRealPos);
        this.userRealPos = userRealPos;
        if (needRefresh) {
            currentPos = this.userRealPos;
            clearData();
            Mlog.eBus().post(new RefreshDataEvent());
        }

    }


    /**
     * Returns userRealPos until a position has been set, so the weather setters accept data for
     * the real position from the start.
     */
    public synchronized PoiInfo getCurrentPos() {
        return currentPos == null ? userRealPos : currentPos;
    }


    public TodayOverViewData getTodayOverViewData() {
        return todayOverViewData;
    }

    /**
     * Stores the data only when the response's position equals the current one, and returns
     * whether it did. Data fetched for a place the user has since left is dropped with false. The
     * five weather setters below follow the same rule.
     */
    public boolean setTodayOverViewData(PoiInfo poiInfo, TodayOverViewData todayOverViewData) {
        if (poiInfo.equals(getCurrentPos())) {
            this.todayOverViewData = todayOverViewData;
            return true;
        }
        return false;
    }

    public W24hData getW24hData() {
        return w24hData;
    }

    public boolean setW24hData(PoiInfo poiInfo, W24hData w24hData) {
        if (poiInfo.equals(getCurrentPos())) {
            this.w24hData = w24hData;
            return true;
        }
        return false;
    }

    public NcData getNcData() {
        return ncData;
    }

    public boolean setNcData(PoiInfo poiInfo, NcData ncData) {
        if (poiInfo.equals(getCurrentPos())) {
            this.ncData = ncData;
            return true;
        }
        return false;
    }

    public List<WeekOverViewResultData.ResultBean.DailyFcstsBean> getWeekOverViewData() {
        return weekOverViewData;
    }

    public boolean setWeekOverViewData(PoiInfo poiInfo, List<WeekOverViewResultData.ResultBean.DailyFcstsBean> weekOverViewData) {
        if (poiInfo.equals(getCurrentPos())) {
            this.weekOverViewData = weekOverViewData;
            return true;
        }
        return false;
    }

    public WeekHourData getWeekHourData() {
        return weekHourData;
    }

    public boolean setWeekHourData(PoiInfo poiInfo, WeekHourData weekHourData) {
        if (poiInfo.equals(getCurrentPos())) {
            this.weekHourData = weekHourData;
            return true;
        }
        return false;
    }

    public List<WeatherWarn> getWeatherWarns() {
        return weatherWarns;
    }

    public boolean setWeatherWarns(PoiInfo poiInfo, List<WeatherWarn> weatherWarns) {
        if (poiInfo.equals(getCurrentPos())) {
            this.weatherWarns = weatherWarns;
            return true;
        }
        return false;
    }

    public WaterRsvrResData getWaterRsvrData() {
        return mWaterRsvrData;
    }

    public void setWaterRsvrData(WaterRsvrResData waterRsvrData) {
        mWaterRsvrData = waterRsvrData;
    }

    public WaterRiverResData getWaterRiverData() {
        return mWaterRiverData;
    }

    public void setWaterRiverData(WaterRiverResData waterRiverData) {
        mWaterRiverData = waterRiverData;
    }

    public RainPositionData getRainCountyData() {
        return mRainCountyData;
    }

    public void setRainCountyData(RainPositionData rainCountyData) {
        mRainCountyData = rainCountyData;
    }

    public RainPositionData getRainValleyData() {
        return mRainValleyData;
    }

    public void setRainValleyData(RainPositionData rainValleyData) {
        mRainValleyData = rainValleyData;
    }

    public RainAllData getRainAllData() {
        return mRainAllData;
    }

    public void setRainAllData(RainAllData rainAllData) {
        mRainAllData = rainAllData;
    }

    /**
     * Stored by xcode in the county map. A second put for the same code replaces the earlier
     * entry, and a lookup for an unknown code returns null.
     */
    public void setRainCountryDetailData(String xcode, RainPositionDetailData detailData) {
        mRainCountyDetailData.put(xcode, detailData);
    }

    public RainPositionDetailData getRainCountryDetailData(String xcode) {
        return mRainCountyDetailData.get(xcode);
    }

    public void setRainValleyDetailData(String xcode, RainPositionDetailData detailData) {
        mRainValleyDetailData.put(xcode, detailData);
    }

    public RainPositionDetailData getRainValleyDetailData(String xcode) {
        return mRainValleyDetailData.get(xcode);
    }
}
