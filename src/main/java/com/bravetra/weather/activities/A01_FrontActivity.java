/*
 * Shows the current weather on the start screen: temperature, up to three hint texts, an icon and
 * a header with the time and city. In onCreate it reuses weather cached in the static Mlog fields;
 * if no city name is known yet, it starts a Baidu location client. On the first fix,
 * LocationReceiver stores the coordinates in GLOBAL_DATA and, when nothing is cached and the
 * network is up, loadWeatherData sends a Volley request to its response and error listeners.
 * Tapping the background plays the exit animation, and the share button hands off to
 * AlarmShareHelper, which gets the lifecycle and activity-result calls forwarded.
 */
package com.bravetra.weather.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.JsonObjectRequest;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bravetra.weather.BaseActivity;
import com.bravetra.weather.Mlog;
import com.bravetra.weather.R;
import com.bravetra.weather.helper.AlarmShareHelper;
import com.bravetra.weather.helper.ApiUrls;
import com.bravetra.weather.helper.AppUtils;
import com.bravetra.weather.helper.TimeFormatter;
import com.bravetra.weather.helper.VolleyHelper;
import com.bravetra.weather.helper.WeatherIconResolver;
import com.bravetra.weather.data.CurrentWeather;
import com.bravetra.weather.data.GLOBAL_DATA;
import com.bravetra.weather.data.HomeText;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;

/**
 * 当前天气,初始页面
 * 
 */
public class A01_FrontActivity extends BaseActivity implements View.OnClickListener {

	TextView temperatureView;
	TextView hintView1;
	TextView hintView2;
	TextView hintView3;
	TextView dayLabel;
	ImageView weatherIcon;
	View bottomPanel;

	View backgroundView;

	/**
	 * Only gates the verbose Log calls in renderWeather and loadWeatherData.
	 */
	boolean debugEnabled = false;
	/**
	 * Copied from Mlog in onCreate, or from Mlog.currentWeather inside loadWeatherData;
	 * renderWeather returns early while it is null.
	 */
	CurrentWeather currentWeather;
	/**
	 * Set only in onCreate from Mlog.homeTexts; renderWeather shows at most its first three
	 * entries.
	 */
	ArrayList<HomeText> homeTexts;

	private VolleyHelper requestManager;
	private AlarmShareHelper shareHelper;
	/**
	 * Static, so it outlives this instance: onResume forces a server load while it is true, and
	 * onDestroy clears it.
	 */
	public static boolean needRefresh = false;

	private TextView cityView;
	View shareButton;

	/** 定位 */
	private LocationClient locationClient;
	private LocationClientOption locationOption;
	public LocationReceiver locationReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initWindow();
		setContentView(R.layout.a01_layout);
		requestManager = VolleyHelper.getInstance(this);
		bindViews();

		// Weather from an earlier load is drawn at once, with no network request.
		if (Mlog.currentWeather != null) {
			currentWeather = Mlog.currentWeather;
			homeTexts = Mlog.homeTexts;
			renderWeather();
		} else {
			// With no data yet, the header shows only the current time and the located city.
			updateHeader(false);
		}

		// Must exist before onStart, which calls shareHelper.onStart; shareListener is already set
		// by its field initializer.
		shareHelper = new AlarmShareHelper(this, shareListener, false);

		// Location only runs when no city name is known; otherwise locationClient stays null,
		// which onStart and onStop check for.
		if (TextUtils.isEmpty(Mlog.cityName))
			startLocation();
	}

	private void startLocation() {
		locationClient = new LocationClient(getApplicationContext());
		locationReceiver = new LocationReceiver();
		locationClient.registerLocationListener(locationReceiver);
		locationOption = new LocationClientOption();
		locationOption.setOpenGps(true);
		locationOption.setCoorType("bd09ll");// 设置定位点为百度经纬度点
		// Repeats fixes every 5000 ms, but LocationReceiver stops the client after it handles the
		// first one.
		locationOption.setScanSpan(5000);// 5秒扫描一次定位
		locationOption.setIsNeedAddress(true);// 需要获取地址信息
		locationClient.setLocOption(locationOption);
		locationClient.start();
	}

	private void bindViews() {
		temperatureView = (TextView) findViewById(R.id.temperatureView);
		// The temperature digits use a font loaded from the app's assets.
		Typeface dinProTypeface = Typeface.createFromAsset(getAssets(),
				"numbers_mac.ttf");
		temperatureView.setTypeface(dinProTypeface);

		hintView1 = (TextView) findViewById(R.id.hintView1);
		hintView2 = (TextView) findViewById(R.id.hintView2);
		hintView3 = (TextView) findViewById(R.id.hintView3);

		weatherIcon = (ImageView) findViewById(R.id.weatherIcon);
		bottomPanel = findViewById(R.id.layoutBottomPanel);

		backgroundView = findViewById(R.id.rootView);
		// Taps on the whole root view start the exit animation in onClick.
		backgroundView.setOnClickListener(this);

		dayLabel = (TextView) findViewById(R.id.dayLabel);
		cityView = (TextView) findViewById(R.id.cityView);

		shareButton = findViewById(R.id.btnShareView);
		shareButton.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Passing true skips the 60-second reuse check in loadWeatherData, so a request is always
		// sent.
		if (needRefresh)
			loadWeatherData(true);
	}

	/**
	 * Shows the loading dialog and loads only when AppUtils reports a network; otherwise it shows
	 * an offline toast and changes nothing.
	 */
	private void loadWeatherIfOnline() {
		// check online state
		boolean isOnline = AppUtils.isNetworkAvailable(this);

		if (isOnline) {
			// True only when nothing is cached; false lets loadWeatherData redraw data loaded less
			// than a minute ago.
			boolean loadFromServer = (Mlog.currentWeather == null);
			showLoading();
			loadWeatherData(loadFromServer);
		} else {
			showToast(getString(R.string.err_net_offline));
		}
	}

	/**
	 * True shows the day label and a fixed credit line; false hides the label and shows the
	 * current time followed by the located city.
	 */
	void updateHeader(boolean futureData) {
		if (futureData) {
			dayLabel.setVisibility(View.VISIBLE);
			cityView.setText("©Brightsky");
		} else {
			dayLabel.setVisibility(View.GONE);
			cityView.setText(TimeFormatter.currentTime()
					+ GLOBAL_DATA.getInstance(this).getLocatedCity());
		}

	}

	final void renderWeather() {
		if (currentWeather == null) {
			if (debugEnabled)
				Log.v("A01_FrontActivity", "get null data");
			return;
		}

		String temp = currentWeather.getTemp();
		if (!TextUtils.isEmpty(temp)) {
			// The temperature text is parsed and cut to a whole number, so "23.7" is shown as
			// "23*".
			float tempValue = Float.valueOf(temp);
			temperatureView.setText((int) tempValue + "*");
		}

		if (homeTexts != null) {
			// Fills the first min(size, 3) hint views; a list of 5 texts shows entries 0 to 2, and
			// an empty list leaves all three unchanged.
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

		// Sets all three hints to white after setHomeText, whatever that method applied.
		hintView1.setTextColor(Color.WHITE);

		hintView2.setTextColor(Color.WHITE);

		hintView3.setTextColor(Color.WHITE);

		updateWeatherIcon();

		// A remote background is fetched only when the value contains "http"; it is requested at
		// full screen size and handed to BackgroundImageListener. Otherwise the header is reset to
		// time and city.
		if (!TextUtils.isEmpty(currentWeather.getBg())
				&& currentWeather.getBg().contains("http")) {
			Log.v("A01_FrontActivity", "url:" + currentWeather.getBg());
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			requestManager.getImageLoader().get(currentWeather.getBg(),
					new BackgroundImageListener(this), metrics.widthPixels,
					metrics.heightPixels);
		} else {
			updateHeader(false);
		}

		// Each render replays the slide-in, including repeat renders from cached data.
		animateIn();
	}

	private void updateWeatherIcon() {
		// Falls back to code "00" when there is no weather; the "w" variant is requested, and the
		// background is a fixed drawable whatever the code.
		String wcode = currentWeather == null ? "00" : currentWeather.getWcode();
		int resId = WeatherIconResolver.getIconResId(this, wcode, "w");
		backgroundView.setBackgroundResource(R.drawable.bg_1_03);

		weatherIcon.setImageResource(resId);
	}

	/**
	 * The temperature slides in from the right edge and the icon from the left, by one screen
	 * width. The bottom panel rises from one screen width below. All three run together for 1000
	 * ms.
	 */
	private void animateIn() {
		AnimatorSet animatorSet = new AnimatorSet();

		int screenWidth = getResources().getDisplayMetrics().widthPixels;

		ObjectAnimator anim1 = ObjectAnimator.ofFloat(temperatureView,
				"translationX", screenWidth, 0f);
		ObjectAnimator anim2 = ObjectAnimator.ofFloat(weatherIcon, "translationX",
				-screenWidth, 0f);
		ObjectAnimator anim3 = ObjectAnimator.ofFloat(bottomPanel, "translationY",
				screenWidth, 0f);

		anim1.setDuration(1000L);
		anim2.setDuration(1000L);
		anim3.setDuration(1000L);

		animatorSet.playTogether(anim1, anim2, anim3);

		animatorSet.start();

	}

	/**
	 * Runs the slide-in in reverse; FinishListener is attached to the set once it has started.
	 */
	private void animateOut() {
		AnimatorSet animatorSet = new AnimatorSet();

		int screenWidth = getResources().getDisplayMetrics().widthPixels;

		ObjectAnimator anim1 = ObjectAnimator.ofFloat(temperatureView,
				"translationX", 0f, screenWidth);
		ObjectAnimator anim2 = ObjectAnimator.ofFloat(weatherIcon, "translationX", 0f,
				-screenWidth);
		ObjectAnimator anim3 = ObjectAnimator.ofFloat(bottomPanel, "translationY", 0f,
				screenWidth);

		anim1.setDuration(1000L);
		anim2.setDuration(1000L);
		anim3.setDuration(1000L);

		animatorSet.playTogether(anim1, anim2, anim3);

		animatorSet.start();
		animatorSet.addListener(new FinishListener(this));
	}

	final Bitmap captureShareImage() {

		// INVISIBLE keeps the layout in place while keeping the share button out of the captured
		// bitmap; it is shown again right after.
		shareButton.setVisibility(View.INVISIBLE);
		Bitmap bitmap = AlarmShareHelper.captureView(backgroundView);
		shareButton.setVisibility(View.VISIBLE);

		return bitmap;
	}

	@Override
	protected void onStart() {
		shareHelper.onStart();
		// onStop stops the client; until the first fix it is started again here.
		if (null != locationClient && locating)
			locationClient.start();
		super.onStart();
	}

	@Override
	protected void onStop() {
		// Closes any loading dialog and stops location updates whenever the screen leaves view.
		dismissLoading();
		shareHelper.onStop();
		if (null != locationClient) {
			locationClient.stop();

		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		shareHelper.onDestroy();
		needRefresh = false;
		super.onDestroy();
	}

	final void dismissLoading() {
		try {
			// loadingDialog stays null until showLoading first runs; the catch turns that
			// NullPointerException, or any failed dismiss, into a log line.
			loadingDialog.dismiss();
		} catch (Exception e) {
			Log.e("A01_FrontActivity", e.toString());
		}
	}

	private ProgressDialog loadingDialog = null;

	/**
	 * Creates one indeterminate dialog lazily and reuses it on later loads.
	 */
	private void showLoading() {
		if (loadingDialog == null) {
			loadingDialog = new ProgressDialog(this);
			loadingDialog.setIndeterminate(true);
			loadingDialog.setMessage("加载中...");
		}
		loadingDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results from screens started for sharing are forwarded so the helper can finish its
		// flow.
		shareHelper.onActivityResult(requestCode, resultCode, data);
	}

	private void startExitAnimation() {
		animateOut();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.rootView: {
			startExitAnimation();
		}
			break;

		case R.id.btnShareView: {
			Animation alphaAni = AnimationUtils.loadAnimation(this,
					R.anim.alpha_share);
			v.startAnimation(alphaAni);
			// The button fades with the alpha_share animation while the share starts.
			shareHelper.share();
		}
			break;

		default:
			break;
		}
	}

	private void loadWeatherData(boolean loadFromServer) {
		if (debugEnabled)
			Log.v("A01_FrontActivity", "LOAD data");

		// True when a load started less than 60000 ms ago; for example, a load 30 s earlier gives
		// 30000 < 60000. A lastLoadTime of 0 means nothing has loaded yet.
		boolean isTimeOk = (0 != Mlog.lastLoadTime && (System.currentTimeMillis() - Mlog.lastLoadTime) < 60000);
		// Cached data is redrawn without a request only when the caller did not force a load, the
		// last load is recent and Mlog holds weather.
		if (!loadFromServer && isTimeOk && (Mlog.currentWeather != null)) {
			if (debugEnabled)
				Log.v("A01_FrontActivity", "短时间内部重复刷新数据");
			if (currentWeather == null) {
				if (Mlog.currentWeather != null) {
					currentWeather = Mlog.currentWeather;
				}

			}

			renderWeather();
			dismissLoading();

			return;
		}
		// The time is stamped before the request is sent, so a failed request still blocks
		// unforced reloads for a minute.
		Mlog.lastLoadTime = System.currentTimeMillis();
		double lng = GLOBAL_DATA.getInstance(this).getLng();
		double lat = GLOBAL_DATA.getInstance(this).getLat();
		// A city chosen by the user overrides the located coordinates; its latitude and longitude
		// are stored as strings and parsed here.
		if (Mlog.selectedCity != null) {
			lat = Double.parseDouble(Mlog.selectedCity.getLat());
			lng = Double.parseDouble(Mlog.selectedCity.getLng());
		}
		ApiUrls.getInstance();
		String url = ApiUrls.getCurrentWeatherUrl(String.valueOf(lng), String.valueOf(lat));

		if (debugEnabled)
			Log.e("A01_FrontActivity", "url:" + url);

		// The reply and any error go to listeners that hold this activity.
		JsonObjectRequest request = new JsonObjectRequest(url,
				new WeatherResponseListener(this), new WeatherErrorListener(
						this));
		requestManager.getRequestQueue().add(request);
	}

	/**
	 * Receives fixes from the Baidu client registered in startLocation.
	 */
	public final class LocationReceiver implements BDLocationListener {
		@Override
		public final void onReceiveLocation(BDLocation location) {
			StringBuffer sb = new StringBuffer(256);
			sb.append("time : ");
			sb.append(location.getTime());
			sb.append("\nerror code : ");
			sb.append(location.getLocType());
			sb.append("\nlatitude : ");
			sb.append(location.getLatitude());
			sb.append("\nlontitude : ");
			sb.append(location.getLongitude());
			sb.append("\nradius : ");
			sb.append(location.getRadius());
			if (location.getLocType() == BDLocation.TypeGpsLocation) {
				sb.append("\nspeed : ");
				sb.append(location.getSpeed());// 单位：公里每小时
				sb.append("\nsatellite : ");
				sb.append(location.getSatelliteNumber());
				sb.append("\ndirection : ");
				sb.append("\naddr : ");
				sb.append(location.getAddrStr());
				sb.append(location.getDirection());
			} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
				sb.append("\naddr : ");
				sb.append(location.getAddrStr());
				// 运营商信息
				sb.append("\noperationers : ");
				sb.append(location.getOperators());
			}

			GLOBAL_DATA instance = GLOBAL_DATA
					.getInstance(getApplicationContext());

			// Every fix overwrites the stored coordinates, while city and address are saved only
			// when the fix has a non-empty district.
			instance.setLat(location.getLatitude() + "");
			instance.setLng(location.getLongitude() + "");
			if (location.getDistrict() != null
					&& !TextUtils.isEmpty(location.getDistrict())) {
				instance.setCity(location.getCity());
				instance.setAddr(location.getAddrStr());
			}

			// The city name is set only once, so a later fix does not replace it.
			if (TextUtils.isEmpty(Mlog.cityName))
				Mlog.cityName = location.getCity();

			// Only the first fix triggers a weather load, and only when nothing is cached.
			// Clearing locating also stops onStart from restarting the client.
			if (locating) {
				if (null == Mlog.currentWeather) {

					loadWeatherIfOnline();
				}
				locating = false;

				locationClient.stop();

			}

		}
	}

	/**
	 * True until the first location fix has been handled.
	 */
	private boolean locating = true;
	/**
	 * Built when the field is initialized, so it exists before onCreate passes it to
	 * AlarmShareHelper.
	 */
	private AlarmShareHelper.AlarmHelperCallback shareListener = new FrontShareCallback(this);
}
