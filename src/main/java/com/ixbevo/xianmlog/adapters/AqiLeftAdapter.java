/*
 * Binds each AqiResData row on the left side of a split AQI list, showing its 1-based rank and its
 * address. Rows are inflated once and then reused. Only newly inflated rows get their direct
 * TextView children recoloured; the background, the texts and the station name colour are set on
 * every bind.
 */
package com.ixbevo.xianmlog.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbevo.xianmlog.R;
import com.ixbevo.xianmlog.data.AqiResData;

public class AqiLeftAdapter extends BaseListAdapter<AqiResData> {

    public AqiLeftAdapter(Context context) {
        super(context);

    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        // isFirst records whether the row was just inflated, so the one-time recolouring below
        // runs only then and not on each reuse.
        boolean isFirst = false;
        if (convertView == null) {
            isFirst = true;
            convertView = getInflater().inflate(R.layout.list_aqi_left_item, parent, false);
        }

        LinearLayout ll_layout = (LinearLayout) ViewHolder.get(convertView, R.id.ll_layout);
        TextView number = (TextView) ViewHolder.get(convertView, R.id.number);
        TextView staName = (TextView) ViewHolder.get(convertView, R.id.station_name);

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
        AqiResData item = getAllDatas().get(position);
        // The addition is evaluated before the string join, so position 0 shows "1" and position 9
        // shows "10".
        number.setText(position + 1 + "");
        staName.setText(item.getAddress());
        // This runs on every bind, so it overrides the black given to new rows if the station name
        // view is a direct child.
        staName.setTextColor(ContextCompat.getColor(getContext(),R.color.ui_blue));
        return convertView;
    }

}
