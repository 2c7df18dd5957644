package com.chad.library.adapter.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper's adapter (not served): rows of one layout filled by
 * convert(), header views above them and a load-more footer below. Item positions handed to the
 * listeners and to getItem count from the first item, headers excluded.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = -1;

    protected Context mContext;
    private final int layoutResId;
    private List<T> data = new ArrayList<>();
    private final List<View> headerViews = new ArrayList<>();
    private OnItemClickListener itemClickListener;
    private OnItemChildClickListener childClickListener;
    private RequestLoadMoreListener loadMoreListener;
    private boolean loadMoreEnabled;
    private boolean loading;
    private boolean loadMoreEnded;
    private TextView footer;
    private String footerText = "";

    public BaseQuickAdapter(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    /**
     * A new list starts paging again: load-more is back on.
     */
    public void setNewData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        loading = false;
        loadMoreEnded = false;
        loadMoreEnabled = loadMoreListener != null;
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        data.addAll(newData);
        notifyDataSetChanged();
    }

    public int addHeaderView(View header) {
        headerViews.add(header);
        notifyDataSetChanged();
        return headerViews.size() - 1;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        childClickListener = listener;
    }

    /**
     * The recyclerView argument is ignored in this stub, unlike BaseRecyclerViewAdapterHelper,
     * which takes it as the adapter's list when it has none.
     */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        loadMoreListener = listener;
        loadMoreEnabled = true;
    }

    public void setEnableLoadMore(boolean enable) {
        loadMoreEnabled = enable;
        notifyDataSetChanged();
    }

    /**
     * This page is in; the next is asked for when the footer shows again.
     */
    public void loadMoreComplete() {
        loading = false;
        showFooter("加载更多");
    }

    /**
     * There are no more pages; gone hides the footer.
     */
    public void loadMoreEnd(boolean gone) {
        loading = false;
        loadMoreEnded = true;
        // With gone the footer row stays, blank but still padded, because hasFooter never looks at
        // loadMoreEnded; the library drops the load-more row from the count instead.
        showFooter(gone ? "" : "没有更多了");
    }

    /**
     * This page failed; a tap on the footer asks for it again.
     */
    public void loadMoreFail() {
        loading = false;
        showFooter("加载失败，点击重试");
    }

    private boolean hasFooter() {
        return loadMoreListener != null && loadMoreEnabled && !data.isEmpty();
    }

    private void showFooter(String text) {
        footerText = text;
        if (footer != null) {
            footer.setText(text);
        }
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + data.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerViews.size()) {
            return position + 1;
        }
        return position - headerViews.size() < data.size() ? TYPE_ITEM : TYPE_FOOTER;
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view;
        // Each header has its own view type, its index plus one, so two headers make two rows; the
        // library stacks all headers in one LinearLayout row counted once.
        if (viewType > 0) {
            view = headerViews.get(viewType - 1);
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        } else if (viewType == TYPE_FOOTER) {
            footer = new TextView(parent.getContext());
            footer.setGravity(Gravity.CENTER);
            footer.setPadding(0, 24, 0, 24);
            footer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestMore();
                }
            });
            view = footer;
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        }
        K holder = (K) new BaseViewHolder(view);
        holder.adapter = this;
        if (viewType == TYPE_ITEM) {
            final K itemHolder = holder;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(BaseQuickAdapter.this, v,
                                itemHolder.getLayoutPosition() - headerViews.size());
                    }
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_ITEM) {
            convert(holder, data.get(position - headerViews.size()));
        } else if (type == TYPE_FOOTER) {
            footer = (TextView) holder.itemView;
            footer.setText(footerText);
            // Asked for after this layout pass, which may not change the list.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    requestMore();
                }
            });
        }
    }

    private void requestMore() {
        if (!loading && !loadMoreEnded && hasFooter()) {
            loading = true;
            showFooter("加载中...");
            loadMoreListener.onLoadMoreRequested();
        }
    }

    void onChildClick(View view, int layoutPosition) {
        if (childClickListener != null) {
            childClickListener.onItemChildClick(this, view, layoutPosition - headerViews.size());
        }
    }
}
