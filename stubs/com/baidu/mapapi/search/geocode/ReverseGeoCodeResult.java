/*
 * Stand-in for the Baidu search SDK (not served here): the name of a point, from the nearest place
 * of the stand-in places table, with the places near it.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

import standin.Places;

public class ReverseGeoCodeResult {

    /**
     * This stub keeps only city, district and street, whereas the SDK's component also has
     * province and street number.
     */
    public static class AddressComponent {
        public String city;
        public String district;
        public String street;
    }

    private final LatLng location;
    private final String address;
    private final AddressComponent detail = new AddressComponent();
    private final List<PoiInfo> poiList = new ArrayList<>();

    ReverseGeoCodeResult(LatLng location) {
        this.location = location;
        List<Places.Place> near = Places.near(location.latitude, location.longitude, 10);
        Places.Place nearest = near.get(0);
        address = nearest.address;
        detail.city = nearest.city;
        detail.district = nearest.district;
        detail.street = nearest.name;
        for (Places.Place place : near) {
            if (place.distanceTo(location.latitude, location.longitude) < 50) {
                PoiInfo poi = new PoiInfo();
                poi.name = place.name;
                poi.address = place.address;
                poi.city = place.city;
                poi.location = new LatLng(place.lat, place.lng);
                poiList.add(poi);
            }
        }
    }

    public String getAddress() {
        return address;
    }

    public AddressComponent getAddressDetail() {
        return detail;
    }

    public LatLng getLocation() {
        return location;
    }

    public List<PoiInfo> getPoiList() {
        return poiList;
    }

    @Override
    public String toString() {
        return "ReverseGeoCodeResult[" + location + " " + address + ", " + poiList.size() + " pois]";
    }
}
