/*
 * Shows weather warnings for the position DataStore holds as current, loading them with
 * Mlog.defaultApi() and caching them in DataStore. A load starts on creation, on each
 * pull-to-refresh and on any RefreshDataEvent from the event bus. A result is drawn only when
 * DataStore accepts it.
 */
package com.ixbevo.xianmlog.mlog;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixbevo.xianmlog.R;
import com.ixbevo.xianmlog.adapters.WeatherAlarmAdapter;
import com.ixbevo.xianmlog.busEvents.RefreshDataEvent;
import com.ixbevo.xianmlog.data.WeatherWarn;
import com.ixbevo.xianmlog.db.PoiInfo;

import java.util.List;

import rx.Subscriber;
import rx.functions.Action1;

public class WeatherAlarmActivityMy extends MyBaseActivity
												implements View.OnClickListener {

	@BindView(R.id.header_back) View mViewBack;
	@BindView(R.id.refresh_layout) SwipeRefreshLayout mSwipeRefreshLayout;
	@BindView(R.id.alarm_list) ListView mAlarmList;
	
	private WeatherAlarmAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weather_alarm);
		// Binding must happen before the fields below are used, otherwise they are still null.
		ButterKnife.bind(this);

		mViewBack.setOnClickListener(this);

		mAdapter = new WeatherAlarmAdapter(this);
		mAlarmList.setAdapter(mAdapter);

		mSwipeRefreshLayout.setOnRefreshListener(
			new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					loadData();
				}
			}
		);

		loadData();
		// Any RefreshDataEvent on the bus triggers a reload while this subscription is active.
		addSubscription(
				Mlog.eBus().toUIObserverable().subscribe(
						new Action1<Object>() {
							@Override
							public void call(Object event) {
								if (event instanceof RefreshDataEvent){
									loadData();
								}
							}
						}));
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.header_back){
			this.finish();
		}
	}

	/**
	 * Draws from the cache; with no cached list it asks for a load instead.
	 */
	private void showData() {
		List<WeatherWarn> warns = DataStore.instance().getWeatherWarns();
		if (null == warns) {
			loadData();
			return;
		}
		mAdapter.updateData(warns, false);
	}

	private void loadData() {

		// The position is captured before the request, so the results are stored against the
		// position that was queried.
		final PoiInfo pos = DataStore.instance().getCurrentPos();
		addSubscription(
		Mlog.defaultApi().getWeatherWarnData(pos.getLng(), pos.getLat())
		.compose(Mlog.<List<WeatherWarn>>workerThreadChange())
		.subscribe(new Subscriber<List<WeatherWarn>>() {
			@Override public void onCompleted() {
				// The spinner is cleared on both completion and error, so a failed load does not
				// leave it running.
				mSwipeRefreshLayout.setRefreshing(false);
			}
			@Override public void onError(Throwable e) {
				mSwipeRefreshLayout.setRefreshing(false);
				log.e("load weather warning failed!", e);
			}
			@Override public void onNext(List<WeatherWarn> weatherWarns) {
				// The list is redrawn only when setWeatherWarns returns true for this position and
				// result.
				if (DataStore.instance().setWeatherWarns(pos, weatherWarns)) {
					showData();
				}
			}
		}));
	}

}
