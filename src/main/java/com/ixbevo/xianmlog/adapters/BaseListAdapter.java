/*
 * Generic base for the list adapters. It owns the row list and reports its size and items to the
 * ListView, so subclasses only implement getView using getInflater, getContext and getAllDatas.
 */
package com.ixbevo.xianmlog.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract  class BaseListAdapter<T> extends BaseAdapter {
    private Context mContext;
    private ArrayList<T> mDatas = new ArrayList<>();

    public BaseListAdapter(Context context) {
        mContext = context;
    }

    /**
     * 更新ListView 数据
     *
     * @param isMore 是否 是分页获取
     */
    public void updateData(List<T> list, boolean isMore) {
        // A null list is ignored and leaves the rows unchanged. isMore true appends after the
        // existing rows, and false replaces them.
        if (null == list) {
            return;
        }
        if (!isMore) { // 是否分页获取数据
            mDatas.clear();
        }
        mDatas.addAll(list);
        notifyDataSetChanged(); // 一旦数据转变,立刻刷新列表
    }

    /**
     * 清除 内部数据
     */
    public void clearData() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so an id follows the slot rather than the item across updates.
        return position;
    }


    public LayoutInflater getInflater() {
        return LayoutInflater.from(mContext);
    }


    public Context getContext() {
        return mContext;
    }

    /**
     * 获取 存储的数据
     */
    public ArrayList<T> getAllDatas() {
        // Returns the live backing list, so changes made through it show only after
        // notifyDataSetChanged.
        return mDatas;
    }
}
