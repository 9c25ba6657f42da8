// Stand-in for the Baidu search SDK's ReverseGeoCodeResult (not served here): address and nearby places of a point.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {

    public static class AddressComponent {
        public String province;
        public String city;
        public String district;
        public String street;
        public String streetNumber;
    }

    String address;
    LatLng location;
    AddressComponent addressDetail = new AddressComponent();
    List<PoiInfo> poiList;

    public String getAddress() {
        return address;
    }

    public LatLng getLocation() {
        return location;
    }

    /** Never null; its fields are null when nothing was found. */
    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    /** Nearby places, nearest first; null when nothing was found. */
    public List<PoiInfo> getPoiList() {
        return poiList;
    }
}
