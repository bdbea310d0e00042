/*
 * On click, starts ReportActivity through the today-detail fragment, using its hosting activity as
 * the context and setting FLAG_ACTIVITY_NEW_TASK.
 */
package com.bravetra.weather.activities;

import android.content.Intent;
import android.view.View;

/**
 *
 *點擊事件
 */

final class ReportClickListener implements View.OnClickListener{

    final FragmentTodayDetail detail;

    ReportClickListener(final FragmentTodayDetail detail){
        this.detail = detail;
    }

    @Override
    final public void onClick(final View view) {
        Intent intent = new Intent(detail.getActivity(), ReportActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        detail.startActivity(intent);
    }
}
