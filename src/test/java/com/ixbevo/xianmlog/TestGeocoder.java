/*
 * Replaces Geocoder in Robolectric tests with lookups over the static PLACES list, which each test
 * fills first. A point lookup copies the list, sorts it by plain distance in degrees and cuts it
 * to max. A name lookup keeps the list's order and stops adding at max.
 */
package com.ixbevo.xianmlog;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The device's geocoder for tests: it answers from PLACES, nearest first for a point and by name
 * for a keyword.
 */
@Implements(Geocoder.class)
public class TestGeocoder {
    public static final List<Address> PLACES = new ArrayList<>();

    /**
     * Every address is put in 陕西省, and its single address line is the province, city, district and
     * street run together.
     */
    public static Address place(String name, String street, String district, String city, double lat, double lng) {
        Address address = new Address(Locale.CHINA);
        address.setFeatureName(name);
        address.setThoroughfare(street);
        address.setSubLocality(district);
        address.setLocality(city);
        address.setAdminArea("陕西省");
        address.setAddressLine(0, "陕西省" + city + district + street);
        address.setLatitude(lat);
        address.setLongitude(lng);
        return address;
    }

    @Implementation
    protected List<Address> getFromLocation(final double lat, final double lng, int max) {
        List<Address> found = new ArrayList<>(PLACES);
        Collections.sort(found, new Comparator<Address>() {
            @Override
            public int compare(Address a, Address b) {
                // The distance is Euclidean on latitude and longitude, not measured on the ground.
                // From 34.2612, 108.9421, 钟楼 at 34.261, 108.942 is about 0.0002 away, so it comes
                // before 鼓楼 at about 0.0045.
                return Double.compare(distance(a, lat, lng), distance(b, lat, lng));
            }
        });
        // A max larger than the list returns all of it, and an empty PLACES returns an empty list.
        return found.subList(0, Math.min(max, found.size()));
    }

    @Implementation
    protected List<Address> getFromLocationName(String name, int max) {
        List<Address> found = new ArrayList<>();
        for (Address address : PLACES) {
            // Matches by substring of the feature name only, so 大雁塔 matches one place while 楼
            // would match both 钟楼 and 鼓楼.
            if (address.getFeatureName().contains(name) && found.size() < max) {
                found.add(address);
            }
        }
        return found;
    }

    private static double distance(Address a, double lat, double lng) {
        return Math.hypot(a.getLatitude() - lat, a.getLongitude() - lng);
    }
}
