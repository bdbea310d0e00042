/*
 * Keeps the gallery's indicator dots and end view in step with the ViewPager's selected page, and
 * records that page on the activity.
 */
package com.bravetra.weather.activities;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bravetra.weather.R;

/**
 *
 *滑动后。当前页面的监听事件
 */

final class GalleryPageChangeListener extends ViewPager.SimpleOnPageChangeListener{

    final LinearLayout indicatorLayout;
    final View endView;
    final GalleryImageActivity activity;

    GalleryPageChangeListener(final GalleryImageActivity activity//
    		, final LinearLayout indicatorLayout//
    		, final View endView){
        this.activity = activity;
        this.indicatorLayout = indicatorLayout;
        this.endView = endView;
    }
    @Override
    final public void onPageSelected(int position) {
        // currentPage is 1-based, so selecting position 0 stores 1.
        activity.currentPage = position + 1;
        // Every child of the indicator layout must be an ImageView; the dot whose index matches
        // the page turns green and the rest turn grey.
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            ((ImageView) indicatorLayout.getChildAt(i))
                    .setImageResource(i == position ?
                            R.drawable.point_green : R.drawable.point_grey);
        }
        // On the last page (position 3 of 4) the dots are hidden and the end view is shown; any
        // other page reverses that.
        if(position ==activity.pagerAdapter.getCount() -1){
            indicatorLayout.setVisibility(View.GONE);
            endView.setVisibility(View.VISIBLE);
        }else{
            indicatorLayout.setVisibility(View.VISIBLE);
            endView.setVisibility(View.GONE);
        }
    }
}
