/*
 * Reacts to map camera moves in the map screen. When a move starts it clears the result list and
 * resets the selection; when it ends it stores the new centre and reverse-geocodes it, unless a
 * result tap started the move.
 */
package com.bravetra.weather.activities;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;

final class MapStatusChangeListener implements BaiduMap.OnMapStatusChangeListener {

    final MapActivity mapActivity;

    MapStatusChangeListener(MapActivity activity) {
        this.mapActivity = activity;
    }

    @Override
    public final void onMapStatusChangeStart(MapStatus status) {
        if (mapActivity.resultAdapter != null && !mapActivity.ignoreStatusChange) {
            mapActivity.resultAdapter.setData(null);
            mapActivity.resultAdapter.setSelectedPosition(0);
        }
    }

    @Override
    public final void onMapStatusChangeFinish(MapStatus status) {
        // The finish event consumes the ignore flag, so only one move is skipped; the start
        // handler reads the flag without clearing it.
        if (!mapActivity.ignoreStatusChange) {
            mapActivity.lastLocation = status.target;
            mapActivity.geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(mapActivity.lastLocation));
        } else {
            mapActivity.ignoreStatusChange = false;
        }
    }

    @Override
    public final void onMapStatusChange(MapStatus status) {
        // Not used
    }
}
