/*
 * Lists counties or valleys. Each row shows the name, a formatted station count and whether rain
 * fell in the last hour and the last 24 hours; a tap opens RainCountyDetailActivityMy for that
 * place.
 */
package com.ixbevo.xianmlog.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixbevo.xianmlog.R;
import com.ixbevo.xianmlog.data.RainPositionData;
import com.ixbevo.xianmlog.mlog.RainCountyDetailActivityMy;

public class RainPositionAdapter extends BaseListAdapter<RainPositionData.Items> {
    /**
     * False by default, so rows show valley names until setIsCounty(true) is called.
     */
    private boolean isCounty;

    public RainPositionAdapter(Context context) {
        super(context);
    }

    public void setIsCounty(boolean isCounty) {
        this.isCounty = isCounty;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.list_rain_position, parent, false);
        }
        convertView.setBackgroundResource(R.drawable.bg_item_white_selector);

        TextView name = ViewHolder.get(convertView, R.id.name);
        TextView stateCount = ViewHolder.get(convertView, R.id.state_count);
        TextView rainDesc = ViewHolder.get(convertView, R.id.rain_desc);

        final RainPositionData.Items data = getAllDatas().get(position);
        name.setText(isCounty ? data.getName() : data.getValleyName());
        // rain_state_count is used as a String.format pattern, with the count as its single
        // argument.
        stateCount.setText(String.format(getContext().getString(R.string.rain_state_count), data.getCount()));
        // Two fixed strings are picked by the two flags and joined with two spaces.
        rainDesc.setText(
                (data.isRainy1() ? getContext().getString(R.string.has_rain1) :
                        getContext().getString(R.string.no_rain1)) + "  " +
                (data.isRainy24() ?
                        getContext().getString(R.string.has_rain24) : getContext().getString(R.string.no_rain24)));

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isCounty is read at tap time, not bind time, so a change after binding decides
                // the intent's flag and name; the item's code is passed along with them.
                String positionName = isCounty ? data.getName() : data.getValleyName();
                getContext().startActivity(RainCountyDetailActivityMy.getStartIntent(getContext(),
                        isCounty, positionName, data.getCode()));
            }
        });

        return convertView;
    }
}
