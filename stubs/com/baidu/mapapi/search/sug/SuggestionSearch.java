package com.baidu.mapapi.search.sug;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the search SDK's suggestions (see com.baidu.mapapi.SDKInitializer): the keyword goes
 * to android.location.Geocoder on a worker thread, the places outside the asked city are dropped,
 * and the answer comes back on the main thread.
 */
public class SuggestionSearch {
    private OnGetSuggestionResultListener listener;

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(final SuggestionSearchOption option) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final SuggestionResult result = new SuggestionResult();
                try {
                    List<Address> addresses = new Geocoder(SDKInitializer.getContext(), Locale.CHINA)
                            .getFromLocationName(option.keyword, 10);
                    result.suggestions = new ArrayList<>();
                    for (Address address : addresses) {
                        if (option.city == null || option.city.equals("全国") || option.city.equals(address.getLocality())) {
                            SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
                            info.key = address.getFeatureName();
                            info.city = address.getLocality();
                            info.district = address.getSubLocality();
                            info.pt = address.hasLatitude() ? new LatLng(address.getLatitude(), address.getLongitude()) : null;
                            result.suggestions.add(info);
                        }
                    }
                } catch (IOException e) {
                    // No geocoder answer: no suggestions.
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onGetSuggestionResult(result);
                        }
                    }
                });
            }
        }).start();
        // Always true, since the lookup only starts here on its own thread; the SDK's own return
        // tells whether the request could be sent.
        return true;
    }

    /**
     * Drops the listener: a lookup still under way answers no one.
     */
    public void destroy() {
        listener = null;
    }
}
