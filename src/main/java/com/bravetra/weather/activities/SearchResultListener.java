/*
 * Applies search results to the adapter only when their key still equals the text in the edit box.
 * Results for an older query that arrive after the user kept typing are dropped.
 */
package com.bravetra.weather.activities;

import android.widget.EditText;

import com.bravetra.weather.data.PoiSearchData;
import com.bravetra.weather.util.SuggestionListAdapter;

import java.util.List;

final class SearchResultListener implements AddAddressHelper.SearchCallback {
    final EditText editText;
    final SuggestionListAdapter adapter;

    SearchResultListener(EditText editText, SuggestionListAdapter adapter) {
        this.editText = editText;
        this.adapter = adapter;
    }

    @Override
    public final void onSearchResult(String key, List<PoiSearchData> poiList) {
        // The key was trimmed before the search, so the text is trimmed too.
        if (key.equals(editText.getText().toString().trim())) {
            this.adapter.setData(poiList);
        }
    }
}
