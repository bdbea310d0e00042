/*
 * Takes a search response body as text and parses it with Gson into a list of PoiSearchData, using
 * the type from PoiSearchTypeToken. It hands that list to the callback together with the query
 * this listener was built for.
 */
package com.bravetra.weather.activities;

import com.android.volley.Response;
import com.bravetra.weather.data.PoiSearchData;
import com.google.gson.Gson;

import java.util.List;

final class PoiListResponseListener implements Response.Listener<String> {
    final AddAddressHelper.SearchCallback listener;
    final String query;

    /**
     * The query travels with the result so the callback can tell which search a late response
     * answers.
     */
    PoiListResponseListener(AddAddressHelper.SearchCallback listener, String key) {
        this.listener = listener;
        this.query = key;
    }

    @Override
    public final void onResponse(String response) {
        this.parseResponse(response);
    }

    private void parseResponse(String s) {
        Gson gson = new Gson();
        List<PoiSearchData> poiSearchDataList = gson.fromJson(s, new PoiSearchTypeToken(this).getType());
        this.listener.onSearchResult(query, poiSearchDataList);
    }
}
