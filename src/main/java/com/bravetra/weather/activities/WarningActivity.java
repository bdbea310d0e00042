/*
 * Shows weather alarms passed as a Parcelable array under "PARAMS_WARNING_ENTITY", one ViewPager
 * page per alarm. A row of page dots appears only when there are two or more alarms. The confirm
 * button plays a grow animation on both buttons and then shares through AlarmShareHelper. The
 * activity forwards onStart, onStop, onDestroy and onActivityResult to that helper. captureScreen
 * is package-visible so that code given this activity, such as the share callback, can snapshot
 * the whole window.
 */
package com.bravetra.weather.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravetra.weather.BaseActivity;
import com.bravetra.weather.R;
import com.bravetra.weather.helper.AlarmShareHelper;
import com.bravetra.weather.helper.AlarmShareHelper.AlarmHelperCallback;
import com.bravetra.weather.helper.WeatherIconResolver;
import com.bravetra.weather.data.NowAlarm;

public class WarningActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Filled once in onCreate; the pager's page count and the dot row both come from its length.
	 */
	private NowAlarm.WEntity[] alarms;

	private AlarmShareHelper shareHelper;

	View backButton;
	View confirmButton;
	LinearLayout dotsContainer;

	private AlarmHelperCallback shareListener = new WarningShareCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_warning);

		loadAlarms(getIntent());

		// The helper is created before onStart, which forwards to it and would otherwise find it
		// null.
		shareHelper = new AlarmShareHelper(this, shareListener, false);

		initViews();
	}

	private void loadAlarms(Intent i) {
		if (i != null) {
			// The extra is required, since params.length is read without a check.
			Parcelable[] params = i.getParcelableArrayExtra("PARAMS_WARNING_ENTITY");

			// getParcelableArrayExtra returns a Parcelable[], which cannot be cast to WEntity[] as
			// a whole, so each element is cast on its own.
			alarms = new NowAlarm.WEntity[params.length];
			for (int x = 0; x < params.length; x++)
				alarms[x] = (NowAlarm.WEntity) params[x];
		}
	}

	private void initViews() {
		backButton = findViewById(R.id.back_iv);
		backButton.setOnClickListener(this);
		confirmButton = findViewById(R.id.confirm_bt);
		confirmButton.setOnClickListener(this);

		ViewPager warning_vp = (ViewPager) findViewById(R.id.warning_vp);
		warning_vp.setAdapter(new AlarmPagerAdapter());

		// dots
		dotsContainer = (LinearLayout) findViewById(R.id.dot_container);
		if (alarms.length > 1) {
			dotsContainer.setVisibility(View.VISIBLE);
			// The sizes 8 dp and 30 dp become pixels through the density, so at density 2.0 each
			// dot is 16 px with a 60 px left margin.
			int size = (int) (8 * getResources().getDisplayMetrics().density);
			int margin = (int) (30 * getResources().getDisplayMetrics().density);
			for (int x = 0; x < alarms.length; x++) {
				View v = new View(WarningActivity.this);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
				lp.leftMargin = margin;
				// Only the first dot starts selected, matching the pager's first page; the page
				// listener uses the same pair of images.
				v.setBackgroundResource(x == 0 ? R.drawable.main_bottom_dots_selected : R.drawable.main_bottom_dots);
				dotsContainer.addView(v, lp);
			}

			// The page listener is attached only when dots exist, and it swaps the same two dot
			// images.
			warning_vp.addOnPageChangeListener(new WarningPageChangeListener(this));
		} else
			dotsContainer.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_iv:
				finish();
				break;
			case R.id.confirm_bt:
				confirmButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.grow));
				backButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.grow));

				shareHelper.share();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onStart() {
		// The helper is called before super in onStart, onStop and onDestroy, but after super in
		// onActivityResult.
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		shareHelper.onActivityResult(requestCode, resultCode, data);
	}

	final Bitmap captureScreen() {
		// The decor view covers the whole window, including the status area drawn by the activity.
		return AlarmShareHelper.captureView(getWindow().getDecorView());
	}

	/**
	 * Builds a fresh page view on each instantiateItem and removes it on destroyItem. The page key
	 * is the view itself, so isViewFromObject compares identity.
	 */
	private final class AlarmPagerAdapter extends PagerAdapter {
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return alarms.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			NowAlarm.WEntity we = alarms[position];
			View root = getLayoutInflater().inflate(R.layout.adapter_current_warning, container, false);

			ImageView icon = (ImageView) root.findViewById(R.id.weather_icon);
			TextView time = (TextView) root.findViewById(R.id.warning_time);
			TextView level = (TextView) root.findViewById(R.id.warning_time_bt);
			TextView title = (TextView) root.findViewById(R.id.warning_word_tv);
			TextView content = (TextView) root.findViewById(R.id.warning_content_tv);

			if (alarms != null) {
				// The icon name is derived from W4 and W6 and looked up as a drawable; a result of
				// 0 means no such resource, so weather_12 is shown.
				String url = WeatherIconResolver.getWarningIconName(we.getW4(), we.getW6());
				int resId = getResources().getIdentifier(url, "drawable", getPackageName());
				if (resId != 0)
					icon.setImageResource(resId);
				else
					icon.setImageResource(R.drawable.weather_12);
			} else
				showToast(getString(R.string.error_load_weather));

			// The level text is W1, W2 and W3 joined with no separator.
			level.setText(we.getW1() + we.getW2() + we.getW3());
			title.setText(we.getW8());
			content.setText(we.getW9());

			StringBuilder sb = new StringBuilder();
			sb.append(we.getW5());
			sb.append(we.getW7());
			// The prefix string is appended only when W5 plus W7 does not already contain it, so
			// it never appears twice.
			if (!sb.toString().contains(WarningActivity.this.getString(R.string.warning_prefix)))
				sb.append(WarningActivity.this.getString(R.string.warning_prefix));
			time.setText(sb.toString());

			// The page must be added to the container and the same view returned, because
			// isViewFromObject matches on that reference.
			container.addView(root);

			return root;
		}

	}
}
