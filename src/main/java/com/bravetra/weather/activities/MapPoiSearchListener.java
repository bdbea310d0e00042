/*
 * POI search listener for the map screen that logs the string form of each non-null result and
 * ignores detail results.
 */
package com.bravetra.weather.activities;

import android.util.Log;

import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;

final class MapPoiSearchListener implements OnGetPoiSearchResultListener {

    final MapActivity mapActivity;

    MapPoiSearchListener(MapActivity activity) {
        this.mapActivity = activity;
    }

    @Override
    public final void onGetPoiResult(PoiResult result) {
        // A null result is dropped without logging.
        if (result != null) {
            Log.i("MapActivity", result.toString());
        }
    }

    @Override
    public final void onGetPoiDetailResult(PoiDetailResult result) {
        // Not used
    }
}
