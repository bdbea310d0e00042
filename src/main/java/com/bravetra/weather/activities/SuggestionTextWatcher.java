/*
 * After each edit, requests map suggestions for the trimmed text through
 * AddAddressHelper.requestSuggestion, along with the city given at construction. Empty or
 * whitespace-only text sends nothing. Results come back to whatever listener the SuggestionSearch
 * was set up with.
 */
package com.bravetra.weather.activities;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.baidu.mapapi.search.sug.SuggestionSearch;

final class SuggestionTextWatcher implements TextWatcher {
    final SuggestionSearch search;
    final String city;

    SuggestionTextWatcher(SuggestionSearch search, String city) {
        this.search = search;
        this.city = city;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void afterTextChanged(Editable s) {
        String key = s.toString().trim();
        if (!TextUtils.isEmpty(key)) {
            // 进行地点输入提示
            AddAddressHelper.requestSuggestion(this.search, key, this.city);
        }
    }
}
