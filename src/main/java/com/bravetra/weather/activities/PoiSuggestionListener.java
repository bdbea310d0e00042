/*
 * Turns a suggestion search result into PoiInfo entries and replaces the list adapter's data with
 * them. Suggestions without a point are skipped. A null result or null suggestion list returns
 * without touching the adapter. Any exception during conversion is swallowed, so the adapter keeps
 * whatever data it had.
 */
package com.bravetra.weather.activities;

import android.text.TextUtils;

import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.bravetra.weather.data.PoiInfo;
import com.bravetra.weather.util.PoiListAdapter;

import java.util.ArrayList;
import java.util.List;

final class PoiSuggestionListener implements OnGetSuggestionResultListener {
    final PoiListAdapter resultHandler;
    PoiSuggestionListener(PoiListAdapter adapter) {
        resultHandler = adapter;
    }

    @Override
    public final void onGetSuggestionResult(SuggestionResult result) {
        try {
            if (result == null || result.getAllSuggestions() == null) {
                return;
            }
            List<SuggestionResult.SuggestionInfo> suggestionList = result.getAllSuggestions();
            List<PoiInfo> infoList = new ArrayList<>();
            for (int i = 0; i < suggestionList.size(); i++) {
                SuggestionResult.SuggestionInfo suggestion = suggestionList.get(i);
                if (suggestion.pt != null) {
                    PoiInfo info = new PoiInfo();
                    // The address joins city, district and key with no separator; the coordinates
                    // become strings by concatenation with an empty string.
                    info.setAddress(suggestion.city + suggestion.district + suggestion.key);
                    info.setCity(suggestion.city);
                    info.setLat(suggestion.pt.latitude + "");
                    info.setLng(suggestion.pt.longitude + "");
                    // The name falls back in order: key, then city, then district, then an empty
                    // string. For example, an empty key and empty city with district "D" gives
                    // "D".
                    if (!TextUtils.isEmpty(suggestion.key)) {
                        info.setName(suggestion.key);
                    } else {
                        if (TextUtils.isEmpty(suggestion.city)) {
                            if (!TextUtils.isEmpty(suggestion.district)) {
                                info.setName(suggestion.district);
                            } else {
                                info.setName("");
                            }
                        } else {
                            info.setName(suggestion.city);
                        }
                    }
                    infoList.add(info);
                }
            }
            resultHandler.setData(infoList);
        } catch (Exception e) {

        }
    }
}
