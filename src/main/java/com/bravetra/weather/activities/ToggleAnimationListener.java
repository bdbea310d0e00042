/*
 * When an expand or collapse animation of the today detail ends, swaps which of the abstract and
 * expanded layouts is shown. Each listener instance has a fixed direction.
 */
package com.bravetra.weather.activities;

import android.view.View;

import com.bravetra.weather.R;
import com.bravetra.weather.util.ViewHolder;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 *动画开关
 */

final class ToggleAnimationListener extends AnimatorListenerAdapter {
	final FragmentTodayDetail detail;
	final boolean expanded;

	ToggleAnimationListener(final FragmentTodayDetail detail//
			, boolean expanded) {
		this.detail = detail;
		this.expanded = expanded;
	}

	/**
	 * Nothing is done at the start, so both layouts keep their visibility while the animation
	 * runs.
	 */
	@Override
	final public void onAnimationStart(Animator animation) {
	}
	@Override
	final public void onAnimationEnd(Animator animation) {
		final View view = detail.getView();
		// The fragment may lose its view before the animation ends; in that case nothing is
		// changed.
		if (view != null) {
			final View abstractView = ViewHolder.findViewCached(view, R.id.layout_abstract);
			final View expandedView = ViewHolder.findViewCached(view, R.id.layout_expanded);
			if (expanded) {
                abstractView.setVisibility(View.GONE);
                expandedView.setVisibility(View.VISIBLE);
            } else {
                abstractView.setVisibility(View.VISIBLE);
                expandedView.setVisibility(View.GONE);
            }
		}
	}
	@Override
	final public void onAnimationCancel(Animator animation) {
	}
}
