/*
 * Handles a tap on a search result in the map screen. It marks the row selected, hides the
 * keyboard and pans the map to that result's coordinates.
 */
package com.bravetra.weather.activities;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.bravetra.weather.data.PoiInfo;
import com.bravetra.weather.helper.AppUtils;

final class MapPoiItemClickListener implements AdapterView.OnItemClickListener {

    final MapActivity mapActivity;

    MapPoiItemClickListener(MapActivity activity) {
        this.mapActivity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Runs before the null check on resultAdapter, so a null adapter throws here.
        mapActivity.resultAdapter.setSelectedPosition(position);

        if (mapActivity.resultAdapter != null && mapActivity.resultAdapter.getSelectedItem() != null) {
            // Flags the coming camera move as caused by a list tap, so the status-change listener
            // skips clearing the results and reverse geocoding for that one move.
            mapActivity.ignoreStatusChange = true;
            AppUtils.hideKeyboard(mapActivity, parent);

            PoiInfo poiInfo = mapActivity.resultAdapter.getSelectedItem();
            // Coordinates arrive as strings, and text that is not a number makes parseDouble throw
            // NumberFormatException.
            LatLng geoPoint = new LatLng(
                Double.parseDouble(poiInfo.getLat()),
                Double.parseDouble(poiInfo.getLng())
            );
            mapActivity.baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(geoPoint));
        }
    }
}
