package com.ixbevo.xianmlog.listener;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * The one location client of the app. It outlives whoever asked for it, and hands every fix to the
 * listener of the latest getInstance call.
 */
public class LocationObserver implements BDLocationListener {
    private static LocationObserver instance;

    private final LocationClient client;
    private BDLocationListener listener;

    private LocationObserver(Context context) {
        client = new LocationClient(context);
        client.registerLocationListener(this);
    }

    public static synchronized LocationObserver getInstance(Context context, BDLocationListener listener) {
        if (instance == null) {
            instance = new LocationObserver(context);
        }
        instance.listener = listener;
        return instance;
    }

    /**
     * Starts the client unless it is running already.
     */
    public void start() {
        if (!client.isStarted()) {
            client.start();
        }
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        listener.onReceiveLocation(location);
    }

    @Override
    public void onConnectHotSpotMessage(String connectType, int hasSid) {
        listener.onConnectHotSpotMessage(connectType, hasSid);
    }
}
