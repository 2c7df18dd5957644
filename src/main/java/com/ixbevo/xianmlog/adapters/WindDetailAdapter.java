/*
 * Fills a numbered list of wind readings per station. updateStationMap loads station details keyed
 * by station code, and getView looks up each row's code there to show the county and station name.
 * The latest value entry of each row supplies the 10-minute average speed, wind level and
 * direction. Stations must be loaded before rows that use them are drawn.
 */
package com.ixbevo.xianmlog.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixbevo.xianmlog.R;
import com.ixbevo.xianmlog.data.CityStationData;
import com.ixbevo.xianmlog.data.StationListData;
import com.ixbevo.xianmlog.utils.Utility;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 风详细站数列表
 */

public class WindDetailAdapter extends BaseListAdapter<StationListData> {

    /**
     * Maps a station code to its station details; updateStationMap writes it, and getView reads it
     * for every row.
     */
    private Map<String, CityStationData> cityStations = new HashMap<>();

    public WindDetailAdapter(Context context) {
        super(context);
    }

    /**
     * 更新气象站信息
     */
    public void updateStationMap(List<CityStationData> stations) {
        // A null list is ignored. Entries are only added or replaced, never removed, so the map
        // grows across calls, and a duplicate code keeps the last station given.
        if (stations == null) return;

        for (CityStationData station : stations) {
            cityStations.put(station.getStCode(), station);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        boolean isNewView = false;
        if (convertView == null) {
            isNewView = true;
            convertView = getInflater().inflate(R.layout.list_wind_detail_item, parent, false);
        }

        TextView tvNumber = ViewHolder.get(convertView, R.id.number);
        TextView tvCityName = ViewHolder.get(convertView, R.id.city_name);
        TextView tvStationName = ViewHolder.get(convertView, R.id.station_name);
        TextView tvWindSpeed = ViewHolder.get(convertView, R.id.wind_speed);
        TextView tvWindLevel = ViewHolder.get(convertView, R.id.wind_level);
        TextView tvWindDir = ViewHolder.get(convertView, R.id.wind_dir);


        // The black text color is applied only when the view is freshly inflated, and only to
        // TextViews that are direct children of the root, which must be a ViewGroup; recycled
        // views keep the color.
        if (isNewView) {
            int color = ContextCompat.getColor(getContext(), R.color.text_black);
            ViewGroup group = (ViewGroup) convertView;
            int childCount = group.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View v = group.getChildAt(i);
                if (v instanceof TextView) {
                    ((TextView) v).setTextColor(color);
                }
            }
        }

        StationListData data = getAllDatas().get(position);
        // Only the last entry of the values list is shown, so each row needs at least one value.
        StationListData.ValuesBean values = data.getValues().get(data.getValues().size() - 1);
        tvNumber.setText(String.valueOf(position + 1));
        // This row's station code must already be in the map from updateStationMap, since the
        // lookup result is used directly.
        tvCityName.setText(cityStations.get(data.getStaCode()).getCounty());
        tvStationName.setText(cityStations.get(data.getStaCode()).getName());
        tvWindSpeed.setText(String.format(Locale.getDefault(), "%.1f", values.getWs_10mi_avg()));
        // The level text is the first element of the array from Utility.getWindLevel followed by
        // ".0"; if that element is 3, the text reads "3.0".
        tvWindLevel.setText(Utility.getWindLevel(values.getWs_10mi_avg())[0] + ".0");
        // The average direction is truncated to an int before the text lookup, e.g. 247.8 becomes
        // 247.
        tvWindDir.setText(Utility.getWindDirTxt((int) values.getWd_10mi_avg()));
        return convertView;
    }
}
