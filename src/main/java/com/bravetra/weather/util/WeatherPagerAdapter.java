/*
 * Supplies the four guide pages to a ViewPager, building a new center-cropped ImageView for each
 * page.
 */
package com.bravetra.weather.util;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bravetra.weather.R;

/**
 * 引导页的4张图片
 */
public final class WeatherPagerAdapter extends PagerAdapter {
	private static final int[] PAGES = {R.drawable.guide_page1, R.drawable.guide_page2,
			R.drawable.guide_page3, R.drawable.guide_page4};
	private final Context context;

	public WeatherPagerAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return PAGES.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so an identity comparison is
		// enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView page = new ImageView(context);
		page.setScaleType(ImageView.ScaleType.CENTER_CROP);
		page.setImageResource(PAGES[position]);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removing the page lets the ViewPager drop pages far from the current one; it builds them
		// again through instantiateItem when needed.
		container.removeView((View) object);
	}
}
