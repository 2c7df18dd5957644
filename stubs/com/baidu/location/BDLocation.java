package com.baidu.location;

/**
 * Stand-in for the location SDK's fix (see LocationClient): where the device is, how it was
 * found, and the address there.
 */
public class BDLocation {
    /**
     * The stub numbers these codes 1 to 6; the SDK gives the same names other values, 61 for GPS
     * and 161 for network, so only comparisons by name hold.
     */
    public static final int TypeGpsLocation = 1;
    public static final int TypeNetWorkLocation = 2;
    public static final int TypeOffLineLocation = 3;
    public static final int TypeServerError = 4;
    public static final int TypeNetWorkException = 5;
    public static final int TypeCriteriaException = 6;

    String time;
    int locType;
    double latitude;
    double longitude;
    double altitude;
    float radius;
    float speed;
    float direction;
    int satelliteNumber;
    String addrStr;
    String province;
    String city;
    String district;

    public String getTime() {
        return time;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public float getRadius() {
        return radius;
    }

    public float getSpeed() {
        return speed;
    }

    public float getDirection() {
        return direction;
    }

    public int getSatelliteNumber() {
        return satelliteNumber;
    }

    /**
     * The stand-in knows no mobile operator.
     */
    public int getOperators() {
        return 0;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
