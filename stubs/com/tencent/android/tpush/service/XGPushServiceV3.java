package com.tencent.android.tpush.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tencent.android.tpush.XGPushBaseReceiver;

/**
 * Stand-in for the push service's background service (push service: plain stand-in). A message
 * for the device arrives as a start with the extras "title" and "content"; the service hands it to
 * the app's push receiver.
 */
public class XGPushServiceV3 extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra("content")) {
            sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_MESSAGE).setPackage(getPackageName())
                    .putExtras(intent));
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
