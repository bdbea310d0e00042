/*
 * Starts a place search each time the edit box text settles, passing the trimmed text and the
 * callback to AddAddressHelper.searchPoi. Blank or whitespace-only text starts no search, and only
 * afterTextChanged does any work.
 */
package com.bravetra.weather.activities;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

final class SearchTextWatcher implements TextWatcher {
    final EditText editText;
    final AddAddressHelper.SearchCallback listener;

    SearchTextWatcher(EditText editText, AddAddressHelper.SearchCallback listener) {
        this.editText = editText;
        this.listener = listener;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
                                    int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
                                        int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // The key is trimmed here to match the trim SearchResultListener applies when it compares
        // keys.
        String key = s.toString().trim();
        if (!TextUtils.isEmpty(key)) {
            // 进行地点输入提示
            AddAddressHelper.searchPoi(editText.getContext(), key, listener);
        }
    }
}
