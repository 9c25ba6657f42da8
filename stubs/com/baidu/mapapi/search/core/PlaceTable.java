// Stand-in table for the Baidu search service (not served here): the places GeoCoder and SuggestionSearch answer from;
// a run fills it with add(...) and empties it with clear().
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches in this stub answer only from places added here, keeping those within matchRadiusMeters
 * by great-circle distance or those whose name contains the keyword, unlike the Baidu SDK, whose
 * searches query Baidu's online service.
 */
public final class PlaceTable {

    /** One known place. */
    public static final class Place {
        public final String name;
        public final String address;
        public final String province;
        public final String city;
        public final String district;
        public final LatLng location;

        Place(String name, String address, String province, String city, String district, LatLng location) {
            this.name = name;
            this.address = address;
            this.province = province;
            this.city = city;
            this.district = district;
            this.location = location;
        }

        public PoiInfo toPoiInfo() {
            PoiInfo p = new PoiInfo();
            p.name = name;
            p.address = address;
            p.province = province;
            p.city = city;
            p.area = district;
            p.location = location;
            return p;
        }
    }

    /** Reverse geocoding considers places within this distance of the asked point. */
    private static double matchRadiusMeters = 5000;
    private static final List<Place> places = new ArrayList<>();

    private PlaceTable() {
    }

    public static synchronized void add(String name, String address, String province, String city, String district,
                                       double latitude, double longitude) {
        places.add(new Place(name, address, province, city, district, new LatLng(latitude, longitude)));
    }

    public static synchronized void clear() {
        places.clear();
    }

    public static synchronized void setMatchRadiusMeters(double meters) {
        matchRadiusMeters = meters;
    }

    public static synchronized List<Place> all() {
        return new ArrayList<>(places);
    }

    /** Places within the match radius of the point, nearest first. */
    public static synchronized List<Place> near(LatLng point) {
        List<Place> out = new ArrayList<>();
        if (point == null) return out;
        for (Place p : places) {
            if (distanceMeters(point, p.location) <= matchRadiusMeters) out.add(p);
        }
        final LatLng from = point;
        java.util.Collections.sort(out, new java.util.Comparator<Place>() {
            @Override
            public int compare(Place a, Place b) {
                return Double.compare(distanceMeters(from, a.location), distanceMeters(from, b.location));
            }
        });
        return out;
    }

    /** Places whose name contains the keyword, limited to a city when one is given. */
    public static synchronized List<Place> matching(String keyword, String city) {
        List<Place> out = new ArrayList<>();
        if (keyword == null || keyword.isEmpty()) return out;
        for (Place p : places) {
            if (p.name == null || !p.name.contains(keyword)) continue;
            if (city != null && !city.isEmpty() && (p.city == null || !(p.city.contains(city) || city.contains(p.city)))) continue;
            out.add(p);
        }
        return out;
    }

    /** Great-circle distance in metres. */
    public static double distanceMeters(LatLng a, LatLng b) {
        double r = 6371000.0;
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.min(1.0, Math.sqrt(h)));
    }
}
