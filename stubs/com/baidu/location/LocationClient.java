package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the location SDK's client (the SDK is native and cannot load here): it hands on the
 * fixes of android.location.LocationManager's GPS and network providers, each with its address from
 * android.location.Geocoder, looked up on a worker thread and delivered on the main thread.
 */
public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private boolean started;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(final Location location) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    deliver(fix(location));
                }
            }).start();
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Asks both providers for updates; without the location permission it stays stopped.
     */
    public void start() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                // A fixed 60-second rate for each provider; the SDK takes its rate from the
                // options set on the client.
                manager.requestLocationUpdates(provider, 60000, 0, locationListener, Looper.getMainLooper());
            }
            started = true;
        } catch (SecurityException e) {
            started = false;
        }
    }

    private BDLocation fix(Location location) {
        BDLocation fix = new BDLocation();
        fix.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(location.getTime());
        // Each fix is typed GPS or network, so the offline and error codes that the SDK can report
        // never come from this stub.
        fix.locType = LocationManager.GPS_PROVIDER.equals(location.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        fix.latitude = location.getLatitude();
        fix.longitude = location.getLongitude();
        fix.altitude = location.getAltitude();
        fix.radius = location.getAccuracy();
        fix.speed = location.getSpeed() * 3.6f;
        fix.direction = location.getBearing();
        fix.satelliteNumber = location.getExtras() == null ? 0 : location.getExtras().getInt("satellites");
        try {
            List<Address> addresses = new Geocoder(context, Locale.CHINA)
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                fix.addrStr = address.getAddressLine(0);
                fix.province = address.getAdminArea();
                fix.city = address.getLocality();
                fix.district = address.getSubLocality();
            }
        } catch (IOException e) {
            // A fix without an address.
        }
        return fix;
    }

    private void deliver(final BDLocation fix) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(fix);
                }
            }
        });
    }
}
