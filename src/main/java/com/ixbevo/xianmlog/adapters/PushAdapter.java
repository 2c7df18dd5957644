/*
 * Feeds a ListView with push messages, each row showing title, description and how long ago the
 * message was pushed. getView reuses recycled rows and finds their text views through ViewHolder,
 * which caches them in the row's tag.
 */
package com.ixbevo.xianmlog.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixbevo.xianmlog.R;
import com.ixbevo.xianmlog.db.PushInfo;

import java.util.ArrayList;
import java.util.List;

public class PushAdapter extends BaseAdapter {
    private static final String TAG = "PushAdapter" ;
    private static final boolean DEBUG = false ;

    /**
     * Durations in milliseconds, compared against the age computed in getTime.
     */
    private static final long HOUR = 1000 * 60 * 60 ;
    private static final long DAY = HOUR * 24 ;
    private static final long MIN = 1000 * 60 ;

    private Context mContext ;
    private ArrayList<PushInfo> mData = new ArrayList<PushInfo>() ;

    public PushAdapter(Context mContext, List<PushInfo> list) {
        this.mContext = mContext;

        if (list != null) {
            mData.addAll(list) ;
        }
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        // An empty list yields null; any other out-of-range position throws from ArrayList.get.
        if (mData.size() == 0) {
            return null ;
        }

        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.push_item, parent, false) ;
        }

        TextView title = ViewHolder.get(convertView, R.id.push_title) ;
        TextView desc = ViewHolder.get(convertView, R.id.push_desc) ;
        TextView time = ViewHolder.get(convertView, R.id.push_time) ;

        PushInfo info = mData.get(position) ;

        title.setText(info.getTitle());
        desc.setText(info.getDesc());
        time.setText(getTime(info.getPushTime()));

        return convertView;
    }

    /**
     * Picks the largest unit the age exceeds and truncates by integer division. An age of 90
     * minutes gives 1小时前 and 25 hours gives 1天前. A push time in the future makes the age negative,
     * which shows 刚刚.
     */
    private String getTime(long pushTime) {
        long age = System.currentTimeMillis() - pushTime ;
        if (age > DAY) {
            return (age / DAY) + "天前";
        } else if (age > HOUR) {
            return (age/HOUR) + "小时前" ;
        } else if (age > MIN) {
            return (age/MIN) + "分钟前" ;
        } else if (age < MIN) {
            return "刚刚" ;
        }

        return "" ;
    }
}
