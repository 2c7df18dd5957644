/*
 * Shows a titled, pull-to-refresh list whose first page init starts through onRefresh. onRefresh
 * resets pageIndex and onLoadMoreRequested raises it; both then call doGetDataListener. The
 * subclass answers each call with okGetData or loadMoreError. Load-more is wired only when
 * canLoadMore is true, and clicks reach onItemClickLisntener with the row's item.
 */
package com.phychan.mylibrary.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Stand-in for the phychan mylibrary BaseListActivity (not served): a titled, pull-to-refresh list
 * of getItemLayoutId() rows filled by handleAdapterHelper, loaded page by page through
 * doGetDataListener, which hands each page to okGetData. The first page loads when it opens.
 */
public abstract class BaseListActivity<T> extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    protected int pageIndex;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private BaseQuickAdapter<T, BaseViewHolder> adapter;

    protected abstract void doGetDataListener();

    protected abstract void handleAdapterHelper(BaseViewHolder helper, T item);

    protected abstract String getMyTitle();

    protected abstract int getItemLayoutId();

    protected abstract boolean canLoadMore();

    protected int setPageInitialValue() {
        return 1;
    }

    protected int setPageMaxEveryPage() {
        return 10;
    }

    protected boolean canRefresh() {
        return true;
    }

    protected void onItemClickLisntener(BaseQuickAdapter adapter, View view, int position, T item) {
    }

    @Override
    protected int getContentViewId() {
        return 0;
    }

    @Override
    protected View createContentView(ViewGroup root) {
        refreshLayout = new SwipeRefreshLayout(this);
        recyclerView = new RecyclerView(this);
        refreshLayout.addView(recyclerView);
        return refreshLayout;
    }

    @Override
    protected void init() {
        setTitleText(getMyTitle());
        adapter = new BaseQuickAdapter<T, BaseViewHolder>(getItemLayoutId()) {
            @Override
            protected void convert(BaseViewHolder helper, T item) {
                handleAdapterHelper(helper, item);
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                onItemClickLisntener(a, view, position, adapter.getItem(position));
            }
        });
        if (canLoadMore()) {
            adapter.setOnLoadMoreListener(this, recyclerView);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        refreshLayout.setEnabled(canRefresh());
        refreshLayout.setOnRefreshListener(this);
        onRefresh();
    }

    protected void addHeader(View header) {
        adapter.addHeaderView(header);
    }

    @Override
    public void onRefresh() {
        pageIndex = setPageInitialValue();
        refreshLayout.setRefreshing(true);
        doGetDataListener();
    }

    @Override
    public void onLoadMoreRequested() {
        pageIndex++;
        doGetDataListener();
    }

    /**
     * The first page replaces the list, a later one is added to it; a short page is the last.
     */
    protected void okGetData(List<T> data) {
        if (pageIndex == setPageInitialValue()) {
            adapter.setNewData(data);
        } else {
            adapter.addData(data);
        }
        refreshComplete();
        if (data.size() < setPageMaxEveryPage()) {
            adapter.loadMoreEnd(false);
        } else {
            adapter.loadMoreComplete();
        }
    }

    protected void refreshComplete() {
        refreshLayout.setRefreshing(false);
    }

    /**
     * The page failed: it is asked for again on the next load-more.
     */
    protected void loadMoreError() {
        pageIndex--;
        adapter.loadMoreFail();
    }
}
