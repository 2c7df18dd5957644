package com.ixbevo.xianmlog.db;

import android.text.TextUtils;

/**
 * A place: a saved row of Config.TB_NAME_POI_INFO, a point picked on the map, or the device's
 * position, whose id is -1.
 */
public class PoiInfo {
    /**
     * The device's position until the first fix: the centre of 西安.
     */
    public static final PoiInfo DEF_POS = new PoiInfo(-1, 34.261, 108.942);

    static {
        DEF_POS.setProvince("陕西省");
        DEF_POS.setCity("西安市");
        DEF_POS.setAddress("西安市");
    }

    private long id;
    private double lat;
    private double lng;
    private String name;
    private String address;
    private String city;
    private String comment;
    /**
     * Read by PoiInfoDao, which has no getters for them.
     */
    String province;
    String district;
    String postCode;
    String phone;

    public PoiInfo() {
    }

    public PoiInfo(long id, double lat, double lng) {
        this.id = id;
        this.lat = lat;
        this.lng = lng;
    }

    /**
     * The first of name, district, address and city that is not empty, else "".
     */
    public String getShowAddress() {
        for (String text : new String[]{name, district, address, city}) {
            if (!TextUtils.isEmpty(text)) {
                return text.trim();
            }
        }
        return "";
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * The same place: same id, position, name and address. Every fix has id -1, so the id alone
     * does not tell two positions apart.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PoiInfo)) return false;
        PoiInfo other = (PoiInfo) o;
        return id == other.id && lat == other.lat && lng == other.lng
                && TextUtils.equals(name, other.name) && TextUtils.equals(address, other.address);
    }

    @Override
    public int hashCode() {
        return (int) id * 31 + Double.valueOf(lat).hashCode() * 17 + Double.valueOf(lng).hashCode();
    }

    @Override
    public String toString() {
        return "PoiInfo{id=" + id + ", lat=" + lat + ", lng=" + lng + ", name='" + name + "', address='"
                + address + "', city='" + city + "', district='" + district + "', comment='" + comment + "'}";
    }
}
