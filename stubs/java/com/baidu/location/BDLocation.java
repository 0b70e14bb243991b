// Stand-in for the Baidu location SDK: reports no fix unless a test or the run sets one with LocationClient.setTestLocation.
package com.baidu.location;

public class BDLocation {

    private final String province, city, cityCode;
    private final double latitude, longitude;

    BDLocation(String province, String city, String cityCode, double latitude, double longitude) {
        this.province = province;
        this.city = city;
        this.cityCode = cityCode;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * All four address getters give null here, while the Baidu SDK fills them once
     * setIsNeedAddress(true) asks for an address.
     */
    public String getDistrict() {
        return null;
    }

    public String getStreet() {
        return null;
    }

    public String getStreetNumber() {
        return null;
    }

    public String getAddrStr() {
        return null;
    }
}
