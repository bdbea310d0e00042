/*
 * Runs a paged intro that is shown until the user leaves it: a ViewPager with one indicator dot
 * per page, and a skip control that appears only on the fourth page. The preference
 * VERSION_CONTROL2 in userInfo starts true; once skipIntro sets it false, later launches go
 * straight to WeatherMainActivity. The user leaves by tapping the skip view or by a leftward fling
 * on the fourth page, detected by a GestureDetector that is fed the pager's touch events.
 */
package com.bravetra.weather.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bravetra.weather.BaseActivity;
import com.bravetra.weather.R;
import com.bravetra.weather.util.WeatherPagerAdapter;
import com.bravetra.weather.helper.AppUtils;

public class GalleryImageActivity extends BaseActivity 
	implements GestureDetector.OnGestureListener,View.OnClickListener,View.OnTouchListener {

	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery_image);
		prefs = getSharedPreferences("userInfo",MODE_PRIVATE);
		prefsEditor = prefs.edit();
		// A missing key reads as true, so a first launch shows the intro.
		boolean VERSION_CONTROL = prefs.getBoolean("VERSION_CONTROL2", true);
		if (!VERSION_CONTROL) {
			startActivity(new Intent(GalleryImageActivity.this, WeatherMainActivity.class));
			finish();
			return;
		}
		computePageWidth();
		
		rootLayout = (FrameLayout) findViewById(R.id.gallery_root_layout);
		
		final View skipView = findViewById(R.id.gallery_skip_textview);
		skipView.setOnClickListener(this);
		viewPager = (ViewPager) findViewById(R.id.gallery_view_pager);
		pagerAdapter = new WeatherPagerAdapter(this);
		viewPager.setAdapter(pagerAdapter);
		final LinearLayout indicatorContainer = (LinearLayout) findViewById(R.id.gallery_indicator_image_container);
		// Dots are added in page order, so child i of the container is the dot for page i, which
		// onPageSelected relies on when it redraws them.
		for(int i=0;i<pagerAdapter.getCount();i++){
			final ImageView indicatorImageView = new ImageView(this);
			final int resid = i == viewPager.getCurrentItem() ? R.drawable.page_indicator_selected:R.drawable.page_indicator_unselected;
			indicatorImageView.setImageResource(resid);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.leftMargin = AppUtils.dpToPx(this, 10f);
			indicatorContainer.addView(indicatorImageView, params);
		}
		
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				for (int i = 0; i < pagerAdapter.getCount(); i++) {
					final ImageView iv = (ImageView) indicatorContainer.getChildAt(i);
					final int resid = i == position ? R.drawable.page_indicator_selected:R.drawable.page_indicator_unselected;
					iv.setImageResource(resid);
				}
				// Position 3 is the fourth page; the skip view is visible only there and hidden on
				// every other page.
				if (position==3) {
					skipView.setVisibility(View.VISIBLE);
				} else {
					skipView.setVisibility(View.INVISIBLE);
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Records the page being scrolled from, which onFling checks before leaving the
				// intro.
				currentPage = position;
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		viewPager.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Every gesture callback here returns false, so the touch is reported unhandled and the
		// pager still receives it for paging.
		return gestureDetector.onTouchEvent(event);
	}
	private ViewPager viewPager;
	WeatherPagerAdapter pagerAdapter;
	FrameLayout rootLayout;
	GestureDetector gestureDetector = new GestureDetector(this);
	int pageWidth;
	int currentPage;
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}
	/**
	 * For example, a fling from x=500 to x=300 gives 200, over the 120-pixel threshold, and leaves
	 * the intro when currentPage is 3; the fling is still reported unhandled.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// a leftward swipe on the last page leaves the intro
		if(e1.getX() - e2.getX()>120 && currentPage == 3)skipIntro();
		return false;
	}
	@Override
	public void onLongPress(MotionEvent e) {
		
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}
	@Override
	public void onShowPress(MotionEvent e) {
		
	}
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * Stores four screen widths, for example 4320 pixels on a display 1080 pixels wide.
	 */
	private void computePageWidth() {
		final DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		pageWidth = dm.widthPixels*4;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.gallery_skip_textview:{
			skipIntro();
			break;
		}
		}
	}
	/**
	 * finish only schedules the close, so the lines after it still run; commit saves the flag
	 * synchronously, so the next launch skips the intro even if the process ends soon after.
	 */
	private void skipIntro(){
		startActivity(new Intent(this, WeatherMainActivity.class));
		finish();
		prefsEditor.putBoolean("VERSION_CONTROL2", false);
		prefsEditor.commit();
	}
}
