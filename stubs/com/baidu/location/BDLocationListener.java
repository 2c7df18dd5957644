package com.baidu.location;

/**
 * Stand-in for the location SDK's listener (the SDK is native and cannot load here; see
 * LocationClient).
 */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    void onConnectHotSpotMessage(String connectType, int hasSid);
}
