/*
 * Keeps the server informed of the device's push token and position. onCreate opens the
 * preferences that hold the last registered token and starts locating with this service as the
 * listener. Each usable fix from onReceiveLocation is stored in DataStore and then passed, with
 * the current push token, to doReg and doReport. doReg registers a new token or reports a changed
 * one. doReport arms a repeating alarm that restarts this service with ACTION_LOC_REPORT, whose
 * handler uploads the stored position through doUploadLoc. ACTION_LOC_REG and ACTION_LOC_OPEN run
 * the same register or locate steps on demand.
 */
package com.ixbevo.xianmlog.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.ixbevo.xianmlog.data.UploadLocInfo;
import com.ixbevo.xianmlog.db.PoiInfo;
import com.ixbevo.xianmlog.listener.LocationObserver;
import com.ixbevo.xianmlog.mlog.DataStore;
import com.ixbevo.xianmlog.mlog.Mlog;
import com.ixbevo.xianmlog.utils.LogUtil;
import com.tencent.android.tpush.XGPushConfig;

import rx.Subscriber;

/**
 * [服务]上报地址
 * 
 * 定位并上报地理位置，Token相同时不重复注册
 * 
 */
public class LocationReportService extends IntentService implements
		BDLocationListener {
	/**
	 * Starts true and is set to false only in onDestroy, after which it stays false for the rest
	 * of the process.
	 */
	public static boolean isFirst = true;
	public static final String PARAM_FIRST_GET_LOCATION = "com.ixbevo.weather.PARAM_FIRST_GET_LOCATION";
	/**
	 * The same key names the token extra on start intents and the registered token stored in the
	 * preferences.
	 */
	public static final String PARAM_LOC_REG = "LocationReportService.REGISTER";

	/** [Action][Intent]定位注册 */
	public static final String ACTION_LOC_REG = "com.ixbevo.weather.LOCATION_REGISTER";
	/** [Action][Intent]定位上报 */
	public static final String ACTION_LOC_REPORT = "com.ixbevo.weather.LOCATION_REPORT";
	/** [Action][Intent]定位启动 */
	public static final String ACTION_LOC_OPEN = "com.ixbevo.weather.ACTION_LOC_OPEN";

	/** 定位 */
	private LocationObserver mLocObserver;

	/** 日志 */
	private LogUtil mLog = new LogUtil();
	/** 推送信鸽通道 */
	private static final String PUSH_CHANNEL = "xinge";
	/** 测试标志 */
	private static final String PUSH_TEST = "false";
	private static final String TAG = "LocationReportService";

	/** 定位上报时间间隔(45分钟) */
	private static final int INTERVAL_TIME = 45 * 60 * 1000;

	/**
	 * Opened on the "PushSettingsActivityMy" preferences file in onCreate, so doReg must not run
	 * before onCreate has set both fields.
	 */
	private SharedPreferences mSharedPreferences;
	private SharedPreferences.Editor mEditor;

	public LocationReportService() {
		super("LocationReportService");
	}

	public LocationReportService(String name) {
		super(name);
		mLog.v("LocationReportService init");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mSharedPreferences = getSharedPreferences("PushSettingsActivityMy",
				Context.MODE_PRIVATE);
		mEditor = mSharedPreferences.edit();

		// Passes this service both as the context and as the BDLocationListener, so fixes arrive
		// in onReceiveLocation.
		mLocObserver = LocationObserver.getInstance(this, this);
		mLocObserver.start();
	}

	/**
	 * 启动定位
	 */
	public static void startLocService(final Context context) {
		Intent intent = new Intent(ACTION_LOC_OPEN);
		// Limiting the action intent to this app's package keeps startService from resolving it to
		// another app's service.
		intent.setPackage(context.getPackageName());
		context.startService(intent);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		mLog.v("action:" + intent.getAction());
		// Actions are matched with equals on getAction(); an intent whose action is none of the
		// three does nothing.
		if (intent.getAction().equals(ACTION_LOC_REG)) {
			String token = intent.getStringExtra(PARAM_LOC_REG);
			// 1.上报设备注册
			doReg(token);
			// 2.上报地理位置
			doReport(token);
		} else if (intent.getAction().equals(ACTION_LOC_REPORT)) {
			String token = intent.getStringExtra(PARAM_LOC_REG);
			// 上报地理位置
			doUploadLoc(token);
		} else if (intent.getAction().equals(ACTION_LOC_OPEN)) {
			mLocObserver.start();
		}
	}

	private void doReg(final String token) {
		mLog.v("register token:\n" + token);
		// A null or empty token skips registration entirely.
		if (TextUtils.isEmpty(token)) {
			return;
		}

		// The default "" makes a first run, with nothing saved, fall through to the
		// first-registration request below.
		String savedToken = mSharedPreferences.getString(PARAM_LOC_REG, "");
		// 注册 Token相同不做操作
		if (savedToken.equals(token)) {
			mLog.d("same token, not need to reg again");
			return;
		}
		// 注册 Token不同, 上报Token
		if (!TextUtils.isEmpty(savedToken) && !TextUtils.isEmpty(token)) {
			mLog.d("token 发生变化");
			// The old token is removed before the change request, and the new one is saved only in
			// onNext. If the request fails, nothing is saved and the next call takes the
			// first-registration path instead.
			mEditor.remove(PARAM_LOC_REG).commit();
			Mlog.defaultApi()
					.getPushLocationChange(savedToken, token, token,
							PUSH_CHANNEL, PUSH_TEST)
					.compose(Mlog.workerThreadChange())
					.subscribe(new Subscriber<UploadLocInfo>() {
						@Override
						public void onCompleted() {
						}

						@Override
						public void onError(Throwable e) {
							mLog.e(e.toString());
						}

						@Override
						public void onNext(UploadLocInfo response) {
							mLog.d(response.toString());
							// Saving the accepted token makes later calls with the same token
							// return at the equality check above.
							mEditor.putString(PARAM_LOC_REG, token).commit();
						}
					});
			// Returns so the first-registration request is not also sent; unlike that path, a
			// token change does not upload the position when it completes.
			return;
		}
		// 第一次上报
		mLog.d("location register.");
		Mlog.defaultApi()
				.getLocationRegister(token, token, PUSH_CHANNEL, PUSH_TEST)
				.compose(Mlog.workerThreadChange())
				.subscribe(new Subscriber<UploadLocInfo>() {
					@Override
					public void onCompleted() {
						mLog.d("reg onCompleted");
						// The position upload is chained to onCompleted, so it runs only after
						// registration succeeds; onError neither saves the token nor uploads.
						doUploadLoc(token);
					}

					@Override
					public void onError(Throwable e) {
						mLog.e(e.toString());
					}

					@Override
					public void onNext(UploadLocInfo response) {
						mLog.d("onNext");
						mLog.d(response.toString());
						mEditor.putString(PARAM_LOC_REG, token).commit();
					}
				});
	}

	/**
	 * 上报地址
	 */
	private void doReport(final String token) {
		// The first alarm fires at once and then every 45 minutes (45 * 60 * 1000 = 2,700,000 ms).
		// RTC does not wake a sleeping device.
		long triggerAtTime = System.currentTimeMillis();

		Intent i = new Intent(ACTION_LOC_REPORT);
		i.putExtra(PARAM_LOC_REG, token);
		// setClass makes the intent explicit for this service's own runtime class, which the alarm
		// starts with ACTION_LOC_REPORT.
		i.setClass(this, this.getClass());
		// Request code 0 with FLAG_UPDATE_CURRENT gives the same PendingIntent on every call. Each
		// call therefore updates the token extra of the armed alarm; the alarm is set only while
		// none is armed, so later fixes keep its 45-minute beat.
		boolean armed = PendingIntent.getService(getApplicationContext(), 0,
				i, PendingIntent.FLAG_NO_CREATE) != null;
		PendingIntent pi = PendingIntent.getService(getApplicationContext(), 0,
				i, PendingIntent.FLAG_UPDATE_CURRENT);

		AlarmManager manager = (AlarmManager) getApplicationContext()
				.getSystemService(Context.ALARM_SERVICE);
		if (!armed) {
			// Since API 19, setRepeating alarms are inexact, so the system may shift deliveries to
			// batch them with other alarms.
			manager.setRepeating(AlarmManager.RTC, triggerAtTime, INTERVAL_TIME, pi);
		}
	}

	/**
	 * 上传用户的地理位置
	 * 
	 * @param token
	 *            标志
	 */
	private void doUploadLoc(final String token) {
		mLog.i("upload loc info.");
		mLog.d("token:" + token);
		// Reads the position that onReceiveLocation last saved to DataStore, so the upload sends
		// the latest fix without locating again.
		PoiInfo poi = DataStore.instance().getUserRealPos();
		Mlog.defaultApi()
				.getLocationUpload(token, poi.getLat(), poi.getLng(), token,
						PUSH_CHANNEL, PUSH_TEST)
				.compose(Mlog.workerThreadChange())
				.subscribe(new Subscriber<UploadLocInfo>() {
					@Override
					public void onCompleted() {
						mLog.d("upload loc info. completed.");
					}

					@Override
					public void onError(Throwable e) {
						mLog.e(e.toString());
					}

					@Override
					public void onNext(UploadLocInfo response) {
						mLog.v("upload loc onNext.");
						mLog.d(response.toString());
					}
				});
	}

	/**
	 * 定位回调，获取到地址
	 */
	@Override
	public void onReceiveLocation(BDLocation location) {
		Log.d("Phychan", "获取到定位信息");
		// The text is built only for the debug log below and does not affect what is saved or
		// uploaded.
		StringBuffer sb = new StringBuffer(256);
		sb.append("time : ");
		sb.append(location.getTime());
		sb.append("\nerror code : ");
		sb.append(location.getLocType());
		sb.append("\nlatitude : ");
		sb.append(location.getLatitude());
		sb.append("\nlontitude : ");
		sb.append(location.getLongitude());
		sb.append("\nradius : ");
		sb.append(location.getRadius());

		// Only GPS, network and offline fixes set this flag. The error types, and any type not
		// listed, only add a description and end without saving or reporting.
		boolean isLocGot = false;

		// 定位点类型
		if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
			sb.append("\nspeed : ");
			sb.append(location.getSpeed()); // 单位：公里每小时
			sb.append("\nsatellite : ");
			sb.append(location.getSatelliteNumber());
			sb.append("\nheight : ");
			sb.append(location.getAltitude()); // 单位：米
			sb.append("\ndirection : ");
			sb.append(location.getDirection()); // 单位度
			sb.append("\naddr : ");
			sb.append(location.getAddrStr());
			sb.append("\ndescribe : ");
			sb.append("gps定位成功");

			isLocGot = true;
		} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
			sb.append("\naddr : ");
			sb.append(location.getCity());
			sb.append("\noperationers : ");
			sb.append(location.getOperators());
			sb.append("\ndescribe : ");
			sb.append("网络定位成功");

			isLocGot = true;
		} else if (location.getLocType() == BDLocation.TypeOffLineLocation) {// 离线定位结果
			sb.append("\ndescribe : ");
			sb.append("离线定位成功，离线定位结果也是有效的");

			isLocGot = true;
		} else if (location.getLocType() == BDLocation.TypeServerError) {
			sb.append("\ndescribe : ");
			sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
		} else if (location.getLocType() == BDLocation.TypeNetWorkException) {
			sb.append("\ndescribe : ");
			sb.append("网络不同导致定位失败，请检查网络是否通畅");
		} else if (location.getLocType() == BDLocation.TypeCriteriaException) {
			sb.append("\ndescribe : ");
			sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
		}

		mLog.d("onReceiveLocation");
		mLog.d(sb.toString());

		if (isLocGot) {
			mLog.d("loc complete");
			// 保存用户当前位置
			PoiInfo poi = new PoiInfo(-1, location.getLatitude(),
					location.getLongitude());
			poi.setProvince(location.getProvince());
			poi.setCity(location.getCity());
			poi.setDistrict(location.getDistrict());
			poi.setAddress(location.getAddrStr());
			poi.setComment("当前位置");
			// Saved before doReg and doReport so that any upload they trigger reads this fix.
			DataStore.instance().setUserRealPos(poi);

			// 注册并上报到服务器
			this.doReg(XGPushConfig.getToken(this));
			this.doReport(XGPushConfig.getToken(this));
		} else {
			mLog.d("loc failed!");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			isFirst = false;
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	/**
	 * Required by BDLocationListener; hotspot messages are ignored.
	 */
	@Override
	public void onConnectHotSpotMessage(String connectType, int hasSid) {
	}
}
