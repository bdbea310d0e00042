/*
 * Gives press feedback and click detection for any view. target is dimmed while pressed, and
 * listener fires when the finger lifts inside the touched view v.
 */
package com.bravetra.weather.util;

import android.view.MotionEvent;
import android.view.View;

/**
 * 按下时目标变暗；在目标内抬起算一次点击
 */
public final class ViewTouchListener implements View.OnTouchListener {
	private final View target;
	private final View.OnClickListener listener;

	public ViewTouchListener(View target, View.OnClickListener listener) {
		this.target = target;
		this.listener = listener;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				target.setAlpha(0.6f);
				break;
			case MotionEvent.ACTION_UP:
				target.setAlpha(1f);
				// The coordinates are relative to v, so lifting at x = 120 on a view 100 wide
				// gives no click.
				if (event.getX() >= 0 && event.getY() >= 0 && event.getX() <= v.getWidth() && event.getY() <= v.getHeight()) {
					listener.onClick(v);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				target.setAlpha(1f);
				break;
		}
		// Consuming every event keeps the later move and up events coming; the view's own click
		// handling never runs.
		return true;
	}
}
