/*
 * Shows a pull-to-refresh list of mountain-torrent danger areas titled with the current position.
 * init sets up the toolbar, adapter and header, then calls setData, which fetches TorrentsData
 * through Mlog.xianApi and replaces the adapter's list. Tapping a row's map icon posts a sticky
 * SelectMapEvent carrying that row's PID and opens MainActivityMy. The latest request subscription
 * is kept so onDestroy can cancel it.
 */
package com.ixbevo.xianmlog.mlog;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixbevo.xianmlog.R;
import com.ixbevo.xianmlog.busEvents.SelectMapEvent;
import com.ixbevo.xianmlog.data.GraphParam;
import com.ixbevo.xianmlog.data.TorrentsData;
import com.phychan.mylibrary.base.BaseActivity;
import com.phychan.mylibrary.util.UiUtils;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.Subscription;

public class MountainTorrentsActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener, SwipeRefreshLayout.OnRefreshListener {

	@BindView(R.id.rv_precipitation)
	RecyclerView rvPrecipitation;
	@BindView(R.id.refreshLayout)
	SwipeRefreshLayout refreshLayout;

	BaseQuickAdapter<TorrentsData.ItemsBean,BaseViewHolder> mAdapter;

	private Subscription subscription;

	public static void start(Context context) {
		Intent intent = new Intent(context,MountainTorrentsActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_precipitation;
	}

	@Override
	protected void init() {
		// Title text comes from the position held in DataStore, so it reflects whatever place was
		// selected before this screen opened.
		setTitleText(DataStore.instance().getCurrentPos().getShowAddress());
		refreshLayout.setOnRefreshListener(this);
		Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_white_location);
		// setCompoundDrawables does not size the drawable itself; without explicit bounds the
		// location icon would have zero size and not appear.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		toolbar_title.setCompoundDrawables(drawable, null, null, null);
		toolbar_title.setCompoundDrawablePadding(UiUtils.dipToPx(this, 4));
		rvPrecipitation.setLayoutManager(new LinearLayoutManager(this));
		// Row binding is delegated to setAdapterData so the column layout stays in one place.
		mAdapter = new BaseQuickAdapter<TorrentsData.ItemsBean, BaseViewHolder>(R.layout.item_precipitation_torrent) {
			@Override
			protected void convert(BaseViewHolder helper, TorrentsData.ItemsBean item) {
				setAdapterData(helper,item);
			}
		};
		rvPrecipitation.setAdapter(mAdapter);
		mAdapter.setOnItemChildClickListener(this);
		// initHeader calls mAdapter.addHeaderView, so it must run after mAdapter is created.
		initHeader();
		setData();
	}

	private void initHeader() {
		View header = LayoutInflater.from(this).inflate(R.layout.header_precipitation_3,null);
		TextView tvPrecipitationTitle = header.findViewById(R.id.tv_precipitation_title);
		TextView tvTime = header.findViewById(R.id.tv_time);
		TextView tvHeaderTitleOne = header.findViewById(R.id.tv_header_title_one);
		// Width 0 with weight 2 makes this column's width come from its layout weight;
		// setAdapterData gives tv_data_one the same params so header and rows line up.
		tvHeaderTitleOne.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2));
		TextView tvHeaderTitleTwo = header.findViewById(R.id.tv_header_title_two);
		TextView tvHeaderTitleThree = header.findViewById(R.id.tv_header_title_three);
		TextView tvHeaderTitleFour = header.findViewById(R.id.tv_header_title_four);
		TextView tvHeaderTitleFive = header.findViewById(R.id.tv_header_title_five);
		tvPrecipitationTitle.setText("山洪危险预警");
		tvTime.setVisibility(View.GONE);
		tvHeaderTitleOne.setText("地点");
		tvHeaderTitleTwo.setText("区县");
		tvHeaderTitleThree.setText("名称");
		// The fourth column is hidden, leaving place, district, name and map as the visible
		// columns.
		tvHeaderTitleFour.setVisibility(View.GONE);
		tvHeaderTitleFour.setText("名称");
		tvHeaderTitleFive.setText("地图");
		mAdapter.addHeaderView(header);
	}

	private void setData() {
		refreshLayout.setRefreshing(true);
		// The spinner is shown first and cleared in both onNext and onError, so it stops whether
		// the request succeeds or fails.
		subscription = Mlog.xianApi().getDangerousArea(GraphParam.getMountainTorrentsParam())
				.compose(Mlog.workerThreadChange()).subscribe(new Subscriber<TorrentsData>() {
			@Override
			public void onCompleted() {}

			@Override
			public void onError(Throwable e) {
				refreshLayout.setRefreshing(false);
				Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onNext(TorrentsData precipitationTorrentData) {
				// setNewData replaces the whole list; there is no paging, each refresh reloads
				// everything.
				mAdapter.setNewData(precipitationTorrentData.getItems());
				refreshLayout.setRefreshing(false);
			}
		});
	}

	private void setAdapterData(BaseViewHolder helper, TorrentsData.ItemsBean item) {
		TextView tvDataOne = helper.getView(R.id.tv_data_one);
		helper.setText(R.id.tv_data_one,item.getADNM());
		helper.setText(R.id.tv_data_two,item.getDistrict());
		helper.setText(R.id.tv_data_three,item.getNAME());
		tvDataOne.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2));
		// Registers the map icon as a child-click target so taps reach onItemChildClick instead of
		// the row click.
		helper.addOnClickListener(R.id.iv_map);
	}

	@Override
	public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
		switch (view.getId()){
			case R.id.iv_map:
				String pid = mAdapter.getData().get(position).getPID();
				// A sticky post keeps the event so MainActivityMy still receives it when it
				// registers with EventBus after being started.
				EventBus.getDefault().postSticky(new SelectMapEvent(0,pid,0,0));
				MainActivityMy.start(this);
				break;
		}
	}

	@Override
	public void onRefresh() {
		setData();
	}

	@Override
	protected void onDestroy() {
		// Cancels the request so its callbacks do not touch the views of a destroyed activity.
		if (subscription != null) {
			subscription.unsubscribe();
		}
		super.onDestroy();
	}
}
