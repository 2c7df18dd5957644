/*
 * Binds the pollutant readings of each AqiResData row on the right side of a split AQI list, and
 * makes each row's map cell a jump back to a map. A tap leaves the current screen with
 * onBackPressed, then posts a SelectMapEvent2 on the default EventBus. The event carries the
 * station code and the first two lonlat entries. Newly inflated rows get their direct TextView
 * children coloured black once, and the values are rewritten on every bind.
 */
package com.ixbevo.xianmlog.adapters;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbevo.xianmlog.R;
import com.ixbevo.xianmlog.busEvents.SelectMapEvent2;
import com.ixbevo.xianmlog.data.AqiResData;

import org.greenrobot.eventbus.EventBus;

//AQI 详细信息列表界面的 右边部分
public class AqiRightAdapter extends BaseListAdapter<AqiResData> {
    /**
     * Kept as an Activity, not only the base Context, so the click handler can call onBackPressed
     * and show the toast.
     */
    private Activity mActivity;

    public AqiRightAdapter(Activity activity) {
        super(activity);
        mActivity=activity;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        boolean isFirst = false;
        if (convertView == null) {
            isFirst = true;
            convertView = getInflater().inflate(R.layout.list_aqi_right_item, parent, false);
        }
        LinearLayout ll_layout = (LinearLayout) ViewHolder.get(convertView, R.id.ll_layout);
        TextView PM2_5 = (TextView) ViewHolder.get(convertView, R.id.PM2_5);
        TextView PM10 = (TextView) ViewHolder.get(convertView, R.id.PM10);
        TextView NO2 = (TextView) ViewHolder.get(convertView, R.id.NO2);
        TextView SO2 = (TextView) ViewHolder.get(convertView, R.id.SO2);
        TextView O3 = (TextView) ViewHolder.get(convertView, R.id.O3);
        TextView CO = (TextView) ViewHolder.get(convertView, R.id.CO);
        TextView aqi = (TextView) ViewHolder.get(convertView, R.id.aqi);

        FrameLayout fl_map = (FrameLayout) ViewHolder.get(convertView, R.id.fl_map);
        ImageView iv_map = (ImageView) ViewHolder.get(convertView, R.id.iv_map);
        TextView tv_map = (TextView) ViewHolder.get(convertView, R.id.tv_map);

        //新创建的视图,统一设置子 TextView 的文字颜色
        if (isFirst) {
            int color = ContextCompat.getColor(getContext(), R.color.text_black);
            ViewGroup viewGroup = (ViewGroup) convertView;
            int childViewCount = viewGroup.getChildCount();
            for (int i = 0; i < childViewCount; i++) {
                View child = viewGroup.getChildAt(i);
                if (child instanceof TextView) {
                    ((TextView) child).setTextColor(color);
                }
            }
        }
        ll_layout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        // Final because the click listener created below captures it; each bind installs a new
        // listener bound to the current item.
        final AqiResData item = getAllDatas().get(position);
        PM2_5.setText(item.getPm25() + "");
        PM10.setText(item.getPm10() + "");
        NO2.setText(item.getNo2() + "");
        SO2.setText(item.getSo2() + "");
        O3.setText(item.getO3() + "");
        CO.setText(item.getCo() + "");
        aqi.setText(item.getAqi() + "");

        // In this adapter the map cell always shows its icon and hides its text.
        iv_map.setVisibility(View.VISIBLE);
        tv_map.setVisibility(View.GONE);
        fl_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    mActivity.onBackPressed();
                    // The leading 4 is passed as given. lonlat index 0 goes before index 1, so the
                    // list needs at least two entries.
                    EventBus.getDefault().post(new SelectMapEvent2(4,
                            item.getStaCode(),
                            item.getLonlat().get(0),
                            item.getLonlat().get(1)));
                } catch (Exception e) {
                    // Any exception in the try block ends here with a short toast and an
                    // onBackPressed call, for example a null or one-element lonlat list. No event
                    // is posted if the failure came before post.
                    Toast.makeText(mActivity, "数据有误", Toast.LENGTH_SHORT).show();
                    mActivity.onBackPressed();
                }
            }
        });
        return convertView;
    }

}
