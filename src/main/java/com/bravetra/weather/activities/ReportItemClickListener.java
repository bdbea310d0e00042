/*
 * Tap handler for the report list that highlights the tapped row and stores the same position as
 * the activity's selectedAlarm.
 */
package com.bravetra.weather.activities;

import android.view.View;
import android.widget.AdapterView;

final class ReportItemClickListener implements AdapterView.OnItemClickListener {

    final ReportActivity reportActivity;

    ReportItemClickListener(ReportActivity activity) {
        this.reportActivity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        reportActivity.weatherAdapter.setSelectedPosition(position);
        reportActivity.selectedAlarm = position;
    }
}
