/*
 * Builds the list rows and tap-to-open detail popups for river gauging stations. getView shows
 * each item's river and station name, the time of its last record and its current discharge, which
 * gets a warning background once it reaches the warning discharge. A tap calls showRiverDetail,
 * which shows a toast when the item has no records. Otherwise it opens a full-screen popup with a
 * curve of the records and the current, warning and maximum discharge. NaN marks a missing value,
 * and getFloatVal turns it into placeholder text in both the row and the popup.
 */
package com.ixbevo.xianmlog.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbevo.xianmlog.R;
import com.ixbevo.xianmlog.data.WaterRiverResData;
import com.ixbevo.xianmlog.ui.WaterStateView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WaterRiverAdapter extends BaseListAdapter<WaterRiverResData.Items> {

    public WaterRiverAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A view is inflated only when no recycled view is passed in; every field below is then
        // rewritten, so nothing from the row's previous item stays visible.
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.list_water_river, parent, false);
        }

        // Row backgrounds alternate by position: even rows (0, 2, …) are grey and odd rows are
        // white.
        convertView.setBackgroundResource(position % 2 == 0 ?
                R.drawable.bg_item_grey_selector : R.drawable.bg_item_white_selector);

        TextView address = ViewHolder.get(convertView, R.id.address);
        TextView time = ViewHolder.get(convertView, R.id.time);
        TextView speed = ViewHolder.get(convertView, R.id.speed1);
        ImageView map = ViewHolder.get(convertView, R.id.map);
        final WaterRiverResData.Items data = getAllDatas().get(position);

        List<WaterRiverResData.Records> records = data.getRecords();
        address.setText(data.getRiverName() + "-" + data.getName());

        if (records != null && records.size() > 0) {
            time.setVisibility(View.VISIBLE);
            // The time comes from the last element of the record list, read as milliseconds since
            // the epoch; a null or empty list hides the time view instead.
            Date date = new Date(records.get(records.size() - 1).getTimestamp());
            SimpleDateFormat format = new SimpleDateFormat("[MM-dd] HH:mm", Locale.getDefault());
            time.setText(format.format(date));
        } else {
            time.setVisibility(View.GONE);
        }

        speed.setText(getFloatVal(data.getCurrentDischarge(), false));

        // The row is highlighted only when the warning discharge is a number and the current
        // discharge is at or above it; for example, current 120 and warning 100 gives the warning
        // background with white text. The else branch resets both, because the view may be a
        // recycled, highlighted row.
        if (!Float.isNaN(data.getWarnDischarge()) && data.getCurrentDischarge() >= data.getWarnDischarge()) {
            speed.setBackgroundResource(R.drawable.bg_water_warning);
            speed.setTextColor(Color.WHITE);
        } else {
            speed.setBackgroundResource(0);
            speed.setTextColor(ContextCompat.getColor(getContext(), R.color.text_black));
        }

        // A new listener is set on every bind, so a recycled view opens the detail for the item
        // now at this position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRiverDetail(data, v);
            }
        });
        return convertView;
    }

    private void showRiverDetail(WaterRiverResData.Items data, View convertView) {
        List<WaterRiverResData.Records> mRecords = data.getRecords();
        // With no records there is nothing to plot, so only a short toast is shown and no popup is
        // built.
        if (mRecords == null || mRecords.size() == 0) {
            Toast.makeText(getContext().getApplicationContext(), "没有最新数据", Toast.LENGTH_SHORT).show();
            return;
        }

        final PopupWindow popupWindow = new PopupWindow(getContext());
        // The background is fully transparent, and the popup takes the parent's full size and is
        // centered in the window that holds the clicked row.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.view_water_river_detail, null);
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.showAtLocation(convertView, Gravity.CENTER, 0, 0);

        WaterStateView riverCurve = (WaterStateView) contentView.findViewById(R.id.river_curve);
        riverCurve.setUnit("m³/s");
        riverCurve.setTimeRange(72);
        riverCurve.updateRiverData(mRecords);

        TextView nowSpeedVal = (TextView) contentView.findViewById(R.id.now_speed_val);
        TextView warnSpeedVal = (TextView) contentView.findViewById(R.id.warning_speed_val);
        TextView maxSpeedVal = (TextView) contentView.findViewById(R.id.max_speed_val);

        nowSpeedVal.setText(getFloatVal(data.getCurrentDischarge(), false));
        // The warning and maximum discharge are truncated to integers, while the current discharge
        // keeps its full float text.
        warnSpeedVal.setText(getFloatVal(data.getWarnDischarge(), true));
        maxSpeedVal.setText(getFloatVal(data.getMaxDischarge(), true));

        contentView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

    }

    /**
     * NaN is treated as missing and gives placeholder text; isInt truncates toward zero, e.g.
     * 123.9 becomes "123", and otherwise Float's default text is used, e.g. 45.5 becomes "45.5".
     */
    private String getFloatVal(float val, boolean isInt) {
        if (Float.isNaN(val)) return "暂无";

        return isInt ? String.valueOf((int) val) : String.valueOf(val);
    }
}
