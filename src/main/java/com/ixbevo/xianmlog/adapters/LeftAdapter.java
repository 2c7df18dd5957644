/*
 * Drives a list of saved PoiInfo places in which row 0 is always the current location. Each row
 * shows a label, a subtitle, and the temperature and weather icon found by the place's id in a
 * separately supplied map. One position is highlighted as selected. A delete mode shows a delete
 * icon on each row, and taps on it are forwarded to a caller-set listener. Each setter that
 * changes the rows, selection, weather or mode calls notifyDataSetChanged so the list redraws.
 */
package com.ixbevo.xianmlog.adapters;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.SimpleArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbevo.xianmlog.R;
import com.ixbevo.xianmlog.data.TodayOverViewData;
import com.ixbevo.xianmlog.db.PoiInfo;
import com.ixbevo.xianmlog.utils.LogUtil;
import com.ixbevo.xianmlog.utils.WeatherImageUtil;

import java.util.ArrayList;
import java.util.List;

public class LeftAdapter extends BaseAdapter {
    LogUtil log = new LogUtil();
    private ArrayList<PoiInfo> mData = new ArrayList<>();
    /**
     * Keyed by PoiInfo id; replaced wholesale by setMapData and read in getView.
     */
    private ArrayMap<Long, TodayOverViewData> poiWeatherData = new ArrayMap<>(); //存储每个地址的 天气数据
    private Context mContext;
    private boolean isDeleteMod = false; //是否直接显示删除按钮,默认不显示
    private AdapterView.OnItemClickListener mDeleteListener;
    /**
     * Defaults to 0, so row 0 is highlighted until setSelectPos is called. Changes to the rows do
     * not adjust it.
     */
    private int mSelectPos;

    public LeftAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public ArrayList<PoiInfo> getData() {
        return mData;
    }

    public PoiInfo getCurrentInfo() {
        // Throws IndexOutOfBoundsException when the selected position is outside the current list,
        // for example when the list is empty.
        return mData.get(mSelectPos);
    }

    public void setSelectPos(int pos) {
        mSelectPos = pos;
        notifyDataSetChanged();
    }

    public void setMapData(SimpleArrayMap<Long, TodayOverViewData> data) {
        // A null map is ignored and the current weather stays. Otherwise the entries are copied
        // in, replacing all previous ones.
        if (data != null) {
            poiWeatherData.clear();
            poiWeatherData.putAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * 设置触发 删除模式
     */
    public void setDeleteMod(boolean isDelete) {
        isDeleteMod = isDelete;
        notifyDataSetChanged();
    }

    /**
     * 设置 删除按钮的点击监听
     */
    public void setDeleteListener(AdapterView.OnItemClickListener listener) {
        // Read only when a delete icon is tapped; while it is unset, those taps do nothing.
        mDeleteListener = listener;
    }

    /**
     * 更新数据
     *
     * @param isAdd 是否新增数据 true 那么为新加载的更多数据
     */
    public void updateData(List<PoiInfo> list, boolean isAdd) {
        // A null list is ignored. isAdd false replaces the rows and true appends to them.
        if (null == list) {
            return;
        }
        if (!isAdd) { // 是否分页获取数据
            mData.clear();
        }
        mData.addAll(list);
        notifyDataSetChanged(); // 一旦数据转变,立刻刷新列表
    }

    @Override
    public int getCount() {
        if (mData == null) {
            return 0;
        } else {
            return mData.size();
        }
    }

    /**
     * Replaces all rows with newData, while addMore below appends.
     */
    public void resetData(List<PoiInfo> newData) {
        mData.clear();
        mData.addAll(newData);
        notifyDataSetChanged();
    }

    public void addMore(ArrayList<PoiInfo> newData) {
        mData.addAll(newData);
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.a04_left_item, viewGroup, false);
        }
        ImageView mImgDelete = (ImageView) ViewHolder.get(view, R.id.delete);
        TextView mTvAdd = (TextView) ViewHolder.get(view, R.id.text_area);
        TextView mTvComment = (TextView) ViewHolder.get(view, R.id.text_comment);
        TextView mTvTemp = (TextView) ViewHolder.get(view, R.id.text_temp);
        ImageView mImgWeather = (ImageView) ViewHolder.get(view, R.id.img_weather);
        LinearLayout mLayoutFrame = (LinearLayout) ViewHolder.get(view, R.id.layout_frame);

        PoiInfo info = mData.get(position);
        //设置是否显示删除按钮
        mImgDelete.setVisibility(isDeleteMod ? View.VISIBLE : View.GONE);
        //设置删除按钮点击监听,直接回调给监听者
        mImgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener gets a null AdapterView, the tapped icon as its view, and this
                // row's position, whose id equals the position.
                if (mDeleteListener != null) {
                    mDeleteListener.onItemClick(null, view, position, getItemId(position));
                }
            }
        });
        // The label uses the city when it is non-empty and otherwise the name.
        String placeName = "";
        if (TextUtils.isEmpty(info.getCity())) {
            placeName = info.getName();
        } else {
            placeName = info.getCity();
        }

        // Row 0 counts as the current location: its subtitle is the fixed text "当前位置" and its
        // label gets the pin icon on the right. Other rows show their address and clear the icon,
        // because a reused view may have shown row 0.
        if (position == 0) {
            mTvComment.setText("当前位置");
            mTvAdd.setText(placeName);
            //标记当前位置图标
            mTvAdd.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.pin, 0);
        } else {
            mTvComment.setText(info.getAddress());

            // An empty or null comment shows the bare place name.
            if (TextUtils.isEmpty(info.getComment())) {
                mTvAdd.setText(placeName);
            } else {
                StringBuilder sb = new StringBuilder();
                // Parts longer than 4 characters are cut to their first 3 plus "...", while 4 or
                // fewer stay whole. For example, place name "ABCDE" with comment "xy" gives
                // "ABC...(xy)".
                if (placeName.length() > 4) {
                    sb.append(placeName.substring(0, 3));
                    sb.append("...");
                } else {
                    sb.append(placeName);
                }
                sb.append("(");
                if (info.getComment().length() > 4) {
                    sb.append(info.getComment().substring(0, 3));
                    sb.append("...");
                } else {
                    sb.append(info.getComment());
                }
                sb.append(")");
                mTvAdd.setText(sb);
            }
            //清除图标
            mTvAdd.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // Every row sets its background here, since a reused view may carry the highlight of
        // another position.
        if (mSelectPos == position) {
            mLayoutFrame.setBackgroundResource(R.color.drawer_left_item_bg);
        } else {
            mLayoutFrame.setBackgroundResource(R.color.white);
        }
        // When the map has no entry for this id, the temperature and icon are cleared, because a
        // recycled row may still carry another place's.
        if (poiWeatherData != null) {
            TodayOverViewData item = poiWeatherData.get(mData.get(position).getId());
            if (item != null) {
                // The icon comes from WeatherImageUtil for the weather code with the extra
                // argument "b".
                mTvTemp.setText(String.valueOf(item.getTmp()));
                mImgWeather.setImageResource(WeatherImageUtil.getWeatherIconByCode(mContext, item.getWcode(), "b"));
            } else {
                mTvTemp.setText("");
                mImgWeather.setImageDrawable(null);
            }
        }
        return view;
    }
}
