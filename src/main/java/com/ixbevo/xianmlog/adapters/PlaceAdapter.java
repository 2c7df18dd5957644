/*
 * Shows city labels from a string table in a RecyclerView, one row per entry, and reports each tap
 * to a CLICK_BACK callback. The tapped entry becomes the single highlighted one, with a selected
 * background and white text, unless its label is "更多". resetSelection clears the highlight.
 */
package com.ixbevo.xianmlog.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixbevo.xianmlog.R;

import java.util.List;

public class PlaceAdapter extends RecyclerView.Adapter<PlaceAdapter.PlaceHolder> {

    private Context mContext;
    /**
     * Each row is read by column: 0 is the label and city, 1 is passed as lon, 2 as lat and 3 as
     * code. Every row therefore needs at least four entries.
     */
    private String[][] cities;
    private CLICK_BACK clickBack;

    /**
     * -1 means nothing is selected, since no position matches it.
     */
    private int selPosition = -1;

    public interface CLICK_BACK {
        /**
         * click call back
         */
        void onClickBack(String code, String city, String lat, String lon);
    }

    public PlaceAdapter(Context mContext, @NonNull String[][] cities, @NonNull CLICK_BACK clickBack) {
        this.mContext = mContext;
        this.cities = cities;
        this.clickBack = clickBack;
    }

    public void resetSelection() {
        selPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(PlaceHolder holder, int position, List<Object> payloads) {
        // Delegates to the base class, which binds through the two-argument overload below, so
        // payloads are not used.
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public void onBindViewHolder(final PlaceHolder holder, final int position) {
        if (position == selPosition) {
            holder.cityTitle.setBackgroundResource(R.drawable.city_item_selected);
            holder.cityTitle.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        } else {
            // Resource 0 removes the background, undoing a highlight left on a recycled holder.
            holder.cityTitle.setBackgroundResource(0);
            holder.cityTitle.setTextColor(ContextCompat.getColor(mContext, R.color.map_subcity));
        }
        holder.cityTitle.setText(cities[position][0]);
        holder.cityTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickBack.onClickBack(cities[position][3], cities[position][0], cities[position][2], cities[position][1]);
                // A "更多" row fires the callback but never becomes selected, so the earlier
                // highlight stays. Otherwise, rebinding all rows moves the highlight from the old
                // position to the new one.
                if (!holder.cityTitle.getText().toString().equals("更多"))  {
                    selPosition = position;
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return cities == null ? 0 : cities.length;
    }

    @Override
    public PlaceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.city_item, null);
        return new PlaceHolder(itemView);
    }

    class PlaceHolder extends RecyclerView.ViewHolder {
        private TextView cityTitle;
        public PlaceHolder(View itemView) {
            super(itemView);
            cityTitle = (TextView) itemView.findViewById(R.id.city_title);
        }
    }
}
