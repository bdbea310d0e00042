/*
 * Wheel selection handler for the report screen. It picks the background animation for the chosen
 * entry and records the matching weather code on the activity.
 */
package com.bravetra.weather.activities;

import com.bravetra.weather.R;
import com.bravetra.weather.view.WheelView;

final class ReportWheelListener extends WheelView.OnWheelViewListener {

    final ReportActivity reportActivity;

    ReportWheelListener(ReportActivity activity) {
        this.reportActivity = activity;
    }

    @Override
    public final void onSelected(int selectedIndex, String item) {
        // Indexes 2 and 5 to 9 each get their own drawable; every other index falls back to
        // gif_day.
        switch (selectedIndex) {
            case 2:
                reportActivity.gifView.setBackgroundResource(R.drawable.gif_bq);
                break;
            case 5:
                reportActivity.gifView.setBackgroundResource(R.drawable.gif_lei);
                break;
            case 6:
                reportActivity.gifView.setBackgroundResource(R.drawable.gif_ls);
                break;
            case 7:
                reportActivity.gifView.setBackgroundResource(R.drawable.gif_rain);
                break;
            case 8:
                reportActivity.gifView.setBackgroundResource(R.drawable.gif_xue);
                break;
            case 9:
                reportActivity.gifView.setBackgroundResource(R.drawable.gif_fs);
                break;
            default:
                reportActivity.gifView.setBackgroundResource(R.drawable.gif_day);
                break;
        }
        // Wheel index and code array are offset by two, so selecting index 7 stores
        // weatherCodes[5] and index 2 stores weatherCodes[0].
        reportActivity.weatherCode = reportActivity.weatherCodes[selectedIndex - 2];
    }
}
