/*
 * Each run hides the today fragment's details via setDetailVisible(false), whatever state they are
 * in.
 */
package com.bravetra.weather.activities;

/**
 *收起详情
 */
final class ResetToggleRunnable implements Runnable{
	final FragmentTodayDetail detail;
	ResetToggleRunnable(final FragmentTodayDetail detail) {
		this.detail = detail;
	}

	@Override public void run() {
		detail.setDetailVisible(false); 
	}
}
