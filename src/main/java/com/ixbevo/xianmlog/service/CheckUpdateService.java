/*
 * Runs one update check per start intent on the IntentService worker thread. It subscribes to the
 * update API and passes each result to checkVersionMsg, which opens the update-message screen with
 * the result's description when the reported version is newer than the fixed version 2.1.3. A
 * failed request is only logged.
 */
package com.ixbevo.xianmlog.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.ixbevo.xianmlog.data.CheckUpdateResData;
import com.ixbevo.xianmlog.mlog.Mlog;
import com.ixbevo.xianmlog.mlog.WarningUpdateActivityMy;

import rx.Subscriber;

/**
 * 检查更新服务
 * 
 */
public class CheckUpdateService extends IntentService {

	public CheckUpdateService() {
		super("CheckUpdateService");
	}

	@Override
	protected void onHandleIntent(@Nullable Intent intent) {
		checkUpdate();
	}

	/**
	 * 检测更新
	 */
	private void checkUpdate() {
		Mlog.xianApi().checkAppUpdate()
				.subscribe(new Subscriber<CheckUpdateResData>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						Log.e("CheckUpdateService", "check apk update failed!",
								e);
					}

					@Override
					public void onNext(CheckUpdateResData data) {
						checkVersionMsg(data);
					}
				});
	}

	/**
	 * 检测版本信息
	 * @param data
	 *            网络返回的数据
	 */
	private void checkVersionMsg(CheckUpdateResData data) {
		// A null result or an empty version string ends the check with no message.
		if (data == null || TextUtils.isEmpty(data.getVersion())) {
			return;
		}
		String version = data.getVersion();

		// Versions are compared as dotted numbers: "2.2.0", "2.1.10" and "10.0" count as newer
		// than "2.1.3".
		if (isNewer(version, "2.1.3")) {
			// 显示出更新消息
			WarningUpdateActivityMy.startShowUpdateMessage(this, data.getDesc());
		}
	}

	private static boolean isNewer(String version, String current) {
		String[] parts = version.split("\\.");
		String[] currentParts = current.split("\\.");
		for (int i = 0; i < Math.max(parts.length, currentParts.length); i++) {
			int part = i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
			int currentPart = i < currentParts.length ? Integer.parseInt(currentParts[i]) : 0;
			if (part != currentPart) {
				return part > currentPart;
			}
		}
		return false;
	}
}
