// Stand-in for the Baidu location SDK's BDLocation (not served here): one position fix with its city and district.
package com.baidu.location;

public class BDLocation {
    /** Fix from the satellite receiver. */
    public static final int TypeGpsLocation = 61;
    /** Fix from the network / a position set by a run. */
    public static final int TypeNetWorkLocation = 161;

    private double latitude;
    private double longitude;
    private float radius;
    private String province;
    private String city;
    private String district;
    private String addrStr;
    private int locType = TypeNetWorkLocation;
    private String coorType = "bd09ll";

    public BDLocation() {
    }

    public BDLocation(BDLocation other) {
        latitude = other.latitude;
        longitude = other.longitude;
        radius = other.radius;
        province = other.province;
        city = other.city;
        district = other.district;
        addrStr = other.addrStr;
        locType = other.locType;
        coorType = other.coorType;
    }

    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public float getRadius() { return radius; }
    public void setRadius(float radius) { this.radius = radius; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getDistrict() { return district; }
    public void setDistrict(String district) { this.district = district; }
    public String getAddrStr() { return addrStr; }
    public void setAddrStr(String addrStr) { this.addrStr = addrStr; }
    public int getLocType() { return locType; }
    public void setLocType(int locType) { this.locType = locType; }
    public String getCoorType() { return coorType; }
    public void setCoorType(String coorType) { this.coorType = coorType; }

    @Override
    public String toString() {
        return "BDLocation[" + latitude + "," + longitude + " r=" + radius + " " + province + " " + city + " " + district + "]";
    }
}
