/*
 * Handles a tap on a suggestion row. It marks the row selected in the adapter and, if that gives
 * an item, hides the keyboard. It then reports the item, the edit box's current text and the
 * parsed coordinates to the choose callback.
 */
package com.bravetra.weather.activities;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.baidu.mapapi.model.LatLng;
import com.bravetra.weather.helper.AppUtils;
import com.bravetra.weather.data.PoiInfo;
import com.bravetra.weather.util.SuggestionListAdapter;

final class PoiItemClickListener implements AdapterView.OnItemClickListener {
    final SuggestionListAdapter adapter;
    final Context context;
    final AddAddressHelper.PoiChooseListener listener;
    final EditText editText;

    PoiItemClickListener(SuggestionListAdapter adapter, Context context, AddAddressHelper.PoiChooseListener listener, EditText editText) {
        this.adapter = adapter;
        this.context = context;
        this.listener = listener;
        this.editText = editText;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Selection is set first because getSelectedItem reads it; a position with no item leaves
        // the callback uncalled.
        adapter.setSelectedPosition(position);
        if (adapter.getSelectedItem() != null) {
            // 选择了一个有效位置
            AppUtils.hideKeyboard(context, view);
            PoiInfo info = adapter.getSelectedItem();
            // PoiInfo keeps coordinates as strings, so they are parsed here; a null or non-numeric
            // value makes parseDouble throw out of onItemClick.
            LatLng latLng = new LatLng(Double.parseDouble(info.getLat()), Double.parseDouble(info.getLng()));
            listener.onPoiChoosed(info, editText.getText().toString(), latLng);
        }
    }
}
