/*
 * Lists rainfall stations by country and name with their 1-hour and 24-hour rainfall, marking
 * values above 16 and 50 respectively with a highlighted background and white text. Tapping a row
 * requests that station's rain graph data and shows it in a full-screen popup. Tapping the map
 * view posts a sticky SelectMapEvent with the station's code and coordinates and starts
 * MainActivityMy. One Subscription field holds the pending graph request; a new request or a data
 * update cancels it first, so a popup can come only from the latest request. Row data, inflater
 * and context come from BaseListAdapter.
 */
package com.ixbevo.xianmlog.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbevo.xianmlog.R;
import com.ixbevo.xianmlog.busEvents.SelectMapEvent;
import com.ixbevo.xianmlog.data.GraphParam;
import com.ixbevo.xianmlog.data.RainAllData;
import com.ixbevo.xianmlog.data.RainGraphData;
import com.ixbevo.xianmlog.mlog.MainActivityMy;
import com.ixbevo.xianmlog.mlog.Mlog;
import com.ixbevo.xianmlog.ui.WaterStateView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.Subscription;

public class RainCityAllAdapter extends BaseListAdapter<RainAllData.Items> {
    /**
     * Null until the first row tap; replaced on each request.
     */
    private Subscription subscription;

    public RainCityAllAdapter(Context context) {
        super(context);
    }

    @Override
    public void updateData(List<RainAllData.Items> data, boolean more) {
        // Cancelling first keeps a response for a row of the old data from opening a popup over
        // the new list.
        cancelRequest();
        super.updateData(data, more);
    }

    /**
     * 取消网络请求
     */
    public void cancelRequest() {
        // Does nothing before any request, or once the request has ended or been cancelled.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.list_rain_city_all, parent, false);
        }
        convertView.setBackgroundResource(R.drawable.bg_item_white_selector);
        TextView nameCountry = ViewHolder.get(convertView, R.id.city_name);
        TextView name = ViewHolder.get(convertView, R.id.station_name);
        TextView rain1 = ViewHolder.get(convertView, R.id.rain1h);
        TextView rain24 = ViewHolder.get(convertView, R.id.rain24h);
        View map = ViewHolder.get(convertView, R.id.map);

        final RainAllData.Items data = getAllDatas().get(position);
        nameCountry.setText(data.getCountry());
        name.setText(data.getName());

        // Every branch sets both background and text color, because a recycled row may still carry
        // the highlight of the station it showed before. NaN means no reading and prints "-".
        if (Float.isNaN(data.getRain1())) {
            rain1.setBackgroundResource(0);
            rain1.setTextColor(ContextCompat.getColor(getContext(), R.color.text_black));
            rain1.setText("-");
        } else {
            // The comparison is strict: 16.0 stays plain, while 16.5 is highlighted.
            if (data.getRain1() > 16) {
                rain1.setBackgroundResource(R.drawable.bg_rsvr_in);
                rain1.setTextColor(0xFFFFFFFF);
            }else {
                rain1.setBackgroundResource(0);
                rain1.setTextColor(ContextCompat.getColor(getContext(), R.color.text_black));
            }
            rain1.setText(String.valueOf(data.getRain1()));
        }

        if (Float.isNaN(data.getRain24())) {
            rain24.setBackgroundResource(0);
            rain24.setTextColor(ContextCompat.getColor(getContext(), R.color.text_black));
            rain24.setText("-");
        } else {
            // Same rule with 50 as the threshold: 50.0 stays plain, while 50.1 is highlighted.
            if (data.getRain24() > 50) {
                rain24.setBackgroundResource(R.drawable.bg_rsvr_in);
                rain24.setTextColor(0xFFFFFFFF);
            }else {
                rain24.setBackgroundResource(0);
                rain24.setTextColor(ContextCompat.getColor(getContext(), R.color.text_black));
            }
            rain24.setText(String.valueOf(data.getRain24()));
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestRainDetail(data, v);
            }
        });

        map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posted sticky so the event stays in EventBus for a subscriber that registers
                // after MainActivityMy starts.
                EventBus.getDefault().postSticky(new SelectMapEvent(0, data.getCode(),
                        data.getLat(), data.getLng()));
                MainActivityMy.start(getContext());
            }
        });

        return convertView;
    }

    /**
     * v, the tapped row, only anchors the popup. cancelRequest runs first so an earlier request
     * cannot show its popup too.
     */
    private void requestRainDetail(RainAllData.Items data, final View v) {
        cancelRequest();
        subscription = Mlog.xianApi().getRainGraphData(GraphParam.getParam(data.getCode()))
                .compose(Mlog.<List<RainGraphData>>workerThreadChange())
                .subscribe(new Subscriber<List<RainGraphData>>() {
                    @Override
                    public void onCompleted() {

                    }

                    // A network or parse failure only shows a toast and logs; no popup is created.
                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(getContext().getApplicationContext(), "解析数据失败！", Toast.LENGTH_SHORT).show();
                        Log.e("---", "requestRainDetail failed!", e);
                    }

                    @Override
                    public void onNext(List<RainGraphData> datas) {
                        showRainDetail(datas, v);
                    }
                });
    }

    private void showRainDetail(List<RainGraphData> datas, View v) {
        // A null or empty result shows a toast instead of an empty popup.
        if (datas == null || datas.size() == 0) {
            Toast.makeText(getContext().getApplicationContext(), "没有最新数据", Toast.LENGTH_SHORT).show();
            return;
        }
        // A transparent background and MATCH_PARENT on both sides let the inflated layout fill the
        // screen.
        final PopupWindow pop = new PopupWindow(getContext());
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_water_river_detail, null);
        pop.setContentView(view);
        pop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        pop.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // The popup is shown before the graph is filled. state_message is hidden and the close
        // button wired only after the graph accepts the data; otherwise the popup is dismissed.
        pop.showAtLocation(v, Gravity.CENTER, 0, 0);
        WaterStateView graphView = view.findViewById(R.id.river_curve);
        try {
            graphView.updateRainGraphData(datas);
        } catch (Exception e) {
            Toast.makeText(getContext().getApplicationContext(), "解析数据失败！", Toast.LENGTH_SHORT).show();
            pop.dismiss();
            return;
        }
        view.findViewById(R.id.state_message).setVisibility(View.GONE);
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
    }
}
