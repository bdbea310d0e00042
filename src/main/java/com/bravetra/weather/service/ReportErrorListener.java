package com.bravetra.weather.service;

import com.android.volley_merge.t;
import com.android.volley_merge.y;

/**
 * A failed report is dropped. The next alarm, 45 minutes later, tries again.
 */
final class ReportErrorListener implements t.a_2 {
    final LocationReportService service;

    ReportErrorListener(LocationReportService locationreportservice) {
        service = locationreportservice;
    }

    public final void onErrorResponse(y error) {
    }
}
