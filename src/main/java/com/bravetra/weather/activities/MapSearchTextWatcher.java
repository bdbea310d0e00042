/*
 * Watches the map search field and keeps its clear button in step with the text, showing it while
 * there is text and hiding it when the field is empty.
 */
package com.bravetra.weather.activities;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class MapSearchTextWatcher implements TextWatcher {

    final MapActivity mapActivity;

    MapSearchTextWatcher(MapActivity activity) {
        this.mapActivity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Not used
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Not used
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // TextUtils.isEmpty treats null and zero length alike, so both give GONE.
        mapActivity.clearButton.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
    }
}
