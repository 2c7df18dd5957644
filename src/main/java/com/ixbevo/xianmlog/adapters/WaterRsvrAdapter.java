/*
 * Builds the list rows and detail popups for reservoir stations. getView shows the name, the
 * scaled current storage, the current stage and the time of the last record. The stage gets a
 * warning background once it reaches the stage limit. A tap opens showRsvrDetail, which shows a
 * toast when the item has no records; otherwise it plots the records in a popup with the stage
 * values and the latest inflow and outflow. Three formatting helpers turn NaN into placeholder
 * text and differ in decimal places and scaling.
 */
package com.ixbevo.xianmlog.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import com.ixbevo.xianmlog.data.WaterRsvrResData;
import com.ixbevo.xianmlog.ui.WaterStateView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WaterRsvrAdapter extends BaseListAdapter<WaterRsvrResData.Items> {

    public WaterRsvrAdapter(Context context) {
        super(context);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.list_water_rsvr, parent, false);
        }
        // Even positions get the grey background and odd positions the white one.
        convertView.setBackgroundResource(position % 2 == 0 ? R.drawable.bg_item_grey_selector : R.drawable.bg_item_white_selector);

        final TextView address = ViewHolder.get(convertView, R.id.address);
        final TextView time = ViewHolder.get(convertView, R.id.time);
        final TextView capacity = ViewHolder.get(convertView, R.id.capacity);
        final TextView height = ViewHolder.get(convertView, R.id.height);

        ImageView map = ViewHolder.get(convertView, R.id.map);
        final WaterRsvrResData.Items data = getAllDatas().get(position);
        List<WaterRsvrResData.Records> records = data.getRecords();
        address.setText(data.getName());
        // The storage is multiplied by 100 before display, and anything at or above 1000 after
        // scaling loses its decimals: 2.5 gives "250.0", and 12.5 gives "1250".
        capacity.setText(getFloatValWithRate(data.getCurrentStorage(), false, 100.0F,
                1000.0F));
        height.setText(getFloatVal2(data.getCurrentStage(), false));
        // The stage is highlighted only when the limit is a number and the current stage is at or
        // above it. Otherwise it takes the capacity view's current text color, so both columns
        // match. Both branches set color and background because the row view may be recycled from
        // a highlighted item.
        if (!Float.isNaN(data.getStageLimit()) && data.getCurrentStage() >= data.getStageLimit()) {
            height.setTextColor(Color.WHITE);
            height.setBackgroundResource(R.drawable.bg_water_warning);
        } else {
            height.setTextColor(capacity.getCurrentTextColor());
            height.setBackgroundResource(0);
        }

        if (records != null && records.size() > 0) {
            time.setVisibility(View.VISIBLE);
            // The shown time is the last record's timestamp in milliseconds; with null or empty
            // records the time view is hidden.
            Date date = new Date(records.get(records.size() - 1).getTimestamp());
            SimpleDateFormat format = new SimpleDateFormat("[MM-dd] HH:mm", Locale.getDefault());
            time.setText(format.format(date));
        } else {
            time.setVisibility(View.GONE);
        }

        // The listener is rebound each time so it holds the item currently at this position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRsvrDetail(data, v);
            }
        });
        return convertView;
    }

    private void showRsvrDetail(WaterRsvrResData.Items data, View convertView) {
        List<WaterRsvrResData.Records> mRecords = data.getRecords();
        // An item without records shows a toast, and nothing after this point runs.
        if (mRecords == null || mRecords.size() == 0) {
            Toast.makeText(getContext().getApplicationContext(), "没有最新数据", Toast.LENGTH_SHORT).show();
            return;
        }
        final PopupWindow popupWindow = new PopupWindow(getContext());
        // The transparent popup covers the parent size and is centered in the clicked row's
        // window; the close button is its only dismiss action set here.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.view_water_rsvr_detail, null);
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.showAtLocation(convertView, Gravity.CENTER, 0, 0);

        WaterStateView rsvrCurve = (WaterStateView) contentView.findViewById(R.id.rsvr_curve);

        rsvrCurve.setUnit("m");
        rsvrCurve.updateRsvrData(mRecords);


        TextView nowStateVal = (TextView) contentView.findViewById(R.id.now_state_val);
        TextView warnStateVal = (TextView) contentView.findViewById(R.id.warning_state_val);
        TextView maxStateVal = (TextView) contentView.findViewById(R.id.max_state_val);

        // All three stage values, including the limit and the maximum, use one decimal place.
        nowStateVal.setText(getFloatVal(data.getCurrentStage(), false));
        warnStateVal.setText(getFloatVal(data.getStageLimit(), false));
        maxStateVal.setText(getFloatVal(data.getMaxStage(), false));


        TextView nowSpeedInVal = (TextView) contentView.findViewById(R.id.now_speed_in_val);
        TextView nowSpeedOutVal = (TextView) contentView.findViewById(R.id.now_speed_out_val);


        // The last record supplies the current inflow and outflow, shown with two decimals; the
        // check above guarantees the list is not empty here.
        WaterRsvrResData.Records newdata = mRecords.get(mRecords.size() - 1);
        nowSpeedInVal.setText(getFloatVal2(newdata.getInflowDischarge(), false));
        nowSpeedOutVal.setText(getFloatVal2(newdata.getOutflowDischarge(), false));

        contentView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

    }

    /**
     * NaN gives placeholder text; otherwise one decimal place is used with Locale.CHINA, which
     * uses a dot separator, so 3.14159 becomes "3.1".
     */
    private String getFloatVal(float val, boolean isInt) {
        if (Float.isNaN(val)) return "暂无";

        if (isInt) return String.valueOf((int) val);

        return String.format(Locale.CHINA, "%.1f", val);
    }

    /**
     * Same as getFloatVal but with two decimals, so 3.14159 becomes "3.14".
     */
    private String getFloatVal2(float val, boolean isInt) {
        if (Float.isNaN(val)) return "暂无";

        if (isInt) return String.valueOf((int) val);

        return String.format(Locale.CHINA, "%.2f", val);
    }

    /**
     * The value is multiplied by rate, and isInt is forced on when the result reaches complete.
     * For example, with rate 100 and complete 1000, 5.0 gives 500.0 and the text "500.0", while
     * 12.5 gives 1250 and truncates to "1250".
     */
    private String getFloatValWithRate(float val, boolean isInt, float rate, float complete) {
        if (Float.isNaN(val)) return "暂无";

        float newVal = val * rate;

        isInt |= newVal >= complete;

        if (isInt) return String.valueOf((int) newVal);

        return String.format(Locale.CHINA, "%.1f", newVal);
    }
}
