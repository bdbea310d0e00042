/*
 * Stand-in for the Baidu location SDK (not served here): one fix, made from a platform Location;
 * city, district and address come from the nearest place of the stand-in places table.
 */
package com.baidu.location;

import android.location.Location;
import android.location.LocationManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import standin.Places;

public class BDLocation {
    public static final int TypeGpsLocation = 1;
    public static final int TypeNetWorkLocation = 2;
    public static final int TypeOffLineLocation = 3;
    public static final int TypeServerError = 4;
    public static final int TypeNetWorkException = 5;
    public static final int TypeCriteriaException = 6;

    private final Location location;
    private final Places.Place place;

    BDLocation(Location location, boolean withAddress) {
        this.location = location;
        this.place = withAddress ? Places.nearest(location.getLatitude(), location.getLongitude()) : null;
    }

    public String getTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(location.getTime()));
    }

    /**
     * This stub only ever gives the GPS or network type, whereas the SDK also reports offline
     * fixes and failures through this value.
     */
    public int getLocType() {
        return LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? TypeGpsLocation : TypeNetWorkLocation;
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    public float getRadius() {
        return location.getAccuracy();
    }

    public float getSpeed() {
        return location.getSpeed() * 3.6f;
    }

    public int getSatelliteNumber() {
        return location.getExtras() == null ? 0 : location.getExtras().getInt("satellites");
    }

    public double getAltitude() {
        return location.getAltitude();
    }

    public float getDirection() {
        return location.getBearing();
    }

    /**
     * This stub always gives 0, whereas the SDK reports the mobile carrier.
     */
    public int getOperators() {
        return 0;
    }

    public String getCity() {
        return place == null ? null : place.city;
    }

    public String getDistrict() {
        return place == null ? null : place.district;
    }

    public String getAddrStr() {
        return place == null ? null : place.address;
    }
}
