/*
 * Splash screen that starts LocationReportService with the action ACTION_LOC_OPEN. After 1500 ms
 * it runs a StartActivityRunnable given this activity. openGallery opens the gallery and closes
 * the splash.
 */
package com.bravetra.weather.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.bravetra.weather.BaseActivity;
import com.bravetra.weather.R;
import com.bravetra.weather.service.LocationReportService;

public class StartActivity extends BaseActivity {

	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);

		Intent i = new Intent(this, LocationReportService.class);
		i.setAction("com.bravetra.weather.ACTION_LOC_OPEN");
		startService(i);

		handler.postDelayed(new StartActivityRunnable(this), 1500);
	}

	@Override
	protected void onDestroy() {
		// Drops the pending delayed runnable so it never runs against a destroyed activity.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	final void openGallery() {
		startActivity(new Intent(this, GalleryImageActivity.class));
		// Finishing removes the splash from the back stack, so Back from the gallery does not
		// return to it.
		finish();
	}

}
