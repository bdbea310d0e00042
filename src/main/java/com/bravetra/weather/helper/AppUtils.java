/*
 * Small static helpers shared across screens: a connectivity check, opening a URL, hiding the soft
 * keyboard, putting a HomeText on a label, converting dp to pixels and formatting an update time.
 */
package com.bravetra.weather.helper;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.bravetra.weather.data.HomeText;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class AppUtils {

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// With no active network the result is null, which counts as offline; a network that is
		// present but still connecting also gives false.
		return info != null && info.isConnected();
	}

	public static void openUrl(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// The context may not be an Activity, and starting an activity from a non-Activity context
		// without this flag fails.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void hideKeyboard(Context context, View view) {
		InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void setHomeText(TextView textView, HomeText homeText) {
		textView.setText(homeText.getText());
	}

	public static int dpToPx(Context context, float dp) {
		// Adding 0.5 before the cast rounds to the nearest pixel instead of truncating, e.g. 10 dp
		// at density 2.75 is 27.5 + 0.5 = 28 px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * "HH:mm更新" for a time in ms; "" when there was no update (-1).
	 */
	public static String formatUpdateTime(long time) {
		if (time < 0) {
			return "";
		}
		// A new formatter is made on each call, and it uses the device's default time zone.
		return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(time)) + "更新";
	}
}
