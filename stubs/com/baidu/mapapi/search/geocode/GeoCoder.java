package com.baidu.mapapi.search.geocode;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the search SDK's geocoder (see com.baidu.mapapi.SDKInitializer): a reverse lookup
 * goes to android.location.Geocoder on a worker thread, and its answer comes back on the main
 * thread. The first address describes the point; the others are the places near it.
 */
public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
                result.location = option.location;
                try {
                    List<Address> addresses = new Geocoder(SDKInitializer.getContext(), Locale.CHINA)
                            .getFromLocation(option.location.latitude, option.location.longitude, 10);
                    if (addresses != null && !addresses.isEmpty()) {
                        Address point = addresses.get(0);
                        result.address = point.getAddressLine(0);
                        result.addressDetail = new ReverseGeoCodeResult.AddressComponent();
                        result.addressDetail.province = point.getAdminArea();
                        result.addressDetail.city = point.getLocality();
                        result.addressDetail.district = point.getSubLocality();
                        result.addressDetail.street = point.getThoroughfare();
                        result.poiList = new ArrayList<>();
                        for (Address near : addresses.subList(1, addresses.size())) {
                            PoiInfo poi = new PoiInfo();
                            poi.name = near.getFeatureName();
                            poi.address = near.getAddressLine(0);
                            poi.city = near.getLocality();
                            poi.postCode = near.getPostalCode();
                            poi.phoneNum = near.getPhone();
                            poi.location = new LatLng(near.getLatitude(), near.getLongitude());
                            result.poiList.add(poi);
                        }
                    }
                } catch (IOException e) {
                    // No geocoder answer: a result with the point alone.
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onGetReverseGeoCodeResult(result);
                        }
                    }
                });
            }
        }).start();
        // Always true, even if the lookup then fails; the SDK returns false when it cannot send
        // the request.
        return true;
    }

    /**
     * Drops the listener: a lookup still under way answers no one.
     */
    public void destroy() {
        listener = null;
    }
}
