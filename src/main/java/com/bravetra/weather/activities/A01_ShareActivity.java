/*
 * Previews a photo, taken from the "picturePath" intent extra, in a GPUImageView with an overlay
 * of temperature, hint texts, date and city, and a weather icon. Overlay colours follow
 * A01_CustomCameraActivity.colorTheme, a static value that this screen toggles between 0 (white
 * text, "w" icon) and 1 (black text, "b" icon). The done button shares through AlarmShareHelper,
 * which gets the lifecycle and activity-result calls forwarded, and captureImage merges the photo
 * with the overlay. A horizontal list built by FilterAdapter offers the named filters, and taps on
 * it go to FilterItemClickListener.
 */
package com.bravetra.weather.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravetra.weather.BaseActivity;
import com.bravetra.weather.Mlog;
import com.bravetra.weather.R;
import com.bravetra.weather.helper.AlarmShareHelper;
import com.bravetra.weather.helper.AppUtils;
import com.bravetra.weather.helper.WeatherIconResolver;
import com.bravetra.weather.data.HomeText;
import com.bravetra.weather.util.FilterAdapter;
import com.bravetra.weather.view.HorizontalListView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * 预览天气生成的图片页面
 * 
 */
@SuppressWarnings("deprecation")
public class A01_ShareActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Labels handed to FilterAdapter together with the photo path.
	 */
	private String[] filterNames = { "原图", "多云", "雨天", "沙尘" };
	TextView titleView;
	TextView hintView1;
	TextView hintView2;
	TextView hintView3;

	TextView dateView;
	ImageView weatherIcon;
	GPUImageView filterView;
	ImageButton filterToggle;
	View contentView;
	FilterAdapter filterAdapter;
	private HorizontalListView filterList;
	private AlarmShareHelper shareHelper;

	/**
	 * Missing intent extras become empty strings, so these fields are never null.
	 */
	String areaId = "";
	String picturePath = "";

	private AlarmShareHelper.AlarmHelperCallback shareListener = new ShareCallback(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs full screen, so the status bar does not cover the preview.
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.a01_share_layout);

		areaId = getIntent().getStringExtra("areaid");
		if (areaId == null)
			areaId = "";
		picturePath = getIntent().getStringExtra("picturePath");
		if (picturePath == null)
			picturePath = "";

		// The adapter must exist before bindViews, which sets it on the filter list.
		filterAdapter = new FilterAdapter(getLayoutInflater(), filterNames,picturePath);
		bindViews();
		// Needs the views that bindViews has just bound.
		refreshContent();
		shareHelper = new AlarmShareHelper(this, shareListener, false);
	}

	@Override
	protected void onStart() {
		shareHelper.onStart();
		super.onStart();
	}

	@Override
	protected void onStop() {
		shareHelper.onStop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		shareHelper.onDestroy();
		super.onDestroy();
	}

	private void bindViews() {
		titleView = (TextView) findViewById(R.id.temperatureView);
		Typeface dinProTypeface = Typeface.createFromAsset(getAssets(),
				"numbers_mac.ttf");
		titleView.setTypeface(dinProTypeface);

		hintView1 = (TextView) findViewById(R.id.hintView1);
		hintView2 = (TextView) findViewById(R.id.hintView2);
		hintView3 = (TextView) findViewById(R.id.hintView3);

		dateView = (TextView) findViewById(R.id.dateView);

		weatherIcon = (ImageView) findViewById(R.id.weatherIcon);

		findViewById(R.id.doneButton).setOnClickListener(this);
		filterView = (GPUImageView) findViewById(R.id.photoView);
		filterToggle = (ImageButton) findViewById(R.id.filterSizeButton);
		filterToggle.setOnClickListener(this);
		filterList = (HorizontalListView) findViewById(R.id.filterListView);
		filterList.setAdapter(filterAdapter);
		contentView = findViewById(R.id.contentView);
		filterList.setOnItemClickListener(new FilterItemClickListener(this));

		// Loads the photo from the path given in the intent; an empty path gives File("").
		filterView.setImage(
				new File(picturePath));

	}

	/**
	 * Picks the text colour and icon variant from the shared theme, then applies them to every
	 * overlay view. An icon id of 0 or less falls back to weather00.
	 */
	private void applyTheme() {
		// Without a current weather there is no code, and the default icon is used below.
		String weatherCode = Mlog.currentWeather == null ? null : Mlog.currentWeather.getWcode();

		int textColor;

		int resId;
		if (A01_CustomCameraActivity.colorTheme == 0) {
			textColor = Color.WHITE;
			resId = WeatherIconResolver.getIconResId(this, weatherCode,
					"w");

		} else {
			textColor = Color.BLACK;
			resId = WeatherIconResolver.getIconResId(this, weatherCode,
					"b");
		}

		if (resId <= 0) {
			resId = R.drawable.weather00;
		}

		weatherIcon.setImageResource(resId);
		titleView.setTextColor(textColor);
		hintView1.setTextColor(textColor);
		hintView2.setTextColor(textColor);
		hintView3.setTextColor(textColor);

		// Uses the same colour at alpha 0x3C, which is 60 of 255 or about 24% opacity, so the date
		// stays faint.
		dateView.setTextColor(A01_CustomCameraActivity.colorTheme == 0 ? 0x3CFFFFFF
				: 0x3C000000);
	}

	/**
	 * Redraws the overlay from the static Mlog data and the current theme, and runs again each
	 * time the theme is toggled.
	 */
	private void refreshContent() {
		if (A01_CustomCameraActivity.colorTheme == 0) {
			filterToggle.setImageResource(R.drawable.icon_night);
		} else {
			filterToggle.setImageResource(R.drawable.icon_night_w);
		}

		if (Mlog.currentWeather != null) {
			// The temperature is cut to a whole number as on the front screen; the icon set here
			// is replaced by applyTheme at the end.
			float tempValue = Float.valueOf(Mlog.currentWeather.getTemp());
			titleView.setText((int) tempValue + "*");
			weatherIcon.setImageResource(R.drawable.weather00);
		}

		String city = Mlog.cityName;
		if (TextUtils.isEmpty(city)) {
			city = "";
			Log.i("", "NULL CITY");
		}
		// The year, month and day are not zero-padded, and the city follows after two spaces.
		String datePattern = "yyyy/M/d";
		SimpleDateFormat sdf = new SimpleDateFormat(datePattern, Locale.CHINA);
		String dateText = sdf.format(new Date()) + "  " + city;
		dateView.setText(dateText);

		ArrayList<HomeText> homeTexts = Mlog.homeTexts;
		if (homeTexts != null) {
			// Shows the first min(size, 3) hint texts; an empty list leaves the hints unchanged.
			switch (homeTexts.size()) {
			case 0:
				break;
			case 1:
				AppUtils.setHomeText(hintView1, homeTexts.get(0));
				break;
			case 2:
				AppUtils.setHomeText(hintView1, homeTexts.get(0));
				AppUtils.setHomeText(hintView2, homeTexts.get(1));
				break;

			case 3:
				AppUtils.setHomeText(hintView1, homeTexts.get(0));
				AppUtils.setHomeText(hintView2, homeTexts.get(1));
				AppUtils.setHomeText(hintView3, homeTexts.get(2));
				break;

			default:
				if (homeTexts.size() > 3) {
					AppUtils.setHomeText(hintView1, homeTexts.get(0));
					AppUtils.setHomeText(hintView2, homeTexts.get(1));
					AppUtils.setHomeText(hintView3, homeTexts.get(2));

				} else if (homeTexts.size() > 0) {
					AppUtils.setHomeText(hintView1, homeTexts.get(0));
				}
				break;
			}
		}
		// Runs last so its colours and icon override anything set above.
		applyTheme();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.doneButton:
			// Both buttons fade before the share starts.
			findViewById(R.id.backButton).startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.alpha_share));
			findViewById(R.id.doneButton).startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.alpha_share));
			shareHelper.share();
			break;
		case R.id.backButton:
			setResult(RESULT_OK, new Intent().putExtra("retain", true));
			this.finish();
			break;
		case R.id.filterSizeButton:
			// Flips between 0 and 1: (0 + 1) % 2 = 1 and (1 + 1) % 2 = 0. Being static, the choice
			// also applies in A01_CustomCameraActivity.
			A01_CustomCameraActivity.colorTheme = (A01_CustomCameraActivity.colorTheme + 1) % 2;
			refreshContent();
			break;

		default:
			break;
		}

	}

	/**
	 * Captures the filtered photo and draws the overlay's drawing cache onto it at the top-left
	 * corner. If the capture is interrupted, only the overlay bitmap is returned.
	 */
	final Bitmap captureImage() {

		Canvas canvas = null;
		Bitmap photo = null;
		try {
			photo = filterView.capture();
			canvas = new Canvas(photo);
		} catch (InterruptedException e) {
			Log.e("", e.toString());
		}

		if (canvas != null) {

			contentView.buildDrawingCache();
			Bitmap bmp = contentView.getDrawingCache();
			canvas.drawBitmap(bmp, 0, 0, new Paint());
		} else {
			contentView.buildDrawingCache();
			photo = contentView.getDrawingCache();
		}

		return photo;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		shareHelper.onActivityResult(requestCode, resultCode, data);
	}

}
