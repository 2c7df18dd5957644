/*
 * Lists points of interest in a RecyclerView with at most one selected row. The selection is
 * tracked by the index mSelectedPos, which onBindViewHolder compares with each position to show
 * the check mark and highlight. A tap selects the row through setSelectPos, then asks the
 * PoiListener to enable clicking, move the map to the point and take its name and LatLng.
 * getCurrentInfo reads the same index back.
 */
package com.ixbevo.xianmlog.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.ixbevo.xianmlog.R;
import com.ixbevo.xianmlog.db.PoiInfo;
import com.ixbevo.xianmlog.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class PoiAdapter extends RecyclerView.Adapter<PoiAdapter.PoiHolder> {
    private LogUtil log  = new LogUtil() ;
    /**
     * Adapter-owned list. The constructor and updates copy elements into it, so later changes to a
     * caller's list do not show here until another update.
     */
    private ArrayList<PoiInfo> mPoiList = new ArrayList<PoiInfo>() ;
    /**
     * Index into mPoiList of the selected row, or -1 for none. updateData and resetData leave it
     * unchanged, so after new data it marks whatever item now sits at that index.
     */
    private int mSelectedPos = -1;

    public PoiAdapter(ArrayList<PoiInfo> list, PoiListener listener) {
        if (list != null) {
            mPoiList.addAll(list) ;
        }
        mListener = listener;
    }

    public PoiInfo getCurrentInfo() {

        // Returns null when nothing is selected or the index no longer fits the list, e.g. index 3
        // with a list of 3 items.
        if (mPoiList != null && mSelectedPos != -1 && mPoiList.size() > mSelectedPos && mPoiList.size() != 0) {
            return mPoiList.get(mSelectedPos);
        }

        return null ;
    }



    /**
     * Any value is accepted; -1 or an index past the end leaves every row unselected.
     * notifyDataSetChanged rebinds all rows, so the old row loses its check mark.
     */
    public void setSelectPos(int pos) {
        mSelectedPos = pos ;
        notifyDataSetChanged();
    }
    /**
     * When add is true the items are appended; when false they replace the current ones. A null
     * list returns early and keeps the current items.
     */
    public void updateData(List<PoiInfo> list, boolean add) {
        if (list == null) {
            return ;
        }

        if(!add) {
            mPoiList.clear();
        }

        mPoiList.addAll(list);

        notifyDataSetChanged();
    }

    /**
     * Unlike updateData, a null list still empties the adapter.
     */
    public void resetData(List<PoiInfo> list) {
        mPoiList.clear();

        if (list != null) {
            log.d("reset data size:" + list.size()) ;
            mPoiList.addAll(list) ;
        }

        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public PoiHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.poi_item, null);

        return new PoiHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull PoiHolder poiHolder, final int position) {
        final PoiInfo poi = mPoiList.get(position) ;

        poiHolder.title.setText(poi.getName());
        poiHolder.desc.setText(poi.getAddress());

        log.d(poi.toString());
        if (mSelectedPos == position) {
            poiHolder.check.setVisibility(View.VISIBLE);
            poiHolder.poiparent.setBackgroundResource(R.color.drawer_left_item_bg);
        } else {
            poiHolder.check.setVisibility(View.GONE);
            poiHolder.poiparent.setBackgroundResource(R.color.white);
        }

        poiHolder. poiparent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                log.d("click position:" + position);
                // Selection changes before the listener is told, so getCurrentInfo already returns
                // this poi inside the callbacks.
                setSelectPos(position);

                if (mListener != null) {
                    mListener.canClickable(true) ;
                    LatLng latlng = new LatLng(poi.getLat(), poi.getLng()) ;
                    MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(latlng) ;
                    mListener.mapMove(update);
                    // The first argument receives the POI's name, not its address.
                    mListener.onClick(poi.getName(), latlng);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mPoiList.size();
    }

    public interface PoiListener {
        public void onClick(String address, LatLng latLng) ;
        public void mapMove(MapStatusUpdate update) ;
        public void canClickable(boolean flag);

    }

    /**
     * May be null; a tap then only changes the selection.
     */
    private PoiListener mListener ;

    class PoiHolder extends RecyclerView.ViewHolder {
        TextView title ;
        TextView desc ;
        ImageView check ;
        RelativeLayout poiparent ;

        public PoiHolder(View v) {
            super(v) ;
            title = v.findViewById(R.id.poi_titile) ;
            desc = v.findViewById(R.id.poi_desc) ;
            check = v.findViewById(R.id.poi_state) ;
            poiparent = v.findViewById(R.id.poi_parent) ;
        }
    }
}
