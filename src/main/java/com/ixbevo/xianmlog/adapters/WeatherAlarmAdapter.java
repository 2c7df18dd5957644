/*
 * Fills weather-warning list rows from WeatherWarn items. The icon is chosen at runtime from two
 * fields, with a fixed drawable as fallback. The title joins two fields and ends with a single
 * warning suffix, and the time and description fields are shown unchanged.
 */
package com.ixbevo.xianmlog.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbevo.xianmlog.R;
import com.ixbevo.xianmlog.data.WeatherWarn;
import com.ixbevo.xianmlog.utils.WeatherImageUtil;

public class WeatherAlarmAdapter extends BaseListAdapter<WeatherWarn> {

    public WeatherAlarmAdapter(Context context) {
        super(context);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.list_weather_alarm, parent, false);
        }

        ImageView warningLogo = ViewHolder.get(convertView, R.id.warning_logo);
        TextView warningTitle = ViewHolder.get(convertView, R.id.warning_title);
        TextView warningTime = ViewHolder.get(convertView, R.id.warning_time);
        TextView warningDesc = ViewHolder.get(convertView, R.id.warning_desc);

        WeatherWarn warning = getAllDatas().get(position);

        // The drawable name comes from the W4 and W6 fields and is resolved by name; getIdentifier
        // returns 0 when no such drawable exists, which selects the fallback icon.
        String resName = WeatherImageUtil.getWarningResName(warning.getW4(), warning.getW6());
        int logoResId = getContext().getResources().getIdentifier(resName, "drawable", getContext().getPackageName());
        if (logoResId != 0) {
            warningLogo.setImageResource(logoResId);
        } else {
            warningLogo.setImageResource(R.drawable.warning_00_02);
        }

        // The title is W5 followed by W7. The suffix 预警 is added only when the title does not
        // already end with it, so it never appears twice.
        StringBuilder title = new StringBuilder()
                .append(warning.getW5())
                .append(warning.getW7());

        if (!title.toString().endsWith("预警")) {
            title.append("预警");
        }

        warningTitle.setText(title);

        // W8 is shown as the time and W9 as the description, without formatting.
        warningTime.setText(warning.getW8());
        warningDesc.setText(warning.getW9());
        return convertView;
    }
}
