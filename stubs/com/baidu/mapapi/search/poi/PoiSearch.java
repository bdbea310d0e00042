/*
 * Stand-in for the Baidu search SDK (not served here): holds its listener; the code issues no POI
 * search through it.
 */
package com.baidu.mapapi.search.poi;

public class PoiSearch {
    OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
    }
}
